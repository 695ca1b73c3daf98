// The start (the host's part, not the app's): runs the stand-in server and the app in Robolectric from its launcher
// activity, as a user would, and reads plain commands on standard input: screen, tap ID, type ID TEXT, back,
// wait MS, shot FILE.png, quit. With no input it prints the first screen and ends.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        // an installed app has a signing certificate; the SDK's verification still refuses
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(app.getPackageName().getBytes())};
        String cls = System.getProperty("start.activity");
        s.launch(cls != null ? new Intent().setClassName(app, cls) : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        s.settle();
        if (!s.stack.isEmpty()) s.screen();
        for (String line; !s.stack.isEmpty() && (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].equals("quit")) break;
            try {
                switch (w[0]) {
                    case "": break;
                    case "screen": s.screen(); break;
                    case "tap": s.tap(line.trim().substring(3).trim()); break;
                    case "type": if (w.length < 3) out.println("? type ID TEXT"); else s.type(w[1], w[2]); break;
                    case "back": s.back(); break;
                    case "wait": s.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 1000); break;
                    case "shot": s.shot(w.length > 1 ? w[1] : "screen.png"); break;
                    default: out.println("? commands: screen, tap ID, type ID TEXT, back, wait MS, shot FILE.png, quit");
                }
                s.settle();
            } catch (RuntimeException e) {
                out.println("(thrown: " + e + ")");
                e.printStackTrace();
            }
        }
        if (s.stack.isEmpty()) out.println("(the app has closed)");
        out.flush();
    }

    private Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    /** starts an activity of the app as the system would, over the current top; outside activities are only reported */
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
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            out.println("(leaves the app: " + intent + ")");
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

    /** the first shown view, top window first, whose id name (else text) is key */
    private View find(String key) {
        List<View> ws = windows();
        for (boolean byText : new boolean[]{false, true})
            for (int i = ws.size() - 1; i >= 0; i--) {
                List<View> vs = new ArrayList<>();
                views(ws.get(i), vs);
                for (View v : vs) if (key.equals(byText ? text(v) : id(v))) return v;
            }
        out.println("? no view " + key);
        return null;
    }

    /** tap: the view or its nearest clickable parent is clicked; a row of a list view is clicked as the list's item */
    private void tap(String key) {
        View v = find(key);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        if (v != null) v.performClick();
    }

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

    /** wait: the clock and the main thread advance in real time, so replies from the server's threads arrive */
    private void waitFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
        }
    }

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
