package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

/**
 * 设置设备密码返回
 */
public class SetDevicePasswordModel extends SetGenderModel {
}
