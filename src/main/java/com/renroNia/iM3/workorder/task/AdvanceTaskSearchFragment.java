/*
 * A full-screen dialog that gathers task search filters, posts them to the task help service and
 * hands the chosen task back to the AddEditTaskFragment given to its constructor. The filters are
 * free text or a scanned barcode, asset type, class, task type, division, year, make, model,
 * equipment type and fault code. Each lookup pairs a visible text with a hidden id field, and
 * helper dialogs and child fragments fill both through the callback methods this class implements.
 * Every network call shares one result handler, onSuccess, which tells replies apart by four
 * boolean flags that each sender sets just before posting. A single task match goes straight to
 * the target fragment, while several matches open TaskHelpList, whose pick returns through
 * onActivityResult under TASK_TAG.
 */
package com.renroNia.iM3.workorder.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.DivisionAdapter;
import com.renroNia.iM3.adapter.FaultAdapter;
import com.renroNia.iM3.adapter.ManufactureAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.db.DBController_Fault;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.ListItemClickInterface;
import com.renroNia.iM3.interfacePackage.SetYearClickListener;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_Fault;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.MonthYearPickerDialog;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.equipment.ModelSearchFragment;
import com.renroNia.iM3.workorder.part.EquipmentTypeSearchDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It implements its own click, list-row, model-row, web-result and year callbacks. Every helper
 * dialog and child fragment it opens therefore reports back into this same instance and updates
 * its shared fields.
 */
