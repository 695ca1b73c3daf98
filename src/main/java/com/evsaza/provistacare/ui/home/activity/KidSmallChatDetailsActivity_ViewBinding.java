/*
 * Assigns the five view fields of KidSmallChatDetailsActivity by resource id and sets them back to
 * null on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches a given root.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.AudioRecorderButton;

public class KidSmallChatDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private KidSmallChatDetailsActivity target;

  @UiThread
  public KidSmallChatDetailsActivity_ViewBinding(KidSmallChatDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KidSmallChatDetailsActivity_ViewBinding(KidSmallChatDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the quoted field if the id is missing or the view
    // has another type.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'camera'", TextView.class);
    target.mAudioRecorderButton = Utils.findRequiredViewAsType(source, R.id.id_recorder_button, "field 'mAudioRecorderButton'", AudioRecorderButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidSmallChatDetailsActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.title = null;
    target.recyclerView = null;
    target.camera = null;
    target.mAudioRecorderButton = null;
  }
}
