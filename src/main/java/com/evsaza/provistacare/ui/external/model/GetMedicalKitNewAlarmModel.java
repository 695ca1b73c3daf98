/*
 * Reply listing flat alarm entries. Each entry joins a time, a drug image type, a drug name, an
 * int total pill count and a bin identifier string, rather than nesting alarms under one drug as
 * GetMedicalKitAlarmModel does.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class GetMedicalKitNewAlarmModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String time;
        private int imgType;
        private String drugName;
        private int sumPill;
        private String drugBin;

        public String getTime() { return time; }
        public int getImgType() { return imgType; }
        public String getDrugName() { return drugName; }
        public int getSumPill() { return sumPill; }
        public String getDrugBin() { return drugBin; }
    }
}
