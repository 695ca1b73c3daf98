/*
 * Bundles what a caller hands to a Bluetooth service in one mutable object. Five constructors each
 * fill a different subset of fields: device, payload, adapter and account details; device,
 * adapter, OTA string and payload; raw upgrade bytes; payload alone; or an unbind flag. Fields a
 * constructor does not touch stay null, or false for unBind, so whoever reads the event must know
 * which form it was built with. Every field also has a getter and setter.
 */
package com.evsaza.provistacare.receiver;

import android.bluetooth.BluetoothAdapter;

public class CallServiceEvent {
    private String macAddress;
    private String datas;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * False unless the boolean constructor or setUnBind sets it.
     */
    private boolean unBind;
    private String token;
    private String userId;
    private String medicalName;
    /**
     * Kept as the array passed in, with no copy, so getUpgradeData returns that same array and a
     * change made through either reference is seen by both.
     */
    private byte[] upgradeData;
    private String OTA;





    /**
     * Leaves unBind, upgradeData and OTA unset.
     */
    public CallServiceEvent(String macAddress,String datas,BluetoothAdapter bluetoothAdapter,String token, String userId,String medicalName){
        this.macAddress=macAddress;
        this.datas=datas;
        this.bluetoothAdapter=bluetoothAdapter;
        this.token=token;
        this.userId = userId;
        this.medicalName = medicalName;
    }

    /**
     * Here datas is the last String argument, while in the six-argument constructor it is the
     * second. Token, userId, medicalName, upgradeData and unBind stay unset.
     */
    public CallServiceEvent(String macAddress,BluetoothAdapter bluetoothAdapter ,String OTA,String datas){
        this.macAddress=macAddress;
        this.bluetoothAdapter=bluetoothAdapter;
        this.OTA=OTA;
        this.datas=datas;
    }

    public CallServiceEvent(byte[] upgradeData) {
        this.upgradeData = upgradeData;
    }

    /**
     * Single-String form: only datas is filled, and everything else keeps its default.
     */
    public CallServiceEvent(String datas) {
        this.datas = datas;
    }

    public CallServiceEvent(boolean unBind) {
        this.unBind = unBind;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public boolean isUnBind() {
        return unBind;
    }

    public void setUnBind(boolean unBind) {
        this.unBind = unBind;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public byte[] getUpgradeData() {
        return upgradeData;
    }

    public void setUpgradeData(byte[] upgradeData) {
        this.upgradeData = upgradeData;
    }

    public String getOTA() {
        return OTA;
    }

    public void setOTA(String OTA) {
        this.OTA = OTA;
    }
}
