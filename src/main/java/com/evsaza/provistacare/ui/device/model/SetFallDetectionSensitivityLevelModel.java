package com.evsaza.provistacare.ui.device.model;

/**
 * 设置跌倒检测灵敏度等级返回
 */
public class SetFallDetectionSensitivityLevelModel extends SetDeviceSceneModeModel {
}
