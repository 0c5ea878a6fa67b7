/*
 * Adapts a list of strings and filters it by a case-insensitive prefix. On the first filter run
 * the current dataList is copied into dataListAllItems, and every later run filters that copy.
 * Changes made afterwards to the list passed in are therefore not seen by filtering.
 * publishResults replaces dataList with the result. getCount, getItem and getView all read
 * dataList rather than the list given to ArrayAdapter.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.renroNia.iM3.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdapter extends ArrayAdapter {
    private List<String> dataList;

    private Context mContext;
    private int itemLayout;
    private List<String> dataListAllItems;
    private ListFilter listFilter = new ListFilter();

    public CustomListAdapter(Context context, int layout, List<String> dataList) {
        super(context, layout, dataList);
        this.dataList = dataList;
        mContext = context;
        itemLayout = layout;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int position) {
        Log.d("CustomListAdapter",dataList.get(position));
        return dataList.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        }

        // The item layout must contain a TextView with this id.
        TextView tvName = view.findViewById(R.id.simple_spinner_view_textview);
        tvName.setText(getItem(position));

        return view;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // performFiltering runs off the main thread, and the lock guards the one-time snapshot
            // and the reads of it.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<>(dataList);
                }
            }

            // A null or empty prefix restores the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<String> filteredItems = new ArrayList<String>();

                for (String dataItem : dataListAllItems) {
                    // The match is a prefix match that ignores case: "ab" matches "Abc" and "abd"
                    // but not "cab".
                    if (dataItem.toLowerCase().startsWith(prefixString)) {
                        filteredItems.add(dataItem);
                    }
                }

                results.values = filteredItems;
                results.count = filteredItems.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                dataList = (ArrayList<String>) results.values;
            } else {
                dataList = null;
            }

            // When nothing matches, the data set is invalidated instead of just reported as
            // changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
