/*
 * Shows a service location's inventory rows in a list and lets the user narrow them by part
 * number. onCreate renders the list passed in the launching intent. The filter dialog collects a
 * part number, typed or filled in by the scanner activity through onActivityResult, and posts it
 * with the stored company code and location ID. The response returns through onSuccess, which
 * parses the NewDataSet/Table JSON into inventoryArrayList, then installs a new adapter and closes
 * the dialog. Every label is passed through masterLanguage.getMaping, with the layout's own text
 * as the fallback.
 */
package com.renroNia.iM3.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.InventoryObject;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryListActivity extends BaseFragmentActivity implements WebserviceResultInterface {

    /**
     * Filled by the injection call in onCreate; the generated injector sets this field after it
     * sets the base class's fields.
     */
    @Inject
    MasterLanguage masterLanguage;


    ListView inventoryList;
    ImageView homeImageview;
    /**
     * Rebuilt from scratch by parseInventory on every successful response and null until the first
     * one, so setInventoryListAdapter must only run after parseInventory.
     */
    ArrayList<InventoryObject> inventoryArrayList;
    /**
     * Holds the most recently built filter dialog so a search response can close it; replaced each
     * time the filter icon is tapped and null until then.
     */
    AlertDialog FilterDialogObj;

    /**
     * Points at the part-number field of whichever filter dialog was built last, from
     * openFilterPopup or FilterDialog; onActivityResult writes scanned values into it.
     */
    EditText partno;
    /**
     * Part number sent by callFilterWebservice; copied from the field when Search is tapped and an
     * empty string before that.
     */
    String pstrPartNo = "";
    WebserviceResultInterface resultInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_layout);
        // Must be set before any search, because callFilterWebservice hands this field to the
        // request as its callback target.
        resultInterface = this;
        // Injection has to come before the first use of masterLanguage, which is the showAlert
        // call below and setMapping in onResume.
        Im3Application.getInstance().getiM3Component().inject(this);
        // The launching intent must carry a "BUNDLE" extra with a serializable list under
        // "INVENTORY_OBJECT"; a missing bundle or list throws here or at the size check.
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        // This local list shadows the ListView field of the same name, which is why the view is
        // reached through this.inventoryList.
        ArrayList<InventoryObject> inventoryList = (ArrayList<InventoryObject>) args.getSerializable("INVENTORY_OBJECT");
        this.inventoryList = (ListView) findViewById(R.id.inventory_list);

        ImageView filterImageView = (ImageView) findViewById(R.id.filterInventory);
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilterPopup();
            }
        });

        homeImageview = (ImageView) findViewById(R.id.inventory_home_imageview);
        homeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With an empty starting list the ListView gets no adapter and an untranslated message is
        // shown, but the filter icon still works.
        if (inventoryList.size() > 0) {
            InventoryAdapter objInventoryAdapter = new InventoryAdapter(inventoryList);
            this.inventoryList.setAdapter(objInventoryAdapter);
        } else {
            showAlert(InventoryListActivity.this, masterLanguage.getMaping("alert", "Alert"), "No inventory found for selected Service Location");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and passes the current title text as the fallback, so a missing
        // mapping keeps the text already shown.
        setMapping();
    }

    private void setMapping() {
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(masterLanguage.getMaping("inventory", txtTitle.getText().toString()));
    }

    /**
     * The parse replaces inventoryArrayList before the adapter is rebuilt. If the JSON fails
     * partway, only the rows read before the failure remain, and an empty result leads to the
     * no-inventory alert.
     */
    @Override
    public void onSuccess(String result) {
        parseInventory(result);
        setInventoryListAdapter();

    }

    /**
     * A failed request leaves the current list and the open filter dialog as they are.
     */
    @Override
    public void onError() {

    }

    /**
     * Builds a fresh dialog from filter_inventory_layout on each call. The dialog and its
     * part-number field go into fields because the scan result and the search response arrive
     * after this method returns.
     */
    private void openFilterPopup() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflatervarible = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflatervarible.inflate(R.layout.filter_inventory_layout, null);

        builder.setView(dialogView);
        FilterDialogObj = builder.create();
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        FilterDialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        partno = (EditText) dialogView.findViewById(R.id.filter_part_no);
        Button search_filter_inventory = (Button) dialogView.findViewById(R.id.search_filter_inventory);
        ImageView scan_filter = (ImageView) dialogView.findViewById(R.id.scan_filter);
        scan_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanActivity();
            }
        });
        Button cancel_filter_inventory = (Button) dialogView.findViewById(R.id.cancel_filter_inventory);

        TextView txtpartno = (TextView) dialogView.findViewById(R.id.partno);
        txtpartno.setText(masterLanguage.getMaping("partno", txtpartno.getText().toString()));
        search_filter_inventory.setText(masterLanguage.getMaping("Search", search_filter_inventory.getText().toString()));
        cancel_filter_inventory.setText(masterLanguage.getMaping("cancel", cancel_filter_inventory.getText().toString()));
        cancel_filter_inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDialogObj.dismiss();
            }
        });
        search_filter_inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when Search is tapped. The dialog stays open until
                // setInventoryListAdapter closes it, so an error response leaves it open for
                // another try.
                pstrPartNo = partno.getText().toString();
                callFilterWebservice();

            }
        });
        FilterDialogObj.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 is the request code used by openScanActivity. Cancelled scans and other requests
        // are ignored, and an empty scan result keeps whatever was typed.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String scanResult = intent.getStringExtra("SCAN_RESULT");
            if(!TextUtils.isEmpty(scanResult)) {
                partno.setText(scanResult);
            }
        }
    }

    public void openScanActivity(){
        Intent scanIntent = new Intent(this, CameraTestActivity.class);
        startActivityForResult(scanIntent, 1001);
    }

    /**
     * Posts the company code and location ID from the saved preferences together with the part
     * number, and the response comes back to onSuccess or onError here. Example: typing AB12 and
     * tapping Search sends pstrPartNo=AB12 with the stored codes to GetServiceLocInventory.
     */
    protected void callFilterWebservice() {
        RequestHandler request = new RequestHandler();
        Map<String, String> data = new HashMap<>();
        data.put("pintCompanyCode", preferencesObj.getCompanyCode(this));
        data.put("pintILocationID", preferencesObj.getILocationID(this));
        data.put("pstrPartNo", pstrPartNo);

        request.sendPostRequest(this, NetworkUrl.GetServiceLocInventory, data, resultInterface);
    }

    /**
     * Installs an adapter over the freshly parsed list, or shows an alert when the list is empty.
     * Both branches close the filter dialog; the try blocks absorb the failure when
     * FilterDialogObj is null because openFilterPopup never ran.
     */
    private void setInventoryListAdapter() {

        if (inventoryArrayList.size() > 0) {
            InventoryAdapter objInventoryAdapter = new InventoryAdapter(inventoryArrayList);
            inventoryList.setAdapter(objInventoryAdapter);
            try {
                FilterDialogObj.dismiss();
            } catch (Exception e) {

            }
        } else {

            showAlert(InventoryListActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("Noinventoryfoundservicelocation", "No inventory found for selected Service Location"));
            try {
                FilterDialogObj.dismiss();
            } catch (Exception e) {

            }

        }
    }

    /**
     * The result must be an object with NewDataSet holding Table. A missing key throws
     * JSONException, which is logged and leaves an empty list, so the caller shows the
     * no-inventory alert.
     */
    private void parseInventory(String result) {
        inventoryArrayList = new ArrayList<>();
        try {
            JSONObject objData = new JSONObject(result);
            JSONObject objNewDataSet = objData.getJSONObject("NewDataSet");
            // "Table" is a single object for one row, an array otherwise
            if (objNewDataSet.get("Table") instanceof JSONObject) {
                parseInventoryObject(objNewDataSet.getJSONObject("Table"));
            } else {
                JSONArray objArrayData = objNewDataSet.getJSONArray("Table");
                for (int index = 0; index < objArrayData.length(); index++) {
                    parseInventoryObject(objArrayData.getJSONObject(index));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is read in its own try, so a row missing one key still gets its other fields and is
     * still added to inventoryArrayList.
     */
    private void parseInventoryObject(JSONObject objData) {
        InventoryObject tempObject = new InventoryObject();
        try {
            tempObject.Available = objData.getString("Available");
        } catch (Exception e) {
        }
        try {
            tempObject.Hard_Reserve = objData.getString("Hard_Reserve");
        } catch (Exception e) {
        }
        try {
            tempObject.IPart_No = objData.getString("IPart_No");
        } catch (Exception e) {
        }
        try {
            tempObject.Max_Qty = objData.getString("Max_Qty");
        } catch (Exception e) {
        }
        try {
            tempObject.Min_Qty = objData.getString("Min_Qty");
        } catch (Exception e) {
        }
        try {
            tempObject.On_Hand = objData.getString("On_Hand");
        } catch (Exception e) {
        }
        try {
            tempObject.Part_No = objData.getString("Part_No");
        } catch (Exception e) {
        }
        try {
            tempObject.Soft_Reserve = objData.getString("Soft_Reserve");
        } catch (Exception e) {
        }
        try {
            tempObject.Status = objData.getString("Status");
        } catch (Exception e) {
        }
        try {
            inventoryArrayList.add(tempObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment version of the same filter UI. It shares partno, pstrPartNo and
     * callFilterWebservice with the activity, but never assigns FilterDialogObj, so its cancel
     * button dismisses its own dialog.
     */
    public class FilterDialog extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A window feature has to be requested before content is attached, so this happens
            // first in onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            View filterInv = inflater.inflate(R.layout.filter_inventory_layout, container, false);
            partno = (EditText) filterInv.findViewById(R.id.filter_part_no);
            Button search_filter_inventory = (Button) filterInv.findViewById(R.id.search_filter_inventory);
            ImageView scan_filter = (ImageView) filterInv.findViewById(R.id.scan_filter);
            scan_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openScanActivity();
                }
            });
            Button cancel_filter_inventory = (Button) filterInv.findViewById(R.id.cancel_filter_inventory);
            cancel_filter_inventory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
            TextView txtpartno = (TextView) filterInv.findViewById(R.id.partno);
            txtpartno.setText(masterLanguage.getMaping("partno", txtpartno.getText().toString()));
            search_filter_inventory.setText(masterLanguage.getMaping("Search", search_filter_inventory.getText().toString()));
            cancel_filter_inventory.setText(masterLanguage.getMaping("cancel", cancel_filter_inventory.getText().toString()));
            search_filter_inventory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pstrPartNo = partno.getText().toString();
                    callFilterWebservice();
                }
            });
            return filterInv;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The style is set in onCreate because it must be in place before the fragment's
            // dialog is created.
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        }
    }

    /**
     * Shows a fixed list; each new result set gets a new adapter instead of updating this one.
     */
    public class InventoryAdapter extends BaseAdapter {
        ArrayList<InventoryObject> inventoryArrayList;

        public InventoryAdapter(ArrayList<InventoryObject> inventoryArrayList) {
            this.inventoryArrayList = inventoryArrayList;
        }

        @Override
        public int getCount() {
            return inventoryArrayList.size();
        }

        /**
         * Returns null for every position, and getItemId returns 0; getView reads rows straight
         * from the list, so this class does not rely on either method.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new row on every call and ignores the recycled view, so each row starts with
         * its badges at the layout's default visibility before status is applied.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater lnf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = lnf.inflate(R.layout.view_inventory_layout, null);
            TextView On_Hand_id_TextView = (TextView) v.findViewById(R.id.On_Hand_id);
            TextView available_id_TextView = (TextView) v.findViewById(R.id.available_id);
            TextView On_Hard_resv_id_TextView = (TextView) v.findViewById(R.id.On_Hard_resv_id);
            TextView soft_resv_id_TextView = (TextView) v.findViewById(R.id.soft_resv_id);
            TextView On_max_qty_id_TextView = (TextView) v.findViewById(R.id.On_max_qty_id);
            TextView min_qty_id_TextView = (TextView) v.findViewById(R.id.min_qty_id);
            TextView inventory_id_TextView = (TextView) v.findViewById(R.id.inventory_id_TextView);

            // Each caption is translated again for every row, with the layout text as its
            // fallback.
            TextView a1 = (TextView) v.findViewById(R.id.a1);
            a1.setText(masterLanguage.getMaping("onhand", a1.getText().toString()));
            TextView a2 = (TextView) v.findViewById(R.id.a2);
            a2.setText(masterLanguage.getMaping("available", a2.getText().toString()));
            TextView a3 = (TextView) v.findViewById(R.id.a3);
            a3.setText(masterLanguage.getMaping("hardresv", a3.getText().toString()));
            TextView a4 = (TextView) v.findViewById(R.id.a4);
            a4.setText(masterLanguage.getMaping("softresv", a4.getText().toString()));
            TextView a5 = (TextView) v.findViewById(R.id.a5);
            a5.setText(masterLanguage.getMaping("maxqty", a5.getText().toString()));
            TextView a6 = (TextView) v.findViewById(R.id.a6);
            a6.setText(masterLanguage.getMaping("minqty", a6.getText().toString()));


            TextView redTextView = (TextView) v.findViewById(R.id.redTextView);
            TextView greenTextView = (TextView) v.findViewById(R.id.greenTextView);
            TextView orangeTextView = (TextView) v.findViewById(R.id.orangeTextView);
            InventoryObject inventory = inventoryArrayList.get(i);
            String On_Hand_id = inventory.On_Hand;
            String available_id = inventory.Available;
            String On_Hard_resv_id = inventory.Hard_Reserve;
            String soft_resv_id = inventory.Soft_Reserve;
            String On_max_qty_id = inventory.Max_Qty;
            String min_qty_id = inventory.Min_Qty;
            String status = inventory.Status;
            String inventory_id = inventory.Part_No;
            On_Hand_id_TextView.setText(commonFuntionObj.setDisplayText(On_Hand_id));
            available_id_TextView.setText(commonFuntionObj.setDisplayText(available_id));
            On_Hard_resv_id_TextView.setText(commonFuntionObj.setDisplayText(On_Hard_resv_id));
            soft_resv_id_TextView.setText(commonFuntionObj.setDisplayText(soft_resv_id));
            On_max_qty_id_TextView.setText(commonFuntionObj.setDisplayText(On_max_qty_id));
            min_qty_id_TextView.setText(commonFuntionObj.setDisplayText(min_qty_id));
            inventory_id_TextView.setText(commonFuntionObj.setDisplayText(inventory_id));
            // Status "0" shows the green badge, "1" shows the red one, and "2" hides all three and
            // colours the part number orange; any other value leaves the layout defaults. A null
            // status throws inside this try, so that row keeps the defaults.
            try {
                if (status.equals("0")) {
                    greenTextView.setVisibility(View.VISIBLE);
                }
                if (status.equals("1")) {
                    redTextView.setVisibility(View.VISIBLE);
                }

                if (status.equals("2")) {
                    orangeTextView.setVisibility(View.GONE);
                    greenTextView.setVisibility(View.GONE);
                    redTextView.setVisibility(View.GONE);
                    inventory_id_TextView.setTextColor(getResources().getColor(R.color.orange));
                }
            } catch (Exception e) {

            }
            return v;
        }
    }

}
