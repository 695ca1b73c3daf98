/*
 * Finds the blood pressure detail screen's views by id and assigns them to
 * BloodPressureDetailActivity's package-visible fields, including a BarChart and the knowMore
 * layout. unbind clears all of them again. Construction must happen after the activity's layout is
 * in its window when the decor-view constructor is used. All lookups are mandatory, so the layout
 * must contain every listed id with a view of the stated class.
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

public class BloodPressureDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind. A null value here means the fields were already released.
   */
  private BloodPressureDetailActivity target;

  @UiThread
  public BloodPressureDetailActivity_ViewBinding(BloodPressureDetailActivity target) {
    // Delegates to the two-argument constructor with the window's top-level view as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BloodPressureDetailActivity_ViewBinding(BloodPressureDetailActivity target,
      View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    // The chart is found through the id "barchart". If this id is missing, or it does not hold a
    // BarChart, construction throws with the field name in the message.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'barChart'", BarChart.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'radioGroup'", RadioGroup.class);
    target.dayButton = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'dayButton'", RadioButton.class);
    target.weekButton = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'weekButton'", RadioButton.class);
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'monthButton'", RadioButton.class);
    target.yearButton = Utils.findRequiredViewAsType(source, R.id.rb_year, "field 'yearButton'", RadioButton.class);
    target.dateName = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateName'", TextView.class);
    // knowMore is bound as a LinearLayout. Changing it to another view class in the layout would
    // make this lookup fail at runtime.
    target.knowMore = Utils.findRequiredViewAsType(source, R.id.ll_knowMore, "field 'knowMore'", LinearLayout.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDate = Utils.findRequiredViewAsType(source, R.id.ll_chooseDate, "field 'chooseDate'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureDetailActivity target = this.target;
    // Guards against a second call. After the first unbind, target is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound. After this, the activity's code must
    // treat every one of them as gone.
    target.backButton = null;
    target.barChart = null;
    target.radioGroup = null;
    target.dayButton = null;
    target.weekButton = null;
    target.monthButton = null;
    target.yearButton = null;
    target.dateName = null;
    target.knowMore = null;
    target.putDownAndUp = null;
    target.chooseDate = null;
    target.windowLayout = null;
    target.headView = null;
  }
}
