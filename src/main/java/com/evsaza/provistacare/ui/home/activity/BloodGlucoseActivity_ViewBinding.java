/*
 * Looks up the blood glucose screen's views by their layout ids and stores each one in the
 * matching package-visible field of BloodGlucoseActivity, then sets those fields back to null on
 * unbind. The one-argument constructor searches from the window's decor view, so it can only find
 * the views once the activity's content is in the window. The two-argument form accepts any root
 * view that holds these ids. Each lookup is required: a missing id, or a view of a different
 * class, makes the constructor throw instead of leaving a field null.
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

public class BloodGlucoseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards, and that is how a second unbind is
   * detected.
   */
  private BloodGlucoseActivity target;

  @UiThread
  public BloodGlucoseActivity_ViewBinding(BloodGlucoseActivity target) {
    // The decor view is the window's top-level view, so searching from it reaches everything the
    // activity placed in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BloodGlucoseActivity_ViewBinding(BloodGlucoseActivity target, View source) {
    this.target = target;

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
    // The field name differs from the id here. The quoted text, used only in the failure message,
    // names the field, not the id.
    target.bc_bloodGlucoseBarChart = Utils.findRequiredViewAsType(source, R.id.bc_bloodGlucose, "field 'bc_bloodGlucoseBarChart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodGlucoseActivity target = this.target;
    // Unbinding twice throws rather than doing nothing, so callers must call unbind at most once
    // per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops keeping the
    // activity reachable, and any later call fails the check above.
    this.target = null;

    // After this point every bound field is null, so activity code that runs after unbind must not
    // read them.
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
    target.bc_bloodGlucoseBarChart = null;
  }
}
