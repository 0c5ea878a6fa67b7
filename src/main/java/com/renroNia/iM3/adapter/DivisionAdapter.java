/*
 * Lists divisions from a JSONArray in a search screen, each row showing a DivisionCode and
 * DivisionName through CommonFunctions.setDisplayText in the manufacturer row layout. Tapping a
 * row passes its JSONObject to AdvanceTaskSearchFragment.updateDivision. Rows are recycled, so
 * every bind either sets or clears the text, the tag and the listener.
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
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.task.AdvanceTaskSearchFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisionAdapter extends BaseAdapterClass {
    JSONArray divisionJSONArray;
    Context context;

    AdvanceTaskSearchFragment advanceTaskSearchFragment;

    /**
     * The array is kept by reference and read by index; getCount follows its current length.
     */
    public DivisionAdapter(Context context, JSONArray divisionJSONArray, AdvanceTaskSearchFragment advanceTaskSearchFragment) {
        this.context = context;
        this.divisionJSONArray = divisionJSONArray;
        this.advanceTaskSearchFragment = advanceTaskSearchFragment;
    }

    @Override
    public int getCount() {
        return divisionJSONArray.length();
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
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.manufacturer_adapter_layout, null);
        }
        TextView manufacturer_code_textview = (TextView) convertView.findViewById(R.id.manufacturer_code_textview);
        TextView manufacturer_name_textview = (TextView) convertView.findViewById(R.id.manufacturer_name_textview);
        // getJSONObject throws when the entry is not an object and getString throws when a key is
        // absent; either case lands in the catch below.
        try {
            JSONObject jsonObject = divisionJSONArray.getJSONObject(position);
            Log.v("jsonObject", "" + jsonObject);

            manufacturer_code_textview.setText(CommonFunctions.setDisplayText(jsonObject.getString("DivisionCode")));
            manufacturer_name_textview.setText(CommonFunctions.setDisplayText(jsonObject.getString("DivisionName")));
            // The row's object is kept in the tag so the listener reads the tapped row's data from
            // the view it receives.
            convertView.setTag(jsonObject);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = (JSONObject) v.getTag();
                    advanceTaskSearchFragment.updateDivision(jsonObject);
                }
            });
        } catch (JSONException e) {
            // Clearing the text, tag and listener keeps a recycled view from showing or sending
            // the previous row's division.
            e.printStackTrace();
            manufacturer_code_textview.setText("");
            manufacturer_name_textview.setText("");
            convertView.setTag(null);
            convertView.setOnClickListener(null);
        }

        return convertView;
    }
}
