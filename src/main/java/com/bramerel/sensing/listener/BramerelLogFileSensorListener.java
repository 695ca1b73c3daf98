/*
 * Writes each sensor event as a text line to a log file kept per sensor type while sampling is
 * active. onSensorChange formats the data on the caller's thread and puts the string on a bounded
 * queue; one LogWriter thread takes entries, creates the file and writers for a new sensor code on
 * first use, and appends. onStartSampling must run before events are recorded: it sets the flag,
 * resets the writer maps and starts the thread. onStopSampling clears the flag, enqueues a stop
 * marker, waits for the thread to end and then closes the writers.
 */
package com.bramerel.sensing.listener;

import android.content.Context;
import android.util.Log;

import com.bramerel.sensing.BramerelSamplingClient;
import com.bramerel.sensing.constant.BramerelSensorType;
import com.bramerel.sensing.info.TaskRecord;
import com.bramerel.sensing.sensor.BramerelSensor;
import com.bramerel.sensing.utils.BramerelDeviceUtils;
import com.bramerel.sensing.utils.BramerelFileUtil;
import com.bramerel.sensing.utils.BramerelLogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class BramerelLogFileSensorListener implements BramerelSensingListener {
    //log output folder
    private File baseFile;
    //whether sampling is active
    private volatile boolean sampling = false;
    //define log file object
    private ConcurrentHashMap<Integer, File> logFiles = new ConcurrentHashMap<Integer, File>();
    //one file writer per sensor type
    private ConcurrentHashMap<Integer, FileWriter> fileWriters = new ConcurrentHashMap<Integer, FileWriter>();

    /**
     * Keyed by sensor type; a missing entry tells the writer thread to create the file and both
     * writers for that type.
     */
    private ConcurrentHashMap<Integer, BufferedWriter> bufferedWriters = new ConcurrentHashMap<Integer,BufferedWriter>();

    //tag
    private static final String LOG_TAG = "OgipsLogFileSensor";
    //trace
    private String traceId;
    //Append queue
    private LinkedBlockingQueue<TaskRecord> entryQueue = new LinkedBlockingQueue<TaskRecord>(1000);

    /**
     * Used to read the device id for the log file name and to reach the sampling client for the
     * trace id.
     */
    private Context context;

    //Single-threaded dedicated to file I/O operations
    private Thread writerThread;
    /**
     * Constructors
     */
    public BramerelLogFileSensorListener(Context context) {
        this.context = context;
    }

    public BramerelLogFileSensorListener(Context context, File baseFile) {
        this.baseFile = baseFile;
        this.context = context;
    }

    public File getBaseFile() {
        return baseFile;
    }

    public void setBaseFile(File baseFile) {
        this.baseFile = baseFile;
    }

    @Override
    public void onSensorChange(BramerelSensor sensor, Object[] data, float accuracy) {
        // Events outside a sampling session are dropped without being formatted.
        if (!sampling) {
            return;
        }
        String sensorName = sensor.getSensorName();
        int sensorCode = sensor.getSensorType();
        String sensorLogStr = BramerelLogUtil.formatSensorChangeLog(sensor.getSensorType(), data);
        // put blocks while the queue already holds 1000 entries, so a slow writer can hold up the
        // thread delivering sensor events.
        enqueueEntry(sensorCode, sensorName, sensorLogStr);
    }

    @Override
    public void onStartSampling() {
        // A directory given to the constructor or setBaseFile wins; the default root folder is
        // used only when none was set.
        if (null == baseFile) {
            baseFile = BramerelFileUtil.getRootFolderPathFile();
        }
        sampling = true;
        // Fresh maps on each start make a new session create new files through createLogFile, with
        // the current trace id, instead of reusing the previous session's closed writers.
        logFiles = new ConcurrentHashMap<>();
        fileWriters = new ConcurrentHashMap<>();
        bufferedWriters = new ConcurrentHashMap<>();
        startWriterThread();
    }

    @Override
    public void onStopSampling() {
        sampling = false;
        // The marker travels through the same FIFO queue, so entries queued before it are written
        // before the thread returns.
        sendStopMarker();
        if (writerThread != null) {
            try {
                // Waiting here keeps the writer thread from using the writers while they are
                // closed below.
                writerThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the writers are still closed afterwards.
                Thread.currentThread().interrupt();
            }
        }
        if (!logFiles.isEmpty()) {
            Set<Integer> keySet = logFiles.keySet();
            for (Integer typeId : keySet) {
                BufferedWriter bufferedWriter = bufferedWriters.get(typeId);
                FileWriter fileWriter = fileWriters.get(typeId);
                try {
                    // Closing the BufferedWriter flushes pending text and closes the FileWriter
                    // under it, so the second close has no further effect.
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileWriter != null) {
                        fileWriter.close();
                    }
                } catch (IOException e) {
                    Log.e(LOG_TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    private File createLogFile(String sensorName, String sensorVersion) throws IOException {
        String deviceId = BramerelDeviceUtils.getDeviceId(context);
        // Refreshed before each new file, so a file carries the trace id current when the first
        // event of its type is written.
        updateTraceId();
        File logFile = BramerelFileUtil.getSensorLogFile(baseFile, deviceId, sensorName, traceId, sensorVersion);
        // An existing file with the same name is kept and appended to, because the FileWriter is
        // opened in append mode.
        if (!logFile.exists()) {
            logFile.getParentFile().mkdirs();
            logFile.createNewFile();
        }
        return logFile;
    }

    private void startWriterThread() {
        // Leftover entries from an earlier session, including an unread stop marker, are discarded
        // before the thread runs.
        entryQueue.clear();
        // A thread that is still alive is reused rather than started a second time.
        if (writerThread == null || !writerThread.isAlive()) {
            writerThread = new Thread(new LogWriter());
            writerThread.start();
        }
    }

    private void sendStopMarker() {
        enqueueEntry(null, null, "stop");
    }

    /**
     * output to file thread
     */
    class LogWriter implements Runnable{

        @Override
        public void run() {
            // The loop keeps draining after sampling turns false, and normally ends when the stop
            // marker is taken.
            while (sampling || !entryQueue.isEmpty()) {
                try {
                    TaskRecord task = entryQueue.take();
                    // Only the summary text identifies the stop marker; its code and title are
                    // null.
                    if (task.getSummary().equals("stop")){
                        Log.d("thread","中断flag退出");
                        return;
                    }
                    String sensorName = task.getTitle();
                    int sensorCode = task.getCode();
                    String sensorLogStr = task.getSummary();
                    BufferedWriter writer = bufferedWriters.get(sensorCode);
                    // The first entry for a sensor code creates its file and writers; later
                    // entries reuse the cached BufferedWriter.
                    if (writer == null) {
                        File logFile = createLogFile(sensorName, BramerelSensorType.getSensorVersion(task.getCode()));
                        logFiles.put(sensorCode,logFile);
                        // append write to file
                        FileWriter fileWriter = new FileWriter(logFile, true);
                        fileWriters.put(sensorCode, fileWriter);
                        // buffered writer
                        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                        bufferedWriters.put(sensorCode, bufferedWriter);
                        writer = bufferedWriter;
                    }
                    // Each record ends with CRLF and then the platform separator from newLine, so
                    // two line breaks follow it.
                    writer.write(sensorLogStr + "\r\n");
                    writer.newLine();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.d("thread","异常退出");
                    return;
                } catch (IOException e) {
                    Log.e(LOG_TAG, Log.getStackTraceString(e));
                }
            }
            Log.d("thread","执行完退出");
        }
    }

    private void enqueueEntry(Integer code, String title, String summary) {
        try {
            entryQueue.put(new TaskRecord(code, title, summary));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the trace id from the shared sampling client instance.
     */
    private void updateTraceId() {
        traceId = BramerelSamplingClient.getInstance(context).getTraceId();
    }
}
