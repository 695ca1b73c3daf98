/*
 * Connects MedicalKitMoreActivity's annotated view fields to the views in its layout and clears
 * them again. The one-argument constructor searches the window's decor view, so the content view
 * must be set first; the two-argument one searches any given root. unbind may run once, after
 * which every bound field is null.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class MedicalKitMoreActivity_ViewBinding implements Unbinder {
  private MedicalKitMoreActivity target;

  @UiThread
  public MedicalKitMoreActivity_ViewBinding(MedicalKitMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalKitMoreActivity_ViewBinding(MedicalKitMoreActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.btnUnBind = Utils.findRequiredViewAsType(source, R.id.btn_unBind, "field 'btnUnBind'", Button.class);
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.llDeviceMessage = Utils.findRequiredViewAsType(source, R.id.ll_deviceMessage, "field 'llDeviceMessage'", LinearLayout.class);
    target.llBindWatch = Utils.findRequiredViewAsType(source, R.id.ll_bindWatch, "field 'llBindWatch'", LinearLayout.class);
    target.llPillBoxUpgrade = Utils.findRequiredViewAsType(source, R.id.ll_pillBoxUpdate, "field 'llPillBoxUpgrade'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalKitMoreActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUnBind = null;
    target.myTitleBar = null;
    target.llDeviceMessage = null;
    target.llBindWatch = null;
    target.llPillBoxUpgrade = null;
    target.tvVersion = null;
  }
}
