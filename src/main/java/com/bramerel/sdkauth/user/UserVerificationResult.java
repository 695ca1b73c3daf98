/*
 * Bean for the outcome of a verification: a pass flag and a token.
 */
package com.bramerel.sdkauth.user;

/**
 * 验证结果：passVerify 为 true 时 idToken 为 JWT（payload 中 exp 为秒）
 */
public class UserVerificationResult {

    private boolean passVerify;
    private String idToken;

    public boolean isPassVerify() {
        return passVerify;
    }

    public void setPassVerify(boolean passVerify) {
        this.passVerify = passVerify;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    @Override
    public String toString() {
        // idToken is left out, so logging this object prints only the pass flag and never the
        // token.
        return "UserVerificationResult{passVerify=" + passVerify + '}';
    }
}
