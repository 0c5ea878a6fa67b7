/*
 * Shows a list of vendors passed in as a JSON array string and returns the one the user taps.
 * onCreate parses the VENDOR_INTENT_DATA extra into vendorJsonArray, which the inner VendorAdapter
 * reads for its row count and row contents. Tapping a row sets RESULT_OK with that row's JSON
 * object as the VENDOR_RESULT_DATA string and finishes. The close button finishes without setting
 * a result.
 */
package com.renroNia.iM3.activities;

import android.content.Context;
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

public class VendorListDialogActivity extends BaseActivity {

    /**
     * Set only when the extra parses. The adapter is attached in the same try block, so it is
     * never attached while this array is null.
     */
    JSONArray vendorJsonArray;
    Button cancelButton;
    ListView listView;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android requires window features to be requested
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vendor_list_dialog);
        listView = (ListView) findViewById(R.id.vendor_list_dialog_listview);
        String jsonString = getIntent().getStringExtra("VENDOR_INTENT_DATA");
        try {
            vendorJsonArray = new JSONArray(jsonString);
            VendorAdapter vendorAdapter = new VendorAdapter();
            listView.setAdapter(vendorAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView title = (TextView) findViewById(R.id.titleHead);
        title.setText(masterLanguage.getMaping("save", title.getText().toString()));

        cancelButton = (Button) findViewById(R.id.vendor_list_dialog_cancel_button);
        cancelButton.setText(masterLanguage.getMaping("close", cancelButton.getText().toString()));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    class VendorAdapter extends BaseAdapter {

        /**
         * Fields rather than locals, so they are overwritten on each getView call. Each row looks
         * up these views again from its own inflated layout.
         */
        TextView codeTextView, nameTextView, vendorcode, vendorname;

        @Override
        public int getCount() {
            // One row per element of the parsed vendor array.
            return vendorJsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call, and the view argument passed in is not
            // reused.
            View vi = inflater.inflate(R.layout.vendor_listview_adapter_layout, null, false);
            LinearLayout mainLayout = (LinearLayout) vi.findViewById(R.id.vendor_adapter_layout);
            codeTextView = (TextView) vi.findViewById(R.id.vendor_list_code);
            nameTextView = (TextView) vi.findViewById(R.id.vendor_list_name);
            vendorcode = (TextView) vi.findViewById(R.id.vendorcode);
            vendorname = (TextView) vi.findViewById(R.id.vendorname);

            // The caption labels on every row are remapped through masterLanguage, like the screen
            // title.
            vendorcode.setText(masterLanguage.getMaping("VendorCode", vendorcode.getText().toString()));
            vendorname.setText(masterLanguage.getMaping("vendorName", vendorname.getText().toString()));
            try {
                JSONObject object = vendorJsonArray.getJSONObject(i);
                // Each field has its own catch, so a missing Vendor_Code or Vendor_Name shows
                // three dashes while the other field still fills.
                try {
                    codeTextView.setText(commonFuntionObj.setDisplayText(object.getString("Vendor_Code")));
                } catch (Exception exception) {
                    codeTextView.setText("---");
                }
                try {
                    nameTextView.setText(commonFuntionObj.setDisplayText(object.getString("Vendor_Name")));
                } catch (Exception exception) {
                    nameTextView.setText("---");
                }

                // Stores the row's own object on the layout, so the click listener reads back the
                // vendor of the tapped row rather than whatever the adapter fields last held.
                mainLayout.setTag(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject selectedObject = (JSONObject) view.getTag();
                    Intent intent = new Intent();
                    // The whole vendor object is returned as a JSON string, so the receiver must
                    // parse it again.
                    intent.putExtra("VENDOR_RESULT_DATA", selectedObject.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return vi;
        }
    }
}
