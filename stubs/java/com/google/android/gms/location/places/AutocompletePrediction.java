package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for the old places API (com.google.android.gms.location.places), an outside service
 * that no registry here serves; written from the app's calls. One suggested place.
 */
public interface AutocompletePrediction {

    String getPlaceId();

    /** The place's name; style marks the part that matched (null for none). */
    CharSequence getPrimaryText(CharacterStyle style);

    /** The name with the address, as a suggestion list shows it. */
    CharSequence getFullText(CharacterStyle style);

    /** A copy that stays readable after its buffer is released. */
    AutocompletePrediction freeze();
}
