/*
 * Assigns the title bar and the two gender labels from the layout to the activity's fields,
 * throwing if any required id is missing or has the wrong type. unbind clears all three fields and
 * the stored activity.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class GenderActivity_ViewBinding implements Unbinder {
  private GenderActivity target;

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target) {
    // Searches from the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target, View source) {
    this.target = target;

    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.tv_male, "field 'male'", TextView.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.tv_female, "field 'female'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderActivity target = this.target;
    // Nulling target first makes a repeated unbind throw rather than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.male = null;
    target.female = null;
  }
}
