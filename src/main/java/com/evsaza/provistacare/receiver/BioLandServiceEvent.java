/*
 * Plain mutable holder for a Bluetooth request or result. The three-argument constructor fills the
 * MAC address, adapter and type. The one-argument form sets only the type. No constructor fills
 * datas, so it stays null until its setter is called.
 */
package com.evsaza.provistacare.receiver;

import android.bluetooth.BluetoothAdapter;

public class BioLandServiceEvent {
    private String macAddress;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Free-form string naming the event kind; this class never checks its value.
     */
    private String type;
    private String datas;



    /**
     * The adapter is stored as the same object the caller passes; nothing here copies or checks
     * it.
     */
    public BioLandServiceEvent(String macAddress, BluetoothAdapter bluetoothAdapter, String type) {
        this.macAddress = macAddress;
        this.bluetoothAdapter = bluetoothAdapter;
        this.type = type;
    }

    public BioLandServiceEvent(String type) {
        this.type = type;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
