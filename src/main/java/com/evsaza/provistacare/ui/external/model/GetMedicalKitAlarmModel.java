/*
 * Reply for one medicine bin. Its data is a single object rather than a list, and every field has
 * a setter, so the object can be edited after parsing and not only read.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

import java.util.List;

/**
 * 一个药仓的药品和提醒：imgType 1 维生素、2 抗酸药、3 退烧药、其他为自填药名；meal 0 饭前、1 饭中、2 饭后；
 * alarms 的 time 为 "HH:mm"。
 */
public class GetMedicalKitAlarmModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String drugName;
        private int imgType;
        private int meal;
        /**
         * Each alarm is a nested object rather than a flat string, so an entry keeps its time and
         * pill amount together.
         */
        private List<AlarmsBean> alarms;

        public String getDrugName() { return drugName; }
        public void setDrugName(String drugName) { this.drugName = drugName; }
        public int getImgType() { return imgType; }
        public void setImgType(int imgType) { this.imgType = imgType; }
        public int getMeal() { return meal; }
        public void setMeal(int meal) { this.meal = meal; }
        public List<AlarmsBean> getAlarms() { return alarms; }
        public void setAlarms(List<AlarmsBean> alarms) { this.alarms = alarms; }

        public static class AlarmsBean {
            private String time;
            /**
             * The pill amount is stored as a String, not a number, so any reader needing a count
             * must parse it.
             */
            private String pills;

            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getPills() { return pills; }
            public void setPills(String pills) { this.pills = pills; }
        }
    }
}
