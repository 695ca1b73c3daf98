/*
 * Adds no fields to SetGenderModel; it exists only as its own response type.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class SendHeartRateModel extends SetGenderModel {
}
