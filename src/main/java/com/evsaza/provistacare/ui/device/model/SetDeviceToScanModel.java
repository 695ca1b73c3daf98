package com.evsaza.provistacare.ui.device.model;

/**
 * 设置设备扫描返回
 */
public class SetDeviceToScanModel extends SendHeartRateModel {
}
