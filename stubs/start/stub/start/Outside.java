// The host's part for the outside apps (stubs/start): what a screen starts for a result outside the app is answered as
// a user who picks one would. The camera app and the gallery give the picture the camera stand-in sees (QrCamera); the
// crop screen (uCrop's, whose cropping is native code that cannot run here) cuts it to the asked aspect ratio, centred;
// the phone's contacts give the contact added last (PhoneBook). playTime: how long the media player plays a file.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.devices.QrCamera;

final class Outside {
    /** bytes of an AMR-NB frame after its header byte, by frame type */
    private static final int[] AMR_FRAME = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private Outside() {
    }

    /** the result an outside app gives the intent, or null when none answers it */
    static Intent answer(Context app, Intent intent) throws Exception {
        String action = intent.getAction(), type = intent.getType();
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(UCropActivity.class.getName())) return crop(app, intent);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null) save(app, out, QrCamera.picture(640, 480));
            return new Intent();
        }
        boolean pick = Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action);
        if (pick && type != null && type.startsWith("image/")) {
            Uri photo = Uri.fromFile(new File(app.getCacheDir(), "gallery_" + System.currentTimeMillis() + ".jpg"));
            save(app, photo, QrCamera.picture(640, 480));
            return new Intent().setData(photo);
        }
        if (pick && (ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE.equals(type) || ContactsContract.Contacts.CONTENT_TYPE.equals(type)))
            return PhoneBook.last() == null ? null : new Intent().setData(PhoneBook.last());
        return null;
    }

    /** the crop screen: the input picture cut to the asked aspect ratio (centred), written to the output */
    private static Intent crop(Context app, Intent intent) throws Exception {
        Uri in = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI), out = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        float rx = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), ry = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        Bitmap b;
        try (InputStream s = app.getContentResolver().openInputStream(in)) {
            b = BitmapFactory.decodeStream(s);
        }
        int w = b.getWidth(), h = b.getHeight();
        if (rx > 0 && ry > 0) {
            if (w * ry > h * rx) w = Math.round(h * rx / ry);
            else h = Math.round(w * ry / rx);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        save(app, out, jpeg.toByteArray());
        return new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out).putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) w / h)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, w).putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, h);
    }

    /** a file URI is written; a content URI (the media store's) then reads back these bytes */
    private static void save(Context app, Uri uri, byte[] bytes) throws IOException {
        if ("file".equals(uri.getScheme())) {
            try (OutputStream o = new FileOutputStream(uri.getPath())) {
                o.write(bytes);
            }
        } else shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
    }

    /** the path or URL a media player was handed: Robolectric's data source keeps it in a private field */
    static String source(DataSource source) {
        return String.valueOf(ReflectionHelpers.<Object>getField(source, "dataSource"));
    }

    /** the play time of a file (a path or URL) in ms: an AMR recording's frames of 20 ms each; other files 1 s */
    static int playTime(String source) {
        String path = source.startsWith("file://") ? source.substring(7) : source;
        try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
            byte[] b = in.readAllBytes();
            if (b.length < 6 || !new String(b, 0, 6, StandardCharsets.US_ASCII).equals("#!AMR\n")) return 1000;
            int frames = 0;
            for (int i = 6; i < b.length; frames++) i += 1 + AMR_FRAME[(b[i] >> 3) & 0xF];
            return frames * 20;
        } catch (IOException e) {
            return 1000;
        }
    }
}
