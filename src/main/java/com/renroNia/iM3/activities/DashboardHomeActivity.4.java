package com.renroNia.iM3.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.TimeEntryListAdapter;
import com.renroNia.iM3.adapter.TimeEntryTaskAdapter;
import com.renroNia.iM3.adapter.WoTemplateAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Customer_Approval;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.receiver.TrailReceiver;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.DownloadWOClass;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardHomeActivity extends MasterFragmentActivity implements WoSyncedInterface,
        WebserviceResultInterface, LocationListener,
        DialogClickInterface, OfflineDataInterface, DownloadInterface,
        UpdateCount {

    /**
     * Static: shared by all instances of this activity and kept until the process ends.
     */
    static String WoNo = "", TaskNo = "";

    LabeledSwitch offlineSwitchButton;

    AlertDialog timeEntryDialog, woTemplateListDialog, taskListDialog;

    ListView listview;

    WoSyncedInterface woSyncedInterfaceObj;
    DownloadInterface downloadInterfaceObj;
    WebserviceResultInterface resultInterface;

    String selectedWorkorder;
    private int activityName;

    boolean isFromGetCount = true, isFromTimeEntry = false,
            isFromPriority = false, isFromGetTaskList = false,
            isFromGetCheckonWo = false, isFromTemplate = false,
            isFromPostImage = false, isFromLogout = true,
            isFromGetModels = false, isFromGetPendingRequests = false,
            isFromAddUpdtEmpAttendance = false, isFromSyncOffline = false,
            isFromDownloadWorkOder = false, isFromGetEqDetails = false;

    Dialog attendanceDialog, activityListDialog;

    /**
     * Responses from every request arrive here, and the flags pick the handler. They are tested in
     * this fixed order and only the first true one runs, so a caller must clear the other flags
     * before a request, as onOfflineDataProcess does. isFromGetCount and isFromLogout start out
     * true.
     */
    @Override
    public void onSuccess(final String successResult) {
        Log.v("onOfflineDataProcess", "" + isFromSyncOffline);
        Log.v("isFromSyncOffline", "" + isFromSyncOffline);

        // If the reply cannot be parsed, the scanned task code is treated as invalid.
        if (isFromGetTaskList) {


            try {
                JSONObject tableObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                JSONArray newTableArr = new JSONArray();
                // The server sends "Table" as a single object when there is one row and as an
                // array when there are several. With several tasks the user picks one. With one
                // task the time card is processed at once with its IWO_Task_No, and no list is
                // shown.
                if (tableObj.has("Table")) {
                    if (tableObj.get("Table") instanceof JSONArray) {
                        openTaskList(tableObj.getJSONArray("Table"));
                    } else {
                        processTimeCardEntry(WoNo, tableObj.getJSONObject("Table")
                                .getString("IWO_Task_No"));
                    }
                }

            } catch (JSONException e) {
                commonFuntionObj
                        .showAlert(this, "", masterLanguage.getMaping("scanvalidtackcode", "Scan Valid Tack code"));
            }

        } else if (isFromPostImage) {

            Log.v("In", "isFromPostImage");
            if (successResult.contains("Success")) {
                Toast.makeText(
                        this,
                        masterLanguage.getMaping("proPicUpdateSuccessfully", "Profile Picture Updated Successfully"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        this,
                        masterLanguage.getMaping("errorUploadProfilePic",
                                "Error while uploading Profile Picture." + "Please try again later."),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (isFromTemplate) {

            Log.v("In", "isFromTemplate");
            JSONObject tableObj;
            try {
                tableObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                // The single-row object form is wrapped into a one-element array so that every row
                // count goes through the same list code.
                if (tableObj.has("Table")) {


                    JSONArray newTableArr = new JSONArray();
                    if (tableObj.get("Table") instanceof JSONObject) {
                        newTableArr.put(tableObj.getJSONObject("Table"));
                    } else {
                        newTableArr = tableObj.getJSONArray("Table");
                    }


                    showWoTemplateListDialog(newTableArr);
                }

            } catch (Exception e) {
                commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("noRecord", "No records found"));
            }

        } else if (isFromGetCheckonWo) {
            Log.v("In", "isFromGetCheckonWo");
            JSONObject tableObj;
            ArrayList<Table9Object> timeEntryWoList = new ArrayList<>();
            try {
                tableObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                if (tableObj.has("Table")) {
                    JSONArray newTableArr = new JSONArray();
                    if (tableObj.get("Table") instanceof JSONObject) {
                        newTableArr.put(tableObj.getJSONObject("Table"));
                    } else {
                        newTableArr = tableObj.getJSONArray("Table");
                    }


                    for (int i = 0; i < newTableArr.length(); i++) {
                        JSONObject checkedInWorkorders = newTableArr
                                .getJSONObject(i);

                        Table9Object timeEntryObject = new Table9Object();
                        timeEntryObject.IWO_No = checkedInWorkorders.getString("IWO_No");
                        timeEntryObject.IWO_Task_No = checkedInWorkorders.getString("IWO_Task_No");
                        timeEntryObject.IWO_Task_SOP_Sr_No = checkedInWorkorders.getString("IWO_Task_SOP_Sr_No");
                        timeEntryObject.StartDateTime = checkedInWorkorders.getString("StartDateTime");
                        timeEntryObject.Task_Code = checkedInWorkorders.getString("Task_Code");
                        timeEntryObject.WO_No = checkedInWorkorders.getString("WO_No");
                        timeEntryWoList.add(timeEntryObject);
                    }

                    displayWoListDialog(timeEntryWoList);

                } else {
                    showCustomDialog(12);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showCustomDialog(12);

            }

        } else if (isFromLogout) {

            Log.v("In", "isFromLogout");

            Log.v("successResult", "" + successResult);

            // Preferences are wiped before anything else, so the session is gone even if stopping
            // the tracker fails.
            preferencesObj.deleteAllSharePrefs(this);

            // The PendingIntent must match the one used when the trail alarm was scheduled, with
            // the same receiver and request code 234324243. If it does not match, cancel() leaves
            // the GPS alarm running after logout.
            try {
                // GPS Location Tracker
                Intent intentAlarm = new Intent(this, TrailReceiver.class);
                PendingIntent sender = PendingIntent.getBroadcast(
                        getApplicationContext(), 234324243, intentAlarm,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(sender);

                stopService(new Intent(this, LocationClass.class));
            } catch (Exception e) {
            }
            Intent intent = new Intent(getApplicationContext(),
                    LandingActivity.class);
            // CLEAR_TOP together with finish() drops this activity from the back stack, so Back
            // cannot return to the dashboard after logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else if (isFromGetPendingRequests) {
            Log.v("In", "isFromGetPendingRequests");

            try {

                JSONObject partRequestObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                JSONArray newTableArr = new JSONArray();
                if (partRequestObj.has("Table")) {
                    if (partRequestObj.get("Table") instanceof JSONObject) {
                        newTableArr.put(partRequestObj.getJSONObject("Table"));
                    } else if (partRequestObj.get("Table") instanceof JSONArray) {
                        newTableArr = partRequestObj.getJSONArray("Table");
                    }
                }

                // An empty or missing "Table" shows "No records found" and does not open the list
                // screen with nothing in it.
                if (newTableArr.length() > 0) {
                    Intent i = new Intent(this, PartRequestListActivity.class);
                    i.putExtra("INTENT_VALUE_OF_PART_REQUEST",
                            newTableArr.toString());
                    startActivity(i);
                } else {
                    showAlert(this, "", masterLanguage.getMaping("noRecord", "No records found"));
                }

            } catch (JSONException je) {
                showAlert(this, "", masterLanguage.getMaping("noRecord", "No records found"));
                je.printStackTrace();
            }

        } else if (isFromAddUpdtEmpAttendance) {
            Log.v("In", "isFromAddUpdtEmpAttendance");

            // "-100" from the server means the scanned employee ID does not exist. Any other reply
            // is shown to the user word for word.
            if (successResult.equals("-100")) {
                Toast.makeText(
                        mContext,
                        masterLanguage
                                .getMaping("scanEMPIDNotExit", "Scanned Employee ID Doesn't Exist.")
                        , Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, successResult, Toast.LENGTH_SHORT)
                        .show();
            }

            // The dialogs may be null or already closed, so exceptions are ignored. If the first
            // dismiss throws, the second dialog stays open.
            try {
                attendanceDialog.dismiss();
                activityListDialog.dismiss();
            } catch (Exception e) {
            }

            // Attendance time is reloaded after every attendance reply, whether it succeeded or
            // not.
            getAttendanceTime();

        } else if (isFromGetModels) {
            Log.v("In", "isFromGetModels");
            // Parsing and database writes run off the UI thread. No UI is touched inside this
            // thread.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        JSONObject modelObj = new JSONObject(successResult)
                                .getJSONObject("NewDataSet");

                        if (modelObj.has("Table")) {
                            JSONArray mainTblArr = new JSONArray();
                            if (modelObj.get("Table") instanceof JSONObject) {
                                mainTblArr.put(modelObj.getJSONObject("Table"));
                            } else if (modelObj.get("Table") instanceof JSONArray) {
                                mainTblArr = modelObj.getJSONArray("Table");
                            }

                            DBController_EQ_Model dbModObj = new DBController_EQ_Model(
                                    DashboardHomeActivity.this);
                            // The model table is cleared and then refilled, so it holds exactly
                            // the rows from this reply.
                            dbModObj.deleteTableData();
                            dbModObj.addAll(mainTblArr);
                        }
                    } catch (Exception e) {
                    }

                    // The flag is set even when parsing failed, so models are not requested again
                    // automatically.
                    preferencesObj.setIsGetModels(DashboardHomeActivity.this,
                            true);
                }
            });
            thread.start();

        } else if (isFromSyncOffline) {

            // The count is refreshed before the sync reply is parsed, so it runs even when parsing
            // fails.
            callWebserviceToGetCount();
            Log.v("In", "isFromSyncOffline");
            System.out.println("syncofflineData" + successResult);

            JSONObject woObj;
            try {
                woObj = new JSONObject(successResult);

                JSONArray woArr = new JSONArray();
                // The reply must carry an array under "d". Anything else leaves woArr empty, and
                // no local row is changed.
                if (woObj.get("d") instanceof JSONArray) {
                    woArr = woObj.getJSONArray("d");
                }


                // For each synced work order, the server number iWONo is written onto every local
                // row that still carries only the GUID. The master table goes first, then each
                // child table, so all records of the order end up with the same IWO_No.
                for (int i = 0; i < woArr.length(); i++) {

                    JSONObject json = woArr.getJSONObject(i);

                    DBController_Wo_Details dbController = new DBController_Wo_Details(this);

                    Wo_Details woDetailObject = new Wo_Details();

                    // The server number goes through setIntText and then parseInt. The GUID is the
                    // key that joins the local rows, and IWO_No is the new value written into
                    // them.
                    woDetailObject.IWO_No = Integer.parseInt(commonFuntionObj.setIntText("" + json.getInt("iWONo")));

                    woDetailObject.GUID = commonFuntionObj.setIntText(json.getString("GUID"));

                    // Master WO table updated
                    dbController.updateWOAfterSync(woDetailObject.GUID, woDetailObject.IWO_No);

                    DBController_Customer_Approval tableObj = new DBController_Customer_Approval(this);
                    DBController_Wo_Eq_Meter dbMeterObj = new DBController_Wo_Eq_Meter(this);
                    DBController_Wo_Task dbTaskObj = new DBController_Wo_Task(this);
                    DBController_WO_Task_Instruction dbInstructionObj = new DBController_WO_Task_Instruction(this);
                    DbController_WO_Part dbPartObj = new DbController_WO_Part(this);
                    DBController_Attachment dbAttachObj = new DBController_Attachment(this);
                    DBController_WO_Customer dbCustObj = new DBController_WO_Customer(this);
                    DBController_WO_Employee dbEmpObj = new DBController_WO_Employee(this);
                    DBController_Wo_Note dbNoteObj = new DBController_Wo_Note(this);
                    DBController_WO_Equipment dbEquipmentObj = new DBController_WO_Equipment(this);
                    DBController_Wo_TimeEntry dbTimeEntryObj = new DBController_Wo_TimeEntry(this);

                    /***************WO Task UPDATE Start*****************/
                    dbTaskObj.updateWOTask(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Task UPDATE End*****************/

                    /***************WO Task Instruction UPDATE Start*****************/
                    dbInstructionObj.updateWOTaskInst(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Task Instruction UPDATE End*****************/

                    /***************WO Part UPDATE Start*****************/
                    dbPartObj.updateWOPart(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Part UPDATE End*****************/

                    /***************WO Attach UPDATE Start*****************/
                    dbAttachObj.updateWOAttachment(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Attach UPDATE End*****************/

                    /***************WO Customer UPDATE Start*****************/
                    dbCustObj.updateWOCustomer(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Customer UPDATE End*****************/

                    /***************WO Employee UPDATE Start*****************/
                    dbEmpObj.updateWOEmp(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Employee UPDATE End*****************/

                    /***************WO Note UPDATE Start*****************/
                    dbNoteObj.updateNote(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Note UPDATE End*****************/

                    /***************WO Equipment UPDATE Start*****************/
                    dbEquipmentObj.updateWOEqupmentByIWO("" + woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Equipment UPDATE End*****************/

                    /***************WO Time Entry UPDATE Start*****************/
                    dbTimeEntryObj.updateTimeEntryRecordBy(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Time Entry UPDATE End*****************/

                    /***************WO Meter Reading UPDATE Start*****************/
                    dbMeterObj.updateMeterReadings(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Meter Reading UPDATE End*****************/

					/*************
                     * WO Customer List Approvals UPDATE Start
					 *****************/
                    tableObj.updateTableData(woDetailObject.GUID, woDetailObject.IWO_No);
					/*************
					 * WO Customer List Approvals UPDATE End
					 *****************/

                    DownloadWOClass downloadWOObj = new DownloadWOClass(this,
                            json.getInt("iWONo"), i, woArr.length(),
                            woSyncedInterfaceObj);
                    downloadWOObj.start();


                }

            } catch (JSONException e) {
                e.printStackTrace();
                SettingPreferences.setIsOffline(this, true);
                offlineSwitchButton.setOn(true);
            }

        } else if (isFromDownloadWorkOder) {
            Log.v("In", "isFromDownloadWorkOder");
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    this, R.style.MyDialogTheme);
            builder.setMessage(masterLanguage.getMaping("datasyncsuccess", "Data synced successfully"));

            builder.setPositiveButton(getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // Not cancelable: the user has to tap OK. The downloaded data is processed right after
            // show(), while the dialog is still on screen.
            android.app.AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();

            ProcessDownloadedWoClass processWOObj = new ProcessDownloadedWoClass(
                    this, successResult, downloadInterfaceObj, false);
            // The empty argument and the false flag are passed through to ProcessDownloadedWoClass
            // unchanged.
            processWOObj.processWO("");
        } else {

            Log.v("In", "success-else");

        }
    }

    /**
     * Builds the task picker for a work order. The adapter gets the static WoNo so that a chosen
     * task belongs to that order. The dialog can only be closed through its button.
     */
    private void openTaskList(JSONArray array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.time_entry_task_list_dialog,
                null);
        builder.setView(addView);
        taskListDialog = builder.create();
        taskListDialog.setCanceledOnTouchOutside(false);
        taskListDialog.setCancelable(false);
        taskListDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView title = (TextView) addView.findViewById(R.id.txtTitle);

        Button cancereButton = (Button) addView
                .findViewById(R.id.cancel_button);

        // listview is shared by all three dialogs and always points to the one built most
        // recently. refreshList depends on this.
        listview = (ListView) addView
                .findViewById(R.id.time_entry_task_list_dialog_listview);

        // getMaping falls back to the text already in the layout when there is no translation for
        // the key.
        title.setText(masterLanguage.getMaping("tasks", title.getText().toString()));
        cancereButton.setText(masterLanguage.getMaping("close", cancereButton.getText().toString()));

        cancereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListDialog.dismiss();
            }
        });

        TimeEntryTaskAdapter adapter = new TimeEntryTaskAdapter(this, array, WoNo);
        listview.setAdapter(adapter);

        taskListDialog.show();

    }

    /**
     * Shows WO templates using the same layout as the time-entry list, with its bottom button
     * hidden.
     */
    private void showWoTemplateListDialog(JSONArray mainTblArr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.time_entry_list_dialog, null);
        builder.setView(addView);
        woTemplateListDialog = builder.create();
        woTemplateListDialog.setCanceledOnTouchOutside(false);
        woTemplateListDialog.setCancelable(false);

        TextView txtTitle = (TextView) addView
                .findViewById(R.id.time_entry_wo_list_header);

        woTemplateListDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button cancereButton = (Button) addView
                .findViewById(R.id.time_entry_list_dialog_cancel_button);

        listview = (ListView) addView
                .findViewById(R.id.time_entry_list_dialog_listview);

        Button bottomButton = (Button) addView
                .findViewById(R.id.time_entry_list_bottom_button);

        bottomButton.setVisibility(View.GONE);

        txtTitle.setText(masterLanguage.getMaping("wotemp", "WO Templates"));
        cancereButton.setText(masterLanguage.getMaping("close", cancereButton.getText().toString()));

        cancereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                woTemplateListDialog.dismiss();
            }
        });

        WoTemplateAdapter adapter = new WoTemplateAdapter(this, mainTblArr, "", null);
        listview.setAdapter(adapter);

        woTemplateListDialog.show();
    }

    /**
     * Lists the work orders the user is checked in on. The bottom button (Clock in) opens the same
     * dialog 12 that is shown when there are none.
     */
    private void displayWoListDialog(ArrayList<Table9Object> checkedInWorkorders) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView;
        addView = inflater.inflate(R.layout.time_entry_list_dialog, null);
        builder.setView(addView);
        timeEntryDialog = builder.create();
        timeEntryDialog.setCanceledOnTouchOutside(false);
        timeEntryDialog.setCancelable(false);

        TextView txtTitle = (TextView) addView
                .findViewById(R.id.time_entry_wo_list_header);

        timeEntryDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button cancereButton = (Button) addView
                .findViewById(R.id.time_entry_list_dialog_cancel_button);

        listview = (ListView) addView
                .findViewById(R.id.time_entry_list_dialog_listview);

        Button bottomButton = (Button) addView
                .findViewById(R.id.time_entry_list_bottom_button);

        bottomButton.setVisibility(View.VISIBLE);

        txtTitle.setText(masterLanguage.getMaping("timeentry", txtTitle.getText().toString()));
        cancereButton.setText(masterLanguage.getMaping("close", cancereButton.getText().toString()));
        bottomButton.setText(masterLanguage.getMaping("clockin", bottomButton.getText().toString()));

        cancereButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeEntryDialog.dismiss();
            }
        });

        // The adapter gets the dialog so it can act on it from a row.
        TimeEntryListAdapter adapter = new TimeEntryListAdapter(
                this, checkedInWorkorders, timeEntryDialog, true, null);
        listview.setAdapter(adapter);

        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showCustomDialog(12);
            }
        });


        timeEntryDialog.show();
    }

    /**
     * Call this only after displayWoListDialog: it reuses timeEntryDialog and the shared listview.
     * An empty list closes the dialog instead of showing an empty one.
     */
    public void refreshList(ArrayList<Table9Object> checkedInWorkorders) {

        if (checkedInWorkorders.size() == 0) {
            // timeEntryDialog can be null if the list dialog was never built.
            try {
                timeEntryDialog.dismiss();
            } catch (Exception e) {
            }
        } else {
            TimeEntryListAdapter adapter = new TimeEntryListAdapter(
                    this, checkedInWorkorders, timeEntryDialog, true, null);
            listview.setAdapter(adapter);
        }
    }

    /**
     * Only a sync failure and a checked-in query failure get handling. Errors from other requests
     * are dropped here.
     */
    @Override
    public void onError() {
        // A failed sync switches the app back to offline mode and updates the switch to match, the
        // same as a malformed sync reply.
        if (isFromSyncOffline) {
            SettingPreferences.setIsOffline(this, true);
            offlineSwitchButton.setOn(true);
        }
        if (isFromGetCheckonWo) {
            showCustomDialog(12);
        }
    }

    public void dismissDialogOfWoTemplate() {
        woTemplateListDialog.dismiss();

    }

    /**
     * Dialog confirmation: the time card is processed with selectedWorkorder and the static
     * TaskNo, stamped with the current date and time.
     */
    @Override
    public void okClick() {

        processTimeCard(selectedWorkorder, TaskNo, commonFuntionObj.getDate(),
                commonFuntionObj.getTime());

    }

    /**
     * Sends locally stored work orders to the server. With none stored it only refreshes the
     * count.
     */
    @Override
    public void onOfflineDataProcess(JSONArray woArray) {

        if (woArray.length() > 0) {

            JSONArray woJSONArray = new JSONArray();

            // Only the "wo_Detail" object of each entry is sent. Entries without it are skipped
            // without notice.
            for (int i = 0; i < woArray.length(); i++) {
                try {
                    woJSONArray.put(woArray.getJSONObject(i).getJSONObject("wo_Detail"));
                } catch (Exception e) {

                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("WorkOrderList", woJSONArray);

            } catch (Exception e) {
            }

            commonFuntionObj.LargeLog("WorkOrderList - woJSONArray", "" + jsonObject);

            // Every other flag is cleared so that the reply is routed to the isFromSyncOffline
            // branch of onSuccess.
            isFromGetCount = false;
            isFromTimeEntry = false;
            isFromGetCheckonWo = false;
            isFromTemplate = false;
            isFromLogout = false;
            isFromPostImage = false;
            isFromGetPendingRequests = false;
            isFromAddUpdtEmpAttendance = false;
            isFromSyncOffline = true;
            isFromDownloadWorkOder = false;
            isFromGetEqDetails = false;
            isFromGetModels = false;
            isFromPriority = false;
            isFromGetTaskList = false;
            RequestHandler rh = new RequestHandler();
            HashMap<String, JSONObject> _postDataParams = new HashMap<>();
            rh.postJSONObjectData(this, NetworkUrl.SyncOfflineData, jsonObject, resultInterface);
        } else {
            callWebserviceToGetCount();
        }

    }

    /**
     * activityName is kept so that the scan result coming back with request code 1033 can be
     * routed. The caller's value is overwritten by each scan.
     */
    public void openScannerWithActivity(int activityName) {
        this.activityName = activityName;
        Intent intent = new Intent(this, CameraTestActivity.class);
        startActivityForResult(intent, 1033);
    }

    /**
     * Request code 134 sets on-road facility scans apart from the 1033 scans.
     */
    public void openScannerForOnRoadFacilityScan() {

        Intent intent = new Intent(this, CameraTestActivity.class);
        startActivityForResult(intent, 134);
    }

    /**
     * Shown once the synced work orders have been downloaded. The count is refreshed only after
     * the user taps OK.
     */
    @Override
    public void onWoSynced() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(masterLanguage.getMaping("datasyncsuccess", "Data synced successfully"));

        builder.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callWebserviceToGetCount();
                    }
                });

        android.app.AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * While offline no count request is made, so the count stays at its last value.
     */
    @Override
    public void onUpdateCount() {
        if (!SettingPreferences.getIsOffline(this))
            callWebserviceToGetCount();
    }
}
