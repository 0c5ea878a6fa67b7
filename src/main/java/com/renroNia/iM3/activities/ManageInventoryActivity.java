/*
 * Lets the user look up stock by part number or location and lists the matching rows. The part
 * number reaches the activity through the static dismissDialog and clearPart, which write the
 * shared static part field and IpartNo. The location is typed, or picked from LocationListDialog
 * and read back in onActivityResult. Offline, search loads Stocks rows from DBController_Stocks
 * into inventoryList. Online, it posts to the chkInventory URL, and onSuccess turns the reply into
 * jsonArray. InventoryListAdapter picks between those two sources by checking the offline setting
 * on every call, so that setting must match the one used when the data was loaded.
 */
package com.renroNia.iM3.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Stocks;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Stocks;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.part.PartSearchDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageInventoryActivity extends BaseFragmentActivity implements WebserviceResultInterface {

    private Button nameScanButton, locationHelpButton;
    EditText locationEditText;
    /**
     * Static so that the static dismissDialog and clearPart can reach it. initViews sets it and
     * onDestroy clears it, so those static methods need a live activity instance.
     */
    private static EditText partNameEditext;
    private Button searchButtn;
    ListView listView;
    WebserviceResultInterface resultInterface;
    /**
     * Set just before each request, because onSuccess is shared by both requests and decides which
     * reply it got by checking this flag alone.
     */
    private boolean fromLocationHelp;
    private boolean fromSearch;
    ImageView homeImageview;
    /**
     * Source for the offline list: replaced on each offline search and read by the adapter.
     */
    List<Stocks> inventoryList = new ArrayList<>();
    /**
     * Source for the online list: null until the first online reply, then holding the filtered
     * Table rows.
     */
    JSONArray jsonArray;
    /**
     * Part number used by the offline search. It is set by dismissDialog, which falls back to 0
     * when the extra is absent, and clearPart resets it to 0.
     */
    static int IpartNo;
    @Inject
    MasterLanguage masterLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initViews, which reads preferencesObj, and before setMapping,
        // which reads masterLanguage.
        Im3Application.getInstance().getiM3Component().inject(this);
        setContentView(R.layout.activity_manage_inventory);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the header, labels and button text are re-mapped each time the
        // screen comes back to the front.
        setMapping();
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still holds this instance's view. A newer instance
        // that has already stored its own EditText keeps it.
        if (partNameEditext == findViewById(R.id.manage_inventory_activity_part_name_edittext)) {
            partNameEditext = null;
        }
        super.onDestroy();
    }

    private void setMapping() {
        TextView header = findViewById(R.id.activity_check_inventory_header);
        TextView partNo = findViewById(R.id.partno);
        TextView location = findViewById(R.id.location);
        TextView searchButton = findViewById(R.id.manage_inventory_activity_search_button);
        header.setText(masterLanguage.getMaping("checkinventory", header.getText().toString()));
        partNo.setText(masterLanguage.getMaping("partno", partNo.getText().toString()));
        location.setText(masterLanguage.getMaping("location", location.getText().toString()));
        searchButton.setText(masterLanguage.getMaping("Search",searchButton.getText().toString()));
    }

    private void initViews() {
        resultInterface = this;
        nameScanButton = findViewById(R.id.manage_inventory_activity_part_name_button);
        locationHelpButton = findViewById(R.id.manage_inventory_activity_part_location_button);
        locationEditText = findViewById(R.id.manage_inventory_activity_part_location_edittext);
        partNameEditext = findViewById(R.id.manage_inventory_activity_part_name_edittext);
        searchButtn = findViewById(R.id.manage_inventory_activity_search_button);
        listView = findViewById(R.id.manage_inventory_activity_inventory_listview);
        homeImageview = findViewById(R.id.inventory_home_imageview);
        // Offline, the location-help button is hidden because its handler only sends a server
        // request, and the location is prefilled with the default facility code.
        if (SettingPreferences.getIsOffline(this)) {
            locationHelpButton.setVisibility(View.GONE);
            locationEditText.setText(preferencesObj.getDefaultFacilityCode(this));
        }

        homeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the part picker tagged "FromInventory"; this class updates the part field
                // only through dismissDialog and clearPart.
                PartSearchDialogFragment dialogFragment = PartSearchDialogFragment.newInstance("FromInventory", null);
                dialogFragment.show(getSupportFragmentManager(), "Dialog");
            }
        });

        searchButtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // The offline query uses only IpartNo and the default facility code parsed as
                    // an int, not the typed text. With no part picked, IpartNo is 0, and a
                    // non-numeric facility code makes Integer.parseInt throw.
                    if (SettingPreferences.getIsOffline(ManageInventoryActivity.this)) {
                        DBController_Stocks dbController_stocks = new DBController_Stocks(ManageInventoryActivity.this);
                        inventoryList = dbController_stocks.getInventoryList(IpartNo, Integer.parseInt(preferencesObj.getDefaultIFacilityCode(ManageInventoryActivity.this)));
                        InventoryListAdapter inventoryListAdapter = new InventoryListAdapter();
                        listView.setAdapter(inventoryListAdapter);
                    } else {
                        // Flags are set before sending so that onSuccess routes this reply to the
                        // list-building branch.
                        fromSearch = true;
                        fromLocationHelp = false;
                        RequestHandler requestHandler = new RequestHandler();
                        Map<String, String> params = new HashMap<>();
                        params.put("CompanyCode", preferencesObj.getCompanyCode(ManageInventoryActivity.this));
                        params.put("PartNo", commonFuntionObj.trimText(partNameEditext.getText().toString()));
                        params.put("Location", commonFuntionObj.trimText(locationEditText.getText().toString()));
                        requestHandler.sendPostRequest(ManageInventoryActivity.this, NetworkUrl.chkInventory, params, resultInterface);
                    }
                }
            }
        });

        locationHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromLocationHelp = true;
                fromSearch = false;
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> params = new HashMap<>();
                params.put("CompanyCode", preferencesObj.getCompanyCode(ManageInventoryActivity.this));
                // An empty location is sent with the user id, and the whole reply is passed
                // unparsed to LocationListDialog.
                params.put("location", "");
                params.put("UserID", preferencesObj.getStrUserId(ManageInventoryActivity.this));
                requestHandler.sendPostRequest(ManageInventoryActivity.this, NetworkUrl.GetLocationHelp, params, resultInterface);
            }
        });
    }

    private boolean isValid() {
        // Either field alone is enough: an empty part with location "A1" passes, and only both
        // fields empty shows the alert.
        if (TextUtils.isEmpty(partNameEditext.getText().toString()) && TextUtils.isEmpty(locationEditText.getText().toString())) {
            commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("plzselectpartnoloc", "Please select Part No or Location"));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onSuccess(String response) {

        if (fromLocationHelp) {
            // Request code 1001 is matched in onActivityResult, which reads the chosen location
            // back.
            Intent dialogIntent = new Intent(this, LocationListDialog.class);
            dialogIntent.putExtra("INTENT_LOCATION_VALUE", response);
            startActivityForResult(dialogIntent, 1001);
        } else {
            // Reset first, so a reply with no NewDataSet.Table renders an empty list rather than
            // an earlier result.
            jsonArray = new JSONArray();

            try {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("NewDataSet");
                if (jsonObject.has("Table")) {
                    // Table comes as a single object when there is one row and as an array
                    // otherwise. One row is wrapped, so the code below always sees an array.
                    if (jsonObject.get("Table") instanceof JSONObject) {
                        JSONObject object = jsonObject.getJSONObject("Table");
                        jsonArray.put(object);
                    } else {
                        jsonArray = jsonObject.getJSONArray("Table");
                    }
                    Log.v("jsonArray", "" + jsonArray);
                    // The no-records alert appears only when Table is empty. If every row is later
                    // filtered out, the list is simply empty with no alert.
                    if (jsonArray.length() > 0) {

                        // Keep only rows with a positive on-hand quantity
                        JSONArray jsonArray1 = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            try {
                                // Rows whose quantity is missing or not numeric fall into the
                                // empty catch and are dropped. For example, "0" and "-2" are
                                // dropped, while "0.5" is kept.
                                if (Double.parseDouble(jsonObject1.getString("On_Hand_Quantity")) > 0)
                                    jsonArray1.put(jsonObject1);
                            } catch (Exception e) {

                            }
                        }
                        jsonArray = new JSONArray();
                        // The filtered rows replace jsonArray before the adapter is attached,
                        // because the adapter reads jsonArray directly.
                        jsonArray = jsonArray1;
                        InventoryListAdapter inventoryListAdapter = new InventoryListAdapter();
                        listView.setAdapter(inventoryListAdapter);
                    } else {
                        commonFuntionObj.showOKAlert(ManageInventoryActivity.this,masterLanguage.getMaping("noRecord","Records not found"));
                        InventoryListAdapter inventoryListAdapter = new InventoryListAdapter();
                        listView.setAdapter(inventoryListAdapter);
                    }
                } else {
                    commonFuntionObj.showOKAlert(ManageInventoryActivity.this,masterLanguage.getMaping("noRecord","Records not found"));
                    InventoryListAdapter inventoryListAdapter = new InventoryListAdapter();
                    listView.setAdapter(inventoryListAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                commonFuntionObj.showOKAlert(ManageInventoryActivity.this,masterLanguage.getMaping("noRecord","Records not found"));
                InventoryListAdapter inventoryListAdapter = new InventoryListAdapter();
                listView.setAdapter(inventoryListAdapter);
            }
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Reads inventoryList or jsonArray from the enclosing activity at call time, so a new adapter
     * is attached after each load to show the current data.
     */
    public class InventoryListAdapter extends BaseAdapter {

        TextView stockRoomTextView, onHandTextView, availableTextView, partTextView, binTextView;

        @Override
        public int getCount() {
            // Offline is re-checked on each call. The online branch needs jsonArray to have been
            // set by onSuccess.
            if (SettingPreferences.getIsOffline(ManageInventoryActivity.this)) {
                return inventoryList.size();
            } else {
                return jsonArray.length();
            }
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call, and the view passed in is not reused. The
            // column labels are re-mapped for each row.
            view = inflater.inflate(R.layout.manage_inventory_adapter_layout, null, false);

            stockRoomTextView = view.findViewById(R.id.inventory_adapter_stock_room);
            onHandTextView = view.findViewById(R.id.inventory_adapter_on_hand_room);
            availableTextView = view.findViewById(R.id.inventory_adapter_available_room);
            partTextView = view.findViewById(R.id.inventory_adapter_part);
            binTextView = view.findViewById(R.id.inventory_adapter_bin);

            TextView a1 = view.findViewById(R.id.a1);
            a1.setText(masterLanguage.getMaping("bin", a1.getText().toString()));
            TextView a2 = view.findViewById(R.id.a2);
            a2.setText(masterLanguage.getMaping("stockroom", a2.getText().toString()));
            TextView a3 = view.findViewById(R.id.a3);
            a3.setText(masterLanguage.getMaping("onhandqty", a3.getText().toString()));
            TextView a4 = view.findViewById(R.id.a4);
            a4.setText(masterLanguage.getMaping("availableqty", a4.getText().toString()));

            LinearLayout onHandLinearLayout=view.findViewById(R.id.manage_inventory_adapter_onhand_layout);
            if (SettingPreferences.getIsOffline(ManageInventoryActivity.this)) {
                // The offline rows fill only stockroom, bin and on-hand. The available and part
                // fields keep their layout defaults.
                try {
                    stockRoomTextView.setText(inventoryList.get(position).PrimaryStockroom);
                } catch (Exception e) {
                    stockRoomTextView.setText("---");
                }
                try {
                    binTextView.setText(inventoryList.get(position).IFacilityCode);
                } catch (Exception e) {
                    binTextView.setText("---");
                }
                try {
                    // A quantity below 1 hides the on-hand section. So a "0.5" row that survived
                    // the greater-than-zero filter in onSuccess still shows no on-hand value, and
                    // an unparseable quantity is written as "0" and hidden.
                    if(Double.parseDouble(inventoryList.get(position).OnHandQuantity)<1){
                        onHandLinearLayout.setVisibility(View.GONE);
                    }else{
                        onHandTextView.setText(commonFuntionObj.setDisplayText(inventoryList.get(position).OnHandQuantity));
                    }
                } catch (Exception e) {
                    onHandTextView.setText("0");
                    onHandLinearLayout.setVisibility(View.GONE);
                }
            } else {
                try {
                    // If the row cannot be read as an object, the exception is only logged and the
                    // row keeps its layout defaults.
                    JSONObject object = jsonArray.getJSONObject(position);
                    try {
                        stockRoomTextView.setText(commonFuntionObj.setDisplayText(object.getString("Stock_Room")));
                    } catch (Exception e) {
                        stockRoomTextView.setText("---");
                    }
                    try {
                        binTextView.setText(commonFuntionObj.setDisplayText(object.getString("Location")));
                    } catch (Exception e) {
                        binTextView.setText("---");
                    }
                    try {
                        // The online rows use the same below-1 rule as the offline ones, reading
                        // On_Hand_Quantity.
                        if(Double.parseDouble(object.getString("On_Hand_Quantity"))<1){
                            onHandLinearLayout.setVisibility(View.GONE);
                        }else{
                            onHandTextView.setText(commonFuntionObj.setDisplayText(object.getString("On_Hand_Quantity")));
                        }
                    } catch (Exception e) {
                        onHandTextView.setText("0");
                        onHandLinearLayout.setVisibility(View.GONE);
                    }
                    try {
                        availableTextView.setText(commonFuntionObj.setDisplayText(object.getString("Available_quantity")));
                    } catch (Exception e) {
                        availableTextView.setText("0");
                    }
                    try {
                        partTextView.setText(commonFuntionObj.setDisplayText(object.getString("Part_No")));
                    } catch (Exception e) {
                        partTextView.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // On RESULT_OK the extra holds a JSON object whose Room_Area_Code fills the location.
            // Any other result, such as a cancel, empties the location field.
            if (resultCode == Activity.RESULT_OK) {
                String selectedLocation = data.getStringExtra("LOCATION_RESULT_DATA");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(selectedLocation);
                    locationEditText.setText(jsonObject.getString("Room_Area_Code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                locationEditText.setText("");

            }
        }
    }

    /**
     * Writes the chosen part's text and number into the static fields, with iPartNo defaulting to
     * 0 when absent. It requires partNameEditext to be non-null, so an instance must have run
     * initViews and not yet been destroyed.
     */
    public static void dismissDialog(Intent intent) {
        partNameEditext.setText(intent.getStringExtra("partNo"));
        IpartNo = intent.getIntExtra("iPartNo", 0);
    }

    /**
     * Clears the shown text and resets IpartNo to 0, so the offline query no longer uses the old part.
     */
    public static void clearPart(){
        partNameEditext.setText("");
        IpartNo = 0;
    }
}
