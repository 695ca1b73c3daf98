/*
 * Retrofit contract for one POST that sends the request as the JSON body and returns the wrapped
 * verification result.
 */
package com.bramerel.sdkauth.user;

import com.bramerel.sdkauth.MapServerResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserRemoteService {

  @POST("bms/api/v1/user/verification")
  Call<MapServerResult<UserVerificationResult>> verification(@Body UserVerificationRequest verificationRequest);
}
