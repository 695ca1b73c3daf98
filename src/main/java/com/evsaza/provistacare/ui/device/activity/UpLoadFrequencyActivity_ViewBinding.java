/*
 * Binds the controls of an upload frequency settings screen to activity fields and later clears
 * them. The screen offers several modes, each a row layout paired with an image, plus a custom
 * time text with its container, and a header with device chooser views. The constructors find
 * every view by resource id under a root, which by default is the window's decor view, and assign
 * it to the activity. unbind nulls each of the same fields, drops the activity, and throws if the
 * bindings are already cleared. Adding a view therefore means adding both its lookup and its
 * clearing line.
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

public class UpLoadFrequencyActivity_ViewBinding implements Unbinder {
  private UpLoadFrequencyActivity target;

  @UiThread
  public UpLoadFrequencyActivity_ViewBinding(UpLoadFrequencyActivity target) {
    // Hands off with the decor view as the root, so this should run after the layout is set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpLoadFrequencyActivity_ViewBinding(UpLoadFrequencyActivity target, View source) {
    // Kept so unbind can reach the activity, and the field also serves as the marker that shows
    // whether unbind has already run.
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    // Each mode has a layout and an image looked up as a pair, and a mismatched id or class makes
    // the lookup throw with the quoted field name.
    target.standardModeLayout = Utils.findRequiredViewAsType(source, R.id.rl_standardMode, "field 'standardModeLayout'", RelativeLayout.class);
    target.standardModeImage = Utils.findRequiredViewAsType(source, R.id.iv_standardMode, "field 'standardModeImage'", ImageView.class);
    target.powerSavingModeLayout = Utils.findRequiredViewAsType(source, R.id.rl_powerSavingMode, "field 'powerSavingModeLayout'", RelativeLayout.class);
    target.powerSavingModeImage = Utils.findRequiredViewAsType(source, R.id.iv_powerSavingMode, "field 'powerSavingModeImage'", ImageView.class);
    target.trackingModeLayout = Utils.findRequiredViewAsType(source, R.id.rl_trackingMode, "field 'trackingModeLayout'", RelativeLayout.class);
    target.trackingModeImage = Utils.findRequiredViewAsType(source, R.id.iv_trackingMode, "field 'trackingModeImage'", ImageView.class);
    target.customizeLayout = Utils.findRequiredViewAsType(source, R.id.rl_customize, "field 'customizeLayout'", RelativeLayout.class);
    target.customizeImage = Utils.findRequiredViewAsType(source, R.id.iv_customize, "field 'customizeImage'", ImageView.class);
    target.customTime = Utils.findRequiredViewAsType(source, R.id.tv_customTime, "field 'customTime'", TextView.class);
    // The ids for the customize row and its container differ only by the rl_ and ll_ prefix, so
    // mixing them up would bind the wrong view type and throw.
    target.llCustomize = Utils.findRequiredViewAsType(source, R.id.ll_customize, "field 'llCustomize'", LinearLayout.class);
    target.newModeLayout = Utils.findRequiredViewAsType(source, R.id.ll_newMode, "field 'newModeLayout'", LinearLayout.class);
    target.normalModeLayout = Utils.findRequiredViewAsType(source, R.id.rl_normalMode, "field 'normalModeLayout'", RelativeLayout.class);
    target.normalModeImage = Utils.findRequiredViewAsType(source, R.id.iv_normalMode, "field 'normalModeImage'", ImageView.class);
    target.precisionModeLayout = Utils.findRequiredViewAsType(source, R.id.rl_precisionMode, "field 'precisionModeLayout'", RelativeLayout.class);
    target.precisionModeImage = Utils.findRequiredViewAsType(source, R.id.iv_precisionMode, "field 'precisionModeImage'", ImageView.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpLoadFrequencyActivity target = this.target;
    // Throws on a repeat call, since the reference below is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The cleared fields match the ones assigned in the constructor one for one, so any field
    // added there must be cleared here too.
    target.backButton = null;
    target.standardModeLayout = null;
    target.standardModeImage = null;
    target.powerSavingModeLayout = null;
    target.powerSavingModeImage = null;
    target.trackingModeLayout = null;
    target.trackingModeImage = null;
    target.customizeLayout = null;
    target.customizeImage = null;
    target.customTime = null;
    target.llCustomize = null;
    target.newModeLayout = null;
    target.normalModeLayout = null;
    target.normalModeImage = null;
    target.precisionModeLayout = null;
    target.precisionModeImage = null;
    target.nickNameAndIsOnline = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
  }
}
