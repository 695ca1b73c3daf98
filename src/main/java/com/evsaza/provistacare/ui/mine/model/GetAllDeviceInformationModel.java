/*
 * Lists devices, each a GetSingleDeviceAllInformationModel.DataBean extended with an UnReadCount
 * int, beside code and msg.
 */
package com.evsaza.provistacare.ui.mine.model;

import com.evsaza.provistacare.ui.device.model.GetSingleDeviceAllInformationModel;
import java.util.List;

public class GetAllDeviceInformationModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends GetSingleDeviceAllInformationModel.DataBean {
        private int UnReadCount;

        public int getUnReadCount() { return UnReadCount; }
        /**
         * The setter lets counts change on the device, and MessageUnReadCountUtils stores these
         * beans as JSON.
         */
        public void setUnReadCount(int UnReadCount) { this.UnReadCount = UnReadCount; }
    }
}
