/*
 * Shows one piece of equipment's details, passed in through the intent, and lets the user allot it
 * to a parking slot or mark it delivered. On creation it fills a yard spinner from the local
 * parking-slot table, fills the detail labels from a JSON array extra, and posts a check of the
 * equipment's current allotment. The reply preselects the yard and slot and decides whether the
 * deliver button shows. Picking a yard loads its slot names into an autocomplete field, and
 * choosing a slot opens a confirm dialog that posts a new allotment. Every request reports back to
 * onSuccess here, and two boolean flags set just before each post decide which branch handles the
 * reply.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.db.DBController_Parking_description;
import com.renroNia.iM3.db.DBController_Parking_slots;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CD_Parking_slots;
import com.renroNia.iM3.objects.CD_parking_description;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the webservice callback, so each RequestHandler post made here returns to onSuccess
 * or onError on this same instance.
 */
public class AllotParkingActivity extends BaseActivity implements WebserviceResultInterface {

    TextView eqTextview, srTextview, manufacturerTextview, descriptionTextview, modelTextview, trailerTextview,
            installtionDateTextview, spinnerheaderTextview;
    Button deliverButton;
    Spinner parkingSpinner;
    AutoCompleteTextView parkingNameTextView;
    /**
     * parkingList and IparkingList are parallel: index i of one holds the yard name whose id sits
     * at index i of the other. Index 0 holds the placeholder prompt and "-1".
     */
    ArrayList<String> parkingList = new ArrayList<>();
    ArrayList<String> IparkingList = new ArrayList<>();
    WebserviceResultInterface resultInterface;
    ArrayAdapter<String> arrayAdapter;
    DBController_Parking_description parkingDescription;
    JSONObject jsonObject = null;
    /**
     * All but ID are filled from the allotment check reply, except IEQ_Code, which starts as "0"
     * and is replaced by the last equipment object's IEQ_Code before the check is posted.
     * isDelivered is compared to "false" ignoring case.
     */
    String ID, IEQ_Code = "0", IParkingId = "0", TrackingId = "", isDelivered = "false", IParkingLotID = "",
            ParkingName = "";
    /**
     * These two flags route the next reply in onSuccess: allotment, delivery, or (both false) the
     * allotment check. They are set right before each post.
     */
    boolean isFromAllot = false, isDeliverService = false;
    /**
     * Holds a parking name, not an index; it is shown as the "from" slot in the change dialog.
     */
    private String selectedPosition = "";
    /**
     * The confirmed slot name; choosing a slot equal to it, ignoring case, opens no dialog.
     */
    private String mainParkingName = "";
    /**
     * Held between the Yes tap and the reply, and copied into the confirmed fields only when the
     * reply contains "success".
     */
    private String pendingParkingName = "", pendingTrackingId = "";
    /**
     * isSelected limits the slot prefill to the first non-placeholder yard selection. isAllow
     * picks "Allot" wording over "Change from ... to" and is true when there is no undelivered
     * allotment.
     */
    boolean isSelected = false, isAllow = false;
    /**
     * Stays -1 when the intent lacks the extra; it is passed on unchanged to the signature screen.
     */
    int fromFlag = -1;

    /**
     * Labels are re-translated on every resume. Each label's current text, less any " #" suffix,
     * is passed as the fallback when no mapping exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setMapping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_eq_dialog);
        // Must follow setContentView, because initViews looks up every view in this layout.
        initViews();
    }

    /**
     * Each label's key is looked up with its current text as the fallback. For the serial and
     * trailer labels, text such as "Serial #" is stripped to "Serial" before lookup and " #" is
     * appended to the result, so repeated resumes keep a single suffix.
     */
    private void setMapping() {
        TextView tvHeading = (TextView) findViewById(R.id.tvHeading);
        TextView srKey = (TextView) findViewById(R.id.sr);
        TextView mfr = (TextView) findViewById(R.id.manufacturer);
        TextView model = (TextView) findViewById(R.id.model);
        TextView trailerKey = (TextView) findViewById(R.id.trailer);
        TextView description = (TextView) findViewById(R.id.description);
        TextView instDateKey = (TextView) findViewById(R.id.installation_date);
        TextView txthead1 = (TextView) findViewById(R.id.txthead1);
        TextView parking = (TextView) findViewById(R.id.parking1);
        TextView btnTxt1 = (TextView) findViewById(R.id.track_deliver_button);

        parking.setText(masterLanguage.getMaping("parking", parking.getText().toString()));
        btnTxt1.setText(masterLanguage.getMaping("deliver", btnTxt1.getText().toString()));
        txthead1.setText(masterLanguage.getMaping("ParkingAllotmentDelivery", txthead1.getText().toString()));

        instDateKey.setText(masterLanguage.getMaping("installationDate", instDateKey.getText().toString()));
        description.setText(masterLanguage.getMaping("Description", description.getText().toString()));
        trailerKey.setText(masterLanguage.getMaping("trailer", CommonFunctions.withoutSuffix(trailerKey.getText().toString(), " #")) + " #");
        model.setText(masterLanguage.getMaping("model", model.getText().toString()));
        tvHeading.setText(masterLanguage.getMaping("eqCode", tvHeading.getText().toString()));
        srKey.setText(masterLanguage.getMaping("sr", CommonFunctions.withoutSuffix(srKey.getText().toString(), " #")) + " #");
        mfr.setText(masterLanguage.getMaping("manufacturer", mfr.getText().toString()));
    }

