/*
 * Shows and edits one shipping manifest in two tabs: a header form (number, date, status, delivery
 * mode, carrier, vehicle, notes) and a detail tab that lists the packages attached to it. Every
 * server exchange goes through RequestHandler.postJSONObjectData with this activity as the
 * callback, and a set of boolean flags, set just before each request, tells onSuccess which parser
 * to run. Saving the header posts to a save or an update endpoint, chosen by IShippingManifestNo,
 * then reloads the manifest and unlocks the package controls once a nonzero number is known.
 * Adding packages runs a chain: the filter dialog loads staging locations, then sales-order
 * suggestions, then a package search whose results open a selection dialog, and saving that
 * selection refreshes the detail tab.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.CustomListAdapter;
import com.renroNia.iM3.adapter.PackageAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.PackageObject;
import com.renroNia.iM3.util.RequestHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the WebserviceResultInterface, so every response arrives in onSuccess and
 * onError here, whatever request started it.
 */
public class ShippingDetail extends BaseActivity implements WebserviceResultInterface {
    ImageView homeIV;
    RadioButton headerRB, detailsRB;
    LinearLayout headerLayout, detailLayout;
    /**
     * Server key of the manifest being edited; 0 means the manifest has not been saved yet. It
     * chooses between the save and update endpoints, is sent with every package request, and
     * decides in setButtonEnable whether the detail tab and Add Package button can be used.
     */
    int IShippingManifestNo = 0;
    WebserviceResultInterface resultInterface;
    /**
     * Holds the "Table" row of the last manifest parsed by getdetails; it stays an empty object
     * until a detail response parses.
     */
    JSONObject shippingData = new JSONObject();
    EditText idET, dateET, vehicalET, notesET;
    Spinner statusSpn, modeSpn, carrierSpn, locationSpn;
    ArrayList<String> status = new ArrayList<>();
    RecyclerView packageListview;
    Button saveBtn, addPackageBtn;
    /**
     * This flag and the five below it route responses in onSuccess. Each request method sets
     * exactly one of them to true and the rest to false just before posting, so a response is
     * handled by whichever request was started last. The header save clears all six, which sends
     * its response to the final else branch.
     */
    boolean isFromGetDetail = false;

    boolean isFromGetPackage = false;
    TextView totalItem, totalWeight;
    private AlertDialog packageFilterDialog, packageListDialog;
    /**
     * Toggle state of the "All" button in the package selection dialog; it is a field, so its
     * value carries over from one dialog opening to the next.
     */
    boolean isAllChecked = false;
    boolean isFromSavePackage = false;
    boolean isFromStagingLocation = false;
    boolean getDynamicHelp = false;
    AutoCompleteTextView orderET;
    /**
     * Display names for the staging-location spinner, kept index for index with
     * IStagingLocationList so that a spinner position can be turned into the server id.
     */
    ArrayList<String> StagingLocationList = new ArrayList<>();
    ArrayList<String> IStagingLocationList = new ArrayList<>();

    /**
     * Sales order numbers shown as autocomplete suggestions, kept index for index with
     * ISalesOrderNoList, which holds their server ids.
     */
    ArrayList<String> SalesOrderNoList = new ArrayList<>();
    ArrayList<String> ISalesOrderNoList = new ArrayList<>();

    boolean isFromGetAllPackages = false;
    /**
     * Ids of the packages ticked in the selection dialog. updatePackageList keeps it free of
     * duplicates, and isContains reads it; both are public methods.
     */
    java.util.ArrayList<String> selectedPackageList = new ArrayList<>();

    /**
     * Reapplies the translated labels on every resume. It relies on onCreate having already
     * assigned saveBtn and addPackageBtn, because setMapping dereferences them.
     */
    @Override
    protected void onResume() {


        super.onResume();
        setMapping();

    }

