package com.renroNia.iM3.activities;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.location.LocationListener;
import android.net.Uri;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.CustomerNavidationDrawerAdapter;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Wo_Details;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dashboard screen. It implements the sync, web service, location, dialog, offline, download and
 * count callbacks, so all of their results arrive on this one activity.
 */
public class DashboardHomeActivity extends MasterFragmentActivity implements WoSyncedInterface, WebserviceResultInterface, LocationListener,DialogClickInterface, OfflineDataInterface, DownloadInterface, UpdateCount {

    /**
     * Request codes reach the same result callbacks, so each one here and below must stay distinct
     * or results would be routed to the wrong handler.
     */
    private static final int REQUEST_RUNTIME_PERMISSION = 1233;
    LinearLayout assignedLayout, inProgressLayout, completedLayout, gridlayout, hiddenLayout, templateLayout;
    LinearLayout ivWorkorder, ivDownload, ivAutoTimeEntry, ivAddCustomer, ivCustAcceptance, ivScanEquipment;
    LinearLayout ivAddInVoice, ivCheckInventory, ivMap, ivCalendar, ivAttendance, ivNewPart;
    LinearLayout ivParking, ivNewVendor, ivNewPO, ivMore;
    TextView hideShowTextView, partRequestTextView, moreTextView, tvServer, tvFacilityCode;
    DrawerLayout drawer;
    ListView navList;
    ListView listview;
    ImageView notificationImageView, moreImageView;
    TextView assignedWoCountTextView, completedWoCountTextView, inprogressWoCountTextView;
    AlertDialog timeEntryDialog;
    Dialog activityListDialog;
    File file, logoFile;
    ImageView logoImageView;
    String fileName, extension;
    Cd_ScreenID Screenpojo, ScreenpojoCal, ScreenpojoViewPartReq;
    Cd_ScreenID ScreenpojoWOTemp, ScreenpojoYardMng, ScreenpojoDownload, ScreenpojoScan, ScreenpojoShipping;
    Cd_ScreenID ScreenpojoCheckInventory, ScreenpojoMap;
    Cd_ScreenID ScreenpojoAtendance;
    CustomerNavidationDrawerAdapter drawerAdapter;
    ImageView menuImageview;
    String currentVersion;
    ActionBarDrawerToggle mDrawerToggle;
    DialogClickInterface dialogClickInterfaceObj;
    LabeledSwitch offlineSwitchButton;
    AlertDialog taskListDialog;
    AlertDialog woTemplateListDialog;
    OfflineDataInterface dataInterfaceObj;
    DownloadInterface downloadInterfaceObj;
    WoSyncedInterface woSyncedInterfaceObj;
    WebserviceResultInterface resultInterface;
    ImageView ivNewuser;
    ImageView ivLogout;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;
    TextView tvUserId, tvNoOfAssigned, tvNoOfCompleted, tvNoOfInprogress;
    Dialog attendanceDialog;
    TextView attendanceTimeTV;
    public android.app.AlertDialog timeInDialog;
    EditText timeInDialogStartDate;
    EditText timeInDialogStartTime;
    String selectedWorkorder;
    AppUpdateManager appUpdateManager;
    Map<String, String> stringMap;
    private int activityName;
    private int STORAGE_PERMISSION_CODE = 445;
    /**
     * Timeout in milliseconds: 60000 ms is 60 seconds.
     */
    private int MY_SOCKET_TIMEOUT_MS = 60000;
    String iWoNo = "0";
    final String[] data = {"one", "two", "three"};
    boolean isFromNotification = false;
    boolean isDefault = true;
    /**
     * Menu labels start in English. setDrawer overwrites them through masterLanguage, so anything
     * that reads them before setDrawer runs gets the English text.
     */
    String WorkOrder = "WorkOrder";
    String Download_WO = "Download WorkOrder";
    String Scan_EQ = "Scan EQ";
    String New_Customer = "New Customer";
    String New_Part = "New Part";
    String Language = "Language";
    String New_Vendor = "New Vendor";
    String New_PO = "New PO";
    String Invoice = "Invoice";
    String Customer_Approval = "Customer Approval";
    String Check_Inventory = "Check Inventory";
    String Locate_wo = "Map";
    String Calender = "Calendar";
    String Attendance = "Attendance";
    String Service_Location = "Service Location/Facility";
    String Workorder_Settings = "Default WO Settings";
    String Reload_Master_Data = "Reload Online Master Data";
    String User_Profile = "User Profile";
    String Work_Request = "EQ Work Request";
    String Container_Management = "Container/Trailer Management";
    String shipping_manifest = "Shipping Manifest";
    String time_summary = "Daily Time Summary";
    String Logout = "Logout";
    String ieqCode = null;
    Boolean isShown = false;

