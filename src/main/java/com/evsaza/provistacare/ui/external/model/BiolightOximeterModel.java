/*
 * Adds to SetGenderModel a list of readings, each an int blood oxygen value and an int heart rate.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

/**
 * 血氧仪读数（最新的在前）
 */
public class BiolightOximeterModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * Fields are ints with no setters, so a reading never filled in reads as 0.
     */
    public static class DataBean {
        private int bloodoxygen;
        private int heartrate;

        public int getBloodoxygen() { return bloodoxygen; }
        public int getHeartrate() { return heartrate; }
    }
}
