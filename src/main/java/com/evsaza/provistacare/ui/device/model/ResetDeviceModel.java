package com.evsaza.provistacare.ui.device.model;

/**
 * 重置设备返回
 */
public class ResetDeviceModel extends SetDeviceSceneModeModel {
}
