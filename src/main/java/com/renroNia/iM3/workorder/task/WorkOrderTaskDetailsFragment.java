/*
 * Shows one work order task's details and lets the user clock in or out of it, either offline
 * against local tables or online through web requests. The task comes from the fragment arguments
 * and is kept in a static field, so setData, updateData and the time-entry code all read the same
 * object. The parent work order is loaded from the database using the IWO number stored in
 * preferences. initView binds and localizes the views, fills them through setData, wires the
 * submenu popup and decides the time-entry icon's image and visibility. Tapping the icon either
 * asks to time in, which leads to processTimeCardEntry, or lists open entries to clock out. Online
 * replies return through onSuccess, which uses the isFromDownload flag to tell a time-entry reply
 * from a work order download.
 */
package com.renroNia.iM3.workorder.task;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.TimeEntryListAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.TimeEntryInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.TimeCard;
import com.renroNia.iM3.workorder.woDetails.WorkOrderUpdateDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements all four callback interfaces itself. initView stores this in
 * resultInterface, downloadInterfaceObj, dialogClickInterfaceObj and entryInterfaceObj, so the
 * anonymous listeners can pass the fragment to request handlers, alerts, the download processor
 * and the time-entry list adapter.
 */
public class WorkOrderTaskDetailsFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, DialogClickInterface, TimeEntryInterface {

    /**
     * These are the bundle keys shared by newInstance and onCreate. The first carries the
     * serializable task and the second a plain string that onCreate copies into mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    View view;
    /**
     * Holds the work order number of the last online time entry. processTimeCardEntry sets it so
     * that onSuccess, on a status of "1", can download that same order again.
     */
    int IWO_No;

    TimeEntryInterface entryInterfaceObj;
    WebserviceResultInterface resultInterface;
    /**
     * Parent work order loaded in initView from the IWO number in preferences. The icon scan, the
     * icon click, okClick, processTimeCardEntry and onUpdateOfflineTimeEntry all read it, so it
     * must be loaded before the icon can be tapped.
     */
    Wo_Details woDetails;
    public AlertDialog timeInDialog;
    /**
     * Separate from woDetails. Only the favourite branch of initView assigns it, and the first
     * status check reads it inside a try that ignores any exception.
     */
    Wo_Details wo_Details;
    ImageView timeEntryImageview;
    DBController_Wo_TimeEntry controller_wo_timeEntry;
    DBController_WO_Employee controller_WO_Employee;
    /**
     * Static, so every instance of this fragment sees the string unpacked by the most recent
     * onCreate that had arguments.
     */
    public static String mParam2;
    /**
     * Static so the static updateData can reach it. This means every instance shares the task
     * unpacked last, and UpdateWo, processStart and processStop change this one object in place
     * before saving and redrawing.
     */
    private static Wo_Task wo_Task;

    TextView txtHead;

    TextView lblcatagory, lblsrtHrs, lblSDT, lblEDT, lblpricetype, lblcause, lblcorrection, lblnotes, lbldefferedtask, lblstatus, lbltaskDesc, lbltaskCode, lblCraft;

    TextView tvWoNo;
    TextView tvWoTaskCOde;
    TextView tvWoTaskDescription;
    TextView tvWoTaskStatus;
    TextView tvWoTaskStartDate, tvWoTaskEndDate, tvWoTaskAction;
    ImageView ivSubMenu;
    LinearLayout llActStartDate, llActEndDate;
    TextView tvActStartDate, tvActEndDate;
    /**
     * Null while the submenu is closed. Both the submenu click and onPause dismiss it and set it
     * back to null, so each opening inflates a new popup with the current status and permission.
     */
    PopupWindow popupWindow;
    public DBController_Cd_Craft controller_Cd_CraftObj;

    TextView tvDederredTask,viewMoreTV;

    /**
     * Routing flags for onSuccess. downloadWo sets isFromDownload to true and isFromTimeEntry to
     * false, and an online time entry sets the reverse. onSuccess only tests isFromDownload.
     */
    boolean isFromDownload = false;
    boolean isFromTimeEntry = false;
    DownloadInterface downloadInterfaceObj;
    DialogClickInterface dialogClickInterfaceObj;

    TextView tvTaskCraft, tvTaskCatagoryCode, tvTaskEstimatedDuration, tvTaskPriceType,
            tvNotes, tvCause, tvCorrection;

    /**
     * Permission row for the work order task screen, read in onActivityCreated before initView
     * runs. Its edit value decides whether the popup's update row may be shown.
     */
    Cd_ScreenID screenPojo;
    List<Shortcuts> shotcutList;
    DBController_Shortcut controller_Shortcut;
    DBController_Cd_catagory_Terms catagory_TermsObj;

    DBController_Wo_Details controller_Wo_Details;
    /**
     * Rows read from preferences in online mode. Each row's IWO_Task_No must parse as a long. A
     * row whose number equals this task's ITask_No makes the icon show the clock-out image.
     */
    List<Table9Object> table9List;
    boolean isContains = false;
    /**
     * Task code that goes with the current icon state. It is the task's own code when the user can
     * clock in, the matching row's code when clocked in online, and stays empty after an online
     * scan with no match.
     */
    String taskCode = "";

    public WorkOrderTaskDetailsFragment() {
    }

    /**
     * Stores the task and the string under the keys that onCreate reads back. The arguments must
     * be set before the fragment is attached, which is why they go in here rather than later.
     */
    public static WorkOrderTaskDetailsFragment newInstance(Wo_Task wo_Task, String param2) {
        Log.v("In", "WorkOrderTaskDetailsFragment");
        WorkOrderTaskDetailsFragment fragment = new WorkOrderTaskDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, wo_Task);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This overwrites the static task for every instance. When the fragment has no
            // arguments, the task from an earlier instance stays in place.
            wo_Task = (Wo_Task) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        Log.v("wo_Task", "" + wo_Task);

