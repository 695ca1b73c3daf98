/*
 * Connects the upgrade screen's six view fields to the matching views of the inflated layout by
 * id. Each required lookup throws when its view is missing or of the wrong type. unbind clears
 * those fields and the stored target so the views are no longer reachable through it.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;
import com.evsaza.provistacare.customview.donutProgress.DonutProgress;
import com.wang.avi.AVLoadingIndicatorView;

public class PillBoxUpgradeActivity_ViewBinding implements Unbinder {
  private PillBoxUpgradeActivity target;

  @UiThread
  public PillBoxUpgradeActivity_ViewBinding(PillBoxUpgradeActivity target) {
    // Uses the window's decor view as the root, so all six ids are searched in the activity's full
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PillBoxUpgradeActivity_ViewBinding(PillBoxUpgradeActivity target, View source) {
    this.target = target;

    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.dp_donutProgress, "field 'donutProgress'", DonutProgress.class);
    target.btnUpgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'btnUpgrade'", Button.class);
    target.avLoading = Utils.findRequiredViewAsType(source, R.id.av_loading, "field 'avLoading'", AVLoadingIndicatorView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvVersionTips = Utils.findRequiredViewAsType(source, R.id.tv_versionTips, "field 'tvVersionTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PillBoxUpgradeActivity target = this.target;
    // A second unbind call throws, since the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.donutProgress = null;
    target.btnUpgrade = null;
    target.avLoading = null;
    target.tvProgress = null;
    target.tvVersionTips = null;
  }
}
