// The host's part for the app's own services (stubs/start), installed as the shadow of Instrumentation: as Android does,
// a service of the app that is started or bound is created once on the main thread, each startService reaches its
// onStartCommand, each bindService's connection gets the binder its onBind returned, onUnbind runs when the last
// connection goes, and the service is destroyed once it is neither started (stopService, stopSelf) nor bound.
// Services of other apps are left to Robolectric.
package stub.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

@Implements(Instrumentation.class)
public class Services extends ShadowInstrumentation {
    private static final class Running {
        final ComponentName name;
        final ServiceController<? extends Service> c;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        final Set<ServiceConnection> connections = new HashSet<>();
        boolean started, stopSeen;
        int startId;
        Intent bound;

        Running(ComponentName name, ServiceController<? extends Service> c) {
            this.name = name;
            this.c = c;
        }
    }

    private final Map<ComponentName, Running> running = new HashMap<>();
    private final Map<ServiceConnection, Running> byConnection = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** the app's service that the intent names; null for other apps' */
    private static ComponentName name(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        return ri == null || !ri.serviceInfo.packageName.equals(app.getPackageName()) ? null : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
    }

    /** the app's running service for the intent, made (its creation posted) when it is not running; null for other apps' */
    private Running service(Intent intent) {
        ComponentName cn = name(intent);
        if (cn == null) return null;
        Running r = running.get(cn);
        if (r != null) return r;
        try {
            Running made = new Running(cn, Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), new Intent(intent)));
            running.put(cn, made);
            main.post(made.c::create);
            return made;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    protected ComponentName startService(Intent intent) {
        Running r = service(intent);
        if (r == null) return super.startService(intent);
        Intent copy = new Intent(intent);
        r.started = true;
        main.post(() -> {
            if (running.get(r.name) == r) r.c.get().onStartCommand(copy, 0, ++r.startId);
            sweep();
        });
        return r.name;
    }

    @Override
    protected boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        return bind(intent, conn) || super.bindService(intent, conn, flags);
    }

    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection conn) {
        return bind(intent, conn) || super.bindService(intent, flags, executor, conn);
    }

    private boolean bind(Intent intent, ServiceConnection conn) {
        Running r = service(intent);
        if (r == null) return false;
        r.connections.add(conn);
        byConnection.put(conn, r);
        Intent.FilterComparison key = new Intent.FilterComparison(new Intent(intent));
        main.post(() -> {
            if (!r.connections.contains(conn)) return;
            r.bound = key.getIntent();
            IBinder binder = r.binders.computeIfAbsent(key, k -> r.c.get().onBind(k.getIntent()));
            conn.onServiceConnected(r.name, binder);
        });
        return true;
    }

    @Override
    protected void unbindService(ServiceConnection conn) {
        Running r = byConnection.remove(conn);
        if (r == null) {
            super.unbindService(conn);
            return;
        }
        r.connections.remove(conn);
        if (!r.connections.isEmpty()) return;
        main.post(() -> {
            if (r.connections.isEmpty() && !r.binders.isEmpty()) {
                r.binders.clear();
                r.c.get().onUnbind(r.bound);
            }
            sweep();
        });
    }

    /** stopService and stopSelf end the started state; a service neither started nor bound is destroyed */
    public void sweep() {
        for (Intent stopped; (stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            Running r = running.get(name(stopped));
            if (r != null) r.started = false;
        }
        for (Running r : new ArrayList<>(running.values())) {
            if (!r.stopSeen && shadowOf(r.c.get()).isStoppedBySelf()) {
                r.stopSeen = true;
                r.started = false;
            }
            if (!r.started && r.connections.isEmpty() && r.binders.isEmpty()) {
                running.remove(r.name);
                r.c.destroy();
            }
        }
    }
}