    public static final int SCAN_TIMEENTRY_WOID = 12;
    public static final int SCAN_TIMEENTRY_TASKCODE = 13;
    private static final int SERIOL_SCAN_HELP = 1033;
    private static final int ON_ROAD_SERIOL_SCAN_HELP = 134;
    /**
     * Static fields are shared by every instance of this activity. They keep their values across
     * activity recreation for as long as the process lives.
     */
    static String WoNo = "";
    static String TaskNo = "";
    static String empId = "";
    static boolean isCall = false;
    static DBController_WO_quotes controller_WO_quotes;
    static DBController_Shortcut controller_Shortcut;
    private static final int CAMERA_REQUEST_CODE = 1101;

    private Uri mCropImageUri;
    private Uri mImageCaptureUri;
    private String responses = "";
    /**
     * ARGB ints: alpha 0xFF is fully opaque, giving solid white and solid black.
     */
    public int white = 0xFFFFFFFF;
    public int black = 0xFF000000;
    private int REQUEST_GALLERY = 1001, REQUEST_CAMERA = 1002, REQUEST_CROP = 1003, REQUEST_GALLERY_CROP_ICON = 1004;
    private boolean fromCamera = false;
    List<Wo_Details> arrayList = new ArrayList<>();
    boolean callWebservice = false;

    boolean isFromGetCount = true;

    boolean isFromTimeEntry = false, isFromPriority = false, isFromGetTaskList = false;
    boolean isFromGetCheckonWo = false;
    boolean isFromTemplate = false;
    boolean isFromPostImage = false;
    boolean isFromLogout = true;
    boolean isFromGetModels = false;
    boolean isFromGetPendingRequests = false;
    boolean isFromAddUpdtEmpAttendance = false;

    boolean isFromSyncOffline = false;

