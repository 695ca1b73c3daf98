/*
 * Calls the verification endpoint through Retrofit and turns a passing result into
 * UserVerificationInfo holding the id token and its expiry in milliseconds. Both variants run the
 * HTTP call on the same three-thread pool: the callback form returns at once and reports from a
 * pool thread, while the blocking form waits on a FutureTask and returns null on any failure. The
 * expiry comes from the token's own payload, decoded from its second dot-separated segment as
 * URL-safe Base64 JSON with an exp field in seconds.
 */
package com.bramerel.sdkauth.user;

import android.content.Context;
import android.util.Base64;

import com.bramerel.log.Logger;
import com.bramerel.sdkauth.MapServerResult;
import com.bramerel.sdkauth.OkhttpClientFactory;
import com.bramerel.sdkauth.R;
import com.bramerel.sdkauth.RequestVerificationCallBack;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserRemoteDataSource {

  /**
   * Shared by both getVerification variants; up to three calls run at once and others queue.
   */
  private final Executor networkIO = Executors.newFixedThreadPool(3);
  private UserRemoteService userRemoteService;

  /**
   * The base URL comes from a string resource, the HTTP client from getNotAuthOkhttpClient, and
   * Gson converts request and response bodies.
   */
  public UserRemoteDataSource(Context context) {
    String verificationUrl = context.getString(R.string.verification_server);
    userRemoteService = new Retrofit.Builder().client(OkhttpClientFactory.getNotAuthOkhttpClient())
        .baseUrl(verificationUrl).addConverterFactory(GsonConverterFactory.create())
        .build().create(UserRemoteService.class);
  }

  public void getVerification(UserVerificationRequest userVerificationRequest,
      RequestVerificationCallBack requestVerificationCallBack) {
    // The Call is built on the caller's thread; only execute() runs on the pool.
    final Call<MapServerResult<UserVerificationResult>> call = userRemoteService
        .verification(userVerificationRequest);
    networkIO.execute(new Runnable() {
      @Override
      public void run() {
        try {
          final Response<MapServerResult<UserVerificationResult>> response = call.execute();
          if (response.isSuccessful()) {
            final MapServerResult<UserVerificationResult> body = response.body();
            // A code of 0 inside a 2xx body is the only success case; any other code falls through
            // to the failure log.
            if (body.getCode() == 0) {
              final UserVerificationResult result = body.getResult();
              // The callback is checked here, so with a null callback a passing result is dropped
              // before the token is read.
              if (result.isPassVerify() && null != requestVerificationCallBack) {
                UserVerificationInfo userVerificationInfo = new UserVerificationInfo();
                final String idToken = result.getIdToken();
                userVerificationInfo.setIdToken(idToken);
                JSONObject playload=getPayloadFromIdtoken(idToken);

                if(playload==null){
                  Logger.e("payload is null");
                  return;
                }

                long expTime = playload.getLong("exp");
                // Appending three zeros turns seconds into milliseconds, e.g. exp 1500 gives
                // "1500000", stored as 1500000 ms.
                userVerificationInfo.setExpireTime(Long.valueOf(expTime + "000"));
                Logger.i("bramerel validate appid success");
                requestVerificationCallBack.onSuccess(userVerificationInfo);
                return;
              }
            }
          }
        } catch (IOException e) {
          Logger.e(e);
          // Network errors from execute() reach the caller through onFail; a missing exp field
          // does so through the next branch.
          requestVerificationCallBack.onFail(e);
        } catch (JSONException e){
          Logger.e(e,"get expire time from payload fail");
          requestVerificationCallBack.onFail(e);
        }
        // Logged after either exception branch and whenever the status, code or pass check above
        // fails.
        Logger.e("bramerel validate appid  fail");
      }
    });
  }

  /**
   * Blocks the calling thread until a pool thread finishes the request; the result is null on any
   * failure or interruption.
   */
  public UserVerificationInfo getVerification
      (final UserVerificationRequest userVerificationRequest) {
    Callable<UserVerificationInfo> callable = new Callable<UserVerificationInfo>() {
      @Override
      public UserVerificationInfo call() {
        try {
          // Unlike the callback form, the Call is built inside the task, on the pool thread.
          final Call<MapServerResult<UserVerificationResult>> call = userRemoteService
              .verification(userVerificationRequest);
          final Response<MapServerResult<UserVerificationResult>> response = call.execute();
          if (response.isSuccessful()) {
            final MapServerResult<UserVerificationResult> body = response.body();
            if (body.getCode() == 0) {
              final UserVerificationResult result = body.getResult();
              if (result.isPassVerify()) {
                UserVerificationInfo userVerificationInfo = new UserVerificationInfo();
                final String idToken = result.getIdToken();
                userVerificationInfo.setIdToken(idToken);
                final JSONObject payload = getPayloadFromIdtoken(idToken);
                if (payload == null) {
                  Logger.e("payload is null");
                  return null;
                }
                //验证接口返回项目过期时间（精确到秒），保存时需要转化成millisecond（精确到毫秒）保存，与标准的获取时间格式保持一致
                long expTime = payload.getLong("exp");
                userVerificationInfo.setExpireTime(Long.valueOf(expTime + "000"));
                Logger.d("bramerel validate appid success");
                return userVerificationInfo;
              }
            }
          } else {
            // Only non-2xx responses log their error body; a nonzero code or failed pass check
            // logs just the line below.
            Logger.e(response.errorBody().string());
          }
        } catch (Exception e) {
          Logger.e(e);
        }
        Logger.e("bramerel validate appid  fail");
        return null;
      }
    };
    FutureTask<UserVerificationInfo> futureTask = new FutureTask<>(callable);
    networkIO.execute(futureTask);
    try {
      return futureTask.get();
    } catch (ExecutionException e) {
      Logger.e(e);
    } catch (InterruptedException e) {
      Logger.e(e);
      // Restores the interrupt flag that get() cleared, so the caller can still see the
      // interruption.
      Thread.currentThread().interrupt();
    }
    return null;
  }

  private JSONObject getPayloadFromIdtoken(String idToken) {
    // split takes a regex, so the dot is escaped; index 1 is the payload of a
    // header.payload.signature token.
    String[] array = idToken.split("\\.");
    String base64Payload = array[1];
    return decodePayload(base64Payload);
  }

  private JSONObject decodePayload(String base64Payload) {
    // URL_SAFE decodes the '-' and '_' alphabet used by such token segments.
    byte[] decodeBytes = Base64.decode(base64Payload, Base64.URL_SAFE);
    // Bytes become text in the platform default charset.
    String payloadStr = new java.lang.String(decodeBytes);
    try {
      return new JSONObject(payloadStr);
    } catch (JSONException e) {
      // Undecodable JSON yields null, which both callers check before reading exp.
      Logger.e(e,"convert payload to json error");
      return null;
    }
  }
}
