/*
 * Reply listing groups as pairs of a display name and an id. The id is a String, the same form as
 * the groupId that the readings pages send.
 */
package com.evsaza.provistacare.ui.external.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class GetExternalGroupNameModel extends SetGenderModel {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String groupName;
        private String id;

        public String getGroupName() { return groupName; }
        public String getId() { return id; }
    }
}
