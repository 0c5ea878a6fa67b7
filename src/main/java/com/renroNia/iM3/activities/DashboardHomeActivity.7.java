package com.renroNia.iM3.activities;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.interfacePackage.UpdateCount;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.interfacePackage.WoSyncedInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.equipment.AddEquipmentDialog;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardHomeActivity extends MasterFragmentActivity implements
        WoSyncedInterface,
        WebserviceResultInterface,
        LocationListener,
        DialogClickInterface,
        OfflineDataInterface,
        DownloadInterface,
        UpdateCount {

    ImageView moreImageView;
    TextView moreTextView;

    LinearLayout hiddenLayout;
    Boolean isShown = false;
    private int activityName;
 // Activities Name for Attendance Api

    Dialog attendanceDialog;
    Dialog activityListDialog;

    static boolean isCall;
    static String WoNo = "";
    static String TaskNo = "";

    Cd_ScreenID Screenpojo;
    Cd_ScreenID ScreenpojoScan;
    String extension;
    String fileName;
    ImageView ivNewuser;
    private Uri mCropImageUri;
    WebserviceResultInterface resultInterface;
    private int MY_SOCKET_TIMEOUT_MS = 60000;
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
    boolean isAttendanceScanOnRoadFcility = false;
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");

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

        String headerText = masterLanguage.getMaping("enterWO", "Enter WO") + "#";
        if (value == 12) {
            tvMessage.setText(masterLanguage.getMaping("scanworkorder", "Scan Workorder") + "#");
            headerText = masterLanguage.getMaping("enterWO", "Enter WO") + "#";

        } else if (value == 13) {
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


    String ieqCode = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("In-onActivityResult", "DashboardHomeActivity");
        if (requestCode != 1204) {
        if(requestCode == 102) {

            System.out.println("App Update = "+ resultCode);
            if (resultCode != RESULT_OK) {
                System.out.println("Update flow failed! Result code: " + resultCode);
                checkAppUpdate();
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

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
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                ivNewuser.setImageURI(result.getUri());
                extension = result.getUri().toString().substring(result.getUri().toString().lastIndexOf("."));
                fileName=commonFuntionObj.getFileNameFromUrl(result.getUri().toString());

                callwebserviceToPostProfilePic();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, masterLanguage.getMaping("cropingFail", "Cropping failed:") +" "+ result.getError(),Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == 12) {
            Log.v("In", "SCAN_TIMEENTRY_WOID");
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(result)) {
                    WoNo = result;


                    showTaskDialog(13);

                } else {
                    CommonFunctions.showOKAlert(this,masterLanguage.getMaping("errorScanBarCode", "Error in scanning barcode.\nPlease try again."));
                }
            } else if (resultCode == RESULT_CANCELED) {
                callCancel();
            }
        } else if (requestCode == 13) {
            Log.v("In", "SCAN_TIMEENTRY_TASKCODE");
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("SCAN_RESULT");
                Log.v("In", "" + result);
                if (!TextUtils.isEmpty(result)) {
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
        } else if (requestCode == 1033) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    MasterFragment.dialog.dismiss();
                } catch (Exception e) {
                }
                String result = data.getStringExtra("SCAN_RESULT");

                if (!TextUtils.isEmpty(result)) {

                    try {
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
        } else if (requestCode == 134) {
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

    private void calculateTimeDifference(String decryptedCodeTime) {

        Date currentDate = Calendar.getInstance().getTime();
        Date timeOnDecryptDate = null;

        try {
            timeOnDecryptDate = dateTimeFormat.parse(decryptedCodeTime);
            Log.v("cuttentTime", "" + currentDate);
            Log.v("timeOnDecryptDate", "" + timeOnDecryptDate);
            long timeDifference = currentDate.getTime() - timeOnDecryptDate.getTime();

            long secDifference = timeDifference;
            if (secDifference < 30000) {
                Log.v("In", "Below");
                processAttendanceEntry("0", "0", "0");
            } else {
                Log.v("In", "above");
                CommonFunctions.showOKAlert(this,masterLanguage.getMaping("qrcodeexpire", "Qr code has been expire"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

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
                resultInterface.onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(DashboardHomeActivity.this);
        requestQueue.add(stringRequest);
    }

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

}
