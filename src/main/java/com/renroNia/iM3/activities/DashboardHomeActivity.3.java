package com.renroNia.iM3.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ActivityListAdapter;
import com.renroNia.iM3.container.ContainerActivity;
import com.renroNia.iM3.db.DBController_Cd_Labour_Time;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Cd_Labour_Time;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.receiver.TrailReceiver;
import com.renroNia.iM3.service.LocationClass;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import java.util.ArrayList;

public class DashboardHomeActivity extends MasterFragmentActivity implements WoSyncedInterface, WebserviceResultInterface, LocationListener, DialogClickInterface, OfflineDataInterface, DownloadInterface, UpdateCount {


    /**
     * These labels are compared case-insensitively with the clicked drawer text. Renaming one
     * without renaming the drawer item makes that item do nothing.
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

    Dialog attendanceDialog, activityListDialog;

    public int white = 0xFFFFFFFF;
    public int black = 0xFF000000;
    DrawerLayout drawer;
    ListView navList;
    LinearLayout ivWorkorder, ivScanEquipment, ivCustAcceptance, ivCalendar, ivAddInVoice, ivDownload, ivAddCustomer;

    Cd_ScreenID ScreenpojoCheckInventory, ScreenpojoAtendance, ScreenpojoShipping;

    /**
     * This function bind with drawer click and perform operation accordingly.
     *
     * @param clickedText text of the clicked drawer item
     */
    public void performDrawerClick(String clickedText) {
        Log.v("header", "" + clickedText);
        // Items backed by a dashboard tile call performClick, so the tile's own handler runs.
        // These branches do not close the drawer here. Text that matches no label is ignored.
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
            // A view value of "0" means the user has no access to the screen. Only a toast is
            // shown and the drawer still closes.
            if (ScreenpojoCheckInventory.view.equals("0")) {
                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(DashboardHomeActivity.this, ManageInventoryActivity.class));
            }
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Locate_wo)) {
            Intent intent = new Intent(this, WorkorderMainActivity.class);
            intent.putExtra("start_menu", 17);
            startActivity(intent);
            drawer.closeDrawer(navList);
        }else if (clickedText.equalsIgnoreCase(Attendance)) {
            // Attendance shows a different message for each case: no screen record, a record with
            // no view value, and view "0". The dialog opens only when view is set to something
            // other than "0".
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
        }  else if (clickedText.equalsIgnoreCase(User_Profile)) {

            CropImage.startPickImageActivity(this);
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Logout)) {
            logout();
            drawer.closeDrawer(navList);
        } else if (clickedText.equalsIgnoreCase(Work_Request)) {
            // For these items the drawer is closed before the next screen starts.
            drawer.closeDrawer(navList);
            startActivity(new Intent(this, WorkRequestActivity.class));
        } else if (clickedText.equalsIgnoreCase(Container_Management)) {
            drawer.closeDrawer(navList);
            startActivity(new Intent(this, ContainerActivity.class));
        } else if (clickedText.equalsIgnoreCase(shipping_manifest)) {
            drawer.closeDrawer(navList);
            if (ScreenpojoShipping.view.equals("0")) {
                Toast.makeText(DashboardHomeActivity.this, masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, ShippingActivity.class));
            }
        } else if (clickedText.equalsIgnoreCase(time_summary)) {
            drawer.closeDrawer(navList);
            startActivity(new Intent(this, TimeSummaryActivity.class));
        }
    }


    /**
     * This function show attendance dialog.
     */
    public void showAttendanceDialog() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dashboard_attendance_popup, null);

        alertDialogBuilder.setView(view);
        attendanceDialog = alertDialogBuilder.create();

        attendanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button scanFacilityButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_scan_button);
        Button scanFacilityOnRoadButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_truck_scan_button);
        Button myQRCodeButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_get_button);
        Button cancelButton = (Button) view.findViewById(R.id.dashboard_attendance_popup_cancel_button);


        // Each label is looked up by key, and its text from the layout is passed as the fallback.
        scanFacilityButton.setText(masterLanguage.getMaping("scanfacilitycode", scanFacilityButton.getText().toString()));
        scanFacilityOnRoadButton.setText(masterLanguage.getMaping("scanonroadfaciltycode", scanFacilityOnRoadButton.getText().toString()));
        myQRCodeButton.setText(masterLanguage.getMaping("myqrcode", myQRCodeButton.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));

        attendanceDialog.show();


        scanFacilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity list is read from the database again on every tap. The attendance
                // dialog stays open behind the list.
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

        // The QR dialog is built and shown first, then the attendance dialog is dismissed.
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
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dashboard_activity_list_popup, null);

        alertDialogBuilder.setView(view);
        // Each call builds a new dialog and overwrites the field. Cancel dismisses only the most
        // recent one.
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
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.dashboard_qr_code_popup, null);

        alertDialogBuilder.setView(view);
        Dialog alertDialog = alertDialogBuilder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView qrCodeImageview = (ImageView) view.findViewById(R.id.qr_code_imageview);

        String employeeId = preferencesObj.getStrEmployeeId(this);
        // Any failure while encoding is only logged. The dialog is still shown, without a QR
        // image.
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
        // Returns null on any exception, so callers get no bitmap rather than an error.
        try {
            BitMatrix result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 500, 500, null);
            int w = result.getWidth();
            int h = result.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row, so module (x, y) lands at y * w + x. With w =
                    // 500, module (3, 2) goes to index 1003.
                    pixels[offset + x] = result.get(x, y) ? black : white;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The row stride passed here is the literal 500, the size requested from the encoder,
            // while the pixel array is laid out with the returned width w.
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
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If neither fine nor coarse location permission is granted, the method returns with no
        // message and no range check.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates are asked for every 30 seconds with no minimum distance. The check below uses
        // only the last known fix, which may come from whichever enabled provider is rated best,
        // not necessarily GPS.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000, 0, this);
        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), true));

        // There is no fix yet, for example right after the updates are requested. The user is told
        // that no GPS signal was found and nothing else happens.
        if (location == null) {
            Toast.makeText(getApplicationContext(), masterLanguage.getMaping("GPSSignalNotFound", "GPS signal not found"), Toast.LENGTH_SHORT).show();
        }
        if (location != null) {
            Log.e("locatin", "location--" + location);

            double distance_in_meters = distance_in_meter(location.getLatitude(), location.getLongitude());

            // The 200 m limit is about 0.0018 degrees of latitude. Only inside it is the time
            // calculation for the given id run. Outside it the user only sees an alert.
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
        double lon1 = Double.parseDouble(preferencesObj.getDefaultIFacilityLongitude(DashboardHomeActivity.this));

        // Haversine distance on a sphere of radius 6371 km. A latitude difference of 0.001 degrees
        // gives about 6371000 * 0.001 * π / 180 ≈ 111 m.
        double R = 6371e3; // metres
        double φ1 = lat1 * Math.PI / 180; //  φ, λ in radians
        double φ2 = lat2 * Math.PI / 180;
        double Δφ = (lat2 - lat1) * Math.PI / 180;
        double Δλ = (lon2 - lon1) * Math.PI / 180;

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
        setAlarm();
    }

    /**
     * Function to set an Alarm through AlarmManager.
     * A new instance of LocationClass is started here.
     */
    private void setAlarm() {
        Log.v("In", "setAlarm");
        // Launch LocationClass as a service
        Intent mIntent = new Intent(this, LocationClass.class);
        // From Android O, a service launched while the app may be in the background has to be
        // started as a foreground service. Older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(mIntent);
        } else {
            startService(mIntent);
        }

        // The service-started flag and the alarm are set only 5 seconds after the service start
        // call, on the thread that created this Handler. Any exception there is only logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {

                    preferencesObj.setIsServiceStarted(DashboardHomeActivity.this, true);

                    Intent intent = new Intent(DashboardHomeActivity.this, TrailReceiver.class);
                    // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request
                    // code and intent first. Calling setAlarm again therefore replaces the
                    // repeating alarm instead of adding a second one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 201326592, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // The first broadcast fires immediately and then every ALARM_REPEAT_TIME ms.
                    // RTC_WAKEUP wakes the device for each one.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), CommonFunctions.ALARM_REPEAT_TIME, pendingIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

}
