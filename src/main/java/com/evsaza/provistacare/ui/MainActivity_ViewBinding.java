/*
 * Butter Knife view binding for MainActivity. The constructor looks up the activity's six bound
 * views by ID under a root view and stores them in its fields, and unbind clears those fields
 * again. Each lookup is required and typed, so a missing ID or a view of another type makes
 * construction fail, with the quoted field name in the message.
 */
package com.evsaza.provistacare.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // When no root is given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.showFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_show, "field 'showFrameLayout'", FrameLayout.class);
    target.homeRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'homeRadioButton'", RadioButton.class);
    target.mapRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_map, "field 'mapRadioButton'", RadioButton.class);
    target.externalRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_external, "field 'externalRadioButton'", RadioButton.class);
    target.mineRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'mineRadioButton'", RadioButton.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'tabBar'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showFrameLayout = null;
    target.homeRadioButton = null;
    target.mapRadioButton = null;
    target.externalRadioButton = null;
    target.mineRadioButton = null;
    target.tabBar = null;
  }
}
