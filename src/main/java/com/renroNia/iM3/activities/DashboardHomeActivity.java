/*
 * Runs the technician's home screen. It shows assigned, in-progress and completed work-order
 * counts fetched from the server, a tile grid and a navigation drawer that open other screens, and
 * flows for clock-in time entries, facility attendance, offline sync, profile-picture upload and
 * logout. Requests sent through RequestHandler with resultInterface come back to onSuccess or
 * onError, which pick a branch from the isFrom… flags; each such sender first sets its own flag
 * true and the rest false, so a reply is routed by whichever flag was set last. Scanner, picker,
 * crop and update screens report back through onActivityResult keyed by request code, and the
 * offline switch hands queued work orders to ProcessOfflineData, which calls back
 * onOfflineDataProcess. Screen-permission rows loaded in onCreate decide which tiles may open, and
 * a view value of "0" marks a denied screen.
 */
package com.renroNia.iM3.activities;
import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.github.angads25.toggle.widget.LabeledSwitch;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ActivityListAdapter;
import com.renroNia.iM3.adapter.CustomerNavidationDrawerAdapter;
import com.renroNia.iM3.adapter.FavoriteListAdapter;
import com.renroNia.iM3.adapter.TimeEntryListAdapter;
import com.renroNia.iM3.adapter.TimeEntryTaskAdapter;
import com.renroNia.iM3.adapter.WoTemplateAdapter;
import com.renroNia.iM3.container.ContainerActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Cd_Labour_Time;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Customer_Approval;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_WO_quotes;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Cd_Labour_Time;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.receiver.TrailReceiver;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.Global;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.DownloadWOClass;
import com.renroNia.iM3.workorder.RefreshMasterDataClass;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.woDetails.ProcessOfflineData;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity implements every callback interface it hands to helpers, and initView stores this
 * in the matching fields (resultInterface, dataInterfaceObj, downloadInterfaceObj,
 * woSyncedInterfaceObj, dialogClickInterfaceObj), so replies from sync, download, time-entry and
 * web-service helpers all land back in this instance.
 */
public class DashboardHomeActivity extends MasterFragmentActivity implements WoSyncedInterface, WebserviceResultInterface, LocationListener,DialogClickInterface, OfflineDataInterface, DownloadInterface, UpdateCount {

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
    /**
     * Dialog listing the checked-in work orders; processTimeCard and refreshList close it inside
     * try blocks, which also absorb the case where it was never created.
     */
    AlertDialog timeEntryDialog;
    Dialog activityListDialog;
    File file, logoFile;
    ImageView logoImageView;
    String fileName, extension;
    /**
     * Screen-permission rows loaded at the end of onCreate. Each handler checks its own row: a
     * missing row, a null view and a view of "0" give different outcomes depending on the handler,
     * so read each check before changing one.
     */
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
    /**
     * Work order kept by processTimeCardEntry, because okClick receives no arguments and needs it
     * to send the time entry.
     */
    String selectedWorkorder;
    AppUpdateManager appUpdateManager;
    /**
     * Parameter map reused by the RequestHandler posts; each sender replaces it with a fresh map
     * before filling it, so stale keys never carry over.
     */
    Map<String, String> stringMap;
    /**
     * Attendance activity type sent as pstrActivityType for facility QR scans; it stays at the
     * value of the last openScannerWithActivity call.
     */
    private int activityName;
    private int STORAGE_PERMISSION_CODE = 445;
    /**
     * Volley timeout in milliseconds. With one retry and DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
     * of 1, the second attempt's timeout grows to 60000 + 60000 × 1 = 120000 ms.
     */
    private int MY_SOCKET_TIMEOUT_MS = 60000;
    /**
     * Work-order id taken from a notification launch; it is "0" until one arrives and is kept
     * afterwards, so later Work Order tile taps send the last value received.
     */
    String iWoNo = "0";
    final String[] data = {"one", "two", "three"};
    /**
     * True only while onCreate handles a notification launch; it is cleared right after the Work
     * Order tile is clicked for it.
     */
    boolean isFromNotification = false;
    boolean isDefault = true;
    /**
     * Drawer row labels. setDrawer replaces most of them with translated text, and
     * performDrawerClick compares a tapped row's text against them case-insensitively; WorkOrder
     * and Logout are not translated by setDrawer and keep their English text.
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
    /**
     * Whether the extra tile row is open; openHiddenView flips it together with the arrow and the
     * More/Less label.
     */
    Boolean isShown = false;

    /**
     * Request codes for the two scanner steps of a time entry; showCustomDialog and processScan
     * use the same value both to pick the prompt text and as the startActivityForResult code.
     */
    public static final int SCAN_TIMEENTRY_WOID = 12;
    public static final int SCAN_TIMEENTRY_TASKCODE = 13;
    /**
     * Request codes that keep a facility QR scan and an on-road facility scan apart in
     * onActivityResult.
     */
    private static final int SERIOL_SCAN_HELP = 1033;
    private static final int ON_ROAD_SERIOL_SCAN_HELP = 134;
    /**
     * Static state of the time-entry scan flow: WoNo and TaskNo hold the scanned work order and
     * task code across the two scanner round trips, and callCancel clears them. Being static, they
     * outlive this activity instance.
     */
    static String WoNo = "";
    static String TaskNo = "";
    static String empId = "";
    static boolean isCall = false;
    /**
     * Assigned in initView; showFavoriteListDialog reads controller_Shortcut, so favourites need
     * initView to have run.
     */
    static DBController_WO_quotes controller_WO_quotes;
    static DBController_Shortcut controller_Shortcut;
    private static final int CAMERA_REQUEST_CODE = 1101;

    /**
     * Picked image held while READ_EXTERNAL_STORAGE is requested; onRequestPermissionsResult
     * starts the crop with it once the first result is granted.
     */
    private Uri mCropImageUri;
    private Uri mImageCaptureUri;
    private String responses = "";
    /**
     * ARGB colours encodeAsBitmap writes for set and unset QR modules; both are fully opaque
     * (alpha 0xFF).
     */
    public int white = 0xFFFFFFFF;
    public int black = 0xFF000000;
    private int REQUEST_GALLERY = 1001, REQUEST_CAMERA = 1002, REQUEST_CROP = 1003, REQUEST_GALLERY_CROP_ICON = 1004;
    private boolean fromCamera = false;
    List<Wo_Details> arrayList = new ArrayList<>();
    /**
     * Set by the Skip button of showTaskDialog; the dialog's dismiss listener then sends the time
     * entry and clears it, so dismissing through OK sends nothing.
     */
    boolean callWebservice = false;

    /**
     * Reply-routing flags for onSuccess. Before each RequestHandler request the sender sets its
     * own flag true and all others false. isFromLogout and isFromGetCount start true, and
     * isFromGetCount has no branch of its own in onSuccess.
     */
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
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat(myTimeFormat, Locale.US);


    File imageFile = null;
    /**
     * Chooses what processAttendanceEntry sends: true for an on-road scan (scanned facility,
     * activity type "1"), false for a facility QR scan (default facility and activityName).
     * getParams reads it when Volley builds the body, so it must keep its value until the request
     * is sent.
     */
    boolean isAttendanceScanOnRoadFcility = false;

