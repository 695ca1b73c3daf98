/*
 * Binds ChooseTimeModel numbers to the same number-row layout as the hour adapter, with binding
 * code identical to that adapter.
 */
package com.evsaza.provistacare.ui.external.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.ChooseTimeModel;

public class TimeMinuteAdapter extends BaseQuickAdapter<ChooseTimeModel, BaseViewHolder> {
    public TimeMinuteAdapter() {
        super(R.layout.adapter_choose_time_and_pills_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseTimeModel item) {
        // The number becomes text before setText, so each row shows exactly the value getNumber
        // returns.
        helper.setText(R.id.tv_number, item.getNumber() + "");

    }
}
