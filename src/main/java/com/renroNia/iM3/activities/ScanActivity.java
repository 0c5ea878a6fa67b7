/*
 * Builds the yard screen from the yard list saved at login, keeping only yards of the default
 * facility, and uses selectedYardPosition as the single index into yardNameList and iYardList.
 * Selecting a yard asks GetYardEQDetails for all its equipment. The Spaces button asks
 * GetYardSpacesForQR, and a scan result asks GetYardEQDetails for one code. Every reply reaches
 * onSuccess, which reads isFromSpaces and isFromScan, set just before each request, to decide how
 * the rows are listed. Equipment rows are kept so that a tap, or a single scan hit, opens
 * showEquipmentOptions, which starts the parking, yard map or canvas screen.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.Inspection.CanvasActivity;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.SelectYardGridAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Yard management, the "Parking" tile. The yards of the default facility (from the login's yard
 * list) are shown in a grid; the chosen yard's equipment comes from GetYardEQDetails and its
 * spaces from GetYardSpacesForQR. A scanned equipment code looks that equipment up in the yard.
 * An equipment row leads to the parking allotment, the yard map or an inspection; the yard map and
 * the shunting queue also open from here.
 */
public class ScanActivity extends MasterFragmentActivity implements WebserviceResultInterface {

    /**
     * The request code matched in onActivityResult for the camera scan.
     */
    private static final int SCAN_EQ_REQUEST = 1401;

    @Inject
    MasterLanguage masterLanguage;

    GridView yardGridView;
    ListView resultListView;
    TextView resultHeaderTextview;
    /**
     * Both lists are filled in the same loop, so index i gives the name and the number of the same
     * yard.
     */
    ArrayList<String> yardNameList = new ArrayList<String>();
    ArrayList<String> iYardList = new ArrayList<String>();
    /**
     * Used only when the yard lists are non-empty; each button that needs it checks hasYard first.
     */
    int selectedYardPosition = 0;
    /**
     * Rows of the last equipment reply, index-aligned with the list; empty when spaces are shown.
     */
    List<JSONObject> equipmentRows = new ArrayList<JSONObject>();
    /**
     * Set just before each request and read by onSuccess, which uses them to choose how the reply
     * is listed and whether a single hit opens its options.
     */
    boolean isFromSpaces = false, isFromScan = false;
    WebserviceResultInterface resultInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the first use of masterLanguage and preferencesObj below.
        Im3Application.getInstance().getiM3Component().inject(this);
        setContentView(R.layout.scan_activity_yard_layout);
        resultInterface = this;

        TextView headingTextview = (TextView) findViewById(R.id.scan_activity_heading_textview);
        headingTextview.setText(masterLanguage.getMaping("yardmanagement", headingTextview.getText().toString()));
        ImageView homeImageview = (ImageView) findViewById(R.id.scan_activity_home_imageview);
        homeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yardGridView = (GridView) findViewById(R.id.scan_activity_yard_gridview);
        resultListView = (ListView) findViewById(R.id.scan_activity_result_listview);
        resultHeaderTextview = (TextView) findViewById(R.id.scan_activity_result_header_textview);

