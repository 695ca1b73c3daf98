package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

/** 保存或删除药仓提醒的返回（11 = 成功） */
public class SetMedicalKitAlarmModel extends SetGenderModel {
}
