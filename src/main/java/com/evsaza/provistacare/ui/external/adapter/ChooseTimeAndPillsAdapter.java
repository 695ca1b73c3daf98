/*
 * Shows a list of numbers, one per row, in a layout that the hour and minute adapters also use;
 * each row only sets its number text.
 */
package com.evsaza.provistacare.ui.external.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.ChooseTimeAndPillsModel;

/**
 * 选择时间和时间对应的药片数数量列表
 */
public class ChooseTimeAndPillsAdapter extends BaseQuickAdapter<ChooseTimeAndPillsModel, BaseViewHolder> {
    public ChooseTimeAndPillsAdapter() {
        super(R.layout.adapter_choose_time_and_pills_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseTimeAndPillsModel item) {
        // Appending an empty string passes setText a CharSequence rather than an int, so the
        // number shows as digits instead of being looked up as a string resource id.
        helper.setText(R.id.tv_number, item.getNumber() + "");

    }
}
