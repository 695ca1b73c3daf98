/*
 * Holds one device's full record as a tree of plain beans. The outer object carries a numeric
 * code, a message and one DataBean; that DataBean carries identity fields plus five nested beans
 * for settings, status, last position, project build data and indoor position. No method here
 * parses, validates, converts or links fields, so a getter returns exactly what was last set, and
 * no order of calls is required. Unset primitives read as 0, 0.0 or false and unset references as
 * null, so a missing value cannot be told apart from a real zero or false.
 */
package com.evsaza.provistacare.ui.device.model;

/**
 * 获取单个设备所有信息
 */
public class GetSingleDeviceAllInformationModel {

    /**
     * Stored exactly as given; this class gives no value a meaning, and it reads 0 until set.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so any chain of nested getters must check this first or it
     * fails with a NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The device record itself; its five nested bean fields start null and are independent, so a
     * record with settings but no location still works while getDeviceLoacation returns null.
     */
    public static class DataBean {

        /**
         * Fields start with a capital and keep their spelling, including DeviceLoacation, while
         * accessors use camel case (Id is read by getId), so matching by field name and matching
         * by accessor name see different spellings.
         */
        private String Id;
        private String DeviceId;
        private String Admin;
        /**
         * DeviceUserType and DeviceType are bare ints with no constants or range checks here, so
         * any value, including a negative one, is stored and returned unchanged.
         */
        private int DeviceUserType;
        private String ImgUrl;
        private String NickName;
        private int DeviceType;
        /**
         * CreateTime and OutServiceTime stay as text and are never parsed here, so comparing two
         * of them compares strings, and a malformed value only fails where some caller parses it.
         */
        private String CreateTime;
        private String OutServiceTime;
        /**
         * Kept as a String, which preserves a leading zero or plus sign that a numeric type would
         * drop.
         */
        private String SimPhone;
        /**
         * Each setter stores the reference it is given without copying it, so the caller and this
         * record share one nested object and a change made through either is seen by both.
         */
        private DeviceSettingBean DeviceSetting;
        private DeviceStatusBean DeviceStatus;
        private DeviceLoacationBean DeviceLoacation;
        private DeviceProjectBean DeviceProject;
        private DeviceIndoorLocationBean DeviceIndoorLocation;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(String deviceId) {
            DeviceId = deviceId;
        }

        public String getAdmin() {
            return Admin;
        }

        public void setAdmin(String admin) {
            Admin = admin;
        }

        public int getDeviceUserType() {
            return DeviceUserType;
        }

