package com.evsaza.provistacare.ui.device.model;

/**
 * 设置自动接听返回
 */
public class SetAutoListenModel extends SetDeviceSceneModeModel {

}
