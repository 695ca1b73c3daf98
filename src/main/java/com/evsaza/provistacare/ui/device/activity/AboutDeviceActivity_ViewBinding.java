/*
 * Butter Knife view binding for AboutDeviceActivity. Constructing it fills nineteen of the
 * activity's view fields through ID lookups under a root view, and unbind sets each of them back
 * to null. Every lookup is required and typed, so the layout must contain each ID as the named
 * class or a subclass, or the constructor throws an error naming the field. The binding holds the
 * activity in target until unbind, which can succeed only once.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AboutDeviceActivity_ViewBinding implements Unbinder {
  private AboutDeviceActivity target;

  @UiThread
  public AboutDeviceActivity_ViewBinding(AboutDeviceActivity target) {
    // Uses the activity window's decor view as the search root, which covers the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutDeviceActivity_ViewBinding(AboutDeviceActivity target, View source) {
    // target is stored first so that unbind can later reach the same activity.
    this.target = target;

    // Clickable areas such as back and edit are bound as RelativeLayout. Changing their layout
    // type needs a matching change both to the field and to the class passed here.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.editDevice = Utils.findRequiredViewAsType(source, R.id.rl_editDevice, "field 'editDevice'", RelativeLayout.class);
    target.changeHeadImage = Utils.findRequiredViewAsType(source, R.id.ll_changeHeadImage, "field 'changeHeadImage'", LinearLayout.class);
    // This ID must be a CircleImageView from the hdodenhof library, not a plain ImageView, because
    // the lookup casts to that class.
    target.deviceHeadImage = Utils.findRequiredViewAsType(source, R.id.civ_headImage, "field 'deviceHeadImage'", CircleImageView.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_deviceName, "field 'deviceName'", TextView.class);
    target.devicePhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_devicePhoneNumber, "field 'devicePhoneNumber'", TextView.class);
    target.deviceIMEINumber = Utils.findRequiredViewAsType(source, R.id.tv_deviceIMEINumber, "field 'deviceIMEINumber'", TextView.class);
    target.useState = Utils.findRequiredViewAsType(source, R.id.tv_useState, "field 'useState'", TextView.class);
    target.deviceElectric = Utils.findRequiredViewAsType(source, R.id.tv_deviceElectric, "field 'deviceElectric'", TextView.class);
    target.locationType = Utils.findRequiredViewAsType(source, R.id.tv_locationType, "field 'locationType'", TextView.class);
    target.updateTime = Utils.findRequiredViewAsType(source, R.id.tv_updateTime, "field 'updateTime'", TextView.class);
    // Plain ImageView lookups like this one also accept any ImageView subclass in the layout.
    target.signalLevel = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'signalLevel'", ImageView.class);
    target.unbindButton = Utils.findRequiredViewAsType(source, R.id.btn_unbind, "field 'unbindButton'", Button.class);
    target.devicePassword = Utils.findRequiredViewAsType(source, R.id.ll_devicePassword, "field 'devicePassword'", LinearLayout.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind hits the check above and throws
    // instead of nulling the fields twice.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity must not touch these
    // views after unbind.
    target.backButton = null;
    target.editDevice = null;
    target.changeHeadImage = null;
    target.deviceHeadImage = null;
    target.nickNameAndIsOnline = null;
    target.deviceName = null;
    target.devicePhoneNumber = null;
    target.deviceIMEINumber = null;
    target.useState = null;
    target.deviceElectric = null;
    target.locationType = null;
    target.updateTime = null;
    target.signalLevel = null;
    target.unbindButton = null;
    target.devicePassword = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
  }
}
