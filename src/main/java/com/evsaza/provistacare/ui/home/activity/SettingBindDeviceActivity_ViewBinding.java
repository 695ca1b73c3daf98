/*
 * Butter Knife binding for SettingBindDeviceActivity: the constructor looks up the six annotated
 * views by id under a root view and assigns them to the activity's fields, and unbind clears them
 * again.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class SettingBindDeviceActivity_ViewBinding implements Unbinder {
  private SettingBindDeviceActivity target;

  @UiThread
  public SettingBindDeviceActivity_ViewBinding(SettingBindDeviceActivity target) {
    // With no root given, the activity window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingBindDeviceActivity_ViewBinding(SettingBindDeviceActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.timeZone = Utils.findRequiredViewAsType(source, R.id.tv_timeZone, "field 'timeZone'", TextView.class);
    target.devicePhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_devicePhoneNumber, "field 'devicePhoneNumber'", EditText.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.et_deviceName, "field 'deviceName'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
    target.chooseTimeZone = Utils.findRequiredViewAsType(source, R.id.ll_chooseTimeZone, "field 'chooseTimeZone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingBindDeviceActivity target = this.target;
    // A second unbind throws. target is cleared first, so the binding keeps no reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.timeZone = null;
    target.devicePhoneNumber = null;
    target.deviceName = null;
    target.confirmButton = null;
    target.chooseTimeZone = null;
  }
}
