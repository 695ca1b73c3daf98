package com.evsaza.provistacare.ui.external.model;

/**
 * Has no fields or methods, so an instance carries no data.
 */
public class OmronSphygmomanometerModel {

}
