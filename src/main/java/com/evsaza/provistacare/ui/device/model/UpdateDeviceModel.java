package com.evsaza.provistacare.ui.device.model;

/**
 * 更新设备返回
 */
public class UpdateDeviceModel extends SetDeviceSceneModeModel {
}
