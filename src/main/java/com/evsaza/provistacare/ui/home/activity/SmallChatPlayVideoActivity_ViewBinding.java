/*
 * Butter Knife binding that gives SmallChatPlayVideoActivity its video player view from the layout
 * and removes it again on `unbind`.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SmallChatPlayVideoActivity_ViewBinding implements Unbinder {
  private SmallChatPlayVideoActivity target;

  @UiThread
  public SmallChatPlayVideoActivity_ViewBinding(SmallChatPlayVideoActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallChatPlayVideoActivity_ViewBinding(SmallChatPlayVideoActivity target, View source) {
    this.target = target;

    // Throws if `detail_player` is missing or is not a StandardGSYVideoPlayer.
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallChatPlayVideoActivity target = this.target;
    // Guards against a second `unbind` after the target was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPlayer = null;
  }
}
