package com.evsaza.provistacare.ui.device.model;

/**
 * 设置设备防火墙返回
 */
public class SetDeviceFireWallModel extends SetDeviceSceneModeModel {
}
