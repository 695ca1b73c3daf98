/*
 * Checks the scanner activity's outcomes under Robolectric: a code shown to the camera, the
 * no-code button, and a refused camera permission. Each one finishes the activity with RESULT_OK
 * and different extras, which resultOf checks and returns.
 */
package com.evsaza.provistacare.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.devices.QrCamera;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private static Bundle resultOf(Activity a) {
        Intent data = shadowOf(a).getResultIntent();
        // RESULT_OK is expected even when the camera is refused; there result_type 2 marks the
        // failure.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return data.getExtras();
    }

    @Test
    public void scansTheQrCodeTheCameraSees() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        QrCamera.show(a, "865432109876543");
        // Decoding completes asynchronously, so the loop idles the main looper until the activity
        // finishes or ten seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(a.isFinishing());
        // result_type 1 marks a decoded code, whose text comes back as result_string.
        assertEquals(1, resultOf(a).getInt("result_type"));
        assertEquals("865432109876543", resultOf(a).getString("result_string"));
    }

    @Test
    public void noCodeButtonAndRefusedCamera() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        a.findViewById(R.id.tv_noQRCode).performClick();
        assertTrue(a.isFinishing());
        assertEquals("NoQRCode", resultOf(a).getString("NO_QR_CODE"));

        // camera permission refused: the scanner answers "failed"
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class).setup();
        // The permission callback is called directly with request code 1 and grant result -1,
        // which is Android's PERMISSION_DENIED.
        c.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(c.get().isFinishing());
        assertEquals(2, resultOf(c.get()).getInt("result_type"));
    }
}
