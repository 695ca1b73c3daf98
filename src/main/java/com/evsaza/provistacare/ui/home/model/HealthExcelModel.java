/*
 * Carries a single path string inside data, alongside the code and msg inherited from
 * SetGenderModel.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class HealthExcelModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String path;

        public String getPath() { return path; }
    }
}
