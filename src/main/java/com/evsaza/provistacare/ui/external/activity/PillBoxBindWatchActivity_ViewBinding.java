/*
 * Finds the three views the activity's @BindView fields name, by resource id under a root view,
 * stores them in those package-visible fields, and clears them again on unbind. It holds the
 * activity between the two steps.
 */
package com.evsaza.provistacare.ui.external.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class PillBoxBindWatchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private PillBoxBindWatchActivity target;

  @UiThread
  public PillBoxBindWatchActivity_ViewBinding(PillBoxBindWatchActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PillBoxBindWatchActivity_ViewBinding(PillBoxBindWatchActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.rlBackLayout = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBackLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sf_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PillBoxBindWatchActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBackLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
