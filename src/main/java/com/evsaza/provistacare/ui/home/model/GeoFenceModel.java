/*
 * Holds a count and a list of fences on top of the code and msg from SetGenderModel; each fence
 * has a name, an address, centre coordinates as lat and lng doubles, and an int radius.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.io.Serializable;
import java.util.List;

public class GeoFenceModel extends SetGenderModel {
    /**
     * Kept apart from data, so nothing here ties it to the size of the list.
     */
    private int totalCount;
    private List<DataBean> data;

    public int getTotalCount() { return totalCount; }
    public List<DataBean> getData() { return data; }

    /**
     * Serializable, so one fence can be passed whole wherever Java serialization is needed, such
     * as an Intent extra.
     */
    public static class DataBean implements Serializable {
        private String Id;
        private String name;
        private String address;
        private double lat;
        private double lng;
        private int radius;

        public String getId() { return Id; }
        public String getName() { return name; }
        public String getAddress() { return address; }
        public double getLat() { return lat; }
        public double getLng() { return lng; }
        public int getRadius() { return radius; }
    }
}
