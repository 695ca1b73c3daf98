/*
 * Binds fifteen views of the activity's layout to the activity's fields, looking each up by id and
 * checking its type, and clears them again in unbind. The one-argument constructor searches the
 * window's decor view; unbind can run only once, since it drops its target and throws on a second
 * call.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class AddTravelActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check there uses this to detect a second call.
   */
  private AddTravelActivity target;

  @UiThread
  public AddTravelActivity_ViewBinding(AddTravelActivity target) {
    // The decor view is the window's root, so every id in the content layout is reachable from it
    // once the activity has set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTravelActivity_ViewBinding(AddTravelActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field from this description in the message.
    target.materialCalendarView = Utils.findRequiredViewAsType(source, R.id.mcv_calendarView, "field 'materialCalendarView'", MaterialCalendarView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.timeName = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeName'", TextView.class);
    target.dateName = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateName'", TextView.class);
    target.weekName = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'weekName'", TextView.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchImage'", ImageView.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'saveLayout'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.repeatLayout = Utils.findRequiredViewAsType(source, R.id.ll_repeatLayout, "field 'repeatLayout'", LinearLayout.class);
    target.isRepeat = Utils.findRequiredViewAsType(source, R.id.tv_isRepeat, "field 'isRepeat'", TextView.class);
    target.remindContent = Utils.findRequiredViewAsType(source, R.id.et_remindContent, "field 'remindContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTravelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared so this binding no longer holds the
    // activity.
    this.target = null;

    // Nulling each field lets the views be collected even if the activity object outlives its
    // layout.
    target.materialCalendarView = null;
    target.backButton = null;
    target.timeName = null;
    target.dateName = null;
    target.weekName = null;
    target.switchImage = null;
    target.saveLayout = null;
    target.headView = null;
    target.chooseDevice = null;
    target.putDownAndUp = null;
    target.windowLayout = null;
    target.nickNameAndIsOnline = null;
    target.repeatLayout = null;
    target.isRepeat = null;
    target.remindContent = null;
  }
}
