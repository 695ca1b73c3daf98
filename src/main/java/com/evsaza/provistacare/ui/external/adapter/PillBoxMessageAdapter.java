/*
 * Lists pill-box messages, with each row showing the item's date text and message text exactly as
 * the getters return them.
 */
package com.evsaza.provistacare.ui.external.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.PillBoxMessageModel;

/**
 * 药盒消息列表
 */
public class PillBoxMessageAdapter extends BaseQuickAdapter<PillBoxMessageModel.DataBean, BaseViewHolder> {
    public PillBoxMessageAdapter() {
        super(R.layout.adapter_pill_box_message_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PillBoxMessageModel.DataBean item) {
        // Both views are set on every bind, so recycled rows never keep another message's text.
        helper.setText(R.id.tv_date, item.getAddDate());
        helper.setText(R.id.tv_message, item.getMsgData());
    }
}
