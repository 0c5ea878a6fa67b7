/*
 * Lists equipment types from a JSON array, showing each type's code and description in a reused
 * row layout. Tapping a row passes that row's JSON object to the click interface and then
 * dismisses the list fragment.
 */
package com.renroNia.iM3.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.ListItemClickInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.part.EquipmentTypeListFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentTypeAdapter extends BaseAdapter {

    JSONArray jsonArray;
    Context context;

    ListItemClickInterface itemClickInterface;
    EquipmentTypeListFragment equipmentTypeListFragment;

    public EquipmentTypeAdapter(Context context, JSONArray jsonArray,
                                ListItemClickInterface itemClickInterface,EquipmentTypeListFragment equipmentTypeListFragment) {
        this.context = context;
        this.jsonArray = jsonArray;
        this.itemClickInterface = itemClickInterface;
        this.equipmentTypeListFragment=equipmentTypeListFragment;
    }

    @Override
    public int getCount() {
        // There is one row per element of the JSON array.
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives nothing; the clicked row's data reaches the caller through the container's
        // tag.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This row layout is shared with unit-of-measure lists, which is why its view ids name
            // uom fields.
            convertView=inflater.inflate(R.layout.issue_unit_adapter_layout,null,false);
        }
        TextView uomCodeTextView=(TextView)convertView.findViewById(R.id.uom_code_textview);
        TextView uomDescriptionTextView=(TextView)convertView.findViewById(R.id.uom_description_textview);
        LinearLayout containerLayout=(LinearLayout) convertView.findViewById(R.id.issue_unit_adapter_layout);

        try {
            // getJSONObject throws if the element is not an object. The row then keeps its
            // previous text and listener, because the catch below only logs the error.
            final JSONObject jsonObject=jsonArray.getJSONObject(position);
            containerLayout.setTag(jsonObject);
            // optString yields an empty string if a key is missing, so the row never keeps
            // text left from an earlier binding.
            uomCodeTextView.setText(CommonFunctions.setDisplayText(jsonObject.optString("EQ_Type_Code")));
            uomDescriptionTextView.setText(CommonFunctions.setDisplayText(jsonObject.optString("EQ_Type_Description")));

            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Log.v("In","click");
                    // onRowClick receives the tagged object before the fragment is dismissed, so
                    // the callback runs while the list is still shown.
                    itemClickInterface.onRowClick((JSONObject)view.getTag());
                    equipmentTypeListFragment.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
