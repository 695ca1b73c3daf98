// Stand-in for Google Play services maps (MapsInitializer): nothing to prepare for the stand-in maps.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    public static synchronized int initialize(Context context) { return ConnectionResult.SUCCESS; }
}
