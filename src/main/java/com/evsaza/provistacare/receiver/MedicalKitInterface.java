/*
 * String constants shared by the sender and the receivers of Bluetooth status broadcasts, so both
 * sides match on identical action names and extra key.
 */
package com.evsaza.provistacare.receiver;

public class MedicalKitInterface {
    //接受子线程的广播过来处理页面
    public final static String ACTION_GATT_CONNECTED = "com.evsaza.provistacare.ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED = "com.evsaza.provistacare.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.evsaza.provistacare.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_DATA_AVAILABLE = "com.evsaza.provistacare.ACTION_DATA_AVAILABLE";
    public final static String ACTION_CONNECTING_FAIL = "com.evsaza.provistacare.ACTION_CONNECTING_FAIL";
    /**
     * An Intent extra key, not an action: it names a value carried inside a broadcast rather than
     * a kind of broadcast.
     */
    public final static String EXTRA_DATA = "com.evsaza.provistacare.EXTRA_DATA";
    public final static String REMOVE_ACTIVITY = "com.evsaza.provistacare.REMOVE";
}
