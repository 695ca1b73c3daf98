/*
 * Binds the views of MedicalKitActivity by resource id and clears them on unbind. There are four
 * groups of a layout, an image and an add image, numbered 1 to 4. The rest are the back button, a
 * more layout, the connection status text, a loading indicator, a list, a reminder list layout,
 * and text views for the time and the medicine name. The one-argument constructor searches the
 * activity's decor view, while the two-argument one accepts any root view that holds these ids.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MedicalKitActivity_ViewBinding implements Unbinder {
    private MedicalKitActivity target;

    @UiThread
    public MedicalKitActivity_ViewBinding(MedicalKitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MedicalKitActivity_ViewBinding(MedicalKitActivity target, View source) {
        // target is kept only so that unbind can null the same fields later; it is the only state
        // this binding holds.
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the requested
        // class. The layout must therefore contain all twenty ids with matching types.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.rlMK_1 = Utils.findRequiredViewAsType(source, R.id.rl_mk_1, "field 'rlMK_1'", RelativeLayout.class);
        target.ivMK_1 = Utils.findRequiredViewAsType(source, R.id.iv_mk_1, "field 'ivMK_1'", ImageView.class);
        target.ivAdd_1 = Utils.findRequiredViewAsType(source, R.id.iv_add_1, "field 'ivAdd_1'", ImageView.class);
        target.rlMK_2 = Utils.findRequiredViewAsType(source, R.id.rl_mk_2, "field 'rlMK_2'", RelativeLayout.class);
        target.ivMK_2 = Utils.findRequiredViewAsType(source, R.id.iv_mk_2, "field 'ivMK_2'", ImageView.class);
        target.ivAdd_2 = Utils.findRequiredViewAsType(source, R.id.iv_add_2, "field 'ivAdd_2'", ImageView.class);
        target.rlMK_3 = Utils.findRequiredViewAsType(source, R.id.rl_mk_3, "field 'rlMK_3'", RelativeLayout.class);
        target.ivMK_3 = Utils.findRequiredViewAsType(source, R.id.iv_mk_3, "field 'ivMK_3'", ImageView.class);
        target.ivAdd_3 = Utils.findRequiredViewAsType(source, R.id.iv_add_3, "field 'ivAdd_3'", ImageView.class);
        target.rlMK_4 = Utils.findRequiredViewAsType(source, R.id.rl_mk_4, "field 'rlMK_4'", RelativeLayout.class);
        target.ivMK_4 = Utils.findRequiredViewAsType(source, R.id.iv_mk_4, "field 'ivMK_4'", ImageView.class);
        target.ivAdd_4 = Utils.findRequiredViewAsType(source, R.id.iv_add_4, "field 'ivAdd_4'", ImageView.class);
        target.rlMoreLayout = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMoreLayout'", RelativeLayout.class);
        target.tvConnectStatus = Utils.findRequiredViewAsType(source, R.id.tv_connectStatus, "field 'tvConnectStatus'", TextView.class);
        // av_loading must be declared in the layout as an AVLoadingIndicatorView, or this cast
        // check fails.
        target.avLoading = Utils.findRequiredViewAsType(source, R.id.av_loading, "field 'avLoading'", AVLoadingIndicatorView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.llRemindList = Utils.findRequiredViewAsType(source, R.id.ll_remindList, "field 'llRemindList'", LinearLayout.class);
        // The field tvTimeToday is bound to id tv_time, so the field name and the id differ here.
        target.tvTimeToday = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimeToday'", TextView.class);
        target.tvMedicalName = Utils.findRequiredViewAsType(source, R.id.tv_medicalName, "field 'tvMedicalName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedicalKitActivity target = this.target;
        // A second unbind throws IllegalStateException, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing every field drops the activity's references to these views; activity code that
        // reads them afterwards gets null.
        target.rlBack = null;
        target.rlMK_1 = null;
        target.ivMK_1 = null;
        target.ivAdd_1 = null;
        target.rlMK_2 = null;
        target.ivMK_2 = null;
        target.ivAdd_2 = null;
        target.rlMK_3 = null;
        target.ivMK_3 = null;
        target.ivAdd_3 = null;
        target.rlMK_4 = null;
        target.ivMK_4 = null;
        target.ivAdd_4 = null;
        target.rlMoreLayout = null;
        target.tvConnectStatus = null;
        target.avLoading = null;
        target.mRecyclerView = null;
        target.llRemindList = null;
        target.tvTimeToday = null;
        target.tvMedicalName = null;
    }
}
