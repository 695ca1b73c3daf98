/*
 * Shows ChooseTimeModel numbers one per row, reusing the number-row layout of the time-and-pills
 * list.
 */
package com.evsaza.provistacare.ui.external.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.ChooseTimeModel;

public class TimeHourAdapter extends BaseQuickAdapter<ChooseTimeModel, BaseViewHolder> {
    public TimeHourAdapter() {
        super(R.layout.adapter_choose_time_and_pills_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseTimeModel item) {
        // Appending an empty string turns the value into text, so it is shown as digits rather
        // than taken as a resource id.
        helper.setText(R.id.tv_number, item.getNumber() + "");
    }
}
