// The start (the host's part, not the app's): runs the stand-in server and the app in Robolectric from its launcher
// activity, as a user would, and reads plain commands on standard input: screen, tap ID, type ID TEXT, back,
// wait MS, shot FILE.png, quit; the gestures long, hold, swipe, scroll and tapat; the outside devices (meter,
// pillbox, qr, contact) and pushes (push). With no input it prints the first screen and ends. Android's part runs
// here too: the app's services (Services), the microphone and camera stand-ins, the media player, and the outside
// apps a screen asks for a result (gallery, camera, crop screen, contacts).
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.devices.BiolandMeter;
import stub.devices.Microphone;
import stub.devices.PillBox;
import stub.devices.QrCamera;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Services.class, Microphone.class, QrCamera.Shutter.class})
public class Start {
    /** mvn exec:java entry: the server on -Dstub.port (18090), the app in Robolectric through JUnit (so stdin stays ours) */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 18090));
        System.setProperty("okhttputils.redirect", server.url());
        org.junit.runner.Result r = new JUnitCore().run(Start.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        session(new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    /** one task's back stack: each entry's controller, the request code it was started with and its caller */
    private static final class Entry {
        final ActivityController<? extends Activity> c;
        final int request;
        final Activity caller;
        boolean resumed;
        Entry(ActivityController<? extends Activity> c, int request, Activity caller) { this.c = c; this.request = request; this.caller = caller; }
    }

    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private PrintStream out;
    private int toasts;
    private Activity shown;

    /** runs the app from the launcher (or -Dstart.activity) inside a Robolectric sandbox until quit or end of input */
    public static void session(BufferedReader in, PrintStream out) throws Exception {
        Start s = new Start();
        Application app = s.app = RuntimeEnvironment.getApplication();
        s.out = out;
        // view animations run as a device runs them, frame by frame as the windows draw (and end with their callbacks)
        ShadowView.setUseRealViewAnimations(true);
        // an installed app has a signing certificate; the SDK's verification still refuses
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(app.getPackageName().getBytes())};
        // the media player plays the files the app hands it (each one reported); the phone's contacts answer a pick
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String file = Outside.source(source);
            int ms = Outside.playTime(file);
            out.println("(media player: " + file.replaceAll(".*/", "") + ", " + ms + " ms)");
            return new ShadowMediaPlayer.MediaInfo(ms, 0);
        });
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        String cls = System.getProperty("start.activity");
        s.launch(cls != null ? new Intent().setClassName(app, cls) : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        s.settle();
        if (!s.stack.isEmpty()) s.screen();
        for (String line; !s.stack.isEmpty() && (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].equals("quit")) break;
            try {
                String[] a = line.trim().split("\\s+");
                switch (w[0]) {
                    case "": break;
                    case "screen": s.screen(); break;
                    case "tap": s.tap(line.trim().substring(3).trim(), false); break;
                    case "type": if (w.length < 2) out.println("? type ID TEXT"); else s.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": s.back(); break;
                    case "wait": s.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 1000); break;
                    case "shot": s.shot(w.length > 1 ? w[1] : "screen.png"); break;
                    case "long": s.tap(line.trim().substring(4).trim(), true); break;
                    case "hold": s.hold(a[1], a.length > 2 ? Long.parseLong(a[2]) : 2000); break;
                    case "swipe": s.swipe(a[1], a.length > 2 ? a[2] : "left"); break;
                    case "scroll": s.scroll(a[1], a.length > 2 ? Integer.parseInt(a[2]) : -1); break;
                    case "tapat": s.tapAt(a[1], Float.parseFloat(a[2]), Float.parseFloat(a[3])); break;
                    case "meter": s.meter(a); break;
                    case "pillbox": s.pillBox(a); break;
                    case "qr": QrCamera.show(s.top().c.get(), line.trim().substring(2).trim()); break;
                    case "contact": PhoneBook.add(w[1], w[2]); break;
                    case "push": s.push(w[1], w.length > 2 ? w[2] : "{}"); break;
                    default: out.println("? commands: screen, tap ID, type ID TEXT, back, wait MS, shot FILE.png, long ID, hold ID MS, swipe ID DIR, "
                            + "scroll ID [ROW], tapat ID X Y, meter glucose MGDL | pressure SYS DIA PULSE | off, pillbox on NAME | off | open BIN, "
                            + "qr TEXT, contact NAME NUMBER, push received|opened|message JSON, quit");
                }
                s.frame();
            } catch (Exception e) {
                out.println("(thrown: " + e + ")");
                e.printStackTrace();
            }
        }
        ShadowView.setUseRealViewAnimations(false);
        if (s.stack.isEmpty()) out.println("(the app has closed)");
        out.flush();
    }

    private Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    /** starts an activity of the app as the system would, over the current top; an outside app (and the crop screen) answers
     *  a result as a user who picks one would (Outside), else it is only reported */
    private void launch(Intent intent, int request) {
        if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            allow(intent, request);
            return;
        }
        ComponentName cn = intent == null ? null : intent.getComponent();
        if (intent != null && cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (cn == null || !cn.getPackageName().equals(app.getPackageName()) || cn.getClassName().equals(UCropActivity.class.getName())) {
            Intent data;
            try {
                data = request < 0 || top() == null ? null : Outside.answer(app, intent);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            out.println((data == null ? "(leaves the app: " : "(answered outside the app: ") + intent + ")");
            if (data != null) shadowOf(top().c.get()).callOnActivityResult(request, Activity.RESULT_OK, data);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            out.println("(not in the build: " + cn.getClassName() + ")");
            return;
        }
        int flags = intent.getFlags();
        for (int k = 0; k < stack.size(); k++) {
            Activity a = stack.get(k).c.get();
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && a.getClass() == type) {
                for (int j = k; j < stack.size(); j++) stack.get(j).c.get().finish();
                break;
            }
        }
        Entry below = top();
        if (below != null && below.resumed) {
            below.c.pause().stop();
            below.resumed = false;
        }
        Entry e = new Entry(Robolectric.buildActivity(type, intent), request, below == null ? null : below.c.get());
        stack.add(e);
        e.c.setup();
        e.resumed = true;
    }

    /** the system's permission dialog, answered as a user who allows: the permissions granted, the result to the asking activity */
    private void allow(Intent intent, int request) {
        String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] granted = new int[names.length];
        shadowOf(app).grantPermissions(names);
        out.println("(permissions allowed: " + String.join(", ", names) + ")");
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted);
        shadowOf(top().c.get()).internalCallDispatchActivityResult("@android:requestPermissions:", request, Activity.RESULT_OK, data);
    }

    /** runs what is due now on the main thread, opens started activities, closes finished ones (results to callers) */
    private void settle() {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Object host = Shadow.extract(InstrumentationRegistry.getInstrumentation());
            if (host instanceof Services) ((Services) host).sweep();
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; started.add(0, r)) shadowOf(app).getNextStartedActivity();
            for (IntentForResult r : started) launch(r.intent, r.requestCode);
            changed = !started.isEmpty();
            for (int k = stack.size() - 1; k >= 0; k--) {
                Entry e = stack.get(k);
                if (!e.c.get().isFinishing()) continue;
                stack.remove(k);
                if (e.resumed) e.c.pause().stop();
                if (e.request >= 0 && e.caller != null && !e.caller.isFinishing())
                    shadowOf(e.caller).callOnActivityResult(e.request, shadowOf(e.c.get()).getResultCode(), shadowOf(e.c.get()).getResultIntent());
                e.c.destroy();
                changed = true;
            }
            Entry t = top();
            if (t != null && !t.resumed && !t.c.get().isFinishing()) {
                t.c.restart().resume();
                t.resumed = true;
                changed = true;
            }
        }
        Entry t = top();
        if (t != null && shown != null && t.c.get() != shown) out.println("> " + name(t.c.get()));
        shown = t == null ? shown : t.c.get();
        if (ShadowToast.shownToastCount() > toasts) out.println("toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        out.flush();
    }

    /** the top activity's window and the windows opened over it (dialogs, pop-ups), bottom first */
    private List<View> windows() {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        View decor = top().c.get().getWindow().getDecorView();
        int i = all.indexOf(decor);
        List<View> w = i < 0 ? new ArrayList<>(List.of(decor)) : new ArrayList<>(all.subList(i, all.size()));
        w.removeIf(v -> !v.isShown());
        return w;
    }

    private static String id(View v) {
        try {
            return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(View v) {
        if (!(v instanceof TextView)) return null;
        TextView t = (TextView) v;
        String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null && t.getHint().length() > 0 ? "(" + t.getHint() + ")" : null;
        return s == null ? null : s.replace('\n', ' ') + (v instanceof Checkable && ((Checkable) v).isChecked() ? " [checked]" : "");
    }

    private static void views(View v, List<View> into) {
        if (!v.isShown()) return;
        into.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), into);
    }

    private String name(Activity a) {
        String n = a.getClass().getName();
        return n.startsWith(app.getPackageName() + ".") ? n.substring(app.getPackageName().length() + 1) : n;
    }

    /** screen: the top activity, then each shown text (or clickable view) with its id, one a line */
    private void screen() {
        out.println("screen " + name(top().c.get()));
        for (View w : windows()) {
            List<View> vs = new ArrayList<>();
            views(w, vs);
            for (View v : vs) {
                String id = id(v), t = text(v);
                if (t != null) out.println("  " + (id == null ? "-" : id) + ": " + t);
                else if (id != null && v.isClickable()) out.println("  " + id + ": [" + v.getClass().getSimpleName() + "]");
            }
        }
    }

    /** the first shown view, top window first, whose id name (else text) is key; "ID/KEY": the one inside the view ID */
    private View find(String key) {
        int slash = key.indexOf('/');
        View scope = slash > 0 ? find(key.substring(0, slash)) : null;
        if (slash > 0 && scope == null) return null;
        String k = slash > 0 ? key.substring(slash + 1) : key;
        List<View> ws = scope != null ? List.of(scope) : windows();
        for (boolean byText : new boolean[]{false, true})
            for (int i = ws.size() - 1; i >= 0; i--) {
                List<View> vs = new ArrayList<>();
                views(ws.get(i), vs);
                for (View v : vs) if (k.equals(byText ? text(v) : id(v))) return v;
            }
        out.println("? no view " + key);
        return null;
    }

    /** tap (long: a long press): the view or its nearest (long-)clickable parent is pressed, unless it is disabled; a row of a list view as the list's item */
    private void tap(String key, boolean isLong) {
        View v = find(key);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (isLong ? p.isLongClickable() : p.isClickable()) {
                // a disabled view takes the touch and does nothing
                if (!p.isEnabled()) return;
                if (isLong) p.performLongClick();
                else p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                if (!isLong) list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        if (v != null && !isLong) v.performClick();
    }

    /** type: the field's text becomes TEXT (none: empty) */
    private void type(String key, String text) {
        View v = find(key);
        if (v instanceof TextView) ((TextView) v).setText(text);
        else if (v != null) out.println("? not a text field: " + key);
    }

    /** back: the key as the device sends it (down, then up) to the top window */
    private void back() {
        List<View> ws = windows();
        View w = ws.get(ws.size() - 1);
        long now = SystemClock.uptimeMillis();
        w.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        w.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** wait: the clock and the main thread advance by MS in real time, so replies from the server's threads arrive; frames run */
    private void waitFor(long ms) throws InterruptedException {
        boolean paused = clockAsTyped();
        try {
            for (long t = 0; t < ms; t += 10) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
                frame();
            }
        } finally {
            clockRestored(paused);
        }
    }

    /** while time is typed, a frame the app asks for comes when the clock reaches it: Robolectric's choreographer would move the
     *  clock a frame ahead for each one asked for (a held button asks on every move); answers whether it was so already */
    private static boolean clockAsTyped() {
        boolean paused = ShadowChoreographer.isPaused();
        ShadowChoreographer.setPaused(true);
        return paused;
    }

    /** back to frames on request; one the typed time left due is drawn now, the clock moving on to it as the choreographer does */
    private static void clockRestored(boolean paused) {
        ShadowChoreographer.setPaused(paused);
        if (!paused && ShadowChoreographer.getNextVsyncTimeNanos() != 0) shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private Canvas frames;

    /** a frame, as the device draws one after each input and while time runs: pending layouts, then each window drawn
     *  (animations, scrolls and drawers move) */
    private void frame() {
        settle();
        if (stack.isEmpty()) return;
        for (View w : windows()) {
            if (w.getWidth() == 0 || w.getHeight() == 0) continue;
            if (w.isLayoutRequested()) {
                w.measure(View.MeasureSpec.makeMeasureSpec(w.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(w.getHeight(), View.MeasureSpec.EXACTLY));
                w.layout(w.getLeft(), w.getTop(), w.getRight(), w.getBottom());
            }
            if (frames == null) {
                DisplayMetrics d = app.getResources().getDisplayMetrics();
                frames = new Canvas(Bitmap.createBitmap(d.widthPixels, d.heightPixels, Bitmap.Config.ARGB_8888));
            }
            // the frame's time, as the view root sets it before it draws: view animations step by it
            Object attached = ReflectionHelpers.getField(w, "mAttachInfo");
            if (attached != null) ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
            int saved = frames.save();
            frames.clipRect(0, 0, w.getWidth(), w.getHeight());
            w.draw(frames);
            frames.restoreToCount(saved);
        }
        settle();
    }

    /** the finger on the view's window: down at (x0, y0) of the view, moving to (x1, y1) over ms, then up */
    private void touch(View v, float x0, float y0, float x1, float y1, long ms) throws InterruptedException {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        boolean paused = clockAsTyped();
        try {
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
            long steps = Math.max(1, ms / 20);
            for (long i = 1; i <= steps; i++) {
                waitFor(ms / steps);
                float f = (float) i / steps;
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at[0] + x0 + (x1 - x0) * f, at[1] + y0 + (y1 - y0) * f, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        } finally {
            clockRestored(paused);
        }
    }

    /** tapat ID X Y: a tap at that point (pixels, as in a shot) of the view, e.g. a map's position or marker */
    private void tapAt(String key, float x, float y) throws InterruptedException {
        View v = find(key);
        if (v != null) touch(v, x, y, x, y, 0);
    }

    /** hold ID MS: pressed in the middle for MS, then let go (hold-to-talk) */
    private void hold(String key, long ms) throws InterruptedException {
        View v = find(key);
        if (v != null) touch(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f, ms);
    }

    /** swipe ID left|right|up|down: the finger crosses two thirds of the view in 300 ms (down on a list: pull to refresh) */
    private void swipe(String key, String dir) throws InterruptedException {
        View v = find(key);
        if (v == null) return;
        float w = v.getWidth(), h = v.getHeight(), dx = dir.equals("left") ? -w / 3 : dir.equals("right") ? w / 3 : 0, dy = dir.equals("up") ? -h / 3 : dir.equals("down") ? h / 3 : 0;
        touch(v, w / 2 - dx, h / 2 - dy, w / 2 + dx, h / 2 + dy, 300);
    }

    /** scroll ID [ROW]: the list scrolled to that row (from 0), else to its end (a scroll view too) */
    private void scroll(String key, int row) {
        View v = find(key);
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) ((RecyclerView) v).scrollToPosition(row >= 0 ? row : ((RecyclerView) v).getAdapter().getItemCount() - 1);
        else if (v instanceof AbsListView) ((AbsListView) v).setSelection(row >= 0 ? row : ((AbsListView) v).getCount() - 1);
        else if (v instanceof ScrollView) ((ScrollView) v).fullScroll(View.FOCUS_DOWN);
        else if (v instanceof NestedScrollView) ((NestedScrollView) v).fullScroll(View.FOCUS_DOWN);
        else if (v != null) out.println("? not a list: " + key);
    }

    private BiolandMeter glucose, pressure;
    private PillBox pillBox;

    /** meter glucose MGDL | pressure SYS DIA PULSE: that Bioland meter is switched on to give the reading; meter off */
    private void meter(String[] a) {
        if (a[1].equals("off")) {
            if (glucose != null) glucose.off();
            if (pressure != null) pressure.off();
            return;
        }
        boolean g = a[1].equals("glucose");
        BiolandMeter m = g ? glucose = glucose != null ? glucose : BiolandMeter.glucose("C0:00:00:00:00:01")
                : (pressure = pressure != null ? pressure : BiolandMeter.bloodPressure("C0:00:00:00:00:02"));
        int[] reading = new int[a.length - 2];
        for (int i = 0; i < reading.length; i++) reading[i] = Integer.parseInt(a[i + 2]);
        m.off();
        m.reading(reading).on();
        out.println("(" + (g ? "Bioland-BGM" : "Bioland-BPM") + " on)");
    }

    /** pillbox on NAME | off | open BIN: the pill box switched on (found by that name), off, or one of its bins opened */
    private void pillBox(String[] a) {
        if (a[1].equals("on")) {
            if (pillBox == null) pillBox = new PillBox(a.length > 2 ? a[2] : "Provista_Pill_Box_0001", "D0:00:00:00:00:01");
            pillBox.on();
        } else if (pillBox == null) out.println("? no pill box: pillbox on NAME");
        else if (a[1].equals("off")) pillBox.off();
        else if (a[1].equals("open")) pillBox.open(Integer.parseInt(a[2]));
    }

    /** push received|opened|message JSON: the push service's broadcast to the app, JSON as its extras */
    private void push(String kind, String json) {
        String action = kind.equals("opened") ? JPushInterface.ACTION_NOTIFICATION_OPENED
                : kind.equals("message") ? JPushInterface.ACTION_MESSAGE_RECEIVED : JPushInterface.ACTION_NOTIFICATION_RECEIVED;
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, json)
                .putExtra(JPushInterface.EXTRA_MESSAGE, json).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, ++pushes));
    }

    private int pushes;

    private void shot(String file) throws Exception {
        View d = top().c.get().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (OutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.println("shot " + file + " " + b.getWidth() + "x" + b.getHeight());
    }
}
