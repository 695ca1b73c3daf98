/*
 * Mutable holder for a cached token. isExpire compares expireTime with the current clock.
 */
package com.bramerel.sdkauth.user;

/**
 * 缓存的 token 及其过期时间（毫秒）
 */
public class UserVerificationInfo {

    private String idToken;
    private long expireTime;

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * An unset expireTime of 0 counts as expired, and a token also counts as expired at its exact
     * expiry millisecond.
     */
    public boolean isExpire() {
        return expireTime <= System.currentTimeMillis();
    }
}
