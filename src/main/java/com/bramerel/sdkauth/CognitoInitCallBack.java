package com.bramerel.sdkauth;

/**
 * call back function for cognito init
 */
public interface CognitoInitCallBack {

  /**
   * Signals that initialization finished; fail carries no exception or reason.
   */
  void success();

  void fail();
}
