/*
 * Mutable bean for one discovered Bluetooth device. Its fields are set and read independently,
 * with no checks.
 */
package com.bramerel.sensing.sensor.vo;

/**
 * 蓝牙扫描发现的一个设备
 */
public class BluetoothSensorValue {
    private String deviceName;
    private String address;
    /**
     * Boxed, so null can mark an unknown bond state.
     */
    private Integer bondState;
    /**
     * Primitive short, so an unset RSSI reads 0 rather than null.
     */
    private short rssi;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getBondState() {
        return bondState;
    }

    public void setBondState(Integer bondState) {
        this.bondState = bondState;
    }

    public short getRssi() {
        return rssi;
    }

    public void setRssi(short rssi) {
        this.rssi = rssi;
    }
}
