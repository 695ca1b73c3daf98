package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.io.Serializable;
import java.util.List;

public class GeoFenceModel extends SetGenderModel {
    private int totalCount;
    private List<DataBean> data;

    public int getTotalCount() { return totalCount; }
    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String Id;

        public String getId() { return Id; }
    }
}
