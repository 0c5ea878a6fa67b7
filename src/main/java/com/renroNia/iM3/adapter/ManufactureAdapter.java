/*
 * Shows manufacturers from a JSON array as rows of code and name, and sends a tapped row's JSON
 * object back to a fragment. The constructor takes up to four fragment references. At click time
 * they are checked in a fixed order: equipment, model search, part search, then task search. The
 * first non-null one gets the object. Rows hold no item objects or ids; each row's data travels on
 * its view tag instead.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.workorder.equipment.ModelSearchFragment;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;
import com.renroNia.iM3.workorder.part.AdvancePartSearchFragment;
import com.renroNia.iM3.workorder.task.AdvanceTaskSearchFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManufactureAdapter extends BaseAdapterClass {
	Context context;
	JSONArray manufacturerJSONArray;
	/**
	 * These four references are read only when a row is tapped. When equipment, model search and
	 * part search are all null, the task-search fragment receives the selection.
	 */
	WorkorderEquipmentFragment equipmentFragmentObj;
	ModelSearchFragment modelListFragment;
	AdvanceTaskSearchFragment advanceTaskSearchFragment;
	AdvancePartSearchFragment advancePartSearchFragment;
	public ManufactureAdapter(Context context, JSONArray manufacturerJSONArray,
			WorkorderEquipmentFragment equipmentFragmentObj, ModelSearchFragment modelListFragment,
			AdvancePartSearchFragment advancePartSearchFragment, AdvanceTaskSearchFragment advanceTaskSearchFragment) {
		this.context = context;
		this.manufacturerJSONArray = manufacturerJSONArray;
		this.equipmentFragmentObj = equipmentFragmentObj;
		this.modelListFragment = modelListFragment;
		this.advancePartSearchFragment = advancePartSearchFragment;
		this.advanceTaskSearchFragment = advanceTaskSearchFragment;
	}

	@Override
	public int getCount() {
		// The row count follows the length of the JSON array stored by the constructor.
		return manufacturerJSONArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 from getItemId, so callers cannot get row data through these
		// methods; the click handler reads the view tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a layout is inflated only when no view is passed in.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.manufacturer_adapter_layout, null);
		}

		TextView codeTextView = convertView.findViewById(R.id.manufacturer_code_textview);
		TextView nameTextView = convertView.findViewById(R.id.manufacturer_name_textview);

		try {
			// If this element is not a JSON object, the exception skips every step below. A
			// recycled view then keeps its previous texts, tag and listener.
			JSONObject jsonObject = manufacturerJSONArray.getJSONObject(position);

			Log.v("jsonObject","" + jsonObject);

			codeTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Manufacturer_Code")));
			nameTextView.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Manufacturer_Name")));

			// The tag is set again on each bind, so a recycled view always carries the object for
			// its current position.
			convertView.setTag(jsonObject);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JSONObject jsonObject = (JSONObject) view.getTag();
                    if (equipmentFragmentObj != null) {
                        equipmentFragmentObj.updateManufacturer(jsonObject);
                    } else if(modelListFragment != null){
                        modelListFragment.updateManufacturer(jsonObject);
                    }else if (advancePartSearchFragment != null) {
                    	advancePartSearchFragment.updateManufacturer(jsonObject);
                    }else {
                    	advanceTaskSearchFragment.updateManufacturer(jsonObject);
					}
				}
			});
		} catch (JSONException e) {
			// On a JSON failure the stack trace is printed and the view is still returned.
			e.printStackTrace();
		}

		return convertView;
	}
}
