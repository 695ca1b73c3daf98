/*
 * Records a voice clip while the button is held. ACTION_DOWN starts a MediaRecorder on a new AMR
 * file, and ACTION_MOVE flags cancel when the finger leaves the button. ACTION_UP or ACTION_CANCEL
 * stops the recorder and either keeps or deletes the file. recorder is non-null only while
 * recording, which gates both move handling and finish.
 */
package com.evsaza.provistacare.customview;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.evsaza.provistacare.R;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话：按下开始录音（AMR 文件），松开发送，上滑到按钮外松开取消，太短（不到 1 秒）不发送
 */
public class AudioRecorderButton extends AppCompatButton {

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    private static final long MIN_MILLIS = 1000;
    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean cancel;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.hold_to_talk);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Y is relative to the button top, so the cancel zone begins one button height
                    // above it; a 100 px tall button cancels once y < -100.
                    cancel = event.getY() < -getHeight() || event.getX() < 0 || event.getX() > getWidth();
                    setText(cancel ? R.string.release_to_cancel : R.string.release_to_send);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system ACTION_CANCEL, for example when a parent takes over the gesture, always
                // discards the recording.
                finish(event.getAction() == MotionEvent.ACTION_CANCEL || cancel);
                break;
        }
        return true;
    }

    private void start() {
        File dir = getContext().getExternalFilesDir("audio");
        // Internal storage is used when getExternalFilesDir returns null because external storage
        // is unavailable.
        if (dir == null) dir = new File(getContext().getFilesDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        cancel = false;
        setText(R.string.release_to_send);
    }

    private void finish(boolean cancelled) {
        setText(R.string.hold_to_talk);
        if (recorder == null) return;
        long millis = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            cancelled = true;
        }
        recorder.release();
        recorder = null;
        // A 700 ms press is below MIN_MILLIS, so it is shown a toast and deleted; a 2500 ms press
        // reaches the listener as 2.5 seconds.
        if (!cancelled && millis < MIN_MILLIS) {
            Toast.makeText(getContext(), R.string.recording_time_is_too_short, Toast.LENGTH_SHORT).show();
            cancelled = true;
        }
        if (cancelled) {
            file.delete();
        } else if (listener != null) {
            listener.onFinish(millis / 1000f, file.getAbsolutePath());
        }
    }
}
