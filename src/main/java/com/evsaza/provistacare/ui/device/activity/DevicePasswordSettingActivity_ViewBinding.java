/*
 * Finds the back button, password box and save button by id in the given root, stores them in the
 * activity's fields, and sets them to null on unbind. A second unbind throws, because the first
 * one clears the target reference.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class DevicePasswordSettingActivity_ViewBinding implements Unbinder {
  private DevicePasswordSettingActivity target;

  @UiThread
  public DevicePasswordSettingActivity_ViewBinding(DevicePasswordSettingActivity target) {
    // The decor view is the search root, so the activity's content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicePasswordSettingActivity_ViewBinding(DevicePasswordSettingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'saveLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicePasswordSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.password = null;
    target.saveLayout = null;
  }
}
