/*
 * Connects the activity's annotated view fields to the views in its layout, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view; the two-argument one
 * looks up each id in the given view and assigns it. It throws if a required view is missing or
 * has the wrong type. unbind may succeed only once, since it nulls every field and then refuses a
 * second call.
 */
package com.evsaza.provistacare.ui.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.MyTitleBar;

public class EditWearerProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private EditWearerProfileActivity target;

  @UiThread
  public EditWearerProfileActivity_ViewBinding(EditWearerProfileActivity target) {
    // The default source is the whole window, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditWearerProfileActivity_ViewBinding(EditWearerProfileActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the view is missing or of the wrong
    // type.
    target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.myTitleBar, "field 'myTitleBar'", MyTitleBar.class);
    target.genderListView = Utils.findRequiredViewAsType(source, R.id.expandableListView_gender, "field 'genderListView'", ExpandableListView.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.expandableListView_living, "field 'addressListView'", ExpandableListView.class);
    target.wearerName = Utils.findRequiredViewAsType(source, R.id.et_wearerName, "field 'wearerName'", EditText.class);
    target.wearerAge = Utils.findRequiredViewAsType(source, R.id.et_wearerAge, "field 'wearerAge'", EditText.class);
    target.wearerAddress = Utils.findRequiredViewAsType(source, R.id.et_wearerAddress, "field 'wearerAddress'", EditText.class);
    target.medicalHistory = Utils.findRequiredViewAsType(source, R.id.et_wearerMedicalHistory, "field 'medicalHistory'", EditText.class);
    target.commonlyUsedMedications = Utils.findRequiredViewAsType(source, R.id.et_wearerCommonlyUsedMedications, "field 'commonlyUsedMedications'", EditText.class);
    target.contraindication = Utils.findRequiredViewAsType(source, R.id.et_wearerContraindications, "field 'contraindication'", EditText.class);
    target.drugAllergy = Utils.findRequiredViewAsType(source, R.id.et_wearerDrugAllergy, "field 'drugAllergy'", EditText.class);
    target.foodAllergy = Utils.findRequiredViewAsType(source, R.id.et_wearerFoodAllergy, "field 'foodAllergy'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditWearerProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails the null check above.
    this.target = null;

    target.myTitleBar = null;
    target.genderListView = null;
    target.addressListView = null;
    target.wearerName = null;
    target.wearerAge = null;
    target.wearerAddress = null;
    target.medicalHistory = null;
    target.commonlyUsedMedications = null;
    target.contraindication = null;
    target.drugAllergy = null;
    target.foodAllergy = null;
    target.saveButton = null;
  }
}
