package com.bramerel.sensing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BramerelFileUtil {

    private final static String TAG = BramerelFileUtil.class.getSimpleName();

    private static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Get the file data root folder, &lt;external storage&gt;/ogips/
     */
    public static String getRootFolderPath() {
        // String form ends with a slash. getRootFolderPathFile() points to the same folder without
        // one.
        return Environment.getExternalStorageDirectory().toString() + "/ogips/";
    }

    public static File getRootFolderPathFile() {
        return new File(Environment.getExternalStorageDirectory(), "ogips");
    }

    /**
     * folderPath is resolved against external storage itself, not against the ogips folder.
     */
    public static File getRootFolderPathFile(String folderPath) {
        return new File(Environment.getExternalStorageDirectory(), folderPath);
    }

    /**
     * Get the sensor data dir path, sensordata/yyyy-MM-dd/sensorType/deviceId/
     * @param sensorType
     * @param deviceId
     */
    public static String getSensorBaseDirPath(String sensorType, String deviceId) {
        // The date uses the default time zone. Paths built before and after midnight land in
        // different folders.
        Date todayDate = new Date();
        // A new formatter on each call, because SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(todayDate);
        // For example, sensor type "acc" and device "d1" give "sensordata/<yyyy-MM-dd>/acc/d1/".
        // The path is relative to the caller's root.
        String baseDirPath = MessageFormat.format("{0}/{1}/{2}/{3}/", "sensordata", // log dir path prefix
                dateString, sensorType, deviceId);

        return baseDirPath;
    }

    /**
     * Sensor data file, rootFolderFile/sensordata/yyyy-MM-dd/sensorType/deviceId/deviceId_dateString_sensorTypeName.txt
     * @param rootFolderFile
     * @param deviceId
     * @param sensorType
     * @param dateString
     * @param sensorTypeName
     */
    public static File getSensorLogFile(File rootFolderFile, String deviceId, String sensorType, String dateString,
                                        String sensorTypeName) {

        // The folder takes today's date, while dateString only names the file. The two can differ.
        String filePath = getSensorBaseDirPath(sensorType,deviceId) + MessageFormat.format("{0}_{1}_{2}.txt", deviceId, dateString, sensorTypeName);

        File targetFile = new File(rootFolderFile, filePath);

        return targetFile;
    }

    /**
     * Log file under the root folder, baseDir/subDir/dirInSub/fileName
     * @param baseDir dir name
     * @param subDir dir name
     * @param dirInSub dir name
     * @param fileName
     */
    public static File getLogBaseFile(String baseDir, String subDir, String dirInSub, String fileName) {

        // Relative to the ogips root. Each argument is inserted as is.
        String filePath = MessageFormat.format("{0}/{1}/{2}/{3}", baseDir, subDir, dirInSub, fileName);
        return new File(getRootFolderPathFile(), filePath);
    }

    /**
     * Creates an empty marker file named with the current time and the given type in the root's test folder.
     * @param startType The text file name to identify whether it is started or ended
     */
    public static void createStartLogDir(String startType) {

        String rootLogPath = getRootFolderPath() + "test/";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(new Date());
        // The name holds spaces and colons from the time pattern, e.g. "<yyyy-MM-dd
        // HH:mm:ss>.start.Text".
        String fileName = dateString + "." + startType + ".Text";
        File logFile = new File(rootLogPath + fileName);
        // Two calls with the same type within one second map to the same file, so only one is
        // created.
        if(!logFile.exists()) {
            logFile.getParentFile().mkdirs();
            try {
                // A failure here is only printed, so the marker may be missing without notice.
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static File getKinesisLogDir() {
        File baseDirFile = new File(getRootFolderPathFile(), "kinesisLog");
        // The result of mkdirs() is not checked. The returned folder may not exist.
        if(!baseDirFile.exists()) {
            baseDirFile.mkdirs();
        }
        return baseDirFile;
    }

    /**
     * Get the project directory inside the kinesis log dir, creating it if needed
     * @param projectName project name
     * @return project directory
     */
    public static File getKinesisLogDir(String projectName) {
        // Calling getKinesisLogDir() first creates the kinesisLog parent before the project
        // folder.
        File baseDirFile = new File(getKinesisLogDir(), projectName);
        if(!baseDirFile.exists()) {
            baseDirFile.mkdirs();
        }
        return baseDirFile;
    }

}
