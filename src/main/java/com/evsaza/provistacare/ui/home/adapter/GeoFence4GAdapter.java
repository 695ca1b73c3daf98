/*
 * Adds nothing of its own; every fence row is bound by GeoFenceAdapter.convert.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;

/**
 * 4G设备的电子围栏列表，行与2G相同
 */
public class GeoFence4GAdapter extends GeoFenceAdapter {

    public GeoFence4GAdapter(Context mContext) {
        super(mContext);
    }
}
