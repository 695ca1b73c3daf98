// Stand-in for the phone's microphone: Robolectric's MediaRecorder shadow writes no file; this one leaves an AMR-NB
// recording (the header and no-data frames of 20 ms, as long as it recorded) at the output path when the recording stops.
package stub.devices;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frames = new byte[(int) Math.max(1, (SystemClock.uptimeMillis() - started) / 20)];
            Arrays.fill(frames, (byte) 0x7C);
            out.write(frames);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
