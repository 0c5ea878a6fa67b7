/*
 * Shows one list row per JSON object, with a warranty's type, number, start date, review date and
 * expiry date. The constructor keeps the caller's list, and getCount reports its size. getView
 * inflates a new row each time and puts the four captions through masterLanguage by key. It then
 * reads five string fields from the object at that position and passes each one through
 * commonFuntionObj.setDisplayText before showing it.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WO_EquipmentWarrentyListadapter extends BaseAdapterClass {

	Context context;
	/**
	 * The constructor replaces this empty list with its argument, so the adapter works on the
	 * caller's own list object. Any items the caller adds or removes are what getCount and getView
	 * see next.
	 */
	ArrayList<JSONObject> warrentyList = new ArrayList<JSONObject>();

	public WO_EquipmentWarrentyListadapter(Context context,
			ArrayList<JSONObject> data) {
		this.context = context;
		this.warrentyList = data;
	}

	@Override
	public int getCount() {
		return warrentyList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so each row's captions
		// and values are built from scratch and nothing carries over from another position.
		View mView = mInflater.inflate(R.layout.wo_equipment_list_adapter_layout, null);
		TextView tv_wType = (TextView) mView.findViewById(R.id.tv_warrentyType);
		TextView tv_rDate = (TextView) mView.findViewById(R.id.tv_Review_Date);
		TextView tv_eDate = (TextView) mView.findViewById(R.id.tv_Expired_Date);
		TextView tv_sDate = (TextView) mView.findViewById(R.id.tv_Start_Date);
		TextView tv_wNo = (TextView) mView.findViewById(R.id.tv_Warrenty_No);
		TextView warranty_label_textview = (TextView) mView.findViewById(R.id.wo_equip_list_adapter_warranty_label_textview);
		TextView start_date_label_textview = (TextView) mView.findViewById(R.id.wo_equip_list_adapter_start_date_label_textview);
		TextView warrantyreview_date_label_textview = (TextView) mView.findViewById(R.id.wo_equip_list_adapter_warrantyreview_date_label_textview);
		TextView expired_date_label_textview = (TextView) mView.findViewById(R.id.wo_equip_list_adapter_expired_date_label_textview);
		String label;
		
		// Each caption is looked up by a fixed key, and the caption text from the layout is passed
		// as the second argument. Whatever string comes back replaces the caption.
		label = warranty_label_textview.getText().toString();
		label = masterLanguage.getMaping("warranti", label);
		warranty_label_textview.setText(label);
		label = start_date_label_textview.getText().toString();
		label = masterLanguage.getMaping("Startdate", label);
		start_date_label_textview.setText(label);
		label = warrantyreview_date_label_textview.getText().toString();
		label = masterLanguage.getMaping("Reviewdate", label);
		warrantyreview_date_label_textview.setText(label);
		label = expired_date_label_textview.getText().toString();
		label = masterLanguage.getMaping("Expireddate", label);
		expired_date_label_textview.setText(label);
		JSONObject jsonObject = warrentyList.get(position);

		// All five getString reads run before any setText. getString throws JSONException when a
		// key is absent, so one missing key leaves every value view with the layout's own text,
		// while the translated captions still show. The catch only prints the stack trace.
		try {
			String Warranty_Type_Description = jsonObject
					.getString("Warranty_Type_Description");
			String Review_Date = jsonObject.getString("Review_Date");
			String Expiry_Date = jsonObject.getString("Expiry_Date");
			String Start_Date = jsonObject.getString("Start_Date");
			String Warranty_Number = jsonObject.getString("Warranty_Number");
			
			tv_wType.setText(commonFuntionObj.setDisplayText(Warranty_Type_Description));

			tv_rDate.setText(commonFuntionObj.setDisplayText(Review_Date));

			tv_eDate.setText(commonFuntionObj.setDisplayText(Expiry_Date));

			tv_sDate.setText(commonFuntionObj.setDisplayText(Start_Date));

			tv_wNo.setText(commonFuntionObj.setDisplayText(Warranty_Number));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mView;
	}
}
