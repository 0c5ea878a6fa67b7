/*
 * Shows a form for entering one labour time entry against a work order, task or instruction, and
 * either stores it locally when the app is offline or posts it to a web service. onCreate reads
 * the bundle and loads the work order details, then onActivityCreated sets up the views, header
 * and date listener in that order. Time pickers return through onActivityResult, which checks the
 * end against the start in checkTime and fills the total through calculate. Save checks the fields
 * and calls callWebMethod, and the two isFrom flags record which request is in flight so onSuccess
 * can tell an add reply from a history reply.
 */
package com.renroNia.iM3.workorder;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Cd_Labour_Time;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.woDetails.WoTimeEntryListDialogFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment that is also its own web service callback, so replies to both the add and the history
 * request arrive in onSuccess.
 */
public class TimeCard extends MasterFragment implements WebserviceResultInterface {
    TextView tv_quote_header;
    TextView date_worked, activity_type, start_time, end_time, total_time, notes, time_type;
    private View view;
    private EditText etDateWorked, etStartTime, etEndTime, etTotalTime, etNotes;
    private Button btSave;
    ImageView ivHistory;
    Spinner spActivityType;
    WebserviceResultInterface resultInterface;
    ArrayList<String> list;

    private TextView tvtask, tvInst, tvWo;
    /**
     * Header mode flags from the bundle; setUpHeader checks fromTask first, then fromWo, then
     * fromInst, and a value of 1 selects that mode.
     */
    int fromWo, fromInst, fromTask;
    /**
     * Work order, task and instruction numbers sent with an online save; setUpHeader sets them per
     * mode, and iTaskNo starts from the bundle's ITaskCode.
     */
    int iTaskNo, iWoNo, iSOpSrNo;
    String ITask_Sr_No, taskCode;

    SimpleDateFormat timeFormat, HHFormat, MMFormat;
    SimpleDateFormat completeFormat;
    /**
     * Set just before each web request so onSuccess knows whether the reply belongs to an add or
     * to a history fetch.
     */
    boolean isFromAddTimeCard = false, isFromGetTimeCard = false;
    Calendar mCalendar;
    /**
     * Seed values for the two time pickers, updated from the current field text when a picker is
     * opened.
     */
    int startHour, endHour, startMinute, endMinute;
    /**
     * Hour and minute last returned by the start and end pickers; checkTime compares them and
     * callWebMethod builds the sent times from them. Before any pick they are 0.
     */
    int shrs, eHrs, sMin, eMins;
    //Time Formatting
    String totalTimeHH = "0", totalTimeMM = "0";
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener dateSetListener;
    String date;
    String strDate, strDateWorked, strStartTime, strEndTime, strTotalTime, strNotes;
    String strStartAmPm, strEndAmPm;
    /**
     * Time type code sent on save: spinner position plus one, so "Regular" gives "1" and "1.5 OT"
     * gives "2".
     */
    String TimeType = "1";
    Spinner spTimeType;
    String[] timeTypeList = {"Regular", "1.5 OT", "2.0 OT"};
    private FragmentManager manager;
    //WO Details Obj
    private Wo_Details detailsObj;
    /**
     * Held in a static field, so the most recent newInstance call decides it for every instance;
     * the bundle's copy is read only when the field is null. "0" hides the Save button, and any
     * other value shows it.
     */
    static String addStatus;

    /**
     * The int and string values go into the arguments bundle and are read back in onCreate.
     * addStatus1 is written to the static field and also kept in the bundle.
     */
    public static TimeCard newInstance(int fromWo, int fromTask, int fromInst, int iTaskCode,
                                       String taskCode, String iTaskSrNo, String addStatus1) {
        TimeCard readyFragment = new TimeCard();
        addStatus = addStatus1;
        Bundle bundle = new Bundle();
        bundle.putInt("fromWo", fromWo);
        bundle.putInt("fromTask", fromTask);
        bundle.putInt("fromInst", fromInst);
        bundle.putInt("ITaskCode", iTaskCode);
        bundle.putString("TaskCode", taskCode);
        bundle.putString("ITask_Sr_No", iTaskSrNo);
        bundle.putString("addStatus", addStatus1);
        readyFragment.setArguments(bundle);
        return readyFragment;
    }

