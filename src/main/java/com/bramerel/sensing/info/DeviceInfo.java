/*
 * Mutable bean holding one snapshot of device build properties. Every field is private and has a
 * plain getter and setter, and nothing is computed, validated or copied, so the object holds
 * exactly what its caller last set. All String fields start as null and the two numeric fields
 * start at 0, so a reader cannot tell an unset number from a genuine zero. Nothing ties the fields
 * to one another: a caller filling the object must set each property it wants, in any order.
 */
package com.bramerel.sensing.info;

/**
 * 设备信息，取自 android.os.Build
 */
public class DeviceInfo {
    /**
     * Identifier kept next to the build fields. This class places no format or uniqueness rule on
     * it, and it stays null if never set.
     */
    private String deviceId;
    private String board;
    private String bootloader;
    private String brand;
    private String device;
    private String display;
    private String fingerprint;
    private String hardware;
    private String host;
    private String buildId;
    private String manufacturer;
    private String model;
    private String product;
    private String radioVersion;
    private String serial;
    private String tags;
    /**
     * Stored as a long, so a millisecond epoch value fits without truncation. It reads 0 until
     * setTime is called.
     */
    private long time;
    private String type;
    private String user;
    /**
     * Primitive int, so an unset level reads 0 rather than null. Set it before comparing against
     * API levels.
     */
    private int sdkInt;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Stores the reference as given. Passing null clears the field, and the same holds for every
     * String setter below.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getBootloader() {
        return bootloader;
    }

    public void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRadioVersion() {
        return radioVersion;
    }

    public void setRadioVersion(String radioVersion) {
        this.radioVersion = radioVersion;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getTime() {
        return time;
    }

    /**
     * Takes the value unchanged, so negative or zero times are accepted as they are.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }
}
