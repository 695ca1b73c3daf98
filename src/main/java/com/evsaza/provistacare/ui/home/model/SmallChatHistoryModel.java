/*
 * Carries a totalCount and a list of chat entries on top of code and msg. Each entry has a
 * document URL, a user id, a creation time, an int TimePeriod, and an avatar and name to show.
 */
package com.evsaza.provistacare.ui.home.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;
import java.util.List;

public class SmallChatHistoryModel extends SetGenderModel {
    private int totalCount;
    private List<DataBean> data;

    public int getTotalCount() { return totalCount; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String DocUrl;
        private String UserId;
        private String CreateTime;
        /**
         * An int here, while Get2GTimerListModel keeps its TimePeriod as a String.
         */
        private int TimePeriod;
        private String ShowAvatar;
        private String ShowName;

        public String getDocUrl() { return DocUrl; }
        public String getUserId() { return UserId; }
        public String getCreateTime() { return CreateTime; }
        public int getTimePeriod() { return TimePeriod; }
        public String getShowAvatar() { return ShowAvatar; }
        public String getShowName() { return ShowName; }
    }
}
