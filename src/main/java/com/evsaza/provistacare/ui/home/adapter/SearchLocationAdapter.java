/*
 * Binds map search suggestions to rows. The name shows the suggestion's key, and the address line
 * joins the city and the key with a hyphen; for example, city "A" and key "B" give "A-B".
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;

public class SearchLocationAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {
    public SearchLocationAdapter(Context mContext) {
        super(R.layout.adapter_search_location_item);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        helper.setText(R.id.tv_name,item.getKey());
        helper.setText(R.id.tv_address,item.getCity()+"-"+item.getKey());
    }
}
