package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

/**
 * Stand-in for the places API (com.google.android.libraries.places), an outside service whose
 * served versions lack the members the app calls; written from the app's calls. The fetched
 * place.
 */
public interface FetchPlaceResponse {

    Place getPlace();
}
