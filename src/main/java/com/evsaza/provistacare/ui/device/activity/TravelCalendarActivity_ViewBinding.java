/*
 * Attaches the views of a travel calendar screen, among them a calendar widget and a list, to
 * fields of the activity, and detaches them again. The single-argument constructor searches the
 * activity's window decor view, while the two-argument one does the lookups against any given
 * root. unbind reverses each assignment and forgets the activity, and it guards against being
 * called twice.
 */
package com.evsaza.provistacare.ui.device.activity;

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

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.evsaza.provistacare.R;

public class TravelCalendarActivity_ViewBinding implements Unbinder {
  private TravelCalendarActivity target;

  @UiThread
  public TravelCalendarActivity_ViewBinding(TravelCalendarActivity target) {
    // The decor view spans the full window, so views anywhere in the activity's layout, such as
    // the header and the calendar, are found from this one root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TravelCalendarActivity_ViewBinding(TravelCalendarActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'backButton'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    // The calendar widget comes from the Material Calendar View library, and the id must point at
    // that exact class or the type check throws.
    target.materialCalendarView = Utils.findRequiredViewAsType(source, R.id.mcv_calendarView, "field 'materialCalendarView'", MaterialCalendarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addTravel = Utils.findRequiredViewAsType(source, R.id.rl_addTravel, "field 'addTravel'", RelativeLayout.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.ll_windowLayout, "field 'windowLayout'", LinearLayout.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.syncGoogle = Utils.findRequiredViewAsType(source, R.id.tv_syncGoogle, "field 'syncGoogle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes the guard above trip on a repeat call.
    this.target = null;

    // The cleared fields match the assigned ones one for one, so a field added to the constructor
    // must also be nulled here.
    target.backButton = null;
    target.nickNameAndIsOnline = null;
    target.materialCalendarView = null;
    target.recyclerView = null;
    target.addTravel = null;
    target.putDownAndUp = null;
    target.chooseDevice = null;
    target.windowLayout = null;
    target.headView = null;
    target.syncGoogle = null;
  }
}
