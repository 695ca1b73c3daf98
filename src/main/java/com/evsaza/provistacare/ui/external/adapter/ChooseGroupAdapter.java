/*
 * Lists group entries, with each row showing the group name and two clickable child views: a
 * delete area and the row body. Taps on them reach the host through the base adapter's child-click
 * callback.
 */
package com.evsaza.provistacare.ui.external.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.external.model.GetExternalGroupNameModel;

/**
 * 选择分组列表
 */
public class ChooseGroupAdapter extends BaseQuickAdapter<GetExternalGroupNameModel.DataBean, BaseViewHolder> {
    public ChooseGroupAdapter() {
        super(R.layout.adapter_external_group_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetExternalGroupNameModel.DataBean item) {
        helper.setText(R.id.tv_groupName, item.getGroupName());
        // Logs each bound group id under a fixed tag and has no effect on the row.
        Log.d("ChooseGroupAdapter", "groupID------>" + item.getId());
        // Both child views are registered on every bind, and the host tells them apart by view id.
        helper.addOnClickListener(R.id.rl_deleteGroup);
        helper.addOnClickListener(R.id.rl_group);
    }
}
