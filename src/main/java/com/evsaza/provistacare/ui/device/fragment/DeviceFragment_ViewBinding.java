/*
 * Connects the device settings fragment's fields to the views in its layout, and later releases
 * them. The constructor looks up every required view by id in the source view, casts it to the
 * declared type and assigns it to the fragment field. unbind sets every one of those fields back
 * to null. It can be called only once per binding.
 */
package com.evsaza.provistacare.ui.device.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  /**
   * Utils.findRequiredViewAsType throws if the id is missing from source or the view has a
   * different type, so the layout must contain every id below. The quoted field name is used only
   * in that error message.
   */
  @UiThread
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    target.chooseDevice = Utils.findRequiredViewAsType(source, R.id.ll_chooseDevice, "field 'chooseDevice'", LinearLayout.class);
    target.contacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'contacts'", LinearLayout.class);
    target.calendar = Utils.findRequiredViewAsType(source, R.id.ll_calendar, "field 'calendar'", LinearLayout.class);
    target.classMode = Utils.findRequiredViewAsType(source, R.id.ll_classMode, "field 'classMode'", LinearLayout.class);
    target.timerSwitch = Utils.findRequiredViewAsType(source, R.id.ll_timerSwitch, "field 'timerSwitch'", LinearLayout.class);
    // The field and id names differ here: alarmReminder is bound to ll_clock, so renaming either
    // one means updating this line.
    target.alarmReminder = Utils.findRequiredViewAsType(source, R.id.ll_clock, "field 'alarmReminder'", LinearLayout.class);
    // ll24HourLayout is bound to ll_24hour, the row that holds the iv_24timeSwitch toggle bound at
    // the end.
    target.ll24HourLayout = Utils.findRequiredViewAsType(source, R.id.ll_24hour, "field 'll24HourLayout'", LinearLayout.class);
    target.reward = Utils.findRequiredViewAsType(source, R.id.ll_reward, "field 'reward'", LinearLayout.class);
    target.fireSwitch = Utils.findRequiredViewAsType(source, R.id.iv_fireSwitch, "field 'fireSwitch'", ImageView.class);
    target.callSwitch = Utils.findRequiredViewAsType(source, R.id.iv_callSwitch, "field 'callSwitch'", ImageView.class);
    target.uploadFrequency = Utils.findRequiredViewAsType(source, R.id.ll_uploadFrequency, "field 'uploadFrequency'", LinearLayout.class);
    target.scene = Utils.findRequiredViewAsType(source, R.id.ll_scene, "field 'scene'", LinearLayout.class);
    target.deviceLanguage = Utils.findRequiredViewAsType(source, R.id.ll_deviceLanguage, "field 'deviceLanguage'", LinearLayout.class);
    target.wifi = Utils.findRequiredViewAsType(source, R.id.ll_wifi, "field 'wifi'", LinearLayout.class);
    target.wifiDataTransmission = Utils.findRequiredViewAsType(source, R.id.ll_wifiDataTransmission, "field 'wifiDataTransmission'", LinearLayout.class);
    target.sosAlarmTone = Utils.findRequiredViewAsType(source, R.id.ll_sosAlarmTone, "field 'sosAlarmTone'", LinearLayout.class);
    target.fallDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_fallDetectionSensitivity, "field 'fallDetectionSensitivity'", LinearLayout.class);
    target.sosSwitch = Utils.findRequiredViewAsType(source, R.id.iv_sosSwitch, "field 'sosSwitch'", ImageView.class);
    target.simUsage = Utils.findRequiredViewAsType(source, R.id.ll_simUsage, "field 'simUsage'", LinearLayout.class);
    target.voiceSwitch = Utils.findRequiredViewAsType(source, R.id.iv_voiceSwitch, "field 'voiceSwitch'", ImageView.class);
    target.audioMonitor = Utils.findRequiredViewAsType(source, R.id.ll_audioMonitor, "field 'audioMonitor'", LinearLayout.class);
    target.shutdownRestart = Utils.findRequiredViewAsType(source, R.id.ll_shutdownRestart, "field 'shutdownRestart'", LinearLayout.class);
    target.reset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'reset'", LinearLayout.class);
    target.aboutWearer = Utils.findRequiredViewAsType(source, R.id.ll_aboutWearer, "field 'aboutWearer'", LinearLayout.class);
    target.aboutDevice = Utils.findRequiredViewAsType(source, R.id.ll_aboutDevice, "field 'aboutDevice'", LinearLayout.class);
    target.hardwareUpdate = Utils.findRequiredViewAsType(source, R.id.ll_hardwareUpdate, "field 'hardwareUpdate'", LinearLayout.class);
    // headView, nickNameAndIsOnline, putDownAndUp and windowLayout are a RelativeLayout, TextView,
    // ImageView and ScrollView. Changing a view's class in the layout requires changing the class
    // argument to match.
    target.headView = Utils.findRequiredViewAsType(source, R.id.rl_headView, "field 'headView'", RelativeLayout.class);
    target.nickNameAndIsOnline = Utils.findRequiredViewAsType(source, R.id.tv_nickNameAndIsOnline, "field 'nickNameAndIsOnline'", TextView.class);
    target.putDownAndUp = Utils.findRequiredViewAsType(source, R.id.iv_putDownAndUp, "field 'putDownAndUp'", ImageView.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.sv_windowLayout, "field 'windowLayout'", ScrollView.class);
    target.iv24timeSwitch = Utils.findRequiredViewAsType(source, R.id.iv_24timeSwitch, "field 'iv24timeSwitch'", ImageView.class);
  }

  /**
   * Clearing the fields lets the fragment drop its views after they are destroyed. Any code that
   * runs later must not use these fields, because they are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the fragment's fields so that any later call fails at the check
    // above.
    this.target = null;

    target.chooseDevice = null;
    target.contacts = null;
    target.calendar = null;
    target.classMode = null;
    target.timerSwitch = null;
    target.alarmReminder = null;
    target.ll24HourLayout = null;
    target.reward = null;
    target.fireSwitch = null;
    target.callSwitch = null;
    target.uploadFrequency = null;
    target.scene = null;
    target.deviceLanguage = null;
    target.wifi = null;
    target.wifiDataTransmission = null;
    target.sosAlarmTone = null;
    target.fallDetectionSensitivity = null;
    target.sosSwitch = null;
    target.simUsage = null;
    target.voiceSwitch = null;
    target.audioMonitor = null;
    target.shutdownRestart = null;
    target.reset = null;
    target.aboutWearer = null;
    target.aboutDevice = null;
    target.hardwareUpdate = null;
    target.headView = null;
    target.nickNameAndIsOnline = null;
    target.putDownAndUp = null;
    target.windowLayout = null;
    target.iv24timeSwitch = null;
  }
}
