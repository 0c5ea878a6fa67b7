package com.google.android.gms.location.places;

/**
 * Stand-in for the old places API (com.google.android.gms.location.places), an outside service
 * that no registry here serves; written from the app's calls. Which kinds of place a search may
 * suggest; the app's screens pass none, and the stand-in suggests nothing either way.
 */
public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
