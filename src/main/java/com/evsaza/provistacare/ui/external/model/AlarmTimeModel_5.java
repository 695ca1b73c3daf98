/*
 * Holds three strings, a serial number, an alarm time and a pills value, with plain getters and
 * setters and no checks, so any value, null included, is stored and returned as given.
 */
package com.evsaza.provistacare.ui.external.model;

public class AlarmTimeModel_5 {
    private String serialNumber;
    private String alarmTime;
    private String pills;

    public AlarmTimeModel_5(String serialNumber, String alarmTime, String pills) {
        this.serialNumber = serialNumber;
        this.alarmTime = alarmTime;
        this.pills = pills;
    }

    /**
     * Leaves serialNumber and alarmTime null until their setters are called.
     */
    public AlarmTimeModel_5(String pills) {
        this.pills = pills;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getPills() {
        return pills;
    }

    public void setPills(String pills) {
        this.pills = pills;
    }
}