    /**
     * Seeds both pickers with the current hour and minute, so the first picker opened shows the
     * time now. The formats use the default locale.
     */
    public TimeCard() {
        timeFormat = new SimpleDateFormat("HH:mm");
        HHFormat = new SimpleDateFormat("HH");
        MMFormat = new SimpleDateFormat("mm");
        mCalendar = Calendar.getInstance();
        startHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        endHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = mCalendar.get(Calendar.MINUTE);
        endMinute = mCalendar.get(Calendar.MINUTE);
        completeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    }

    DBController_WO_Employee controller_WO_Employee;
    DBController_Wo_TimeEntry controller_wo_timeEntry;
    DBController_Cd_Labour_Time controller_Cd_Labour_Time;

    /**
     * Activity type code sent with an online save; stays 1 until a spinner item is picked and
     * mapped by getTypeId.
     */
    int intActivityTypeCode = 1;

    /**
     * Only inflates the layout; finding the views waits for onActivityCreated, because
     * initializeViews reads the stored view field.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.time_card, container, false);
        return view;
    }

    /**
     * The int arguments read as 0 when the bundle lacks them, which leaves every header mode off.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fromWo = getArguments().getInt("fromWo");
            fromTask = getArguments().getInt("fromTask");
            fromInst = getArguments().getInt("fromInst");
            iTaskNo = getArguments().getInt("ITaskCode");
            taskCode = getArguments().getString("TaskCode");
            ITask_Sr_No = getArguments().getString("ITask_Sr_No");
            if (addStatus == null) {
                addStatus = getArguments().getString("addStatus");
            }
        }

        controller_WO_Employee = new DBController_WO_Employee(getActivity());
        controller_wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());
        // The work order number stored in preferences must be numeric text, or parseInt throws
        // here; detailsObj is then used by the history and offline save paths.
        detailsObj = new DBController_Wo_Details(getActivity()).
                getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));

    }

    /**
     * resultInterface must be set before any request is sent. setUpHeader runs after
     * initializeViews because it uses tvWo, tvtask, tvInst and btSave, and it may hide Save again
     * after addStatus has shown it.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resultInterface = this;
        initializeViews();
        setUpHeader();
        datePicker();
    }

    /**
     * Builds the listener used by the Date Worked picker; it replaces myCalendar, so the picker
     * opens on today.
     */
    private void datePicker() {
        myCalendar = Calendar.getInstance();
        date = DateFormat.getDateTimeInstance().format(new Date());
        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picked date is written into myCalendar first, so the next time the dialog
                // opens it starts from this date, even one rejected below.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();

            }

