/*
 * Holds the trip entries for a day. Each entry has an id, a name, a time in seconds, an all-day
 * flag and a repeat type. TravelAdapter turns the seconds into milliseconds and uses the repeat
 * type as the index into its REPEATS labels.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.io.Serializable;
import java.util.List;

public class TravelModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String Id;
        private String Name;
        /** 提醒时间（秒） */
        private long Time;
        /** 全天：0 否，1 是 */
        private int Allday;
        /** 重复：0 不重复，1 每天，2 每周，3 每月，4 每年 */
        private int RepeatType;

        public String getId() { return Id; }
        public String getName() { return Name; }
        public long getTime() { return Time; }
        public int getAllday() { return Allday; }
        public int getRepeatType() { return RepeatType; }
    }
}