        // The same yards ParkingWebActivity lists: those of the default facility.
        try {
            // The saved yard array is parsed as JSON; a malformed value, or a yard missing one of
            // the keys, ends the loop but keeps the yards already added.
            JSONArray yards = new JSONArray(preferencesObj.getYardArray(this));
            for (int i = 0; i < yards.length(); i++) {
                JSONObject yard = yards.getJSONObject(i);
                // Each yard's IFacilityCode is compared with the default facility code, ignoring
                // case.
                if (preferencesObj.getDefaultIFacilityCode(this).equalsIgnoreCase(yard.getString("IFacilityCode"))) {
                    yardNameList.add(yard.getString("YardName"));
                    iYardList.add(yard.getString("IYardNo"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button scanButton = (Button) findViewById(R.id.scan_activity_scan_button);
        scanButton.setText(masterLanguage.getMaping("scaneq", scanButton.getText().toString()));
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan, spaces and yard map buttons need a yard, while the shunting queue does
                // not.
                if (hasYard()) {
                    startActivityForResult(new Intent(ScanActivity.this, CameraTestActivity.class), SCAN_EQ_REQUEST);
                }
            }
        });
        Button spacesButton = (Button) findViewById(R.id.scan_activity_spaces_button);
        spacesButton.setText(masterLanguage.getMaping("spaces", spacesButton.getText().toString()));
        spacesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasYard()) {
                    callGetYardSpaces();
                }
            }
        });
        Button yardMapButton = (Button) findViewById(R.id.scan_activity_yard_map_button);
        yardMapButton.setText(masterLanguage.getMaping("yardmap", yardMapButton.getText().toString()));
        yardMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasYard()) {
                    Intent intent = new Intent(ScanActivity.this, ParkingWebActivity.class);
                    intent.putExtra("IS_FROM_VIEW", true);
                    // Here SELECTED_YARD carries the yard's IYardNo.
                    intent.putExtra("SELECTED_YARD", iYardList.get(selectedYardPosition));
                    startActivity(intent);
                }
            }
        });
        Button shuntingButton = (Button) findViewById(R.id.scan_activity_shunting_button);
        shuntingButton.setText(masterLanguage.getMaping("ShuntingQueue", shuntingButton.getText().toString()));
        shuntingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScanActivity.this, ShuntingListActivity.class));
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A spaces reply leaves equipmentRows empty, so tapping a space row does nothing.
                if (position < equipmentRows.size()) {
                    showEquipmentOptions(equipmentRows.get(position));
                }
            }
        });

        // With no yards the grid stays empty and no request is sent.
        if (yardNameList.isEmpty()) {
            resultHeaderTextview.setText(masterLanguage.getMaping("noyardfound", "No yard found for the default facility"));
        } else {
            selectYard(0);
        }
    }

    private boolean hasYard() {
        if (yardNameList.isEmpty()) {
            CommonFunctions.showOKAlert(this, masterLanguage.getMaping("noyardfound", "No yard found for the default facility"));
            return false;
        }
        return true;
    }

    /**
     * Called by SelectYardGridAdapter with the tapped cell's index.
     */
    public void selectYard(Integer position) {
        selectedYardPosition = position;
        // A new adapter is built on every selection so the grid is redrawn with the new selected
        // index.
        yardGridView.setAdapter(new SelectYardGridAdapter(this, yardNameList, selectedYardPosition));
        callGetYardEquipment("0");
    }

    /**
     * IEQCode "0" asks for all the equipment of the yard, a code for that one equipment.
     */
    private void callGetYardEquipment(String ieqCode) {
        isFromSpaces = false;
        // Any code other than "0" counts as a scan lookup, which allows the single-hit shortcut in
        // onSuccess.
        isFromScan = !"0".equals(ieqCode);
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyCode", preferencesObj.getCompanyCode(this));
        params.put("IYardNo", iYardList.get(selectedYardPosition));
        params.put("IEQCode", ieqCode);
        new RequestHandler().sendPostRequest(this, NetworkUrl.GetYardEQDetails, params, resultInterface);
    }

    private void callGetYardSpaces() {
        isFromSpaces = true;
        isFromScan = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyCode", preferencesObj.getCompanyCode(this));
        params.put("IYardNo", iYardList.get(selectedYardPosition));
        new RequestHandler().sendPostRequest(this, NetworkUrl.GetYardSpacesForQR, params, resultInterface);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returned data continues; a cancelled scan changes nothing.
        if (requestCode == SCAN_EQ_REQUEST && resultCode == RESULT_OK && data != null) {
            String scanResult = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(scanResult)) {
                // getIeqCode turns the scanned text into the code sent as IEQCode.
                callGetYardEquipment(getIeqCode(scanResult));
            }
        }
    }

    /**
     * Both replies are DataSets; "Table" is one object for one row and an array for several.
     */
    @Override
    public void onSuccess(String response) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        try {
            // Bad JSON or a missing NewDataSet gives no rows; a missing Table also gives none,
            // because opt returns null and neither type test matches.
            JSONObject newDataSet = new JSONObject(response).getJSONObject("NewDataSet");
            Object table = newDataSet.opt("Table");
            if (table instanceof JSONObject) {
                rows.add((JSONObject) table);
            } else if (table instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) table).length(); i++) {
                    rows.add(((JSONArray) table).getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // Rows added before the failing element are dropped as well, so a partly bad reply
            // lists nothing.
            rows.clear();
        }

        String yardName = yardNameList.get(selectedYardPosition);
        ArrayList<String> lines = new ArrayList<String>();
        equipmentRows = new ArrayList<JSONObject>();
        if (isFromSpaces) {
            for (JSONObject row : rows) {
                // An empty EQ_Code, or the text "null" that optString returns for a JSON null,
                // marks a free space: {SpaceName:"A1", EQ_Code:null} is listed as "A1 - Free".
                String occupant = row.optString("EQ_Code", "");
                // SpaceName falls back to ISpaceNo when the key is absent.
                lines.add(CommonFunctions.setDisplayText(row.optString("SpaceName", row.optString("ISpaceNo"))) + " - "
                        + (TextUtils.isEmpty(occupant) || occupant.equalsIgnoreCase("null")
                        ? masterLanguage.getMaping("free", "Free") : occupant));
            }
            resultHeaderTextview.setText(masterLanguage.getMaping("spaces", "Spaces") + " - " + yardName + " (" + rows.size() + ")");
        } else {
            // Only equipment replies fill equipmentRows, which keeps each list position equal to
            // its row index.
            equipmentRows = rows;
            for (JSONObject row : rows) {
                lines.add(CommonFunctions.setDisplayText(row.optString("EQ_Code")) + " ["
                        + CommonFunctions.setDisplayText(row.optString("EQ_Short_Description")) + "]  "
                        + CommonFunctions.setDisplayText(row.optString("SpaceName", "")));
            }
            resultHeaderTextview.setText(masterLanguage.getMaping("equipment", "Equipment") + " - " + yardName + " (" + rows.size() + ")");
        }
        resultListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));

        if (rows.isEmpty()) {
            CommonFunctions.showOKAlert(this, masterLanguage.getMaping("noRecord", "No records found"));
        } else if (isFromScan && rows.size() == 1) {
            showEquipmentOptions(rows.get(0));
        }
    }

    @Override
    public void onError() {
    }

    /**
     * What can be done with one equipment of the yard: allot or deliver its parking, place it on
     * the yard map, or record an inspection.
     */
    private void showEquipmentOptions(final JSONObject equipment) {
        // IEQ_Code becomes "0" when the row lacks it.
        final String ieqCode = equipment.optString("IEQ_Code", "0");
        // The yard is read when the dialog opens, and that value is used by every option.
        final String iYardNo = iYardList.get(selectedYardPosition);
        String[] options = {masterLanguage.getMaping("Allotparking", "Allot Parking"),
                masterLanguage.getMaping("yardmap", "Yard Map"),
                masterLanguage.getMaping("addinspection", "Add Inspection")};
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle(CommonFunctions.setDisplayText(equipment.optString("EQ_Code")))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (which == 0) {
                            intent = new Intent(ScanActivity.this, AllotParkingActivity.class);
                            intent.putExtra("INTENT_VALUE_OF_PARKING_FROM_FLAG", 1);
                            intent.putExtra("INTENT_VALUE_OF_PARKING_ID", ieqCode);
                            // The single row is sent as a one-element JSON array string.
                            intent.putExtra("INTENT_VALUE_OF_PARKING_EQ_DETAILS", new JSONArray().put(equipment).toString());
                        } else if (which == 1) {
                            intent = new Intent(ScanActivity.this, ParkingWebActivity.class);
                            intent.putExtra("IS_FROM_PARKING", true);
                            // The receiver reads these exact key strings, so a key cannot be
                            // renamed on one side only.
                            intent.putExtra("SLECTED_IEQ_DOCE", ieqCode);
                            intent.putExtra("SLECTED_IWO_NO", equipment.optString("IWO_No", "0"));
                            intent.putExtra("SELECTED_YARD", iYardNo);
                        } else {
                            // Inspection preferences are cleared before the canvas opens, just as
                            // ImageListActivity clears them after a successful upload.
                            preferencesObj.deleteInspectionPrefs(ScanActivity.this);
                            intent = new Intent(ScanActivity.this, CanvasActivity.class);
                            intent.putExtra("EQ_Code", equipment.optString("EQ_Code"));
                            intent.putExtra("IEQ_Code", ieqCode);
                            intent.putExtra("SELECTED_IYARD", iYardNo);
                            // For the inspection, SELECTED_YARD is the yard name and
                            // SELECTED_IYARD is its number.
                            intent.putExtra("SELECTED_YARD", yardNameList.get(selectedYardPosition));
                        }
                        startActivity(intent);
                    }
                })
                .show();
    }
}
