/*
 * Shows the user's notifications in a list loaded from the server. onCreate sends a POST with the
 * stored company code and user id through RequestHandler, passing this activity as the callback.
 * onSuccess turns the NewDataSet.Table part of the reply into a NotificationAdapter. A reply that
 * contains "error", lacks a table or cannot be parsed produces the localised empty-inbox message
 * instead. onResume relabels the screen's headings with mapped text each time the screen returns
 * to the foreground.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.NotificationAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements WebserviceResultInterface {
    ListView notificationListView;
    ImageView homeImageview;

    /**
     * Default empty-inbox text; onCreate replaces it with the mapped text, passing this text as
     * the fallback argument.
     */
    String errorMessage="You do not have any message in your inbox";
    WebserviceResultInterface resultInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The activity itself receives the request's callbacks through this reference.
        resultInterface = this;
        notificationListView = findViewById(R.id.notification_listview);
        homeImageview = findViewById(R.id.notification_home_imageview);

        errorMessage = masterLanguage.getMaping("younothaveanymessageinyourinbox", errorMessage);

        homeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        callWebserviceToGetNotifications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMapping();
    }

    /**
     * Looks up each label and sets its mapped text, passing the label's current text as the
     * fallback argument. Because this runs from onResume, the labels are reapplied on every return
     * to the screen.
     */
    private void setMapping() {
        TextView tvHeader = findViewById(R.id.header);
        TextView tvDonotHaveanyMesgInyourInbox = findViewById(R.id.inque);
        TextView tvPandding = findViewById(R.id.pandding);
        TextView tvInprocess = findViewById(R.id.inprocess);
        TextView tvYard = findViewById(R.id.readyfordelv);
        TextView tvRecbytech = findViewById(R.id.recbytech);
        TextView tvComcancel = findViewById(R.id.comcancel);

        tvHeader.setText(masterLanguage.getMaping("notifications", tvHeader.getText().toString()));
        tvDonotHaveanyMesgInyourInbox.setText(masterLanguage.getMaping("yard", tvDonotHaveanyMesgInyourInbox.getText().toString()));
        tvPandding.setText(masterLanguage.getMaping("pending", tvPandding.getText().toString()));
        tvInprocess.setText(masterLanguage.getMaping("inPending", tvInprocess.getText().toString()));
        tvYard.setText(masterLanguage.getMaping("readyfordelivery", tvYard.getText().toString()));
        tvRecbytech.setText(masterLanguage.getMaping("recievedbytech", tvRecbytech.getText().toString()));
        tvComcancel.setText(masterLanguage.getMaping("completecancel", tvComcancel.getText().toString()));

    }

    private void callWebserviceToGetNotifications() {
        RequestHandler requestObj = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        // Both values are read from SettingPreferences and trimmed before sending.
        params.put("pintCompany_Code", CommonFunctions.trimText(SettingPreferences.getCompanyCode(NotificationActivity.this)));
        params.put("UserID", CommonFunctions.trimText(SettingPreferences.getStrUserId(NotificationActivity.this)));
        requestObj.sendPostRequest(NotificationActivity.this, NetworkUrl.getNotificationLog, params, resultInterface);
    }

    @Override
    public void onSuccess(String result) {
        // The raw text is checked before any parsing. A reply containing "error" shows a toast,
        // only a reply containing "Table" goes on to JSON parsing, and every other reply shows the
        // alert.
        if (result.contains("error")) {
            Util.displayToast(NotificationActivity.this, errorMessage);
        } else if (result.contains("Table")) {
            JSONObject dataObj;
            try {
                dataObj = new JSONObject(result);
                JSONObject responseObj = dataObj.getJSONObject("NewDataSet");
                JSONArray notificationArray = new JSONArray();
                if (responseObj.has("Table")) {
                    // Table can arrive as a single object or as an array; a single object is
                    // wrapped in a new one-element array, so the adapter always receives an array.
                    if (responseObj.get("Table") instanceof JSONObject) {
                        notificationArray.put(responseObj.getJSONObject("Table"));
                    } else {
                        notificationArray = responseObj.getJSONArray("Table");
                    }

                    // An empty array shows the alert instead of an empty list.
                    if (notificationArray.length() > 0) {
                        NotificationAdapter notificationAdapter = new NotificationAdapter(NotificationActivity.this, notificationArray);
                        notificationListView.setAdapter(notificationAdapter);
                    } else {
                        CommonFunctions.showOKAlert(NotificationActivity.this, errorMessage);
                    }
                } else {
                    CommonFunctions.showOKAlert(NotificationActivity.this, errorMessage);
                }
            } catch (JSONException e) {
                // A reply that mentions Table but is not valid JSON, or lacks NewDataSet, ends
                // here with the alert.
                CommonFunctions.showOKAlert(NotificationActivity.this, errorMessage);
                e.printStackTrace();
            }

        } else {
            CommonFunctions.showOKAlert(NotificationActivity.this, errorMessage);
        }
    }

    @Override
    public void onError() {
    }
}
