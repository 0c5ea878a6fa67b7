/*
 * Supplies PlacePredictionAdapter's lookup from the newer Places SDK. Each query becomes a
 * FindAutocompletePredictionsRequest with no location bias or filter, and the prediction list
 * comes back as returned.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for AddWO's AutoCompleteTextView from the PlacesClient; the chosen row's
 * prediction is read back through getItem and its place id fetched by AddWO.
 */
public class AutoCompleteAdapter extends PlacePredictionAdapter<AutocompletePrediction> {
    private PlacesClient placesClient;

    public AutoCompleteAdapter(Context context, PlacesClient placesClient) {
        super(context);
        this.placesClient = placesClient;
    }

    @Override
    List<AutocompletePrediction> lookUp(String query) throws Exception {
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setQuery(query).build();
        // Blocks the filter's worker thread for up to 60 seconds. A timeout or a failed task
        // throws, and the base filter turns that into no suggestions.
        return Tasks.await(placesClient.findAutocompletePredictions(request), 60, TimeUnit.SECONDS)
                .getAutocompletePredictions();
    }

    @Override
    CharSequence fullText(AutocompletePrediction prediction) {
        // A null style returns the full text with no spans marking the matched parts.
        return prediction.getFullText(null);
    }
}
