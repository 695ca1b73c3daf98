/*
 * Reports a GATT connection status string, optionally with the BluetoothGattCharacteristic it
 * concerns. The one-argument constructor leaves the characteristic null.
 */
package com.evsaza.provistacare.receiver;

import android.bluetooth.BluetoothGattCharacteristic;

public class MedicalKitEvent {
    private String connectionStatus;
    /**
     * Stored as the object passed in, not copied, so it reflects that same characteristic
     * instance.
     */
    private  BluetoothGattCharacteristic characteristic;


    public MedicalKitEvent(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public MedicalKitEvent( String connectionStatus, BluetoothGattCharacteristic characteristic) {
        this.connectionStatus = connectionStatus;
        this.characteristic = characteristic;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

}
