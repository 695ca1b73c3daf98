/*
 * Wires the account-transfer screen's ten views into AccountTransferActivity's fields by id, and
 * later releases them. One constructor resolves the views from the activity's window, and the
 * other resolves them from any given root view. unbind undoes the assignments and can run only
 * once per binding.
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
import com.evsaza.provistacare.customview.MyTitleBar;

public class AccountTransferActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and a second unbind uses that to
   * detect the repeat.
   */
  private AccountTransferActivity target;

  @UiThread
  public AccountTransferActivity_ViewBinding(AccountTransferActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountTransferActivity_ViewBinding(AccountTransferActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view isn't of the named class;
    // the quoted text names the field in that error.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.phoneAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_phoneAreaCode, "field 'phoneAreaCode'", TextView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.tv_areaName, "field 'areaName'", TextView.class);
    target.chooseArea = Utils.findRequiredViewAsType(source, R.id.ll_chooseArea, "field 'chooseArea'", LinearLayout.class);
    target.request = Utils.findRequiredViewAsType(source, R.id.btn_request, "field 'request'", Button.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phoneNumber, "field 'phoneNumber'", EditText.class);
    target.myPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_myPhoneNumber, "field 'myPhoneNumber'", TextView.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.et_verificationCode, "field 'verificationCode'", EditText.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'nickName'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.myTitleBar = null;
    target.phoneAreaCode = null;
    target.areaName = null;
    target.chooseArea = null;
    target.request = null;
    target.phoneNumber = null;
    target.myPhoneNumber = null;
    target.verificationCode = null;
    target.nickName = null;
    target.confirmButton = null;
  }
}
