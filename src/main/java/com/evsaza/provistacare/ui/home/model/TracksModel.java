/*
 * Lists track points that reuse all of WiFiDetailModel.DataBean and add a selected flag, on top of
 * code and msg.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.device.model.WiFiDetailModel;
import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class TracksModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean extends WiFiDetailModel.DataBean {
        /**
         * Only a setter is declared here, and the flag starts as false.
         */
        private boolean selected;

        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
