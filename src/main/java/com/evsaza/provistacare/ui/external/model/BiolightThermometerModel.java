/*
 * Wraps the temperature list that the thermometer page charts. Each temperature is a double, and
 * that page treats a value of exactly zero as no reading.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

/**
 * 体温计读数（最新的在前）
 */
public class BiolightThermometerModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private double temperature;

        public double getTemperature() { return temperature; }
    }
}
