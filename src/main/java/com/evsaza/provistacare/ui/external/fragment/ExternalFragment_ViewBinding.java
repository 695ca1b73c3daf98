/*
 * Looks up eight views by resource id inside a root view and assigns them to non-private fields of
 * an ExternalFragment, then sets those same fields back to null on unbind. The constructor is
 * meant for the UI thread once the fragment's layout exists, since each lookup searches the given
 * source view. unbind works once; a second call throws.
 */
package com.evsaza.provistacare.ui.external.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class ExternalFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, so null here marks the binding as already
   * released.
   */
  private ExternalFragment target;

  @UiThread
  public ExternalFragment_ViewBinding(ExternalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout lacking any of these ids fails at binding time.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'groupName'", TextView.class);
    target.addGroup = Utils.findRequiredViewAsType(source, R.id.rl_addGroup, "field 'addGroup'", RelativeLayout.class);
    target.addDeviceButton = Utils.findRequiredViewAsType(source, R.id.btn_addDevice, "field 'addDeviceButton'", Button.class);
    target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'deviceRecyclerView'", RecyclerView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseGroup = Utils.findRequiredViewAsType(source, R.id.ll_chooseGroup, "field 'chooseGroup'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.rl_windowLayout, "field 'windowLayout'", RelativeLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeat call trips the check above; nulling the fields drops
    // the fragment's references to the views.
    this.target = null;

    target.groupName = null;
    target.addGroup = null;
    target.addDeviceButton = null;
    target.deviceRecyclerView = null;
    target.putDownAndUp = null;
    target.chooseGroup = null;
    target.windowLayout = null;
    target.headView = null;
  }
}
