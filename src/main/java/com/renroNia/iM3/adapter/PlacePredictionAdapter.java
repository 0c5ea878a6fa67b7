package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Address suggestions for an AutoCompleteTextView, shared by the adapters of the two places APIs.
 * The lookup runs on the filter's worker thread; rows and the picked text show the prediction's
 * full text, and the chosen row's prediction is read back through getItem.
 */
public abstract class PlacePredictionAdapter<T> extends ArrayAdapter<T> {

    PlacePredictionAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1);
    }

    /** The predictions for the typed text, looked up on the filter's worker thread. */
    abstract List<T> lookUp(String query) throws Exception;

    abstract CharSequence fullText(T prediction);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(fullText(getItem(position)));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<T> predictions = new ArrayList<T>();
                if (constraint != null) {
                    try {
                        predictions.addAll(lookUp(constraint.toString()));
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
                    addAll((List<T>) results.values);
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text put into the field when a suggestion is picked.
                return fullText((T) resultValue);
            }
        };
    }
}
