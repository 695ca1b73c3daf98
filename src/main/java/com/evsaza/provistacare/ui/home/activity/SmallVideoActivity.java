/*
 * Full-screen capture screen built on JCameraView that lets the user take a photo or record a
 * video. `initViews` sets the save folder, both capture modes and medium quality, then installs
 * the listeners. A captured bitmap is written to `mImagePath` and returned with type 0. A recorded
 * video's URL is returned with type 1, and the activity finishes in both cases. The camera view
 * follows the activity's `onResume`/`onPause`, and immersive mode is reapplied in each `onStart`.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SmallVideoActivity extends BaseActivity {

    public final static int RESULT_PHOTO = 123;
    public final static int RESULT_VIDEO = 124;

    @BindView(R.id.j_camera_view)
    JCameraView jCameraView;

    /**
     * Built once when the instance is created, so the timestamp is fixed. Every photo taken in
     * this instance goes to the same file name.
     */
    private String mImagePath = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "JCamera" + File.separator + "picture_" + System.currentTimeMillis() + ".jpg";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_kid_chat_small_video;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `initViews` dereferences `jCameraView`, so it has to run after the view binding has
        // happened.
        initViews();
    }

    private void initViews() {
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator +"JCamera");

        //设置只能录像或只能拍照或两种都可以
        jCameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);

        //设置视频质量
        jCameraView.setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE);

        //JCameraView监听
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("SmallVideoActivity", "open camera error");
            }
            @Override
            public void AudioPermissionError() {
                Log.i("SmallVideoActivity", "AudioPermissionError");
            }
        });

        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            // A result is set only when the bitmap is non-null and the save succeeds. Otherwise
            // the screen stays open with no result. Extras are "imagePath" and "type" = 0.
            @Override
            public void captureSuccess(Bitmap bitmap) {
                Log.i("SmallVideoActivity", "bitmap = ");
                if(bitmap != null){
                    if(ImageUtils.save(bitmap, mImagePath, Bitmap.CompressFormat.JPEG)){
                        Intent intent = new Intent();
                        intent.putExtra("imagePath", mImagePath);
                        intent.putExtra("type", 0);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

            }
            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Intent intent = new Intent();
                intent.putExtra("url",url);
                intent.putExtra("type", 1);
                setResult(RESULT_OK, intent);
                finish();
                Log.i("SmallVideoActivity", "url = " + url);
            }
        });

        // Finishing without `setResult` leaves the caller with `RESULT_CANCELED`.
        jCameraView.setLeftClickListener(() -> {
            finish();
        });

    }

    /**
     * API 19 and newer get immersive sticky mode, which hides the status and navigation bars and
     * lets a swipe show them briefly. Older versions only hide the status bar.
     */
    private void setFullScreen() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. It returns the file path whether or not the write
     * succeeded, so callers cannot tell failure from the result.
     */
    public static String saveBitmapToJpg(Bitmap bitmap, String filePath) {
        File phooto = new File(filePath);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(phooto);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                outputStream.flush();
                outputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return phooto.getPath();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in `onStart` so the full-screen flags come back each time the activity becomes
        // visible again.
        setFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view has to be told about resume and pause so it can open and release the
        // camera with the activity.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

}
