/*
 * Holds a login reply: what SetGenderModel holds, plus a nested data object whose token, user id
 * and user name have getters but no setters.
 */
package com.evsaza.provistacare.ui.mine.model;

public class LoginModel extends SetGenderModel {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String Token;
        private String UserId;
        private String UserName;

        public String getToken() { return Token; }
        public String getUserId() { return UserId; }
        public String getUserName() { return UserName; }
    }
}
