/*
 * Acts as an OkHttp interceptor that resends a failed request up to three more times when
 * RetryChecker.shouldRetry allows it, and returns the last response.
 */
package com.bramerel.positioning.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.bramerel.positioning.utils.android.RetryChecker;

public class NetworkClient implements Interceptor {
    private static final Logger LOG = LoggerFactory.getLogger(NetworkClient.class);
    private static final int MAX_RETRIES = 3;
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // shouldRetry is checked once, after the first failure; later attempts repeat only while
        // the response stays unsuccessful.
        boolean retry = !response.isSuccessful() && RetryChecker.shouldRetry(request);
        int retryCount = 0;

        while (retry && !response.isSuccessful() && retryCount < MAX_RETRIES) {
            LOG.info("Retry when request failed");
            retryCount++;
            // Closes each discarded response before proceeding again, which releases its body and
            // connection.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
