/*
 * Lists image entries, each with an image URL and an IsDevice flag, together with the code and msg
 * from SetGenderModel.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class GetGroupChatImageModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private boolean IsDevice;
        private String ImgUrl;

        /**
         * Returns IsDevice as stored, which is false by default.
         */
        public boolean isIsDevice() { return IsDevice; }
        public String getImgUrl() { return ImgUrl; }
    }
}
