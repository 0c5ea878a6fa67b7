package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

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
 * given bounds. The lookup runs on the filter's worker thread; the chosen row's prediction is read
 * back through getItem.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> {
    private GeoDataClient geoDataClient;
    private LatLngBounds bounds;
    private AutocompleteFilter placeFilter;

    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient, LatLngBounds bounds,
                                    AutocompleteFilter placeFilter) {
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        this.geoDataClient = geoDataClient;
        this.bounds = bounds;
        this.placeFilter = placeFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getFullText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
                if (constraint != null) {
                    try {
                        AutocompletePredictionBufferResponse response = Tasks.await(
                                geoDataClient.getAutocompletePredictions(constraint.toString(), bounds, placeFilter),
                                60, TimeUnit.SECONDS);
                        for (AutocompletePrediction prediction : response) {
                            predictions.add(prediction);
                        }
                        response.release();
                    } catch (Exception e) {
                        // A failed or timed-out lookup leaves no suggestions.
                        e.printStackTrace();
                    }
                }
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results != null && results.values != null) {
                    addAll((List<AutocompletePrediction>) results.values);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text put into the field when a suggestion is picked.
                return ((AutocompletePrediction) resultValue).getFullText(null);
            }
        };
    }
}
