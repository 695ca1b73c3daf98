/*
 * Fills one row per bound device with its nickname and its avatar, loaded through Glide. A null or
 * empty image URL loads the default user icon directly. Otherwise the URL is loaded with that same
 * icon as placeholder and as the error image, so a recycled row gets a fresh image either way.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;

/**
 * 设备选择弹窗：已绑定设备的头像和昵称
 */
public class DeviceChooseAdapter extends BaseQuickAdapter<GetAllDeviceInformationModel.DataBean, BaseViewHolder> {

    public DeviceChooseAdapter(Context context) {
        super(R.layout.adapter_device_choose_item);
        // mContext is stored here because convert uses it for every Glide request.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAllDeviceInformationModel.DataBean item) {
        helper.setText(R.id.tv_deviceName, item.getNickName());
        if (item.getImgUrl() == null || item.getImgUrl().equals("")) {
            Glide.with(mContext).load(R.drawable.icon_user_main).into((ImageView) helper.getView(R.id.civ_headImage));
        } else {
            Glide.with(mContext).load(item.getImgUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_user_main).error(R.drawable.icon_user_main))
                    .into((ImageView) helper.getView(R.id.civ_headImage));
        }
    }
}
