/*
 * Shows a server-hosted yard map in a landscape WebView so a chosen equipment item can be allotted
 * a parking space. onCreate reads the equipment, work order and yard from the starting intent,
 * fills a yard picker from the stored yard JSON and loads the yard page. The page calls back
 * through the "ok" JavaScript bridge with a space number, and openEmployeeDialog posts the
 * allotment. onSuccess then takes two passes, switched by isFromReload: the allotment reply
 * triggers a yard reload request, and that reply reloads the page and shows a toast.
 */
package com.renroNia.iM3.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingWebActivity extends BaseActivity implements WebserviceResultInterface {

    WebserviceResultInterface resultInterface;
    WebView parkingWebview;
    ImageView homeLogoImageview;
    /**
     * Copied once from the IS_FROM_VIEW and IS_FROM_PARKING intent extras; both default to false
     * when absent.
     */
    boolean isFromView, isFromParking;
    /**
     * isShunting comes from the IS_WITHOUT_SHUNTING extra and defaults to true. isFromReload
     * selects which onSuccess pass runs.
     */
    boolean isFromReload = false, isShunting = true;
    LinearLayout yardLayout;
    /**
     * IYardNo is the yard currently shown. It starts as selectedIYard and changes whenever a yard
     * is picked from the list.
     */
    String IYardNo, IEQCode, IWONO, selectedIYard;
    /**
     * Replaced on every page start and dismissed when the page finishes, errors or the activity is
     * destroyed.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.parking_webview_activity_layout);

        resultInterface = this;
        parkingWebview = findViewById(R.id.parking_webview);
        homeLogoImageview = findViewById(R.id.activity_parking_logo_imageview);

        yardLayout = findViewById(R.id.parking_webview_yard_spinner_layout);

        homeLogoImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        isFromView = intent.getBooleanExtra("IS_FROM_VIEW", false);
        isFromParking = intent.getBooleanExtra("IS_FROM_PARKING", false);
        isShunting = intent.getBooleanExtra("IS_WITHOUT_SHUNTING", true);
        IEQCode = intent.getStringExtra("SLECTED_IEQ_DOCE");
        IWONO = intent.getStringExtra("SLECTED_IWO_NO");
        selectedIYard = intent.getStringExtra("SELECTED_YARD");

        // Clearing the cache and adding the t time value to every URL below make each load ask the
        // server for fresh content.
        parkingWebview.clearCache(true);
        parkingWebview.getSettings().setJavaScriptEnabled(true);
        parkingWebview.getSettings().setUseWideViewPort(true);
        parkingWebview.getSettings().setLoadWithOverviewMode(true);
        parkingWebview.getSettings().setAllowFileAccess(true);
        parkingWebview.getSettings().setAllowContentAccess(true);
        parkingWebview.getSettings().setBuiltInZoomControls(true);
        parkingWebview.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12");

        parkingWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Log.v("url", "" + url);

                // onPageStarted can fire more than once for a single load, for example on
                // redirects, so displayProgressDialog first closes any dialog that is still
                // showing.
                displayProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(ParkingWebActivity.this, description, Toast.LENGTH_SHORT).show();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Passes the request-based error to the older callback, so both signatures give
                // the same toast and dismissal.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        parkingWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Exposed to the yard page as "ok"; the page passes the chosen space number
        parkingWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void openEmployeePopup(String spaceNo) {
                openEmployeeDialog(2, spaceNo);
            }
        }, "ok");

        AutoCompleteTextView yardTextView = findViewById(R.id.parking_yard_spinner);

        List<String> yardNameList = new ArrayList<>();
        final List<String> IYardIDList = new ArrayList<>();

        // The stored yard array is filtered to yards whose IFacilityCode matches the default
        // facility code, ignoring case. The two lists stay parallel: the same index gives a yard's
        // name and its IYardNo. If parsing fails partway, the yards read so far remain.
        String yardArray = preferencesObj.getYardArray(this);
        try {
            JSONArray jsonArray = new JSONArray(yardArray);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (preferencesObj.getDefaultIFacilityCode(this).equalsIgnoreCase(jsonObject.getString("IFacilityCode"))) {
                    yardNameList.add(jsonObject.getString("YardName"));
                    IYardIDList.add(jsonObject.getString("IYardNo"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> uom = new ArrayAdapter<String>(this, R.layout.simple_spinner_view, yardNameList);
        yardTextView.setAdapter(uom);
        // With a threshold of 1, suggestions appear after the first typed character.
        yardTextView.setThreshold(1);

        yardTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                Log.v("item", "" + item);

                // Maps the chosen name back to its ID by index. If two yards share a name, indexOf
                // returns the first one, so its ID is used.
                IYardNo = IYardIDList.get(yardNameList.indexOf(item));

                Log.v("item", "" + yardNameList.get(IYardIDList.indexOf(IYardNo)));

                if (isFromView) {
                    // Unlike the initial load, neither branch here sends the s status parameter.
                    parkingWebview.loadUrl(preferencesObj.getSignatureURL(ParkingWebActivity.this) + "/Web/yardmanagement/yard.html?c=" + preferencesObj.getCompanyCode(ParkingWebActivity.this) + "&i=" + IYardNo + "&m=1&t=" + Calendar.getInstance().getTime());
                } else {
                    parkingWebview.loadUrl(preferencesObj.getSignatureURL(ParkingWebActivity.this) + "/Web/yardmanagement/yard.html?c=" + preferencesObj.getCompanyCode(ParkingWebActivity.this) + "&i=" + IYardNo + "&e=" + IEQCode + "&w=" + IWONO + "&t=" + Calendar.getInstance().getTime());
                }
            }
        });

        IYardNo = selectedIYard;
        // Looks up the display name at the index of the yard ID, using the parallel lists built
        // above.
        yardTextView.setText(yardNameList.get(IYardIDList.indexOf(IYardNo)));

        if (isFromView) {

            parkingWebview.loadUrl(preferencesObj.getSignatureURL(ParkingWebActivity.this) + "/Web/yardmanagement/yard.html?c=" + preferencesObj.getCompanyCode(ParkingWebActivity.this) + "&i=" + IYardNo + "&m=1&t=" + Calendar.getInstance().getTime());
        } else {
            // Example: IS_FROM_PARKING true gives s=0 in the URL; any other value gives s=1.
            String status = "1";

            if (isFromParking) {
                status = "0";
            }

            parkingWebview.loadUrl(preferencesObj.getSignatureURL(ParkingWebActivity.this) + "/Web/yardmanagement/yard.html?c=" + preferencesObj.getCompanyCode(ParkingWebActivity.this) + "&i=" + IYardNo + "&e=" + IEQCode + "&w=" + IWONO + "&s=" + status + "&t=" + Calendar.getInstance().getTime());
        }
    }

    /**
     * Posts the allotment of spaceNo for the current equipment and yard. Its response arrives in
     * onSuccess through resultInterface.
     */
    private void openEmployeeDialog(int flag, String spaceNo) {
        // Reset so that the allotment response takes the first pass in onSuccess, even if an
        // earlier reload left the flag true.
        isFromReload = false;

        // Example: when isShunting is true (IS_WITHOUT_SHUNTING absent or true), ActionType is
        // sent as "4"; otherwise it is "2".
        int actionType = 2;
        if (isShunting) {
            actionType = 4;
        }
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<>();
        params.put("CompanyCode", preferencesObj.getCompanyCode(this));
        params.put("IEQCode", IEQCode);
        params.put("ISpaceNo", spaceNo);
        params.put("ActionType", "" + actionType);
        params.put("EmployeeID", preferencesObj.getStrEmployeeId(this));
        params.put("IYardNo", IYardNo);
        params.put("IWoNo", "0");
        params.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(this));
        params.put("UserID", preferencesObj.getStrUserId(this));
        params.put("Description", "");
        params.put("IWoCategoryCode", "0");

        requestHandler.sendPostRequest(this, NetworkUrl.AddEqParkingAllotment, params, resultInterface);
    }

    private void displayProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    @Override
    public void onSuccess(String result) {

        // First response confirms the allotment; the second one answers the yard reload
        if (isFromReload) {
            // Reloads from inside the page, bypassing its cache, so that the page shows the newly
            // allotted space.
            parkingWebview.loadUrl("javascript:window.location.reload(true)");
            Toast.makeText(ParkingWebActivity.this, masterLanguage.getMaping("parkinglotallotedsuccess", "Parking Lot Alloted Successfully"), Toast.LENGTH_SHORT).show();
        } else {

            // Any reply text containing "Success" counts as accepted. Any other reply is shown to
            // the user as a toast.
            if (result.contains("Success")) {
                // This is set before sending, so the reload response takes the other branch. It
                // stays true until openEmployeeDialog or the reload response resets it.
                isFromReload = true;
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();
                params.put("iyardno", IYardNo);

                // This callback wraps the outer onSuccess: it forces the reload pass and then
                // clears the flag afterwards.
                WebserviceResultInterface reloadInterface = new WebserviceResultInterface() {
                    @Override
                    public void onSuccess(String reloadResult) {
                        isFromReload = true;
                        ParkingWebActivity.this.onSuccess(reloadResult);
                        isFromReload = false;
                    }

                    @Override
                    public void onError() {
                        ParkingWebActivity.this.onError();
                    }
                };
                // ReloadYard is sent to the Mobile.asmx service under the signature URL, not to
                // NetworkUrl's own base.
                requestHandler.sendPostMobileRequest(this, preferencesObj.getSignatureURL(this) + "/web/services/Mobile.asmx/" + NetworkUrl.ReloadYard, params, reloadInterface, null);
            } else {
                Toast.makeText(ParkingWebActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing when the activity is destroyed would leak its window, so
        // it is closed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Running in onResume re-applies the translated labels every time the screen returns to
        // the foreground.
        setMapping();

    }
    private void setMapping() {
        TextView parking_allotment_delivery_tv = (TextView) findViewById(R.id.parking_allotment_delivery);
        TextView type_tv = (TextView) findViewById(R.id.tv_type);
        // Each label's current text is passed as the fallback for its translation key.
        parking_allotment_delivery_tv.setText(masterLanguage.getMaping("ParkingAllotmentDelivery",parking_allotment_delivery_tv.getText().toString()));
        type_tv.setText(masterLanguage.getMaping("yard",type_tv.getText().toString()));
    }


}
