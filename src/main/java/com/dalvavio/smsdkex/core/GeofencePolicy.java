package com.dalvavio.smsdkex.core;

import logging.Logger;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.communication.json.GeoFencing;
import com.dalvavio.smsdkex.ui.PolicyUi;

import java.text.ParseException;
import java.util.List;

public final class GeofencePolicy extends Policy {
    /**
     * Tag for logging.
     */
    private final static String TAG = "GeofencePolicy";

    /**
     * 120000 ms, the window within which two fixes count as roughly simultaneous.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * List for all geofences
     */
    private List<GeoFencing> mGeoFences;

    /**
     * Creates a new geofence policy.
     *
     * @param context Android Context.
     * @param config  container config.
     * @throws ParseException If the container configuration could not be parsed.
     */
    public GeofencePolicy(final Context context, final ContainerConfig config) throws ParseException, PolicyException {
        super(context, 50);
        parse(config.getConfiguration());
    }

    /**
     * Find the best last known location of the given provider and the passive provider.
     *
     * @param locationManager Android LocationManager
     * @param gps             provider to query
     * @return best location found. May be null if no location is available.
     */
    private Location getLastKnownLocation(LocationManager locationManager, String gps) {
        // Keeps the provider's fix unless the passive fix is better. Returns null when both are
        // null or when location permission is missing, and check() then blocks.
        Location gpsLocation;
        try {

            gpsLocation = locationManager.getLastKnownLocation(gps);
            final Location passiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            if (!isBetterLocation(gpsLocation, passiveLocation)) {
                gpsLocation = passiveLocation;
            }

        } catch (final SecurityException e) {
            Logger.warn(TAG, "check: SecurityException", e);
            gpsLocation = null;
        }

        return gpsLocation;
    }


    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        // The order of the null checks matters: when both fixes are null this returns true, so the
        // caller keeps the null fix.
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        if (location == null) {
            // A new location never can be better than null
            return false;
        }

        // Check whether the new location fix is newer or older
        final long timeDelta = location.getTime() - currentBestLocation.getTime();
        // The sign is new minus current. A fix 3 minutes newer wins at once, and one 3 minutes
        // older loses, before accuracy is compared.
        final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        final boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        final boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        return isMoreAccurate
                || isNewer && !isLessAccurate
                || isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    /**
     * Check if given location is within a given circle.
     *
     * @param location  that should be checked.
     * @param latitude  of center of the circle.
     * @param longitude of center of the circle.
     * @param radius    radius of the circle.
     * @return <code>true</code> if the location is in the circle, <code>false</code> if not.
     */
    private boolean isInsideFence(Location location, final double latitude, final double longitude, final float radius) {
        // The copy keeps the provider and other fields of the fix, and only the coordinates become
        // the fence centre. distanceTo is in meters, so the radius is treated as meters.
        final Location fence = new Location(location);
        fence.setLatitude(latitude);
        fence.setLongitude(longitude);

        // the location is inside unless its distance exceeds the radius
        final boolean result = !(location.distanceTo(fence) > radius);
        return result;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    private static final long TEN_MINUTES = 10 * 60 * 1000;

    private void triggerLocationUpdate(LocationManager locationManager, String bestProvider) {
        long lastLocationUpdateTime = SdkPreferences.getLastLocationUpdateTime(getContext());
        long currentTimeMillis = System.currentTimeMillis();

        // Also counts as expired when the stored time lies in the future, so a clock set back
        // cannot suppress updates. A stored 0 always counts as expired.
        boolean isExpired =
                (lastLocationUpdateTime > currentTimeMillis || lastLocationUpdateTime + TEN_MINUTES < currentTimeMillis);

        if (isExpired && androidx.core.content.a_2.a(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Logger.debug("GeofencePolicy", "triggerLocationUpdate: ");
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            // check() does not wait for this fix and reads the last known location instead, so a
            // new fix helps only later checks. The timestamp is saved only when a fix arrives, so
            // each check requests again until then.
            locationManager.requestSingleUpdate(criteria, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    SdkPreferences.setLastLocationUpdateTime(getContext(), System.currentTimeMillis());
                    Logger.debug("GeofencePolicy", "triggerLocationUpdate onLocationChanged: ");
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            }, Looper.getMainLooper());
        }
    }

    @Override
    void check(final PolicyUi ui) throws PolicyException {

        final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            // Each failure blocks through showBlockDialog. The order is manager, provider, last
            // known fix, then fence membership.
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.GENERAL_ERROR,
                    getContext().getString(R.string.smsdk_locked_no_location_manager)));
        }

        final Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);

        final String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider == null) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.CANNOT_DETERMINE_LOCATION,
                    getContext().getString(R.string.smsdk_locked_no_location_service)));
        }

        triggerLocationUpdate(locationManager, bestProvider);

        Location location = getLastKnownLocation(locationManager, bestProvider);
        if (location == null) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.CANNOT_DETERMINE_LOCATION,
                    getContext().getString(R.string.smsdk_locked_no_location_service)));
        }

        // check if location is inside any of the fences
        boolean insideFence = false;
        // One matching fence is enough. An empty fence list always ends in LOCATION_NOT_ALLOWED.
        for (GeoFencing mGeoFence : mGeoFences) {
            if (isInsideFence(location, mGeoFence.getLatitude(), mGeoFence.getLongitude(), mGeoFence.getRadius())) {
                insideFence = true;
            }
        }

        if (!insideFence) {
            throw showBlockDialog(ui, new PolicyException(PolicyException.ErrorCode.LOCATION_NOT_ALLOWED,
                    getContext().getString(R.string.smsdk_locked_location)));
        }
    }

    @Override
    protected void parse(ContainerConfig.Configuration config) throws ParseException, PolicyException {
        // Keeps the list from the configuration as it is; check() iterates it on every call.
        mGeoFences = config.getGeneral().getGeoFences();
    }
}
