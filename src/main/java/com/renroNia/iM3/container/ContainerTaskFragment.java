/*
 * Lets a user pick a standard task for a container or trailer work order, set its start and end
 * date and time, and then create the work order, add the task to it, or update the task's time
 * entry. The mode comes from preferencesObj.getIsOffline. Offline, it writes the work order, task,
 * customer, employee, attachment, part, instruction and time entry rows straight to local DB
 * controllers keyed by a GUID. Online, it posts maps through RequestHandler, and every reply comes
 * back to the one onSuccess, so a set of isFrom… flags records which request is outstanding. The
 * button handlers set isClickWoEdit, isFrombtnWoDetails or isFrombtnWoComplete before calling
 * saveTaskForContainerWO, and those flags later decide which screen follows. Online completion is
 * a chain: update the times, fetch the task list, check that every task has an end time, then post
 * the status change.
 */
package com.renroNia.iM3.container;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_CD_Employee;
import com.renroNia.iM3.db.DBController_Company_CD_Instruction;
import com.renroNia.iM3.db.DBController_Company_CD_Task;
import com.renroNia.iM3.db.DBController_Company_CD_Task_Part;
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
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.CD_Instruction;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_CD_Employee;
import com.renroNia.iM3.objects.Company_CD_Task_Part;
import com.renroNia.iM3.objects.ContainerWOTaskDetails;
import com.renroNia.iM3.objects.Task_Attachments;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.Company_INV_Task_Master;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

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
 * Use the {@link ContainerTaskFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ContainerTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate: ARG_PARAM1 holds the
     * serialized ContainerWOTaskDetails, this key holds isSaveHistory and ARG_PARAM3 holds
     * isTaskEdit, so the three must match on both sides.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";


    /**
     * onCreate points both at this fragment, so RequestHandler replies land in onSuccess or
     * onError and ProcessDownloadedWoClass reports to onDownloadWoComplete here; they are null
     * until onCreate has run.
     */
    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;


    /**
     * Argument object from newInstance; initView reads task code, keys and times from it, and
     * openWoDetailsFrag writes the current WoNo, IWONo and GUID back into it before passing it on.
     */
    ContainerWOTaskDetails containerWOTaskDetails;
    TextView tvHeader, tvEnterTask;
    TextView tvStartDateHeader, tvEndDateHeader;
    EditText startDateEditText, endDateEditText;
    EditText startTimeEditText, endTimeEditText;
    /**
     * The visibility of these two layouts is state, not just display: saveTaskForContainerWO
     * treats a visible llTaskDetails as "a task to save" and a visible llEndDate as "update
     * instead of add", and isValid skips the range check while llEndDate is gone.
     */
    LinearLayout llTaskDetails, llEndDate;
    EditText etTask;
    TextView tvTaskDescHeader, tvTaskDesc, tvTaskWOHeader;
    Button btSearch, btnScanTask;
    Button btWODetails, btWOEdit, btWOComplete, btExit, btNextTask;
    /**
     * Last hour and minute set by either time picker, kept as unpadded strings, so picking 9:05
     * stores "9" and "5"; a time field click stores the padded "09" instead; addContainerWO fills
     * them from mHour and mMinute when still null.
     */
    String pstrHr, pstrMin;
    View view;
    /**
     * Copied from the argument in onCreate; woNo and IWO_No are then overwritten by the edit data,
     * by the AddContainerWO and GetTaskInfoForContainerWO replies, while Guid stays empty until
     * addOfflineContainerWO creates one offline.
     */
    String strsetHeader, strContainerNo, woNo, IWO_No, Guid, strStartDate;
    /**
     * Customer key from the argument, 0 until onCreate runs; it is posted as ICustomerID online
     * and used offline to look up the customer rows copied onto a new work order.
     */
    int ICustomerID = 0;
    /**
     * All times are written and parsed as 24-hour HH:mm, so 2:05 PM appears as 14:05; dates use
     * MM/dd/yyyy; the HH and mm formats below split a parsed time back into two-digit hour and
     * minute strings to seed the time pickers.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");

    /**
     * Offline work order row for the GUID held in preferences, loaded in initView and again before
     * each search, and replaced by the new row in addOfflineContainerWO; the offline complete,
     * add-task and update paths read its GUID and IWO_No.
     */
    Wo_Details detailsObj;
    List<ContainerWOTaskDetails> cnWoStatusList = new ArrayList<>();


    Dialog progressDialog;
    /**
     * Built by the offline search from the last matching task row; addOfflineContainerWO and
     * addTaskToExistingContainerWo read task fields from it by key, and while it is null each of
     * those reads throws inside its own try and leaves the field at its default.
     */
    JSONObject jo;
    /**
     * Fragment manager captured in onCreate; the completion reply uses it to pop the back stack
     * and swap in ContainerTrailerFragment.
     */
    private FragmentManager manager;
    /**
     * Created only when addTaskToExistingContainerWo copies a new task's employees.
     */
    DBController_Company_CD_Employee companyCdEmployee;


    /**********DBController Objects***********/
    DBController_Wo_Details controller_Wo_Details;
    /**
     * Every controller in this block is built in initView from getActivity(), so any method below
     * that uses them must run after onCreateView.
     */
    DBController_Wo_Note controller_Wo_Note;
    DBController_Wo_Task controller_Wo_Task;
    DBController_WO_Customer controller_wo_customer;
    DBController_Task_Attachments dbControllerTaskAttachments;
    DBController_Attachment controller_Attachment;
    DBController_Company_CD_Task_Part controllerCompanyCdTaskPart;
    DbController_WO_Part controller_WO_Part;
    DBController_Company_CD_Instruction controller_company_Task_Instruction;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DBController_WO_Employee dbControllerWOEmployeeObj;
    DBController_CD_Wo_Status dbControllerCdWoStatus;
    DBController_Company_CD_Customer controller_company_cd_customer;
    /**
     * A second DBController_Wo_Details instance: this one loads detailsObj and writes the work
     * order status, while controller_Wo_Details inserts the new offline work order.
     */
    DBController_Wo_Details controller_Wo_DetailsObj;
    DBController_Wo_TimeEntry controller_wo_timeEntry;
    DBController_Cd_Wo_Type controller_cd_wo_type;
    DBController_Cd_Invoice_Terms controllerCdInvoiceTermsoBJ;

    /*************************************/


    String startDateTime, endDateTime, IEmployee_Sr_No;
    /**
     * Work-order task key sent as IWoTaskNo when updating times online; it comes from the edit
     * argument or the GetTaskInfoForContainerWO reply.
     */
    String ITask_Code;
    /**
     * Standard task number from the online search reply or the offline task row; posted as ITaskNo
     * to GetTaskInfoForContainerWO.
     */
    String ITaskNo = "";
    /**
     * Local time-entry row id that updateOfflineContainerWO writes; set from the edit argument,
     * from a matching entry during an offline search, or to the last entry visited by the
     * clock-out loop in addTaskToExistingContainerWo.
     */
    int Id;
    /************Variables**********************/
    int SCAN_REQUEST_CODE = 1111;
    /*******Method Called******/
    boolean isFromAddContainerWO = false;
    /**
     * Each sender sets one of the eight request flags from isFromAddContainerWO to
     * isFromCompleteWO and clears the other seven before posting; onSuccess tests them top-down
     * and runs only the first true branch, so a reply is handled by the request posted last.
     */
    boolean isFromGetTaskInfoScan = false;
    boolean isFromGetTaskInfoSearch = false;
    boolean IsFromGetTaskInfoForContainerWO = false;
    boolean isFromUpdtTaskDetailsForContainerWO = false;
    boolean isFromDownload = false;
    boolean isFromCompleteWOForContainerWO = false;
    boolean isFromCompleteWO = false;
    /**
     * From the argument; posted as BlnSaveHistory online and stored as isSaveHistory on a new
     * offline work order.
     */
    boolean isSaveHistory = false;
    /**
     * Which button started the save: WO details sets isFrombtnWoDetails, WO edit sets
     * isClickWoEdit, online work complete sets isFrombtnWoComplete, and next task clears all
     * three; saveTaskForContainerWO and the onSuccess replies branch on them to choose the next
     * step.
     */
    boolean isFrombtnWoDetails = false;
    /**
     * From the argument; when true, initView fills the task code, keys and start and end times
     * from containerWOTaskDetails instead of clearing the form.
     */
    boolean isTaskEdit = false;
    /**
     * The work complete button resets it to true; it turns false when the work order has no GUID
     * offline, or when any task lacks an end time.
     */
    boolean isAllowWorkComplete = true;
    boolean isClickEditTaskTime = false;
    boolean isClickWoEdit = false;
    boolean isClickWorkComplete = false;
    boolean isClickNewTask = false;
    boolean isClickExit = false;
    boolean isFrombtnWoComplete = false;
    /*******************/


    Calendar myCalendar = Calendar.getInstance();
    /**
     * Seeded from myCalendar when the fragment object is built; each time field click overwrites
     * them with the parsed field value, so a picker opens at the field's time, or at the last
     * parsed value when the field is empty or unreadable.
     */
    int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
    int mMinute = myCalendar.get(Calendar.MINUTE);
    /**
     * Set by addTaskToExistingContainerWo: true only when the task was not yet on the work order,
     * which gates copying its employees, attachments, parts and instructions.
     */
    boolean isNew = false;



    /**
     * The framework recreates fragments through this empty constructor, so all inputs must go
     * through newInstance and its argument bundle rather than constructor parameters.
     */
    public ContainerTaskFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the task details and the two flags into the argument bundle so they survive recreation
     * and reach onCreate; containerWOTaskDetails must be non-null, since onCreate reads its fields
     * without a check.
     */
    public static ContainerTaskFragment newInstance(ContainerWOTaskDetails containerWOTaskDetails, boolean isSaveHistory, boolean isTaskEdit) {
        ContainerTaskFragment fragment = new ContainerTaskFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, containerWOTaskDetails);
        args.putBoolean(ARG_PARAM2, isSaveHistory);
        args.putBoolean(ARG_PARAM3, isTaskEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callbacks point at this fragment so every request and download made below reports back
        // to its own handlers.
        resultInterface = this;
        downloadInterfaceObj = this;
        manager = getFragmentManager();

        // Without arguments every field keeps its default; initView then takes the new-task
        // branch, whose catch empties the task field and header.
        if (getArguments() != null) {
            containerWOTaskDetails = (ContainerWOTaskDetails) getArguments().getSerializable(ARG_PARAM1);
            isSaveHistory = getArguments().getBoolean(ARG_PARAM2);
            isTaskEdit = getArguments().getBoolean(ARG_PARAM3);
            Log.v("mParam1", "" + containerWOTaskDetails);

            // Copies the header, container, customer and work order keys out of the argument; a
            // null argument object would throw here.
            strsetHeader = containerWOTaskDetails.strsetHeader;
            strContainerNo = containerWOTaskDetails.containerNo;
            ICustomerID = containerWOTaskDetails.ICustomerID;
            woNo = containerWOTaskDetails.WoNo;
            IWO_No = containerWOTaskDetails.IWONo;
            Guid = containerWOTaskDetails.GUID;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_container_task, container, false);
        // initView finds every widget through view, so it must run after the inflate above.
        initView();
        return view;
    }


    /**
     * Builds the DB controllers, loads the offline work order, binds and translates the labels,
     * fills the form for an edit or clears it for a new task, and wires every click handler; it
     * needs view to be inflated and containerWOTaskDetails to be set.
     */
    public void initView() {

        controller_Wo_DetailsObj = new DBController_Wo_Details(getActivity());
        try {
            // A failed load is logged and leaves detailsObj unchanged, which is null on a fresh
            // fragment; the offline complete and add-task paths read detailsObj later.
            detailsObj = controller_Wo_DetailsObj.getOfflineWODetails(preferencesObj.getGuid(getActivity()));
        } catch (Exception e) {
            Log.e("No workOder", e.toString());
        }
        controller_company_cd_customer = new DBController_Company_CD_Customer(getActivity());
        controller_Wo_Note = new DBController_Wo_Note(getActivity());
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        controller_wo_customer = new DBController_WO_Customer(getActivity());
        dbControllerTaskAttachments = new DBController_Task_Attachments(getActivity());
        controller_Attachment = new DBController_Attachment(getActivity());
        controllerCompanyCdTaskPart = new DBController_Company_CD_Task_Part(getActivity());
        controller_WO_Part = new DbController_WO_Part(getActivity());
        controller_company_Task_Instruction = new DBController_Company_CD_Instruction(getActivity());
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(getActivity());
        dbControllerWOEmployeeObj = new DBController_WO_Employee(getActivity());
        dbControllerCdWoStatus = new DBController_CD_Wo_Status(getActivity());
        controller_Wo_Details = new DBController_Wo_Details(getActivity());
        controller_wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());
        controller_cd_wo_type = new DBController_Cd_Wo_Type(getActivity());
        controllerCdInvoiceTermsoBJ = new DBController_Cd_Invoice_Terms(getActivity());
        tvHeader = (TextView) view.findViewById(R.id.container_management_header3);
        // The header is the argument's header text plus " Management", so "Container" shows as
        // "Container Management".
        tvHeader.setText(strsetHeader + " Management");
        tvEnterTask = (TextView) view.findViewById(R.id.add_task_label_textview);
        // Each label goes through masterLanguage.getMaping with a key and the label's current
        // layout text.
        tvEnterTask.setText(masterLanguage.getMaping("entertask", tvEnterTask.getText().toString()));

        tvStartDateHeader = (TextView) view.findViewById(R.id.tvStartDateHeader);
        tvStartDateHeader.setText(masterLanguage.getMaping("schedulestartdatetime", tvStartDateHeader.getText().toString()));
        tvEndDateHeader = (TextView) view.findViewById(R.id.tv_container_end_date_time);
        tvEndDateHeader.setText(masterLanguage.getMaping("scheduleenddatetime", tvEndDateHeader.getText().toString()));



        tvTaskWOHeader = (TextView) view.findViewById(R.id.container_management_task_header);
        // Offline, the work order header shows the GUID; online, it shows the work order number;
        // an empty value hides the header.
        if (preferencesObj.getIsOffline(getActivity())) {
            if (TextUtils.isEmpty(Guid)) {
                // With no GUID on this container, the GUID in preferences is set to empty, so
                // later detailsObj reloads no longer use a previous work order's GUID.
                preferencesObj.setGuid(getActivity(), "");
                tvTaskWOHeader.setVisibility(View.GONE);
            } else
                tvTaskWOHeader.setText(Guid);
        } else {
            if (TextUtils.isEmpty(woNo))
                tvTaskWOHeader.setVisibility(View.GONE);
            else
                tvTaskWOHeader.setText(woNo);
        }
        btnScanTask = (Button) view.findViewById(R.id.bt_scan_task);
        btWOComplete = (Button) view.findViewById(R.id.btn_wo_complete);
        btWOComplete.setText(masterLanguage.getMaping("workcomplete", btWOComplete.getText().toString()));
        btWOEdit = (Button) view.findViewById(R.id.btn_edit);
        btWOEdit.setText(masterLanguage.getMaping("woedit", btWOEdit.getText().toString()));

        btWODetails = (Button) view.findViewById(R.id.btn_wo_details);
        btWODetails.setText(masterLanguage.getMaping("edittasktime", btWODetails.getText().toString()));
        btExit = (Button) view.findViewById(R.id.btn_exit);
        btExit.setText(masterLanguage.getMaping("exit", btExit.getText().toString()));
        btNextTask = (Button) view.findViewById(R.id.btn_add_new_task);
        btNextTask.setText(masterLanguage.getMaping("nexttask", btNextTask.getText().toString()));
        btSearch = (Button) view.findViewById(R.id.bt_search_task);
        tvTaskDescHeader = (TextView) view.findViewById(R.id.tvTaskDescHeader);
        tvTaskDescHeader.setText(masterLanguage.getMaping("taskdesc", tvTaskDescHeader.getText().toString()));
        llTaskDetails = (LinearLayout) view.findViewById(R.id.ll_task_details);
        llEndDate = (LinearLayout) view.findViewById(R.id.ll_container_end_date_edittext);
        tvTaskDesc = (TextView) view.findViewById(R.id.tv_task_description);
        etTask = (EditText) view.findViewById(R.id.et_add_task);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        startDateEditText = (EditText) view.findViewById(R.id.et_add_container_task_start_date);
        startTimeEditText = (EditText) view.findViewById(R.id.et_add_container_task_start_time);
        endDateEditText = (EditText) view.findViewById(R.id.et_add_container_task_end_date);
        endTimeEditText = (EditText) view.findViewById(R.id.et_add_container_task_end_time);

        // Edit mode refills the form from the row being edited. StartDateTime and EndDateTime are
        // split on a space, so they must read like "MM/dd/yyyy HH:mm": the date half goes to the
        // date field and a time such as 14:05 to the time field.
        if (isTaskEdit) {
            Log.v("In", "isTaskEdit");
            try {
                etTask.setText(containerWOTaskDetails.TaskCode);
                Id = containerWOTaskDetails.Id;
                if (preferencesObj.getIsOffline(getActivity())) {
                    tvTaskWOHeader.setText(containerWOTaskDetails.GUID);
                } else {
                    tvTaskWOHeader.setText(containerWOTaskDetails.WoNo);
                }
                woNo = containerWOTaskDetails.WoNo;
                IWO_No = containerWOTaskDetails.IWONo;
                ITask_Code = containerWOTaskDetails.ITaskCode;
                IEmployee_Sr_No = containerWOTaskDetails.IEmployee_Sr_No;
                Log.v("StartDateTime", "" + containerWOTaskDetails.StartDateTime);
                // With an empty start time the panels stay as laid out and only the task code and
                // keys are filled.
                if (!TextUtils.isEmpty(containerWOTaskDetails.StartDateTime)) {
                    llTaskDetails.setVisibility(View.VISIBLE);
                    String[] ss = containerWOTaskDetails.StartDateTime.split(" ");
                    tvTaskDesc.setText(Html.fromHtml(containerWOTaskDetails.Task_Description));
                    startDateEditText.setText(ss[0]);
                    startTimeEditText.setText(ss[1]);

                    // A null end means the task is still clocked in: the end panel is shown and
                    // prefilled with the current date and time, so a save becomes an update that
                    // clocks it out now.
                    if (containerWOTaskDetails.EndDateTime == null) {
                        tvEndDateHeader.setVisibility(View.VISIBLE);
                        llEndDate.setVisibility(View.VISIBLE);
                        setEntDateTime();
                    } else {
                        tvEndDateHeader.setVisibility(View.VISIBLE);
                        llEndDate.setVisibility(View.VISIBLE);
                        String[] ssEnd = containerWOTaskDetails.EndDateTime.split(" ");
                        endDateEditText.setText(ssEnd[0]);
                        endTimeEditText.setText(ssEnd[1]);
                    }

                }
            } catch (Exception e) {
                // Any missing field, or a date-time without a space, which makes ss[1] throw,
                // stops the rest of the prefill; the exception is only printed.
                e.printStackTrace();
            }
        } else {
            try {
                etTask.setText(containerWOTaskDetails.TaskCode);
                // Offline with no work order number, the header shows the GUID; otherwise it shows
                // WoNo, even when that is empty.
                if (preferencesObj.getIsOffline(getActivity()) && TextUtils.isEmpty(woNo)) {
                    tvTaskWOHeader.setText(containerWOTaskDetails.GUID);
                } else {
                    tvTaskWOHeader.setText(containerWOTaskDetails.WoNo);
                }
                woNo = containerWOTaskDetails.WoNo;
                IWO_No = containerWOTaskDetails.IWONo;
                ITask_Code = containerWOTaskDetails.ITaskCode;
                IEmployee_Sr_No = containerWOTaskDetails.IEmployee_Sr_No;
                // A new task starts with both panels hidden, so saveTaskForContainerWO saves
                // nothing until a search shows the task panel; the task code is emptied for fresh
                // input.
                llTaskDetails.setVisibility(View.GONE);
                tvEndDateHeader.setVisibility(View.GONE);
                llEndDate.setVisibility(View.GONE);
                etTask.setText("");
            } catch (Exception e) {
                e.printStackTrace();
                // If the argument is missing or incomplete, the task field and header are emptied
                // instead.
                etTask.setText("");
                tvTaskWOHeader.setText("");
            }
        }
        // Scanning launches CameraTestActivity; its result comes back to onActivityResult under
        // SCAN_REQUEST_CODE, which runs the search.
        btnScanTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrombtnWoDetails = false;
                Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });
        // Opens a date picker at the field's current date, or at today when the field is empty or
        // cannot be parsed as MM/dd/yyyy.
        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                try {
                    if (startDateEditText.getText().toString().length() > 0)
                        calendar.setTime(dateFormat.parse(startDateEditText.getText().toString()));
                } catch (Exception e) {
                }

                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes
                // through unchanged.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), startDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Cancelling resets both start fields from myCalendar, which holds the last date
                // chosen in either date picker with the time of day from when the fragment was
                // built.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        startDateEditText.setText(dateFormat.format(myCalendar.getTime()));
                        startTimeEditText.setText(timeFormat.format(myCalendar.getTime()));
                    }
                });
                dialog.show();
            }
        });
        // Seeds the picker from the field: "09:30" parses to mHour 9 and mMinute 30, and pstrHr
        // "09", pstrMin "30"; an empty or bad field keeps the previous mHour and mMinute.
        startTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (startTimeEditText.getText().toString().length() > 0) {

                        Date date = timeFormat.parse(startTimeEditText.getText().toString());
                        String hour = timeHourFormat.format(date);
                        String minute = timeMinuteFormat.format(date);

                        mHour = Integer.parseInt(hour);
                        mMinute = Integer.parseInt(minute);
                        pstrHr = hour;
                        pstrMin = minute;
                    }
                } catch (Exception e) {
                }

                // The last argument, true, makes the picker 24-hour, matching the HH:mm text it
                // writes back.
                TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                        startTimeListener,
                        mHour, mMinute, true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling writes myCalendar's time of day into the start time field.
                        startTimeEditText.setText(timeFormat.format(myCalendar.getTime()));
                    }
                });
                // The window exists once the dialog is built, so its background can be set before
                // show.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                dialog.show();
            }
        });

        // Mirrors the start date handler but reads and resets the end fields and reports through
        // endDateListener.
        endDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                try {
                    if (endDateEditText.getText().toString().length() > 0)
                        calendar.setTime(dateFormat.parse(endDateEditText.getText().toString()));
                } catch (Exception e) {
                }

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), endDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        endDateEditText.setText(dateFormat.format(myCalendar.getTime()));
                        endTimeEditText.setText(timeFormat.format(myCalendar.getTime()));
                    }
                });
                dialog.show();
            }
        });
        // Mirrors the start time handler for the end field; it shares mHour, mMinute, pstrHr and
        // pstrMin with the start picker.
        endTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (endTimeEditText.getText().toString().length() > 0) {

                        Date date = timeFormat.parse(endTimeEditText.getText().toString());
                        String hour = timeHourFormat.format(date);
                        String minute = timeMinuteFormat.format(date);

                        mHour = Integer.parseInt(hour);
                        mMinute = Integer.parseInt(minute);

                        pstrHr = hour;
                        pstrMin = minute;
                    }
                } catch (Exception e) {
                }

                TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                        endTimeListener,
                        mHour, mMinute, true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        endTimeEditText.setText(timeFormat.format(myCalendar.getTime()));
                    }
                });
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                dialog.show();
            }
        });
        // Edit task time: saves the current task with the details flag set, so
        // saveTaskForContainerWO, or the reply to its request, opens the work order details
        // screen.
        btWODetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrombtnWoDetails = true;
                isClickWoEdit = false;
                isFrombtnWoComplete = false;
                saveTaskForContainerWO();
            }
        });
        // Exit pops two back stack entries and then opens a new ContainerFragment with the same
        // header text.
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrombtnWoDetails = false;
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ContainerFragment containerWO = ContainerFragment.newInstance(strsetHeader);
                openFragment(getActivity().getSupportFragmentManager(), containerWO);
            }
        });
        // Next task saves with all three button flags cleared, so only the plain add or update
        // path in saveTaskForContainerWO runs and the user stays on this screen for the next task.
        btNextTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrombtnWoDetails = false;
                isClickWoEdit = false;
                isFrombtnWoComplete = false;
                saveTaskForContainerWO();
                llTaskDetails.setVisibility(View.GONE);
                tvEndDateHeader.setVisibility(View.GONE);
                llEndDate.setVisibility(View.GONE);

            }
        });
        // An empty task field only shows the mandatory-field toast; otherwise the panels are
        // hidden and the code is searched, locally or on the server depending on the offline
        // setting.
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etTask.getText().toString())) {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("Fieldswitharemandatory", getActivity().getResources().getString(R.string.fields_with_star_mandatory)), Toast.LENGTH_LONG).show();
                } else {
                    llTaskDetails.setVisibility(View.GONE);
                    tvEndDateHeader.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.GONE);
                    serviceForGetTaskInfoSearch(etTask.getText().toString());
                }
            }
        });
        // WO edit saves with isClickWoEdit set; the save, or the reply to its request, then
        // reaches openWo to open the work order editor.
        btWOEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickWoEdit = true;
                isFrombtnWoDetails = false;
                isFrombtnWoComplete = false;
                saveTaskForContainerWO();
            }
        });
        btWOComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllowWorkComplete = true;
                isFrombtnWoDetails = false;
                isClickWoEdit = false;
                // Offline completion is decided locally: save first, then refuse if the work order
                // has no GUID, without a message, or if any time entry has no TimeOutDate, in
                // which case a toast shows and the details screen opens.
                if (preferencesObj.getIsOffline(getActivity())) {
                    saveTaskForContainerWO();
                    System.out.println("GUID__" + detailsObj.GUID);

                    if (!TextUtils.isEmpty(detailsObj.GUID)) {
                        List<TimeEntry_wo> taskList = controller_wo_timeEntry.getAllTimeEntryList(detailsObj.GUID, "" + detailsObj.IWO_No);
                        // The loop stops at the first open entry, so the toast and the details
                        // screen appear only once.
                        for (int i = 0; i < taskList.size(); i++) {
                            TimeEntry_wo timeEntry_wo = taskList.get(i);
                            if (TextUtils.isEmpty(timeEntry_wo.TimeOutDate)) {
                                isAllowWorkComplete = false;
                                Toast.makeText(getActivity(), masterLanguage.getMaping("thereoneormoretasknotclockedout", getActivity().getResources().getString(R.string.container_error)), Toast.LENGTH_SHORT).show();
                                openWoDetailsFrag();
                                break;
                            }
                        }
                    } else {
                        isAllowWorkComplete = false;
                    }
                    Log.v("isAllowWorkComplete", "" + isAllowWorkComplete);
                    // Completion looks up the status code for status type 11, writes it with that
                    // type to the work order for Guid, calls updateTaskStatus with the same Guid,
                    // and returns to ContainerFragment.
                    if (isAllowWorkComplete) {
                        DBController_CD_Wo_Status controller_cd_wo_status = new DBController_CD_Wo_Status(getActivity());
                        int iWoStatusCode = controller_cd_wo_status.getWOStatusCode(11);
                        Wo_Details obj = new Wo_Details();
                        obj.IWO_No = detailsObj.IWO_No;
                        obj.Status_Type = 11;
                        // setIntText turns the looked-up code, concatenated to a string, into the
                        // value stored as Status_Code.
                        obj.Status_Code = commonFuntionObj.setIntText(iWoStatusCode + "");
                        controller_Wo_DetailsObj.updateWoStatus(Guid, obj);
                        controller_Wo_Task.updateTaskStatus(Guid);
                        ContainerFragment containerWO = ContainerFragment.newInstance(strsetHeader);
                        openFragment(getActivity().getSupportFragmentManager(), containerWO);
                    }
                } else {
                    // Online, isFrombtnWoComplete is set before saving so the save, or the reply
                    // to its request, goes on to fetch the task list and check end times.
                    isFrombtnWoComplete = true;
                    saveTaskForContainerWO();
                }
            }
        });
        //Editing this editText itself so keep focused
        etTask.requestFocus();
        // requestFocus runs again as the condition; when the task field takes focus, the soft
        // keyboard is forced open so a code can be typed at once.
        if (etTask.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Writes the chosen date into myCalendar and the start date field with a US-locale MM/dd/yyyy
     * format, and keeps the same text in strStartDate.
     */
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // isShown skips a callback from a picker whose view is no longer on screen.
            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                startDateEditText.setText(sdf.format(myCalendar.getTime()));
                strStartDate = sdf.format(myCalendar.getTime());
            }
        }
    };

    /**
     * Pads hour and minute to two digits: 9 and 5 give "09:05", 14 and 5 give "14:05", 9 and 30
     * give "09:30", and 14 and 30 give "14:30"; pstrHr and pstrMin keep the unpadded values.
     */
    TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (view.isShown()) {
                String startDateHH = "" + hourOfDay;
                String startDateMM = "" + minute;
                pstrHr = startDateHH;
                pstrMin = startDateMM;

                Log.v("startDateHH.length()", startDateHH.length() + "");
                Log.v("startDateMM.length()", startDateMM.length() + "");
                // Both parts are single digits, so each gets a leading zero.
                if (startDateHH.length() == 1 && startDateMM.length() == 1) {
                    startTimeEditText.setText("0" + startDateHH + ":0" + startDateMM);
                } else if (startDateHH.length() != 1 && startDateMM.length() != 1) {
                    startTimeEditText.setText(startDateHH + ":" + startDateMM);
                } else {
                    // Exactly one part is a single digit here; the two branches below pad only
                    // that part.
                    String _hH = null, _mm = null;
                    if (startDateHH.length() == 1) {
                        _hH = "0" + startDateHH;
                        _mm = startDateMM;
                    } else if (startDateMM.length() == 1) {
                        _hH = startDateHH;
                        _mm = "0" + startDateMM;
                    }
                    startTimeEditText.setText(_hH + ":" + _mm);
                }
            }
        }
    };
    /**
     * Same as startDateListener for the end field; it moves myCalendar too, so a later cancel of
     * either date picker restores this date.
     */
    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                endDateEditText.setText(sdf.format(myCalendar.getTime()));
            }
        }
    };

    /**
     * Same padding as startTimeListener, written into the end time field; it also overwrites
     * pstrHr and pstrMin, which both pickers share.
     */
    TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (view.isShown()) {
                String startDateHH = "" + hourOfDay;
                String startDateMM = "" + minute;
                pstrHr = startDateHH;
                pstrMin = startDateMM;

                Log.v("startDateHH.length()", startDateHH.length() + "");
                Log.v("startDateMM.length()", startDateMM.length() + "");
                if (startDateHH.length() == 1 && startDateMM.length() == 1) {
                    endTimeEditText.setText("0" + startDateHH + ":0" + startDateMM);
                } else if (startDateHH.length() != 1 && startDateMM.length() != 1) {
                    endTimeEditText.setText(startDateHH + ":" + startDateMM);
                } else {
                    String _hH = null, _mm = null;
                    if (startDateHH.length() == 1) {
                        _hH = "0" + startDateHH;
                        _mm = startDateMM;
                    } else if (startDateMM.length() == 1) {
                        _hH = startDateHH;
                        _mm = "0" + startDateMM;
                    }
                    endTimeEditText.setText(_hH + ":" + _mm);
                }
            }
        }
    };

    /**
     * Adds the current task. Offline with no GUID yet, a whole new local work order is built
     * around it; offline with a GUID, the task joins that work order; online, the form is posted
     * to AddContainerWO and the reply is handled in onSuccess under isFromAddContainerWO.
     */
    public void addContainerWO() {

        if (preferencesObj.getIsOffline(getActivity())) {
            if (TextUtils.isEmpty(Guid)) {
                addOfflineContainerWO();
            } else {
                addTaskToExistingContainerWo();
            }
        } else {
            isFromAddContainerWO = true;
            isFromGetTaskInfoScan = false;
            isFromGetTaskInfoSearch = false;
            IsFromGetTaskInfoForContainerWO = false;
            isFromUpdtTaskDetailsForContainerWO = false;
            isFromDownload = false;
            isFromCompleteWOForContainerWO = false;
            isFromCompleteWO = false;
            // With no picker used yet, the hour and minute fall back to the values from fragment
            // creation or the last time field click.
            if (pstrHr == null)
                pstrHr = Integer.toString(mHour);
            if (pstrMin == null)
                pstrMin = Integer.toString(mMinute);

            commonFuntionObj.isBlank(preferencesObj.getILocationID(getActivity()));
            RequestHandler objgetServerResponse = new RequestHandler();
            // Start date and time go as the raw field text, MM/dd/yyyy and HH:mm; BlnSaveHistory
            // is the text "true" or "false".
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
            stringMap.put("WorkOrderDescription", "");
            stringMap.put("UserID", preferencesObj.getStrUserId(getActivity()));
            stringMap.put("WOServiceLocation", "");
            stringMap.put("IFacility_Code", preferencesObj.getDefaultIFacilityCode(getActivity()));
            stringMap.put("IRoom_Code", "" + preferencesObj.getPOIRoomCode(getActivity()));
            stringMap.put("ILocationID", "" + preferencesObj.getILocationID(getActivity()));
            stringMap.put("LocationType", "" + preferencesObj.getLocationType(getActivity()));
            stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
            stringMap.put("TaskCode", etTask.getText().toString());
            stringMap.put("ICustomerID", ICustomerID + "");
            stringMap.put("ContainerNo", strContainerNo);
            stringMap.put("pstrDateWorked", startDateEditText.getText().toString());
            stringMap.put("pstrTime", startTimeEditText.getText().toString());
            stringMap.put("BlnSaveHistory", "" + isSaveHistory);
            System.out.println("addContainerWo_stringMap" + stringMap);
            // The reply arrives in onSuccess through resultInterface, with isFromAddContainerWO
            // set above.
            objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.AddContainerWO, stringMap, resultInterface);
        }
    }

    /**
     * Handles only the scan request: a scanned code fills the task field and clicks the search
     * button, so scanned and typed codes share one search path; a non-OK result does nothing, and
     * an OK result with empty text shows an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                Log.v("result", "" + result);
                if (!TextUtils.isEmpty(result)) {
                    Util.e(result);
                    etTask.setText(result);
                    btSearch.performClick();
                } else {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorScanBarCode", "Error is scanning barcode.\nPlease try again."), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Single reply handler for every RequestHandler post. The isFrom… flags, tested in order, name
     * the request this reply belongs to; most branches treat any reply containing "Error" or
     * "error" as a failure before parsing.
     */
    @Override
    public void onSuccess(String strResult) {
        // A reply to AddContainerWO: on failure only a toast is shown and no flags change.
        if (isFromAddContainerWO) {
            if (strResult.contains("Error") || strResult.contains("error")) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhilecreatecontainerwo", "Error while creating container workorder"), Toast.LENGTH_SHORT).show();
                return;
            }
            System.out.println("isFromAddContainerWO_response __" + strResult);
            // A successful reply is split on "|": part 0 becomes IWO_No and part 1 woNo, so
            // "5012|WO-88" gives IWO_No "5012" and woNo "WO-88".
            String[] str = strResult.split("\\|");
            IWO_No = str[0];
            // The stored number is what the completion requests later send as IWoNo.
            preferencesObj.setContainerIWONo(getActivity(), IWO_No);
            woNo = str[1];
            tvTaskWOHeader.setText(woNo);
            tvTaskWOHeader.setVisibility(View.VISIBLE);
            // After creation the button flags pick the next step: edit opens the editor, details
            // downloads the work order with IsDownload "true" and shows details, online complete
            // fetches the task list, and otherwise the work order is downloaded with IsDownload
            // "false".
            if (isClickWoEdit) {
                openWo();
                return;
            } else if (isFrombtnWoDetails) {
                isFromAddContainerWO = false;
                isFromGetTaskInfoScan = false;
                isFromGetTaskInfoSearch = false;
                IsFromGetTaskInfoForContainerWO = false;
                isFromUpdtTaskDetailsForContainerWO = false;
                isFromCompleteWOForContainerWO = false;
                isFromDownload = true;
                isFromCompleteWO = false;

                RequestHandler objgetServerResponse = new RequestHandler();
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
                stringMap.put("pintIWoNo", IWO_No + "");
                stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
                stringMap.put("IsDownload", "true");
                stringMap.put("UserID", preferencesObj.getStrUserId(getActivity()));
                stringMap.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
                stringMap.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
                objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, stringMap, resultInterface);
                openWoDetailsFrag();
            } else if (isFrombtnWoComplete) {
                isFrombtnWoDetails = false;
                isFromAddContainerWO = false;
                isFromGetTaskInfoScan = false;
                isFromGetTaskInfoSearch = false;
                IsFromGetTaskInfoForContainerWO = false;
                isFromUpdtTaskDetailsForContainerWO = false;
                isFromDownload = false;
                isFromCompleteWOForContainerWO = true;
                isFromCompleteWO = false;
                RequestHandler objgetServerResponse = new RequestHandler();
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
                stringMap.put("IWoNo", preferencesObj.getContainerIWONo(getActivity()));
                System.out.println("String Map isFromGetTaskListForContainerWO" + stringMap);
                objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.GetTaskListForContainerWO, stringMap, resultInterface);
            } else {
                isFromAddContainerWO = false;
                isFromGetTaskInfoScan = false;
                isFromGetTaskInfoSearch = false;
                IsFromGetTaskInfoForContainerWO = false;
                isFromUpdtTaskDetailsForContainerWO = false;
                isFromCompleteWOForContainerWO = false;
                isFromDownload = true;
                isFromCompleteWO = false;
                RequestHandler objgetServerResponse = new RequestHandler();
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
                stringMap.put("pintIWoNo", IWO_No + "");
                stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
                stringMap.put("IsDownload", "false");
                stringMap.put("UserID", preferencesObj.getStrUserId(getActivity()));
                stringMap.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
                stringMap.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
                objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, stringMap, resultInterface);
                return;
            }
        } else if (isFromDownload) {
            // The downloaded text goes to ProcessDownloadedWoClass, which reports back through
            // onDownloadWoComplete.
            new ProcessDownloadedWoClass(getActivity(), strResult, downloadInterfaceObj, false).processWO("");
        } else if (isFromGetTaskInfoScan) {
            if (strResult.contains("Error") || strResult.contains("error")) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("noresultfound", "No results found"), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jo = new JSONObject(strResult);
                jo = jo.getJSONObject("NewDataSet");
                if (jo.get("Table") instanceof JSONObject) {
                    jo = jo.getJSONObject("Table");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (isFromGetTaskInfoSearch) {
            // Search reply: an error, a Table that is not a single object, or JSON that does not
            // parse all clear the form and show "No results found"; only a single matching row
            // goes on.
            if (strResult.contains("Error") || strResult.contains("error")) {
                llTaskDetails.setVisibility(View.GONE);
                tvEndDateHeader.setVisibility(View.GONE);
                llEndDate.setVisibility(View.GONE);
                etTask.setText("");

                Toast.makeText(getActivity(), masterLanguage.getMaping("noresultfound", "No results found"), Toast.LENGTH_SHORT).show();
                return;
            }
            System.out.println("isFromGetTaskInfoSearchResponse__" + strResult);

            try {
                JSONObject jo = new JSONObject(strResult);
                jo = jo.getJSONObject("NewDataSet");
                if (jo.get("Table") instanceof JSONObject) {
                    jo = jo.getJSONObject("Table");
                    // The single match supplies the standard task number and description, the
                    // start defaults to now, and GetTaskInfoForContainerWO is asked for this
                    // container's work order, task keys and any recorded times for the task.
                    ITaskNo = jo.getString("IStd_Task_No");
                    tvTaskDesc.setText(Html.fromHtml(jo.getString("Task_Description")));
                    llTaskDetails.setVisibility(View.VISIBLE);
                    setStartDateTime();
                    isFromAddContainerWO = false;
                    isFromGetTaskInfoScan = false;
                    isFromGetTaskInfoSearch = false;
                    IsFromGetTaskInfoForContainerWO = true;
                    isFromUpdtTaskDetailsForContainerWO = false;
                    isFromDownload = false;
                    isFromCompleteWOForContainerWO = false;
                    isFromCompleteWO = false;

                    RequestHandler objgetServerResponse = new RequestHandler();
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
                    stringMap.put("ICustomerID", ICustomerID + "");
                    stringMap.put("ContainerNo", strContainerNo);
                    stringMap.put("ITaskNo", ITaskNo);
                    stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));

                    System.out.println("stringMap" + stringMap);
                    objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.GetTaskInfoForContainerWO, stringMap, resultInterface);
                } else {
                    llTaskDetails.setVisibility(View.GONE);
                    tvEndDateHeader.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.GONE);
                    etTask.setText("");

                    Toast.makeText(getActivity(), masterLanguage.getMaping("noresultfound", "No results found"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                llTaskDetails.setVisibility(View.GONE);
                tvEndDateHeader.setVisibility(View.GONE);
                llEndDate.setVisibility(View.GONE);
                etTask.setText("");

                Toast.makeText(getActivity(), masterLanguage.getMaping("noresultfound", "No results found"), Toast.LENGTH_SHORT).show();
            }

        } else if (IsFromGetTaskInfoForContainerWO) {
            // Task info reply: Table may be one object or an array; with an array each row
            // overwrites the fields in turn, so the last row's values are kept.
            if (strResult.contains("Error") || strResult.contains("error")) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhileaddingtask", "Error while adding task"), Toast.LENGTH_SHORT).show();
                return;
            } else {
                System.out.println("IsFromGetTaskInfoForContainerWOResponse__" + strResult);
                try {
                    JSONObject jo = new JSONObject(strResult);
                    jo = jo.getJSONObject("NewDataSet");
                    JSONArray jsonArray = new JSONArray();
                    if (jo.get("Table") instanceof JSONObject) {
                        JSONObject joo = jo.getJSONObject("Table");
                        tvTaskDesc.setText(Html.fromHtml(joo.getString("Task_Description")));
                        startDateTime = joo.getString("StartDateTime");
                        endDateTime = joo.getString("EndDateTime");
                        woNo = joo.getString("WO_No");
                        IWO_No = joo.getString("IWO_No");
                        preferencesObj.setContainerIWONo(getActivity(), IWO_No);
                        ITask_Code = joo.getString("ITaskCode");
                        IEmployee_Sr_No = joo.getString("IEmployee_Sr_No");
                    } else if (jo.get("Table") instanceof JSONArray) {
                        jsonArray = jo.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject joo = jsonArray.getJSONObject(i);
                            tvTaskDesc.setText(Html.fromHtml(joo.getString("Task_Description")));
                            startDateTime = joo.getString("StartDateTime");
                            endDateTime = joo.getString("EndDateTime");
                            woNo = joo.getString("WO_No");
                            IWO_No = joo.getString("IWO_No");
                            preferencesObj.setContainerIWONo(getActivity(), IWO_No);
                            ITask_Code = joo.getString("ITaskCode");
                            IEmployee_Sr_No = joo.getString("IEmployee_Sr_No");
                        }
                    }
                    // An empty StartDateTime leaves the end panel hidden, so a save adds the task.
                    // Otherwise start is split into date and time and the end panel is shown, so a
                    // save updates it.
                    tvTaskWOHeader.setText(woNo);
                    llTaskDetails.setVisibility(View.VISIBLE);
                    if (startDateTime.equalsIgnoreCase("")) {
                        setStartDateTime();
                    } else {
                        String[] ss = startDateTime.split(" ");
                        startDateEditText.setText(ss[0]);
                        startTimeEditText.setText(ss[1]);
                        tvEndDateHeader.setVisibility(View.VISIBLE);
                        llEndDate.setVisibility(View.VISIBLE);
                        // The end value "01/01/1900 00:00" is handled like a missing end: the end
                        // fields are prefilled with the current date and time.
                        if (endDateTime.equalsIgnoreCase("01/01/1900 00:00")) {
                            setEntDateTime();
                        } else {
                            String[] ssEnd = endDateTime.split(" ");
                            endDateEditText.setText(ssEnd[0]);
                            endTimeEditText.setText(ssEnd[1]);
                        }
                    }
                } catch (JSONException e) {

                }
            }


        } else if (isFromUpdtTaskDetailsForContainerWO) {
            // Update reply: only text containing "success" moves on; completion then fetches the
            // task list and edit opens the editor, while a success with neither flag ends here.
            if (strResult.contains("Error") || strResult.contains("error")) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhileupdatingwo", "Error while updating workorder"), Toast.LENGTH_SHORT).show();
                return;
            }
            System.out.println("isFromUpdtTaskDetailsForContainerWO_response__" + strResult);
            if (strResult.contains("success")) {
                if (isFrombtnWoComplete) {
                    isFrombtnWoDetails = false;
                    isFromAddContainerWO = false;
                    isFromGetTaskInfoScan = false;
                    isFromGetTaskInfoSearch = false;
                    IsFromGetTaskInfoForContainerWO = false;
                    isFromUpdtTaskDetailsForContainerWO = false;
                    isFromDownload = false;
                    isFromCompleteWOForContainerWO = true;
                    isFromCompleteWO = false;
                    RequestHandler objgetServerResponse = new RequestHandler();
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
                    stringMap.put("IWoNo", preferencesObj.getContainerIWONo(getActivity()));
                    System.out.println("String Map isFromGetTaskListForContainerWO" + stringMap);
                    objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.GetTaskListForContainerWO, stringMap, resultInterface);
                } else if (isClickWoEdit) {
                    openWo();
                }
            }
        } else if (isFromCompleteWOForContainerWO) {
            // Task list reply for completion: a single Table object is wrapped into an array, so
            // one loop covers both shapes; any row without an EndDateTime key blocks completion
            // and opens the details screen.
            if (strResult.contains("Error") || strResult.contains("error")) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhileupdatestatuswo", "Error while updating status for workorder"), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                System.out.println("RESPONSE" + strResult);
                JSONObject jo = new JSONObject(strResult);
                jo = jo.getJSONObject("NewDataSet");
                JSONArray jsonArray = new JSONArray();
                if (jo.get("Table") instanceof JSONObject) {
                    jsonArray.put(jo.getJSONObject("Table"));
                } else if (jo.get("Table") instanceof JSONArray) {
                    jsonArray = jo.getJSONArray("Table");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    if (!jobj.has("EndDateTime")) {
                        isAllowWorkComplete = false;
                        break;
                    }
                }
                // All tasks have an end, so the status change is posted with the status code for
                // type 11, the craft code flag and WoStatusType "11"; the reply is handled under
                // isFromCompleteWO.
                if (isAllowWorkComplete) {
                    DBController_CD_Wo_Status controller_cd_wo_status = new DBController_CD_Wo_Status(getActivity());
                    int iWoStatusCode = controller_cd_wo_status.getWOStatusCode(11);
                    isFromAddContainerWO = false;
                    isFromGetTaskInfoScan = false;
                    isFromGetTaskInfoSearch = false;
                    IsFromGetTaskInfoForContainerWO = false;
                    isFromUpdtTaskDetailsForContainerWO = false;
                    isFromDownload = false;
                    isFromCompleteWOForContainerWO = false;
                    isFromCompleteWO = true;
                    RequestHandler objgetServerResponse = new RequestHandler();
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
                    stringMap.put("IWoNo", IWO_No);
                    stringMap.put("UserId", preferencesObj.getStrUserId(getActivity()));
                    stringMap.put("IsCraftCodeRequired", preferencesObj.getCraftCodeFlag(getActivity()));
                    stringMap.put("IWoStatusCode", iWoStatusCode + "");
                    stringMap.put("WoStatusType", "11");
                    System.out.println("CompleteWOForContainerWO_Params" + stringMap);
                    objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.CompleteWOForContainerWO, stringMap, resultInterface);

                } else {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("thereoneormoretasknotclockedout", getActivity().getResources().getString(R.string.container_error)), Toast.LENGTH_SHORT).show();
                    openWoDetailsFrag();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isFromCompleteWO) {
            // A reply containing "Success" or "success" pops once per back stack entry and puts
            // ContainerTrailerFragment into fragContainer; otherwise a reply containing "|" is
            // shown as-is and any other reply gets the generic error.
            if (strResult.contains("Success") || strResult.contains("success")) {
                Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                ContainerTrailerFragment fr = new ContainerTrailerFragment();
                for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                    manager.popBackStack();
                }
                FragmentTransaction tx = manager.beginTransaction();
                tx.replace(R.id.fragContainer, fr, "");
                tx.addToBackStack(null);
                tx.commit();
            } else {
                if (strResult.contains("|"))
                    Toast.makeText(getActivity(), strResult, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhileupdatingwo", "Error while updating workorder"), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Only a failed AddContainerWO post shows a message here; failures of the other requests
     * produce no feedback.
     */
    @Override
    public void onError() {
        if (isFromAddContainerWO) {
            Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhilecreatecontainerwo", "Error while creating container workorder"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the code as TaskCode to GetStdTaskHelpForContainerWO with the scan flag set; the
     * search path posts to the same service under the key TaskNo.
     */
    public void callWebserviceForGetTaskInfo(String taskCode) {

        isFromAddContainerWO = false;
        isFromGetTaskInfoScan = true;
        isFromGetTaskInfoSearch = false;
        IsFromGetTaskInfoForContainerWO = false;
        isFromUpdtTaskDetailsForContainerWO = false;
        isFromDownload = false;
        isFromCompleteWOForContainerWO = false;
        isFromCompleteWO = false;
        RequestHandler objgetServerResponse = new RequestHandler();
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
        stringMap.put("TaskCode", taskCode);
        objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.GetStdTaskHelpForContainerWO, stringMap, resultInterface);

    }

    /**
     * Looks up a typed or scanned task code. Offline it reads matching rows from the local task
     * table, rebuilds jo and fills the form from the work order's time entries; online it posts
     * TaskNo and waits for onSuccess under isFromGetTaskInfoSearch.
     */
    public void serviceForGetTaskInfoSearch(String taskCode) {
        try {
            // detailsObj is reloaded first, because addOfflineContainerWO may have stored a new
            // GUID in preferences since initView ran.
            detailsObj = controller_Wo_DetailsObj.getOfflineWODetails(preferencesObj.getGuid(getActivity()));
        } catch (Exception e) {
            Log.e("No workOder", e.toString());
        }
        if (preferencesObj.getIsOffline(getActivity())) {
            Log.v("getIsOffline", "true");
            DBController_Company_CD_Task controller_company_cd_task = new DBController_Company_CD_Task(getActivity());
            // getTask returns a raw List whose items are cast to Company_INV_Task_Master below.
            List taskList = controller_company_cd_task.getTask(taskCode);
            Log.v("taskList", "" + taskList.size());
            if (taskList.size() > 0) {
                Log.v("iN", "taskList");
                // Each matching row rebuilds jo and refills the form, so with several matches the
                // last row's values are the ones the offline add methods later read.
                for (int i = 0; i < taskList.size(); i++) {
                    jo = new JSONObject();
                    Company_INV_Task_Master task_Master = (Company_INV_Task_Master) taskList.get(i);
                    // Every put has its own try, so one failing key leaves the rest of jo intact.
                    try {
                        jo.put("Task_Code", task_Master.Task_Code);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Task_Description", task_Master.Task_Description);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Time_to_Complete_Task_HH", task_Master.Time_to_Complete_Task_HH);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Time_to_Complete_Task_MM", task_Master.Time_to_Complete_Task_MM);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Billable_HH", task_Master.Billable_HH);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Billable_MM", task_Master.Billable_MM);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Meter_Interval", task_Master.Meter_Interval);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Day_Interval", "");
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Meter_Reading", task_Master.Meter_Reading);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Is_PM_While_Machine_Down", task_Master.Is_PM_While_Machine_Down);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Frequency_ID", task_Master.Frequency_ID);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("IWO_Category_Code", task_Master.IWO_Category_Code);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("INV_Action_Code", task_Master.INV_Action_Code);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("IMeter_Id", task_Master.IMeter_Id);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Model_No", task_Master.Model_No);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("IPrice_Type", task_Master.IPrice_Type);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Part_Price", task_Master.Part_Price);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Labor_Price", task_Master.Labor_Price);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("MiscellaneousCharges", task_Master.MiscellaneousCharges);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Notes", task_Master.Notes);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("PM_date", "");
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("ICraft_Code", task_Master.ICraft_Code);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Craft_Code", task_Master.Craft_Code);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Craft_Name", task_Master.Craft_Name);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("WO_Category_Code", task_Master.WO_Category_Code);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Task_Type", task_Master.Task_Type);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Frequency_ID", task_Master.Frequency_ID);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Frequency_Description", task_Master.Frequency_Description);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("PM_Work_Type_Code", task_Master.PM_Work_Type_Code);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("PM_Work_Type_Description", task_Master.PM_Work_Type_Description);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("IStd_Task_No", task_Master.IStd_Task_No);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Alarm_Code", "");
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Billed_Hours", "");
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("SRT_Hours", task_Master.SRT_Hours);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("Price_Type", task_Master.Price_Type);
                    } catch (Exception e) {
                    }
                    try {
                        jo.put("IEQFaultCode", "");
                    } catch (Exception e) {
                    }


                    // The standard task number is kept for the online GetTaskInfoForContainerWO
                    // call, and the description is shown for the user to confirm.
                    ITaskNo = task_Master.IStd_Task_No;
                    tvTaskDesc.setText(Html.fromHtml(task_Master.Task_Description));
                    // With no loaded work order GUID, the form just shows the task starting now
                    // and no end, so a save creates or adds it.
                    if (TextUtils.isEmpty(detailsObj.GUID)) {
                        Log.v("isEmpty", "In");
                        llTaskDetails.setVisibility(View.VISIBLE);
                        setStartDateTime();
                    } else {
                        Log.v("isEmpty", "else");
                        // Otherwise the work order's time entries decide the form, in list order:
                        // a matching code without clock-in starts now; with clock-in but no
                        // clock-out it shows the start and proposes now as the end; with both, the
                        // end panel is hidden. A non-matching entry visited after a match resets
                        // only the start fields to now.
                        List<TimeEntry_wo> taskWoList = controller_wo_timeEntry.getAllTimeEntryList(detailsObj.GUID, "" + detailsObj.IWO_No);
                        Log.v("TimeEntry_wolist", "" + taskWoList.size());
                        for (int k = 0; k < taskWoList.size(); k++) {
                            TimeEntry_wo timeEntryWo = taskWoList.get(k);
                            if (task_Master.Task_Code.equalsIgnoreCase(timeEntryWo.TaskCode)) {
                                Log.v("task_Master.Task_Code", "if");
                                Id = timeEntryWo.Id;
                                llTaskDetails.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(timeEntryWo.TimeInDate)) {
                                    Log.v("In", "if");
                                    setStartDateTime();
                                } else {
                                    Log.v("In", "else");
                                    startDateEditText.setText(timeEntryWo.TimeInDate);
                                    startTimeEditText.setText(timeEntryWo.TimeInTime);
                                    tvEndDateHeader.setVisibility(View.VISIBLE);
                                    llEndDate.setVisibility(View.VISIBLE);
                                    if (TextUtils.isEmpty(timeEntryWo.TimeOutDate)) {
                                        setEntDateTime();
                                    } else {
                                        // With both clock-in and clock-out recorded, the end panel
                                        // is hidden, so a save takes the add path and isValid
                                        // skips its range check.
                                        tvEndDateHeader.setVisibility(View.GONE);
                                        llEndDate.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Log.v("task_Master.Task_Code", "else");
                                llTaskDetails.setVisibility(View.VISIBLE);
                                setStartDateTime();
                            }
                        }
                    }
                }
            } else {
                // No local task matches the code, so only an alert is shown and the form stays as
                // it was.
                commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("tasknotfound", "Task not found"));
            }
        } else {
            // Online, the code goes to the server and the reply is handled in onSuccess under
            // isFromGetTaskInfoSearch.
            isFromAddContainerWO = false;
            isFromGetTaskInfoScan = false;
            isFromGetTaskInfoSearch = true;
            IsFromGetTaskInfoForContainerWO = false;
            isFromUpdtTaskDetailsForContainerWO = false;
            isFromDownload = false;
            isFromCompleteWOForContainerWO = false;
            isFromCompleteWO = false;
            RequestHandler objgetServerResponse = new RequestHandler();
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
            stringMap.put("TaskNo", taskCode);
            objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.GetStdTaskHelpForContainerWO, stringMap, resultInterface);
        }
    }

    /**
     * Fills start with the current moment as MM/dd/yyyy and HH:mm; myCalendar is left alone, so a
     * later picker cancel still restores myCalendar's value.
     */
    private void setStartDateTime() {
        Calendar calendar = Calendar.getInstance();
        System.out.println("startDatetime" + calendar.getTime());
        startDateEditText.setText(dateFormat.format(calendar.getTime()));
        startTimeEditText.setText(timeFormat.format(calendar.getTime()));
    }

    /**
     * Same as setStartDateTime for the end fields; used when a task is clocked in but not yet out.
     */
    private void setEntDateTime() {
        Calendar calendarEnd = Calendar.getInstance();
        endDateEditText.setText(dateFormat.format(calendarEnd.getTime()));
        endTimeEditText.setText(timeFormat.format(calendarEnd.getTime()));
    }

    /**
     * Saves a clock-out for a task that has a start. Offline it updates the local time entry;
     * online it posts the work order, task and employee keys with the four date and time field
     * texts to UpdtTaskDetailsForContainerWO.
     */
    public void UpdateTaskDetailsForContainer() {
        if (preferencesObj.getIsOffline(getActivity())) {
            System.out.println(masterLanguage.getMaping("taskupdatereqoffline", "task update request for offline"));
            updateOfflineContainerWO();
        } else {
            isFromAddContainerWO = false;
            isFromGetTaskInfoScan = false;
            isFromGetTaskInfoSearch = false;
            IsFromGetTaskInfoForContainerWO = false;
            isFromUpdtTaskDetailsForContainerWO = true;
            isFromDownload = false;
            isFromCompleteWOForContainerWO = false;
            isFromCompleteWO = false;
            RequestHandler objgetServerResponse = new RequestHandler();
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
            stringMap.put("IWoNo", IWO_No);
            stringMap.put("IWoTaskNo", ITask_Code);
            stringMap.put("IEmployeeSrNo", IEmployee_Sr_No);
            stringMap.put("UserID", preferencesObj.getStrUserId(getActivity()));
            stringMap.put("StartDate", startDateEditText.getText().toString());
            stringMap.put("StartTime", startTimeEditText.getText().toString());
            stringMap.put("EndDate", endDateEditText.getText().toString());
            stringMap.put("EndTime", endTimeEditText.getText().toString());
            objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.UpdtTaskDetailsForContainerWO, stringMap, resultInterface);
        }
    }

    /**
     * Passes whenever the end panel is hidden, since only a start is being saved. Otherwise start
     * and end are parsed as "MM/dd/yyyy HH:mm" and end must be strictly later: 08:00 to 08:00 on
     * the same day fails, as does an end before the start, each with a toast; unparsable text
     * fails without a message.
     */
    public boolean isValid() {
        commonFuntionObj.isBlank(etTask.getText().toString());
        if (llEndDate.getVisibility() == View.GONE) {
            return true;
        }

        try {
            String startDateTime = startDateEditText.getText().toString() + " " + startTimeEditText.getText().toString();
            String endDateTime = endDateEditText.getText().toString() + " " + endTimeEditText.getText().toString();
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            Date d1 = formatter.parse(startDateTime);
            Date d2 = formatter.parse(endDateTime);
            if (d2.compareTo(d1) == 0) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("endategreaterthanstartdate", "End date should be greater than start date"), Toast.LENGTH_SHORT).show();
                return false;
            } else if (d2.compareTo(d1) < 0) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("endategreaterthanstartdate", "End date should be greater than start date"), Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Called by ProcessDownloadedWoClass once a downloaded work order is processed; only the edit
     * path continues, starting WorkorderMainActivity with start_menu 24 and the iwo_no extra.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details detailsObj) {
        if (isClickWoEdit) {
            Intent i = new Intent(getActivity(), WorkorderMainActivity.class);
            i.putExtra("start_menu", 24);
            i.putExtra("iwo_no", IWO_No);
            startActivity(i);
        }
    }

    /**
     * Shared save for every button. After isValid passes, a visible task panel means a task is
     * ready: a visible end panel updates it, otherwise addContainerWO adds it, and the form is
     * cleared. With no task panel, each button moves on directly: details opens details, edit
     * opens the editor, online complete fetches the task list, and next task does nothing.
     */
    public void saveTaskForContainerWO() {
        if (isFrombtnWoDetails) {
            if (isValid()) {
                if (llTaskDetails.getVisibility() == View.VISIBLE) {
                    if (llEndDate.getVisibility() == View.VISIBLE) {
                        UpdateTaskDetailsForContainer();
                    } else {
                        addContainerWO();
                    }
                    // The clearing must stay after the add or update call, because those read the
                    // task code and the date and time fields; online replies then work from the
                    // fields copied into the request.
                    llTaskDetails.setVisibility(View.GONE);
                    tvEndDateHeader.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.GONE);
                    etTask.setText("");

                } else {
                    // Nothing to save, so the details screen opens at once.
                    openWoDetailsFrag();
                }
            }
        } else if (isClickWoEdit) {
            if (isValid()) {
                if (llTaskDetails.getVisibility() == View.VISIBLE) {
                    if (llEndDate.getVisibility() == View.VISIBLE) {
                        UpdateTaskDetailsForContainer();
                    } else {
                        addContainerWO();
                    }
                    llTaskDetails.setVisibility(View.GONE);
                    tvEndDateHeader.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.GONE);
                    etTask.setText("");
                } else {
                    // Nothing to save, so the editor opens at once, offline directly or online
                    // after a download.
                    openWo();
                }
            }
        } else if (isFrombtnWoComplete) {
            if (isValid()) {
                if (llTaskDetails.getVisibility() == View.VISIBLE) {
                    if (llEndDate.getVisibility() == View.VISIBLE) {
                        UpdateTaskDetailsForContainer();
                    } else {
                        addContainerWO();
                    }
                    llTaskDetails.setVisibility(View.GONE);
                    tvEndDateHeader.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.GONE);
                    etTask.setText("");
                } else {
                    // Nothing to save, so completion goes straight to the task list check, using
                    // the IWO number stored by earlier replies.
                    isFrombtnWoDetails = false;
                    isFromAddContainerWO = false;
                    isFromGetTaskInfoScan = false;
                    isFromGetTaskInfoSearch = false;
                    IsFromGetTaskInfoForContainerWO = false;
                    isFromUpdtTaskDetailsForContainerWO = false;
                    isFromDownload = false;
                    isFromCompleteWOForContainerWO = true;
                    isFromCompleteWO = false;
                    RequestHandler objgetServerResponse = new RequestHandler();
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
                    stringMap.put("IWoNo", preferencesObj.getContainerIWONo(getActivity()));
                    System.out.println("String Map isFromGetTaskListForContainerWO" + stringMap);
                    objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.GetTaskListForContainerWO, stringMap, resultInterface);
                }
            }
        } else {
            if (isValid()) {
                if (llTaskDetails.getVisibility() == View.VISIBLE) {
                    if (llEndDate.getVisibility() == View.VISIBLE) {
                        UpdateTaskDetailsForContainer();
                    } else {
                        addContainerWO();
                    }
                    llTaskDetails.setVisibility(View.GONE);
                    tvEndDateHeader.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.GONE);
                    etTask.setText("");
                }
            }
        }
    }

    /**
     * Copies the current work order keys into the shared argument object before handing it to
     * ContainerWODetails, so that screen sees keys learned after this fragment started.
     */
    private void openWoDetailsFrag() {
        containerWOTaskDetails.WoNo = woNo;
        containerWOTaskDetails.IWONo = IWO_No;
        containerWOTaskDetails.GUID = Guid;
        ContainerWODetails containerWODetails = ContainerWODetails.newInstance(containerWOTaskDetails);
        openFragment(getActivity().getSupportFragmentManager(), containerWODetails);
    }

    /**
     * Opens the work order editor only on the edit path. Offline with a non-blank GUID it starts
     * WorkorderMainActivity at once; online it first downloads the work order, and
     * onDownloadWoComplete starts the activity when processing ends.
     */
    private void openWo() {
        if (isClickWoEdit) {
            if (preferencesObj.getIsOffline(getActivity())) {
                // Offline with a blank GUID nothing opens, because there is no local work order to
                // show.
                if (!commonFuntionObj.isBlank(Guid)) {
                    Intent i = new Intent(getActivity(), WorkorderMainActivity.class);
                    i.putExtra("start_menu", 24);
                    i.putExtra("iwo_no", IWO_No);
                    i.putExtra("GUID", Guid);
                    startActivity(i);
                }
            } else {
                try {
                    isFromAddContainerWO = false;
                    isFromGetTaskInfoScan = false;
                    isFromGetTaskInfoSearch = false;
                    IsFromGetTaskInfoForContainerWO = false;
                    isFromUpdtTaskDetailsForContainerWO = false;
                    isFromCompleteWOForContainerWO = false;
                    isFromDownload = true;
                    isFromCompleteWO = false;
                    RequestHandler objgetServerResponse = new RequestHandler();
                    Map<String, String> stringMap = new HashMap<>();
                    stringMap.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
                    stringMap.put("pintIWoNo", IWO_No + "");
                    stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
                    stringMap.put("IsDownload", "false");
                    stringMap.put("UserID", preferencesObj.getStrUserId(getActivity()));
                    stringMap.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
                    stringMap.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
                    objgetServerResponse.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, stringMap, resultInterface);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds a whole container work order offline from the form and jo. A new GUID becomes both
     * its key and its visible number, and the work order, its first task, customer rows, one
     * employee row for the signed-in user, the task's attachments and parts, and a clock-in entry
     * are added under that GUID with IWO_No 0.
     */
    private void addOfflineContainerWO() {
        Log.v("In", "getIsOffline");

        Wo_Details obj = new Wo_Details();
        //create and set GUID at container WO create time
        obj.GUID = commonFuntionObj.getGUID();
        // The GUID goes into preferences and Guid, so the next add takes the
        // addTaskToExistingContainerWo path and detailsObj reloads find this work order.
        preferencesObj.setGuid(getActivity(), obj.GUID);
        Guid = obj.GUID;
        tvTaskWOHeader.setText(Guid);
        tvTaskWOHeader.setVisibility(View.VISIBLE);
        obj.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
        obj.End_Date = "";
        obj.Eq_Code = "";
        obj.IEQ_Code = 0;
        // The stored IWO number is reset to "0"; the task and part rows below read it back, so
        // they carry IWO_No 0 as well.
        preferencesObj.setIwoNo(getActivity(), "0");
        Wo_Task wo_Task = new Wo_Task();
        try {
            wo_Task.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
        } catch (Exception e) {
        }
        try {
            // A null jo, when no offline search has run, throws here and in every later jo read;
            // each catch leaves that task field unset.
            if (jo.getString("Is_PM_While_Machine_Down").equalsIgnoreCase("true")) {
                wo_Task.Is_PM = 1;
            } else {
                wo_Task.Is_PM = 0;
            }
        } catch (Exception e) {
        }
        try {
            wo_Task.ITask_No = Integer.parseInt(jo.getString("IStd_Task_No"));
        } catch (Exception e) {
        }
        try {
            wo_Task.IStandardTaskNo = jo.getString("IStd_Task_No");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The task serial is the stored counter plus one, so a stored 7 gives "8"; the counter
            // is written back after the task is added.
            wo_Task.ITask_Sr_No = (preferencesObj.getTaskSRNumber(getActivity()) + 1) + "";
        } catch (Exception e) {
        }
        try {
            wo_Task.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
        } catch (Exception e) {
        }

        try {
            wo_Task.Status_Code = "1";
        } catch (Exception e) {
        }
        try {
            // "&amp;" in the typed code is replaced with "and" before the code is stored.
            wo_Task.Task_Code = commonFuntionObj.trimText(etTask.getText().toString().replace("&amp;", "and"));
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_Description = commonFuntionObj.trimText(tvTaskDesc.getText().toString());
        } catch (Exception e) {
        }
        try {
            wo_Task.End_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_No = jo.getString("IStd_Task_No");
        } catch (Exception e) {
        }
        try {
            wo_Task.Start_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Act_End_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Act_Start_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.ICraft_Code = jo.getString("ICraft_Code");
        } catch (Exception e) {
        }
        try {
            wo_Task.Category_Code = "0";
        } catch (Exception e) {
        }
        try {
            wo_Task.Expected_Duration = "0";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_Duration = "0";
        } catch (Exception e) {
        }
        try {
            // IPrice_Type "1", "2" or "3" is kept and any other value becomes "4"; a missing key
            // or a null jo leaves Price_Type unset.
            if (jo.getString("IPrice_Type").equals("1")) {
                wo_Task.Price_Type = commonFuntionObj.trimText("1");
            } else if (jo.getString("IPrice_Type").equals("2")) {
                wo_Task.Price_Type = commonFuntionObj.trimText("2");
            } else if (jo.getString("IPrice_Type").equals("3")) {
                wo_Task.Price_Type = commonFuntionObj.trimText("3");
            } else {
                wo_Task.Price_Type = commonFuntionObj.trimText("4");
            }
        } catch (Exception e) {
        }

        try {
            wo_Task.Part_Price = commonFuntionObj.trimText(jo.getString("Part_Price"));
        } catch (Exception e) {
        }
        try {
            wo_Task.Labor_Price = commonFuntionObj.trimText(jo.getString("Labor_Price"));
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_Notes = commonFuntionObj.setDisplayPartText(jo.getString("Notes"));
        } catch (Exception e) {
        }

        try {
            wo_Task.TotalBillableHr = commonFuntionObj.trimNumber(jo.getString("Billable_HH"));
        } catch (Exception e) {
        }
        try {
            wo_Task.TotalBillableMin = commonFuntionObj.trimNumber(jo.getString("Billable_MM"));
        } catch (Exception e) {
        }

        try {
            wo_Task.iTaskType = controller_cd_wo_type.getTypeCode("Container WO") + "";
        } catch (Exception e) {
        }

        try {
            wo_Task.MaxEndDateTime = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.MinStartDateTime = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.WO_GUID = obj.GUID;
        } catch (Exception e) {
        }
        try {
            wo_Task.IsSync = "1";
        } catch (Exception e) {
        }

        try {
            if (wo_Task.IwoTaskNo == 0) {
            } else {
                wo_Task.IwoTaskNo = wo_Task.ITask_No;
            }

        } catch (Exception e) {
        }
        try {
            // Planned start, end and total times start at "00"; only the time entry below records
            // the real clock-in.
            wo_Task.TaskStartDateHH = "00";
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskStartDateMM = "00";
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskEndDateHH = "00";
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskEndDateM = "00";
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskTotalHr = "00";
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskTotalM = "00";
        } catch (Exception e) {
        }
        try {
            wo_Task.IsReqVenPartIDForSpclPartWO = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Inv_Action_code = 0;
        } catch (Exception e) {
        }
        try {
            wo_Task.ISCustomTask = "false";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_cause = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_correction = "";
        } catch (Exception e) {
        }

        try {
            wo_Task.IsDeferredTask = "false";
        } catch (Exception e) {
            e.printStackTrace();
        }


        obj.Model_No = "";
        obj.SL_IFacility_Code = preferencesObj.getDefaultIFacilityCode(getActivity());
        obj.SL_ILocationID = preferencesObj.getILocationID(getActivity());
        obj.SL_IRoom_Code = preferencesObj.getPOIRoomCode(getActivity());
        obj.SL_Location_Type = "" + preferencesObj.getLocationType(getActivity());
        obj.address = "";
        obj.Latetude = "";
        obj.Longitude = "";
        obj.Unit = "0";
        obj.Is_PM = 0;
        obj.IWO_No = 0;
        // The new work order gets status code "9", status type 1, and the status description
        // looked up for that code.
        obj.Status_Code = "9";
        obj.OldStatusCode = "9";
        obj.Start_Date = startDateEditText.getText().toString();
        obj.Status_Type = 1;
        obj.Status_Description = dbControllerCdWoStatus.getWoStatusDescriptionFtomCode(obj.Status_Code);
        obj.Act_End_Date = "";
        obj.Act_Start_Date = startDateEditText.getText().toString();
        obj.WO_Description = "Container WorkOrder";
        obj.WO_Type = controller_cd_wo_type.getTypeCode("Container WO") + "";
        obj.Craft = "0";
        obj.IWO_Category_Code = "0";
        obj.Part_Request_Count = "0";
        obj.TimeType = "1";
        obj.Is_Invoice_WO = "false";
        // The GUID doubles as the work order number, so headers and time entries show it until a
        // server number exists.
        obj.Wo_No = obj.GUID;
        obj.IsSync = 1;
        // IsContainerWo, ContainerTrailer and isSaveHistory tie the row to this container and
        // carry the save-history choice from the argument.
        obj.IsContainerWo = "true"; // set it true for container
        obj.ContainerTrailer = strContainerNo;
        obj.isSaveHistory = isSaveHistory + "";
        obj.Parent_WO_ID = "0";
        try {
            obj.StateName = "";
        } catch (Exception e) {
        }
        Calendar.getInstance();
        try {
            obj.CurrentDateTime = preferencesObj.getDateFormat(getActivity());
        } catch (Exception e) {
        }
        System.out.println("DB Insert Call From ContainerTaskFragment.java");

        // The work order row is added before its task, and detailsObj now points at it, so later
        // adds and offline completion use this work order.
        controller_Wo_Details.add(obj);
        detailsObj = obj;
        controller_Wo_Task.add(wo_Task);

        // The counter is advanced to this task's serial so the next task on any work order gets
        // the following number.
        preferencesObj.setTaskSRNumber(getActivity(), Integer.parseInt(wo_Task.ITask_Sr_No));

        // One WO customer row is added for each local customer record matching ICustomerID;
        // Customer_Name joins the ID and the company name with "-", so ID 100 and name North Yard
        // give "100-North Yard".
        ArrayList<Company_CD_Customer> customerList = controller_company_cd_customer.getCustInfo(ICustomerID + "");
        for (int i = 0; i < customerList.size(); i++) {
            Wo_Customer wo_Customer = new Wo_Customer();

            Company_CD_Customer company_inv_customersrc = customerList.get(i);

            try {
                wo_Customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));

            } catch (Exception e) {
            }
            try {
                wo_Customer.IWO_No = 0;

            } catch (Exception e) {
            }
            try {
                wo_Customer.Customer_Name = company_inv_customersrc.Customer_ID + "-" + company_inv_customersrc.Company_Name;

            } catch (Exception e) {
            }

            try {
                wo_Customer.Address_1 = commonFuntionObj.trimText(company_inv_customersrc.Address_1);

            } catch (Exception e) {
            }

            try {
                wo_Customer.Address = commonFuntionObj.trimText(company_inv_customersrc.Address_1);

            } catch (Exception e) {
            }
            try {
                wo_Customer.Address_2 = commonFuntionObj.trimText(company_inv_customersrc.Address_2);

            } catch (Exception e) {
            }
            try {
                wo_Customer.City = company_inv_customersrc.City;

            } catch (Exception e) {
            }
            try {
                wo_Customer.State_Code = company_inv_customersrc.State_Code;

            } catch (Exception e) {
            }
            try {
                wo_Customer.Zip = company_inv_customersrc.Zip;

            } catch (Exception e) {
            }
            try {
                wo_Customer.CountryCode = company_inv_customersrc.Country_Code;

            } catch (Exception e) {
            }

            try {
                wo_Customer.ICustomer_Id = company_inv_customersrc.ICustomer_ID;

            } catch (Exception e) {
            }
            try {
                wo_Customer.User_First_Name = company_inv_customersrc.User_First_Name;

            } catch (Exception e) {
            }
            try {
                wo_Customer.User_Last_Name = company_inv_customersrc.User_Last_Name;

            } catch (Exception e) {
            }

            try {
                wo_Customer.Company_Name = company_inv_customersrc.Company_Name;

            } catch (Exception e) {
            }
            try {
                wo_Customer.Customer_ID_INString = company_inv_customersrc.Customer_ID;

            } catch (Exception e) {
            }


            try {
                wo_Customer.Customer_Type = Integer.parseInt(company_inv_customersrc.Customer_Type);

            } catch (Exception e) {
            }
            try {
                wo_Customer.Contact_No = company_inv_customersrc.Phone_No;

            } catch (Exception e) {
            }
            try {
                wo_Customer.Fax = company_inv_customersrc.Fax;

            } catch (Exception e) {
            }
            try {
                wo_Customer.Email_Id = company_inv_customersrc.Email_ID;

            } catch (Exception e) {
            }
            try {
                wo_Customer.Tax_Type = company_inv_customersrc.Tax_Type;

            } catch (Exception e) {
            }
            try {
                // The invoice terms text is turned into its term ID through the terms controller;
                // a failed lookup leaves ItermID unset.
                wo_Customer.ItermID = controllerCdInvoiceTermsoBJ.getTermID(company_inv_customersrc.Terms);

            } catch (Exception e) {
            }
            try {
                wo_Customer.Notes = company_inv_customersrc.Notes;

            } catch (Exception e) {
            }
            try {
                wo_Customer.Terms = company_inv_customersrc.Terms;

            } catch (Exception e) {
            }
            try {
                wo_Customer.IWO_Customer_Address = "0";

            } catch (Exception e) {
            }

            wo_Customer.WO_GUID = obj.GUID;
            wo_Customer.IsSync = "1";

            controller_wo_customer.add(wo_Customer);
        }

        // One employee row is added for the signed-in user, named from the first and last name in
        // preferences joined by a space, with the work order start date as the date worked.
        WO_Employee wOoffline_Employee = new WO_Employee();
        try {
            wOoffline_Employee.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Email_Id = "";
        } catch (Exception e) {
        }

        try {
            wOoffline_Employee.Employee_Code = preferencesObj.getStrEmployeeId(getActivity());
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Employee_Name = preferencesObj.getFirstName(getActivity()) + " " + preferencesObj.getLastName(getActivity());
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Wage_Code = "";
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Labour_Type = "";
        } catch (Exception e) {
        }

        try {
            wOoffline_Employee.ITask_No = 0;
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.IWo_No = 0;
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.ActivityType = 1;
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Activity_Descrption = "";
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Account_No = "";
        } catch (Exception e) {
        }


        try {
            wOoffline_Employee.Phone_No = "";
        } catch (Exception e) {
        }

        try {
            wOoffline_Employee.SOP_Sr_No = 0;
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Employee_Seriol_No = 0;
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Notes = commonFuntionObj.trimText("");
        } catch (Exception e) {
        }
        try {
            wOoffline_Employee.Date_Worked = obj.Start_Date;
        } catch (Exception e) {
        }

        wOoffline_Employee.WO_GUID = obj.GUID;
        wOoffline_Employee.IsSync = "1";
        dbControllerWOEmployeeObj.add(wOoffline_Employee);
        //Task Attachments
        ArrayList<Task_Attachments> attachmentList = dbControllerTaskAttachments.getAttachmentList("" + wo_Task.ITask_No);

        // The standard task's attachments, found by ITask_No, are copied onto the new work order
        // under its GUID.
        for (int i = 0; i < attachmentList.size(); i++) {
            Task_Attachments companyTaskAttachment = attachmentList.get(i);

            Attachment attachment = new Attachment();
            try {
                attachment.File_Ext = companyTaskAttachment.File_Ext;
            } catch (Exception e) {
            }
            try {
                attachment.File_Name = companyTaskAttachment.File_Name;
            } catch (Exception e) {
            }
            try {
                // The extension is cut out of the file name, so "manual.pdf" with extension ".pdf"
                // becomes "manual"; a name left empty is stored as the text "null".
                attachment.File_Name = attachment.File_Name.replace(attachment.File_Ext, "");
                if (TextUtils.isEmpty(attachment.File_Name)) {
                    attachment.File_Name = "null";
                }
            } catch (Exception e) {
            }
            try {
                attachment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception e) {
            }
            try {
                attachment.Document_ID = Integer.parseInt(companyTaskAttachment.Document_ID);
            } catch (Exception e) {
            }
            try {
                attachment.ITask_No = Integer.parseInt(companyTaskAttachment.IStd_Task_No);
            } catch (Exception e) {
            }
            try {
                attachment.IWO_No = 0;
            } catch (Exception e) {
            }
            try {
                attachment.ActionType = companyTaskAttachment.ActionType;
            } catch (Exception e) {
            }
            try {
                attachment.Attachment_Description = companyTaskAttachment.Attachment_Description;
            } catch (Exception e) {
            }
            try {
                attachment.location = "";
            } catch (Exception e) {
            }
            try {
                attachment.WO_GUID = obj.GUID;
            } catch (Exception e) {
            }
            try {
                attachment.Is_Sync = "1";
            } catch (Exception e) {
            }
            controller_Attachment.add(attachment);
        }

        //Part Data

        ArrayList<Company_CD_Task_Part> partList = controllerCompanyCdTaskPart.getTaskPartList("" + wo_Task.ITask_No, "0");
        // Each standard part of the task becomes a work order part with quantity 1 and zero
        // discounts, tax and costs; blank facility or room codes fall back to the defaults in
        // preferences.
        for (int i = 0; i < partList.size(); i++) {
            Company_CD_Task_Part task_part = partList.get(i);

            WO_Part woPart = new WO_Part();

            try {
                woPart.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception e) {
            }

            if (commonFuntionObj.isBlank(task_part.Facility_code)) {
                woPart.Facility_code = preferencesObj.getDefaultFacilityCode(getActivity());
            } else {
                try {
                    woPart.Facility_code = task_part.Facility_code;
                } catch (Exception e) {
                }
            }
            try {
                woPart.INV_Action_Code = Integer.parseInt(task_part.Inv_Action_Code);
            } catch (Exception e) {
            }
            try {
                woPart.inv_action_name = task_part.Inv_Action_Name;
            } catch (Exception e) {
            }

            try {
                woPart.ITask_No = wo_Task.ITask_No;
            } catch (Exception e) {
            }

            try {
                woPart.IPartNo = Integer.parseInt(task_part.IPart_No);
            } catch (Exception e) {
            }
            try {
                woPart.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
            } catch (Exception e) {
            }
            try {
                woPart.Part_Description = task_part.Part_Description;
            } catch (Exception e) {
            }

            try {
                woPart.Part_Code = task_part.Part_No;
            } catch (Exception e) {
            }

            try {
                woPart.Part_Sr_No = Integer.parseInt(task_part.Stock_Sr_No);
            } catch (Exception e) {
            }

            try {
                woPart.Quantity = 1.0;
            } catch (Exception e) {
            }

            try {
                woPart.MPRNo = "";
            } catch (Exception e) {
            }
            try {
                woPart.Iroom_Area_code = task_part.Iroom_Area_code;
            } catch (Exception e) {
            }
            try {
                woPart.IRoom_code = task_part.IRoom_code;
            } catch (Exception e) {
            }
            try {
                woPart.Room_Area_Code = task_part.Room_Area_Code;
            } catch (Exception e) {
            }

            if (commonFuntionObj.isBlank(task_part.Room_Code)) {
                woPart.Room_Code = preferencesObj.getRoomCode(getActivity());
            } else {
                try {
                    woPart.Room_Code = task_part.Room_Code;
                } catch (Exception e) {
                }
            }

            try {
                woPart.SOP_Sr_No = 0;
            } catch (Exception e) {
            }
            try {
                woPart.CaseNo = "0";
            } catch (Exception e) {
            }
            try {
                woPart.Stock_Serial_No = Integer.parseInt(task_part.Stock_Sr_No);
            } catch (Exception e) {
            }
            try {
                woPart.Case_Size = 0;
            } catch (Exception e) {
            }
            try {
                woPart.IEquipment_Code_Base = Integer.parseInt(task_part.IEquipment_Code_Base);
            } catch (Exception e) {
            }

            try {
                woPart.IInv_Type_Code = Integer.parseInt(task_part.Iinv_Type_Code);
            } catch (Exception e) {
            }
            try {
                woPart.Part_Status_Description = "open";
            } catch (Exception e) {
            }
            try {
                woPart.Is_Serialize = task_part.Serial_Number_Required;
            } catch (Exception e) {
            }
            try {
                woPart.part_serial_no = task_part.Serial_No;
            } catch (Exception e) {
            }
            try {
                woPart.Is_VendorLotNumber = task_part.Is_VendorLotNumber;
            } catch (Exception e) {
            }
            try {
                woPart.Is_ExpirationDate = task_part.Is_VendorLotNumber;
            } catch (Exception e) {
            }
            try {
                woPart.Actual_Quantity = 1.0;
            } catch (Exception e) {
            }
            try {
                woPart.PutBack_Quantity = 1.0;
            } catch (Exception e) {
            }
            try {
                woPart.Expiration_date = "";
            } catch (Exception e) {
            }
            try {
                woPart.Discount = "0";
            } catch (Exception e) {
            }
            try {
                woPart.DiscountPerc = "0";
            } catch (Exception e) {
            }
            try {
                woPart.Tax = "0";
            } catch (Exception e) {
            }
            try {
                woPart.TaxPerc = "0";
            } catch (Exception e) {
            }
            try {
                woPart.Item_Ledger_Cost = "0";
            } catch (Exception e) {
            }
            try {
                woPart.Item_Cost = "0";
            } catch (Exception e) {
            }
            try {
                woPart.Unit_Price = "0";
            } catch (Exception e) {
            }
            try {
                woPart.showPartUsedInfoIcon = "";
            } catch (Exception e) {
            }
            try {
                woPart.ProvincialITax = "0";
            } catch (Exception e) {
            }
            try {
                woPart.IsTaxable = task_part.IsTaxable;
            } catch (Exception e) {
            }
            try {
                woPart.IUOM_Code = task_part.IUOM_Code;
            } catch (Exception e) {
            }
            try {
                woPart.IBilling_Type_Code = task_part.IBilling_Type_Code;
            } catch (Exception e) {
            }
            try {
                woPart.WO_GUID = obj.GUID;
            } catch (Exception e) {
            }
            try {
                woPart.Is_Sync = "1";
            } catch (Exception e) {
            }
            try {
                woPart.ShowGeneratePOButton = "1";
            } catch (Exception e) {
            }
            // Each part is added with its part code passed alongside.
            controller_WO_Part.add(woPart, woPart.Part_Code);
        } // Task_Part

        // The clock-in entry starts at the form's start date and time; IWO_No was set to 0 above,
        // so EmployeeSrNo is 0 on this path.
        TimeEntry_wo entry_wo = new TimeEntry_wo();
        entry_wo.CompanyCode = preferencesObj.getCompanyCode(getActivity());
        entry_wo.WO_No = obj.Wo_No;
        entry_wo.IWONo = obj.IWO_No;
        if (obj.IWO_No == 0) {
            entry_wo.EmployeeSrNo = 0;
        } else {
            entry_wo.EmployeeSrNo = dbControllerWOEmployeeObj.getEmployeeSrNo(obj.IWO_No);
        }
        Log.v("wo_Task.Task_Code", "-------------------" + wo_Task.Task_Code);
        entry_wo.TaskCode = wo_Task.Task_Code;
        entry_wo.EmployeeID = preferencesObj.getStrEmployeeId(getActivity());
        entry_wo.TimeInDate = startDateEditText.getText().toString();
        entry_wo.TimeInTime = startTimeEditText.getText().toString();
        entry_wo.UserID = preferencesObj.getStrUserId(getActivity());
        entry_wo.IWOTaskNo = wo_Task.ITask_No;
        entry_wo.GUID = obj.GUID;
        entry_wo.TimeType = 1;
        entry_wo.IsSync = "1";
        entry_wo.ITask_Sr_No = wo_Task.ITask_Sr_No;
        controller_wo_timeEntry.add(entry_wo);
        Log.v("isClickWoEdit", "" + isClickWoEdit);
        Log.v("isFrombtnWoDetails", "" + isFrombtnWoDetails);

        // Edit opens the editor and details opens the details screen; for next task nothing
        // follows.
        if (isClickWoEdit) openWo();
        else if (isFrombtnWoDetails) openWoDetailsFrag();


    }

    /**
     * Writes the form's start and end into the local time entry with row id Id, then calls
     * updateWO for the work order's GUID; isValid runs again here, so a bad range stops the update
     * with its toast.
     */
    private void updateOfflineContainerWO() {

        DBController_Wo_TimeEntry controller_wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());

        if (isValid()) {
            TimeEntry_wo entry_wo = new TimeEntry_wo();
            // Id must already name the right row, from the edit argument, the offline search match
            // or the clock-out loop, since the update targets that row.
            entry_wo.Id = Id;
            entry_wo.CompanyCode = preferencesObj.getCompanyCode(getActivity());
            entry_wo.WO_No = woNo;
            entry_wo.TaskCode = etTask.getText().toString();
            entry_wo.EmployeeID = preferencesObj.getStrEmployeeId(getActivity());
            entry_wo.TimeInDate = startDateEditText.getText().toString();
            entry_wo.TimeInTime = startTimeEditText.getText().toString();
            entry_wo.TimeOutDate = endDateEditText.getText().toString();
            entry_wo.TimeOutTime = endTimeEditText.getText().toString();
            entry_wo.UserID = preferencesObj.getStrUserId(getActivity());
            entry_wo.GUID = detailsObj.GUID;
            entry_wo.IsSync = "1";
            controller_wo_timeEntry.update(entry_wo, false);
            System.out.println("task time uot updated for  " + entry_wo.TaskCode);
            // Navigation follows only after the local update: edit opens the editor, details opens
            // the details screen.
            commonFuntionObj.updateWO(getActivity(), 0, entry_wo.GUID);

            if (isClickWoEdit) openWo();
            else if (isFrombtnWoDetails) openWoDetailsFrag();
        }
    }

    /**
     * Adds the searched task to the open offline work order in detailsObj. Its task row,
     * employees, attachments, parts and instructions are copied only if the task is not already
     * there; any open entry that began before the new start is clocked out at that start, and a
     * new clock-in entry is added for this task.
     */
    private void addTaskToExistingContainerWo() {
        Wo_Task wo_Task = new Wo_Task();
        try {
            wo_Task.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
        } catch (Exception e) {
        }
        try {
            if (jo.getString("Is_PM_While_Machine_Down").equalsIgnoreCase("true")) {
                wo_Task.Is_PM = 1;
            } else {
                wo_Task.Is_PM = 0;
            }
        } catch (Exception e) {
        }
        try {
            wo_Task.ITask_No = Integer.parseInt(jo.getString("IStd_Task_No"));
        } catch (Exception e) {
        }
        try {
            wo_Task.IStandardTaskNo = jo.getString("IStd_Task_No");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            wo_Task.ITask_Sr_No = (preferencesObj.getTaskSRNumber(getActivity()) + 1) + "";
        } catch (Exception e) {
        }
        try {
            wo_Task.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
        } catch (Exception e) {
        }

        try {
            wo_Task.Status_Code = "1";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_Code = commonFuntionObj.trimText(etTask.getText().toString().replace("&amp;", "and"));
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_Description = commonFuntionObj.trimText(tvTaskDesc.getText().toString());
        } catch (Exception e) {
        }
        try {
            wo_Task.End_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_No = jo.getString("IStd_Task_No");
        } catch (Exception e) {
        }
        try {
            wo_Task.Start_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Act_End_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Act_Start_Date = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.ICraft_Code = jo.getString("ICraft_Code");
        } catch (Exception e) {
        }
        try {
            wo_Task.Category_Code = "0";
        } catch (Exception e) {
        }
        try {
            wo_Task.Expected_Duration = "0";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_Duration = "0";
        } catch (Exception e) {
        }
        try {
            if (jo.getString("IPrice_Type").equals("1")) {
                wo_Task.Price_Type = commonFuntionObj.trimText("1");
            } else if (jo.getString("IPrice_Type").equals("2")) {
                wo_Task.Price_Type = commonFuntionObj.trimText("2");
            } else if (jo.getString("IPrice_Type").equals("3")) {
                wo_Task.Price_Type = commonFuntionObj.trimText("3");
            } else {
                wo_Task.Price_Type = commonFuntionObj.trimText("4");
            }
        } catch (Exception e) {
        }

        try {
            wo_Task.Part_Price = commonFuntionObj.trimText(jo.getString("Part_Price"));
        } catch (Exception e) {
        }
        try {
            wo_Task.Labor_Price = commonFuntionObj.trimText(jo.getString("Labor_Price"));
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_Notes = commonFuntionObj.setDisplayPartText(jo.getString("Notes"));
        } catch (Exception e) {
        }

        try {
            wo_Task.TotalBillableHr = commonFuntionObj.trimNumber(jo.getString("Billable_HH"));
        } catch (Exception e) {
        }
        try {
            wo_Task.TotalBillableMin = commonFuntionObj.trimNumber(jo.getString("Billable_MM"));
        } catch (Exception e) {
        }
        try {
            wo_Task.iTaskType = controller_cd_wo_type.getTypeCode("Container WO") + "";
        } catch (Exception e) {
        }
        try {
            wo_Task.MaxEndDateTime = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.MinStartDateTime = "";
        } catch (Exception e) {
        }
        try {
            // The task joins the loaded work order through its GUID, so detailsObj must hold the
            // current work order here.
            wo_Task.WO_GUID = detailsObj.GUID;
        } catch (Exception e) {
        }
        try {
            wo_Task.IsSync = "1";
        } catch (Exception e) {
        }

        try {
            if (wo_Task.IwoTaskNo == 0) {
            } else {
                wo_Task.IwoTaskNo = wo_Task.ITask_No;
            }


        } catch (Exception e) {
        }
        try {
            wo_Task.TaskStartDateHH = commonFuntionObj.trimNumber("00");
        } catch (Exception e) {
        }

        try {
            wo_Task.TaskStartDateMM = commonFuntionObj.trimNumber("00");
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskEndDateHH = commonFuntionObj.trimText("00");
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskEndDateM = commonFuntionObj.trimText("00");
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskTotalHr = commonFuntionObj.trimText("");
        } catch (Exception e) {
        }
        try {
            wo_Task.TaskTotalM = commonFuntionObj.trimText("");
        } catch (Exception e) {
        }

        try {
            wo_Task.IsReqVenPartIDForSpclPartWO = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Inv_Action_code = 0;
        } catch (Exception e) {
        }

        try {
            wo_Task.ISCustomTask = "false";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_cause = "";
        } catch (Exception e) {
        }
        try {
            wo_Task.Task_correction = "";
        } catch (Exception e) {
        }

        try {

            wo_Task.IsDeferredTask = "false";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check whether the task is already on the work order
        List<Wo_Task> wo_TaskList = controller_Wo_Task.getTaskDetail(wo_Task.ITask_No, detailsObj.GUID, detailsObj.IWO_No);
        // A new task stores its serial as the new counter; a task already on the work order keeps
        // its existing serial and the counter is not advanced.
        if (wo_TaskList.size() == 0) {
            isNew = true;
            controller_Wo_Task.add(wo_Task);
            preferencesObj.setTaskSRNumber(getActivity(), Integer.parseInt(wo_Task.ITask_Sr_No));
        } else {
            isNew = false;
            try {
                wo_Task.ITask_Sr_No = wo_TaskList.get(0).ITask_Sr_No;
            } catch (Exception e) {
            }
        }

        // Employees, attachments, parts and instructions are only added for a new task
        if (isNew) {
            companyCdEmployee = new DBController_Company_CD_Employee(getActivity());

            // Employees assigned to the standard task are copied with this task's ITask_No, IWo_No
            // 0 and the work order's GUID.
            ArrayList<Company_CD_Employee> taskEmployeeList = companyCdEmployee.getEmployeeList("" + wo_Task.ITask_No, "0");
            for (int w = 0; w < taskEmployeeList.size(); w++) {
                Company_CD_Employee company_inv_taskEmployee = taskEmployeeList.get(w);


                WO_Employee wOoffline_Employee = new WO_Employee();

                try {
                    wOoffline_Employee.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Email_Id = "";
                } catch (Exception e) {
                }

                try {
                    wOoffline_Employee.Employee_Code = commonFuntionObj.trimText(company_inv_taskEmployee.Employee_Code);
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Employee_Name = commonFuntionObj.trimText(company_inv_taskEmployee.Employee_Name);
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Wage_Code = "";
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Labour_Type = "";
                } catch (Exception e) {
                }

                try {
                    wOoffline_Employee.ITask_No = wo_Task.ITask_No;
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.IWo_No = 0;
                } catch (Exception e) {
                }

                try {
                    wOoffline_Employee.Activity_Descrption = "";
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Account_No = "";
                } catch (Exception e) {
                }


                try {
                    wOoffline_Employee.Phone_No = company_inv_taskEmployee.Phone_No;
                } catch (Exception e) {
                }

                try {
                    wOoffline_Employee.SOP_Sr_No = 0;
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Employee_Seriol_No = 0;
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Notes = "";
                } catch (Exception e) {
                }
                try {
                    wOoffline_Employee.Date_Worked = "";
                } catch (Exception e) {
                }

                wOoffline_Employee.WO_GUID = detailsObj.GUID;
                wOoffline_Employee.IsSync = "1";
                dbControllerWOEmployeeObj.add(wOoffline_Employee);
            }


            //Task Attachments
            ArrayList<Task_Attachments> attachmentList = dbControllerTaskAttachments.getAttachmentList("" + wo_Task.ITask_No);

            // Same attachment copy as in addOfflineContainerWO, keyed to detailsObj.GUID instead
            // of a new GUID.
            for (int i = 0; i < attachmentList.size(); i++) {
                Task_Attachments companyTaskAttachment = attachmentList.get(i);

                Attachment attachment = new Attachment();
                try {
                    attachment.File_Ext = companyTaskAttachment.File_Ext;
                } catch (Exception e) {
                }
                try {
                    attachment.File_Name = companyTaskAttachment.File_Name;
                } catch (Exception e) {
                }
                try {
                    attachment.File_Name = attachment.File_Name.replace(attachment.File_Ext, "");
                    if (TextUtils.isEmpty(attachment.File_Name)) {
                        attachment.File_Name = "null";
                    }
                } catch (Exception e) {
                }
                try {
                    attachment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                } catch (Exception e) {
                }
                try {
                    attachment.Document_ID = Integer.parseInt(companyTaskAttachment.Document_ID);
                } catch (Exception e) {
                }
                try {
                    attachment.ITask_No = Integer.parseInt(companyTaskAttachment.IStd_Task_No);
                } catch (Exception e) {
                }
                try {
                    attachment.IWO_No = 0;
                } catch (Exception e) {
                }
                try {
                    attachment.ActionType = companyTaskAttachment.ActionType;
                } catch (Exception e) {
                }
                try {
                    attachment.Attachment_Description = companyTaskAttachment.Attachment_Description;
                } catch (Exception e) {
                }
                try {
                    attachment.location = "";
                } catch (Exception e) {
                }
                try {
                    attachment.WO_GUID = detailsObj.GUID;
                } catch (Exception e) {
                }
                try {
                    attachment.Is_Sync = "1";
                } catch (Exception e) {
                }

                controller_Attachment.add(attachment);
            }

            //Part Data

            ArrayList<Company_CD_Task_Part> partList = controllerCompanyCdTaskPart.getTaskPartList("" + wo_Task.ITask_No, "0");
            // Same part copy as in addOfflineContainerWO, keyed to detailsObj.GUID, and PO_NO is
            // set to null on each part.
            for (int i = 0; i < partList.size(); i++) {
                Company_CD_Task_Part task_part = partList.get(i);

                WO_Part woPart = new WO_Part();

                try {
                    woPart.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                } catch (Exception e) {
                }

                if (commonFuntionObj.isBlank(task_part.Facility_code)) {
                    woPart.Facility_code = preferencesObj.getDefaultFacilityCode(getActivity());
                } else {
                    try {
                        woPart.Facility_code = task_part.Facility_code;
                    } catch (Exception e) {
                    }
                }
                try {
                    woPart.INV_Action_Code = Integer.parseInt(task_part.Inv_Action_Code);
                } catch (Exception e) {
                }
                try {
                    woPart.inv_action_name = task_part.Inv_Action_Name;
                } catch (Exception e) {
                }

                try {
                    woPart.ITask_No = wo_Task.ITask_No;
                } catch (Exception e) {
                }

                try {
                    woPart.IPartNo = Integer.parseInt(task_part.IPart_No);
                } catch (Exception e) {
                }
                try {
                    woPart.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
                } catch (Exception e) {
                }
                try {
                    woPart.Part_Description = task_part.Part_Description;
                } catch (Exception e) {
                }

                try {
                    woPart.Part_Code = task_part.Part_No;
                } catch (Exception e) {
                }

                try {
                    woPart.Part_Sr_No = Integer.parseInt(task_part.Stock_Sr_No);
                } catch (Exception e) {
                }

                try {
                    woPart.Quantity = 1.0;
                } catch (Exception e) {
                }

                try {
                    woPart.MPRNo = "";
                } catch (Exception e) {
                }
                try {
                    woPart.Iroom_Area_code = task_part.Iroom_Area_code;
                } catch (Exception e) {
                }
                try {
                    woPart.IRoom_code = task_part.IRoom_code;
                } catch (Exception e) {
                }
                try {
                    woPart.Room_Area_Code = task_part.Room_Area_Code;
                } catch (Exception e) {
                }

                if (commonFuntionObj.isBlank(task_part.Room_Code)) {
                    woPart.Room_Code = preferencesObj.getRoomCode(getActivity());
                } else {
                    try {
                        woPart.Room_Code = task_part.Room_Code;
                    } catch (Exception e) {
                    }
                }

                try {
                    woPart.SOP_Sr_No = 0;
                } catch (Exception e) {
                }
                try {
                    woPart.CaseNo = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.Stock_Serial_No = Integer.parseInt(task_part.Stock_Sr_No);
                } catch (Exception e) {
                }
                try {
                    woPart.Case_Size = 0;
                } catch (Exception e) {
                }
                try {
                    woPart.IEquipment_Code_Base = Integer.parseInt(task_part.IEquipment_Code_Base);
                } catch (Exception e) {
                }

                try {
                    woPart.IInv_Type_Code = Integer.parseInt(task_part.Iinv_Type_Code);
                } catch (Exception e) {
                }
                try {
                    woPart.Part_Status_Description = "open";
                } catch (Exception e) {
                }
                try {
                    woPart.Is_Serialize = task_part.Serial_Number_Required;
                } catch (Exception e) {
                }
                try {
                    woPart.part_serial_no = task_part.Serial_No;
                } catch (Exception e) {
                }
                try {
                    woPart.Is_VendorLotNumber = task_part.Is_VendorLotNumber;
                } catch (Exception e) {
                }
                try {
                    woPart.Is_ExpirationDate = task_part.Is_VendorLotNumber;
                } catch (Exception e) {
                }
                try {
                    woPart.Actual_Quantity = 1.0;
                } catch (Exception e) {
                }
                try {
                    woPart.PutBack_Quantity = 1.0;
                } catch (Exception e) {
                }
                try {
                    woPart.Expiration_date = "";
                } catch (Exception e) {
                }
                try {
                    woPart.Discount = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.DiscountPerc = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.Tax = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.TaxPerc = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.Item_Ledger_Cost = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.Item_Cost = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.Unit_Price = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.showPartUsedInfoIcon = "";
                } catch (Exception e) {
                }
                try {
                    woPart.ProvincialITax = "0";
                } catch (Exception e) {
                }
                try {
                    woPart.IsTaxable = task_part.IsTaxable;
                } catch (Exception e) {
                }
                try {
                    woPart.IUOM_Code = task_part.IUOM_Code;
                } catch (Exception e) {
                }
                try {
                    woPart.IBilling_Type_Code = task_part.IBilling_Type_Code;
                } catch (Exception e) {
                }
                try {
                    woPart.WO_GUID = detailsObj.GUID;
                } catch (Exception e) {
                }
                try {
                    woPart.Is_Sync = "1";
                } catch (Exception e) {
                }
                try {
                    woPart.ShowGeneratePOButton = "1";
                } catch (Exception e) {
                }
                try {
                    woPart.PO_NO = null;
                } catch (Exception e) {
                }
                controller_WO_Part.add(woPart, woPart.Part_Code);
            } // Task_Part


            // Copy the task's instructions to the work order

            List<CD_Instruction> instructionList = controller_company_Task_Instruction.getWOTaskInstructionListData("" + wo_Task.ITask_No);
            // Each instruction flag string becomes 1 when it equals "true" ignoring case and 0
            // otherwise; the flag fields must be non-null, because equalsIgnoreCase is called on
            // them.
            for (int j = 0; j < instructionList.size(); j++) {
                WO_Task_Instruction woTaskInstruction = new WO_Task_Instruction();
                CD_Instruction companyInstractiontask = instructionList.get(j);


                woTaskInstruction.File_Ext = "";
                woTaskInstruction.File_Name = "";
                woTaskInstruction.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
                woTaskInstruction.End_Date = "";
                woTaskInstruction.Initials_Value = companyInstractiontask.Initials_Value;
                woTaskInstruction.Inspected_By_Value = companyInstractiontask.Inspected_By_Value;
                woTaskInstruction.Is_Attachment = companyInstractiontask.is_attachment.equalsIgnoreCase("true") ? 1 : 0;
                woTaskInstruction.Is_Initial_Required = companyInstractiontask.Is_Initial_Required.equalsIgnoreCase("true") ? 1 : 0;
                woTaskInstruction.Is_InspectedBy_Required = companyInstractiontask.Is_InspectedBy_Required.equalsIgnoreCase("true") ? 1 : 0;
                woTaskInstruction.Is_Pass_Fail_Required = companyInstractiontask.Is_Pass_Fail_Required.equalsIgnoreCase("true") ? 1 : 0;
                woTaskInstruction.Is_Results_Required = companyInstractiontask.Is_Results_Required.equalsIgnoreCase("true") ? 1 : 0;
                woTaskInstruction.Is_Rework_Required = companyInstractiontask.Is_Rework_Required.equalsIgnoreCase("true") ? 1 : 0;
                woTaskInstruction.ITask_No = wo_Task.ITask_No;
                // The instruction's IWO_No comes from the task row, and so from the number stored
                // in preferences.
                woTaskInstruction.IWO_No = wo_Task.IWO_No;

                woTaskInstruction.Pass_Fail_Value = "";
                woTaskInstruction.Results_Value = companyInstractiontask.Results_Value;
                woTaskInstruction.Rework_Action_Value = "";
                woTaskInstruction.SOP_Code = companyInstractiontask.sop_code;
                woTaskInstruction.SOP_Description = companyInstractiontask.sop_Description;
                woTaskInstruction.SOP_Sr_No = 0;
                woTaskInstruction.Start_Date = "";
                woTaskInstruction.Status = "";
                woTaskInstruction.Act_End_Date = companyInstractiontask.act_end_date;
                woTaskInstruction.Act_Start_Date = companyInstractiontask.act_start_date;

                controller_WO_Task_Instruction.add(woTaskInstruction);
            }
        }

        // Clock out open time entries that started before the new task's start
        List<TimeEntry_wo> taskList = controller_wo_timeEntry.getAllTimeEntryList(detailsObj.GUID, "" + detailsObj.IWO_No);
        // Each entry without a clock-out is closed at the new start if that start is later than
        // its clock-in: an entry from 08:00 with a new start of 10:30 on the same day closes at
        // 10:30. An entry clocked in at or after the new start stays open. Id ends as the last
        // entry visited.
        for (int i = 0; i < taskList.size(); i++) {
            TimeEntry_wo timeEntry_wo = taskList.get(i);
            Id = timeEntry_wo.Id;
            if (TextUtils.isEmpty(timeEntry_wo.TimeOutDate)) {
                try {
                    String newDateStart = timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime;
                    String edateStart = startDateEditText.getText().toString() + " " + startTimeEditText.getText().toString();
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                    // Both sides are parsed as "MM/dd/yyyy HH:mm"; a parse failure skips only that
                    // entry.
                    Date startDate = formatter.parse(newDateStart);
                    Date endDate = formatter.parse(edateStart);
                    if (endDate.compareTo(startDate) > 0) {
                        TimeEntry_wo entry_wo = new TimeEntry_wo();
                        entry_wo.Id = Id;
                        entry_wo.CompanyCode = preferencesObj.getCompanyCode(getActivity());
                        entry_wo.WO_No = timeEntry_wo.WO_No;
                        entry_wo.TaskCode = timeEntry_wo.TaskCode;
                        entry_wo.EmployeeID = preferencesObj.getStrEmployeeId(getActivity());
                        entry_wo.TimeOutDate = startDateEditText.getText().toString();
                        entry_wo.TimeOutTime = startTimeEditText.getText().toString();
                        entry_wo.TimeInDate = timeEntry_wo.TimeInDate;
                        entry_wo.TimeInTime = timeEntry_wo.TimeInTime;
                        entry_wo.UserID = preferencesObj.getStrUserId(getActivity());
                        entry_wo.GUID = timeEntry_wo.GUID;
                        entry_wo.IsSync = "1";
                        controller_wo_timeEntry.update(entry_wo, false);
                        System.out.println("task time uot updated for  " + entry_wo.TaskCode);
                        commonFuntionObj.updateOnlyWO(getActivity(), 0, entry_wo.GUID);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }


        // The new clock-in entry for this task starts at the form's start; EmployeeSrNo is looked
        // up only when the work order already has a nonzero IWO_No.
        TimeEntry_wo entry_wo = new TimeEntry_wo();
        entry_wo.CompanyCode = preferencesObj.getCompanyCode(getActivity());
        entry_wo.WO_No = detailsObj.Wo_No;
        entry_wo.IWONo = detailsObj.IWO_No;
        if (detailsObj.IWO_No == 0) {
            entry_wo.EmployeeSrNo = 0;
        } else {
            entry_wo.EmployeeSrNo = dbControllerWOEmployeeObj.getEmployeeSrNo(detailsObj.IWO_No);
        }
        entry_wo.TaskCode = wo_Task.Task_Code;
        entry_wo.EmployeeID = preferencesObj.getStrEmployeeId(getActivity());
        entry_wo.TimeInDate = startDateEditText.getText().toString();
        entry_wo.TimeInTime = startTimeEditText.getText().toString();
        entry_wo.UserID = preferencesObj.getStrUserId(getActivity());
        entry_wo.IWOTaskNo = wo_Task.ITask_No;
        entry_wo.GUID = detailsObj.GUID;
        entry_wo.TimeType = 1;
        entry_wo.IsSync = "1";
        entry_wo.ITask_Sr_No = wo_Task.ITask_Sr_No;
        controller_wo_timeEntry.add(entry_wo);
        // updateOnlyWO runs for the GUID after the new entry is stored, as it does after each
        // clock-out above.
        commonFuntionObj.updateOnlyWO(getActivity(), 0, entry_wo.GUID);

        // Edit opens the editor and details opens the details screen; next task stays on this
        // form.
        if (isClickWoEdit) openWo();
        else if (isFrombtnWoDetails) openWoDetailsFrag();
    }
}
