/*
 * Holds one snapshot of the stored device settings as plain fields with getters and setters.
 * BindDeviceManager.getDeviceInfo creates a new instance on each call and fills it from the
 * "deviceInfo" preferences; setters here change only this object, and nothing is saved until a
 * BindDeviceManager save method runs. A model built directly with new starts with null strings, 0
 * and false, unlike one from getDeviceInfo, whose strings default to empty and whose map type has
 * a fixed non-empty default.
 */
package com.evsaza.provistacare.Manager;

public class DeviceInformationModel {
    /**
     * Read from DEVICE_ID; BindDeviceManager.hasDeviceInfo treats a null or empty value here as no
     * device.
     */
    private String deviceId;
    private String simPhone;
    private String deviceName;
    private String relationName;
    private String nickName;
    /**
     * Read from USER_TYPE; 0 when never saved.
     */
    private int userType;
    private int chosenDevicePosition;
    /**
     * The four flags are read from FIRE_WALL, AUTO_LISTEN, SOS_MESSAGE and VOICE_MENU and default
     * to false; their setters drop the is prefix, for example setFireWall.
     */
    private boolean isFireWall;
    private boolean isAutoListen;
    private boolean isSOSMessage;
    private boolean isVoiceMenu;
    private String  wifiData;//保存WIFI信息
    private String refreshTime;
    /**
     * Filled from the LANGUAGE preference key, 0 when unset.
     */
    private int APPLanguage;//设置APP的语言
    /**
     * Filled from MAP_TYPE; getDeviceInfo supplies a non-empty default when the key is missing,
     * while a model built with new leaves it null.
     */
    private String mapType;//设置APP的MAP类型
    private String groupName;//组名
    private String macAddress;//MAC Address
    private String medicalName;
    private String pillBoxVersion;//药盒的版本号

    public String getPillBoxVersion() {
        return pillBoxVersion;
    }

    public void setPillBoxVersion(String pillBoxVersion) {
        this.pillBoxVersion = pillBoxVersion;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public int getAPPLanguage() {
        return APPLanguage;
    }

    public void setAPPLanguage(int APPLanguage) {
        this.APPLanguage = APPLanguage;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getWifiData() {
        return wifiData;
    }

    public void setWifiData(String wifiData) {
        this.wifiData = wifiData;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSimPhone() {
        return simPhone;
    }

    public void setSimPhone(String simPhone) {
        this.simPhone = simPhone;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getChosenDevicePosition() {
        return chosenDevicePosition;
    }

    public void setChosenDevicePosition(int chosenDevicePosition) {
        this.chosenDevicePosition = chosenDevicePosition;
    }

    public boolean isFireWall() {
        return isFireWall;
    }

    public void setFireWall(boolean fireWall) {
        isFireWall = fireWall;
    }

    public boolean isAutoListen() {
        return isAutoListen;
    }

    public void setAutoListen(boolean autoListen) {
        isAutoListen = autoListen;
    }

    public boolean isSOSMessage() {
        return isSOSMessage;
    }

    public void setSOSMessage(boolean SOSMessage) {
        isSOSMessage = SOSMessage;
    }

    public boolean isVoiceMenu() {
        return isVoiceMenu;
    }

    public void setVoiceMenu(boolean voiceMenu) {
        isVoiceMenu = voiceMenu;
    }
}
