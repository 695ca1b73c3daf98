/*
 * Connects fourteen view fields of AddMedicalAlarmActivity to views in its window. These are the
 * back, time, pills and delete rows, three meal-timing labels, the save button, time, pill and
 * drug-name labels, a drug image, the kit icon and a RecyclerView. One constructor searches the
 * window's decor view and the other a given root. unbind drops the activity reference, nulls the
 * same fields and may run only once.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddMedicalAlarmActivity_ViewBinding implements Unbinder
{
    /**
     * Activity whose fields are filled; it becomes null after unbind, which is how a repeat call
     * is detected.
     */
    private AddMedicalAlarmActivity target;

    @UiThread
    public AddMedicalAlarmActivity_ViewBinding(AddMedicalAlarmActivity target)
    {
        // Delegates with the decor view so ids anywhere in the activity window resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMedicalAlarmActivity_ViewBinding(AddMedicalAlarmActivity target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is absent or its view is not of the stated class, naming
        // the field in the message. For example, rv_recyclerView must be a RecyclerView and
        // civ_drugImage a CircleImageView.
        target.rlBackLayout = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBackLayout'", RelativeLayout.class);
        target.rlChooseTime = Utils.findRequiredViewAsType(source, R.id.rl_chooseTime, "field 'rlChooseTime'", RelativeLayout.class);
        target.rlChoosePills = Utils.findRequiredViewAsType(source, R.id.rl_choosePills, "field 'rlChoosePills'", RelativeLayout.class);
        target.tvBeforeMeal = Utils.findRequiredViewAsType(source, R.id.tv_beforeMeal, "field 'tvBeforeMeal'", TextView.class);
        target.tvWithMeal = Utils.findRequiredViewAsType(source, R.id.tv_withMeal, "field 'tvWithMeal'", TextView.class);
        target.tvAfterMeal = Utils.findRequiredViewAsType(source, R.id.tv_afterMeal, "field 'tvAfterMeal'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvPills = Utils.findRequiredViewAsType(source, R.id.tv_pills, "field 'tvPills'", TextView.class);
        target.tvDrugName = Utils.findRequiredViewAsType(source, R.id.tv_drugName, "field 'tvDrugName'", TextView.class);
        target.civDrugImage = Utils.findRequiredViewAsType(source, R.id.civ_drugImage, "field 'civDrugImage'", CircleImageView.class);
        target.ivKit = Utils.findRequiredViewAsType(source, R.id.iv_kit, "field 'ivKit'", ImageView.class);
        target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_delete, "field 'rlDelete'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AddMedicalAlarmActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Releasing the target and then nulling each field leaves neither the binding holding the
        // activity nor the activity holding views from its layout.
        this.target = null;

        target.rlBackLayout = null;
        target.rlChooseTime = null;
        target.rlChoosePills = null;
        target.tvBeforeMeal = null;
        target.tvWithMeal = null;
        target.tvAfterMeal = null;
        target.btnSave = null;
        target.tvTime = null;
        target.tvPills = null;
        target.tvDrugName = null;
        target.civDrugImage = null;
        target.ivKit = null;
        target.rlDelete = null;
        target.mRecyclerView = null;
    }
}
