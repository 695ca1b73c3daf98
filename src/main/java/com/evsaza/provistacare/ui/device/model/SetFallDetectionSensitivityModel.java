package com.evsaza.provistacare.ui.device.model;

/**
 * 设置跌倒检测返回
 */
public class SetFallDetectionSensitivityModel extends SetDeviceSceneModeModel {
}