        // Both controllers must exist before initView. The offline icon scan reads entries through
        // the first, and processTimeCardEntry asks the second for the employee serial number.
        controller_wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());
        controller_WO_Employee = new DBController_WO_Employee(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.workorder_task_details_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen permission must be read before initView, because the submenu click checks
        // screenPojo each time it builds the popup.
        DBController_Screen_Permission screenPermission = new DBController_Screen_Permission(getContext());
        screenPojo = screenPermission.getScreenDetail(UserPermission.WO_Task);
        initView();
    }

    private void initView() {

        // Storing this in the interface fields lets the inner listeners pass the fragment on
        // without referring to the outer instance explicitly.
        resultInterface = this;
        downloadInterfaceObj = this;
        dialogClickInterfaceObj = this;
        entryInterfaceObj = this;
        controller_Wo_Details = new DBController_Wo_Details(getActivity());

        controller_Cd_CraftObj = new DBController_Cd_Craft(getActivity());
        catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());
        MainMenu.setMenuAdapter(3);

        txtHead = view.findViewById(R.id.txtHead);
        // Each label gets the mapped text for its key. The label's text from the layout is passed
        // as the second argument.
        txtHead.setText(masterLanguage.getMaping("wotaskdetails", txtHead.getText().toString()));

        lbltaskCode = view.findViewById(R.id.taskCode);
        lbltaskCode.setText(masterLanguage.getMaping("taskcode", lbltaskCode.getText().toString()));
        lblstatus = view.findViewById(R.id.status);
        lblstatus.setText(masterLanguage.getMaping("status", lblstatus.getText().toString()));

        lbltaskDesc = view.findViewById(R.id.taskDesc);
        lbltaskDesc.setText(masterLanguage.getMaping("taskDesc", lbltaskDesc.getText().toString()));
        lblCraft = view.findViewById(R.id.craft);
        lblCraft.setText(masterLanguage.getMaping("craft", lblCraft.getText().toString()));
        lblcatagory = view.findViewById(R.id.catcode);
        lblcatagory.setText(masterLanguage.getMaping("catagory", lblcatagory.getText().toString()));
        lblsrtHrs = view.findViewById(R.id.srtHr);
        lblsrtHrs.setText(masterLanguage.getMaping("srthouse", lblsrtHrs.getText().toString()));
        lblSDT = view.findViewById(R.id.startDateTime);
        lblSDT.setText(masterLanguage.getMaping("startdatetime", lblSDT.getText().toString()));
        lblEDT = view.findViewById(R.id.enddatetime);
        lblEDT.setText(masterLanguage.getMaping("enddatetime", lblEDT.getText().toString()));
        lblpricetype = view.findViewById(R.id.priceType);
        lblpricetype.setText(masterLanguage.getMaping("pricetype", lblpricetype.getText().toString()));
        lblcause = view.findViewById(R.id.cause);
        lblcause.setText(masterLanguage.getMaping("cause", lblcause.getText().toString()));
        lblcorrection = view.findViewById(R.id.correction);
        lblcorrection.setText(masterLanguage.getMaping("correction", lblcorrection.getText().toString()));
        lblnotes = view.findViewById(R.id.notes);
        lblnotes.setText(masterLanguage.getMaping("notes", lblnotes.getText().toString()));
        lbldefferedtask = view.findViewById(R.id.deferredTask);
        lbldefferedtask.setText(masterLanguage.getMaping("DeferredTask", lbldefferedtask.getText().toString()));

        tvWoTaskDescription = view.findViewById(R.id.tv_WoTaskDescription);
        tvWoNo = view.findViewById(R.id.tv_WoNo);
        tvWoTaskCOde = view.findViewById(R.id.tv_WoTaskCode);
        tvWoTaskStatus = view.findViewById(R.id.tv_WoTaskStatus);
        tvWoTaskStartDate = view.findViewById(R.id.tv_WoTaskStartDate);
        tvWoTaskEndDate = view.findViewById(R.id.tv_WoTaskEndDate);
        tvWoTaskAction = view.findViewById(R.id.tv_WoTaskAction);

        ivSubMenu = view.findViewById(R.id.iv_sub_menu);

        tvActStartDate = view.findViewById(R.id.tv_ACtualStartDate);
        tvActEndDate = view.findViewById(R.id.tv_ACtualEndDate);
        llActStartDate = view.findViewById(R.id.ll_ActualStartDate);
        llActEndDate = view.findViewById(R.id.ll_ActualEndDate);
        tvDederredTask = view.findViewById(R.id.tvDederredTask);
        viewMoreTV = view.findViewById(R.id.viewMore);


        tvTaskCraft = view.findViewById(R.id.tv_WoTaskCraftTextView);
        tvTaskCatagoryCode = view.findViewById(R.id.tv_WoTaskCatagoryCodeTextView);
        tvTaskEstimatedDuration = view.findViewById(R.id.tv_WoTaskEstimatedDurationTextView);
        tvTaskPriceType = view.findViewById(R.id.tv_WoTaskPriceTypeTextView);
        tvNotes = view.findViewById(R.id.tv_WoTaskNotesTextView);
        tvCause = view.findViewById(R.id.tv_WoTaskcauseTextView);
        tvCorrection = view.findViewById(R.id.tv_WoTaskcorrectionTextView);
        timeEntryImageview = view.findViewById(R.id.time_entry_imageview_task);
        // Outside favourite mode, the header joins the stored WO number and task number, for
        // example "120 >> 3". In favourite mode the order is reloaded from the stored IWO number.
        // Its IWO number and status code are written back to preferences, and so is its WO number
        // unless that is the text "null". The header then shows only the WO number.
        if (!preferencesObj.getIsFavUpc(mContext)) {
            tvWoNo.setText(preferencesObj.getWoNo(mContext) + " >> " + preferencesObj.getWoTaskNo(mContext));
        } else {
            DBController_Wo_Details detailsObj = new DBController_Wo_Details(mContext);
            wo_Details = detailsObj.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(mContext)));
            preferencesObj.setIwoNo(mContext, String.valueOf(wo_Details.IWO_No));
            preferencesObj.setWOStatusCode(mContext, wo_Details.Status_Code);
            if (!wo_Details.Wo_No.equalsIgnoreCase("null"))
                preferencesObj.setWoNo(mContext, wo_Details.Wo_No);
            tvWoNo.setText(preferencesObj.getWoNo(mContext));
        }

        try {
            // Hides the icon for status types 2, 3, 8, 9 and 12. Any exception is swallowed, which
            // leaves the icon as the layout set it. The wider status check after the time-entry
            // scan can still hide it.
            if (wo_Details.Status_Type == 2 || wo_Details.Status_Type == 3 || wo_Details.Status_Type == 8 || wo_Details.Status_Type == 9 || wo_Details.Status_Type == 12) {
                timeEntryImageview.setVisibility(View.GONE);
            } else {
                timeEntryImageview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        // setData relies on the craft and category controllers created at the top of initView, so
        // it cannot move above them.
        setData();

        controller_Shortcut = new DBController_Shortcut(mContext);

        shotcutList = controller_Shortcut.getShortcutList(2);

        ivSubMenu.setVisibility(View.VISIBLE);
        // Set up on click listener

        ivSubMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the popup. With no popup open, this branch inflates, localizes
                // and configures a new one; otherwise the else branch closes it.
                if (popupWindow == null) {
                    LayoutInflater layoutInflater
                            = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.view_popup_window, null);
                    popupWindow = new PopupWindow(
                            popupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);


                    TextView editText = popupView.findViewById(R.id.workorder_popup_edit_textview);
                    editText.setText(masterLanguage.getMaping("woedit", editText.getText().toString()));

                    TextView refreshText = popupView.findViewById(R.id.lblRefresh);
                    refreshText.setText(masterLanguage.getMaping("Refresh", refreshText.getText().toString()));

                    TextView lblAddPart = popupView.findViewById(R.id.lblAddPart);
                    lblAddPart.setText(masterLanguage.getMaping("addpart", lblAddPart.getText().toString()));

                    TextView lblAddTask = popupView.findViewById(R.id.lblAddTask);
                    lblAddTask.setText(masterLanguage.getMaping("task", lblAddTask.getText().toString()));

                    TextView lblTimeEntry = popupView.findViewById(R.id.lblTimeEntry);
                    lblTimeEntry.setText(masterLanguage.getMaping("timeentry", lblTimeEntry.getText().toString()));

                    TextView lblLocateWo = popupView.findViewById(R.id.lbllocateWo);
                    lblLocateWo.setText(masterLanguage.getMaping("locateWO", lblLocateWo.getText().toString()));

                    TextView lblInvoice = popupView.findViewById(R.id.lblInvoice);
                    lblInvoice.setText(masterLanguage.getMaping("invoice", lblInvoice.getText().toString()));

                    TextView lblwoReport = popupView.findViewById(R.id.lblwoReport);
                    lblwoReport.setText(masterLanguage.getMaping("woreport", lblwoReport.getText().toString()));

                    final RelativeLayout bt_Update_main = (RelativeLayout) popupView.findViewById(R.id.bt_Update_main);
                    final RelativeLayout bt_Refresh_main = (RelativeLayout) popupView.findViewById(R.id.bt_Refresh_main);
                    final RelativeLayout bt_entry_main = (RelativeLayout) popupView.findViewById(R.id.bt_entry_main);

                    final RelativeLayout addPartMainLayout = (RelativeLayout) popupView.findViewById(R.id.workorder_popup_add_part_layout_main);
                    final RelativeLayout addTaskMainLayout = (RelativeLayout) popupView.findViewById(R.id.workorder_popup_add_task_layout_main);
                    final TextView tvEdit = (TextView) popupView.findViewById(R.id.workorder_popup_edit_textview);

                    final RelativeLayout batLocateMain = (RelativeLayout) popupView.findViewById(R.id.bt_locate_wo_main);
                    final RelativeLayout btnInvoiceMain = (RelativeLayout) popupView.findViewById(R.id.bt_invoice_main);

                    final RelativeLayout bt_Update = (RelativeLayout) popupView.findViewById(R.id.bt_Update);
                    final RelativeLayout bt_entry = (RelativeLayout) popupView.findViewById(R.id.bt_entry);

                    // In this popup only the update row and the time-entry row can stay visible;
                    // the locate, invoice, add part, add task and refresh rows are hidden.
                    batLocateMain.setVisibility(View.GONE);
                    btnInvoiceMain.setVisibility(View.GONE);
                    addPartMainLayout.setVisibility(View.GONE);
                    addTaskMainLayout.setVisibility(View.GONE);
                    addTaskMainLayout.setVisibility(View.GONE);
                    bt_Refresh_main.setVisibility(View.GONE);

                    // The order is reloaded on every opening, so a status change made after
                    // initView is taken into account. Status types 2, 3, 10, 8 and 9 hide the
                    // update row and its edit label. The permission check below reads that label's
                    // visibility.
                    Wo_Details woDetails = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
                    if (woDetails.Status_Type == 2 || woDetails.Status_Type == 3 || woDetails.Status_Type == 10 || woDetails.Status_Type == 8 || woDetails.Status_Type == 9) {
                        bt_Update_main.setVisibility(View.GONE);
                        tvEdit.setVisibility(View.GONE);
                    }

                    bt_Update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the task editor on the shared task object, so edits made there
                            // act on the same instance that this fragment displays.
                            MasterFragmentActivity.startFragment(AddEditTaskFragment.newInstance(true, false, wo_Task)
                                    , false, true);
                        }
                    });

                    bt_Refresh_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processRefresh();
                        }
                    });

                    bt_entry.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Closes the popup and opens the time card for this task, passing its
                            // ITask_No, Task_Code and ITask_Sr_No.
                            popupWindow.dismiss();
                            MasterFragmentActivity.startFragment(TimeCard.newInstance(0, 1, 0, wo_Task.ITask_No, wo_Task.Task_Code, wo_Task.ITask_Sr_No, ""), false, true);
                        }
                    });

                    // An edit permission of "0" hides the update row. Otherwise, and when screenPojo
                    // or its edit flag is null, the row keeps the visibility set by the status check.
                    if (screenPojo != null) {
                        if (screenPojo.edit != null) {
                            if (screenPojo.edit.equals("0")) {
                                bt_Update_main.setVisibility(View.GONE);
                            } else if (tvEdit.getVisibility() == View.VISIBLE)
                                bt_Update_main.setVisibility(View.VISIBLE);
                        }
                    }

                    // Show the popup window
                    popupWindow.showAsDropDown(v, 50, -10);

                } else {
                    // Clearing the field makes the next tap rebuild the popup instead of reusing a
                    // stale one.
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        // Loads the parent order into woDetails. The time-entry scan below and the icon's click
        // handler both read it.
        woDetails = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(mContext)));

        // In offline mode the icon state comes from the local time entries of this order, matched
        // by its GUID and IWO number. In online mode it comes from the rows kept in preferences.
        if (preferencesObj.getIsOffline(getActivity()) == true) {
            List<TimeEntry_wo> wo_timeEntryAL = controller_wo_timeEntry.getWOTimeEntryList(woDetails.GUID, woDetails.IWO_No);
            try {
                // With no entries at all, the user can clock in, so the icon shows the clock-in
                // image and taskCode takes this task's code.
                if (wo_timeEntryAL.size() == 0) {
                    Log.v("In_Time", "==0");
                    timeEntryImageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_green));
                    timeEntryImageview.setVisibility(View.VISIBLE);
                    taskCode = wo_Task.Task_Code;
                } else {
                    Log.v("In_Time-else", "==0");
                    // The first open entry, meaning one with a blank TimeOutDate, decides the
                    // result and stops the scan. If it belongs to this task (same ITask_Sr_No,
                    // ignoring case), the icon shows clock-out; otherwise the icon is hidden.
                    // Closed entries show clock-in and the scan continues. Example: entries
                    // [closed, open for another task] give clock-in first, then hidden.
                    for (int i = 0; i < wo_timeEntryAL.size(); i++) {
                        TimeEntry_wo wo_timeEntry = wo_timeEntryAL.get(i);
                        taskCode = wo_Task.Task_Code;
                        if (commonFuntionObj.isBlank(wo_timeEntry.TimeOutDate) == true) {
                            if (wo_Task.ITask_Sr_No.equalsIgnoreCase(wo_timeEntry.ITask_Sr_No)) {
                                timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.out_red));
                                timeEntryImageview.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                timeEntryImageview.setVisibility(View.GONE);
                                break;
                            }
                        } else {
                            timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.in_green));
                            timeEntryImageview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // taskCode is cleared first, so if rows exist and none matches, it stays empty.
            taskCode = "";
            table9List = preferencesObj.getTable9(getActivity());


            // A matching row shows clock-out and takes the row's task code. Each non-matching row
            // before it hides the icon. Example: rows for tasks 7 and 9 while viewing task 9 go
            // from hidden to clock-out. An empty list shows clock-in.
            if (table9List.size() != 0) {
                for (int y = 0; y < table9List.size(); y++) {
                    Table9Object objTable9 = table9List.get(y);
                    if (wo_Task.ITask_No == Long.parseLong(objTable9.IWO_Task_No)) {
                        timeEntryImageview.setVisibility(View.VISIBLE);
                        timeEntryImageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.out_red));
                        taskCode = objTable9.Task_Code;
                        break;
                    } else {
                        timeEntryImageview.setVisibility(View.GONE);
                    }
                }
            } else {
                timeEntryImageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_green));
                timeEntryImageview.setVisibility(View.VISIBLE);
                taskCode = wo_Task.Task_Code;
            }
        }

        // This check runs after the scan, so it wins over it. Status types 2, 3, 7, 8, 9, 10, 5
        // and 12 hide the icon whatever the scan decided.
        if (woDetails.Status_Type == 2 || woDetails.Status_Type == 3 || woDetails.Status_Type == 7 || woDetails.Status_Type == 8
                || woDetails.Status_Type == 9 || woDetails.Status_Type == 10|| woDetails.Status_Type == 5 || woDetails.Status_Type == 12) {
            timeEntryImageview.setVisibility(View.GONE);
        }


        timeEntryImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared calendar to now, so the date and time pickers start at the
                // current moment rather than an earlier choice.
                myCalendar = Calendar.getInstance();
                if (preferencesObj.getIsOffline(getActivity()) == true) {
                    // Offline, the entries are read again on each tap, so clock-ins and clock-outs
                    // made since initView are counted.
                    List<TimeEntry_wo> wo_timeEntryAL = controller_wo_timeEntry.getWOTimeEntryList(woDetails.GUID, woDetails.IWO_No);
                    if (wo_timeEntryAL.size() == 0) {
                        // When choosing the clock-in date is allowed, the date and time dialog
                        // opens. Otherwise a plain confirmation appears, and its OK goes to
                        // okClick with the current date and time.
                        if (preferencesObj.getAllowClockInDate(getActivity()).equalsIgnoreCase("true")) {
                            openPopupToTimeIn(true);
                        } else {
                            commonFuntionObj.showOKCancelAlert(getActivity(), masterLanguage.getMaping("douwanttimein", "Do you want to time in?"), dialogClickInterfaceObj);
                        }
                    } else {
                        // Open entries of this task are copied into Table9Object rows, the same
                        // shape the online list uses, so one dialog serves both modes.
                        // StartDateTime joins the time-in date and time with a space.
                        int count = 0;
                        ArrayList<Table9Object> objTable9AL = new ArrayList<>();

                        for (int i = 0; i < wo_timeEntryAL.size(); i++) {
                            TimeEntry_wo wo_timeEntry = wo_timeEntryAL.get(i);
                            if (TextUtils.isEmpty(wo_timeEntry.TimeOutDate) == true) {
                                Table9Object objTable9 = new Table9Object();

                                objTable9.Id = wo_timeEntry.Id;
                                objTable9.WO_No = wo_timeEntry.WO_No;
                                objTable9.StartDateTime = wo_timeEntry.TimeInDate + " " + wo_timeEntry.TimeInTime;
                                objTable9.Task_Code = wo_timeEntry.TaskCode;

                                // Only open entries whose IWOTaskNo equals this task's ITask_No
                                // are offered. Open entries of other tasks are skipped, so count
                                // stays 0 and the user is offered a time in instead.
                                if (wo_timeEntry.IWOTaskNo == wo_Task.ITask_No) {
                                    objTable9.IWO_Task_No = wo_Task.ITask_No + "";
                                    objTable9AL.add(objTable9);
                                    count += 1;
                                }
                            }
                        }

                        if (count > 0)
                            TimeEntryDialog(objTable9AL, entryInterfaceObj);
                        else {
                            if (preferencesObj.getAllowClockInDate(getActivity()).equalsIgnoreCase("true")) {
                                openPopupToTimeIn(true);
                            } else {
                                commonFuntionObj.showOKCancelAlert(getActivity(), masterLanguage.getMaping("douwanttimein", "Do you want to time in?"), dialogClickInterfaceObj);
                            }
                        }

                    }
                } else {
                    // Online, only the first row for this task is passed to the dialog. When no
                    // row matches, the dialog opens with an empty list. The time-in prompt appears
                    // only when the list held no rows at all.
                    if (table9List.size() != 0) {
                        ArrayList<Table9Object> objTable9AL = new ArrayList<>();
                        for (int y = 0; y <table9List.size(); y++) {
                            Table9Object objTable9 = table9List.get(y);
                            if (wo_Task.ITask_No == Long.parseLong(objTable9.IWO_Task_No)) {
                                objTable9AL.add(objTable9);
                                break;
                            }
                        }
                        TimeEntryDialog(objTable9AL, entryInterfaceObj);

                    } else {
                        if (preferencesObj.getAllowClockInDate(getActivity()).equalsIgnoreCase("true")) {
                            openPopupToTimeIn(true);
                        } else {
                            commonFuntionObj.showOKCancelAlert(getActivity(), masterLanguage.getMaping("douwanttimein", "Dou you want to clock In?"), dialogClickInterfaceObj);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fields of the time-in dialog that is currently open. The shared date listener writes into
     * the date field, so openPopupToTimeIn must create them before any picker is shown.
     */
    EditText timeInDialogStartDate;
    EditText timeInDialogStartTime;

    /**
     * Builds the time-in dialog prefilled with the current moment. The date uses month/day/year
     * with slashes and the time uses 24-hour HH:mm, both in the US locale. Whatever the fields
     * contain when OK is pressed is sent as typed.
     */
    private void openPopupToTimeIn(final boolean isTimeIn) {
        myCalendar = Calendar.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.workorder_time_in_layout, null);
        builder.setView(convertView);
        timeInDialog = builder.create();
        timeInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView lblTimeEntry = (TextView) convertView.findViewById(R.id.lblTimeEntry);
        lblTimeEntry.setText(masterLanguage.getMaping("timeentry", lblTimeEntry.getText().toString()));
        TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
        lblDate.setText(masterLanguage.getMaping("date", lblDate.getText().toString()));
        TextView lblTime = (TextView) convertView.findViewById(R.id.time);
        lblTime.setText(masterLanguage.getMaping("time", lblTime.getText().toString()));

        Button btn_ok = (Button) convertView.findViewById(R.id.btn_ok);

        timeInDialogStartDate = (EditText) convertView.findViewById(R.id.etStartDate);
        timeInDialogStartTime = (EditText) convertView.findViewById(R.id.etStartTime);


        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

        timeInDialogStartDate.setText(dateFormat.format(myCalendar.getTime()));
        timeInDialogStartTime.setText(timeFormat.format(myCalendar.getTime()));


        timeInDialogStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker starts from myCalendar and reports to the shared date listener.
                // That listener moves myCalendar and rewrites the date field in the same format.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        timeInDialogStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The time picker starts from myCalendar's hour and minute, but its result only
                // changes the text, not the calendar. The text is built without zero padding, so 9
                // and 5 give "9:5", while the prefilled value reads "09:05".
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        timeInDialogStartTime.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour
                timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timePickerDialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                timePickerDialog.show();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns a null task code into the text "null", which
                // processTimeCardEntry then blanks. The dialog closes right after the call,
                // whether the entry is stored locally or sent online.
                processTimeCardEntry(woDetails.Wo_No, wo_Task.Task_Code + "", woDetails.IWO_No,
                        timeInDialogStartDate.getText().toString(), timeInDialogStartTime.getText().toString());
                timeInDialog.dismiss();
            }
        });

        Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeInDialog.dismiss();
            }
        });


        timeInDialog.show();
    }

    /**
     * Shows the given rows in a list dialog that back presses and outside taps cannot close. The
     * dialog is kept in timeEntryDialog, so onUpdateOfflineTimeEntry and onDownloadWoComplete can
     * dismiss it. The adapter gets both the dialog and the callback whose two update methods are
     * implemented below.
     */
    public void TimeEntryDialog(List<Table9Object> timeEntryAL, final TimeEntryInterface entryInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.time_entry_list_dialog, null);
        builder.setView(convertView);
        timeEntryDialog = builder.create();
        timeEntryDialog.setCanceledOnTouchOutside(false);
        timeEntryDialog.setCancelable(false);
        timeEntryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button timeEntryCanelButton = (Button) convertView.findViewById(R.id.time_entry_list_dialog_cancel_button);
        timeEntryCanelButton.setText(masterLanguage.getMaping("close", timeEntryCanelButton.getText().toString()));
        ListView timeEntryListView = (ListView) convertView.findViewById(R.id.time_entry_list_dialog_listview);
        TextView header = convertView.findViewById(R.id.time_entry_wo_list_header);
        header.setText(masterLanguage.getMaping("outtime", header.getText().toString()));

        timeEntryCanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeEntryDialog.dismiss();
            }
        });
        timeEntryListView.setAdapter(new TimeEntryListAdapter(getActivity(), timeEntryAL, timeEntryDialog, false, entryInterface));
        timeEntryDialog.show();
    }

    @Override
    public void onError() {

    }

    @Override
    public void okClick() {
        // The confirmation path for a time in without the date picker. The entry uses the current
        // date and time from commonFuntionObj.
        processTimeCardEntry(woDetails.Wo_No, wo_Task.Task_Code + "", woDetails.IWO_No, commonFuntionObj.getDate(), commonFuntionObj.getTime());
    }

    @Override
    public void cancelClick() {

    }

    public void processTimeCardEntry(String wo_No, String task_code, int iwoNo, String dateWorked, String time) {

        try {
            // The text "null" and values containing " ---" are sent as an empty task code. The try
            // only guards the call against a null task_code, which then stays null.
            if (task_code.equalsIgnoreCase("null") || task_code.contains(" ---")) {
                task_code = "";
            }
        } catch (Exception e) {
        }
        // Offline, a local entry is built from the order, the task and the stored employee and
        // user IDs, with the given date and time as the time in.
        if (preferencesObj.getIsOffline(getActivity())) {
            DBController_Wo_TimeEntry wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());

            TimeEntry_wo timeEntry = new TimeEntry_wo();

            timeEntry.CompanyCode = preferencesObj.getCompanyCode(getActivity());
            timeEntry.WO_No = wo_No;
            timeEntry.IWONo = woDetails.IWO_No;
            // An order with IWO number 0 gets employee serial 0 without a lookup; any other order
            // asks the employee controller.
            if (woDetails.IWO_No == 0) {
                timeEntry.EmployeeSrNo = 0;
            } else {
                timeEntry.EmployeeSrNo = controller_WO_Employee.getEmployeeSrNo(woDetails.IWO_No);
            }
            timeEntry.TaskCode = task_code;
            timeEntry.EmployeeID = preferencesObj.getStrEmployeeId(getActivity());
            timeEntry.TimeInDate = dateWorked;
            timeEntry.TimeInTime = time;
            timeEntry.UserID = preferencesObj.getStrUserId(getActivity());
            timeEntry.GUID = woDetails.GUID;
            timeEntry.IWOTaskNo = wo_Task.ITask_No;
            timeEntry.TimeType = 1;
            timeEntry.IsSync = "1";
            timeEntry.ITask_Sr_No = wo_Task.ITask_Sr_No;

            wo_timeEntry.add(timeEntry);

            // The icon switches to clock-out right away, without rescanning the entries.
            timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.out_red));

            // After the entry is stored, the task controller and commonFuntionObj are each called
            // with the order's IWO number and GUID.
            DBController_Wo_Task wo_task_obj = new DBController_Wo_Task(getActivity());

            wo_task_obj.updateWOTaskFlag(woDetails.IWO_No, woDetails.GUID, wo_Task.ITask_No);

            commonFuntionObj.updateOnlyWO(getActivity(), woDetails.IWO_No, woDetails.GUID);

        } else {
            // Online, the order number and route flags are set before the request, so onSuccess
            // treats the reply as a time-entry result and can download this order afterwards.
            IWO_No = iwoNo;
            isFromDownload = false;
            isFromTimeEntry = true;
            RequestHandler requestHandler = new RequestHandler();

            Map<String, String> params = new HashMap<>();
            params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));

            params.put("pstrWO_No", wo_No);
            // The server identifies the task by ITask_No. The task_code argument only reaches the
            // offline record.
            params.put("pintIWoTaskCode", wo_Task.ITask_No + "");
            params.put("pstrEmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
            params.put("pstrDateWorked", dateWorked);
            params.put("pstrTime", time);
            params.put("pstrUserID", preferencesObj.getStrUserId(getActivity()));

            requestHandler.sendPostRequest(getActivity(), "AddTimeEntry", params, resultInterface);
        }
    }

    @Override
    public void onUpdateTimeEntry() {
        // The online callback from the time-entry list: it downloads the current order again, and
        // onDownloadWoComplete then closes the list and redraws the icon.
        downloadWo(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
    }

    @Override
    public void onUpdateOfflineTimeEntry() {
        // The offline callback from the time-entry list. It closes the list, reads the entries
        // again and applies the same first-open-entry rule as initView. Unlike initView, it
        // compares serial numbers with case-sensitive equals.
        timeEntryDialog.dismiss();

        DBController_Wo_TimeEntry controller_wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());
        List<TimeEntry_wo> wo_timeEntryAL = controller_wo_timeEntry.getWOTimeEntryList(woDetails.GUID, woDetails.IWO_No);
        try {
            if (wo_timeEntryAL.size() == 0) {
                timeEntryImageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_green));
                timeEntryImageview.setVisibility(View.VISIBLE);
                taskCode = wo_Task.Task_Code;
            } else {
                for (int i = 0; i < wo_timeEntryAL.size(); i++) {
                    TimeEntry_wo wo_timeEntry = wo_timeEntryAL.get(i);
                    taskCode = wo_Task.Task_Code;
                    if (commonFuntionObj.isBlank(wo_timeEntry.TimeOutDate) == true) {
                        // An open entry of another task hides the icon and stops the scan, as
                        // in initView.
                        if (wo_Task.ITask_Sr_No.equals(wo_timeEntry.ITask_Sr_No)) {
                            timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.out_red));
                            timeEntryImageview.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            timeEntryImageview.setVisibility(View.GONE);
                            break;
                        }
                    } else {
                        timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.in_green));
                        timeEntryImageview.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests this order with IsDownload set to "false", plus the company, employee, user, device
     * name and platform. The flags set first make onSuccess hand the reply to
     * ProcessDownloadedWoClass.
     */
    private void downloadWo(int iwo_no) {
        isFromDownload = true;
        isFromTimeEntry = false;
        RequestHandler requestHandler = new RequestHandler();

        Map<String, String> params = new HashMap<>();
        params.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        params.put("pintIWoNo", iwo_no + "");
        params.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        params.put("IsDownload", "false");
        params.put("UserID", preferencesObj.getStrUserId(getActivity()));
        params.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        params.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

        requestHandler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, params, resultInterface);
    }

    @Override
    public void onSuccess(String response) {

        // The download reply goes to ProcessDownloadedWoClass together with this fragment as its
        // DownloadInterface. Every other reply is read as a time-entry result.
        if (isFromDownload) {
            new ProcessDownloadedWoClass(getActivity(), response, downloadInterfaceObj, false).processWO("");
        } else {
            // This is a plain substring test on the raw text. A reply without "success" anywhere
            // skips JSON parsing and shows the error toast.
            if (response.contains("success")) {
                try {
                    String status = "";
                    JSONObject obj = new JSONObject(response);
                    status = obj.getString("success");
                    // Status "1" is the only one that also downloads the order again, which
                    // refreshes the icon. "2" shows the same toast without a download. "0" and the
                    // negative codes each show their own message, and any other value shows
                    // nothing. A missing success key throws a JSONException, which is only
                    // printed.
                    if (status.equalsIgnoreCase("1")) {
                        Toast.makeText(mContext, "\n" + masterLanguage.getMaping("timeentryupdate", "Time entry updated successfully"), Toast.LENGTH_LONG).show();
                        downloadWo(IWO_No);
                    } else if (status.equalsIgnoreCase("2")) {
                        Toast.makeText(mContext, "\n" + masterLanguage.getMaping("timeentryupdate", "Time entry updated successfully"), Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("0")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry."), Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("-100")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("invalidemp", "Invalid Employee."), Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("-101")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("invalidwo", "Invalid WorkOrder."), Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("-103")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("invalidWOStatus", "Invalid WorkOrder Status"), Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("-102")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("invalidtask", "Invalid Task."), Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("-104")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("empnotAssigntoThisTask", "Employee is not assign to this task"), Toast.LENGTH_LONG).show();
                    } else if (status.equalsIgnoreCase("-105")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("alreadyClockinforAnotherWO", "Already ClockedIn For Another WorkOrder"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(mContext, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry.")
                        , Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDownloadWoComplete(Wo_Details wo_Details) {

        // No dialog may be open when a download completes, for example after an online time in, so
        // any exception from dismissing is ignored.
        try {
            timeEntryDialog.dismiss();
        } catch (Exception e) {
        }

        // Recomputes the icon from the fresh preference rows with the same rule as initView's
        // online branch. The status-type check is not applied again here.
        taskCode = "";
        table9List = preferencesObj.getTable9(getActivity());

        if (table9List.size() != 0) {
            for (int y = 0; y < table9List.size(); y++) {
                Table9Object objTable9 = table9List.get(y);
                if (wo_Task.ITask_No == Long.parseLong(objTable9.IWO_Task_No)) {
                    timeEntryImageview.setVisibility(View.VISIBLE);
                    timeEntryImageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.out_red));
                    taskCode = objTable9.Task_Code;
                    break;
                } else {
                    timeEntryImageview.setVisibility(View.GONE);
                }
            }
        } else {
            timeEntryImageview.setImageDrawable(mContext.getResources().getDrawable(R.drawable.in_green));
            timeEntryImageview.setVisibility(View.VISIBLE);
            taskCode = wo_Task.Task_Code;
        }
    }

    private void processUpdate() {
        // When the actual start or end equals the placeholder "1900-01-01 00:00", the planned date
        // is passed to the update dialog instead. Example: Act_Start_Date "1900-01-01 00:00" with
        // Start_Date "2020-05-04 08:00" passes the planned value.
        popupWindow.dismiss();
        FragmentManager fm = getFragmentManager();
        WorkOrderUpdateDialogFragment editTextDialogFragment = WorkOrderUpdateDialogFragment.newInstance(wo_Task.Status_Code, true,
                (wo_Task.Act_Start_Date.equals("1900-01-01 00:00") ? wo_Task.Start_Date : wo_Task.Act_Start_Date),
                (wo_Task.Act_End_Date.equals("1900-01-01 00:00") ? wo_Task.End_Date : wo_Task.Act_End_Date)
        );
        editTextDialogFragment.show(fm, "taskUpdate");
    }

    private void processRefresh() {
        // The confirmation is not cancelable, so only its buttons close it. It is shown centred
        // through MasterFragmentActivity.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(false);
        alert.setMessage("\n" + masterLanguage.getMaping("refreshwotask", "Refresh work order task?") + "\n");
        alert.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alert.setNegativeButton(masterLanguage.getMaping("no", "No"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alert.create();
        MasterFragmentActivity.showCenterAlert(dialog);
    }

    private void processUpload() {
        // Built like the refresh confirmation: not cancelable, shown centred, and No only closes
        // the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(false);
        alert.setMessage("\n" + masterLanguage.getMaping("uploadwotask", "Upload work order task?") + "\n");
        alert.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alert.setNegativeButton(masterLanguage.getMaping("no", "No"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alert.create();
        MasterFragmentActivity.showCenterAlert(dialog);
    }

    private void processStart() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(false);
        alert.setMessage("\n" + masterLanguage.getMaping("startwotask", "Start work order task?") + "\n");
        alert.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
                new DialogInterface.OnClickListener() {

                    // On Yes, the popup is closed, the task's actual start is set to the current
                    // date and minute, the task is saved through updateData and the fields are
                    // redrawn.
                    public void onClick(DialogInterface dialog, int which) {
                        popupWindow.dismiss();
                        wo_Task.Act_Start_Date = commonFuntionObj.getCurrentDateHM();
                        updateData();
                        setData();
                    }
                });
        alert.setNegativeButton(masterLanguage.getMaping("no", "No"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alert.create();
        MasterFragmentActivity.showCenterAlert(dialog);
    }


    private void processStop() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setCancelable(false);
        alert.setMessage("\n" + masterLanguage.getMaping("shopwotask", "Stop work order task?") + "\n");
        alert.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),
                new DialogInterface.OnClickListener() {

                    // Like processStart, but it sets the actual end and puts status code "8" on
                    // the task before saving and redrawing.
                    public void onClick(DialogInterface dialog, int which) {
                        popupWindow.dismiss();
                        wo_Task.Act_End_Date = (commonFuntionObj.getCurrentDateHM());
                        wo_Task.Status_Code = "8";
                        updateData();
                        setData();
                    }
                });
        alert.setNegativeButton(masterLanguage.getMaping("no", "No"),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alert.create();
        MasterFragmentActivity.showCenterAlert(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the popup here keeps it from outliving the screen. Clearing the field makes the
        // next submenu tap build a new one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Empty dates keep the task's current actual dates, and a status code of 0 keeps the current
     * status and description. Example: ("", "2021-02-03 10:00", 0, "") changes only the actual
     * end. The task is then saved and redrawn.
     */
    public void UpdateWo(String startDate, String endDate,
                         int statusCode, String statusDesc) {

        if (!TextUtils.isEmpty(startDate))
            wo_Task.Act_Start_Date = startDate;
        if (!TextUtils.isEmpty(endDate))
            wo_Task.Act_End_Date = endDate;
        if (statusCode != 0) {
            wo_Task.Status_Code = String.valueOf(statusCode);
            wo_Task.Status_Description = statusDesc;
        }

        updateData();
        setData();
    }

    /**
     * Static, so it can only reach static state: the shared wo_Task and mContext. It writes only
     * when CommonFunctions.isConnected reports no connection. In that case the task is added
     * through the task controller and updateLocal(IWO_No, 1) is called on the order. When
     * connected, nothing is stored here.
     */
    public static void updateData() {
        DBController_Wo_Task wo_TaskObj = new DBController_Wo_Task(mContext);
        DBController_Wo_Details wo_detailsObj = new DBController_Wo_Details(mContext);

        if (CommonFunctions.isConnected(mContext) == false) {
            wo_TaskObj.add(wo_Task);
            wo_detailsObj.updateLocal(wo_Task.IWO_No, 1);
        }
    }

    public void setData() {
        if (preferencesObj.getIsOffline(getActivity())) {
            // Offline, an ISCustomTask of "true" or "1" in any case shows "Custom Task". Online,
            // and for other offline tasks, the code goes through setDisplayText.
            if (wo_Task.ISCustomTask.equalsIgnoreCase("true") || wo_Task.ISCustomTask.equalsIgnoreCase("1")) {
                tvWoTaskCOde.setText("Custom Task");
            } else {
                tvWoTaskCOde.setText(commonFuntionObj.setDisplayText(wo_Task.Task_Code));
            }
        } else {
            tvWoTaskCOde.setText(commonFuntionObj.setDisplayText(wo_Task.Task_Code));
        }

        try {
            // A description equal to the text "null" shows "  ---". A null description throws. The
            // catch then shows the parent order's status description only when the task status
            // code is "1", and otherwise leaves the previous text.
            tvWoTaskStatus.setText(wo_Task.Status_Description.equalsIgnoreCase("null") ? "  ---" : wo_Task.Status_Description);
        } catch (Exception e) {

            try {
                if (wo_Task.Status_Code.equals("1")) {
                    DBController_Wo_Details wo_detailsObj = new DBController_Wo_Details(mContext);
                    Wo_Details wo_Details = wo_detailsObj.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(mContext)));
                    DBController_CD_Wo_Status wo_statusObj = new DBController_CD_Wo_Status(mContext);
                    String StatusDescription = wo_statusObj.getWoStatusDescription(Integer.parseInt(wo_Details.Status_Code));
                    tvWoTaskStatus.setText(StatusDescription.equalsIgnoreCase("null") ? " ---" : StatusDescription);
                }
            } catch (Exception e2) {
                Log.v("Exception", "" + e2);
            }
        }

        tvWoTaskDescription.setText(commonFuntionObj.setDisplayText(wo_Task.Task_Description));

        try {
            // Only "true", in any case, shows Yes. Any other value, and a null that throws, shows
            // No.
            if (wo_Task.IsDeferredTask.equalsIgnoreCase("true")) {
                tvDederredTask.setText(masterLanguage.getMaping("yes", "Yes"));
            } else {
                tvDederredTask.setText(masterLanguage.getMaping("no", "No"));
            }
        } catch (Exception e) {
            tvDederredTask.setText(masterLanguage.getMaping("no", "No"));
        }

        // The listener is set again on every redraw and replaces the old one, so the popup text
        // always comes from the current task.
        tvWoTaskDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonFuntionObj.showDescription(getActivity(), commonFuntionObj.setDisplayText(wo_Task.Task_Description),
                        masterLanguage.getMaping("taskDesc", "Task Description"));
            }
        });

        tvNotes.setText(commonFuntionObj.setDisplayText(wo_Task.Task_Notes));
        tvCause.setText(commonFuntionObj.setDisplayText(wo_Task.Task_cause));
        tvCorrection.setText(commonFuntionObj.setDisplayText(wo_Task.Task_correction));

        tvWoTaskStartDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task.Start_Date));
        tvWoTaskEndDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task.End_Date));

        // An Is_PM of 0 shows No and any other value shows Yes.
        tvWoTaskAction.setText(wo_Task.Is_PM == 0 ? masterLanguage.getMaping("no", "No") : masterLanguage.getMaping("yes", "Yes"));

        // Actual dates are shown only online and only when they differ from the placeholder
        // "1900-01-01 00:00". The rows are never hidden again here, so once shown they keep
        // showing after later redraws.
        if (preferencesObj.getIsOffline(getActivity()) == false) {
            if (!wo_Task.Act_Start_Date.equalsIgnoreCase("1900-01-01 00:00")) {
                llActStartDate.setVisibility(View.VISIBLE);
                tvActStartDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task.Act_Start_Date));
            }

            if (!wo_Task.Act_End_Date.equalsIgnoreCase("1900-01-01 00:00")) {
                llActEndDate.setVisibility(View.VISIBLE);
                tvActEndDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task.Act_End_Date));
            }

        }

        try {
            // A non-numeric craft code or a failed lookup shows " ---", and a lookup result of
            // "null" shows "  ---".
            String CraftInfo = controller_Cd_CraftObj.getCraftInfo(Integer.parseInt(wo_Task.ICraft_Code));
            tvTaskCraft.setText(CraftInfo.equalsIgnoreCase("null") ? "  ---" : CraftInfo);

        } catch (Exception e) {
            tvTaskCraft.setText(" ---");
        }

        try {

            ArrayList<Wo_cd_catagoty_terms> catagoty_termsArrayList = new ArrayList<>();
            // The task's Category_Code is matched against IWO_Category_Code, and the first
            // matching description is used. With no match, " ---" stays. A null category code
            // throws inside the inner try, which also leaves " ---".
            catagoty_termsArrayList = (ArrayList<Wo_cd_catagoty_terms>) catagory_TermsObj.getWOCD_Invoice_TermsData();
            String WOCategoryDescription = " ---";
            try {
                for (int i = 0; i < catagoty_termsArrayList.size(); i++) {
                    Wo_cd_catagoty_terms wo_cd_catagoty_terms = catagoty_termsArrayList.get(i);
                    if (wo_Task.Category_Code.equals(wo_cd_catagoty_terms.IWO_Category_Code)) {
                        WOCategoryDescription = wo_cd_catagoty_terms.WO_Category_Description;
                        break;
                    }
                }
            } catch (Exception e) {
            }

            tvTaskCatagoryCode.setText(WOCategoryDescription.equalsIgnoreCase("null") ? "  ---" : Util.displayString(WOCategoryDescription));

        } catch (Exception e) {
            Log.v("catagory - exception", "" + e);
            tvTaskCatagoryCode.setText(" ---");
        }

        try {
            // The duration is read as whole minutes: "125" gives 2 hours and 5 minutes, shown as
            // "02:05". A value such as "1:30" fails to parse and is shown unchanged because it
            // contains a colon. Any other non-numeric value, or null, gives "00:00".
            int hours = Integer.parseInt(wo_Task.Task_Duration) / 60;
            int minutes = Integer.parseInt(wo_Task.Task_Duration) % 60;
            tvTaskEstimatedDuration.setText(String.format("%02d:%02d", hours, minutes));
        } catch (Exception e) {
            try {
                if (wo_Task.Task_Duration.contains(":")) {
                    tvTaskEstimatedDuration.setText(wo_Task.Task_Duration);
                } else {
                    try {
                        int hours = Integer.parseInt(wo_Task.Task_Duration) / 60;
                        int minutes = Integer.parseInt(wo_Task.Task_Duration) % 60;
                        tvTaskEstimatedDuration.setText(String.format("%02d:%02d", hours, minutes));
                    } catch (Exception ee) {
                        tvTaskEstimatedDuration.setText("00:00");
                    }
                }
            } catch (Exception ee) {
                tvTaskEstimatedDuration.setText("00:00");
            }

        }

        try {
            // Price types 1 to 5 map to their labels. Any other number leaves the previous text,
            // and a non-numeric or null value shows " ---".
            if (Integer.parseInt(wo_Task.Price_Type) == 1) {
                tvTaskPriceType.setText(masterLanguage.getMaping("regular", "Regular"));
            } else if (Integer.parseInt(wo_Task.Price_Type) == 2) {
                tvTaskPriceType.setText(masterLanguage.getMaping("fixed", "Fixed"));
            } else if (Integer.parseInt(wo_Task.Price_Type) == 3) {
                tvTaskPriceType.setText(masterLanguage.getMaping("chargesrthr", "Charge SRT Hours"));
            } else if (Integer.parseInt(wo_Task.Price_Type) == 4) {
                tvTaskPriceType.setText(masterLanguage.getMaping("chargebillhr", "Charge Billable Hours"));
            } else if (Integer.parseInt(wo_Task.Price_Type) == 5) {
                tvTaskPriceType.setText(masterLanguage.getMaping("chargequotehr", "Charge Quoted Hours"));
            }
        } catch (Exception e) {
            tvTaskPriceType.setText(" ---");
        }
        // The line count is only known after layout, so this waits for a layout and then removes
        // itself. If the last line is ellipsized, the view-more link appears; otherwise it becomes
        // invisible but keeps its space. Each redraw adds a new one-shot listener.
        tvWoTaskDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout l = tvWoTaskDescription.getLayout();
                Log.v("Layout", "" + l);
                if (l != null) {
                    tvWoTaskDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lines = l.getLineCount();
                    if (lines > 0)
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            viewMoreTV.setVisibility(View.VISIBLE);
                        } else
                            viewMoreTV.setVisibility(View.INVISIBLE);

                }
            }
        });
        viewMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view-more popup shows the same description as the description tap, but with
                // a fixed English title.
                commonFuntionObj.showDescription(getActivity(),
                        commonFuntionObj.setDisplayText(commonFuntionObj.setDisplayText(wo_Task.Task_Description)), "WO Task Description");
            }
        });

        // Stores the task in preferences after each redraw, so the stored copy matches what the
        // screen shows.
        preferencesObj.setCurrentTask(getActivity(), wo_Task);
    }

    /**
     * Splits whole minutes into hours and minutes and pads each to at least two digits. Example:
     * 125 gives "02:05", 600 gives "10:00" and 6000 gives "100:00".
     */
    public static String formatHoursAndMinutes(int totalMinutes) {
        String minutes = Integer.toString(totalMinutes % 60);
        minutes = minutes.length() == 1 ? "0" + minutes : minutes;
        String hours = Integer.toString(totalMinutes / 60);
        hours = hours.length() == 1 ? "0" + hours : hours;
        return hours + ":" + minutes;
    }

    /**
     * Shared by the time-in dialog and its pickers. It is reset to now when the icon is tapped and
     * when the dialog opens, and only the date listener moves it after that.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Moves myCalendar to the picked day and writes it into the date field as month/day/year. The
     * hour and minute are kept, so a later time picker still opens at the earlier time.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        }
    };
}
