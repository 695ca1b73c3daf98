/*
 * Binds BloodPressureKnowMoreActivity's title bar and web view fields from a root view and clears
 * both on unbind. Both lookups are required, so the layout must hold myTitleBar and wv_webView
 * with exactly these view classes, or construction throws.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class BloodPressureKnowMoreActivity_ViewBinding implements Unbinder {
  private BloodPressureKnowMoreActivity target;

  @UiThread
  public BloodPressureKnowMoreActivity_ViewBinding(BloodPressureKnowMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BloodPressureKnowMoreActivity_ViewBinding(BloodPressureKnowMoreActivity target,
      View source) {
    this.target = target;

    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BloodPressureKnowMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    // The activity's onDestroy also sets webView to null after destroying it, so after both have
    // run the field ends up null either way.
    target.webView = null;
  }
}
