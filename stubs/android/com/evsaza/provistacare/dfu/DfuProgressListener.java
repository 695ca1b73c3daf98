// Stand-in for Nordic's DFU library, which the app names under its own dfu package: the library is served only on
// AndroidX, whose classes clash with the support library here; a compact Secure DFU client with the members the app calls.
package com.evsaza.provistacare.dfu;

/**
 * 升级进度与结果的回调（由 DfuServiceListenerHelper 注册，在主线程调用）。deviceAddress 为正在升级的设备地址。
 */
public interface DfuProgressListener {
    void onDeviceConnecting(String deviceAddress);

    void onDfuProcessStarting(String deviceAddress);

    void onEnablingDfuMode(String deviceAddress);

    /** percent 0..100；speed、avgSpeed 为 B/ms；Secure DFU 只有一个部分（currentPart 1，partsTotal 1） */
    void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

    void onFirmwareValidating(String deviceAddress);

    void onDeviceDisconnecting(String deviceAddress);

    void onDfuCompleted(String deviceAddress);

    void onDfuAborted(String deviceAddress);

    /** error 为 DfuBaseService.ERROR_*，errorType 为 DfuBaseService.ERROR_TYPE_* */
    void onError(String deviceAddress, int error, int errorType, String message);
}
