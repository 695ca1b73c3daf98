/*
 * Lists alarm times with a pill count for each time. Each row shows the time, the count and a unit
 * word, and reports taps on its pill-choice area through the child-click callback.
 */
package com.evsaza.provistacare.ui.external.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.MedicalAlarmListModel;

public class MedicalAlarmListAdapter extends BaseQuickAdapter<MedicalAlarmListModel, BaseViewHolder> {
    public MedicalAlarmListAdapter() {
        super(R.layout.adapter_medical_alarm_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedicalAlarmListModel item) {
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_pill, item.getPills() + "");
        // The count is compared as a string, so only exactly "1" gets mk_pill_1, while "2", "0" or
        // "01" all get mk_pill_2.
        if (item.getPills().equals("1")) {
            helper.setText(R.id.tv_pillNumber, mContext.getResources().getString(R.string.mk_pill_1));
        } else {
            helper.setText(R.id.tv_pillNumber, mContext.getResources().getString(R.string.mk_pill_2));
        }

        helper.addOnClickListener(R.id.ll_choosePills);
    }
}
