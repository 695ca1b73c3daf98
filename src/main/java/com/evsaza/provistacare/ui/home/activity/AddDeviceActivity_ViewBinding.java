/*
 * Connects the views that AddDeviceActivity declares with @BindView. The constructor looks up each
 * id in the source view and assigns the result to the matching field, and unbind clears them
 * again. findRequiredViewAsType throws if an id is missing or the view has the wrong type, and its
 * message names the field.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target, View source) {
    // The target is kept so that unbind can later reach the same activity.
    this.target = target;

    // The quoted field names only feed the error message; the id and the class decide the lookup.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.genderListView = Utils.findRequiredViewAsType(source, R.id.expandableListView_gender, "field 'genderListView'", ExpandableListView.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.expandableListView_living, "field 'addressListView'", ExpandableListView.class);
    target.QRCodeScan = Utils.findRequiredViewAsType(source, R.id.rl_QRCodeScan, "field 'QRCodeScan'", RelativeLayout.class);
    target.IMEICode = Utils.findRequiredViewAsType(source, R.id.et_IMEICode, "field 'IMEICode'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'name'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveButton'", Button.class);
    target.profile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'profile'", LinearLayout.class);
    target.wearerName = Utils.findRequiredViewAsType(source, R.id.et_wearerName, "field 'wearerName'", EditText.class);
    target.wearerAge = Utils.findRequiredViewAsType(source, R.id.et_wearerAge, "field 'wearerAge'", EditText.class);
    target.wearerAddress = Utils.findRequiredViewAsType(source, R.id.et_wearerAddress, "field 'wearerAddress'", EditText.class);
    target.wearerMedicalHistory = Utils.findRequiredViewAsType(source, R.id.et_wearerMedicalHistory, "field 'wearerMedicalHistory'", EditText.class);
    target.wearerCommonlyUsedMedications = Utils.findRequiredViewAsType(source, R.id.et_wearerCommonlyUsedMedications, "field 'wearerCommonlyUsedMedications'", EditText.class);
    target.wearerContraindications = Utils.findRequiredViewAsType(source, R.id.et_wearerContraindications, "field 'wearerContraindications'", EditText.class);
    target.wearerDrugAllergy = Utils.findRequiredViewAsType(source, R.id.et_wearerDrugAllergy, "field 'wearerDrugAllergy'", EditText.class);
    target.wearerFoodAllergy = Utils.findRequiredViewAsType(source, R.id.et_wearerFoodAllergy, "field 'wearerFoodAllergy'", EditText.class);
  }

  /**
   * Nulls every bound field so the activity no longer holds its views. The target is cleared
   * first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitleBar = null;
    target.genderListView = null;
    target.addressListView = null;
    target.QRCodeScan = null;
    target.IMEICode = null;
    target.name = null;
    target.saveButton = null;
    target.profile = null;
    target.wearerName = null;
    target.wearerAge = null;
    target.wearerAddress = null;
    target.wearerMedicalHistory = null;
    target.wearerCommonlyUsedMedications = null;
    target.wearerContraindications = null;
    target.wearerDrugAllergy = null;
    target.wearerFoodAllergy = null;
  }
}
