/*
 * Extends SetGenderModel with a count and a list of message entries, each readable only through
 * getters, since no setters are declared.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class DeviceMessageModel extends SetGenderModel {
    /**
     * Nothing here ties this count to the size of data, so the two can differ.
     */
    private int totalCount;
    private List<DataBean> data;

    public int getTotalCount() { return totalCount; }
    public List<DataBean> getData() { return data; }

    /**
     * Being static, an entry needs no enclosing DeviceMessageModel instance; createTime stays a
     * String and is never parsed here.
     */
    public static class DataBean {
        private String id;
        private int type;
        private String content;
        private String createTime;

        public String getId() { return id; }
        public int getType() { return type; }
        public String getContent() { return content; }
        public String getCreateTime() { return createTime; }
    }
}
