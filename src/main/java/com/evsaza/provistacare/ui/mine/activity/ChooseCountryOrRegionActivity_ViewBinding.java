/*
 * Offers two entry points: one rooted at the activity's window and one at any given view. Each of
 * the six lookups must succeed for construction to finish.
 */
package com.evsaza.provistacare.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.customview.WaveSideBar;

/**
 * Binds ChooseCountryOrRegionActivity's views from its layout into its fields; unbind clears them again.
 */
public class ChooseCountryOrRegionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to refuse a second call.
   */
  private ChooseCountryOrRegionActivity target;

  @UiThread
  public ChooseCountryOrRegionActivity_ViewBinding(ChooseCountryOrRegionActivity target) {
    // The decor view root means the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCountryOrRegionActivity_ViewBinding(ChooseCountryOrRegionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view isn't the stated
    // class, and the quoted label names the field in the message.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.dialogText = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'dialogText'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sb_sidebar, "field 'sideBar'", WaveSideBar.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.ll_titleLayout, "field 'titleLayout'", LinearLayout.class);
    target.titleLayoutCatalog = Utils.findRequiredViewAsType(source, R.id.tv_titleLayoutCatalog, "field 'titleLayoutCatalog'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_areaList, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCountryOrRegionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the list, side bar and other
    // views.
    target.myTitleBar = null;
    target.dialogText = null;
    target.sideBar = null;
    target.titleLayout = null;
    target.titleLayoutCatalog = null;
    target.mRecyclerView = null;
  }
}
