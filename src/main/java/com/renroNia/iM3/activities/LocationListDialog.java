/*
 * Dialog-style screen that lets the user pick one location from a JSON array passed in the
 * INTENT_LOCATION_VALUE extra. Each array element becomes a row showing its Room_Area_Code and
 * Room_Area_Name. Tapping a row returns that element's JSON text under LOCATION_RESULT_DATA with
 * RESULT_OK before closing, while Cancel finishes without setting a result. Button and header
 * labels are localized again in onResume.
 */
package com.renroNia.iM3.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListDialog extends BaseActivity
{
    ListView listView;
    Button cancelButton;
    /**
     * Parsed once in onCreate, and a parse error is only logged. The adapter reads rows straight
     * from it, so its length is the row count.
     */
    JSONArray LocationJsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location_list_dialog);
        String LOCATION_VALUE= getIntent().getStringExtra("INTENT_LOCATION_VALUE");
        try {
             LocationJsonArray=new JSONArray(LOCATION_VALUE);
        }catch (JSONException e){e.printStackTrace();}
        listView=findViewById(R.id.location_dialog_listview);
        LocationListDialog.LocationAdapter mAdapter = new LocationListDialog.LocationAdapter();
        listView.setAdapter(mAdapter);
        cancelButton=findViewById(R.id.location_dialog_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are reapplied on every resume, keeping the layout text as fallback.
        setMapping();
    }

    private void setMapping() {
        TextView cancle_btn = findViewById(R.id.location_dialog_cancel_button);
        TextView txtlocation = findViewById(R.id.location);

        cancle_btn.setText(masterLanguage.getMaping("close", cancle_btn.getText().toString()));
        txtlocation.setText(masterLanguage.getMaping("location", txtlocation.getText().toString()));
    }

    class LocationAdapter extends BaseAdapter
    {
        /**
         * Shared across rows and reassigned on each getView call, so they refer only to the row
         * built most recently.
         */
        TextView codeTextView,nameTextView;

        @Override
        public int getCount()
        {
            return LocationJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on every call instead of reusing convertView. A field that is missing
         * or cannot be read as a string shows "---" in place of its text.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            LayoutInflater infalInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = infalInflater.inflate(R.layout.location_listview_adapter_layout, null);
            LinearLayout root_layout=view.findViewById(R.id.location_adapter_layout);
            codeTextView=view.findViewById(R.id.location_list_location_code);
            nameTextView=view.findViewById(R.id.location_list_location_name);

            try
            {
                final JSONObject json_data=LocationJsonArray.getJSONObject(position);
                try{
                    codeTextView.setText(commonFuntionObj.setDisplayText(json_data.getString("Room_Area_Code")));
                }catch (Exception e){ codeTextView.setText("---");}
                try{
                    nameTextView.setText(commonFuntionObj.setDisplayText(json_data.getString("Room_Area_Name")));
                }catch (Exception e){ nameTextView.setText("---");}

                // The row's JSONObject is kept as the view tag, so the click handler returns the
                // element for the row that was tapped rather than the last row built.
                root_layout.setTag(json_data);
            }catch (JSONException e){e.printStackTrace();}

            root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    JSONObject jsonObject = (JSONObject) v.getTag();
                    Intent intent=new Intent();
                    // The caller receives the element serialized back to a JSON string and has to
                    // parse it again.
                    intent.putExtra("LOCATION_RESULT_DATA",jsonObject.toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });

            return view;
        }
    }
}
