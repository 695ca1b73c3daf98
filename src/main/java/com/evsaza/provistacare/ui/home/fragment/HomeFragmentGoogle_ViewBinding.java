/*
 * Binds the views of a HomeFragmentGoogle layout to that fragment's fields, and later releases
 * them. The constructor takes the root view, looks up each id, checks the view's class and writes
 * the result straight into a field of the target. Those fields must therefore be reachable from
 * this package and not private. unbind reverses this by nulling the same 40 fields and dropping
 * the link to the fragment. Each call is meant to run once, in that order: the constructor when
 * the view exists, unbind when it goes away.
 */
package com.evsaza.provistacare.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.gallery.XGallery;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Implements the library's Unbinder, so the fragment can keep this object and call unbind without
 * knowing which fields it holds.
 */
public class HomeFragmentGoogle_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a second unbind is detected.
   */
  private HomeFragmentGoogle target;

  /**
   * Lookups run in source order. If an id is absent from the layout or names a view of another
   * class, the library throws at that line, and the fields assigned before it and this.target stay
   * set. For example, a layout without rl_step fails at the step lookup after the thirteen fields
   * before it are already assigned.
   */
  @UiThread
  public HomeFragmentGoogle_ViewBinding(HomeFragmentGoogle target, View source) {
    this.target = target;

    // Binds the Google Maps MapView from the id mapView. The other home fragment binding expects a
    // different map class under another id, so the two fragments cannot share a layout.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.addDevice = Utils.findRequiredViewAsType(source, R.id.rl_addDevice, "field 'addDevice'", RelativeLayout.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'moreButton'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_navigation, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationLayout = Utils.findRequiredViewAsType(source, R.id.ll_navigation, "field 'navigationLayout'", LinearLayout.class);
    target.galleryLayout = Utils.findRequiredViewAsType(source, R.id.rl_gallery, "field 'galleryLayout'", RelativeLayout.class);
    target.satellite = Utils.findRequiredViewAsType(source, R.id.rl_satellite, "field 'satellite'", RelativeLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.rl_navigation, "field 'navigation'", RelativeLayout.class);
    target.tracks = Utils.findRequiredViewAsType(source, R.id.rl_tracks, "field 'tracks'", RelativeLayout.class);
    target.geoFence = Utils.findRequiredViewAsType(source, R.id.rl_geo_fence, "field 'geoFence'", RelativeLayout.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.rl_hospital, "field 'hospital'", RelativeLayout.class);
    target.health = Utils.findRequiredViewAsType(source, R.id.rl_health, "field 'health'", RelativeLayout.class);
    target.chat = Utils.findRequiredViewAsType(source, R.id.rl_chat, "field 'chat'", RelativeLayout.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.rl_step, "field 'step'", RelativeLayout.class);
    target.kidChatLayout = Utils.findRequiredViewAsType(source, R.id.rl_kidChat, "field 'kidChatLayout'", RelativeLayout.class);
    // changeMap is a TextView, while the rl_changeMap container is bound separately further down;
    // both ids must exist in the layout.
    target.changeMap = Utils.findRequiredViewAsType(source, R.id.tv_changeMap, "field 'changeMap'", TextView.class);
    target.callDevice = Utils.findRequiredViewAsType(source, R.id.rl_callDevice, "field 'callDevice'", RelativeLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'message'", RelativeLayout.class);
    target.chatLine = Utils.findRequiredViewAsType(source, R.id.iv_chatLine, "field 'chatLine'", ImageView.class);
    target.hospitalLine = Utils.findRequiredViewAsType(source, R.id.iv_hospitalLine, "field 'hospitalLine'", ImageView.class);
    target.healthLine = Utils.findRequiredViewAsType(source, R.id.iv_healthLine, "field 'healthLine'", ImageView.class);
    // XGallery and the AVLoadingIndicatorView below are custom view classes, so the layout must
    // declare those types for the class check to pass.
    target.xGallery = Utils.findRequiredViewAsType(source, R.id.x_gallery, "field 'xGallery'", XGallery.class);
    target.weatherImage = Utils.findRequiredViewAsType(source, R.id.iv_weatherImage, "field 'weatherImage'", ImageView.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'temperature'", TextView.class);
    target.weatherName = Utils.findRequiredViewAsType(source, R.id.tv_weatherName, "field 'weatherName'", TextView.class);
    target.deviceIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_deviceIsOnline, "field 'deviceIsOnline'", TextView.class);
    target.electricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'electricity'", TextView.class);
    target.electricityImage = Utils.findRequiredViewAsType(source, R.id.iv_electricity, "field 'electricityImage'", ImageView.class);
    target.deviceLocationType = Utils.findRequiredViewAsType(source, R.id.tv_deviceLocationType, "field 'deviceLocationType'", TextView.class);
    target.lastUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_lastUpdateTime, "field 'lastUpdateTime'", TextView.class);
    target.deviceLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_deviceAddress, "field 'deviceLocationAddress'", TextView.class);
    target.refreshDeviceLocation = Utils.findRequiredViewAsType(source, R.id.iv_refreshDeviceLocation, "field 'refreshDeviceLocation'", ImageView.class);
    target.refreshDeviceLocationLayout = Utils.findRequiredViewAsType(source, R.id.rl_refreshDeviceLocation, "field 'refreshDeviceLocationLayout'", RelativeLayout.class);
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.av_loadingIndicatorView, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.weatherLayout = Utils.findRequiredViewAsType(source, R.id.ll_weatherLayout, "field 'weatherLayout'", LinearLayout.class);
    target.rlIndoorLayout = Utils.findRequiredViewAsType(source, R.id.rl_indoor, "field 'rlIndoorLayout'", RelativeLayout.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'deviceName'", TextView.class);
    // The field name is used as it stands. Renaming it in the fragment also means changing this
    // line, its description string and the matching line in unbind.
    target.changeMapLayoput = Utils.findRequiredViewAsType(source, R.id.rl_changeMap, "field 'changeMapLayoput'", RelativeLayout.class);
    target.ivUnRead = Utils.findRequiredViewAsType(source, R.id.iv_unread, "field 'ivUnRead'", ImageView.class);
    target.showAllDevice = Utils.findRequiredViewAsType(source, R.id.iv_showAllDevice, "field 'showAllDevice'", ImageView.class);
  }

  /**
   * Must be called at most once; a second call throws IllegalStateException. As CallSuper marks,
   * subclasses that override it have to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so it can be cleared before the views are released.
    HomeFragmentGoogle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the link first means any later call hits the check above, even though the fragment
    // itself still exists.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment holds no views once
    // released. A field added to the constructor but not to this list would keep its view
    // referenced.
    target.mapView = null;
    target.addDevice = null;
    target.moreButton = null;
    target.drawerLayout = null;
    target.navigationLayout = null;
    target.galleryLayout = null;
    target.satellite = null;
    target.navigation = null;
    target.tracks = null;
    target.geoFence = null;
    target.hospital = null;
    target.health = null;
    target.chat = null;
    target.step = null;
    target.kidChatLayout = null;
    target.changeMap = null;
    target.callDevice = null;
    target.message = null;
    target.chatLine = null;
    target.hospitalLine = null;
    target.healthLine = null;
    target.xGallery = null;
    target.weatherImage = null;
    target.temperature = null;
    target.weatherName = null;
    target.deviceIsOnline = null;
    target.electricity = null;
    target.electricityImage = null;
    target.deviceLocationType = null;
    target.lastUpdateTime = null;
    target.deviceLocationAddress = null;
    target.refreshDeviceLocation = null;
    target.refreshDeviceLocationLayout = null;
    target.avLoadingIndicatorView = null;
    target.weatherLayout = null;
    target.rlIndoorLayout = null;
    target.deviceName = null;
    target.changeMapLayoput = null;
    target.ivUnRead = null;
    target.showAllDevice = null;
  }
}
