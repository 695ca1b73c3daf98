/*
 * Holds the timer switch settings: whether it is on, plus an open time and a close time. Both
 * times are the strings received, without parsing. The close time is read through getCloTime.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class GetTimerSwitchModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private boolean IsOpen;
        private String OpenTime;
        private String CloTime;

        public boolean isIsOpen() { return IsOpen; }
        public String getOpenTime() { return OpenTime; }
        public String getCloTime() { return CloTime; }
    }
}
