/*
 * Drives shared UI pieces inside a real activity under Robolectric: the base activity's progress
 * dialog and finish-all helper, the two-button custom dialog, the hour-and-minute picker fragment,
 * and the hold-to-talk recorder button. The main looper is idled by hand after each fragment show
 * or recreate, so the posted transactions commit before views are read. Touch events carry
 * explicit timestamps, and the looper clock is advanced between press and release, so the length
 * of a recording is set by the test.
 */
package com.evsaza.provistacare.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.customview.AudioRecorderButton;
import com.evsaza.provistacare.customview.CustomDialog;
import com.evsaza.provistacare.customview.timePicker.OnDateSetListener;
import com.evsaza.provistacare.customview.timePicker.TimePickerDialog;
import com.evsaza.provistacare.customview.timePicker.Type;
import com.evsaza.provistacare.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {

    @Test
    public void progressDialogToleratesRepeatsAndFinishedScreens() {
        // CaptureActivity is used only as a host that provides the progress dialog and the
        // finish-all helper.
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity a = c.get();
        a.showProgressbarDialog(true);
        Dialog d = ShadowDialog.getLatestDialog();
        // A second show while one is visible must reuse the same dialog, so the latest dialog is
        // still d rather than a new instance.
        a.showProgressbarDialog(true);
        assertTrue(d.isShowing());
        assertEquals(d, ShadowDialog.getLatestDialog());
        a.dissMissProgressbarDialog();
        // A second dismiss, with nothing left showing, must not throw.
        a.dissMissProgressbarDialog();
        assertFalse(d.isShowing());

        // removeALLActivity finishes every live screen; a finishing screen shows no dialog
        CaptureActivity other = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        a.removeALLActivity();
        assertTrue(a.isFinishing() && other.isFinishing());
        // After finishing, a show request is ignored, so the dialog from before stays hidden.
        a.showProgressbarDialog(true);
        assertFalse(d.isShowing());
        c.destroy();
        // Dismissing after the activity is destroyed must also be tolerated.
        a.dissMissProgressbarDialog();
    }

    @Test
    public void dialogsHandTheirChoiceToTheCaller() {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        CustomDialog.Builder builder = new CustomDialog.Builder(a).setTitle("Reminder").setMessage("Quit now?");
        // The confirm listener gets BUTTON_POSITIVE as which. Because the listener dismisses the
        // dialog itself, the dialog closing proves the callback ran.
        builder.setConfrimButton("OK", (dialog, which) -> {
            clicks.add(which);
            dialog.dismiss();
        });
        builder.setCancelButton("Cancel", (dialog, which) -> dialog.dismiss());
        CustomDialog dialog = builder.create();
        dialog.show();
        assertEquals("Quit now?", ((TextView) dialog.findViewById(R.id.tv_dialogMessage)).getText().toString());
        dialog.findViewById(R.id.tv_dialogConfirm).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());

        // A one-element array lets the lambda write the picked time back to the test.
        long[] picked = {0};
        OnDateSetListener listener = (view, millseconds) -> picked[0] = millseconds;
        TimePickerDialog picker = new TimePickerDialog.Builder().setType(Type.HOURS_MINS).setCallBack(listener)
                .setHourText("").setMinuteText("").build();
        picker.show(a.getSupportFragmentManager(), "hour_minute");
        // Idling commits the fragment transaction, so getView returns the picker's layout instead
        // of null.
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberPicker) picker.getView().findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) picker.getView().findViewById(R.id.np_minute)).setValue(45);
        picker.getView().findViewById(R.id.tv_timePickerSure).performClick();
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are compared; the date part of the returned millis is not checked.
        cal.setTimeInMillis(picked[0]);
        assertEquals(7, cal.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, cal.get(Calendar.MINUTE));

        // recreated after a rotation, an open picker has no one to answer and closes
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class).setup();
        new TimePickerDialog.Builder().setCallBack(listener).build().show(c.get().getSupportFragmentManager(), "hour_minute");
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment is left under the picker's tag once the activity has been rebuilt.
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("hour_minute"));
    }

    @Test
    public void recorderSendsHeldRecordingsAndDropsShortOrCancelledOnes() {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        AudioRecorderButton button = new AudioRecorderButton(a);
        // A 200x60 layout gives the button bounds for judging the release point: y=30 lies inside
        // the 60-pixel height, and y=-200 lies far above it.
        button.layout(0, 0, 200, 60);
        List<Object[]> sent = new ArrayList<>();
        button.setAudioFinishRecorderListener((seconds, filePath) -> sent.add(new Object[]{seconds, filePath}));

        // Held for 2500 ms and released inside: exactly one send, with a length of about 2.5
        // seconds and an .amr file path.
        press(button, 2500, 30);
        assertEquals(1, sent.size());
        assertEquals(2.5f, (float) sent.get(0)[0], 0.01f);
        assertTrue(((String) sent.get(0)[1]).endsWith(".amr"));

        // A 300 ms hold is below the minimum, so nothing is sent and a toast explains why.
        press(button, 300, 30);
        assertEquals(a.getString(R.string.recording_time_is_too_short), ShadowToast.getTextOfLatestToast());
        // Sliding 200 pixels above the button before release cancels: the send count stays at one
        // and the label returns to its idle text.
        press(button, 2000, -200);
        assertEquals(1, sent.size());
        assertEquals(a.getString(R.string.hold_to_talk), button.getText().toString());
    }

    /**
     * Simulates one hold. It presses at the button's center, advances the main looper clock by
     * millis so the recorder's timed posts run, then sends a move and a release at releaseY, with
     * event times offset by the same millis.
     */
    private static void press(AudioRecorderButton b, long millis, float releaseY) {
        long t = SystemClock.uptimeMillis();
        b.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 30, 0));
        // idleFor advances the looper's clock as well as running the due messages, which is what
        // makes the measured length match millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        b.onTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_MOVE, 100, releaseY, 0));
        b.onTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 100, releaseY, 0));
    }
}
