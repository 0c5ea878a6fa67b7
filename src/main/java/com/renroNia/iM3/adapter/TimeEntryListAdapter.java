/*
 * Shows the employee's open clock-ins as rows, each with a check-out button, and carries out the
 * clock-out. The offline preference picks the path. Offline, the matching local time entry is
 * checked against its time-in, updated in the database, and the listener is told. Online, an
 * AddTimeEntry request is posted and the reply returns through onSuccess. Three boolean flags, set
 * just before each request, decide how onSuccess reads the reply, so every sender must set them
 * before sending.
 */
package com.renroNia.iM3.adapter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseAdapterClass;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.DashboardHomeActivity;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.TimeEntryInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own webservice and download callback, so the flags it sets before a request
 * are the only thing telling onSuccess which kind of reply has arrived.
 */
public class TimeEntryListAdapter extends BaseAdapterClass implements WebserviceResultInterface, DownloadInterface {

    Context context;
    /**
     * getCount reads this list's size, and getView writes each bound item's WO_No and position
     * back into it.
     */
    List<Table9Object> table9List;
    /**
     * Only passed on, to the constructor of the refresh instance built in clockedInWoResult.
     */
    androidx.appcompat.app.AlertDialog timeEntryDialog;
    /**
     * onSuccess checks isFromDownload first, then isFromTimeEntry, and treats anything else as a
     * clocked-in list reply. Each sender sets exactly one of the three to true.
     */
    boolean isFromDownload = false, isFromTimeEntry = false, isfromGetClockedInWo = false;
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    Wo_Details woDetails;
    DBController_Wo_Details controller_Wo_Details;
    /**
     * When true, each row's own WO_No is shown and submitted. When false, the WO number stored in
     * preferences is used for every row.
     */
    boolean isFromHome;
    /**
     * Rebuilt on each openPopupToTimeIn call, and dismissed by the OK and Cancel buttons and by
     * the offline save in processTimeCardEntry.
     */
    public AlertDialog timeInDialog;
    /**
     * Reset to the current moment for each popup. The date listener writes the picked day into it,
     * and the time picker opens at its hour and minute.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * The date and time fields of the most recently built popup. The shared picker listeners read
     * and write them through these fields.
     */
    EditText timeInDialogStartDate, timeInDialogStartTime;
    TimeEntryInterface interfaceObj;
    /**
     * Kept so the time listener can close the picker when the chosen time is rejected.
     */
    TimePickerDialog timePickerDialog;

    /**
     * The item of the row whose check-out button was last tapped. On the dashboard, the OK button
     * takes the WO number from here.
     */
    Table9Object object;
    /**
     * Overwritten on every getView call, so it holds the last bound row's Id. The click paths pass
     * the tapped row's Id as an argument instead of reading this field.
     */
    int Id;

