/*
 * Butter Knife binding that assigns SmallVideoActivity's JCameraView from the layout and clears it
 * on `unbind`.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.evsaza.provistacare.R;

public class SmallVideoActivity_ViewBinding implements Unbinder {
  private SmallVideoActivity target;

  @UiThread
  public SmallVideoActivity_ViewBinding(SmallVideoActivity target) {
    // Searches the entire window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallVideoActivity_ViewBinding(SmallVideoActivity target, View source) {
    this.target = target;

    // Throws if `j_camera_view` is missing or has another type.
    target.jCameraView = Utils.findRequiredViewAsType(source, R.id.j_camera_view, "field 'jCameraView'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallVideoActivity target = this.target;
    // Only one `unbind` is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jCameraView = null;
  }
}
