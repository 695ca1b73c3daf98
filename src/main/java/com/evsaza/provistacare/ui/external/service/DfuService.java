/*
 * Runs the pill box firmware update through the base DFU service and changes only which activity a
 * tap on its notification opens.
 */
package com.evsaza.provistacare.ui.external.service;

import android.app.Activity;

import com.evsaza.provistacare.dfu.DfuBaseService;
import com.evsaza.provistacare.ui.external.activity.NotificationActivity;

/**
 * 药盒固件升级服务（PillBoxUpgradeActivity 启动）。升级通知点开时由 NotificationActivity 重建 药盒更多 -> 升级 页面。
 */
public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
