package com.evsaza.provistacare.ui.device.model;

/**
 * 语音菜单请求返回
 */
public class SetVoiceMenuModel extends SetDeviceSceneModeModel {
}
