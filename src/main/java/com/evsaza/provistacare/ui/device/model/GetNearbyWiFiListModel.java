/*
 * Holds the WiFi networks found near a location: a location id and a list of network entries.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.io.Serializable;
import java.util.List;

public class GetNearbyWiFiListModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String LocationId;
        private List<WIFIInforBean> WIFIInfor;

        public String getLocationId() { return LocationId; }
        public List<WIFIInforBean> getWIFIInfor() { return WIFIInfor; }

        /**
         * Mac, Name and Signal are read-only, while select has a setter and is lowercase, so it
         * works as a flag the client can change. The class is Serializable, so entries can be put
         * into an Intent or Bundle. GetWiFiListModel's entry type extends it, which gives saved
         * networks the same flag.
         */
        public static class WIFIInforBean implements Serializable {
            private boolean select;
            private String Mac;
            private String Name;
            private int Signal;

            public boolean isSelect() { return select; }
            public void setSelect(boolean select) { this.select = select; }
            public String getMac() { return Mac; }
            public String getName() { return Name; }
            public int getSignal() { return Signal; }
        }
    }
}
