/*
 * Holds a location reply: a numeric code, a message typed as Object and one DataBean with GPS
 * time, location type, radius, three coordinate pairs, address and speed. Every method only stores
 * or returns a field, with no parsing, checks or conversion between fields. Nothing links this
 * bean to the location bean in GetSingleDeviceAllInformationModel, even though both use the same
 * field names.
 */
package com.evsaza.provistacare.ui.device.model;

/**
 * WiFi详细信息
 */
public class WiFiDetailModel {

    private int code;
    /**
     * Typed Object rather than String, so it may hold any assigned type or null; cast only after
     * checking.
     */
    private Object msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String GpsTime;
        private int LocationType;
        /**
         * An int here, unlike the double Radius in the device location bean, so this field cannot
         * hold a fractional radius such as 12.5.
         */
        private int Radius;
        /**
         * Lat/Lng, GLat/GLng and BLat/BLng are stored independently; an unset pair reads 0.0, 0.0,
         * which looks like a real coordinate.
         */
        private double Lat;
        private double Lng;
        private double GLat;
        private double GLng;
        private double BLat;
        private double BLng;
        private String Address;
        private double Speed;

        public String getGpsTime() {
            return GpsTime;
        }

        public void setGpsTime(String gpsTime) {
            GpsTime = gpsTime;
        }

        public int getLocationType() {
            return LocationType;
        }

        public void setLocationType(int locationType) {
            LocationType = locationType;
        }

        public int getRadius() {
            return Radius;
        }

        public void setRadius(int radius) {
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
    }
}
