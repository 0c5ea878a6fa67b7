/*
 * Feeds a searchable list of parts to an AdapterView, one row per part showing its number and
 * description. The constructor copies the given list into originalList. Filtering always searches
 * that copy and publishes its result into listPart, which getCount, getItem and getView then read.
 * getView recycles rows through a ViewHolder kept in each row's tag.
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
import com.renroNia.iM3.objects.Company_INV_Part_Master;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.ArrayList;

public class PartHelpAdapter extends BaseAdapterClass implements Filterable {

    private Context context;
    private ArrayList<Company_INV_Part_Master> listPart, originalList;
    /**
     * Scratch reference that each getView call overwrites with that row's part; it carries nothing
     * from one row to the next.
     */
    private Company_INV_Part_Master part_Master;

    public PartHelpAdapter(Context context, ArrayList<Company_INV_Part_Master> listPart) {
        this.context = context;
        this.listPart = listPart;
        // Copy taken once here, so filters search the parts present at construction rather than
        // later edits to the caller's list, and clearing the filter can bring every part back.
        this.originalList = new ArrayList<Company_INV_Part_Master>();
        this.originalList.addAll(listPart);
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
        // Ids are plain positions, so they change whenever filtering shrinks or replaces listPart.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        part_Master = listPart.get(position);

        ViewHolder holder;
        // Only a new row is inflated and searched for its two TextViews; a recycled row reuses the
        // ViewHolder stored in its tag, which avoids findViewById on every scroll.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_part_help_list_row, parent, false);

            holder.tvPartNo = convertView.findViewById(R.id.tv_part_help_partNo);
            holder.tvPartDesc = convertView.findViewById(R.id.tv_part_help_partDesc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvPartNo.setText(CommonFunctions.setDisplayPartText(part_Master.Part_No));
        holder.tvPartDesc.setText(CommonFunctions.setDisplayPartText(part_Master.Part_Description));

        return convertView;
    }

    private class ViewHolder {
        TextView tvPartNo, tvPartDesc;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering and swaps in the new list before
                // redrawing; after an empty constraint, listPart becomes originalList itself.
                if (results.values != null) {
                    listPart = (ArrayList<Company_INV_Part_Master>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs off the UI thread. The match ignores case because both the constraint and
                // each Part_No are lowercased, e.g. typing "AB" keeps a part numbered "xAB-1".
                constraint = constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<Company_INV_Part_Master> arrayList = new ArrayList<Company_INV_Part_Master>();
                    for (int i = 0; i < originalList.size(); i++) {
                        // Only the part number is tested; descriptions are not searched.
                        if (originalList.get(i).Part_No.toLowerCase().contains(constraint))
                            arrayList.add(originalList.get(i));

                        filterResults.count = arrayList.size();
                        filterResults.values = arrayList;
                    }
                } else {
                    // An empty constraint restores the full copy made in the constructor.
                    filterResults.count = originalList.size();
                    filterResults.values = originalList;
                }
                return filterResults;
            }
        };
    }

}
