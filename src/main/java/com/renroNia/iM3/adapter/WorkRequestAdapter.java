/*
 * Binds a JSON array of work requests into checkable rows and keeps the checked requests in the
 * equipment fragment's selecttedRequestID list. The constructor replaces that list and, when
 * select-all is requested, fills it with every IWorkRequestNo. Each row's checkbox adds or removes
 * its request number and tells the fragment when the selection becomes full or stops being full.
 * Binding sets each checkbox from the list, so the fragment's list is the only record of what is
 * checked.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.workorder.equipment.WorkorderEquipmentFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkRequestAdapter extends BaseAdapterClass {

	Context context;
	JSONArray workRequestJSONArray;
	WorkorderEquipmentFragment equipmentFragment;
	/**
	 * Set in the constructor and read only there, to decide whether to preselect every request.
	 */
	boolean isAlltrue;

	public WorkRequestAdapter(Context context,
			JSONArray workRequestJSONArray, WorkorderEquipmentFragment equipmentFragment, boolean selectAllTrue) {
		this.context = context;
		this.workRequestJSONArray = workRequestJSONArray;
		this.equipmentFragment = equipmentFragment;
		// Any earlier selection on the fragment is discarded whenever a new adapter is built.
		equipmentFragment.selecttedRequestID = new ArrayList<String>();
		isAlltrue=selectAllTrue;
		// Select-all puts every request into the selection, not only the rows that get bound.
		for (int i = 0; isAlltrue && i < workRequestJSONArray.length(); i++) {
			equipmentFragment.selecttedRequestID.add(workRequestJSONArray.optJSONObject(i).optString("IWorkRequestNo"));
		}
	}

	@Override
	public int getCount() {
		return workRequestJSONArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items and every id is 0; the row data lives only in
		// workRequestJSONArray.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = vi.inflate(R.layout.work_request_layout, null, false);
		}
		// Views are stored in the shared fields at the end of the class, so after each call they
		// refer to the row just bound.
		description = (TextView) convertView.findViewById(R.id.description);
		alarm_code = (TextView) convertView.findViewById(R.id.alarm_code);
		yard = (TextView) convertView.findViewById(R.id.yard);
		requested_by = (TextView) convertView.findViewById(R.id.requested_by);
		requested_date = (TextView) convertView.findViewById(R.id.requested_date);

		requesrNoTV = (TextView) convertView.findViewById(R.id.work_requestTV);
		descriptionTV = (TextView) convertView
				.findViewById(R.id.work_request_descriptionTV);
		requestedByTV = (TextView) convertView
				.findViewById(R.id.work_request_requestedByTV);
		requestedDateTV = (TextView) convertView
				.findViewById(R.id.work_request_requested_dateTV);
		alarmCodeTV = (TextView) convertView
				.findViewById(R.id.work_request_alarmCodeTV);
		yardTV = (TextView) convertView.findViewById(R.id.work_request_yardTV);
		workrequestCheckBox = (CheckBox) convertView
				.findViewById(R.id.work_request_checkbox);

		// Each label's current text serves as the default for its translation lookup.
		description.setText(masterLanguage.getMaping("Description",description.getText().toString()));
		alarm_code.setText(masterLanguage.getMaping("alarmcode",alarm_code.getText().toString()));
		yard.setText(masterLanguage.getMaping("yard",yard.getText().toString()));
		requested_by.setText(masterLanguage.getMaping("requestedBy",requested_by.getText().toString()));
		requested_date.setText(masterLanguage.getMaping("requestedDate",requested_date.getText().toString()));
		try {

			// getString throws when a key is missing; binding then stops at that field, and later
			// views keep whatever text they already held.
			JSONObject object = workRequestJSONArray.getJSONObject(position);
			// The tag is set before setChecked so that the listener, which reads the request
			// number from the tag, sees this row's number.
			workrequestCheckBox.setTag(object.getString("IWorkRequestNo"));
			requesrNoTV.setText(commonFuntionObj.setDisplayText(object
					.getString("WorkRequestNo")));
			descriptionTV.setText(commonFuntionObj.setDisplayText(object
					.getString("WorkRequestDescription")));
			requestedByTV.setText(commonFuntionObj.setDisplayText(object
					.getString("RequestedBy")));
			requestedDateTV.setText(commonFuntionObj.getdisplayDate(object
					.getString("Date_Time_Of_Request")));

			alarmCodeTV.setText(commonFuntionObj.setDisplayText(object
					.getString("FaultCode")));
			yardTV.setText(commonFuntionObj.setDisplayText(object.getString("Yard")));
			// This listener is attached before setChecked runs below, which shows the row's state in
			// the selection, so binding a row again keeps the user's choice.
			workrequestCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							String requestNo = (String) buttonView.getTag();
							if (isChecked) {
								// The contains checks make the listener do nothing when setChecked
								// during binding matches the stored selection, so only user
								// changes alter the list.
								if (!equipmentFragment.selecttedRequestID.contains(requestNo)) {	
									equipmentFragment.selecttedRequestID.add(requestNo);

									// When the count reaches the number of requests (for example,
									// the third of three is checked), the fragment is told that
									// all are selected.
									if (equipmentFragment.selecttedRequestID
											.size() == workRequestJSONArray
											.length()) {
										equipmentFragment.selectAllWoRequest();
									}
								}
							} else {
								if (equipmentFragment.selecttedRequestID
										.contains(requestNo)) {
									int index = equipmentFragment.selecttedRequestID
											.indexOf(requestNo);
									// Removes the element at that index, which is the first
									// occurrence of the number, and the fragment is then told that
									// not every request is selected.
									equipmentFragment.selecttedRequestID
											.remove(index);
									equipmentFragment.unselectWoRequest();
								}
							}
						}
					});
			
			workrequestCheckBox.setChecked(equipmentFragment.selecttedRequestID.contains(object.getString("IWorkRequestNo")));
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Shared view references reassigned on every getView call; they hold no per-row state.
	 */
	TextView description;
	TextView alarm_code;
	TextView yard;
	TextView requested_by;
	TextView requested_date;

	TextView requesrNoTV;
	TextView descriptionTV;
	TextView requestedByTV;
	TextView requestedDateTV;
	TextView alarmCodeTV;
	TextView yardTV;
	CheckBox workrequestCheckBox;

}
