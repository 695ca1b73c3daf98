/*
 * Wires the views of a timer switch screen into fields of the activity and later clears them. The
 * one-argument constructor takes the activity's window decor view as the root and hands off to the
 * two-argument constructor. That constructor looks up each view by resource id and stores it on
 * the activity. unbind then nulls those same fields and drops the activity reference, so it can
 * run only once per binding.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class TimerSwitchActivity_ViewBinding implements Unbinder {
  private TimerSwitchActivity target;

  @UiThread
  public TimerSwitchActivity_ViewBinding(TimerSwitchActivity target) {
    // Uses the whole window's decor view as the search root, so the activity's content view must
    // already be set before this runs, or the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerSwitchActivity_ViewBinding(TimerSwitchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, and the quoted field name is put in that error message.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.bootTime = Utils.findRequiredViewAsType(source, R.id.tv_bootTime, "field 'bootTime'", TextView.class);
    target.shutDownTime = Utils.findRequiredViewAsType(source, R.id.tv_shutDownTime, "field 'shutDownTime'", TextView.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchImage'", ImageView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.ll_timeLayout, "field 'timeLayout'", LinearLayout.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerSwitchActivity target = this.target;
    // A second unbind finds the reference already cleared and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released while the activity object lives on, and any
    // code that reads these fields afterwards sees null.
    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.bootTime = null;
    target.shutDownTime = null;
    target.switchImage = null;
    target.timeLayout = null;
    target.confirmButton = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
  }
}
