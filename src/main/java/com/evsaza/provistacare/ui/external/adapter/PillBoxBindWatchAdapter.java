/*
 * Lists device records, showing each one's nickname and avatar and marking as selected the row
 * whose device id equals the id given at construction. Taps on a row's choose area reach the host
 * through the child-click callback.
 */
package com.evsaza.provistacare.ui.external.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.mine.model.GetAllDeviceInformationModel;

/**
 * 药盒绑定手环
 */
public class PillBoxBindWatchAdapter extends BaseQuickAdapter<GetAllDeviceInformationModel.DataBean, BaseViewHolder> {
    /**
     * Holds the device id of the row to mark as selected; only the constructor sets it.
     */
    private String deviceId;

    public PillBoxBindWatchAdapter(String deviceId) {
        super(R.layout.adapter_pill_box_watch_list);
        this.deviceId = deviceId;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAllDeviceInformationModel.DataBean item) {
        helper.setText(R.id.tv_deviceName, item.getNickName());

        // Both a null URL and an empty URL show the default avatar, also through Glide, so a load
        // still pending for the reused row does not paint over it.
        if (item.getImgUrl() != null) {
            if (item.getImgUrl().equals("")) {
                Glide.with(mContext).load(R.drawable.icon_user_main).into((ImageView) helper.getView(R.id.civ_headImage));
            } else {
                Glide.with(mContext).load(item.getImgUrl()).into((ImageView) helper.getView(R.id.civ_headImage));
            }
        } else {
            Glide.with(mContext).load(R.drawable.icon_user_main).into((ImageView) helper.getView(R.id.civ_headImage));
        }
        // The selected state is set in both branches because a recycled view may still carry the
        // selection from an earlier row.
        if (deviceId.equals(item.getDeviceId()))
            helper.getView(R.id.iv_choose).setSelected(true);
        else
            helper.getView(R.id.iv_choose).setSelected(false);
        // Registered on each bind so every row's choose area reports taps.
        helper.addOnClickListener(R.id.rl_choose);
    }
}
