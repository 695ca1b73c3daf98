package com.evsaza.provistacare.ui.device.model;

/**
 * 设置课堂模式返回
 */
public class SetClassModeModel extends SetDeviceSceneModeModel {
}
