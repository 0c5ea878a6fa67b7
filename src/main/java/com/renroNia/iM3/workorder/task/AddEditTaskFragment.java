package com.renroNia.iM3.workorder.task;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_CD_Employee;
import com.renroNia.iM3.db.DBController_Company_CD_Instruction;
import com.renroNia.iM3.db.DBController_Company_CD_Task_Part;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Instruction_Master;
import com.renroNia.iM3.db.DBController_Task_Attachments;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.Company_Fault;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for adding or editing a single work-order task. It also receives web-service results and
 * download callbacks through the two interfaces it implements.
 */
public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

    EditText taskDescriptionEditText, quantityEditText, notesEditText, startdateEditText, selectedDateEditText, selectedScanEditText,
            startTimeEditText, enddateEditText, endTimeEditText, estDurationEditText, LaborPriceEditText, serialNoEditText,
            partPriceEditText, vendorLotNoEditText, issuedQuantityEditText, putBackQuantityEditText, taskCodeEditText, scheduledDateEditText, expirationDateEditText;
    Button nextButton, previousButton, nextDisableButton, previousDisableButton;
    TextView quantityTextView, serialNoTextView, vemdorLotNoTextView, issuedQuantityTextView, putBackQuantityTextView, statusLabelTextView, craftLabelTextView,
            estimatedDurationlabelTextView, startDateLabelTextView, endDateLabelTextView, scheduleDateLabelTextView, laborPriceLabelTextView, notesLabelTextView, partPriceLabelTextView,
            priceTypeLabelTextView, serialPartHeaderTextView, categoryCodeLabelTextView, customTaskLabelTextView, customTaskCodeHeaderTextView, customTaskDescHeaderTextView, taskCodeHeaderTextView, taskDescHeaderTextView;
    Spinner typeSpinner, priceTypeSpinner, craftSpinner, statusSpinner, catagoryCodeSpinner;
    CheckBox customTaskCheckBox;
    ImageView cancleButton;
    LinearLayout priceTypeLinearLayout;
    DBController_Wo_Details controller_Wo_DetailsObj;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DBController_Company_CD_Instruction controller_company_Task_Instruction;
    DbController_WO_Part controller_WO_Part;
    DBController_Attachment controller_Attachment;
    DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;
    DBController_Company_CD_Task_Part controllerCompanyCdTaskPart;
    DBController_Cd_Craft dbController_Cd_CraftObj;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Wo_Task controller_Wo_Task;
    DBController_Cd_Wo_Type controller_Cd_Wo_Type;
    DBController_Company_CD_Employee companyCdEmployee;
    DBController_Wo_Note controller_Wo_Note;
    DBController_Task_Attachments dbControllerTaskAttachments;
    DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
    DBController_WO_Employee dbControllerWOEmployeeObj;
    DBController_Instruction_Master dbControllerInstructionMaster;

    Wo_Details detailsObj;
    Button okButton, eqSearchButton, taskHelpButton;
    Button saveButton;

    TextView task_type, woheaderEditText, alarmfaultcode;

    EditText billablehrsEdittext, selectedTimeEdittext, faultSearchET, causeEdittext, correctionEdittext, faultET, repairET, reasonET;

    ImageView faultIV, repairIV, reasonIV, scanImageView, scanDisableImageView;
    Button faultSearchButton;

    View view;

    TextView correction, cause, billable_hrs, repair, reason;
    TextView serialNoStarTextView, vemdorLotNoStarTextView, issuedQuantityStarTextView, putBackQuantityStarTextView, quantityStarTextView;
    TextView expirationDateTextView, expirationDateStarTextView, addPartHeaderTextView;

    Wo_Task wo_task;
    String[] priceTypeList = new String[]{"Regular", "Fixed", "Charge SRT Hours", "Charge Billable Hours"};

    Boolean isCustomTask = false;

    Boolean fromFault = false, fromRepair = false, fromReason = false;

    ArrayList<Cd_Craft> cratList = new ArrayList<>();
    ArrayList<Wo_cd_catagoty_terms> catagoryList = new ArrayList<>();

    String craftCode, catagoryCode, catagoryType;

    String taskCode, partPrice, taskStatus, itaskNo;
    String taskDesc;
    String status;
    String expectedDuration, LaborPrice, priceType;

    String IFaultCode = null, IRepairCode = null, IReasonCode = null, VendorPartID = null, INV_Action_Code = null;
    String IStandardTaskNo = "0";

    String estimatedTimeHH, estimatedTimeMM, startDateHH, startDateMM, endDateHH, endDateMM;

    Calendar calendarObj = Calendar.getInstance();

    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat HHFormat = new SimpleDateFormat("HH");
    /**
     * Lowercase "mm" means minutes here. The month format is MMdateFormat below, so don't swap the
     * two.
     */
    SimpleDateFormat MMFormat = new SimpleDateFormat("mm");


    List<Company_Fault> companyFaultsList = new ArrayList<Company_Fault>();

    /**
     * Uppercase "MM" means month of year, unlike MMFormat above.
     */
    SimpleDateFormat MMdateFormat = new SimpleDateFormat("MM");
    SimpleDateFormat ddDateFormat = new SimpleDateFormat("dd");
    SimpleDateFormat yyyyDateFormat = new SimpleDateFormat("yyyy");
    /**
     * SimpleDateFormat instances are not thread-safe, so these shared fields should be used from
     * one thread only, such as the UI thread.
     */
    SimpleDateFormat completeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    int iCraftCode;
    List<String> woType;
    List<String> woTypecode;
    List<String> woTypeString;


    String catagoryCodefromHelp;

    AlertDialog faultListDialog;
    Boolean isAdd, isEdit;

    int mTotalHours, mTotalMinutes;

    // variable used for Selected tasks in JSON object
    JSONObject selectedTaskJSONObject;

    Wo_Details newDetails;
    Wo_Task newTask;
    int newITaskNumber;


    private boolean isFromDownload = false, isFromGetFaultCode = false, isFromAddEmployee = false, isFromGetAlarmList = false, isFromGetTimeEntry = false;


    ArrayList<String> craftStringList = new ArrayList<>();

    String ITask_Sr_No = "0";
    String selectedITaskNumber = "0";

    ArrayList<String> iFaultCodeList = new ArrayList<>();

    List<Cd_Wo_Type> lstWoType;

    DownloadInterface downloadInterfaceObj;

    AlertDialog faultAlarmSearchDialog;

    //scan variable
    int SCAN_REQUEST_CODE = 1111;

    ArrayList<WO_Part> finalPartArryList = new ArrayList<>();

    Dialog serialNoDialog;
    int currentPartCount;
    WebserviceResultInterface resultInterface;

    ArrayList<String> catagoryCodeList;
    ArrayList<String> catagoryStringList;
    ArrayList<String> statusStringList;
    ArrayList<String> statusTypeList = new ArrayList<>();
    ArrayList<String> craftCodeList = new ArrayList<>();

    EditText selectedEditText = null;

    private String errorMessage = "";
    private String woTypeCode = "";


    public AddEditTaskFragment() {

    }


    /**
     * The task is stored in the arguments for both add and edit. onCreate reads it back only when
     * isEdit is true, so an add-mode instance keeps wo_task null.
     */
    public static AddEditTaskFragment newInstance(Boolean isEdit, Boolean isAdd, Wo_Task wo_task) {
        AddEditTaskFragment fragment = new AddEditTaskFragment();

        Bundle args = new Bundle();
        args.putBoolean("isEdit", isEdit);
        args.putBoolean("isAdd", isAdd);
        args.putSerializable("wo_task", wo_task);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This empty Bundle is replaced right away by getArguments(). Without arguments, isEdit
        // and isAdd stay null because they are boxed Booleans, and wo_task stays null.
        Bundle args = new Bundle();
        args = getArguments();
        if (args != null) {
            // getBoolean returns false for a missing key, so inside this block both flags are
            // never null.
            isEdit = args.getBoolean("isEdit");
            isAdd = args.getBoolean("isAdd");
            if (isEdit == true) {
                wo_task = (Wo_Task) args.getSerializable("wo_task");

            }
        }
    }

    /**
     * This calendar is shared by both date listeners, so whichever picker was used last decides
     * what the next label update reads.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * These are captured once, when the fragment object is built, and are not refreshed later.
     * myCalendar must stay declared above them because field initializers run in order.
     */
    int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
    int mMinute = myCalendar.get(Calendar.MINUTE);


    // Shows the picked start time as HH:mm, zero-padding single digits
    TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay,

                              int minute) {
            // The callback is handled only while the picker is on screen, so a callback that
            // arrives after the dialog is gone changes nothing.
            if (view.isShown()) {
                Log.v("selectedhour", "" + hourOfDay);
                Log.v("selectedminute", "" + minute);
                startDateHH = "" + hourOfDay;
                startDateMM = "" + minute;
                Log.v("startDateHH", "" + startDateHH.length());
                Log.v("startDateHH", "" + startDateHH.length());

                // hourOfDay is 0–23 and minute is 0–59, so each part has one or two digits and
                // these branches cover every case. For example, 9:5 becomes 09:05, 9:30 becomes
                // 09:30, 14:5 becomes 14:05 and 14:30 is left as it is.
                if (startDateHH.length() == 1 && startDateMM.length() == 1) {
                    startTimeEditText.setText("0" + startDateHH + ":0" + startDateMM);
                } else if (startDateHH.length() == 1 || startDateMM.length() == 1) {
                    if (startDateHH.length() == 1) {
                        String temp = "0" + startDateHH;
                        startTimeEditText.setText(temp + ":" + startDateMM);
                    } else if (startDateMM.length() == 1) {
                        String temp = "0" + startDateMM;
                        startTimeEditText.setText(startDateHH + ":" + temp);
                    }
                } else if (startDateHH.length() == 2 || startDateMM.length() == 2) {
                    startTimeEditText.setText(startDateHH + ":" + startDateMM);
                }
                // This runs after the field is updated so that compareDate sees the newly picked
                // time.
                compareDate();
            }
        }

    };


    // Shows the picked end time as HH:mm, zero-padding single digits
    TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay,

                              int minute) {
            if (view.isShown()) {
                endTimeEditText.setText(hourOfDay + ":" + minute);
                endDateHH = "" + hourOfDay;
                endDateMM = "" + minute;
                if (endTimeEditText.getText().toString().length() == 4 || endTimeEditText.getText().toString().length() == 3) {
                    endTimeEditText.setText(hourOfDay + ":0" + minute);
                }
                // This padding runs last and sets the final text. For example, 9:30 ends as 09:30
                // and 14:5 ends as 14:05, whatever the lines above produced. 14:30 keeps the raw
                // text set earlier.
                if (endDateHH.length() == 1 && endDateMM.length() == 1) {
                    endTimeEditText.setText("0" + endDateHH + ":0" + endDateMM);
                } else if (endDateHH.length() == 1 || endDateMM.length() == 1) {
                    if (endDateHH.length() == 1) {
                        String temp = "0" + endDateHH;
                        endTimeEditText.setText(temp + ":" + endDateMM);
                    } else if (endDateMM.length() == 1) {
                        String temp = "0" + endDateMM;
                        endTimeEditText.setText(endDateHH + ":" + temp);
                    }
                }

                // This runs after the end-time text is final so that compareDate reads the padded
                // value.
                compareDate();
            }
        }

    };

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,

                              int dayOfMonth) {
            // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
            // adjustment.
            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }
        }

    };


    /**
     * This works like the listener above on the same myCalendar, but it refreshes the
     * serial-number popup's date label instead of the main form's.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,

                              int dayOfMonth) {
            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabelForSerialPopup();
            }
        }

    };

}
