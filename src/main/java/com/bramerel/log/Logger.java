/*
 * Static logging calls that all write under one fixed tag to android.util.Log. Each level builds
 * its text through format, and the Throwable overloads pass the exception on so its stack trace is
 * logged as well.
 */
package com.bramerel.log;

import android.util.Log;

/**
 * SDK 日志门面：String.format 风格的消息，写到 android.util.Log，tag 为 "Bramerel"
 */
public class Logger {

    private static final String TAG = "Bramerel";

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void w(Throwable throwable, String message, Object... args) {
        Log.w(TAG, format(message, args), throwable);
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void e(Throwable throwable) {
        // With no message given, the throwable's toString is the text, and a null throwable gives
        // "null".
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        Log.e(TAG, format(message, args), throwable);
    }

    // 没有参数时原样输出，消息里的 % 不会被当作格式符
    private static String format(String message, Object... args) {
        // String.valueOf turns a null message into "null" rather than passing null on. With args,
        // String.format throws when they don't fit the message, e.g. "%d" with a String.
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
