/*
 * Holds the reward name and the value that goes with it as one data object. Both fields are
 * strings, so anything that treats the value as a number must parse it first.
 */
package com.evsaza.provistacare.ui.device.model;

import com.evsaza.provistacare.ui.mine.model.SetGenderModel;

public class GetRewardNameModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String Name;
        /** 已得奖励数 */
        private String Value;

        public String getName() { return Name; }
        public String getValue() { return Value; }
    }
}
