/*
 * Shows one work order from the local database, with a header menu whose entries follow the
 * order's status type and the user's screen permissions, and a clock icon that starts or lists
 * time entries. onCreate saves the order's internal number and GUID to preferences,
 * onActivityCreated loads the permissions, and initView binds views and controllers before setData
 * fills them; onResume, onDownloadWoComplete and UpdateWo call setData again to redraw. Server
 * calls go through RequestHandler with this fragment as the callback, and since onSuccess gets
 * only the response text, each caller first sets one isFrom flag true and clears the rest so
 * onSuccess can route the reply. Offline, time-ins go to the local time-entry table instead of
 * being posted.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.TimeEntryListAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.db.DbController_Wo_Location_Type;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.TimeEntryInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WebviewLoadInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.service.GPSTracker;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.Athorise.WorkOrderAuthoriseListFragment;
import com.renroNia.iM3.workorder.TimeCard;
import com.renroNia.iM3.workorder.invoice.InvoiceWOWebViewFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceWoAcceptanceListFragment;
import com.renroNia.iM3.workorder.part.AddEditPartFragment;
import com.renroNia.iM3.workorder.part.IssuePartDialog;
import com.renroNia.iM3.workorder.task.AddEditTaskFragment;

import java.io.File;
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
 * Implements the five callback interfaces so it can hand itself to RequestHandler, the
 * downloaded-order processor, the OK/Cancel alert, the time entry list adapter and the
 * cookie-loading webview. The fields resultInterface, downloadInterfaceObj,
 * dialogClickInterfaceObj and entryInterfaceObj all hold this same instance once initView has run.
 */
