package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Stand-in for the places API (com.google.android.libraries.places), an outside service whose
 * served versions lack the members the app calls; written from the app's calls. It hands out a
 * {@link PlacesClient} that finds no place.
 */
public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** apiKey: the app's map key; the stand-in asks no service with it. */
    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new PlacesClient();
    }
}
