/*
 * Butter Knife binding for SmallChatActivity. The constructor looks up eight required views by id
 * and stores each in the matching activity field. `unbind` clears those fields again and can be
 * called only once per binding.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.AudioRecorderButton;

public class SmallChatActivity_ViewBinding implements Unbinder {
  private SmallChatActivity target;

  @UiThread
  public SmallChatActivity_ViewBinding(SmallChatActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallChatActivity_ViewBinding(SmallChatActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails at once if the id is absent or the view has another class.
    // The quoted field name appears in that error.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.mAudioRecorderButton = Utils.findRequiredViewAsType(source, R.id.id_recorder_button, "field 'mAudioRecorderButton'", AudioRecorderButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallChatActivity target = this.target;
    // A second `unbind` throws, because `target` was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call hits the check
    // above.
    this.target = null;

    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.recyclerView = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
    target.mAudioRecorderButton = null;
  }
}
