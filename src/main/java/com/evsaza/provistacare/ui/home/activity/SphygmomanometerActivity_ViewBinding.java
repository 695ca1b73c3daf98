/*
 * Butter Knife binding for SphygmomanometerActivity. It assigns thirteen required views from the
 * layout: a back button, a radio group with day, week, month and year buttons, a date label, a
 * toggle icon, two layouts, a header, and one bar chart each for blood pressure and heart rate.
 * `unbind` releases all of these fields and may be called only once.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.evsaza.provistacare.R;

public class SphygmomanometerActivity_ViewBinding implements Unbinder {
  private SphygmomanometerActivity target;

  @UiThread
  public SphygmomanometerActivity_ViewBinding(SphygmomanometerActivity target) {
    // Uses the decor view as root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SphygmomanometerActivity_ViewBinding(SphygmomanometerActivity target, View source) {
    this.target = target;

    // Each lookup throws immediately if its id is absent or the view's class differs. The quoted
    // field name goes into the error message.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'radioGroup'", RadioGroup.class);
    target.dayButton = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'dayButton'", RadioButton.class);
    target.weekButton = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'weekButton'", RadioButton.class);
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'monthButton'", RadioButton.class);
    target.yearButton = Utils.findRequiredViewAsType(source, R.id.rb_year, "field 'yearButton'", RadioButton.class);
    target.dateName = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateName'", TextView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDate = Utils.findRequiredViewAsType(source, R.id.ll_chooseDate, "field 'chooseDate'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.bloodPressureBarChart = Utils.findRequiredViewAsType(source, R.id.bc_bloodPressure, "field 'bloodPressureBarChart'", BarChart.class);
    target.heartRateBarChart = Utils.findRequiredViewAsType(source, R.id.bc_heartRate, "field 'heartRateBarChart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SphygmomanometerActivity target = this.target;
    // A repeated `unbind` throws, because the first call set `target` to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.radioGroup = null;
    target.dayButton = null;
    target.weekButton = null;
    target.monthButton = null;
    target.yearButton = null;
    target.dateName = null;
    target.putDownAndUp = null;
    target.chooseDate = null;
    target.windowLayout = null;
    target.headView = null;
    target.bloodPressureBarChart = null;
    target.heartRateBarChart = null;
  }
}
