package com.evsaza.provistacare.ui.device.model;

/**
 * 设置语音监听请求返回
 */
public class SetAudioMonitorModel extends SetDeviceSceneModeModel {
}
