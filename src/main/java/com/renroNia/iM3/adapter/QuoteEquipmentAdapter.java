/*
 * Shows equipment records as rows of code, serial number, description, model, trailer, customer
 * and vendor, and narrows them by a case-insensitive match on the equipment code. The constructor
 * keeps a shallow copy of the given list as the unfiltered source, while listEquipment is what the
 * rows and getItem read. The filter replaces listEquipment and calls notifyDataSetChanged. getView
 * stores the row it binds in the shared field cd_equipment, and getCount reports three more rows
 * than the list holds, which getView draws as placeholder rows.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.objects.Company_EQ_Equipment;

import java.util.ArrayList;
import java.util.List;

public class QuoteEquipmentAdapter extends BaseAdapterClass implements Filterable {

	private Context context;
	/**
	 * Rows currently shown. It starts as the caller's list itself and is replaced by each
	 * published filter result.
	 */
	private List<Company_EQ_Equipment> listEquipment;
	/**
	 * Unfiltered source for the filter, copied in the constructor, so later changes to the
	 * caller's list are not seen here.
	 */
	private List<Company_EQ_Equipment> originalList ;
	/**
	 * Set at the start of each getView call and read again for the vendor text after the main try
	 * block.
	 */
	private Company_EQ_Equipment cd_equipment;
	public QuoteEquipmentAdapter(Context context,
			List<Company_EQ_Equipment> listEqipments) {
		this.context = context;
		this.listEquipment = listEqipments;
		originalList = new ArrayList<Company_EQ_Equipment>();
		if (listEqipments != null)
			originalList.addAll(listEqipments);
	}

	@Override
	public int getCount() {

		// Three extra positions past the data: for those, listEquipment.get throws in getView and
		// the catch branch shows a " ---" row. With 5 items getCount is 8, and positions 5 to 7
		// are placeholders.
		return listEquipment.size() + 3;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including the three extra rows, return null instead of throwing.
		try {
			return listEquipment.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			try {
				// For an extra position this throws IndexOutOfBoundsException before any view is
				// built, so the catch branch inflates the row instead.
				cd_equipment = listEquipment.get(position);
				if (convertView == null) {
					holder = new ViewHolder();
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(
						R.layout.quotes_equipment_custom_rom, parent, false);
				
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.model = (TextView) convertView.findViewById(R.id.model);
				holder.vendor = (TextView) convertView.findViewById(R.id.vendor);
				holder.sr = (TextView) convertView.findViewById(R.id.sr);
				holder.trailer = (TextView) convertView
						.findViewById(R.id.trailer);
				holder.customer = (TextView) convertView
						.findViewById(R.id.customer);
				// Header labels are localized only when a row is first inflated, passing the
				// layout's own text along with each key.
				holder.desc.setText(masterLanguage.getMaping("desc", holder.desc.getText().toString()));
				holder.model.setText(masterLanguage.getMaping("model", holder.model.getText().toString()));				
				holder.vendor.setText(masterLanguage.getMaping("vendor", holder.vendor.getText().toString()));				
				holder.trailer.setText(masterLanguage.getMaping("trailer", holder.trailer.getText().toString()));				
				holder.customer.setText(masterLanguage.getMaping("customer", holder.customer.getText().toString()));				
				holder.tvCode = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_eqCode);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_desc);
				holder.tvSeriol = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_seriol_number_desc);
				holder.tvModel = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_model);
				holder.tvCustomer = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_customer);
				holder.tvTrailer = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_trailer);
				holder.tvVendor = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_vendor);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCode.setText(commonFuntionObj.setDisplayText(cd_equipment.EQ_Code));
			holder.tvSeriol.setText(commonFuntionObj.setDisplayText( cd_equipment.Serial_No));
			holder.tvDesc.setText(commonFuntionObj.setDisplayText( cd_equipment.EQ_Short_Description));
			holder.tvModel.setText(commonFuntionObj.setDisplayText( cd_equipment.Model));
			holder.tvTrailer.setText(commonFuntionObj.setDisplayText( cd_equipment.Trailer_No));
			holder.tvCustomer.setText(commonFuntionObj.setDisplayText( cd_equipment.Customer_Name));
			
			// These three replace the values just set above. A field holding the text "null" in
			// any letter case shows as "  ---", and the serial gains a prefix, so "A12" shows "Sr
			// # :A12". A Java null in any of them throws and falls to the catch branch.
			holder.tvCode.setText(cd_equipment.EQ_Code.equalsIgnoreCase("null") ? "  ---"
						: cd_equipment.EQ_Code);
			holder.tvSeriol.setText(cd_equipment.Serial_No.equalsIgnoreCase("null") ? "  ---"
						: "Sr # :" + cd_equipment.Serial_No);
			holder.tvDesc
			.setText(cd_equipment.EQ_Short_Description.equalsIgnoreCase("null") ? "  ---"
						: cd_equipment.EQ_Short_Description);
			
			} catch (Exception e) {
				// If the throw came after inflation, the view built above is reused through its
				// tag. Otherwise a row is inflated without the localized labels. Code, description
				// and serial then show " ---", and the vendor step is skipped.
				Log.e("Exception", e+"");
				if (convertView == null) {
					holder = new ViewHolder();

					LayoutInflater mInflater = LayoutInflater.from(context);
					convertView = mInflater.inflate(
							R.layout.quotes_equipment_custom_rom, parent, false);
					holder.tvCode = (TextView) convertView
							.findViewById(R.id.tv_quotes_equipment_eqCode);
					holder.tvDesc = (TextView) convertView
							.findViewById(R.id.tv_quotes_equipment_desc);
					holder.tvSeriol = (TextView) convertView
							.findViewById(R.id.tv_quotes_equipment_seriol_number_desc);
					holder.tvModel = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_model);
					holder.tvCustomer = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_customer);
					holder.tvTrailer = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_trailer);
					holder.tvVendor = (TextView) convertView.findViewById(R.id.tv_quotes_equipment_vendor);
					convertView.setTag(holder);

				} else
					holder = (ViewHolder) convertView.getTag();

				holder.tvCode.setText(" ---");
				holder.tvDesc.setText(" ---");
				holder.tvSeriol.setText(" ---");
				return convertView;
			}
			try {

			// Vendor is set in its own try, so a failure here leaves the rest of the row as
			// already bound.
			holder.tvVendor.setText(commonFuntionObj.setDisplayPartText( cd_equipment.VendorName));
			} catch (Exception e) {
			}
			return convertView;
				
			
		

	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// A null values field leaves the current rows in place.
				if (results.values != null) {
					listEquipment = (ArrayList<Company_EQ_Equipment>) results.values;
					notifyDataSetChanged();
	
				} 

			}

			@Override

			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				
				// Both the constraint and each code are lowercased, so "AB" matches the code
				// "xab-1".
				constraint = constraint == null ? null : constraint.toString().toLowerCase();
				if (constraint != null && constraint.toString().length() > 0) {
					ArrayList<Company_EQ_Equipment> filterList = new ArrayList<Company_EQ_Equipment>();
					for (int i = 0; i < originalList.size(); i++) {

						if (originalList.get(i).EQ_Code.toLowerCase().contains(constraint)) {

							filterList.add(originalList.get(i));

						}
						// Count and values are set inside the loop, so with an empty source they
						// stay unset and publishResults changes nothing.
						results.count = filterList.size();
						results.values = filterList;
					}
				} else {
					results.count = originalList.size();
					// An empty or null constraint restores the full source, and listEquipment then
					// refers to originalList itself.
					results.values = originalList;
				}
				return results;

			}

		};

	}

	
	/**
	 * Holds a row's views so recycled rows skip findViewById. The first six are header labels, and
	 * the tv fields hold the data.
	 */
	private class ViewHolder 
	{
		TextView desc, vendor,sr,model,customer,trailer,tvCode,tvDesc,tvVendor,tvSeriol,tvModel,tvCustomer,tvTrailer;
	}
}
