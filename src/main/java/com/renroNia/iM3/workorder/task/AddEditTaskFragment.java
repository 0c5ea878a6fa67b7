/*
 * Builds the screen that adds a task to the current work order or edits an existing one, and saves
 * it to the local tables when offline or through web service requests when online. onCreate reads
 * the mode flags and the task from the arguments. onCreateView localizes the labels, fills the
 * spinners and date fields, and, in edit mode, loads them from the task. The save button runs
 * isValid and then the optional clock-out, time-entry, backorder and serial-part checks before
 * callWebserviceToAddTasks. Every request reply arrives in onSuccess, which tells the replies
 * apart only by the isFrom flags set just before each request; a successful online add chains an
 * employee request and then a work order download that returns to the task list.
 */
package com.renroNia.iM3.workorder.task;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.AlarmAdapter;
import com.renroNia.iM3.adapter.FaultAdapter;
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
import com.renroNia.iM3.db.DBController_Fault;
import com.renroNia.iM3.db.DBController_Instruction_Master;
import com.renroNia.iM3.db.DBController_ReasonCode;
import com.renroNia.iM3.db.DBController_RepairCode;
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
import com.renroNia.iM3.objects.CD_Instruction;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.Company_CD_Employee;
import com.renroNia.iM3.objects.Company_CD_Task_Part;
import com.renroNia.iM3.objects.Company_Fault;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * Implements WebserviceResultInterface so that every RequestHandler reply sent with
 * resultInterface comes back to onSuccess, and DownloadInterface so that the work order download
 * started after an online save ends in onDownloadWoComplete.
 */
