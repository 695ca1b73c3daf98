/*
 * ButterKnife binding for GeoFenceActivity. The constructor finds eight views by id under the
 * given root and writes them into the activity's fields. unbind clears the same fields so the
 * activity no longer holds them.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class GeoFenceActivity_ViewBinding implements Unbinder {
  private GeoFenceActivity target;

  @UiThread
  public GeoFenceActivity_ViewBinding(GeoFenceActivity target) {
    // Without an explicit root, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeoFenceActivity_ViewBinding(GeoFenceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing or
    // the view has another type, so a layout change shows up at bind time.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.addGeoFence = Utils.findRequiredViewAsType(source, R.id.rl_addGeoFence, "field 'addGeoFence'", RelativeLayout.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.rl_windowLayout, "field 'windowLayout'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeoFenceActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so this object holds no
    // reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.addGeoFence = null;
    target.chooseDevice = null;
    target.recyclerView = null;
    target.nickNameAndIsOnline = null;
    target.putDownAndUp = null;
    target.windowLayout = null;
    target.headView = null;
  }
}
