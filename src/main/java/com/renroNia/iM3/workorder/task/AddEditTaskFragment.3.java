package com.renroNia.iM3.workorder.task;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_ReasonCode;
import com.renroNia.iM3.db.DBController_RepairCode;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Add/edit screen for a single work order task. It receives both web service results and download
 * callbacks.
 */
public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

    View view;
    Wo_Task wo_task;

    String taskStatus, status;


    EditText taskCodeEditText, taskDescriptionEditText, startdateEditText, enddateEditText, startTimeEditText, endTimeEditText,
            billablehrsEdittext, notesEditText, causeEdittext, correctionEdittext, estDurationEditText, selectedTimeEdittext;
    Spinner craftSpinner, statusSpinner, typeSpinner, catagoryCodeSpinner, priceTypeSpinner;
    String estimatedTimeHH, estimatedTimeMM;
    private String woTypeCode;
    List<String> woTypeString, woTypecode;
    ArrayList<String> statusTypeList = new ArrayList<>();

    TextView taskCodeHeaderTextView, customTaskCodeHeaderTextView, taskDescHeaderTextView, customTaskDescHeaderTextView;

    Button taskHelpButton, faultSearchButton;

    /**
     * Both are unboxed in if tests, so they must be set before the methods that read them run.
     */
    Boolean isEdit, isCustomTask;

    ArrayList<String> statusStringList;
    DBController_Cd_Wo_Type controller_Cd_Wo_Type;

    DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;

    // Fault/alarm, repair and reason code search
    AlertDialog faultAlarmSearchDialog;
    EditText faultSearchET;
    WebserviceResultInterface resultInterface;
    /**
     * These are unboxed in openHelp, so they must be non-null before it runs. Exactly one is
     * expected to be true; with none set, the headers keep their layout text and no request is
     * sent.
     */
    Boolean fromFault, fromRepair, fromReason;

    private boolean isFromDownload, isFromGetFaultCode, isFromAddEmployee, isFromGetAlarmList,isFromGetTimeEntry;


    /**
     * Splits an "HH:MM" duration, so "02:30" gives HH "02" and MM "30". Without a colon, both
     * fields keep their previous values. "5:" splits to a single element because trailing empty
     * strings are dropped, so project[1] throws and both fields fall back to "0".
     */
    private void getSRTTime() {
        try {
            String estDuration = estDurationEditText.getText().toString();
            if (estDuration.contains(":")) {
                String[] project = estDuration.split("[:]");
                estimatedTimeHH = project[0];
                estimatedTimeMM = project[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            estimatedTimeHH = "0";
            estimatedTimeMM = "0";
        }
    }

    /**
     * Builds two parallel lists from the cached transition JSON: descriptions for the spinner and
     * codes at the same index. A spinner position therefore maps straight into statusTypeList, so
     * both lists must always be added to together.
     */
    private void loadStatus(String taskcode) {

        statusStringList = new ArrayList<String>();
        statusTypeList = new ArrayList<String>();
        // Statuses reachable from the given one, plus the given status itself

        try {

            String taskStstusresult = SettingPreferences.getTaskStatus(getActivity());

            JSONArray jsonArray = new JSONArray(taskStstusresult);

            Boolean isProgress = false;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject.getString("FROMTaskStatusCode").equalsIgnoreCase(taskcode)) {

                    statusStringList.add(jsonObject.getString("ToTaskStatusDesc"));

                    statusTypeList.add(jsonObject.getString("ToTaskStatusCode"));

                    // The current status is added once, right after the first matching target, so
                    // it sits at index 1 rather than 0. If no row matches, both lists stay empty
                    // and the spinner has no items.
                    if (!isProgress) {
                        statusStringList.add(jsonObject.getString("FromTaskStatusDesc"));
                        statusTypeList.add(jsonObject.getString("FROMTaskStatusCode"));
                        isProgress = true;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("statusStringList", "" + statusStringList);

        statusSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.simple_spinner_view, statusStringList));
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                taskStatus = statusTypeList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        try {
            statusSpinner.setSelection(statusTypeList.indexOf("" + taskcode));
        } catch (Exception e) {

        }


    }

    // Search dialog for fault/alarm, repair or reason codes
    private void openHelp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.activity_fault_alarm_help_layout, null);
        builder.setView(dialogLayout);
        faultAlarmSearchDialog = builder.create();
        // Neither back nor an outside touch closes the dialog; only the Cancel button dismisses
        // it.
        faultAlarmSearchDialog.setCanceledOnTouchOutside(false);
        faultAlarmSearchDialog.setCancelable(false);
        faultAlarmSearchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        faultSearchButton = (Button) dialogLayout.findViewById(R.id.bt_Search);
        Button cancelButton = (Button) dialogLayout.findViewById(R.id.bt_Cancel);
        TextView partSearchDialogHeaderTv = (TextView) dialogLayout.findViewById(R.id.part_search_dialog_header);
        TextView dialogEtHeaderTv = (TextView) dialogLayout.findViewById(R.id.dialog_et_header_tv);

        if (fromFault) {
            partSearchDialogHeaderTv.setText(masterLanguage.getMaping("alarmfaultcode", "Alarm/Fault Code"));
            dialogEtHeaderTv.setText(masterLanguage.getMaping("alarmfaultcode", "Alarm Code"));
        } else if (fromRepair) {
            partSearchDialogHeaderTv.setText(masterLanguage.getMaping("repair", "Repair"));
            dialogEtHeaderTv.setText(masterLanguage.getMaping("repair", "Repair"));
        } else if (fromReason) {
            partSearchDialogHeaderTv.setText(masterLanguage.getMaping("reason", "Reason"));
            dialogEtHeaderTv.setText(masterLanguage.getMaping("reason", "Reason"));
        }
        faultSearchET = (EditText) dialogLayout.findViewById(R.id.et_fault_code);
        faultSearchButton.setText(masterLanguage.getMaping("Search", faultSearchButton.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));

        faultSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the pending request as a fault-code search and clears every other request
                // flag, so exactly one flag is set when the reply arrives.
                isFromDownload = false;
                isFromGetFaultCode = true;
                isFromAddEmployee = false;
                isFromGetAlarmList = false;
                isFromGetTimeEntry = false;

                // The length check runs before trimming, so a term of only spaces passes here and
                // is trimmed only in the online request.
                if (faultSearchET.getText().toString().length() > 0) {
                    // Offline, only repair and reason codes come from the local database, and the
                    // whole table is loaded regardless of the search term. An offline fault search
                    // sends nothing and parses nothing.
                    if (SettingPreferences.getIsOffline(getActivity())) {
                        String result = null;
                        if (fromRepair) {
                            DBController_RepairCode dbController_repairCode = new DBController_RepairCode(getActivity());
                            result = dbController_repairCode.getAllRepairCode().toString();
                            parseFaultSearchResponce(result);
                        } else if (fromReason) {
                            DBController_ReasonCode dbController_reasonCode = new DBController_ReasonCode(getActivity());
                            result = dbController_reasonCode.getAllReasonCode().toString();
                            parseFaultSearchResponce(result);
                        }
                    } else {
                        RequestHandler requestHandler = new RequestHandler();

                        Map<String, String> postParam = new HashMap<String, String>();
                        postParam.put("companyCode", SettingPreferences.getCompanyCode(getActivity()));
                        postParam.put("SearchTerm", commonFuntionObj.trimText(faultSearchET.getText().toString()));
                        if (fromFault) {
                            requestHandler.sendPostRequest(getActivity(), NetworkUrl.getFaultCode, postParam, resultInterface);
                        } else if (fromRepair) {
                            requestHandler.sendPostRequest(getActivity(), NetworkUrl.getRepairCode, postParam, resultInterface);
                        } else if (fromReason) {
                            requestHandler.sendPostRequest(getActivity(), NetworkUrl.getReasonCode, postParam, resultInterface);
                        }
                    }
                } else {

                    if (fromFault) {
                        commonFuntionObj.showAlert(getActivity(), "", masterLanguage.getMaping("enterAlarmcode", "Enter Alarm/Fault Code"));
                    } else if (fromRepair) {
                        commonFuntionObj.showAlert(getActivity(), "", masterLanguage.getMaping("enterrepair", "Enter Repair"));
                    } else if (fromReason) {
                        commonFuntionObj.showAlert(getActivity(), "", masterLanguage.getMaping("enterreason", "Enter Reason"));
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultAlarmSearchDialog.dismiss();
            }
        });
        faultAlarmSearchDialog.show();
    }


    //Method to open number popup

    private void openNumberPopup(int maxvalue, String hourMinString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.number_picker_dialog, null);
        builder.setView(dialogLayout);
        final AlertDialog numberDialog = builder.create();
        numberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button okBt, cancelBt;
        okBt = (Button) dialogLayout.findViewById(R.id.btn_ok);
        Button dialogHeader = (Button) dialogLayout.findViewById(R.id.dialog_header);

        final NumberPicker numberPicker = (NumberPicker) dialogLayout.findViewById(R.id.hours_mins_numberpicker);
        // Blocks focus on the picker's inner text field, so the value changes only by scrolling,
        // within 0..maxvalue.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPicker.setMaxValue(maxvalue);

        dialogHeader.setText(hourMinString);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("getValue", "" + numberPicker.getValue());
                // Writes the picked value padded to two digits, so 7 becomes "07".
                // selectedTimeEdittext must be set to the target field before the popup opens.
                selectedTimeEdittext.setText("" + String.format("%02d", numberPicker.getValue()));
                numberDialog.dismiss();
            }
        });
        cancelBt = (Button) dialogLayout.findViewById(R.id.btn_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("In", "Cancel");
                // Cancel clears the target field instead of leaving its previous value.
                selectedTimeEdittext.setText("");
                numberDialog.dismiss();
            }
        });

        numberDialog.show();

    }

    /**
     * Splits minutes into a zero-padded "HH:MM". For example, 135 gives "02:15" and 600 gives
     * "10:00". Hours of 100 or more are not truncated, so 6000 gives "100:00".
     */
    public static String formatHoursAndMinutes(int totalMinutes) {
        String minutes = Integer.toString(totalMinutes % 60);
        String hours = Integer.toString(totalMinutes / 60);

        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }

        if (hours.length() == 1) {
            hours = "0" + hours;
        }

        return hours + ":" + minutes;
    }

    private void setAdapterToWoTypeSpinner(Wo_Details wo_details) {
        woTypeString = new ArrayList<String>();
        woTypecode = new ArrayList<String>();

        List<Cd_Wo_Type> cd_wo_types = controller_Cd_Wo_Type.getTypeAll();
        if (cd_wo_types != null && cd_wo_types.size() > 0) {
            // The "Select" entry with code "0" keeps position 0 as a placeholder, so woTypecode
            // stays index-aligned with the spinner. It is added only when at least one type
            // exists.
            woTypeString.add("Select");
            woTypecode.add("0");
            for (int i = 0; i < cd_wo_types.size(); i++) {

                woTypeString.add(cd_wo_types.get(i).wo_type);

                woTypecode.add(Integer.toString(cd_wo_types.get(i).wo_type_code));
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, woTypeString);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        typeSpinner.setAdapter(dataAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                woTypeCode = woTypecode.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (isEdit) {
            try {
                // indexOf returns -1 when the task's type is not in the list, so the result is not
                // checked here.
                typeSpinner.setSelection(woTypecode.indexOf(wo_task.iTaskType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // For a new task, the work order's type is preselected only when it exists in the
                // list; otherwise the current selection stays.
                if (woTypecode.indexOf(wo_details.WO_Type) != -1) {
                    typeSpinner.setSelection(woTypecode.indexOf(wo_details.WO_Type));
                }
            } catch (Exception e) {

            }


        }


    }

    protected void setStandardTask() {
        isCustomTask = false;
        // The mode is saved in preferences as well as in the field, so it outlasts this fragment.
        SettingPreferences.setIsCustomTask(getActivity(), isCustomTask);
        // The task code stays disabled in both modes. In standard mode, it is filled only through
        // the task search dialog.
        taskCodeEditText.setEnabled(false);
        taskDescriptionEditText.setEnabled(false);
        taskCodeEditText.setText(null);
        taskDescriptionEditText.setText(null);
        taskHelpButton.setVisibility(View.VISIBLE);
        taskCodeHeaderTextView.setVisibility(View.VISIBLE);
        customTaskCodeHeaderTextView.setVisibility(View.GONE);
        taskDescHeaderTextView.setVisibility(View.VISIBLE);
        customTaskDescHeaderTextView.setVisibility(View.GONE);
        try {
            taskCodeEditText.setBackgroundResource(R.drawable.edit_text_disable_border);
            taskDescriptionEditText.setBackgroundResource(R.drawable.edit_text_disable_border);

        } catch (NoSuchMethodError | Exception e) {
        }

        // Switching mode clears the code and description first, then resets every other input.
        resetData();
    }

    protected void setCustomTask() {
        isCustomTask = true;
        SettingPreferences.setIsCustomTask(getActivity(), isCustomTask);
        taskCodeEditText.setEnabled(false);
        taskDescriptionEditText.setEnabled(true);
        taskCodeEditText.setText(null);
        taskDescriptionEditText.setText(null);
        taskHelpButton.setVisibility(View.GONE);
        taskCodeHeaderTextView.setVisibility(View.GONE);
        customTaskCodeHeaderTextView.setVisibility(View.VISIBLE);
        taskDescHeaderTextView.setVisibility(View.GONE);
        customTaskDescHeaderTextView.setVisibility(View.VISIBLE);
        try {

            taskCodeEditText.setBackgroundResource(R.drawable.edit_text_disable_border);
            taskDescriptionEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);

            taskCodeEditText.setPadding(20, 0, 0, 0);
            taskDescriptionEditText.setPadding(20, 0, 0, 0);
        } catch (NoSuchMethodError | Exception e) {
        }
        resetData();
    }

    private void resetData() {
        taskDescriptionEditText.setText("");
        try {


            // Selects the work order status by its description, not its code. A null or
            // non-numeric status makes parseInt throw, and the status selection is then skipped.
            statusSpinner.setSelection(statusStringList.indexOf(dbController_CD_Wo_StatusObj.getWoStatusDescription(Integer.parseInt(status))));
        } catch (Exception e) {

        }
        typeSpinner.setSelection(0);
        craftSpinner.setSelection(0);
        catagoryCodeSpinner.setSelection(0);

        startdateEditText.setText("");
        enddateEditText.setText("");
        startTimeEditText.setText("");
        endTimeEditText.setText("");

        estDurationEditText.setText("");
        billablehrsEdittext.setText("");
        notesEditText.setText("");
        causeEdittext.setText("");

        correctionEdittext.setText("");
        priceTypeSpinner.setSelection(0);

    }

    protected boolean isValid() {

        // Every missing field is appended to one message, so the user sees them all in a single
        // toast.
        String message = masterLanguage.getMaping("followingfeildshouldbeblank", "Following field should not be blank") + "\n";

        boolean isValid = true;

        if (isCustomTask) {
            if (isEmpty(taskDescriptionEditText)) {
                message += "\n-" + masterLanguage.getMaping("taskDesc", "Task Description") + "\n";
                isValid = false;
            }
        } else {
            if (isEmpty(taskCodeEditText)) {
                message += "\n-" + masterLanguage.getMaping("taskcode", "Task Code") + "\n";
                isValid = false;
            }
        }


        // Once a start date is entered, start time, end date and end time all become required.
        // With no start date, none of them are checked.
        if (!isEmpty(startdateEditText)) {
            if (isEmpty(startTimeEditText)) {
                message += "\n-" + masterLanguage.getMaping("starttime", "Start Time") + "\n";
                isValid = false;
            }

            if (isEmpty(enddateEditText)) {
                message += "\n-" + masterLanguage.getMaping("enddate", "End Date") + "\n";
                isValid = false;
            }

            if (isEmpty(endTimeEditText)) {
                message += "\n-" + masterLanguage.getMaping("endtime", "End Time") + "\n";
                isValid = false;
            }

        }

        DBController_Wo_Details dbController_wo_details = new DBController_Wo_Details(getActivity());
        Wo_Details wo_details = null;
        // This local hides the status field; only this method's checks use the work order's
        // current status code.
        String status = "";
        // The stored work order number must be numeric. Integer.parseInt throws
        // NumberFormatException otherwise, and nothing here catches it.
        wo_details = dbController_wo_details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
        status = wo_details.Status_Code;
        Log.v("status", "" + status);
        // In status "63" with the schedule-date setting on, a missing end date or time fails at
        // once with its own alert. The toast listing the other missing fields is not shown in that
        // case.
        if (status.equalsIgnoreCase("63")) {
            if (preferencesObj.getAllowScheduleDateOnWo(getActivity()).equalsIgnoreCase("true")) {
                if (isEmpty(endTimeEditText) || isEmpty(enddateEditText)) {
                    commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("enddatetimeblank", "End date/time should not be blank"));
                    return false;
                }
            }
        }

        if (!isValid) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    protected void openHelpDialog() {

        FragmentManager fManager = MasterFragmentActivity.fManager;
        // Offline always uses the legacy search dialog. Online uses the advanced search unless the
        // legacy preference is set. Both dialogs report back to this fragment with request code 1.
        if (SettingPreferences.getIsOffline(getActivity())) {
            TaskSearchDialogFragment taskSearchDialogFragment = TaskSearchDialogFragment.newInstance(null, null);
            taskSearchDialogFragment.setTargetFragment(this, 1);
            taskSearchDialogFragment.show(fManager, "dialogPartSearch");
        } else {
            if (!preferencesObj.getUseLegacySearchForWOTaskPart(getActivity())) {
                AdvanceTaskSearchFragment advanceTaskSearchFragment = new AdvanceTaskSearchFragment(AddEditTaskFragment.this);
                advanceTaskSearchFragment.setTargetFragment(this, 1);
                advanceTaskSearchFragment.show(fManager, "dialogPartSearch");
            } else {
                TaskSearchDialogFragment taskSearchDialogFragment = TaskSearchDialogFragment.newInstance(null, null);
                taskSearchDialogFragment.setTargetFragment(this, 1);
                taskSearchDialogFragment.show(fManager, "dialogPartSearch");
            }
        }
    }

    private void compareDate() {
        // SimpleDateFormat is lenient by default, so out-of-range parts roll over; month 13
        // becomes January of the next year. A parse failure is only logged, and no difference is
        // computed.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        try {
            Date d1 = format.parse(startdateEditText.getText().toString() + " " + startTimeEditText.getText().toString());

            Date d2 = format.parse(enddateEditText.getText().toString() + " " + endTimeEditText.getText().toString());

            printDifference(d1, d2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


}
