package com.evsaza.provistacare.ui.device.model;

/**
 * 设置SOS声音返回
 */
public class SetSOSVoiceModel extends SetDeviceSceneModeModel {
}
