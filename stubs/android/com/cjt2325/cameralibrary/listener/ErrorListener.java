// Stand-in for CameraView's (com.cjt2325.cameralibrary) error listener.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