    private void initViews() {

        // Kept as a field so the anonymous listeners below can hand this activity to
        // RequestHandler as the callback.
        this.resultInterface = this;
        eqTextview = (TextView) findViewById(R.id.track_eq_textview);
        srTextview = (TextView) findViewById(R.id.track_sr_textview);
        manufacturerTextview = (TextView) findViewById(R.id.track_manufacturer_textview);
        descriptionTextview = (TextView) findViewById(R.id.track_desr_textview);
        modelTextview = (TextView) findViewById(R.id.track_model_textview);
        trailerTextview = (TextView) findViewById(R.id.track_trailer_textview);
        installtionDateTextview = (TextView) findViewById(R.id.track_installtion_date_textview);
        deliverButton = (Button) findViewById(R.id.track_deliver_button);
        parkingSpinner = (Spinner) findViewById(R.id.parkingSpinner);
        spinnerheaderTextview = (TextView) findViewById(R.id.allot_parking_spinner_header_textview);
        parkingNameTextView = (AutoCompleteTextView) findViewById(R.id.allot_parking_name_edittext);
        ImageView historyButton = (ImageView) findViewById(R.id.parking_history_imageview);

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ImageView homeButton = (ImageView) findViewById(R.id.track_eq_home_imageview);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        parkingDescription = new DBController_Parking_description(AllotParkingActivity.this);

        // Setting the flags before the post sends its reply to the delivery branch of onSuccess.
        // IEQ_Code is whatever the intent parsing left.
        deliverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromAllot = false;
                isDeliverService = true;
                RequestHandler handler = new RequestHandler();
                Map<String, String> map = new HashMap<>();
                map.put("Company_Code", commonFuntionObj.trimText(preferencesObj.getCompanyCode(AllotParkingActivity.this)));
                map.put("IEQCode", commonFuntionObj.trimText(IEQ_Code));
                handler.sendPostRequest(AllotParkingActivity.this, NetworkUrl.UpdtEqParkingAllotmentIsDelivered, map, resultInterface);

            }
        });

        DBController_Parking_slots parking_slots = new DBController_Parking_slots(AllotParkingActivity.this);
        List<CD_Parking_slots> parking_slotsArrayList = parking_slots.getTypeAll();

        // Added before the database rows, so real yards start at position 1 and position 0 means
        // no yard chosen.
        parkingList.add(masterLanguage.getMaping("selectparkingyard", "Select Parking Yard"));
        IparkingList.add("-1");
        // If the query result is null, size() throws and the catch swallows it, leaving only the
        // placeholder in both lists.
        try {

            for (int i = 0; i < parking_slotsArrayList.size(); i++) {
                CD_Parking_slots description = parking_slotsArrayList.get(i);
                parkingList.add(description.ParkingLotName);
                IparkingList.add(description.IParkingLotID);
            }
        } catch (Exception e) {
        }

        Log.v("parkingList", parkingList + "");

        // The adapter is backed by parkingList itself, so spinner positions match the list indexes
        // used in the listener and in onSuccess.
        arrayAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_view, parkingList);
        parkingSpinner.setAdapter(arrayAdapter);
        parkingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("position", position + "");
                // Position 0 is the placeholder, handled in the else branch.
                if (position != 0) {
                    try {
                        // The same position indexes the id list, which stays in step with the name
                        // list.
                        final String IParkingLotID = IparkingList.get(position);
                        List<CD_parking_description> descriptions = parkingDescription.getAutosuggestDescription(IParkingLotID);

                        ArrayList<String> DescroptionList = new ArrayList<>();
                        for (int j = 0; j < descriptions.size(); j++) {
                            CD_parking_description parkingLot = descriptions.get(j);
                            DescroptionList.add(parkingLot.ParkingName);
                        }

                        parkingNameTextView.setEnabled(true);

                        // Clears a slot name left from the previous yard before the new
                        // suggestions are attached.
                        parkingNameTextView.setText(null);

                        try {
                            // Both catches keep a styling failure from skipping the adapter setup
                            // that follows.
                            parkingNameTextView.setBackgroundResource(R.drawable.edit_text_background_rounded);
                            parkingNameTextView.setPadding(10, 0, 0, 0);
                        } catch (NoSuchMethodError e) {
                        } catch (Exception e) {
                        }

                        Log.v("parkingList", DescroptionList + "");

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AllotParkingActivity.this, R.layout.simple_spinner_view, DescroptionList);
                        parkingNameTextView.setAdapter(arrayAdapter);
                        // With a threshold of 1, suggestions appear after the first typed
                        // character.
                        parkingNameTextView.setThreshold(1);

                        // On first selection of an undelivered allotment, prefill the current parking name
                        if (!isSelected && isDelivered.equalsIgnoreCase("false")) {
                            try {
                                parkingNameTextView.setText(ParkingName);
                                InputMethodManager inputManager = (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(parkingNameTextView.getApplicationWindowToken(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Set after any real yard selection, including the one made by the check
                        // reply, so later yard changes by the user no longer prefill.
                        isSelected = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A cleared, disabled field holds no slot name until a real yard is chosen
                    // again.
                    parkingNameTextView.setEnabled(false);
                    parkingNameTextView.setText(null);
                    try {
                        parkingNameTextView.setBackgroundResource(R.drawable.edit_text_disable_border);
                    } catch (NoSuchMethodError e) {
                    } catch (Exception e) {
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        parkingNameTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action opens the confirmation, but true is returned for every
                // action, so the field consumes them all.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showConfirmPopup();
                }
                return true;
            }
        });

        parkingNameTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion confirms straight away without waiting for Done.
                showConfirmPopup();
            }
        });


        Intent intent = getIntent();
        // These two extras are not used here except to be forwarded to the signature screen after
        // delivery.
        fromFlag = intent.getIntExtra("INTENT_VALUE_OF_PARKING_FROM_FLAG", -1);
        ID = intent.getStringExtra("INTENT_VALUE_OF_PARKING_ID");

        Log.v("fromFlag", fromFlag + "");

        String string = intent.getStringExtra("INTENT_VALUE_OF_PARKING_EQ_DETAILS");

        try {
            // A null or malformed extra throws JSONException, caught at the bottom, so no
            // allotment check is posted and the deliver button keeps its layout state.
            JSONArray jsonArray = new JSONArray(string);

            // Each object overwrites the same labels, so the last object's values stay on screen
            // and jsonObject ends as that last object.
            for (int m = 0; m < jsonArray.length(); m++) {
                jsonObject = jsonArray.getJSONObject(m);
                try {
                    // Each field has its own try, so a missing key shows " ---" for that label
                    // without stopping the others.
                    eqTextview.setText(commonFuntionObj.setDisplayText(jsonObject.getString("EQ_Code")));
                } catch (Exception e) {
                    eqTextview.setText(" ---");
                }

                try {
                    srTextview.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Serial_No")));
                } catch (Exception e) {
                    srTextview.setText(" ---");
                }

                try {
                    manufacturerTextview.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Manufacturer_Name")));
                } catch (Exception e) {
                    manufacturerTextview.setText(" ---");
                }

                try {
                    descriptionTextview.setText(commonFuntionObj.setDisplayText(jsonObject.getString("EQ_Short_Description")));
                } catch (Exception e) {
                    descriptionTextview.setText(" ---");
                }

                try {
                    modelTextview.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Model")));
                } catch (Exception e) {
                    modelTextview.setText(" ---");
                }

                try {
                    // Trailer_No is tried first and TrailerNo second; the installation date below
                    // falls back from Installed_Date to Date_Installed the same way.
                    trailerTextview.setText(commonFuntionObj.setDisplayText(jsonObject.getString("Trailer_No")));
                } catch (Exception e) {
                    try {
                        trailerTextview.setText(commonFuntionObj.setDisplayText(jsonObject.getString("TrailerNo")));
                    } catch (Exception e1) {
                        trailerTextview.setText(" ---");
                    }
                }
                try {
                    installtionDateTextview.setText(commonFuntionObj.getdisplayDate(jsonObject.getString("Installed_Date")));
                } catch (Exception e) {
                    try {
                        installtionDateTextview.setText(commonFuntionObj.getdisplayDate(jsonObject.getString("Date_Installed")));
                    } catch (Exception e1) {
                        installtionDateTextview.setText(" ---");
                    }
                }
            }
            // With both flags false, the reply is handled by the allotment-check branch of
            // onSuccess.
            isFromAllot = false;
            isDeliverService = false;
            // Taken from the last object in the array, matching the labels left on screen.
            IEQ_Code = jsonObject.getString("IEQ_Code");
            RequestHandler handler = new RequestHandler();
            Map<String, String> map = new HashMap<>();
            map.put("Company_Code", commonFuntionObj.trimText(preferencesObj.getCompanyCode(AllotParkingActivity.this)));
            map.put("IEQ_Code", commonFuntionObj.trimText(IEQ_Code));
            handler.sendPostRequest(AllotParkingActivity.this, NetworkUrl.chkIsEqCodeAllot, map, resultInterface);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is hidden first so the dialog or alert is not covered.
     */
    private void showConfirmPopup() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(parkingNameTextView.getApplicationWindowToken(), 0);

        // The typed text is looked up by parking name alone; null means no slot of that name
        // exists in the local table.
        final CD_parking_description description = parkingDescription.getParkingInfo(parkingNameTextView.getText().toString());

        if (description == null) {
            commonFuntionObj.showOKAlert(AllotParkingActivity.this, "You have selected wrong Parking slot");
            parkingNameTextView.setText(null);
        } else {
            // Confirming the slot that is already allotted does nothing: no dialog and no request.
            if (!mainParkingName.equalsIgnoreCase(description.ParkingName)) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AllotParkingActivity.this, R.style.MyDialogTheme);
                // isAllow is true when nothing is currently allotted, so there is no "from" slot
                // to name.
                if (isAllow) {
                    dialogBuilder.setMessage(masterLanguage.getMaping("Allotparking", "Allot Parking") + " # "
                            + description.ParkingName + "?");
                } else {
                    dialogBuilder.setMessage(masterLanguage.getMaping("changeparkingfrom", "Change Parking # from") + " "
                            + selectedPosition + " to " + description.ParkingName + "?");
                }
                dialogBuilder.setPositiveButton(masterLanguage.getMaping("yes", "Yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is kept until the server confirms the allotment.
                        pendingParkingName = description.ParkingName;
                        isFromAllot = true;
                        isDeliverService = false;
                        RequestHandler requestHandler = new RequestHandler();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("CompanyCode", commonFuntionObj.trimText(preferencesObj.getCompanyCode(AllotParkingActivity.this)));
                        map.put("IEQCode", commonFuntionObj.trimText(IEQ_Code));
                        map.put("IParkingId", commonFuntionObj.trimText(description.IParkingId));
                        map.put("UserId", commonFuntionObj.trimText(preferencesObj.getStrUserId(AllotParkingActivity.this)));
                        try {
                            // The new tracking id is the last one plus one, for example "4"
                            // becomes "5". An empty or non-numeric value makes parseInt throw, and
                            // "1" is sent instead.
                            map.put("TrackingId", commonFuntionObj.trimText("" + (Integer.parseInt(TrackingId) + 1)));
                        } catch (Exception e) {
                            map.put("TrackingId", "1");
                        }
                        // Read back from the map so the pending id is exactly the one sent.
                        pendingTrackingId = map.get("TrackingId");
                        // A new allotment always starts undelivered.
                        map.put("isDelivered", "false");
                        map.put("Description", "");
                        map.put("IWoCategoryCode", "0");
                        requestHandler.sendPostRequest(AllotParkingActivity.this, NetworkUrl.AddEqParkingAllotment, map, resultInterface);
                    }
                });
                dialogBuilder.setNegativeButton(masterLanguage.getMaping("no", "No"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog b = dialogBuilder.create();
                b.setCanceledOnTouchOutside(false);
                // With both cancel paths off, the dialog closes only through Yes or No.
                b.setCancelable(false);
                b.show();
            }
        }
    }

    /**
     * Replies are matched by substring, so any response text containing "success" counts as
     * success in the first two branches.
     */
    @Override
    public void onSuccess(String result) {
        if (isFromAllot) {
            if (result.contains("success")) {
                Toast.makeText(AllotParkingActivity.this, masterLanguage.getMaping("parkingchangesuccessfully", "Parking # changed successfully"), Toast.LENGTH_SHORT).show();
                // The confirmed values change only here, after the server accepts, so a failed
                // post leaves the old slot as the "from" name.
                selectedPosition = pendingParkingName;
                mainParkingName = pendingParkingName;
                TrackingId = pendingTrackingId;
                isAllow = false;
                // A fresh allotment is undelivered, so delivery becomes possible.
                deliverButton.setVisibility(View.VISIBLE);
                spinnerheaderTextview.setText(masterLanguage.getMaping("Parkingyard", "Parking Yard"));
            }
        } else if (isDeliverService) {
            if (result.contains("success")) {
                // Hidden so the same equipment cannot be delivered twice from this screen.
                deliverButton.setVisibility(View.GONE);

                Intent intent = new Intent(this, InvoiceSignature.class);
                intent.putExtra("mode", "PARKING");
                intent.putExtra("INTENT_VALUE_OF_PARKING_FROM_FLAG", fromFlag);
                intent.putExtra("INTENT_VALUE_OF_PARKING_ID", ID);
                // Request code 122 is not checked in onActivityResult; any result carrying IS_SEND
                // is handled the same way.
                startActivityForResult(intent, 122);

            }
        } else {
            try {
                // Expects NewDataSet.Table as a JSON object. A missing key or an unparsable reply
                // throws JSONException and is treated as having no allotment.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject1 = jsonObject.getJSONObject("NewDataSet");
                JSONObject jsonObject2 = jsonObject1.getJSONObject("Table");
                // These fields are set before the spinner selection below, so the selection
                // listener sees the new isDelivered and ParkingName when it prefills the slot
                // field.
                isDelivered = jsonObject2.getString("isDelivered");
                IParkingId = jsonObject2.getString("IParkingId");
                TrackingId = jsonObject2.getString("TrackingId");
                IParkingLotID = jsonObject2.getString("IParkingLotID");
                ParkingName = jsonObject2.getString("ParkingName");
                try {
                    // indexOf returns -1 when the reply's yard name is not in the local list; the
                    // catch then also skips setting the confirmed names.
                    parkingSpinner.setSelection(parkingList.indexOf(jsonObject2.getString("ParkingLotName")));
                    // The current slot becomes both the "from" name for a change and the name that
                    // a repeat choice is compared against.
                    selectedPosition = ParkingName;
                    mainParkingName = ParkingName;
                    spinnerheaderTextview.setText(masterLanguage.getMaping("Parkingyard", "Parking Yard"));
                } catch (Exception e) {
                }
                // Undelivered: the current slot can be delivered or changed, using the change
                // wording.
                if (isDelivered.equalsIgnoreCase("false")) {
                    deliverButton.setVisibility(View.VISIBLE);
                    isAllow = false;
                } else {
                    deliverButton.setVisibility(View.GONE);
                    spinnerheaderTextview.setText(masterLanguage.getMaping("Parkingyard", "Parking Yard"));
                    isAllow = true;
                    // Delivered: the spinner goes back to the placeholder, which disables the slot
                    // field, and a new allotment uses the "Allot" wording.
                    parkingSpinner.setSelection(0);
                }
            } catch (JSONException e) {
                // No existing allotment for this equipment
                deliverButton.setVisibility(View.GONE);
                spinnerheaderTextview.setText(masterLanguage.getMaping("Parkingyard", "Parking Yard"));
                isAllow = true;
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onError() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the signature screen returns no intent, data is null; the exception is caught and
        // nothing happens.
        try {
            // A false or missing IS_SEND leaves this screen open with the deliver button still
            // hidden.
            boolean isSend = data.getBooleanExtra("IS_SEND", false);
            if (isSend) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AllotParkingActivity.this, R.style.MyDialogTheme);
                dialogBuilder.setMessage(masterLanguage.getMaping("eqdelivsuccess", "Equipment delivery has been completed successfully."));
                dialogBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Dismissing and finishing together return the user past this screen once
                        // delivery is complete.
                        finish();
                    }
                });

                AlertDialog b = dialogBuilder.create();
                b.setCanceledOnTouchOutside(false);
                b.setCancelable(false);
                b.show();
            }
        } catch (Exception e) {

        }
    }
}
