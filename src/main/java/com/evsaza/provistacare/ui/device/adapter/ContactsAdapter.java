/*
 * Binds each contact row: relation name, phone with country code, role label, SOS order and
 * avatar. Tapping the avatar is registered as a child click for the page to handle. The avatar
 * falls back to a default icon when there is no image URL.
 */
package com.evsaza.provistacare.ui.device.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.device.model.ContactsModel;

import java.util.List;

/**
 * 联系人列表：头像（点按换头像）、称呼、号码、身份和 SOS 顺序
 */
public class ContactsAdapter extends BaseQuickAdapter<ContactsModel.DataBean, BaseViewHolder> {

    /**
     * Indexed by deviceUserType - 1: type 1 gives super admin, 2 admin, 3 follower and 4 general.
     */
    private static final int[] ROLES = {R.string.device_role_super_admin, R.string.device_role_admin,
            R.string.device_role_follower, R.string.device_role_general};

    public ContactsAdapter(List<ContactsModel.DataBean> data, Context context) {
        super(R.layout.adapter_device_contacts_item);
        // The super constructor gets only the layout id, so the context is set here for the string
        // and Glide calls in convert.
        mContext = context;
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsModel.DataBean item) {
        // Phone code 86 and phone 123 show as "+86 123". A user type outside 1 to 4 shows an empty
        // role, and the SOS text appears only when isIsSOS is true.
        helper.setText(R.id.tv_relationName, item.getRelationName())
                .setText(R.id.tv_phone, "+" + item.getPhoneCode() + " " + item.getPhone())
                .setText(R.id.tv_role, item.getDeviceUserType() >= 1 && item.getDeviceUserType() <= 4 ? mContext.getString(ROLES[item.getDeviceUserType() - 1]) : "")
                .setText(R.id.tv_sos, item.isIsSOS() ? mContext.getString(R.string.device_sos_order, item.getSosOrder()) : "")
                .addOnClickListener(R.id.civ_headImage);
        // A null or empty URL loads the default icon. Both branches load an image into the
        // recycled view, so an image from a previous row never stays.
        if (item.getImgUrl() == null || item.getImgUrl().equals("")) {
            Glide.with(mContext).load(R.drawable.icon_user_main).into((ImageView) helper.getView(R.id.civ_headImage));
        } else {
            Glide.with(mContext).load(item.getImgUrl()).into((ImageView) helper.getView(R.id.civ_headImage));
        }
    }
}
