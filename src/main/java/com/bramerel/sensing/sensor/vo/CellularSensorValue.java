/*
 * Mutable bean gathering one reading of cellular and SIM state. Each property is a private field
 * whose getter and setter store and return the value unchanged. Numeric states are boxed Integers,
 * so null can mark a value that was not read, as distinct from a real 0. No field depends on
 * another, so any subset may be filled.
 */
package com.bramerel.sensing.sensor.vo;

import android.telephony.CellLocation;
import java.util.List;

/**
 * TelephonyManager 读到的蜂窝网络状态
 */
public class CellularSensorValue {
    /**
     * Raw, untyped List: the compiler does not check its element type, so readers must cast each
     * element themselves. The setter keeps the caller's list reference, so later changes to that
     * list show up here.
     */
    private List allCellInfo;
    /**
     * callState, dataActivity, dataState, networkType, phoneType and simState are kept as raw
     * integer codes. This class does not map them to names.
     */
    private Integer callState;
    /**
     * Holds the platform CellLocation object itself, not a copy of its fields.
     */
    private CellLocation cellLocation;
    private Integer dataActivity;
    private Integer dataState;
    /**
     * The String fields from here on are stored as given. Null and empty strings are neither
     * distinguished nor normalised.
     */
    private String deviceSoftwareVersion;
    private String groupIdLevel1;
    private String line1Number;
    private String networkCountryIso;
    private String networkOperator;
    private String networkOperatorName;
    private Integer networkType;
    private Integer phoneType;
    private String simCountryIso;
    private String simOperator;
    private String simOperatorName;
    /**
     * Stored as a plain String, with no masking or formatting applied.
     */
    private String simSerialNumber;
    private Integer simState;

    /**
     * Returns the same list object that was set, not a copy.
     */
    public List getAllCellInfo() {
        return allCellInfo;
    }

    /**
     * Accepts null, after which getAllCellInfo returns null.
     */
    public void setAllCellInfo(List allCellInfo) {
        this.allCellInfo = allCellInfo;
    }

    public Integer getCallState() {
        return callState;
    }

    public void setCallState(Integer callState) {
        this.callState = callState;
    }

    public CellLocation getCellLocation() {
        return cellLocation;
    }

    public void setCellLocation(CellLocation cellLocation) {
        this.cellLocation = cellLocation;
    }

    public Integer getDataActivity() {
        return dataActivity;
    }

    public void setDataActivity(Integer dataActivity) {
        this.dataActivity = dataActivity;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getDeviceSoftwareVersion() {
        return deviceSoftwareVersion;
    }

    public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
        this.deviceSoftwareVersion = deviceSoftwareVersion;
    }

    public String getGroupIdLevel1() {
        return groupIdLevel1;
    }

    public void setGroupIdLevel1(String groupIdLevel1) {
        this.groupIdLevel1 = groupIdLevel1;
    }

    public String getLine1Number() {
        return line1Number;
    }

    public void setLine1Number(String line1Number) {
        this.line1Number = line1Number;
    }

    public String getNetworkCountryIso() {
        return networkCountryIso;
    }

    public void setNetworkCountryIso(String networkCountryIso) {
        this.networkCountryIso = networkCountryIso;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public Integer getNetworkType() {
        return networkType;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public Integer getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(Integer phoneType) {
        this.phoneType = phoneType;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public Integer getSimState() {
        return simState;
    }

    public void setSimState(Integer simState) {
        this.simState = simState;
    }
}
