// Stand-in for Nordic's DFU library, which the app names under its own dfu package: the library is served only on
// AndroidX, whose classes clash with the support library here; a compact Secure DFU client with the members the app calls.
package com.evsaza.provistacare.dfu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/** 把 DfuBaseService 的进度与错误广播转给 DfuProgressListener（主线程） */
public class DfuServiceListenerHelper {
    private static final Map<DfuProgressListener, BroadcastReceiver> receivers = new HashMap<>();

    public static void registerProgressListener(Context context, DfuProgressListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String address = intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS);
                int data = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
                if (DfuBaseService.BROADCAST_ERROR.equals(intent.getAction())) {
                    listener.onError(address, data, intent.getIntExtra(DfuBaseService.EXTRA_ERROR_TYPE, 0),
                            intent.getStringExtra(DfuBaseService.EXTRA_MESSAGE));
                    return;
                }
                // No case here for enabling DFU mode or for an abort, so onEnablingDfuMode and
                // onDfuAborted are never called, unlike Nordic's helper; any value not listed goes
                // to onProgressChanged as a percent.
                switch (data) {
                    case DfuBaseService.PROGRESS_CONNECTING:
                        listener.onDeviceConnecting(address);
                        break;
                    case DfuBaseService.PROGRESS_STARTING:
                        listener.onDfuProcessStarting(address);
                        break;
                    case DfuBaseService.PROGRESS_VALIDATING:
                        listener.onFirmwareValidating(address);
                        break;
                    case DfuBaseService.PROGRESS_DISCONNECTING:
                        listener.onDeviceDisconnecting(address);
                        break;
                    case DfuBaseService.PROGRESS_COMPLETED:
                        listener.onDfuCompleted(address);
                        break;
                    default:
                        // Parts are always reported as 1 of 1; nothing is read from the intent for
                        // them.
                        listener.onProgressChanged(address, data, intent.getFloatExtra(DfuBaseService.EXTRA_SPEED, 0),
                                intent.getFloatExtra(DfuBaseService.EXTRA_AVG_SPEED, 0), 1, 1);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DfuBaseService.BROADCAST_PROGRESS);
        filter.addAction(DfuBaseService.BROADCAST_ERROR);
        synchronized (receivers) {
            receivers.put(listener, receiver);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterProgressListener(Context context, DfuProgressListener listener) {
        BroadcastReceiver receiver;
        synchronized (receivers) {
            receiver = receivers.remove(listener);
        }
        if (receiver != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
