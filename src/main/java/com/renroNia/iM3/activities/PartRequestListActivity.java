/*
 * Shows part requests in a RecyclerView, first from a JSON array string passed in the launching
 * intent and later rebuilt from GetPendingRequests responses. Every POST request reports back to
 * the single onSuccess callback, so three Boolean flags record which call was sent last. onSuccess
 * then rebuilds the list after a refresh, rebuilds it after the details dialog completes, or opens
 * RequestPartDetailsDialogActivity with GetPartDetailsForRequest rows.
 * callWebserviceTogetPartdetails keeps the chosen request in fields that the details response
 * later reads, and onComplete starts the reload.
 */
package com.renroNia.iM3.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.BaseClass.BaseFragmentActivity;
import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.PartRequestListAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.PartRequestObject;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.RequestPartDetailsDialogActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own WebserviceResultInterface, so the responses to requests sent from here arrive
 * in onSuccess or onError below. It is also the details dialog's OnCompleteListener.
 */
public class PartRequestListActivity extends BaseFragmentActivity implements RequestPartDetailsDialogActivity.OnCompleteListener, WebserviceResultInterface {
    RecyclerView partRequestListView;
    PartRequestListAdapter adapter;
    EditText filterEditText;
    Button filterCancelButton;
    /**
     * Set during the inject call in onCreate. It is looked up with a key plus a default text to
     * translate labels and alert messages.
     */
    @Inject
    MasterLanguage masterLanguage;
    ImageView homeImageview, refreshImageview;
    /**
     * Holds this activity and is passed to each RequestHandler call as the receiver of its
     * response.
     */
    WebserviceResultInterface resultInterface;
    /**
     * Backs the adapter built by setAdapterToList. The after-details reload in onSuccess builds a
     * local list and leaves this field unchanged.
     */
    ArrayList<PartRequestObject> requestObjectsList;
    /**
     * Only one flag is true at a time. isFromGetPendingRequest marks the refresh button;
     * isFromGetPendingRequestAfterDetails marks the reload after the details dialog completes.
     */
    Boolean isFromGetPartDetailsForRequest = false, isFromGetPendingRequest = false, isFromGetPendingRequestAfterDetails = false;
    /**
     * Request chosen in callWebserviceTogetPartdetails, kept so the details response can hand it
     * to the dialog.
     */
    PartRequestObject object;
    /**
     * Ids sent with the details request and later passed to the dialog. Both are reset to empty
     * before each lookup.
     */
    String IRequest_ID = "", IWo_No = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again on each return to the foreground, so the
        // views it touches are already bound.
        setMapping();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_request_list_layout);
        // Must run before masterLanguage is used, including by setMapping in onResume.
        Im3Application.getInstance().getiM3Component().inject(this);
        partRequestListView = (RecyclerView) findViewById(R.id.part_request_list_listview);
        filterEditText = (EditText) findViewById(R.id.part_request_list_filter_edittext);
        filterCancelButton = (Button) findViewById(R.id.part_request_list_cancel_button);
        homeImageview = (ImageView) findViewById(R.id.part_home_imageview);
        refreshImageview = (ImageView) findViewById(R.id.part_request_list_refresh_button);
        resultInterface = this;
        // The initial rows come from this intent extra. If the string is not a valid JSON array,
        // the exception is only logged and no adapter is set until a refresh succeeds.
        String jsonArrayString = getIntent().getStringExtra("INTENT_VALUE_OF_PART_REQUEST");
        try {
            JSONArray jsonObject = new JSONArray(jsonArrayString);
            setAdapterToList(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        filterCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the text watcher registered below.
                filterEditText.setText("");
            }
        });
        homeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterEditText.getText().toString().toLowerCase(Locale.getDefault());
            }
        });
        refreshImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends GetPendingRequests, and the response replaces the list in the first branch
                // of onSuccess.
                callWebserviceToGetPartRequest();
            }
        });
    }

    private void setMapping() {
        TextView partRequest=(TextView)findViewById(R.id.part_request);
        // Both the key and the text currently in the layout are passed to getMaping.
        partRequest.setText(masterLanguage.getMaping("partreq",partRequest.getText().toString()));
        filterCancelButton.setText(masterLanguage.getMaping("cancel",filterCancelButton.getText().toString()));
    }

    /**
     * Builds one PartRequestObject per array element, then installs a new layout manager and
     * adapter. Each call therefore replaces the whole list instead of updating it.
     */
    private void setAdapterToList(JSONArray jsonObject) {

        requestObjectsList = new ArrayList<>();
        for (int i = 0; i < jsonObject.length(); i++) {
            try {
                JSONObject object = jsonObject.getJSONObject(i);
                String Status = null, Description = null, RequestID = null, CustomerName = null;
                // Each field is read in its own try block, so a missing key leaves only that field
                // null instead of dropping the row. For example, an element holding only Status
                // and Request_ID yields an object with the other eight fields null.
                try {
                    Status = object.getString("Status");
                } catch (Exception e) {
                }
                try {
                    Description = object.getString("Description");
                } catch (Exception e) {
                }
                try {
                    RequestID = object.getString("Request_ID");
                } catch (Exception e) {
                }
                try {
                    CustomerName = object.getString("Customer_Name");
                } catch (Exception e) {
                }
                String RequestedDateTime = null, TrailerType = null, SerialNO = null, CurrentStatus = null, IwoNo = null, irequestId = null;
                try {
                    RequestedDateTime = object.getString("Requested_DateTime");
                } catch (Exception e) {
                }
                try {
                    // The Trailer_No value is stored in TrailerType and passed in that constructor
                    // position.
                    TrailerType = object.getString("Trailer_No");
                } catch (Exception e) {
                }
                try {
                    SerialNO = object.getString("Serial_No");
                } catch (Exception e) {
                }
                try {
                    IwoNo = object.getString("IWo_No");
                } catch (Exception e) {
                }
                try {
                    CurrentStatus = object.getString("Current_IStatus_ID");
                } catch (Exception e) {
                }
                try {
                    irequestId = object.getString("IRequest_ID");
                } catch (Exception e) {
                }

                // Arguments are positional, so their order must follow the PartRequestObject
                // constructor, from RequestID first to irequestId last.
                PartRequestObject object1 = new PartRequestObject(RequestID, CustomerName, Status, Description, TrailerType, SerialNO, IwoNo, CurrentStatus, RequestedDateTime, irequestId);
                requestObjectsList.add(object1);
            } catch (Exception e) {
                // An element that is not a JSON object, or that fails while the row is built, is
                // skipped and the loop moves on.
                continue;
            }
        }
        partRequestListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        partRequestListView.setLayoutManager(layoutManager);
        // Initialize Adapter and set it to RecyclerView
        adapter = new PartRequestListAdapter(this, requestObjectsList);
        partRequestListView.setAdapter(adapter);
    }

    /**
     * The refresh flag is set before sending so that the response takes the first branch of
     * onSuccess. Company code and user id come from stored settings.
     */
    protected void callWebserviceToGetPartRequest() {
        isFromGetPendingRequestAfterDetails = false;
        isFromGetPendingRequest = true;
        isFromGetPartDetailsForRequest = false;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("CompanyCode", SettingPreferences.getCompanyCode(this));
        hashMap.put("UserID", SettingPreferences.getStrUserId(this));
        requestHandler.sendPostRequest(this, NetworkUrl.GetPendingRequests, hashMap, resultInterface);
    }

    @Override
    public void onSuccess(String response) {
        if (isFromGetPendingRequest) {
            Log.v("", "response" + response);
            try {
                // A response without a NewDataSet object throws JSONException, which ends in the
                // no-records alert.
                JSONObject jsonObject = new JSONObject(response).getJSONObject("NewDataSet");
                // Table may be a single object for one row or an array for several, and both
                // become a JSONArray. For example, {"NewDataSet":{"Table":{...}}} yields a
                // one-element array, and a missing Table leaves it empty.
                JSONArray jsonArray = new JSONArray();
                if (jsonObject.has("Table")) {
                    if (jsonObject.get("Table") instanceof JSONObject) {
                        jsonArray.put(jsonObject.getJSONObject("Table"));
                    } else if (jsonObject.get("Table") instanceof JSONArray) {
                        jsonArray = jsonObject.getJSONArray("Table");
                    }
                }
                // An empty result keeps the current list on screen and only shows the alert.
                if (jsonArray.length() > 0)
                    setAdapterToList(jsonArray);
                else
                    MasterFragmentActivity.showAlert(PartRequestListActivity.this, "", masterLanguage.getMaping("noRecord", "No records found"));
            } catch (JSONException e) {
                MasterFragmentActivity.showAlert(PartRequestListActivity.this, "", masterLanguage.getMaping("noRecord", "No records found"));
                e.printStackTrace();
            }

        } else if (isFromGetPendingRequestAfterDetails) {
            try {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("NewDataSet");
                JSONArray jsonArray = new JSONArray();
                if (jsonObject.has("Table")) {
                    if (jsonObject.get("Table") instanceof JSONObject) {
                        jsonArray.put(jsonObject.getJSONObject("Table"));
                    } else if (jsonObject.get("Table") instanceof JSONArray) {
                        jsonArray = jsonObject.getJSONArray("Table");
                    }
                }
                // Unlike the refresh path, an empty result here shows an alert titled "Error". Any
                // exception in this branch is caught and shows the same alert.
                if (jsonArray.length() > 0) {
                    // Parses fields exactly as setAdapterToList does, but into a local list that
                    // only the new adapter holds.
                    ArrayList<PartRequestObject> list = new ArrayList<PartRequestObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Status = null, Description = null, RequestID = null, CustomerName = null;
                            try {
                                Status = object.getString("Status");
                            } catch (Exception e) {
                            }
                            try {
                                Description = object.getString("Description");
                            } catch (Exception e) {
                            }
                            try {
                                RequestID = object.getString("Request_ID");
                            } catch (Exception e) {
                            }
                            try {
                                CustomerName = object.getString("Customer_Name");
                            } catch (Exception e) {
                            }
                            String RequestedDateTime = null, TrailerType = null, SerialNO = null, CurrentStatus = null, IwoNo = null, irequestId = null;
                            try {
                                RequestedDateTime = object.getString("Requested_DateTime");
                            } catch (Exception e) {
                            }
                            try {
                                TrailerType = object.getString("Trailer_No");
                            } catch (Exception e) {
                            }
                            try {
                                SerialNO = object.getString("Serial_No");
                            } catch (Exception e) {
                            }
                            try {
                                IwoNo = object.getString("IWo_No");
                            } catch (Exception e) {
                            }
                            try {
                                CurrentStatus = object.getString("Current_IStatus_ID");
                            } catch (Exception e) {
                            }
                            try {
                                irequestId = object.getString("IRequest_ID");
                            } catch (Exception e) {
                            }

                            PartRequestObject object1 = new PartRequestObject(RequestID, CustomerName, Status, Description, TrailerType, SerialNO, IwoNo, CurrentStatus, RequestedDateTime, irequestId);
                            list.add(object1);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                    partRequestListView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager
                            = new LinearLayoutManager(this);
                    partRequestListView.setLayoutManager(layoutManager);
// Initialize Adapter and set it to RecyclerView
                    adapter = new PartRequestListAdapter(this, list);
                    partRequestListView.setAdapter(adapter);
                } else
                    MasterFragmentActivity.showCustomAlert(PartRequestListActivity.this, masterLanguage.getMaping("error", "Error"), masterLanguage.getMaping("noRecord", "No records found"));

            } catch (Exception e) {
                MasterFragmentActivity.showCustomAlert(PartRequestListActivity.this, masterLanguage.getMaping("error", "Error"), masterLanguage.getMaping("noRecord", "No records found"));
                e.printStackTrace();
            }
        } else if (isFromGetPartDetailsForRequest) {
            // Same NewDataSet and Table handling as the other branches, applied to the part
            // details response.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response).getJSONObject("NewDataSet");
                JSONArray jsonArray = new JSONArray();
                if (jsonObject.has("Table")) {
                    if (jsonObject.get("Table") instanceof JSONObject) {
                        jsonArray.put(jsonObject.getJSONObject("Table"));
                    } else if (jsonObject.get("Table") instanceof JSONArray) {
                        jsonArray = jsonObject.getJSONArray("Table");
                    }
                }
                // Non-empty rows open the details dialog with the request and ids stored by
                // callWebserviceTogetPartdetails. Those fields must still describe that request
                // when this response arrives.
                if (jsonArray.length() > 0) {
                    FragmentManager fm = getSupportFragmentManager();
                    final RequestPartDetailsDialogActivity alertDialog = new RequestPartDetailsDialogActivity(jsonArray, object, IRequest_ID, IWo_No);
                    alertDialog.show(fm, "Dialog Fragment");

                } else
                    MasterFragmentActivity.showCustomAlert(PartRequestListActivity.this, masterLanguage.getMaping("error", "Error"), masterLanguage.getMaping("noRecord", "No records found"));
            } catch (JSONException e) {
                MasterFragmentActivity.showCustomAlert(PartRequestListActivity.this, masterLanguage.getMaping("error", "Error"), masterLanguage.getMaping("noRecord", "No records found"));
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onError() {

    }

    /**
     * Stores the selected request, then posts its IRequest_ID and IWo_No to
     * GetPartDetailsForRequest with the details flag set, so onSuccess opens the dialog.
     */
    public void callWebserviceTogetPartdetails(PartRequestObject object1) {
        object = object1;
        IRequest_ID = "";
        IWo_No = "";
        // If a getter throws, the ids already read are kept and the request is still sent. A null
        // argument sends two empty ids, and a failure in getIWONo sends the request id with an
        // empty work order number.
        try {
            IRequest_ID = object.getIRequestId();
            IWo_No = object.getIWONo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isFromGetPartDetailsForRequest = true;
        isFromGetPendingRequest = false;
        isFromGetPendingRequestAfterDetails = false;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("IRequestID", IRequest_ID);
        hashMap.put("IWoNo", IWo_No);
        requestHandler.sendPostRequest(this, NetworkUrl.GetPartDetailsForRequest, hashMap, resultInterface);
    }

    @Override
    public void onComplete() {
        isFromGetPendingRequest = false;
        isFromGetPendingRequestAfterDetails = true;
        isFromGetPartDetailsForRequest = false;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("CompanyCode", SettingPreferences.getCompanyCode(this));
        hashMap.put("UserID", SettingPreferences.getStrUserId(this));
        requestHandler.sendPostRequest(PartRequestListActivity.this, NetworkUrl.GetPendingRequests, hashMap, resultInterface);


    }

    /**
     * Returns true only when the last laid-out line of the view has ellipsized characters. Before
     * layout, when getLayout is null, or with zero lines, it returns false.
     */
    public boolean isTextViewEllipsized(TextView tv) {
        Layout layout = tv.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                return ellipsisCount > 0;
            }
        }
        return false;
    }
}
