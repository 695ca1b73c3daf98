/*
 * Same fields as TravelOfMonthModel, with nothing new declared.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.device.model.TravelOfMonthModel;

public class GetTracksOfMonthModel extends TravelOfMonthModel {
}
