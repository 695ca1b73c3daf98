/*
 * Binds place predictions to rows, using the same row layout as the map suggestion adapter. The
 * name view shows the prediction's structured main text, and the address view shows its secondary
 * text, so both come from the same structured formatting object on each prediction.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.SearchLocationGoogleModel;

public class SearchLocationGoogleAdapter extends BaseQuickAdapter<SearchLocationGoogleModel.PredictionsBean, BaseViewHolder> {

    public SearchLocationGoogleAdapter(Context mContext) {
        super(R.layout.adapter_search_location_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchLocationGoogleModel.PredictionsBean item) {
        helper.setText(R.id.tv_name,item.getStructured_formatting().getMain_text());
        helper.setText(R.id.tv_address,item.getStructured_formatting().getSecondary_text());
    }
}
