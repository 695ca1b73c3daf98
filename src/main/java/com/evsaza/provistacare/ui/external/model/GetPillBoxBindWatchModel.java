/*
 * Reply listing bound devices by id string alone; each entry carries nothing besides deviceId.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class GetPillBoxBindWatchModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String deviceId;

        public String getDeviceId() { return deviceId; }
    }
}
