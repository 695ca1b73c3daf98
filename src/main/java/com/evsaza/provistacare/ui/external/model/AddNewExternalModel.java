/*
 * Adds nothing to SetGenderModel; only its inherited members, such as getCode, apply.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class AddNewExternalModel extends SetGenderModel {
}
