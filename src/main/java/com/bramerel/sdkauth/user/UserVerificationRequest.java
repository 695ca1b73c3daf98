/*
 * Plain bean for the body of a verification request. It has one getter and one setter per field,
 * and it does not check any of the values.
 */
package com.bramerel.sdkauth.user;

/**
 * 验证请求体：appId、secret、签名证书 SHA1（"AA:BB:..."）和包名
 */
public class UserVerificationRequest {

    /**
     * Every field stays null until its setter is called.
     */
    private String appId;
    private String secret;
    private String sha1;
    private String packageName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
