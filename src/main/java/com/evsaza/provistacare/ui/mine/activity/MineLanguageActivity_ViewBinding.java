/*
 * Connects MineLanguageActivity's bound fields to views found by id, and disconnects them again on
 * unbind.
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

public class MineLanguageActivity_ViewBinding implements Unbinder {
  private MineLanguageActivity target;

  @UiThread
  public MineLanguageActivity_ViewBinding(MineLanguageActivity target) {
    // Searches the activity window's decor view, so every id must exist in the layout the activity
    // has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineLanguageActivity_ViewBinding(MineLanguageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.sChinese = Utils.findRequiredViewAsType(source, R.id.tv_sChinese, "field 'sChinese'", TextView.class);
    target.tChinese = Utils.findRequiredViewAsType(source, R.id.tv_tChinese, "field 'tChinese'", TextView.class);
    target.english = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'english'", TextView.class);
    target.LeFrançais = Utils.findRequiredViewAsType(source, R.id.tv_LeFrançais, "field 'LeFrançais'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLanguageActivity target = this.target;
    // A second unbind is rejected. target is cleared first so any later call hits this check; then
    // every bound field is set to null so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.sChinese = null;
    target.tChinese = null;
    target.english = null;
    target.LeFrançais = null;
  }
}
