/*
 * Adds a UserId inside data to the code and msg from SetGenderModel.
 */
package com.evsaza.provistacare.ui.mine.model;

public class ForgotPasswordGetCodeModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String UserId;

        public String getUserId() { return UserId; }
    }
}