public class WorkOrderDetailsFragment extends MasterFragment implements DownloadInterface, WebserviceResultInterface,
        DialogClickInterface, TimeEntryInterface, WebviewLoadInterface {
    /**
     * Bundle keys used by newInstance to store the order and the second string; onCreate reads
     * both back under the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static, so every instance and every nested listener sees the same order. onCreate sets it
     * from the arguments, onResume and onDownloadWoComplete replace it with a fresh record, and
     * UpdateWo edits it in place before saving it.
     */
    public static Wo_Details wo_Details;
    public static String mParam2;
    /**
     * Row of the all-work-orders reply chosen by processWoResponce; it waits here while the cookie
     * webview loads and is then handed to getWoReport by onPageLoad.
     */
    JSONObject mainObject;
    /**
     * Permission records for the work order, note, part and time entry screens, read in
     * onActivityCreated; their view, add, edit and delete strings are copied into the status
     * fields below at the end of initView.
     */
    Cd_ScreenID Screenpojo, ScreenpojoNote, ScreenpojoPart, ScreenpojoTimeEntry;
    static LinearLayout customerLayout;
    WebserviceResultInterface resultInterface;

    /**
     * The lookup controllers are static and are only created in initView, so setData needs
     * initView to have run at least once before it can look up type, craft, warehouse or location
     * text.
     */
    static DBController_Cd_Wo_Type controller_Cd_Wo_Type;
    static DBController_Cd_Craft controller_Cd_Craft;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    static DbController_Warehouse_Type controller_Warehouse_Type;
    static DbController_Wo_Location_Type controller_Wo_Location_Type;
    static LinearLayout llActEndDate;
    TextView tvWoId, tvWoStatus, tvWoStartDate, tvWoEndDate, tvWoEqCode, tvActEndDate, tvWoTaskAction,
            tvWorkOrderId, tvWOType, tvWOCatagory;
    static DBController_Wo_Details controller_Wo_Details;
    DBController_Shortcut controller_Shortcut;
    DBController_Wo_Task controller_Wo_Task;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DbController_WO_Part controller_WO_Part;
    DBController_Attachment controller_Attachment;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    DBController_Wo_Note controller_Wo_Note;
    DBController_CD_Wo_Status controller_CD_Wo_Status;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;

    /**
     * Clock icon: setData chooses its red or green image and its click action. The separate
     * schedule icon ivTimeEntry opens the start and end date dialog instead.
     */
    ImageView timeEntryImageview, editWoButton;
    TextView tv_add_wo_header,
            end_date_time, start_date_time, tv_wo_description, tv_wotype, tv_catagory_header,
            tv_craft_header, tv_type, add_part_vendor_label_textview,
            tv_servicelocation, tv_warehouseType, tv_address, lblStatus;

    /**
     * Time-in dialog built by openPopupToTimeIn; kept in a field so its OK and Cancel buttons can
     * dismiss it from their listeners.
     */
    public AlertDialog timeInDialog;
    TextView tvCraft, tvType, tvServiceLocation, tvWareHouse, tvAddress, unitTrailerTextView;
    TextView customerNameTextView, priorityTV, viewMoreTV;

    RelativeLayout ivSubMenu;
    RelativeLayout ivTimeEntry;
    List<Shortcuts> shotcutList;
    /**
     * Open time entries behind the clock icon. Online it is read from preferences in setData;
     * offline the icon click clears it and refills it from local entries that have no time-out
     * date.
     */
    List<Table9Object> table9ObjectsList;

    /**
     * Loaded once in initView from the number saved in preferences and not reloaded afterwards;
     * the offline time-entry code and the priority text take GUID, IWO_No and WO_Priority_Code
     * from this object, not from wo_Details.
     */
    private Wo_Details detailsObj;


    View view;
    TextView txtTitle;
    TimeEntryInterface entryInterfaceObj;
    DialogClickInterface dialogClickInterfaceObj;
    /**
     * Date and time fields of the time-in dialog; the date listener writes into the date field, so
     * the dialog must have been built before a date is picked.
     */
    EditText timeInDialogStartDate, timeInDialogStartTime;
    DownloadInterface downloadInterfaceObj;
    /**
     * Year, zero-based month and day taken once in initView; the schedule dialog's date pickers
     * open on this day even if the screen stays open into the next day.
     */
    int cyear, cmonth, cday;

    /**
     * Fields of the schedule dialog, rebound each time that dialog opens; the date listeners and
     * the time formatters write into whichever set is current.
     */
    EditText etStartDate, etEndDate, etStartTime, etEndTime;
    Calendar calendar;
    /**
     * Mode flags naming the request in flight. Every request method sets one true and the rest
     * false just before sending, and onSuccess checks them in a fixed order, so they describe only
     * the most recent request.
     */
    boolean isFromDownload = false, isFromgenerateInvoice = false, isFromGetUrl = false, isfromWoReportUrl = false,
            isFromGetAllInvoice = false, isFromDownloadWo = false, isFromTimeEntry = false, isFromGetWorkorder = false;
    /**
     * Header menu window; null or not showing means closed. It is rebuilt on every opening and
     * cleared in onPause.
     */
    PopupWindow popupWindow;
    /**
     * Device position from getLocation, null until a fix has been read; used as the start point of
     * the map directions.
     */
    Double latPoint, lngPoint;

    /**
     * startDate holds the schedule start as year-month-day and endDate the schedule end as
     * month-day-year, both written by the date listeners; invoiceId is the invoice number given to
     * callWebserviceToGetURL and passed on with its reply to the invoice web view.
     */
    String startDate, endDate, invoiceId;
    /**
     * Permission strings from the screen records. "0" hides the matching menu entry and any other
     * value shows it; they start as "0", so every permission-gated entry is hidden until initView
     * copies the real values.
     */
    String viewStatusPart = "0", editStatus = "0", viewStatusTimeEntry = "0", addStatusTimeEntry = "0",
            addStatusNote = "0", viewStatusNote = "0",
            editStatusNote = "0", deleteStatusNote = "0";
    /**
     * Blocking spinner shown while the cookie webview loads; only onPageLoad and onPageLoadError
     * dismiss it.
     */
    private Dialog progressDialog;
    /**
     * Order built from the lookup row by getwoObjectFromJSON, passed together with the report
     * reply to the invoice web view.
     */
    Wo_Details webviewWOObject;
    TextView tvWoDescription;

    public WorkOrderDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given work order.
     *
     * @param wo_details work order to display.
     * @param param2 Parameter 2.
     * @return A new instance of WorkOrderDetailsFragment.
     */
    public static WorkOrderDetailsFragment newInstance(Wo_Details wo_details, String param2) {
        WorkOrderDetailsFragment fragment = new WorkOrderDetailsFragment();
        Bundle args = new Bundle();
        // putSerializable takes a Serializable, so Wo_Details must implement it for the order to
        // travel in the arguments Bundle.
        args.putSerializable(ARG_PARAM1, wo_details);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("In", "WorkOrderDetailsFragment");
        // Arguments are present when the fragment was made by newInstance. Saving IWO_No and GUID
        // to preferences is what lets initView, the popup menu and the invoice lookup reload the
        // order from the database by number later.
        if (getArguments() != null) {
            wo_Details = (Wo_Details) getArguments().getSerializable(ARG_PARAM1);
            Log.v("wo_details", "" + wo_Details);
            preferencesObj.setIwoNo(getActivity(), Integer.toString(wo_Details.IWO_No));
            preferencesObj.setGuid(getActivity(), wo_Details.GUID);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }

    }

    /**
     * The inflated layout is kept in the view field; setMapping, initView and initLables find
     * every widget through it, so they depend on onCreateView having run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return view = inflater.inflate(R.layout.workorder_details_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Permissions are read before initView because initView copies their view, add, edit and
        // delete strings into the status fields; a missing record there would throw from initView.
        DBController_Screen_Permission controller_screen_obj = new DBController_Screen_Permission(getContext());
        Screenpojo = controller_screen_obj.getScreenDetail(UserPermission.WorkOrder);
        ScreenpojoNote = controller_screen_obj.getScreenDetail(UserPermission.Wo_Notes);
        ScreenpojoPart = controller_screen_obj.getScreenDetail(UserPermission.Wo_Parts);
        ScreenpojoTimeEntry = controller_screen_obj.getScreenDetail(UserPermission.WO_Time_Entry);
        initView();
    }


    /**
     * setMapping needs view. detailsObj is loaded by the number saved in onCreate. The
     * controllers and views must exist before setData runs.
     */
    private void initView() {
        downloadInterfaceObj = this;
        // setMapping finds and relabels the field captions in view; it runs before the value views
        // are looked up further down.
        setMapping();
        downloadInterfaceObj = this;
        dialogClickInterfaceObj = this;
        entryInterfaceObj = this;
        DBController_Wo_Details details = new DBController_Wo_Details(getActivity());
        // Loads the order by the number saved in onCreate; a non-numeric stored number makes
        // parseInt throw and stops initView at this point.
        detailsObj = details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        // If the activity's drawer toggle is hidden, the drawer is unlocked and the toggle shown
        // again, so the side menu is reachable from this screen.
        if (WorkorderMainActivity.ivDrawerToggle.getVisibility() == View.GONE) {
            WorkorderMainActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            WorkorderMainActivity.ivDrawerToggle.setVisibility(View.VISIBLE);
        }


        // Captures the current date once for the schedule dialog's date pickers.
        calendar = Calendar.getInstance();

        cyear = calendar.get(Calendar.YEAR);
        cmonth = calendar.get(Calendar.MONTH);
        cday = calendar.get(Calendar.DAY_OF_MONTH);

        resultInterface = this;
        // Menu adapter 2 is set first; setData below may switch it to 6 for some status types.
        MainMenu.setMenuAdapter(2);
        // Controllers are built on mContext; the static ones are shared with setData and the popup
        // menu, which read through them later.
        controller_Shortcut = new DBController_Shortcut(mContext);
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        controller_Wo_Task = new DBController_Wo_Task(mContext);
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);
        controller_WO_Part = new DbController_WO_Part(mContext);
        controller_Attachment = new DBController_Attachment(mContext);
        controller_WO_Customer = new DBController_WO_Customer(mContext);
        controller_WO_Employee = new DBController_WO_Employee(mContext);
        controller_Wo_Note = new DBController_Wo_Note(mContext);
        controller_CD_Wo_Status = new DBController_CD_Wo_Status(mContext);
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(mContext);
        controller_Cd_Wo_Type = new DBController_Cd_Wo_Type(mContext);
        controller_Cd_Craft = new DBController_Cd_Craft(mContext);
        controller_Warehouse_Type = new DbController_Warehouse_Type(mContext);
        controller_Wo_Location_Type = new DbController_Wo_Location_Type(mContext);
        catagory_TermsObj = new DBController_Cd_catagory_Terms(mContext);


        // The value views must be found before setData runs, since setData writes straight into
        // them.
        tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
        tvWoId = (TextView) view.findViewById(R.id.tv_WoNo);
        tvWoStatus = (TextView) view.findViewById(R.id.tv_WoStatus);
        tvWoDescription = (TextView) view.findViewById(R.id.tv_WoDescription);
        tvWoStartDate = (TextView) view.findViewById(R.id.tv_WoStartDate);
        tvWoEndDate = (TextView) view.findViewById(R.id.tv_WoEndDate);
        tvWoEqCode = (TextView) view.findViewById(R.id.tv_WoEqCode);
        tvActEndDate = (TextView) view.findViewById(R.id.tv_ACtualEndDate);
        llActEndDate = (LinearLayout) view.findViewById(R.id.ll_ActualEndDate);
        tvWoTaskAction = (TextView) view.findViewById(R.id.tv_WoTaskAction);
        ivSubMenu = (RelativeLayout) view.findViewById(R.id.iv_sub_menu_header_bar);
        ivTimeEntry = (RelativeLayout) view.findViewById(R.id.iv_time_entry);
        tvWOType = (TextView) view.findViewById(R.id.tv_WoDetailaWOType);
        tvWOCatagory = (TextView) view.findViewById(R.id.tv_WoDetailaWOCatagory);
        tvCraft = (TextView) view.findViewById(R.id.tv_WoDetailsCraft);
        tvType = (TextView) view.findViewById(R.id.tv_WoDetailsType);
        tvServiceLocation = (TextView) view.findViewById(R.id.tv_WoDetailsServiceLocation);
        tvWareHouse = (TextView) view.findViewById(R.id.tv_WoDetailsWareHouse);
        tvAddress = (TextView) view.findViewById(R.id.tv_WoDetailsAddress);
        timeEntryImageview = (ImageView) view.findViewById(R.id.time_entry_imageview);
        unitTrailerTextView = (TextView) view.findViewById(R.id.tv_WoDetailsUnitTrailer);
        customerNameTextView = (TextView) view.findViewById(R.id.wo_details_customer_name_textview);
        customerLayout = (LinearLayout) view.findViewById(R.id.customer_layout);
        priorityTV = (TextView) view.findViewById(R.id.tv_WoDetailsPriority);
        viewMoreTV = (TextView) view.findViewById(R.id.viewMore);


        // Fills the screen from wo_Details, the static object set in onCreate, not from
        // detailsObj.
        setData();

        // The header number comes from the work order number saved in preferences rather than from
        // wo_Details.
        tvWorkOrderId.setText(preferencesObj.getWoNo(mContext));
        shotcutList = controller_Shortcut.getShortcutList(1);

        ivSubMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // popupWindow doubles as the menu's open or closed state: null or not showing
                // means build and show, showing means dismiss and clear. onPause clears it too, so
                // every opening rebuilds the menu with the current status and permissions.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    // A new PopupWindow and layout are built on each opening, so labels,
                    // visibility and listeners match the status and permissions at the moment of
                    // the tap.
                    LayoutInflater layoutInflater
                            = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.view_popup_window, null);
                    popupWindow = new PopupWindow(
                            popupView,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);

                    popupWindow.setOutsideTouchable(true);
                    // Focusable, so a tap outside only dismisses the menu and a tap on the icon
                    // does not open it again at once.
                    popupWindow.setFocusable(true);
                    // Older platform versions dismiss a PopupWindow on an outside touch only when
                    // it has a background, so a transparent one is set.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView workorder_popup_edit_textview = (TextView) popupView.findViewById(R.id.workorder_popup_edit_textview);

                    // Each caption goes through masterLanguage.getMaping with a key and the
                    // layout's own text as second argument; this repeats on every opening because
                    // the layout is inflated fresh each time.
                    workorder_popup_edit_textview.setText(masterLanguage.getMaping("woedit", workorder_popup_edit_textview.getText().toString()));
                    TextView lblRefresh = (TextView) popupView.findViewById(R.id.lblRefresh);

                    lblRefresh.setText(masterLanguage.getMaping("Refresh", lblRefresh.getText().toString()));

                    TextView lblAddPart = (TextView) popupView.findViewById(R.id.lblAddPart);
                    lblAddPart.setText(masterLanguage.getMaping("addpart", lblAddPart.getText().toString()));


                    TextView lblAddTask = (TextView) popupView.findViewById(R.id.lblAddTask);
                    lblAddTask.setText(masterLanguage.getMaping("task", lblAddTask.getText().toString()));


                    TextView lblTimeEntry = (TextView) popupView.findViewById(R.id.lblTimeEntry);
                    lblTimeEntry.setText(masterLanguage.getMaping("timeentry", lblTimeEntry.getText().toString()));

                    TextView lbllocateWo = (TextView) popupView.findViewById(R.id.lbllocateWo);
                    lbllocateWo.setText(masterLanguage.getMaping("locateWO", lbllocateWo.getText().toString()));


                    TextView lblInvoice = (TextView) popupView.findViewById(R.id.lblInvoice);
                    lblInvoice.setText(masterLanguage.getMaping("invoice", lblInvoice.getText().toString()));

                    TextView lblwoReport = (TextView) popupView.findViewById(R.id.lblwoReport);
                    lblwoReport.setText(masterLanguage.getMaping("woreport", lblwoReport.getText().toString()));

                    TextView authorize = (TextView) popupView.findViewById(R.id.authorize);
                    authorize.setText(masterLanguage.getMaping("authorize", authorize.getText().toString()));

                    TextView issuepart = (TextView) popupView.findViewById(R.id.issuepart);
                    issuepart.setText(masterLanguage.getMaping("issuepart", issuepart.getText().toString()));


                    // Two sets of rows: the plain ones get the click listeners, while the ones
                    // ending in Main are the containers whose visibility the status switch sets.
                    // The switch never changes the clickable rows themselves.
                    final RelativeLayout updateLayout = (RelativeLayout) popupView.findViewById(R.id.bt_Update);
                    final RelativeLayout entryLayout = (RelativeLayout) popupView.findViewById(R.id.bt_entry);
                    final RelativeLayout locateWoLayout = (RelativeLayout) popupView.findViewById(R.id.bt_locate_wo);
                    final RelativeLayout invoiceLayout = (RelativeLayout) popupView.findViewById(R.id.bt_invoice);
                    final RelativeLayout refreshLayout = (RelativeLayout) popupView.findViewById(R.id.bt_Refresh);
                    final RelativeLayout issuePartsLayout = (RelativeLayout) popupView.findViewById(R.id.bt_issue_parts);

                    final RelativeLayout addPartLayout = (RelativeLayout) popupView.findViewById(R.id.workorder_popup_add_part_layout);
                    final RelativeLayout addTaskLayout = (RelativeLayout) popupView.findViewById(R.id.workorder_popup_add_task_layout);
                    final RelativeLayout woReportLayout = (RelativeLayout) popupView.findViewById(R.id.bt_wo_report);
                    final RelativeLayout authorizeLayout = (RelativeLayout) popupView.findViewById(R.id.bt_wo_authorize);

                    final RelativeLayout updateLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_Update_main);
                    final RelativeLayout entryLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_entry_main);
                    final RelativeLayout locateWoLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_locate_wo_main);
                    final RelativeLayout invoiceLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_invoice_main);
                    final RelativeLayout refreshLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_Refresh_main);
                    final RelativeLayout issuePartsLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_issue_parts_main);

                    final RelativeLayout addPartLayoutMain = (RelativeLayout) popupView.findViewById(R.id.workorder_popup_add_part_layout_main);
                    final RelativeLayout addTaskLayoutMain = (RelativeLayout) popupView.findViewById(R.id.workorder_popup_add_task_layout_main);
                    final RelativeLayout woReportLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_wo_report_main);
                    final RelativeLayout payLayoutMain = (RelativeLayout) popupView.findViewById(R.id.bt_wo_payment_main);

                    // Re-reads the order from the database on each opening, so a status saved by
                    // another screen is reflected here even if wo_Details is older.
                    Wo_Details details = controller_Wo_Details.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
                    Log.v("details.Status_Type", "" + details.Status_Type);

                    // The payment row is hidden for every status and nothing in this listener
                    // shows it again.
                    payLayoutMain.setVisibility(View.GONE);

                    // menu entries depend on the work order status type and screen permissions
                    switch (details.Status_Type) {
                        // Status type 1: edit, time entry and add part follow their permissions;
                        // refresh, locate, add task, issue parts and report are shown; invoice is
                        // hidden. Types 4, 6, 7, 9 and 11 repeat this exact set.
                        case 1:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);

                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            if (viewStatusTimeEntry.equals("0")) {
                                entryLayoutMain.setVisibility(View.GONE);

                            } else {
                                entryLayoutMain.setVisibility(View.VISIBLE);
                            }
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);

                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.VISIBLE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Status type 2 offers only refresh and the report; every editing entry
                        // and the invoice are hidden.
                        case 2:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            updateLayoutMain.setVisibility(View.GONE);
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            entryLayoutMain.setVisibility(View.GONE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.GONE);
                            addPartLayoutMain.setVisibility(View.GONE);
                            addTaskLayoutMain.setVisibility(View.GONE);
                            issuePartsLayoutMain.setVisibility(View.GONE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;
                        // Status type 3 is the only case that shows the invoice entry, next to
                        // refresh and the report; every editing entry is hidden.
                        case 3:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            updateLayoutMain.setVisibility(View.GONE);
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            entryLayoutMain.setVisibility(View.GONE);
                            invoiceLayoutMain.setVisibility(View.VISIBLE);
                            locateWoLayoutMain.setVisibility(View.GONE);
                            addPartLayoutMain.setVisibility(View.GONE);
                            addTaskLayoutMain.setVisibility(View.GONE);
                            issuePartsLayoutMain.setVisibility(View.GONE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;
                        // Same set as type 1.
                        case 4:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);

                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            if (viewStatusTimeEntry.equals("0")) {
                                entryLayoutMain.setVisibility(View.GONE);

                            } else {
                                entryLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.VISIBLE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Like type 1 except that time entry is hidden whatever its permission:
                        // viewStatusTimeEntry "1" still leaves it hidden here.
                        case 5:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);
                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            entryLayoutMain.setVisibility(View.GONE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.VISIBLE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Same set as type 1.
                        case 6:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);
                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            if (viewStatusTimeEntry.equals("0")) {
                                entryLayoutMain.setVisibility(View.GONE);
                            } else {
                                entryLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.VISIBLE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Same set as type 1.
                        case 7:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);

                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            if (viewStatusTimeEntry.equals("0")) {
                                entryLayoutMain.setVisibility(View.GONE);

                            } else {
                                entryLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.VISIBLE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Status type 8: time entry follows its permission, locate, refresh and
                        // report are shown, and edit, invoice, add part, add task and issue parts
                        // are hidden.
                        case 8:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            updateLayoutMain.setVisibility(View.GONE);
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusTimeEntry.equals("0")) {
                                entryLayoutMain.setVisibility(View.GONE);

                            } else {
                                entryLayoutMain.setVisibility(View.VISIBLE);
                            }
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            addPartLayoutMain.setVisibility(View.GONE);
                            addTaskLayoutMain.setVisibility(View.GONE);
                            issuePartsLayoutMain.setVisibility(View.GONE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Same set as type 1.
                        case 9:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);

                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            if (viewStatusTimeEntry.equals("0")) {
                                entryLayoutMain.setVisibility(View.GONE);

                            } else {
                                entryLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.VISIBLE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Status type 10 shows refresh, locate and the report only.
                        case 10:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            updateLayoutMain.setVisibility(View.GONE);
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            entryLayoutMain.setVisibility(View.GONE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            addPartLayoutMain.setVisibility(View.GONE);
                            addTaskLayoutMain.setVisibility(View.GONE);
                            issuePartsLayoutMain.setVisibility(View.GONE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Same set as type 1.
                        case 11:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);

                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            if (viewStatusTimeEntry.equals("0")) {
                                entryLayoutMain.setVisibility(View.GONE);

                            } else {
                                entryLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.VISIBLE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;

                        // Like type 5 with issue parts also hidden: edit and add part follow their
                        // permissions, while time entry, invoice and issue parts are hidden.
                        case 12:
                            Log.v("details.Status_Type", "" + details.Status_Type);
                            if (editStatus.equals("0")) {
                                updateLayoutMain.setVisibility(View.GONE);

                            } else {
                                updateLayoutMain.setVisibility(View.VISIBLE);
                            }
                            refreshLayoutMain.setVisibility(View.VISIBLE);
                            entryLayoutMain.setVisibility(View.GONE);
                            invoiceLayoutMain.setVisibility(View.GONE);
                            locateWoLayoutMain.setVisibility(View.VISIBLE);
                            if (viewStatusPart.equals("0")) {
                                addPartLayoutMain.setVisibility(View.GONE);

                            } else {
                                addPartLayoutMain.setVisibility(View.VISIBLE);
                            }
                            addTaskLayoutMain.setVisibility(View.VISIBLE);
                            issuePartsLayoutMain.setVisibility(View.GONE);
                            woReportLayoutMain.setVisibility(View.VISIBLE);
                            break;
                    }

                    // Offline mode hides refresh after the switch, overriding every case. A status
                    // type outside 1 to 12 matches no case, so apart from this and the payment row
                    // the Main containers keep the visibility the layout gives them.
                    if (preferencesObj.getIsOffline(mContext)){
                        refreshLayoutMain.setVisibility(View.GONE);
                    }

                    // The authorize row's visibility is not set anywhere in this listener, so it
                    // shows as the layout defines it; its list is opened with the static order.
                    authorizeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MasterFragmentActivity.startFragment(WorkOrderAuthoriseListFragment.newInstance(wo_Details), false, true);
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });

                    issuePartsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Keeps parts with an outstanding quantity, each figure truncated to
                            // int before subtracting: Quantity 5, Actual_Quantity 2 and
                            // BackOrder_Quantity 1 give 2 and keep the part, while 5, 2 and 3 give
                            // 0 and drop it; a value of 2.9 counts as 2.
                            List<WO_Part> partList = new ArrayList<>();
                            List<WO_Part> allWoPart = controller_WO_Part.getAllWoPart(preferencesObj.getIwoNo(getActivity()),
                                    Integer.parseInt(preferencesObj.getCompanyCode(getActivity())), wo_Details);
                            for (int i = 0; i < allWoPart.size(); i++) {
                                WO_Part wo_part = allWoPart.get(i);
                                if (((int) wo_part.Quantity - (int) wo_part.Actual_Quantity - (int) wo_part.BackOrder_Quantity) > 0) {
                                    partList.add(wo_part);
                                }

                            }

                            try {
                                // The filtered list only decides whether the dialog opens;
                                // IssuePartDialog is built from the activity alone. With nothing
                                // outstanding a "please select part" alert shows instead, and any
                                // exception here is swallowed.
                                if (partList.size() > 0) {
                                    IssuePartDialog issuePartDialog = new IssuePartDialog(getActivity());
                                    issuePartDialog.show();
                                } else {
                                    commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("pleaseselectpart", "Please select part"));
                                }
                            } catch (Exception e) {
                            }

                        }
                    });

                    locateWoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tries a GPS fix first; when none is available latPoint and lngPoint
                            // keep their earlier values, or stay null on first use.
                            getLocation();
                            Log.v("latPoint", "" + latPoint);
                            Log.v("lngPoint", "" + lngPoint);
                            try {
                                // A coordinate string containing "0.00000" is treated as no
                                // location. A null coordinate throws on contains and reaches the
                                // catch, which shows the same invalid-location alert.
                                if (wo_Details.Latetude.contains("0.00000") || wo_Details.Longitude.contains("0.00000")) {
                                    commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("invalideWOLoc", "Invalid Workorder Location"));
                                } else {
                                    // Directions start from latPoint and lngPoint, which only
                                    // getLocation assigns; without them Maps picks the start.
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
                                            .parse("http://maps.google.com/maps?"
                                                    + (latPoint != null && lngPoint != null ? "saddr=" + latPoint + "," + lngPoint + "&" : "")
                                                    + "daddr="
                                                    + wo_Details.Latetude + "," + wo_Details.Longitude + "&mode=d"
                                            ));
                                    // The intent is limited to the Maps app package and started
                                    // only if resolveActivity finds it, so when that app is
                                    // missing nothing opens and no message appears.
                                    intent.setPackage("com.google.android.apps.maps");
                                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("invalideWOLoc", "Invalid Workorder Location"));
                            }
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });
                    addPartLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentManager fm = getFragmentManager();
                            // Opens the part editor and then closes the menu; any exception from
                            // dismiss is ignored.
                            MasterFragmentActivity.startFragment(AddEditPartFragment.newInstance(1, 0, 0, null, 0), false, true);
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });
                    addTaskLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same pattern for the task editor: open it, then close the menu.
                            MasterFragmentActivity.startFragment(AddEditTaskFragment.newInstance(false, true, null), false, true);
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });


                    woReportLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the report flow: this lookup's reply goes to
                            // processWoResponce, which loads cookies in a webview, and onPageLoad
                            // then requests the report itself. Unlike the other entries, this one
                            // leaves the menu open.
                            isFromDownload = false;
                            isFromgenerateInvoice = false;
                            isFromGetUrl = false;
                            isFromGetAllInvoice = false;
                            isFromDownloadWo = false;
                            isFromTimeEntry = false;
                            isFromGetWorkorder = true;
                            isfromWoReportUrl = false;

                            // Sends the trimmed order number with Mode "0" and empty serial,
                            // customer and model filters; the reply may still hold several rows,
                            // which processWoResponce matches by Wo_No.
                            RequestHandler requestHandler = new RequestHandler();
                            Map<String, String> param = new HashMap<>();
                            param.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
                            param.put("pstrWoNo", commonFuntionObj.trimText(wo_Details.Wo_No));
                            param.put("Mode", "0");
                            param.put("EqSerial", "");
                            param.put("CustName", "");
                            param.put("Model", "");
                            requestHandler.sendPostRequest(getActivity(),
                                    NetworkUrl.GET_ALL_WORKORDER,
                                    param, resultInterface);

                        }
                    });


                    invoiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts invoice generation for the static order; onSuccess decides
                            // from the reply whether to list invoices, ask about an existing one
                            // or show an error.
                            callWebserviceToGetInvoice();
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });

                    updateLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the update screen with the static order and then closes the
                            // menu.
                            MasterFragmentActivity.startFragment(UpdateWorkorderFragment.newInstance(wo_Details), false, true);
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

                    refreshLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // processRefresh only asks for confirmation; the download itself
                            // starts from its Yes button.
                            processRefresh();
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

                    entryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Here dismiss is called before navigating and without a try; the time
                            // card then opens with addStatusTimeEntry, the add permission for time
                            // entries.
                            popupWindow.dismiss();

                            MasterFragmentActivity.startFragment(TimeCard.newInstance(1, 0, 0,
                                    0, "", "", addStatusTimeEntry), false, true);
                        }
                    });

                    // Inside this listener view is the clicked header item, shadowing the layout
                    // field, so the menu drops below the icon, shifted 20 pixels to the left.
                    popupWindow.showAsDropDown(view, -20, 0);

                } else {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });


        // screen permission values
        editStatus = Screenpojo.edit;
        // These copies run once, when initView finishes; the menu reads them at click time, so a
        // later permission change reaches the menu only after the screen is built again.
        viewStatusTimeEntry = ScreenpojoTimeEntry.view;
        addStatusTimeEntry = ScreenpojoTimeEntry.add;

        viewStatusNote = ScreenpojoNote.view;
        editStatusNote = ScreenpojoNote.edit;
        deleteStatusNote = ScreenpojoNote.delete;
        addStatusNote = ScreenpojoNote.add;

        viewStatusPart = ScreenpojoPart.view;


        // Schedule dialog: the user picks start and end dates and times, the OK button checks that
        // the end is later, and the dialog closes with a toast. A new dialog and new field
        // bindings are made on every tap.
        ivTimeEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final View timeEntryView = layoutInflater.inflate(R.layout.workorder_time_entry_layout, null);

                builder.setView(timeEntryView);
                // dialogg is final so the OK button's listener can dismiss it.
                final Dialog dialogg = builder.create();
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                TextView txtHeader = (TextView) timeEntryView.findViewById(R.id.txtHeader);
                txtHeader.setText(masterLanguage.getMaping("scheduleDate", txtHeader.getText().toString()));



                TextView lblStartDate = (TextView) timeEntryView.findViewById(R.id.lblStartDate);
                lblStartDate.setText(masterLanguage.getMaping("startdatetime", lblStartDate.getText().toString()));


                TextView lblStartTime = (TextView) timeEntryView.findViewById(R.id.lblStartTime);
                lblStartTime.setText(masterLanguage.getMaping("startdatetime", lblStartTime.getText().toString()));



                TextView endDate = (TextView) timeEntryView.findViewById(R.id.endDate);
                endDate.setText(masterLanguage.getMaping("enddatetime", endDate.getText().toString()));


                TextView endTime = (TextView) timeEntryView.findViewById(R.id.endTime);
                endTime.setText(masterLanguage.getMaping("enddatetime", endTime.getText().toString()));


                Button btn_ok = (Button) timeEntryView.findViewById(R.id.btn_ok);
                etStartDate = (EditText) timeEntryView.findViewById(R.id.etStartDate);
                etEndDate = (EditText) timeEntryView.findViewById(R.id.etEndDate);
                etStartTime = (EditText) timeEntryView.findViewById(R.id.etStartTime);
                etEndTime = (EditText) timeEntryView.findViewById(R.id.etEndTime);

                etStartTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        final Calendar c = Calendar.getInstance();
                        int h = c.get(Calendar.HOUR_OF_DAY);
                        int m = c.get(Calendar.MINUTE);

                        // The last argument false opens the picker in 12-hour mode, seeded with
                        // the current time rather than the field's value.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),  android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                updateTime(hourOfDay, minute);
                            }
                        }, h, m, false);
                        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        timePickerDialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                        timePickerDialog.show();
                    }

                    // formats a 24-hour time as h:mm AM/PM
                    private void updateTime(int hours, int mins) {

                        // Converts 24-hour input to the h:mm AM/PM text that the OK button parses:
                        // 13:05 gives "1:05 PM", 0:30 gives "12:30 AM", 12:00 gives "12:00 PM" and
                        // 9:45 gives "9:45 AM".
                        String timeSet = "";
                        if (hours > 12) {
                            hours -= 12;
                            timeSet = "PM";
                        } else if (hours == 0) {
                            hours += 12;
                            timeSet = "AM";
                        } else if (hours == 12)
                            timeSet = "PM";
                        else
                            timeSet = "AM";

                        // Minutes are padded to two digits, so 7 becomes "07"; hours are not
                        // padded.
                        String minutes = "";
                        if (mins < 10)
                            minutes = "0" + mins;
                        else
                            minutes = String.valueOf(mins);

                        // Append in a StringBuilder
                        String aTime = new StringBuilder().append(hours).append(':')
                                .append(minutes).append(" ").append(timeSet).toString();

                        etStartTime.setText(aTime);
                    }
                });
                // Mirrors the start-time handler and writes its result into etEndTime.
                etEndTime.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        final Calendar c = Calendar.getInstance();
                        int h = c.get(Calendar.HOUR_OF_DAY);
                        int m = c.get(Calendar.MINUTE);

                        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),  android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                updateTime(hourOfDay, minute);
                            }
                        }, h, m, false);
                        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        timePickerDialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                        timePickerDialog.show();
                    }

                    // formats a 24-hour time as h:mm AM/PM
                    private void updateTime(int hours, int mins) {

                        String timeSet = "";
                        if (hours > 12) {
                            hours -= 12;
                            timeSet = "PM";
                        } else if (hours == 0) {
                            hours += 12;
                            timeSet = "AM";
                        } else if (hours == 12)
                            timeSet = "PM";
                        else
                            timeSet = "AM";

                        String minutes = "";
                        if (mins < 10)
                            minutes = "0" + mins;
                        else
                            minutes = String.valueOf(mins);

                        // Append in a StringBuilder
                        String aTime = new StringBuilder().append(hours).append(':')
                                .append(minutes).append(" ").append(timeSet).toString();

                        etEndTime.setText(aTime);
                    }
                });



                etStartDate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens on the day captured in initView, not on the field's current value;
                        // mStartDateListener formats the pick into the field.
                        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                                mStartDateListener, cyear, cmonth, cday);
                        // The date dialogs reuse the "selecttime" title key.
                        dialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                        dialog.show();
                    }
                });
                etEndDate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                                mEndDateListener, cyear, cmonth, cday);
                        dialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                        dialog.show();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Any blank field stops here with an alert and the dialog stays open.
                        if (TextUtils.isEmpty(etStartDate.getText().toString()) ||
                                TextUtils.isEmpty(etStartTime.getText().toString()) ||
                                TextUtils.isEmpty(etEndDate.getText().toString()) ||
                                TextUtils.isEmpty(etEndTime.getText().toString())) {
                            commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("datetimefieldnotblank", "Date/Time fields cannot be blank"));
                        } else {

                            try {
                                String startTime = etStartDate.getText().toString() + " " + etStartTime.getText().toString();
                                String endTime = etEndDate.getText().toString() + " " + etEndTime.getText().toString();
                                // The pattern must match what the pickers write: the date field as
                                // month/day/year, a space, then a 12-hour time such as "1:05 PM".
                                // Locale.US keeps the AM/PM markers in English whatever the device
                                // language.
                                final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US);

                                final Date startDate = sdf.parse(startTime);
                                final Date endDate = sdf.parse(endTime);

                                // Equal times and an end before the start both get the same alert;
                                // only a strictly later end shows the toast and closes the dialog.
                                if (endDate.compareTo(startDate) == 0) {
                                    commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("endategreaterthanstartdate", "End date should be greater than start date"));
                                } else if (endDate.compareTo(startDate) < 0) {
                                    commonFuntionObj.showOKAlert(getActivity(), masterLanguage.getMaping("endategreaterthanstartdate", "End date should be greater than start date"));
                                } else {
                                    Toast.makeText(getActivity(), masterLanguage.getMaping("successfulentered", "Successfully Entered"), Toast.LENGTH_SHORT).show();
                                    dialogg.dismiss();
                                }
                            } catch (ParseException e) {
                                // Unparseable text is only printed; no alert appears and the
                                // dialog stays open.
                                e.printStackTrace();
                            }

                        }
                    }
                });



                dialogg.show();
            }
        });
        // initLables runs last, after setData and every listener are in place.
        initLables();
    }

    /**
     * Each caption is found in view and relabeled through masterLanguage.getMaping with a key and
     * its current text.
     */
    private void setMapping() {

        txtTitle = (TextView) view.findViewById(R.id.txtHead);
        txtTitle.setText(masterLanguage.getMaping("WorkOrderDetails", txtTitle.getText().toString()));
        tv_add_wo_header = (TextView) view.findViewById(R.id.work_order_no);
        tv_add_wo_header.setText(masterLanguage.getMaping("WorkOrder", tv_add_wo_header.getText().toString()));

        tv_wo_description = (TextView) view.findViewById(R.id.WODescription_lable);
        tv_wo_description.setText(masterLanguage.getMaping("workorderdesc", tv_wo_description.getText().toString()));

        lblStatus = (TextView) view.findViewById(R.id.lblStatus);
        lblStatus.setText(masterLanguage.getMaping("status", lblStatus.getText().toString()));

        start_date_time = (TextView) view.findViewById(R.id.Start_Schedule_Date_lable);
        start_date_time.setText(masterLanguage.getMaping("schedulestartdatetime", start_date_time.getText().toString()));

        end_date_time = (TextView) view.findViewById(R.id.End_Schedule_Date_lable);
        end_date_time.setText(masterLanguage.getMaping("scheduleenddatetime", end_date_time.getText().toString()));

        tv_wotype = (TextView) view.findViewById(R.id.Wo_Type_code_lable);
        tv_wotype.setText(masterLanguage.getMaping("wotype", tv_wotype.getText().toString()));

        tv_catagory_header = (TextView) view.findViewById(R.id.WO_Category_Code_lable);
        tv_catagory_header.setText(masterLanguage.getMaping("category", tv_catagory_header.getText().toString()));

        tv_craft_header = (TextView) view.findViewById(R.id.WOCraft_lable);
        tv_craft_header.setText(masterLanguage.getMaping("craft", tv_craft_header.getText().toString()));

        tv_type = (TextView) view.findViewById(R.id.WoLocationType_lable);
        tv_type.setText(masterLanguage.getMaping("type", tv_type.getText().toString()));

        add_part_vendor_label_textview = (TextView) view.findViewById(R.id.woPriority);
        add_part_vendor_label_textview.setText(masterLanguage.getMaping("priority", add_part_vendor_label_textview.getText().toString()));

        tv_servicelocation = (TextView) view.findViewById(R.id.WOServiceLocation_lable);
        tv_servicelocation.setText(masterLanguage.getMaping("Servicelocationofyourdevice", tv_servicelocation.getText().toString()));


        tv_warehouseType = (TextView) view.findViewById(R.id.warehouse);
        tv_warehouseType.setText(masterLanguage.getMaping("warehouse", tv_warehouseType.getText().toString()));

        // R.id.tv_WoDetailsAddress is also the value view tvAddress; the caption set here is
        // replaced once setData writes the order's address into it.
        tv_address = (TextView) view.findViewById(R.id.tv_WoDetailsAddress);
        tv_address.setText(masterLanguage.getMaping("address", tv_address.getText().toString()));

    }

    /**
     * Gives seven caption views string tags named after their ids and collects the tags and the
     * views in two local lists.
     */
    private void initLables() {

        TextView tv_description_lable = (TextView) view.findViewById(R.id.WODescription_lable);
        TextView tv_Start_Schedule_Date_lable = (TextView) view.findViewById(R.id.Start_Schedule_Date_lable);

        TextView tvWo_Type_code_lable = (TextView) view.findViewById(R.id.Wo_Type_code_lable);

        TextView tvWO_Category_Code_lable = (TextView) view.findViewById(R.id.WO_Category_Code_lable);

        TextView tvWOCraft_lable = (TextView) view.findViewById(R.id.WOCraft_lable);

        TextView tvWoLocationType_lable = (TextView) view.findViewById(R.id.WoLocationType_lable);
        TextView tvWOServiceLocation_lable = (TextView) view.findViewById(R.id.WOServiceLocation_lable);

        List<Object> labelTags = new ArrayList<>();
        labelTags.add("WODescription");
        labelTags.add("Start_Schedule_Date");
        labelTags.add("Wo_Type_code");
        labelTags.add("WO_Category_Code");
        labelTags.add("WOCraft");
        labelTags.add("WoLocationType");
        labelTags.add("WOServiceLocation");

        //Setting Tags to TextViews
        tv_description_lable.setTag("WODescription");
        tv_Start_Schedule_Date_lable.setTag("Start_Schedule_Date");
        tvWo_Type_code_lable.setTag("Wo_Type_code");
        tvWO_Category_Code_lable.setTag("WO_Category_Code");
        tvWOCraft_lable.setTag("WOCraft");
        tvWoLocationType_lable.setTag("WoLocationType");
        tvWOServiceLocation_lable.setTag("WOServiceLocation");

        //Adding Declared Lables to Another List
        List<TextView> labelViews = new ArrayList<>();
        labelViews.add(tv_description_lable);
        labelViews.add(tv_Start_Schedule_Date_lable);
        labelViews.add(tvWo_Type_code_lable);
        labelViews.add(tvWO_Category_Code_lable);
        labelViews.add(tvWOCraft_lable);
        labelViews.add(tvWoLocationType_lable);
        labelViews.add(tvWOServiceLocation_lable);

    }

    /**
     * Overload that uses the static order's IWO_No and Wo_No.
     */
    private void callWebserviceToGetInvoice() {
        callWebserviceToGetInvoice(wo_Details.IWO_No, wo_Details.Wo_No);
    }


    /**
     * Formats the picked start date. The picker passes year, zero-based month and day, so month 0
     * becomes 1 before padding.
     */
    private DatePickerDialog.OnDateSetListener mStartDateListener =
            new DatePickerDialog.OnDateSetListener() {


                @Override
                public void onDateSet(DatePicker datePicker, int i, int j, int k) {
                    final int month = j + 1;
                    int date = k;
                    Map<String, String> resultMap = new HashMap<String, String>();
                    resultMap.put("month", "" + month);
                    resultMap.put("day", "" + date);
                    resultMap.put("year", "" + i);

                    // zero-pad day and month to two digits
                    String day = "" + resultMap.get("day") != null ? "" + resultMap
                            .get("day") : "0" + resultMap.get("day");
                    // Day and month are padded by parsing them: day 7 becomes "07", month index 2
                    // becomes 3 and then "03", while 12 is left unchanged.
                    if (Integer.parseInt(day) < 10)
                        day = "0" + day;

                    String month1 = "" + resultMap.get("month") != null ? "" + resultMap
                            .get("month") : "0" + resultMap.get("month");
                    if (Integer.parseInt(month1) < 10)
                        month1 = "0" + month1;
                    String displayDate = month1 + "/" + day + "/"
                            + resultMap.get("year");
                    // startDate is kept as year-month-day while the field shows month/day/year.
                    startDate = resultMap.get("year") + "-" + month1 + "-" + day;
                    etStartDate.setText(displayDate);
                }
            };
    /**
     * Same steps as the start listener, writing etEndDate and endDate.
     */
    private DatePickerDialog.OnDateSetListener mEndDateListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int i, int j, int k) {
                    final int month = j + 1;
                    int date = k;
                    Map<String, String> resultMap = new HashMap<String, String>();
                    resultMap.put("month", "" + month);
                    resultMap.put("day", "" + date);
                    resultMap.put("year", "" + i);
                    // zero-pad day and month to two digits
                    String day = "" + resultMap.get("day") != null ? "" + resultMap
                            .get("day") : "0" + resultMap.get("day");
                    if (Integer.parseInt(day) < 10)
                        day = "0" + day;

                    String month1 = "" + resultMap.get("month") != null ? "" + resultMap
                            .get("month") : "0" + resultMap.get("month");
                    if (Integer.parseInt(month1) < 10)
                        month1 = "0" + month1;
                    String displayDate = month1 + "/" + day + "/"
                            + resultMap.get("year");
                    // endDate is kept as month-day-year, a different order from startDate.
                    endDate = month1 + "-" + day + "-" + resultMap.get("year");
                    etEndDate.setText(displayDate);
                }
            };

    /**
     * Calendar behind the time-in dialog; the date listener below sets its date fields, and the
     * online clock-in path resets it to the current time before that dialog opens.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Writes the picked date into myCalendar and shows it as MM/dd/yyyy in timeInDialogStartDate,
     * so the time-in dialog must already have been built.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "MM/dd/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        }

    };

    /**
     * Asks the server to generate an invoice for the order. onSuccess's invoice branch maps the
     * reply's error codes to messages or, on success, lists the order's invoices.
     */
    private void callWebserviceToGetInvoice(int iWO_No, String wo_No) {
        isFromDownload = false;
        isFromgenerateInvoice = true;
        isFromGetUrl = false;
        isFromGetAllInvoice = false;
        isFromDownloadWo = false;
        isFromTimeEntry = false;
        isFromGetWorkorder = false;
        isfromWoReportUrl = false;

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> param = new HashMap<String, String>();

        // This request names the company pintCompanyCode, while the download and lookup requests
        // use pintCompany_Code; GenerateInvoiceFor comes from a preference flag and dates are
        // requested as MM/dd/yyyy.
        param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        param.put("pintIWoNo", "" + iWO_No);
        param.put("GenerateInvoiceFor", preferencesObj.getGenerateInvoiceForFlag(getActivity()));
        param.put("DateFormat", "MM/dd/yyyy");
        param.put("UserID", preferencesObj.getStrUserId(getActivity()));
        requestHandler.sendPostRequest(getActivity(), NetworkUrl.GenrateInvoiceFromWo, param, resultInterface);
    }

    /**
     * Requests the saved report for one invoice; invoiceId is kept so onSuccess can pass it with
     * the reply to the invoice web view.
     */
    private void callWebserviceToGetURL(int iWO_No, String strInvoiceNo) {
        invoiceId = strInvoiceNo;
        isFromGetUrl = true;
        isFromDownload = false;
        isFromgenerateInvoice = false;
        isFromGetAllInvoice = false;
        isFromDownloadWo = false;
        isFromTimeEntry = false;
        isFromGetWorkorder = false;
        isfromWoReportUrl = false;

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> param = new HashMap<>();
        param.put("pstrMode", "invoice");
        param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        param.put("pintIInvoiceNo", strInvoiceNo);
        param.put("pintIWoID", "" + iWO_No);

        // The address is built from the signature URL in preferences rather than taken from
        // NetworkUrl.
        requestHandler.sendPostRequest(getActivity(),
                preferencesObj.getSignatureURL(getActivity()) + "/web/services/Mobile.asmx/SaveInvoiceReportsforWorkOrders",
                param, resultInterface);
    }

    /**
     * Asks whether to open the invoice that already exists; Yes lists the order's invoices, No
     * just closes.
     */
    private void openPopup(final String strWoNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setMessage(masterLanguage.getMaping("invoicealreadyexitforwoopenit", "Invoice already exist for this Workorder.\nDo you want to open it?"));
        String yesButtonText = getActivity().getString(android.R.string.ok);
        builder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callWebServiceForallInvoice(strWoNo);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(masterLanguage.getMaping("no", "No"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                return;
            }
        });

        AlertDialog alertDialog = builder.create();
        // Outside touches and the back key are both disabled, so the user must answer Yes or No.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Lists all invoices of the order; onSuccess opens the acceptance list when the reply contains
     * "Table", otherwise it shows a no-record alert.
     */
    protected void callWebServiceForallInvoice(String strWoNo) {
        isFromDownload = false;
        isFromgenerateInvoice = false;
        isFromGetUrl = false;
        isFromGetAllInvoice = true;
        isFromDownloadWo = false;
        isFromTimeEntry = false;
        isFromGetWorkorder = false;
        isfromWoReportUrl = false;

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> param = new HashMap<>();
        param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        param.put("pstrWoNo", "" + strWoNo);
        param.put("pstrInvoiceNo", "");
        param.put("pstrCustomerId", "");
        param.put("pstrSONo", "");

        // The facility code comes from the order's database record; any failure, such as a
        // non-numeric saved number or a missing record, falls back to the default facility code in
        // preferences.
        try {
            String iwoNo = preferencesObj.getIwoNo(getActivity());
            Wo_Details woDetails = controller_Wo_Details.getWODetails(Integer.parseInt(iwoNo));
            param.put("pintIFacilityCode", woDetails.SL_IFacility_Code);
        } catch (Exception e) {
            param.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
        }
        requestHandler.sendPostRequest(getActivity(),
                NetworkUrl.GET_ALL_INVOICES_FOR_WORKORDER

                , param, resultInterface);
    }

    /**
     * Opens the update dialog with each actual date, or with the scheduled date when the actual
     * date still holds the fixed placeholder value the code compares against. A null actual date
     * throws before the dialog opens.
     */
    private void processUpdate() {
        popupWindow.dismiss();
        FragmentManager fm = getFragmentManager();
        WorkOrderUpdateDialogFragment workOrderUpdateDailog = WorkOrderUpdateDialogFragment.newInstance(wo_Details.Status_Code, false, (wo_Details.Act_Start_Date.equals("1900-01-01 00:00")) ? wo_Details.Start_Date : wo_Details.Act_Start_Date,
                (wo_Details.Act_End_Date.equals("1900-01-01 00:00")) ? wo_Details.End_Date : wo_Details.Act_End_Date);
        workOrderUpdateDailog.show(fm, "woUpdate");
    }

    /**
     * Confirms before downloading the order again; the dialog cannot be cancelled except through
     * No.
     */
    private void processRefresh() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.MyDialogTheme);
        builder.setCancelable(false);
        // checkLocalUpdate picks the wording: true gives the plain question, false the warning
        // that changes not yet uploaded will be overwritten.
        if (checkLocalUpdate(wo_Details.IWO_No)) {
            builder.setMessage("\n" + masterLanguage.getMaping("doyouwantrefreshwo", "Do you want to refresh the WO?")
                    + "\n");
        } else {
            builder.setMessage("\n"+ masterLanguage.getMaping("havechangeWOinstraction","You have made some changes in this work order instruction and those changes are not uploaded on the server yet. Refresh will overwrite the changes done by you. Do you still want to continue?") +"\n");
        }
        builder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The success toast appears as soon as the request is sent, before any reply; the
                // reply itself goes to onSuccess's refresh-download branch.
                processDownload(wo_Details.IWO_No);
                commonFuntionObj.showToastMsg(mContext, masterLanguage.getMaping("worefreshsuccess", mContext.getResources().getString(R.string.refresh_message)));
            }
        });
        builder.setNegativeButton(masterLanguage.getMaping("no", "No"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                return;
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Deletes the files saved for the order's task instructions. The folder is the instruction
     * folder on external storage when it is mounted, else the app cache directory, and it is
     * created if missing even though files are only removed. A null list returns at once.
     */
    private void deleteInstructionAttachement(int IWO_No) {
        List<WO_Task_Instruction> taskList = controller_WO_Task_Instruction.getWOTaskInstructionListDataIWONo(IWO_No);
        if (taskList == null)
            return;
        int size = taskList.size();
        for (int a = 0; a < size; a++) {
            WO_Task_Instruction instruction = taskList.get(a);
            File photoIstructionFile;
            // The storage state is checked again for each instruction inside the loop.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                photoIstructionFile = new File(Environment.getExternalStorageDirectory(), "/im3/Attachment/Inst");
            } else {
                photoIstructionFile = mContext.getCacheDir();
            }

            if (!photoIstructionFile.exists()) {
                photoIstructionFile.mkdirs();
            }
            // Names are IWO_No, ITask_No, SOP_Sr_No and File_Name joined by underscores with
            // File_Ext appended directly: 12, 3, 1, "pic" and ".jpg" give "12_3_1_pic.jpg". Files
            // that do not exist are skipped.
            String DOcName = instruction.IWO_No + "_" + instruction.ITask_No + "_" + instruction.SOP_Sr_No + "_" + instruction.File_Name + instruction.File_Ext;
            File photoIstructionToDelete = new File(photoIstructionFile, DOcName);
            if (photoIstructionToDelete.exists()) {
                photoIstructionToDelete.delete();
            }
        }
    }

    /**
     * Deletes each attachment file of the order from the attachment folder, chosen the same way as
     * for instructions; a null list returns at once.
     */
    private void deleteAttachmentFromSdCard(int IWO_No) {
        List<Attachment> attachmentList = controller_Attachment.getWOAttachmentListData(String.valueOf(IWO_No), null);
        if (attachmentList == null)
            return;
        int size = attachmentList.size();
        for (int a = 0; a < size; a++) {
            Attachment attachment = attachmentList.get(a);
            File photoAttachmentFile;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                photoAttachmentFile = new File(Environment.getExternalStorageDirectory(), "/im3/Attachment/");
            } else {
                photoAttachmentFile = mContext.getCacheDir();
            }

            if (!photoAttachmentFile.exists()) {
                photoAttachmentFile.mkdirs();
            }
            // The name is Document_ID, then "_1", then File_Ext: Document_ID 40 with ".pdf" gives
            // "40_1.pdf".
            String DOcName = attachment.Document_ID + "_1" + attachment.File_Ext;
            File photoAttachmentToDelete = new File(photoAttachmentFile, DOcName);
            if (photoAttachmentToDelete.exists()) {
                photoAttachmentToDelete.delete();
            }
        }
    }

    /**
     * Downloads the order again for processRefresh. It sends the same parameters as downloadWo but
     * sets isFromDownloadWo; onSuccess processes both download flags the same way.
     */
    protected void processDownload(int iworkorderNo) {
        isFromDownload = false;
        isFromgenerateInvoice = false;
        isFromGetUrl = false;
        isFromGetAllInvoice = false;
        isFromDownloadWo = true;
        isFromTimeEntry = false;
        isFromGetWorkorder = false;
        isfromWoReportUrl = false;

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> param = new HashMap<String, String>();
        param.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        param.put("pintIWoNo", "" + iworkorderNo);
        param.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        // IsDownload is sent as "false" on both download paths.
        param.put("IsDownload", "false");
        param.put("UserID", preferencesObj.getStrUserId(getActivity()));
        param.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        param.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

        requestHandler.sendPostRequest(getActivity(),
                NetworkUrl.DOWNLOAD_WORKORDER

                , param, resultInterface);
    }

    /**
     * Called back with the newly processed order; it replaces the static order and redraws.
     * detailsObj is not updated here.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details item) {
        wo_Details = item;
        setData();
    }

    /**
     * Dismissing and clearing the menu here means returning to the screen starts with it closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Saves the static order. With no connection it is given Local_Update 1 before saving; online
     * it is saved with whatever Local_Update value it already has.
     */
    public void updateData() {
        if (commonFuntionObj.isConnected(mContext)) {
            controller_Wo_Details.add(wo_Details);
        } else {
            wo_Details.Local_Update = 1;
            controller_Wo_Details.add(wo_Details);
        }
    }

    /**
     * Redraws every value from the static order and re-attaches the description, view-more and
     * clock listeners. It can run many times; each run adds a fresh layout listener, which removes
     * itself after one use.
     */
    public void setData() {
        try {

            // Status types 2, 3, 5, 7, 8, 9, 10 and 12 switch the side menu to adapter 6 and hide
            // the clock icon; any other value, such as 1 or 4, uses adapter 2 and shows it. The
            // task-only check at the end of setData can still hide the icon.
            if (wo_Details.Status_Type == 2 || wo_Details.Status_Type == 3
                    || wo_Details.Status_Type == 7 || wo_Details.Status_Type == 8
                    || wo_Details.Status_Type == 9 || wo_Details.Status_Type == 10
                    || wo_Details.Status_Type == 5 || wo_Details.Status_Type == 12) {
                MainMenu.setMenuAdapter(6);
                timeEntryImageview.setVisibility(View.GONE);
            } else {
                MainMenu.setMenuAdapter(2);
                timeEntryImageview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            DBController_WO_Customer db_wo_customer = new DBController_WO_Customer(getActivity());
            // The name is read by internal number and GUID and formatted by setDisplayPartText
            // before the emptiness test, so the hide decision uses the formatted text.
            customerNameTextView.setText(commonFuntionObj.setDisplayPartText(db_wo_customer.getCustName(wo_Details.IWO_No, wo_Details.GUID)));

            if (TextUtils.isEmpty(customerNameTextView.getText().toString())) {
                customerNameTextView.setVisibility(View.GONE);
            } else {
                customerNameTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The unit comes from a fresh database read of the order, not from the static object, so
        // it shows what was last saved.
        try {
            DBController_Wo_Details db_wo_details = new DBController_Wo_Details(getActivity());
            Log.v("wo_Details.Unit", "" + wo_Details.Unit);
            Wo_Details woDetails = db_wo_details.getWODetails(wo_Details.IWO_No);
            unitTrailerTextView.setText(commonFuntionObj.setDisplayPartText(woDetails.Unit));
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("wo_Details.Unit", "" + wo_Details.Unit);
        }

        // The customer block is hidden only when both the name and the unit are empty.
        try {
            if (TextUtils.isEmpty(customerNameTextView.getText().toString())
                    && TextUtils.isEmpty(unitTrailerTextView.getText().toString())) {

                customerLayout.setVisibility(View.GONE);
            } else {
                customerLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        tvWoId.setText(commonFuntionObj.setDisplayText(wo_Details.Wo_No));
        // The status code string is parsed to look up its description; the catch runs the same
        // lookup once more, and if that fails too the previous text stays.
        try {
            DBController_CD_Wo_Status controller_CD_Wo_Status = new DBController_CD_Wo_Status(mContext);
            // get desc based on status code
            tvWoStatus.setText(controller_CD_Wo_Status.getWoStatusDescription(Integer.parseInt(wo_Details.Status_Code)));
        } catch (Exception e) {
            try {
                DBController_CD_Wo_Status controller_CD_Wo_Status = new DBController_CD_Wo_Status(mContext);
                // get desc based on status code
                tvWoStatus.setText(controller_CD_Wo_Status.getWoStatusDescription(Integer.parseInt(wo_Details.Status_Code)));
            } catch (Exception e2) {

            }

        }
        // Scheduled dates go through the activity's shared formatter with their time.
        tvWoStartDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Details.Start_Date));
        System.out.println("robinmessages : " + wo_Details.WO_Description);
        tvWoDescription.setText(commonFuntionObj.setDisplayText(wo_Details.WO_Description));

        // show "view more" only when the description is ellipsized
        tvWoDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A Layout exists only after measuring, so the listener waits for a non-null one,
                // then removes itself and checks the last line: ellipsized characters there show
                // "view more", none make it invisible while keeping its space.
                Layout l = tvWoDescription.getLayout();
                Log.v("Layout", "" + l);

                if (l != null) {
                    tvWoDescription.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int lines = l.getLineCount();
                    // Text that lays out to zero lines leaves the view-more visibility unchanged.
                    if (lines > 0)
                        if (l.getEllipsisCount(lines - 1) > 0)
                            viewMoreTV.setVisibility(View.VISIBLE);
                        else
                            viewMoreTV.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Shows the full description in a dialog under a fixed English title.
        viewMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonFuntionObj.showDescription(getActivity(), commonFuntionObj.setDisplayText(wo_Details.WO_Description), "WO Description");
            }
        });


        tvWoEndDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Details.End_Date));
        try {
            tvWoEqCode.setText(commonFuntionObj.setDisplayText(wo_Details.Eq_Code));
        } catch (Exception e) {
            tvWoEqCode.setText(" ---");
        }
        // Is_PM 0 shows the "no" text and any other value the "yes" text.
        tvWoTaskAction.setText((wo_Details.Is_PM == 0) ? masterLanguage.getMaping("no", "No") :
                masterLanguage.getMaping("yes", "Yes"));
        try {
            if (!wo_Details.Act_Start_Date.equalsIgnoreCase("1900-01-01 00:00"))
                ;
            // The actual end row is shown when the date differs from the placeholder value;
            // nothing in setData hides it again. A null date throws and is swallowed.
            if (!wo_Details.Act_End_Date.equalsIgnoreCase("1900-01-01 00:00")) {
                llActEndDate.setVisibility(View.VISIBLE);
                tvActEndDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Details.Act_End_Date));
            }
        } catch (Exception e) {
        }
        // Scans the cached order types for the one whose code equals WO_Type parsed as an int;
        // with no match woType stays null and is passed to setDisplayText as null. A non-numeric
        // WO_Type shows " ---".
        try {
            String woType = null;
            // get WO type description from local DB
            List<Cd_Wo_Type> list = controller_Cd_Wo_Type.getTypeAll();
            int size = list.size();
            for (int a = 0; a < size; a++) {
                Cd_Wo_Type object = list.get(a);
                if (Integer.parseInt(wo_Details.WO_Type) == object.wo_type_code) {
                    woType = object.wo_type;
                    break;
                }
            }

            tvWOType.setText(commonFuntionObj.setDisplayText(woType));
        } catch (Exception e) {
            tvWOType.setText(" ---");
        }


        // The category description is looked up by code, shown, and also saved to preferences in
        // the same formatted form; any failure shows " ---".
        try {
            Log.v("Catagory code", "" + wo_Details.IWO_Category_Code);

            String iwoCatagoryDecsription = catagory_TermsObj.getTermDescription(wo_Details.IWO_Category_Code);
            Log.v("iwoCatagoryDecsription", "" + iwoCatagoryDecsription);

            tvWOCatagory.setText(Util.displayString(iwoCatagoryDecsription));
            preferencesObj.setCategoryCodeValue(getActivity(), Util.displayString(iwoCatagoryDecsription));

        } catch (Exception e) {
            e.printStackTrace();
            tvWOCatagory.setText(" ---");
        }

        // Finds the craft whose internal code equals Craft and shows code and name joined by " -
        // ", e.g. "EL" and "Electrical" give "EL - Electrical".
        try {
            String craft = null;
            List<Cd_Craft> list = controller_Cd_Craft.getCraftListData();
            int size = list.size();
            for (int a = 0; a < size; a++) {
                Cd_Craft object = list.get(a);
                if (Integer.parseInt(wo_Details.Craft) == object.Icraft_code) {
                    craft = object.craft_code + " - " + object.craft_name;
                    break;
                }
            }
            tvCraft.setText(commonFuntionObj.setDisplayText(craft));
        } catch (Exception e) {
            tvCraft.setText(" ---");
        }

        // Removes the text "null" and then collapses the gap it leaves: "A, null, B" becomes "A, ,
        // B" and then "A, B".
        try {
            String address = wo_Details.address.replaceAll("null","").trim();
            address = address.replaceAll(", ,",",").trim();
            tvAddress.setText(commonFuntionObj.setDisplayText(address));
        } catch (Exception e) {
            tvAddress.setText(" ---");
        }

        // Location type "1", "2" and "3" map to fixed texts, and the last two also fill an empty
        // address from the customer record; any other value shows " ---". A null type throws in
        // the switch and lands in the outer catch.
        try {
            String location = " ---";
            switch (wo_Details.SL_Location_Type) {
                case "1":
                    location = "In_House";
                    break;
                case "2":
                    location = "On-Road";
                    setAddress();
                    break;
                case "3":
                    location = "Customer_Site";
                    setAddress();
                    break;
            }

            try {
                tvType.setText(commonFuntionObj.setDisplayText(location));
            } catch (Exception e) {
                tvType.setText(" ---");
            }
        } catch (Exception e) {
            tvType.setText(" ---");
        }

        // The service location description is looked up by the parsed location id; a non-numeric
        // id shows " ---".
        try {
            String description = controller_Wo_Location_Type.getILocationDescription(Integer.parseInt(wo_Details.SL_ILocationID));

            tvServiceLocation.setText(commonFuntionObj.setDisplayText(description));
        } catch (Exception e) {
            tvServiceLocation.setText(" ---");
        }
        String room = null;

        // A failed warehouse lookup leaves room null; the next block then passes null to
        // setDisplayText, whose result replaces the " ---" set here.
        try {
            room = controller_Warehouse_Type.getWarehouse(wo_Details.SL_IRoom_Code, wo_Details.SL_IFacility_Code);
        } catch (Exception e) {
            e.printStackTrace();
            tvWareHouse.setText(" ---");
        }
        try {
            tvWareHouse.setText(commonFuntionObj.setDisplayText(room));
        } catch (Exception e) {
            tvWareHouse.setText(" ---");
        }
        // Open entries saved in preferences decide the icon when online; offline the local
        // time-entry table decides it.
        table9ObjectsList = preferencesObj.getTable9(getActivity());
        if (preferencesObj.getIsOffline(getActivity())) {
            // Offline entries are read by detailsObj's GUID and number.
            List<TimeEntry_wo> timeEntry = new DBController_Wo_TimeEntry(getActivity()).getWOTimeEntryList(detailsObj.GUID, detailsObj.IWO_No);

            try {
                if (timeEntry.size() == 0) {
                    timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.in_green));

                } else {

                    // Counts entries with a blank time-out date: with three entries of which one
                    // has no time-out, openEntry is 1 and the red icon shows; zero open entries
                    // show green.
                    int openEntry = 0;
                    for (int i = 0; i < timeEntry.size(); i++) {
                        TimeEntry_wo entry = timeEntry.get(i);
                        if (commonFuntionObj.isBlank(entry.TimeOutDate)) {
                            openEntry = openEntry + 1;
                        }
                    }

                    if (openEntry == 0) {
                        timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.in_green));
                    } else if (openEntry > 0) {
                        timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.out_red));
                    }

                }
            } catch (Exception e) {

            }
        } else {

            // Online, any saved open entry shows the red icon and an empty list shows green.
            if (table9ObjectsList.size() > 0) {
                timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.out_red));
            } else {
                timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.in_green));
            }
        }

        // Priority comes from detailsObj, loaded once in initView.
        try {
            priorityTV.setText(commonFuntionObj.setDisplayPartText(detailsObj.WO_Priority_Code));
        } catch (Exception e) {
            e.printStackTrace();


        }

        // The clock icon lists open entries when there are any, otherwise starts a time-in, either
        // through the date-and-time dialog when clock-in dates are allowed or through an OK/Cancel
        // alert whose okClick uses the current date and time.
        timeEntryImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferencesObj.getIsOffline(getActivity())) {
                    // Offline, the shared list is cleared and rebuilt from local entries with an
                    // empty time-out date, so the list dialog shows only open ones.
                    table9ObjectsList.clear();
                    List<TimeEntry_wo> timeEntry = new DBController_Wo_TimeEntry(getActivity()).getWOTimeEntryList(detailsObj.GUID, detailsObj.IWO_No);
                    if (timeEntry.size() == 0) {
                        // The flag is compared as text, so only "true" in any letter case enables
                        // the date dialog; any other value uses the confirmation alert.
                        if (preferencesObj.getAllowClockInDate(getActivity()).equalsIgnoreCase("true")) {
                            openPopupToTimeIn(true);
                        } else {
                            commonFuntionObj.showOKCancelAlert(getActivity(), masterLanguage.getMaping("douwanttimein", "Do you want to time in?"), dialogClickInterfaceObj);
                        }
                    } else {
                        Log.v("TimeEntry_wo", "" + timeEntry);

                        int openEntry = 0;
                        for (int i = 0; i < timeEntry.size(); i++) {
                            TimeEntry_wo entry = timeEntry.get(i);
                            Log.v("entryWo", entry.TaskCode + "- " + entry.TimeOutDate);
                            if (TextUtils.isEmpty(entry.TimeOutDate)) {
                                Table9Object table9Object = new Table9Object();
                                table9Object.Id = entry.Id;
                                table9Object.WO_No = entry.WO_No;
                                // Start date and time are joined with a space into one string.
                                table9Object.StartDateTime = entry.TimeInDate + " " + entry.TimeInTime ;
                                table9Object.Task_Code = entry.TaskCode;
                                table9ObjectsList.add(table9Object);

                                openEntry = openEntry + 1;
                            }
                        }


                        if (openEntry > 0) {
                            // The list dialog receives entryInterfaceObj, which is this fragment,
                            // as its TimeEntryInterface.
                            displayTimeEntryListDialog(table9ObjectsList, entryInterfaceObj);
                        } else {
                            if (preferencesObj.getAllowClockInDate(getActivity()).equalsIgnoreCase("true")) {
                                openPopupToTimeIn(true);
                            } else {
                                commonFuntionObj.showOKCancelAlert(getActivity(), masterLanguage.getMaping("douwanttimein", "Do you want to time in?"), dialogClickInterfaceObj);
                            }
                        }
                    }
                } else {
                    // Online, myCalendar is reset to now so the time-in dialog opens on the
                    // current date and time; the offline branch does not reset it, so there it
                    // keeps its last value.
                    myCalendar = Calendar.getInstance();
                    if (table9ObjectsList.size() == 0) {
                        if (preferencesObj.getAllowClockInDate(getActivity()).equalsIgnoreCase("true")) {
                            openPopupToTimeIn(true);
                        } else {
                            commonFuntionObj.showOKCancelAlert(getActivity(), masterLanguage.getMaping("douwanttimein", "Do you want to time in?"), dialogClickInterfaceObj);
                        }
                    } else {
                        Log.v("table9ObjectsList", "" + table9ObjectsList);
                        displayTimeEntryListDialog(table9ObjectsList, entryInterfaceObj);
                    }
                }
            }
        });

        // When techs may only clock in on a task, the icon is hidden, overriding the status-based
        // visibility set earlier.
        if (preferencesObj.AllowTechsToOnlyClockInOnTask(mContext)) {
            timeEntryImageview.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the time-in dialog prefilled from myCalendar; OK records the time-in through
     * processTimeCardEntry with no task code.
     */
    private void openPopupToTimeIn(boolean isClockIn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View timeEntryView = layoutInflater.inflate(R.layout.workorder_time_in_layout, null);

        builder.setView(timeEntryView);
        // Stored in timeInDialog so OK and Cancel can close it.
        timeInDialog = builder.create();
        timeInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtHeader = (TextView) timeEntryView.findViewById(R.id.lblTimeEntry);
        txtHeader.setText(masterLanguage.getMaping("timeentry", txtHeader.getText().toString()));


        TextView tvDate = (TextView) timeEntryView.findViewById(R.id.lblDate);
        tvDate.setText(masterLanguage.getMaping("date", tvDate.getText().toString()));


        TextView tvTime = (TextView) timeEntryView.findViewById(R.id.time);
        tvTime.setText(masterLanguage.getMaping("time", tvTime.getText().toString()));

        Button okButton = (Button) timeEntryView.findViewById(R.id.btn_ok);
        timeInDialogStartDate = (EditText) timeEntryView.findViewById(R.id.etStartDate);
        timeInDialogStartTime = (EditText) timeEntryView.findViewById(R.id.etStartTime);


        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm", Locale.US);

        timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        // Date as MM/dd/yyyy and time as 24-hour HH:mm, so a quarter past nine in the evening
        // shows "21:15".
        timeInDialogStartTime.setText(stf.format(myCalendar.getTime()));


        timeInDialogStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Date picks go through the date listener field, which updates myCalendar and the
                // date text.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        timeInDialogStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker opens at myCalendar's time, but the chosen time only changes the
                // text, not myCalendar.
                int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int Minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog msTimePickerDialog = new TimePickerDialog(getActivity(),  android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // 24-hour text with both parts padded: 9 and 5 give "09:05", unlike the
                        // schedule dialog's 12-hour text.
                        timeInDialogStartTime.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, mHour, Minute, true);

                msTimePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                msTimePickerDialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                msTimePickerDialog.show();

            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date and time text are sent as they stand, without parsing, and the dialog
                // closes right after.
                processTimeCardEntry(wo_Details.Wo_No, "",
                        timeInDialogStartDate.getText().toString(),
                        timeInDialogStartTime.getText().toString());
                timeInDialog.dismiss();
            }
        });

        // Cancel closes the dialog without recording anything.
        Button cancelButton = (Button) timeEntryView.findViewById(R.id.btn_cancel);
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeInDialog.dismiss();
            }
        });
        timeInDialog.show();
    }

    /**
     * Online update from the time entry list: downloads the order again, whose reply onSuccess's
     * download branch processes, then closes the list dialog.
     */
    @Override
    public void onUpdateTimeEntry() {

        downloadWo(wo_Details.IWO_No);
        timeEntryDialog.dismiss();

    }

    /**
     * Offline update: closes the list dialog and recomputes the icon from local entries.
     */
    @Override
    public void onUpdateOfflineTimeEntry() {

        timeEntryDialog.dismiss();
        List<TimeEntry_wo> timeEntry = new DBController_Wo_TimeEntry(getActivity()).getWOTimeEntryList(detailsObj.GUID, detailsObj.IWO_No);

        try {
            // Same counting as setData's offline branch: no entries or no open entries show green,
            // any open entry shows red.
            if (timeEntry.size() == 0) {
                timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.in_green));

            } else {

                int openEntry = 0;
                for (int i = 0; i < timeEntry.size(); i++) {
                    TimeEntry_wo entry = timeEntry.get(i);
                    if (commonFuntionObj.isBlank(entry.TimeOutDate)) {
                        openEntry = openEntry + 1;
                    }
                }

                if (openEntry == 0) {
                    timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.in_green));
                } else if (openEntry > 0) {
                    timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.out_red));
                }

            }
        } catch (Exception e) {

        }


    }

    /**
     * OK on the time-in confirmation records a time-in at the current date and time, in whatever
     * format commonFuntionObj returns, with no task code.
     */
    @Override
    public void okClick() {

        String currentDate = commonFuntionObj.getDate();
        String currentTime = commonFuntionObj.getTime();
        processTimeCardEntry(wo_Details.Wo_No, "", currentDate, currentTime);
    }

    @Override
    public void cancelClick() {

    }

    /**
     * Records a time-in. Offline it adds a row to the local time-entry table and turns the icon
     * red; online it posts AddTimeEntry and the reply goes to onSuccess's time entry branch.
     */
    public void processTimeCardEntry(String pstrWoNO, String pstrWoTaskCode, String strDate, String strTime) {

        try {
            // A task code of "null" in any case, or one containing "---", becomes empty; a null
            // code throws here, is swallowed and stays null.
            if (pstrWoTaskCode.equalsIgnoreCase("null") || pstrWoTaskCode.contains("---"))
                pstrWoTaskCode = "";
        } catch (Exception e) {
        }

        if (preferencesObj.getIsOffline(getActivity())) {
            DBController_Wo_TimeEntry controller_Wo_timeEntry = new DBController_Wo_TimeEntry(getActivity());

            List<TimeEntry_wo> listData = controller_Wo_timeEntry.getTimeEntryList(detailsObj.GUID, detailsObj.IWO_No);

            System.out.println("desc top data by id" + listData.size());
            TimeEntry_wo entry = new TimeEntry_wo();
            // The local row takes company, employee and user from preferences and the GUID and
            // internal number from detailsObj.
            entry.CompanyCode = preferencesObj.getCompanyCode(getActivity());
            entry.WO_No = pstrWoNO;
            entry.IWONo = detailsObj.IWO_No;

            // An order number of 0 gets employee serial 0 without a lookup.
            if (detailsObj.IWO_No == 0)
                entry.EmployeeSrNo = 0;
            else
                entry.EmployeeSrNo = controller_WO_Employee.getEmployeeSrNo(detailsObj.IWO_No);

            entry.TaskCode = pstrWoTaskCode;
            entry.ITask_Sr_No = "0";

            System.out.println("TaskCode___" + entry.TaskCode);
            entry.EmployeeID = preferencesObj.getStrEmployeeId(getActivity());
            entry.TimeInDate = strDate;
            entry.TimeInTime = strTime;
            entry.UserID = preferencesObj.getStrUserId(getActivity());
            entry.GUID = detailsObj.GUID;
            // TimeType 1 and IsSync "1" are fixed for every local time-in.
            entry.TimeType = 1;
            entry.IsSync = "1";
            controller_Wo_timeEntry.add(entry);


            // The icon turns red right after saving, without recounting entries.
            timeEntryImageview.setImageDrawable(getResources().getDrawable(R.drawable.out_red));
            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No, detailsObj.GUID);

        } else {

            isFromDownload = false;
            isFromgenerateInvoice = false;
            isFromGetUrl = false;
            isFromGetAllInvoice = false;
            isFromDownloadWo = false;
            isFromTimeEntry = true;
            isFromGetWorkorder = false;
            isfromWoReportUrl = false;
            RequestHandler requestHandler = new RequestHandler();
            Map<String, String> param = new HashMap<>();
            // Online parameters carry the order number, employee, date and time as given; nothing
            // is checked locally first.
            param.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            param.put("pstrWO_No", pstrWoNO);
            // The task code is sent as "0" here, so pstrWoTaskCode only reaches the local row.
            param.put("pintIWoTaskCode", "0");
            param.put("pstrEmployeeID", "" + preferencesObj.getStrEmployeeId(getActivity()));
            param.put("pstrDateWorked", "" + strDate);
            param.put("pstrTime", "" + strTime);
            param.put("pstrUserID", "" + preferencesObj.getStrUserId(getActivity()));

            requestHandler.sendPostRequest(getActivity(),
                    "AddTimeEntry",
                    param, resultInterface);
        }
    }

    /**
     * Downloads the order after a time entry change; the reply goes to onSuccess's isFromDownload
     * branch, the same processing a refresh gets.
     */
    private void downloadWo(int iwoNo) {
        isFromDownload = true;
        isFromgenerateInvoice = false;
        isFromGetUrl = false;
        isFromGetAllInvoice = false;
        isFromDownloadWo = false;
        isFromTimeEntry = false;
        isFromGetWorkorder = false;
        isfromWoReportUrl = false;

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> param = new HashMap<>();
        param.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        param.put("pintIWoNo", "" + iwoNo);
        param.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        param.put("IsDownload", "false");
        param.put("UserID", preferencesObj.getStrUserId(getActivity()));
        param.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        param.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
        requestHandler.sendPostRequest(getActivity(),
                NetworkUrl.DOWNLOAD_WORKORDER

                , param, resultInterface);
    }

    /**
     * Routes the reply by the first set flag, in this order: invoice generation, download, invoice
     * URL, all invoices, refresh download, work-order lookup, report, time entry. A reply arriving
     * with no flag set is ignored.
     */
    @Override
    public void onSuccess(String Response) {

        if (isFromgenerateInvoice) {
            // Error codes are found by substring in this order, so the first listed code appearing
            // anywhere in the text picks the message; an error reply with none of them shows
            // nothing.
            if (Response.contains("error")) {
                if (Response.contains("-1")) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhilegenerate", "Error while generating Invoice"));

                } else if (Response.contains("-2")) {
                    // "-2" leads to the question about opening the existing invoice rather than a
                    // toast.
                    openPopup(wo_Details.Wo_No);

                } else if (Response.contains("-3")) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("cantcreateinvoicecustomerexit", "Can't create invoice, Customer not exist for the workorder"));

                } else if (Response.contains("-4")) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("cantcreateinvoicecustomerpartnotadded", "Can't create invoice, Part or labor are not added"));

                } else if (Response.contains("-5")) {
                    Util.displayToast(getActivity(), masterLanguage.getMaping("ucantcreateinvoiceformanufacturingwo", "You can not create invoice for the manufacturing workorder"));
                }
            } else if (Response.contains("success")) {

                // The reply's success value is read, then all invoices of the order are listed; a
                // reply that is not valid JSON is ignored.
                JSONObject json = null;
                try {
                    json = new JSONObject(Response);
                    String strIInvoiceNo = json.getString("success");
                    callWebServiceForallInvoice(wo_Details.Wo_No);
                } catch (Exception e) {
                }

            }

        } else if (isFromDownload) {
            // Both download flags hand the reply to ProcessDownloadedWoClass with this fragment as
            // its DownloadInterface, and onDownloadWoComplete is this fragment's method of that
            // interface.
            ProcessDownloadedWoClass getDownloadWo = new ProcessDownloadedWoClass(getActivity(), Response, downloadInterfaceObj, false);
            getDownloadWo.processWO("");
        } else if (isFromGetUrl) {
            // The reply is passed whole to the invoice web view together with the invoice number
            // saved by callWebserviceToGetURL.
            MasterFragmentActivity.startFragment(InvoiceWOWebViewFragment.
                    newInstance(Response, null, null, null, 3, invoiceId), false, true);

        } else if (isFromGetAllInvoice) {
            // A reply containing "Table" opens the acceptance list with it; any other reply shows
            // a no-record alert.
            if (Response.contains("Table")) {
                MasterFragmentActivity.startFragment(InvoiceWoAcceptanceListFragment.newInstance(
                        Response, null, 1, true)
                        , false, true);
            } else {
                MasterFragmentActivity.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("noRecord", masterLanguage.getMaping("noRecord", getActivity().getResources().getString(R.string.record_not_found))));

            }

        } else if (isFromDownloadWo) {
            ProcessDownloadedWoClass getDownloadWo = new ProcessDownloadedWoClass(getActivity(), Response, downloadInterfaceObj, false);
            getDownloadWo.processWO("");

        } else if (isFromGetWorkorder) {
            // First step of the report flow: pick the lookup row and load cookies.
            processWoResponce(Response);

        } else if (isfromWoReportUrl) {
            // Last step of the report flow: the report reply opens in the invoice web view with
            // the order parsed from the lookup row.
            MasterFragmentActivity.startFragment(InvoiceWOWebViewFragment
                    .newInstance(Response, null, null, webviewWOObject, 3, null), false, true);

        } else if (isFromTimeEntry) {

            // Time entry replies carry a "success" field: "1" and "2" both show the updated toast
            // and download the order again, "0" and the listed negative codes show their messages,
            // and any other code shows nothing.
            if (Response.contains("success")) {
                JSONObject json = null;
                try {
                    json = new JSONObject(Response);
                    String status_code = json.getString("success");

                    if (status_code.equalsIgnoreCase("1")) {
                        Toast.makeText(mContext, "\n"+
                                masterLanguage.getMaping("timeentryupdate", "Time entry updated successfully")
                                , Toast.LENGTH_LONG).show();
                        // The new download switches the mode flag to isFromDownload before the
                        // next reply arrives.
                        downloadWo(wo_Details.IWO_No);


                    } else if (status_code.equalsIgnoreCase("2")) {
                        Toast.makeText(mContext, "\n"+
                                        masterLanguage.getMaping("timeentryupdate", "Time entry updated successfully")
                                , Toast.LENGTH_LONG).show();
                        downloadWo(wo_Details.IWO_No);

                    } else if (status_code.equalsIgnoreCase("0")) {
                        Toast.makeText(mContext, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry."), Toast.LENGTH_LONG).show();

                    } else if (status_code.equalsIgnoreCase("-100")) {
                        Toast.makeText(mContext, "Scanned Employee ID Doesn't Exist.", Toast.LENGTH_LONG).show();

                    } else if (status_code.equalsIgnoreCase("-101")) {
                        Toast.makeText(mContext, "Scanned WO # Doesn't Exist.", Toast.LENGTH_LONG).show();

                    } else if (status_code.equalsIgnoreCase("-102")) {
                        Toast.makeText(mContext, "Scanned Task Code Doesn't Exist.", Toast.LENGTH_LONG).show();

                    } else if (status_code.equalsIgnoreCase("-105")) {
                        Toast.makeText(mContext,
                                masterLanguage.getMaping("alreadyClockinforAnotherWO", "Already ClockedIn For Another WorkOrder"),
                                Toast.LENGTH_LONG).show();

                    } else if (status_code.equalsIgnoreCase("-103")) {
                        Toast.makeText(mContext,
                                masterLanguage.getMaping("invalidWOStatus", "Invalid WorkOrder Status"),
                                Toast.LENGTH_LONG).show();

                    } else if (status_code.equalsIgnoreCase("-104")) {
                        Toast.makeText(mContext,
                                masterLanguage.getMaping("empnotAssigntoThisTask", "Employee is not assign to this task"),
                                Toast.LENGTH_LONG).show();

                    } else if (status_code.equalsIgnoreCase("-98")) {
                        Toast.makeText(mContext, "Error - 98", Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // A reply without "success" is shown as a failed update.
                Toast.makeText(mContext, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry."), Toast.LENGTH_LONG).show();
            }


        }
    }


    /**
     * Picks the lookup row for this order: a single object is taken as is, and in an array the
     * matching row is taken. If no row matches, mainObject stays empty and getWoReport later stops
     * on its first missing key. Any parsing error ends the flow with no message.
     */
    private void processWoResponce(String Response) {
        try {
            mainObject = new JSONObject();
            JSONObject jsonObject = new JSONObject(Response).
                    getJSONObject("NewDataSet");

            JSONArray array = new JSONArray();
            if (jsonObject.get("Table") instanceof JSONObject) {
                mainObject = jsonObject.getJSONObject("Table");
            } else if (jsonObject.get("Table") instanceof JSONArray) {
                array = jsonObject.getJSONArray("Table");
                for (int a = 0; a < array.length(); a++) {
                    JSONObject obj = array.getJSONObject(a);
                    // The loop does not stop at a match, so with several rows whose Wo_No equals
                    // the order's, ignoring case, the last one wins.
                    if (wo_Details.Wo_No.equalsIgnoreCase(obj.getString("Wo_No")))
                        mainObject = obj;
                }
            }
            // The spinner shows while loadWebviewForCookies runs; that call reports back through
            // onPageLoad or onPageLoadError on this fragment.
            displayProgressDialog();
            commonFuntionObj.loadWebviewForCookies(getActivity(), this);

        } catch (Exception e) {
        }
    }

    /**
     * A title-less, non-cancelable dialog around the progress layout with a transparent window
     * background; each call replaces progressDialog with a new one.
     */
    private void displayProgressDialog() {
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        progressDialog.show();
    }

    /**
     * Request failures leave the screen as it is and the mode flags unchanged.
     */
    @Override
    public void onError() {

    }

    /**
     * Cookies are ready, so the spinner closes and the report is requested with the row picked by
     * processWoResponce.
     */
    @Override
    public void onPageLoad() {
        progressDialog.dismiss();
        getWoReport(mainObject);
    }

    /**
     * On a load error only the spinner closes and no report is requested.
     */
    @Override
    public void onPageLoadError() {
        progressDialog.dismiss();
    }

    /**
     * Requests the work order report. The row is parsed first so the reply can be shown with it,
     * then isfromWoReportUrl is set and the report service is called with the cookie header.
     */
    public void getWoReport(JSONObject wo_details) {
        getwoObjectFromJSON(wo_details);
        isFromDownload = false;
        isFromgenerateInvoice = false;
        isFromGetUrl = false;
        isFromGetAllInvoice = false;
        isFromDownloadWo = false;
        isFromTimeEntry = false;
        isFromGetWorkorder = false;
        isfromWoReportUrl = true;
        RequestHandler requestHandler = new RequestHandler();
        HashMap<String, String> postParam = new HashMap<String, String>();
        try {
            // The report service address is built under the signature URL with mode WO, the
            // company code and the row's internal number; Wo_No is URL-encoded and the other
            // values are inserted unchanged. A row missing IWO_No or Wo_No throws and nothing is
            // sent.
            String get_Work = preferencesObj.getSignatureURL(mContext) + "/web/Reports/ReportServices.aspx" +
                    "?mode=WO&CC=" + preferencesObj.getCompanyCode(mContext) + "&IIN=0&IWN=" +
                    wo_details.getString("IWO_No") + "&IEQ=0&IN=&CSN=&" +
                    "WTC=&QID=&WN=" + Uri.encode(wo_details.getString("Wo_No"));
            HashMap<String, String> header_map = new HashMap<String, String>();
            // The cookie string saved in preferences is sent in a "cookie" header; it is read
            // here, after the cookie webview has loaded.
            header_map.put("cookie", preferencesObj.getCookies(mContext));
            requestHandler.sendPostMobileRequest(mContext, get_Work,
                    postParam, resultInterface, header_map);

        } catch (Exception e) {
        }
    }

    /**
     * Copies fields from the lookup row into a new Wo_Details; each field has its own try, so a
     * missing or mistyped key leaves only that field at its default.
     */
    private void getwoObjectFromJSON(JSONObject jsonObject) {
        try {
            // A fresh object each time, so fields absent from this row never carry over from an
            // earlier report.
            webviewWOObject = new Wo_Details();
            try {
                webviewWOObject.Company_Code = jsonObject.getInt("Company_Code");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.End_Date = jsonObject.getString("End_Date");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.Eq_Code = commonFuntionObj.setDisplayPartText(jsonObject.getString("EQ_Code"));
            } catch (Exception e) {
            }
            try {
                // IS_PM "false" in any letter case gives 0; any other value, such as "true", gives
                // 1.
                if (jsonObject.getString("IS_PM").equalsIgnoreCase("false")) {
                    webviewWOObject.Is_PM = 0;
                } else {
                    webviewWOObject.Is_PM = 1;
                }
            } catch (Exception e) {
            }
            try {
                webviewWOObject.IWO_No = jsonObject.getInt("IWO_No");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.Status_Code = jsonObject.getString("IWO_Status_Code");
            } catch (Exception e) {
            }
            try {
                // WO_Status_Type arrives as text and is parsed to an int; text that is not a
                // number leaves the default.
                webviewWOObject.Status_Type = Integer.parseInt(jsonObject.getString("WO_Status_Type"));
            } catch (Exception e) {
            }
            try {
                webviewWOObject.Start_Date = jsonObject.getString("Start_Date");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.Act_End_Date = jsonObject.getString("WO_Actaul_End_Date");
            } catch (Exception e) {

            }
            try {
                webviewWOObject.Act_Start_Date = jsonObject.getString("WO_Actaul_Start_Date");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.Wo_No = commonFuntionObj.setDisplayPartText(jsonObject.getString("Wo_No"));
            } catch (Exception e) {
            }
            try {
                webviewWOObject.WO_Description = commonFuntionObj.setDisplayPartText(jsonObject.getString("Work_Order_Description"));
            } catch (Exception e) {
            }
            try {
                webviewWOObject.TimeType = jsonObject.getString("TimeType");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.CC_Email_Id = jsonObject.getString("CC_Email_Id");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.To_Email_ID = jsonObject.getString("To_Email_ID");
            } catch (Exception e) {
            }
            try {
                webviewWOObject.Customer_Name = jsonObject.getString("Customer_Name");
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the address from the customer record only when the address view is still empty;
     * setData has already written the order's address before this runs. It also replaces
     * controller_WO_Customer, and errors are ignored.
     */
    private void setAddress() {
        try {
            if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                controller_WO_Customer
                        = new DBController_WO_Customer((getActivity()));
                String address = controller_WO_Customer.getAddress();
                tvAddress.setText(address);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies changed values to the static order: empty dates and a status code of 0 leave those
     * values as they are, so UpdateWo("", end, 0, null) changes only the actual end date. It then
     * saves and redraws.
     */
    public void UpdateWo(String startDate, String endDate, int statusCode, String statusDescription) {

        if (!TextUtils.isEmpty(startDate)) {
            wo_Details.Act_Start_Date = startDate;
        }
        if (!TextUtils.isEmpty(endDate)) {
            wo_Details.Act_End_Date = endDate;
        }

        if (statusCode != 0) {
            wo_Details.Status_Code = String.valueOf(statusCode);
            wo_Details.Status_Description = statusDescription;
        }
        updateData();
        setData();


    }

    /**
     * Reloads the order by number each time the screen resumes, so changes saved while it was
     * hidden appear; controller_Wo_Details exists by then because onActivityCreated runs before
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();

        wo_Details = controller_Wo_Details.getWODetails(wo_Details.IWO_No);
        setData();
    }

    /**
     * Reads one position from GPSTracker; when canGetLocation is false the previous values stay.
     */
    private void getLocation() {
        GPSTracker gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation) {
            latPoint = gpsTracker.getLatitude();
            lngPoint = gpsTracker.getLongitude();
        }
    }

    private void buildAlertMessageNoGps() {
    }

    /**
     * Builds a non-cancelable list of the given entries and stores it in timeEntryDialog, which
     * onUpdateTimeEntry and onUpdateOfflineTimeEntry dismiss; the adapter also gets the dialog and
     * the callback.
     */
    public void offlineDisplayTimeEntryListDialog(List<Table9Object> timeEntry, TimeEntryInterface entryInterface) {
        final AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        LayoutInflater myLayout = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = myLayout.inflate(R.layout.time_entry_list_dialog, null);

        build.setView(view);
        timeEntryDialog = build.create();
        timeEntryDialog.setCanceledOnTouchOutside(false);
        timeEntryDialog.setCancelable(false);
        timeEntryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancelButton = (Button) view.findViewById(R.id.time_entry_list_dialog_cancel_button);
        ListView listView = (ListView) view.findViewById(R.id.time_entry_list_dialog_listview);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeEntryDialog.dismiss();
            }
        });

        TimeEntryListAdapter adapter = new TimeEntryListAdapter(getActivity(), timeEntry, timeEntryDialog, false, entryInterface);
        listView.setAdapter(adapter);
        timeEntryDialog.show();
    }

}
