package com.google.android.libraries.places.api.model;

import android.text.style.CharacterStyle;

/**
 * Stand-in for the places API (com.google.android.libraries.places), an outside service whose
 * served versions lack the members the app calls; written from the app's calls. One suggested
 * place.
 */
public interface AutocompletePrediction {

    String getPlaceId();

    /** The name with the address, as a suggestion list shows it; style marks the match (null for none). */
    CharSequence getFullText(CharacterStyle style);
}
