/*
 * Binds fifteen views of the registration layout into RegisterActivity's fields and releases them
 * again. The constructor resolves each id under one root view and writes the result into the
 * target, and RegisterActivity reads these fields as soon as its onCreate resumes. unbind reverses
 * every assignment and drops the target, so a second call is rejected.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Defaults the root to the decor view, which holds the layout only after the activity has set
    // its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, when an id is missing or its view has
    // another type. The field is never left null for RegisterActivity's listeners to hit later.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.phoneAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_phoneAreaCode, "field 'phoneAreaCode'", TextView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.tv_areaName, "field 'areaName'", TextView.class);
    target.chooseArea = Utils.findRequiredViewAsType(source, R.id.ll_chooseArea, "field 'chooseArea'", LinearLayout.class);
    target.request = Utils.findRequiredViewAsType(source, R.id.btn_request, "field 'request'", Button.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'phoneNumber'", EditText.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'registerButton'", Button.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.password_confirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'password_confirm'", EditText.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.et_verificationCode, "field 'verificationCode'", EditText.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.rl_showPassword, "field 'showPassword'", RelativeLayout.class);
    target.chooseGender = Utils.findRequiredViewAsType(source, R.id.ll_chooseGender, "field 'chooseGender'", LinearLayout.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'gender'", TextView.class);
    target.chooseCountry = Utils.findRequiredViewAsType(source, R.id.ll_chooseCountry, "field 'chooseCountry'", LinearLayout.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.tv_countryName, "field 'countryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled on the first call, so this check turns any repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds none of these views, and any code that reads these fields from
    // here on sees null.
    target.myTitleBar = null;
    target.phoneAreaCode = null;
    target.areaName = null;
    target.chooseArea = null;
    target.request = null;
    target.phoneNumber = null;
    target.registerButton = null;
    target.password = null;
    target.password_confirm = null;
    target.verificationCode = null;
    target.showPassword = null;
    target.chooseGender = null;
    target.gender = null;
    target.chooseCountry = null;
    target.countryName = null;
  }
}
