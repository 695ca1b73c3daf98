package com.evsaza.provistacare.ui.device.model;

/**
 * 设置SOS短信返回
 */
public class SetSOSMessageModel extends SetDeviceSceneModeModel {
}
