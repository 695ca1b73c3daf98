/*
 * Connects MapTypeActivity's title bar and two map-choice text views to views found by id. Binding
 * fails at once if any of them is missing or of the wrong class, and unbind sets all three back to
 * null.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class MapTypeActivity_ViewBinding implements Unbinder {
  private MapTypeActivity target;

  @UiThread
  public MapTypeActivity_ViewBinding(MapTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapTypeActivity_ViewBinding(MapTypeActivity target, View source) {
    this.target = target;

    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.baiDuMap = Utils.findRequiredViewAsType(source, R.id.tv_baiDu, "field 'baiDuMap'", TextView.class);
    target.googleMap = Utils.findRequiredViewAsType(source, R.id.tv_google, "field 'googleMap'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapTypeActivity target = this.target;
    // Unbinding a second time throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor must be nulled here too.
    target.myTitleBar = null;
    target.baiDuMap = null;
    target.googleMap = null;
  }
}
