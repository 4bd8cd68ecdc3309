// Stand-in for the Maps SDK's BitmapDescriptorFactory (play-services-maps): a resource's picture
// needs the maps initialised (MapsInitializer), as the SDK's factory does.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.MapsInitializer;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        if (MapsInitializer.context == null) {
            throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
        }
        return new BitmapDescriptor(BitmapFactory.decodeResource(MapsInitializer.context.getResources(), resourceId));
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
