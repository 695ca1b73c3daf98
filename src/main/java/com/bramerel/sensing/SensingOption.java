/*
 * Mutable holder of two flags, both false by default; the client flips logFileEnabled when the
 * sensor log file is enabled or disabled, and logEnabled is deprecated.
 */
package com.bramerel.sensing;

public class SensingOption {
  private boolean logEnabled = false;
  private boolean logFileEnabled = false;

  /**
   * 判断传感器日志文件写入开关是否打开
   * @return 日志开关是否打开
   */
  public boolean getLogFileEnabled() {
      return logFileEnabled;
  }

  /**
   * 设置传感器日志文件写入开关是否打开
   * @param logFileEnabled 日志开关
   */
  public void setLogFileEnabled(boolean logFileEnabled) {
      this.logFileEnabled = logFileEnabled;
  }


    @Deprecated
  public boolean getLogEnabled() {
    return logEnabled;
  }

    @Deprecated
    public void setLogEnabled(boolean logEnabled) {
    this.logEnabled = logEnabled;
  }


}
