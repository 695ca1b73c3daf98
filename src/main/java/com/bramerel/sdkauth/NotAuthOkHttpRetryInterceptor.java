/*
 * OkHttp interceptor that resends a request after a fixed pause whenever the response status is
 * 401, building each retry with a freshly read token header. Builder supplies the retry limit and
 * interval, defaulting to 3 and 1000 ms.
 */
package com.bramerel.sdkauth;

import com.bramerel.log.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp retry interceptor
 */
public class NotAuthOkHttpRetryInterceptor implements Interceptor {

  public int executionCount;

  private long retryInterval;

  NotAuthOkHttpRetryInterceptor(Builder builder) {
    this.executionCount = builder.executionCount;
    this.retryInterval = builder.retryInterval;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Response response = doRequest(chain, chain.request());
    int i = 0;
    // The bound is inclusive, so with executionCount 3 up to four retries follow the first attempt
    // before the last response is returned, whatever its status.
    while (null != response && response.code() == 401 && i <= executionCount) {
      Logger.i("intercept Request is not successful - %d,http status %d", i, response.code());
      final long nextInterval = getRetryInterval();
      try {
        Logger.i("Wait for %s", nextInterval);
        Thread.sleep(nextInterval);
      } catch (final InterruptedException e) {
        // Restores the interrupt flag and surfaces the interruption as an IOException, which
        // intercept is allowed to throw.
        Thread.currentThread().interrupt();
        throw new InterruptedIOException();
      }
      i++;
      // The previous response is closed before retrying so its connection and body are released.
      response.close();
      response = doRequest(chain, RequestBuilderUtils.getAddTokenHeaderRequest(chain));
    }
    return response;
  }

  private Response doRequest(Chain chain, Request request) throws IOException {
    Response response;
    response = chain.proceed(request);
    return response;
  }

  /**
   * retry interval
   */
  public long getRetryInterval() {
    return retryInterval;
  }

  public static final class Builder {

    private int executionCount = 3;

    private long retryInterval = 1000;

    /**
     * retry times
     */
    public Builder executionCount(int executionCount) {
      this.executionCount = executionCount;
      return this;
    }

    /**
     * retry interval
     */
    public Builder retryInterval(long retryInterval) {
      this.retryInterval = retryInterval;
      return this;
    }

    public NotAuthOkHttpRetryInterceptor build() {
      return new NotAuthOkHttpRetryInterceptor(this);
    }
  }
}
