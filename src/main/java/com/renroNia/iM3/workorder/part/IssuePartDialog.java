/*
 * Lists the current work order's parts that still have quantity left, lets the user tick rows and
 * enter quantities, and issues them through a web service. Parts are loaded from the local
 * database when the dialog is created. Row views handed to addView and removeView record which
 * rows are ticked. On confirm, the ticked rows become selectedPartList, which is split into
 * serialized and non-serialized parts; serialized parts first go through a serial-number popup
 * with one check request per part. Every web response arrives in onSuccess, and the two flags
 * isFromSerialNoValidity and isfromDownloadWO pick the branch: serial check, issue, or the
 * work-order re-download that ends in onDownloadWoComplete.
 */
package com.renroNia.iM3.workorder.part;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseDialog;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.IssuePartsDialogAdapter;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the click, web-result, item-click and download listener, so onSuccess
 * cannot tell which request answered except through the flag fields, and each request must set
 * them before it is sent.
 */
public class IssuePartDialog extends BaseDialog implements android.view.View.OnClickListener,
        WebserviceResultInterface, AdapterView.OnItemClickListener, DownloadInterface {

    public Dialog dialog;
    ListView listView;
    Button closeButton, confirmSelectedIssuePart;
    /**
     * Holds only the parts with positive remaining quantity; this is the list given to the
     * adapter.
     */
    List<WO_Part> woPartList = new ArrayList<WO_Part>();
    IssuePartsDialogAdapter listViewAdapter;
    ArrayList<CheckBox> checkboxList = new ArrayList<CheckBox>();
    IssuePartDialog issuePartDialogObj;
    CheckBox seelctAllCheckbox;
    ArrayList<Integer> IPartList = new ArrayList<Integer>();
    WebserviceResultInterface resultInterface;
    /**
     * Set before serial-number checks are sent, so their responses go to the counting branch of
     * onSuccess.
     */
    boolean isFromSerialNoValidity = false;
    /**
     * Set before the work-order download is sent, so its response is handed to
     * ProcessDownloadedWoClass rather than treated as an issue result.
     */
    boolean isfromDownloadWO = false;
    /**
     * Filled by isContainsSerialParts, together with nonSerializePartList, from selectedPartList.
     */
    ArrayList<WO_Part> serializePartList = new ArrayList<WO_Part>();
    ArrayList<WO_Part> nonSerializePartList = new ArrayList<WO_Part>();
    ArrayList<WO_Part> selectedPartList = new ArrayList<WO_Part>();
    DbController_WO_Part controller_WO_Part;
    /**
     * Kept index-aligned with checkedViewList: entry i is the Part_Sr_No of the row view at entry
     * i, and removeView relies on this to remove both at the same index.
     */
    ArrayList<Integer> checkedIPartList = new ArrayList<Integer>();
    ArrayList<View> checkedViewList = new ArrayList<View>();
    AlertDialog serialNumberPopup;
    private int validityCount = 0;
    private int errorCount = 0;
    /**
     * Counts serial-check responses, errors included; it is compared with serializePartList.size()
     * to tell when every check has answered.
     */
    private int checkSerialCallCount = 0;
    private boolean ifForAll = true;
    /**
     * Holds the Message of the most recent error response, so when several serial checks fail only
     * the last message is shown.
     */
    private String errorString;
    private Wo_Details detailsObj;
    TextView header;
    /**
     * Index-aligned with serializePartList: entry i holds the serial typed for serialized part i.
     */
    ArrayList<EditText> serialNumberEdittextList = new ArrayList<EditText>();
    /**
     * Serialized parts come first, then non-serialized, and this order matters because the issue
     * JSON reads serial numbers by the same index.
     */
    ArrayList<WO_Part> partList = new ArrayList<WO_Part>();
    public Activity activityObj;
    DownloadInterface downloadInterface = this;
    DBController_Wo_Details controller_Wo_DetailsObj;
    /**
     * The Activity is kept because the database controllers, alerts and request handlers all take
     * it as their context.
     */
    public IssuePartDialog(Activity context) {
        super(context);
        this.activityObj = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.issue_part_dialog_layout);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.issue_part_list_dialog_listview);
        closeButton = (Button) findViewById(R.id.issue_part_cancel_button);
        confirmSelectedIssuePart = (Button) findViewById(R.id.confirmSlelectedIssuePart);
        header = (TextView) findViewById(R.id.header);
        closeButton.setOnClickListener(this);
        confirmSelectedIssuePart.setOnClickListener(this);
        // Must be assigned before setListToAdapter runs, because that method passes this reference
        // into the adapter.
        issuePartDialogObj = this;
        seelctAllCheckbox = (CheckBox) findViewById(R.id.issue_part_dialog_select_all_checkbox);
        controller_WO_Part = new DbController_WO_Part(activityObj);
        resultInterface = this;
        // Each label is replaced by the result of a language lookup by key, with the layout's
        // current text passed as the second argument.
        header.setText(masterLanguage.getMaping("issuePart", header.getText().toString()));
        closeButton.setText(masterLanguage.getMaping("close",
                closeButton.getText().toString()));
        confirmSelectedIssuePart.setText(masterLanguage.getMaping("issuePart",
                confirmSelectedIssuePart.getText().toString()));

        setListToAdapter();
    }

    private void setListToAdapter() {
        // The same controller is stored in the field and used through the local variable.
        DBController_Wo_Details details=  controller_Wo_DetailsObj = new DBController_Wo_Details(activityObj);
        // The work order number is stored as a string in preferences; parseInt runs outside any
        // try, so a non-numeric value throws out of onCreate.
        detailsObj =details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(activityObj)));
        List<WO_Part> allWoParts = controller_WO_Part.getAllWoPart(preferencesObj.getIwoNo(activityObj), Integer.parseInt(preferencesObj.getCompanyCode(activityObj)),detailsObj);
        WO_Part partObj = null;
        // Only parts that still have a quantity left to issue are listed
        for (int i = 0; i < allWoParts.size(); i++) {
            partObj = allWoParts.get(i);
            // Each quantity is cast to int before subtracting, so fractions are dropped. Example:
            // Quantity 10, Actual 4, BackOrder 3 leaves 3, so the part is listed; 10, 6, 4 leaves
            // 0, so it is skipped.
            if(((int)partObj.Quantity - (int)partObj.Actual_Quantity - (int)partObj.BackOrder_Quantity) > 0) {
                woPartList.add(partObj);
            }
        }

        try {
            if (woPartList.size() > 0) {
                listViewAdapter = new IssuePartsDialogAdapter(activityObj, woPartList,
                        issuePartDialogObj, false, masterLanguage);
                listView.setAdapter(listViewAdapter);
            } else {
                // With nothing to issue, no adapter is set and the list stays empty behind the
                // alert.
                commonFuntionObj.showOKAlert(activityObj, masterLanguage.getMaping("nopartavailable", "No Parts available"));
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view carries its part-number TextView and CheckBox as keyed tags, so they are
        // read without searching the row.
        TextView tv = (TextView) view.getTag(R.id.tvPartNo);
        CheckBox checkBox = (CheckBox) view.getTag(R.id.checkBox);
        Toast g = Toast.makeText(view.getContext(), tv.getText().toString() + " "
                + isCheckedOrNot(checkBox), Toast.LENGTH_LONG);
        g.show();
    }

    private String isCheckedOrNot(CheckBox cb) {
        if (cb.isChecked())
            return "is checked";
        else
            return "is not checked";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.issue_part_cancel_button:
                dismiss();
                break;

            case R.id.confirmSlelectedIssuePart:
                // Counters are reset before each confirm so that serial-check responses are
                // counted from zero for this round.
                checkSerialCallCount = 0;
                errorCount = 0;

                // Serialized parts need their serial numbers checked before anything is issued;
                // otherwise the issue request is sent at once.
                if (isListCreated()) {
                    if (isContainsSerialParts()) {
                        openSerialNoPopup();
                    } else {
                        callWebserviceToIssueParts();
                    }
                }

            break;

            default:
                break;
        }
    }

    /**
     * Builds selectedPartList from the ticked rows and writes each row's typed quantity into its
     * WO_Part as issuedQuantity. Empty or non-numeric text makes Double.valueOf throw, which is
     * caught and shown as an invalid quantity; for example "2.5" becomes 2.5, while "" fails.
     */
    private boolean isListCreated() {
        selectedPartList.clear();
        try {
            if (checkedViewList.size() > 0) {
                for (int i = 0; i < checkedViewList.size(); i++) {
                    View rowView = checkedViewList.get(i);
                    EditText quantity = (EditText) rowView.findViewById(R.id.etPartQuantity);
                    WO_Part partObj = (WO_Part) rowView.getTag();
                    partObj.issuedQuantity = Double.valueOf(quantity.getText().toString());
                    selectedPartList.add(partObj);
                }
                return true;
            } else {
                commonFuntionObj.showOKAlert(activityObj, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                selectedPartList.clear();
                return false;
            }
        } catch (Exception es) {
            commonFuntionObj.showOKAlert(activityObj, masterLanguage.getMaping("Pleaseentervalidquantity", "Enter valid quantity"));
            selectedPartList.clear();
            return false;
        }

    }

    /**
     * Builds the serial-number popup with one EditText per serialized part, pre-filled from the
     * part's stored serial. Save checks each field and sends its check request in the same loop
     * pass, so requests for earlier parts are already sent when a later blank field stops the
     * loop.
     */
    private void openSerialNoPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityObj);
        LayoutInflater inflater = (LayoutInflater) activityObj.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.po_part_serial_no_dialog, null);
        builder.setView(layout);
        serialNumberPopup = builder.create();
        // The popup cannot be closed by the back key or by touching outside it; it closes only
        // through its cancel button or onDownloadWoComplete.
        serialNumberPopup.setCancelable(false);
        serialNumberPopup.setCanceledOnTouchOutside(false);
        serialNumberPopup.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        LinearLayout partSerialNoEditTextLayout = (LinearLayout) layout.findViewById(R.id.part_serial_no_edittext_layout);
        Button textView_ok = (Button) layout.findViewById(R.id.receive_po_popup_save_button);
        textView_ok.setText(masterLanguage.getMaping("save",
                textView_ok.getText().toString()));
        Button cancelButton = (Button) layout.findViewById(R.id.receive_po_popup_cancel_button);
        cancelButton.setText(masterLanguage.getMaping("cancel",
                cancelButton.getText().toString()));

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serialNumberPopup.dismiss();
            }
        });
        textView_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < serializePartList.size(); i++) {
                    try {
                        if (commonFuntionObj.isBlank(serialNumberEdittextList.get(i).getText().toString())) {
                            commonFuntionObj.showOKAlert(activityObj,
                                    masterLanguage.getMaping("enterserialno", "Enter Serial Number"));
                            return;
                        }
                    } catch (Exception e) {
                        commonFuntionObj.showOKAlert(activityObj,
                                masterLanguage.getMaping("enterserialno", "Enter Serial Number"));
                        return;
                    }

                    // The flags are set before the request so that onSuccess counts this response
                    // as a serial check.
                    isFromSerialNoValidity = true;
                    isfromDownloadWO = false;
                    WO_Part poPartObj = serializePartList.get(i);
                    // The typed serial is stored on the part object itself as well as being sent.
                    poPartObj.serialNumber = serialNumberEdittextList.get(i).getText()
                            .toString();
                    RequestHandler mRequestHandlerObj = new RequestHandler();
                    Map<String, String> nameValuePairs = new HashMap<String, String>();
                    nameValuePairs.put("CompanyCode", commonFuntionObj
                            .trimText(preferencesObj.getCompanyCode(activityObj)));
                    nameValuePairs.put("iPartNo", "" + poPartObj.IPartNo);
                    nameValuePairs.put("serialNo",
                            serialNumberEdittextList.get(i).getText().toString());
                    // These keys carry fixed literal values; quantity is always 1 because each
                    // check covers one serial number.
                    nameValuePairs.put("ControlID", "1");

                    nameValuePairs.put("actionCode", "1");
                    nameValuePairs.put("actionSrNo","0");
                    nameValuePairs.put("stockSrNo", "" + poPartObj.Stock_Serial_No);
                    nameValuePairs.put("quantity", "1");
                    nameValuePairs.put("iWoNo", "" + preferencesObj.getIwoNo(activityObj));
                    nameValuePairs.put("iSalesOrderNo", "0");
                    nameValuePairs.put("lineItemSrNo", poPartObj.Part_Sr_No + "");

                    // One request goes out per serialized part, and onSuccess waits until all of
                    // them have answered before issuing.
                    mRequestHandlerObj.sendPostRequest(activityObj, NetworkUrl.checkSerialNoIssue,
                            nameValuePairs, resultInterface);
                }
            }
        });

        // isContainsSerialParts has already cleared serialNumberEdittextList, so rebuilding the
        // rows here keeps that list's indexes matched to serializePartList.
        partSerialNoEditTextLayout.removeAllViews();
        for (int i = 0; i < serializePartList.size(); i++) {
            WO_Part poPartObj = serializePartList.get(i);
            LinearLayout serialRowLayout = new LinearLayout(activityObj);
            serialRowLayout.setOrientation(LinearLayout.VERTICAL);
            View view = getLayoutInflater().inflate(R.layout.issue_part_serial_popup_layout_part_header, null);
            TextView part = (TextView) view.findViewById(R.id.serial_popup_part_header_textview);
            EditText partSrrialNoEditText = (EditText) view.findViewById(R.id.po_popup_edittext);
            partSrrialNoEditText.setTag(poPartObj);
            partSrrialNoEditText.setText(commonFuntionObj.setDisplayPartText(poPartObj.part_serial_no));
            serialNumberEdittextList.add(partSrrialNoEditText);
            part.setText(poPartObj.PartNo);
            serialRowLayout.addView(view);
            partSerialNoEditTextLayout.addView(serialRowLayout);
        }
        serialNumberPopup.show();
    }

    private void callWebserviceToIssueParts() {
        // Both flags are cleared so that the issue response reaches the final branch of onSuccess.
        isFromSerialNoValidity = false;
        isfromDownloadWO = false;
        partList = new ArrayList<WO_Part>();
        partList.addAll(serializePartList);
        partList.addAll(nonSerializePartList);
        Log.v("partList", "" + partList.size());
        // Nothing is sent unless every part passes the quantity checks.
        if (isValidQuantity()) {
            JSONObject globleJsonObject = new JSONObject();
            JSONArray serializePartJsonArray = new JSONArray();
            for (int i = 0; i < partList.size(); i++) {
                WO_Part poPartObj = partList.get(i);
                JSONObject serializePartJsonObject = new JSONObject();
                // Each field is written inside its own try, so a field that JSONObject.put rejects
                // is left out and the rest of the record is still built.
                try {
                    serializePartJsonObject.put("CompanyCode", preferencesObj
                            .getCompanyCode(activityObj));
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("InvActionCode", poPartObj.INV_Action_Code);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IWoNo", preferencesObj
                            .getIwoNo(activityObj));
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IPartNo", poPartObj.IPartNo);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("PartNo", poPartObj.PartNo);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("PartDescription",
                            poPartObj.Part_Description);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IInvTypeCode",
                            poPartObj.IInv_Type_Code);
                } catch (Exception es) {
                }
                // The serial is read by the same index as partList. Example: with two serialized
                // parts and one non-serialized part, indexes 0 and 1 take their EditText text,
                // while index 2 is out of range, throws, and falls back to an empty string.
                try {
                    serializePartJsonObject.put("SerialNumber",
                            serialNumberEdittextList.get(i).getText().toString());
                } catch (Exception es) {
                    try {
                        serializePartJsonObject.put("SerialNumber",
                                "");
                    } catch (Exception es1) {
                    }
                }
                try {
                    serializePartJsonObject.put("IUOMCode",
                            poPartObj.IUOM_Code);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IBillingTypeCode",
                            poPartObj.IBilling_Type_Code);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IBuildingCode",
                            preferencesObj.getDefaultIFacilityCode(activityObj));
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IRoomCode",
                            poPartObj.IRoom_code);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IRoomAreaCode",
                            poPartObj.Iroom_Area_code);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("StockSrNo",
                            poPartObj.Stock_Serial_No);
                } catch (Exception es) {
                }
                try {
                    // This is the quantity that isListCreated parsed from the row's EditText.
                    serializePartJsonObject.put("Quantity",
                            poPartObj.issuedQuantity);
                } catch (Exception es) {
                }

                try {
                    serializePartJsonObject.put("CreateUserId",
                            preferencesObj.getStrUserId(activityObj));
                } catch (Exception es) {
                }

                try {
                    serializePartJsonObject.put("IssuedBy",
                            preferencesObj.getStrEmployeeId(activityObj));
                } catch (Exception es) {
                }

                try {
                    serializePartJsonObject.put("UnitPrice",
                            poPartObj.Unit_Price);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("Tax",
                            poPartObj.Tax);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("TaxPerc",
                            poPartObj.TaxPerc);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("Discount",
                            poPartObj.Discount);
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("DiscountPerc",
                            poPartObj.DiscountPerc);
                } catch (Exception es) {
                }

                try {
                    serializePartJsonObject.put("ItemCost",
                            poPartObj.Item_Cost);
                } catch (Exception es) {
                }
                try {
                    // IsParentPart is always the literal string "true", and ParentIWOPartNo is
                    // given the work order number.
                    serializePartJsonObject.put("IsParentPart",
                            "true");
                } catch (Exception es) {
                }

                try {
                    serializePartJsonObject.put("ParentIWOPartNo",
                            preferencesObj.getIwoNo(activityObj));
                } catch (Exception es) {
                }
                try {
                    serializePartJsonObject.put("IWOTaskNo",
                            poPartObj.ITask_No);
                } catch (Exception es) {
                }

                try {
                    serializePartJsonObject.put("PartSrNo",
                            poPartObj.Part_Sr_No);
                } catch (Exception es) {
                }
                serializePartJsonArray.put(serializePartJsonObject);
            }
            try {
                // All part records go in one array under the key issueByWO, so every selected part
                // is issued in a single request.
                globleJsonObject.put("issueByWO", serializePartJsonArray);
            } catch (Exception es) {
            }
            Log.v("globleJsonObject", "" + globleJsonObject);

            RequestHandler mRequestHandlerObj = new RequestHandler();
            // The result arrives in onSuccess through resultInterface.
            mRequestHandlerObj.postJSONObjectData(activityObj, NetworkUrl.issuePartsFromWo, globleJsonObject, resultInterface);
        }
    }

    /**
     * Rejects the whole batch on the first bad part. A zero quantity is refused. The remaining
     * quantity uses the same int-cast formula as the list filter and is compared with the double
     * issuedQuantity: with 3 remaining, 3 passes, but 3.5 or 4 shows "maximum 3".
     */
    private boolean isValidQuantity() {
        if (partList.size() > 0) {
            for (int i = 0; i < partList.size(); i++) {
                WO_Part poPartObj = partList.get(i);
                if (poPartObj.issuedQuantity == 0) {
                    commonFuntionObj.showOKAlert(activityObj, masterLanguage.getMaping("Pleaseentervalidquantity", "Enter valid quantity"));
                    selectedPartList.clear();
                    return false;
                }
                int availaleQuantity = (int) poPartObj.Quantity - (int) poPartObj.Actual_Quantity - (int) poPartObj.BackOrder_Quantity;
                if (availaleQuantity < poPartObj.issuedQuantity) {
                    commonFuntionObj.showOKAlert(activityObj, masterLanguage.getMaping("ucanissuemax", "You can issue maximum") + " " + availaleQuantity + " " + masterLanguage.getMaping("quantity", "Quantity"));
                    selectedPartList.clear();
                    return false;
                }
            }
            return true;
        } else {
            // An empty partList means nothing was selected.
            partList.clear();
            commonFuntionObj.showOKAlert(activityObj, masterLanguage.getMaping("pleaseselectpart", "Please select part"));
            return false;
        }
    }

    /**
     * Splits selectedPartList by comparing Is_Serialize case-insensitively with "true" and reports
     * whether any serialized part exists. It also clears the serial EditText list so that the
     * popup can rebuild it in matching order.
     */
    private boolean isContainsSerialParts() {
        serializePartList.clear();
        nonSerializePartList.clear();
        serialNumberEdittextList.clear();
        boolean isExist = false;
        for (int i = 0; i < selectedPartList.size(); i++) {
            WO_Part poPartObj = selectedPartList.get(i);
            if (poPartObj.Is_Serialize.equalsIgnoreCase("true")) {
                serializePartList.add(poPartObj);
            } else {
                nonSerializePartList.add(poPartObj);
            }
        }
        if (serializePartList.size() > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * The response is routed by the flags: serial-check responses are counted, the download
     * response is processed, and anything else is taken as the issue result.
     */
    @Override
    public void onSuccess(String response) {
        if (isFromSerialNoValidity) {
            Log.v("In", "isFromSerialNoValidity");
            JSONArray jsonarray;
            // Every response is counted, successful or not, so the total can reach
            // serializePartList.size().
            checkSerialCallCount++;
            // An error is detected by the substring "error" anywhere in the response, and its
            // message is read from the first object of a JSON array.
            if (response.contains("error")) {
                Log.v("In", "error");
                errorCount++;
                try {
                    jsonarray = new JSONArray(response);
                    JSONObject jsonobject = jsonarray.getJSONObject(0);
                    errorString = jsonobject.getString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.v("In", "error-else");
                validityCount++;
            }
            Log.v("checkSerialCallCount", checkSerialCallCount + "");
            // The decision waits until the last response arrives. With no errors the parts are
            // issued. Otherwise the last error is shown and the counters are reset, so pressing
            // save again starts a fresh round.
            if (checkSerialCallCount == serializePartList.size()) {
                isFromSerialNoValidity = false;
                Log.v("errorCount", "" + errorCount);
                if (errorCount == 0) {
                    callWebserviceToIssueParts();
                } else {
                    commonFuntionObj.showOKAlert(activityObj, errorString);
                    checkSerialCallCount = 0;
                    errorCount = 0;
                }
            }
        } else if(isfromDownloadWO){
            // ProcessDownloadedWoClass receives this dialog as its DownloadInterface, and
            // onDownloadWoComplete is called back from it.
            new ProcessDownloadedWoClass(activityObj,response,downloadInterface,false).processWO("");
        }else {
            try {
                // Parsing checks that the issue response is a JSON object
                JSONObject jsonOject = new JSONObject(response);
                isFromSerialNoValidity = false;
                // The download flag is set before the download request is sent, so its response
                // takes the second branch instead of coming back here.
                isfromDownloadWO = true;
                RequestHandler mRequestHandlerObj = new RequestHandler();
                Map<String, String> nameValuePairs = new HashMap<String, String>();
                nameValuePairs.put("pintCompany_Code",
                        preferencesObj.getCompanyCode(activityObj));

                // Parsing to int and back normalises the work order number sent to the download
                // service.
                int intiWoNo = Integer.parseInt(preferencesObj.getIwoNo(activityObj));
                nameValuePairs.put("pintIWoNo", "" + intiWoNo);
                nameValuePairs.put("EmployeeID", preferencesObj.getStrEmployeeId(activityObj));
                nameValuePairs.put("IsDownload", "false");
                nameValuePairs.put("UserID", preferencesObj.getStrUserId(activityObj));
                nameValuePairs.put("DeviceName", preferencesObj.getDeviceName(activityObj));
                nameValuePairs.put("DevicePlatForm", CommonFunctions.DevicePlatForm);

                mRequestHandlerObj.sendPostRequest(activityObj,NetworkUrl.DOWNLOAD_WORKORDER,nameValuePairs,resultInterface);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onError() {

    }


    /**
     * A row is recorded only once per Part_Sr_No, so repeated ticks of the same part add nothing;
     * the view and its id are appended together to keep both lists aligned.
     */
    public void addView(View rowView){
         WO_Part poPartObj = (WO_Part) rowView.getTag();
         if(!checkedIPartList.contains(poPartObj.Part_Sr_No)) {
             checkedViewList.add(rowView);
             checkedIPartList.add(poPartObj.Part_Sr_No);
         }
    }

    /**
     * The index is looked up in checkedIPartList before either removal, so both lists lose the
     * same position. Example: ids [5, 8, 9] with 8 removed drops index 1 from both lists.
     */
    public void removeView(View rowView){
        WO_Part poPartObj = (WO_Part) rowView.getTag();
        if(checkedIPartList.contains(poPartObj.Part_Sr_No)) {
            checkedViewList.remove(checkedIPartList.indexOf(poPartObj.Part_Sr_No));
            checkedIPartList.remove(checkedIPartList.indexOf(poPartObj.Part_Sr_No));
        }
    }

    /**
     * The toast is shown before the popup is dismissed, so it still appears when no serialized
     * part was issued and the popup was never created; the failed dismiss is then caught.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details woObj) {
        issuePartDialogObj.dismiss();
        try {
            commonFuntionObj.showToastMsg(activityObj,
                    masterLanguage.getMaping("partissuesuccess", "Part Issued Successfully"));
            serialNumberPopup.dismiss();
        } catch (Exception e){}
    }
}
