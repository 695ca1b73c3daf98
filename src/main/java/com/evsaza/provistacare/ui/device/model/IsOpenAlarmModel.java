/*
 * Adds a read-only alarm payload to the SetGenderModel response, with getters only and no setters
 * for data, IsOpen or Time.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

/**
 * 是否开启报警返回
 */
public class IsOpenAlarmModel extends SetGenderModel {
    /** 读取时：闹钟提醒（未设置为 null） */
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private boolean IsOpen;
        /** "HH:mm" */
        private String Time;

        public boolean isIsOpen() { return IsOpen; }
        public String getTime() { return Time; }
    }
}
