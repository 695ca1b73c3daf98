package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

/**
 * 是否开启报警返回
 */
public class IsOpenAlarmModel extends SetGenderModel {
}
