// Stand-in for CameraView's (com.cjt2325.cameralibrary) button listener.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
