/*
 * Reply holding a list of blood-glucose values as doubles. Entries have no time or unit field, so
 * each carries only the value.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class GetBiolandBGMDataModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private double bloodGlucose;

        public double getBloodGlucose() { return bloodGlucose; }
    }
}
