/*
 * Copies ChangePasswordActivity's six views from the layout into its fields by id, and unbind
 * clears them again. A binding can be unbound only once.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Resolves against the window's decor view, so the activity's content view has to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, and the error names the
    // field from the quoted text.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.et_currentPassword, "field 'currentPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.et_newPassword, "field 'newPassword'", EditText.class);
    target.newPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_newPasswordConfirm, "field 'newPasswordConfirm'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveButton'", Button.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.rl_showPassword, "field 'showPassword'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a repeated unbind trips the check above instead of running
    // again.
    this.target = null;

    // Clearing these drops the activity's hold on the views.
    target.myTitleBar = null;
    target.currentPassword = null;
    target.newPassword = null;
    target.newPasswordConfirm = null;
    target.saveButton = null;
    target.showPassword = null;
  }
}
