/*
 * Binds the class-schedule screen of a ClassModeActivity to its layout views and releases them,
 * following the same ButterKnife Unbinder pattern as the audio monitor binding. Construction
 * resolves fourteen views by id, among them the shared header controls and the morning and
 * afternoon start and end time labels. unbind() nulls the same fourteen fields and works only
 * once.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class ClassModeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind(), which marks the binding as already cleared.
   */
  private ClassModeActivity target;

  @UiThread
  public ClassModeActivity_ViewBinding(ClassModeActivity target) {
    // Searches the whole window from the decor view, so setContentView must run before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassModeActivity_ViewBinding(ClassModeActivity target, View source) {
    this.target = target;

    // The first six lookups use the same ids and field names as the audio monitor screen, so both
    // layouts must contain those ids.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.switchImage = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'switchImage'", ImageView.class);
    // Four separate TextViews hold the two time ranges, morning start and end and afternoon start
    // and end, each looked up by its own id.
    target.morningStart = Utils.findRequiredViewAsType(source, R.id.tv_mStart, "field 'morningStart'", TextView.class);
    target.morningEnd = Utils.findRequiredViewAsType(source, R.id.tv_mEnd, "field 'morningEnd'", TextView.class);
    target.afternoonStart = Utils.findRequiredViewAsType(source, R.id.tv_aStart, "field 'afternoonStart'", TextView.class);
    target.afternoonEnd = Utils.findRequiredViewAsType(source, R.id.tv_aEnd, "field 'afternoonEnd'", TextView.class);
    target.repeatLayout = Utils.findRequiredViewAsType(source, R.id.ll_repeatLayout, "field 'repeatLayout'", LinearLayout.class);
    target.saveLayout = Utils.findRequiredViewAsType(source, R.id.rl_save, "field 'saveLayout'", RelativeLayout.class);
    // A missing id or a view of another class makes any of these lookups throw
    // IllegalStateException, leaving the activity partly bound.
    target.workDay = Utils.findRequiredViewAsType(source, R.id.tv_workDay, "field 'workDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassModeActivity target = this.target;
    // target is cleared on the next line before the fields are reset, so a second call stops here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the activity holds no view references
    // after unbinding.
    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
    target.switchImage = null;
    target.morningStart = null;
    target.morningEnd = null;
    target.afternoonStart = null;
    target.afternoonEnd = null;
    target.repeatLayout = null;
    target.saveLayout = null;
    target.workDay = null;
  }
}
