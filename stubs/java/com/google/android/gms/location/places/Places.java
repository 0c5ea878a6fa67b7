package com.google.android.gms.location.places;

import android.app.Activity;

/**
 * Stand-in for the old places API (com.google.android.gms.location.places), an outside service
 * that no registry here serves; written from the app's calls. It hands out a {@link GeoDataClient}
 * that finds no place.
 */
public final class Places {

    private Places() {
    }

    /** options: the callers pass none. */
    public static GeoDataClient getGeoDataClient(Activity activity, Object options) {
        return new GeoDataClient();
    }
}
