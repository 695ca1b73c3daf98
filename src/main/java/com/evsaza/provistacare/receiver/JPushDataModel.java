/*
 * Mutable bean for the two push extra fields; unlike the event classes it has setters and an
 * implicit no-argument constructor.
 */
package com.evsaza.provistacare.receiver;

/**
 * 推送附加字段 cn.jpush.android.EXTRA：{"type":502,"deviceId":"..."}
 */
public class JPushDataModel {
    private int type;
    private String deviceId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
