package com.renroNia.iM3.activities;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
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
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.CustomerNavidationDrawerAdapter;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.woDetails.ProcessOfflineData;
import com.theartofdev.edmodo.cropper.CropImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Home screen that hosts the navigation drawer, the user photo, the offline switch, notification
 * access and the in-app update check.
 */
public class DashboardHomeActivity extends MasterFragmentActivity implements WoSyncedInterface,
        WebserviceResultInterface, LocationListener, DialogClickInterface, OfflineDataInterface, DownloadInterface, UpdateCount {



    Cd_ScreenID Screenpojo, ScreenpojoCal, ScreenpojoCheckInventory, ScreenpojoWOTemp, ScreenpojoYardMng,
            ScreenpojoAtendance, ScreenpojoShipping, ScreenpojoMap, ScreenpojoDownload, ScreenpojoScan,ScreenpojoViewPartReq;
    ImageView ivNewuser, notificationImageView;
    TextView tvUserId, tvFacilityCode;
    DrawerLayout drawer;
    CustomerNavidationDrawerAdapter drawerAdapter;
    ActionBarDrawerToggle mDrawerToggle;
    ListView navList;
    LinearLayout ivWorkorder;

    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;

    // Managing Offline switch on Drawer
    LabeledSwitch offlineSwitchButton;
    OfflineDataInterface dataInterfaceObj;
    AppUpdateManager appUpdateManager;
    /**
     * 60000 ms is a 60 s socket timeout for Volley requests.
     */
    private int MY_SOCKET_TIMEOUT_MS = 60000;
    String iWoNo = "0";
    boolean isFromNotification = false;
    boolean isDefault = true;
    String Download_WO = "Download WorkOrder", Scan_EQ = "Scan EQ", Attendance = "Attendance";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_home_activity);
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

        Handler handler = new Handler();
        // Posting runs after onCreate returns, so the header and footer added below are already
        // attached when the adapter is set; the 100 ms delay keeps setAdapter off the onCreate
        // path.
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
        // isSelectable is false, so tapping the header is not treated as a list item click.
        navList.addHeaderView(header, null, false);

        ivNewuser = (ImageView) header.findViewById(R.id.iv_new_user);

        // Get Image from URL for User

        String Attachment_url = preferencesObj.getSignatureURL(DashboardHomeActivity.this);
        String CompanyCode = preferencesObj.getCompanyCode(DashboardHomeActivity.this);
        // The millisecond suffix makes every URL unique, so Volley and HTTP caches never serve an
        // old photo. For company code C1 and employee 42 this gives
        // ".../attachment/technician/C1_42.jpg?" followed by the current millis.
        String userImageUrl = Attachment_url + "/attachment/technician/" + CompanyCode + "_" + preferencesObj.getStrEmployeeId(DashboardHomeActivity.this) + ".jpg" + "?" + System.currentTimeMillis();
        Log.v("userImageUrl", "" + userImageUrl);


        // Get User Image
        ImageRequest request = new ImageRequest(userImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        Log.v("user - height", "" + bitmap.getHeight());
                        Log.v("user - width", "" + bitmap.getWidth());
                        ivNewuser.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // On failure the header keeps its layout image; the error is only logged.
                        Log.v("error_image", "" + error.toString());
                    }
                });
        // A new request queue is created for this single request.
        Volley.newRequestQueue(DashboardHomeActivity.this).add(request);

        ViewGroup footer = (ViewGroup) layoutInflaterHeader.inflate(R.layout.dashboard_drawer_list_footer,
                navList, false);

        navList.addFooterView(footer, null, false);
        LinearLayout view_offline_lauout = (LinearLayout) footer.findViewById(R.id.offline_lauout);
        LinearLayout view_language_layout = (LinearLayout) footer.findViewById(R.id.language_layout);
        TextView tvLanguage = (TextView) footer.findViewById(R.id.tvLanguage);
        // Looks up the label by the key "language" and falls back to the layout text.
        tvLanguage.setText(masterLanguage.getMaping("language", tvLanguage.getText().toString()));

        if (preferencesObj.getAllowLanguageSwitch(this)) {
            view_language_layout.setVisibility(View.VISIBLE);
        } else {
            view_language_layout.setVisibility(View.GONE);
        }
        view_language_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The displayed, translated label is what gets passed to performDrawerClick.
                String langValue = tvLanguage.getText().toString();
                Log.v("header", "" + langValue);
                performDrawerClick(langValue);
            }
        });

        // Only the row is hidden; the switch below is still wired up.
        if (!preferencesObj.getShowMobileOfflineMenu(this)) {
            view_offline_lauout.setVisibility(View.GONE);
        }

        // Managing Offline switch on Drawer
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(this);
        offlineSwitchButton = (LabeledSwitch) footer.findViewById(R.id.drawer_offline_toggle);
        offlineSwitchButton.setOn(preferencesObj.getIsOffline(DashboardHomeActivity.this));

        offlineSwitchButton.setOnToggledListener(new OnToggledListener() {
            @Override
            public void onSwitched(ToggleableView toggleableView, boolean isOn) {

                // The preference is written before branching, so the sync and the dialogs below
                // already see the new offline state.
                preferencesObj.setIsOffline(DashboardHomeActivity.this, isOn);
                System.out.println("Offline Switch Status"+isOn);
                if (!isOn) {

                    // Turning offline mode off pushes the locally stored data to the server.
                    ProcessOfflineData processOfflineData = new ProcessOfflineData(DashboardHomeActivity.this,
                            dataInterfaceObj, preferencesObj, commonFuntionObj);
                    processOfflineData.startSync();

                } else {

                    // Going offline with an empty part master table first offers a download;
                    // otherwise it only checks that a service location is set.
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

        userName = preferencesObj.getStrUserId(DashboardHomeActivity.this) + ",";
        try {
            // Decodes the HTML entity for the ampersand; the pattern has no regex metacharacters.
            userName = userName.replaceAll("&amp;", "&");
        } catch (Exception ex) {
        }
        tvUserId.setText(userName);


        // For company X and facility F1 this shows "X, " and then "F1" on a second line.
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

        notificationImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Notifications are blocked while offline mode is on.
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
        try {
            // A missing extra or a failure reading it both count as not launched from a
            // notification.
            isFromNotification = intent.getBooleanExtra("INTENT_VALUE_FROM_NOTIFICATION",
                    false);
        } catch (Exception e) {
            isFromNotification = false;
        }
        Log.v("isFromNotification", "--" + isFromNotification);
        if (isFromNotification) {
            // getStringExtra returns null when the extra is absent, which replaces the "0"
            // default. The flag is cleared so the work order click is not repeated from this
            // instance.
            iWoNo = intent.getStringExtra("INTENT_VALUE_FROM_NOTIFICATION_IWO_NO");
            ivWorkorder.performClick();

            isFromNotification = false;

        }

        // Every screen permission field is filled before setDrawer() runs.
        DBController_Screen_Permission db_screen_permission = new DBController_Screen_Permission(this);

        // Checking Permission for Screens
        ScreenpojoYardMng = db_screen_permission.getScreenDetail(UserPermission.Yard_Management);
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
     * Fetches the priority codes with a form-encoded POST and stores the cleaned response in
     * preferences.
     */
    private void getPriorityList() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, preferencesObj.getBaseURL(DashboardHomeActivity.this) + "/" + NetworkUrl.WEB_URL + NetworkUrl.getPriorityCode,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Strips markup tags and then newlines, so a response like "<a>x</a>\n" is
                        // stored as "x".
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
                // An empty search term is sent.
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

        // Allows one retry with the default backoff multiplier of 1, so the first attempt waits 60
        // s and the retry waits 60000 + 60000 × 1 = 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(DashboardHomeActivity.this);
        requestQueue.add(stringRequest);

    }


    /**
     * Only immediate updates are started. Because this runs on every onResume, a declined update
     * is offered again on the next resume. Request code 102 comes back through onActivityResult.
     */
    private void checkAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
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
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            Log.d("installState", installState.toString());
            // The snackbar stays up until Restart is tapped, which hands over to completeUpdate()
            // to install the downloaded update.
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackbarForCompleteUpdate();
            }
        }
    };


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


    @Override
    protected void onResume() {
        super.onResume();

        System.out.println("OnResume call");
        // With no offline part data the switch is shown as off. Only the switch changes here; the
        // stored offline flag is left as it was.
        if (controller_Company_INV_Part_Master.getProfilesCount() == 0) {
            try {
                offlineSwitchButton.setOn(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        checkAppUpdate();
        // Redraws the drawer items each time the screen returns to the foreground.
        drawerAdapter.notifyDataSetChanged();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("installState", "destroy");
        // appUpdateManager is assigned in checkAppUpdate(), which onResume calls.
        appUpdateManager.unregisterListener(listener);
    }




    /**
     * The user must choose Yes or No because the dialog cannot be cancelled. No reverts both the
     * preference and the switch; Yes moves on to the service location check.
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

        // Cleared as soon as the dialog is shown, whatever the user answers.
        preferencesObj.setIsFirstAfterLogin(DashboardHomeActivity.this, false);
    }

    /**
     * Prompts only when the service type or the service location is null. When both are set it
     * does nothing.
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
                // The location service is started only once, gated by a stored flag rather than by
                // whether the service is actually running.
                if (!preferencesObj.getIsServiceStarted(DashboardHomeActivity.this)) {

                    Log.v("In", "checksintCameraPermission-if");
                    startLocationService();
                }
            } else {
                Log.d("MyApp", "Request permission");
                // ACCESS_BACKGROUND_LOCATION is requested but not included in the grant check
                // above, so denying only that permission does not trigger another request. The
                // result comes back with request code 1101.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        1101);
            }
        } else {
            // Below API 23 permissions are granted at install time, so the service can start
            // without a runtime check.
            Log.v("In", "checksintCameraPermission-else");

            if (!preferencesObj.getIsServiceStarted(DashboardHomeActivity.this)) {

                Log.v("In", "checksintCameraPermission-if");
                startLocationService();

            }
        }
    }


}
