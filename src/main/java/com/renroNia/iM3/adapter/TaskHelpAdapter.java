/*
 * Lists tasks by code and description and lets a search narrow them by task code. The constructor
 * copies the incoming list into originalList. The Filter from getFilter searches that copy on a
 * worker thread, then on the UI thread swaps listPart for the result and redraws. So getCount,
 * getItem and getView always read the latest filtered list.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.Company_INV_Task_Master;

import java.util.ArrayList;

public class TaskHelpAdapter extends BaseAdapterClass implements Filterable {
    private Context context;
    /**
     * The rows currently displayed. It starts as the caller's list, and each filter result
     * replaces it rather than changing its contents.
     */
    private ArrayList<Company_INV_Task_Master> listPart;
    /**
     * Unfiltered copy taken at construction; every search starts from it, so clearing the search
     * brings back all rows.
     */
    private ArrayList<Company_INV_Task_Master> originalList;
    /**
     * Holds only the row bound by the most recent getView call.
     */
    private Company_INV_Task_Master part_Master;

    public TaskHelpAdapter(Context context, ArrayList<Company_INV_Task_Master> listPart) {
        this.context = context;
        this.listPart = listPart;
        originalList = new ArrayList<>();
        originalList.addAll(listPart);
    }

    @Override
    public int getCount() {
        return listPart.size();
    }

    @Override
    public Object getItem(int position) {
        return listPart.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The ViewHolder kept in the view's tag spares the two findViewById lookups when a row
        // view is recycled.
        ViewHolder viewHolder;
        part_Master = listPart.get(position);
        if (view == null) {

            viewHolder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.custom_part_help_list_row, parent, false);
            viewHolder.tvPartNo = (TextView) view.findViewById(R.id.tv_part_help_partNo);
            viewHolder.tvPartDesc = (TextView) view.findViewById(R.id.tv_part_help_partDesc);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvPartNo.setText(Util.displayString(part_Master.Task_Code));
        viewHolder.tvPartDesc.setText(Util.displayString(part_Master.Task_Description));

        return view;
    }

    private class ViewHolder {
        TextView tvPartNo, tvPartDesc;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result leaves the current list and display as they were.
                if (results.values != null) {

                    listPart = (ArrayList<Company_INV_Task_Master>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The search is lower-cased once so that matching ignores case: "ab" matches task
                // code "TAB1".
                constraint = constraint == null ? null : constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<Company_INV_Task_Master> FilteredArrayNames = new ArrayList<Company_INV_Task_Master>();
                    for (int index = 0; index < originalList.size(); index++) {
                        Company_INV_Task_Master task = originalList.get(index);
                        // Only Task_Code is searched; the description is not.
                        if (task.Task_Code.toLowerCase().contains(constraint)) {
                            FilteredArrayNames.add(originalList.get(index));
                        }
                        // These are set again on every pass, so after the loop they hold the full
                        // filtered list and its size.
                        filterResults.count = FilteredArrayNames.size();
                        filterResults.values = FilteredArrayNames;
                    }
                } else {
                    // A null or empty search returns originalList itself as the list to show.
                    filterResults.count = originalList.size();
                    filterResults.values = originalList;
                }
                return filterResults;
            }
        };
    }
}
