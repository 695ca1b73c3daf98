/*
 * Serves verification info from the in-memory cache while it is unexpired, and otherwise fetches
 * it from the server and caches it; a callback form and a blocking form use the same two sources.
 */
package com.bramerel.sdkauth.user;

import android.content.Context;

import com.bramerel.sdkauth.RequestVerificationCallBack;

public class UserRepository {

  /**
   * Each repository has its own cache, so separate instances do not share verification info.
   */
  private UserLocalDataSource userLocalDataSource = new UserLocalDataSource();

  private UserRemoteDataSource userRemoteDataSource;

  public UserRepository(Context context) {
    this.userRemoteDataSource = new UserRemoteDataSource(context);
  }

  public void getVerificationInfo(final UserVerificationRequest request,
      final RequestVerificationCallBack callBack) {
    // The local source calls back synchronously, on this thread, before getVerificationInfo
    // returns.
    userLocalDataSource.get(new RequestVerificationCallBack() {
      @Override
      public void onSuccess(UserVerificationInfo userVerificationInfo) {
        if (userVerificationInfo == null || userVerificationInfo.isExpire()) {
          userRemoteDataSource.getVerification(request, new RequestVerificationCallBack() {
            @Override
            public void onSuccess(UserVerificationInfo userVerificationInfo) {
              // Saved before the caller hears of it, so a call made from inside onSuccess already
              // hits the cache.
              userLocalDataSource.save(userVerificationInfo);
              callBack.onSuccess(userVerificationInfo);
            }

            @Override
            public void onFail(Exception e) {
              callBack.onFail(e);
            }
          });
        } else {
          // 本地缓存仍然有效，直接返回
          callBack.onSuccess(userVerificationInfo);
        }
      }

      @Override
      public void onFail(Exception e) {
        // UserLocalDataSource.get only calls onSuccess, so this is not reached through it.
        callBack.onFail(e);
      }
    });
  }

  public UserVerificationInfo getVerificationInfo(UserVerificationRequest request) {
    UserVerificationInfo userVerificationInfo = userLocalDataSource.get();
    if (userVerificationInfo != null &&
        !userVerificationInfo.isExpire()) {
      return userVerificationInfo;
    }
    userVerificationInfo = userRemoteDataSource.getVerification(request);
    // A null from a failed fetch is saved too, clearing the slot so the next call goes to the
    // server again.
    userLocalDataSource.save(userVerificationInfo);
    return userVerificationInfo;
  }
}
