package com.evsaza.provistacare.receiver;

/**
 * EventBus event posted by MyReceiver for a push that counts as an unread message of the device.
 */
public class JPushUnReadMessageDataEvent {
    private String deviceId;
    private int type;

    public JPushUnReadMessageDataEvent(String deviceId, int type) {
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
