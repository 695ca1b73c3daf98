/*
 * Carries a user's UserName, LoginName, ImgUrl, an int Sex and a Country inside data, on top of
 * the code and msg from SetGenderModel.
 */
package com.evsaza.provistacare.ui.mine.model;

public class GetUserInformationModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String UserName;
        private String LoginName;
        private String ImgUrl;
        /**
         * Sex is an int, while the other profile fields are Strings that stay null when absent.
         */
        private int Sex;
        private String Country;

        public String getUserName() { return UserName; }
        public String getLoginName() { return LoginName; }
        public String getImgUrl() { return ImgUrl; }
        public int getSex() { return Sex; }
        public String getCountry() { return Country; }
    }
}
