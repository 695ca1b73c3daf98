/*
 * Carries a temperature as a String and an int Code inside data, beside the outer code and msg.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class WeatherModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String Temperature;
        /**
         * This Code is separate from the code inherited from SetGenderModel, and getCode on the
         * bean returns this one.
         */
        private int Code;

        public String getTemperature() { return Temperature; }
        public int getCode() { return Code; }
    }
}
