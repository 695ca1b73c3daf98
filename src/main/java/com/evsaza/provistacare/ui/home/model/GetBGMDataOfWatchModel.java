/*
 * Reuses GetBiolandBGMDataModel unchanged and declares no members.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.external.model.GetBiolandBGMDataModel;

public class GetBGMDataOfWatchModel extends GetBiolandBGMDataModel {
}
