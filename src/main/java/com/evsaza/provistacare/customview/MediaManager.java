/*
 * Plays voice files through one shared static MediaPlayer. The player is created on first play and
 * reset for each later one, and isPause tracks whether resume may restart it. release frees the
 * player, and the next playSound builds a new one.
 */
package com.evsaza.provistacare.customview;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放语音消息：同一时间只有一个播放器
 */
public class MediaManager {

    private static MediaPlayer mPlayer;
    private static boolean isPause;

    public static boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // Returning false after the reset means the completion listener is still called, as
            // for any unhandled MediaPlayer error.
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                return false;
            });
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(filePath);
            // prepare is synchronous, so it holds the calling thread until the file is ready. A
            // failure resets the player so the next call starts from a clean state.
            mPlayer.prepare();
            mPlayer.start();
            isPause = false;
        } catch (IOException | IllegalStateException e) {
            mPlayer.reset();
        }
    }

    public static void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
