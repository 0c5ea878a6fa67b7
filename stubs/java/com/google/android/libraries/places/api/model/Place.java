package com.google.android.libraries.places.api.model;

/**
 * Stand-in for the places API (com.google.android.libraries.places), an outside service whose
 * served versions lack the members the app calls; written from the app's calls. A place and the
 * fields a request can ask for.
 */
public interface Place {

    enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    String getName();

    String getAddress();
}
