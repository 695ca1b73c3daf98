/*
 * Connects a thermometer screen's activity fields to the views in its layout, and later
 * disconnects them. A constructor resolves each view by id under a root view into the activity's
 * fields, and unbind() clears them once. The fields are filled only between those two calls.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evsaza.provistacare.R;

public class BiolightThermometerActivity_ViewBinding implements Unbinder {
  private BiolightThermometerActivity target;

  @UiThread
  public BiolightThermometerActivity_ViewBinding(BiolightThermometerActivity target) {
    // The decor view is used as the root, so the content view must already be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BiolightThermometerActivity_ViewBinding(BiolightThermometerActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, and the error names the
    // field.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.bluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tv_bluetoothStatus, "field 'bluetoothStatus'", TextView.class);
    target.bodyTemperature = Utils.findRequiredViewAsType(source, R.id.tv_bodyTemperature, "field 'bodyTemperature'", TextView.class);
    target.mBarChartBody = Utils.findRequiredViewAsType(source, R.id.barchart_body, "field 'mBarChartBody'", BarChart.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sf_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiolightThermometerActivity target = this.target;
    // A second unbind() call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding the released views.
    target.backButton = null;
    target.bluetoothStatus = null;
    target.bodyTemperature = null;
    target.mBarChartBody = null;
    target.swipeRefreshLayout = null;
    target.exportLayout = null;
  }
}
