/*
 * Connects the activity's view fields to its layout and later releases them. The constructor finds
 * each required view by id under a root view and assigns it to the matching field. unbind sets
 * every one of those fields back to null and drops the activity reference.
 * Utils.findRequiredViewAsType throws an exception naming the field when an id is missing or the
 * view has another type, so the layout must contain all eleven views.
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

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    // Kept only so unbind knows which activity's fields to clear.
    this.target = target;

    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.phoneAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_phoneAreaCode, "field 'phoneAreaCode'", TextView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.tv_areaName, "field 'areaName'", TextView.class);
    target.chooseArea = Utils.findRequiredViewAsType(source, R.id.ll_chooseArea, "field 'chooseArea'", LinearLayout.class);
    target.request = Utils.findRequiredViewAsType(source, R.id.btn_request, "field 'request'", Button.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'phoneNumber'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.password_confirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'password_confirm'", EditText.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.et_verificationCode, "field 'verificationCode'", EditText.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.rl_showPassword, "field 'showPassword'", RelativeLayout.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Throws if unbind is called a second time. target is nulled before the fields are cleared, so
    // that cleared state is recorded first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.phoneAreaCode = null;
    target.areaName = null;
    target.chooseArea = null;
    target.request = null;
    target.phoneNumber = null;
    target.password = null;
    target.password_confirm = null;
    target.verificationCode = null;
    target.showPassword = null;
    target.confirmButton = null;
  }
}
