/*
 * Lists pill-box alarm entries. Each row shows a drug name, a pill count with a singular or plural
 * unit word, and a box icon chosen from the item's bin string.
 */
package com.evsaza.provistacare.ui.external.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.GetMedicalKitNewAlarmModel;

/**
 * 药盒上药铃声列表
 */
public class GetMedicalKitNewAlarmAdapter extends BaseQuickAdapter<GetMedicalKitNewAlarmModel.DataBean, BaseViewHolder> {
    public GetMedicalKitNewAlarmAdapter() {
        super(R.layout.adapter_new_alarm);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMedicalKitNewAlarmModel.DataBean item) {
        // Image types 1 to 3 use built-in drug names from resources, and any other type shows the
        // item's own drug name.
        if (item.getImgType() == 1) {
            helper.setText(R.id.tv_drugName, mContext.getResources().getString(R.string.vitamin));
        } else if (item.getImgType() == 2) {
            helper.setText(R.id.tv_drugName, mContext.getResources().getString(R.string.antacid));
        } else if (item.getImgType() == 3) {
            helper.setText(R.id.tv_drugName, mContext.getResources().getString(R.string.antipyretic));
        } else {
            helper.setText(R.id.tv_drugName, item.getDrugName());
        }
        helper.setText(R.id.tv_pillNumber, item.getSumPill() + "");
        // Only counts above one take mk_pill_2, so 0 and 1 both show mk_pill_1. A count of 3 shows
        // "3" with mk_pill_2.
        if (item.getSumPill() > 1) {
            helper.setText(R.id.tv_pill, mContext.getResources().getString(R.string.mk_pill_2));
        } else {
            helper.setText(R.id.tv_pill, mContext.getResources().getString(R.string.mk_pill_1));
        }
        // Bins "1" to "3" each get their own on-state icon, and every other value, not only "4",
        // gets the fourth icon.
        if (item.getDrugBin().equals("1")) {
            helper.setImageResource(R.id.iv_box, R.drawable.icon_mk_1_on);
        } else if (item.getDrugBin().equals("2")) {
            helper.setImageResource(R.id.iv_box, R.drawable.icon_mk_2_on);
        } else if (item.getDrugBin().equals("3")) {
            helper.setImageResource(R.id.iv_box, R.drawable.icon_mk_3_on);
        } else {
            helper.setImageResource(R.id.iv_box, R.drawable.icon_mk_4_on);
        }

    }
}
