/*
 * Wires the views of TracksGoogleActivity's layout to its fields and releases them again,
 * following Butter Knife's Unbinder contract. The one-argument constructor searches the activity's
 * whole window. The two-argument constructor looks up each id under the given root and stores the
 * typed view in the matching field. unbind nulls every one of those fields so the activity stops
 * holding the views. A binding can be unbound only once.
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

import com.google.android.gms.maps.MapView;
import com.evsaza.provistacare.R;

public class TracksGoogleActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which marks the binding as already
   * released.
   */
  private TracksGoogleActivity target;

  @UiThread
  public TracksGoogleActivity_ViewBinding(TracksGoogleActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TracksGoogleActivity_ViewBinding(TracksGoogleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or its view is not the requested
    // type, and the quoted text names the field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.rl_calendar, "field 'calendarLayout'", RelativeLayout.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateView'", TextView.class);
    // This binding takes the Google Maps MapView under the mapView id; the layout must use that
    // view class for the cast to succeed.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.playTracks = Utils.findRequiredViewAsType(source, R.id.iv_playTracks, "field 'playTracks'", ImageView.class);
    target.stopTracks = Utils.findRequiredViewAsType(source, R.id.iv_stopTracks, "field 'stopTracks'", ImageView.class);
    target.tvTracksTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTracksTime'", TextView.class);
    target.tvLocationType = Utils.findRequiredViewAsType(source, R.id.tv_locationType, "field 'tvLocationType'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracksGoogleActivity target = this.target;
    // Calling unbind twice throws because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer points at the activity even
    // while the fields are cleared.
    this.target = null;

    // These assignments mirror the constructor's list one for one; keep both lists in step when
    // views are added or removed.
    target.mRecyclerView = null;
    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.calendarLayout = null;
    target.chooseDevice = null;
    target.putDownAndUp = null;
    target.headView = null;
    target.windowLayout = null;
    target.dateView = null;
    target.mMapView = null;
    target.playTracks = null;
    target.stopTracks = null;
    target.tvTracksTime = null;
    target.tvLocationType = null;
    target.address = null;
  }
}