            private void updateLabel() {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                strDate = sdf.format(myCalendar.getTime());
                try {
                    // Formatting then parsing drops the time of day, so both dates sit at midnight
                    // and a pick of today compares equal and is accepted; only a later day is
                    // rejected.
                    Date d1 = sdf.parse(strDate);
                    Date currentdate = sdf.parse(sdf.format(new Date()));

                    if (d1.compareTo(currentdate) > 0) {
                        Toast.makeText(mContext, masterLanguage.getMaping("ucantselectfuturedates", "You cannot select future dates"), Toast.LENGTH_SHORT).show();
                        etDateWorked.setText("");
                    } else {
                        etDateWorked.setText(strDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows earlier time entries for the work order. Offline it reads them from the local table;
     * online it requests them and the reply is handled in onSuccess.
     */
    private void processGetTimeCard() {
        if (preferencesObj.getIsOffline(getActivity())) {
            // Local entries are looked up by the work order's GUID and its IWO number as text.
            java.util.List<TimeEntry_wo> WOtimeEntryList = controller_wo_timeEntry.
                    getAllTimeEntryList(detailsObj.GUID, "" + detailsObj.IWO_No);

            if (WOtimeEntryList.size() > 0) {
                FragmentManager fManager = MasterFragmentActivity.fManager;
                // In offline mode the dialog gets an empty result string, not the rows loaded
                // above; the list is only used to decide whether to show it.
                WoTimeEntryListDialogFragment readyFragment = WoTimeEntryListDialogFragment.newInstance("", null);
                readyFragment.setTargetFragment(this, 1);
                readyFragment.show(fManager, "timeentry");
            } else {
                MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));

            }
        } else {
            // The flags are set before sending so onSuccess takes the history branch.
            isFromGetTimeCard = true;
            isFromAddTimeCard = false;
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> params = new HashMap<>();
            params.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
            params.put("pstrEmpID", preferencesObj.getStrEmployeeId(mContext));
            // An empty date worked is sent, which asks for entries without a date filter.
            params.put("pstrDateWorked", "");
            params.put("pintIwo_No", preferencesObj.getIwoNo(getActivity()));
            requestHandler.sendPostRequest(mContext,
                    NetworkUrl.GET_TIME_CARD, params, resultInterface);

        }
    }

    /**
     * Finds the views, fills Date Worked with today as MM/dd/yyyy, loads both spinners and
     * attaches the click handlers.
     */
    private void initializeViews() {
        controller_Cd_Labour_Time = new DBController_Cd_Labour_Time(mContext);
        myCalendar = Calendar.getInstance();
        String workDate = new SimpleDateFormat("MM/dd/yyyy").format(myCalendar.getTime());
        etDateWorked = view.findViewById(R.id.et_time_card_date_worked);
        etDateWorked.setText(workDate);
        etStartTime = view.findViewById(R.id.et_time_card_start_time);
        etEndTime = view.findViewById(R.id.et_time_card_end_time);
        etTotalTime = view.findViewById(R.id.et_time_card_total_time);
        etNotes = view.findViewById(R.id.et_time_card_notes);

        tv_quote_header = view.findViewById(R.id.tv_quote_header);

        date_worked = view.findViewById(R.id.date_worked);
        activity_type = view.findViewById(R.id.activity_type);
        start_time = view.findViewById(R.id.start_time);
        end_time = view.findViewById(R.id.end_time);
        total_time = view.findViewById(R.id.total_time);
        notes = view.findViewById(R.id.notes);
        time_type = view.findViewById(R.id.time_type);

        ImageView ivVoice = view.findViewById(R.id.layout_image_voice_timecard);
        setOnClickEvent(ivVoice, etNotes);

        tvWo = view.findViewById(R.id.tv_time_card_wo);
        tvtask = view.findViewById(R.id.tv_time_card_task);
        tvInst = view.findViewById(R.id.tv_time_card_instruction);
        btSave = view.findViewById(R.id.bt_time_card_save);
        btSave.setText(masterLanguage.getMaping("save", btSave.getText().toString()));
        // addStatus is set by newInstance, or restored from the arguments; null shows Save.
        if("0".equals(addStatus)) {
            btSave.setVisibility(View.GONE);
        }else {
            btSave.setVisibility(View.VISIBLE);
        }
        ivHistory = view.findViewById(R.id.iv_history);
        spActivityType = view.findViewById(R.id.sp_time_card_activity_type);
        loadSpinner();

        spTimeType = view.findViewById(R.id.sp_time_card_time_type);
        loadTimeTypeSpinner();

        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processGetTimeCard();
            }
        });

        etStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The field holds "HH:mm" text such as "14:05", which gives startHour 14 and
                    // startMinute 5; any parse failure keeps the previous seed values.
                    if (etStartTime.getText().toString().length() > 0) {
                        Date mDate = timeFormat.parse(etStartTime.getText().toString());
                        String hour = HHFormat.format(mDate);
                        String minute = MMFormat.format(mDate);
                        startHour = Integer.parseInt(hour);
                        startMinute = Integer.parseInt(minute);

                    }
                } catch (Exception e) {/**/}

                TimePickerFragment startTime = new TimePickerFragment(startHour, startMinute);
                // Request code 1 routes the picker's result to the start time branch of
                // onActivityResult.
                startTime.setTargetFragment(TimeCard.this, 1);
                startTime.show(getFragmentManager(), "startTime");

            }
        });

        etEndTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (etEndTime.getText().toString().length() > 0) {
                    Date mDate = timeFormat.parse(etEndTime.getText().toString());
                    String hour = HHFormat.format(mDate);
                    String minute = MMFormat.format(mDate);
                    endHour = Integer.parseInt(hour);
                    endMinute = Integer.parseInt(minute);

                }
                } catch (Exception e) {/**/}

                TimePickerFragment endTime = new TimePickerFragment(endHour, endMinute);
                // Request code 2 routes the result to the end time branch, which has no future
                // time check.
                endTime.setTargetFragment(TimeCard.this, 2);
                endTime.show(getFragmentManager(), "startTime");
            }
        });
        etDateWorked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(),dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are read first so the checks below see the current text; Notes is the
                // only field allowed to be empty.
                getStrings();
                // Checks run in order and only the first empty field is reported, so a form
                // missing both dates and times shows only the Date Worked message.
                if (TextUtils.isEmpty(strDateWorked)) {
                    Toast.makeText(mContext, masterLanguage.getMaping("dateworkedcantbeempty", "Date Worked cannot be empty"), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strStartTime)) {
                    Toast.makeText(mContext, masterLanguage.getMaping("starttimecantbeempty", "Start Time cannot be empty"), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strEndTime)) {
                    Toast.makeText(mContext, masterLanguage.getMaping("enttimecantbeempty", "End Time cannot be empty"), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strTotalTime)) {
                    Toast.makeText(mContext, masterLanguage.getMaping("totaltimecantbeempty", "Total Time cannot be empty"), Toast.LENGTH_SHORT).show();
                } else {
                    callWebMethod();
                }
            }
        });
    }

    /**
     * The three labels are fixed in timeTypeList, so the selected position maps straight to a code
     * of 1 to 3.
     */
    private void loadTimeTypeSpinner() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_view, timeTypeList);
        dataAdapter.setDropDownViewResource(R.layout.view_list_textview);
        spTimeType.setAdapter(dataAdapter);
        spTimeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An adapter selects position 0 by default, so TimeType is normally "1" even if
                // the user never touches the spinner.
                TimeType = Integer.toString(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the activity type spinner from the labour time table and maps the selected label back
     * to its code.
     */
    private void loadSpinner() {
        list = controller_Cd_Labour_Time.getList();
        // With a null or empty list the spinner gets no adapter, and intActivityTypeCode stays 1.
        if (list != null && list.size() > 0) {

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_view, list);
            dataAdapter.setDropDownViewResource(R.layout.view_list_textview);
            spActivityType.setAdapter(dataAdapter);
            spActivityType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String strSelectedItemString = adapterView.getItemAtPosition(i).toString();
                    // The code is looked up by the visible label, so two rows with the same label
                    // map to the result getTypeId gives for that text.
                    intActivityTypeCode = controller_Cd_Labour_Time.getTypeId(strSelectedItemString);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Chooses which header line to show and sets the numbers sent with an online save. Task mode
     * keeps iTaskNo from the bundle, work order mode sets task and instruction to 0, and
     * instruction mode reads all three from preferences. With no flag set, the numbers keep their
     * earlier values.
     */
    private void setUpHeader() {
        if (fromTask == 1) {
            tvWo.setVisibility(View.GONE);
            tvtask.setVisibility(View.VISIBLE);
            tvInst.setVisibility(View.GONE);
            tvtask.setText(preferencesObj.getWoNo(mContext) + ">>" + preferencesObj.getWoTaskNo(mContext));
            iWoNo = Integer.parseInt(preferencesObj.getIwoNo(mContext));
            iSOpSrNo = 0;

        } else {
            if (fromWo == 1) {
                tvWo.setVisibility(View.VISIBLE);
                tvtask.setVisibility(View.GONE);
                tvInst.setVisibility(View.GONE);
                iWoNo = Integer.parseInt(preferencesObj.getIwoNo(mContext));
                iTaskNo = 0;
                iSOpSrNo = 0;
                tvWo.setText(preferencesObj.getWoNo(mContext));
                try {
                    Wo_Details details = new DBController_Wo_Details(getActivity()).getWODetails(Integer.parseInt(preferencesObj.getIwoNo(mContext)));
                    // A work order marked as invoiced, in any letter case, hides Save. Any
                    // exception, such as missing details, leaves the button as initializeViews set
                    // it.
                    if(details.Is_Invoice_WO.equalsIgnoreCase("true")){
                        btSave.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    //nothing to write
                }
            } else {
                if (fromInst == 1) {
                    tvWo.setVisibility(View.GONE);
                    tvtask.setVisibility(View.GONE);
                    tvInst.setVisibility(View.VISIBLE);
                    tvInst.setText(preferencesObj.getWoNo(mContext) + ">>" + preferencesObj.getWoTaskNo(mContext) + ">>");
                    iWoNo = Integer.parseInt(preferencesObj.getIwoNo(mContext));
                    iTaskNo = Integer.parseInt(preferencesObj.getItaskNo(mContext));
                    iSOpSrNo = Integer.parseInt(preferencesObj.getWoTaskSOPSrNo(mContext));
                }
            }
        }
    }

    /**
     * Receives picker results. Both branches read "hrs", "mins" and "mainTime" from the Intent;
     * the start branch also needs "TIME" to reject a future time.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                String time = data.getStringExtra("TIME");

                shrs = data.getIntExtra("hrs", 0);
                // Hours run 0 to 23, so 11 gives AM and 12 gives PM.
                if (shrs < 12) {
                    strStartAmPm = "AM";
                } else {
                    strStartAmPm = "PM";
                }

                sMin = data.getIntExtra("mins", 0);

                // "TIME" must match yyyy/MM/dd HH:mm:ss; a mismatch throws ParseException, which
                // is logged and leaves the start field unchanged.
                Date registrationDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(time);
                Date currentDate = new Date();
                // Only a time strictly before now is accepted; the start text comes from
                // "mainTime", not from "TIME".
                if (registrationDate.compareTo(currentDate) == -1) {
                    String StartTime = data.getStringExtra("mainTime");
                    etStartTime.setText(StartTime);
                    // A new start can make the existing end invalid, so the end is checked again
                    // against it and the total is recalculated.
                    if (etEndTime.getText().toString().length() > 0) {
                        checkTime(etEndTime.getText().toString());
                    }
                } else {
                    Toast.makeText(mContext, masterLanguage.getMaping("ucantselectfuturetime", "Your cannot select future time"), Toast.LENGTH_SHORT).show();
                    // A future start clears all three time fields, so no total remains for an
                    // entry whose start was rejected.
                    etStartTime.setText("");
                    etEndTime.setText("");
                    etTotalTime.setText("");
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


        } else {
            if (requestCode == 2) {
                String time = data.getStringExtra("mainTime");
                eHrs = data.getIntExtra("hrs", 0);
                if (eHrs < 12) {
                    strEndAmPm = "AM";
                } else {
                    strEndAmPm = "PM";
                }
                eMins = data.getIntExtra("mins", 0);
                checkTime(time);
            }
        }
    }

    /**
     * Accepts the end time only if it is later than the start in the hours and minutes from the
     * pickers, then recalculates. For example a start of 9:30 and end of 9:30 is rejected as
     * equal, while 9:30 to 9:31 is accepted.
     */
    private void checkTime(String time) {
        if (eHrs > shrs) {
            etEndTime.setText(time);
            calculate();
        } else {
            // With equal hours the minutes decide, and equal minutes are rejected too.
            if (eHrs == shrs) {
                if (eMins > sMin) {
                    etEndTime.setText(time);
                    calculate();
                } else {
                    Toast.makeText(mContext, masterLanguage.getMaping("endtimecantbelessthanequalstarttime", "End Time cannot be less than or equal Start Time"), Toast.LENGTH_LONG).show();
                    etEndTime.setText("");
                }
            } else {
                // Only an end hour below the start hour also clears the total; the equal hour case
                // keeps the old total text.
                Toast.makeText(mContext, masterLanguage.getMaping("endtimecantbelessthanstarttime", "End Time cannot be less than Start Time"), Toast.LENGTH_LONG).show();
                etEndTime.setText("");
                etTotalTime.setText("");

            }
        }
    }

    /**
     * Works out the total from the three text fields on the same date, so the span is always under
     * a day. For 09:05 to 11:40 the difference is 9,300,000 ms, giving elapsedHours 2 and
     * diffMinutes 35, shown as "02:35".
     */
    private void calculate() {
        try {
            String mainStartTime = etDateWorked.getText().toString() + " " + etStartTime.getText().toString();
            String mainEndTime = etDateWorked.getText().toString() + " " + etEndTime.getText().toString();

            Date startDate = completeFormat.parse(mainStartTime);
            Date endDate = completeFormat.parse(mainEndTime);

            //milliseconds
            long different = endDate.getTime() - startDate.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Total elapsed time in each unit
            long elapsedSeconds = different / secondsInMilli;
            long elapsedMinutes = elapsedSeconds / 60;
            // elapsedHours is the whole hour count, while diffMinutes below is only the minutes
            // left after whole hours, so the pair gives hours and minutes.
            long elapsedHours = elapsedMinutes / 60;
            long elapsedDays = elapsedHours / 24;

            //Log
            System.out.println("seconds : " + elapsedSeconds);
            System.out.println("minutes : " + elapsedMinutes);
            System.out.println("hours : " + elapsedHours);
            System.out.println("days : " + elapsedDays);

            // Difference split into days, hours, minutes and seconds
            long diffInDays = different / daysInMilli;
            long remainder = different % daysInMilli;
            long diffHours = remainder / hoursInMilli;
            remainder = remainder % hoursInMilli;
            long diffMinutes = remainder / minutesInMilli;
            long diffSeconds = remainder % minutesInMilli / secondsInMilli;

            System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                    diffInDays,
                    diffHours,
                    diffMinutes,
                    diffSeconds);

            // A negative difference gives negative values and falls to the else branch, which
            // blanks the total.
            if (elapsedHours>=0 && diffMinutes>=0){
                etTotalTime.setText(elapsedHours + ":" + diffMinutes);
                totalTimeHH = elapsedHours + "";
                totalTimeMM = diffMinutes + "";


                String strelapsedHours = elapsedHours + "";
                String strdiffMinutes = diffMinutes + "";
                // Single digits get a leading zero: 2 hours 5 minutes gives "02:05". When both
                // parts already have two digits, the unpadded text set above stays.
                if (strelapsedHours.length() == 1 && strdiffMinutes.length() == 1) {
                    etTotalTime.setText("0" + strelapsedHours + ":" + "0" + strdiffMinutes);
                    totalTimeHH = "0" + strelapsedHours;
                    totalTimeMM = "0" + strdiffMinutes;
                } else if (strelapsedHours.length() == 1 || strdiffMinutes.length() == 1) {
                    String strHour = null, strMin = null;
                    if (strelapsedHours.length() == 1) {
                        strHour = "0" + strelapsedHours;
                        strMin = strdiffMinutes;
                    } else if (strdiffMinutes.length() == 1) {
                        strHour = strelapsedHours;
                        strMin = "0" + strdiffMinutes;
                    }
                    etTotalTime.setText(strHour + ":" + strMin);
                    totalTimeHH = strHour + "";
                    totalTimeMM = strMin + "";
                }
                }else{
                Toast.makeText(getActivity(),masterLanguage.getMaping("startdatemustgreaterthanenddate","Start date must be greater than end date") , Toast.LENGTH_SHORT).show();

                etTotalTime.setText("");
                    etTotalTime.setText("");
            }

        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    /**
     * Saves the entry, locally when offline and by web request when online. Minutes are padded to
     * two digits but hours are not, so a start of 9 hours 5 minutes is sent as "9:05".
     */
    public void callWebMethod() {
        String stringSMin, stringEMin;
        if ((sMin + "").length() == 1) {
            stringSMin = "0" + sMin;
        } else {
            stringSMin = sMin + "";
        }
        if ((eMins + "").length() == 1) {
            stringEMin = "0" + eMins;
        } else {
            stringEMin = eMins + "";
        }

        // Offline entries are stored with the work order's GUID and numbers from detailsObj, not
        // with the iWoNo and iSOpSrNo chosen by setUpHeader.
        if (preferencesObj.getIsOffline(getActivity())) {
            DBController_Wo_TimeEntry controller_time_entry = new DBController_Wo_TimeEntry(getActivity());
            TimeEntry_wo timeEntryObj = new TimeEntry_wo();
            timeEntryObj.CompanyCode = preferencesObj.getCompanyCode(getActivity());
            timeEntryObj.WO_No = detailsObj.Wo_No;
            timeEntryObj.IWONo = detailsObj.IWO_No;
            // An IWO number of 0 gives employee serial 0 without a lookup in the work order
            // employee table.
            if (detailsObj.IWO_No == 0) {
                timeEntryObj.EmployeeSrNo = 0;
            } else {
                timeEntryObj.EmployeeSrNo = controller_WO_Employee.getEmployeeSrNo(detailsObj.IWO_No);
            }
            timeEntryObj.EmployeeID = preferencesObj.getStrEmployeeId(getActivity());
            timeEntryObj.TimeInDate = commonFuntionObj.trimText(strDateWorked);
            timeEntryObj.TimeInTime = commonFuntionObj.trimText(shrs + ":" + stringSMin);
            timeEntryObj.TimeOutDate = commonFuntionObj.trimText(strDateWorked);
            timeEntryObj.TimeOutTime = commonFuntionObj.trimText(eHrs + ":" + stringEMin);
            timeEntryObj.UserID = preferencesObj.getStrUserId(getActivity());
            timeEntryObj.GUID = detailsObj.GUID;
            timeEntryObj.Notes = commonFuntionObj.trimText(strNotes);
            // The totals are the padded strings from calculate, such as "02", which parseInt reads
            // as 2.
            timeEntryObj.TotalHour = Integer.parseInt(totalTimeHH);
            timeEntryObj.TotalMinute = Integer.parseInt(totalTimeMM);
            timeEntryObj.TimeType = Integer.parseInt(TimeType);
            timeEntryObj.IsSync = "1";
            timeEntryObj.IWOTaskNo = iTaskNo;
            timeEntryObj.TaskCode = taskCode;
            timeEntryObj.ITask_Sr_No = ITask_Sr_No;
            controller_time_entry.add(timeEntryObj);
            // A task is flagged only when a task number is known; 0 means the entry belongs to the
            // work order itself.
            if (iTaskNo != 0) {
                DBController_Wo_Task controller_wo_task = new DBController_Wo_Task(mContext);
                controller_wo_task.updateWOTaskFlag(detailsObj.IWO_No, detailsObj.GUID, iTaskNo);
            }

            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No, detailsObj.GUID);
            Toast.makeText(mContext, masterLanguage.getMaping("timeentryaddedsuccess", "Time Entry added successfully"), Toast.LENGTH_LONG).show();
            // The screen closes right after the local save, with no reply to wait for.
            getActivity().onBackPressed();
        } else {
            // The flags are set before sending so onSuccess takes the add branch.
            isFromAddTimeCard = true;
            isFromGetTimeCard = false;
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> params = new HashMap<>();
            params.put("Company_Code", preferencesObj.getCompanyCode(mContext));
            params.put("pstrEmp_ID", preferencesObj.getStrEmployeeId(mContext));
            // Start and end are sent as the worked date plus the picker times, such as "03/14/2024
            // 9:05"; both use the same date.
            params.put("pstrDateWorked", commonFuntionObj.trimText(strDateWorked + " " + shrs + ":" + stringSMin));
            params.put("pstrEndDate", commonFuntionObj.trimText(strDateWorked + " " + eHrs + ":" + stringEMin));
            params.put("pintIWoNO", iWoNo + "");
            params.put("pintIWoTaskNo", iTaskNo + "");
            params.put("pintIWoInstNo", iSOpSrNo + "");
            params.put("pstrNote", commonFuntionObj.trimText(strNotes));
            params.put("pintIEmpSrNo", "0");
            params.put("pstrEmpSrNo", "0");
            params.put("USer_ID", preferencesObj.getStrUserId(mContext));
            params.put("TotalHr", totalTimeHH);
            params.put("TotalMin", totalTimeMM);
            params.put("TimeType", TimeType);
            params.put("ActivityType", intActivityTypeCode + "");
            requestHandler.sendPostRequest(mContext, NetworkUrl.Add_Time_Card, params, resultInterface);
        }
    }


    /**
     * Copies the current field text into the string fields that the Save checks and callWebMethod
     * read.
     */
    private void getStrings() {
        strDateWorked = etDateWorked.getText().toString();
        strStartTime = etStartTime.getText().toString();

        strEndTime = etEndTime.getText().toString();

        strTotalTime = etTotalTime.getText().toString();

        strNotes = etNotes.getText().toString();

    }

    /**
     * Handles both web replies, chosen by isFromAddTimeCard: an add reply containing "success"
     * closes the screen, and a history reply containing "Table" opens the entry list with the raw
     * reply.
     */
    @Override
    public void onSuccess(String result) {

        if (isFromAddTimeCard) {
            if (result.contains("success")) {
                Toast.makeText(mContext, masterLanguage.getMaping("timeentryaddedsuccess", "Time Entry added successfully"), Toast.LENGTH_LONG).show();

                getActivity().onBackPressed();
            } else {
                // A failed add is shown as the text before the first "|", so "Invalid date|42"
                // shows "Invalid date"; a reply without "|" is shown whole.
                String[] parts = result.split("\\|");
                String error = parts[0];
                MasterFragmentActivity.showAlert(mContext, null, error);
            }
        } else {
            if (result.contains("Table")) {

                FragmentManager fManager = MasterFragmentActivity.fManager;
                WoTimeEntryListDialogFragment readyFragment = WoTimeEntryListDialogFragment.newInstance(result, null);
                readyFragment.setTargetFragment(this, 1);
                readyFragment.show(fManager, "timeentry");
            } else {
                MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            }
        }
    }

    /**
     * Failures reported here leave the form and its fields unchanged.
     */
    @Override
    public void onError() {

    }

    /**
     * Runs on every resume, passing each label through getMaping with its key and the label's
     * current text as the fallback.
     */
    @Override
    public void onResume() {
        super.onResume();
        date_worked.setText(masterLanguage.getMaping("dateworked", date_worked.getText().toString()));
        activity_type.setText(masterLanguage.getMaping("Activitytype", activity_type.getText().toString()));
        time_type.setText(masterLanguage.getMaping("timetype", time_type.getText().toString()));
        start_time.setText(masterLanguage.getMaping("starttime", start_time.getText().toString()));
        end_time.setText(masterLanguage.getMaping("endtime", end_time.getText().toString()));
        total_time.setText(masterLanguage.getMaping("totaltime", total_time.getText().toString()));
        tv_quote_header.setText(masterLanguage.getMaping("WOTimeEntry", tv_quote_header.getText().toString()));
        notes.setText(masterLanguage.getMaping("notes", notes.getText().toString()));
    }


}
