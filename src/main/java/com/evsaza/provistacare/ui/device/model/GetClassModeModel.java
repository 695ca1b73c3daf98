/*
 * Holds the class-mode settings: an on/off flag, a start and end time for the forenoon and for the
 * afternoon, and a repeat value. Every time and the repeat value are kept as the strings received;
 * nothing is parsed here, so their format is up to the code that reads them.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class GetClassModeModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private boolean IsOpen;
        private String ForenoonStartTime;
        private String ForenoonEndTime;
        private String AfternoonStartTime;
        private String AfternoonEndTime;
        private String Repeat;

        public boolean isIsOpen() { return IsOpen; }
        public String getForenoonStartTime() { return ForenoonStartTime; }
        public String getForenoonEndTime() { return ForenoonEndTime; }
        public String getAfternoonStartTime() { return AfternoonStartTime; }
        public String getAfternoonEndTime() { return AfternoonEndTime; }
        public String getRepeat() { return Repeat; }
    }
}
