/*
 * Binds the views of the fall-detection sensitivity screen into fields of its activity, and clears
 * them again. The one-argument constructor searches under the window's decor view. The
 * two-argument constructor takes any root and fills each field with a required lookup. unbind
 * releases the fields and may run only once after binding.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class FallDetectionSensitivityActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null here means the bindings are already
   * released.
   */
  private FallDetectionSensitivityActivity target;

  @UiThread
  public FallDetectionSensitivityActivity_ViewBinding(FallDetectionSensitivityActivity target) {
    // Using the decor view as root lets any id in the activity's window be found, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FallDetectionSensitivityActivity_ViewBinding(FallDetectionSensitivityActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another class, fails the binding at
    // once with the quoted field name in the message instead of leaving a null field.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchImage'", ImageView.class);
    target.levelLayout = Utils.findRequiredViewAsType(source, R.id.ll_levelLayout, "field 'levelLayout'", LinearLayout.class);
    target.lowImage = Utils.findRequiredViewAsType(source, R.id.iv_low, "field 'lowImage'", ImageView.class);
    target.lowLayout = Utils.findRequiredViewAsType(source, R.id.rl_low, "field 'lowLayout'", RelativeLayout.class);
    target.mediumImage = Utils.findRequiredViewAsType(source, R.id.iv_medium, "field 'mediumImage'", ImageView.class);
    target.mediumLayout = Utils.findRequiredViewAsType(source, R.id.rl_medium, "field 'mediumLayout'", RelativeLayout.class);
    target.highImage = Utils.findRequiredViewAsType(source, R.id.iv_high, "field 'highImage'", ImageView.class);
    target.highLayout = Utils.findRequiredViewAsType(source, R.id.rl_high, "field 'highLayout'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FallDetectionSensitivityActivity target = this.target;
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    // Nulls each field set in the constructor, so the views are not kept alive through the
    // activity after unbinding; this list must track the one above.
    target.backButton = null;
    target.switchImage = null;
    target.levelLayout = null;
    target.lowImage = null;
    target.lowLayout = null;
    target.mediumImage = null;
    target.mediumLayout = null;
    target.highImage = null;
    target.highLayout = null;
    target.nickNameAndIsOnline = null;
    target.windowLayout = null;
    target.putDownAndUp = null;
    target.headView = null;
    target.chooseDevice = null;
  }
}
