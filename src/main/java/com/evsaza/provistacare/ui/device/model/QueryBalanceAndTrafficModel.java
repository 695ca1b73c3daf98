package com.evsaza.provistacare.ui.device.model;

/**
 * 查询余额和流量返回
 */
public class QueryBalanceAndTrafficModel extends SetDeviceSceneModeModel {
}
