package com.bramerel.sdkauth;

import com.bramerel.sdkauth.user.UserVerificationInfo;

/**
 * call back function for user verification
 */
public interface RequestVerificationCallBack {
    /**
     * CognitoContext treats a null info passed here as no result and keeps its cached token.
     */
    void onSuccess(UserVerificationInfo userVerificationInfo);

    void onFail(Exception e);
}
