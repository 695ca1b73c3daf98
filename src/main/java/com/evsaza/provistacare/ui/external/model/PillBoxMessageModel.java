/*
 * Holds one page of a paged response: an int code, an untyped msg, four int paging counters and a
 * list of DataBean records. Each record mixes string ids and times, six double values named Lat,
 * Lng, GLat, GLng, BLat and BLng, int values for Type, LocationType, AgreeState and Battery, and
 * untyped ULoginName and ExtData. Nothing here ties the counters to the list, so callers must not
 * assume data holds pageSize items or that pageIndex is within pageCount.
 */
package com.evsaza.provistacare.ui.external.model;

import java.util.List;

public class PillBoxMessageModel {

    private int code;
    private Object msg;
    /**
     * The counters are primitives, so a count never set reads as 0 rather than null; a pageCount
     * of 0 cannot tell an unset value from an empty result.
     */
    private int pageCount;
    private int totalCount;
    private int pageIndex;
    private int pageSize;
    /**
     * Null until set; setData keeps the given list reference itself, so later changes to that list
     * show through getData.
     */
    private List<DataBean> data;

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

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All field names start with capitals, so any name-based mapping must match these exact
         * spellings, not lower-case bean names.
         */
        private String Id;
        private String UserId;
        private String AddDate;
        /**
         * ULoginName and ExtData are Object, so their runtime type depends on what filled them;
         * check it before casting.
         */
        private Object ULoginName;
        private String DeviceId;
        private int Type;
        /**
         * The six doubles default to 0.0, so a pair never set reads as 0.0, 0.0 and cannot be told
         * apart from a stored zero.
         */
        private double Lat;
        private double Lng;
        private double GLat;
        private double GLng;
        private double BLat;
        private double BLng;
        /**
         * MsgData, AddDate and GpsTime stay raw strings; no parsing or format check happens here.
         */
        private String MsgData;
        private int LocationType;
        private Object ExtData;
        private int AgreeState;
        private String GpsTime;
        /**
         * Plain int with no range check, so setBattery stores any value, negatives included, and
         * getBattery returns it unchanged.
         */
        private int Battery;

        public String getId() {
            return Id;
        }

        /**
         * The parameter shares the field's name, so this. is what makes the assignment reach the
         * field; without it the parameter would be assigned to itself and Id would stay null.
         */
        public void setId(String Id) {
            this.Id = Id;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public Object getULoginName() {
            return ULoginName;
        }

        public void setULoginName(Object ULoginName) {
            this.ULoginName = ULoginName;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public double getGLat() {
            return GLat;
        }

        public void setGLat(double GLat) {
            this.GLat = GLat;
        }

        public double getGLng() {
            return GLng;
        }

        public void setGLng(double GLng) {
            this.GLng = GLng;
        }

        public double getBLat() {
            return BLat;
        }

        public void setBLat(double BLat) {
            this.BLat = BLat;
        }

        public double getBLng() {
            return BLng;
        }

        public void setBLng(double BLng) {
            this.BLng = BLng;
        }

        public String getMsgData() {
            return MsgData;
        }

        public void setMsgData(String MsgData) {
            this.MsgData = MsgData;
        }

        public int getLocationType() {
            return LocationType;
        }

        public void setLocationType(int LocationType) {
            this.LocationType = LocationType;
        }

        public Object getExtData() {
            return ExtData;
        }

        public void setExtData(Object ExtData) {
            this.ExtData = ExtData;
        }

        public int getAgreeState() {
            return AgreeState;
        }

        public void setAgreeState(int AgreeState) {
            this.AgreeState = AgreeState;
        }

        public String getGpsTime() {
            return GpsTime;
        }

        public void setGpsTime(String GpsTime) {
            this.GpsTime = GpsTime;
        }

        public int getBattery() {
            return Battery;
        }

        public void setBattery(int Battery) {
            this.Battery = Battery;
        }
    }
}
