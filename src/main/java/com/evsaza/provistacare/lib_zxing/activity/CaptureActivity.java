/*
 * Scans QR codes from the camera preview and returns the decoded text to the caller. The camera
 * opens in onResume once permission is held, the preview starts when both camera and surface
 * exist, and frames go to a single worker thread while the decoding flag drops further frames
 * until the result posts back to the main thread. A decoded text, a camera failure or a tap on the
 * no-code button each set a result and finish; onPause releases the camera and onDestroy stops the
 * worker.
 */
package com.evsaza.provistacare.lib_zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫描二维码：相机预览帧交给 zxing 解码，结果放在返回 Intent 的 extras 里：
 * result_type 1 成功（result_string 为内容）/ 2 失败；点“没有二维码”时返回 NO_QR_CODE = "NoQRCode"。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    private static final int REQUEST_CAMERA = 1;

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * True while a frame is queued or being decoded, so only one frame is in flight; it is cleared
     * only through the main-thread handler.
     */
    private boolean decoding;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every decode but used only from the single worker thread, and reset after each
     * frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
        ((SurfaceView) findViewById(R.id.sv_preview)).getHolder().addCallback(this);
        findViewById(R.id.tv_noQRCode).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("NO_QR_CODE", "NoQRCode");
            // This result carries no RESULT_TYPE, so a caller reading it with getInt gets the
            // default 0 rather than success or failure.
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            fail();
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decoder.shutdownNow();
        super.onDestroy();
    }

    private void openCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            fail();
            return;
        }
        // Rotates only the on-screen preview to portrait; the frame bytes passed to onPreviewFrame
        // keep the sensor orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        // Either the camera or the surface may arrive second, so both openCamera and
        // surfaceCreated call this and it does nothing until both exist.
        if (camera == null || holder == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            fail();
        }
    }

    private void closeCamera() {
        if (camera == null) return;
        // The callback is removed before release so no frame reaches onPreviewFrame after the
        // camera is gone.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** 打不开相机或没有权限：返回失败 */
    private void fail() {
        Toast.makeText(this, R.string.open_camera_failed, Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, RESULT_FAILED);
        bundle.putString(RESULT_STRING, "");
        // Failure also uses RESULT_OK; callers tell outcomes apart only by the extras.
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || data == null) return;
        decoding = true;
        // Read now, on the calling thread, because the camera may be released before the worker
        // runs.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decoder.execute(() -> {
            String text = decode(data, size.width, size.height);
            handler.post(() -> {
                decoding = false;
                // isFinishing keeps a late decode from setting a second result after the activity
                // has already finished for another reason.
                if (text != null && !isFinishing()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
                    bundle.putString(RESULT_STRING, text);
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                }
            });
        });
    }

    /** 解码一帧 NV21 预览图（只用亮度），没有二维码时返回 null */
    private String decode(byte[] data, int width, int height) {
        try {
            // NV21 stores the full-resolution luminance plane first, so width times height bytes
            // from offset zero form a grey image; the crop covers the whole frame.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // decodeWithState keeps state between calls, so the reader is reset after every frame,
            // found or not.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }
}
