/*
 * ButterKnife binding for IndoorActivity. It fills the back button and map view fields from the
 * window's decor view or from a given root. unbind nulls both fields and throws if called twice.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class IndoorActivity_ViewBinding implements Unbinder {
  private IndoorActivity target;

  @UiThread
  public IndoorActivity_ViewBinding(IndoorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndoorActivity_ViewBinding(IndoorActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    // The layout must contain this id as a MapView. Otherwise binding fails instead of leaving the
    // field null.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndoorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.mMapView = null;
  }
}
