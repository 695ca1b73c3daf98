package com.evsaza.provistacare.ui.device.model;

/**
 * 重启或关机请求返回
 */
public class RestartOrShutDownModel extends SetDeviceSceneModeModel {
}
