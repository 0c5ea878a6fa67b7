package com.renroNia.iM3.workorder.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.AlarmAdapter;
import com.renroNia.iM3.adapter.FaultAdapter;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_Fault;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

    Wo_Details detailsObj;
    EditText faultET, repairET, reasonET;
    String IFaultCode, IReasonCode, IRepairCode;
    Boolean fromFault, fromRepair, fromReason, isEdit;
    Calendar myCalendar;
    SimpleDateFormat dateFormat;
    AlertDialog faultAlarmSearchDialog, faultListDialog;
    List<Company_Fault> companyFaultsList;
    ArrayList<String> iFaultCodeList;
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    private boolean isFromDownload;
    private boolean isFromGetFaultCode;
    Dialog serialNoDialog;
    private boolean isFromAddEmployee;
    int newITaskNumber;
    private boolean isFromGetAlarmList;
    private boolean isFromGetTimeEntry;
    private String errorMessage;

    /**
     * Every webservice reply arrives here. The isFrom* flags select the branch, so the caller must
     * set exactly one of them before each request. When none is set, the reply is read as the add
     * or edit task result.
     */
    @Override
    public void onSuccess(String result) {
        if (isFromGetFaultCode) {
            parseFaultSearchResponce(result);

        } else if (isFromGetAlarmList) {
            openAlarmList(result);
        } else if (isFromDownload) {
            // Process Downloaded response class
            ProcessDownloadedWoClass processDownloadClassObj = new ProcessDownloadedWoClass(getActivity(),
                    result, downloadInterfaceObj, false);
            processDownloadClassObj.processWO("");
        } else if (isFromAddEmployee) {
            // The work order is downloaded again whether or not the reply contains "error". Only
            // the success toast depends on it.
            if (!result.contains("error")) {
                processDownload(detailsObj.IWO_No);
                Util.displayToast(getActivity(), masterLanguage.getMaping("TaskAddedSuccessfully", "Task added successfully"));
            } else {
                processDownload(detailsObj.IWO_No);
            }
        } else if (isFromGetTimeEntry) {
            JSONArray timeEntryArray = new JSONArray();
            try {
                JSONObject rootObj = new JSONObject(result);
                JSONObject rootObj1 = rootObj.getJSONObject("NewDataSet");
                // Table can be a single object when there is one row or an array when there are
                // several. Both cases are put into one array. A missing Table or NewDataSet throws
                // JSONException and is reported as "Time Entry not available".
                if (rootObj1.get("Table") instanceof JSONObject) {
                    JSONObject obj = rootObj1.getJSONObject("Table");
                    timeEntryArray.put(obj);
                } else {
                    timeEntryArray = rootObj1.getJSONArray("Table");
                }
                boolean isEndTimeBlank = false;
                if (timeEntryArray.length() != 0) {
                    for (int i = 0; i < timeEntryArray.length(); i++) {
                        JSONObject obj = timeEntryArray.getJSONObject(i);
                        // One row with a blank end time is enough to block the task. A row without
                        // End_Date_Time_Display throws and is also reported as "Time Entry not
                        // available".
                        if (commonFuntionObj.isBlank(obj.getString("End_Date_Time_Display"))) {
                            isEndTimeBlank = true;
                            break;
                        }
                    }
                    // Check if end time is entered for all entres
                    if (isEndTimeBlank) {
                        errorMessage = masterLanguage.getMaping("timeentryreq", "Time entry required");
                    }

                } else {
                    // errorMessage is appended to here and below, so it must be non-null and reset
                    // before the time entry request. Otherwise text from an earlier attempt is
                    // carried over.
                    if (errorMessage.length() > 0) {
                        errorMessage += " | ";
                    }
                    errorMessage += masterLanguage.getMaping("timeentrynotavailable", "Time Entry not available");
                }

            } catch (JSONException e) {
                if (errorMessage.length() > 0) {
                    errorMessage += " | ";
                }
                errorMessage += masterLanguage.getMaping("timeentrynotavailable", "Time Entry not available");
            }

            // If Time Entry of all records is entered then proceed to add work in new task
            if (errorMessage.length() == 0) {
                System.out.println("Inside isFromGetTimeEntry If Block >> proceed to update task");

                try {
                    DbController_WO_Part woPartDb = new DbController_WO_Part(getActivity());

                    boolean isBackPartExists;

                    // When no work order number is stored, the backorder check uses the GUID
                    // instead.
                    if (!commonFuntionObj.isBlank(preferencesObj.getIwoNo(getActivity()))) {
                        isBackPartExists = woPartDb.isBackorderPartExists(preferencesObj.getCompanyCode(getActivity()), preferencesObj.getIwoNo(getActivity()));
                    } else {
                        isBackPartExists = woPartDb.isBackorderPartExistsForGUID(preferencesObj.getCompanyCode(getActivity()),
                                preferencesObj.getGuid(getActivity()));
                    }
                    // check if parts backorder exist
                    if (!isBackPartExists) {

                        ArrayList<WO_Part> partArray = woPartDb.isSerialPartExists(preferencesObj.getCompanyCode(getActivity()), preferencesObj.getIwoNo(getActivity()), preferencesObj.getGuid(getActivity()));

                        if (partArray.size() > 0) {
                            if (!preferencesObj.getIsOffline(getActivity())) {
                                // The serial part popup is shown only when online and the company
                                // code is "108". Every other case adds the task straight away.
                                if (preferencesObj.getCompanyCode(getActivity()).equals("108")) {
                                    displaySerialPartPopup(partArray);
                                } else {
                                    callWebserviceToAddTasks("");
                                }
                            } else {
                                callWebserviceToAddTasks("");
                            }

                        } else if (partArray.size() == 0) {
                            callWebserviceToAddTasks("");
                        }

                    } else {
                        Toast.makeText(getActivity(),
                                masterLanguage.getMaping("wocannottransactionbackorderpartexists", "Work Order cannot perform transactions BackOrder Part exists"),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    callWebserviceToAddTasks("");
                }

            } else {
                commonFuntionObj.showAlert(getActivity(), "", errorMessage);
            }

        } else {
            try {
                JSONObject reader = new JSONObject(result);

                if (isEdit) {
                    if (reader.has("error")) {
                        String taskAddError = reader.getString("error");
                        if (taskAddError.length() < 1) {
                            Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileupdatetask", "Error while updating task."));
                        } else {
                            Util.displayToast(getActivity(), reader.getString("error"));
                        }

                    } else if (result.contains("|")) {
                        // The pipe check runs only after the reply has parsed as JSON and has no
                        // "error" key.
                        Util.displayToast(getActivity(), "" + result.replace("|", ", ").substring(0, result.length() - 1));
                    } else if (reader.has("success")) {
                        // success must hold an integer string. A non-numeric value throws
                        // NumberFormatException, which the JSONException catch below does not
                        // handle.
                        newITaskNumber = Integer.parseInt(reader.getString("success"));
                        try {
                            // serialNoDialog may be null or not showing. Any failure to dismiss it
                            // is ignored, so the download still runs.
                            serialNoDialog.dismiss();
                        } catch
                                (Exception e) {
                        }

                        processDownload(detailsObj.IWO_No);
                        Util.displayToast(getActivity(), masterLanguage.getMaping("taskupdatedsuccess", "Task updated successfully"));
                    } else {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileperformingoperation", "Error while performing operation,please try again"));
                    }
                } else {
                    if (reader.has("error")) {
                        String taskAddError = reader.getString("error");
                        if (taskAddError.length() < 1) {
                            Util.displayToast(getActivity(), masterLanguage.getMaping("errowhileaddingtask", "Error while adding task."));
                        } else {
                            Util.displayToast(getActivity(), reader.getString("error"));
                        }

                    } else if (result.contains("|")) {
                        Util.displayToast(getActivity(), "" + result.replace("|", ", ").substring(0, result.length() - 1));
                    } else if (reader.has("success")) {
                        newITaskNumber = Integer.parseInt(reader.getString("success"));
                        // Update Parent Work order task detail on AddEmployee API call success
                        isFromDownload = false;
                        isFromGetFaultCode = false;
                        isFromAddEmployee = true;
                        isFromGetAlarmList = false;
                        isFromGetTimeEntry = false;
                        // Add the current employee to the new task
                        RequestHandler handler1 = new RequestHandler();
                        Map<String, String> requestParams1 = new HashMap<String, String>();
                        requestParams1.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
                        requestParams1.put("pintEmpSrNo", commonFuntionObj.trimText("0"));
                        requestParams1.put("pintIWoNo", preferencesObj.getIwoNo(getActivity()));
                        requestParams1.put("pintEmployeeCode", preferencesObj.getStrEmployeeId(getActivity()));
                        requestParams1.put("pstrUserID", preferencesObj.getStrUserId(getActivity()));
                        // dateFormat and myCalendar must be set up before a task is added, or this
                        // line throws.
                        requestParams1.put("pstrDateWorked", commonFuntionObj.trimText(dateFormat.format(myCalendar.getTime())));
                        requestParams1.put("pstrAcoountNo", "");
                        requestParams1.put("pintActivityType", "1");
                        requestParams1.put("pstrNotes", "");
                        requestParams1.put("IsInsideLabour", "1");
                        requestParams1.put("pstrWageCode", "");
                        // Links the employee entry to the task number the server just returned.
                        requestParams1.put("pintIWoTaskNo", "" + newITaskNumber);
                        requestParams1.put("pintIWoTaskSOPSrNo", "0");
                        handler1.sendPostRequest(getActivity(), NetworkUrl.AddEditWoEmp, requestParams1, resultInterface);
                    } else {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileperformingoperation", "Error while performing operation,please try again"));
                    }
                }
            } catch (JSONException e1) {
            }
        }
    }

    //========== Open Alarm Code list Fault list dialog ==
    private void openAlarmList(String result) {
        JSONArray jsonArray;
        try {
            // A reply that is not a JSON array, or an empty array, shows "No records found"
            // instead of a dialog.
            jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                openAlarmListDialog(jsonArray);
            } else {
                com.renroNia.iM3.util.CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found"));
            }

        } catch (JSONException e) {
            com.renroNia.iM3.util.CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found"));

        }
    }

    private void openAlarmListDialog(JSONArray jsonArray) {
        // companyFaultsList and faultListDialog are shared by the alarm and the fault dialogs.
        // Opening either one replaces what the other left there.
        companyFaultsList.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.activity_alarm_list_dialog, null);
        builder.setView(dialogView);
        faultListDialog = builder.create();
        faultListDialog.setCanceledOnTouchOutside(false);
        faultListDialog.setCancelable(false);
        faultListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Log.v("iFaultCodeList", "" + iFaultCodeList);

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Company_Fault obj = new Company_Fault();
                // Each field is read on its own, so a row missing one field is still listed
                // without it. A row that is not an object is skipped.
                try {
                    obj.setIEQFaultCode(jsonObject.getString("IEQFaultCode"));
                } catch (Exception e) {
                }
                try {
                    obj.setFaultCode(jsonObject.getString("FaultCode"));
                } catch (Exception e) {
                }
                try {
                    obj.setFaultDescription(jsonObject.getString("FaultDescription"));
                } catch (Exception e) {
                }

                // Rows whose IEQFaultCode is already in iFaultCodeList start checked, so reopening
                // the dialog keeps earlier choices.
                if (iFaultCodeList.contains(obj.getIEQFaultCode())) {
                    obj.setSelect(true);
                } else {
                    obj.setSelect(false);
                }

                companyFaultsList.add(obj);
            } catch (Exception e) {
            }
        }

        Button closeBtn = (Button) dialogView.findViewById(R.id.bt_quotes_equipment_cancel);
        Button okBtn = (Button) dialogView.findViewById(R.id.alarmDoneBtn);
        okBtn.setText(masterLanguage.getMaping("done", okBtn.getText().toString()));
        closeBtn.setText(masterLanguage.getMaping("close", closeBtn.getText().toString()));
        RecyclerView alarmListView = (RecyclerView) dialogView.findViewById(R.id.lv_quotes_equipment_info);
        EditText searchET = (EditText) dialogView.findViewById(R.id.filter_search);
        TextView headerTV = (TextView) dialogView.findViewById(R.id.tvHeading);
        headerTV.setText(masterLanguage.getMaping("alarmfaultcode", headerTV.getText().toString()));

        final AlarmAdapter adapter = new AlarmAdapter(getActivity(), companyFaultsList, this);

        alarmListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        alarmListView.setItemAnimator(new DefaultItemAnimator());
        alarmListView.setAdapter(adapter);

        faultListDialog.show();

        // search listener
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing keeps the checks already made in iFaultCodeList but leaves faultET
                // unchanged.
                faultListDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a count is shown, e.g. three checked rows give "Selected Fault (3)". The
                // chosen codes stay in iFaultCodeList, and IFaultCode is not changed here.
                if (iFaultCodeList.size() > 0) {

                    faultET.setText(masterLanguage.getMaping("selectfault", "Selected Fault") + " (" + iFaultCodeList.size() + ")");
                } else {
                    faultET.setText("");
                }
                faultListDialog.dismiss();
            }
        });
    }

    /**
     * Called from AlarmAdapter when a row is checked or unchecked. The add and remove guards keep
     * iFaultCodeList free of duplicates, so removing the first match removes the only one.
     */
    public void setCheckedItem(Company_Fault dataSet, boolean isChecked) {
        if (isChecked) {
            // add item to list
            if (!iFaultCodeList.contains(dataSet.getIEQFaultCode())) {
                iFaultCodeList.add(dataSet.getIEQFaultCode());
            }
        } else {
            // remove from saved item list
            if (iFaultCodeList.contains(dataSet.getIEQFaultCode())) {
                iFaultCodeList.remove(iFaultCodeList.indexOf(dataSet.getIEQFaultCode()));
            }
        }

        Log.v("iFaultCodeList", "" + iFaultCodeList.size());
    }
    //==== End of Open Alarm Code list dialog ===

    // ====== Parse Fault search Responce ======
    private void parseFaultSearchResponce(String result) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(result);
            if (jsonArray.length() > 0) {
                openFaultListDialog(jsonArray);
            } else {
                com.renroNia.iM3.util.CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found"));
            }

        } catch (JSONException e) {
            com.renroNia.iM3.util.CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found"));

        }
    }

    private void openFaultListDialog(JSONArray jsonArray) {
        companyFaultsList.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.activity_fault_list_dialog, null);
        builder.setView(dialogView);
        faultListDialog = builder.create();
        faultListDialog.setCanceledOnTouchOutside(false);
        faultListDialog.setCancelable(false);
        faultListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView headerTV = (TextView) dialogView.findViewById(R.id.tvHeading);
        // fromFault, fromRepair and fromReason are Boolean objects and are unboxed here, so all
        // three must be non-null. If none is true, the header keeps its layout text and every row
        // stays empty.
        if (fromFault) {
            headerTV.setText(masterLanguage.getMaping("alarmfaultcode", "Alarm/Fault Code"));
        } else if (fromRepair) {
            headerTV.setText(masterLanguage.getMaping("repair", "Repair"));
        } else if (fromReason) {
            headerTV.setText(masterLanguage.getMaping("reason", "Reason"));
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Company_Fault obj = new Company_Fault();
                if (fromFault) {
                    try {
                        obj.setIEQFaultCode(jsonObject.getString("IEQFaultCode"));
                    } catch (Exception e) {
                    }
                    try {
                        obj.setFaultCode(jsonObject.getString("FaultCode"));
                    } catch (Exception e) {
                    }
                    try {
                        obj.setFaultDescription(jsonObject.getString("FaultDescription"));
                    } catch (Exception e) {
                    }
                } else if (fromReason) {
                    // Reason and repair rows reuse Company_Fault. The internal code goes into
                    // IEQFaultCode and the display code into FaultCode, which is what
                    // setFaultValue reads back.
                    try {
                        obj.setIEQFaultCode(jsonObject.getString("IReason_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        obj.setFaultCode(jsonObject.getString("Reason_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        obj.setFaultDescription(jsonObject.getString("Reason_Description"));
                    } catch (Exception e) {
                    }
                } else if (fromRepair) {
                    try {
                        obj.setIEQFaultCode(jsonObject.getString("IRepair_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        obj.setFaultCode(jsonObject.getString("Repair_Code"));
                    } catch (Exception e) {
                    }
                    try {
                        obj.setFaultDescription(jsonObject.getString("Repair_Description"));
                    } catch (Exception e) {
                    }
                }

                companyFaultsList.add(obj);
            } catch (Exception e) {
            }
        }
        Button closeBtn = (Button) dialogView.findViewById(R.id.bt_quotes_equipment_cancel);
        closeBtn.setText(masterLanguage.getMaping("close", closeBtn.getText().toString()));
        RecyclerView alarmListView = (RecyclerView) dialogView.findViewById(R.id.lv_quotes_equipment_info);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultListDialog.dismiss();
            }
        });

        FaultAdapter adapter = new FaultAdapter(getActivity(), companyFaultsList, fromFault, fromReason, fromRepair, this, null);

        alarmListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        alarmListView.setItemAnimator(new DefaultItemAnimator());
        alarmListView.setAdapter(adapter);

        faultListDialog.show();

    }

    /**
     * Called when a row is picked. faultAlarmSearchDialog must already exist, because it is
     * dismissed unconditionally. Only the field matching the current from* flag is filled.
     */
    public void setFaultValue(Company_Fault obj) {
        faultAlarmSearchDialog.dismiss();
        faultListDialog.dismiss();
        if (fromFault) {
            faultET.setText(CommonFunctions.setDisplayText(obj.getFaultCode()));
            IFaultCode = obj.getIEQFaultCode();
        } else if (fromRepair) {
            repairET.setText(CommonFunctions.setDisplayText(obj.getFaultCode()));
            IRepairCode = obj.getIEQFaultCode();
        } else if (fromReason) {
            reasonET.setText(CommonFunctions.setDisplayText(obj.getFaultCode()));
            IReasonCode = obj.getIEQFaultCode();
        }
    }

    /**
     * Maps null, empty or the literal text "null" to "0". For example, "null" gives "0" and "12"
     * stays "12".
     */
    public String handleNullValue(String value) {
        if (value == null || value.equals("") || value.equals("null")) {
            value = "0";
        }
        return value;
    }

}
