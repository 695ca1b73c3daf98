package com.evsaza.provistacare.ui.device.model;

/**
 * 设置wifi密码返回
 */
public class SetWiFiPasswordModel extends SendHeartRateModel {
}
