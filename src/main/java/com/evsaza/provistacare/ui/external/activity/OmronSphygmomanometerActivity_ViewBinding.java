/*
 * Binds the twelve view fields of OmronSphygmomanometerActivity, from its measurement controls and
 * charts to its refresh and export containers, to their layout ids, and sets them back to null in
 * unbind. The constructors search either the window's decor view or a given root, so the layout
 * must already be inflated when binding runs.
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

public class OmronSphygmomanometerActivity_ViewBinding implements Unbinder {
  private OmronSphygmomanometerActivity target;

  @UiThread
  public OmronSphygmomanometerActivity_ViewBinding(OmronSphygmomanometerActivity target) {
    // Uses the whole window as the search root, so a view absent from the current content view
    // makes its lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OmronSphygmomanometerActivity_ViewBinding(OmronSphygmomanometerActivity target, View source) {
    this.target = target;

    // Ids and field names differ in spelling (for example, sb_rateBlood maps to rateBlood and
    // tv_bloodPressure to bloodPressureValue). Renaming either side needs the matching edit here
    // and in the activity.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.bluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tv_bluetoothStatus, "field 'bluetoothStatus'", TextView.class);
    target.measureButton = Utils.findRequiredViewAsType(source, R.id.btn_measure, "field 'measureButton'", Button.class);
    // The three SeekBar fields use the sb_ ids; a layout that swaps one for another widget type
    // fails at bind time rather than later.
    target.systolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_systolicPressure, "field 'systolicPressure'", SeekBar.class);
    target.diastolicPressure = Utils.findRequiredViewAsType(source, R.id.sb_diastolicPressure, "field 'diastolicPressure'", SeekBar.class);
    target.rateBlood = Utils.findRequiredViewAsType(source, R.id.sb_rateBlood, "field 'rateBlood'", SeekBar.class);
    target.bloodPressureValue = Utils.findRequiredViewAsType(source, R.id.tv_bloodPressure, "field 'bloodPressureValue'", TextView.class);
    target.heartRateBloodValue = Utils.findRequiredViewAsType(source, R.id.tv_heartRateBlood, "field 'heartRateBloodValue'", TextView.class);
    // Both charts are bound as BarChart, so the layout must declare that type or a subclass of it.
    target.mBarChartBloodPressure = Utils.findRequiredViewAsType(source, R.id.barchart_bloodPressure, "field 'mBarChartBloodPressure'", BarChart.class);
    target.mBarChartRateBlood = Utils.findRequiredViewAsType(source, R.id.barchart_rateBlood, "field 'mBarChartRateBlood'", BarChart.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sf_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.exportLayout = Utils.findRequiredViewAsType(source, R.id.rl_export, "field 'exportLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OmronSphygmomanometerActivity target = this.target;
    // Clearing twice is treated as an error and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are nulled, the activity no longer holds its view references, and code that
    // touches them after unbind gets a NullPointerException.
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
