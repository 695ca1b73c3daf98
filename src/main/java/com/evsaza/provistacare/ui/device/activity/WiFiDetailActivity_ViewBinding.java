/*
 * Connects the activity's four view fields to views found by id under a root view, which by
 * default is the window's decor view, and clears them again on unbind. Each lookup is required, so
 * a missing id or a wrong view type fails at bind time instead of leaving a field null.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class WiFiDetailActivity_ViewBinding implements Unbinder {
    private WiFiDetailActivity target;

    @UiThread
    public WiFiDetailActivity_ViewBinding(WiFiDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WiFiDetailActivity_ViewBinding(WiFiDetailActivity target, View source) {
        this.target = target;

        // The quoted string names the field in the failure message when the view is absent or of
        // another type.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'groupName'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'location'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WiFiDetailActivity target = this.target;
        // Unbinding works once: the reference is cleared below, so a second call finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.recyclerView = null;
        target.groupName = null;
        target.location = null;
    }
}
