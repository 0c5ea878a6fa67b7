/*
 * Shows a work-order template received as a JSON string in the launching intent and lets the user
 * generate a real work order from it. onCreate parses the NewDataSet object: Table fills the
 * header fields, Table5 supplies the customer, and Table1, Table3, Table4 and Table7 feed the
 * task, part, employee and notes lists behind five radio-button tabs. The generate button leads
 * one of two ways. With a customer, a confirmation popup sends the generate request directly.
 * Without one, a customer search, a result list and an equipment picker come first. Every server
 * reply arrives in the single onSuccess callback, where the isFromCustSearch and isFromDownload
 * flags pick the branch: customer rows, a generate reply that triggers a download, or a downloaded
 * work order handed to ProcessDownloadedWoClass, which ends in onDownloadWoComplete.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.QuoteCustomerAdapter;
import com.renroNia.iM3.adapter.WoTemplateListAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.db.DbController_Wo_Location_Type;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.equipment.EquipmentSearchDialogFragment;
import com.renroNia.iM3.workorder.woDetails.AddWODialogFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoTemplateActivity extends BaseActivity implements WebserviceResultInterface, DownloadInterface, EquipmentSearchDialogFragment.Listener {

    RadioButton woButton, employeeButton, partsButton, tasksButton, notesButton;

    TextView woNoTextView, woStatusTextView, woDescTextView, woCustTextView, woEquipmentTextView, woStartDateTextView, woEndDateTextView, woTypeTextView;
    TextView typeTextView, woCategoryTextView, woCraftTextView, woSetviceLocationTextView, woWarehouseTextView, woAddressTextView;
    ListView employeeListView, partsListview, tasksListView, notesListView;
    Button generateButton;

    WebserviceResultInterface resultInterface;

    JSONObject newDatasetObject;

    LinearLayout woLayout, employeeLayout, partsLayout, tasksLayout, notesLayout;

    /**
     * Row-kind codes passed to WoTemplateListAdapter together with the table array that the
     * matching setXxxData method built.
     */
    int FROM_PARTS = 1, FROM_TASKS = 2, FROM_NOTES = 3, FROM_EMPLOYEE = 4;

    DownloadInterface downloadInterfaceObj;

    /**
     * Routing flag for onSuccess: true only while a downloadWo request is outstanding. Every other
     * request path sets it to false before sending.
     */
    boolean isFromDownload = false;

    /**
     * Snapshot of the customer type (0 company, 1 personal) taken when a search is sent, so
     * parseJsonObject builds names for the type actually searched. It is static, so every instance
     * of this activity shares it.
     */
    static int selectedPosition;

    /**
     * Filled from Table5 in onCreate. A Customer_Name with display text sends the generate button
     * to the confirmation popup, and an empty one opens the customer search instead.
     */
    private String CustomerID = "", Customer_Name = "";
    /**
     * Equipment code sent with the generate request. It is set by returnData or onActivityResult,
     * and set to "" when the equipment picker reports a cancel.
     */
    private String EqCode = "";

    private QuoteCustomerAdapter adapter;
    private EditText etCustomerSearch;

    AddWODialogFragment addWODialogFragmentObj;

    LinearLayout llCompany, llFirstName, llLastName;

    Spinner spType;
    ArrayAdapter<String> aaType;
    EditText etCustId, etCompanyName, etFirstName, etLastName;
    /**
     * The index of each entry is the customer type: processGetCustHelp sends it as CustomerType,
     * and parseJsonObject uses it to choose how to build the name.
     */
    String[] Type = {"Company", "Personal"};
    int type = 0;
    Button btCancel, btSearch;

    EquipmentSearchDialogFragment.Listener listenerObj;
    Dialog custSearchDialog;
    Dialog custListDialog;

    /**
     * Routing flag for onSuccess: true from sending a customer search until a customer is picked
     * or Skip is pressed.
     */
    boolean isFromCustSearch = false;
    /**
     * When true, processGetCustHelp sends IEqCode 0 instead of the equipment code of the stored
     * work order.
     */
    boolean isZeroValue = false;
    /**
     * Customer_ID string of the row picked in the customer list, or "" after Skip. It is sent as
     * CustomerID by callWebserviceToGenerateWoTemplate.
     */
    private String selectedCustomerID;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_template_layout);

        Intent intent = getIntent();
        // If this extra is missing or is not valid JSON, the outer catch below ends parsing at
        // once, newDatasetObject stays null and every view keeps its layout text.
        String jsonString = intent.getStringExtra("WO_TEMPLATE_DETAILS");

        Log.v("result", jsonString + "");

        initViews();

        ImageView homeImageView = (ImageView) findViewById(R.id.wo_template_home_button);
        homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The numbers given to each listener are the tab codes that setTabVisibility expects.
        woButton.setOnCheckedChangeListener(new CheckedChangeListener(1));
        employeeButton.setOnCheckedChangeListener(new CheckedChangeListener(2));
        partsButton.setOnCheckedChangeListener(new CheckedChangeListener(3));
        tasksButton.setOnCheckedChangeListener(new CheckedChangeListener(4));
        notesButton.setOnCheckedChangeListener(new CheckedChangeListener(5));

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject dataObject = jsonObject.getJSONObject("NewDataSet");

            newDatasetObject = dataObject;

            // Table and Table5 are each read in their own try, so a missing table leaves its
            // variable null. Later reads from it then fail inside per-field catches, which show "
            // ---".
            JSONObject table = null, table5 = null;
            try {
                table = dataObject.getJSONObject("Table");
            } catch (Exception e) {
            }
            try {
                table5 = newDatasetObject.getJSONObject("Table5");
            } catch (Exception e) {
            }

            try {
                DBController_CD_Wo_Status dbController_cd_wo_status_obj = new DBController_CD_Wo_Status(this);
                // The status code arrives as a string and is parsed to int for the local lookup. A
                // missing key, a non-number or a null table all show " ---".
                woStatusTextView.setText(dbController_cd_wo_status_obj.getWoStatusDescription(Integer.parseInt(table.getString("IWO_Status_Code"))));
            } catch (Exception e) {
                woStatusTextView.setText(" ---");
            }

            DBController_Cd_catagory_Terms dbController_cd_catagory_terms_obj = new DBController_Cd_catagory_Terms(this);
            try {
                String woCategory = dbController_cd_catagory_terms_obj.getTermDescription(table.getString("IWO_Category_Code"));
                woCategoryTextView.setText(Util.displayString(woCategory));
            } catch (Exception e) {
                e.printStackTrace();
                woCategoryTextView.setText(" ---");
            }

            DBController_Cd_Craft dbController_cd_craft_obj = new DBController_Cd_Craft(this);
            try {
                String woCraft = null;
                // Linear search of the local craft list for the template's ICraft_Code. For
                // example, ICraft_Code "7" matching a craft whose craft_code is "EL" and
                // craft_name is "Wiring" displays "EL - Wiring".
                List<Cd_Craft> cd_craftList = dbController_cd_craft_obj.getCraftListData();
                for (int i = 0; i < cd_craftList.size(); i++) {
                    Cd_Craft cd_craft = cd_craftList.get(i);
                    if (Integer.parseInt(table.getString("ICraft_Code")) == cd_craft.Icraft_code) {
                        woCraft = cd_craft.craft_code + " - " + cd_craft.craft_name;
                        break;
                    }
                }
                // If no craft matches, woCraft stays null, this call throws, and the catch shows "
                // ---". The literal string "null" is also shown as " ---".
                woCraftTextView.setText(woCraft.equalsIgnoreCase("null") ? " ---" : woCraft);
            } catch (Exception e) {
                woCraftTextView.setText(" ---");
            }

            try {
                String iLocationType = "";
                // Location type codes 1, 2 and 3 become display labels. Codes 2 and 3 also fill
                // the address through setAddress, and any other value shows " ---".
                switch (table.getString("SL_Location_Type")) {
                    case "1":
                        iLocationType = "In_House";
                        break;

                    case "2":
                        iLocationType = "On-Road";
                        setAddress();
                        break;

                    case "3":
                        iLocationType = "Customer_Site";
                        setAddress();
                        break;
                    default:
                        iLocationType = " ---";
                        break;
                }

                try {
                    typeTextView.setText(iLocationType.equalsIgnoreCase("null") ? " ---" : iLocationType);
                } catch (Exception e) {
                    typeTextView.setText(" ---");
                }

            } catch (Exception e) {
                typeTextView.setText(" ---");
            }

            try {
                DbController_Wo_Location_Type dbController_wo_locationType = new DbController_Wo_Location_Type(this);
                // SL_ILocationID is parsed to int and looked up in the local location table. A
                // parse failure or a missing key shows " ---".
                String iLocationID = dbController_wo_locationType.getILocationDescription(Integer.parseInt(table.getString("SL_ILocationID")));
                woSetviceLocationTextView.setText(iLocationID.equalsIgnoreCase("null") ? " ---" : iLocationID);
            } catch (Exception e) {
                woSetviceLocationTextView.setText(" ---");
            }

            DbController_Warehouse_Type dbController_warehouse_type = new DbController_Warehouse_Type(this);
            String warehouse = null;
            try {
                // The warehouse is looked up by room and facility code. If this step throws,
                // warehouse stays null, and the dereference in the next try also lands in its
                // catch.
                warehouse = dbController_warehouse_type.getWarehouse(table.getString("SL_IRoom_Code"), table.getString("SL_IFacility_Code"));
            } catch (Exception e) {
                e.printStackTrace();
                woWarehouseTextView.setText(" ---");
            }

            try {
                woWarehouseTextView.setText(warehouse.equalsIgnoreCase("null") ? " ---" : warehouse);
            } catch (Exception e) {
                woWarehouseTextView.setText(" ---");
            }

            // These reads have no catch of their own. A missing Wo_No or another required key
            // jumps straight to the outer catch, which skips the remaining fields and leaves
            // CustomerID and Customer_Name empty, so generate then opens the customer search.
            woNoTextView.setText(CommonFunctions.setDisplayText(table.getString("Wo_No")));
            woDescTextView.setText(CommonFunctions.setDisplayText(table.getString("Work_Order_Description")));

            try {
                woCustTextView.setText(CommonFunctions.setDisplayText(table5.getString("Customer_Name")));
            } catch (Exception e) {

            }
            woEquipmentTextView.setText(CommonFunctions.setDisplayText(table.getString("EQ_Code")));

            // Both dates go through CommonFunctions.getdisplayDateWithDash for display, not
            // through setDisplayText like the other fields.
            woStartDateTextView.setText(CommonFunctions.getdisplayDateWithDash( table.getString("WO_Actaul_Start_Date")));
            woEndDateTextView.setText(CommonFunctions.getdisplayDateWithDash(table.getString("WO_Actaul_End_Date")));
            woTypeTextView.setText(CommonFunctions.setDisplayText(table.getString("WO_Type_Description")));

            // These two values are read last and decide which path the generate button takes, so
            // any earlier failure inside the outer try leaves them "".
            try {
                CustomerID = table5.getString("ICustomer_ID");
            } catch (Exception e) {
            }
            try {
                Customer_Name = table5.getString("Customer_Name");
            } catch (Exception e) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The generate button resets the download flag so the next reply is treated as a generate
        // or search result. It then chooses between the confirmation popup and the customer search
        // by whether Customer_Name has display text.
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDownload = false;
                try {
                    if (CommonFunctions.setDisplayPartText(Customer_Name).length() > 0) {
                        displayPopup();
                    } else {
                        showCustomerDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Clicking the first tab checks it, which fires its CheckedChangeListener. That colours
        // the tab and makes the work-order layout the only one shown.
        woButton.performClick();

        // The four lists are filled from newDatasetObject after header parsing. If parsing failed,
        // each method's own catch leaves its list empty.
        setTaskData();
        setPartsData();
        setNotesData();
        setEmployeeData();
    }

    /**
     * Shows the customer search dialog when the template has no customer
     */
    private void showCustomerDialog() {

        // Builds the customer search dialog from an inflated layout. initviews wires the layout
        // before the dialog is shown.
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customer_search_dialog_fragment, null);

        alertdialog.setView(view);

        // Kept in a field so onSuccess can dismiss it when generating fails.
        custSearchDialog = alertdialog.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        custSearchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initviews(view, custSearchDialog);

        custSearchDialog.show();
    }

    /**
     * View initialization of the customer search dialog
     */
    private void initviews(View view, final Dialog mDialog) {

        // Each field below is reassigned every time a search dialog opens, so it always points at
        // the views of the latest dialog.
        llCompany = (LinearLayout) view.findViewById(R.id.ll_CompanyName);
        llFirstName = (LinearLayout) view.findViewById(R.id.ll_FirstName);
        llLastName = (LinearLayout) view.findViewById(R.id.ll_LastName);

        etCustId = (EditText) view.findViewById(R.id.et_CustId);
        etCompanyName = (EditText) view.findViewById(R.id.et_CompanyName);
        etFirstName = (EditText) view.findViewById(R.id.et_FirstName);
        etLastName = (EditText) view.findViewById(R.id.et_LastName);

        spType = (Spinner) view.findViewById(R.id.sp_Type);

        btSearch = (Button) view.findViewById(R.id.bt_Search);
        btCancel = (Button) view.findViewById(R.id.bt_Cancel);

        TextView txtType = (TextView) view.findViewById(R.id.customer_search_dialog_type_label_textview);
        TextView txtCustid = (TextView) view.findViewById(R.id.customer_search_dialog_customer_no_label_textview);

        // Labels are translated through masterLanguage.getMaping, which is given a key and the
        // text to fall back on.
        btCancel.setText(masterLanguage.getMaping("skip", "Skip"));

        btSearch.setText(masterLanguage.getMaping("Search", btSearch.getText().toString()));
        btCancel.setText(masterLanguage.getMaping("skip", btCancel.getText().toString()));
        txtType.setText(masterLanguage.getMaping("type", txtType.getText().toString()));
        txtCustid.setText(masterLanguage.getMaping("custId", txtCustid.getText().toString()));

        // The spinner entries come from Type, so a selected position of 0 or 1 equals the customer
        // type stored in the type field.
        aaType = new ArrayAdapter<>(this, R.layout.simple_spinner_view, Type);
        aaType.setDropDownViewResource(R.layout.simple_spinner_view);
        spType.setAdapter(aaType);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing Company clears the first and last name fields so they are not sent.
                // Choosing Personal clears the company name the same way.
                if (position == 0) {
                    // The type field is read later by processGetCustHelp, both for the
                    // CustomerType parameter and for the selectedPosition snapshot.
                    type = 0;
                    llCompany.setVisibility(View.VISIBLE);
                    llFirstName.setVisibility(View.GONE);
                    llLastName.setVisibility(View.GONE);
                    etFirstName.setText("");
                    etLastName.setText("");
                } else if (position == 1) {
                    type = 1;
                    llCompany.setVisibility(View.GONE);
                    etCompanyName.setText("");
                    llFirstName.setVisibility(View.VISIBLE);
                    llLastName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Skip continues without a customer. It clears both routing flags and the selected
        // customer ID, clears the stored work-order number, and opens the equipment picker with
        // customer 0. The later generate request then sends an empty CustomerID.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromDownload = false;
                isFromCustSearch = false;
                selectedCustomerID = "";
                preferencesObj.setIwoNo(WoTemplateActivity.this, null);
                openEquipmentDialogFragment(0);
                mDialog.dismiss();
            }
        });

        // The search is sent only when isValid passes. Otherwise isValid has already shown its
        // alert and the dialog stays open.
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    processGetCustHelp();
                }
            }
        });
    }

    /**
     * Open Equipment dialog after passing the parameters
     *
     * @param customerID
     */
    protected void openEquipmentDialogFragment(int customerID) {

        // Starts the equipment picker for a result. Request code 1001 is the one onActivityResult
        // checks before generating the work order with the chosen equipment.
        Intent intent = new Intent(WoTemplateActivity.this, AddEquipmentDialog.class);
        intent.putExtra("IS_FROM_TEMPLATE", true);
        intent.putExtra("TEMPLATE_CUSTOMER", customerID);
        startActivityForResult(intent, 1001);
    }

    /**
     * Validation
     * if both customer filed is empty then display a proper message
     *
     * @return boolean
     */
    private boolean isValid() {
        // Only the fields for the selected type are checked, and a customer ID alone always
        // passes. For example, Personal with an ID of "" and a last name of "Lee" passes, while
        // Company with both the ID and company name empty fails.
        boolean status = true;
        String message = "";
        if (spType.getSelectedItemPosition() == 0) {
            if (TextUtils.isEmpty(etCustId.getText().toString()) && TextUtils.isEmpty(etCompanyName.getText().toString())) {
                status = false;
                message = message + "\nPlease enter either Customer Id or Company Name";
            }
        }

        if (spType.getSelectedItemPosition() == 1) {
            if (TextUtils.isEmpty(etCustId.getText().toString()) && TextUtils.isEmpty(etFirstName.getText().toString()) && TextUtils.isEmpty(etLastName.getText().toString())) {
                status = false;
                message = message + "\nPlease enter either Customer Id or First Name or Last Name.";
            }
        }

        // Each failed rule appends its message after a newline, and the combined text is shown in
        // a single alert.
        if (!status)
            MasterFragmentActivity.showLeftAlert(WoTemplateActivity.this, null, message);

        return status;
    }

    /**
     * this method is used to call the webservice and get a list of all the customers against the passing parameters
     */
    protected void processGetCustHelp() {

        if (CommonFunctions.isConnected(this)) {

            // Looks up the equipment code of the work order stored in preferences. If that number
            // is missing or not numeric, parseInt throws and eqCode stays 0.
            DBController_Wo_Details dbController_wo_details = new DBController_Wo_Details(this);
            int eqCode = 0;
            try {
                eqCode = dbController_wo_details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(this))).IEQ_Code;
            } catch (Exception e) {

            }

            try {
                eqCode = isZeroValue ? 0 : eqCode;
            } catch (Exception e) {

            }

            // The flags are set before the request is sent so that onSuccess treats the reply as a
            // customer list.
            isFromDownload = false;
            isFromCustSearch = true;
            // Records the searched type so that parseJsonObject, which runs when the reply
            // arrives, builds names for this type even if the spinner changes meanwhile.
            selectedPosition = type;
            RequestHandler requestHandler = new RequestHandler();

            Map<String, String> requestMap = new HashMap<>();

            // Each text field is trimmed and sent. The fields hidden for the current type were
            // cleared by the spinner listener, so they go out empty.
            requestMap.put("pintCompanyCode", preferencesObj.getCompanyCode(this));
            requestMap.put("CustomerType", CommonFunctions.trimText(type + ""));
            requestMap.put("CustomerID", CommonFunctions.trimText(etCustId.getText().toString()));
            requestMap.put("FirstName", CommonFunctions.trimText(etFirstName.getText().toString()));
            requestMap.put("LastName", CommonFunctions.trimText(etLastName.getText().toString()));
            requestMap.put("CompanyName", CommonFunctions.trimText(etCompanyName.getText().toString()));
            requestMap.put("IEqCode", eqCode + "");
            requestMap.put("MobileNo", "");


            requestHandler.sendPostRequest(this, NetworkUrl.GET_CUST_HELP, requestMap, resultInterface);
        } else {

            // Without a connection no request is sent, the routing flags keep their previous
            // values, and only an alert is shown.
            MasterFragmentActivity.showAlert(this,
                    "Alert",
                    masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server") + "\n " + masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
        }

    }

    /**
     * To show a list of customers in a dialog
     *
     * @param result
     */
    private void showCustomerList(String result) {

        // Builds the customer list dialog from the search reply. initialize parses the reply and
        // wires the list before the dialog is shown.
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quotes_customer_list, null);

        alertdialog.setView(view);

        // Kept in a field so onSuccess can dismiss it when generating fails.
        custListDialog = alertdialog.create();
        custListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initialize(view, custListDialog, result);

        custListDialog.show();
    }

    /**
     * Wires the customer list dialog: Cancel closes it, the reply is parsed into lstCustomers, a
     * filter box narrows the rows, and tapping a row picks that customer and opens the equipment
     * picker.
     */
    private void initialize(View v, final Dialog custListFragmentDialog, String result) {

        lvCustomerInfo = (ListView) v.findViewById(R.id.lv_quotes_customer_info);
        btCancel = (Button) v.findViewById(R.id.bt_quotes_customer_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custListFragmentDialog.dismiss();
            }
        });

        // Parsing must come before the adapter is built, because the adapter is created from the
        // freshly filled lstCustomers.
        parseCustHelp(result);

        TextView txtCustomer = (TextView) v.findViewById(R.id.quotes_customer_list_customer_details_label_textview);

        btCancel.setText(masterLanguage.getMaping("close", btCancel.getText().toString()));
        txtCustomer.setText(masterLanguage.getMaping("custDetail", txtCustomer.getText().toString()));

        // The adapter is replaced only when at least one customer was parsed.
        if (lstCustomers != null && lstCustomers.size() > 0) {
            adapter = new QuoteCustomerAdapter(this, lstCustomers);
            lvCustomerInfo.setAdapter(adapter);
        }

        lvCustomerInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is taken from the adapter, not from lstCustomers, so the position
                // refers to the filtered rows currently shown.
                Company_CD_Customer cd_customerObj = (Company_CD_Customer) adapter.getItem(position);

                isFromDownload = false;
                isFromCustSearch = false;

                // The string Customer_ID is kept for the generate request, while the integer
                // ICustomer_ID is what the equipment picker receives.
                selectedCustomerID = cd_customerObj.Customer_ID;

                // Clears both routing flags and the stored work-order number before handing over
                // to the equipment picker.
                preferencesObj.setIwoNo(WoTemplateActivity.this, null);

                openEquipmentDialogFragment(cd_customerObj.ICustomer_ID);

            }
        });
        etCustomerSearch = (EditText) v
                .findViewById(R.id.et_part_info_search);
        etCustomerSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke re-filters the adapter with the full current text of the search
                // box.
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Customer rows parsed from the last search reply. parseCustHelp replaces the list on every
     * call.
     */
    List<Company_CD_Customer> lstCustomers;
    private ListView lvCustomerInfo;

    /**
     * Parsing customer data
     *
     * @param result
     */
    private void parseCustHelp(String result) {

        // A fresh list on each reply, so the rows of an earlier search never mix with the current
        // ones.
        lstCustomers = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(result);
            JSONObject dataSetObject = object.getJSONObject("NewDataSet");
            // NewDataSet.Table can be a single JSON object or an array of objects, and both shapes
            // are accepted here. A JSONException, including a missing NewDataSet or Table, stops
            // parsing but keeps any rows already added.
            if (dataSetObject.get("Table") instanceof JSONObject) {
                JSONObject tableObject = dataSetObject.getJSONObject("Table");

                parseJsonObject(tableObject);

            } else if (dataSetObject.get("Table") instanceof JSONArray) {

                JSONArray itemArray = dataSetObject.getJSONArray("Table");

                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject tableObject = itemArray.getJSONObject(i);
                    parseJsonObject(tableObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one customer record and adds it to the customer list
     *
     * @param jsonObject
     */
    private void parseJsonObject(JSONObject jsonObject) {

        // Builds one Company_CD_Customer from a reply row. Each field is read in its own try, so a
        // missing key leaves that field at its default and the other fields are still read.
        Log.v("ITerm_ID", jsonObject + "");

        try {
            Company_CD_Customer quotesCustomerObj = new Company_CD_Customer();

            // The company code comes from preferences, not from the row. If it does not parse, the
            // NumberFormatException catch at the end skips adding this row entirely.
            quotesCustomerObj.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(this));
            try {
                quotesCustomerObj.Address_1 = jsonObject.getString("Address_1");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Address_2 = jsonObject.getString("Address_2");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.City = jsonObject.getString("City");
            } catch (Exception e) {

            }
            try {
                // For company searches the displayed name is Company_Name. For personal searches
                // it joins the first and last names with a space, for example "Ann" and "Lee" give
                // "Ann Lee".
                if (selectedPosition == 0) {
                    quotesCustomerObj.Company_Name = jsonObject.getString("Company_Name");
                } else {
                    quotesCustomerObj.Company_Name = jsonObject.getString("User_First_Name") + " " + jsonObject.getString("User_Last_Name");
                }
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Country_Code = jsonObject.getString("Country_Code");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Customer_ID = jsonObject.getString("Customer_ID");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Customer_Type = jsonObject.getString("Customer_Type");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Email_ID = jsonObject.getString("Email_ID");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Fax = jsonObject.getString("Fax");
            } catch (Exception e) {

            }
            try {
                // Parsed to int because openEquipmentDialogFragment takes the integer customer ID.
                // A bad value leaves the default.
                quotesCustomerObj.ICustomer_ID = Integer.parseInt(jsonObject.getString("ICustomer_ID"));
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Phone_1_Ext = jsonObject.getString("Phone_1_Ext");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Phone_No = jsonObject.getString("Phone_No");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.State_Code = jsonObject.getString("State_Code");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.State_Name = jsonObject.getString("State_Name");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Title_ID = Integer.parseInt(jsonObject.getString("Title_ID"));
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.User_First_Name = jsonObject.getString("User_First_Name");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.User_Last_Name = jsonObject.getString("User_Last_Name");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Zip = jsonObject.getString("Zip");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Tax_Type = jsonObject.getString("Is_Taxable");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.Terms = jsonObject.getString("Term_Description");
            } catch (Exception e) {

            }
            try {
                quotesCustomerObj.ITerm_ID = jsonObject.getString("ITerm_ID");
            } catch (Exception e) {

            }

            // Reached only if the company code parsed, since every other failure is caught inside
            // its own block.
            lstCustomers.add(quotesCustomerObj);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the notes tab from Table7. A single object is wrapped into a one-element array so both
     * shapes reach the adapter as an array. A missing or empty table, or a null newDatasetObject,
     * leaves the list without an adapter.
     */
    private void setNotesData() {
        try {
            JSONArray array = new JSONArray();
            if (newDatasetObject.has("Table7")) {

                if (newDatasetObject.get("Table7") instanceof JSONObject) {
                    JSONObject object = newDatasetObject.getJSONObject("Table7");
                    array.put(object);
                } else {

                    array = newDatasetObject.getJSONArray("Table7");
                }
                if (array.length() > 0) {
                    WoTemplateListAdapter adapter = new WoTemplateListAdapter(this, array, FROM_NOTES);
                    notesListView.setAdapter(adapter);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the employee tab from Table4 in the same way: a lone object is wrapped in an array,
     * and the adapter is set only when there is at least one row.
     */
    private void setEmployeeData() {
        try {
            JSONArray array = new JSONArray();
            if (newDatasetObject.has("Table4")) {

                if (newDatasetObject.get("Table4") instanceof JSONObject) {
                    JSONObject object = newDatasetObject.getJSONObject("Table4");
                    array.put(object);
                } else {

                    array = newDatasetObject.getJSONArray("Table4");
                }
                if (array.length() > 0) {
                    WoTemplateListAdapter adapter = new WoTemplateListAdapter(this, array, FROM_EMPLOYEE);
                    employeeListView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the tasks tab from Table1, wrapping a lone object into an array and setting the
     * adapter only when there is at least one row.
     */
    private void setTaskData() {
        try {
            JSONArray array = new JSONArray();
            if (newDatasetObject.has("Table1")) {

                if (newDatasetObject.get("Table1") instanceof JSONObject) {
                    JSONObject object = newDatasetObject.getJSONObject("Table1");
                    array.put(object);
                } else {

                    array = newDatasetObject.getJSONArray("Table1");
                }

                if (array.length() > 0) {
                    WoTemplateListAdapter adapter = new WoTemplateListAdapter(this, array, FROM_TASKS);
                    tasksListView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the parts tab from Table3 with the same single-object wrapping and the same non-empty
     * check as the other lists.
     */
    private void setPartsData() {
        try {
            JSONArray array = new JSONArray();
            if (newDatasetObject.has("Table3")) {

                if (newDatasetObject.get("Table3") instanceof JSONObject) {
                    JSONObject object = newDatasetObject.getJSONObject("Table3");
                    array.put(object);
                } else {

                    array = newDatasetObject.getJSONArray("Table3");
                }

                if (array.length() > 0) {
                    WoTemplateListAdapter adapter = new WoTemplateListAdapter(this, array, FROM_PARTS);
                    partsListview.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the address from the local customer table only while the address view is still empty,
     * so repeated calls never overwrite text already shown. Any failure leaves the field as it
     * was.
     */
    private void setAddress() {
        try {
            if (TextUtils.isEmpty(woAddressTextView.getText().toString())) {
                DBController_WO_Customer dbController_wo_customer_obj = new DBController_WO_Customer(this);
                String terms = dbController_wo_customer_obj.getAddress();
                woAddressTextView.setText(terms);
            }
        } catch (Exception e) {

        }
    }

    /**
     * View initialization
     */
    private void initViews() {

        // The activity serves as its own request callback and download callback. These references
        // are handed to RequestHandler and ProcessDownloadedWoClass.
        resultInterface = this;
        downloadInterfaceObj = this;

        woButton = (RadioButton) findViewById(R.id.activity_wo_template_wo_button);
        employeeButton = (RadioButton) findViewById(R.id.activity_wo_template_employee_button);
        partsButton = (RadioButton) findViewById(R.id.activity_wo_template_parts_button);
        tasksButton = (RadioButton) findViewById(R.id.activity_wo_template_tasks_button);
        notesButton = (RadioButton) findViewById(R.id.activity_wo_template_notes_button);

        woLayout = (LinearLayout) findViewById(R.id.activity_wo_template_details_layout);
        employeeLayout = (LinearLayout) findViewById(R.id.activity_wo_template_employee_layout);
        partsLayout = (LinearLayout) findViewById(R.id.activity_wo_template_parts_layout);
        tasksLayout = (LinearLayout) findViewById(R.id.activity_wo_template_tasks_layout);
        notesLayout = (LinearLayout) findViewById(R.id.activity_wo_template_notes_layout);

        woNoTextView = (TextView) findViewById(R.id.activity_wo_template_wo_textview);
        woStatusTextView = (TextView) findViewById(R.id.activity_wo_template_wo_status_textview);
        woDescTextView = (TextView) findViewById(R.id.activity_wo_template_wo_desc_textview);
        woCustTextView = (TextView) findViewById(R.id.activity_wo_template_wo_customer_textview);
        woEquipmentTextView = (TextView) findViewById(R.id.activity_wo_template_wo_equipment_textview);
        woStartDateTextView = (TextView) findViewById(R.id.activity_wo_template_wo_start_date_textview);
        woEndDateTextView = (TextView) findViewById(R.id.activity_wo_template_wo_end_date_textview);
        woTypeTextView = (TextView) findViewById(R.id.activity_wo_template_wo_type_textview);

        woCategoryTextView = (TextView) findViewById(R.id.activity_wo_template_wo_category_textview);
        woCraftTextView = (TextView) findViewById(R.id.activity_wo_template_wo_craft_textview);
        typeTextView = (TextView) findViewById(R.id.activity_wo_template_type_textview);
        woSetviceLocationTextView = (TextView) findViewById(R.id.activity_wo_template_wo_service_location_textview);
        woWarehouseTextView = (TextView) findViewById(R.id.activity_wo_template_wo_warehouse_textview);
        woAddressTextView = (TextView) findViewById(R.id.activity_wo_template_wo_address_textview);

        employeeListView = (ListView) findViewById(R.id.activity_wo_template_employee_listview_layout);
        partsListview = (ListView) findViewById(R.id.activity_wo_template_parts_listview_layout);
        tasksListView = (ListView) findViewById(R.id.activity_wo_template_tasks_listview_layout);
        notesListView = (ListView) findViewById(R.id.activity_wo_template_notes_listview_layout);

        generateButton = (Button) findViewById(R.id.activity_wo_template_generate_button);

        // getMap must run after the lookups above, because it reads and rewrites the text of
        // woButton, generateButton and the other tabs.
        getMap();

    }

    /**
     * Applies the language mapping to the labels
     */
    private void getMap() {

        // Each label keeps its layout text as the fallback when masterLanguage has no mapping for
        // its key.
        TextView txtWoTemp = (TextView) findViewById(R.id.wotemp);
        TextView txtWono = (TextView) findViewById(R.id.workorderno);
        TextView txtWoDesc = (TextView) findViewById(R.id.WODescription_lable);
        TextView txtCusomer = (TextView) findViewById(R.id.customer);
        TextView txtEqip = (TextView) findViewById(R.id.equipment);
        TextView txtStartDate = (TextView) findViewById(R.id.schedule_start_date_time);
        TextView txtSchduleDate = (TextView) findViewById(R.id.scheduleenddatetime);
        TextView txtWoType = (TextView) findViewById(R.id.Wo_Type_code_lable);
        TextView txtWoCat = (TextView) findViewById(R.id.WO_Category_Code_lable);
        TextView txtWoCraft = (TextView) findViewById(R.id.WOCraft_lable);
        TextView txtWoLocType = (TextView) findViewById(R.id.WoLocationType_lable);
        TextView txtWoServLoc = (TextView) findViewById(R.id.WOServiceLocation_lable);
        TextView txtWoWrd = (TextView) findViewById(R.id.warehouse);
        TextView txtWoAdd = (TextView) findViewById(R.id.address);

        woButton.setText(masterLanguage.getMaping("wodetails", woButton.getText().toString()));
        employeeButton.setText(masterLanguage.getMaping("employess", employeeButton.getText().toString()));
        partsButton.setText(masterLanguage.getMaping("part", partsButton.getText().toString()));
        tasksButton.setText(masterLanguage.getMaping("task", tasksButton.getText().toString()));
        notesButton.setText(masterLanguage.getMaping("notes", notesButton.getText().toString()));
        generateButton.setText(masterLanguage.getMaping("generate", generateButton.getText().toString()));

        txtWono.setText(masterLanguage.getMaping("workorderno", txtWono.getText().toString()));
        txtWoDesc.setText(masterLanguage.getMaping("Work Order Description", txtWoDesc.getText().toString()));
        txtCusomer.setText(masterLanguage.getMaping("customer", txtCusomer.getText().toString()));
        txtEqip.setText(masterLanguage.getMaping("equipment", txtEqip.getText().toString()));
        txtStartDate.setText(masterLanguage.getMaping("schedulestartdatetime", txtStartDate.getText().toString()));
        txtSchduleDate.setText(masterLanguage.getMaping("scheduleenddatetime", txtSchduleDate.getText().toString()));
        txtWoType.setText(masterLanguage.getMaping("wotype", txtWoType.getText().toString()));
        txtWoCat.setText(masterLanguage.getMaping("category", txtWoCat.getText().toString()));
        txtWoCraft.setText(masterLanguage.getMaping("craft", txtWoCraft.getText().toString()));
        txtWoLocType.setText(masterLanguage.getMaping("type", txtWoLocType.getText().toString()));
        txtWoServLoc.setText(masterLanguage.getMaping("servicelocn", txtWoServLoc.getText().toString()));
        txtWoWrd.setText(masterLanguage.getMaping("warehouse", txtWoWrd.getText().toString()));
        txtWoAdd.setText(masterLanguage.getMaping("address", txtWoAdd.getText().toString()));
    }

    // For Radio Buttons: highlights the checked tab and shows its layout
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Tab code from 1 to 5, passed on to setTabVisibility when this button becomes checked.
         */
        int from;

        public CheckedChangeListener(int from) {
            this.from = from;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
            // The checked tab turns orange and shows its layout. A tab that becomes unchecked only
            // turns white, because setTabVisibility already hides every other layout.
            if (isCheck) {
                compoundButton.setTextColor(getResources().getColor(R.color.orange_background));
                setTabVisibility(from);
            } else {
                compoundButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }


    // 1 = WO details, 2 = employees, 3 = parts, 4 = tasks, 5 = notes
    private void setTabVisibility(int from) {

        // Every layout is hidden first, so only one layout is ever left visible. A code outside 1
        // to 5 leaves all of them hidden.
        woLayout.setVisibility(View.GONE);
        employeeLayout.setVisibility(View.GONE);
        partsLayout.setVisibility(View.GONE);
        tasksLayout.setVisibility(View.GONE);
        notesLayout.setVisibility(View.GONE);

        if (from == 1) {
            woLayout.setVisibility(View.VISIBLE);
        } else if (from == 2) {
            employeeLayout.setVisibility(View.VISIBLE);
        } else if (from == 3) {
            partsLayout.setVisibility(View.VISIBLE);
        } else if (from == 4) {
            tasksLayout.setVisibility(View.VISIBLE);
        } else if (from == 5) {
            notesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirmation popup for a template that already has a customer. Continue generates with that
     * customer, New Customer generates with an empty CustomerID, and Close does nothing.
     */
    private void displayPopup() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dashboard_genetare_wo_popup, null);

        alertdialog.setView(view);

        final Dialog dialog = alertdialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button continueButton = (Button) view.findViewById(R.id.dashboars_wo_template_continue_button);
        final Button addNewButton = (Button) view.findViewById(R.id.dashboars_wo_template_add_new_button);
        final TextView textView = (TextView) view.findViewById(R.id.dashboars_wo_template_popup_textview);
        Button cancelButton = (Button) view.findViewById(R.id.dashboars_wo_template_popup_close_imagwview);

        cancelButton.setText(masterLanguage.getMaping("close", cancelButton.getText().toString()));

        addNewButton.setText(masterLanguage.getMaping("newcustomer", addNewButton.getText().toString()));

        continueButton.setText(masterLanguage.getMaping("continue", continueButton.getText().toString()));

        // Builds text of the form "<customer> is associated with <WO no>." followed by the
        // question on a new line. If this fails, the layout's own text stays.
        try {
            String customerName = CommonFunctions.setDisplayPartText(Customer_Name);
            String isname_with = masterLanguage.getMaping("isassociatedwith", "is associated with");
            String workorderno = CommonFunctions.setDisplayPartText(woNoTextView.getText().toString());
            String dothu = masterLanguage.getMaping("confirmsamecustomer", "Do you want to continue with same customer or with new customer?");
            textView.setText(customerName + " " + isname_with + " " + workorderno + ".\n" + dothu);
        } catch (Exception e) {

        }

        // Keeps the template's own customer: CustomerID comes from Table5. Facility, room,
        // location and service location come from preferences, not from the template.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    isFromDownload = false;
                    RequestHandler requestHandler = new RequestHandler();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CompanyCode", preferencesObj.getCompanyCode(WoTemplateActivity.this));
                    map.put("workorder", CommonFunctions.trimText(woNoTextView.getText().toString()));
                    map.put("CustomerID", CommonFunctions.setDisplayPartText(CustomerID));
                    map.put("UserID", preferencesObj.getStrUserId(WoTemplateActivity.this));
                    map.put("EqCode", EqCode);
                    map.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(WoTemplateActivity.this));
                    map.put("IRoomCode", preferencesObj.getPOIRoomCode(WoTemplateActivity.this));
                    map.put("IlocationID", commonFuntionObj.setIntText(preferencesObj.getILocationID(WoTemplateActivity.this)));
                    map.put("LocationType", preferencesObj.getLocationType(WoTemplateActivity.this) + "");
                    map.put("WOServiceLocation", CommonFunctions.setDisplayPartText(preferencesObj.getServiceLocation(WoTemplateActivity.this)));
                    requestHandler.sendPostRequest(WoTemplateActivity.this, NetworkUrl.generateWOFromTemplate, map, resultInterface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The popup closes even when building or sending the request throws.
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Sends the same request as Continue but with an empty CustomerID, so the work order is
        // generated without the template's customer.
        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    isFromDownload = false;
                    RequestHandler requestHandler = new RequestHandler();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CompanyCode", preferencesObj.getCompanyCode(WoTemplateActivity.this));
                    map.put("workorder", CommonFunctions.trimText(woNoTextView.getText().toString()));
                    map.put("CustomerID", "");
                    map.put("UserID", preferencesObj.getStrUserId(WoTemplateActivity.this));
                    map.put("EqCode", EqCode);
                    map.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(WoTemplateActivity.this));
                    map.put("IRoomCode", preferencesObj.getPOIRoomCode(WoTemplateActivity.this));
                    map.put("IlocationID", commonFuntionObj.setIntText(preferencesObj.getILocationID(WoTemplateActivity.this)));
                    map.put("LocationType", preferencesObj.getLocationType(WoTemplateActivity.this) + "");
                    map.put("WOServiceLocation", CommonFunctions.setDisplayPartText(preferencesObj.getServiceLocation(WoTemplateActivity.this)));
                    requestHandler.sendPostRequest(WoTemplateActivity.this, NetworkUrl.generateWOFromTemplate, map, resultInterface);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onSuccess(String result) {
        // One callback serves every request. The flags set before each send decide whether the
        // reply is a downloaded work order, a customer search result, or a generate reply.
        if (isFromDownload) {
            // Hands the downloaded work order to ProcessDownloadedWoClass. It reports back through
            // downloadInterfaceObj, which reaches onDownloadWoComplete.
            new ProcessDownloadedWoClass(WoTemplateActivity.this, result, downloadInterfaceObj, false).processWO("");
        } else if (isFromCustSearch) {

            // Any reply text containing "Table" is taken to hold customer rows. Anything else
            // counts as no match.
            if (result.contains("Table")) {
                showCustomerList(result);
            } else {

                CommonFunctions.showOKAlert(this, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            }

        } else {

            try {

                // A generate reply is pipe-separated, and its second field is read. For example,
                // "OK|5120" yields "5120" and starts a download, while a reply that contains
                // "error" shows that second field as a toast. A reply without a "|" makes the
                // index throw, which leads to the generic error toast.
                String array[] = result.trim().split("\\|");
                final String woNo = array[1];
                if (!result.contains("error")) {
                    downloadWo(woNo);
                } else {
                    Toast.makeText(WoTemplateActivity.this, woNo, Toast.LENGTH_SHORT).show();
                    try {
                        // Either dialog may never have been created on the path that led here. The
                        // catch absorbs the exception thrown by dismissing a null dialog.
                        custSearchDialog.dismiss();
                    } catch (Exception e_objection) {

                    }

                    try {

                        custListDialog.dismiss();

                    } catch (Exception e_object) {

                    }
                }

            } catch (Exception e) {
                Toast.makeText(WoTemplateActivity.this, "Error in generating WO", Toast.LENGTH_SHORT).show();
                try {
                    custSearchDialog.dismiss();
                } catch (Exception e_objection) {

                }

                try {

                    custListDialog.dismiss();

                } catch (Exception e_object) {

                }

            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void skipCustomer() {

    }

    /**
     * To download the WO
     *
     * @param woNo
     */
    private void downloadWo(String woNo) {
        // Set before sending, so onSuccess passes this reply to ProcessDownloadedWoClass instead
        // of reading it as a generate reply.
        isFromDownload = true;
        RequestHandler requestHandler = new RequestHandler();

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("pintCompany_Code", preferencesObj.getCompanyCode(WoTemplateActivity.this));
        requestMap.put("pintIWoNo", CommonFunctions.trimText(woNo));
        requestMap.put("EmployeeID", preferencesObj.getStrEmployeeId(WoTemplateActivity.this));
        // IsDownload is sent as "false" for this request, along with the employee, user and device
        // details taken from preferences.
        requestMap.put("IsDownload", "false");
        requestMap.put("UserID", preferencesObj.getStrUserId(WoTemplateActivity.this));
        requestMap.put("DeviceName", preferencesObj.getDeviceName(WoTemplateActivity.this));
        requestMap.put("DevicePlatForm", CommonFunctions.DevicePlatForm);

        requestHandler.sendPostRequest(this, NetworkUrl.DOWNLOAD_WORKORDER, requestMap, resultInterface);
    }

    @Override
    public void onDownloadWoComplete(final Wo_Details wo_detailsObj) {
        // The prompt cannot be dismissed by tapping outside or pressing back, so the user must
        // answer Yes or No.
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertdialog.setMessage(masterLanguage.getMaping("WOgeneratedsuccessfully", "WO generated Successfully\nDo you want to open it?"));
        alertdialog.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                dialogInterface.dismiss();
                // Yes opens the new work order by its IWO_No and finishes this activity. The
                // clear-top and no-history flags keep this template screen out of the back stack.
                // No only closes the prompt and leaves this screen open.
                Intent intent = new Intent(WoTemplateActivity.this, WorkorderMainActivity.class);
                intent.putExtra("start_menu", 24);
                intent.putExtra("iwo_no", wo_detailsObj.IWO_No + "");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });
        alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int j) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = alertdialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Sends the generate request for the search and equipment path. It does not reset the routing
     * flags, so it relies on callers having cleared both of them first, as the customer row click
     * and Skip do.
     */
    public void callWebserviceToGenerateWoTemplate(String workorder, String CustomerID) {

        RequestHandler requestHandler = new RequestHandler();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("CompanyCode", preferencesObj.getCompanyCode(WoTemplateActivity.this));
        map.put("workorder", CommonFunctions.trimText(workorder));
        // Unlike the popup buttons, this path trims both CustomerID and EqCode before sending
        // them.
        map.put("CustomerID", CommonFunctions.trimText(CustomerID));
        map.put("UserID", preferencesObj.getStrUserId(WoTemplateActivity.this));
        map.put("EqCode", CommonFunctions.trimText(EqCode));
        map.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(WoTemplateActivity.this));
        map.put("IRoomCode", preferencesObj.getPOIRoomCode(WoTemplateActivity.this));
        map.put("IlocationID", commonFuntionObj.setIntText(preferencesObj.getILocationID(WoTemplateActivity.this)));
        map.put("LocationType", preferencesObj.getLocationType(WoTemplateActivity.this) + "");
        map.put("WOServiceLocation", CommonFunctions.setDisplayPartText(preferencesObj.getServiceLocation(WoTemplateActivity.this)));

        requestHandler.sendPostRequest(this, NetworkUrl.generateWOFromTemplate, map, resultInterface);
    }

    /**
     * Receives the selected equipment code and generates the WO from the template
     *
     * @param intent
     */
    @Override
    public void returnData(Intent intent) {
        try {
            Log.v("In", "equipmentCode");
            // An equipmentCode extra holding the text "null" is stored as is. A missing or
            // non-string extra makes getStringExtra return null, so equals throws and the outer
            // catch reads the equipment extra instead.
            if (intent.getStringExtra("equipmentCode").equals("null")) {
                Log.v("In", "equipmentCode = null");
                EqCode = intent.getStringExtra("equipmentCode");
            } else {
                // A string equipmentCode other than "null" cannot be cast to Company_EQ_Equipment,
                // so the inner catch reads the code from the equipment extra instead.
                try {
                    Company_EQ_Equipment company_EQ_Equipment = (Company_EQ_Equipment) intent.getSerializableExtra("equipmentCode");
                    EqCode = company_EQ_Equipment.EQ_Code;
                } catch (Exception e) {
                    Log.v("In", "equipment - else");
                    Company_EQ_Equipment company_EQ_Equipment = (Company_EQ_Equipment) intent.getSerializableExtra("equipment");
                    Log.v("eq_EquipmentObj", company_EQ_Equipment + "");
                    EqCode = company_EQ_Equipment.EQ_Code;
                }
            }
        } catch (Exception e) {
            try {
                Log.v("In", "Exception - try");
                Company_EQ_Equipment company_EQ_Equipment = (Company_EQ_Equipment) intent.getSerializableExtra("equipment");
                Log.v("eq_EquipmentObj", company_EQ_Equipment + "");
                EqCode = company_EQ_Equipment.EQ_Code;
            } catch (Exception e1) {
                Log.v("In", "Exception - catch");
                // If no equipment object is available, the last resort is the raw equipmentCode
                // string, which may be null.
                EqCode = intent.getStringExtra("equipmentCode");
            }
        }

        try {
            // Generates with the work-order number shown on screen. If reading it throws, the
            // request is still sent with an empty number.
            callWebserviceToGenerateWoTemplate(woNoTextView.getText().toString(), selectedCustomerID);
        } catch (Exception ex) {
            callWebserviceToGenerateWoTemplate("", selectedCustomerID);
        }
    }

    /**
     * Takes the equipment chosen in the equipment dialog and generates the WO from the template
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("requestCode", requestCode + "");

        // 1001 is the request code used by openEquipmentDialogFragment. Results for other codes
        // are ignored here.
        if (requestCode == 1001) {
            try {
                // isCancel defaults to true, so a result without that extra counts as a cancel and
                // the work order is generated without equipment. A null data intent throws before
                // generating, and the outer catch absorbs it.
                if (data.getBooleanExtra("isCancel", true)) {
                    EqCode = "";
                } else {
                    // On a confirmed pick the equipment object arrives under eq_info, and only its
                    // EQ_Code is kept.
                    Company_EQ_Equipment company_EQ_Equipment = (Company_EQ_Equipment) data.getSerializableExtra("eq_info");
                    try {
                        Log.v("company_EQ_Equipment", company_EQ_Equipment + "");
                    } catch (NullPointerException npEx) {
                        npEx.printStackTrace();
                    }
                    EqCode = company_EQ_Equipment.EQ_Code;
                }

                // Generating runs after both a cancel and a confirmed pick, using the selected
                // customer ID stored earlier by the row click or by Skip.
                try {
                    callWebserviceToGenerateWoTemplate(woNoTextView.getText().toString(), selectedCustomerID);
                } catch (Exception ex) {
                    callWebserviceToGenerateWoTemplate("", selectedCustomerID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setMapping() {

    }

}
