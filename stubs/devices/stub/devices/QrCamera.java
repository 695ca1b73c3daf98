// Stand-in for the phone's camera pointed at a QR code: paints the code into an NV21 preview frame and hands it
// to the preview callback of the camera an activity holds, through Robolectric's camera shadow. Its Shutter (a camera
// shadow) takes the picture of what the camera sees, the code last shown or a blank white scene, as a JPEG.
package stub.devices;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

public final class QrCamera {
    private static String seen;

    private QrCamera() {
    }

    /** the camera the activity has open (its first Camera field, else one of its views', e.g. a camera view's) sees the QR code of text */
    public static void show(Activity activity, String text) throws Exception {
        Camera camera = camera(activity);
        if (camera == null) camera = camera(activity.getWindow().getDecorView());
        if (camera == null) throw new IllegalStateException("no open camera in " + activity);
        seen = text;
        Camera.Size size = camera.getParameters().getPreviewSize();
        Shadows.shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
    }

    /** the open camera the object holds in its first Camera field; for a view group, else one its views hold */
    private static Camera camera(Object o) throws IllegalAccessException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getType() == Camera.class) {
                    f.setAccessible(true);
                    Camera camera = (Camera) f.get(o);
                    if (camera != null) return camera;
                }
        if (o instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) o).getChildCount(); i++) {
                Camera camera = camera(((ViewGroup) o).getChildAt(i));
                if (camera != null) return camera;
            }
        return null;
    }

    /** a w*h NV21 frame: white, with the code black in the middle; chroma neutral */
    public static byte[] frame(String text, int w, int h) throws Exception {
        int side = Math.min(w, h) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] f = new byte[w * h * 3 / 2];
        Arrays.fill(f, 0, w * h, (byte) 235);
        Arrays.fill(f, w * h, f.length, (byte) 128);
        int x0 = (w - m.getWidth()) / 2, y0 = (h - m.getHeight()) / 2;
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) f[(y0 + y) * w + x0 + x] = 16;
        return f;
    }

    /** a w*h picture of what the camera sees, as a JPEG */
    public static byte[] picture(int w, int h) throws Exception {
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.WHITE);
        if (seen != null) {
            byte[] f = frame(seen, w, h);
            for (int i = 0; i < pixels.length; i++) if (f[i] == 16) pixels[i] = Color.BLACK;
        }
        Bitmap b = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** the camera's shutter: the JPEG callback gets the picture of what the camera sees */
    @Implements(Camera.class)
    public static class Shutter extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) shutter.onShutter();
            if (jpeg == null) return;
            try {
                jpeg.onPictureTaken(picture(640, 480), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
