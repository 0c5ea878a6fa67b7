package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the old places API (com.google.android.gms.location.places), an outside service
 * that no registry here serves; written from the app's calls. The places a search suggests, to be
 * released once read.
 */
public final class AutocompletePredictionBufferResponse implements Iterable<AutocompletePrediction> {

    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    /** Nothing is held outside this object, so there is nothing to free. */
    public void release() {
    }
}
