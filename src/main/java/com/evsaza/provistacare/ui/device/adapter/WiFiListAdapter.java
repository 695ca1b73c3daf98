/*
 * Fills one row per saved common address, with the group name on top and the names of its WiFi
 * networks joined below. The selection icon in the shared row layout is always hidden.
 */
package com.evsaza.provistacare.ui.device.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.device.model.GetWiFiListModel;

/**
 * 常用地址：名称和其中的 WiFi 名称
 */
public class WiFiListAdapter extends BaseQuickAdapter<GetWiFiListModel.DataBean, BaseViewHolder> {

    public WiFiListAdapter(Context context) {
        super(R.layout.adapter_device_wifi_item);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetWiFiListModel.DataBean item) {
        // The separator is added only when something has already been appended. For networks
        // "Home" and "Office" this gives "Home, Office" with no leading comma. An address with no
        // networks leaves the detail text empty.
        StringBuilder names = new StringBuilder();
        for (GetWiFiListModel.DataBean.WIFIInforBean wifi : item.getWIFIInfor()) {
            names.append(names.length() == 0 ? "" : ", ").append(wifi.getName());
        }
        helper.setText(R.id.tv_name, item.getGroupName()).setText(R.id.tv_detail, names);
        helper.getView(R.id.iv_select).setVisibility(View.GONE);
    }
}
