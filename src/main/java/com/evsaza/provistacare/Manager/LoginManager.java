/*
 * Wraps one private SharedPreferences file for the saved login. saveUserInfo writes every account
 * key in one edit, and the getters read single keys with an empty-string default. hasUserInfo and
 * getUserInfo build on those getters, savePassword replaces only the password, and clearUserInfo
 * wipes the file.
 */
package com.evsaza.provistacare.Manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the logged-in account in the private SharedPreferences file "userInfo". USER_NAME holds
 * the login name (the phone number the user logs in with), NICK_NAME the server's user name.
 */
public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {

    }

    /**
     * The instance keeps no Context, so each method takes one and reopens the file through sp, and
     * callers must pass a Context every time.
     */
    public static LoginManager getInstance() {
        if (null == instance) {
            instance = new LoginManager();
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * loginName goes to USER_NAME, which getUserName and hasUserInfo read, while userName goes to
     * NICK_NAME. apply makes the values visible to later reads at once and writes the file in the
     * background.
     */
    public void saveUserInfo(Context context, String loginName, String areaName, String password, String phoneAreaCode,
                             String token, String userId, String userName) {
        SharedPreferences.Editor editor = sp(context).edit();
        editor.putString("USER_NAME", loginName);
        editor.putString("AREA_NAME", areaName);
        editor.putString("PASSWORD", password);
        editor.putString("PHONE_AREA_CODE", phoneAreaCode);
        editor.putString("TOKEN", token);
        editor.putString("USER_ID", userId);
        editor.putString("NICK_NAME", userName);
        editor.apply();
    }

    /** 保存过账号和密码才可以自动登录 */
    public boolean hasUserInfo(Context context) {
        // Both values default to an empty string, so a missing key and an empty saved value both
        // make this false, as happens after clearUserInfo.
        return !TextUtils.isEmpty(getUserName(context)) && !TextUtils.isEmpty(getPassword(context));
    }

    public LoginManagerModel getUserInfo(Context context) {
        LoginManagerModel model = new LoginManagerModel();
        model.setUserName(getUserName(context));
        model.setPassword(getPassword(context));
        model.setAreaCode(getPhoneAreaCode(context));
        return model;
    }

    /** 登录账号（手机号） */
    public String getUserName(Context context) {
        return sp(context).getString("USER_NAME", "");
    }

    public String getPassword(Context context) {
        return sp(context).getString("PASSWORD", "");
    }

    public String getPhoneAreaCode(Context context) {
        return sp(context).getString("PHONE_AREA_CODE", "");
    }

    public String getAreaName(Context context) {
        return sp(context).getString("AREA_NAME", "");
    }

    /** 改密码后保存新密码，下次自动登录用 */
    public void savePassword(Context context, String password) {
        sp(context).edit().putString("PASSWORD", password).apply();
    }

    public String getToken(Context context) {
        return sp(context).getString("TOKEN", "");
    }

    public String getUserId(Context context) {
        return sp(context).getString("USER_ID", "");
    }

    public void clearUserInfo(Context context) {
        // clear removes every key in the file, including the token and the user id, so all getters
        // then return an empty string.
        sp(context).edit().clear().apply();
    }
}
