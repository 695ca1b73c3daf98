package com.evsaza.provistacare.receiver;

/**
 * EventBus event posted by MyReceiver for a push of the given type about a device.
 */
public class JPushDataEvent {
    private String deviceId;
    private int type;

    public JPushDataEvent(String deviceId, int type) {
        this.deviceId = deviceId;
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getType() {
        return type;
    }
}