public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

    /**
     * The quantity, issued, put-back, serial, vendor lot and expiration fields are bound only when
     * displaySerialPartPopup runs and stay null before that. selectedDateEditText and
     * selectedScanEditText are set just before a date picker or the scanner opens, so the result
     * knows which field to fill.
     */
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
    /**
     * Local table controllers. Most are created in onCreateView; companyCdEmployee and
     * dbControllerWOEmployeeObj are created only when an offline save adds a new standard task and
     * copies its employees.
     */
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

    /**
     * Work order the task belongs to. onCreateView first loads it by the stored IWO number and
     * then replaces it with the offline copy read by GUID when the app is offline and a GUID is
     * stored.
     */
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

    /**
     * Task being edited, read from the arguments only when isEdit is true. In add mode it stays
     * null, and the reads of it inside callWebserviceToAddTasks sit in try blocks.
     */
    Wo_Task wo_task;
    /**
     * Spinner labels whose order fixes the price codes: the priceTypeSpinner listener maps
     * position p to price type p+1, and edit mode maps the stored code back to p. onCreateView
     * adds a fifth entry when the work order's Parent_WO_ID is not "0".
     */
    String[] priceTypeList = new String[]{"Regular", "Fixed", "Charge SRT Hours", "Charge Billable Hours"};

    /**
     * True while the custom task box is ticked. It decides whether isValid asks for a description
     * or a task code, how the offline save picks ITask_No, and whether the save copies the
     * standard task's employees, parts and instructions.
     */
    Boolean isCustomTask = false;

    /**
     * Which lookup the search dialog is serving. openHelp, openFaultListDialog and setFaultValue
     * read these to choose labels, JSON keys, the request URL and the field that receives the
     * pick.
     */
    Boolean fromFault = false, fromRepair = false, fromReason = false;

    /**
     * Craft rows from the local table. Because craftStringList holds "Select" at index 0, spinner
     * position p corresponds to cratList index p-1.
     */
    ArrayList<Cd_Craft> cratList = new ArrayList<>();
    ArrayList<Wo_cd_catagoty_terms> catagoryList = new ArrayList<>();

    /**
     * catagoryType holds the IWO category code of the chosen category; a save forces it to "0"
     * when the category spinner is at position 0. craftCode is the chosen craft's code and goes
     * into the online request as pstrWoTaskCraft.
     */
    String craftCode, catagoryCode, catagoryType;

    /**
     * itaskNo is "0" in add mode and the edited task's ITask_No in edit mode, and it is sent as
     * pintIwoTaskNo. taskStatus is the status code that the save sends or stores.
     */
    String taskCode, partPrice, taskStatus, itaskNo;
    /**
     * Description saved with the task. It is set by the edited task or the search result. The save
     * reads the description field only when taskDesc is still null, so a typed description is used
     * only if no earlier value was set.
     */
    String taskDesc;
    /**
     * Status code of the work order. resetData uses it to reselect the matching entry in the
     * status spinner.
     */
    String status;
    /**
     * expectedDuration is a minute count as text. It comes from the edited task, from the search
     * result (HH*60+MM), or, when still null at save time, from estimatedTimeHH and
     * estimatedTimeMM. priceType is the code "1" to "5" set by the price spinner.
     */
    String expectedDuration, LaborPrice, priceType;

    /**
     * Internal codes of the picked repair and reason entries and of a single picked fault.
     * VendorPartID and INV_Action_Code are filled in or defaulted during a save.
     */
    String IFaultCode = null, IRepairCode = null, IReasonCode = null, VendorPartID = null, INV_Action_Code = null;
    /**
     * Standard task number sent and stored with the task. It stays "0" until a search result or
     * the edited task supplies one.
     */
    String IStandardTaskNo = "0";

    /**
     * Hour and minute parts as strings, shared by the pickers, printDifference, openTimePopup and
     * the save code, which sends them as the task's start, end and total HH/MM values.
     */
    String estimatedTimeHH, estimatedTimeMM, startDateHH, startDateMM, endDateHH, endDateMM;

    /**
     * Taken when the fragment is created. Only the default start time in onCreateView reads it.
     */
    Calendar calendarObj = Calendar.getInstance();

    /**
     * Display and entry format of every date field. dateFormat, timeFormat and completeFormat use
     * the default locale; only updateLabel and updateLabelForSerialPopup build US-locale formats.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Format for time fields. HHFormat and MMFormat below pull the two-digit hour or minute out of
     * a parsed time, for example "07" and "05" from 07:05.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat HHFormat = new SimpleDateFormat("HH");
    SimpleDateFormat MMFormat = new SimpleDateFormat("mm");


    /**
     * Rows of whichever alarm or fault list dialog is open. Both dialog builders clear it first,
     * so only one list is held at a time.
     */
    List<Company_Fault> companyFaultsList = new ArrayList<Company_Fault>();

    SimpleDateFormat MMdateFormat = new SimpleDateFormat("MM");
    SimpleDateFormat ddDateFormat = new SimpleDateFormat("dd");
    SimpleDateFormat yyyyDateFormat = new SimpleDateFormat("yyyy");
    SimpleDateFormat completeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    /**
     * Internal code of the chosen craft. It is 0 when "Select" is chosen, and it is saved and sent
     * as iCraftCode.
     */
    int iCraftCode;
    /**
     * woTypecode runs parallel to woTypeString; both hold "0"/"Select" at index 0 whenever any
     * work order type exists.
     */
    List<String> woType;
    List<String> woTypecode;
    List<String> woTypeString;


    String catagoryCodefromHelp;

    AlertDialog faultListDialog;
    /**
     * Read from the arguments in onCreate. isEdit picks between loading the task and building an
     * add screen; isAdd alone gates the copying of employees, parts and instructions on an offline
     * standard-task save.
     */
    Boolean isAdd, isEdit;

    /**
     * Values applied by openTimePopup's button. The button reads these fields rather than the
     * pickers, so they change only through the pickers' change listeners or through the SRT text
     * parsed when the popup opens.
     */
    int mTotalHours, mTotalMinutes;

    // variable used for Selected tasks in JSON object
    JSONObject selectedTaskJSONObject;

    /**
     * newITaskNumber holds the task number returned by a successful online save; the offline save
     * keeps its task in newTask only when the ITask_No values are equal.
     */
    Wo_Details newDetails;
    Wo_Task newTask;
    int newITaskNumber;


    /**
     * Tell onSuccess which request a reply belongs to. Every request sets all five just before
     * sending, with at most one of them true. The add/edit task reply is recognized by all five
     * being false, so a new request must set its own flags first.
     */
    private boolean isFromDownload = false, isFromGetFaultCode = false, isFromAddEmployee = false, isFromGetAlarmList = false, isFromGetTimeEntry = false;


    /**
     * Labels of the craft spinner: "Select" followed by "code - name" for each craft. Lookups by
     * the label from getCraftInfo rely on this exact format.
     */
    ArrayList<String> craftStringList = new ArrayList<>();

    /**
     * Serial number of the task. In add mode it is the stored counter plus one; after an offline
     * add it is written back to the preferences so the next task gets the following number.
     */
    String ITask_Sr_No = "0";
    /**
     * Task number of the chosen standard task (IStd_Task_No from the search) or of the edited
     * task. For standard tasks the offline save stores it as both ITask_No and Task_No.
     */
    String selectedITaskNumber = "0";

    /**
     * Internal fault codes ticked in the alarm list, kept without duplicates by setCheckedItem. A
     * save joins them with commas or sends "0" when the list is empty; edit mode starts the list
     * from the task's IEQFaultCode.
     */
    ArrayList<String> iFaultCodeList = new ArrayList<>();

    List<Cd_Wo_Type> lstWoType;

    /**
     * Passed to ProcessDownloadedWoClass so that the work order download finishes in
     * onDownloadWoComplete.
     */
    DownloadInterface downloadInterfaceObj;

    /**
     * Search dialog built by openHelp. setFaultValue dismisses it together with the result list
     * after a pick.
     */
    AlertDialog faultAlarmSearchDialog;

    //scan variable
    int SCAN_REQUEST_CODE = 1111;

    /**
     * Part list shown in the serial popup. setDataToFields stores the list it is given, and the OK
     * button builds the SerialNos string from it.
     */
    ArrayList<WO_Part> finalPartArryList = new ArrayList<>();

    /**
     * currentPartCount is the index of the part shown in the serial popup; displaySerialPartPopup
     * resets it to 0.
     */
    Dialog serialNoDialog;
    int currentPartCount;
    /**
     * Set to this fragment in onCreateView and passed to every RequestHandler call, so all replies
     * reach onSuccess.
     */
    WebserviceResultInterface resultInterface;

    /**
     * Codes run one index ahead of labels. catagoryCodeList starts with two "-1" entries while
     * catagoryStringList starts with one "Select Catagory", so the first category's code sits at
     * index 2 and its label at position 1; lookups subtract 1 for this reason.
     */
    ArrayList<String> catagoryCodeList;
    ArrayList<String> catagoryStringList;
    /**
     * statusStringList and statusTypeList are parallel lists of status labels and codes; the
     * spinner shows the labels and a selection copies the code at the same index into taskStatus.
     */
    ArrayList<String> statusStringList;
    ArrayList<String> statusTypeList = new ArrayList<>();
    ArrayList<String> craftCodeList = new ArrayList<>();

    /**
     * Target of the shared date listener. Each date field's click handler sets it before showing
     * the picker.
     */
    EditText selectedEditText = null;

    /**
     * Time-entry problems joined with " | ". Only the time-entry branch of onSuccess writes to it,
     * and when it is not empty an alert shows it in place of saving.
     */
    private String errorMessage = "";
    /**
     * Type code of the selected type spinner entry, "0" for "Select". It is saved and sent as
     * iTaskType.
     */
    private String woTypeCode = "";


    /**
     * Empty constructor so the framework can recreate the fragment; newInstance passes the mode
     * flags and the task.
     */
    public AddEditTaskFragment() {

    }


    /**
     * Packs the mode flags and the task into the arguments bundle that onCreate reads. The task
     * must be Serializable, and onCreate reads it back only when isEdit is true.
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
        // The empty bundle is replaced by getArguments at once. Without arguments, isEdit and
        // isAdd stay null.
        Bundle args = new Bundle();
        args = getArguments();
        if (args != null) {
            isEdit = args.getBoolean("isEdit");
            isAdd = args.getBoolean("isAdd");
            // Only edit mode reads the task; in add mode wo_task stays null.
            if (isEdit == true) {
                wo_task = (Wo_Task) args.getSerializable("wo_task");

            }
        }
    }

    /**
     * Shared calendar. Both date listeners write the picked date into it, updateLabel formats it,
     * the scheduled date picker opens on it, and the employee request's date worked is taken from
     * it.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Starting values for the time pickers. They are replaced with the field's time when a time
     * field that already has text is clicked.
     */
    int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
    int mMinute = myCalendar.get(Calendar.MINUTE);


    // Shows the picked start time as HH:mm, zero-padding single digits
    TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay,

                              int minute) {
            // The fields change only while the picker view is shown.
            if (view.isShown()) {
                Log.v("selectedhour", "" + hourOfDay);
                Log.v("selectedminute", "" + minute);
                // Stores the raw hour and minute without padding, and these strings are later sent
                // as the start HH/MM. For 9:05 they become "9" and "5" while the field shows
                // "09:05".
                startDateHH = "" + hourOfDay;
                startDateMM = "" + minute;
                Log.v("startDateHH", "" + startDateHH.length());
                Log.v("startDateHH", "" + startDateHH.length());

                if (startDateHH.length() == 1 && startDateMM.length() == 1) {
                    startTimeEditText.setText("0" + startDateHH + ":0" + startDateMM);
                } else if (startDateHH.length() == 1 || startDateMM.length() == 1) {
                    if (startDateHH.length() == 1) {
                        String paddedHour = "0" + startDateHH;
                        startTimeEditText.setText(paddedHour + ":" + startDateMM);
                    } else if (startDateMM.length() == 1) {
                        String paddedMinute = "0" + startDateMM;
                        startTimeEditText.setText(startDateHH + ":" + paddedMinute);
                    }
                } else if (startDateHH.length() == 2 || startDateMM.length() == 2) {
                    startTimeEditText.setText(startDateHH + ":" + startDateMM);
                }
                // Recomputes the duration. When the end fields are still empty the parse fails and
                // only a stack trace is printed.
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
                // The first text can be overwritten: for 9:15 the length-4 rule writes "9:015",
                // and the single-digit-hour branch below then writes "09:15". For 14:30 the first
                // text is kept as it is.
                endTimeEditText.setText(hourOfDay + ":" + minute);
                endDateHH = "" + hourOfDay;
                endDateMM = "" + minute;
                if (endTimeEditText.getText().toString().length() == 4 || endTimeEditText.getText().toString().length() == 3) {
                    endTimeEditText.setText(hourOfDay + ":0" + minute);
                }
                if (endDateHH.length() == 1 && endDateMM.length() == 1) {
                    endTimeEditText.setText("0" + endDateHH + ":0" + endDateMM);
                } else if (endDateHH.length() == 1 || endDateMM.length() == 1) {
                    if (endDateHH.length() == 1) {
                        String paddedHour = "0" + endDateHH;
                        endTimeEditText.setText(paddedHour + ":" + endDateMM);
                    } else if (endDateMM.length() == 1) {
                        String paddedMinute = "0" + endDateMM;
                        endTimeEditText.setText(endDateHH + ":" + paddedMinute);
                    }
                }

                compareDate();
            }
        }

    };

    /**
     * Shared by the start, end and scheduled date fields. The date lands in whichever field
     * selectedEditText points to.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,

                              int dayOfMonth) {
            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }
        }

    };


    /**
     * Used only by the expiration date picker in the serial popup. It fills selectedDateEditText
     * through updateLabelForSerialPopup but also moves the shared myCalendar.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both are this fragment. They are kept in fields so anonymous listeners can pass them to
        // RequestHandler and ProcessDownloadedWoClass.
        resultInterface = this;
        downloadInterfaceObj = this;

        view = inflater.inflate(R.layout.add_wo_task_fragment, container, false);

        // Controllers are built from getActivity() or the inherited mContext. All of them must
        // exist before the work order and the lists are loaded below.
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

        // The stored IWO number must be numeric here, since parseInt throws otherwise.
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
        // Labels are localized through masterLanguage.getMaping, with the layout text or an
        // English string as the fallback.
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
        // Each microphone icon sends speech input to its own text field through openSpeechInput.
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

        // Local work order details used by the rest of this screen; the field is set from it below
        Wo_Details detailsObj;
        // Online, the work order is read by IWO number. Offline, it is read by GUID when one is
        // stored and by IWO number when the GUID is blank.
        if (!preferencesObj.getIsOffline(getActivity())) {
            detailsObj = controller_Wo_DetailsObj.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        } else {
            if (!commonFuntionObj.isBlank(preferencesObj.getGuid(getActivity())))
                detailsObj = controller_Wo_DetailsObj.getOfflineWODetails(preferencesObj.getGuid(getActivity()));
            else {
                detailsObj = controller_Wo_DetailsObj.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
            }
        }

        // Overwrites the field set earlier, so the rest of the class uses the copy chosen above.
        this.detailsObj = detailsObj;
        woheaderEditText = (TextView) view.findViewById(R.id.tv_add_edit_task_header);
        // The start date and time default to now only when this preference string equals "true",
        // ignoring case.
        if (preferencesObj.getAllowScheduleDateOnWo(getActivity()).equalsIgnoreCase("true")) {
            // default Date Time set
            startdateEditText.setText(dateFormat.format(myCalendar.getTime()));
            startTimeEditText.setText(timeFormat.format(myCalendar.getTime()));

            // startDateHH and startDateMM take the two-digit hour and minute of calendarObj, for
            // example "08" and "05", and these are the start values a save sends.
            startDateHH = HHFormat.format(calendarObj.getTime());
            startDateMM = MMFormat.format(calendarObj.getTime());

            if (startTimeEditText.getText().toString().length() == 4 || startTimeEditText.getText().toString().length() == 3) {

                startTimeEditText.setText(HHFormat.format(calendarObj.getTime()) + ":" + "0" + MMFormat.format(calendarObj.getTime()));

            }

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
        // Both fields open the same hours-and-minutes popup. The flag sends the result to billable
        // hours (false) or to the SRT duration (true), and the SRT case also moves the end date
        // and time.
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

        // The header shows the work order number from the preferences.
        woheaderEditText.setText(preferencesObj.getWoNo(getActivity()));


        taskCodeEditText = (EditText) view.findViewById(R.id.et_add_task_code);
        taskDescriptionEditText = (EditText) view.findViewById(R.id.et_add_task_description);

        // Code and description start read-only. For a standard task the search dialog fills them;
        // setCustomTask enables only the description.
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

        // Ticking switches to custom task mode and unticking switches back. Both paths call
        // resetData, so toggling clears what was entered so far.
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
        correction.setText(masterLanguage.getMaping("correction", correction.getText().toString()));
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


        // A Parent_WO_ID other than "0" adds "Charge Quoted Hours", which maps to price type 5. If
        // Parent_WO_ID is null, the catch keeps the four-item default.
        try {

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


        // The adapter is built after the list is chosen, because the list's length fixes which
        // price codes can be selected.
        priceTypeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, priceTypeList));

        // The cast assumes the controller returns an ArrayList.
        cratList = (ArrayList<Cd_Craft>) dbController_Cd_CraftObj.getCraftListData();


        catagoryList.add(0, null);
        // Category rows. Their order fixes the order of the labels and codes built below.
        catagoryList = (ArrayList<Wo_cd_catagoty_terms>) catagory_TermsObj.getWOCD_Invoice_TermsData();

        // "Select" takes position 0, so every craft label is one position after its cratList
        // index.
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
                // Position 2 picks cratList index 1. "Select" at position 0 asks for index -1,
                // which throws and lands in the catch that clears craftCode and sets iCraftCode to
                // 0.
                try {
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

        // Work order status code, which resetData uses to reselect the status spinner.
        status = detailsObj.Status_Code;

        catagoryStringList = new ArrayList<String>();
        catagoryCodeList = new ArrayList<String>();


        // Two code placeholders against one label placeholder keep each code one index after its
        // label, which is why every category lookup subtracts 1.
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
                    // Position 1 reads category index 0. Position 0 throws on index -1 and only
                    // prints a trace, leaving catagoryType unchanged; the save then sets it to "0"
                    // for that position.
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

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM/dd/yyyy");

        try {
            // Prefills the scheduled date from the work order's Act_Start_Date in "yyyy-MM-dd
            // HH:mm" form. The sentinel date tested below is shown as empty, and a parse failure
            // is only logged.
            Date date = formatter.parse(detailsObj.Act_Start_Date);

            if (!formatter1.format(date).equals("01/01/1900"))
                scheduledDateEditText.setText(formatter1.format(date));

        } catch (Exception e) {
            Log.v("Exception", "" + e);
        }

        // Builds the type spinner and selects the task's or the work order's type.
        setAdapterToWoTypeSpinner(detailsObj);

        priceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                                       long arg3) {
                // Position p sets priceType to p+1. Only Fixed (position 1) shows the price
                // fields, and a save with Regular ("1") sends both prices as "0".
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


                // Marks this field as the target of the shared date listener before the picker
                // opens.
                selectedEditText = startdateEditText;

                Calendar now = Calendar.getInstance();

                // The picker opens on the field's own date when it parses and on today otherwise.
                try {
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

                // Unlike the start and end pickers, this one opens on myCalendar, which holds the
                // last date picked in any date picker.
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.show();

            }
        });

        startTimeEditText.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // Presets the picker to the current text. Refreshing startDateHH/MM here keeps
                // them in line with the field even if the picker is dismissed.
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


                // 24-hour picker with a Holo dialog theme and a transparent window background.
                TimePickerDialog timepickerdialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                        startTimeListener, mHour, mMinute, true);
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

                    // The picker opens on the current end time when the field has text; otherwise
                    // it uses the last picked values.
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
                // isValid shows its own message when it fails. On success the button is disabled
                // against repeat taps, and each branch below that stops the save enables it again.
                if (isValid()) {
                    saveButton.setEnabled(false);
                    saveButton.setFocusable(false);
                    saveButton.setClickable(false);

                    // The completion checks run only when the selected status label exactly equals
                    // one of these three strings.
                    if (statusSpinner.getSelectedItem().equals("Work Complete")
                            || statusSpinner.getSelectedItem().equals("Closed")
                            || statusSpinner.getSelectedItem().equals("Completed")) {
                        // Offline saves skip every completion check and go straight to the save.
                        if (!preferencesObj.getIsOffline(getActivity())) {
                            // Any local time entry of this work order without a TimeOutDate counts
                            // as not clocked out and blocks the save.
                            List<TimeEntry_wo> woList = new DBController_Wo_TimeEntry(getActivity())
                                    .getWOTimeEntryList(detailsObj.GUID, detailsObj.IWO_No);
                            boolean isNotClockedOut = false;
                            for (int i = 0; i < woList.size(); i++) {
                                TimeEntry_wo timeEntry_wo = woList.get(i);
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
                                saveButton.setEnabled(true);
                                saveButton.setFocusable(true);
                                saveButton.setClickable(true);
                            } else {
                                // When time entry is required on completion, the check moves to
                                // the server. The reply of callServiceForTimeEntry continues in
                                // onSuccess with the same backorder and serial-part steps used
                                // below.
                                if (preferencesObj.RequiredTimeEntryOnWorkComplete(getActivity())) {
                                    callServiceForTimeEntry();
                                } else {
                                    try {
                                        DbController_WO_Part woPartController = new DbController_WO_Part(getActivity());
                                        boolean isWoBackorderPartsExist;
                                        // Backorder parts are looked up by IWO number when one is
                                        // stored and by work order GUID otherwise; any backorder
                                        // part stops the save.
                                        if (!commonFuntionObj.isBlank(preferencesObj.getIwoNo(getActivity()))) {
                                            isWoBackorderPartsExist = woPartController.isBackorderPartExists(
                                                    preferencesObj.getCompanyCode(getActivity()), preferencesObj.getIwoNo(getActivity()));
                                        } else {
                                            isWoBackorderPartsExist = woPartController.isBackorderPartExistsForGUID(
                                                    preferencesObj.getCompanyCode(getActivity()), preferencesObj.getGuid(getActivity()));
                                        }

                                        if (!isWoBackorderPartsExist) {
                                            // Serialized parts of the work order. Only when online
                                            // with company code "108" do they open the serial
                                            // popup, whose OK button then saves with a SerialNos
                                            // string; every other case saves with "".
                                            ArrayList<WO_Part> woPartList = woPartController.isSerialPartExists(preferencesObj.getCompanyCode(getActivity()),
                                                    preferencesObj.getIwoNo(getActivity()), preferencesObj.getGuid(getActivity()));
                                            if (woPartList.size() > 0) {
                                                if (!preferencesObj.getIsOffline(getActivity())) {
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
                                            saveButton.setEnabled(true);
                                            saveButton.setFocusable(true);
                                            saveButton.setClickable(true);

                                        }

                                    } catch (Exception e) {
                                        // Any exception in these checks falls through to saving
                                        // without them.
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
                // Offline, the alarm list comes from every row of the local fault table. Online, a
                // getFaultCode request with an empty SearchTerm fetches it, and isFromGetAlarmList
                // routes the reply to openAlarmList.
                if (preferencesObj.getIsOffline(getActivity())) {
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

        // Repair and reason open the search dialog instead of a list; the flags set here pick its
        // labels and request URL.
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
                // While a finger is on the multi-line field, the parent is told not to intercept
                // touches so that the field can scroll. Returning false lets the field handle the
                // event as usual.
                if (v.getId() == R.id.et_add_task_cause) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_UP is 1, so this bit test also matches ACTION_CANCEL (3) and lets the
                    // parent intercept again after either.
                    if ((event.getAction() & MotionEvent.ACTION_UP) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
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

        // Editing hides the custom task switch and the search button, so an edited task keeps its
        // code and its standard or custom kind.
        if (isEdit) {
            RelativeLayout customTaskRelativeLayout = (RelativeLayout) view
                    .findViewById(R.id.custom_relativelayout);
            customTaskRelativeLayout.setVisibility(View.GONE);
            taskHelpButton.setVisibility(View.GONE);
            // itaskNo and selectedITaskNumber both take the task's ITask_No. Online it is posted
            // as pintIwoTaskNo, and offline the updated row keeps the same number.
            itaskNo = Integer.toString(wo_task.ITask_No);
            selectedITaskNumber = Integer.toString(wo_task.ITask_No);
            System.out.println("selectedITaskNumber___" + selectedITaskNumber);


            // Offline custom tasks show the localized "Custom Task" text as their code;
            // ISCustomTask may be stored as "true" or "1".
            if (!preferencesObj.getIsOffline(getActivity())) {
                taskCodeEditText.setText(commonFuntionObj.setDisplayText(wo_task.Task_Code));
            } else {
                if (wo_task.ISCustomTask.equalsIgnoreCase("true") ||
                        wo_task.ISCustomTask.equalsIgnoreCase("1")) {
                    taskCodeEditText.setText(masterLanguage.getMaping("customtask", "Custom Task"));
                } else {
                    taskCodeEditText.setText(commonFuntionObj.setDisplayText(wo_task.Task_Code));

                }

            }
            taskDescriptionEditText.setText(Util.displayString(wo_task.Task_Description));
            // Keeps the standard task number so that an edit sends the same value back.
            IStandardTaskNo = wo_task.IStandardTaskNo;
            Log.v("IStandardTaskNo", "" + IStandardTaskNo);

            taskDesc = wo_task.Task_Description;
            String catCode = wo_task.Category_Code;
            try {
                // An Inv_Action_code of 0 becomes "1". The same mapping is repeated below, and a
                // save also falls back to "1" when the value is null.
                INV_Action_Code = Integer.toString(wo_task.Inv_Action_code);
                if (INV_Action_Code.equals("0"))
                    INV_Action_Code = "1";

            } catch (Exception e) {

            }

            // Keeping the task's Expected_Duration means a save does not recompute it from the
            // duration field.
            expectedDuration = wo_task.Expected_Duration;
            ITask_Sr_No = wo_task.ITask_Sr_No;

            Log.v("catagoryCodeList", "" + (catagoryCodeList.indexOf(catCode) - 1));

            // Turns the code index into the spinner position, for example index 3 into position 2.
            // A code that is missing gives -2 and leaves "Select Catagory" selected.
            try {
                if ((catagoryCodeList.indexOf(catCode) - 1) > 0)
                    catagoryCodeSpinner.setSelection((catagoryCodeList.indexOf(catCode) - 1));
            } catch (Exception e) {

            }


            try {
                Log.v("TotalBillableHr", "" + wo_task.TotalBillableHr);
                Log.v("TotalBillableMin", "" + wo_task.TotalBillableMin);
                // Billable time is shown as HH:MM, so "1" and "5" become "01:05". Non-numeric
                // parts leave the field empty.
                billablehrsEdittext.setText(String.format(
                        "%02d", Integer.parseInt(wo_task.TotalBillableHr)) + ":" +
                        String.format("%02d", Integer.parseInt(wo_task.TotalBillableMin)));
            } catch (Exception e) {
            }


            try {
                Log.v("In ", "try");
                // The craft label from getCraftInfo is looked up among the spinner labels. When it
                // is missing (-1) or the lookup throws, the labels are rebuilt from cratList and
                // "Select" is chosen.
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

            // Fills the status spinner with the statuses reachable from the task's status and
            // selects the current one.
            loadStatus(wo_task.Status_Code);


            Log.v("wo_task", "" + wo_task.Start_Date);

            // Start_Date and End_Date are split on a space into date and time. A value with no
            // space throws at pieces[1] and lands in the outer catch, which only fills the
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

                // The full value is tried first as "yyyy-MM-dd HH:mm" and then the date part as
                // "MM/dd/yyyy". When both fail the field is cleared; the sentinel date is always
                // shown as empty.
                try {

                    formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date d = formatter.parse(wo_task.Start_Date);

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

                // A time of "00:00" is treated as no time and shown as empty.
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

                    endDateHH = HHFormat.format(Long.valueOf(dateObj.getTime()));
                    endDateMM = MMFormat.format(Long.valueOf(dateObj.getTime()));

                } catch (Exception e) {

                }

                formatter = new SimpleDateFormat("hh:mm");

                // When all four date and time fields parse, printDifference derives the duration
                // from them. Otherwise Task_Duration, a minute count, is formatted (95 becomes
                // "01:35") and getSRTTime splits it into estimatedTimeHH/MM.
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
                    // Task_Duration may already be "HH:MM" or may be a minute count; a value that
                    // is neither shows "00:00".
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

            // Maps the stored price code back to the spinner position, which is the code minus 1.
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
                // Comma-separated internal fault codes become the preselected list, so "12,40"
                // gives ["12", "40"]. A null value throws and leaves the list empty.
                iFaultCodeList = new ArrayList<String>(Arrays.asList(wo_task.IEQFaultCode.split(",")));

                Log.v("iFaultCodeList", "" + iFaultCodeList);
            } catch (Exception e) {


            }

            try {


                // Shows the stored fault, repair and reason texts and keeps their internal codes
                // for the save.
                faultET.setText(commonFuntionObj.setDisplayPartText(wo_task.FaultCode));
                repairET.setText(commonFuntionObj.setDisplayPartText(wo_task.Repair_Code));
                reasonET.setText(commonFuntionObj.setDisplayPartText(wo_task.Reason_Code));


                IRepairCode = commonFuntionObj.setIntText(wo_task.IRepair_Code);
                IReasonCode = commonFuntionObj.setIntText(wo_task.IReason_Code);
                IFaultCode = commonFuntionObj.setIntText(wo_task.IEQFaultCode);


            } catch (Exception e) {

            }
        }
        // if add
        else {

            // In add mode the status is fixed: the only entry is the work order's status
            // description, mapped to a task status code by looking that description up in the task
            // status table.
            statusSpinner.setEnabled(false);
            // The next serial number is the stored counter plus 1; it is saved back only after an
            // offline add.
            ITask_Sr_No = (preferencesObj.getTaskSRNumber(getActivity()) + 1) + "";
            itaskNo = "0";

            statusStringList = new ArrayList<String>();
            statusTypeList = new ArrayList<String>();

            statusStringList.add(dbController_CD_Wo_StatusObj.getWoStatusDescription(Integer.parseInt(detailsObj.Status_Code)));
            statusTypeList.add(controller_WO_TAsk_Status.getWoStatusCode(statusStringList.get(0)));

            Log.v("statusStringList", "" + statusStringList);
            Log.v("statusTypeList", "" + statusTypeList);

            // The add-mode status code becomes the task status sent or stored on save.
            taskStatus = statusTypeList.get(0);

            statusSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, statusStringList));

        }

        return view;
    }

    /**
     * Splits the duration field "HH:MM" into estimatedTimeHH/MM, so "02:30" gives "02" and "30".
     * Text without a colon leaves both unchanged, and an exception sets both to "0".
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
     * Builds the parallel status lists from the transition table stored as JSON in the
     * preferences. Each row whose FROMTaskStatusCode equals taskcode adds its target, and the
     * first such row also adds the current status right after it; with rows 2->3 and 2->4 the
     * codes are [3, 2, 4]. When no row matches, both lists stay empty and taskStatus is not set
     * here.
     */
    private void loadStatus(String taskcode) {

        statusStringList = new ArrayList<String>();
        statusTypeList = new ArrayList<String>();
        // Statuses reachable from the given one, plus the given status itself

        try {

            // Missing or malformed JSON only prints a trace and keeps the rows added so far.
            String taskStstusresult = SettingPreferences.getTaskStatus(getActivity());

            JSONArray jsonArray = new JSONArray(taskStstusresult);

            Boolean isProgress = false;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject.getString("FROMTaskStatusCode").equalsIgnoreCase(taskcode)) {

                    statusStringList.add(jsonObject.getString("ToTaskStatusDesc"));

                    statusTypeList.add(jsonObject.getString("ToTaskStatusCode"));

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
            // indexOf gives -1 when the current code is not in the list; the catch covers a throw
            // from setSelection.
            statusSpinner.setSelection(statusTypeList.indexOf("" + taskcode));
        } catch (Exception e) {

        }


    }

    // Search dialog for fault/alarm, repair or reason codes
    private void openHelp() {
        // Builds the search dialog. Back and outside touches do not close it; only its Cancel
        // button or setFaultValue after a pick does.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.activity_fault_alarm_help_layout, null);
        builder.setView(dialogLayout);
        faultAlarmSearchDialog = builder.create();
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

                // Marks the coming reply as a search result so that onSuccess passes it to
                // parseFaultSearchResponce.
                isFromDownload = false;
                isFromGetFaultCode = true;
                isFromAddEmployee = false;
                isFromGetAlarmList = false;
                isFromGetTimeEntry = false;

                if (faultSearchET.getText().toString().length() > 0) {
                    // Offline search ignores the typed term and lists every stored repair or
                    // reason code. An offline fault search does nothing in this branch.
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
                        // Online, the trimmed term goes to the endpoint chosen by the active flag.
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

                    // An empty term shows a prompt for the active lookup and sends nothing.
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
        // Single number dialog: OK writes the value with two digits into selectedTimeEdittext and
        // Cancel clears it, so the caller must set selectedTimeEdittext first.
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
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPicker.setMaxValue(maxvalue);

        dialogHeader.setText(hourMinString);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("getValue", "" + numberPicker.getValue());
                selectedTimeEdittext.setText("" + String.format("%02d", numberPicker.getValue()));
                numberDialog.dismiss();
            }
        });
        cancelBt = (Button) dialogLayout.findViewById(R.id.btn_cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.v("In", "Cancel");
                selectedTimeEdittext.setText("");
                numberDialog.dismiss();
            }
        });

        numberDialog.show();

    }

    /**
     * Turns a minute count into HH:MM, so 95 gives "01:35" and 600 gives "10:00". Hours above 99
     * keep every digit, so 6000 gives "100:00".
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

    /**
     * Builds the type labels and codes with "Select"/"0" first, but only when at least one type
     * exists. With no types the spinner is empty and woTypeCode stays "".
     */
    private void setAdapterToWoTypeSpinner(Wo_Details wo_details) {
        woTypeString = new ArrayList<String>();
        woTypecode = new ArrayList<String>();

        List<Cd_Wo_Type> cd_wo_types = controller_Cd_Wo_Type.getTypeAll();
        if (cd_wo_types != null && cd_wo_types.size() > 0) {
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

        // Edit mode selects the task's iTaskType code. Add mode preselects the work order's
        // WO_Type only when that code is in the list.
        if (isEdit) {
            try {
                typeSpinner.setSelection(woTypecode.indexOf(wo_task.iTaskType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (woTypecode.indexOf(wo_details.WO_Type) != -1) {
                    typeSpinner.setSelection(woTypecode.indexOf(wo_details.WO_Type));
                }
            } catch (Exception e) {

            }


        }


    }

    /**
     * Standard task mode: code and description are locked for the search dialog to fill, the
     * search button and the standard headers are shown, the preference flag is stored, and
     * resetData clears the form.
     */
    protected void setStandardTask() {
        isCustomTask = false;
        SettingPreferences.setIsCustomTask(getActivity(), isCustomTask);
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

        resetData();
    }

    /**
     * Custom task mode: only the description can be typed, the search button is hidden, and the
     * code stays empty because isValid then checks the description instead.
     */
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

    /**
     * Clears the widgets and returns the spinners to index 0, except the status spinner, which is
     * set back to the work order status description. Held values such as taskDesc,
     * expectedDuration and IStandardTaskNo keep whatever an earlier search set.
     */
    private void resetData() {
        taskDescriptionEditText.setText("");
        try {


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

    /**
     * Gathers every missing required field into one toast. It requires the description for custom
     * tasks or the code for standard ones, and end date, end time and start time once a start date
     * is given; the status check below can return early with its own alert.
     */
    protected boolean isValid() {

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


        // Dates are optional, but a start date makes start time, end date and end time required.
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

        // Reads the work order again by IWO number. For status code "63", with schedule dates
        // allowed, an empty end date or end time stops the save with an OK alert before any toast
        // is shown.
        DBController_Wo_Details dbController_wo_details = new DBController_Wo_Details(getActivity());
        Wo_Details wo_details = null;
        String status = "";
        wo_details = dbController_wo_details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
        status = wo_details.Status_Code;
        Log.v("status", "" + status);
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

    /**
     * Opens the task search with this fragment as target and request code 1, so the chosen task
     * returns through onActivityResult to updateData. Offline or with the legacy preference the
     * simple search opens; otherwise the advanced search opens.
     */
    protected void openHelpDialog() {

        FragmentManager fManager = MasterFragmentActivity.fManager;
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

    /**
     * Parses start and end as "MM/dd/yyyy HH:mm" and passes them to printDifference. If any of the
     * four fields is empty or malformed, the parse fails and nothing changes.
     */
    private void compareDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        try {
            Date d1 = format.parse(startdateEditText.getText().toString() + " " + startTimeEditText.getText().toString());

            Date d2 = format.parse(enddateEditText.getText().toString() + " " + endTimeEditText.getText().toString());

            printDifference(d1, d2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, builds a Wo_Task and writes it to the local tables (for a new standard task also
     * its employees, parts and instructions), then opens the task list. Online, posts the values
     * to the add/edit endpoint and leaves the reply to onSuccess. strSerialNos is the serial
     * popup's string, or "" otherwise.
     */
    protected void callWebserviceToAddTasks(String strSerialNos) {

        try {
            // remove(Object) drops the first null entry, if there is one, before the list is
            // joined below.
            iFaultCodeList.remove(null);
        } catch (Exception e) {

        }

        // Validation

        if (new DBController_WO_Task_Instruction(mContext).getWOTaskInstructionListData(null).size() > 0) {
            // When any task instruction exists, the entered start must not be later than the
            // task's MinStartDateTime and the end must not be earlier than its MaxEndDateTime. A
            // breach shows an alert, re-enables save and stops; missing or unparsable values skip
            // the check.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            try {
                Date enterStartDate = sdf.parse(startdateEditText.getText().toString() + " "
                        + startTimeEditText.getText().toString());

                Date enterEndDate = sdf.parse(enddateEditText.getText().toString() + " "
                        + endTimeEditText.getText().toString());

                // only if there is start date validation

                try {
                    Date newStartDate = sdf.parse(wo_task.MinStartDateTime);

                    if (enterStartDate.getTime() > newStartDate.getTime()) {
                        // popup

                        CommonFunctions.showOKAlert(
                                getActivity(),
                                masterLanguage.getMaping("Startdatetimecanotbegreaterastaskinst",
                                        "Start Date time cannot be greater as Task/Inst has smaller Start Date time"));
                        saveButton.setEnabled(true);
                        saveButton.setFocusable(true);
                        saveButton.setClickable(true);

                        return;
                    }
                } catch (Exception e) {

                }

                try {
                    Date newToDate = sdf.parse(wo_task.MaxEndDateTime);
                    if (enterEndDate.getTime() < newToDate.getTime()) {
                        // popup

                        CommonFunctions.showOKAlert(
                                getActivity(),
                                masterLanguage.getMaping("endtdatetimecanotbegreaterastaskinst",
                                        "End Date time cannot be smaller as Task/Inst has smaller End Date time"));
                        saveButton.setEnabled(true);
                        saveButton.setFocusable(true);
                        saveButton.setClickable(true);

                        return;
                    }
                } catch (Exception e) {

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Position 0 ("Select Catagory") saves category code "0".
        if (catagoryCodeSpinner.getSelectedItemPosition() == 0) {
            catagoryType = "0";
        }

        // Regular pricing ("1") always saves zero prices; every other type takes the text of the
        // two price fields.
        if (priceType.equals("1")) {

            partPrice = "0";
            LaborPrice = "0";

        } else {
            partPrice = partPriceEditText.getText().toString();
            LaborPrice = LaborPriceEditText.getText().toString();

        }

        // A preference value of "0" sends "false"; any other value sends "true".
        if (preferencesObj.getIsReq_VendorPartID_For_Spcl_Part_In_WO(getActivity()).equals("0")) {

            VendorPartID = "false";
        } else {
            VendorPartID = "true";
        }
        try {
            // With no inventory action from the task or the search, "1" is used.
            if (INV_Action_Code == null) {
                INV_Action_Code = "1";

            }

        } catch (Exception e) {
            INV_Action_Code = "1";
        }

        try {
            // An expectedDuration set by the task or the search is kept. Otherwise it is HH*60+MM,
            // so "2" and "15" give "135"; when those parts are not numbers it is "0".
            if (expectedDuration == null) {
                expectedDuration = Integer.toString((Integer.parseInt(estimatedTimeHH) * 60)
                        + (Integer.parseInt(estimatedTimeMM)));
            }
        } catch (Exception e) {
            try {
                expectedDuration = Integer.toString((Integer.parseInt(estimatedTimeHH) * 60)
                        + (Integer.parseInt(estimatedTimeMM)));

            } catch (Exception e1) {
                expectedDuration = "0";
            }

        }

        try {
            // A description from the task or the search wins over the field text.
            if (taskDesc == null) {
                taskDesc = taskDescriptionEditText.getText().toString();
            }

        } catch (Exception e1) {
            taskDesc = taskDescriptionEditText.getText().toString();
        }

        // Offline path: every value goes into a local Wo_Task row instead of a request.
        if (SettingPreferences.getIsOffline(getActivity())) {

            Log.v("In", "getIsOffline");

            Wo_Task taskobj = new Wo_Task();

            try {
                taskobj.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(getActivity()));
            } catch (Exception e) {

            }

            try {

                // Is_PM comes from the search result's JSON. Without a search result (edit mode,
                // custom task) the catch leaves the object's default.
                if (selectedTaskJSONObject.getString("Is_PM_While_Machine_Down").equalsIgnoreCase("true")) {
                    taskobj.Is_PM = (1);
                } else {
                    taskobj.Is_PM = (0);
                }

            } catch (Exception e) {

            }

            // Standard tasks reuse the searched or edited task number, and custom tasks get a
            // random one. Edit mode never sets isCustomTask, so an edited task keeps its own
            // ITask_No.
            if (!isCustomTask) {

                try {
                    taskobj.ITask_No = Integer.parseInt(selectedITaskNumber);
                } catch (Exception e) {

                }

            } else {
                taskobj.ITask_No = commonFuntionObj.getRandomNumber();
            }

            try {
                taskobj.ITask_Sr_No = ITask_Sr_No;

            } catch (Exception e) {

            }

            try {
                taskobj.IWO_No = Integer.parseInt(SettingPreferences.getIwoNo(getActivity()));

            } catch (Exception e) {

            }

            try {

                // The status description is looked up from the task status table by the chosen
                // code.
                taskobj.Status_Code = taskStatus;
                taskobj.Status_Description = controller_WO_TAsk_Status.getWoStatusDescription(Integer
                        .parseInt(taskobj.Status_Code));

            } catch (Exception e) {

            }

            try {
                // "&amp;" is replaced with "and" before trimming. The online request at
                // pstrStandardTaskCode does the same.
                taskobj.Task_Code = commonFuntionObj.trimText(taskCodeEditText.getText().toString()
                        .replace("&amp;", "and"));
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Description = commonFuntionObj.trimText(taskDesc);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_No = selectedITaskNumber;

            } catch (Exception e) {

            }

            // a failing blank check leaves the end date empty
            boolean isEndDateBlank;
            try {
                isEndDateBlank = commonFuntionObj.isBlank(enddateEditText.getText().toString());
            } catch (Exception e) {
                isEndDateBlank = true;
            }
            // Both end and start are stored as date, a space and time passed through trimDate, or
            // as "" when the date field is blank.
            try {

                if (isEndDateBlank) {
                    taskobj.End_Date = "";

                } else {
                    taskobj.End_Date = commonFuntionObj.trimDate(enddateEditText.getText().toString()
                            + " "
                            + endTimeEditText.getText().toString());

                }
            } catch (Exception e) {

            }

            // a failing blank check leaves the start date empty
            boolean isStartDateBlank;
            try {
                isStartDateBlank = commonFuntionObj.isBlank(startdateEditText.getText().toString());
            } catch (Exception e) {
                isStartDateBlank = true;
            }
            try {

                if (isStartDateBlank) {
                    taskobj.Start_Date = "";

                } else {
                    taskobj.Start_Date = commonFuntionObj.trimDate(startdateEditText.getText().toString()
                            + " " + startTimeEditText.getText().toString());

                }
            } catch (Exception e) {

            }

            try {
                taskobj.Act_End_Date = "";
            } catch (Exception e) {

            }

            try {
                taskobj.Act_Start_Date = "";
            } catch (Exception e) {

            }

            try {
                // Craft, category, duration, price, text and billable values are all taken from
                // the current form state.
                taskobj.ICraft_Code = iCraftCode + "";
            } catch (Exception e) {

            }

            try {
                taskobj.Category_Code = catagoryType;

            } catch (Exception e) {

            }

            try {
                taskobj.Expected_Duration = commonFuntionObj.trimText(expectedDuration);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Duration = estDurationEditText.getText().toString();

            } catch (Exception e) {

            }

            try {
                taskobj.Price_Type = commonFuntionObj.trimText(priceType);
            } catch (Exception e) {

            }

            try {
                taskobj.Part_Price = commonFuntionObj.trimText(partPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Labor_Price = commonFuntionObj.trimText(LaborPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Notes = commonFuntionObj.trimText(notesEditText.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_cause = commonFuntionObj.trimText(causeEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_correction = commonFuntionObj.trimText(correctionEdittext.getText().toString());
            } catch (Exception e) {

            }

            // Billable hours and minutes come from parsing the billable field, with "00" for empty
            // text.
            try {
                taskobj.TotalBillableHr = getBillableHR();
            } catch (Exception e) {

            }

            try {
                taskobj.TotalBillableMin = getBillableMin();
            } catch (Exception e) {

            }

            try {
                taskobj.iTaskType = woTypeCode;
            } catch (Exception e) {

            }
            try {
                taskobj.MaxEndDateTime = "";
            } catch (Exception e) {

            }
            try {
                taskobj.MinStartDateTime = "";
            } catch (Exception e) {

            }

            try {
                taskobj.WO_GUID = detailsObj.GUID;
            } catch (Exception e) {

            }
            try {
                taskobj.IsSync = "1";
            } catch (Exception e) {

            }

            try

            {
                // wo_task is null in add mode, so the throw skips this. For an edited task with a
                // non-zero IwoTaskNo it takes the task number chosen above.
                if (wo_task.IwoTaskNo != 0) {
                    taskobj.IwoTaskNo = taskobj.ITask_No;
                }

            } catch (Exception e) {

            }
            try

            {
                taskobj.TaskStartDateHH = commonFuntionObj.trimNumber(startDateHH);
            } catch (Exception e) {

            }
            try

            {

                taskobj.TaskStartDateMM = commonFuntionObj.trimNumber(startDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateHH = commonFuntionObj.trimText(endDateHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateM = commonFuntionObj.trimText(endDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalHr = commonFuntionObj.trimText(estimatedTimeHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalM = commonFuntionObj.trimText(estimatedTimeMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.IsReqVenPartIDForSpclPartWO = VendorPartID;
            } catch (Exception e) {

            }

            try

            {
                taskobj.Inv_Action_code = Integer.parseInt(INV_Action_Code);
            } catch (Exception e) {

            }

            try {
                taskobj.ISCustomTask = "" + isCustomTask;

            } catch (Exception e) {

                e.printStackTrace();
            }

            try

            {
                taskobj.IRepair_Code = commonFuntionObj.setIntText(IRepairCode);

            } catch (Exception e) {

            }

            try

            {
                taskobj.IReason_Code = commonFuntionObj.setIntText(IReasonCode);

            } catch (Exception e) {

            }

            // Joins the ticked codes, so ["12", "40"] gives "12,40"; an empty list stores "0".
            int listSize = iFaultCodeList.size();
            try

            {
                if (listSize > 0) {
                    taskobj.IEQFaultCode = TextUtils.join(",", iFaultCodeList);

                } else {
                    taskobj.IEQFaultCode = "0";
                }

            } catch (Exception e) {

            }

            try

            {
                taskobj.Reason_Code = reasonET.getText().toString();

            } catch (Exception e) {

            }

            try

            {
                taskobj.Repair_Code = repairET.getText().toString();

            } catch (Exception e) {

            }

            try

            {
                taskobj.FaultCode = faultET.getText().toString();

            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                taskobj.Act_End_Date = "";
            } catch (Exception e) {

            }

            try {
                taskobj.Act_Start_Date = "";
            } catch (Exception e) {

            }

            try {
                taskobj.ICraft_Code = iCraftCode + "";
            } catch (Exception e) {

            }

            try {
                taskobj.Category_Code = catagoryType;

            } catch (Exception e) {

            }

            try {
                taskobj.Expected_Duration = commonFuntionObj.trimText(expectedDuration);
            } catch (Exception e) {

            }

            try {
                // The stored duration is the minute count from getTaskDuration, so "01:35" gives
                // "95". That call also rewrites estimatedTimeHH/MM from the field, and the total
                // HH/MM set just below read them afterwards.
                taskobj.Task_Duration = getTaskDuration(estDurationEditText.getText().toString());
            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                taskobj.Price_Type = commonFuntionObj.trimText(priceType);
            } catch (Exception e) {

            }

            try {
                taskobj.Part_Price = commonFuntionObj.trimText(partPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Labor_Price = commonFuntionObj.trimText(LaborPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Notes = commonFuntionObj.trimText(notesEditText.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_cause = commonFuntionObj.trimText(causeEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_correction = commonFuntionObj.trimText(correctionEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.TotalBillableHr = getBillableHR();
            } catch (Exception e) {

            }

            try {
                taskobj.TotalBillableMin = getBillableMin();
            } catch (Exception e) {

            }

            try {
                taskobj.iTaskType = woTypeCode;
            } catch (Exception e) {

            }
            try {
                taskobj.MaxEndDateTime = "";
            } catch (Exception e) {

            }
            try {
                taskobj.MinStartDateTime = "";
            } catch (Exception e) {

            }

            try {
                taskobj.WO_GUID = detailsObj.GUID;
            } catch (Exception e) {

            }
            try {
                taskobj.IsSync = "1";
            } catch (Exception e) {

            }

            try

            {
                if (wo_task.IwoTaskNo != 0) {
                    taskobj.IwoTaskNo = taskobj.ITask_No;
                }

            } catch (Exception e) {

            }
            try

            {
                taskobj.TaskStartDateHH = commonFuntionObj.trimNumber(startDateHH);
            } catch (Exception e) {

            }
            try

            {

                taskobj.TaskStartDateMM = commonFuntionObj.trimNumber(startDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateHH = commonFuntionObj.trimText(endDateHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateM = commonFuntionObj.trimText(endDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalHr = commonFuntionObj.trimText(estimatedTimeHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalM = commonFuntionObj.trimText(estimatedTimeMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.IsReqVenPartIDForSpclPartWO = VendorPartID;
            } catch (Exception e) {

            }

            try

            {
                taskobj.Inv_Action_code = Integer.parseInt(INV_Action_Code);
            } catch (Exception e) {

            }
            try {
                taskobj.ISCustomTask = "" + isCustomTask;

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                taskobj.IStandardTaskNo = IStandardTaskNo;

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                taskobj.IsDeferredTask = "false";

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                taskobj.Task_cause = commonFuntionObj.trimText(causeEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_correction = commonFuntionObj.trimText(correctionEdittext.getText().toString());
            } catch (Exception e) {

            }

            // A standard task save resets the stored custom-task flag.
            if (!isCustomTask) {
                SettingPreferences.setIsCustomTask(getActivity(), false);
            }

            try {
                taskobj.IsDelete = 0;
            } catch (Exception e) {

            }
            
            
            Log.v("isEdit", "" + isEdit);

            // A new task is inserted and the serial counter advanced. An edited task is updated,
            // after which the work order status may follow it.
            if (!isEdit) {

                controller_Wo_Task.add(taskobj);
                SettingPreferences.setTaskSRNumber(getActivity(), Integer.parseInt(ITask_Sr_No));

            } else {
                controller_Wo_Task.update(taskobj);
                List<Wo_Task> woTask = null;

                // The work order's tasks are read by IWO number when no GUID is stored, and by
                // GUID otherwise.
                if (commonFuntionObj.isBlank(SettingPreferences.getGuid(getActivity()))) {
                    woTask = controller_Wo_Task.getWOTaskListDataByIwo(detailsObj.IWO_No + "");

                } else {
                    woTask = controller_Wo_Task.getWOTaskListDataBuGUID(detailsObj.GUID);

                }

                // When the work order has one task, or every task now shares this task's status
                // code, the work order takes this task's status description.
                if (woTask != null) {
                    boolean isSameStatus = true;
                    if (woTask.size() == 1) {
                        updateWoStatus(detailsObj.IWO_No + "", detailsObj.GUID, taskobj.Status_Description);
                    } else {
                        for (int i = 0; i < woTask.size(); i++) {

                            if (taskobj.Status_Code.equalsIgnoreCase(woTask.get(i).Status_Code)) {
                            } else {
                                isSameStatus = false;
                                break;
                            }
                        }

                        if (isSameStatus) {

                            updateWoStatus(detailsObj.IWO_No + "", detailsObj.GUID, taskobj.Status_Description);
                        }
                    }
                }
            }

            // Keeps the saved task when its number equals the one returned by the last online
            // save.
            if (taskobj.ITask_No == newITaskNumber) {

                newTask = taskobj;
            }

            if (!isEdit) {

                // A new task with notes also gets a "Final Summary" work order note, timed at the
                // task start and marked as task notes; the next note serial number is stored back.
                if (!TextUtils.isEmpty(taskobj.Task_Notes) || taskobj.Task_Notes.contains("---")) {
                    Wo_Note note = new Wo_Note();
                    note.Company_code = Integer.parseInt(SettingPreferences.getCompanyCode(getActivity()));
                    note.IWO_No = detailsObj.IWO_No;
                    note.Note_GUID = commonFuntionObj.getGUID();
                    note.WO_GUID = detailsObj.GUID;
                    note.IsSync = "1";
                    note.Note_Type = "Final Summary";
                    note.Note = taskobj.Task_Notes;
                    note.Note_Create_Date_Time = taskobj.Start_Date;
                    note.Created_by = SettingPreferences.getStrUserId(mContext);
                    note.Note_Sr_No = 0;
                    note.iNote_Sr_No = commonFuntionObj.getNoteSrNo(getActivity()) + "";
                    note.IsTaskNotes = "1";
                    SettingPreferences.setNoteSRNumber(getActivity(), Integer.parseInt(note.iNote_Sr_No));
                    controller_Wo_Note.add(note);
                }
            }

            // Template data is copied only for a newly added standard task: the company's
            // employees, parts and instructions linked to this task number are inserted against
            // it.
            if (!isCustomTask) {
                System.out.println("Task from isEDIT" + isEdit);
                System.out.println("Task from isADD" + isAdd);

                if (isAdd) {

                    dbControllerWOEmployeeObj = new DBController_WO_Employee(getActivity());

                    companyCdEmployee = new DBController_Company_CD_Employee(getActivity());

                    // Each employee linked to the task (second argument "0") becomes a WO_Employee
                    // with blank wage, labour and notes, IWo_No 0, the task number and the work
                    // order GUID.
                    ArrayList<Company_CD_Employee> employeeList = companyCdEmployee.getEmployeeList(
                            taskobj.ITask_No + "", "0");

                    for (int i = 0; i < employeeList.size(); i++) {

                        Company_CD_Employee employeeObj = employeeList.get(i);

                        WO_Employee wo_employbj = new WO_Employee();

                        try {
                            wo_employbj.Company_Code = Integer.parseInt(SettingPreferences
                                    .getCompanyCode(mContext));
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Email_Id = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Employee_Code = commonFuntionObj.trimText(employeeObj.Employee_Code);
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Employee_Name = commonFuntionObj.trimText(employeeObj.Employee_Name);
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Wage_Code = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Labour_Type = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.ITask_No = taskobj.ITask_No;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.IWo_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Activity_Descrption = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Account_No = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Phone_No = employeeObj.Phone_No;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.SOP_Sr_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Employee_Seriol_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Notes = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Date_Worked = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.WO_GUID = detailsObj.GUID;
                        } catch (Exception e) {

                        }
                        try {
                            wo_employbj.IsSync = "1";
                        } catch (Exception e) {

                        }

                        dbControllerWOEmployeeObj.add(wo_employbj);

                    }

                    // Each template part becomes a WO_Part with quantity, issued and put-back 1.0,
                    // zero money fields and status "open". A blank facility or room code falls
                    // back to the user's defaults.
                    ArrayList<Company_CD_Task_Part> taskPartLsit = controllerCompanyCdTaskPart.getTaskPartList(
                            taskobj.ITask_No + "", "0");

                    for (int i = 0; i < taskPartLsit.size(); i++) {
                        Company_CD_Task_Part part = taskPartLsit.get(i);
                        WO_Part woPartObj = new WO_Part();

                        try {
                            woPartObj.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(mContext));
                        } catch (Exception e) {

                        }

                        if (commonFuntionObj.isBlank(part.Facility_code)) {
                            woPartObj.Facility_code = SettingPreferences.getDefaultFacilityCode(getActivity());

                        } else {
                            try {
                                woPartObj.Facility_code = part.Facility_code;
                            } catch (Exception e) {

                            }

                        }

                        try {
                            woPartObj.INV_Action_Code = Integer.parseInt(part.Inv_Action_Code);

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.inv_action_name = part.Inv_Action_Name;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.ITask_No = taskobj.ITask_No;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IPartNo = Integer.parseInt(part.IPart_No);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IWO_No = Integer.parseInt(SettingPreferences.getIwoNo(getActivity()));
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Part_Description = part.Part_Description;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Part_Code = part.Part_No;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Part_Sr_No = Integer.parseInt(part.Stock_Sr_No);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Quantity = 1.0;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.MPRNo = "";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Iroom_Area_code = part.Iroom_Area_code;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.ShowGeneratePOButton = "1";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IRoom_code = part.IRoom_code;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Room_Area_Code = part.Room_Area_Code;
                        } catch (Exception e) {

                        }

                        if (commonFuntionObj.isBlank(part.Room_Code)) {
                            woPartObj.Room_Code = preferencesObj.getRoomCode(getActivity());

                        } else {
                            try {
                                woPartObj.Room_Code = part.Room_Code;

                            } catch (Exception e) {

                            }
                        }

                        try {
                            woPartObj.SOP_Sr_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.CaseNo = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Stock_Serial_No = Integer.parseInt(part.Stock_Sr_No);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Case_Size = 0;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IEquipment_Code_Base = Integer.parseInt(part.IEquipment_Code_Base);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IInv_Type_Code = Integer.parseInt(part.Iinv_Type_Code);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Part_Status_Description = "open";

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_Serialize = part.Serial_Number_Required;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.part_serial_no = part.Serial_No;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_VendorLotNumber = part.Is_VendorLotNumber;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_ExpirationDate = part.Is_VendorLotNumber;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Actual_Quantity = 1.0;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.PutBack_Quantity = 1.0;

                        } catch (Exception e) {

                        }

                        try {

                            woPartObj.Expiration_date = "";
                        } catch (Exception e) {

                        }

                        try {

                            woPartObj.Discount = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.DiscountPerc = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Tax = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.TaxPerc = "0";
                        } catch (Exception e) {

                        }

                        try {

                            woPartObj.Item_Ledger_Cost = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Item_Cost = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Unit_Price = "0";

                        } catch (Exception e) {

                        }
                        try {
                            woPartObj.showPartUsedInfoIcon = "";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.ProvincialITax = "0";

                        } catch (Exception e) {

                        }
                        
                        try {
                        	woPartObj.IsTaxable = part.IsTaxable;

                        } catch (Exception e) {

                        }
                        
                        try {
                        	woPartObj.IUOM_Code = part.IUOM_Code;

                        } catch (Exception e) {

                        }
                        

                        try {
                        	woPartObj.IBilling_Type_Code = part.IBilling_Type_Code;

                        } catch (Exception e) {

                        }
                        
                        
                        
                        try {
                            woPartObj.WO_GUID = detailsObj.GUID;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_Sync = "1";

                        } catch (Exception e) {

                        }

                        // The part code is passed to the controller together with the row.
                        controller_WO_Part.add(woPartObj, woPartObj.Part_Code);
                    }

                    // add task instruction list
                    List<CD_Instruction> instruction_list = controller_company_Task_Instruction
                            .getWOTaskInstructionListData(taskobj.ITask_No + "");

                    // Each instruction's "true"/"false" flags become 1/0. Result, initials and
                    // inspected-by values and the actual start and end dates are copied;
                    // pass/fail, rework, status and planned dates start empty.
                    for (int i = 0; i < instruction_list.size(); i++) {

                        WO_Task_Instruction woTaskInstuction = new WO_Task_Instruction();

                        CD_Instruction woInstructionObj = instruction_list.get(i);

                        try {
                            woTaskInstuction.File_Ext = "";
                        } catch (Exception e) {

                        }

                        try {
                            woTaskInstuction.File_Name = "";
                        } catch (Exception e) {

                        }

                        // These assignments are not in try blocks, so the company and work order
                        // numbers must be numeric and the flag strings non-null here.
                        woTaskInstuction.Company_Code = Integer.parseInt(SettingPreferences
                                .getCompanyCode(getActivity()));

                        woTaskInstuction.End_Date = "";

                        woTaskInstuction.Initials_Value = woInstructionObj.Initials_Value;

                        woTaskInstuction.Inspected_By_Value = woInstructionObj.Inspected_By_Value;

                        woTaskInstuction.Is_Attachment = woInstructionObj.is_attachment
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Initial_Required = woInstructionObj.Is_Initial_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_InspectedBy_Required = woInstructionObj.Is_InspectedBy_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Pass_Fail_Required = woInstructionObj.Is_Pass_Fail_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Results_Required = woInstructionObj.Is_Results_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Rework_Required = woInstructionObj.Is_Rework_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.ITask_No = taskobj.ITask_No;

                        woTaskInstuction.IWO_No = Integer.parseInt(SettingPreferences.getIwoNo(getActivity()));

                        woTaskInstuction.Pass_Fail_Value = "";

                        woTaskInstuction.Results_Value = woInstructionObj.Results_Value;

                        woTaskInstuction.Rework_Action_Value = "";

                        woTaskInstuction.SOP_Code = woInstructionObj.sop_code;

                        woTaskInstuction.SOP_Description = woInstructionObj.sop_Description;

                        woTaskInstuction.SOP_Sr_No = 0;

                        woTaskInstuction.Start_Date = "";
                        woTaskInstuction.Status = "";
                        woTaskInstuction.Act_End_Date = woInstructionObj.act_end_date;
                        woTaskInstuction.Act_Start_Date = woInstructionObj.act_start_date;

                        controller_WO_Task_Instruction.add(woTaskInstuction);
                    }

                }
            }

            // Updates the work order record through updateOnlyWO and opens the task list. An
            // offline save never reaches onSuccess.
            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No, detailsObj.GUID);

            MasterFragmentActivity.startFragment(
                    WorkorderTaskListFragment.newInstance(0, null, false, false, null), false, true);

        } else {

            // With all reply flags false, onSuccess treats the reply as the add/edit result.
            isFromDownload = false;
            isFromGetFaultCode = false;
            isFromAddEmployee = false;
            isFromGetAlarmList = false;
            isFromGetTimeEntry = false;

            // The default endpoint. Company code "108" switches to AddEditWoTask and adds the
            // SerialNos string below.
            String url = NetworkUrl.AddditWoTask;

            RequestHandler rh = new RequestHandler();

            Map<String, String> hashmap = new HashMap<String, String>();

            hashmap.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
            // A new task posts "0" here and an edit posts its ITask_No.
            hashmap.put("pintIwoTaskNo", commonFuntionObj.setIntText(itaskNo));
            hashmap.put("pintIwoNo", SettingPreferences.getIwoNo(getActivity()));
            hashmap.put("pstrTaskDescription", commonFuntionObj.trimText(taskDesc));
            hashmap.put("pstrWoTaskCraft", commonFuntionObj.trimText(craftCode));
            // The schedule date is taken from the start date field through trimTodaysDate.
            hashmap.put("pstrScheduleDate",
                    commonFuntionObj.trimTodaysDate(startdateEditText.getText().toString()));
            hashmap.put("pstrUserId", SettingPreferences.getStrUserId(getActivity()));
            hashmap.put("pintTaskCategoryCode", commonFuntionObj.setIntText(catagoryType));
            hashmap.put("pintTaskStatus", commonFuntionObj.setIntText(taskStatus));
            hashmap.put("pintWoTypeCode", "0");
            hashmap.put("pintFrequencyID", "0");
            hashmap.put("pstrStandardTaskCode",
                    commonFuntionObj.trimText(taskCodeEditText.getText().toString().replace("&amp;", "and")));
            hashmap.put("ISCustomTask", "" + isCustomTask);
            hashmap.put("pintPriceType", commonFuntionObj.trimText(priceType));
            hashmap.put("pstrPartsPrice", commonFuntionObj.trimText(partPrice));
            hashmap.put("pstrLaborPrice", commonFuntionObj.trimText(LaborPrice));
            hashmap.put("pstrTaskStartDate", commonFuntionObj.trimDate(startdateEditText.getText().toString()));
            hashmap.put("pstrTaskEndDate", commonFuntionObj.trimText(enddateEditText.getText().toString()) + "");
            hashmap.put("pstrTaskStartDateHH", commonFuntionObj.trimNumber(startDateHH));
            hashmap.put("pstrTaskStartDateM", commonFuntionObj.trimNumber(startDateMM));
            hashmap.put("pstrTaskEndDateHH", commonFuntionObj.trimText(endDateHH));
            hashmap.put("pstrTaskEndDateM", commonFuntionObj.trimText(endDateMM));
            hashmap.put("pstrTaskTotalHr", commonFuntionObj.trimText(estimatedTimeHH));
            hashmap.put("pstrTaskTotalM", commonFuntionObj.trimText(estimatedTimeMM));
            hashmap.put("pintExpectedDuration", commonFuntionObj.trimText(expectedDuration));
            hashmap.put("pstrTaskNotes", commonFuntionObj.trimText(notesEditText.getText().toString()));
            hashmap.put("cause", commonFuntionObj.trimText(causeEdittext.getText().toString()));
            hashmap.put("correction", commonFuntionObj.trimText(correctionEdittext.getText().toString()));
            hashmap.put("pstrDateFormat", preferencesObj.getDateFormat(getActivity()));
            hashmap.put("iTaskType", woTypeCode);
            hashmap.put("IStandardTaskNo", IStandardTaskNo);

            hashmap.put("pstrEmployeeID", SettingPreferences.getStrEmployeeId(getActivity()));

            hashmap.put("IsReqVenPartIDForSpclPartWO", VendorPartID);
            hashmap.put("pintInvActionCode", INV_Action_Code);

            // Billable hours and minutes are sent as two-digit parts of the billable field, or
            // "00".
            hashmap.put("TotalBillableHr", getBillableHR());

            hashmap.put("TotalBillableMin", getBillableMin());
            hashmap.put("iCraftCode", iCraftCode + "");
            if (iFaultCodeList.size() > 0) {
                hashmap.put("iFaultCode", TextUtils.join(",", iFaultCodeList));

            } else {
                hashmap.put("iFaultCode", "0");
            }
            hashmap.put("iRepairCode", commonFuntionObj.setIntText(IRepairCode));
            hashmap.put("iReasonCode", commonFuntionObj.setIntText(IReasonCode));

            // Only this company code sends the serial popup's string.
            if (SettingPreferences.getCompanyCode(getActivity()).equals("108")) {
                System.out.println("Call new api for add edit task");
                hashmap.put("SerialNos", strSerialNos);

                url = NetworkUrl.AddEditWoTask;

            }

            rh.sendPostRequest(getActivity(), url, hashmap, resultInterface);

            // Save is re-enabled as soon as the request is sent; the reply is handled later in
            // onSuccess.
            saveButton.setEnabled(true);
            saveButton.setFocusable(true);
            saveButton.setClickable(true);

        }

    }

	/*
     *  converts an "HH:MM" duration into total minutes
     * */
	private String getTaskDuration(String srtTime)
	{
        Log.v("srtTime----", "" + srtTime);
        try
        {
			// As a side effect it rewrites estimatedTimeHH/MM from the text, or sets both to "0"
			// when there is no colon or a part is not a number. "02:45" returns "165"; "abc"
			// returns "0".
			String estTime="0";
			if (srtTime.contains(":")) {
				String arr[]= srtTime.split("[:]");
                estimatedTimeHH =arr[0];
                estimatedTimeMM =arr[1];
				
				estTime = ((Integer.parseInt(estimatedTimeHH)*60)+Integer.parseInt(estimatedTimeMM))+"";
			} else {
				estimatedTimeHH ="0";
				estimatedTimeMM="0";
			}
			return estTime;
		}catch (Exception e) {
			estimatedTimeHH ="0";
			estimatedTimeMM="0";
			return "0";
		}
	}

	/**
	 * Maps a status description to its code and type through the work order status table and
	 * writes both to the work order matched by number and the second argument, which the callers
	 * fill with the work order GUID.
	 */
	private void updateWoStatus(String wono, String strTechCode, String strToBeStatus){
		Log.v("In", "updateWoStatus");
		HashMap<String, String> s = dbController_CD_Wo_StatusObj.getWoStatusCodeFromDesc(strToBeStatus);
		controller_Wo_DetailsObj.updateWoStatus(wono, strTechCode, s.get("STATUS_CODE"), s.get("STATUS_TYPE"));

	}

	/**
	 * Parses the billable field as HH:mm and returns the minute part with two digits, so "01:05"
	 * gives "05". Empty or malformed text gives "00".
	 */
	private String getBillableMin(){
		try {
			return MMFormat.format(timeFormat.parse(billablehrsEdittext.getText().toString()));
		} catch (ParseException e) {
			return "00";
		}
	}

	/**
	 * Same parse as getBillableMin but returns the two-digit hour, so "01:05" gives "01".
	 */
	private String getBillableHR(){
		try {
			return HHFormat.format(timeFormat.parse(billablehrsEdittext.getText().toString()));
		} catch (ParseException e) {
			return "00";
		}
	}

    /**
     * Asks the download endpoint for the work order with IsDownload "false". onSuccess hands the
     * reply to ProcessDownloadedWoClass, whose completion calls onDownloadWoComplete.
     */
    protected void processDownload(int wono) {
        isFromDownload=true;
        isFromGetFaultCode=false;
        isFromAddEmployee=false;
        isFromGetAlarmList=false;
        isFromGetTimeEntry=false;
        RequestHandler rh = new RequestHandler();
        Map<String,String> param = new HashMap<>();
        param.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
        param.put("pintIWoNo", wono+"");
        param.put("EmployeeID",preferencesObj.getStrEmployeeId(mContext));
        param.put("IsDownload", "false");
        param.put("UserID", preferencesObj.getStrUserId(mContext));
        param.put("DeviceName", preferencesObj.getDeviceName(mContext));
        param.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        rh.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER,param,resultInterface);

    }

    /*
       *  calculate starttime and end time diffrence and then show it as the estimated duration
       * */
    public void printDifference(Date startDate, Date endDate){
        Log.v("Start Time", startDate + "");
        Log.v("endDate Time", endDate + "");
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        // hours is the whole hour count, not capped at 24, while diffMinutes is the leftover
        // minutes, so 26 h 5 min shows "26:05" and 1 h 5 min shows "01:05".
        long seconds = different / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        System.out.println("seconds : " + seconds);
        System.out.println("minutes : " + minutes);
        System.out.println("hours : " + hours);
        System.out.println("days : " + days);

        long diffSeconds = different / 1000 % 60;
        long diffMinutes = different / (60 * 1000) % 60;
        long diffHours = different / (60 * 60 * 1000) % 24;
        long diffDays = different / (24 * 60 * 60 * 1000);

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                diffDays,
                diffHours,
                diffMinutes,
                diffSeconds);
        

        // An end before the start shows a toast and clears the end date and time instead of
        // showing a duration.
        if(minutes < 0){
            Toast.makeText(getActivity(), masterLanguage.getMaping("startdatemustgreaterthanenddate","Start date must be greater than end date"), Toast.LENGTH_SHORT).show();
            enddateEditText.setText("");
            endTimeEditText.setText("");
        }
        else{
            estDurationEditText.setText(hours+":"+diffMinutes);
            String hrs = hours+"";
            String min = diffMinutes+"";

            if(hrs.length() == 1 && min.length() == 1){
                estDurationEditText.setText("0"+hrs+":"+"0"+min);
            }else if(hrs.length() == 1 || min.length() == 1){
                if(hrs.length() == 1){
                    hrs = "0"+hrs;
                }else if(min.length() == 1){
                    min = "0"+min;
                }else{
                    hrs = null;
                    min = null;
                }
                estDurationEditText.setText(hrs+":"+min);
            }
        }
        // Kept for the save as unpadded numbers, for example "26" and "5".
        estimatedTimeHH = hours+"";
        estimatedTimeMM = diffMinutes+"";
    }

    /**
     * Writes myCalendar's date into the field that selectedEditText points to, and recomputes the
     * duration when an end time exists.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        selectedEditText.setText(sdf.format(myCalendar.getTime()));
        if (!endTimeEditText.getText().toString().equals("")) {
            compareDate();
        }
    }

    /**
     * Request code 1 is the task search started in openHelpDialog. SCAN_REQUEST_CODE is the
     * barcode camera started from the serial popup, whose text goes into selectedScanEditText.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("AddEditTaskFragment", "onActivityResult");
        if (requestCode == 1) {
            Log.v("onActivityResult", "==1");
            updateData(data);
        } else if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                String scanResult = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(scanResult)) {
                    Util.e(scanResult);

                    selectedScanEditText.setText(scanResult);
                } else {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorScanBarCode","Error is scanning barcode.\nPlease try again."), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == getActivity().RESULT_CANCELED) {

            }
        } else {
            Log.v("onActivityResult", "else");
        }
    }

	/**
	 * One dialog serves the SRT duration and billable hours, with 0-100 hours and 0-59 minutes
	 * that wrap. For SRT, applying sets the duration and moves the end to start plus duration, so
	 * 09:30 plus 02:45 gives 12:15; for billable, only that field changes.
	 */
	protected void openTimePopup(final boolean isFromSRT) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.number_picker_layout);

		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText(masterLanguage.getMaping("work", title.getText().toString()));

		TextView hr = (TextView)dialog.findViewById(R.id.hour);
		hr.setText(masterLanguage.getMaping("hours", hr.getText().toString()));

		TextView min = (TextView)dialog.findViewById(R.id.min);
		min.setText(masterLanguage.getMaping("minutes", min.getText().toString()));

		TextView wo = (TextView)dialog.findViewById(R.id.wo);
		wo.setText(masterLanguage.getMaping("work", wo.getText().toString()));

		TextView timetype = (TextView)dialog.findViewById(R.id.timetype);
		timetype.setText(masterLanguage.getMaping("timetype", timetype.getText().toString()));

		TextView dateworked = (TextView)dialog.findViewById(R.id.dateworked);
		dateworked.setText(masterLanguage.getMaping("dateworked", dateworked.getText().toString()));

		TextView startTime = (TextView)dialog.findViewById(R.id.startTime);
		startTime.setText(masterLanguage.getMaping("starttime", startTime.getText().toString()));

		TextView endTime = (TextView)dialog.findViewById(R.id.endTime);
		endTime.setText(masterLanguage.getMaping("endtime", endTime.getText().toString()));

		final NumberPicker hrsNumberPicker = (NumberPicker) dialog
				.findViewById(R.id.hr_number_picker);
		final NumberPicker minNumberPicker = (NumberPicker) dialog
				.findViewById(R.id.mn_number_picker);

		minNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		hrsNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		Button applyBtn = (Button) dialog.findViewById(R.id.apply_button);
		LinearLayout header = (LinearLayout) dialog.findViewById(R.id.number_picker_header);
		// The shared layout also holds time-entry parts that this screen hides.
		header.setVisibility(View.GONE);

		LinearLayout workLayout = (LinearLayout) dialog.findViewById(R.id.HoursWorkedLinearlayout);
		workLayout.setVisibility(View.GONE);
		LinearLayout datelayout = (LinearLayout) dialog.findViewById(R.id.dateWorkedLinearlayout);
		datelayout.setVisibility(View.GONE);
		LinearLayout timelayout = (LinearLayout) dialog.findViewById(R.id.startEndTimeLinearlayout);
		timelayout.setVisibility(View.GONE);
		LinearLayout timetypelayout = (LinearLayout) dialog.findViewById(R.id.timetypeLayout);
		timetypelayout.setVisibility(View.GONE);

        hrsNumberPicker.setMinValue(0);
        hrsNumberPicker.setMaxValue(100);
        minNumberPicker.setMinValue(0);
        minNumberPicker.setMaxValue(59);
        hrsNumberPicker.setWrapSelectorWheel(true);
        minNumberPicker.setWrapSelectorWheel(true);
		// For SRT the pickers start at the current duration. Text without a colon throws and
		// leaves the earlier values.
		if (isFromSRT && estDurationEditText.getText().toString() != null) {
			try {
				String estime = estDurationEditText.getText().toString();
                Log.v("estTime", estime + "");
				String a[] = estime.split("[:]");
				String hrTime = a[0];
                Log.v("HRTime", hrTime + "");
				mTotalHours=Integer.parseInt(hrTime);
				hrsNumberPicker.setValue(Integer.parseInt(hrTime));
				String minTime = a[1];
                Log.v("MINTime", minTime + "");
				mTotalMinutes=Integer.parseInt(minTime);
				minNumberPicker.setValue(Integer.parseInt(minTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		hrsNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
                                              int newVal) {
						mTotalHours = newVal;
					}
				});
		minNumberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
                                              int newVal) {
						mTotalMinutes = newVal;
					}
				});

		applyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pads single digits, so 2 h 5 min gives "02:05".
				String strHour = Integer.toString(mTotalHours);
					String strMin = Integer.toString(mTotalMinutes);
				if (strHour.length() == 1) {
					strHour = "0" + strHour;
				}
				if (strMin.length() == 1) {
					strMin = "0" + strMin;
				}
				if (isFromSRT) {
					estDurationEditText.setText(strHour + ":" + strMin);

					Date startDate = null;
					
					// Start must parse as date plus time. If no start is found,
					// calendar.setTime(null) throws, the catch clears endDateHH/MM, and the padded
					// picker values become the estimate.
					try {
						startDate = completeFormat.parse(startdateEditText.getText()
								.toString()
								+ " "
								+ startTimeEditText.getText()
								.toString());
					} catch (Exception e) {
						
						try {
							startDate = dateFormat.parse(startTimeEditText.getText().toString());
						} catch (Exception ex) {
						}
					}

					try {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(startDate);
						calendar.add(Calendar.HOUR,mTotalHours);
						calendar.add(Calendar.MINUTE,mTotalMinutes);

						enddateEditText.setText(dateFormat.format(calendar.getTime()));
						endTimeEditText.setText(timeFormat.format(calendar.getTime()));

						endDateHH=HHFormat.format(calendar.getTime());
						endDateMM=MMFormat.format(calendar.getTime());

						// The estimate is stored as unpadded picker values, for example "2" and
						// "5".
						estimatedTimeHH =Integer.toString(mTotalHours);
						estimatedTimeMM =Integer.toString(mTotalMinutes);

					} catch (Exception e) {
						endDateHH="";
						endDateMM="";
						try {
							estimatedTimeHH =strHour;
							estimatedTimeMM =strMin;
						} catch (Exception ee) {
							estimatedTimeHH ="00";
							estimatedTimeMM ="00";
						}
					}
				} else {
					// Billable hours only change the billable field and do not touch the end time.
					billablehrsEdittext.setText(strHour + ":" + strMin);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

    /**
     * Blank after trimming, the text "null", or an exception all count as empty.
     */
    private boolean isEmpty(EditText etText) {
        try {
            if (etText.getText().toString().trim().length() > 0 && !etText.getText().toString().trim().equals("null") && !etText.getText().toString().trim().equals(""))
                return false;
            else
                return true;
        } catch (Exception e) {
            return true;
        }

    }

    /**
     * Every reply lands here. The isFrom flags set by the last request pick the branch, and with
     * all of them false the reply is the add/edit task result.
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
            // The work order is downloaded after the employee request whether or not the reply
            // contains "error"; only the success toast differs.
            if (!result.contains("error")) {
                processDownload(detailsObj.IWO_No);
                Util.displayToast(getActivity(), masterLanguage.getMaping("TaskAddedSuccessfully", "Task added successfully"));
            } else {
                processDownload(detailsObj.IWO_No);
            }
        } else if (isFromGetTimeEntry) {
            // NewDataSet.Table may be a single object or an array; both are put into
            // timeEntryArray.
            JSONArray timeEntryArray = new JSONArray();
            try {
                JSONObject rootObj = new JSONObject(result);
                JSONObject rootObj1 = rootObj.getJSONObject("NewDataSet");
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
                        // Any row with a blank End_Date_Time_Display means time entry is
                        // incomplete. No rows at all, or a missing key that throws JSONException,
                        // adds "Time Entry not available".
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

                // Passing the time-entry check repeats the save button's backorder and serial-part
                // steps.
                try {
                    DbController_WO_Part woPartDb = new DbController_WO_Part(getActivity());

                    boolean isBackPartExists;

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
                        saveButton.setEnabled(true);
                        saveButton.setFocusable(true);
                        saveButton.setClickable(true);
                    }

                } catch (Exception e) {
                    callWebserviceToAddTasks("");
                }

            } else {
                commonFuntionObj.showAlert(getActivity(), "", errorMessage);
                saveButton.setEnabled(true);
                saveButton.setFocusable(true);
                saveButton.setClickable(true);
            }

        } else {
            try {
                JSONObject reader = new JSONObject(result);

                // Edit replies: an "error" key shows its text, or a default when that text is
                // empty. A "|" in the raw reply is shown with its last character dropped and bars
                // turned into commas, so "a|b|" gives "a, b". "success" holds the task number and
                // starts a download.
                if (isEdit) {
                    if (reader.has("error")) {
                        String taskAddError = reader.getString("error");
                        if (taskAddError.length() < 1) {
                            Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileupdatetask", "Error while updating task."));
                        } else {
                            Util.displayToast(getActivity(), reader.getString("error"));
                        }

                    } else if (result.contains("|")) {
                        Util.displayToast(getActivity(), "" + result.substring(0, result.length() - 1).replace("|", ", "));
                    } else if (reader.has("success")) {
                        newITaskNumber = Integer.parseInt(reader.getString("success"));
                        try {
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
                        Util.displayToast(getActivity(), "" + result.substring(0, result.length() - 1).replace("|", ", "));
                    } else if (reader.has("success")) {
                        // For a new task, the returned number is used to attach the current
                        // employee to it; that reply then triggers the download.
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
                        // The date worked comes from myCalendar, which holds the last picked date
                        // or, if none was picked, the time the fragment was created.
                        requestParams1.put("pstrDateWorked", commonFuntionObj.trimText(dateFormat.format(myCalendar.getTime())));
                        requestParams1.put("pstrAcoountNo", "");
                        requestParams1.put("pintActivityType", "1");
                        requestParams1.put("pstrNotes", "");
                        requestParams1.put("IsInsideLabour", "1");
                        requestParams1.put("pstrWageCode", "");
                        requestParams1.put("pintIWoTaskNo", "" + newITaskNumber);
                        requestParams1.put("pintIWoTaskSOPSrNo", "0");
                        handler1.sendPostRequest(getActivity(), NetworkUrl.AddEditWoEmp, requestParams1, resultInterface);
                    } else {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileperformingoperation", "Error while performing operation,please try again"));
                    }
                }
            } catch (JSONException e1) {
                Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileperformingoperation", "Error while performing operation,please try again"));
            }
        }
    }

    //========== Open Alarm Code list Fault list dialog ==
    private void openAlarmList(String result) {
        JSONArray jsonArray;
        // The reply must be a JSON array; an empty or unparsable one shows "No records found".
        try {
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

    /**
     * Multi-select alarm list. Rows already in iFaultCodeList come ticked, the adapter reports
     * ticks to setCheckedItem, the search box filters through the adapter, and Done writes
     * "Selected Fault (n)" into the fault field. Close keeps the ticks, since setCheckedItem
     * changes the list at once.
     */
    private void openAlarmListDialog(JSONArray jsonArray) {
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

                // Ticks are matched by exact string equality of the internal code.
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
                faultListDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fault field shows only a count; the codes themselves stay in iFaultCodeList
                // for the save.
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
     * Keeps iFaultCodeList free of duplicates: a tick adds the code once and an untick removes it
     * by index.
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
        // The reply must be a JSON array; an empty or unparsable one shows "No records found".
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

    /**
     * Single-pick list for fault, reason or repair search results. Each row becomes a
     * Company_Fault, with reason and repair data stored in its fault-code fields, and FaultAdapter
     * receives this fragment and the flags.
     */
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
                // Each lookup has its own JSON keys; a missing key leaves that property unset
                // without dropping the row.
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
     * Closes both dialogs and stores the pick in the field and code of the active lookup. A fault
     * pick sets IFaultCode only; the saved fault codes come from iFaultCodeList.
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
     * Returns "0" for null, "" or "null", and the value unchanged otherwise.
     */
    public String handleNullValue(String value) {
        if (value == null || value.equals("") || value.equals("null")) {
            value = "0";
        }
        return value;
    }

	/**
	 * Fills the form from the task search extras and sets the held values the save uses: taskDesc,
	 * INV_Action_Code, selectedITaskNumber and IStandardTaskNo (both from IStd_Task_No),
	 * estimatedTimeHH/MM and expectedDuration.
	 */
	public void updateData(Intent data) {
		try {
			String extrastring = data.getStringExtra("TASK_OBJECT");
			selectedTaskJSONObject = new JSONObject(extrastring);
		}catch (Exception e){
			e.printStackTrace();
		}

		taskCodeEditText.setText(data.getStringExtra("Task_Code"));
		taskDesc = data.getStringExtra("Task_Description");
		taskDescriptionEditText.setText(Util.displayString(taskDesc));
		INV_Action_Code = data.getStringExtra("INV_Action_Code");
		try{
			billablehrsEdittext.setText(String.format("%02d", Integer.parseInt(data.getStringExtra("Billable_HH"))) + ":" +
					String.format("%02d", Integer.parseInt(data.getStringExtra("Billable_MM"))));
		}catch (Exception e){
			e.printStackTrace();
		}
		notesEditText.setText(CommonFunctions.setDisplayPartText(data.getStringExtra("Notes")));
		causeEdittext.setText(CommonFunctions.setDisplayPartText(data.getStringExtra("cause")));
		correctionEdittext.setText(CommonFunctions.setDisplayPartText(data.getStringExtra("correction")));
		selectedITaskNumber = data.getStringExtra("IStd_Task_No");
		try {

			// A "null" or "0" inventory action becomes "1", and so does a null value through the
			// catch.
			if (INV_Action_Code.equals("null") || INV_Action_Code.equals("0")) {
				INV_Action_Code = "1";
			}
		} catch (Exception e) {
			INV_Action_Code = "1";
		}
		String craftCode = data.getStringExtra("ICraft_Code");

		String catagoryCode = data.getStringExtra("IWO_Category_Code");
		Log.v("estDuration",
				data.getStringExtra("Time_to_Complete_Task_HH") + ":" + data.getStringExtra("Time_to_Complete_Task_MM"));
		estDurationEditText.setText(data.getStringExtra("Time_to_Complete_Task_HH") + ":"
				+ data.getStringExtra("Time_to_Complete_Task_MM"));
		IStandardTaskNo = data.getStringExtra("IStd_Task_No");
		String sHour = data.getStringExtra("Time_to_Complete_Task_HH");
		String sMinute = data.getStringExtra("Time_to_Complete_Task_MM");
		Log.v("sHour", "" + sHour);
		Log.v("sMinute", "" + sMinute);
		// Pads the duration text, so "2" and "5" give "02:05" and "2" and "30" give "02:30";
		// two-digit parts keep the text set above.
		if (sHour.length() == 1 && sMinute.length() == 1) {
			Log.v("estDurationEditText", "" + sHour + sMinute);
			estDurationEditText.setText("0" + sHour + ":" + "0" + sMinute);
			sHour = null;
			sMinute = null;
		} else if (sHour.length() == 1 || sMinute.length() == 1) {
			if (sHour.length() == 1) {
				sHour = "0" + sHour;
			} else if (sMinute.length() == 1) {
				sMinute = "0" + sMinute;
			} else {
				sHour = null;
				sMinute = null;
			}
			estDurationEditText.setText(sHour + ":" + sMinute);
		} else {
			sHour = null;
			sMinute = null;
		}
		Log.v("estDurationEditText", "" + sHour + sMinute);
		estimatedTimeHH = data.getStringExtra("Time_to_Complete_Task_HH");
		estimatedTimeMM = data.getStringExtra("Time_to_Complete_Task_MM");
		// Expected minutes, so "2" and "30" give "150". Both extras must be numeric here, since
		// this parse has no try around it.
		expectedDuration = Integer.toString(
				Integer.parseInt(data.getStringExtra("Time_to_Complete_Task_HH")) * 60 + Integer.parseInt(data.getStringExtra("Time_to_Complete_Task_MM")));

		catagoryCodefromHelp = data.getStringExtra("IWO_Category_Code");
		if (catagoryCodefromHelp.equals("0")) {
			catagoryCodeSpinner.setSelected(false);
		}

		try {

			String craftcodedescriptionsttring = dbController_Cd_CraftObj.getCraftInfo(Integer.parseInt(craftCode));
			int itemNumber1 = craftStringList.indexOf(craftcodedescriptionsttring);
			craftSpinner.setSelection(itemNumber1);
			if (itemNumber1 == -1) {
				craftStringList.clear();
				craftStringList.add(0, "Select");
				Cd_Craft outObj;
				for (int j = 0; j < cratList.size(); j++) {
					outObj = cratList.get(j);
					craftStringList.add(outObj.craft_code + " - " + outObj.craft_name);
					craftCodeList.add(outObj.craft_code);
				}
				craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craftStringList));
				craftSpinner.setSelection(0);
			}
		} catch (Exception e) {
			craftStringList.clear();
			craftStringList.add(0, "Select");
			Cd_Craft outObj;
			for (int j = 0; j < cratList.size(); j++) {
				outObj = cratList.get(j);
				craftStringList.add(outObj.craft_code + " - " + outObj.craft_name);
				craftCodeList.add(outObj.craft_code);
			}
			craftSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craftStringList));
			craftSpinner.setSelection(0);
		}
		try {
			// The type is matched by its label, and an unknown label gives index -1.
			int itemNumber = woTypeString.indexOf(data.getStringExtra("Task_Type"));
			typeSpinner.setSelection(itemNumber);
		} catch (Exception e) {
		}

		try {
			if (data.getStringExtra("IPrice_Type").equals("1")) {
				priceTypeSpinner.setSelection(0);
			} else if (data.getStringExtra("IPrice_Type").equals("2")) {
				priceTypeSpinner.setSelection(1);
			} else if (data.getStringExtra("IPrice_Type").equals("3")) {
				priceTypeSpinner.setSelection(2);
			} else if (data.getStringExtra("IPrice_Type").equals("4")) {
				priceTypeSpinner.setSelection(3);
			} else if (data.getStringExtra("IPrice_Type").equals("5")) {
				priceTypeSpinner.setSelection(4);
			} else {
				priceTypeSpinner.setSelection(0);
			}
		} catch (Exception e) {
		}

		try {
			partPriceEditText.setText(data.getStringExtra("Part_Price"));
		} catch (Exception e) {
		}

		try {
			LaborPriceEditText.setText(data.getStringExtra("Labor_Price"));
		} catch (Exception e) {
		}

		try {
			// Applies the same one-index shift as edit mode; a code that is missing or at index 1
			// leaves the spinner unchanged.
			int spinnerpostion = catagoryCodeList.indexOf(catagoryCode) - 1;
			if(spinnerpostion>0){
				catagoryCodeSpinner.setSelection(spinnerpostion);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called when the download after an online save finishes; opens the task list.
	 */
	@Override
	public void onDownloadWoComplete(Wo_Details wod) {

		MasterFragmentActivity.startFragment(WorkorderTaskListFragment.newInstance(0, null, false, false, null), false, true);
	}

	/**
	 * This method is used to display serial popup
	 * 
	 * @param partList
	 */
	private void displaySerialPartPopup(final ArrayList<WO_Part> partList) {
		// Shows the serialized parts one at a time at index currentPartCount. Previous and Next
		// check and save the shown part before moving, OK checks the last part and sends every
		// part as SerialNos, and Cancel re-enables save without saving.
		serialNoDialog = new Dialog(getActivity());
		serialNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		serialNoDialog.setCanceledOnTouchOutside(true);
		serialNoDialog.setContentView(R.layout.serial_part_layout);
		currentPartCount = 0;

		TextView serialPopupHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_header_textview);
		serialPopupHeader.setText(masterLanguage.getMaping("Serialno", serialPopupHeader.getText().toString()));
		TextView serialPopupQuantityheader = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview);
		serialPopupQuantityheader.setText(masterLanguage.getMaping("quantity", serialPopupQuantityheader.getText().toString()));
		TextView serialPopupIssuedHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview);
		serialPopupIssuedHeader.setText(masterLanguage.getMaping("Issuedquantity", serialPopupIssuedHeader.getText().toString()));

		TextView serialPopupPutBackQuantityHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview);
		serialPopupPutBackQuantityHeader.setText(masterLanguage.getMaping("Putbackquantity", serialPopupPutBackQuantityHeader.getText().toString()));
		TextView serialPopupSerialNoHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview);
		serialPopupSerialNoHeader.setText(masterLanguage.getMaping("Serialno", serialPopupSerialNoHeader.getText().toString()));
		TextView serialPopupVendorLotHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview);
		serialPopupVendorLotHeader.setText(masterLanguage.getMaping("Vendorlotno", serialPopupVendorLotHeader.getText().toString()));
		TextView serialPopupExpirationHeader = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview);
		serialPopupExpirationHeader.setText(masterLanguage.getMaping("Expirationdate", serialPopupExpirationHeader.getText().toString()));

		serialPartHeaderTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_header_textview);
		quantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview);
		issuedQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview);
		putBackQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview);
		serialNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview);
		vemdorLotNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview);
		expirationDateTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview);

		quantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview_star);
		issuedQuantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview_star);
		putBackQuantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview_star);
		serialNoStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview_star);
		vemdorLotNoStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview_star);
		expirationDateStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview_star);

		quantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_quantity_edittext);
		issuedQuantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_issued_quantity_edittext);
		putBackQuantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_putback_quantity_edittext);
		serialNoEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_serial_edittext);
		vendorLotNoEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_vendor_no_edittext);
		expirationDateEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_expiry_date_edittext);
		scanImageView = (ImageView) serialNoDialog.findViewById(R.id.serial_popup_scan_imageview);
		scanDisableImageView = (ImageView) serialNoDialog.findViewById(R.id.serial_popup_scan_imageview_disable);
		previousButton = (Button) serialNoDialog.findViewById(R.id.serial_part_previous_button);
		cancleButton = (ImageView) serialNoDialog.findViewById(R.id.serial_part_cancle_button);
		nextButton = (Button) serialNoDialog.findViewById(R.id.serial_part_next_button);
		okButton = (Button) serialNoDialog.findViewById(R.id.serial_part_ok_button);
		previousDisableButton = (Button) serialNoDialog.findViewById(R.id.serial_part_previous_button_disable);
		nextDisableButton = (Button) serialNoDialog.findViewById(R.id.serial_part_next_button_disable);
		// The scan result goes into the serial field through onActivityResult.
		scanImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedScanEditText = serialNoEditText;
				Intent cameraIntent = new Intent(getActivity(), CameraTestActivity.class);
				startActivityForResult(cameraIntent, SCAN_REQUEST_CODE);
			}
		});
		expirationDateEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openDatePicker((EditText) v);
			}
		});
		setDataToFields(partList, currentPartCount);
		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index moves first and is put back when it is out of range or the shown part
				// fails the check. On part 2 of 3, Previous checks and saves index 1 and then
				// shows index 0.
				currentPartCount--;
				if (currentPartCount >= 0) {

					boolean isValid = isValidSerialPopup(partList, currentPartCount + 1);
					if (isValid) {
						ArrayList<WO_Part> list = saveCurrentData(partList, currentPartCount + 1);
						setDataToFields(list, currentPartCount);
					} else {
						currentPartCount++;
					}
				} else {
					currentPartCount++;
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same pattern forward: on part 1 of 3, Next checks and saves index 0 and then
				// shows index 1.
				currentPartCount++;
				if (currentPartCount < partList.size()) {
					boolean isValid = isValidSerialPopup(partList, currentPartCount - 1);
					if (isValid) {
						ArrayList<WO_Part> list = saveCurrentData(partList, currentPartCount - 1);
						setDataToFields(list, currentPartCount);
					} else {
						currentPartCount--;
					}
				} else {
					currentPartCount--;
				}
			}
		});
		// The serial popup is closed without saving, and the save button works again.
		cancleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				saveButton.setEnabled(true);
				saveButton.setFocusable(true);
				saveButton.setClickable(true);
				serialNoDialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK is visible only on the last part, so checking and saving the last index
				// completes the list.
				boolean isValid = isValidSerialPopup(partList, partList.size() - 1);
				if (isValid) {
					saveCurrentData(partList, partList.size() - 1);
					String finalString = null;
					// Builds "Sr|serial|lot|expiry|qty" entries joined by commas, for example
					// "3|A1|L2||1.0,4|B7|L2||1.0". Every entry takes the put-back quantity saved
					// for its own part.
					for (int i = 0; i < finalPartArryList.size(); i++) {
						WO_Part part_obj = finalPartArryList.get(i);
						int part_Sr_No = part_obj.Part_Sr_No;
						String part_serial_no = part_obj.part_serial_no;
						String vendor_No = part_obj.Vendor_Lot_ID;
						String expire_date = part_obj.Expiration_date;
						double part_quantity = part_obj.PutBack_Quantity;
						if (i == 0) {
							finalString = part_Sr_No + "|" + part_serial_no + "|" + vendor_No + "|" + expire_date + "|" + part_quantity;
						} else {
							finalString = finalString + "," + part_Sr_No + "|" + part_serial_no + "|" + vendor_No + "|" + expire_date + "|" + part_quantity;
						}

					}

					Log.v("finalString", finalString);

					// Every "null" substring is removed, so "3|null|L2|null|1.0" becomes
					// "3||L2||1.0".
					finalString = finalString.replaceAll("null", "");
					callWebserviceToAddTasks(finalString);

				}
			}
		});
		serialNoDialog.show();
	}

	/**
	 * Opens the expiration picker on the field's date or on today. The pick goes through
	 * dateListener to updateLabelForSerialPopup, and cancelling clears the field.
	 */
	private void openDatePicker(EditText editText) {
		selectedDateEditText = editText;
		Calendar myCalendar = Calendar.getInstance();
		try {
			if (selectedDateEditText.getText().toString().length() > 0) {
				Date date = dateFormat.parse(selectedDateEditText.getText().toString());
				myCalendar.setTime(date);
			}
		} catch (Exception e) {

		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				selectedDateEditText.setText("");
			}
		});
		datePickerDialog.show();
	}

	/**
	 * Writes the picked date into the expiration field in US-locale MM/dd/yyyy form.
	 */
	private void updateLabelForSerialPopup() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		selectedDateEditText.setText(dateFormat.format(myCalendar.getTime()));
	}

    //************Set value in all fields *******************************

    public void setDataToFields(ArrayList<WO_Part> finalPartArraylist, int position) {

        // Shows the part at position and sets which controls can be used. The body is one try
        // block, so an out-of-range position or a null flag string stops partway without a
        // message.
        try {

            serialNoTextView.setVisibility(View.VISIBLE);
            serialNoStarTextView.setVisibility(View.GONE);
            vemdorLotNoTextView.setVisibility(View.VISIBLE);
            vemdorLotNoStarTextView.setVisibility(View.GONE);
            expirationDateTextView.setVisibility(View.VISIBLE);
            expirationDateStarTextView.setVisibility(View.GONE);


            WO_Part wopartObject = finalPartArraylist.get(position);

            serialPartHeaderTextView.setText("" + wopartObject.PartNo);
            quantityEditText.setText(wopartObject.Quantity + "");
            issuedQuantityEditText.setText(wopartObject.Actual_Quantity + "");
            putBackQuantityEditText.setText(wopartObject.PutBack_Quantity + "");

            serialNoEditText.setText("" + CommonFunctions.setDisplayPartText(wopartObject.part_serial_no));
            vendorLotNoEditText.setText("" + CommonFunctions.setDisplayPartText(wopartObject.Vendor_Lot_ID));
            expirationDateEditText.setText("" + commonFuntionObj.getdisplayDate(wopartObject.Expiration_date));

            // When the issued quantity equals the quantity, the serial is locked and the scan is
            // hidden; the put-back field below ends up enabled only in that same case.
            if (wopartObject.Actual_Quantity == wopartObject.Quantity) {

                serialNoEditText.setBackgroundResource(R.drawable.edit_text_disable_border);

                scanImageView.setVisibility(View.GONE);

                serialNoEditText.setEnabled(false);

                scanDisableImageView.setVisibility(View.VISIBLE);
            } else {

                serialNoEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);
                serialNoEditText.setEnabled(true);
                scanImageView.setVisibility(View.VISIBLE);
                scanDisableImageView.setVisibility(View.GONE);
            }


            // With several parts the first shows only Next, middle ones show Previous and Next,
            // and the last shows Previous, OK and cancel; a single part shows OK and cancel.
            // Disabled twin buttons take the place of a hidden Previous or Next.
            if (finalPartArraylist.size() > 1) {
                if (position == 0) {
                    okButton.setVisibility(View.INVISIBLE);
                    cancleButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    disablePrevious();
                    enableNext();
                } else if (position > 0) {
                    okButton.setVisibility(View.INVISIBLE);
                    cancleButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    enablePrevious();
                    enableNext();
                }
                if (position == finalPartArraylist.size() - 1) {
                    okButton.setVisibility(View.VISIBLE);
                    cancleButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    enablePrevious();
                    disableNext();
                }

            } else {
                okButton.setVisibility(View.VISIBLE);
                cancleButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
                disablePrevious();
                disableNext();
            }

            if (wopartObject.Actual_Quantity > 0) {

                try {
                    putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));

                    putBackQuantityEditText.setPadding(10, 5, 10, 5);
                } catch (Exception e) {

                }
                putBackQuantityEditText.setEnabled(true);

            }

            if (wopartObject.Quantity == wopartObject.Actual_Quantity) {

                putBackQuantityEditText.setEnabled(true);
                putBackQuantityEditText.setFocusable(true);
                putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
                putBackQuantityEditText.setPadding(10, 5, 10, 5);
            } else {

                putBackQuantityEditText.setEnabled(false);
                putBackQuantityEditText.setFocusable(false);
                putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
            }

            // Required flags swap the plain label for the starred one. A part that is not
            // serialized also loses focus on the serial field and the scan button.
            String partSerial = wopartObject.Is_Serialize;
            String vendorLot= wopartObject.Is_VendorLotNumber;
            String experationDate = wopartObject.Is_ExpirationDate;

            if (partSerial.equalsIgnoreCase("true")) {

                serialNoTextView.setVisibility(View.GONE);
                serialNoStarTextView.setVisibility(View.VISIBLE);
                serialNoEditText.setFocusableInTouchMode(true);
            } else {
                try {

                    serialNoEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
                } catch (Exception e) {

                }
                serialNoEditText.setFocusable(false);
                scanImageView.setVisibility(View.GONE);
                scanDisableImageView.setVisibility(View.VISIBLE);

            }

            if (vendorLot.equalsIgnoreCase("true")) {

                vemdorLotNoTextView.setVisibility(View.GONE);
                vemdorLotNoStarTextView.setVisibility(View.VISIBLE);
            }

            if (experationDate.equalsIgnoreCase("true")) {

                expirationDateTextView.setVisibility(View.GONE);
                expirationDateStarTextView.setVisibility(View.VISIBLE);
            }

            // Keeps the list so that the OK button can build the SerialNos string from it.
            finalPartArryList = finalPartArraylist;

        } catch (Exception ex) {

        }
    }

    /********* get Time Entry     *************/


    private void callServiceForTimeEntry() {

        // Asks the time card endpoint for this work order's entries of the current employee with
        // an empty date, and routes the reply to the time-entry branch of onSuccess.
        isFromDownload = false;
        isFromGetFaultCode = false;
        isFromAddEmployee = false;
        isFromGetAlarmList = false;
        isFromGetTimeEntry = true;
        RequestHandler requestHandler = new RequestHandler();

        Map<String, String> params = new HashMap<>();

        params.put("pintCompanyCode", SettingPreferences.getCompanyCode(mContext));
        params.put("pstrEmpID", SettingPreferences.getStrEmployeeId(mContext));
        params.put("pstrDateWorked", "");
        params.put("pintIwo_No", SettingPreferences.getIwoNo(getActivity()));


        requestHandler.sendPostRequest(mContext, NetworkUrl.GET_TIME_CARD, params, resultInterface);
    }

    /**
     * Each navigation button has a disabled twin in the layout; these helpers show one and hide
     * the other.
     */
    private void enableNext() {

        nextDisableButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    private void enablePrevious() {

        previousDisableButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.VISIBLE);

    }

    private void disableNext() {

        nextDisableButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    private void disablePrevious() {

        previousDisableButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.GONE);
    }

    //************** checking mandatory fields and put back Qty ********

    public boolean isValidSerialPopup(ArrayList<WO_Part> finalPartArraylist, int position) {

        // Checks the on-screen values against the part's required flags, and requires the put-back
        // quantity not to exceed the issued quantity, so issued 2.0 with put-back 3 fails. Any
        // failure also shows the mandatory-fields toast, so a put-back failure shows two toasts.
        boolean isValid = true;
        try {

            WO_Part wopartObject = finalPartArraylist.get(position);

            String partSerial = wopartObject.Is_Serialize;
            String vendorLot= wopartObject.Is_VendorLotNumber;
            String experationDate = wopartObject.Is_ExpirationDate;


            if (partSerial.equalsIgnoreCase("true")) {

                if (serialNoEditText.getText().toString().length() == 0) {

                    isValid = false;
                }

            }

            if (vendorLot.equalsIgnoreCase("true")) {

                if (vendorLotNoEditText.getText().toString().length() == 0) {
                    isValid = false;
                }
            }
            if (experationDate.equalsIgnoreCase("true")) {

                if (expirationDateEditText.getText().toString().length() == 0) {

                    isValid = false;
                }
            }

            // Parses the put-back field as a decimal for the comparison with the issued quantity.
            double putBack = Double.parseDouble(putBackQuantityEditText.getText().toString());

            if (wopartObject.Actual_Quantity < putBack) {

                Toast.makeText(getActivity(), masterLanguage.getMaping("putbackquantitymustbelessthasameissueqty", "PutBack quantity must be less than or same as Issued Quantity."), Toast.LENGTH_SHORT).show();
                isValid = false;

            }




        } catch (Exception e) {

        }

        if (!isValid) {

            Toast.makeText(getActivity(), masterLanguage.getMaping("feildmarkwithmandatory", "fields marked with * are mandatory."), Toast.LENGTH_SHORT).show();
        }

        return isValid;

    }

    public ArrayList<WO_Part> saveCurrentData(ArrayList<WO_Part> finalPartArraylist, int position) {

        try {

            // Only serial, vendor lot, expiration and put-back values are written back; the object is changed
            // in place and the same list is returned.
            WO_Part wopartObject = finalPartArraylist.get(position);

            wopartObject.part_serial_no = serialNoEditText.getText().toString();
            wopartObject.Vendor_Lot_ID = vendorLotNoEditText.getText().toString();

            wopartObject.Expiration_date = expirationDateEditText.getText().toString();
            // Put-back must be numeric. Otherwise parseDouble throws after serial, lot and date
            // are already written, and the quantity keeps its old value.
            wopartObject.PutBack_Quantity = Double.parseDouble(putBackQuantityEditText.getText().toString());

            finalPartArraylist.set(position, wopartObject);
        } catch (Exception e) {

        }

        return finalPartArraylist;
    }

    /**
     * A failed request does nothing here.
     */
    @Override
    public void onError() {

    }

}