public class AdvanceTaskSearchFragment extends DialogFragment implements
        OnClickListener, ListItemClickInterface, ModelAdapter.ListItemClickInterface, WebserviceResultInterface, SetYearClickListener {
    View view;
    Button makeHelpIV, modelHelpIV, eqTypeHelpIV, faultCodeHelpIV, searchBtn, clearAllBtn, divisionHelpIV;
    ImageView scanTaskIV;
    EditText searchTerm, divisionET, yearET, makeET, modelET, equipmentTypeET, faultCodeET;
    TextView year, tvClass, equipmentType, tasktype, faultcode;
    Spinner assetTypeSpinner, classSpinner, taskTypeSpinner;
    DBController_EQ_Model controllerEqModel;
    /**
     * These are hidden ids sent with the search. Each is set together with its visible EditText by
     * a row callback and set back to "0" by clear-all or a cancel button. They stay null until a
     * callback, the model prefill in onCreateView or clear-all assigns them.
     */
    private String IEquipmentModelMasterNo, IManufacturer_Code, IEqType;
    /**
     * IFaultCode follows the same pattern as the ids above. AssetTypeID and catagoryType are
     * written by the asset-type and task-type spinner listeners instead.
     */
    String IFaultCode, AssetTypeID, catagoryType;
    /**
     * These are kept as fields because later callbacks must dismiss a dialog that an earlier
     * method opened. Those callbacks include onSuccess, the list adapters' pick methods, and the
     * cancel and close buttons.
     */
    AlertDialog manufactureHelpDialog, faultHelpDialog, manufacturerListDialog, faultListDialog, divisiontHelpDialog,
            divisionListDialog;
    DBController_Wo_Details controller_Wo_DetailsObj;
    AddEditTaskFragment editTaskFragment;
    @Inject public MasterLanguage masterLanguage;
    @Inject public CommonFunctions commonFuntionObj;
    @Inject public SettingPreferences preferencesObj;
    /**
     * Every request sender sets one of these true and the other three false before posting.
     * onSuccess checks them in the order manufacturer, fault, division, and anything else is
     * parsed as a task search reply. isFromSearch itself is not read there. Because the flags are
     * overwritten on each post, a reply is always parsed by the rules of the most recent request.
     */
    boolean isFromManufactureHelp = false, isFromSearch = false, fromFault = false, isFromDivision = false;
    /**
     * openFaultListDialog rebuilds this list each time it opens and hands it to the FaultAdapter.
     */
    List<Company_Fault> companyFaultsList = new ArrayList<Company_Fault>();
    TextView add_part_header_textview, add_part_part_label_textview, add_part_inventory_type_label_textview,
            add_part_part_description_label_textview, add_part_vendor_label_textview,
            add_part_billing_type_code_label_textview;
    /**
     * This is the request code for the barcode scan activity. onActivityResult acts on it only
     * together with RESULT_OK.
     */
    private static final int SERIOL_SCAN_HELP = 1033;
    ModelSearchFragment modelSearchFragment;
    /**
     * These hold this instance under each callback type. Inside an anonymous listener, this names
     * the listener, so those listeners use these fields to pass the fragment to RequestHandler and
     * to the child dialogs.
     */
    ModelAdapter.ListItemClickInterface clickInterfaceObj;
    ListItemClickInterface itemClickInterface;
    EquipmentTypeSearchDialogFragment equipmentTypeSearchFragment;
    WebserviceResultInterface resultInterface;
    SetYearClickListener setYearClickListener;
    /**
     * This is the target request code given to TaskHelpList; a pick made there comes back into
     * onActivityResult with this value.
     */
    private final static int TASK_TAG = 105;
    /**
     * These are task-type rows from the local category table. Spinner position p maps to index p -
     * 1, because position 0 is the Select entry.
     */
    ArrayList<Wo_cd_catagoty_terms> catagoryList = new ArrayList<Wo_cd_catagoty_terms>();
    /**
     * "0" is what the Select entries, clear-all and the cancel or close buttons store when no
     * class or division is chosen.
     */
    private String selectedClassCode = "0";
    private String selectedDivision = "0";

    /**
     * The edit fragment receives the chosen task through updateData when a pick comes back from
     * TaskHelpList.
     */
    public AdvanceTaskSearchFragment(AddEditTaskFragment editTask) {
        editTaskFragment = editTask;
    }

    /**
     * setStyle has to run here, before the dialog is built, to take effect. Injection also has to
     * happen before onCreateView, which reads masterLanguage and commonFuntionObj.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Im3Application.getInstance().getiM3Component().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This binds every widget, localises each label through masterLanguage using its key and
        // its layout text, fills the three spinners and pre-fills the model filter from the
        // current work order.
        view = inflater.inflate(R.layout.activity_search_task, container, false);
        searchBtn = (Button) view.findViewById(R.id.searchBtn);
        searchBtn.setText(masterLanguage.getMaping("Search", searchBtn.getText().toString()));
        clearAllBtn = (Button) view.findViewById(R.id.clearAllBtn);
        clearAllBtn.setText(masterLanguage.getMaping("allclear", clearAllBtn.getText().toString()));
        controllerEqModel = new DBController_EQ_Model(getActivity());

        // These are assigned before any click can reach onClick or the dialog listeners, all of
        // which read them.
        clickInterfaceObj = this;
        itemClickInterface = this;
        resultInterface = this;
        setYearClickListener = this;
        ImageView backButton = (ImageView) view.findViewById(R.id.part_home_imageview);
        // The back arrow only closes this dialog; no result is sent to any fragment.
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        controller_Wo_DetailsObj = new DBController_Wo_Details(getActivity());
        makeHelpIV = (Button) view.findViewById(R.id.makeHelpIV);
        modelHelpIV = (Button) view.findViewById(R.id.modelHelpIV);
        eqTypeHelpIV = (Button) view.findViewById(R.id.eqTypeHelpIV);
        faultCodeHelpIV = (Button) view.findViewById(R.id.faultCodeHelpIV);
        scanTaskIV = (ImageView) view.findViewById(R.id.scan_task_IV);

        searchTerm = (EditText) view.findViewById(R.id.task_search_edittext);
        divisionET = (EditText) view.findViewById(R.id.divisionET);
        yearET = (EditText) view.findViewById(R.id.yearET);
        makeET = (EditText) view.findViewById(R.id.makeET);
        modelET = (EditText) view.findViewById(R.id.modelET);
        equipmentTypeET = (EditText) view.findViewById(R.id.equipmentTypeET);
        faultCodeET = (EditText) view.findViewById(R.id.faultCodeET);

        divisionHelpIV = (Button) view.findViewById(R.id.divisionHelpIV);
        add_part_header_textview = (TextView) view.findViewById(R.id.add_part_header_textview);
        add_part_header_textview.setText(masterLanguage.getMaping("searchtask", add_part_header_textview.getText().toString()));

        add_part_part_label_textview = (TextView) view.findViewById(R.id.add_part_part_label_textview);
        add_part_part_label_textview.setText(masterLanguage
                .getMaping("searchterm", add_part_part_label_textview.getText().toString()));

        add_part_inventory_type_label_textview = (TextView) view.findViewById(R.id.add_part_inventory_type_label_textview);
        add_part_inventory_type_label_textview.setText(masterLanguage.getMaping("asset-type", add_part_inventory_type_label_textview
                .getText().toString()));

        add_part_part_description_label_textview = (TextView) view
                .findViewById(R.id.add_part_part_description_label_textview);
        add_part_part_description_label_textview.setText(masterLanguage.getMaping("division",
                add_part_part_description_label_textview.getText().toString()));

        add_part_vendor_label_textview = (TextView) view.findViewById(R.id.add_part_vendor_label_textview);
        add_part_vendor_label_textview.setText(masterLanguage.getMaping("model", add_part_vendor_label_textview.getText().toString()));

        tvClass = (TextView) view.findViewById(R.id.tvClass);
        tvClass.setText(masterLanguage.getMaping("class", tvClass.getText().toString()));

        year = (TextView) view.findViewById(R.id.year);
        year.setText(masterLanguage.getMaping("year", year.getText().toString()));

        add_part_billing_type_code_label_textview = (TextView) view.findViewById(R.id.add_part_billing_type_code_label_textview);
        add_part_billing_type_code_label_textview.setText(masterLanguage.getMaping("make",
                add_part_billing_type_code_label_textview.getText().toString()));

        equipmentType = (TextView) view.findViewById(R.id.equipmentType);
        equipmentType.setText(masterLanguage.getMaping("eqtype", equipmentType.getText().toString()));

        tasktype = (TextView) view.findViewById(R.id.tasktype);
        tasktype.setText(masterLanguage.getMaping("tasktype", tasktype.getText().toString()));

        faultcode = (TextView) view.findViewById(R.id.faultcode);
        faultcode.setText(masterLanguage.getMaping("faultcode", faultcode.getText().toString()));

        modelHelpIV.setOnClickListener(this);
        makeHelpIV.setOnClickListener(this);
        eqTypeHelpIV.setOnClickListener(this);
        faultCodeHelpIV.setOnClickListener(this);
        yearET.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        clearAllBtn.setOnClickListener(this);
        divisionHelpIV.setOnClickListener(this);
        scanTaskIV.setOnClickListener(this);
        assetTypeSpinner = (Spinner) view.findViewById(R.id.assetTypeSpinner);
        classSpinner = (Spinner) view.findViewById(R.id.classSpinner);
        taskTypeSpinner = (Spinner) view.findViewById(R.id.taskTypeSpinner);
        // Each spinner listener writes only its own field, so the order of these three calls does
        // not matter. Android usually reports the initial position-0 selection after an adapter is
        // set. That report writes "0" to AssetTypeID and selectedClassCode, while in the task-type
        // listener it reaches index -1 and is caught.
        setAssetTypeData();
        setCategoryData();
        setClassData();
        // The work order is looked up in one of three ways. Online, it is read by the numeric
        // work-order number. Offline with a stored GUID, it comes from the offline copy by GUID.
        // Offline without a GUID, it is read by the number again. parseInt runs outside the try
        // below, so the stored number must be an integer string.
        Wo_Details wo_details = null;
        if (!SettingPreferences.getIsOffline(getActivity())) {

            wo_details = controller_Wo_DetailsObj.getWODetails(Integer
                    .parseInt(SettingPreferences.getIwoNo(getActivity())));

        } else {
            if (!commonFuntionObj.isBlank(SettingPreferences.getGuid(getActivity()))) {
                // offline view
                wo_details = controller_Wo_DetailsObj
                        .getOfflineWODetails(SettingPreferences.getGuid(getActivity()));

            } else {
                wo_details = controller_Wo_DetailsObj.getWODetails(Integer
                        .parseInt(SettingPreferences.getIwoNo(getActivity())));
            }
        }
        // This pre-fills the model filter. A blank displayed model leaves the id at "0"; otherwise
        // the id of the first model returned for that model number is used. A null work order or
        // an empty model list throws inside this try and is only printed, which leaves the id
        // unset.
        try {
            DBController_EQ_Model controllerEqModel = new DBController_EQ_Model(
                    getActivity());
            modelET.setText(CommonFunctions.setDisplayPartText(wo_details.Model_No));
            if (commonFuntionObj.isBlank(modelET.getText().toString())) {
                IEquipmentModelMasterNo = "0";
            } else {
                List<EQ_Model> equipmentModelsList = controllerEqModel
                        .getEQModel(wo_details.Model_No);
                // When several models share one number, only the first entry in the list is used.
                IEquipmentModelMasterNo = equipmentModelsList.get(0).IEquipmentModelMasterNo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * This builds two parallel lists from the stored class JSON: labels from ClassCode and ids
     * from IClassCode, both starting with Select and "0". A spinner position therefore indexes
     * both lists. For [{"ClassCode":"A1","IClassCode":"12"}] the spinner shows Select and A1, and
     * choosing A1 stores "12". The adapter is attached inside the try, so any JSON error leaves
     * the spinner with no adapter at all.
     */
    private void setClassData() {
        JSONArray assetList = null;
        try {
            assetList = new JSONArray(SettingPreferences.getClassList(getActivity()));

            final ArrayList<String> assetType = new ArrayList<String>();
            final ArrayList<String> assetTypeCode = new ArrayList<String>();

            assetType.add("Select");
            assetTypeCode.add("0");
            for (int i = 0; i < assetList.length(); i++) {
                JSONObject jsonObject = assetList.getJSONObject(i);
                assetType.add(jsonObject.getString("ClassCode"));
                assetTypeCode.add(jsonObject.getString("IClassCode"));
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.simple_spinner_view, assetType);
            classSpinner.setAdapter(spinnerArrayAdapter);
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedClassCode = assetTypeCode.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels read "Description-Code" for each local category, after a leading Select. The listener
     * maps position p to catagoryList.get(p - 1), so position 2 stores the second category's
     * IWO_Category_Code. Select (p = 0) throws on index -1; the exception is printed and
     * catagoryType keeps its previous value.
     */
    private void setCategoryData() {
        final ArrayList<String> catagory = new ArrayList<String>();
        final ArrayList<String> IW0_CatagoryCodes = new ArrayList<String>();

        catagoryList.add(0, null);

        catagoryList = (ArrayList<Wo_cd_catagoty_terms>) new DBController_Cd_catagory_Terms(
                getActivity()).getWOCD_Invoice_TermsData();
        IW0_CatagoryCodes.add(0, "-1");
        IW0_CatagoryCodes.add(1, "-1");
        catagory.add(0, "Select");

        // A failure part way through the loop is swallowed, and the spinner then holds only the
        // labels added so far.
        try {
            for (int i = 0; i < catagoryList.size(); i++) {
                Wo_cd_catagoty_terms Catagory = catagoryList.get(i);
                catagory.add(Util.displayString(Catagory.WO_Category_Description
                        + "-" + Catagory.WO_Category_Code));
                IW0_CatagoryCodes.add(Catagory.IWO_Category_Code);

            }

        } catch (Exception ex) {

        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.simple_spinner_view, catagory);
        taskTypeSpinner.setAdapter(categoryAdapter);
        taskTypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView,
                                               View selectedItemView, int position, long id) {
                        try {
                            Wo_cd_catagoty_terms terms = catagoryList
                                    .get(position - 1);
                            catagoryType = terms.IWO_Category_Code;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // This dispatches every view registered in onCreateView by its id. Lookup buttons open a
        // helper that fills one text and its id, searchBtn posts the filters and clearAllBtn
        // resets them.
        switch (v.getId()) {
            // ModelSearchFragment gets this fragment as its row listener, so the user's choice
            // arrives in onRowClick(EQ_Model) or onCancelClick(String).
            case R.id.modelHelpIV:
                controllerEqModel.getAllEQModel();
                modelSearchFragment = ModelSearchFragment.newInstance(clickInterfaceObj);
                modelSearchFragment.show(getFragmentManager(), "ModelListFragment");
                break;
            case R.id.makeHelpIV:
                openMakeDialog();
                break;
            // The equipment-type picker reports back through onRowClick(JSONObject) and
            // onCancelClick().
            case R.id.eqTypeHelpIV:
                equipmentTypeSearchFragment = EquipmentTypeSearchDialogFragment
                        .newInstance(itemClickInterface);
                equipmentTypeSearchFragment.show(getFragmentManager(),
                        "equipmentTypeSearchFragment");
                break;
            case R.id.faultCodeHelpIV:
                openFaultSearchDialog();
                break;

            // This resets texts, spinners and ids. Each id goes back to "0", the same value the
            // cancel buttons store.
            case R.id.clearAllBtn:
                searchTerm.setText(null);
                yearET.setText(null);
                makeET.setText(null);
                modelET.setText(null);
                faultCodeET.setText(null);
                equipmentTypeET.setText(null);
                assetTypeSpinner.setSelection(0);
                IManufacturer_Code = "0";
                IEquipmentModelMasterNo = "0";
                classSpinner.setSelection(0);
                divisionET.setText(null);
                AssetTypeID = "0";
                IEqType = "0";
                IFaultCode = "0";
                selectedDivision = "0";
                selectedClassCode = "0";
                break;
            case R.id.searchBtn:
                callService();
                break;

            // The year field opens a month-year picker instead of the keyboard, and the choice
            // returns through onYearClick or clearYear.
            case R.id.yearET:
                MonthYearPickerDialog monthYearPickerDialog = new MonthYearPickerDialog(setYearClickListener);
                monthYearPickerDialog.show(getFragmentManager(), "MonthYearPickerDialog");
                break;
            case R.id.divisionHelpIV:
                openDivisionSearchDialog();
                break;
            // Because startActivityForResult is called on the fragment, the scanner's result comes
            // back to this fragment's onActivityResult under SERIOL_SCAN_HELP and becomes the
            // search term.
            case R.id.scan_task_IV:

                try {
                    Toast.makeText(
                            getActivity(),
                            masterLanguage.getMaping("plzScanBarcode", "Please scan barcode"),
                            Toast.LENGTH_LONG).show();
                    startActivityForResult(new Intent(getActivity(),
                            CameraTestActivity.class), SERIOL_SCAN_HELP);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "ERROR:.." + e, Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * This opens a prompt that back and outside touches cannot dismiss. Search posts companyCode
     * and the trimmed term with isFromDivision set, and the prompt stays open until updateDivision
     * or Cancel closes it. Cancel also clears the division filter.
     */
    private void openDivisionSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.manufacture_help_dialog_layout, null);
        builder.setView(dialogView);
        divisiontHelpDialog = builder.create();
        divisiontHelpDialog.setCanceledOnTouchOutside(false);
        divisiontHelpDialog.setCancelable(false);
        // The transparent window background means only the inflated layout is drawn, without the
        // default dialog frame.
        divisiontHelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText nameTextView = (EditText) dialogView.findViewById(R.id.manufacturer_search_edittext);
        final Button cancelManufacture = (Button) dialogView.findViewById(R.id.bt_Cancel_manufacturer);
        final Button searhManufacture = (Button) dialogView.findViewById(R.id.bt_Search_manufacturer);

        TextView tvHeader = (TextView) dialogView.findViewById(R.id.part_search_dialog_header);
        tvHeader.setText(masterLanguage.getMaping("division", "Division"));

        TextView tvSearch = (TextView) dialogView.findViewById(R.id.etHeader);
        tvSearch.setText(masterLanguage.getMaping("division", "Division"));

        searhManufacture.setText(masterLanguage.getMaping("Search", searhManufacture.getText().toString()));
        cancelManufacture.setText(masterLanguage.getMaping("cancel", cancelManufacture.getText().toString()));

        searhManufacture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isFromManufactureHelp = false;
                isFromSearch = false;
                fromFault = false;
                isFromDivision = true;
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("companyCode", SettingPreferences.getCompanyCode(getActivity()));
                params.put("SearchTerm", nameTextView.getText().toString().trim());
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.getDivisionID,
                        params, resultInterface);
            }
        });
        cancelManufacture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                divisiontHelpDialog.dismiss();
                selectedDivision = "0";
                divisionET.setText(null);
            }
        });
        divisiontHelpDialog.show();
    }

    /**
     * This uses the same prompt layout as the division search, relabelled for faults. Offline,
     * Search ignores the typed term and lists every fault from the local table directly, leaving
     * the flags untouched. Online, it posts the trimmed term with fromFault set, and onSuccess
     * passes the reply to parseFaultSearchResponce.
     */
    private void openFaultSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.manufacture_help_dialog_layout, null);
        builder.setView(dialogView);
        faultHelpDialog = builder.create();
        faultHelpDialog.setCanceledOnTouchOutside(false);
        faultHelpDialog.setCancelable(false);
        faultHelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText nameTextView = (EditText) dialogView.findViewById(R.id.manufacturer_search_edittext);
        final Button cancelManufacture = (Button) dialogView.findViewById(R.id.bt_Cancel_manufacturer);
        final Button searhManufacture = (Button) dialogView.findViewById(R.id.bt_Search_manufacturer);

        TextView tvHeader = (TextView) dialogView.findViewById(R.id.part_search_dialog_header);
        tvHeader.setText(masterLanguage.getMaping("fault", "Fault"));

        TextView tvSearch = (TextView) dialogView.findViewById(R.id.etHeader);
        tvSearch.setText(masterLanguage.getMaping("fault", "Fault"));

        searhManufacture.setText(masterLanguage.getMaping("Search", searhManufacture.getText().toString()));
        cancelManufacture.setText(masterLanguage.getMaping("cancel", cancelManufacture.getText().toString()));

        searhManufacture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (SettingPreferences.getIsOffline(getActivity())) {
                    DBController_Fault controller_Fault = new DBController_Fault(getActivity());
                    JSONArray jsonArray = controller_Fault.getAllFaults();
                    openFaultListDialog(jsonArray);

                } else {
                    fromFault = true;
                    isFromManufactureHelp = false;
                    isFromSearch = false;
                    isFromDivision = false;
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("companyCode", SettingPreferences.getCompanyCode(getActivity()));
                    params.put("SearchTerm", nameTextView.getText().toString().trim());
                    requestHandler.sendPostRequest(getActivity(), NetworkUrl.getFaultCode,
                            params, resultInterface);
                }
            }
        });

        // Cancel clears both the displayed fault code and its id, so a fault chosen earlier is
        // dropped too.
        cancelManufacture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                faultHelpDialog.dismiss();
                faultCodeET.setText(null);
                IFaultCode = "0";

            }
        });

        faultHelpDialog.show();
    }

    /**
     * This posts all filters to the task help service with isFromSearch set and the other flags
     * cleared, so onSuccess reads the reply as task rows. Id filters pass through setIntText. The
     * model id is sent twice, as pstrModelNo and as IEqModelMasterNo. DivisionID is sent exactly
     * as stored, which is "0" when no division is chosen.
     */
    private void callService() {
        isFromManufactureHelp = false;
        isFromSearch = true;
        fromFault = false;
        isFromDivision = false;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        params.put("pstrTaskCode", CommonFunctions.trimText(searchTerm.getText()
                .toString()));
        params.put("pstrModelNo", CommonFunctions.trimText(IEquipmentModelMasterNo));
        params.put("ICatCode", commonFuntionObj.setIntText(catagoryType));
        params.put("AssetTypeID", commonFuntionObj.setIntText(AssetTypeID));
        params.put("IClassCode", commonFuntionObj.setIntText(selectedClassCode));
        params.put("IVendorCode", commonFuntionObj.setIntText(IManufacturer_Code));
        params.put("Year", CommonFunctions.setDisplayPartText(yearET.getText().toString()));
        params.put("IEqModelMasterNo", commonFuntionObj.setIntText(IEquipmentModelMasterNo));
        params.put("IEqType", commonFuntionObj.setIntText(IEqType));
        params.put("IFaultCode", commonFuntionObj.setIntText(IFaultCode));
        params.put("DivisionID", selectedDivision);
        params.put("sortBy", "Task_Code");
        // The preference value is turned into a string by concatenating it with an empty string.
        params.put("UseLegacySearchForWOTaskPart", preferencesObj.getUseLegacySearchForWOTaskPart(getActivity()) + "");

        requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_TASK_HELP,
                params, resultInterface);
    }

    /**
     * Each JSON row becomes a Company_Fault shown in a RecyclerView. Every field is read in its
     * own try, so a row missing a key is still listed with that field unset; a row that cannot be
     * read as an object is skipped. The adapter gets this fragment, and setFaultValue is the
     * public method that applies a picked fault.
     */
    private void openFaultListDialog(JSONArray jsonArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.activity_fault_list_dialog, null);
        builder.setView(dialogView);
        faultListDialog = builder.create();
        faultListDialog.setCanceledOnTouchOutside(false);
        faultListDialog.setCancelable(false);
        faultListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        companyFaultsList = new ArrayList<Company_Fault>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                Company_Fault fault = new Company_Fault();
                try {
                    fault.setIEQFaultCode(obj.getString("IEQFaultCode"));
                } catch (Exception e) {
                }
                try {
                    fault.setFaultCode(obj.getString("FaultCode"));
                } catch (Exception e) {
                }
                try {
                    fault.setFaultDescription(obj.getString("FaultDescription"));
                } catch (Exception e) {
                }
                companyFaultsList.add(fault);
            } catch (Exception e) {
            }
        }
        final Button cancelFaultList = (Button) dialogView.findViewById(R.id.bt_quotes_equipment_cancel);
        RecyclerView rvFaultList = (RecyclerView) dialogView.findViewById(R.id.lv_quotes_equipment_info);
        TextView tvHeader = (TextView) dialogView.findViewById(R.id.tvHeading);
        tvHeader.setText(masterLanguage.getMaping("faultcode", "FaultCode"));
        cancelFaultList.setText(masterLanguage.getMaping("close", "Close"));
        // Close clears the fault filter as well as closing the list; the search prompt beneath it
        // stays open.
        cancelFaultList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                faultListDialog.dismiss();
                faultCodeET.setText(null);
                IFaultCode = "0";
            }
        });

        FaultAdapter adapter = new FaultAdapter(getActivity(), companyFaultsList, true, false, false, null, this);
        rvFaultList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFaultList.setItemAnimator(new DefaultItemAnimator());
        rvFaultList.setAdapter(adapter);

        faultListDialog.show();
    }

    /**
     * This is the prompt for a manufacturer search. Unlike the division and fault prompts, it
     * sends the term untrimmed and puts the company code under pintCompanyCode. The
     * isFromManufactureHelp branch of onSuccess handles the reply.
     */
    private void openMakeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.manufacture_help_dialog_layout, null);
        builder.setView(dialogView);
        manufactureHelpDialog = builder.create();
        manufactureHelpDialog.setCanceledOnTouchOutside(false);
        manufactureHelpDialog.setCancelable(false);
        manufactureHelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText nameTextView = (EditText) dialogView.findViewById(R.id.manufacturer_search_edittext);
        final Button cancelManufacture = (Button) dialogView.findViewById(R.id.bt_Cancel_manufacturer);
        final Button searhManufacture = (Button) dialogView.findViewById(R.id.bt_Search_manufacturer);

        TextView tvHeader = (TextView) dialogView.findViewById(R.id.part_search_dialog_header);
        tvHeader.setText(masterLanguage.getMaping("make", "Make"));

        TextView tvSearch = (TextView) dialogView.findViewById(R.id.etHeader);
        tvSearch.setText(masterLanguage.getMaping("make", "Make"));

        searhManufacture.setText(masterLanguage.getMaping("Search", searhManufacture.getText().toString()));
        cancelManufacture.setText(masterLanguage.getMaping("cancel", cancelManufacture.getText().toString()));

        searhManufacture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isFromManufactureHelp = true;
                isFromSearch = false;
                fromFault = false;
                isFromDivision = false;
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
                params.put("SearchTerm", nameTextView.getText().toString());
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetManufacturerHelp,
                        params, resultInterface);
            }
        });
        // Cancel drops any make already chosen as well as closing the prompt.
        cancelManufacture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                manufactureHelpDialog.dismiss();
                IManufacturer_Code = "0";
                makeET.setText(null);
            }
        });

        manufactureHelpDialog.show();
    }

    /**
     * This uses the same parallel-list scheme as setClassData, with "--Select--" and "0" first,
     * then AssetType and AssetTypeID from the stored list. Here the adapter is attached after the
     * try. A malformed list still gives a spinner with the Select entry plus any rows parsed
     * before the error.
     */
    private void setAssetTypeData() {

        String assettypelist = SettingPreferences.getAssetTypeList(getActivity());
        JSONArray assetList = null;
        final ArrayList<String> assetType = new ArrayList<String>();
        final ArrayList<String> assetTypeCode = new ArrayList<String>();
        assetType.add("--Select--");
        assetTypeCode.add("0");
        try {
            assetList = new JSONArray(assettypelist);
            if (assetList.length() > 0) {
                for (int i = 0; i < assetList.length(); i++) {
                    JSONObject jsonObject = assetList.getJSONObject(i);
                    assetType.add(jsonObject.getString("AssetType"));
                    assetTypeCode.add(jsonObject.getString("AssetTypeID"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_view, assetType);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        assetTypeSpinner.setAdapter(spinnerArrayAdapter);
        assetTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 writes "0", so choosing --Select-- clears the asset-type filter.
                AssetTypeID = assetTypeCode.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The dismiss is wrapped because modelSearchFragment may already be gone. The id and the displayed
     * name are set together so that they stay in step.
     */
    @Override
    public void onRowClick(EQ_Model model) {
        try {
            modelSearchFragment.dismiss();
        } catch (Exception e) {
        }
        IEquipmentModelMasterNo = model.IEquipmentModelMasterNo;
        modelET.setText(CommonFunctions.setDisplayText(model.Name));

    }

    @Override
    public void onCancelClick(String str) {
        // The string argument is not used. Cancelling the model picker clears both the model id
        // and its text.
        try {
            modelSearchFragment.dismiss();
        } catch (Exception e) {
        }
        IEquipmentModelMasterNo = "0";
        modelET.setText(null);
    }

    @Override
    public void onRowClick(JSONObject jsonObject) {
        // IEQ_Type_Code becomes the id and EQ_Type_Code the displayed text. Each step has its own
        // try, so a row without EQ_Type_Code still sets the id but leaves the old text in place.
        try {
            IEqType = jsonObject.getString("IEQ_Type_Code");
        } catch (Exception e) {
        }
        try {
            equipmentTypeSearchFragment.dismiss();
        } catch (Exception e) {
        }
        try {
            equipmentTypeET.setText(CommonFunctions.setDisplayText(jsonObject.getString("EQ_Type_Code")));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancelClick() {
        // This clears the equipment-type filter, guarding each step the same way
        // onRowClick(JSONObject) does.
        try {
            IEqType = "0";
        } catch (Exception e) {
        }
        try {
            equipmentTypeSearchFragment.dismiss();
        } catch (Exception e) {
        }
        try {
            equipmentTypeET.setText(null);
        } catch (Exception e) {
        }

    }

    @Override
    public void onSuccess(String result) {
        // This is the single entry point for every RequestHandler reply, and the flags set by the
        // last sender pick the parser. Manufacturer, fault and division replies fill lookups,
        // while the last branch expects {"Data":{"Table":...}} from the task search.
        if (isFromManufactureHelp) {
            try {
                JSONArray jsonArray = new JSONArray();
                // A '[' anywhere in the text, not only at its start, selects array parsing.
                // Otherwise the reply is read as one object and wrapped, so
                // {"IVendor_Code":"5",...} becomes a one-element array.
                if (result.contains("[")) {
                    jsonArray = new JSONArray(result);
                } else {
                    jsonArray.put(new JSONObject(result));
                }
                // Several makes open a pick list. Exactly one is applied at once and the prompt is
                // closed. An empty array does nothing and leaves the prompt open. Parse errors in
                // this branch are swallowed without a message.
                if (jsonArray.length() > 1) {
                    shoManufactureList(jsonArray);
                } else if (jsonArray.length() == 1) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        IManufacturer_Code = jsonObject.getString("IVendor_Code");
                        makeET.setText(jsonObject.getString("Manufacturer_Name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    manufactureHelpDialog.dismiss();


                }
            } catch (Exception e) {

            }

        } else if (fromFault) {
            parseFaultSearchResponce(result);
        } else if (isFromDivision) {
            try {
                // Any reply that does not parse as a JSON array is reported as no records.
                showDivisionList(new JSONArray(result));

            } catch (Exception e) {
                CommonFunctions.showOKAlert(getActivity(),
                        masterLanguage.getMaping("noRecord", "No records found"));
            }

        } else {
            try {
                // Table may be an object or an array; an object is wrapped so procressResponce
                // always receives array text. A reply with no Table key is dropped without any
                // message.
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("Data");
                if (jsonObject.has("Table")) {

                    JSONArray getAllTaks = new JSONArray();
                    if (jsonObject.get("Table") instanceof JSONObject) {
                        Log.v("In", "If");
                        getAllTaks.put(jsonObject.getJSONObject("Table"));
                    } else {
                        Log.v("In", "else");
                        getAllTaks = jsonObject.getJSONArray("Table");
                    }
                    procressResponce(getAllTaks.toString());

                }

            } catch (Exception e) {
                CommonFunctions.showOKAlert(getActivity(),
                        masterLanguage.getMaping("noRecord", "No records found"));
            }
        }

    }

    /**
     * This lists division rows through DivisionAdapter, which gets this fragment; updateDivision
     * is the public method that applies a picked row. Close clears the division filter and shuts
     * only the list, leaving the search prompt open.
     */
    private void showDivisionList(JSONArray jsonArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.pm_wo_list_dialog, null);
        builder.setView(dialogView);
        divisionListDialog = builder.create();
        divisionListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogHeader = (TextView) dialogView.findViewById(R.id.pm_wo_header_textview);
        ListView dialogList = (ListView) dialogView
                .findViewById(R.id.pm_wo_list_dialog_listview);
        Button closeButton = (Button) dialogView.findViewById(R.id.pm_wo_dialog_cancel_button);
        dialogHeader.setText(masterLanguage.getMaping("division", "Division"));

        DivisionAdapter adapter = new DivisionAdapter(getActivity(), jsonArray, this);
        dialogList.setAdapter(adapter);
        closeButton.setText(masterLanguage.getMaping("close", "Close"));
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedDivision = "0";
                divisionET.setText(null);
                divisionListDialog.dismiss();

            }
        });

        divisionListDialog.show();
    }

    /**
     * An empty array and an unparsable reply both end in the same no-records alert.
     */
    private void parseFaultSearchResponce(String responce) {
        try {
            JSONArray jsonArray = new JSONArray(responce);
            if (jsonArray.length() > 0) {
                openFaultListDialog(jsonArray);
            } else {
                CommonFunctions.showOKAlert(getActivity(),
                        masterLanguage.getMaping("noRecord", "No records found"));
            }
        } catch (JSONException e) {
            CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found"));
        }

    }


    /**
     * This is the pick list shown for several manufacturer matches, with this fragment given to
     * ManufactureAdapter, and updateManufacturer applies a pick. Close shuts both the list and the
     * search prompt. Unlike the prompt's Cancel, it keeps any make already chosen.
     */
    private void shoManufactureList(JSONArray jsonArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.pm_wo_list_dialog, null);
        builder.setView(dialogView);
        manufacturerListDialog = builder.create();
        manufacturerListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogHeader = (TextView) dialogView.findViewById(R.id.pm_wo_header_textview);
        ListView dialogList = (ListView) dialogView
                .findViewById(R.id.pm_wo_list_dialog_listview);
        Button closeButton = (Button) dialogView.findViewById(R.id.pm_wo_dialog_cancel_button);
        dialogHeader.setText(masterLanguage.getMaping("make", "Make"));

        ManufactureAdapter adapter = new ManufactureAdapter(getActivity(), jsonArray, null, null, null, this);
        dialogList.setAdapter(adapter);
        closeButton.setText(masterLanguage.getMaping("close", "Close"));
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                manufactureHelpDialog.dismiss();
                manufacturerListDialog.dismiss();
            }
        });

        manufacturerListDialog.show();
    }

    /**
     * This expects IVendor_Code and Manufacturer_Name. If IVendor_Code is missing, neither field
     * changes. If only Manufacturer_Name is missing, the id is set but the text is not. Both
     * dismiss calls are unguarded, so both dialogs must already exist, as they do when the list
     * was opened from the prompt.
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
     * Each dismiss has its own try, so the fault is still applied if a dialog call throws. The
     * displayed code and the IEQFaultCode id are then set together.
     */
    public void setFaultValue(Company_Fault fault) {
        try {
            faultListDialog.dismiss();
        } catch (Exception e) {
        }
        try {
            faultHelpDialog.dismiss();
        } catch (Exception e) {
        }
        faultCodeET.setText(CommonFunctions.setDisplayText(fault.getFaultCode()));
        IFaultCode = fault.getIEQFaultCode();

    }

    @Override
    public void onYearClick(String year) {
        // This receives the value picked in MonthYearPickerDialog. callService later sends it as
        // Year after setDisplayPartText.
        yearET.setText(year);
    }

    @Override
    public void clearYear() {
        yearET.setText(null);
    }

    /**
     * Task rows are routed by count. More than one opens TaskHelpList on MasterFragmentActivity's
     * static fragment manager, with this fragment as target under TASK_TAG. Exactly one is packed
     * into an Intent and handed straight to this dialog's own target fragment. None shows a
     * no-records alert.
     */
    private void procressResponce(String responce) {
        try {
            JSONArray jsonArray = new JSONArray(responce);
            if (jsonArray.length() > 1) {
                Log.v("In", ">!");
                FragmentManager fm = MasterFragmentActivity.fManager;
                TaskHelpList dialogFragment = TaskHelpList
                        .newInstance(responce, null);
                // Setting this fragment as target is what brings the list pick back to
                // onActivityResult with TASK_TAG.
                dialogFragment.setTargetFragment(this, TASK_TAG);
                dialogFragment.show(fm, "dialogPartHelpList");
            } else if (jsonArray.length() == 1) {
                Log.v("In", "==1");
                // Every getString below throws if its key is absent. The outer catch then reports
                // the error, and a single row that lacks any one of these fields is never
                // delivered.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // The single-row path calls onActivityResult on getTargetFragment with resultCode
                // 1 and this dialog's target request code. getTargetFragment must be non-null, so
                // whoever shows this dialog has to set a target. isCancel false marks the result
                // as a real pick.
                Intent intent = new Intent();
                intent.putExtra("isCancel", false);
                // TASK_OBJECT carries the whole row as JSON text alongside the individual fields
                // below.
                intent.putExtra("TASK_OBJECT", jsonObject.toString());
                intent.putExtra("Task_Code", CommonFunctions.setDisplayText(jsonObject.getString("Task_Code")));
                intent.putExtra("Task_Description", CommonFunctions.setDisplayText(jsonObject.getString("Task_Description")));
                intent.putExtra("INV_Action_Code", jsonObject.getString("INV_Action_Code"));
                intent.putExtra("Time_to_Complete_Task_HH",
                        jsonObject.getString("Time_to_Complete_Task_HH"));
                intent.putExtra("Time_to_Complete_Task_MM",
                        jsonObject.getString("Time_to_Complete_Task_MM"));
                intent.putExtra("IWO_Category_Code", jsonObject.getString("IWO_Category_Code"));

                intent.putExtra("ICraft_Code", jsonObject.getString("ICraft_Code"));
                intent.putExtra("WO_Category_Code", jsonObject.getString("WO_Category_Code"));
                intent.putExtra("IStd_Task_No", jsonObject.getString("IStd_Task_No"));
                intent.putExtra("Price_Type", jsonObject.getString("Price_Type"));
                intent.putExtra("IPrice_Type", jsonObject.getString("IPrice_Type"));
                intent.putExtra("Part_Price", jsonObject.getString("Part_Price"));
                intent.putExtra("Labor_Price", jsonObject.getString("Labor_Price"));
                intent.putExtra("Billable_MM", jsonObject.getString("Billable_MM"));
                intent.putExtra("Billable_HH", jsonObject.getString("Billable_HH"));
                intent.putExtra("Notes", jsonObject.getString("Notes"));
                intent.putExtra("Task_Type", jsonObject.getString("Task_Type"));

                Fragment fragment = getTargetFragment();
                fragment.onActivityResult(getTargetRequestCode(), 1, intent);

                dismiss();
            } else {
                try {
                    MasterFragmentActivity.showAlert(getActivity(), null,
                            masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not a JSON array ends here, shown in a toast with the exception
            // text.
            Toast.makeText(getActivity(), "ERROR:.." + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failures are not surfaced: flags, fields and open dialogs all stay as they were.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A pick from TaskHelpList reaches editTaskFragment from the constructor, whereas a single
        // match in procressResponce goes to getTargetFragment. A change to one route should be
        // mirrored in the other. isCancel defaults to true when the extra is absent, so only an
        // explicit false is applied.
        if (requestCode == TASK_TAG) {
            boolean isCancel = data.getBooleanExtra("isCancel", true);
            if (!isCancel) {
                editTaskFragment.updateData(data);
                this.getDialog().dismiss();
            }
        } else if (requestCode == SERIOL_SCAN_HELP && resultCode == Activity.RESULT_OK) {

            // The scanned text replaces the search term only when it is non-empty; an empty scan
            // keeps the current term.
            String contents = data.getStringExtra("SCAN_RESULT");
            if (!TextUtils.isEmpty(contents)) {
                searchTerm.setText(contents);
            }

        }
    }

    /**
     * This expects DivisionID and DivisionCode. If DivisionID is missing, selectedDivision keeps
     * its previous value, although the displayed code may still change. Both division dialogs are
     * dismissed in separate tries, so a failing dismiss does not stop the other.
     */
    public void updateDivision(JSONObject object) {
        try {
            selectedDivision = object.getString("DivisionID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            divisionET.setText(object.getString("DivisionCode"));
        } catch (Exception e) {
        }
        Log.v("selectedDivision", selectedDivision + "");
        try {
            divisionListDialog.dismiss();
        } catch (Exception e) {
        }
        try {
            divisiontHelpDialog.dismiss();
        } catch (Exception e) {
        }

    }

}
