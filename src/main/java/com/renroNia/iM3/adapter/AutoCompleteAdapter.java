package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for AddWO's AutoCompleteTextView from the PlacesClient. The lookup runs on
 * the filter's worker thread; the chosen row's prediction is read back through getItem and its
 * place id fetched by AddWO.
 */
public class AutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> {
    private PlacesClient placesClient;

    public AutoCompleteAdapter(Context context, PlacesClient placesClient) {
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
        this.placesClient = placesClient;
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
                        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                                .setQuery(constraint.toString()).build();
                        FindAutocompletePredictionsResponse response = Tasks.await(
                                placesClient.findAutocompletePredictions(request), 60, TimeUnit.SECONDS);
                        predictions.addAll(response.getAutocompletePredictions());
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
