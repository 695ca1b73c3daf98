/*
 * Holds a scan result as a list of entries that carry only a name. WifiDataTransmissionAdapter
 * displays one row per entry.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class GetDeviceScanModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String Name;

        public String getName() { return Name; }
    }
}
