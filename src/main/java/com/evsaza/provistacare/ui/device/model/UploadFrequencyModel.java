package com.evsaza.provistacare.ui.device.model;

/**
 * 上传频率返回
 */
public class UploadFrequencyModel extends SetDeviceSceneModeModel {
}
