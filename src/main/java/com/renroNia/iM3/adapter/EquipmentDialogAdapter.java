/*
 * Lists equipment records in a dialog and narrows them by a typed query on EQ_Code. A private copy
 * of the starting list is kept as the source for every search. The filter builds matches from that
 * copy on a background thread, then swaps the shown list and refreshes the rows. getView binds
 * whichever list is current through a cached ViewHolder.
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
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.util.CommonFunctions;

import java.util.ArrayList;
import java.util.List;

public class EquipmentDialogAdapter extends BaseAdapterClass implements Filterable {

    /**
     * listEquipment is what the rows show and is replaced by each filter result. originalList is
     * the unfiltered source for all searches.
     */
    private List<Company_EQ_Equipment> listEquipment, originalList;
    private Context context;
    private Company_EQ_Equipment cd_equipment;

    /**
     * Constructor
     *
     * @param context:   activity context
     * @param listEquipment: equipment list
     */
    public EquipmentDialogAdapter(Context context, List<Company_EQ_Equipment> listEquipment) {
        this.context = context;
        this.listEquipment = listEquipment;
        // The copy keeps the full set after listEquipment is replaced, so a shorter query can
        // widen the results again. A null input gives an empty copy.
        originalList = new ArrayList<>();
        if (listEquipment != null) {
            originalList.addAll(listEquipment);
        }
    }

    @Override
    public int getCount() {
        // The count follows the current filtered list, not originalList.
        return listEquipment.size();
    }

    @Override
    public Object getItem(int position) {
        return listEquipment.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the filtered list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // cd_equipment holds the record of the row being bound; each call overwrites it.
        cd_equipment = listEquipment.get(position);
        ViewHolder holder;
        // The child views are looked up only when a row is inflated and then cached in the holder,
        // which is stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_equipment_list, parent, false);
            holder.tvEqCode = (TextView) convertView.findViewById(R.id.tv_EqCode);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_eqDescription);
            holder.tvVendorCode = (TextView) convertView.findViewById(R.id.tv_eqVendorCode);
            holder.tvSrNo = (TextView) convertView.findViewById(R.id.tv_eqSrNo);
            holder.tvModel = (TextView) convertView.findViewById(R.id.tv_eqModel);
            holder.tvVIN = (TextView) convertView.findViewById(R.id.tv_eqVIn);

            holder.viewEquipmentDescLabelTextview=(TextView)convertView.findViewById(R.id.view_equipment_desc_label_textview);
            holder.viewEquipmentSrNoLabelTextview=(TextView)convertView.findViewById(R.id.view_equipment_sr_no_label_textview);
            holder.viewEquipmentVendorCodeLabelTextview=(TextView)convertView.findViewById(R.id.view_equipment_vendor_code_label_textview);
            holder.viewEquipmentModelLabelTextview=(TextView)convertView.findViewById(R.id.view_equipment_model_label_textview);
            holder.myTextViewBold3=(TextView)convertView.findViewById(R.id.myTextViewBold3);


            // The labels are translated only at inflation, since a recycled view keeps the text it
            // already has.
            holder.viewEquipmentDescLabelTextview.setText(masterLanguage.getMaping("desc",holder.viewEquipmentDescLabelTextview.getText().toString()));
            holder.viewEquipmentVendorCodeLabelTextview.setText(masterLanguage.getMaping("VendorCode",holder.viewEquipmentVendorCodeLabelTextview.getText().toString()));
            holder.viewEquipmentModelLabelTextview.setText(masterLanguage.getMaping("model",holder.viewEquipmentModelLabelTextview.getText().toString()));
            holder.myTextViewBold3.setText(masterLanguage.getMaping("serialVIN",holder.myTextViewBold3.getText().toString()));


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tvEqCode.setText(CommonFunctions.setDisplayText(cd_equipment.EQ_Code));
        holder.tvDesc.setText(CommonFunctions.setDisplayText(cd_equipment.EQ_Short_Description));
        // The vendor-code field shows Manufacturer_Name and the VIN field shows Trailer_No.
        holder.tvVendorCode.setText(CommonFunctions.setDisplayText(cd_equipment.Manufacturer_Name));
        holder.tvSrNo.setText(CommonFunctions.setDisplayText(cd_equipment.Serial_No));
        holder.tvModel.setText(CommonFunctions.setDisplayText(cd_equipment.Model));
        holder.tvVIN.setText(CommonFunctions.setDisplayText(cd_equipment.Trailer_No));

        return convertView;
    }

    private class ViewHolder {
        TextView tvEqCode, tvDesc, tvVendorCode, tvModel, tvSrNo, tvVIN,viewEquipmentDescLabelTextview,
        viewEquipmentSrNoLabelTextview,viewEquipmentVendorCodeLabelTextview,viewEquipmentModelLabelTextview,myTextViewBold3;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null value leaves the shown list as it is. This happens when originalList is
                // empty and a non-empty query sets no values.
                if (results.values != null) {
                    listEquipment = (ArrayList) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The query is lowercased once so that each EQ_Code only needs lowercasing to
                // compare. "Pm" becomes "pm" and matches "PM-01" and "XPM", but not "P-M".
                constraint = constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (constraint != null && constraint.toString().length() > 0) {
                    ArrayList<Company_EQ_Equipment> filteredEquipment = new ArrayList<Company_EQ_Equipment>();
                    for (int i = 0; i < originalList.size(); i++) {
                        String data = originalList.get(i).EQ_Code;

                        if (data.toLowerCase().contains(constraint)) {
                            filteredEquipment.add(originalList.get(i));
                        }
                        filterResults.count = filteredEquipment.size();
                        filterResults.values = filteredEquipment;
                    }
                } else {
                    // An empty query returns originalList itself, so all records show again.
                    filterResults.count = originalList.size();
                    filterResults.values = originalList;
                }

                return filterResults;
            }
        };
    }
}
