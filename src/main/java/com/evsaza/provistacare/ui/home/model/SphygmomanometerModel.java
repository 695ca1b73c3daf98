/*
 * Reuses BiolightSphygmomanometerModel unchanged, with no members of its own.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.external.model.BiolightSphygmomanometerModel;

public class SphygmomanometerModel extends BiolightSphygmomanometerModel {
}
