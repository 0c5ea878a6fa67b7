/*
 * Entry screen where the user supplies a mobile app code, typed or scanned, which is posted to a
 * company lookup service whose reply sets the base and signature URLs used by later screens.
 * onCreate either forwards a logged-in user to SplashScreen or builds the form. Building the form
 * clears any stored URLs, then shows a one-time policy dialog or goes straight to the permission
 * and GPS checks. The OK click sends the request with this activity as the result callback, and
 * onSuccess stores the returned URLs in preferences and NetworkUrl before opening LoginActivity.
 * Scanner results come back through onActivityResult and trigger the OK click again.
 */
package com.renroNia.iM3.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.DialogClickInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingActivity extends MasterFragmentActivity implements View.OnClickListener, WebserviceResultInterface, DialogClickInterface {
    private static final int CAMERA_REQUEST_CODE = 1101;
    private static final int MY_REQUEST_CODE =1101;
    private EditText codeEditText;
    private Button okButton, scanButton, helpButton;
    /**
     * Request code for the barcode scanner activity; onActivityResult matches on it to take the
     * scanned code.
     */
    private static final int SERIOL_SCAN_HELP = 1033;
    WebserviceResultInterface resultInterface;
    /**
     * Set from the IS_FROM_INTRO extra; when true, the logged-in check in onCreate is skipped and
     * the form is always shown.
     */
    boolean isFromIntro;
    DialogClickInterface clickInterface;
    //--- Location handilng--------//
    private int REQUEST_CHECK_SETTINGS = 1102;
    MasterLanguage masterLanguage;
    /**
     * Code sent to the lookup service, read from the text field with each '&' rewritten.
     */
    private String strCode;

    /**
     * Injection into this activity runs before the logged-in check and initView read preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        Im3Application.getInstance().getiM3Component().inject(this);
       isFromIntro= intent.getBooleanExtra("IS_FROM_INTRO",false);
        Log.v("isFromIntro",""+isFromIntro);
        clickInterface=this;
        masterLanguage=new MasterLanguage();
        // Coming from the intro, the form is shown even for a logged-in user; otherwise a stored
        // login skips this screen and opens SplashScreen, and finish removes this activity from
        // the back stack.
        if(isFromIntro) {
            setContentView(R.layout.activity_landing_screen);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            initView();
        } else {
         if (preferencesObj.getIsLoggedIn(LandingActivity.this)) {
                startActivity(new Intent(LandingActivity.this, SplashScreen.class));
                finish();
            } else {
                setContentView(R.layout.activity_landing_screen);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                initView();
            }
        }

    }
    /**
     * Shows a policy dialog that closes only through its OK button, since outside touches and back
     * are disabled. OK clears the show-policy flag so later launches skip the dialog, then
     * continues to the permission check, the same step initView takes when the flag is already
     * cleared.
     */
    private void showPolicyPopup() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(LandingActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.policy_dialog_layout, null);
        builder.setView(view);
        final AlertDialog policyPopup = builder.create();
        policyPopup.setCanceledOnTouchOutside(false);
        policyPopup.setCancelable(false);
        policyPopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button Ok = view.findViewById(R.id.okBtn);

        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyPopup.dismiss();
                preferencesObj.showLocationPolicy(LandingActivity.this,false);
                checksintCameraPermission();
            }
        });

        policyPopup.show();

    }

    private void initView() {

        resultInterface = LandingActivity.this;
        // Clears both URLs, in preferences and in the static NetworkUrl fields, so values from an
        // earlier lookup cannot reach later screens before a new code is accepted.
        preferencesObj.setBaseURL(LandingActivity.this, null);
        preferencesObj.setSignatureURL(LandingActivity.this, null);
        NetworkUrl.BASE_URL = null;
        NetworkUrl.SIGNATURE_URL = null;
        codeEditText = findViewById(R.id.landing_app_code_edittext);
        okButton =  findViewById(R.id.landing_ok_button);
        scanButton =  findViewById(R.id.landing_app_code_scan_button);
        helpButton =  findViewById(R.id.landing_app_code_help_button);
        TextInputLayout entercode=findViewById(R.id.TextInputLayout1);
        // Failures while localizing the labels are ignored, leaving the layout's own hint and
        // button text.
        try {
            String auto_textview = getResources().getString(R.string.varification_code_string);
            entercode.setHint(masterLanguage.getMaping("entervericode", auto_textview));
            okButton.setText(masterLanguage.getMaping("ok", "OK"));
        }catch (Exception e)
        {

        }

        okButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        // Either the policy dialog's OK or the else branch here reaches checksintCameraPermission,
        // so the permission step always follows.
        if(preferencesObj.showLocationPolicy(LandingActivity.this))
        {
            showPolicyPopup();
        }else
        {
            checksintCameraPermission();
        }

    }


    /**
     * On API 23 and above, this requests camera, storage and location permissions together when
     * any of the five checked ones is missing, and the GPS check then follows from
     * onRequestPermissionsResult. When all five are already granted, no request is made and the
     * method does nothing more. Below API 23, permissions are granted at install, so it goes
     * straight to the GPS check.
     */
    public void checksintCameraPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
            )
            {
                Log.d("MyApp", "Request permission");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        MY_REQUEST_CODE);

            }
        } else {
            turnOnGPS();
        }
    }
    /**
     * Once the runtime permission request returns, asks to enable GPS.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v("requestCode",""+requestCode);
        // The GPS check runs whatever was granted or denied, since grantResults is not inspected.
        if (requestCode ==MY_REQUEST_CODE) {
            turnOnGPS();
        }
    }

    /**
     * Reads the allowed-providers setting, a comma-separated list of provider names. It offers to
     * open the system location settings only when that list is non-null and lacks "gps", and a
     * null value shows nothing. For example, "network" leads to the dialog, while "gps,network"
     * does not.
     */
    private void turnOnGPS() {
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (provider != null && !provider.contains("gps")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LandingActivity.this);
            builder.setTitle("GPS setting!");
            builder
                    .setMessage("GPS is not enabled, Do you want to go to settings menu? ");
            builder.setPositiveButton(
                    "Setting",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    });
            builder.setNegativeButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id for the three buttons registered in initView.
        switch (view.getId()) {
            case R.id.landing_ok_button:
                boolean isContinue = false;
                // An empty field shows a toast and sends nothing; any non-empty text, including
                // only spaces, continues.
                if (TextUtils.isEmpty(codeEditText.getText().toString())) {
                    Util.displayToast(LandingActivity.this, masterLanguage.getMaping("entercurrectmobappcode", "Please enter Mobile App Code"));
                } else {
                    isContinue = true;
                }
                if (isContinue) {


                    try {
                        strCode = codeEditText.getText().toString();

                    } catch (Exception e) {

                    }
                    try {
                        // Each '&' becomes the three characters "#|#" before sending; for example,
                        // "AB&C&D" is sent as "AB#|#C#|#D".
                        strCode = strCode.replaceAll("[&]", "#|#");
                    } catch (Exception e) {

                    }


                    // The lookup base comes from the IM3_server preferences key
                    // company_lookup_url, falling back to a built-in default, and the method name
                    // GetCompanyUrl is appended directly, so a stored value must end with a slash.
                    String API_URL = getSharedPreferences("IM3_server", MODE_PRIVATE).getString("company_lookup_url", "https://app.company.example/web/service/MobileServiceForWO.asmx/") + "GetCompanyUrl";
                    RequestHandler sh = new RequestHandler();
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("pstrVerificationCode", strCode);
                    // The reply arrives through onSuccess or onError on resultInterface, which
                    // initView set to this activity.
                    sh.sendPostRequest(this,API_URL, param, resultInterface);
                }
                break;

            case R.id.landing_app_code_help_button:
                displayHelpPopup();
                break;

            // Opens the scanner for a result; the code it returns is handled in onActivityResult.
            case R.id.landing_app_code_scan_button:
                try {
                    Toast.makeText(this, masterLanguage.getMaping("plzScanBarcode", "Please scan barcode"), Toast.LENGTH_LONG).show();
                    Intent i = new Intent(LandingActivity.this, CameraTestActivity.class);
                    startActivityForResult(i, SERIOL_SCAN_HELP);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "ERROR:.." + e, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result) {
        if (result.equalsIgnoreCase("error")) {

            Util.displayToast(LandingActivity.this, masterLanguage.getMaping("entercurrectcode", "Please enter correct Code"));
            showProgress(LandingActivity.this, "", false);
        } else {
            showProgress(LandingActivity.this, "", false);

            try {
                // Expects the reply shaped as
                // {"NewDataSet":{"Table":{"Mobile_Url":...,"Site_Url":...}}}. If NewDataSet or
                // Table is missing, the JSONException branch shows the correct-code toast and the
                // screen stays open.
                JSONObject mainObj = new JSONObject(result);
                JSONObject mainObj_newDataSet = mainObj.getJSONObject("NewDataSet");
                JSONObject mainObj_table = mainObj_newDataSet.getJSONObject("Table");

                // A missing Mobile_Url is only logged, leaving the value initView stored, and
                // navigation to login still happens.
                try{
                    String baseUrl = mainObj_table.getString("Mobile_Url");
                    preferencesObj.setBaseURL(LandingActivity.this, baseUrl);

                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    String signatureUrl = mainObj_table.getString("Site_Url");
                    preferencesObj.setSignatureURL(LandingActivity.this, signatureUrl);

                }catch (Exception e){
                    e.printStackTrace();

                    // Without Site_Url, the signature URL is stored as an empty string and the
                    // exception message is shown.
                    preferencesObj.setSignatureURL(LandingActivity.this, "");
                    Toast.makeText(LandingActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                Log.v("setBaseURL",""+preferencesObj.getBaseURL(mContext));
                Log.v("setSignatureURL",""+preferencesObj.getSignatureURL(mContext));

                // The static fields are loaded from preferences rather than from the parsed
                // strings, so they hold whatever the preference setters stored.
                NetworkUrl.BASE_URL = preferencesObj.getBaseURL(mContext);
                NetworkUrl.SIGNATURE_URL = preferencesObj.getSignatureURL(mContext);
                Log.v("BASE_URL",""+NetworkUrl.BASE_URL);
                Log.v("SIGNATURE_URL",""+NetworkUrl.SIGNATURE_URL);
                startActivity(new Intent(LandingActivity.this, LoginActivity.class));
                finish();
            } catch (JSONException e) {
                Util.displayToast(LandingActivity.this, masterLanguage.getMaping("entercurrectcode", "Please enter correct Code"));
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Help dialog that closes only through its OK button, since outside touches and back are
     * disabled.
     */
    private void displayHelpPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LandingActivity.this, R.style.MyDialogTheme);
        builder.setMessage(masterLanguage.getMaping("youcangetverificationcode", "You can get your verification code on the home screen of iM3 website"))
                .setPositiveButton(masterLanguage.getMaping("ok", "OK"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-empty scan result is written into the field and the OK button is clicked in code,
        // so the lookup is sent without further input. An empty or cancelled scan changes nothing.
        if (requestCode == SERIOL_SCAN_HELP) {
            if (resultCode == RESULT_OK) {
                String scanResult = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(scanResult)) {
                    codeEditText.setText(scanResult);
                    okButton.performClick();
                }
            }
        }
        // Results for the location settings code only produce a toast and a log line.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, masterLanguage.getMaping("gpsopen", "Gps opened"), Toast.LENGTH_SHORT).show();
                Log.d("result ok", data.toString());

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, masterLanguage.getMaping("refuseopengps", "refused to open gps"), Toast.LENGTH_SHORT).show();
                Log.d("result cancelled", data.toString());
            }
        }
    }


    @Override
    public void cancelClick() {

    }

    @Override
    public void okClick() {

    }
}
