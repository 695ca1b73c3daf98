/*
 * Fills one row per geofence from the server model: name, centre address, and the radius with an
 * "m" suffix. A radius of 500 shows as "500m"; the value is not converted or rounded.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.GeoFenceModel;

/**
 * 电子围栏列表：名称、中心地址、半径
 */
public class GeoFenceAdapter extends BaseQuickAdapter<GeoFenceModel.DataBean, BaseViewHolder> {

    public GeoFenceAdapter(Context mContext) {
        super(R.layout.adapter_geo_fence_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GeoFenceModel.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setText(R.id.tv_radius, item.getRadius() + "m");
    }
}
