/*
 * Prints trace lines through Log.d only while the static flag is on, each preceded by a line
 * naming the calling class, method and source line.
 */
package com.bramerel.sensing;

import android.util.Log;

public class LogTraceUtils {

  private static final String TAG = "OgipsLogTrace";
  /**
   * Off by default and process-wide; enableTranceLog toggles it.
   */
  private static boolean enabled = false;

  private LogTraceUtils() {
  }

  public static void t(String tag, String message) {
    if (enabled) {
      getCaller();
      Log.d(TAG, tag + "-" + message);
    }
  }

  public static boolean isEnableTranceLog() {
    return enabled;
  }

  public static void enableTranceLog(boolean enableTranceLog) {
    enabled = enableTranceLog;
  }


  public static synchronized void getCaller() {
    Throwable throwable = new Throwable();
    // Frame 0 is getCaller and 1 is t, so 2 is the code that called t; when getCaller is called
    // directly, the index points one frame further out.
    StackTraceElement stackTraceElement = throwable.getStackTrace()[2];
    String thisTag = stackTraceElement.getClassName() + "." +
        stackTraceElement.getMethodName() + ":" + stackTraceElement.getLineNumber();
    Log.d("", thisTag);
  }
}
