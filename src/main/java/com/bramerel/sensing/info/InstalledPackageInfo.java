/*
 * Mutable bean describing one installed application, with a private field and a plain getter and
 * setter per property and no logic of its own. A caller filling it must set each property
 * separately.
 */
package com.bramerel.sensing.info;

/**
 * 已安装应用的信息
 */
public class InstalledPackageInfo {
    private String packageName;
    private String versionName;
    /**
     * Held as an int, so an unset code reads 0, which cannot be told apart from a real 0.
     */
    private int versionCode;
    /**
     * Both install timestamps are longs that default to 0 when not set. No ordering between first
     * install and last update is enforced here.
     */
    private long lastUpdateTime;
    private long firstInstallTime;
    private String processName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
