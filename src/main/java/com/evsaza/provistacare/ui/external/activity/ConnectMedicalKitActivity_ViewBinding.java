/*
 * Fills the activity's two annotated view fields by looking them up in a root view, and sets them
 * back to null on unbind.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ConnectMedicalKitActivity_ViewBinding implements Unbinder {
  private ConnectMedicalKitActivity target;

  @UiThread
  public ConnectMedicalKitActivity_ViewBinding(ConnectMedicalKitActivity target) {
    // The one-argument form looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectMedicalKitActivity_ViewBinding(ConnectMedicalKitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted field
    // name goes into that error message.
    target.btnConnectionStatus = Utils.findRequiredViewAsType(source, R.id.btn_connectionStatus, "field 'btnConnectionStatus'", Button.class);
    target.avLoading = Utils.findRequiredViewAsType(source, R.id.av_loading, "field 'avLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectMedicalKitActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConnectionStatus = null;
    target.avLoading = null;
  }
}
