package com.renroNia.iM3.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device position for directions, read once from Android's location manager when the tracker
 * is created. The newest last-known fix of the GPS and network providers is used; canGetLocation
 * is false when neither provider is enabled, the location permission is missing or no fix exists.
 */
public class GPSTracker {

    public boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        location = getBestLastKnownLocation(locationManager);
        canGetLocation = location != null;
    }

    /**
     * Also used by LocationClass. Returns null when no enabled provider has a fix.
     */
    static Location getBestLastKnownLocation(LocationManager locationManager) {
        Location best = null;
        if (locationManager == null) {
            return null;
        }
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location candidate = locationManager.getLastKnownLocation(provider);
                if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                    best = candidate;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider on this device: try the next one.
            }
        }
        return best;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }
}
