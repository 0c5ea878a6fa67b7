package com.renroNia.iM3.workorder.equipment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.AttachmentListActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.adapter.WorkRequestAdapter;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.TaskClass;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkorderEquipmentFragment extends MasterFragment implements
        WebserviceResultInterface, DownloadInterface,
        ModelAdapter.ListItemClickInterface {
    /**
     * One entry per distinct contract. Its fields come from the first response row with that
     * ContractNo; later rows for the same contract only add tasks.
     */
    class serviceContract {
        String ContractName;
        String ContractNo;
        String ContractType;
        String Done_Date;
        String Due_Date;
        String IContractLineItemNo;
        String IContractNo;
        String IContractType;
        String ShowGenerateWO;
        String Task_Code;
    }

    private String IVendorCode;
    LinearLayout PMSCBottomButtonLayout;

    View view;
    Company_EQ_Equipment mCompany_EQ_Equipment;
    Context mContext;
    Wo_Details WoDetails;

    LinearLayout workRequestLayout;

    RadioButton rbPMSC;
    ListView PMWorkRequestList;
    DownloadInterface downloadInterfaceObj;

    Button deliverButton;
    private FragmentManager manager;
    private AlertDialog manufactureHelpDialog;
    TextView tvGenerateRepairWo;
    EditText tvManufacturer;
    ArrayList<String> eqStatusCode;
    ArrayAdapter<String> statusAdapter;

    int currentServiceContractPosition = 0;
    /**
     * Keyed by the raw ContractNo string from the response, not the display text stored in
     * serviceContract.ContractNo.
     */
    HashMap<String, ArrayList<TaskClass>> listHashMap = new HashMap<String, ArrayList<TaskClass>>();
    /**
     * contractArraylist and contractObjectArraylist are filled together, so index i in both refers
     * to the same contract. contractArraylist also serves as the "already seen" check when
     * grouping rows.
     */
    ArrayList<String> contractArraylist = new ArrayList<String>();
    ArrayList<serviceContract> contractObjectArraylist = new ArrayList<serviceContract>();

    String IWONO = "";
    boolean isDeliverService = false;
    boolean isFromCustomer = false;
    boolean isFromInspectionDetails = false;
    boolean isFromMeterReading = false;

    boolean isFromServiceContract = false;
    /**
     * This is the only flag that starts out true. Until it is cleared, any response not claimed by
     * an earlier branch opens the history web view.
     */
    boolean isFromViewEqHistory = true;
    boolean isFromGenerateWorkorder = false;
    boolean isFromInfoSave = false;
    boolean isFromManufactureHelp = false;
    boolean isGetEQForPM = false;
    boolean isFromPMWorkorder = false;
    boolean isFromGetBatchID = false;
    boolean isFromGenerateWo = false;
    boolean isFromDownloadWO = false;
    boolean isFromGetAllEQStatus = false;
    boolean isFromGetEqHistory = false;
    boolean isFromAddUpdateWoEq = false;
    boolean isFromGetEqDetails = false;
    boolean isGetAllWorkRequest = false;
    boolean isFromGetPMTaskListForAddInWo = false;
    boolean isFromAddPmTaskToExistingWO = false;
    boolean isFromAddPmTask = false;

    Spinner statusSpinner;
    JSONArray workRequestJsonArray;
    public ArrayList<String> selecttedRequestID = new ArrayList<String>();
    JSONObject jsonObject = null;
    int selectedStatusValue = 0;

    /**
     * Each response goes to the first branch whose flag is true, in the order written here, and no
     * flag is reset in this method. isFromViewEqHistory starts out true, so every branch below it
     * is reached only after that flag has been set to false.
     */
    @Override
    public void onSuccess(String result) {

        if (isFromGetAllEQStatus) {

            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj.getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // Checks for single or multiple records
                if(NewDataSetJSONObject.get("Table") instanceof JSONObject){
                    tableJsonArray.put(NewDataSetJSONObject.getJSONObject("Table"));
                }
                else{
                    tableJsonArray = NewDataSetJSONObject.getJSONArray("Table");
                }

                eqStatusCode = new ArrayList<String>();
                ArrayList<String> eqStatus = new ArrayList<String>();
                // Position 0 of eqStatusCode is paired with the "Select" entry at position 0 of
                // eqStatus. This keeps the spinner positions aligned with the codes, and choosing
                // "Select" yields a status value of 0.
                eqStatusCode.add("0");
                eqStatus.add("Select");
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    JSONObject tableObject = tableJsonArray.getJSONObject(i);
                    eqStatusCode.add(tableObject.getString("IEQ_Status_code"));
                    eqStatus.add(tableObject.getString("EQ_Status_Description"));
                }

                statusAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.simple_spinner_view,
                        eqStatus);

                statusAdapter.setDropDownViewResource(
                        R.layout.simple_spinner_view);

                statusSpinner.setAdapter(statusAdapter);

                statusSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView,
                                                       View view, int position, long arg3) {
                                // Every status code must be an integer string, because it is
                                // parsed here when the user picks an item.
                                selectedStatusValue = Integer
                                        .parseInt(eqStatusCode.get(position));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called outside the try block, so the work order info is filled in even when the
            // status list failed to load.
            setWOInfoData(WoDetails);
        }

        else if (isFromDownloadWO) {

            ProcessDownloadedWoClass processWOObject = new ProcessDownloadedWoClass(
                    getActivity(), result, downloadInterfaceObj, true);
            // The parsed work order is reported back through downloadInterfaceObj.
            processWOObject.processWO("");


        }else if (isFromGetBatchID) {
            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }

                displayListOfWo(tableJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isFromPMWorkorder) {

            // A response containing "Table" is treated as success. Anything else is read as an
            // error object with an "error" message.
            if (result.contains("Table")) {

                // Previously selected work request IDs are dropped before the new list is shown.
                selecttedRequestID.clear();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Storing JSON string to another JSON object.
                    String jsonString = obj.getString("d");
                    JSONObject jObj = new JSONObject(jsonString);
                    JSONObject NewDataSetJSONObject = jObj
                            .getJSONObject("NewDataSet");

                    JSONArray tableJsonArray = new JSONArray();
                    // For single record
                    if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                        tableJsonArray.put(NewDataSetJSONObject
                                .getJSONObject("Table"));
                    } else {
                        tableJsonArray = NewDataSetJSONObject
                                .getJSONArray("Table");
                    }

                    displayListOfWo(tableJsonArray);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Kept in its own try so the PMSC view is refreshed even when parsing the work
                // order list failed.
                try {
                    rbPMSC.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    JSONObject objError = new JSONObject(result);
                    Toast.makeText(getActivity(),
                            objError.getString("error"), Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            masterLanguage.getMaping("errorwhileaddWO","Error while adding workorder"), Toast.LENGTH_SHORT)
                            .show();
                }
            }

        } else if (isDeliverService) {
            // Nothing happens on a failed delivery. On success the deliver button is hidden so it
            // cannot be pressed again.
            if (result.contains("success")) {
                deliverButton.setVisibility(View.GONE);
                Intent nextScreen = new Intent(getActivity(),
                        InvoiceSignature.class);
                nextScreen.putExtra(
                        "INTENT_VALUE_OF_PARKING_FROM_FLAG", 2);
                nextScreen.putExtra("mode", "PARKING");
                nextScreen.putExtra("INTENT_VALUE_OF_PARKING_ID",
                        IWONO);
                // The result of this request code (122) comes back through onActivityResult.
                startActivityForResult(nextScreen, 122);

            }
        } else if (isFromServiceContract) {
            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    jObj = tableJsonArray.getJSONObject(i);


                    String ContractNo = jObj.getString("ContractNo");
                    serviceContract contractObject = new serviceContract();
                    contractObject.ContractNo = commonFuntionObj.setDisplayPartText(jObj.getString("ContractNo"));
                    contractObject.ContractType = jObj.getString("ContractType");
                    contractObject.Done_Date = jObj.getString("Done_Date");
                    contractObject.IContractNo = jObj.getString("IContract_No");
                    contractObject.IContractType = jObj.getString("IContractType");
                    contractObject.ShowGenerateWO = jObj
                            .getString("ShowGenerateWO");
                    contractObject.ContractName = commonFuntionObj.setDisplayPartText(jObj
                            .getString("ContractName"));
                    contractObject.IContractLineItemNo = jObj
                            .getString("IContractLineNo");
                    contractObject.Due_Date = jObj.getString("Due_Date");
                    contractObject.Task_Code = jObj.getString("Task_Code");

                    // Rows are grouped by ContractNo. For example, rows (C1,T1), (C1,T2),
                    // (C2,blank) give contractArraylist [C1,C2], C1 -> [T1,T2] and C2 -> [], so a
                    // contract can have an empty task list.
                    if (contractArraylist.contains(ContractNo)) {
                        ArrayList<TaskClass> contractLineItemsArr = listHashMap
                                .get(ContractNo);
                        // Rows with a blank Task_Code still register their contract but add no
                        // task.
                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }


                    } else {
                        contractArraylist.add(ContractNo);
                        contractObjectArraylist.add(contractObject);
                        ArrayList<TaskClass> contractLineItemsArr = new ArrayList<TaskClass>();
                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }

                        listHashMap.put(ContractNo, contractLineItemsArr);
                    }
                }
                // The repair work order option is shown only when contracts were parsed, and it is
                // hidden again in the catch below.
                tvGenerateRepairWo.setVisibility(View.VISIBLE);
                // Reset so the redrawn list starts at the first contract.
                currentServiceContractPosition = 0;
                setValuesToPMSCList();
                setButtonVisibility();
                getWorkRequestList();

            } catch (JSONException e) {
                tvGenerateRepairWo.setVisibility(View.GONE);
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                setValuesToPMSCList();
                callWebserviceToGetTasks();
            }
        } else if (isGetEQForPM) {
            // get contract task list
            Log.v("In", "isGetEQForPM");

            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    jObj = tableJsonArray.getJSONObject(i);


                    // ContractNo is read outside the per-field try blocks. A row without it aborts
                    // the whole parse into the catch below, while any other missing field just
                    // leaves that field null.
                    String ContractNo = jObj.getString("ContractNo");
                    serviceContract contractObject = new serviceContract();
                    try {
                        contractObject.ContractNo = commonFuntionObj.setDisplayPartText(jObj.getString("ContractNo"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ContractType = jObj.getString("ContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Done_Date = jObj.getString("Done_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractNo = jObj.getString("IContract_No");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractType = jObj.getString("IContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ShowGenerateWO = jObj
                                .getString("ShowGenerateWO");
                    } catch (Exception e) {

                    }

                    try {
                        contractObject.ContractName = commonFuntionObj.setDisplayPartText(jObj
                                .getString("ContractName"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractLineItemNo = jObj
                                .getString("IContractLineNo");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Due_Date = jObj.getString("Due_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Task_Code = jObj.getString("Task_Code");
                    } catch (Exception e) {

                    }

                    if (contractArraylist.contains(ContractNo)) {
                        ArrayList<TaskClass> contractLineItemsArr = listHashMap
                                .get(ContractNo);
                        // Unlike the service-contract branch, every row here adds a task, even one
                        // with a blank Task_Code.
                        contractLineItemsArr.add(getTaskObject(jObj));


                    } else {
                        contractArraylist.add(ContractNo);
                        contractObjectArraylist.add(contractObject);
                        ArrayList<TaskClass> contractLineItemsArr = new ArrayList<TaskClass>();
                        contractLineItemsArr.add(getTaskObject(jObj));
                        listHashMap.put(ContractNo, contractLineItemsArr);
                    }
                }
                currentServiceContractPosition = 0;
                setValuesToPMSCList();
                setButtonVisibility();
                getWorkRequestList();

            } catch (JSONException e) {
                e.printStackTrace();
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                setValuesToPMSCList();
                setButtonVisibility();
                getWorkRequestList();
            }
        } else if (isGetAllWorkRequest) {
            Log.v("In", "isGetEQForPM");

            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");


                workRequestJsonArray = new JSONArray();


                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    JSONObject obj = NewDataSetJSONObject.getJSONObject("Table");
                    workRequestJsonArray.put(obj);
                } else {
                    workRequestJsonArray = NewDataSetJSONObject.getJSONArray("Table");
                }


                // An empty array leaves the current adapter and visibility untouched. Only a parse
                // failure clears the list and hides the layout.
                if (workRequestJsonArray.length() > 0){


                    WorkRequestAdapter workRequestAdapter = new  WorkRequestAdapter(getActivity(),workRequestJsonArray,this,false);
                    PMWorkRequestList.setAdapter(workRequestAdapter);
                    workRequestLayout.setVisibility(View.VISIBLE);
                    PMSCBottomButtonLayout.setVisibility(View.VISIBLE);
                    currentServiceContractPosition = 0;
                    setButtonVisibility();
                }




            } catch (JSONException e) {

                // An empty adapter replaces the old one so stale work requests are not shown after
                // a failed response.
                WorkRequestAdapter workRequestAdapter = new  WorkRequestAdapter(getActivity(),new JSONArray(),this,false);
                PMWorkRequestList.setAdapter(workRequestAdapter);
                workRequestLayout.setVisibility(View.GONE);
                tvGenerateRepairWo.setVisibility(View.GONE);
                currentServiceContractPosition = 0;
                setButtonVisibility();
            }
        } else if (isFromInfoSave) {
            if (result.contains("success")) {

                Toast.makeText(mContext,
                        masterLanguage.getMaping("eqinfosuccess","EQ info saved successfully"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext,
                        masterLanguage.getMaping("errorwhilesaveeq","Error while saving EQ info"),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (isFromManufactureHelp) {
            try {
                JSONArray nameArray = new JSONArray();
                // The presence of "[" decides whether the reply holds several manufacturers or a
                // single object.
                if (result.contains("[")) {
                    nameArray = new JSONArray(result);

                } else {

                    nameArray.put(new JSONObject(result));

                }
                // With several matches the user picks from a list. With exactly one match the
                // field is filled and the dialog closed. With none, nothing changes and the dialog
                // stays open.
                if (nameArray.length() > 1) {
                    shoManufactureList(nameArray);
                } else if (nameArray.length() == 1) {
                    try {
                        JSONObject jObj = nameArray.getJSONObject(0);
                        // The chosen manufacturer's code is kept separately from the name shown in
                        // the text field.
                        IVendorCode = jObj.getString("Manufacturer_Code");
                        tvManufacturer.setText(jObj
                                .getString("Manufacturer_Name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    manufactureHelpDialog.dismiss();
                }
            } catch (Exception e) {
            }

        }
        else if(isFromInspectionDetails){
            // Stays empty when "Table" is missing or parsing fails, which leads to the "No records
            // found" alert below.
            JSONArray nameArray = new JSONArray();
            try {

                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                if (NewDataSetJSONObject.has("Table")) {
                    nameArray = new JSONArray();
                    // For single record
                    if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                        nameArray.put(NewDataSetJSONObject
                                .getJSONObject("Table"));
                    } else {
                        Log.v("In", "getJSONArray");
                        nameArray = NewDataSetJSONObject
                                .getJSONArray("Table");
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // The attachment screen receives the whole record array as a JSON string.
            if (nameArray.length() > 0) {
                Intent nextScreenAttch = new Intent(getActivity(), AttachmentListActivity.class);
                nextScreenAttch.putExtra("IS_FROM_SCAN", true);
                nextScreenAttch.putExtra("ATTACHEMNT_LIST_OBJECT", nameArray.toString());
                startActivity(nextScreenAttch);
            } else {
                CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found."));
            }

        }
        else if(isFromMeterReading){

                parseGetMeterReadingWOResponse(result);
                setMeterReadingListAdapter();

        } else if (isFromCustomer) {
            if (result.contains("success")) {
                // The equipment details are reloaded before the confirmation is shown, so the
                // screen reflects the new customer.
                processGetEQDetails();
                Toast.makeText(mContext,
                        masterLanguage.getMaping("custchangesuccess","Customer has been changed successfully"),
                        Toast.LENGTH_SHORT).show();
            } else {
                CommonFunctions.showOKAlert(mContext, masterLanguage.getMaping("whilechangecustomer","Error while changing customer."));
            }
        } else if (isFromViewEqHistory) {
            manager = MasterFragmentActivity.fManager;
            MasterFragmentActivity.startFragment(
                    EQHistoryWebViewFragment.newInstance(Integer
                                    .toString(mCompany_EQ_Equipment.IEQ_Code),
                            mCompany_EQ_Equipment.EQ_Code, result), false, true);

        }
        else if (isFromGenerateWo) {

            Log.v("isFromGenerateWo",result);

            // Only a response containing "Table" is acted on. Any other response, or a failure
            // while reading it, is ignored silently.
            if (result.contains("Table")) {
                try {
                    // These flags are set before the download starts, and they stay set even if
                    // reading the new work order number fails.
                    isFromGenerateWorkorder = true;
                    isFromAddPmTask = false;
                    JSONObject jObj = new JSONObject(result);
                    JSONObject newTableObj = jObj.getJSONObject("NewDataSet");
                    // A single object is expected under "Table" here. An array would throw and be
                    // swallowed by the empty catch.
                    JSONObject NewDataSetObj = newTableObj.getJSONObject("Table");
                    String IWo_No = NewDataSetObj.getString("IWO_No");
                    downloadWO(IWo_No);
                } catch (Exception e) {

                }

            }
        }
        else if(isFromGetEqDetails){
            parseGetEQDetailsResponse(result);
        }
        else if(isFromGetEqHistory){
            parseGetEQHistory(result);
            setEQHistoryListAdapter();
        }

        else if(isFromAddUpdateWoEq){
            // The work order number comes from the saved preferences, not from WoDetails.
            String woNo = String.valueOf(SettingPreferences.getIwoNo(mContext));

            if (result.contains("success")) {
                // Both flags are cleared so this download is not treated as a new work order or as
                // an added PM task.
                isFromGenerateWorkorder  = false;
                isFromAddPmTask = false;
                downloadWO(woNo);
            }
            else{
                Toast.makeText(mContext,
                        masterLanguage.getMaping("errorwhilesaveeq","Error while saving equipment"),
                        Toast.LENGTH_SHORT).show();
            }
        }

        else if(isFromGetPMTaskListForAddInWo){
            // get contract task list
            Log.v("In", "isGetEQForPM");

            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                // Grouped the same way as the service-contract branch: the first row per
                // ContractNo supplies the header, and blank Task_Code rows add no task.
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    jObj = tableJsonArray.getJSONObject(i);


                    String ContractNo = jObj.getString("ContractNo");
                    serviceContract contractObject = new serviceContract();
                    try {
                        contractObject.ContractNo = commonFuntionObj.setDisplayPartText(jObj.getString("ContractNo"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ContractType = jObj.getString("ContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Done_Date = jObj.getString("Done_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractNo = jObj.getString("IContract_No");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractType = jObj.getString("IContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ShowGenerateWO = jObj
                                .getString("ShowGenerateWO");
                    } catch (Exception e) {

                    }

                    try {
                        contractObject.ContractName = commonFuntionObj.setDisplayPartText(jObj
                                .getString("ContractName"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractLineItemNo = jObj
                                .getString("IContractLineNo");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Due_Date = jObj.getString("Due_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Task_Code = jObj.getString("Task_Code");
                    } catch (Exception e) {

                    }

                    if (contractArraylist.contains(ContractNo)) {
                        ArrayList<TaskClass> contractLineItemsArr = listHashMap
                                .get(ContractNo);

                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }



                    } else {
                        contractArraylist.add(ContractNo);
                        contractObjectArraylist.add(contractObject);
                        ArrayList<TaskClass> contractLineItemsArr = new ArrayList<TaskClass>();
                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }
                        listHashMap.put(ContractNo, contractLineItemsArr);
                    }
                }
                currentServiceContractPosition = 0;
                // Unlike the contract branches, this one redraws only the PM task list and does
                // not touch button visibility or work requests.
                setValuesToPMTaskList();


            } catch (JSONException e) {
                e.printStackTrace();
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                setValuesToPMTaskList();
            }

          }
        else if (isFromAddPmTaskToExistingWO) {

            // Success is judged by "Table" appearing in the response. The work order being
            // re-downloaded is the one currently shown in WoDetails.
            if (result.contains("Table")) {
                isFromGenerateWorkorder  = false;
                // Marks the download that follows as coming from adding PM tasks.
                isFromAddPmTask = true;
                downloadWO(String.valueOf(WoDetails.IWO_No));

            }else{

                try {
                    JSONObject objError = new JSONObject(result);
                    Toast.makeText(getActivity(),
                            objError.getString("error"), Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            masterLanguage.getMaping("errorwhileaddWO","Error while adding workorder"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    }


}
