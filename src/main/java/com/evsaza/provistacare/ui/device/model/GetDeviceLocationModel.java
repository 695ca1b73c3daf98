/*
 * Inherits every field of WiFiDetailModel and declares none of its own.
 */
package com.evsaza.provistacare.ui.device.model;

public class GetDeviceLocationModel extends WiFiDetailModel {
}
