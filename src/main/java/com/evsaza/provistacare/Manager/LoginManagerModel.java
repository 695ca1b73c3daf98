package com.evsaza.provistacare.Manager;

/**
 * The saved account as LoginManager.getUserInfo reads it: login name, password and phone area code.
 */
public class LoginManagerModel {
    private String userName;
    private String password;
    private String areaCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
