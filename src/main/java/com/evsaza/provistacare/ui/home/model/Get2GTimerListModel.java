/*
 * Wraps a list of timer entries, each with a set time and a time period held as strings plus an
 * open flag, on top of code and msg.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class Get2GTimerListModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String SetTime;
        private String TimePeriod;
        private boolean IsOpen;

        public String getSetTime() { return SetTime; }
        public String getTimePeriod() { return TimePeriod; }
        /**
         * Returns the IsOpen field, which is false until something sets it.
         */
        public boolean isIsOpen() { return IsOpen; }
    }
}
