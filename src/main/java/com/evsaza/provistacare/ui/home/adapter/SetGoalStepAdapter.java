/*
 * Shows a list of step goals, one number per row in the step text view.
 */
package com.evsaza.provistacare.ui.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.ui.home.model.SetGoalStepModel;

public class SetGoalStepAdapter extends BaseQuickAdapter<SetGoalStepModel, BaseViewHolder> {

    public SetGoalStepAdapter(Context mContext) {
        super(R.layout.adapter_set_goal_step);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SetGoalStepModel item) {
        // Appending an empty string turns the step into text, so an int step is shown as a number
        // rather than taken as a string resource id.
        helper.setText(R.id.tv_step, item.getStep() + "");
    }
}
