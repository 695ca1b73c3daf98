package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

/**
 * 发送位置查询返回
 */
public class SendLocationQueryModel extends SetGenderModel {

}
