/*
 * Runs a part search screen: it fills an asset-type spinner from a JSON list kept in preferences,
 * lets the user pick make, model, equipment type and year through helper dialogs, and posts the
 * collected filters to the part-help service. Each picker callback shows a display text in the
 * matching EditText and keeps the matching code in a private field. The search request sends those
 * codes, not the visible text. Before each request the two flags are set as a pair, so onSuccess
 * knows whether the response is a manufacturer lookup or a part result.
 */
package com.renroNia.iM3.workorder.part;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.ManufactureAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.interfacePackage.ListItemClickInterface;
import com.renroNia.iM3.interfacePackage.OnPartSearchInterface;
import com.renroNia.iM3.interfacePackage.SetYearClickListener;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.MonthYearPickerDialog;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.equipment.ModelSearchFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPartActivity extends BaseFragmentActivity implements View.OnClickListener, WebserviceResultInterface, ModelAdapter.ListItemClickInterface, ListItemClickInterface, SetYearClickListener, OnPartSearchInterface {

    /**
     * Always set together before a request: manufacturer lookup sets (true, false), part search
     * sets (false, true). Both start false, so onSuccess does nothing until a request has been
     * sent.
     */
    boolean isFromManufactureHelp = false;
    boolean isFromSearch = false;
    WebserviceResultInterface resultInterface;
    ModelAdapter.ListItemClickInterface clickInterfaceObj;
    @Inject
    MasterLanguage masterLanguage;
    Button searchBtn;
    Button clearAllBtn;
    Spinner assetTypeSpinner;
    EditText searchTermET;
    EditText yearET;
    EditText makeET;
    EditText modelET;
    EditText equipmentTypeET;
    Button makeHelpIV;
    Button modelHelpIV;
    Button equipmentTypeHelpIV;
    /**
     * Code of the selected spinner row; "0" while the --Select-- placeholder is chosen.
     */
    private String AssetTypeID;
    /**
     * Null until a make is chosen (single result or list pick) and again after Clear All; sent
     * through setIntText in the search request.
     */
    private String IManufacturer_Code;
    /**
     * Set from the model picker in onRowClick(EQ_Model) and cleared by Clear All.
     */
    private String IEquipmentModelMasterNo;
    /**
     * Set from the equipment type picker in onRowClick(JSONObject) and cleared by Clear All.
     */
    private String IEqType;
    /**
     * Created anew each time more than one manufacturer matches; updateManufacturer and the list's
     * Cancel button dismiss it.
     */
    AlertDialog manufacturerListDialog;
    /**
     * Replaced on every openMakeDialog call; onSuccess, updateManufacturer and the Cancel buttons
     * dismiss whichever instance was created last.
     */
    AlertDialog manufactureHelpDialog;
    DBController_EQ_Model controllerEqModel;
    ModelSearchFragment modelSearchFragment;
    ListItemClickInterface itemClickInterface;
    EquipmentTypeSearchDialogFragment equipmentTypeSearchFragment;
    SetYearClickListener setYearClickListener;
    private TextView searchPartHeader, searchTermLabel, assetTypeLabel, yearlabel, maKeLabel, modelabel, equipmentType;


    @Override
    public void onPartClick(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_part);
        // Injection fills masterLanguage, plus preferencesObj and commonFuntionObj through the
        // superclass injector. It has to run before onResume calls setLabel and before a search
        // click uses those objects.
        Im3Application.getInstance().getiM3Component().inject(this);
        searchTermET = (EditText) findViewById(R.id.searchTermET);
        yearET = (EditText) findViewById(R.id.yearET);
        makeET = (EditText) findViewById(R.id.makeET);
        modelET = (EditText) findViewById(R.id.modelET);
        equipmentTypeET = (EditText) findViewById(R.id.equipmentTypeET);

        assetTypeSpinner = (Spinner) findViewById(R.id.assetTypeSpinner);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        clearAllBtn = (Button) findViewById(R.id.clearAllBtn);
        makeHelpIV = (Button) findViewById(R.id.makeHelpIV);
        modelHelpIV = (Button) findViewById(R.id.modelHelpIV);
        equipmentTypeHelpIV = (Button) findViewById(R.id.equipmentTypeHelpIV);
        //Label Localization
        searchPartHeader = (TextView) findViewById(R.id.add_part_header_textview);
        searchTermLabel = (TextView) findViewById(R.id.add_part_part_label_textview);
        assetTypeLabel = (TextView) findViewById(R.id.add_part_inventory_type_label_textview);
        yearlabel = (TextView) findViewById(R.id.label_year);
        maKeLabel = (TextView) findViewById(R.id.add_part_billing_type_code_label_textview);
        modelabel = (TextView) findViewById(R.id.add_part_vendor_label_textview);
        equipmentType = (TextView) findViewById(R.id.label_eqType);


        searchBtn.setOnClickListener(this);
        clearAllBtn.setOnClickListener(this);
        makeHelpIV.setOnClickListener(this);
        modelHelpIV.setOnClickListener(this);
        equipmentTypeHelpIV.setOnClickListener(this);
        yearET.setOnClickListener(this);

        // The activity stores itself under each listener interface so that anonymous listeners and
        // the picker dialogs get the interface-typed reference they expect.
        resultInterface = this;
        clickInterfaceObj = this;
        itemClickInterface = this;
        setYearClickListener = this;
        controllerEqModel = new DBController_EQ_Model(this);


        // The two lists are filled in step so a spinner position indexes both. Position 0 is the
        // placeholder with code "0". For example [{"AssetType":"Truck","AssetTypeID":"7"}] makes
        // position 1 map to "7". If an entry lacks a key, the loop stops at that entry and the
        // entries before it stay. An unparsable string leaves only the placeholder.
        String assetTypeResult = SettingPreferences.getAssetTypeList(this);
        final List<String> assetTypeList = new ArrayList<>();
        final List<String> assetTypeCodeList = new ArrayList<>();
        assetTypeList.add("--Select--");
        assetTypeCodeList.add("0");
        try {
            JSONArray jsonArray = new JSONArray(assetTypeResult);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    assetTypeList.add(object.getString("AssetType"));
                    assetTypeCodeList.add(object.getString("AssetTypeID"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(SearchPartActivity.this, R.layout.simple_spinner_view, assetTypeList);
        adapter.setDropDownViewResource(R.layout.simple_spinner_view);
        assetTypeSpinner.setAdapter(adapter);
        assetTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position i reads the code list at the same index, because both lists
                // were built in the same order.
                AssetTypeID = assetTypeCodeList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        setLabel();
    }

    /**
     * Each label's current text goes in as the second argument of getMaping, together with a
     * lookup key. It runs on every resume, so labels are reapplied after returning from other
     * screens.
     */
    void setLabel() {
        //Variable Localization
        searchPartHeader.setText(masterLanguage.getMaping("addpart", searchPartHeader.getText().toString()));
        searchBtn.setText(masterLanguage.getMaping("search", searchBtn.getText().toString()));
        clearAllBtn.setText(masterLanguage.getMaping("allclear", clearAllBtn.getText().toString()));
        searchTermLabel.setText(masterLanguage.getMaping("searchterm", searchTermLabel.getText().toString()));
        assetTypeLabel.setText(masterLanguage.getMaping("asset-type", assetTypeLabel.getText().toString()));
        yearlabel.setText(masterLanguage.getMaping("year", yearlabel.getText().toString()));
        maKeLabel.setText(masterLanguage.getMaping("make", maKeLabel.getText().toString()));
        modelabel.setText(masterLanguage.getMaping("model", modelabel.getText().toString()));
        equipmentType.setText(masterLanguage.getMaping("newcustomer", equipmentType.getText().toString()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.makeHelpIV:
                openMakeDialog();
                break;

            case R.id.modelHelpIV:
                // The model picker reports the chosen row back through clickInterfaceObj, which
                // lands in onRowClick(EQ_Model).
                controllerEqModel.getAllEQModel();// get all model Data from database
                modelSearchFragment = ModelSearchFragment.newInstance(clickInterfaceObj);
                modelSearchFragment.show(getSupportFragmentManager(), "ModelListFragment");
                break;

            case R.id.equipmentTypeHelpIV:
                // The equipment type picker reports the chosen row through itemClickInterface,
                // which lands in onRowClick(JSONObject).
                equipmentTypeSearchFragment = EquipmentTypeSearchDialogFragment.newInstance(itemClickInterface);
                equipmentTypeSearchFragment.show(getSupportFragmentManager(), "equipmentTypeSearchFragment");
                break;

            case R.id.yearET:
                // The picker answers through setYearClickListener: onYearClick fills the field and
                // clearYear empties it.
                MonthYearPickerDialog pickerDialog = new MonthYearPickerDialog(setYearClickListener);
                pickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
                break;


            // AssetTypeID is not reset directly here. Moving the spinner back to position 0 lets
            // its listener set the code to "0".
            case R.id.clearAllBtn:
                searchTermET.setText(null);
                yearET.setText(null);
                makeET.setText(null);
                modelET.setText(null);
                equipmentTypeET.setText(null);
                IManufacturer_Code = null;
                IEquipmentModelMasterNo = null;
                IEqType = null;
                assetTypeSpinner.setSelection(0);
                break;
            // Builds a request for the first page of results: offset 0, fetch 100, sorted by
            // Part_No descending. Company, work order number, facility and user come from
            // preferences. The search term and year are trimmed, and each optional code passes
            // through setIntText, so an unset field still produces a value.
            case R.id.searchBtn:
                isFromManufactureHelp = false;
                isFromSearch = true;
                RequestHandler handler = new RequestHandler();
                HashMap<String, String> loginMap = new HashMap<>();
                loginMap.put("pintCompanyCode", SettingPreferences.getCompanyCode(SearchPartActivity.this));
                loginMap.put("pstrPartNo", CommonFunctions.trimText(searchTermET.getText().toString()));
                String iwoNoS = SettingPreferences.getIwoNo(SearchPartActivity.this);
                loginMap.put("pintIWoNo", iwoNoS);
                loginMap.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(SearchPartActivity.this));
                loginMap.put("pstrUSerID", SettingPreferences.getStrUserId(SearchPartActivity.this));
                loginMap.put("checkcount", "0");
                loginMap.put("IManufacturer_Code", commonFuntionObj.setIntText(IManufacturer_Code));
                loginMap.put("IEquipmentModelMasterNo", commonFuntionObj.setIntText(IEquipmentModelMasterNo));
                loginMap.put("Year", CommonFunctions.trimText(yearET.getText().toString()));
                loginMap.put("AssetTypeID", commonFuntionObj.setIntText(AssetTypeID));
                loginMap.put("IEqType", commonFuntionObj.setIntText(IEqType));
                loginMap.put("offset", "0");
                loginMap.put("fetch", "100");
                loginMap.put("sortBy", "Part_No DESC");
                loginMap.put("UseLegacySearchForWOTaskPart", "false");
                handler.sendPostRequest(this, NetworkUrl.GET_PART_HELP, loginMap, resultInterface);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog ignores back presses and outside touches. It closes only through Cancel, a
     * single-match response in onSuccess, or updateManufacturer. Its Search button posts the
     * untrimmed term with the company code to the manufacturer help service. It does not close the
     * dialog; that waits for the response.
     */
    private void openMakeDialog() {
        AlertDialog.Builder factoryDialog = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view1 = layoutInflater1.inflate(R.layout.manufacture_help_dialog_layout, null);
        final EditText editText;
        Button cancelBtn, searchBtn;
        factoryDialog.setView(view1);
        manufactureHelpDialog = factoryDialog.create();
        manufactureHelpDialog.setCanceledOnTouchOutside(false);
        manufactureHelpDialog.setCancelable(false);
        manufactureHelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        editText = (EditText) view1.findViewById(R.id.manufacturer_search_edittext);
        cancelBtn = (Button) view1.findViewById(R.id.bt_Cancel_manufacturer);
        searchBtn = (Button) view1.findViewById(R.id.bt_Search_manufacturer);
        TextView headerTv, etHeader;
        headerTv = (TextView) view1.findViewById(R.id.part_search_dialog_header);
        headerTv.setText(masterLanguage.getMaping("manufacturer", "Make"));
        etHeader = (TextView) view1.findViewById(R.id.etHeader);
        etHeader.setText(masterLanguage.getMaping("manufacturer", "Make"));

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromManufactureHelp = true;
                isFromSearch = false;
                RequestHandler handler = new RequestHandler();
                HashMap<String, String> loginMap = new HashMap<>();
                loginMap.put("pintCompanyCode", SettingPreferences.getCompanyCode(SearchPartActivity.this));
                loginMap.put("SearchTerm", editText.getText().toString());
                handler.sendPostRequest(SearchPartActivity.this, NetworkUrl.GetManufacturerHelp, loginMap, resultInterface);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manufactureHelpDialog.dismiss();
            }
        });
        manufactureHelpDialog.show();
    }


    /**
     * A manufacturer response containing "[" is parsed as an array; otherwise it is parsed as one
     * object and wrapped in a one-element array. More than one match opens a list, exactly one
     * fills the make directly, and zero leaves the make dialog open with nothing changed. A part
     * search response is read from Data.Table. Parse errors in either branch are only printed.
     */
    @Override
    public void onSuccess(String response) {
        if (isFromManufactureHelp) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray();
                if (response.contains("[")) {
                    jsonArray = new JSONArray(response);
                } else {
                    JSONObject object = new JSONObject(response);
                    jsonArray.put(object);
                }
                // For example, two matches open the selectable list, while one match skips the
                // list and closes the search dialog.
                if (jsonArray.length() > 1) {
                    shoManufactureList(jsonArray);
                } else if (jsonArray.length() == 1) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(0);
                        IManufacturer_Code = jsonObject.getString("IVendor_Code");
                        makeET.setText(jsonObject.getString("Manufacturer_Name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    manufactureHelpDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isFromSearch) {
            JSONArray jsonArray = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                jsonArray = jsonObject1.getJSONArray("Table");
                // The result list is shown through the static fragment manager of
                // MasterFragmentActivity rather than this activity's own manager.
                FragmentManager fragmentManager = MasterFragmentActivity.fManager;
                PartHelpList.newInstance(jsonArray.toString(), null).show(fragmentManager, "dialogPartHelpList");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onError() {

    }


    /**
     * Shows every match in a list backed by ManufactureAdapter, which receives this activity as
     * context. Its Cancel button closes both this list and the make search dialog underneath,
     * returning the user to the form.
     */
    private void shoManufactureList(JSONArray jObjeArray) {
        AlertDialog.Builder factoryDialog = new AlertDialog.Builder(SearchPartActivity.this);
        TextView headerTextView;
        Button cancelBtn;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.pm_wo_list_dialog, null);
        factoryDialog.setView(view);
        manufacturerListDialog = factoryDialog.create();
        manufacturerListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        headerTextView = (TextView) view.findViewById(R.id.pm_wo_header_textview);
        ListView listView = (ListView) view.findViewById(R.id.pm_wo_list_dialog_listview);
        cancelBtn = (Button) view.findViewById(R.id.pm_wo_dialog_cancel_button);
        headerTextView.setText(masterLanguage.getMaping("make", "Make"));
        ManufactureAdapter manufactureAdapter = new ManufactureAdapter(this, jObjeArray, null, null, null, null);
        listView.setAdapter(manufactureAdapter);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manufactureHelpDialog.dismiss();
                manufacturerListDialog.dismiss();

            }
        });
        manufacturerListDialog.show();

    }

    /**
     * Stores the same two fields as the single-match path in onSuccess: IVendor_Code as the
     * manufacturer code and Manufacturer_Name as the shown text. It dismisses both dialogs, so
     * both must have been created first, as they are when it is reached from the list opened by
     * shoManufactureList.
     */
    public void updateManufacturer(JSONObject object) {
        try {
            IManufacturer_Code = object.getString("IVendor_Code");
            makeET.setText(object.getString("Manufacturer_Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        manufactureHelpDialog.dismiss();
        manufacturerListDialog.dismiss();
    }

    /**
     * Dismissal failures are swallowed so that a picker that is already gone does not stop the
     * chosen model's number and name from being stored.
     */
    @Override
    public void onRowClick(EQ_Model EQ_Model) {
        try {
            modelSearchFragment.dismiss();
        } catch (Exception e) {
        }
        IEquipmentModelMasterNo = EQ_Model.IEquipmentModelMasterNo;
        modelET.setText(CommonFunctions.setDisplayText(EQ_Model.Name));

    }

    /**
     * The three steps are guarded separately, so one missing key does not stop the others. For
     * example, an object without IEQ_Type_Code keeps the previous IEqType but still closes the
     * picker and shows EQ_Type_Code.
     */
    @Override
    public void onRowClick(JSONObject EQ_Model) {
        try {
            IEqType = EQ_Model.getString("IEQ_Type_Code");
        } catch (Exception e) {
        }
        try {
            equipmentTypeSearchFragment.dismiss();
        } catch (Exception e) {
        }
        try {
            equipmentTypeET.setText(CommonFunctions.setDisplayText(EQ_Model.getString("EQ_Type_Code")));
        } catch (Exception e) {
        }

    }

    /**
     * Required by the implemented interfaces; neither cancel callback changes any state here.
     */
    @Override
    public void onCancelClick() {

    }

    @Override
    public void onCancelClick(String poNo) {

    }

    @Override
    public void onYearClick(String year) {
        yearET.setText(year);
    }

    @Override
    public void clearYear() {
        // Clears only the year text; the other filters are untouched, unlike Clear All.
        yearET.setText("");
    }
}
