/*
 * Holds the latest verification info in one in-memory slot with no expiry check of its own;
 * callers decide whether it is stale.
 */
package com.bramerel.sdkauth.user;

import com.bramerel.sdkauth.RequestVerificationCallBack;

public class UserLocalDataSource {

  private UserVerificationInfo userVerificationInfo = null;

  /**
   * Overwrites the slot; saving null clears it.
   */
  public void save(UserVerificationInfo userVerificationInfo){
    this.userVerificationInfo = userVerificationInfo;
  }

  /**
   * Always reports success, passing null when nothing is saved; onFail is never called here.
   */
  public void get(RequestVerificationCallBack requestVerificationCallBack){
    if(null != requestVerificationCallBack)
      requestVerificationCallBack.onSuccess(userVerificationInfo);
  }

  public UserVerificationInfo get(){
    return userVerificationInfo;
  }

}
