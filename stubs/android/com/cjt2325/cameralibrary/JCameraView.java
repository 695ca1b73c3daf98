// Stand-in for CameraView's JCameraView (com.cjt2325.cameralibrary): a plain frame with a back button and a shutter
// button over android.hardware.Camera (opened in onResume, released in onPause); the shutter takes a JPEG picture and
// hands it to captureSuccess as a Bitmap. Video recording is not offered. No camera: the error listener's onError.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_BOTH = 3, MEDIA_QUALITY_MIDDLE = 2;
    private Camera camera;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;
    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH, mediaQuality = MEDIA_QUALITY_MIDDLE;

    public JCameraView(Context context) { this(context, null); }

    public JCameraView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public JCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Button back = new Button(context);
        back.setText("Back");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { if (leftClickListener != null) leftClickListener.onClick(); }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        Button shutter = new Button(context);
        shutter.setText("Shoot");
        shutter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) { capture(); }
        });
        addView(shutter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    private void capture() {
        if (camera == null) {
            if (errorListener != null) errorListener.onError();
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                // The decoded picture goes straight to captureSuccess, without the
                // confirm-or-retake step the library shows after a shot.
                if (cameraListener != null) cameraListener.captureSuccess(data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        });
    }

    public void onResume() {
        try {
            camera = Camera.open();
            camera.startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (errorListener != null) errorListener.onError();
        }
    }

    public void onPause() {
        if (camera != null) camera.release();
        camera = null;
    }

    /**
     * The video path, features and quality are only stored and never read, so they change nothing
     * here. The library uses them for recording and for deciding which capture modes its button
     * offers.
     */
    public void setSaveVideoPath(String path) { saveVideoPath = path; }

    public void setFeatures(int state) { features = state; }

    public void setMediaQuality(int quality) { mediaQuality = quality; }

    public void setErrorLisenter(ErrorListener listener) { errorListener = listener; }

    public void setJCameraLisenter(JCameraListener listener) { cameraListener = listener; }

    public void setLeftClickListener(ClickListener listener) { leftClickListener = listener; }
}
