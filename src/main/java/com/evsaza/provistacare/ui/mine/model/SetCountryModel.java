package com.evsaza.provistacare.ui.mine.model;

/**
 * ChooseCountryOrRegionActivity uses it as the response type when setting a country and reads only
 * the code.
 */
public class SetCountryModel extends SetGenderModel {
}
