/*
 * Looks up ten views of the add-Wi-Fi screen by id and stores them in the activity's
 * package-visible fields, then clears those fields again in unbind. Each lookup is required, so
 * construction must happen after the activity's content view is set. Otherwise a missing id stops
 * construction with an error. Unbind may run only once per binding.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class AddWiFiActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields, and set to null in unbind to mark the binding as
   * cleared.
   */
  private AddWiFiActivity target;

  @UiThread
  public AddWiFiActivity_ViewBinding(AddWiFiActivity target) {
    // Uses the window's decor view as the root, so any view in the whole activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWiFiActivity_ViewBinding(AddWiFiActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'saveLayout'", RelativeLayout.class);
    target.WiFiLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'WiFiLocation'", RelativeLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.et_groupName, "field 'groupName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWiFiActivity target = this.target;
    // A second call to unbind ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.backButton = null;
    target.saveLayout = null;
    target.WiFiLocation = null;
    target.windowLayout = null;
    target.nickNameAndIsOnline = null;
    target.putDownAndUp = null;
    target.headView = null;
    target.chooseDevice = null;
    target.groupName = null;
  }
}