        public void setDeviceUserType(int deviceUserType) {
            DeviceUserType = deviceUserType;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public int getDeviceType() {
            return DeviceType;
        }

        public void setDeviceType(int deviceType) {
            DeviceType = deviceType;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getOutServiceTime() {
            return OutServiceTime;
        }

        public void setOutServiceTime(String outServiceTime) {
            OutServiceTime = outServiceTime;
        }

        public String getSimPhone() {
            return SimPhone;
        }

        public void setSimPhone(String simPhone) {
            SimPhone = simPhone;
        }

        public DeviceSettingBean getDeviceSetting() {
            return DeviceSetting;
        }

        public void setDeviceSetting(DeviceSettingBean deviceSetting) {
            DeviceSetting = deviceSetting;
        }

        public DeviceStatusBean getDeviceStatus() {
            return DeviceStatus;
        }

        public void setDeviceStatus(DeviceStatusBean deviceStatus) {
            DeviceStatus = deviceStatus;
        }

        public DeviceLoacationBean getDeviceLoacation() {
            return DeviceLoacation;
        }

        public void setDeviceLoacation(DeviceLoacationBean deviceLoacation) {
            DeviceLoacation = deviceLoacation;
        }

        public DeviceProjectBean getDeviceProject() {
            return DeviceProject;
        }

        public void setDeviceProject(DeviceProjectBean deviceProject) {
            DeviceProject = deviceProject;
        }

        public DeviceIndoorLocationBean getDeviceIndoorLocation() {
            return DeviceIndoorLocation;
        }

        public void setDeviceIndoorLocation(DeviceIndoorLocationBean deviceIndoorLocation) {
            DeviceIndoorLocation = deviceIndoorLocation;
        }

        /**
         * Settings fields are independent of each other: setting FallSens does not touch
         * FallSensState, and no setter checks or adjusts another field.
         */
        public static class DeviceSettingBean {

            /**
             * All SOS numbers share one String; any separator or count inside it is left to
             * whoever builds or splits it, and an absent value is null rather than empty.
             */
            private String SoSphones;
            private String ListenerPhone;
            /**
             * WorkMode, FallSens, Voice and SceneMode are Strings, so "1" and "01" count as
             * different values here.
             */
            private String WorkMode;
            private String FallSens;
            private boolean FallSensState;
            private boolean AutoListenState;
            private String Voice;
            private String SceneMode;
            private boolean AutoUpdateFirmware;
            private boolean StepState;
            private boolean FireWall;
            /**
             * Stored without bounds, so zero or a negative value passes through unchanged.
             */
            private int Interval;
            /**
             * Declared as Object, so it holds whatever type was assigned, or null; readers must
             * check the runtime type before casting.
             */
            private Object DefaultSosVoiceName;
            private boolean MenuVoicePlay;
            private boolean SMSState;
            /**
             * A double, so a value such as 5.5 is kept whole; DeviceLoacationBean has its own
             * Timezone field and the two are never synchronized.
             */
            private double Timezone;
            /**
             * usualAddress, usualAddress2 and uAddress are three separate fields: flipping the
             * boolean neither clears uAddress nor changes the int, so callers must keep them
             * consistent.
             */
            private boolean usualAddress;
            private int usualAddress2;
            /**
             * The accessors are named getUAddress and setUAddress while the field is uAddress, so
             * name-based lookups differ in the case of the first letter.
             */
            private String uAddress;
            /**
             * locateMode and timeFormat accept any int; no allowed values are defined here.
             */
            private int locateMode;
            private int timeFormat;

            public String getSoSphones() {
                return SoSphones;
            }

            public void setSoSphones(String soSphones) {
                SoSphones = soSphones;
            }

            public String getListenerPhone() {
                return ListenerPhone;
            }

            public void setListenerPhone(String listenerPhone) {
                ListenerPhone = listenerPhone;
            }

            public String getWorkMode() {
                return WorkMode;
            }

            public void setWorkMode(String workMode) {
                WorkMode = workMode;
            }

            public String getFallSens() {
                return FallSens;
            }

            public void setFallSens(String fallSens) {
                FallSens = fallSens;
            }

            public boolean isFallSensState() {
                return FallSensState;
            }

            public void setFallSensState(boolean fallSensState) {
                FallSensState = fallSensState;
            }

            public boolean isAutoListenState() {
                return AutoListenState;
            }

            public void setAutoListenState(boolean autoListenState) {
                AutoListenState = autoListenState;
            }

            public String getVoice() {
                return Voice;
            }

            public void setVoice(String voice) {
                Voice = voice;
            }

            public String getSceneMode() {
                return SceneMode;
            }

            public void setSceneMode(String sceneMode) {
                SceneMode = sceneMode;
            }

            public boolean isAutoUpdateFirmware() {
                return AutoUpdateFirmware;
            }

            public void setAutoUpdateFirmware(boolean autoUpdateFirmware) {
                AutoUpdateFirmware = autoUpdateFirmware;
            }

            public boolean isStepState() {
                return StepState;
            }

            public void setStepState(boolean stepState) {
                StepState = stepState;
            }

            public boolean isFireWall() {
                return FireWall;
            }

            public void setFireWall(boolean fireWall) {
                FireWall = fireWall;
            }

            public int getInterval() {
                return Interval;
            }

            public void setInterval(int interval) {
                Interval = interval;
            }

            public Object getDefaultSosVoiceName() {
                return DefaultSosVoiceName;
            }

            public void setDefaultSosVoiceName(Object defaultSosVoiceName) {
                DefaultSosVoiceName = defaultSosVoiceName;
            }

            public boolean isMenuVoicePlay() {
                return MenuVoicePlay;
            }

            public void setMenuVoicePlay(boolean menuVoicePlay) {
                MenuVoicePlay = menuVoicePlay;
            }

            public boolean isSMSState() {
                return SMSState;
            }

            public void setSMSState(boolean smsState) {
                SMSState = smsState;
            }

            public double getTimezone() {
                return Timezone;
            }

            public void setTimezone(double timezone) {
                Timezone = timezone;
            }

            public boolean isUsualAddress() {
                return usualAddress;
            }

            public void setUsualAddress(boolean usualAddress) {
                this.usualAddress = usualAddress;
            }

            public int getUsualAddress2() {
                return usualAddress2;
            }

            public void setUsualAddress2(int usualAddress2) {
                this.usualAddress2 = usualAddress2;
            }

            public String getUAddress() {
                return uAddress;
            }

            public void setUAddress(String uAddress) {
                this.uAddress = uAddress;
            }

            public int getLocateMode() {
                return locateMode;
            }

            public void setLocateMode(int locateMode) {
                this.locateMode = locateMode;
            }

            public int getTimeFormat() {
                return timeFormat;
            }

            public void setTimeFormat(int timeFormat) {
                this.timeFormat = timeFormat;
            }
        }

        /**
         * Battery and Signal are stored without clamping, so a value above 100 or below zero comes
         * back unchanged; the online flag is read through isIsOnline.
         */
        public static class DeviceStatusBean {

            private int Battery;
            private double Signal;
            private boolean IsOnline;
            /**
             * Text only; nothing here parses it or checks it against IsOnline.
             */
            private String LastOnlineTime;

            public int getBattery() {
                return Battery;
            }

            public void setBattery(int battery) {
                Battery = battery;
            }

            public double getSignal() {
                return Signal;
            }

            public void setSignal(double signal) {
                Signal = signal;
            }

            public boolean isIsOnline() {
                return IsOnline;
            }

            public void setIsOnline(boolean isOnline) {
                IsOnline = isOnline;
            }

            public String getLastOnlineTime() {
                return LastOnlineTime;
            }

            public void setLastOnlineTime(String lastOnlineTime) {
                LastOnlineTime = lastOnlineTime;
            }
        }

        /**
         * A snapshot of position fields; no field is ever computed from another.
         */
        public static class DeviceLoacationBean {

            private String LocationId;
            private String GpsTime;
            /**
             * GpsTime and PreGpsTime are independent strings; setting a new GpsTime does not shift
             * the old one into PreGpsTime.
             */
            private String PreGpsTime;
            private int LocationType;
            /**
             * A double here, while WiFiDetailModel stores its Radius as an int.
             */
            private double Radius;
            /**
             * Three coordinate pairs, Lat/Lng, GLat/GLng and BLat/BLng, are set one at a time with
             * no conversion between them, so updating Lat alone leaves the other pairs holding
             * earlier values; an unset pair reads 0.0, 0.0, which is itself a valid coordinate, so
             * zero cannot mark absence.
             */
            private double Lat;
            private double Lng;
            private double GLat;
            private double GLng;
            private double BLat;
            private double BLng;
            /**
             * Address, City and WiFiAddress are separate strings; any of them may be null while
             * the coordinates are set.
             */
            private String Address;
            private double Speed;
            private String City;
            private String WiFiAddress;
            private double Timezone;
            /**
             * Kept alongside GpsTime with no link between them, so the two can disagree.
             */
            private String GpsTimestamp;

            public String getLocationId() {
                return LocationId;
            }

            public void setLocationId(String locationId) {
                LocationId = locationId;
            }

            public String getGpsTime() {
                return GpsTime;
            }

            public void setGpsTime(String gpsTime) {
                GpsTime = gpsTime;
            }

            public String getPreGpsTime() {
                return PreGpsTime;
            }

            public void setPreGpsTime(String preGpsTime) {
                PreGpsTime = preGpsTime;
            }

            public int getLocationType() {
                return LocationType;
            }

            public void setLocationType(int locationType) {
                LocationType = locationType;
            }

            public double getRadius() {
                return Radius;
            }

            public void setRadius(double radius) {
                Radius = radius;
            }

            public double getLat() {
                return Lat;
            }

            public void setLat(double lat) {
                Lat = lat;
            }

            public double getLng() {
                return Lng;
            }

            public void setLng(double lng) {
                Lng = lng;
            }

            public double getGLat() {
                return GLat;
            }

            public void setGLat(double gLat) {
                GLat = gLat;
            }

            public double getGLng() {
                return GLng;
            }

            public void setGLng(double gLng) {
                GLng = gLng;
            }

            public double getBLat() {
                return BLat;
            }

            public void setBLat(double bLat) {
                BLat = bLat;
            }

            public double getBLng() {
                return BLng;
            }

            public void setBLng(double bLng) {
                BLng = bLng;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public double getSpeed() {
                return Speed;
            }

            public void setSpeed(double speed) {
                Speed = speed;
            }

            public String getCity() {
                return City;
            }

            public void setCity(String city) {
                City = city;
            }

            public String getWiFiAddress() {
                return WiFiAddress;
            }

            public void setWiFiAddress(String wiFiAddress) {
                WiFiAddress = wiFiAddress;
            }

            public double getTimezone() {
                return Timezone;
            }

            public void setTimezone(double timezone) {
                Timezone = timezone;
            }

            public String getGpsTimestamp() {
                return GpsTimestamp;
            }

            public void setGpsTimestamp(String gpsTimestamp) {
                GpsTimestamp = gpsTimestamp;
            }
        }

        /**
         * VersionNo is text, so comparing two versions with String.compareTo puts "10" before "9";
         * a numeric order needs the parts split and parsed.
         */
        public static class DeviceProjectBean {

            private String VersionNo;
            private String BuildTime;
            private String ProjectNo;
            /**
             * An int stored as given; this class fixes no unit for it.
             */
            private int TimeDiff;

            public String getVersionNo() {
                return VersionNo;
            }

            public void setVersionNo(String versionNo) {
                VersionNo = versionNo;
            }

            public String getBuildTime() {
                return BuildTime;
            }

            public void setBuildTime(String buildTime) {
                BuildTime = buildTime;
            }

            public String getProjectNo() {
                return ProjectNo;
            }

            public void setProjectNo(String projectNo) {
                ProjectNo = projectNo;
            }

            public int getTimeDiff() {
                return TimeDiff;
            }

            public void setTimeDiff(int timeDiff) {
                TimeDiff = timeDiff;
            }
        }

        /**
         * These lowercase lat and lng are a separate coordinate set from DeviceLoacationBean's Lat
         * and Lng, and neither is copied into the other.
         */
        public static class DeviceIndoorLocationBean {

            private String buildingId;
            private String floorId;
            /**
             * floorSequence is a String, so a plain text sort puts floor "10" before floor "2".
             */
            private String floorSequence;
            private String floorCode;
            private double lat;
            private double lng;
            private String GpsTime;

            public String getBuildingId() {
                return buildingId;
            }

            public void setBuildingId(String buildingId) {
                this.buildingId = buildingId;
            }

            public String getFloorId() {
                return floorId;
            }

            public void setFloorId(String floorId) {
                this.floorId = floorId;
            }

            public String getFloorSequence() {
                return floorSequence;
            }

            public void setFloorSequence(String floorSequence) {
                this.floorSequence = floorSequence;
            }

            public String getFloorCode() {
                return floorCode;
            }

            public void setFloorCode(String floorCode) {
                this.floorCode = floorCode;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getGpsTime() {
                return GpsTime;
            }

            public void setGpsTime(String gpsTime) {
                GpsTime = gpsTime;
            }
        }
    }
}