    boolean isFromDownloadWorkOder = false;
    boolean isFromGetEqDetails = false;
    String myFormat = "MM/dd/yyyy";
    String myTimeFormat = "HH:mm";
    static int selectWebservice;
    /**
     * Locale.US keeps the date and time text in the same form on every device locale. HH is the
     * 24-hour clock, so 2:05 pm formats as "14:05".
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat(myTimeFormat, Locale.US);


    File imageFile = null;
    boolean isAttendanceScanOnRoadFcility = false;

    /**
     * Every install state is logged. Only the downloaded state prompts the user to complete the
     * update.
     */
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            Log.d("installState", state.toString());
            // 11 = update downloaded, ready to install
            if (state.installStatus() == 11) {
                popupSnackbarForCompleteUpdate();
            }
        }
    };
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
    /**
     * The picker callback sets only the year, month and day, so the time-of-day fields keep the
     * values from when this Calendar was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            // Both DatePicker and Calendar.MONTH count months from 0, so the month is passed
            // through unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // timeInDialogStartDate must already be assigned before the picker can fire, or this
            // line throws.
            timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        }
    };


    /**
     * Relabels dashboard and drawer views and menu strings through masterLanguage. It needs the
     * layout already set, because it looks views up by id. moreTextView is a field rather than a
     * lookup here, so it must be assigned before this method is called.
     */
    private void setDrawer() {
        TextView workOrderText = (TextView) findViewById(R.id.txtWorkOrder);
        TextView downloadWorkOrderText = (TextView) findViewById(R.id.txtDownloadWorkOrder);
        TextView scanEqText = (TextView) findViewById(R.id.txtscanEQ);
        TextView addCustText = (TextView) findViewById(R.id.txtAddCust);
        TextView custApprovalText = (TextView) findViewById(R.id.txtCustApproval);
        TextView invoiceText = (TextView) findViewById(R.id.txtInvoice);
        TextView inventoryText = (TextView) findViewById(R.id.txtInventory);
        TextView assignText = (TextView) findViewById(R.id.assign);
        TextView inprogressText = (TextView) findViewById(R.id.inprogress);
        TextView completedText = (TextView) findViewById(R.id.completed);
        TextView timeEntryText = (TextView) findViewById(R.id.timeentry);
        TextView mapText = (TextView) findViewById(R.id.map);
        TextView yardMngtText = (TextView) findViewById(R.id.yadmngt);
        TextView attendanceText = (TextView) findViewById(R.id.attendance);
        TextView newPartText = (TextView) findViewById(R.id.newpart);
        TextView newVendorText = (TextView) findViewById(R.id.newvender);
        TextView newPoText = (TextView) findViewById(R.id.newpo);
        TextView calendarText = (TextView) findViewById(R.id.calender);
        TextView woTempText = (TextView) findViewById(R.id.wotemp);
        TextView drawerText = (TextView) findViewById(R.id.drawer_textview);
        TextView goOfflineText = (TextView) findViewById(R.id.gooffline);
        TextView dashboardWoText = (TextView) findViewById(R.id.dashboard_wo_textview);
        TextView dashboardPartRequestText = (TextView) findViewById(R.id.dashboard_part_request_button);


        // Each view's current layout text is passed as the second argument to getMaping, next to
        // its key.
        dashboardPartRequestText.setText(masterLanguage.getMaping("viewpartreq", dashboardPartRequestText.getText().toString()));
        dashboardWoText.setText(masterLanguage.getMaping("work", dashboardWoText.getText().toString()));
        // Unlike the others, this label passes a fixed "WO Template" instead of the view's current
        // text.
        woTempText.setText(masterLanguage.getMaping("wotemp", "WO Template"));
        calendarText.setText(masterLanguage.getMaping("calender", calendarText.getText().toString()));
        newPoText.setText(masterLanguage.getMaping("newpo", newPoText.getText().toString()));
        goOfflineText.setText(masterLanguage.getMaping("gooffline", goOfflineText.getText().toString()));
        drawerText.setText(masterLanguage.getMaping("logout", drawerText.getText().toString()));
        newVendorText.setText(masterLanguage.getMaping("newVendor", newVendorText.getText().toString()));
        newPartText.setText(masterLanguage.getMaping("newpart", newPartText.getText().toString()));
        attendanceText.setText(masterLanguage.getMaping("attendance", attendanceText.getText().toString()));
        yardMngtText.setText(masterLanguage.getMaping("yardMngnt", yardMngtText.getText().toString()));
        timeEntryText.setText(masterLanguage.getMaping("timeentry", timeEntryText.getText().toString()));
        mapText.setText(masterLanguage.getMaping("map", mapText.getText().toString()));
        downloadWorkOrderText.setText(masterLanguage.getMaping("downloadWo", downloadWorkOrderText.getText().toString()));
        addCustText.setText(masterLanguage.getMaping("addcustomer", addCustText.getText().toString()));
        workOrderText.setText(masterLanguage.getMaping("wordorder", workOrderText.getText().toString()));
        scanEqText.setText(masterLanguage.getMaping("scanEQ", scanEqText.getText().toString()));
        custApprovalText.setText(masterLanguage.getMaping("custapproval", custApprovalText.getText().toString()));
        invoiceText.setText(masterLanguage.getMaping("invoice", invoiceText.getText().toString()));
        moreTextView.setText(masterLanguage.getMaping("more", moreTextView.getText().toString()));
        inventoryText.setText(masterLanguage.getMaping("inventory", inventoryText.getText().toString()));
        assignText.setText(masterLanguage.getMaping("assigned", assignText.getText().toString()));
        inprogressText.setText(masterLanguage.getMaping("inprogress", inprogressText.getText().toString()));
        completedText.setText(masterLanguage.getMaping("completed", completedText.getText().toString()));
        // The label fields pass their current value as the second argument, so each starts from
        // the English default set at declaration.
        Download_WO = masterLanguage.getMaping("WorkOrder", Download_WO);
        Scan_EQ = masterLanguage.getMaping("scanEQ", Scan_EQ);
        New_Customer = masterLanguage.getMaping("newcustomer", New_Customer);
        New_Part = masterLanguage.getMaping("newpart", New_Part);
        Language = masterLanguage.getMaping("language", Language);
        New_Vendor = masterLanguage.getMaping("newvender", New_Vendor);
        New_PO = masterLanguage.getMaping("newpo", New_PO);
        Invoice = masterLanguage.getMaping("invoice", Invoice);
        Customer_Approval = masterLanguage.getMaping("customerApproval", Customer_Approval);
        Check_Inventory = masterLanguage.getMaping("checkinventory", Check_Inventory);
        Locate_wo = masterLanguage.getMaping("locateWO", Locate_wo);
        Calender = masterLanguage.getMaping("Calendar", Calender);
        Attendance = masterLanguage.getMaping("attachments", Attendance);
        Service_Location = masterLanguage.getMaping("servicelocationfacility", Service_Location);
        Workorder_Settings = masterLanguage.getMaping("defaultWOsetting", Workorder_Settings);
        Reload_Master_Data = masterLanguage.getMaping("reloadonlinemasterdata", Reload_Master_Data);
        User_Profile = masterLanguage.getMaping("UserProfile", User_Profile);
        Work_Request = masterLanguage.getMaping("eqworkrequest", Work_Request);
        Container_Management = masterLanguage.getMaping("containertrailermangement", Container_Management);
        shipping_manifest = masterLanguage.getMaping("Shippingmanifest", shipping_manifest);
        time_summary = masterLanguage.getMaping("dailytimesummery", time_summary);
    }

}
