/*
 * Connects thirteen views of WifiDataTransmissionActivity to its fields by resource id, and sets
 * the same thirteen fields to null on unbind. The constructor that takes only the activity
 * searches from the window's decor view, and the two-argument constructor searches the given view.
 * Every lookup is required, so a layout that lacks any of these ids fails when binding instead of
 * leaving a field null.
 */
package com.evsaza.provistacare.ui.device.activity;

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
import com.wang.avi.AVLoadingIndicatorView;

public class WifiDataTransmissionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind; a null value afterwards marks the
   * binding as used up.
   */
  private WifiDataTransmissionActivity target;

  @UiThread
  public WifiDataTransmissionActivity_ViewBinding(WifiDataTransmissionActivity target) {
    // The content view must already be set, since lookups start from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiDataTransmissionActivity_ViewBinding(WifiDataTransmissionActivity target,
      View source) {
    this.target = target;

    // Each call finds the view by id and casts it; the quoted field name appears in the error if
    // the view is absent or of another type.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchImage'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.rl_loadingLayout, "field 'loadingLayout'", RelativeLayout.class);
    // Two separate loading indicators are bound, each under its own id and to its own field.
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.av_loadingIndicatorView, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'loadingText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'scanLayout'", LinearLayout.class);
    target.avLoadingIndicatorView2 = Utils.findRequiredViewAsType(source, R.id.av_loadingIndicatorView2, "field 'avLoadingIndicatorView2'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDataTransmissionActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before the fields are cleared, so the binding no longer
    // holds the activity.
    this.target = null;

    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
    target.switchImage = null;
    target.loadingLayout = null;
    target.avLoadingIndicatorView = null;
    target.loadingText = null;
    target.recyclerView = null;
    target.scanLayout = null;
    target.avLoadingIndicatorView2 = null;
  }
}
