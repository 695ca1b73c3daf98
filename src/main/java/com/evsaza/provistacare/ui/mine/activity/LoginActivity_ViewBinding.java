/*
 * Wires LoginActivity's ten view fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the activity window's decor view, the two-argument one any
 * given root. Each lookup is required and typed, so a missing id or a view of another class fails
 * at bind time instead of leaving a null field.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.phoneAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_phoneAreaCode, "field 'phoneAreaCode'", TextView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.tv_areaName, "field 'areaName'", TextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginButton'", Button.class);
    target.chooseArea = Utils.findRequiredViewAsType(source, R.id.ll_chooseArea, "field 'chooseArea'", LinearLayout.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'register'", TextView.class);
    target.forgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgotPassword, "field 'forgotPassword'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'account'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.chooseServer = Utils.findRequiredViewAsType(source, R.id.ll_chooseServer, "field 'chooseServer'", LinearLayout.class);
    target.serverName = Utils.findRequiredViewAsType(source, R.id.tv_serverName, "field 'serverName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // unbind may run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first lets the activity be released once its fields are
    // cleared.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added to one list must be added
    // to the other.
    target.phoneAreaCode = null;
    target.areaName = null;
    target.loginButton = null;
    target.chooseArea = null;
    target.register = null;
    target.forgotPassword = null;
    target.account = null;
    target.password = null;
    target.chooseServer = null;
    target.serverName = null;
  }
}
