// Stand-in for the Maps SDK's MapsInitializer (play-services-maps): keeps the context the map's
// factories read resources from (BitmapDescriptorFactory.fromResource).
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    public static Context context;

    public static synchronized int initialize(Context context) {
        MapsInitializer.context = context.getApplicationContext();
        return ConnectionResult.SUCCESS;
    }
}
