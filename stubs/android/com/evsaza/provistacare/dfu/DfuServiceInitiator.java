// Stand-in for Nordic's DFU library, which the app names under its own dfu package: the library is served only on
// AndroidX, whose classes clash with the support library here; a compact Secure DFU client with the members the app calls.
package com.evsaza.provistacare.dfu;

import android.content.Context;
import android.content.Intent;

/**
 * 启动一次固件升级：设备地址、升级包（Nordic DFU 的 zip：manifest.json、初始化包 .dat、固件 .bin）和选项，
 * 交给 DfuBaseService 的子类执行。
 */
public class DfuServiceInitiator {
    private final String deviceAddress;
    private String deviceName, filePath;
    private boolean packetsReceiptNotificationsEnabled;
    private int numberOfPackets = 12;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        this.deviceName = name;
        return this;
    }

    /** 这里只有 Secure DFU：不建立也不解除配对，所以不用保留绑定 */
    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        return this;
    }

    /** 只对旧式（Legacy）DFU 有意义，这里不用 */
    public DfuServiceInitiator setForceDfu(boolean force) {
        return this;
    }

    public DfuServiceInitiator setPacketsReceiptNotificationsEnabled(boolean enabled) {
        this.packetsReceiptNotificationsEnabled = enabled;
        return this;
    }

    public DfuServiceInitiator setPacketsReceiptNotificationsValue(int number) {
        this.numberOfPackets = number;
        return this;
    }

    /** 无按键进入 bootloader 由 MedicalKitBLEService 在升级前完成（pillBox_DFU），这里连接的已是 bootloader */
    public DfuServiceInitiator setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(boolean enable) {
        return this;
    }

    public DfuServiceInitiator setZip(String path) {
        this.filePath = path;
        return this;
    }

    public void start(Context context, Class<? extends DfuBaseService> service) {
        Intent intent = new Intent(context, service)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, deviceAddress)
                .putExtra(DfuBaseService.EXTRA_DEVICE_NAME, deviceName)
                .putExtra(DfuBaseService.EXTRA_FILE_PATH, filePath)
                .putExtra(DfuBaseService.EXTRA_PACKET_NOTIFICATIONS, packetsReceiptNotificationsEnabled ? numberOfPackets : 0);
        context.startService(intent);
    }
}
