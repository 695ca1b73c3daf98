/*
 * Shows the WiFi entries saved under a common address by reusing the nearby-WiFi list adapter with
 * the inherited selectable flag turned off.
 */
package com.evsaza.provistacare.ui.device.adapter;

import android.content.Context;

import com.evsaza.provistacare.ui.device.model.GetWiFiListModel;

import java.util.List;

/**
 * 常用地址里保存的 WiFi（只显示）
 */
public class GetWiFiDetailListAdapter extends GetNearbyWiFiListAdapter {

    public GetWiFiDetailListAdapter(List<GetWiFiListModel.DataBean.WIFIInforBean> list, Context context) {
        super(list, context);
        // This runs after the parent constructor has finished, so the flag stays false for the
        // life of this adapter.
        selectable = false;
    }
}
