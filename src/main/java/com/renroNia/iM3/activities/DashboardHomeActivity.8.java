package com.renroNia.iM3.activities;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DashboardHomeActivity extends MasterFragmentActivity implements WoSyncedInterface, WebserviceResultInterface, LocationListener, DialogClickInterface, OfflineDataInterface, DownloadInterface, UpdateCount {

    ImageView ivNewuser;
    String selectedWorkorder;
    String fileName, extension;
    /**
     * Static, so the scanned values are shared by every instance and outlive activity recreation
     * until callCancel clears them.
     */
    static String TaskNo = "";
    static String WoNo = "";
    static String empId = "";
    DialogClickInterface dialogClickInterfaceObj;
    boolean callWebservice = false;
    EditText timeInDialogStartDate, timeInDialogStartTime;
    boolean isFromGetCount = true;
    static int selectWebservice;
    private int STORAGE_PERMISSION_CODE = 445;
    /**
     * One minute, in milliseconds, per request attempt.
     */
    private int MY_SOCKET_TIMEOUT_MS = 1000 * 60;
    boolean isFromTimeEntry = false, isFromPriority = false, isFromGetTaskList = false, isFromGetCheckonWo = false;
    boolean isFromTemplate = false;
    boolean isFromPostImage = false;
    boolean isFromLogout = true;
    boolean isFromGetModels = false, isFromGetPendingRequests = false, isFromAddUpdtEmpAttendance = false;
    boolean isFromSyncOffline = false;
    boolean isFromDownloadWorkOder = false;
    boolean isFromGetEqDetails = false;
    AlertDialog timeEntryDialog, taskListDialog;
    private Uri mCropImageUri;
    WebserviceResultInterface resultInterface;
    String currentVersion;
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat(myTimeFormat, Locale.US);
    Calendar myCalendar = Calendar.getInstance();
    public android.app.AlertDialog timeInDialog;

    /**
     * Asks whether to scan a task code before time in. OK starts the scan with value, and Skip
     * continues with no task.
     */
    public void showTaskDialog(int value) {

        final Dialog dialog = new Dialog(DashboardHomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptUserView = layoutInflaterAndroid.inflate(R.layout.custome_alert_dialog_fragment, null, false);
        // Tapping outside does not close the dialog, so the user has to choose OK or Skip. Back
        // can still cancel it, and that creates no entry.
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
                // Only Skip sets this flag, so pressing OK (which goes to the scan instead) or
                // cancelling the dialog never creates an entry from here.
                if (callWebservice) {
                    processTimeCardEntry(WoNo, TaskNo);
                    // Reset after use so a later dismissal does not repeat the entry.
                    callWebservice = false;
                }
            }
        });

    }

    public void processTimeCardEntry(String WoNo, String TaskCode) {
        selectedWorkorder = WoNo;
        // The preference is compared as text, so only "true" in any letter case offers the date
        // and time picker. Anything else asks for a plain confirmation instead.
        if (preferencesObj.getAllowClockInDate(this).equalsIgnoreCase("true")) {
            openPopupToTimeIn(true, WoNo, TaskCode);
        } else {
            commonFuntionObj.showOKCancelAlert(this, masterLanguage.getMaping("douwanttimein", "Do you want to time in?"), dialogClickInterfaceObj);
        }
    }

    private void openPopupToTimeIn(boolean yesOK, final String WoNO, final String TaskNo) {

        // The calendar is reset on every open, so both fields start at the current date and time.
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
                // The qualified reference is needed because the local TextView named date shadows
                // the activity's date listener.
                new DatePickerDialog(DashboardHomeActivity.this, DashboardHomeActivity.this.date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        timeInDialogStartTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int hour = myCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = myCalendar.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(DashboardHomeActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // The picked time is written only to the field. myCalendar keeps
                                // the time the dialog opened with, so the picker reopens there.
                                timeInDialogStartTime.setText(selectedHour + ":" + selectedMinute);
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
                // The dialog closes as soon as the request is queued. The response handler
                // dismisses it again inside a try.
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

    public void processTimeCard(String WoNo, String TaskCode, String Date, String Time) {

        try {
            // The literal text "null", or a label containing " ---", means no task was chosen and
            // is sent as an empty code. A null TaskCode throws here and is swallowed, so it
            // reaches the request unchanged.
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
                        // Strips anything shaped like a markup tag, and all newlines, so a reply
                        // wrapped in markup can still be read as JSON. For example,
                        // <string>{"success":"1"}</string> becomes {"success":"1"}. Any text
                        // between angle brackets inside the JSON values is removed too.
                        String res = response.replaceAll("<[^>]*>", "").replaceAll("\n", "");
                        Log.v("response", "" + res);
                        progressDialog.dismiss();
                        String success = "failure";
                        // Only a body that mentions "success" is parsed. Any other reply,
                        // including an empty one, shows the generic retry error.
                        if (res.contains("success")) {
                            try {
                                JSONObject jObj = new JSONObject(res);
                                success = jObj.getString("success");
                                // Codes 1 and 2 both count as a successful entry. Any code not
                                // listed here shows no toast, but the dialogs below are still
                                // closed.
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

                                // Each dismiss has its own try, so a dialog field that was never
                                // assigned does not stop the others from closing. These run only
                                // when the reply parsed as JSON; on a parse error every dialog
                                // stays open.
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
                // The progress dialog is closed on both the success and the error path, so neither
                // can leave it showing.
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
        // Each attempt waits up to 60,000 ms. The retry count and backoff are Volley's defaults.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);
    }

    // Reads the version shown on the app's Play Store page and offers an update when it is newer
    private class GetLatestVersion extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String onlineVersion = null;
            try {
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id="
                        + getPackageName() + "").timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                if (doc != null) {


                    // Takes the first element marked as the software version. If the page has
                    // none, first() returns null, the exception is caught and null is returned, so
                    // no update is offered.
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

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            Log.v("currentVersion", "" + currentVersion);
            Log.v("onlineVersion", "" + jsonObject);
            // An update check runs only when a non-empty version was found. Any network or parse
            // failure quietly skips it.
            if (jsonObject != null && !jsonObject.isEmpty()) {
                if (checkForUpdate(currentVersion, jsonObject)) {
                    showUpdateDialog();
                }
            }
            Log.d("update", "Current version " + currentVersion + "playstore version " + jsonObject);
        }
    }

    /**
     * Clears the shared scan state so the next scan starts with no employee, work order or task.
     */
    private void callCancel() {
        empId = "";
        WoNo = "";
        TaskNo = "";
        selectWebservice = 0;
    }

    private void callwebserviceToPostProfilePic() {

        // Precondition: the image view must hold a BitmapDrawable. Any other drawable throws a
        // ClassCastException before a request is built.
        Bitmap bitmap = ((BitmapDrawable) ivNewuser.getDrawable()).getBitmap();
        Log.v("describeContents", "" + bitmap.getHeight());
        Log.v("getSampleSize", "" + bitmap.getWidth());
        Log.v("getByteCount", "" + bitmap.getByteCount());

        // Exactly one flag, isFromPostImage, is left true before the upload starts.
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
        // Each put has its own try so one failing field does not drop the rest. With org.json,
        // putting a null value removes the key, so a null fileName or extension leaves that field
        // out of the payload.
        try {
            userAcceptanceModelJsonObj.put("ID", "0");
        } catch (Exception ex) {

        }
        try {
            // Spaces become plus signs, for example "AB 12" is sent as "AB+12". If the stored code
            // is null, the call throws, the catch swallows it and the field is omitted.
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

        // The upload carries exactly one attachment, named "Profile", that holds the cropped
        // image.
        JSONArray attachmentsJsonArray = new JSONArray();
        JSONObject attachmentsJsonObj = new JSONObject();
        try {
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


    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("requestCode", "" + requestCode);
        // Request 1101 starts the location service whatever the user answered.
        if (requestCode == 1101) {
            startLocationService();
        }
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // The storage request starts the location service only when both of the first two
            // results were granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLocationService();
            }


        } else if (requestCode == 1233) {
            if (grantResults.length > 0) {
                boolean cameraPermissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        }

        // A crop waiting on mCropImageUri resumes after any request whose first permission was
        // granted, whatever its request code.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        }
    }


    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)

                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1).setRequestedSize(640, 640, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    @Override
    public void cancelClick() {

    }

    @Override
    public void onDownloadWoComplete(Wo_Details woDetails) {

    }

    public static void setAdapter() {

    }
}
