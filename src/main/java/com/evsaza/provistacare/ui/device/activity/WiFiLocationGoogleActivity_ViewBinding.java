/*
 * Binds WiFiLocationGoogleActivity's back button, save layout and Google MapView by resource id,
 * and sets those fields to null on unbind.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.evsaza.provistacare.R;

public class WiFiLocationGoogleActivity_ViewBinding implements Unbinder {
  private WiFiLocationGoogleActivity target;

  @UiThread
  public WiFiLocationGoogleActivity_ViewBinding(WiFiLocationGoogleActivity target) {
    // Without a source view, ids are looked up under the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiLocationGoogleActivity_ViewBinding(WiFiLocationGoogleActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'saveLayout'", RelativeLayout.class);
    // The expected class is the Google Maps MapView, which matches the activity's field; a view of
    // any other class under this id fails the lookup.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiLocationGoogleActivity target = this.target;
    // Unbinding twice throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.saveLayout = null;
    target.mapView = null;
  }
}
