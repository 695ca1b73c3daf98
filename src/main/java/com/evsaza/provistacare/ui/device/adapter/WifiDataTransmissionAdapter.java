/*
 * Lists the WiFi names the device reported from its scan. It reuses the common-address row layout
 * but hides both the detail line and the selection icon, so only the name shows.
 */
package com.evsaza.provistacare.ui.device.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.device.model.GetDeviceScanModel;

/**
 * 设备扫描到的 WiFi 名称
 */
public class WifiDataTransmissionAdapter extends BaseQuickAdapter<GetDeviceScanModel.DataBean, BaseViewHolder> {

    public WifiDataTransmissionAdapter(Context context) {
        super(R.layout.adapter_device_wifi_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetDeviceScanModel.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.getView(R.id.tv_detail).setVisibility(View.GONE);
        helper.getView(R.id.iv_select).setVisibility(View.GONE);
    }
}
