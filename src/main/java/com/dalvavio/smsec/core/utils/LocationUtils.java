package com.dalvavio.smsec.core.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location state of the device.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    /**
     * True while the location services of the device are switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
