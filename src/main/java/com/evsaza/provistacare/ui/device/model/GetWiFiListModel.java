/*
 * Holds the saved common addresses as a list, each with a group name, a location id and its WiFi
 * networks. DataBean is Serializable so a whole address can be passed between screens.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.io.Serializable;
import java.util.List;

public class GetWiFiListModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean implements Serializable {
        private String GroupName;
        private String LocationId;
        private List<WIFIInforBean> WIFIInfor;

        public String getGroupName() { return GroupName; }
        public String getLocationId() { return LocationId; }
        public List<WIFIInforBean> getWIFIInfor() { return WIFIInfor; }

        /**
         * Adds nothing to the nearby-WiFi entry. Saved networks therefore carry the same select
         * flag and fields, and GetWiFiDetailListAdapter can hand them to GetNearbyWiFiListAdapter.
         */
        public static class WIFIInforBean extends GetNearbyWiFiListModel.DataBean.WIFIInforBean {
        }
    }
}