    /**
     * Play Core install-state listener; checkAppUpdate registers it when it creates the manager
     * and onDestroy unregisters it.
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
    /**
     * Parses the date and time carried in an attendance QR code, for example "MM/dd/yyyy HH:mm:ss"
     * text. It has no locale argument, so the device default locale applies.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    /**
     * Date for a time entry. openPopupToTimeIn resets it to now, the date listener below writes
     * the picked day into it, and the time picker reads its hour and minute.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Shared by every time-in dialog. It updates myCalendar and rewrites timeInDialogStartDate,
     * which points at the field of the dialog opened most recently.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // DatePicker months run 0–11 like Calendar.MONTH, so the picked month goes in without
            // adjustment before being formatted as MM/dd/yyyy.
            timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        }
    };


    /**
     * Translates the dashboard labels and the drawer label fields through masterLanguage. It reads
     * moreTextView, which initView assigns, so it must run after initView; onCreate calls it last.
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


        // Each view passes its own layout text as the second argument of getMaping; the template
        // label gets the fixed text "WO Template" instead.
        dashboardPartRequestText.setText(masterLanguage.getMaping("viewpartreq", dashboardPartRequestText.getText().toString()));
        dashboardWoText.setText(masterLanguage.getMaping("work", dashboardWoText.getText().toString()));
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
        // performDrawerClick compares the tapped text against these fields rather than the views,
        // so a drawer entry only works when its field and the drawer row come out of the same
        // translation.
        Download_WO = masterLanguage.getMaping("downloadWo", Download_WO);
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
        Attendance = masterLanguage.getMaping("attendance", Attendance);
        Service_Location = masterLanguage.getMaping("servicelocationfacility", Service_Location);
        Workorder_Settings = masterLanguage.getMaping("defaultWOsetting", Workorder_Settings);
        Reload_Master_Data = masterLanguage.getMaping("reloadonlinemasterdata", Reload_Master_Data);
        User_Profile = masterLanguage.getMaping("UserProfile", User_Profile);
        Work_Request = masterLanguage.getMaping("eqworkrequest", Work_Request);
        Container_Management = masterLanguage.getMaping("containertrailermangement", Container_Management);
        shipping_manifest = masterLanguage.getMaping("Shippingmanifest", shipping_manifest);
        time_summary = masterLanguage.getMaping("dailytimesummery", time_summary);
    }

    /**
     * Builds the screen in this order: language map, views and tile listeners (initView, which
     * also starts the count request when online), permission check, drawer with header and footer,
     * notification handling, screen permissions, and finally the translated labels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_home_activity);
        // The language map is loaded before initView and setDrawer so every later getMaping call,
        // including those in click handlers, reads the current language.
        masterLanguage.setMap(this);
        initView();

        // For GPS Service START
        checksintCameraPermission();
        // For GPS Service END

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        navList = (ListView) findViewById(R.id.left_drawer);
        drawer = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        notificationImageView = (ImageView) findViewById(R.id.notification);



        drawerAdapter = new CustomerNavidationDrawerAdapter(this, isDefault);

        // The posted runnable runs on the main thread after onCreate returns, so the header and
        // footer views added below are already in place when the adapter is attached.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navList.setAdapter(drawerAdapter);
            }
        }, 100);

        navList.bringToFront();
        LayoutInflater layoutInflaterHeader = getLayoutInflater();
        ViewGroup header = (ViewGroup) layoutInflaterHeader.inflate(R.layout.dashboard_drawer_list_header,
                navList, false);
        // Header and footer are added with isSelectable false, so tapping them does not trigger
        // the list's item handling.
        navList.addHeaderView(header, null, false);

        ivNewuser = (ImageView) header.findViewById(R.id.iv_new_user);

        // Get Image from URL for User

        String Attachment_url = preferencesObj.getSignatureURL(DashboardHomeActivity.this);
        String CompanyCode = preferencesObj.getCompanyCode(DashboardHomeActivity.this);
        // The timestamp query makes each load a new URL, so Volley's cache never returns an older
        // copy of the picture.
        String userImageUrl = Attachment_url + "/attachment/technician/" + CompanyCode + "_" + preferencesObj.getStrEmployeeId(DashboardHomeActivity.this) + ".jpg" + "?" + System.currentTimeMillis();
        Log.v("userImageUrl", "" + userImageUrl);


        // Get User Image
        ImageRequest request = new ImageRequest(userImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Passing 0, 0 as the size limits decodes the bitmap at full size; on
                        // failure the placeholder stays and the error is only logged.
                        Log.v("user - height", "" + bitmap.getHeight());
                        Log.v("user - width", "" + bitmap.getWidth());
                        ivNewuser.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Log.v("error_image", "" + error.toString());
                    }
                });
        // The app's shared request queue carries this request.
        RequestHandler.queue(DashboardHomeActivity.this).add(request);

        ViewGroup footer = (ViewGroup) layoutInflaterHeader.inflate(R.layout.dashboard_drawer_list_footer,
                navList, false);

        navList.addFooterView(footer, null, false);
        LinearLayout view_offline_lauout = (LinearLayout) footer.findViewById(R.id.offline_lauout);
        LinearLayout view_language_layout = (LinearLayout) footer.findViewById(R.id.language_layout);
        TextView tvLanguage = (TextView) footer.findViewById(R.id.tvLanguage);
        tvLanguage.setText(masterLanguage.getMaping("language", tvLanguage.getText().toString()));

        // The language row shows only when switching is allowed. Tapping it sends its translated
        // text to performDrawerClick, which matches the Language field because both use the
        // "language" key.
        if (preferencesObj.getAllowLanguageSwitch(this)) {
            view_language_layout.setVisibility(View.VISIBLE);
        } else {
            view_language_layout.setVisibility(View.GONE);
        }
        view_language_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String langValue = tvLanguage.getText().toString();
                Log.v("header", "" + langValue);
                performDrawerClick(langValue);
            }
        });

        // Only the row is hidden when the offline menu is off; the switch below is still created
        // and set from preferences.
        if (!preferencesObj.getShowMobileOfflineMenu(this)) {
            view_offline_lauout.setVisibility(View.GONE);
        }

        // Managing Offline switch on Drawer
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(this);
        offlineSwitchButton = (LabeledSwitch) footer.findViewById(R.id.drawer_offline_toggle);
        offlineSwitchButton.setOn(preferencesObj.getIsOffline(DashboardHomeActivity.this));

        // The new state is saved first. Going online (isOn false) starts ProcessOfflineData, which
        // calls onOfflineDataProcess with the queued work orders. Going offline asks to download
        // offline data when the part master table is empty, otherwise only checks that a service
        // location is set.
        offlineSwitchButton.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {

                preferencesObj.setIsOffline(DashboardHomeActivity.this, isOn);
                System.out.println("Offline Switch Status"+isOn);
                if (!isOn) {

                    ProcessOfflineData processOfflineData = new ProcessOfflineData(DashboardHomeActivity.this,
                            dataInterfaceObj, preferencesObj, commonFuntionObj);
                    processOfflineData.startSync();

                } else {

                    if (controller_Company_INV_Part_Master.getProfilesCount() == 0) {
                        showDownloadDataDialog();
                    }else {
                        showSetServiceLocationPopup();
                    }
                }

            }
        });

        LinearLayout linearLayoutLogout = (LinearLayout) footer.findViewById(R.id.drawer_logout_layout);
        linearLayoutLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                logout();

            }
        });

        // Image Capture
        ivNewuser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CropImage.startPickImageActivity(DashboardHomeActivity.this);
            }
        });

        tvUserId = (TextView) header.findViewById(R.id.tv_UserName);
        tvFacilityCode = (TextView) header.findViewById(R.id.tv_FacilityCodeName);

        String userName, companyName;

        // The trailing comma separates the user id from the company line below; "&amp;" is turned
        // back into "&" for display.
        userName = preferencesObj.getStrUserId(DashboardHomeActivity.this) + ",";
        try {
            userName = userName.replaceAll("&amp;", "&");
        } catch (Exception ex) {
        }
        tvUserId.setText(userName);


        // Company name and default facility code, on two lines.
        companyName = (preferencesObj.getCompanyName(this) + ", \n" + preferencesObj.getDefaultFacilityCode(this));

        try {
            companyName = companyName.replaceAll("&amp;", "&");
            tvFacilityCode.setText(companyName);
        } catch (Exception e) {
            try {
                tvFacilityCode.setText(companyName);
            } catch (Exception ex) {
            }
        }

        // Refresh the options menu whenever the drawer opens or closes
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, null, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                invalidateOptionsMenu();
            }
        };

        // Blocked in offline mode like most tiles; online it opens NotificationActivity.
        notificationImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)){
                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                }
                else {
                    Intent intent = new Intent(DashboardHomeActivity.this, NotificationActivity.class);
                    startActivity(intent);
                }

            }
        });

        preferencesObj.getIsFirstAfterLogin(DashboardHomeActivity.this).booleanValue();

        Intent intent = getIntent();
        Log.v("intent", "---" + intent.getExtras());
        // A missing extra reads as false; the catch resets the flag if reading the intent fails.
        try {
            isFromNotification = intent.getBooleanExtra("INTENT_VALUE_FROM_NOTIFICATION",
                    false);
        } catch (Exception e) {
            isFromNotification = false;
        }
        Log.v("isFromNotification", "--" + isFromNotification);
        // A notification launch opens the work-order screen at once with iWoNo. The flag is reset
        // afterwards so later taps of the tile send from_notification false.
        if (isFromNotification) {
            iWoNo = intent.getStringExtra("INTENT_VALUE_FROM_NOTIFICATION_IWO_NO");
            ivWorkorder.performClick();

            isFromNotification = false;

        }

        // Permission rows come from the local screen-permission table. The Work Order tile,
        // clicked above for a notification, reads none of them, so loading them after it is
        // harmless.
        DBController_Screen_Permission db_screen_permission = new DBController_Screen_Permission(this);

        // Checking Permission for Screens
        ScreenpojoYardMng = db_screen_permission.getScreenDetail(UserPermission.Yard_Management);
        // Screenpojo (Daily_Time_Summary) is the row that gates the scanner prompt in
        // showCustomDialog.
        Screenpojo = db_screen_permission.getScreenDetail(UserPermission.Daily_Time_Summary);
        ScreenpojoCheckInventory = db_screen_permission.getScreenDetail(UserPermission.ViewCheck_Inventory);
        ScreenpojoAtendance = db_screen_permission.getScreenDetail(UserPermission.Attendance);
        ScreenpojoScan = db_screen_permission.getScreenDetail(UserPermission.Scan_EQ);
        ScreenpojoDownload = db_screen_permission.getScreenDetail(UserPermission.Download_WO);
        ScreenpojoMap = db_screen_permission.getScreenDetail(UserPermission.map);
        ScreenpojoViewPartReq = db_screen_permission.getScreenDetail(UserPermission.View_part_request);
        ScreenpojoWOTemp = db_screen_permission.getScreenDetail(UserPermission.WO_Template);
        ScreenpojoCal = db_screen_permission.getScreenDetail(UserPermission.Calendar);
        ScreenpojoShipping = db_screen_permission.getScreenDetail(UserPermission.Shipping_Manifest);
        setDrawer();

    }

    /**
     * Posts a form request for priority codes and stores the reply text in preferences.
     * callWebserviceToGetCount calls it only while the stored list is blank, and errors are
     * ignored, so the next count reply simply tries again.
     */
    private void getPriorityList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, preferencesObj.getBaseURL(DashboardHomeActivity.this) + "/" + NetworkUrl.WEB_URL + NetworkUrl.getPriorityCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server wraps JSON in XML; stripping every tag leaves the JSON text,
                        // for example <string>[{"Code":"1"}]</string> becomes [{"Code":"1"}].
                        // Newlines are removed as well.
                        response = response.replaceAll("<[^>]*>", "");
                        response = response.replaceAll("\n", "");
                        Log.v("In", "isFromGetCount");
                        if (response != null) {
                            preferencesObj.setPriorityList(DashboardHomeActivity.this, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("companyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                params.put("SearchTerm", "");
                params.put("DeviceID", preferencesObj.getDeviceId(DashboardHomeActivity.this));
                params.put("Token", preferencesObj.getToken(DashboardHomeActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

        };

        // Same retry policy as the count and attendance requests: one retry, with the doubled
        // timeout described at MY_SOCKET_TIMEOUT_MS.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = RequestHandler.queue(DashboardHomeActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Called from onResume and again when the update flow fails. The manager and its install
     * listener are created once; each call asks Play for update info and, when an immediate update
     * is available and allowed, starts the full-screen update flow whose result returns to
     * onActivityResult with request code 102.
     */
    private void checkAppUpdate() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(listener);
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // For a flexible update, use AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                Log.v("In", "checkForNewUpdate");

                try {
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE, // Or AppUpdateType.FLEXIBLE
                            this,
                            102);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The snackbar stays until the user taps Restart, which calls completeUpdate so the downloaded
     * update is installed and the app restarts.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Restart", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(android.R.color.white));
        snackbar.show();
    }

    /**
     * An empty part master table is treated as no offline data, here and in the switch handler, so
     * the switch is shown off. It also checks for an app update and redraws the drawer rows on
     * each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        System.out.println("OnResume call");
        if (controller_Company_INV_Part_Master.getProfilesCount() == 0) {
            try {
                offlineSwitchButton.setOn(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        checkAppUpdate();
        drawerAdapter.notifyDataSetChanged();

    }

    /**
     * Unregisters the install listener added in checkAppUpdate and stops any GPS updates that
     * checkIfInRange requested.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("installState", "destroy");
        appUpdateManager.unregisterListener(listener);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Yes continues to the service-location check; No turns offline mode back off both in
     * preferences and on the switch. Tapping outside or Back cannot close it, so one of the two
     * buttons must be chosen. IsFirstAfterLogin is cleared whenever it is shown.
     */
    private void showDownloadDataDialog() {
        android.app.AlertDialog.Builder builderSingle2 = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);

        builderSingle2.setMessage(masterLanguage.getMaping("douwantdownloadoffilnedata", "Do you want to download offline data?"));
        builderSingle2.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSetServiceLocationPopup();
                dialog.dismiss();
            }
        });
        builderSingle2.setNegativeButton(masterLanguage.getMaping("no", "No"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preferencesObj.setIsOffline(DashboardHomeActivity.this, false);
                offlineSwitchButton.setOn(false);
                dialog.dismiss();
            }
        });
        final android.app.AlertDialog alertDialog = builderSingle2.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

        preferencesObj.setIsFirstAfterLogin(DashboardHomeActivity.this, false);
    }

    /**
     * Only when the service type or the service location preference is null does it show a
     * non-cancellable prompt whose OK opens ServiceLocationSettingActivity; otherwise nothing
     * happens.
     */
    private void showSetServiceLocationPopup() {

        String serviceType = preferencesObj.getServiceType(this);
        String serviceLocation = preferencesObj.getServiceLocation(this);
        if (serviceType == null || serviceLocation == null) {
            android.app.AlertDialog.Builder builderSingle2 = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            builderSingle2.setMessage(masterLanguage.getMaping("plzsetserloc", "Please set service location!"));

            builderSingle2.setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openServiceLocationActivity();
                    dialog.dismiss();
                }
            });

            getString(android.R.string.ok);

            final android.app.AlertDialog alertDialog = builderSingle2.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    // Checks camera, storage and location permissions on API 23 and above; starts the location service once granted
    public void checksintCameraPermission() {

        Log.v("In", "checksintCameraPermission");
        if (Build.VERSION.SDK_INT >= 23) {

            if (((checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                            (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)))) {


                Log.v("In", "checksintCameraPermission-else");
                // The service-started preference keeps the tracking service from being started
                // again on each launch; setAlarm sets it after scheduling.
                if (!preferencesObj.getIsServiceStarted(DashboardHomeActivity.this)) {

                    Log.v("In", "checksintCameraPermission-if");
                    startLocationService();
                }
            } else {
                Log.d("MyApp", "Request permission");
                // ACCESS_BACKGROUND_LOCATION is requested but not included in the grant check
                // above, so denying only that permission does not trigger another request. The
                // result comes back with request code CAMERA_REQUEST_CODE.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        CAMERA_REQUEST_CODE);
            }
        } else {
            // Below API 23 permissions are granted at install time, so only the service-started
            // preference is checked.
            Log.v("In", "checksintCameraPermission-else");

            if (!preferencesObj.getIsServiceStarted(DashboardHomeActivity.this)) {

                Log.v("In", "checksintCameraPermission-if");
                startLocationService();

            }
        }
    }

    /**
     * This function bind with drawer click and perform operation accordingly.
     *
     * @param clickedText text of the clicked drawer item
     */
    public void performDrawerClick(String clickedText) {
        // Branches are tested in order and the first case-insensitive match wins, so two entries
        // translated to the same text both run the earlier branch. Entries that duplicate a tile
        // call performClick on it, so the tile's own permission and offline checks apply and the
        // drawer stays open; the other entries start their screens directly and close the drawer.
        Log.v("header", "" + clickedText);
        if (clickedText.equalsIgnoreCase(WorkOrder)) {
            ivWorkorder.performClick();
        }else if (clickedText.equalsIgnoreCase(Download_WO)) {
            ivDownload.performClick();
        } else if (clickedText.equalsIgnoreCase(Scan_EQ)) {
            ivScanEquipment.performClick();
        } else if (clickedText.equalsIgnoreCase(New_Customer)) {
            ivAddCustomer.performClick();
        } else if (clickedText.equalsIgnoreCase(New_Part)) {
            startActivity(new Intent(this, CreatePartActivity.class));
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Language)) {
            startActivity(new Intent(this, LanguageActivity.class));
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(New_Vendor)) {
            startActivity(new Intent(this, CreateVenderActivity.class));
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(New_PO)) {
            startActivity(new Intent(this, CreatePOActivity.class));
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Invoice)) {
            ivAddInVoice.performClick();
        } else if (clickedText.equalsIgnoreCase(Customer_Approval)) {
            ivCustAcceptance.performClick();
        } else if (clickedText.equalsIgnoreCase(Check_Inventory)) {
            // Unlike the inventory tile, this route has no offline check.
            if (ScreenpojoCheckInventory.view.equals("0")) {
                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(DashboardHomeActivity.this, ManageInventoryActivity.class));
            }
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Locate_wo)) {
            // Sends start_menu 17, the same value as the map tile, but without that tile's
            // permission and offline checks.
            Intent intent = new Intent(this, WorkorderMainActivity.class);
            intent.putExtra("start_menu", 17);
            startActivity(intent);
            drawer.closeDrawer(navList);
        }else if (clickedText.equalsIgnoreCase(Attendance)) {
            // Same permission ladder as the attendance tile: a missing row, a null view and "0"
            // each give their own toast, and only a granted row opens the dialog. This route has
            // no offline check.
            if (ScreenpojoAtendance != null) {
                if (ScreenpojoAtendance.view != null) {
                    if (ScreenpojoAtendance.view.equals("0")) {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessRejected", UserPermission.accessRejected), Toast.LENGTH_SHORT).show();
                    } else {
                        showAttendanceDialog();
                    }
                } else {
                    Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNUll", UserPermission.accessPermissionNUll), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

            }
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Calender)) {
            ivCalendar.performClick();
        } else if (clickedText.equalsIgnoreCase(Service_Location)) {
            openServiceLocationActivity();
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Workorder_Settings)) {
            startActivity(new Intent(this, DefaultWoSettingActivity.class));
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Reload_Master_Data)) {
            refreshMasterData();
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase("Font Size")) {
            startActivity(new Intent(this, SettingActivity.class));
            drawer.closeDrawer(navList);
        }  else if (clickedText.equalsIgnoreCase(User_Profile)) {

            // Opens the image picker; the chosen image comes back through onActivityResult, is
            // cropped and is uploaded as the profile picture.
            CropImage.startPickImageActivity(this);
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Logout)) {
            logout();
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Work_Request)) {
            drawer.closeDrawer(navList);
            startActivity(new Intent(this, WorkRequestActivity.class));
        } else if (clickedText.equalsIgnoreCase(Container_Management)) {
            drawer.closeDrawer(navList);
            startActivity(new Intent(this, ContainerActivity.class));
        } else if (clickedText.equalsIgnoreCase(shipping_manifest)) {
            drawer.closeDrawer(navList);
            if (ScreenpojoShipping == null || ScreenpojoShipping.view.equals("0")) {
                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, ShippingActivity.class));
            }
        } else if (clickedText.equalsIgnoreCase(time_summary)) {
            drawer.closeDrawer(navList);
            startActivity(new Intent(this, TimeSummaryActivity.class));
        } else if (clickedText.equalsIgnoreCase("Warehouse Map")) {
            // The warehouse map opens as start_menu 15.
            Intent intent = new Intent(this, WorkorderMainActivity.class);
            intent.putExtra("start_menu", 15);
            startActivity(intent);
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase("Chat")) {
            drawer.closeDrawer(navList);
            startActivity(new Intent(this, UserListActivity.class));
        } else if (clickedText.equalsIgnoreCase("Favorites")) {
            drawer.closeDrawer(navList);
            showFavoriteListDialog();
        }
    }

    /**
     * Lists the favourites of the Shortcuts table; FavoriteListAdapter opens a row's WO, task or
     * instruction. getShortcutDetailList gives null when there are none.
     */
    private void showFavoriteListDialog() {
        List<Shortcuts> favorites = controller_Shortcut.getShortcutDetailList();
        if (favorites == null) {
            commonFuntionObj.showAlert(this, "", masterLanguage.getMaping("noRecord", "No records found"));
            return;
        }
        // Reuses the activity-list popup layout with a "Favorites" title; an empty but non-null
        // list still opens it with no rows.
        View view = getLayoutInflater().inflate(R.layout.dashboard_activity_list_popup, null);
        final Dialog favoriteDialog = new android.app.AlertDialog.Builder(this).setView(view).create();
        ((TextView) view.findViewById(R.id.selectAct)).setText(masterLanguage.getMaping("favorites", "Favorites"));
        ((ListView) view.findViewById(R.id.activity_list_dialog_listview)).setAdapter(new FavoriteListAdapter(this, favorites));
        view.findViewById(R.id.activity_list_dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteDialog.dismiss();
            }
        });
        favoriteDialog.show();
    }

    /**
     * This function show attendance dialog.
     */
    public void showAttendanceDialog() {
        // Offers three attendance actions: a facility scan that first asks for an activity from
        // the local Cd_Labour_Time table, an on-road facility scan, and showing the technician's
        // own QR code. The dialog is kept in attendanceDialog so the attendance reply can close
        // it.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dashboard_attendance_popup, null);

        alertDialogBuilder.setView(view);
        attendanceDialog = alertDialogBuilder.create();

        // A transparent window background leaves only the inflated layout visible.
        attendanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button scanFacilityButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_scan_button);
        Button scanFacilityOnRoadButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_truck_scan_button);
        Button myQRCodeButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_get_button);
        Button cancelButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_cancel_button);


        scanFacilityButton.setText(masterLanguage.getMaping("scanfacilitycode", scanFacilityButton.getText().toString()));
        scanFacilityOnRoadButton.setText(masterLanguage.getMaping("scanonroadfaciltycode", scanFacilityOnRoadButton.getText().toString()));
        myQRCodeButton.setText(masterLanguage.getMaping("myqrcode", myQRCodeButton.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));

        attendanceDialog.show();


        scanFacilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity list is read from the local table on each tap, so it reflects the
                // last master-data load.
                ArrayList<Cd_Labour_Time> getCodLabourList = new DBController_Cd_Labour_Time(DashboardHomeActivity.this).getActivityList();
                openActivityList(getCodLabourList);
            }
        });

        scanFacilityOnRoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScannerForOnRoadFacilityScan();
            }
        });

        // The attendance dialog closes as soon as the QR dialog opens.
        myQRCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateQRCodeValues();
                attendanceDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendanceDialog.dismiss();
            }
        });


    }

    /**
     * This function open activity list dialog.
     */
    private void openActivityList(ArrayList<Cd_Labour_Time> getActivityList) {
        // The dialog is stored in activityListDialog so processAttendanceEntry can close it
        // together with the attendance dialog; row taps are handled inside ActivityListAdapter.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dashboard_activity_list_popup, null);

        alertDialogBuilder.setView(view);
        activityListDialog = alertDialogBuilder.create();

        activityListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogtitle = (TextView) view.findViewById(R.id.selectAct);
        Button cancelButton = (Button) view.findViewById(R.id.activity_list_dialog_cancel_button);
        ListView listview = (ListView) view.findViewById(R.id.activity_list_dialog_listview);

        activityListDialog.show();
        dialogtitle.setText(masterLanguage.getMaping("selectActivity", dialogtitle.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("close", cancelButton.getText().toString()));

        listview.setAdapter(new ActivityListAdapter(this, getActivityList));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityListDialog.dismiss();
            }
        });

    }

    /**
     * This function is use to generate QR code.
     */
    private void generateQRCodeValues() {
        // Encodes the stored employee id as Base64 with encrypt and draws it as a QR code. If
        // encoding fails the image stays empty but the dialog still opens.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dashboard_qr_code_popup, null);

        alertDialogBuilder.setView(view);
        Dialog alertDialog = alertDialogBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView qrCodeImageview = (ImageView) view.findViewById(R.id.qr_code_imageview);

        String employeeId = preferencesObj.getStrEmployeeId(this);
        try {
            qrCodeImageview.setImageBitmap(encodeAsBitmap(encrypt(employeeId)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.show();
    }

    /**
     * This function generate bitmap for qrCode.
     *
     * @param str content to encode
     * @return the QR code bitmap, or null if it could not be created
     */
    Bitmap encodeAsBitmap(String str) {
        // Asks ZXing for a 500 × 500 QR bit matrix and copies it into an ARGB pixel array row by
        // row at index y × w + x; for example module (3, 2) of a 500-wide matrix lands in
        // pixels[1003]. Any failure is logged and gives null, which setImageBitmap takes as no
        // image.
        try {
            BitMatrix result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 500, 500, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    pixels[offset + x] = result.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 500, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This function is used to check weather user in range or not.
     */
    private void checkIfInRange(String id) {
        // id is the "date time" text taken from the scanned code. Without a location permission
        // the method returns silently. GPS updates are requested every 30 s with no minimum
        // distance, and onLocationChanged removes them at the first fix, while the check itself
        // uses the last known fix from the best enabled provider. A null fix shows only a toast,
        // so the user has to scan again.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 0, this);
        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), true));

        if (location == null) {
            Toast.makeText(getApplicationContext(), masterLanguage.getMaping("GPSSignalNotFound", "GPS signal not found"), Toast.LENGTH_SHORT).show();
        }
        if (location != null) {
            Log.e("locatin", "location--" + location);

            double distance_in_meters = distance_in_meter(location.getLatitude(), location.getLongitude());

            // The 200 m radius is measured from the default facility's stored coordinates;
            // anything farther shows the not-in-facility alert and no attendance is sent.
            if (distance_in_meters < 200) {
                calculateTimeDifference(id);
            } else {
                commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("youarenotfacility", "You are not in facility"));
            }
        }
    }

    /**
     * This function will give the distance
     *
     * @param lat2 latitude of the current location
     * @param lon2 longitude of the current location
     * @return distance to the default facility in meters
     */
    private double distance_in_meter(double lat2, double lon2) {
        // calculate the distance between technician and facility
        double lat1 = Double.parseDouble(preferencesObj.getDefaultIFacilityLatitude(DashboardHomeActivity.this));
        // The facility coordinates are stored as text; a blank or non-numeric value makes
        // parseDouble throw.
        double lon1 = Double.parseDouble(preferencesObj.getDefaultIFacilityLongitude(DashboardHomeActivity.this));

        double R = 6371e3; // metres
        double φ1 = lat1 * Math.PI / 180; //  φ, λ in radians
        double φ2 = lat2 * Math.PI / 180;
        double Δφ = (lat2 - lat1) * Math.PI / 180;
        double Δλ = (lon2 - lon1) * Math.PI / 180;

        // Haversine formula: a is the square of half the chord length, c the angular distance in
        // radians, and d = R × c. Example: points 0.001° of latitude apart give Δφ ≈ 1.745e-5 rad
        // and d ≈ 111 m, inside the 200 m radius; 0.002° gives about 222 m and is refused.
        double a = Math.sin(Δφ / 2) * Math.sin(Δφ / 2) +
                Math.cos(φ1) * Math.cos(φ2) *
                        Math.sin(Δλ / 2) * Math.sin(Δλ / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double d = R * c;

        return d;    // in meters
    }

    /**
     * Function to start the AlarmManager
     */
    private void startLocationService() {
        // Single entry point for starting tracking, called from the permission check and from the
        // permission result.
        setAlarm();
    }

    /**
     * Function to set an Alarm through AlarmManager.
     * A new instance of LocationClass is started here.
     */
    private void setAlarm() {
        // Starts LocationClass at once, through startForegroundService from Android O, then after
        // 5 s marks the service started and schedules a repeating RTC_WAKEUP broadcast to
        // TrailReceiver every CommonFunctions.ALARM_REPEAT_TIME ms, first firing now.
        Log.v("In", "setAlarm");
        // Launch LocationClass as a service
        Intent mIntent = new Intent(this, LocationClass.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(mIntent);
        } else {
            startService(mIntent);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    preferencesObj.setIsServiceStarted(DashboardHomeActivity.this, true);

                    Intent intent = new Intent(DashboardHomeActivity.this, TrailReceiver.class);
                    // The request code and intent match the ones the logout branch of onSuccess
                    // rebuilds, so that branch can cancel this alarm; FLAG_CANCEL_CURRENT replaces
                    // any earlier PendingIntent with the same key.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), CommonFunctions.ALARM_REPEAT_TIME, pendingIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * Routes every RequestHandler reply that was given resultInterface. Flags are tested in the
     * order below and the first true one wins; the senders keep exactly one true. A reply that
     * matches no flag is only logged.
     */
    @Override
    public void onSuccess(final String successResult) {
        Log.v("onOfflineDataProcess", "" + isFromSyncOffline);
        Log.v("isFromSyncOffline", "" + isFromSyncOffline);

        if (isFromGetTaskList) {


            try {
                // The dataset holds "Table" as an array when several tasks match and as a single
                // object when one does. Several tasks open a picker; a single one goes straight to
                // processTimeCardEntry with its IWO_Task_No. A reply without "Table" does nothing,
                // and unparsable JSON shows the invalid task-code alert.
                JSONObject tableObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                JSONArray newTableArr = new JSONArray();
                if (tableObj.has("Table")) {
                    if (tableObj.get("Table") instanceof JSONArray) {
                        openTaskList(tableObj.getJSONArray("Table"));
                    } else {
                        processTimeCardEntry(WoNo, tableObj.getJSONObject("Table")
                                .getString("IWO_Task_No"));
                    }
                }

            } catch (JSONException e) {
                commonFuntionObj
                        .showAlert(this, "", masterLanguage.getMaping("scanvalidtackcode", "Scan Valid Tack code"));
            }

        } else if (isFromPostImage) {

            Log.v("In", "isFromPostImage");
            // Any reply containing "Success" counts as uploaded.
            if (successResult.contains("Success")) {
                Toast.makeText(
                        this,
                        masterLanguage.getMaping("proPicUpdateSuccessfully", "Profile Picture Updated Successfully"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(
                        this,
                        masterLanguage.getMaping("errorUploadProfilePic",
                                "Error while uploading Profile Picture." + "Please try again later."),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (isFromTemplate) {

            Log.v("In", "isFromTemplate");
            JSONObject tableObj;
            try {
                // A single-row "Table" object is wrapped into an array so the dialog always gets a
                // JSONArray; a missing "Table" shows nothing, and a parse failure shows "No
                // records found".
                tableObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                if (tableObj.has("Table")) {


                    JSONArray newTableArr = new JSONArray();
                    if (tableObj.get("Table") instanceof JSONObject) {
                        newTableArr.put(tableObj.getJSONObject("Table"));
                    } else {
                        newTableArr = tableObj.getJSONArray("Table");
                    }


                    showWoTemplateListDialog(newTableArr);
                }

            } catch (Exception e) {
                commonFuntionObj.showOKAlert(this, masterLanguage.getMaping("noRecord", "No records found"));
            }

        } else if (isFromGetCheckonWo) {
            Log.v("In", "isFromGetCheckonWo");
            JSONObject tableObj;
            ArrayList<Table9Object> timeEntryWoList = new ArrayList<>();
            try {
                // Each row becomes a Table9Object for a work order the technician is clocked into,
                // and the list opens in displayWoListDialog. With no "Table", or on any failure,
                // the work-order scanner opens so a new clock-in can start.
                tableObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                if (tableObj.has("Table")) {
                    JSONArray newTableArr = new JSONArray();
                    if (tableObj.get("Table") instanceof JSONObject) {
                        newTableArr.put(tableObj.getJSONObject("Table"));
                    } else {
                        newTableArr = tableObj.getJSONArray("Table");
                    }


                    for (int i = 0; i < newTableArr.length(); i++) {
                        JSONObject checkedInWorkorders = newTableArr
                                .getJSONObject(i);

                        Table9Object timeEntryObject = new Table9Object();
                        // getString throws when a field is missing, which sends the whole reply to
                        // the catch and so to the scanner.
                        timeEntryObject.IWO_No = checkedInWorkorders.getString("IWO_No");
                        timeEntryObject.IWO_Task_No = checkedInWorkorders.getString("IWO_Task_No");
                        timeEntryObject.IWO_Task_SOP_Sr_No = checkedInWorkorders.getString("IWO_Task_SOP_Sr_No");
                        timeEntryObject.StartDateTime = checkedInWorkorders.getString("StartDateTime");
                        timeEntryObject.Task_Code = checkedInWorkorders.getString("Task_Code");
                        timeEntryObject.WO_No = checkedInWorkorders.getString("WO_No");
                        timeEntryWoList.add(timeEntryObject);
                    }

                    displayWoListDialog(timeEntryWoList);

                } else {
                    showCustomDialog(SCAN_TIMEENTRY_WOID);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showCustomDialog(SCAN_TIMEENTRY_WOID);

            }

        } else if (isFromLogout) {

            // Any successful reply completes logout: all preferences are cleared, the tracking
            // alarm and the LocationClass service are stopped, LandingActivity opens with
            // FLAG_ACTIVITY_CLEAR_TOP and this activity finishes.
            Log.v("In", "isFromLogout");

            Log.v("successResult", "" + successResult);

            preferencesObj.deleteAllSharePrefs(this);

            try {
                // GPS Location Tracker
                Intent intentAlarm = new Intent(this, TrailReceiver.class);
                // Rebuilt with the same request code and intent as in setAlarm, which is what lets
                // cancel match the scheduled alarm; failures here are ignored so logout still
                // completes.
                PendingIntent sender = PendingIntent.getBroadcast(
                        getApplicationContext(), 234324243, intentAlarm,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(sender);

                stopService(new Intent(this, LocationClass.class));
            } catch (Exception e) {
            }
            Intent intent = new Intent(getApplicationContext(),
                    LandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        } else if (isFromGetPendingRequests) {
            Log.v("In", "isFromGetPendingRequests");

            try {

                // "Table" is normalised to an array and passed as JSON text to
                // PartRequestListActivity; an empty result or bad JSON shows "No records found".
                JSONObject partRequestObj = new JSONObject(successResult)
                        .getJSONObject("NewDataSet");

                JSONArray newTableArr = new JSONArray();
                if (partRequestObj.has("Table")) {
                    if (partRequestObj.get("Table") instanceof JSONObject) {
                        newTableArr.put(partRequestObj.getJSONObject("Table"));
                    } else if (partRequestObj.get("Table") instanceof JSONArray) {
                        newTableArr = partRequestObj.getJSONArray("Table");
                    }
                }

                if (newTableArr.length() > 0) {
                    Intent i = new Intent(this, PartRequestListActivity.class);
                    i.putExtra("INTENT_VALUE_OF_PART_REQUEST",
                            newTableArr.toString());
                    startActivity(i);
                } else {
                    showAlert(this, "", masterLanguage.getMaping("noRecord", "No records found"));
                }

            } catch (JSONException je) {
                showAlert(this, "", masterLanguage.getMaping("noRecord", "No records found"));
                je.printStackTrace();
            }

        } else if (isFromAddUpdtEmpAttendance) {
            Log.v("In", "isFromAddUpdtEmpAttendance");

            // A reply of "-100" means the scanned employee id is unknown; any other reply text is
            // shown as it is. Both attendance dialogs are then closed and the shown times
            // refreshed.
            if (successResult.equals("-100")) {
                Toast.makeText(
                        mContext,
                        masterLanguage
                                .getMaping("scanEMPIDNotExit", "Scanned Employee ID Doesn't Exist.")
                        , Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, successResult, Toast.LENGTH_SHORT)
                        .show();
            }

            try {
                attendanceDialog.dismiss();
                activityListDialog.dismiss();
            } catch (Exception e) {
            }

            getAttendanceTime();

        } else if (isFromGetModels) {
            Log.v("In", "isFromGetModels");
            // Parsing and the database rewrite run on a plain thread, off the main thread. The EQ
            // model table is emptied and refilled only when "Table" is present.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    try {
                        JSONObject modelObj = new JSONObject(successResult)
                                .getJSONObject("NewDataSet");

                        if (modelObj.has("Table")) {
                            JSONArray mainTblArr = new JSONArray();
                            if (modelObj.get("Table") instanceof JSONObject) {
                                mainTblArr.put(modelObj.getJSONObject("Table"));
                            } else if (modelObj.get("Table") instanceof JSONArray) {
                                mainTblArr = modelObj.getJSONArray("Table");
                            }

                            DBController_EQ_Model dbModObj = new DBController_EQ_Model(
                                    DashboardHomeActivity.this);
                            dbModObj.deleteTableData();
                            dbModObj.addAll(mainTblArr);
                        }
                    } catch (Exception e) {
                    }

                    // IsGetModels is set true even after a parse failure, so
                    // callWebserviceToGetModels is not called again after a failed attempt.
                    preferencesObj.setIsGetModels(DashboardHomeActivity.this,
                            true);
                }
            });
            thread.start();

        } else if (isFromSyncOffline) {

            // Counts are refreshed first. The reply's "d" array pairs each local GUID with the
            // iWONo the server assigned; for each pair every local table keyed by that GUID is
            // moved to the server number, then DownloadWOClass fetches the work order.
            callWebserviceToGetCount();
            Log.v("In", "isFromSyncOffline");
            System.out.println("syncofflineData" + successResult);

            JSONObject woObj;
            try {
                woObj = new JSONObject(successResult);

                JSONArray woArr = new JSONArray();
                // If "d" is not an array the list stays empty and nothing is updated.
                if (woObj.get("d") instanceof JSONArray) {
                    woArr = woObj.getJSONArray("d");
                }


                for (int i = 0; i < woArr.length(); i++) {

                    JSONObject json = woArr.getJSONObject(i);

                    DBController_Wo_Details dbController = new DBController_Wo_Details(this);

                    Wo_Details woDetailObject = new Wo_Details();

                    woDetailObject.IWO_No = Integer.parseInt(commonFuntionObj.setIntText("" + json.getInt("iWONo")));

                    woDetailObject.GUID = commonFuntionObj.setIntText(json.getString("GUID"));

                    // Master WO table updated
                    dbController.updateWOAfterSync(woDetailObject.GUID, woDetailObject.IWO_No);

                    // Each controller below moves its rows from the temporary GUID to the server's
                    // IWO_No, so tasks, parts, notes, time entries, meters and approvals stay
                    // attached to the work order after sync.
                    DBController_Customer_Approval tableObj = new DBController_Customer_Approval(this);
                    DBController_Wo_Eq_Meter dbMeterObj = new DBController_Wo_Eq_Meter(this);
                    DBController_Wo_Task dbTaskObj = new DBController_Wo_Task(this);
                    DBController_WO_Task_Instruction dbInstructionObj = new DBController_WO_Task_Instruction(this);
                    DbController_WO_Part dbPartObj = new DbController_WO_Part(this);
                    DBController_Attachment dbAttachObj = new DBController_Attachment(this);
                    DBController_WO_Customer dbCustObj = new DBController_WO_Customer(this);
                    DBController_WO_Employee dbEmpObj = new DBController_WO_Employee(this);
                    DBController_Wo_Note dbNoteObj = new DBController_Wo_Note(this);
                    DBController_WO_Equipment dbEquipmentObj = new DBController_WO_Equipment(this);
                    DBController_Wo_TimeEntry dbTimeEntryObj = new DBController_Wo_TimeEntry(this);

                    /***************WO Task UPDATE Start*****************/
                    dbTaskObj.updateWOTask(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Task UPDATE End*****************/

                    /***************WO Task Instruction UPDATE Start*****************/
                    dbInstructionObj.updateWOTaskInst(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Task Instruction UPDATE End*****************/

                    /***************WO Part UPDATE Start*****************/
                    dbPartObj.updateWOPart(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Part UPDATE End*****************/

                    /***************WO Attach UPDATE Start*****************/
                    dbAttachObj.updateWOAttachment(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Attach UPDATE End*****************/

                    /***************WO Customer UPDATE Start*****************/
                    dbCustObj.updateWOCustomer(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Customer UPDATE End*****************/

                    /***************WO Employee UPDATE Start*****************/
                    dbEmpObj.updateWOEmp(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Employee UPDATE End*****************/

                    /***************WO Note UPDATE Start*****************/
                    dbNoteObj.updateNote(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Note UPDATE End*****************/

                    /***************WO Equipment UPDATE Start*****************/
                    dbEquipmentObj.updateWOEqupmentByIWO("" + woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Equipment UPDATE End*****************/

                    /***************WO Time Entry UPDATE Start*****************/
                    dbTimeEntryObj.updateTimeEntryRecordBy(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Time Entry UPDATE End*****************/

                    /***************WO Meter Reading UPDATE Start*****************/
                    dbMeterObj.updateMeterReadings(woDetailObject.GUID, woDetailObject.IWO_No);
                    /***************WO Meter Reading UPDATE End*****************/

					/*************
                     * WO Customer List Approvals UPDATE Start
					 *****************/
                    tableObj.updateTableData(woDetailObject.GUID, woDetailObject.IWO_No);
					/*************
					 * WO Customer List Approvals UPDATE End
					 *****************/

                    DownloadWOClass downloadWOObj = new DownloadWOClass(this,
                            json.getInt("iWONo"), i, woArr.length(),
                            woSyncedInterfaceObj);
                    // One download per synced work order; the index and the total are passed
                    // along, e.g. 2 and 3 for the last of three.
                    downloadWOObj.start();


                }

            } catch (JSONException e) {
                // A malformed reply puts the app back in offline mode, both in preferences and on
                // the switch.
                e.printStackTrace();
                SettingPreferences.setIsOffline(this, true);
                offlineSwitchButton.setOn(true);
            }

        } else if (isFromDownloadWorkOder) {
            // Shows a success message and hands the raw reply to ProcessDownloadedWoClass, which
            // reports back through downloadInterfaceObj, this activity's onDownloadWoComplete.
            Log.v("In", "isFromDownloadWorkOder");
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    this, R.style.MyDialogTheme);
            builder.setMessage(masterLanguage.getMaping("datasyncsuccess", "Data synced successfully"));

            builder.setPositiveButton(getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            android.app.AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();

            ProcessDownloadedWoClass processWOObj = new ProcessDownloadedWoClass(
                    this, successResult, downloadInterfaceObj, false);
            processWOObj.processWO("");
        } else {

            Log.v("In", "success-else");

        }
    }

    /**
     * Non-cancellable dialog listing the tasks of WoNo; the pick is handled inside
     * TimeEntryTaskAdapter, and processTimeCard closes taskListDialog after the time-entry reply.
     */
    private void openTaskList(JSONArray array) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.time_entry_task_list_dialog,
                null);
        builder.setView(addView);
        taskListDialog = builder.create();
        taskListDialog.setCanceledOnTouchOutside(false);
        taskListDialog.setCancelable(false);
        taskListDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView title = (TextView) addView.findViewById(R.id.txtTitle);

        Button cancereButton = (Button) addView
                .findViewById(R.id.cancel_button);

        // listview is a shared field, so the dialog opened last owns it, and refreshList updates
        // whichever list that is.
        listview = (ListView) addView
                .findViewById(R.id.time_entry_task_list_dialog_listview);

        title.setText(masterLanguage.getMaping("tasks", title.getText().toString()));
        cancereButton.setText(masterLanguage.getMaping("close", cancereButton.getText().toString()));

        cancereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListDialog.dismiss();
            }
        });

        TimeEntryTaskAdapter adapter = new TimeEntryTaskAdapter(this, array, WoNo);
        listview.setAdapter(adapter);

        taskListDialog.show();

    }

    /**
     * Reuses the time-entry list layout with its bottom button hidden; WoTemplateAdapter handles
     * row taps and dismissDialogOfWoTemplate closes the dialog from outside.
     */
    private void showWoTemplateListDialog(JSONArray mainTblArr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.time_entry_list_dialog, null);
        builder.setView(addView);
        woTemplateListDialog = builder.create();
        woTemplateListDialog.setCanceledOnTouchOutside(false);
        woTemplateListDialog.setCancelable(false);

        TextView txtTitle = (TextView) addView
                .findViewById(R.id.time_entry_wo_list_header);

        woTemplateListDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button cancereButton = (Button) addView
                .findViewById(R.id.time_entry_list_dialog_cancel_button);

        listview = (ListView) addView
                .findViewById(R.id.time_entry_list_dialog_listview);

        Button bottomButton = (Button) addView
                .findViewById(R.id.time_entry_list_bottom_button);

        bottomButton.setVisibility(View.GONE);

        txtTitle.setText(masterLanguage.getMaping("wotemp", "WO Templates"));
        cancereButton.setText(masterLanguage.getMaping("close", cancereButton.getText().toString()));

        cancereButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                woTemplateListDialog.dismiss();
            }
        });

        WoTemplateAdapter adapter = new WoTemplateAdapter(this, mainTblArr, "", null);
        listview.setAdapter(adapter);

        woTemplateListDialog.show();
    }

    /**
     * Lists the checked-in work orders with the clock-in button visible; that button starts a scan
     * for another work order. The dialog is passed to TimeEntryListAdapter so row actions can
     * close it, and refreshList later swaps its adapter.
     */
    private void displayWoListDialog(ArrayList<Table9Object> checkedInWorkorders) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView;
        addView = inflater.inflate(R.layout.time_entry_list_dialog, null);
        builder.setView(addView);
        timeEntryDialog = builder.create();
        timeEntryDialog.setCanceledOnTouchOutside(false);
        timeEntryDialog.setCancelable(false);

        TextView txtTitle = (TextView) addView
                .findViewById(R.id.time_entry_wo_list_header);

        timeEntryDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button cancereButton = (Button) addView
                .findViewById(R.id.time_entry_list_dialog_cancel_button);

        listview = (ListView) addView
                .findViewById(R.id.time_entry_list_dialog_listview);

        Button bottomButton = (Button) addView
                .findViewById(R.id.time_entry_list_bottom_button);

        bottomButton.setVisibility(View.VISIBLE);

        txtTitle.setText(masterLanguage.getMaping("timeentry", txtTitle.getText().toString()));
        cancereButton.setText(masterLanguage.getMaping("close", cancereButton.getText().toString()));
        bottomButton.setText(masterLanguage.getMaping("clockin", bottomButton.getText().toString()));

        cancereButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeEntryDialog.dismiss();
            }
        });

        TimeEntryListAdapter adapter = new TimeEntryListAdapter(
                this, checkedInWorkorders, timeEntryDialog, true, null);
        listview.setAdapter(adapter);

        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showCustomDialog(SCAN_TIMEENTRY_WOID);
            }
        });


        timeEntryDialog.show();
    }

    /**
     * Replaces the checked-in list after a change. An empty list closes timeEntryDialog instead,
     * and the try absorbs the case where no dialog exists.
     */
    public void refreshList(ArrayList<Table9Object> checkedInWorkorders) {

        if (checkedInWorkorders.size() == 0) {
            try {
                timeEntryDialog.dismiss();
            } catch (Exception e) {
            }
        } else {
            TimeEntryListAdapter adapter = new TimeEntryListAdapter(
                    this, checkedInWorkorders, timeEntryDialog, true, null);
            listview.setAdapter(adapter);
        }
    }

    /**
     * A failed sync switches back to offline mode; a failed checked-in lookup goes straight to
     * scanning a work order. Other failures end here with no action.
     */
    @Override
    public void onError() {
        if (isFromSyncOffline) {
            SettingPreferences.setIsOffline(this, true);
            offlineSwitchButton.setOn(true);
        }
        if (isFromGetCheckonWo) {
            showCustomDialog(SCAN_TIMEENTRY_WOID);
        }
    }

    /**
     * Closes the template list opened by showWoTemplateListDialog.
     */
    public void dismissDialogOfWoTemplate() {
        woTemplateListDialog.dismiss();

    }

    /**
     * Confirmation from the time-in OK/Cancel alert of processTimeCardEntry: clocks in
     * selectedWorkorder with the static TaskNo at the current date and time.
     */
    @Override
    public void okClick() {

        processTimeCard(selectedWorkorder, TaskNo, commonFuntionObj.getDate(),
                commonFuntionObj.getTime());

    }

    /**
     * Called back by ProcessOfflineData with the locally queued work orders. Each element's
     * "wo_Detail" goes into WorkOrderList, and an element without one is skipped. The list is
     * posted to SyncOfflineData with only the sync flag set, so the reply reaches the sync branch
     * of onSuccess. An empty array only refreshes the counts.
     */
    @Override
    public void onOfflineDataProcess(JSONArray woArray) {

        if (woArray.length() > 0) {

            JSONArray woJSONArray = new JSONArray();

            for (int i = 0; i < woArray.length(); i++) {
                try {
                    woJSONArray.put(woArray.getJSONObject(i).getJSONObject("wo_Detail"));
                } catch (Exception e) {

                }
            }

            // Payload shape: {"WorkOrderList": [wo_Detail, …]}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("WorkOrderList", woJSONArray);

            } catch (Exception e) {
            }

            commonFuntionObj.LargeLog("WorkOrderList - woJSONArray", "" + jsonObject);

            isFromGetCount = false;
            isFromTimeEntry = false;
            isFromGetCheckonWo = false;
            isFromTemplate = false;
            isFromLogout = false;
            isFromPostImage = false;
            isFromGetPendingRequests = false;
            isFromAddUpdtEmpAttendance = false;
            isFromSyncOffline = true;
            isFromDownloadWorkOder = false;
            isFromGetEqDetails = false;
            isFromGetModels = false;
            isFromPriority = false;
            isFromGetTaskList = false;
            RequestHandler rh = new RequestHandler();
            HashMap<String, JSONObject> _postDataParams = new HashMap<>();
            // The reply goes to the sync branches of onSuccess and onError, both of which test
            // isFromSyncOffline.
            rh.postJSONObjectData(this, NetworkUrl.SyncOfflineData, jsonObject, resultInterface);
        } else {
            callWebserviceToGetCount();
        }

    }

    /**
     * activityName is kept so that the scan result coming back with request code SERIOL_SCAN_HELP can be
     * routed. The caller's value is overwritten by each scan.
     */
    public void openScannerWithActivity(int activityName) {
        this.activityName = activityName;
        Intent intent = new Intent(this, CameraTestActivity.class);
        startActivityForResult(intent, SERIOL_SCAN_HELP);
    }

    /**
     * Request code ON_ROAD_SERIOL_SCAN_HELP sets on-road facility scans apart from the SERIOL_SCAN_HELP scans.
     */
    public void openScannerForOnRoadFacilityScan() {

        Intent intent = new Intent(this, CameraTestActivity.class);
        startActivityForResult(intent, ON_ROAD_SERIOL_SCAN_HELP);
    }

    /**
     * Non-cancellable success message; the counts are fetched again when OK is tapped.
     */
    @Override
    public void onWoSynced() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(masterLanguage.getMaping("datasyncsuccess", "Data synced successfully"));

        builder.setPositiveButton(getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callWebserviceToGetCount();
                    }
                });

        android.app.AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Registered in initView through commonFuntionObj.updateCountObj; it refreshes the counts only
     * when the app is online.
     */
    @Override
    public void onUpdateCount() {
        if (!SettingPreferences.getIsOffline(this))
            callWebserviceToGetCount();
    }

    /**
     * Compares dotted version strings numerically, part by part, and a missing part counts as 0.
     * Examples: "1.2" against "1.10" compares 2 with 10 and returns true; "2.0" against "2" ends
     * equal and returns false; "3.1" against "3.0.9" stops at 1 > 0 and returns false. An empty or
     * null input returns false.
     */
    public static boolean checkForUpdate(String current, String server) {
        boolean update = false;
        String[] currentParts;
        String[] serverParts;
        if(TextUtils.isEmpty(current) || TextUtils.isEmpty(server)) {
            return false;
        }
        currentParts = current.split("\\.");
        serverParts = server.split("\\.");

        int length = Math.max(currentParts.length, serverParts.length);
        for (int i = 0; i < length; i++) {
            int currentPart;
            int serverPart;
            try {
                currentPart = Integer.parseInt(currentParts[i]);
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                currentPart = 0;
            }
            try {
                serverPart = Integer.parseInt(serverParts[i]);
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                serverPart = 0;
            }
        /*The first differing part decides: update if the server's part is greater*/
            if (currentPart < serverPart) {
                update = true;
                break;
            } else if (currentPart > serverPart) {
                break;
            }
        }

        return update;
    }

    /**
     * Non-cancellable prompt whose OK opens the app's store listing through the market scheme.
     */
    private void showUpdateDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DashboardHomeActivity.this, R.style.MyDialogTheme);
        builder.setMessage(masterLanguage.getMaping("newversionofthisapplicationavailable", "Newer version of this application is available on Play Store, click OK to upgrade now?"));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.renroNia.iM3")));
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    protected void openServiceLocationActivity(){
        Intent intent = new Intent(this, ServiceLocationSettingActivity.class);
        startActivity(intent);
    }

    /**
     * In offline mode logout is refused with the offline alert. Online, the flags are set for
     * logout before the confirmation shows, so the reply to the LogoutTechnician post reaches the
     * logout branch of onSuccess; Cancel only closes the dialog and leaves the flags as set.
     */
    protected void logout() {

        if (preferencesObj.getIsOffline(this)) {
            commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
        } else {
            isFromGetCount = false;
            isFromTimeEntry = false;
            isFromTemplate = false;
            isFromGetCheckonWo = false;

            isFromPostImage = false;
            isFromLogout = true;
            isFromGetPendingRequests = false;
            isFromAddUpdtEmpAttendance = false;
            isFromSyncOffline = false;
            isFromDownloadWorkOder = false;
            isFromGetEqDetails = false;
            isFromGetModels = false;
            isFromPriority = false;
            isFromGetTaskList = false;

           android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            alertDialog.setMessage("\n"+masterLanguage.getMaping("douwanttologout", "Do you want to logout?\n"));
            String textPostive = masterLanguage.getMaping("ok", "Ok");
            String textNegative = masterLanguage.getMaping("cancel", "Cancel");
            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton(textPostive,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            RequestHandler requestHandler = new RequestHandler();
                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                            stringMap.put("UserID", preferencesObj.getStrUserId(DashboardHomeActivity.this));
                            stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(DashboardHomeActivity.this));

                            requestHandler.sendPostMobileRequest(DashboardHomeActivity.this, preferencesObj.getSignatureURL(DashboardHomeActivity.this) + "/web/services/Mobile.asmx/" + NetworkUrl.LogoutTechnician, stringMap, resultInterface, null);
                        }
                    });
            // Setting Negative "NO" Button
            alertDialog.setNegativeButton(textNegative,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // Showing Alert Message
            final android.app.AlertDialog alertDialogSuccess = alertDialog.create();
            alertDialogSuccess.setCanceledOnTouchOutside(false);
            alertDialogSuccess.setCancelable(false);
            alertDialogSuccess.show();

        }
    }

    /**
     * Constructing RefreshMasterDataClass starts the reload; no reference is kept.
     */
    protected void refreshMasterData() {
        new RefreshMasterDataClass(DashboardHomeActivity.this, preferencesObj, commonFuntionObj);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The labels and the names a tapped drawer row is matched with are translated once, in
        // onCreate; after a language is chosen the screen is built again in the new language.
        if (!TextUtils.equals(Language, masterLanguage.getMaping("language", "Language"))) {
            recreate();
            return;
        }
        // Otherwise the counts are refreshed on each return while online; initView covers the
        // first load.
        if (!preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
            callWebserviceToGetCount();
        }
    }

    /**
     * Fetches the three work-order counts with a form POST. A successful reply also chains
     * getAttendanceTime, fetches the priority list while the stored one is blank, and fetches
     * equipment models until IsGetModels is set. Nothing is sent in offline mode, and errors go to
     * RequestHandler.parseVolleyError.
     */
    private void callWebserviceToGetCount() {

        if (!preferencesObj.getIsOffline(DashboardHomeActivity.this)) {


            StringRequest stringRequest = new StringRequest(Request.Method.POST, preferencesObj.getBaseURL(DashboardHomeActivity.this)+"/"+NetworkUrl.WEB_URL + NetworkUrl.GetWoCount,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Tags are stripped the same way as in getPriorityList, leaving the
                            // JSON text.
                            String result = response.replaceAll("<[^>]*>", "");
                            result = result.replaceAll("\n", "");
                            if (responses != null) {
                                try {
                                    JSONObject countObj = new JSONObject(result);
                                    JSONObject dataSet = countObj.getJSONObject("NewDataSet");
                                    // Only a single-object "Table" parses here; a JSON error skips
                                    // the counts and the attendance refresh, but the priority and
                                    // model checks below still run.
                                    JSONObject table = dataSet.getJSONObject("Table");

                                    // completed holds the Assigned figure and nocompleted the
                                    // Completed figure; each is written to its matching view.
                                    String completed = table.getString("Assigned");
                                    String nocompleted = table.getString("Completed");
                                    String inprogress = table.getString("InProgress");

                                    assignedWoCountTextView.setText(completed);
                                    inprogressWoCountTextView.setText(inprogress);
                                    completedWoCountTextView.setText(nocompleted);

                                    getAttendanceTime();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (commonFuntionObj.isBlank(preferencesObj.getPriorityList(DashboardHomeActivity.this))) {
                                getPriorityList();

                            }

                            if (!preferencesObj.getIsGetModels(DashboardHomeActivity.this)) {
                                callWebserviceToGetModels();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            RequestHandler requestHandler = new RequestHandler();
                            requestHandler.parseVolleyError(DashboardHomeActivity.this, error);
                        }
                    }
            ) {


                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating parameters
                    Map<String, String> params = new HashMap<>();

                    //Adding parameters
                    params.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                    params.put("EmployeeCode", preferencesObj.getStrEmployeeId(DashboardHomeActivity.this));
                    params.put("DeviceID", preferencesObj.getDeviceId(DashboardHomeActivity.this));
                    params.put("Token", preferencesObj.getToken(DashboardHomeActivity.this));

                    //returning parameters
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };

            // One retry, with the second attempt's timeout doubled to 120 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            //Getting the shared Request Queue
            RequestQueue requestQueue = RequestHandler.queue(DashboardHomeActivity.this);

            //Adding request to the queue
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Fetches the technician's login details and shows in time, out time and hours worked on
     * attendanceTimeTV; a reply without a single "Table" object shows "Attendance not recorded".
     * It then reloads master data when the reload preference is set or no cookies are stored.
     */
    private void getAttendanceTime() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,  preferencesObj.getBaseURL(DashboardHomeActivity.this)+"/"+NetworkUrl.WEB_URL + NetworkUrl.getEmployeeLoginDetails,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        result = result.replaceAll("<[^>]*>", "");
                        result = result.replaceAll("\n", "");
                        Log.v("In", "isFromGetCount" + responses);


                        if (responses != null) {
                            try {
                                JSONObject countObj = new JSONObject(result);
                                JSONObject dataSet = countObj.getJSONObject("NewDataSet");
                                JSONObject table = dataSet.getJSONObject("Table");

                                String intime = table.getString("InTime");
                                String outtime = table.getString("OutTime");
                                int mins = table.getInt("MinutesWorked");

                                attendanceTimeTV.setText("Time In: " + intime + "  Time Out: " + outtime + "  Hours Worked: " + commonFuntionObj.formatHoursAndMinutes(mins));

                            } catch (JSONException e) {
                                attendanceTimeTV.setText("Attendance not recorded");
                            }
                        } else {
                            attendanceTimeTV.setText("Attendance not recorded");
                        }

                        // This check runs after every attendance reply, so each count refresh can
                        // start a master-data reload for as long as the reload flag stays set or
                        // the cookies stay blank.
                        if(preferencesObj.getIsReload(DashboardHomeActivity.this)) {
                            Log.v("getIsReload", "getIsReload");
                            refreshMasterData();
                        }
                        else if (commonFuntionObj.isBlank(preferencesObj.getCookies(DashboardHomeActivity.this))) {
                            Log.v("getCookies", "getCookies");
                            refreshMasterData();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        RequestHandler requestHandler = new RequestHandler();
                        requestHandler.parseVolleyError(DashboardHomeActivity.this, error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();

                //Adding parameters
                params.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                params.put("UserID", preferencesObj.getStrUserId(DashboardHomeActivity.this));
                params.put("DeviceID", preferencesObj.getDeviceId(DashboardHomeActivity.this));
                params.put("Token", preferencesObj.getToken(DashboardHomeActivity.this));

                //returning parameters
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        //Getting the shared Request Queue

        RequestQueue requestQueue = RequestHandler.queue(DashboardHomeActivity.this);

        //Adding request to the queue
        requestQueue.add(stringRequest);

    }

    /**
     * Sets the models flag as the only true reply flag, then posts GetModels with the company
     * code; the models branch of onSuccess stores the reply.
     */
    private void callWebserviceToGetModels() {
        System.out.println("GetModelsCall");

        isFromGetCount = false;
        isFromTimeEntry = false;
        isFromGetCheckonWo = false;
        isFromTemplate = false;
        isFromLogout = false;
        isFromPostImage = false;
        isFromGetPendingRequests = false;
        isFromAddUpdtEmpAttendance = false;
        isFromSyncOffline = false;
        isFromDownloadWorkOder = false;
        isFromGetEqDetails = false;
        isFromGetModels = true;
        isFromPriority = false;
        isFromGetTaskList = false;

        RequestHandler requestHandler = new RequestHandler();
        stringMap = new HashMap<>();
        stringMap.put("CompanyCode", preferencesObj.getCompanyCode(this));

        requestHandler.sendPostRequest(this, NetworkUrl.GetModels, stringMap, resultInterface);
    }

        /**
         * Binds the tiles, loads the company logo, sizes the two tile grids from the screen width,
         * wires each tile's click handler and, when online, starts the first count request. It
         * also registers this activity as the callbacks the helpers use.
         */
        private void initView() {
            try {
                tvServer = (TextView) findViewById(R.id.version_name_textview);
            } catch (Exception ex) {

            }
            dataInterfaceObj = this;
            dialogClickInterfaceObj = this;
            woSyncedInterfaceObj = this;
            // Lets CommonFunctions reach this screen through onUpdateCount.
            commonFuntionObj.updateCountObj=this;
            ivParking = (LinearLayout) findViewById(R.id.iv_parking);
            ivAddCustomer = (LinearLayout) findViewById(R.id.iv_addCustomer);
            ivLogout = (ImageView) findViewById(R.id.iv_Logout);
            ivCalendar = (LinearLayout) findViewById(R.id.iv_calendar);
            ivDownload = (LinearLayout) findViewById(R.id.iv_download);
            ivWorkorder = (LinearLayout) findViewById(R.id.iv_workorder);
            ivScanEquipment = (LinearLayout) findViewById(R.id.iv_Scan);
            ivAddInVoice = (LinearLayout) findViewById(R.id.iv_invoice);
            ivCustAcceptance = (LinearLayout) findViewById(R.id.ivCustAcceptance);
            ivNewPart = (LinearLayout) findViewById(R.id.iv_new_part);
            ivNewVendor = (LinearLayout) findViewById(R.id.iv_new_vendor);
            ivNewPO = (LinearLayout) findViewById(R.id.iv_new_po);
            ivCheckInventory = (LinearLayout) findViewById(R.id.iv_check_inventory);
            ivMap = (LinearLayout) findViewById(R.id.iv_map);
            ivMore = (LinearLayout) findViewById(R.id.iv_more);
            ivAutoTimeEntry = (LinearLayout) findViewById(R.id.iv_auto_time_entry);
            ivAttendance = (LinearLayout) findViewById(R.id.iv_attendance);
            templateLayout = (LinearLayout) findViewById(R.id.dashboard_wo_template_button);
            menuImageview = (ImageView) findViewById(R.id.home_main_menu_imageview);
            hiddenLayout = (LinearLayout) findViewById(R.id.hideden_linear_layout);
            gridlayout = (LinearLayout) findViewById(R.id.gridlayout);
            moreImageView = (ImageView) findViewById(R.id.moreImageview);
            moreTextView = (TextView) findViewById(R.id.moreTextView);
            logoImageView = (ImageView) findViewById(R.id.user_logo_imageview);
            attendanceTimeTV = (TextView) findViewById(R.id.attendanceTimeTV);
            RequestHandler requestHandler = new RequestHandler();
            // The logo file name is built from the company code with a "th_" prefix.
            String url = preferencesObj.getSignatureURL(this) + "/web/RDLCImage/th_"
                + preferencesObj.getCompanyCode(this) + ".jpg";
            Log.v("companyLogoUrl", "" + url);
            // Retrieves the company logo specified by the URL and displays it in the UI.
            ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        logoImageView.setImageBitmap(bitmap);
                    }
                }, 0, 0, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("error_image", "" + error.toString());
                }
            });
            // The logo request goes through the activity's shared request queue.
            RequestHandler.queue(DashboardHomeActivity.this).add(request);

            assignedWoCountTextView = (TextView) findViewById(R.id.no_of_assigned);
            inprogressWoCountTextView = (TextView) findViewById(R.id.no_of_inprogress);
            completedWoCountTextView = (TextView) findViewById(R.id.no_of_completed);
            assignedLayout = (LinearLayout) findViewById(R.id.dashboard_assigned_layout);
            inProgressLayout = (LinearLayout) findViewById(R.id.dashboard_inprogress_layout);
            completedLayout = (LinearLayout) findViewById(R.id.dashboard_completed_layout);
            // These point at the same three views as the count fields above.
            tvNoOfAssigned = (TextView) findViewById(R.id.no_of_assigned);
            tvNoOfInprogress = (TextView) findViewById(R.id.no_of_inprogress);
            tvNoOfCompleted = (TextView) findViewById(R.id.no_of_completed);

            // resultInterface must be set before any tile can send a RequestHandler request.
            resultInterface = this;
            downloadInterfaceObj=this;
            int screenWidth=getWindowManager().getDefaultDisplay().getWidth();
            Log.v("width",""+screenWidth);
            // Integer division gives half the width rounded down to an even number: a 1080 px
            // screen gives 1080 / 4 = 270, × 2 = 540; 1081 px also gives 540. The hidden row gets
            // the same size.
            int height=screenWidth/4*2;
            Log.v("width",""+height);
            gridlayout.getLayoutParams().height=height;
            gridlayout.getLayoutParams().width=screenWidth;
            gridlayout.requestLayout();

            hiddenLayout.getLayoutParams().height=height;
            hiddenLayout.getLayoutParams().width=screenWidth;
            hiddenLayout.requestLayout();

            // The main menu button and the ivLogout button both rebuild the drawer adapter, with
            // isDefault true here and false there, and then toggle the drawer.
            menuImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    drawerAdapter = new CustomerNavidationDrawerAdapter(DashboardHomeActivity.this, true);
                    navList.setAdapter(drawerAdapter);
                    if (drawer.isDrawerOpen(Gravity.LEFT))
                        drawer.closeDrawers();
                    else
                        drawer.openDrawer(Gravity.LEFT);
                }
            });

            partRequestTextView = (TextView) findViewById(R.id.dashboard_part_request_button);
            controller_Shortcut = new DBController_Shortcut(this);
            controller_WO_quotes = new DBController_WO_quotes(this);
            try {
                tvServer.setText(preferencesObj.getServer(this));
            } catch (Exception ex) {

            }
            partRequestTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing row or "0" gives the permission toast, offline mode gives the
                    // offline alert, and otherwise the pending part requests are fetched; a row
                    // with a null view ignores the tap.
                    if (ScreenpojoViewPartReq != null) {
                        if (ScreenpojoViewPartReq.view != null) {
                            if (ScreenpojoViewPartReq.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    callWebserviceToGetPartRequest();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }

                }
            });

            templateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A view of "0" or a null view ignores the tap without any message; a missing
                    // row shows the permission toast.
                    if (ScreenpojoWOTemp != null) {
                        if (ScreenpojoWOTemp.view != null) {
                            if (ScreenpojoWOTemp.view.equals("0")) {

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    // Only isFromTemplate is true, so the template reply reaches
                                    // its branch in onSuccess.
                                    isFromGetCount = false; isFromTimeEntry = false; isFromGetCheckonWo = false; isFromTemplate = true;
                                    isFromLogout = false; isFromPostImage = false; isFromGetPendingRequests = false;
                                    isFromAddUpdtEmpAttendance = false; isFromSyncOffline = false; isFromDownloadWorkOder = false;
                                    isFromGetEqDetails = false;  isFromGetModels = false; isFromPriority = false;
                                    isFromGetTaskList = false;
                                    RequestHandler requestHandler = new RequestHandler();
                                    stringMap = new HashMap<String, String>();
                                    stringMap.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                                    requestHandler.sendPostRequest(DashboardHomeActivity.this, NetworkUrl.getWorkorderTemplate, stringMap, resultInterface);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }

                }
            });
            // Get clocked in Wo to clock out
            ivAutoTimeEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Asks the server which work orders this employee is clocked into; the
                    // checked-in branch of onSuccess lists them or, if there are none, opens the
                    // work-order scanner.
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        isFromGetCount = false; isFromTimeEntry = false; isFromLogout = false;
                        isFromGetCheckonWo = true; isFromTemplate = false; isFromPostImage = false;
                        isFromGetPendingRequests = false; isFromAddUpdtEmpAttendance = false;
                        isFromSyncOffline = false; isFromDownloadWorkOder = false; isFromGetEqDetails = false;
                        isFromGetModels = false; isFromPriority = false; isFromGetTaskList = false;
                        RequestHandler requestHandler = new RequestHandler();
                        stringMap = new HashMap<String, String>();
                        stringMap.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                        stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(DashboardHomeActivity.this));
                        requestHandler.sendPostRequest(DashboardHomeActivity.this, NetworkUrl.GetClockedInWo, stringMap, resultInterface);
                    }

                }
            });


            ivAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        // Offline mode is checked before the permission row here, unlike the
                        // drawer's Attendance entry.
                        if(ScreenpojoAtendance != null){
                            if(ScreenpojoAtendance.view != null){
                                if(ScreenpojoAtendance.view.equals("0") ){
                                    Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessRejected",UserPermission.accessRejected), Toast.LENGTH_SHORT).show();
                                }else{
                                    showAttendanceDialog();
                                }
                            }else{
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNUll",UserPermission.accessPermissionNUll), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission",UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });



            ivLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    drawerAdapter = new CustomerNavidationDrawerAdapter(DashboardHomeActivity.this, false);
                    navList.setAdapter(drawerAdapter);
                    if (drawer.isDrawerOpen(Gravity.LEFT))
                        drawer.closeDrawers();
                    else
                        drawer.openDrawer(Gravity.LEFT);
                }
            });
            ivCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Calendar, download and map share this ladder: missing row or "0" gives a
                    // toast, a null view ignores the tap, offline mode gives the offline alert.
                    if (ScreenpojoCal != null) {
                        if (ScreenpojoCal.view != null) {
                            if (ScreenpojoCal.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                    intent.putExtra("start_menu", 1);
                                    startActivity(intent);
                                }
                            }
                        }

                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            ivDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ScreenpojoDownload != null) {
                        if (ScreenpojoDownload.view != null) {
                            if (ScreenpojoDownload.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    // Besides the permission and offline checks, a live network
                                    // connection is required before the download screen opens with
                                    // wo_opt 1.
                                    if (commonFuntionObj.isConnected(DashboardHomeActivity.this)) {
                                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                        intent.putExtra("start_menu", 2);
                                        intent.putExtra("wo_opt", 1);
                                        startActivity(intent);
                                    } else {
                                        showCustomAlert(DashboardHomeActivity.this, "Not able to connect to the server", " Please check your network connection and try again");
                                    }

                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }
                }
            });
            ivWorkorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No permission or offline check applies here. The favourite flag is cleared
                    // before opening, and the notification flag and iWoNo are passed along as
                    // described in onCreate.
                    preferencesObj.setIsFavUpc(DashboardHomeActivity.this, false);
                    Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                    intent.putExtra("start_menu", 3);
                    intent.putExtra("filter_opt", Global.FILTER_ALL);

                    intent.putExtra("from_notification", isFromNotification);

                    intent.putExtra("IWO_NO", iWoNo);
                    startActivity(intent);
                }
            });

            ivScanEquipment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        // The stored work-order id is cleared so the equipment dialog starts
                        // without a work order.
                        preferencesObj.setIwoNo(DashboardHomeActivity.this, null);
                        openEquipmentDialogFragment();
                    }
                }
            });
            ivAddInVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        // Offers a manual invoice (start_menu 14) or an invoice from a work order
                        // (start_menu 23); each choice closes the popup.
                        final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(DashboardHomeActivity.this);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.dashboard_invoice_popup, null);
                        alertDialog.setView(dialogView);
                        final Dialog dialogggg = alertDialog.create();
                        dialogggg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button manualInvoiceButton = (Button) dialogView.findViewById(R.id.dashboard_invoice_popup_manual_invoice_button);
                        Button workOrderButton = (Button) dialogView.findViewById(R.id.dashboard_invoice_popup_workorder_button);
                        manualInvoiceButton.setText(masterLanguage.getMaping("manualinvoice", manualInvoiceButton.getText().toString()));
                       workOrderButton.setText(masterLanguage.getMaping("WorkOrder", workOrderButton.getText().toString()));
                        dialogggg.show();
                        manualInvoiceButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                intent.putExtra("fromUpload", false);
                                intent.putExtra("start_menu", 14);
                                startActivity(intent);
                                dialogggg.dismiss();
                            }
                        });
                        workOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                intent.putExtra("fromUpload", false);
                                intent.putExtra("start_menu", 23);
                                startActivity(intent);
                                dialogggg.dismiss();
                            }
                        });

                    }
                }
            });

            ivCustAcceptance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("start_menu", 11);
                        startActivity(intent);
                    }
                }
            });

            ivNewPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, CreatePartActivity.class);
                        startActivity(intent);
                    }

                }
            });

            ivNewVendor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, CreateVenderActivity.class);
                        startActivity(intent);
                    }

                }
            });

            ivNewPO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, CreatePOActivity.class);
                        startActivity(intent);
                    }

                }
            });

            ivCheckInventory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        if (ScreenpojoCheckInventory.view.equals("0")) {
                            Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(DashboardHomeActivity.this, ManageInventoryActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            });

            ivMap.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (ScreenpojoMap != null) {
                        if (ScreenpojoMap.view != null) {
                            if (ScreenpojoMap.view.equals("0")) {
                                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();

                            } else {
                                if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                                    commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                                } else {
                                    Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                                    intent.putExtra("start_menu", 17);
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

                    }
                }
            });

            ivMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openHiddenView();
                }
            });

            ivParking.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        // Yard management is denied alike for a missing row, a null view or "0".
                        if (ScreenpojoYardMng == null || ScreenpojoYardMng.view == null || ScreenpojoYardMng.view.equals("0")) {
                            Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(DashboardHomeActivity.this, ScanActivity.class);
                            startActivity(intent);
                        }
                    }

                }
            });
            ivAddCustomer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("fromUpload", false);
                        intent.putExtra("start_menu", 13);
                        startActivity(intent);
                    }

                }
            });
            // The three count panels open the same list screen with different DASHBOARD_MODE and
            // wo_type pairs: assigned 2 and 0, in progress 3 and 1, completed 1 and 2.
            assignedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("start_menu", 2);
                        intent.putExtra("FROM_DASHBOARD", true);
                        intent.putExtra("DASHBOARD_MODE", 2);
                        intent.putExtra("wo_type", 0);
                        startActivity(intent);
                    }
                }
            });
            inProgressLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("start_menu", 2);
                        intent.putExtra("FROM_DASHBOARD", true);
                        intent.putExtra("DASHBOARD_MODE", 3);
                        intent.putExtra("wo_type", 1);
                        startActivity(intent);
                    }
                }
            });
            completedLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                        commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                    } else {
                        Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                        intent.putExtra("start_menu", 2);
                        intent.putExtra("FROM_DASHBOARD", true);
                        intent.putExtra("DASHBOARD_MODE", 1);
                        intent.putExtra("wo_type", 2);
                        startActivity(intent);
                    }
                }
            });
            // Load the work order counts only when not in offline mode
            if (!preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
                callWebserviceToGetCount();
            }
        }

    /**
     * Shows a short prompt naming what to scan and, one second later, opens the scanner with value
     * as the request code, so the result lands in the SCAN_TIMEENTRY_WOID or
     * SCAN_TIMEENTRY_TASKCODE branch of onActivityResult. The Daily Time Summary row gates it: a
     * missing row shows a toast and a view of "0" does nothing, and in both cases the prompt stays
     * open.
     */
    public void showCustomDialog(final int value) {

        final Dialog dialog = new Dialog(DashboardHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custome_alert_dialog_fragment, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMessage = dialog.findViewById(R.id.tvMsg);

        LinearLayout llButtons = view.findViewById(R.id.llButtons);
        llButtons.setVisibility(View.GONE);

        // headerText is passed to the scanner as IS_FROM_DASHBOARD; it defaults to the work-order
        // text and switches to the task-code text for SCAN_TIMEENTRY_TASKCODE.
        String headerText = masterLanguage.getMaping("enterWO", "Enter WO") + "#";
        if (value == SCAN_TIMEENTRY_WOID) {
            tvMessage.setText(masterLanguage.getMaping("scanworkorder", "Scan Workorder") + "#");
            headerText = masterLanguage.getMaping("enterWO", "Enter WO") + "#";

        } else if (value == SCAN_TIMEENTRY_TASKCODE) {
            tvMessage.setText(masterLanguage.getMaping("scantaskcode", "Scan Task Code"));
            headerText = masterLanguage.getMaping("entertaskcode", "Enter Task Code");

        }
        dialog.show();

        try {

            if (Screenpojo != null) {
                if (!Screenpojo.view.equals("0")) {

                    final String finalHeaderText = headerText;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            processScan(value,finalHeaderText);
                            dialog.dismiss();
                        }
                    }, 1000);

                }
            }else
                Toast.makeText(this,masterLanguage.getMaping("accessPermission",UserPermission.accessPermission),Toast.LENGTH_SHORT).show();


        }catch (Exception e)
        {
            // If reading the permission row throws, the scan still starts after the same
            // one-second delay.
            final String finalHeaderText = headerText;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    processScan(value,finalHeaderText);
                    dialog.dismiss();
                }
            }, 1000);
        }

    }

    /**
     * Starts CameraTestActivity for a result with the header text and a dashboard flag; a launch
     * failure is logged and shown in a toast.
     */
    protected void processScan(int value,String headerText) {
        try {
            Intent intenr = new Intent(this, CameraTestActivity.class);
            intenr.putExtra("IS_FROM_DASHBOARD", headerText);
            intenr.putExtra("IS_FROM_DASHBOARD_boolen", true);
            startActivityForResult(intenr, value);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "ERROR:" + e,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the extra tile row with a slide animation, flipping the arrow and the More/Less
     * label; isShown records which state is on screen.
     */
    private void openHiddenView() {
        if (!isShown) {
            hiddenLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slid_up));
            hiddenLayout.setVisibility(View.VISIBLE);
            moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.downarrow));
            moreTextView.setText(masterLanguage.getMaping("less", moreTextView.getText().toString()));
            isShown = true;
        } else {
            hiddenLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slid_down));
            hiddenLayout.setVisibility(View.GONE);
            moreImageView.setImageDrawable(getResources().getDrawable(R.drawable.uparrow));
            moreTextView.setText(masterLanguage.getMaping("more", moreTextView.getText().toString()));
            isShown = false;
        }
    }

    /**
     * Sets only the pending-requests flag so the reply reaches its branch in onSuccess, then posts
     * the company code and user id.
     */
    protected void callWebserviceToGetPartRequest() {
        isFromGetCount = false;
        isFromTimeEntry = false;
        isFromGetCheckonWo = false;
        isFromTemplate = false;
        isFromLogout = false;
        isFromPostImage = false;
        isFromGetPendingRequests = true;
        isFromAddUpdtEmpAttendance = false;
        isFromSyncOffline = false;
        isFromDownloadWorkOder = false;
        isFromGetEqDetails = false;
        isFromGetModels = false;
        isFromPriority = false;
        isFromGetTaskList = false;

        RequestHandler rh = new RequestHandler();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("CompanyCode", SettingPreferences.getCompanyCode(DashboardHomeActivity.this));
        postParam.put("UserID", SettingPreferences.getStrUserId(DashboardHomeActivity.this));

        rh.sendPostRequest(DashboardHomeActivity.this, NetworkUrl.GetPendingRequests, postParam, resultInterface);


    }

    /**
     * Opens AddEquipmentDialog as an activity when the Scan EQ row grants it; a row with a null
     * view ignores the call.
     */
    protected void openEquipmentDialogFragment( ) {
            if (ScreenpojoScan != null) {
                if (ScreenpojoScan.view != null) {
                    if (ScreenpojoScan.view.equals("0"))
                        Toast.makeText(this, masterLanguage.getMaping("accessPermissionNotAllow", UserPermission.accessPermissionNotAllow), Toast.LENGTH_SHORT).show();
                    else {
                        Intent equipIntent = new Intent(this, AddEquipmentDialog.class);
                        startActivity(equipIntent);
                    }
                }
            } else
                Toast.makeText(this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();

    }

    /**
     * Dispatches on request code: 1204 is ignored entirely; 102 is the update flow; 1 is an
     * equipment scan; 200 and the crop code belong to the profile picture; the others are
     * time-entry and attendance scans.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("In-onActivityResult", "DashboardHomeActivity");
        if (requestCode != 1204) {
        // A cancelled or failed immediate update starts the check again, so the update prompt
        // returns until the update runs.
        if(requestCode == 102) {

            System.out.println("App Update = "+ resultCode);
            if (resultCode != RESULT_OK) {
                System.out.println("Update flow failed! Result code: " + resultCode);
                checkAppUpdate();
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                // A non-empty code is passed through getIeqCode and opened with start_menu 12; an
                // empty code shows a scan error.
                String result = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(result)) {
                    Util.e(result);
                    String ieqCode = getIeqCode(result);
                    Intent intent = new Intent(DashboardHomeActivity.this, WorkorderMainActivity.class);
                    intent.putExtra("start_menu", 12);
                    intent.putExtra("IEQ_CODE", ieqCode);
                    startActivity(intent);
                } else {
                    Toast.makeText(this,masterLanguage.getMaping("errorScanBarCode", "Error is scanning barcode.\nPlease try again."), Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode == 200)
        {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                // For API >= 23 we need to check specifically that we have permissions to read external
                // storage.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }
            }
        }
        else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // The cropped image is shown at once and then uploaded from the ImageView's bitmap.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                ivNewuser.setImageURI(result.getUri());
                // The extension is everything from the last "." of the URI text, e.g. ".jpg" for a
                // URI ending in "cropped.jpg".
                extension = result.getUri().toString().substring(result.getUri().toString().lastIndexOf("."));
                fileName=commonFuntionObj.getFileNameFromUrl(result.getUri().toString());

                callwebserviceToPostProfilePic();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, masterLanguage.getMaping("cropingFail", "Cropping failed:") +" "+ result.getError(),Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == SCAN_TIMEENTRY_WOID) {
            Log.v("In", "SCAN_TIMEENTRY_WOID");
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(result)) {
                    // The scanned text becomes the static WoNo and the task-code prompt follows;
                    // cancelling either scanner clears the whole scan state through callCancel.
                    WoNo = result;


                    showTaskDialog(SCAN_TIMEENTRY_TASKCODE);

                } else {
                    CommonFunctions.showOKAlert(this,masterLanguage.getMaping("errorScanBarCode", "Error in scanning barcode.\nPlease try again."));
                }
            } else if (resultCode == RESULT_CANCELED) {
                callCancel();
            }
        } else if (requestCode == SCAN_TIMEENTRY_TASKCODE) {
            Log.v("In", "SCAN_TIMEENTRY_TASKCODE");
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                Log.v("In", "" + result);
                if (!TextUtils.isEmpty(result)) {
                    // With both codes known, only the task-list flag is set and the task list for
                    // the work order is requested; the task-list branch of onSuccess then offers
                    // or uses the task.
                    TaskNo = result;
                    isCall = true;
                    isFromGetCount=false;
                    isFromTimeEntry=false;
                    isFromGetCheckonWo=false;
                    isFromTemplate=false;
                    isFromLogout=false;
                    isFromPostImage=false;
                    isFromGetPendingRequests=false ;
                    isFromAddUpdtEmpAttendance=false;
                    isFromSyncOffline=false;
                    isFromDownloadWorkOder=false ;
                    isFromGetEqDetails=false ;
                    isFromGetModels=false;
                    isFromPriority=false;
                    isFromGetTaskList=true;
                    RequestHandler rh = new RequestHandler();
                    Map<String, String> postParam = new HashMap<String, String>();
                    postParam.put("CompanyCode", SettingPreferences.getCompanyCode(DashboardHomeActivity.this));
                    postParam.put("WoNo", WoNo);
                    postParam.put("TaskCode", TaskNo);

                    rh.sendPostRequest(DashboardHomeActivity.this, NetworkUrl.GetWOTaskList,postParam, resultInterface);
                } else {
                    CommonFunctions.showOKAlert(this,masterLanguage.getMaping("errorScanBarCode", "Error in scanning barcode.\nPlease try again."));
                }
            } else if (resultCode == RESULT_CANCELED) {
                callCancel();
            }
        } else if (requestCode == SERIOL_SCAN_HELP) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // MasterFragment.dialog may not be open; the try ignores that.
                    MasterFragment.dialog.dismiss();
                } catch (Exception e) {
                }
                String result = data.getStringExtra("SCAN_RESULT");

                if (!TextUtils.isEmpty(result)) {

                    try {
                        // The code is Base64 text of "id|date|time"; the pipe is escaped because
                        // split takes a regex. Example: "E7|MM/dd/yyyy|HH:mm:ss" yields three
                        // parts, and date and time are joined with a space for dateTimeFormat. Bad
                        // Base64, fewer than three parts or any later failure shows the invalid-QR
                        // alert.
                        String decryptText = decrypt(result);
                        Log.v("QrCodeResult", "" + decryptText);

                        List<String> strList = Arrays.asList(decryptText.split("\\|"));

                        String empID = strList.get(0);
                        String date = strList.get(1);
                        String time1 = strList.get(2);

                        Log.v("date", "" + date);
                        Log.v("time", "" + time1);

                        checkIfInRange(date+" "+time1);

                    } catch (Exception e) {
                        CommonFunctions.showOKAlert(this,masterLanguage.getMaping("scanvalidqrcode", "Scan valid QR Code"));
                    }
                }
            }
        } else if (requestCode == ON_ROAD_SERIOL_SCAN_HELP) {
            // The flag is set before the result check, so it stays true after a cancelled scan
            // until calculateTimeDifference or an attendance reply clears it.
            isAttendanceScanOnRoadFcility = true;
            Log.v("In", "ON_ROAD_SERIOL_SCAN_HELP");
            if (resultCode == Activity.RESULT_OK) {
                Log.v("In", "RESULT_OK");
                try {
                    MasterFragment.dialog.dismiss();
                } catch (Exception e) {
                }
                String result = data.getStringExtra("SCAN_RESULT");
                Log.v("result", "" + result);
                if (!TextUtils.isEmpty(result)) {
                    try {

                        // The scanned text must be JSON carrying ILocationID, IRoomCode and
                        // IFacilityCode; anything else shows the invalid-QR alert.
                        JSONObject json = new JSONObject(result);

                        processAttendanceEntry(json.getString("ILocationID"), json.getString("IRoomCode"), json.getString("IFacilityCode"));

                    } catch (Exception e) {
                        CommonFunctions.showOKAlert(DashboardHomeActivity.this,masterLanguage.getMaping("scanvalidqrcode", "Scan valid QR Code"));
                    }

                }
            }
        }
        }

    }

    /**
     * Accepts the code only when its embedded time is within 30 s of the device clock in either
     * direction: a code stamped 25 s ago passes, one stamped 31 s ago is expired. A passing code
     * records facility attendance with "0" for location, room and facility, because getParams then
     * sends the default facility.
     */
    private void calculateTimeDifference(String decryptedCodeTime) {

        Date currentDate = Calendar.getInstance().getTime();
        Date timeOnDecryptDate = null;

        try {
            timeOnDecryptDate = dateTimeFormat.parse(decryptedCodeTime);
            Log.v("cuttentTime", "" + currentDate);
            Log.v("timeOnDecryptDate", "" + timeOnDecryptDate);
            long timeDifference = currentDate.getTime() - timeOnDecryptDate.getTime();

            // Math.abs also rejects a code stamped more than 30 s ahead of the device clock.
            if (Math.abs(timeDifference) < 30000) {
                Log.v("In", "Below");
                isAttendanceScanOnRoadFcility = false;
                processAttendanceEntry("0", "0", "0");
            } else {
                Log.v("In", "above");
                CommonFunctions.showOKAlert(this,masterLanguage.getMaping("qrcodeexpire", "Qr code has been expire"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            CommonFunctions.showOKAlert(this,masterLanguage.getMaping("scanvalidqrcode", "Scan valid QR Code"));
        }


    }

    /**
     * Posts one attendance record. The reply is shown from its "description" field, or as raw text
     * when it is not JSON ("-100" means an unknown employee id). Success and error both close the
     * attendance and activity dialogs; success refreshes the shown times, and an error calls
     * onError, which acts only on the sync and checked-in flags.
     */
    protected void processAttendanceEntry(final String ilocationId, final String iRoomCode, final String IFacilityCode) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, SettingPreferences.getBaseURL(DashboardHomeActivity.this) + "/" + NetworkUrl.WEB_URL + NetworkUrl.AddUpdtEmpAttendance,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response = response.replaceAll("<[^>]*>", "");
                        response = response.replaceAll("\n", "");
                        Log.v("response", response);

                        try {

                            JSONObject obj = new JSONObject(response);
                            Toast.makeText(mContext, obj.getString("description"), Toast.LENGTH_SHORT).show();


                        } catch (JSONException e) {
                            if (response.equals("-100"))
                                Toast.makeText(mContext,masterLanguage.getMaping("scanEMPIDNotExit", "Scanned Employee ID Doesn't Exist."), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();

                        }

                        // Cleared after every reply so the next attendance defaults to a facility
                        // scan.
                        isAttendanceScanOnRoadFcility = false;
                        try {
                            attendanceDialog.dismiss();
                            activityListDialog.dismiss();
                        } catch (Exception e) {

                        }
                        getAttendanceTime();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.getStackTrace());
                Toast.makeText(mContext, "Unable to record attendance. Please try again.", Toast.LENGTH_SHORT).show();
                try {
                    attendanceDialog.dismiss();
                    activityListDialog.dismiss();
                } catch (Exception e) {

                }
                resultInterface.onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Read when Volley builds the body: an on-road scan sends the scanned facility and
                // activity type "1", a facility scan the default facility and the activity chosen
                // through openScannerWithActivity.
                if (isAttendanceScanOnRoadFcility) {
                    params.put("iFacilityCode", "" + IFacilityCode);
                    params.put("pstrActivityType", "1");
                } else {
                    params.put("iFacilityCode", "" + preferencesObj.getDefaultIFacilityCode(DashboardHomeActivity.this));
                    params.put("pstrActivityType", "" + activityName);

                }
                params.put("iRoomCode", iRoomCode);
                params.put("iLocationId", ilocationId);
                params.put("pintCompanyCode", SettingPreferences.getCompanyCode(DashboardHomeActivity.this));
                params.put("pstrEmployeeID", SettingPreferences.getStrEmployeeId(DashboardHomeActivity.this));
                // The record uses the device's date and time when the body is built, not the time
                // inside the QR code.
                params.put("pstrDate", commonFuntionObj.getDate());
                params.put("pstrTime", commonFuntionObj.getTime());
                params.put("pstrUserID", SettingPreferences.getStrUserId(DashboardHomeActivity.this));
                params.put("DeviceID", SettingPreferences.getDeviceId(DashboardHomeActivity.this));
                params.put("Token", SettingPreferences.getToken(DashboardHomeActivity.this));
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Unlike the count requests, this one uses Volley's default retry count.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = RequestHandler.queue(DashboardHomeActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Flashes a clock-in or clock-out message for 3 s. A msg containing "In" (case-sensitive)
     * shows a welcome to the default facility on green; anything else shows "Out" on red with no
     * title.
     */
    public void showTimeMsgDialog(String msg,String time) {

        final Dialog dialog = new Dialog(DashboardHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.message_alert_dialog, null, false);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvTime =dialog. findViewById(R.id.tvTime);
        TextView tvMsg = dialog.findViewById(R.id.tvMsg);


        tvTitle.setText(msg);
        tvTime.setText(time);
        // Example: "Clock In" is shown as in and "Clock Out" as out, since only the first contains
        // "In".
        if(msg.contains("In")) {
            tvTitle.setText("Welcome to " + SettingPreferences.getDefaultFacilityCode(DashboardHomeActivity.this));
            tvMsg.setText(masterLanguage.getMaping("in","In"));
            tvMsg.setBackgroundColor(getResources().getColor(R.color.green));
        } else {
            tvMsg.setText(masterLanguage.getMaping("out","Out"));
            tvTitle.setVisibility(View.GONE);
            tvMsg.setBackgroundColor(getResources().getColor(R.color.red));
        }
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);

    }

    /**
     * Base64-encodes the UTF-8 bytes; Base64.DEFAULT ends the output with a newline, which trim
     * removes. Example: "AB" becomes "QUI=". The catch cannot fire, because every Java platform
     * supports UTF-8.
     */
    public String encrypt(String text) {
        String result="";
        try {
            byte[] data = text.getBytes("UTF-8");
            result = Base64.encodeToString(data, Base64.DEFAULT);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result=result.trim();
        return result;
    }

    /**
     * Inverse of encrypt: "QUI=" gives "AB". Invalid Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here and reaches the caller.
     */
    public static String decrypt(String text) {
        String result="";

        try {
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            result = new String(data, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Asks whether to scan a task code. OK opens the scanner with request code value; Skip clears
     * TaskNo and sets callWebservice, and the dismiss listener then sends the time entry for WoNo
     * without a task.
     */
    public void showTaskDialog(int value) {

        final Dialog dialog = new Dialog(DashboardHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptUserView = layoutInflaterAndroid.inflate(R.layout.custome_alert_dialog_fragment, null, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(promptUserView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        Button btnOk = (Button) promptUserView.findViewById(R.id.bt_OK);
        Button btnSkip = (Button) promptUserView.findViewById(R.id.bt_Skip);

        btnOk.setText(masterLanguage.getMaping("ok", btnOk.getText().toString()));
        btnSkip.setText(masterLanguage.getMaping("skip", btnSkip.getText().toString()));
        tvMsg.setText(masterLanguage.getMaping("scantaskcode", "Scan Task Code"));

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processScan(value, masterLanguage.getMaping("entertaskcode", "Enter Task Code"));
                dialog.dismiss();

            }
        });
        btnSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskNo = "";
                callWebservice = true;
                dialog.dismiss();
            }
        });

        dialog.show();
        // Skipping the task scan continues the time entry without a task code
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callWebservice) {
                    processTimeCardEntry(WoNo, TaskNo);
                    callWebservice = false;
                }
            }
        });

    }

    /**
     * Starts a clock-in for WoNo. When the company allows choosing the clock-in date, the date and
     * time dialog opens; otherwise an OK/Cancel alert appears and okClick clocks in at the current
     * time. The TaskCode argument reaches only the dialog path, since okClick sends the static
     * TaskNo.
     */
    public void processTimeCardEntry(String WoNo, String TaskCode) {
        selectedWorkorder = WoNo;
        // The preference is compared as the text "true", ignoring case.
        if (preferencesObj.getAllowClockInDate(this).equalsIgnoreCase("true")) {
            openPopupToTimeIn(true, WoNo, TaskCode);
        } else {
            commonFuntionObj.showOKCancelAlert(this, masterLanguage.getMaping("douwanttimein", "Do you want to time in?"), dialogClickInterfaceObj);
        }
    }

    /**
     * Time-in dialog prefilled with now as MM/dd/yyyy and HH:mm. The date field opens a
     * DatePickerDialog wired to the shared date listener, the time field opens a 24-hour
     * TimePickerDialog, and OK sends the shown text to processTimeCard. The TaskNo parameter hides
     * the static field of the same name, so finalTaskNo is the caller's value.
     */
    private void openPopupToTimeIn(boolean yesOK, final String WoNO, final String TaskNo) {

        myCalendar = Calendar.getInstance();
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(ContextWrapper.LAYOUT_INFLATER_SERVICE);
        View promptUserView = layoutInflaterAndroid.inflate(R.layout.workorder_time_in_layout, null);
        alertDialog.setView(promptUserView);
        timeInDialog = alertDialog.create();
        timeInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btnOk = (Button) promptUserView.findViewById(R.id.btn_ok);
        timeInDialogStartDate = (EditText) promptUserView.findViewById(R.id.etStartDate);
        timeInDialogStartTime = (EditText) promptUserView.findViewById(R.id.etStartTime);
        TextView date = (TextView) promptUserView.findViewById(R.id.lblDate);
        TextView time = (TextView) promptUserView.findViewById(R.id.time);

        date.setText(masterLanguage.getMaping("date", date.getText().toString()));
        time.setText(masterLanguage.getMaping("time", time.getText().toString()));
        btnOk.setText(masterLanguage.getMaping("ok", btnOk.getText().toString()));

        timeInDialogStartDate.setText(sdf.format(myCalendar.getTime()));
        timeInDialogStartTime.setText(timeFormat.format(myCalendar.getTime()));

        timeInDialogStartDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DashboardHomeActivity.this, DashboardHomeActivity.this.date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        timeInDialogStartTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker starts from myCalendar's time, which picking a time does not change.
                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(DashboardHomeActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // Zero-padded 24-hour text, e.g. hour 9 and minute 5 become
                                // "09:05".
                                timeInDialogStartTime.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
                            }
                        }, hour, minute, true);

                mTimePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                mTimePicker.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                mTimePicker.show();
            }
        });
        final String finalTaskNo = TaskNo;
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                processTimeCard(WoNO, finalTaskNo, timeInDialogStartDate.getText().toString(), timeInDialogStartTime.getText().toString());
                timeInDialog.dismiss();
            }
        });

        Button btnCancel = (Button) promptUserView.findViewById(R.id.btn_cancel);
        btnCancel.setText(masterLanguage.getMaping("cancel", btnCancel.getText().toString()));
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeInDialog.dismiss();
            }
        });
        timeInDialog.show();
    }

    /**
     * Posts AddTimeEntry for the current employee and shows a progress dialog until the reply or
     * error. The reply, stripped of XML tags, must contain "success", and its success value picks
     * the message: "1" and "2" succeed, "0" and the negative codes name the problem.
     */
    public void processTimeCard(String WoNo, String TaskCode, String Date, String Time) {

        try {
            // A task code of "null" or one containing " ---" is sent as empty; a null code throws
            // and the catch leaves it unchanged.
            if (TaskCode.equalsIgnoreCase("null") || TaskCode.contains(" ---")) {
                TaskCode = "";
            }
        } catch (Exception ex) {

        }
        displayProgressDialog(this);
        String finalTaskNo1 = TaskCode;
        StringRequest strReq = new StringRequest(Request.Method.POST, preferencesObj.getBaseURL(this) + "/" + NetworkUrl.WEB_URL + "AddTimeEntry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String res = response.replaceAll("<[^>]*>", "").replaceAll("\n", "");
                        Log.v("response", "" + res);
                        progressDialog.dismiss();
                        String success = "failure";
                        // A value not in the list shows no toast but still closes the time-entry,
                        // task-list and time-in dialogs below; a reply without "success" shows the
                        // error toast and closes none.
                        if (res.contains("success")) {
                            try {
                                JSONObject jObj = new JSONObject(res);
                                success = jObj.getString("success");
                                if (success.equalsIgnoreCase("1")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("timeEntryUpdateSuccess", "Time entry updated successfully"), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("2")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("timeEntryUpdateSuccess", "Time entry updated successfully"), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("0")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry."), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("-100")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("scanEMPIDNotExit", "Scanned Employee ID Doesn't Exist."), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("-101")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("scanWONotExit", "Scanned WO # Doesn't Exist."), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("-102")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("scanTaskCodeNot Exit", "Scanned Task Code Doesn't Exist."), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("-105")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("alreadyClockinforAnotherWO", "Already ClockedIn For Another WorkOrder"), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("-103")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("invalidWOStatus", "Invalid WorkOrder Status"), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("-104")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("empnotAssigntoThisTask", masterLanguage.getMaping("empnotAssigntoThisTask", "Employee is not assign to this task")), Toast.LENGTH_SHORT).show();
                                } else if (success.equalsIgnoreCase("-98")) {
                                    Toast.makeText(mContext, masterLanguage.getMaping("error98", "Error - 98"), Toast.LENGTH_SHORT).show();
                                }

                                try {
                                    timeEntryDialog.dismiss();
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    taskListDialog.dismiss();
                                } catch (final Exception e) {
                                }
                                try {
                                    timeInDialog.dismiss();
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, masterLanguage.getMaping("errorUpdatingTimeEntry", "Error While Updating Time Entry, Please Retry."), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("error", "" + error.getStackTrace());
                new RequestHandler().parseVolleyError(DashboardHomeActivity.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pintCompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                params.put("pstrWO_No", WoNo);
                // The task code goes through trimNumber before sending.
                params.put("pintIWoTaskCode", commonFuntionObj.trimNumber(finalTaskNo1));
                params.put("pstrEmployeeID", preferencesObj.getStrEmployeeId(DashboardHomeActivity.this));
                params.put("pstrDateWorked", Date);
                params.put("pstrTime", Time);
                params.put("pstrUserID", preferencesObj.getStrUserId(DashboardHomeActivity.this));
                params.put("DeviceID", preferencesObj.getDeviceId(DashboardHomeActivity.this));
                params.put("Token", preferencesObj.getToken(DashboardHomeActivity.this));
                Log.e("map", "" + params);
                return params;
            }
        };
        // Uses Volley's default retry count with the 60 s timeout.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = RequestHandler.queue(DashboardHomeActivity.this);
        requestQueue.add(strReq);
    }

    // Reads the version shown on the app's Play Store page and offers an update when it is newer
    private class GetLatestVersion extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Reads the own text of the first div[itemprop=softwareVersion] element of the store
            // page; any failure, including a missing element, returns null.
            String onlineVersion = null;
            try {
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + getPackageName() + "").timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                if (doc != null) {


                    Elements version = doc.select("div[itemprop=softwareVersion]");
                    Element ele = version.first();
                    String playstore_version = ele.ownText();
                    if (playstore_version != null) {
                        onlineVersion = playstore_version;
                    }
                }
            } catch (Exception e) {
                onlineVersion = null;
            }
            return onlineVersion;
        }

        /**
         * Runs on the main thread; a null or empty online version shows nothing, otherwise
         * checkForUpdate against currentVersion decides whether the update dialog shows.
         */
        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            Log.v("currentVersion", "" + currentVersion);
            Log.v("onlineVersion", "" + jsonObject);
            if (jsonObject != null && !jsonObject.isEmpty()) {
                if (checkForUpdate(currentVersion, jsonObject)) {
                    showUpdateDialog();
                }
            }
            Log.d("update", "Current version " + currentVersion + "playstore version " + jsonObject);
        }
    }

    /**
     * Clears the static scan state after a cancelled scanner, so the next time entry starts from
     * nothing.
     */
    private void callCancel() {
        empId = "";
        WoNo = "";
        TaskNo = "";
        selectWebservice = 0;
    }

    /**
     * Uploads the cropped picture now shown in ivNewuser. Only the image flag is set, so the reply
     * reaches the upload branch of onSuccess. The userAcceptanceModel carries Mode "DP", the user
     * and employee ids, the file name and extension, and one attachment whose FileData is
     * getStringImage of the bitmap. Each put sits in its own try because JSONObject.put declares
     * JSONException.
     */
    private void callwebserviceToPostProfilePic() {

        // The drawable is the one setImageURI produced from the cropped file, read back as a
        // bitmap.
        Bitmap bitmap = ((BitmapDrawable) ivNewuser.getDrawable()).getBitmap();
        Log.v("describeContents", "" + bitmap.getHeight());
        Log.v("getSampleSize", "" + bitmap.getWidth());
        Log.v("getByteCount", "" + bitmap.getByteCount());

        isFromGetCount = false;
        isFromTimeEntry = false;
        isFromTemplate = false;
        isFromGetCheckonWo = false;
        isFromPostImage = true;
        isFromGetModels = false;
        isFromLogout = false;
        isFromGetPendingRequests = false;
        isFromAddUpdtEmpAttendance = false;
        isFromSyncOffline = false;
        isFromDownloadWorkOder = false;
        isFromGetEqDetails = false;
        isFromPriority = false;
        isFromGetTaskList = false;

        RequestHandler requestHandler = new RequestHandler();
        JSONObject variableJsonObj = new JSONObject();
        JSONObject userAcceptanceModelJsonObj = new JSONObject();
        try {
            userAcceptanceModelJsonObj.put("ID", "0");
        } catch (Exception ex) {

        }
        try {
            // Spaces in the company code and the employee id are sent as "+".
            userAcceptanceModelJsonObj.put("CompanyCode", preferencesObj.getCompanyCode(this).replaceAll(" ", "+"));
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("Mode", "DP");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("FirstName", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("LastName", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("MobileNo", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("EmailID", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("UserID", preferencesObj.getStrUserId(this));
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("AcceptanceFor", "0");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("Location", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("IWONo", "0");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("FileExtension", extension);
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("EmployeeID", preferencesObj.getStrEmployeeId(this).replaceAll(" ", "+"));
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("DocumentID", "0");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("FileName", fileName);
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("Comments", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("IEqCode", "0");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("WoType", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("QuoteID", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("WoNo", "");
        } catch (Exception ex) {

        }
        try {
            userAcceptanceModelJsonObj.put("InvoiceNo", "");
        } catch (Exception ex) {

        }

        JSONArray attachmentsJsonArray = new JSONArray();
        JSONObject attachmentsJsonObj = new JSONObject();
        try {
            // The image travels as text inside the JSON body, produced by getStringImage from the
            // displayed bitmap.
            attachmentsJsonObj.put("FileData", commonFuntionObj.getStringImage(bitmap));
        } catch (Exception ex) {

        }
        try {
            attachmentsJsonObj.put("TypeCode", "");
        } catch (Exception ex) {

        }
        try {
            attachmentsJsonObj.put("Description", "");
        } catch (Exception ex) {

        }
        try {
            attachmentsJsonObj.put("FileName", "Profile");
        } catch (Exception ex) {

        }
        try {
            attachmentsJsonObj.put("ActionType", "0");
        } catch (Exception ex) {

        }

        attachmentsJsonArray.put(attachmentsJsonObj);
        try {
            userAcceptanceModelJsonObj.put("Attachments", attachmentsJsonArray);
        } catch (Exception ex) {

        }
        try {
            variableJsonObj.put("userAcceptanceModel", userAcceptanceModelJsonObj);
        } catch (Exception ex) {

        }
        requestHandler.postImageWithJSONObject(this, NetworkUrl.USER_ACCEPTANCE, variableJsonObj, resultInterface, "Uploading image");

    }

    /**
     * Updates started in checkIfInRange stop at the first fix; the fix itself is not used, since
     * checkIfInRange reads the last known location.
     */
    @Override
    public void onLocationChanged(Location location) {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Provider status, enable and disable events need no action here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * The storage code needs both of the first two grants. The crop check at the end runs for any
     * request code: once a picked image waits in mCropImageUri and the first result is granted,
     * cropping starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("requestCode", "" + requestCode);
        // Request CAMERA_REQUEST_CODE starts the location service whatever the user answered.
        if (requestCode == CAMERA_REQUEST_CODE) {
            startLocationService();
        }
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // grantResults[1] is read only after grantResults[0] is granted, and requires that at
            // least two permissions were requested with this code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLocationService();
            }


        } else if (requestCode == REQUEST_RUNTIME_PERMISSION) {
            if (grantResults.length > 0) {
                boolean cameraPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        }

        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        }
    }

    /**
     * Opens the cropper with a fixed 1:1 frame and guidelines and resizes the output to exactly
     * 640 × 640 px; the result returns with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)

                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1).setRequestedSize(640, 640, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Cancelling the time-in confirmation leaves every field as it was.
     */
    @Override
    public void cancelClick() {

    }

    /**
     * No per-work-order action is taken when a download completes.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details woDetails) {

    }

    public static void setAdapter() {

    }

}