    /**
     * Points both result interfaces at this instance, so requests it sends come back to its own
     * onSuccess and onDownloadWoComplete.
     */
    public TimeEntryListAdapter(Context context, List<Table9Object> table9List, androidx.appcompat.app.AlertDialog timeEntryDialog, boolean isFromHome, TimeEntryInterface interfaceObj) {
        this.context = context;
        this.table9List = table9List;
        this.timeEntryDialog = timeEntryDialog;
        this.resultInterface = this;
        this.downloadInterfaceObj = this;
        this.isFromHome = isFromHome;
        this.interfaceObj = interfaceObj;
        this.controller_Wo_Details = new DBController_Wo_Details(context);
        // The work order details are loaded once per adapter, and the offline clock-out path reads
        // its GUID and IWO_No. With no WO opened yet (the dashboard after login) there are none.
        this.woDetails = commonFuntionObj.isBlank(preferencesObj.getIwoNo(context)) ? null : controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(context)));
    }

    @Override
    public int getCount() {
        return table9List.size();
    }

    /**
     * Returns null for every position, and getItemId returns 0 for every position. Rows are read
     * straight from table9List in getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view when one is given and inflates a new one only when none is.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.time_entry_list_adapter_layout, null);
        }
        final Table9Object object = table9List.get(position);

        Log.v("id", "" + table9List.get(position).Id);
        // Updated for each row drawn, so after a scroll it reflects whichever row was bound last.
        Id = table9List.get(position).Id;

        TextView tvWO = convertView.findViewById(R.id.time_entry_adapter_wo_textview);
        TextView tvTask = convertView.findViewById(R.id.time_entry_adapter_task_textview);
        TextView tvCheckedInTime = convertView.findViewById(R.id.time_entry_adapter_checkInTime_textview);
        TextView tvwo = convertView.findViewById(R.id.wo);
        TextView tvtask = convertView.findViewById(R.id.task);
        TextView tvin = convertView.findViewById(R.id.in);
        ImageView checkOutIV = convertView.findViewById(R.id.time_entry_adapter_checkout_imageview);

        // Labels come from the language map. The "in" label falls back to the text already in the
        // layout.
        tvtask.setText(masterLanguage.getMaping("task", "Task") + "#");
        tvin.setText(masterLanguage.getMaping("in", tvin.getText().toString()));

        if (isFromHome) {
            tvWO.setText(CommonFunctions.setDisplayText(object.WO_No));
        } else {
            tvWO.setText(CommonFunctions.setDisplayText(preferencesObj.getWoNo(context)));
        }
        // Writes the displayed WO text back into the item. In non-dashboard mode the item's WO_No
        // then holds the preference WO number instead of its own.
        object.WO_No = tvWO.getText().toString();

        tvTask.setText(CommonFunctions.setDisplayText(object.Task_Code));
        object.position = position;

        // A task code of exactly "0" is shown as a dash placeholder instead of the code.
        if (object.Task_Code.equalsIgnoreCase("0")) {
            tvTask.setText("  ---");
        }

        tvCheckedInTime.setText(CommonFunctions.setDisplayText(object.StartDateTime));

        // The tag carries the bound item, so a recycled view's listener acts on the row it now
        // shows.
        checkOutIV.setTag(object);
        checkOutIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped item for the OK button. The rest of this handler reads the
                // item captured when the row was bound, which is the same item because the
                // listener is replaced on each bind.
                TimeEntryListAdapter.this.object = (Table9Object) v.getTag();

                // Offline with the clock-in date preference set to "true", the popup opens.
                // Offline with any other value, the tap does nothing. Online with "true", the
                // popup opens. Online with any other value, a yes/no prompt clocks out at the
                // current date and time.
                if (preferencesObj.getIsOffline(context)) {
                    // Compared case-insensitively to the text "true", so a value such as "TRUE"
                    // also opens the popup.
                    if (preferencesObj.getAllowClockInDate(context).equalsIgnoreCase("true")) {

                        Log.v("wo", "" + object.WO_No);
                        Log.v("isFromHome", "" + isFromHome);

                        if (isFromHome) {
                            openPopupToTimeIn(object.WO_No, true, object.StartDateTime, object.Task_Code, object.IWO_Task_No, object.Id);
                        } else {
                            openPopupToTimeIn(preferencesObj.getWoNo(context), true, object.StartDateTime, object.Task_Code, object.IWO_Task_No, object.Id);
                        }
                    }
                } else {
                    if (preferencesObj.getAllowClockInDate(context).equalsIgnoreCase("true")) {
                        Log.v("wo", "" + object.WO_No);
                        if (isFromHome) {
                            openPopupToTimeIn(object.WO_No, true, object.StartDateTime, object.Task_Code, object.IWO_Task_No, object.Id);
                        } else {
                            openPopupToTimeIn(preferencesObj.getWoNo(context), true, object.StartDateTime, object.Task_Code, object.IWO_Task_No, object.Id);
                        }
                    } else {
                        // Made non-cancelable below, so only Yes or No closes it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                        builder.setMessage(masterLanguage.getMaping("Doyouwanttoclockout", "Do you want to clock out?"));
                        builder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isFromHome) {
                                    // Uses the current date and time from the common helpers
                                    // instead of a picked value, so no comparison with the
                                    // clock-in time happens before the request.
                                    processTimeCardEntry(preferencesObj.getWoNo(context), object.Task_Code, object.IWO_Task_No, commonFuntionObj.getDate(), commonFuntionObj.getTime(), object.Id);
                                } else {
                                    processTimeCardEntry(object.WO_No, object.Task_Code, object.IWO_Task_No, commonFuntionObj.getDate(), commonFuntionObj.getTime(), object.Id);
                                }
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton(masterLanguage.getMaping("no", "No"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.setCancelable(false);
                        alert.show();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * The tapped entry's clock-in moment, parsed in openPopupToTimeIn. The time listener and the
     * OK button both compare the chosen moment against it.
     */
    Date clockInDate = null;

    /**
     * Sets only the year, month and day on myCalendar and shows them as MM/dd/yyyy. The picker's
     * month is zero-based, so 0 is written as 01. The time fields are left untouched.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "MM/dd/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        }

    };

    /**
     * Shows the picked time in 24-hour form, for example hour 9 and minute 5 become "09:05". It
     * then rechecks the combined moment against the clock-in.
     */
    TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            timeInDialogStartTime.setText(String.format("%02d:%02d", hourOfDay, minute));
            try {
                // Uses the device's default locale, unlike the date formatters that pin Locale.US.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

                Date selectedDate = simpleDateFormat.parse(timeInDialogStartDate.getText().toString() + " " + timeInDialogStartTime.getText().toString());
                Log.v("selectedDate", "" + selectedDate);
                Log.v("clockInDate", "" + clockInDate);

                // A time equal to or earlier than the clock-in gets the same alert and closes the
                // picker. The rejected time stays in the field, and the OK button checks it again.
                if (!clockInDate.before(selectedDate)) {
                    if (clockInDate.equals(selectedDate)) {
                        Log.v("In+++++3", "3");
                        CommonFunctions.showOKAlert(context, masterLanguage.getMaping("clockoutdatetimeafterclockindate", "The Clock Out Date Time must be after the Clock In Date Time"));
                        timePickerDialog.dismiss();
                    } else {
                        Log.v("In+++++4", "4");
                        CommonFunctions.showOKAlert(context, masterLanguage.getMaping("clockoutdatetimeafterclockindate", "The Clock Out Date Time must be after the Clock In Date Time"));
                        timePickerDialog.dismiss();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds and shows the clock-out popup, prefilled with the current date and time. The chosen
     * values are submitted only when OK finds them strictly later than the clock-in.
     */
    private void openPopupToTimeIn(String wo, boolean checkOut, final String startDateTime, final String TaskCode, final String IWOTaskCode, final int Id) {

        // Reset so each popup's pickers start at the current moment instead of the previous
        // popup's choice.
        myCalendar = Calendar.getInstance();

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        try {
            // StartDateTime must be in the same MM/dd/yyyy HH:mm form the popup's fields produce,
            // so the two moments compare at minute precision.
            clockInDate = simpleDateFormat.parse(startDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("startDateTime", "" + startDateTime);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.workorder_time_in_layout, null);
        builder.setView(rootView);
        timeInDialog = builder.create();
        // A transparent window background lets the layout's own background be the visible dialog
        // shape.
        timeInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnOK = rootView.findViewById(R.id.btn_ok);
        timeInDialogStartDate = rootView.findViewById(R.id.etStartDate);
        timeInDialogStartTime = rootView.findViewById(R.id.etStartTime);
        TextView tvDate = rootView.findViewById(R.id.lblDate);
        TextView tvTime = rootView.findViewById(R.id.time);

        tvDate.setText(masterLanguage.getMaping("date", tvDate.getText().toString()));
        tvTime.setText(masterLanguage.getMaping("time", tvTime.getText().toString()));
        btnOK.setText(masterLanguage.getMaping("ok", btnOK.getText().toString()));

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        String TIME_FORMAT = "HH:mm";
        SimpleDateFormat sdfTime = new SimpleDateFormat(TIME_FORMAT, Locale.US);

        // Prefills both fields with the moment myCalendar was reset to, in the exact formats the
        // OK button later parses.
        timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        timeInDialogStartTime.setText(sdfTime.format(myCalendar.getTime()));

        timeInDialogStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens at myCalendar's date, which the date listener updates, so reopening the
                // picker starts at the last picked day.
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        timeInDialogStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The time listener never writes myCalendar, so the time picker always opens at
                // the time the popup was created.
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                // time picker dialog
                timePickerDialog = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, time, hour, minute, true);
                // The picker is created in 24-hour mode, which matches the HH:mm text the time
                // listener writes.
                timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timePickerDialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                timePickerDialog.show();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                    // Joins the two fields with a space, for example a date followed by "09:05",
                    // into the form clockInDate was parsed from.
                    Date selectedDate = simpleDateFormat.parse(timeInDialogStartDate.getText().toString() + " " + timeInDialogStartTime.getText().toString());
                    Log.v("selectedDate", "" + selectedDate);
                    Log.v("clockInDate", "" + clockInDate);

                    // Only strictly later moments pass. A clock-in at 08:30 rejects 08:30 and
                    // accepts 08:31 on the same day. A rejected time leaves the popup open for
                    // another choice.
                    if (clockInDate.before(selectedDate)) {

                        // Outside the dashboard the stored preference WO number is sent. On the
                        // dashboard the WO number comes from the last tapped row.
                        if (!isFromHome) {
                            processTimeCardEntry(preferencesObj.getWoNo(context), TaskCode, IWOTaskCode, timeInDialogStartDate.getText().toString(), timeInDialogStartTime.getText().toString(), Id);
                            Log.v("In If Wo no", "" + preferencesObj.getWoNo(context));
                        } else {
                            processTimeCardEntry(object.WO_No, TaskCode, IWOTaskCode, timeInDialogStartDate.getText().toString(), timeInDialogStartTime.getText().toString(), Id);
                            Log.v("in Else Wo no", "" + object.WO_No);
                        }
                        // Reached only after processTimeCardEntry returns. The offline path may
                        // already have dismissed the popup.
                        timeInDialog.dismiss();
                    } else {
                        if (clockInDate.equals(selectedDate)) {
                            Log.v("In+++++1", "1");
                            CommonFunctions.showOKAlert(context, masterLanguage.getMaping("clockoutdatetimeafterclockindate", "The Clock Out Date Time must be after the Clock In Date Time"));
                        } else {
                            Log.v("In+++++2", "2");
                            CommonFunctions.showOKAlert(context, masterLanguage.getMaping("clockoutdatetimeafterclockindate", "The Clock Out Date Time must be after the Clock In Date Time"));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        Button btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setText(masterLanguage.getMaping("cancel", btnCancel.getText().toString()));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without sending or saving anything.
                timeInDialog.dismiss();
            }
        });

        timeInDialog.show();
    }

    /**
     * Clocks out one time entry, either by updating it locally or by posting AddTimeEntry. Both
     * paths use the given date and time as the time-out.
     */
    public void processTimeCardEntry(String wo, String taskNo, String IWoTaskCode, String date, String time, int Id) {
        Log.v("WoNO", "" + wo);
        Log.v("TaskNo", "" + taskNo);
        Log.v("IWoTaskCode", "" + IWoTaskCode);
        Log.v("WoNO", "" + date + " " + time);
        try {
            // A task text of "null" or one containing " ---" becomes empty. A null taskNo throws
            // inside the try and is left as null.
            if (taskNo.equalsIgnoreCase("null")) {
                taskNo = "";
            } else if (taskNo.contains(" ---")) {
                taskNo = "";
            }
        } catch (Exception e) {

        }

        // The offline flag is read at call time, so the same tap can take either path depending on
        // the current preference.
        if (preferencesObj.getIsOffline(context)) {

            //update workorder time entry
            DBController_Wo_TimeEntry controller_wo_timeEntry = new DBController_Wo_TimeEntry(context);
            // Reached from this class only through the time-in dialog, so timeInDialog is set when
            // it is dismissed below.
            List<TimeEntry_wo> timeEntryListDB = controller_wo_timeEntry.getWOTimeEntryList(woDetails.GUID, woDetails.IWO_No);

            // Compares against the time-in of the entry being clocked out, in the same
            // "MM/dd/yyyy HH:mm" form that isValid parses.
            TimeEntry_wo entryDB = null;
            // Scans every stored entry for the work order. If Ids repeat, the last match wins. If
            // none match, nothing is saved and no message is shown.
            for (TimeEntry_wo entry : timeEntryListDB) {
                if (entry.Id == Id) {
                    entryDB = entry;
                }
            }
            // For example, a time-in of 08:30 and a time-out of 08:15 on the same date fail the
            // check, and isValid shows its toast.
            boolean valid = entryDB != null && isValid(entryDB.TimeInDate + " " + entryDB.TimeInTime, date + " " + time);

            if (valid) {
                // Only the fields set below are filled, keyed by the entry Id, before the record
                // is passed to the database update.
                TimeEntry_wo timeEntryObjWo = new TimeEntry_wo();
                timeEntryObjWo.Id = Id;

                timeEntryObjWo.CompanyCode = preferencesObj.getCompanyCode(context);

                timeEntryObjWo.WO_No = wo;
                timeEntryObjWo.TaskCode = taskNo;
                timeEntryObjWo.EmployeeID = preferencesObj.getStrEmployeeId(context);

                timeEntryObjWo.TimeOutDate = date;
                timeEntryObjWo.TimeOutTime = time;
                timeEntryObjWo.UserID = preferencesObj.getStrUserId(context);
                timeEntryObjWo.GUID = woDetails.GUID;
                timeEntryObjWo.IsSync = "1";

                controller_wo_timeEntry.update(timeEntryObjWo, true);

                Toast.makeText(context, masterLanguage.getMaping("timeoutupdated", "TimeOut Updated"), Toast.LENGTH_SHORT).show();
                timeInDialog.dismiss();

                // The listener is told before the task flag and the work order updates below run.
                interfaceObj.onUpdateOfflineTimeEntry();

                // Runs only when a task number was given. The number is parsed as an int, so it
                // must be numeric text.
                if (!commonFuntionObj.isBlank("" + IWoTaskCode)) {
                    DBController_Wo_Task controller_wo_task = new DBController_Wo_Task(context);
                    controller_wo_task.updateWOTaskFlag(woDetails.IWO_No, woDetails.GUID, Integer.parseInt(IWoTaskCode));
                }

                commonFuntionObj.updateOnlyWO(context, woDetails.IWO_No, timeEntryObjWo.GUID);
            }
        } else {
            // Routes the upcoming reply into the time-entry branch of onSuccess.
            this.isFromTimeEntry = true;
            this.isFromDownload = false;
            this.isfromGetClockedInWo = false;
            RequestHandler obj = new RequestHandler();
            Map requestParams = new HashMap();
            requestParams.put("pintCompanyCode", preferencesObj.getCompanyCode(context));
            requestParams.put("pstrWO_No", "" + wo);
            // The task number is passed through trimNumber before it is sent.
            requestParams.put("pintIWoTaskCode", commonFuntionObj.trimNumber(IWoTaskCode));
            requestParams.put("pstrEmployeeID", "" + preferencesObj.getStrEmployeeId(context));
            requestParams.put("pstrDateWorked", "" + date);
            requestParams.put("pstrTime", "" + time);
            requestParams.put("pstrUserID", "" + preferencesObj.getStrUserId(context));
            // The reply comes back to this instance, because resultInterface was set to this in
            // the constructor.
            obj.sendPostRequest(context, "AddTimeEntry", requestParams, resultInterface);
        }

    }

    /**
     * Builds a new adapter with the same list, dialog, mode and listener, with only the clocked-in
     * flag set. The GetClockedInWo reply then lands in the list-parsing branch of onSuccess,
     * whatever this instance's own flags are by then. The new instance reloads the work order
     * details in its constructor.
     */
    private WebserviceResultInterface clockedInWoResult() {
        TimeEntryListAdapter refresher = new TimeEntryListAdapter(context, table9List, timeEntryDialog, isFromHome, interfaceObj);
        refresher.isfromGetClockedInWo = true;
        return refresher;
    }

    /**
     * Sets the download flag, then posts DOWNLOAD_WORKORDER for the given internal WO number with
     * IsDownload set to "false".
     */
    private void downloadWo(int iWo) {
        this.isFromTimeEntry = false;
        this.isFromDownload = true;
        this.isfromGetClockedInWo = false;
        RequestHandler obj = new RequestHandler();
        Map requestParams = new HashMap();
        requestParams.put("pintCompany_Code", preferencesObj.getCompanyCode(context));
        requestParams.put("pintIWoNo", "" + iWo);
        requestParams.put("EmployeeID", preferencesObj.getStrEmployeeId(context));
        requestParams.put("IsDownload", "false");
        requestParams.put("UserID", preferencesObj.getStrUserId(context));
        requestParams.put("DeviceName", preferencesObj.getDeviceName(context));
        requestParams.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
        obj.sendPostRequest(context, NetworkUrl.DOWNLOAD_WORKORDER, requestParams, resultInterface);
    }

    /**
     * Reads the reply in the way chosen by the flag set before its request was sent.
     */
    @Override
    public void onSuccess(String result) {
        if (isFromDownload) {
            // Hands the raw reply to ProcessDownloadedWoClass, which reports back through
            // onDownloadWoComplete on this instance.
            ProcessDownloadedWoClass obj = new ProcessDownloadedWoClass(context, result, downloadInterfaceObj, false);
            obj.processWO("");
        } else if (isFromTimeEntry) {
            // A plain text check runs before JSON parsing. Any reply without the word "success"
            // gets the retry message.
            if (result.contains("success")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply that lacks a "success" key throws JSONException, which is only
                    // printed.
                    String sucess = jsonObject.getString("success");
                    // Switched for every parsed code, including errors. The GetClockedInWo
                    // refresh is sent to a separate instance whose flags route it to the last
                    // branch of onSuccess.
                    this.isFromTimeEntry = false;
                    this.isFromDownload = false;
                    this.isfromGetClockedInWo = true;
                    RequestHandler obj = new RequestHandler();
                    HashMap map = new HashMap<String, String>();

                    // Codes "1" and "2" show the same toast and refresh the list on the dashboard.
                    // Outside the dashboard, only "2" calls onUpdateTimeEntry. Each listed error
                    // code has its own message, and any unlisted code shows nothing.
                    if (sucess.equalsIgnoreCase("1")) {
                        Toast.makeText(context, "\n" + masterLanguage.getMaping("timeentryupdate", "Time entry updated successfully"), Toast.LENGTH_LONG).show();

                        if (isFromHome) {
                            map.put("CompanyCode", preferencesObj.getCompanyCode(context));
                            map.put("EmployeeID", preferencesObj.getStrEmployeeId(context));
                            // Each refresh gets its own new instance from clockedInWoResult.
                            obj.sendPostRequest(context, NetworkUrl.GetClockedInWo, map, clockedInWoResult());
                        }
                    } else if (sucess.equalsIgnoreCase("2")) {
                        Toast.makeText(context, "\n" + masterLanguage.getMaping("timeentryupdate", "Time entry updated successfully"), Toast.LENGTH_LONG).show();

                        if (isFromHome) {
                            map.put("CompanyCode", preferencesObj.getCompanyCode(context));
                            map.put("EmployeeID", preferencesObj.getStrEmployeeId(context));
                            obj.sendPostRequest(context, NetworkUrl.GetClockedInWo, map, clockedInWoResult());
                        } else {
                            interfaceObj.onUpdateTimeEntry();
                        }
                    } else if (sucess.equalsIgnoreCase("0")) {
                        Toast.makeText(context, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry."), Toast.LENGTH_LONG).show();
                    } else if (sucess.equalsIgnoreCase("-100")) {
                        Toast.makeText(context, masterLanguage.getMaping("invalidemp", "Invalid Employee."), Toast.LENGTH_LONG).show();
                    } else if (sucess.equalsIgnoreCase("-101")) {
                        Toast.makeText(context, masterLanguage.getMaping("invalidwo", "Invalid WorkOrder."), Toast.LENGTH_LONG).show();
                    } else if (sucess.equalsIgnoreCase("-103")) {
                        Toast.makeText(context, masterLanguage.getMaping("invalidWOStatus", "Invalid WorkOrder Status"), Toast.LENGTH_LONG).show();
                    } else if (sucess.equalsIgnoreCase("-102")) {
                        Toast.makeText(context, masterLanguage.getMaping("invalidtask", "Invalid Task."), Toast.LENGTH_LONG).show();
                    } else if (sucess.equalsIgnoreCase("-104")) {
                        Toast.makeText(context, masterLanguage.getMaping("empnotAssigntoThisTask", "Employee is not assign to this task"), Toast.LENGTH_LONG).show();
                    } else if (sucess.equalsIgnoreCase("-105")) {
                        Toast.makeText(context, masterLanguage.getMaping("alreadyClockinforAnotherWO", "Already ClockedIn For Another WorkOrder"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry."), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // Expects a NewDataSet object. If it has no "Table" key, the activity's list is
                // not refreshed.
                JSONObject NewDataSet = new JSONObject(result).getJSONObject("NewDataSet");

                if (NewDataSet.has("Table")) {
                    JSONArray jsonArray = new JSONArray();

                    // A single row arrives as an object instead of an array, so it is wrapped into
                    // a one-element array and both shapes loop the same way.
                    if (NewDataSet.get("Table") instanceof JSONObject) {
                        jsonArray.put(NewDataSet.getJSONObject("Table"));
                    } else {
                        jsonArray = NewDataSet.getJSONArray("Table");
                    }
                    // This local list shadows the adapter's field, which stays unchanged. The new
                    // rows go only to the activity.
                    ArrayList<Table9Object> table9List = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = null;
                        obj = jsonArray.getJSONObject(i);

                        Table9Object object = new Table9Object();
                        // Every key read here must be present, or getString throws and the catch
                        // sends an empty list. Id is not read from the reply.
                        object.IWO_No = obj.getString("IWO_No");
                        object.IWO_Task_No = obj.getString("IWO_Task_No");
                        object.IWO_Task_SOP_Sr_No = obj.getString("IWO_Task_SOP_Sr_No");
                        object.StartDateTime = obj.getString("StartDateTime");
                        object.Task_Code = obj.getString("Task_Code");
                        object.WO_No = obj.getString("WO_No");
                        table9List.add(object);
                    }

                    ((DashboardHomeActivity) context).refreshList(table9List);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a parse error, refreshes the activity with an empty list.
                // This branch requires the context to be a DashboardHomeActivity.
                ArrayList<Table9Object> table9List = new ArrayList<>();
                ((DashboardHomeActivity) context).refreshList(table9List);
            }
        }
    }

    /**
     * Finished downloads need no further action in this adapter.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details woDetails) {

    }

    /**
     * Request failures show no message from this adapter.
     */
    @Override
    public void onError() {

    }

    /**
     * Both strings must be in MM/dd/yyyy HH:mm form. The method returns true only when the end is
     * strictly after the start. An equal or earlier end shows a toast and returns false, and
     * unparseable text returns false with no toast.
     */
    public boolean isValid(String startdate, String enddate) {
        boolean isSuccess = false;

        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            Date startdateobj = format.parse(startdate);
            Date enddateobj = format.parse(enddate);
            Log.v("startdateobj", "" + startdateobj);
            Log.v("enddateobj", "" + enddateobj);

            // For example, 08:30 to 08:30 on the same date gives compareTo 0, and 08:30 to 08:15
            // gives a negative result. Both are rejected with the same message.
            if (enddateobj.compareTo(startdateobj) == 0) {
                Toast.makeText(context, masterLanguage.getMaping("timeoutgreaterthantimein", "Time out should be greater than time in"), Toast.LENGTH_SHORT).show();
            } else if (enddateobj.compareTo(startdateobj) < 0) {
                Toast.makeText(context, masterLanguage.getMaping("timeoutgreaterthantimein", "Time out should be greater than time in"), Toast.LENGTH_SHORT).show();
            } else {
                isSuccess = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.v("isValidDate", "" + isSuccess);
        return isSuccess;
    }
}
