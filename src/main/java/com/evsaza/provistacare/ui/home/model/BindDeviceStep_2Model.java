/*
 * Adds nothing to SetGenderModel; its members are exactly the ones it inherits.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class BindDeviceStep_2Model extends SetGenderModel {
}
