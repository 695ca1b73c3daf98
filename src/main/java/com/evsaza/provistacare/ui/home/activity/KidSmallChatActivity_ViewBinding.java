/*
 * ButterKnife binding for KidSmallChatActivity. It looks up thirteen views by id under a root and
 * assigns them to the activity's fields: the back button, the group and personal layouts, nine
 * group image slots and one personal image. unbind nulls every one of them.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class KidSmallChatActivity_ViewBinding implements Unbinder {
  private KidSmallChatActivity target;

  @UiThread
  public KidSmallChatActivity_ViewBinding(KidSmallChatActivity target) {
    // The single-argument form binds against the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KidSmallChatActivity_ViewBinding(KidSmallChatActivity target, View source) {
    this.target = target;

    // Each lookup casts to the field's type, so a layout that swaps a RelativeLayout for another
    // view class fails here.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'groupLayout'", LinearLayout.class);
    target.personalLayout = Utils.findRequiredViewAsType(source, R.id.ll_personal, "field 'personalLayout'", LinearLayout.class);
    // The nine group image ids map one to one onto groupImage_1 to groupImage_9. Each is required,
    // so the layout must define all nine as ImageViews.
    target.groupImage_1 = Utils.findRequiredViewAsType(source, R.id.iv_group1, "field 'groupImage_1'", ImageView.class);
    target.groupImage_2 = Utils.findRequiredViewAsType(source, R.id.iv_group2, "field 'groupImage_2'", ImageView.class);
    target.groupImage_3 = Utils.findRequiredViewAsType(source, R.id.iv_group3, "field 'groupImage_3'", ImageView.class);
    target.groupImage_4 = Utils.findRequiredViewAsType(source, R.id.iv_group4, "field 'groupImage_4'", ImageView.class);
    target.groupImage_5 = Utils.findRequiredViewAsType(source, R.id.iv_group5, "field 'groupImage_5'", ImageView.class);
    target.groupImage_6 = Utils.findRequiredViewAsType(source, R.id.iv_group6, "field 'groupImage_6'", ImageView.class);
    target.groupImage_7 = Utils.findRequiredViewAsType(source, R.id.iv_group7, "field 'groupImage_7'", ImageView.class);
    target.groupImage_8 = Utils.findRequiredViewAsType(source, R.id.iv_group8, "field 'groupImage_8'", ImageView.class);
    target.groupImage_9 = Utils.findRequiredViewAsType(source, R.id.iv_group9, "field 'groupImage_9'", ImageView.class);
    target.personalImage = Utils.findRequiredViewAsType(source, R.id.iv_personalImage, "field 'personalImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidSmallChatActivity target = this.target;
    // unbind may run only once. A repeat call throws, because the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.groupLayout = null;
    target.personalLayout = null;
    // Every field the constructor set is cleared here, so no view stays reachable through these
    // references after unbind.
    target.groupImage_1 = null;
    target.groupImage_2 = null;
    target.groupImage_3 = null;
    target.groupImage_4 = null;
    target.groupImage_5 = null;
    target.groupImage_6 = null;
    target.groupImage_7 = null;
    target.groupImage_8 = null;
    target.groupImage_9 = null;
    target.personalImage = null;
  }
}
