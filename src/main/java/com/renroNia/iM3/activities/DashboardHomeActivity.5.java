package com.renroNia.iM3.activities;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationListener;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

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
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.RefreshMasterDataClass;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard screen that shows work-order counts and today's attendance, and offers update, logout
 * and master-data refresh. The isFrom flags mark which request the shared result callback is
 * answering, so each call that goes through resultInterface sets its own flag and clears the
 * others first.
 */
public class DashboardHomeActivity extends MasterFragmentActivity implements WoSyncedInterface, WebserviceResultInterface, LocationListener, DialogClickInterface, OfflineDataInterface, DownloadInterface, UpdateCount {

    /**
     * Timeout per attempt, in milliseconds, shared by the count and attendance requests.
     */
    private int MY_SOCKET_TIMEOUT_MS = 60000;

    TextView assignedWoCountTextView;
    TextView inprogressWoCountTextView;
    TextView completedWoCountTextView;
    TextView attendanceTimeTV;

    private String responses = "";
    WebserviceResultInterface resultInterface;



    Map<String, String> stringMap;
    boolean isFromGetCount = true;
    boolean isFromTimeEntry = false;
    boolean isFromPriority = false;
    boolean isFromGetTaskList = false;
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

    /**
     * Compares dot-separated numeric versions part by part and returns true only when the server's
     * version is higher. Empty or null input on either side returns false.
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

        // Walks the longer of the two versions, so "1.2" and "1.2.0" compare as equal and give no
        // update.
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
     * The dialog cannot be cancelled by touch or back, so OK is the only way out. OK opens the
     * store listing for this package.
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
     * Logout needs the server call, so it is refused in offline mode.
     */
    protected void logout() {

        if (preferencesObj.getIsOffline(this)) {
            commonFuntionObj.showAlert(DashboardHomeActivity.this, masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
        } else {
            // The flags switch to logout before the dialog shows, so they stay that way even if
            // the user picks Cancel.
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

           // The dialog cannot be dismissed from outside, so the user must choose Ok or Cancel.
           android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            alertDialog.setMessage("\n"+masterLanguage.getMaping("douwanttologout", "Do you want to logout?\n"));
            String textPostive = masterLanguage.getMaping("ok", "Ok");
            String textNegative = masterLanguage.getMaping("cancel", "Cancel");
            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton(textPostive,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // This map is local to the click and does not touch the stringMap
                            // field.
                            RequestHandler requestHandler = new RequestHandler();
                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("CompanyCode", preferencesObj.getCompanyCode(DashboardHomeActivity.this));
                            stringMap.put("UserID", preferencesObj.getStrUserId(DashboardHomeActivity.this));
                            stringMap.put("EmployeeID", preferencesObj.getStrEmployeeId(DashboardHomeActivity.this));

                            // Unlike the other requests, this one goes to the signature URL's
                            // Mobile.asmx service.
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

    protected void refreshMasterData() {
        new RefreshMasterDataClass(DashboardHomeActivity.this, preferencesObj, commonFuntionObj);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Counts are refetched whenever the user comes back to the screen, but only when online.
        if (!preferencesObj.getIsOffline(DashboardHomeActivity.this)) {
            callWebserviceToGetCount();
        }
    }


    private void callWebserviceToGetCount() {

        if (!preferencesObj.getIsOffline(DashboardHomeActivity.this)) {


            // Form-encoded POST, whose body comes from getParams. This call bypasses
            // resultInterface, so it leaves the isFrom flags untouched.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, preferencesObj.getBaseURL(DashboardHomeActivity.this)+"/"+NetworkUrl.WEB_URL + NetworkUrl.GetWoCount,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // The JSON arrives wrapped in markup. Stripping tags and newlines
                            // turns "<string>{...}</string>" into "{...}" before parsing.
                            String result = response.replaceAll("<[^>]*>", "");
                            result = result.replaceAll("\n", "");
                            if (responses != null) {
                                try {
                                    JSONObject countObj = new JSONObject(result);
                                    JSONObject dataSet = countObj.getJSONObject("NewDataSet");
                                    JSONObject table = dataSet.getJSONObject("Table");

                                    // Each value is placed by its key, not by its variable name.
                                    // "Assigned" fills the assigned view and "Completed" fills the
                                    // completed view.
                                    String completed = table.getString("Assigned");
                                    String nocompleted = table.getString("Completed");
                                    String inprogress = table.getString("InProgress");

                                    assignedWoCountTextView.setText(completed);
                                    inprogressWoCountTextView.setText(inprogress);
                                    completedWoCountTextView.setText(nocompleted);

                                    // Attendance is fetched only after the counts parse; a JSON
                                    // error skips it.
                                    getAttendanceTime();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Priority list and models are fetched whether or not the counts
                            // parsed. Each is fetched only while it has not been stored yet.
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


                // Sent as the form body. Values are read from preferences at send time, not when
                // the request is built.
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

            // One retry with Volley's default backoff multiplier of 1: the first attempt waits
            // 60000 ms and the retry waits 120000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            //Creating a Request Queue
            RequestQueue requestQueue = Volley.newRequestQueue(DashboardHomeActivity.this);

            //Adding request to the queue
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Shows in/out time and minutes worked, then decides whether master data must be reloaded.
     */
    private void getAttendanceTime() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,  preferencesObj.getBaseURL(DashboardHomeActivity.this)+"/"+NetworkUrl.WEB_URL + NetworkUrl.getEmployeeLoginDetails,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String result = response;
                        // Same unwrapping as the count response: drop tags and newlines to leave
                        // bare JSON.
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
                                // MinutesWorked must be an integer. A missing key or a non-numeric
                                // value falls to the catch and shows "Attendance not recorded".
                                int mins = table.getInt("MinutesWorked");

                                attendanceTimeTV.setText("Time In: " + intime + "  Time Out: " + outtime + "  Hours Worked: " + commonFuntionObj.formatHoursAndMinutes(mins));

                            } catch (JSONException e) {
                                attendanceTimeTV.setText("Attendance not recorded");
                            }
                        } else {
                            attendanceTimeTV.setText("Attendance not recorded");
                        }

                        // Master data is refreshed at most once here: when the reload flag is set,
                        // or otherwise when no cookies are stored. This runs even when the
                        // attendance parse failed.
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
                // This request sends UserID, while the count request sends the employee id as
                // EmployeeCode.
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


        //Creating a Request Queue

        RequestQueue requestQueue = Volley.newRequestQueue(DashboardHomeActivity.this);

        //Adding request to the queue
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches models through the shared result callback, so isFromGetModels is the only flag left
     * set.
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
        // Replaces the stringMap field on each call.
        stringMap = new HashMap<>();
        stringMap.put("CompanyCode", preferencesObj.getCompanyCode(this));

        requestHandler.sendPostRequest(this, NetworkUrl.GetModels, stringMap, resultInterface);
    }

}
