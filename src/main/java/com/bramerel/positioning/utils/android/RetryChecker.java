package com.bramerel.positioning.utils.android;

import okhttp3.Request;

/**
 * Only GET requests are repeated after a failed response; a positioning POST is stale once it
 * failed.
 */
public class RetryChecker {

    public static boolean shouldRetry(Request request) {
        return "GET".equals(request.method());
    }
}