    /**
     * Replaces the static label texts with translations from masterLanguage. Each getMaping call
     * passes a key and a fallback, which is usually the label's current text from the layout.
     */
    private void setMapping() {
        TextView newPoHeaderTV = (TextView) findViewById(R.id.new_po_header_textview);
        TextView shippingManifestTV = (TextView) findViewById(R.id.Shippingmanifest);
        TextView shippingDateTV = (TextView) findViewById(R.id.shippingDate);
        TextView statusTV = (TextView) findViewById(R.id.status);
        TextView deliveryModeTV = (TextView) findViewById(R.id.deliveryMode);
        TextView carrierTV = (TextView) findViewById(R.id.tv_craft_header);
        TextView carrierVehicleTV = (TextView) findViewById(R.id.carrierVehicle);
        TextView notesTV = (TextView) findViewById(R.id.notes);

        RadioButton headerRB1 = (RadioButton) findViewById(R.id.headerRB);
        RadioButton detailRB = (RadioButton) findViewById(R.id.detailRB);

        detailRB.setText(masterLanguage.getMaping("detail", detailRB.getText().toString()));
        newPoHeaderTV.setText(masterLanguage.getMaping("Shippingmanifest", newPoHeaderTV.getText().toString()));
        headerRB1.setText(masterLanguage.getMaping("shippingManifestHeader", headerRB1.getText().toString()));

        // Unlike its neighbours, this label uses a fixed fallback rather than its current text,
        // and always appends "#". That keeps repeated calls from onResume from adding a second
        // "#".
        shippingManifestTV.setText(masterLanguage.getMaping("Shippingmanifest", "Shipping Manifest") + "#");
        shippingDateTV.setText(masterLanguage.getMaping("shippingDate", shippingDateTV.getText().toString()));
        statusTV.setText(masterLanguage.getMaping("status", statusTV.getText().toString()));
        deliveryModeTV.setText(masterLanguage.getMaping("deliveryMode", deliveryModeTV.getText().toString()));
        carrierTV.setText(masterLanguage.getMaping("shippingCarrier", carrierTV.getText().toString()));
        carrierVehicleTV.setText(masterLanguage.getMaping("carrierVehicle", carrierVehicleTV.getText().toString()));
        notesTV.setText(masterLanguage.getMaping("notes", notesTV.getText().toString()));

        saveBtn.setText(masterLanguage.getMaping("save", saveBtn.getText().toString()));
        addPackageBtn.setText(masterLanguage.getMaping("addPackage", addPackageBtn.getText().toString()));
    }

