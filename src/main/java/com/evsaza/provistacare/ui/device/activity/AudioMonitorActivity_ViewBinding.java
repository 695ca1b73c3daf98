/*
 * Fills the view fields of an AudioMonitorActivity from its layout and later clears them,
 * implementing ButterKnife's Unbinder. The constructor looks each view up by resource id and casts
 * it to the field's type, and unbind() drops those references again; unbind() can succeed only
 * once per binding.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class AudioMonitorActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled; set to null by unbind(), which is how a second unbind() is
   * detected.
   */
  private AudioMonitorActivity target;

  @UiThread
  public AudioMonitorActivity_ViewBinding(AudioMonitorActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioMonitorActivity_ViewBinding(AudioMonitorActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is absent from source
    // or the view is not of the given class.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'phoneNumber'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveButton'", Button.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.iv_addressList, "field 'addressList'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioMonitorActivity target = this.target;
    // Guards against a repeated unbind(): the first call nulls target below, so any later call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released even while the activity object stays
    // reachable.
    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.phoneNumber = null;
    target.saveButton = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
    target.addressList = null;
  }
}
