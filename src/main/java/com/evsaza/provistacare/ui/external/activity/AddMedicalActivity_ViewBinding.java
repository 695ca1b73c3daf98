/*
 * Connects AddMedicalActivity's view fields to views in its window and clears them again. The
 * constructors look up each id under a root view and store the result in the matching field.
 * unbind releases the target, nulls every field it set, and may run only once per binding.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class AddMedicalActivity_ViewBinding implements Unbinder
{
    private AddMedicalActivity target;

    @UiThread
    public AddMedicalActivity_ViewBinding(AddMedicalActivity target)
    {
        // Uses the window's decor view as the root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMedicalActivity_ViewBinding(AddMedicalActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or has
        // another type, rather than leaving the field null.
        target.rlBackLayout = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBackLayout'", RelativeLayout.class);
        target.rlVitamin = Utils.findRequiredViewAsType(source, R.id.rl_vitamin, "field 'rlVitamin'", RelativeLayout.class);
        target.rlAntacid = Utils.findRequiredViewAsType(source, R.id.rl_antacid, "field 'rlAntacid'", RelativeLayout.class);
        target.rlAntipyretic = Utils.findRequiredViewAsType(source, R.id.rl_antipyretic, "field 'rlAntipyretic'", RelativeLayout.class);
        target.rlAddMedical = Utils.findRequiredViewAsType(source, R.id.rl_addMedical, "field 'rlAddMedical'", RelativeLayout.class);
        target.ivKit = Utils.findRequiredViewAsType(source, R.id.iv_kit, "field 'ivKit'", ImageView.class);
        target.tvKitNumber = Utils.findRequiredViewAsType(source, R.id.tv_kitNumber, "field 'tvKitNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        AddMedicalActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlBackLayout = null;
        target.rlVitamin = null;
        target.rlAntacid = null;
        target.rlAntipyretic = null;
        target.rlAddMedical = null;
        target.ivKit = null;
        target.tvKitNumber = null;
    }
}
