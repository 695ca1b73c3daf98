/*
 * Adds no fields to SetDeviceSceneModeModel; it exists only as its own response type.
 */
package com.evsaza.provistacare.ui.device.model;

public class SetRewardNameModel extends SetDeviceSceneModeModel {
}
