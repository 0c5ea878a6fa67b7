/*
 * Supplies PlacePredictionAdapter's lookup from the GeoDataClient API. It waits on the prediction
 * task, copies each prediction out of the returned buffer, and frees the buffer before handing
 * back the list.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for an AutoCompleteTextView from the places GeoDataClient, biased to the
 * given bounds.
 */
public class PlaceAutocompleteAdapter extends PlacePredictionAdapter<AutocompletePrediction> {
    private GeoDataClient geoDataClient;
    private LatLngBounds bounds;
    private AutocompleteFilter placeFilter;

    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient, LatLngBounds bounds,
                                    AutocompleteFilter placeFilter) {
        super(context);
        this.geoDataClient = geoDataClient;
        this.bounds = bounds;
        this.placeFilter = placeFilter;
    }

    @Override
    List<AutocompletePrediction> lookUp(String query) throws Exception {
        AutocompletePredictionBufferResponse response = Tasks.await(
                geoDataClient.getAutocompletePredictions(query, bounds, placeFilter), 60, TimeUnit.SECONDS);
        List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
        for (AutocompletePrediction prediction : response) {
            // freeze makes a copy that stays usable after the buffer is released below.
            predictions.add(prediction.freeze());
        }
        // Releases the buffer's data; only the frozen copies are used after this.
        response.release();
        return predictions;
    }

    @Override
    CharSequence fullText(AutocompletePrediction prediction) {
        return prediction.getFullText(null);
    }
}
