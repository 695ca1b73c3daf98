/*
 * Holds a list of blood-pressure readings, each with systolic and diastolic pressure, heart rate
 * and a time string. The blood-pressure pages treat the first entry as the latest.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class BiolightSphygmomanometerModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * Its implicit no-argument constructor gives an all-zero reading, which the pages use as the
     * placeholder for an empty list.
     */
    public static class DataBean {
        private int SBP;
        private int DBP;
        private int heartrate;
        private String addTime;

        public int getSBP() { return SBP; }
        public int getDBP() { return DBP; }
        public int getHeartrate() { return heartrate; }
        public String getAddTime() { return addTime; }
    }
}
