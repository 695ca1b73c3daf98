/*
 * Same fields as GeoFenceModel, with no members of its own.
 */
package com.evsaza.provistacare.ui.home.model;

public class GeoFence4GModel extends GeoFenceModel {
}
