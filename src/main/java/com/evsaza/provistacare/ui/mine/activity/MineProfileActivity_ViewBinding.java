/*
 * Wires the profile screen's title bar, head-image, nickname, gender and country views into the
 * matching fields of a MineProfileActivity, and later clears them. The constructor looks up each
 * view by id under one root view and assigns it straight into the target's fields. unbind then
 * sets every field back to null and forgets the target, so it may run only once per binding.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineProfileActivity_ViewBinding implements Unbinder {
  private MineProfileActivity target;

  @UiThread
  public MineProfileActivity_ViewBinding(MineProfileActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineProfileActivity_ViewBinding(MineProfileActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source and the view to have the given class. The
    // quoted field name only feeds the error message when that fails.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.changeHeadImage = Utils.findRequiredViewAsType(source, R.id.ll_changeHeadImage, "field 'changeHeadImage'", LinearLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.civ_headImage, "field 'headImage'", CircleImageView.class);
    target.nickNameLayout = Utils.findRequiredViewAsType(source, R.id.ll_nickName, "field 'nickNameLayout'", LinearLayout.class);
    target.chooseGender = Utils.findRequiredViewAsType(source, R.id.ll_chooseGender, "field 'chooseGender'", LinearLayout.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'gender'", TextView.class);
    target.chooseCountry = Utils.findRequiredViewAsType(source, R.id.ll_chooseCountry, "field 'chooseCountry'", LinearLayout.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.tv_countryName, "field 'countryName'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'nickName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.changeHeadImage = null;
    target.headImage = null;
    target.nickNameLayout = null;
    target.chooseGender = null;
    target.gender = null;
    target.chooseCountry = null;
    target.countryName = null;
    target.nickName = null;
  }
}
