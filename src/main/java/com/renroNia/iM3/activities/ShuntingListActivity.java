/*
 * Fetches the shunting queue for the saved company code and shows it in a list filtered by a text
 * field. onCreate and the refresh icon both call getShuttingListData, and the response arrives in
 * onSuccess. onSuccess parses the rows, builds a new ShuntingAdapter and applies the current
 * filter text in lower case. When the response has no rows or cannot be parsed, a no-records alert
 * appears and the list is set empty.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ShuntingAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.ShuntingObject;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShuntingListActivity extends BaseActivity implements WebserviceResultInterface {


    ImageView logoImageview, refreshImageview;
    ListView shuntingListview;
    ShuntingAdapter adapter;
    EditText filterEditText;
    WebserviceResultInterface resultInterface;
    Button filterCancelButton;
    @Override
    protected void onResume() {
        super.onResume();
        setMapping();
    }

    private void setMapping() {
        TextView textView=findViewById(R.id.new_po_header_textview);
        textView.setText(masterLanguage.getMaping("ShuntingQueue",textView.getText().toString()));
        // filterCancelButton is assigned in onCreate, which runs before onResume.
        filterCancelButton.setText(masterLanguage.getMaping("cancel",filterCancelButton.getText().toString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shunting);

        logoImageview = findViewById(R.id.activity_shunting_logo_imageview);
        refreshImageview = findViewById(R.id.activity_shunting_refresh_imageview);
        shuntingListview = findViewById(R.id.activity_shunting_listview);
        filterEditText = findViewById(R.id.shunting_list_filter_edittext);
        filterCancelButton = findViewById(R.id.shunting_cancel_button);

        resultInterface = this;

        logoImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShuttingListData();
            }
        });

        filterCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a list has loaded, clearing the text fires the watcher added in onSuccess,
                // which resets the filter.
                filterEditText.setText("");
            }
        });

        getShuttingListData();
    }


    /**
     * Sends the company code from settings as the only parameter. resultInterface is this
     * activity.
     */
    private void getShuttingListData() {
        final RequestHandler requestHandler = new RequestHandler();
        HashMap<String, String> params = new HashMap<>();
        params.put("CompanyCode", SettingPreferences.getCompanyCode(this));

        requestHandler.sendPostRequest(ShuntingListActivity.this, NetworkUrl.getShuntingList, params, resultInterface);
    }


    @Override
    public void onSuccess(String response) {
        try {
            JSONObject wholeJO = new JSONObject(response);
            JSONObject newDataSetJO = wholeJO.getJSONObject("NewDataSet");

            JSONArray tableArray = new JSONArray();
            // Rows sit under NewDataSet.Table, which may be one object or an array. A single
            // object is wrapped so the loop handles both.
            if (newDataSetJO.has("Table")) {
                if (newDataSetJO.get("Table") instanceof JSONObject) {
                    tableArray.put(newDataSetJO.getJSONObject("Table"));
                } else if (newDataSetJO.get("Table") instanceof JSONArray) {
                    tableArray = newDataSetJO.getJSONArray("Table");
                }

                ArrayList<ShuntingObject> shuntingObjectArrayList = new ArrayList<>();

                // A missing required field throws out of the loop. The whole response is then
                // shown as no records rather than as a partial list.
                for (int i = 0; i < tableArray.length(); i++) {
                    JSONObject tableJO = tableArray.getJSONObject(i);
                    ShuntingObject shuntingObject = new ShuntingObject();
                    shuntingObject.EmployeeID = tableJO.getString("EmployeeID");
                    shuntingObject.ISpaceNo = tableJO.getString("ISpaceNo");
                    shuntingObject.IYardNo = tableJO.getString("IYardNo");
                    shuntingObject.IZoneSpaceAllotmentMasterNo = tableJO.getString("IZoneSpaceAllotmentMasterNo");
                    // string3 is optional. When it is missing the field keeps its default. "&gt;"
                    // is turned back into ">".
                    try {
                        shuntingObject.string3 = tableJO.getString("string3").replace("&gt;",">");
                    } catch (Exception e) {
                    }
                    shuntingObject.IZoneSpaceAllotmentNo = tableJO.getString("IZoneSpaceAllotmentNo");
                    // string1 is always blank, and string2 gets the same "&gt;" to ">" replacement
                    // as string3, but string2 is required.
                    shuntingObject.string1 = "";
                    shuntingObject.string2 = tableJO.getString("string2").replace("&gt;",">");
                    shuntingObject.WoPriorityNo = tableJO.getString("WoPriorityNo");
                    shuntingObjectArrayList.add(shuntingObject);
                }

                adapter = new ShuntingAdapter(ShuntingListActivity.this, shuntingObjectArrayList);
                shuntingListview.setAdapter(adapter);
                // The current filter text is applied at once, so a refresh keeps what the user had
                // typed.
                adapter.filter(filterEditText.getText().toString().toLowerCase(Locale.getDefault()));

                // A watcher is added on every successful response. Each one reads the adapter
                // field, so it filters the newest list.
                filterEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = filterEditText.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
                    }
                });
            } else {
                CommonFunctions.showOKAlert(ShuntingListActivity.this,masterLanguage.getMaping("noRecord","No records found"));
                adapter = new ShuntingAdapter(ShuntingListActivity.this, new ArrayList<ShuntingObject>());
                shuntingListview.setAdapter(adapter);
            }
        } catch (Exception e) {
            CommonFunctions.showOKAlert(ShuntingListActivity.this,masterLanguage.getMaping("noRecord","No records found"));
            adapter = new ShuntingAdapter(ShuntingListActivity.this, new ArrayList<ShuntingObject>());
            shuntingListview.setAdapter(adapter);
        }
    }

    /**
     * Refetches the list, the same as the refresh icon.
     */
    public void updateList() {
        getShuttingListData();
    }

    @Override
    public void onError() {

    }
}