    /**
     * Binds the views and wires the listeners, fills the three spinners, then loads the manifest
     * passed in the intent, if any. The spinners must be filled before getdetails runs, because
     * getdetails selects entries by position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_detail);

        Intent intent = getIntent();
        // A missing extra leaves the number at 0, so the screen starts in new-manifest mode.
        IShippingManifestNo = intent.getIntExtra(commonFuntionObj.IShippingManifestNo, 0);

        resultInterface = this;
        headerRB = (RadioButton) findViewById(R.id.headerRB);
        detailsRB = (RadioButton) findViewById(R.id.detailRB);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);

        homeIV = (ImageView) findViewById(R.id.homeIV);
        idET = (EditText) findViewById(R.id.shippingIDET);
        dateET = (EditText) findViewById(R.id.shippingDateET);
        vehicalET = (EditText) findViewById(R.id.shippingvehicalET);
        notesET = (EditText) findViewById(R.id.shippingNotesET);

        statusSpn = (Spinner) findViewById(R.id.shippingStatusSpn);
        modeSpn = (Spinner) findViewById(R.id.shippingModeSpn);
        carrierSpn = (Spinner) findViewById(R.id.shippingCarrierSpn);

        packageListview = (RecyclerView) findViewById(R.id.package_listview);
        totalWeight = (TextView) findViewById(R.id.totalWeight);
        totalItem = (TextView) findViewById(R.id.totalItem);
        saveBtn = (Button) findViewById(R.id.bt_save);
        addPackageBtn = (Button) findViewById(R.id.btn_add_package);
        homeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Selecting the header tab highlights it and shows the header layout. The detail tab's
        // listener handles its own side, because both buttons belong to the same radio group.
        headerRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(getResources().getColor(R.color.orange_background));
                    setTabVisibility(1);
                } else {
                    buttonView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        addPackageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPackageFilterDialog();
            }
        });
        dateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
        // The detail tab delegates to performdetailRBClick, and the same method is called after
        // packages are saved so that the list reloads.
        detailsRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                performdetailRBClick(isChecked);

            }
        });
        // Set after the header listener is attached, so that when this call changes the checked
        // state the listener colours the tab and shows the header layout.
        headerRB.setChecked(true);

        // Saves the header. An empty date stops it via isValid; otherwise it builds a "data"
        // wrapper around the form fields and posts it.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    // With every routing flag false, the response falls through to the else branch
                    // of onSuccess, which reads the saved manifest number and reloads the record.
                    isFromGetDetail = false;
                    isFromGetPackage = false;
                    isFromStagingLocation = false;
                    getDynamicHelp = false;
                    isFromGetAllPackages = false;
                    isFromSavePackage = false;
                    RequestHandler requestHandler = new RequestHandler();
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    String url;
                    // A manifest number of 0 posts to the save endpoint; any other value posts to
                    // the update endpoint.
                    if (IShippingManifestNo == 0) {
                        url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/SaveShippingManifest";
                    } else {
                        url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/UpdateShippingManifest";
                    }
                    JSONObject postObj = new JSONObject();
                    // A new manifest sends "0" with an empty number and AutoGenerate true, so the
                    // number comes from the server. An existing one sends its key and the number
                    // typed in idET, with AutoGenerate false.
                    if (IShippingManifestNo == 0) {
                        try {
                            postObj.put("IShippingManifestNo", "0");
                        } catch (Exception e) {
                        }
                        try {
                            postObj.put("ShippingManifestNo", "");
                        } catch (Exception e) {
                        }
                        try {
                            postObj.put("AutoGenerate", true);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            postObj.put("IShippingManifestNo", IShippingManifestNo);
                        } catch (Exception e) {
                        }
                        try {
                            postObj.put("ShippingManifestNo", idET.getText().toString());
                        } catch (Exception e) {
                        }
                        try {
                            postObj.put("AutoGenerate", false);
                        } catch (Exception e) {
                        }
                    }
                    try {
                        postObj.put("ShippingDate", dateET.getText().toString());
                    } catch (Exception e) {
                    }
                    try {
                        // The spinners hold plain strings from setStatusData, setModeData and
                        // setCarrierData, so the selected item is sent as that text.
                        postObj.put("Status", statusSpn.getSelectedItem());
                    } catch (Exception e) {
                    }
                    try {
                        postObj.put("DeliveryMode", modeSpn.getSelectedItem());
                    } catch (Exception e) {
                    }
                    try {
                        postObj.put("ShippingCarrier", carrierSpn.getSelectedItem());
                    } catch (Exception e) {
                    }
                    try {
                        postObj.put("CarrierVehicleNo", commonFuntionObj.handleNullValue(vehicalET.getText().toString()));
                    } catch (Exception e) {
                    }
                    try {
                        postObj.put("Notes", commonFuntionObj.handleNullValue(notesET.getText().toString()));
                    } catch (Exception e) {
                    }
                    // The server expects the fields nested under "data" rather than at the top
                    // level of the body.
                    JSONObject finalOBj = new JSONObject();
                    try {
                        finalOBj.put("data", postObj);
                    } catch (Exception e) {
                    }
                    requestHandler.postJSONObjectData(ShippingDetail.this, url, finalOBj, resultInterface, preferencesObj, false);
                }
            }
        });
        setStatusData();
        setModeData();
        setCarrierData();
        // If the intent has no manifest data, getdetails catches the parse failure itself and
        // still calls setButtonEnable; this outer catch is a second guard around that call.
        try {
            getdetails(intent.getStringExtra(commonFuntionObj.SHIPPINGDATA));
        } catch (Exception ignored) {
            setButtonEnable();
        }

    }

    /**
     * Public because onSuccess calls it with true after a package save. Each time the detail tab
     * is checked it fetches the package list from the server again, so the list shows the latest
     * data.
     */
    public void performdetailRBClick(boolean isChecked) {
        if (isChecked) {
            detailsRB.setTextColor(getResources().getColor(R.color.orange_background));
            setTabVisibility(2);
            getpackage();
        } else {
            detailsRB.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Marks the next response as staging-location data and posts an empty JSON body. The reply is
     * handled by getLocations, which fills the spinner in the filter dialog.
     */
    private void getAllStagingLocation() {
        isFromGetDetail = false;
        isFromGetPackage = false;
        isFromStagingLocation = true;
        getDynamicHelp = false;
        isFromGetAllPackages = false;
        isFromSavePackage = false;
        RequestHandler requestHandler = new RequestHandler();
        String url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/GetAllStagingLocation";
        requestHandler.postJSONObjectData(ShippingDetail.this, url, new JSONObject(), resultInterface, preferencesObj, false);
    }

    /**
     * Builds a new package filter dialog on every click. Opening it clears earlier selections and
     * starts the location → sales-order help chain that feeds its spinner and autocomplete.
     */
    private void openPackageFilterDialog() {
        selectedPackageList.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingDetail.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.package_filter_dialog_layout, null);
        builder.setView(dialogView);
        packageFilterDialog = builder.create();
        // The dialog cannot be dismissed by back or an outside tap; it closes through its cancel
        // button, or when a package save succeeds.
        packageFilterDialog.setCanceledOnTouchOutside(false);
        packageFilterDialog.setCancelable(false);
        packageFilterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView packageId = (TextView) dialogView.findViewById(R.id.packageId);
        TextView stagingLoc = (TextView) dialogView.findViewById(R.id.stagingloc);
        TextView order = (TextView) dialogView.findViewById(R.id.order);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
        Button seatchBtn = (Button) dialogView.findViewById(R.id.seatchBtn);

        packageId.setText(masterLanguage.getMaping("packageid", packageId.getText().toString()));
        stagingLoc.setText(masterLanguage.getMaping("stagingloc", stagingLoc.getText().toString()));
        order.setText(masterLanguage.getMaping("order", order.getText().toString()));
        cancelBtn.setText(masterLanguage.getMaping("cancel", cancelBtn.getText().toString()));
        seatchBtn.setText(masterLanguage.getMaping("Search", seatchBtn.getText().toString()));

        // Reassigned on each opening, so getLocations always fills the spinner of the dialog
        // currently showing.
        locationSpn = (Spinner) dialogView.findViewById(R.id.shippingStatusSpn);
        final EditText packageIDET = (EditText) dialogView.findViewById(R.id.packageIDET);
        orderET = (AutoCompleteTextView) dialogView.findViewById(R.id.orderET);
        // Every keystroke in the order field sends a new getDynamicHelp request, and each response
        // replaces the suggestion list.
        orderET.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                getDynamicHelp(s + "");
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packageFilterDialog.dismiss();
            }
        });

        // Starts the chain: getLocations handles the reply and then calls getDynamicHelp(""), so
        // the order suggestions are loaded after the locations.
        getAllStagingLocation();
        seatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search button: sends the package id text, the chosen staging location and the
                // chosen sales order, and its response opens the selection dialog through
                // getAllPackages.
                isFromGetDetail = false;
                isFromGetPackage = false;
                isFromStagingLocation = false;
                getDynamicHelp = false;
                isFromGetAllPackages = true;
                isFromSavePackage = false;
                RequestHandler requestHandler = new RequestHandler();
                String url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/GetAllPackages";

                JSONObject postObj = new JSONObject();
                try {
                    postObj.put("packageID", packageIDET.getText().toString());
                } catch (Exception e) {
                }
                try {
                    // Maps spinner position to id. Position 0 is the "All" entry that getLocations
                    // inserts, so it sends "0". If the list is empty, the get throws and the catch
                    // sends "0" as well.
                    postObj.put("stagingLocation", IStagingLocationList.get(locationSpn.getSelectedItemPosition()));
                } catch (Exception e) {
                    try {
                        postObj.put("stagingLocation", "0");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    // The typed text is looked up among the suggestions. Text that matches no
                    // suggestion gives indexOf -1, the get throws, and the catch sends 0, so free
                    // text that is not in the list does not filter by order.
                    postObj.put("iSalesOrderNo", ISalesOrderNoList.get(SalesOrderNoList.indexOf(orderET.getText().toString())));
                } catch (Exception e) {
                    try {
                        postObj.put("iSalesOrderNo", 0);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    postObj.put("iShippingManifestNo", IShippingManifestNo);
                } catch (Exception e) {
                }

                requestHandler.postJSONObjectData(ShippingDetail.this, url, postObj, resultInterface, preferencesObj, false);

            }
        });
        packageFilterDialog.show();
    }

    /**
     * Requests the packages on the current manifest with empty sort fields; setPackageList handles
     * the reply and fills the detail tab list.
     */
    private void getpackage() {
        isFromGetDetail = false;
        isFromGetPackage = true;
        isFromStagingLocation = false;
        getDynamicHelp = false;
        isFromGetAllPackages = false;
        isFromSavePackage = false;
        RequestHandler requestHandler = new RequestHandler();
        String url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/GetShippingManifestPackages";
        JSONObject postObj = new JSONObject();
        try {
            postObj.put("iShippingManifestNo", IShippingManifestNo);
        } catch (Exception e) {
        }
        try {
            postObj.put("sortBy", "");
        } catch (Exception e) {
        }
        try {
            postObj.put("orderBy", "");
        } catch (Exception e) {
        }
        requestHandler.postJSONObjectData(ShippingDetail.this, url, postObj, resultInterface, preferencesObj, false);

    }

    /**
     * Expects a body whose "d" field is a string that itself holds JSON, with the record at
     * NewDataSet.Table. A failure anywhere aborts the rest of the parsing, but setButtonEnable
     * still runs.
     */
    private void getdetails(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String selfeOBJ = jsonObject.getString("d");
            jsonObject = new JSONObject(selfeOBJ);
            jsonObject = jsonObject.getJSONObject("NewDataSet");
            shippingData = jsonObject.getJSONObject("Table");
            try {
                // Taking the number from the response is what moves a freshly saved manifest out
                // of new mode, so the next save uses the update endpoint.
                IShippingManifestNo = shippingData.getInt("IShippingManifestNo");
            } catch (Exception ignored) {
            }
            try {
                idET.setText(shippingData.getString("ShippingManifestNo"));
            } catch (Exception ignored) {

            }
            try {
                dateET.setText(shippingData.getString("ShippingDate"));
            } catch (Exception ignored) {
            }
            try {
                notesET.setText(shippingData.getString("Notes"));
            } catch (Exception ignored) {
            }
            try {
                vehicalET.setText(shippingData.getString("CarrierVehicleNo"));
            } catch (Exception ignored) {
            }
            // The spinner positions must match the array order in setStatusData: "Open" selects 0
            // and any other status selects 1.
            if (shippingData.getString("Status").equalsIgnoreCase("Open")) {
                statusSpn.setSelection(0);
            } else {
                statusSpn.setSelection(1);
            }
            // "Land" selects 0, "Air" selects 1, and any other value selects 2, matching the order
            // in setModeData.
            if (shippingData.getString("DeliveryMode").equalsIgnoreCase("Land")) {
                modeSpn.setSelection(0);
            } else if (shippingData.getString("DeliveryMode").equalsIgnoreCase("Air")) {
                modeSpn.setSelection(1);
            } else {
                modeSpn.setSelection(2);
            }
            // Names the first three carriers in setCarrierData's order; any value that is not one
            // of them, including the fourth, selects position 3.
            if (shippingData.getString("ShippingCarrier").equalsIgnoreCase("Internal")) {
                carrierSpn.setSelection(0);
            } else if (shippingData.getString("ShippingCarrier").equalsIgnoreCase("Fed-Ex")) {
                carrierSpn.setSelection(1);
            } else if (shippingData.getString("ShippingCarrier").equalsIgnoreCase("UPS")) {
                carrierSpn.setSelection(2);
            } else {
                carrierSpn.setSelection(3);
            }
        } catch (Exception ignored) {

        }
        // Runs after parsing, successful or not, so the enabled state always reflects the final
        // IShippingManifestNo.
        setButtonEnable();
    }

    /**
     * Packages can only be added to a saved manifest. While the number is 0, the Add Package
     * button and the detail tab are disabled and drawn at 0.7 alpha; otherwise they are enabled at
     * full opacity.
     */
    private void setButtonEnable() {
        if (IShippingManifestNo == 0) {
            addPackageBtn.setEnabled(false);
            addPackageBtn.setAlpha((float) 0.7);
            detailsRB.setEnabled(false);
            detailsRB.setAlpha((float) 0.7);
        } else {
            addPackageBtn.setEnabled(true);
            addPackageBtn.setAlpha((float) 1.0);
            detailsRB.setEnabled(true);
            detailsRB.setAlpha((float) 1.0);
        }
    }

    /**
     * Opens a date picker preset to today. Cancelling clears the date field, which makes isValid
     * block saving until a date is chosen again.
     */
    private void openDatePicker() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener, mYear, mMonth, mDay);
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dateET.setText("");
            }
        });
        datePickerDialog.show();
    }

    Calendar myCalendar;

    /**
     * The isShown check ignores a date-set callback that arrives when the picker view is not on
     * screen; otherwise it stores the chosen date in myCalendar and writes it to the field.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            if (view.isShown()) {
                myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }
        }
    };

    /**
     * Formats with a fixed US locale as MM/dd/yyyy. Calendar months are zero-based and the
     * formatter adds one back, so a picker month of 2 with day 7 prints as 03/07 followed by the
     * year.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateET.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * The order of these entries is relied on by getdetails, which selects status by index; the
     * same holds for the mode and carrier arrays below.
     */
    private void setStatusData() {
        String[] statusData = new String[2];
        statusData[0] = "Open";
        statusData[1] = "Shipped";
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_view, statusData);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        statusSpn.setAdapter(dataAdapter);

    }

    private void setModeData() {
        String[] statusData = new String[3];
        statusData[0] = "Land";
        statusData[1] = "Air";
        statusData[2] = "Ship";
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_view, statusData);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        modeSpn.setAdapter(dataAdapter);

    }

    private void setCarrierData() {
        String[] statusData = new String[4];
        statusData[0] = "Internal";
        statusData[1] = "Fed-Ex";
        statusData[2] = "UPS";
        statusData[3] = "USPS";
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_view, statusData);
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        carrierSpn.setAdapter(dataAdapter);

    }

    /**
     * The shipping date is the only required field; when it is empty, an alert is shown and false
     * is returned.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(dateET.getText().toString())) {
            commonFuntionObj.showOKAlert(ShippingDetail.this, masterLanguage.getMaping("shippingdatecannotbeblank", "Shipping Date cannot be blank"));
            return false;
        }
        return true;
    }

    /**
     * Hides both layouts and then shows one: 1 shows the header and 2 shows the detail list. Any
     * other value leaves both hidden.
     */
    private void setTabVisibility(int position) {
        headerLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        if (position == 1) {
            headerLayout.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            detailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the parser from the routing flags, checked in this order. Because each request sets
     * exactly one flag, at most one branch is meant to apply.
     */
    @Override
    public void onSuccess(String response) {
        if (isFromGetDetail) {

            try {
                getdetails(response);
            } catch (Exception ignored) {
            }
        } else if (isFromGetPackage) {
            setPackageList(response);
        } else if (isFromStagingLocation) {

            getLocations(response);

        } else if (getDynamicHelp) {

            getSoHelp(response);

        } else if (isFromGetAllPackages) {

            getAllPackages(response);

        } else if (isFromSavePackage) {

            // A package save counts as successful when the raw response does not contain the text
            // "error". Both dialogs are then closed and the detail tab is reloaded; the dismiss
            // calls are guarded because either dialog may be absent.
            if (!response.contains("error")) {
                try{packageFilterDialog.dismiss();}catch (Exception e){};
                try{packageListDialog.dismiss();}catch (Exception e){};
                performdetailRBClick(true);
            }
        } else {

            // Reached after a header save. The saved manifest's number comes back in "d" and is
            // passed to getShippingDetail, which fetches the full record; a reply without "d"
            // shows an error alert instead.
            try {
                JSONObject object = new JSONObject(response);
                String selfeOBJ = object.getString("d");
                getShippingDetail(selfeOBJ);
            } catch (JSONException ex) {
                commonFuntionObj.showOKAlert(ShippingDetail.this, "Error while generation Shipping Manifest");
            }

        }

    }

    /**
     * Parses the package search result and opens the selection dialog. When NewDataSet has no
     * "Table", no dialog opens, and a parse error is only printed.
     */
    private void getAllPackages(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String selfeOBJ = jsonObject.getString("d");
            jsonObject = new JSONObject(selfeOBJ);
            jsonObject = jsonObject.getJSONObject("NewDataSet");
            JSONArray jsonArray = new JSONArray();
            ArrayList<PackageObject> packageObjectsList = new ArrayList<>();
            // "Table" is either a single object or an array of objects
            if (jsonObject.has("Table")) {
                if (jsonObject.get("Table") instanceof JSONObject) {
                    jsonArray.put(jsonObject.getJSONObject("Table"));
                } else if (jsonObject.get("Table") instanceof JSONArray) {
                    jsonArray = jsonObject.getJSONArray("Table");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject post = jsonArray.getJSONObject(i);
                    PackageObject packageObject = new PackageObject();
                    packageObject.setCustomerName(post.getString("CustomerName"));
                    packageObject.setInvoiceDate(post.getString("InvoiceDate"));
                    packageObject.setInvoiceNo(post.getString("InvoiceNo"));
                    // Search results carry "IPackageDetailId", stored in the manifest-package-id
                    // slot of PackageObject, and the save request sends ids under the key
                    // "IPackageDetailId". The date field here is "PackDate", not "PackageDate" as
                    // in setPackageList.
                    packageObject.setIShippingManifestPackageID(post.getString("IPackageDetailId"));
                    packageObject.setItemQtyInPackage(post.getString("ItemQtyInPackage"));
                    packageObject.setPackageDate(post.getString("PackDate"));
                    packageObject.setPackageID(post.getString("PackageID"));
                    packageObject.setPackageWeight(post.getString("PackageWeight"));
                    packageObject.setPartNo(post.getString("PartNo"));
                    packageObject.setQuantity(post.getString("Quantity"));
                    packageObject.setSalesOrderDate(post.getString("SalesOrderDate"));
                    packageObject.setSalesOrderNo(post.getString("SalesOrderNo"));
                    packageObject.setShippingLocation(post.getString("ShippingLocation"));
                    packageObjectsList.add(packageObject);
                }
                openSelectPackageDialog(packageObjectsList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the search results as a checkable list. Selections go into the shared
     * selectedPackageList, which is cleared on each opening so that stale ids from an earlier
     * search are not saved.
     */
    private void openSelectPackageDialog(final ArrayList<PackageObject> packageObjectsList) {
        selectedPackageList.clear();
        AlertDialog.Builder builder = new AlertDialog.Builder(ShippingDetail.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.package_list_dialog_layout, null);
        builder.setView(dialogView);
        packageListDialog = builder.create();
        packageListDialog.setCanceledOnTouchOutside(false);
        packageListDialog.setCancelable(false);
        packageListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView packages = (TextView) dialogView.findViewById(R.id.packages);
        TextView subTitle = (TextView) dialogView.findViewById(R.id.subTitle);
        Button closeBtn = (Button) dialogView.findViewById(R.id.closeBtn);
        // This local saveBtn hides the activity's header save button inside this method, so the
        // listeners below act on the dialog's own button.
        Button saveBtn = (Button) dialogView.findViewById(R.id.saveBtn);
        Button allbtn = (Button) dialogView.findViewById(R.id.allbtn);
        packages.setText(masterLanguage.getMaping("packages", packages.getText().toString()));
        subTitle.setText(masterLanguage.getMaping("selectpackagebelow", subTitle.getText().toString()));
        closeBtn.setText(masterLanguage.getMaping("close", closeBtn.getText().toString()));
        saveBtn.setText(masterLanguage.getMaping("save", saveBtn.getText().toString()));
        allbtn.setText(masterLanguage.getMaping("all", allbtn.getText().toString()));

        final RecyclerView addPackageListview = (RecyclerView) dialogView.findViewById(R.id.packageListview);


        // Toggles between two adapters over the same packages, differing only in the fourth
        // argument, and clears the current selection list on each press.
        allbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllChecked) {
                    selectedPackageList.clear();
                    PackageAdapter packageAdapter = new PackageAdapter(ShippingDetail.this, packageObjectsList, true, false);
                    addPackageListview.setAdapter(packageAdapter);
                    isAllChecked = false;
                } else {
                    selectedPackageList.clear();
                    PackageAdapter packageAdapter = new PackageAdapter(ShippingDetail.this, packageObjectsList, true, true);
                    addPackageListview.setAdapter(packageAdapter);
                    isAllChecked = true;
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packageListDialog.dismiss();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one selected id. The body sends the manifest number with an
                // "srList" array holding one {"IPackageDetailId": id} object per selection.
                if (selectedPackageList.size() > 0) {

                    JSONObject postObj = new JSONObject();
                    try {
                        postObj.put("iShippingManifestNo", IShippingManifestNo);
                    } catch (Exception e) {
                    }
                    JSONArray jsonArray = new JSONArray();

                    for (int i = 0; i < selectedPackageList.size(); i++) {
                        JSONObject inJSO = new JSONObject();
                        try {
                            inJSO.put("IPackageDetailId", selectedPackageList.get(i));
                        } catch (Exception e) {
                        }
                        jsonArray.put(inJSO);
                    }
                    try {
                        postObj.put("srList", jsonArray);
                    } catch (Exception e) {
                    }
                    isFromGetDetail = false;
                    isFromGetPackage = false;
                    isFromStagingLocation = false;
                    getDynamicHelp = false;
                    isFromGetAllPackages = false;
                    // Routes the reply to the save branch of onSuccess, which closes both dialogs
                    // and reloads the detail list.
                    isFromSavePackage = true;
                    RequestHandler requestHandler = new RequestHandler();
                    String url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/SavePackage";
                    requestHandler.postJSONObjectData(ShippingDetail.this, url, postObj, resultInterface, preferencesObj, true);

                } else {
                    commonFuntionObj.showOKAlert(ShippingDetail.this, masterLanguage.getMaping("selectonerecode", "Please select atleast one record !"));
                }
            }
        });

        PackageAdapter packageAdapter = new PackageAdapter(ShippingDetail.this, packageObjectsList, true, false);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        addPackageListview.setLayoutManager(mLayoutManager);
        addPackageListview.setItemAnimator(new DefaultItemAnimator());
        addPackageListview.setAdapter(packageAdapter);
        packageListDialog.show();
    }

    /**
     * Unlike the other parsers, "d" here holds a JSON array directly rather than a NewDataSet
     * wrapper. Both lists are cleared first, so a failed parse leaves no suggestions; the adapter
     * is attached either way.
     */
    private void getSoHelp(String response) {
        SalesOrderNoList.clear();
        ISalesOrderNoList.clear();
        try {

            JSONObject jsonObject = new JSONObject(response);

            String selfeOBJ = jsonObject.getString("d");

            JSONArray jsonArray = new JSONArray(selfeOBJ);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject post = jsonArray.getJSONObject(i);
                SalesOrderNoList.add(post.getString("SalesOrderNo"));
                ISalesOrderNoList.add(post.getString("ISalesOrderNo"));
            }
        } catch (Exception ignored) {
        }
        CustomListAdapter adapter = new CustomListAdapter(ShippingDetail.this, R.layout.simple_spinner_view, SalesOrderNoList);
        orderET.setAdapter(adapter);
        orderET.setOnItemClickListener(onItemClickListener);

    }


    /**
     * Only shows a toast with the chosen suggestion; the actual lookup of the order id happens
     * when Search is pressed.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Toast.makeText(ShippingDetail.this, masterLanguage.getMaping("clickitemfromautocompletionlist", "Clicked item from auto completion list ") + parent.getItemAtPosition(position), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Fills the staging-location spinner of the open filter dialog, then asks for sales-order
     * suggestions. That request is sent even when parsing fails.
     */
    private void getLocations(String s) {
        StagingLocationList.clear();
        IStagingLocationList.clear();
        try {
            JSONObject jsonObject = new JSONObject(s);

            String selfeOBJ = jsonObject.getString("d");

            jsonObject = new JSONObject(selfeOBJ);
            jsonObject = jsonObject.getJSONObject("NewDataSet");
            JSONArray jsonArray = new JSONArray();
            ArrayList<PackageObject> packageObjectsList = new ArrayList<>();
            // "Table" is either a single object or an array of objects
            if (jsonObject.has("Table")) {
                if (jsonObject.get("Table") instanceof JSONObject) {
                    jsonArray.put(jsonObject.getJSONObject("Table"));
                } else if (jsonObject.get("Table") instanceof JSONArray) {
                    jsonArray = jsonObject.getJSONArray("Table");
                }
                // Inserting "All" with id "0" first shifts every server location down by one,
                // which keeps the spinner position equal to the index into IStagingLocationList.
                StagingLocationList.add("All");
                IStagingLocationList.add("0");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject post = jsonArray.getJSONObject(i);
                    StagingLocationList.add(post.getString("StagingLocation"));
                    IStagingLocationList.add(post.getString("IStagingLocation"));
                }
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ShippingDetail.this,
                        R.layout.simple_spinner_view, StagingLocationList);
                dataAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
                locationSpn.setAdapter(dataAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        getDynamicHelp("");
    }

    /**
     * Requests up to 30 sales-order suggestions (Min 1, Max 30) that match the search term; an
     * empty term is sent on the first load. The reply is handled by getSoHelp.
     */
    private void getDynamicHelp(String searchItem) {
        isFromGetDetail = false;
        isFromGetPackage = false;
        isFromStagingLocation = false;
        getDynamicHelp = true;
        isFromGetAllPackages = false;
        isFromSavePackage = false;
        RequestHandler requestHandler = new RequestHandler();
        String url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/getDynamicHelp";
        JSONObject postObj = new JSONObject();
        try {
            postObj.put("Mode", "salesorderno");
        } catch (Exception e) {
        }
        try {
            postObj.put("CheckCountOnly", 0);
        } catch (Exception e) {

        }
        try {
            postObj.put("Min", 1);
        } catch (Exception e) {

        }
        try {
            postObj.put("Max", 30);
        } catch (Exception e) {

        }
        try {
            postObj.put("SearchTerm", searchItem);
        } catch (Exception e) {

        }
        try {
            postObj.put("Condition", "");
        } catch (Exception e) {

        }
        try {
            postObj.put("iCustomerId", 0);
        } catch (Exception e) {

        }
        try {
            postObj.put("taskModelNo", "");
        } catch (Exception e) {

        }
        try {
            postObj.put("alarmFaultCode", "");
        } catch (Exception e) {

        }
        requestHandler.postJSONObjectData(ShippingDetail.this, url, postObj, resultInterface, preferencesObj, true);
    }

    /**
     * Rebuilds the detail tab list from the manifest's packages. When NewDataSet has no "Table",
     * the previous list and totals stay on screen.
     */
    private void setPackageList(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);

            String selfeOBJ = jsonObject.getString("d");

            jsonObject = new JSONObject(selfeOBJ);
            jsonObject = jsonObject.getJSONObject("NewDataSet");
            JSONArray jsonArray = new JSONArray();
            ArrayList<PackageObject> packageObjectsList = new ArrayList<>();
            // "Table" is either a single object or an array of objects
            if (jsonObject.has("Table")) {
                if (jsonObject.get("Table") instanceof JSONObject) {
                    jsonArray.put(jsonObject.getJSONObject("Table"));
                } else if (jsonObject.get("Table") instanceof JSONArray) {
                    jsonArray = jsonObject.getJSONArray("Table");
                }
                // Totals come from a separate "Table1" row; the weight gets " lbs" appended. If
                // that row is missing, the old totals remain.
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Table1");
                    totalWeight.setText(jsonObject1.getString("PackageWeightTotal") + " lbs");
                    totalItem.setText(jsonObject1.getString("ItemQtyInPackageTotal"));
                } catch (Exception ignored) {
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject post = jsonArray.getJSONObject(i);
                    PackageObject packageObject = new PackageObject();
                    packageObject.setCustomerName(post.getString("CustomerName"));
                    packageObject.setInvoiceDate(post.getString("InvoiceDate"));
                    packageObject.setInvoiceNo(post.getString("InvoiceNo"));
                    packageObject.setIShippingManifestNo(post.getString("IShippingManifestNo"));
                    packageObject.setIShippingManifestPackageID(post.getString("IShippingManifestPackageID"));
                    packageObject.setItemQtyInPackage(post.getString("ItemQtyInPackage"));
                    packageObject.setPackageDate(post.getString("PackageDate"));
                    packageObject.setPackageID(post.getString("PackageID"));
                    packageObject.setPackageWeight(post.getString("PackageWeight"));
                    packageObject.setPartNo(post.getString("PartNo"));
                    packageObject.setQuantity(post.getString("Quantity"));
                    packageObject.setSalesOrderDate(post.getString("SalesOrderDate"));
                    packageObject.setSalesOrderNo(post.getString("SalesOrderNo"));
                    packageObject.setShippingLocation(post.getString("ShippingLocation"));
                    packageObjectsList.add(packageObject);
                }
                // Passes false for both flags, unlike the selection dialog, which passes true for
                // the third argument.
                PackageAdapter packageAdapter = new PackageAdapter(ShippingDetail.this, packageObjectsList, false, false);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                packageListview.setLayoutManager(mLayoutManager);
                packageListview.setItemAnimator(new DefaultItemAnimator());
                packageListview.setAdapter(packageAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the manifest number in the request and routes the reply to getdetails, which fills
     * the form and sets IShippingManifestNo.
     */
    private void getShippingDetail(String s) {
        isFromGetDetail = true;
        isFromGetPackage = false;
        isFromStagingLocation = false;
        getDynamicHelp = false;
        isFromGetAllPackages = false;
        isFromSavePackage = false;
        RequestHandler requestHandler = new RequestHandler();
        String url = preferencesObj.getSignatureURL(ShippingDetail.this) + "/web/services/netxertapp.svc/GetShippingManifest";
        JSONObject postObj = new JSONObject();
        try {
            postObj.put("iShippingManifestNo", s);
        } catch (Exception e) {
        }
        requestHandler.postJSONObjectData(ShippingDetail.this, url, postObj, resultInterface, preferencesObj, false);
    }

    @Override
    public void onError() {

    }

    /**
     * Adds or removes one package id from the selection. The contains check on add means the list
     * holds each id at most once, so removing a single occurrence removes it completely.
     */
    public void updatePackageList(String iPackageDetailId, boolean add) {
        if (add) {
            if (!selectedPackageList.contains(iPackageDetailId)) {
                selectedPackageList.add(iPackageDetailId);
            }

        } else {
            if (selectedPackageList.contains(iPackageDetailId)) {
                selectedPackageList.remove(selectedPackageList.indexOf(iPackageDetailId));
            }

        }

    }

    /**
     * Reports whether an id is currently in the selection list.
     */
    public boolean isContains(String iPackageDetailId) {
        if (selectedPackageList.contains(iPackageDetailId)) {

            return true;
        } else {
            return false;
        }
    }
}
