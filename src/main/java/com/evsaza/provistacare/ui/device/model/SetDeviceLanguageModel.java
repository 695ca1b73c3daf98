package com.evsaza.provistacare.ui.device.model;

/**
 * 设置设备语言返回
 */
public class SetDeviceLanguageModel extends SetDeviceSceneModeModel {
}
