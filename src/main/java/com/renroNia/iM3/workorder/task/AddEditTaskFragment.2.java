package com.renroNia.iM3.workorder.task;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_CD_Instruction;
import com.renroNia.iM3.db.DBController_Company_CD_Task_Part;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Fault;
import com.renroNia.iM3.db.DBController_Instruction_Master;
import com.renroNia.iM3.db.DBController_Task_Attachments;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Screen for adding a new work order task or editing an existing one, depending on isEdit. It
 * handles its own webservice and download callbacks.
 */
public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {
    EditText billablehrsEdittext;
    EditText startdateEditText, startTimeEditText, enddateEditText, endTimeEditText,
            estDurationEditText;
    String itaskNo;
    EditText scheduledDateEditText, partPriceEditText;

    TextView startDateLabelTextView, endDateLabelTextView, statusLabelTextView, craftLabelTextView,
            categoryCodeLabelTextView, customTaskLabelTextView, customTaskCodeHeaderTextView,
            customTaskDescHeaderTextView, taskCodeHeaderTextView, taskDescHeaderTextView, scheduleDateLabelTextView,
            estimatedDurationlabelTextView, priceTypeLabelTextView,
            partPriceLabelTextView, laborPriceLabelTextView, notesLabelTextView;
    TextView billable_hrs;

    String selectedITaskNumber;
    String ITask_Sr_No;

    ArrayList<String> statusTypeList = new ArrayList<String>();

    ArrayList<String> catagoryStringList;
    ArrayList<String> catagoryCodeList;

    ArrayList<String> craftStringList;
    ArrayList<String> craftCodeList = new ArrayList<String>();
    DBController_Cd_Craft dbController_Cd_CraftObj;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    ArrayList<Cd_Craft> cratList;
    ArrayList<Wo_cd_catagoty_terms> catagoryList;
    DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
    DBController_Company_CD_Instruction controller_company_Task_Instruction;
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    DbController_WO_Part controller_WO_Part;
    DBController_Attachment controller_Attachment;
    DBController_Wo_Task controller_Wo_Task;
    DBController_Cd_Wo_Type controller_Cd_Wo_Type;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Wo_Note controller_Wo_Note;
    DBController_Instruction_Master dbControllerInstructionMaster;
    DBController_Wo_Details controller_Wo_DetailsObj;
    ArrayList<String> statusStringList;
    String[] priceTypeList;
    EditText taskCodeEditText, taskDescriptionEditText, faultET, repairET, reasonET;
    TextView woheaderEditText;

    String startDateHH;
    String startDateMM;
    String endDateHH, endDateMM;
    EditText causeEdittext, correctionEdittext;
    TextView alarmfaultcode, repair, reason, cause, correction;
    String IRepairCode, IReasonCode, IFaultCode;
    String INV_Action_Code;
    CheckBox customTaskCheckBox;
    EditText notesEditText;
    EditText LaborPriceEditText;
    Spinner catagoryCodeSpinner;
    String catagoryType;

    String priceType;

    String status;
    ImageView faultIV, reasonIV, repairIV;
    String expectedDuration;
    String taskDesc;
    String IStandardTaskNo;

    LinearLayout priceTypeLinearLayout;
    Button taskHelpButton, saveButton;

    TextView addPartHeaderTextView;

    String taskStatus;
    Wo_Details detailsObj;
    SimpleDateFormat timeFormat, HHFormat, MMFormat, completeFormat, dateFormat;
    EditText selectedEditText;
    Calendar myCalendar, calendarObj;
    Wo_Task wo_task;
    Boolean isEdit;
    Spinner statusSpinner, craftSpinner, priceTypeSpinner;
    Spinner typeSpinner;

    TextView task_type;

    View view;

    String craftCode;
    int iCraftCode;

    int mHour, mMinute;

    /**
     * These flags record which request a webservice result belongs to. Each request sets exactly
     * one of them to true before sending.
     */
    private boolean isFromDownload;
    private boolean isFromGetFaultCode;
    private boolean isFromAddEmployee;
    private boolean isFromGetAlarmList;
    private boolean isFromGetTimeEntry;
    ArrayList<String> iFaultCodeList;

    DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DBController_Task_Attachments dbControllerTaskAttachments;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    DBController_Company_CD_Task_Part controllerCompanyCdTaskPart;

    /**
     * These record whether the fault, reason or repair lookup was opened. Exactly one is true when
     * a lookup starts.
     */
    Boolean fromFault, fromReason, fromRepair;

    TimePickerDialog.OnTimeSetListener startTimeListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The anonymous listeners below pass these fields as the callback, because inside them
        // "this" is the listener, not the fragment.
        resultInterface = this;
        downloadInterfaceObj = this;

        view = inflater.inflate(R.layout.add_wo_task_fragment, container, false);

        dbController_Cd_CraftObj = new DBController_Cd_Craft(getActivity());
        dbController_CD_Wo_StatusObj = new DBController_CD_Wo_Status(getActivity());
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());
        controller_Wo_DetailsObj = new DBController_Wo_Details(getActivity());

        controller_Wo_Task = new DBController_Wo_Task(mContext);
        controller_Cd_Wo_Type = new DBController_Cd_Wo_Type(mContext);
        controller_company_Task_Instruction = new DBController_Company_CD_Instruction(mContext);
        controller_WO_Part = new DbController_WO_Part(mContext);
        controller_Attachment = new DBController_Attachment(mContext);
        controller_WO_Customer = new DBController_WO_Customer(mContext);
        controller_WO_Employee = new DBController_WO_Employee(mContext);
        controller_Wo_Note = new DBController_Wo_Note(mContext);
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(mContext);
        dbControllerInstructionMaster = new DBController_Instruction_Master(mContext);


        controller_WO_TAsk_Status = new DBController_CD_Wo_Task_Status(getActivity());
        dbControllerTaskAttachments = new DBController_Task_Attachments(getActivity());
        controllerCompanyCdTaskPart = new DBController_Company_CD_Task_Part(getActivity());
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(getActivity());

        // The stored work order number must be numeric, or parseInt throws before the screen is
        // built.
        detailsObj = controller_Wo_DetailsObj.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        faultIV = (ImageView) view.findViewById(R.id.fault_alarm_search_button);
        reasonIV = (ImageView) view.findViewById(R.id.reason_search_button);
        repairIV = (ImageView) view.findViewById(R.id.repair_search_button);

        repairET = (EditText) view.findViewById(R.id.repair_edittext);
        reasonET = (EditText) view.findViewById(R.id.reason_edittext);
        faultET = (EditText) view.findViewById(R.id.fault_alarm_edittext);


        priceTypeLinearLayout = (LinearLayout) view.findViewById(R.id.price_type_linear_layout);

        taskHelpButton = (Button) view.findViewById(R.id.bt_add_task_scan);
        saveButton = (Button) view.findViewById(R.id.bt_add_part_save);
        saveButton.setText(masterLanguage.getMaping("save", saveButton.getText().toString()));
        billablehrsEdittext = (EditText) view.findViewById(R.id.billable_hrs_edittext);

        startdateEditText = (EditText) view.findViewById(R.id.et_add_task_start_date);
        startTimeEditText = (EditText) view.findViewById(R.id.et_add_task_start_time);
        enddateEditText = (EditText) view.findViewById(R.id.et_add_task_end_date);
        endTimeEditText = (EditText) view.findViewById(R.id.et_add_task_end_time);
        estDurationEditText = (EditText) view.findViewById(R.id.et_add_task_estimated_duration);
        notesEditText = (EditText) view.findViewById(R.id.et_add_task_notes);
        causeEdittext = (EditText) view.findViewById(R.id.et_add_task_cause);
        correctionEdittext = (EditText) view.findViewById(R.id.et_add_task_correction);


        typeSpinner = (Spinner) view.findViewById(R.id.sp_type_spinner);


        customTaskCheckBox = (CheckBox) view.findViewById(R.id.customTaskCheckBox);
        ImageView layout_image_voice_task = (ImageView) view.findViewById(R.id.layout_image_voice_task);
        ImageView layout_image_voice_task_cause = (ImageView) view.findViewById(R.id.layout_image_voice_task_cause);
        ImageView layout_image_voice_task_correction = (ImageView) view.findViewById(R.id.layout_image_voice_task_correction);
        layout_image_voice_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpeechInput(notesEditText);
            }
        });
        layout_image_voice_task_correction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpeechInput(correctionEdittext);
            }
        });
        layout_image_voice_task_cause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpeechInput(causeEdittext);
            }
        });

        // Local work order details used by the rest of this screen; the field keeps the online lookup
        Wo_Details detailsObj;
        // Offline work orders identified by a GUID are read from offline storage. All others are
        // looked up by work order number.
        if (!preferencesObj.getIsOffline(getActivity())) {
            detailsObj = controller_Wo_DetailsObj.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        } else {
            if (!commonFuntionObj.isBlank(preferencesObj.getGuid(getActivity())))
                detailsObj = controller_Wo_DetailsObj.getOfflineWODetails(preferencesObj.getGuid(getActivity()));
            else {
                detailsObj = controller_Wo_DetailsObj.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
            }
        }

        woheaderEditText = (TextView) view.findViewById(R.id.tv_add_edit_task_header);
        // Start date and time are prefilled with the current values only when the
        // AllowScheduleDateOnWo preference equals "true", ignoring case.
        if (preferencesObj.getAllowScheduleDateOnWo(getActivity()).equalsIgnoreCase("true")) {
            // default Date Time set
            startdateEditText.setText(dateFormat.format(myCalendar.getTime()));
            startTimeEditText.setText(timeFormat.format(myCalendar.getTime()));

            startDateHH = HHFormat.format(calendarObj.getTime());
            startDateMM = MMFormat.format(calendarObj.getTime());

            // A 3- or 4-character time gets a "0" inserted before the minutes, e.g. 10 and 5 give
            // "10:05". The checks below rebuild the text from calendarObj and replace this result
            // whenever either part has a single digit.
            if (startTimeEditText.getText().toString().length() == 4 || startTimeEditText.getText().toString().length() == 3) {

                startTimeEditText.setText(HHFormat.format(calendarObj.getTime()) + ":" + "0" + MMFormat.format(calendarObj.getTime()));

            }

            // Each single-digit part is zero-padded on its own, e.g. hour "9" with minute "5"
            // gives "09:05". Hour "9" with minute "30" gives "09:30".
            if (HHFormat.format(calendarObj.getTime()).length() == 1 && MMFormat.format(calendarObj.getTime()).length() == 1) {

                startTimeEditText.setText("0" + HHFormat.format(calendarObj.getTime()) + ":" + "0" + MMFormat.format(calendarObj.getTime()));

            } else if (HHFormat.format(calendarObj.getTime()).length() == 1 || MMFormat.format(calendarObj.getTime()).length() == 1) {


                String startHH = null;
                String startMM = null;

                if (HHFormat.format(calendarObj.getTime()).length() == 1) {

                    startHH = "0" + HHFormat.format(calendarObj.getTime());
                    startMM = MMFormat.format(calendarObj.getTime());


                } else if (MMFormat.format(calendarObj.getTime()).length() == 1) {

                    startHH = HHFormat.format(calendarObj.getTime());
                    startMM = "0" + MMFormat.format(calendarObj.getTime());

                }


                startTimeEditText.setText(startHH + ":" + startMM);

            }
        }
        billablehrsEdittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openTimePopup(false);
            }
        });

        estDurationEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openTimePopup(true);
            }
        });

        woheaderEditText.setText(preferencesObj.getWoNo(getActivity()));


        taskCodeEditText = (EditText) view.findViewById(R.id.et_add_task_code);
        taskDescriptionEditText = (EditText) view.findViewById(R.id.et_add_task_description);

        taskCodeEditText.setEnabled(false);
        taskDescriptionEditText.setEnabled(false);

        taskCodeHeaderTextView = (TextView) view.findViewById(R.id.task_code_header);
        taskCodeHeaderTextView.setText(masterLanguage.getMaping("taskcode", taskCodeHeaderTextView.getText().toString()));

        customTaskCodeHeaderTextView = (TextView) view.findViewById(R.id.custom_task_code_header);

        taskDescHeaderTextView = (TextView) view.findViewById(R.id.desc_text_view);
        taskDescHeaderTextView.setText(masterLanguage.getMaping("taskDesc", taskDescHeaderTextView.getText().toString()));

        customTaskDescHeaderTextView = (TextView) view.findViewById(R.id.custom_desc_text_view);
        customTaskDescHeaderTextView.setText(masterLanguage.getMaping("taskDesc", customTaskDescHeaderTextView.getText().toString()));

        scheduledDateEditText = (EditText) view.findViewById(R.id.et_add_task_scheduledDate);

        // Toggling the checkbox switches the form between custom and standard task entry.
        customTaskCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setCustomTask();
                } else {
                    setStandardTask();
                }
            }
        });


        addPartHeaderTextView = (TextView) view.findViewById(R.id.add_edit_task_header_textview);
        addPartHeaderTextView.setText(masterLanguage.getMaping("Workordertask", addPartHeaderTextView.getText().toString()));
        customTaskLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_custom_task_label_textview);
        customTaskLabelTextView.setText(masterLanguage.getMaping("customtask", customTaskLabelTextView.getText().toString()));
        statusLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_status_label_textview);
        statusLabelTextView.setText(masterLanguage.getMaping("status", statusLabelTextView.getText().toString()));
        task_type=(TextView)view.findViewById(R.id.task_type);
        task_type.setText(masterLanguage.getMaping("type", task_type.getText().toString()));
        craftLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_craft_label_textview);
        craftLabelTextView.setText(masterLanguage.getMaping("craft", craftLabelTextView.getText().toString()));
        categoryCodeLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_wo_category_code_label_textview);
        categoryCodeLabelTextView.setText(masterLanguage.getMaping("category", categoryCodeLabelTextView.getText().toString()));
        scheduleDateLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_schedule_date_label_textview);
        scheduleDateLabelTextView.setText(masterLanguage.getMaping("scheduleDate", scheduleDateLabelTextView.getText().toString()));
        estimatedDurationlabelTextView = (TextView) view.findViewById(R.id.add_edit_task_estimated_duration_label_textview);
        estimatedDurationlabelTextView.setText(masterLanguage.getMaping("srthouse", estimatedDurationlabelTextView.getText().toString()));
        billable_hrs = (TextView) view.findViewById(R.id.billable_hrs);
        billable_hrs.setText(masterLanguage.getMaping("billablehouse", billable_hrs.getText().toString()));
        alarmfaultcode = (TextView) view.findViewById(R.id.alarmfaultcode);
        alarmfaultcode.setText(masterLanguage.getMaping("alarmfaultcode", alarmfaultcode.getText().toString()));
        repair = (TextView) view.findViewById(R.id.repair);
        repair.setText(masterLanguage.getMaping("repair", repair.getText().toString()));
        reason = (TextView) view.findViewById(R.id.reason);
        reason.setText(masterLanguage.getMaping("reason", reason.getText().toString()));
        cause = (TextView) view.findViewById(R.id.cause);
        cause.setText(masterLanguage.getMaping("cause", cause.getText().toString()));
        correction = (TextView) view.findViewById(R.id.correction);
        correction.setText(masterLanguage.getMaping("cause", correction.getText().toString()));
        startDateLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_start_date_time_label_textview);
        startDateLabelTextView.setText(masterLanguage.getMaping("startdatetime", startDateLabelTextView.getText().toString()));
        endDateLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_end_date_time_label_textview);
        endDateLabelTextView.setText(masterLanguage.getMaping("enddatetime", endDateLabelTextView.getText().toString()));
        notesLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_notes_label_textview);
        notesLabelTextView.setText(masterLanguage.getMaping("notes", notesLabelTextView.getText().toString()));
        notesLabelTextView.requestFocus();
        priceTypeLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_price_type_label_textview);
        priceTypeLabelTextView.setText(masterLanguage.getMaping("pricetype", priceTypeLabelTextView.getText().toString()));
        partPriceLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_parts_price_label_textview);
        partPriceLabelTextView.setText(masterLanguage.getMaping("partsprice", partPriceLabelTextView.getText().toString()));
        laborPriceLabelTextView = (TextView) view.findViewById(R.id.add_edit_task_labor_price_label_textview);
        laborPriceLabelTextView.setText(masterLanguage.getMaping("laborprice", laborPriceLabelTextView.getText().toString()));


        partPriceEditText = (EditText) view.findViewById(R.id.et_add_task_part_price);
        LaborPriceEditText = (EditText) view.findViewById(R.id.et_add_task_labor_price);


        statusSpinner = (Spinner) view.findViewById(R.id.sp_add_task_status);
        craftSpinner = (Spinner) view.findViewById(R.id.sp_add_task_craft);
        catagoryCodeSpinner = (Spinner) view.findViewById(R.id.sp_add_task_catagory_code);
        priceTypeSpinner = (Spinner) view.findViewById(R.id.sp_add_task_price_type);


        try {

            // The fifth option, "Charge Quoted Hours", is offered only when the work order has a
            // parent, that is when Parent_WO_ID is not "0". The position-to-code mapping below
            // depends on this order.
            if (detailsObj.Parent_WO_ID.equalsIgnoreCase("0")) {
                priceTypeList = new String[]{"Regular", "Fixed",
                        "Charge SRT Hours", "Charge Billable Hours"
                };
            } else {
                priceTypeList = new String[]{"Regular", "Fixed",
                        "Charge SRT Hours", "Charge Billable Hours", "Charge Quoted Hours"};
            }

        } catch (Exception e) {
        }


        priceTypeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, priceTypeList));

        cratList = (ArrayList<Cd_Craft>) dbController_Cd_CraftObj.getCraftListData();


        catagoryList.add(0, null);
        catagoryList = (ArrayList<Wo_cd_catagoty_terms>) catagory_TermsObj.getWOCD_Invoice_TermsData();

        // The "Select" entry at index 0 moves every craft down by one, so position p maps to
        // cratList index p - 1.
        craftStringList.add(0, "Select");

        try {
            for (int i = 0; i < cratList.size(); i++) {

                Cd_Craft cd_Craft = cratList.get(i);
                craftStringList.add(cd_Craft.craft_code + " - " + cd_Craft.craft_name);
                craftCodeList.add(cd_Craft.craft_code);
            }
        } catch (Exception e) {
        }


        craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craftStringList));
        craftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long arg3) {
                try {
                    // For the placeholder at position 0 this is get(-1), which throws. The catch
                    // turns that into "no craft": craftCode is "" and iCraftCode is 0.
                    Cd_Craft cd_Craft = cratList.get(position - 1);
                    craftCode = cd_Craft.craft_code;
                    iCraftCode = cd_Craft.Icraft_code;

                } catch (Exception e) {
                    craftCode = "";
                    iCraftCode = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        status = detailsObj.Status_Code;

        catagoryStringList = new ArrayList<String>();
        catagoryCodeList = new ArrayList<String>();


        // The code list gets two "-1" placeholders while the label list gets one, so a category's
        // code sits one index after its label: spinner position p maps to catagoryCodeList index p
        // + 1 and to catagoryList index p - 1. The edit-mode lookup subtracts 1 from indexOf for
        // this reason.
        catagoryCodeList.add(0, "-1");
        catagoryCodeList.add(1, "-1");
        catagoryStringList.add(0, "Select Catagory");

        try {
            for (int i = 0; i < catagoryList.size(); i++) {
                Wo_cd_catagoty_terms wo_cd_catagoty_terms = catagoryList.get(i);
                catagoryStringList.add(Util.displayString(wo_cd_catagoty_terms.WO_Category_Description));
                catagoryCodeList.add(wo_cd_catagoty_terms.IWO_Category_Code);
            }
        } catch (Exception e) {
        }


        Log.v("catagoryStringList", "" + catagoryStringList);
        Log.v("catagoryCodeList", "" + catagoryCodeList);

        catagoryCodeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, catagoryStringList));

        catagoryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long arg3) {
                try {
                    // As with craft, position 0 throws and is only printed. catagoryType keeps its
                    // previous value and is not cleared.
                    Wo_cd_catagoty_terms wo_cd_catagoty_terms = catagoryList.get(position - 1);
                    catagoryType = wo_cd_catagoty_terms.IWO_Category_Code;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Act_Start_Date is read as "yyyy-MM-dd HH:mm" and shown as MM/dd/yyyy. A value that
        // formats to the placeholder date leaves the scheduled date empty.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy");

        try {
            Date date = formatter.parse(detailsObj.Act_Start_Date);

            if (!formatter1.format(date).equals("01/01/1900"))
                scheduledDateEditText.setText(formatter1.format(date));

        } catch (Exception e) {
            Log.v("Exception", "" + e);
        }

        setAdapterToWoTypeSpinner(detailsObj);

        priceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long arg3) {
                // Spinner position p stores price type code p + 1, giving "1" through "5". Only
                // "Fixed" (position 1) shows the part and labor price fields.
                if (position == 0) {
                    priceTypeLinearLayout.setVisibility(View.GONE);
                    priceType = "1";
                } else if (position == 1) {
                    priceTypeLinearLayout.setVisibility(View.VISIBLE);
                    priceType = "2";
                } else if (position == 2) {
                    priceTypeLinearLayout.setVisibility(View.GONE);
                    priceType = "3";
                } else if (position == 3) {
                    priceTypeLinearLayout.setVisibility(View.GONE);
                    priceType = "4";
                } else if (position == 4) {
                    priceTypeLinearLayout.setVisibility(View.GONE);
                    priceType = "5";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        startdateEditText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {


                // All three date fields share the one "date" listener. selectedEditText tells it
                // which field to fill, so it must be set before the dialog opens.
                selectedEditText = startdateEditText;

                Calendar now = Calendar.getInstance();

                try {
                    // An empty field or text that does not parse opens the picker on today's date.
                    if (startdateEditText.getText().toString().length() > 0) {
                        now.setTime(dateFormat.parse(startdateEditText.getText().toString()));
                    }
                } catch (Exception e) {

                }

                DatePickerDialog dpd = new DatePickerDialog(getActivity(), date, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dpd.show();

            }
        });

        scheduledDateEditText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                selectedEditText = scheduledDateEditText;

                // The scheduled date picker always opens at myCalendar, whatever the field
                // currently holds.
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.show();

            }
        });

        startTimeEditText.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // If the field is empty or does not parse, the picker reuses mHour and mMinute
                // from the previous time picker, since start and end share these fields.
                try {
                    if (startTimeEditText.getText().toString().length() > 0) {

                        Date dateObj = timeFormat.parse(startTimeEditText.getText().toString());

                        String sHHFormat = HHFormat.format(dateObj);
                        String sMMFormat = MMFormat.format(dateObj);

                        mHour = Integer.parseInt(sHHFormat);
                        mMinute = Integer.parseInt(sMMFormat);

                        startDateHH = "" + sHHFormat;
                        startDateMM = "" + sMMFormat;

                    }
                } catch (Exception e) {
                }


                // The final true selects 24-hour mode, matching the "HH:mm" text in the fields.
                TimePickerDialog timepickerdialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                        startTimeListener, mHour, mMinute, true);
                // The transparent window background lets the Holo dialog theme draw its own frame.
                timepickerdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timepickerdialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                timepickerdialog.show();
            }
        });

        enddateEditText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {


                selectedEditText = enddateEditText;

                Calendar now = Calendar.getInstance();

                try {
                    if (enddateEditText.getText().toString().length() > 0) {
                        now.setTime(dateFormat.parse(enddateEditText.getText().toString()));
                    }
                } catch (Exception e) {

                }

                DatePickerDialog dpd = new DatePickerDialog(getActivity(), date, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
                dpd.show();

            }
        });

        endTimeEditText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {

                    if (endTimeEditText.getText().toString().length() > 0) {

                        Date dateObj = timeFormat.parse(endTimeEditText.getText().toString());

                        String sHHFormat = HHFormat.format(dateObj);
                        String sMMFormat = MMFormat.format(dateObj);

                        mHour = Integer.parseInt(sHHFormat);
                        mMinute = Integer.parseInt(sMMFormat);

                    }
                } catch (Exception e) {
                }

                TimePickerDialog timepickerdialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                        endTimeListener, mHour, mMinute, true);
                timepickerdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timepickerdialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                timepickerdialog.show();

            }
        });

        taskHelpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openHelpDialog();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save follows this order: field validation, then the button is locked against
                // repeat taps, then the completion checks, and only then the save call. Any path
                // that ends in a Toast does not call callWebserviceToAddTasks.
                if (isValid()) {
                    saveButton.setEnabled(false);
                    saveButton.setFocusable(false);
                    saveButton.setClickable(false);

                    // The completion checks run only when the selected status text is "Work
                    // Complete", "Closed" or "Completed". The match is on the display string, so
                    // renaming these labels skips the checks.
                    if (statusSpinner.getSelectedItem().equals("Work Complete")
                            || statusSpinner.getSelectedItem().equals("Closed")
                            || statusSpinner.getSelectedItem().equals("Completed")) {
                        // The checks run only online. In offline mode a completing status saves
                        // straight away.
                        if (!preferencesObj.getIsOffline(getActivity())) {
                            List<TimeEntry_wo> woList = new DBController_Wo_TimeEntry(getActivity())
                                    .getWOTimeEntryList(detailsObj.GUID, detailsObj.IWO_No);
                            boolean isNotClockedOut = false;
                            for (int i = 0; i < woList.size(); i++) {
                                TimeEntry_wo timeEntry_wo = woList.get(i);
                                // A time entry with a blank TimeOutDate counts as still clocked
                                // in. One such entry blocks completion.
                                if (commonFuntionObj.isBlank(timeEntry_wo.TimeOutDate)) {
                                    isNotClockedOut = true;
                                    break;
                                }
                            }
                            if (isNotClockedOut) {
                                Toast.makeText(getActivity(), masterLanguage
                                        .getMaping("thereoneormoretasknotclockedout",
                                                getActivity().getResources().getString(R.string.container_error)), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // When the preference requires a time entry on work complete, the
                                // time-entry service call takes over. The backorder and
                                // serial-part checks below are not run on this path.
                                if (preferencesObj.RequiredTimeEntryOnWorkComplete(getActivity())) {
                                    callServiceForTimeEntry();
                                } else {
                                    try {
                                        DbController_WO_Part woPartController = new DbController_WO_Part(getActivity());
                                        boolean isWoBackorderPartsExist;
                                        // The backorder lookup uses the work order number when one
                                        // is stored. A work order that has only a GUID is checked
                                        // by GUID.
                                        if (!commonFuntionObj.isBlank(preferencesObj.getIwoNo(getActivity()))) {
                                            isWoBackorderPartsExist = woPartController.isBackorderPartExists(
                                                    preferencesObj.getCompanyCode(getActivity()), preferencesObj.getIwoNo(getActivity()));
                                        } else {
                                            isWoBackorderPartsExist = woPartController.isBackorderPartExistsForGUID(
                                                    preferencesObj.getCompanyCode(getActivity()), preferencesObj.getGuid(getActivity()));
                                        }

                                        if (!isWoBackorderPartsExist) {
                                            // The serial-part query gets both the work order
                                            // number and the GUID, so it covers either way of
                                            // identifying the work order.
                                            ArrayList<WO_Part> woPartList = woPartController.isSerialPartExists(preferencesObj.getCompanyCode(getActivity()),
                                                    preferencesObj.getIwoNo(getActivity()), preferencesObj.getGuid(getActivity()));
                                            if (woPartList.size() > 0) {
                                                if (!preferencesObj.getIsOffline(getActivity())) {
                                                    // Only company code "108" gets the serial-part
                                                    // popup. Every other company saves directly even
                                                    // when serial parts exist.
                                                    if (preferencesObj.getCompanyCode(getActivity()).equals("108"))
                                                        displaySerialPartPopup(woPartList);
                                                    else
                                                        callWebserviceToAddTasks("");
                                                } else {
                                                    callWebserviceToAddTasks("");
                                                }
                                            } else if (woPartList.size() == 0) {
                                                callWebserviceToAddTasks("");

                                            }
                                        } else {
                                            Toast.makeText(getActivity(), masterLanguage
                                                    .getMaping("wocannottransactionbackorderpartexists", "Work Order cannot perform transactions BackOrder Part exists"), Toast.LENGTH_SHORT)
                                                    .show();

                                        }

                                    } catch (Exception e) {
                                        // Any exception thrown during these checks falls through
                                        // to a normal save rather than blocking it.
                                        callWebserviceToAddTasks("");
                                    }
                                }
                            }
                        } else
                            callWebserviceToAddTasks("");
                    } else
                        callWebserviceToAddTasks("");
                }
            }
        });


        faultIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (preferencesObj.getIsOffline(getActivity())) {
                    // Offline, the whole fault list comes from the local database as a JSON
                    // string. Online, it is fetched with an empty search term, and the reply is
                    // routed by isFromGetAlarmList.
                    JSONArray js = new DBController_Fault(getActivity()).getAllFaults();
                    openAlarmList(js.toString());
                } else {
                    fromFault = true;
                    fromRepair = false;
                    fromReason = false;
                    isFromDownload = false;
                    isFromGetFaultCode = false;
                    isFromAddEmployee = false;
                    isFromGetTimeEntry = false;
                    isFromGetAlarmList = true;
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("companyCode", preferencesObj.getCompanyCode(getActivity()));
                    params.put("SearchTerm", "");
                    requestHandler.sendPostRequest(getActivity(), NetworkUrl.getFaultCode, params, resultInterface);
                }
            }
        });

        reasonIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                fromFault = false;
                fromReason = true;
                fromRepair = false;
                openHelp();
            }
        });
        repairIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                fromFault = false;
                fromRepair = true;
                fromReason = false;

                openHelp();
            }
        });
        causeEdittext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_add_task_cause) {
                    // While a finger is on this multi-line field, the scrolling parent is stopped
                    // from taking the gesture, so the field scrolls its own text.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_UP is 1, so this bit test also matches other odd action codes such as
                    // ACTION_CANCEL (3). A cancelled gesture releases the parent just as a lift
                    // does. DOWN (0) and MOVE (2) keep the parent blocked.
                    if ((event.getAction() & MotionEvent.ACTION_UP) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        correctionEdittext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_add_task_correction) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_UP) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        notesEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_add_task_notes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_UP) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Edit mode hides the custom task choice and the task help button. The task identity comes
        // from wo_task and cannot be changed here.
        if (isEdit) {
            RelativeLayout customTaskRelativeLayout = (RelativeLayout) view
                    .findViewById(R.id.custom_relativelayout);
            customTaskRelativeLayout.setVisibility(View.GONE);
            taskHelpButton.setVisibility(View.GONE);
            itaskNo = Integer.toString(wo_task.ITask_No);
            selectedITaskNumber = Integer.toString(wo_task.ITask_No);
            System.out.println("selectedITaskNumber___" + selectedITaskNumber);


            if (!preferencesObj.getIsOffline(getActivity())) {
                taskCodeEditText.setText(commonFuntionObj.setDisplayText(wo_task.Task_Code));
            } else {
                // Offline, a custom task is flagged by ISCustomTask being "true" or "1". It is
                // shown with the localized "Custom Task" label instead of a code.
                if (wo_task.ISCustomTask.equalsIgnoreCase("true") ||
                        wo_task.ISCustomTask.equalsIgnoreCase("1")) {
                    taskCodeEditText.setText(masterLanguage.getMaping("customtask", "Custom Task"));
                } else {
                    taskCodeEditText.setText(commonFuntionObj.setDisplayText(wo_task.Task_Code));

                }

            }
            taskDescriptionEditText.setText(Util.displayString(wo_task.Task_Description));
            IStandardTaskNo = wo_task.IStandardTaskNo;
            Log.v("IStandardTaskNo", "" + IStandardTaskNo);

            taskDesc = wo_task.Task_Description;
            String catCode = wo_task.Category_Code;
            try {
                // An inventory action code of 0 is stored as "1". The same mapping is repeated at
                // the end of edit setup, where a failure also defaults to "1".
                INV_Action_Code = Integer.toString(wo_task.Inv_Action_code);
                if (INV_Action_Code.equals("0"))
                    INV_Action_Code = "1";

            } catch (Exception e) {

            }

            expectedDuration = wo_task.Expected_Duration;
            ITask_Sr_No = wo_task.ITask_Sr_No;

            // indexOf finds the code one slot after its spinner label. For example, the first real
            // category is label index 1 and code index 2, so 2 - 1 selects position 1. A missing
            // code gives -1 - 1 = -2 and is skipped.
            Log.v("catagoryCodeList", "" + (catagoryCodeList.indexOf(catCode) - 1));

            try {
                // Only positions above 0 are applied. A code that is not found, or that maps to
                // the placeholder, leaves the spinner on "Select Catagory".
                if ((catagoryCodeList.indexOf(catCode) - 1) > 0)
                    catagoryCodeSpinner.setSelection((catagoryCodeList.indexOf(catCode) - 1));
            } catch (Exception e) {

            }


            try {
                Log.v("TotalBillableHr", "" + wo_task.TotalBillableHr);
                Log.v("TotalBillableMin", "" + wo_task.TotalBillableMin);
                // Stored hours and minutes are zero-padded to "HH:mm", e.g. 3 and 7 give "03:07".
                // Non-numeric values leave the field empty.
                billablehrsEdittext.setText(String.format(
                        "%02d", Integer.parseInt(wo_task.TotalBillableHr)) + ":" +
                        String.format("%02d", Integer.parseInt(wo_task.TotalBillableMin)));
            } catch (Exception e) {
            }


            try {
                Log.v("In ", "try");
                // getCraftInfo must return the exact "code - name" text used in the spinner list.
                // When no entry matches, the list is rebuilt and the placeholder is selected.
                String craftCodeStr = dbController_Cd_CraftObj.getCraftInfo(Integer.parseInt(wo_task.ICraft_Code));
                Log.v("In ", "" + craftStringList.indexOf(craftCodeStr));
                craftSpinner.setSelection(craftStringList.indexOf(craftCodeStr));

                if (craftStringList.indexOf(craftCodeStr) == -1) {
                    craftStringList.clear();
                    craftStringList.add(0, "Select");

                    for (int i = 0; i < cratList.size(); i++) {
                        Cd_Craft cd_Craft = cratList.get(i);
                        craftStringList.add(cd_Craft.craft_code + " - " + cd_Craft.craft_name);
                        craftCodeList.add(cd_Craft.craft_code);
                    }

                    craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craftStringList));
                    craftSpinner.setSelection(0);
                }
            } catch (Exception e) {

                // If the stored craft lookup throws, for example because ICraft_Code is not
                // numeric, the spinner falls back to the placeholder.
                craftStringList.clear();
                craftStringList.add(0, "Select");

                for (int i = 0; i < cratList.size(); i++) {
                    Cd_Craft cd_Craft = cratList.get(i);
                    craftStringList.add(cd_Craft.craft_code + " - " + cd_Craft.craft_name);
                    craftCodeList.add(cd_Craft.craft_code);
                }

                craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craftStringList));
                craftSpinner.setSelection(0);
            }

            loadStatus(wo_task.Status_Code);


            Log.v("wo_task", "" + wo_task.Start_Date);

            // Start_Date is expected as "<date> <time>" split on one space. If there is no time
            // part, pieces[1] throws and control jumps to the outer catch, which fills only the
            // duration.
            try {
                String datetime = wo_task.Start_Date;
                String pieces[] = datetime.split(" ");
                String date = pieces[0];
                String time = pieces[1];

                try {
                    if (time.length() > 0) {

                        Date dateObj = timeFormat.parse(time);

                        startDateHH = HHFormat.format(dateObj);
                        startDateMM = MMFormat.format(dateObj);

                    }
                } catch (Exception e) {
                    Log.e("Exception", "" + e);
                }

                // The full "yyyy-MM-dd HH:mm" form is tried first. If that fails, the date part
                // alone is tried as "MM/dd/yyyy". If both fail, the field is blanked. The field is
                // always shown as MM/dd/yyyy.
                try {

                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date d = formatter.parse(wo_task.Start_Date);

                    // A value that formats to the placeholder date is treated as "no date" and the
                    // field stays empty.
                    if (!formatter2.format(d).equals("01/01/1900"))
                        startdateEditText.setText(formatter2.format(d));

                } catch (Exception e) {
                    try {

                        formatter = new SimpleDateFormat("MM/dd/yyyy");
                        Date d = formatter.parse(date);

                        if (!formatter2.format(d).equals("01/01/1900"))
                            startdateEditText.setText(formatter2.format(d));

                    } catch (Exception e1) {
                        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Log.v("Exception", "" + e);
                        startdateEditText.setText("");
                    }
                }

                // A time of "00:00" is treated as "not set" and shown as an empty field.
                if (time.equalsIgnoreCase("00:00")) {
                    startTimeEditText.setText("");
                } else {
                    startTimeEditText.setText(time);
                }

                datetime = wo_task.End_Date;

                pieces = datetime.split(" ");
                date = pieces[0];
                time = pieces[1];

                try {
                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date d = formatter.parse(wo_task.End_Date);
                    if (!formatter2.format(d).equals("01/01/1900"))
                        enddateEditText.setText(formatter2.format(d));

                } catch (Exception e) {
                    try {
                        formatter = new SimpleDateFormat("MM/dd/yyyy");
                        Date d = formatter.parse(date);

                        if (!formatter2.format(d).equals("01/01/1900"))
                            enddateEditText.setText(formatter2.format(d));
                    } catch (Exception e1) {
                        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        Log.v("Exception", "" + e);
                        enddateEditText.setText("");
                    }
                }

                if (time.equalsIgnoreCase("00:00")) {
                    endTimeEditText.setText("");
                } else {
                    endTimeEditText.setText(time.trim());
                }

                try {
                    Date dateObj = timeFormat.parse(time.trim());

                    // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds,
                    // so passing the Long gives the same result as passing dateObj.
                    endDateHH = HHFormat.format(Long.valueOf(dateObj.getTime()));
                    endDateMM = MMFormat.format(Long.valueOf(dateObj.getTime()));

                } catch (Exception e) {

                }

                formatter = new SimpleDateFormat("hh:mm");

                // The duration is computed from both date and time fields. If either is blank or
                // does not parse, the stored Task_Duration in minutes is shown instead, with a
                // "null" result displayed as "  ---".
                try {
                    printDifference(completeFormat.parse(startdateEditText.getText().toString() + " "
                                    + startTimeEditText.getText().toString()),
                            completeFormat.parse(enddateEditText.getText().toString() + " "
                                    + endTimeEditText.getText().toString()));

                } catch (ParseException e) {
                    e.printStackTrace();

                    try {
                        String estimatedDuration = formatHoursAndMinutes(Integer.parseInt(wo_task.Task_Duration));
                        estDurationEditText.setText(estimatedDuration.equalsIgnoreCase("null") ? "  ---" : estimatedDuration);
                    } catch (Exception e6) {
                        estDurationEditText.setText("");
                    }
                    getSRTTime();
                }

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Task_Duration may already hold "HH:mm" text, which is shown as is. Otherwise
                    // it is read as minutes, and a value that cannot be parsed shows "00:00".
                    if (wo_task.Task_Duration.contains(":")) {
                        estDurationEditText.setText(wo_task.Task_Duration);
                    } else {
                        try {
                            String estimatedDuration = formatHoursAndMinutes(Integer.parseInt(wo_task.Task_Duration));
                            estDurationEditText.setText(estimatedDuration.equalsIgnoreCase("null") ? "  ---" : estimatedDuration);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            estDurationEditText.setText("00:00");
                        }
                    }
                } catch (Exception e1) {

                }
                getSRTTime();
            }


            try {
                notesEditText.setText(commonFuntionObj.setDisplayPartText(wo_task.Task_Notes));
                causeEdittext.setText(commonFuntionObj.setDisplayPartText(wo_task.Task_cause));
                correctionEdittext.setText(commonFuntionObj.setDisplayPartText(wo_task.Task_correction));
            } catch (Exception e) {

            }

            // This is the inverse of the price type listener: code n selects position n - 1. An
            // unknown code leaves the spinner on its default position 0 ("Regular").
            if (wo_task.Price_Type.equals("1"))
                priceTypeSpinner.setSelection(0);
            else if (wo_task.Price_Type.equals("2"))
                priceTypeSpinner.setSelection(1);
            else if (wo_task.Price_Type.equals("3"))
                priceTypeSpinner.setSelection(2);
            else if (wo_task.Price_Type.equals("4"))
                priceTypeSpinner.setSelection(3);
            else if (wo_task.Price_Type.equals("5"))
                priceTypeSpinner.setSelection(4);

            partPriceEditText.setText(wo_task.Part_Price);
            LaborPriceEditText.setText(wo_task.Labor_Price);

            try {
                INV_Action_Code = Integer.toString(wo_task.Inv_Action_code);
                if (INV_Action_Code.equals("0"))
                    INV_Action_Code = "1";

            } catch (Exception e) {
                INV_Action_Code = "1";
            }

            try {

                Log.v("wo_task.IEQFaultCode", "" + wo_task.IEQFaultCode);
                // IEQFaultCode holds a comma-separated list of fault ids, one list entry per id.
                iFaultCodeList = new ArrayList<String>(Arrays.asList(wo_task.IEQFaultCode.split(",")));

                Log.v("iFaultCodeList", "" + iFaultCodeList);
            } catch (Exception e) {


            }

            try {


                faultET.setText(commonFuntionObj.setDisplayPartText(wo_task.FaultCode));
                repairET.setText(commonFuntionObj.setDisplayPartText(wo_task.Repair_Code));
                reasonET.setText(commonFuntionObj.setDisplayPartText(wo_task.Reason_Code));


                // The numeric ids behind the fault, repair and reason texts are kept separately
                // from the displayed text.
                IRepairCode = commonFuntionObj.setIntText(wo_task.IRepair_Code);
                IReasonCode = commonFuntionObj.setIntText(wo_task.IReason_Code);
                IFaultCode = commonFuntionObj.setIntText(wo_task.IEQFaultCode);


            } catch (Exception e) {

            }
        }
        // if add
        else {

            // A new task always takes the work order's current status. The spinner has that single
            // entry and is disabled.
            statusSpinner.setEnabled(false);
            // A new task's serial number is the stored task serial plus one. An itaskNo of "0"
            // marks the task as not yet saved.
            ITask_Sr_No = (preferencesObj.getTaskSRNumber(getActivity()) + 1) + "";
            itaskNo = "0";

            statusStringList = new ArrayList<String>();
            statusTypeList = new ArrayList<String>();

            // Status_Code must be numeric, or parseInt throws here and setup stops.
            statusStringList.add(dbController_CD_Wo_StatusObj.getWoStatusDescription(Integer.parseInt(detailsObj.Status_Code)));
            // The task status code is looked up by the work order status description, so both code
            // tables must use the same wording.
            statusTypeList.add(controller_WO_TAsk_Status.getWoStatusCode(statusStringList.get(0)));

            Log.v("statusStringList", "" + statusStringList);
            Log.v("statusTypeList", "" + statusTypeList);

            taskStatus = statusTypeList.get(0);

            statusSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, statusStringList));

        }

        return view;
    }

}
