/*
 * Connects a blood-pressure screen's activity fields to the views in its layout, and later
 * disconnects them. A constructor looks up each view by resource id under a root view and stores
 * it straight into the activity's fields. unbind() clears those same fields. The activity's fields
 * are filled only between construction and unbind(), and unbind() may run only once per binding.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evsaza.provistacare.R;

public class BiolightSphygmomanometerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind(); a null value marks the bindings as
   * already cleared.
   */
  private BiolightSphygmomanometerActivity target;

  @UiThread
  public BiolightSphygmomanometerActivity_ViewBinding(BiolightSphygmomanometerActivity target) {
    // The window's decor view is used as the root, so lookups search the activity's whole view
    // tree; the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BiolightSphygmomanometerActivity_ViewBinding(BiolightSphygmomanometerActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted field name appears in that error message.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.bluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tv_bluetoothStatus, "field 'bluetoothStatus'", TextView.class);
    target.measureButton = Utils.findRequiredViewAsType(source, R.id.btn_measure, "field 'measureButton'", Button.class);
    target.systolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_systolicPressure, "field 'systolicPressure'", SeekBar.class);
    target.diastolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_diastolicPressure, "field 'diastolicPressure'", SeekBar.class);
    target.rateBlood = Utils.findRequiredViewAsType(source, R.id.sb_rateBlood, "field 'rateBlood'", SeekBar.class);
    target.bloodPressureValue = Utils.findRequiredViewAsType(source, R.id.tv_bloodPressure, "field 'bloodPressureValue'", TextView.class);
    target.heartRateBloodValue = Utils.findRequiredViewAsType(source, R.id.tv_heartRateBlood, "field 'heartRateBloodValue'", TextView.class);
    // BarChart is a chart view from the MPAndroidChart library, so the layout must hold that exact
    // type at both chart ids.
    target.mBarChartBloodPressure = Utils.findRequiredViewAsType(source, R.id.barchart_bloodPressure, "field 'mBarChartBloodPressure'", BarChart.class);
    target.mBarChartRateBlood = Utils.findRequiredViewAsType(source, R.id.barchart_rateBlood, "field 'mBarChartRateBlood'", BarChart.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sf_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiolightSphygmomanometerActivity target = this.target;
    // Reading and nulling target before clearing the fields makes a second unbind() call throw
    // instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity no longer holds references to the released
    // views.
    target.backButton = null;
    target.bluetoothStatus = null;
    target.measureButton = null;
    target.systolicPressure = null;
    target.diastolicPressure = null;
    target.rateBlood = null;
    target.bloodPressureValue = null;
    target.heartRateBloodValue = null;
    target.mBarChartBloodPressure = null;
    target.mBarChartRateBlood = null;
    target.swipeRefreshLayout = null;
    target.exportLayout = null;
  }
}
