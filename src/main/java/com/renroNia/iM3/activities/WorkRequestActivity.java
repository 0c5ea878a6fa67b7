/*
 * Builds an equipment work request from a unit serial, a description, a date, an optional fault
 * code and a priority, then posts it to the server. Equipment and fault codes are picked through
 * search dialogs whose JSON results fill the form, and choosing equipment also loads the priority
 * choices into the spinner. Every request goes through RequestHandler back to this activity's
 * onSuccess, which routes the reply by four isFrom flags. Each request sets exactly one flag just
 * before it is sent, so the flags always describe the most recent request.
 */
package com.renroNia.iM3.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.BaseClass.BaseActivity;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.EquipmentDialogAdapter;
import com.renroNia.iM3.adapter.FaultAdapter;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.Company_Fault;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own date-picker listener and web-service callback, so replies for all four request
 * kinds arrive at the same onSuccess method.
 */
public class WorkRequestActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,WebserviceResultInterface {

    /**
     * Request code checked in onActivityResult for a scanned fault code; a result under it goes
     * through the same search path as typing the code.
     */
    private static final int FAULT_SCAN_HELP = 1145;

    ImageView goBackHomeImageview;
    ImageView selectDateImageview;
    ImageView searchEqSerialNo;
    EditText EQSerialNoEdittext;
    ImageView WorkRequestVoiceimageview;
    EditText workRequestEdittext;
    EditText selectedDateEdittext;
    EditText commentEditText;
    Button saveButton;
    WebserviceResultInterface resultInterface;
    ImageView faultAlarmHelp;
    EditText faultEdittext;
    TextView eqTV,trailerTV,CustomerTV;
    Spinner priorityTV;
    int SCAN_REQUEST_CODE = 1111;
    int CONTAINER_SCAN_REQUEST_CODE = 5152;
    /**
     * Request code for the speech recognizer; the recognized text goes into whichever field
     * setOnClickEvent last registered.
     */
    private final int REQ_CODE_SPEECH_CREATE_PO = 5100;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Format used for the default and reset date, giving zero-padded month and day, while
     * onDateSet writes unpadded numbers.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Routing flags read by onSuccess in the order add, search, fault search, priority. Search
     * starts as true, so a reply that arrives before any request has set the flags is parsed as an
     * equipment search.
     */
    boolean isFromSearch = true;
    boolean isFromAdd = false;
    boolean isFromFaultSearch=false;
    boolean isFromPriority = false;
    EditText faultSearchET;
    Button faultSearchButton;
    EditText eqSearchET;
    Button eqSearchButton;
    AlertDialog faultAlarmSearchDialog;
    AlertDialog searchEQDialog;
    AlertDialog faultListDialog;
    /**
     * Request code for a serial scanned from inside the equipment search dialog.
     */
    private static final int SERIOL_SCAN_HELP = 1333;
    /**
     * Backing list for the equipment list dialog; it is cleared and refilled on every search, so a
     * clicked row position indexes into it directly.
     */
    List<Company_EQ_Equipment> lstEquipments  = new ArrayList<Company_EQ_Equipment>();
    List<Company_Fault> companyFaultsList = new ArrayList<Company_Fault>();
    /**
     * Internal fault ID of the chosen fault, set in setFaultValue and sent on save. It is null
     * until a fault is picked and is reset to null after a successful save.
     */
    private String IEQFaultCode;

    @Override
    protected void onResume() {
        // Labels are mapped again on every resume, not only on create.
        super.onResume();
        getMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before any listener is attached, because the click handlers and
        // getMap read these fields.
        setContentView(R.layout.activity_work_request);
        selectedDateEdittext = (EditText) findViewById(R.id.activity_work_request_selected_date_edittext);
        selectDateImageview = (ImageView) findViewById(R.id.select_date_imageview);
        EQSerialNoEdittext = (EditText) findViewById(R.id.activity_work_request_eq_serial_no_edittext);
        searchEqSerialNo = (ImageView) findViewById(R.id.eq_serial_help_button);
        workRequestEdittext = (EditText) findViewById(R.id.activity_work_request_edittext);
        WorkRequestVoiceimageview = (ImageView) findViewById(R.id.layout_image_voice_work_request);
        saveButton = (Button) findViewById(R.id.activity_work_request_save_button);
        goBackHomeImageview = (ImageView) findViewById(R.id.activity_workrequestgo_back_home_imageview);
        faultAlarmHelp = (ImageView) findViewById(R.id.fault_alarm_search_button);
        faultEdittext = (EditText) findViewById(R.id.fault_alarm_edittext);
        priorityTV = (Spinner) findViewById(R.id.priority_autocompleteTV);
        eqTV = (TextView) findViewById(R.id.eq_code_tv);
        trailerTV = (TextView) findViewById(R.id.trailer_tv);
        CustomerTV = (TextView) findViewById(R.id.customer_tv);
        resultInterface = WorkRequestActivity.this;
        goBackHomeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Registers the voice button so spoken text is appended to the work request description.
        setOnClickEvent(WorkRequestVoiceimageview, workRequestEdittext);
        // The date field starts at today in MM/dd/yyyy form, so validation passes unless the user
        // clears it.
        selectedDateEdittext.setText(""+dateFormat.format(Calendar.getInstance().getTime()));
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Fault code and priority are optional here; only date, serial and description are
                // checked.
                if(isValid()){
                    // Marks this as the add request so the reply takes the success/error toast
                    // branch in onSuccess. The other three flags are cleared so that branch is the
                    // only one that can match.
                    isFromAdd = true;
                    isFromSearch = false;
                    isFromFaultSearch = false;
                    isFromPriority = false;
                    RequestHandler handler = new RequestHandler();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("companyCode", SettingPreferences.getCompanyCode(WorkRequestActivity.this));
                    map.put("WorkRequestDescription", (commonFuntionObj.trimText(workRequestEdittext.getText().toString())));
                    map.put("EQSerialNo", (commonFuntionObj.trimText(EQSerialNoEdittext.getText().toString())));
                    map.put("DateTimeOfRequest", (commonFuntionObj.trimText(selectedDateEdittext.getText().toString())));
                    map.put("createUserID", SettingPreferences.getStrUserId(WorkRequestActivity.this));
                    // IEQFaultCode is null when no fault was chosen; trimNumber receives it as is.
                    map.put("IEQFaultCode", commonFuntionObj.trimNumber(IEQFaultCode));
                    map.put("Priority",getPriorityID());
                    handler.sendPostRequest(WorkRequestActivity.this, NetworkUrl.AddWorkRequestFromMobile, map, resultInterface);
                }
            }
        });

        selectDateImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        WorkRequestActivity.this,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)
                );
                // The picker is limited to the years 2000 through 2036.
                dpd.setYearRange(2000, 2036);
                Calendar calMax = Calendar.getInstance();
                long oneSecond = 1000;
                // The maximum is one second before now, so today is the latest day the picker
                // allows and future days cannot be chosen.
                calMax.setTimeInMillis(System.currentTimeMillis() - oneSecond);
                dpd.setMaxDate(calMax);
                dpd.setAccentColor(getResources().getColor(R.color.app_color));
                dpd.show(getFragmentManager(), "");
                dpd.getSelectedDay();
            }
        });

        faultAlarmHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WorkRequestActivity.this);
                // The fault search dialog is rebuilt on each click, and faultSearchET and
                // faultSearchButton are reassigned to the new views. A scan result is later
                // written into these fields.
                View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_fault_alarm_help_layout, null);
                builder.setView(dialogView);
                faultAlarmSearchDialog = builder.create();
                // The dialog can be closed only with Cancel or by choosing a fault in
                // setFaultValue, not by a tap outside or the back key.
                faultAlarmSearchDialog.setCanceledOnTouchOutside(false);
                faultAlarmSearchDialog.setCancelable(false);
                faultAlarmSearchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView tvHeader = (TextView) dialogView.findViewById(R.id.part_search_dialog_header);
                TextView tvHeader_a = (TextView) dialogView.findViewById(R.id.dialog_et_header_tv);
                faultSearchButton = (Button) dialogView.findViewById(R.id.bt_Search);
                Button cancelButton = (Button) dialogView.findViewById(R.id.bt_Cancel);
                tvHeader.setText(masterLanguage.getMaping("alarmfaultcode",tvHeader.getText().toString()));
                tvHeader_a.setText(masterLanguage.getMaping("faultcode",tvHeader_a.getText().toString()));
                faultSearchButton.setText(masterLanguage.getMaping("Search",faultSearchButton.getText().toString()));
                cancelButton.setText(masterLanguage.getMaping("cancel",cancelButton.getText().toString()));
                faultSearchET = (EditText) dialogView.findViewById(R.id.et_fault_code);
                faultSearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty search term is refused with an alert and no request is sent;
                        // the text is trimmed only after this length check.
                        if(faultSearchET.getText().toString().length() > 0){
                            isFromSearch = false;
                            isFromAdd = false;
                            isFromPriority = false;
                            // Routes the reply to parseFaultSearchResponce.
                            isFromFaultSearch = true;
                            RequestHandler handler = new RequestHandler();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("companyCode", SettingPreferences.getCompanyCode(WorkRequestActivity.this));
                            map.put("SearchTerm",commonFuntionObj.trimText(faultSearchET.getText().toString()));
                            handler.sendPostRequest(WorkRequestActivity.this, NetworkUrl.getFaultCode, map, resultInterface);
                        }else{
                            commonFuntionObj.showAlert(WorkRequestActivity.this,"",masterLanguage.getMaping("enterfaultalrmcode","Enter Fault/Alarm Code"));
                        }

                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        faultAlarmSearchDialog.dismiss();
                    }
                });
                faultAlarmSearchDialog.show();
            }
        });
        searchEqSerialNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WorkRequestActivity.this);
                // Built fresh per click like the fault dialog, so eqSearchET and eqSearchButton
                // point to the dialog that is currently open.
                View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_serial_help_layout, null);
                builder.setView(dialogView);
                searchEQDialog = builder.create();
                searchEQDialog.setCanceledOnTouchOutside(false);
                searchEQDialog.setCancelable(false);
                searchEQDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                eqSearchButton = (Button) dialogView.findViewById(R.id.bt_Search);
                TextView tvHeader = (TextView) dialogView.findViewById(R.id.part_search_dialog_header);
                TextView tvHeader_a = (TextView) dialogView.findViewById(R.id.txt);
                tvHeader_a.setText(masterLanguage.getMaping("unitserial",tvHeader_a.getText().toString())+" #");
                Button cancelButton = (Button) dialogView.findViewById(R.id.bt_Cancel);
                Button scanUnit_SerialNo = (Button) dialogView.findViewById(R.id.scan_unit_serial);
                tvHeader.setText(masterLanguage.getMaping("unitserial",tvHeader.getText().toString())+" #");
                eqSearchButton.setText(masterLanguage.getMaping("Search",eqSearchButton.getText().toString()));
                cancelButton.setText(masterLanguage.getMaping("cancel",cancelButton.getText().toString()));
                eqSearchET = (EditText) dialogView.findViewById(R.id.et_unit_serial);
                scanUnit_SerialNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The scanner result comes back under SERIOL_SCAN_HELP and is fed into
                        // this dialog's search field.
                        Intent intent1 = new Intent(WorkRequestActivity.this, CameraTestActivity.class);
                        startActivityForResult(intent1, SERIOL_SCAN_HELP);
                    }
                });
                eqSearchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(eqSearchET.getText().toString().length() > 0){
                            // Routes the reply to parseSearchResponce, which opens the equipment
                            // list.
                            isFromSearch = true;
                            isFromAdd = false;
                            isFromPriority = false;
                            isFromFaultSearch = false;
                            RequestHandler handler = new RequestHandler();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("companyCode", SettingPreferences.getCompanyCode(WorkRequestActivity.this));
                            map.put("SearchTerm",commonFuntionObj.trimText(eqSearchET.getText().toString()));
                            handler.sendPostRequest(WorkRequestActivity.this, NetworkUrl.getEQSerialHelp, map, resultInterface);
                        }else{
                            commonFuntionObj.showAlert(WorkRequestActivity.this,"",masterLanguage.getMaping("enterunitserial","Enter Unit/Serial #"));
                        }

                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchEQDialog.dismiss();
                    }
                });
                searchEQDialog.show();
            }
        });
    }
    /**
     * Relabels the screen through masterLanguage.getMaping, passing a key and, for most labels,
     * the view's current text. The Eq and Trailer labels instead pass fixed literals and get '#'
     * appended, so repeated calls from onResume do not keep adding '#'.
     */
    private void getMap(){
        TextView tv_work_request = (TextView)findViewById(R.id.eqworkrequest);
        tv_work_request.setText(masterLanguage.getMaping("eqworkrequest",tv_work_request.getText().toString()));

        TextView unitSerial = (TextView)findViewById(R.id.add_part_PO_label_textview);
        unitSerial.setText(masterLanguage.getMaping("unitserial",unitSerial.getText().toString()));

        TextView eq = (TextView)findViewById(R.id.eq);
        eq.setText(masterLanguage.getMaping("eq","Eq")+"#");

        TextView trailer = (TextView)findViewById(R.id.trailer);
        trailer.setText(masterLanguage.getMaping("trailer","Trailer")+"#");

        TextView customer = (TextView)findViewById(R.id.view_equipment_desc_label_textview);
        customer.setText(masterLanguage.getMaping("customer",customer.getText().toString()));

        TextView workReq = (TextView)findViewById(R.id.add_po_notes_label_textview);
        workReq.setText(masterLanguage.getMaping("workreqdesc",workReq.getText().toString()));

        TextView alarmFaultCode = (TextView)findViewById(R.id.alarmfaultcode);
        alarmFaultCode.setText(masterLanguage.getMaping("alarmfaultcode",alarmFaultCode.getText().toString()));

        TextView datetv = (TextView)findViewById(R.id.activity_work_request_selcted_date);
        datetv.setText(masterLanguage.getMaping("date",datetv.getText().toString()));

        TextView priority = (TextView)findViewById(R.id.add_part_vendor_label_textview);
        priority.setText(masterLanguage.getMaping("priority",priority.getText().toString()));

        saveButton.setText(masterLanguage.getMaping("save",saveButton.getText().toString()));
    }

    // Maps the selected spinner position to the server-side priority ID
    private String getPriorityID() {
        if(priorityTV.getSelectedItemPosition() == 0){
            return "3238";
        }else if(priorityTV.getSelectedItemPosition() == 1){
            return "3239";
        }else if(priorityTV.getSelectedItemPosition() == 2){
            return "3240";
        }
        return "0";
    }

    /**
     * Checks date, then serial, then description, and shows an alert for the first empty one only.
     * Whitespace-only text counts as not empty because the text is not trimmed before
     * TextUtils.isEmpty.
     */
    private boolean isValid(){
        if(TextUtils.isEmpty(selectedDateEdittext.getText().toString())){
            commonFuntionObj.showOKAlert(WorkRequestActivity.this,masterLanguage.getMaping("dateshouldnotblank","Date should not be blank"));
           return false;
        }else if(TextUtils.isEmpty(EQSerialNoEdittext.getText().toString())){
            commonFuntionObj.showOKAlert(WorkRequestActivity.this,masterLanguage.getMaping("eqserialnotblank","Eq Serial# should not be blank"));
            return false;
        }else if(TextUtils.isEmpty(workRequestEdittext.getText().toString())){
            commonFuntionObj.showOKAlert(WorkRequestActivity.this,masterLanguage.getMaping("workreqdescshouldnotblank","Work Request Description should not be blank"));
            return false;
        }
        return  true;
    }
    public void setOnClickEvent(ImageView voiceImage, EditText edittext) {
        // Only one target field is kept; registering a second voice button would redirect every
        // result to the last field passed in.
        commentEditText = edittext;
        voiceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });
    }

    /**
     * Starts free-form speech recognition in the device's default locale. The reply arrives in
     * onActivityResult under REQ_CODE_SPEECH_CREATE_PO.
     */
    protected void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // Throws ActivityNotFoundException when no recognizer app is installed; that case is
            // caught and shown as a short toast instead of crashing.
            startActivityForResult(intent, REQ_CODE_SPEECH_CREATE_PO);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(
                    WorkRequestActivity.this,
                    masterLanguage.getMaping("urdevicenotsupportspeechinpute",getString(R.string.speech_not_supported)),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with RESULT_CANCELED or an unknown request code fall through the switch without
        // changing anything.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SERIOL_SCAN_HELP: {
                if (resultCode == RESULT_OK) {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    // Puts the scanned text into the search box and clicks Search, so the scan
                    // goes through the same empty check and request as a typed term.
                    eqSearchET.setText(contents);
                    eqSearchButton.performClick();
                }
                break;
            }
            case FAULT_SCAN_HELP: {
                if (resultCode == RESULT_OK) {
                    String contents = data.getStringExtra("SCAN_RESULT");
                    faultSearchET.setText(contents);
                    faultSearchButton.performClick();
                }
                break;
            }
            case REQ_CODE_SPEECH_CREATE_PO: {
                Log.v("In", "REQ_CODE_SPEECH_INPUT");
                if (resultCode == RESULT_OK && null != data) {
                    Log.v("In", "RESULT_OK");
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Takes the first entry of EXTRA_RESULTS and appends it after a space, keeping
                    // text already typed. For example, "Door" plus spoken "stuck" gives "Door
                    // stuck".
                    commentEditText.append(" " + result.get(0));
                }
                break;
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added, and month and day are not zero-padded. A
        // picked month index 0 and day 5 therefore become "1/5/" followed by the year, unlike the
        // padded MM/dd/yyyy default.
        String date = monthOfYear + 1 + "/" + dayOfMonth + "/" + year;
        selectedDateEdittext.setText(date);
    }

    @Override
    public void onSuccess(String result) {
        // Checks the flags in a fixed order, so the reply is handled by the branch for the last
        // request sent. Only the latest pending request gets its reply routed correctly.
        if(isFromAdd){
            // Any reply text containing the substring "error" counts as a failure, and the form is
            // left unchanged so the user can retry.
            if (result.contains("error")) {
                Toast.makeText(WorkRequestActivity.this, masterLanguage.getMaping("errorineqworkreq","Error in EQ Work Request"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(WorkRequestActivity.this,masterLanguage.getMaping("eqworkorderplacedsuccess","EQ Work Request placed successfully"), Toast.LENGTH_SHORT).show();
                // After success the form is reset: the date goes back to today, and the serial,
                // description, equipment labels, fault code and its internal ID are cleared. The
                // spinner keeps its current entries.
                selectedDateEdittext.setText(""+dateFormat.format(Calendar.getInstance().getTime()));
                EQSerialNoEdittext.setText(null);
                workRequestEdittext.setText(null);
                eqTV.setText(null);
                trailerTV.setText(null);
                CustomerTV.setText(null);
                faultEdittext.setText(null);
                IEQFaultCode = null;
            }
        }else if(isFromSearch){
            parseSearchResponce(result);
        }else if(isFromFaultSearch){
            parseFaultSearchResponce(result);
        }else if(isFromPriority){
            parsePriorityData(result);
        }
    }

    /**
     * Stores the raw JSON in preferences before parsing, so the stored copy is kept even if
     * parsing then fails. Each element must have WO_Priority_Description, or the JSONException
     * stops the loop and the spinner keeps its old adapter.
     */
    private void parsePriorityData(String result) {
        preferencesObj.setPriorityList(WorkRequestActivity.this, result);
        try {
            JSONArray jsonArray = new JSONArray(result);
            ArrayList<String> priorityListt = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String typeDescription = null;
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                typeDescription = jsonObject.getString("WO_Priority_Description");
                priorityListt.add(typeDescription);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    WorkRequestActivity.this, R.layout.simple_spinner_view, priorityListt);
            arrayAdapter.setDropDownViewResource(R.layout.view_list_textview);
            // Replacing the adapter resets the selection to position 0, which getPriorityID maps
            // to its first ID.
            priorityTV.setAdapter(arrayAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the fault list only for a non-empty JSON array. An empty array and a reply that is not
     * a JSON array both show the same No Records alert.
     */
    private void parseFaultSearchResponce(String result) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(result);
            if(jsonArray.length()>0){
                openFaultListDialog(jsonArray);
            }else{
                commonFuntionObj.showOKAlert(WorkRequestActivity.this,masterLanguage.getMaping("noRecord","No Records Found"));
            }
        } catch (JSONException e) {
            commonFuntionObj.showOKAlert(WorkRequestActivity.this,masterLanguage.getMaping("noRecord","No Records Found"));
        }
    }

    /**
     * Same rule as the fault search: the equipment list opens only for a non-empty JSON array, and
     * otherwise a No Records alert is shown.
     */
    private void parseSearchResponce(String result) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(result);
            if(jsonArray.length()>0){
                openEqListDialog(jsonArray);
            }else{
                commonFuntionObj.showOKAlert(WorkRequestActivity.this,masterLanguage.getMaping("noRecord","No Records Found"));
            }
        } catch (JSONException e) {
            commonFuntionObj.showOKAlert(WorkRequestActivity.this,masterLanguage.getMaping("noRecord","No Records Found"));
        }
    }

    private void openFaultListDialog(JSONArray jsonArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WorkRequestActivity.this);
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_fault_list_dialog, null);
        builder.setView(dialogView);
        // Kept in a field rather than a local because setFaultValue dismisses it when a fault is
        // chosen.
        faultListDialog = builder.create();
        faultListDialog.setCanceledOnTouchOutside(false);
        faultListDialog.setCancelable(false);
        faultListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Cleared before parsing so a new search never shows rows from an earlier one.
        companyFaultsList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject modal = jsonArray.getJSONObject(i);
                Company_Fault company_fault = new Company_Fault();
                // Each field is read in its own try, so a missing key leaves that field unset but
                // still adds the entry. The outer catch skips an element only when it is not a
                // JSON object.
                try {
                    company_fault.setIEQFaultCode(modal.getString("IEQFaultCode"));
                } catch (Exception e) {

                }
                try {
                    company_fault.setFaultCode(modal.getString("FaultCode"));
                } catch (Exception e) {

                }
                try {
                    company_fault.setFaultDescription(modal.getString("FaultDescription"));
                } catch (Exception e) {

                }
                companyFaultsList.add(company_fault);
            } catch (Exception e) {
            }
        }
        Button cancelButton = (Button) dialogView.findViewById(R.id.bt_quotes_equipment_cancel);
        RecyclerView faultListView = (RecyclerView) dialogView.findViewById(R.id.lv_quotes_equipment_info);
        TextView tvHeading = (TextView) dialogView.findViewById(R.id.tvHeading);
        tvHeading.setText(masterLanguage.getMaping("unitserial",tvHeading.getText().toString())+" #");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faultListDialog.dismiss();
            }
        });

        // The fault list shows companyFaultsList as parsed; setFaultValue handles the picked
        // fault.
        FaultAdapter faultAdapter = new FaultAdapter(WorkRequestActivity.this,companyFaultsList,false,false,false,null,null);
        faultListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        faultListView.setItemAnimator(new DefaultItemAnimator());
        faultListView.setAdapter(faultAdapter);
        faultListDialog.show();
    }

    private void openEqListDialog(JSONArray jsonArray) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WorkRequestActivity.this);
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_eq_list_dialog, null);
        builder.setView(dialogView);
        // A local final dialog is enough here because only this method's cancel and item-click
        // listeners dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        TextView tvHeading = (TextView) dialogView.findViewById(R.id.tvHeading);
        tvHeading.setText(masterLanguage.getMaping("equipmentsdetails",tvHeading.getText().toString())+" #");
        // Cleared first so positions in the list line up with the rows the adapter shows.
        lstEquipments.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject modal = jsonArray.getJSONObject(i);
                Company_EQ_Equipment company_eq_equipment = new Company_EQ_Equipment();
                try {
                    // The company code comes from preferences, not the reply, and is parsed again
                    // for every row. If it is not numeric, Company_Code keeps its default.
                    company_eq_equipment.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(WorkRequestActivity.this));
                } catch (Exception e) {

                }
                try {
                    company_eq_equipment.EQ_Code = modal.getString("EQ_Code");
                } catch (Exception e) {

                }
                try {
                    company_eq_equipment.EQ_Short_Description = modal.getString("EQ_Short_Description");
                } catch (Exception e) {

                }
                try {
                    // Numeric IDs arrive as strings and are parsed; a missing key or a non-numeric
                    // value leaves the field at its default.
                    company_eq_equipment.ICustomer_Id = Integer.parseInt(modal.getString("ICustomer_ID"));
                } catch (Exception e) {

                }
                try {
                    company_eq_equipment.IEQ_Code = Integer.parseInt(modal.getString("IEQ_Code"));
                } catch (Exception e) {

                }
                try {
                    company_eq_equipment.Installed_Date = modal.getString("Date_Installed");
                } catch (Exception e) {

                }
                try {
                    company_eq_equipment.Manufacturer_Name = modal.getString("Manufacturer_Name");
                } catch (Exception e) {

                }
                try {
                    company_eq_equipment.Model = modal.getString("Model");
                } catch (Exception e) {

                }
                try {
                    company_eq_equipment.Serial_No = modal.getString("Serial_No");
                } catch (Exception e) {

                }
                try {
                    // The VIN key fills Trailer_No, which is shown in the Trailer label.
                    company_eq_equipment.Trailer_No = modal.getString("VIN");
                } catch (Exception e) {

                }
                try {
                    // The Customer_ID key fills Customer_Name, which is shown in the Customer
                    // label.
                    company_eq_equipment.Customer_Name = modal.getString("Customer_ID");
                } catch (Exception e) {

                }
                lstEquipments.add(company_eq_equipment);
            } catch (Exception e) {
            }
        }
        Button cancelButton = (Button) dialogView.findViewById(R.id.bt_quotes_equipment_cancel);
        ListView listView = (ListView) dialogView.findViewById(R.id.lv_quotes_equipment_info);
        // The close button's mapped text also gets " #" appended.
        cancelButton.setText(masterLanguage.getMaping("close",cancelButton.getText().toString())+" #");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        EquipmentDialogAdapter equipmentDialogAdapter = new EquipmentDialogAdapter(WorkRequestActivity.this, lstEquipments);
        listView.setAdapter(equipmentDialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Closes this list and, if it exists, the search dialog that opened it; the inner
                // try ignores any exception from dismissing the search dialog.
                dialog.dismiss();
                try {
                    searchEQDialog.dismiss();
                } catch (Exception e) {

                }
                // Position i indexes lstEquipments directly because the adapter was built on that
                // same list.
                Company_EQ_Equipment company_eq_equipment = lstEquipments.get(i);
                EQSerialNoEdittext.setText(company_eq_equipment.Serial_No);
                eqTV.setText(CommonFunctions.setDisplayText(company_eq_equipment.EQ_Code));
                trailerTV.setText(CommonFunctions.setDisplayText(company_eq_equipment.Trailer_No));
                CustomerTV.setText(CommonFunctions.setDisplayText(company_eq_equipment.Customer_Name));
                // Loading priorities only after equipment is chosen means the spinner is filled
                // from that reply. Until then, getPriorityID reads whatever the spinner held
                // before.
                getPriorityList();
            }
        });
        dialog.show();
    }

    /**
     * Closes both the fault search dialog and the fault list dialog, so both must already have
     * been created when this is called. The visible fault code and the internal ID sent on save
     * are set together.
     */
    public void setFaultValue(Company_Fault company_fault) {
        faultAlarmSearchDialog.dismiss();
        faultListDialog.dismiss();
        faultEdittext.setText(CommonFunctions.setDisplayText(company_fault.getFaultCode()));
        IEQFaultCode = company_fault.getIEQFaultCode();
    }

    @Override
    public void onError() {

    }

    /**
     * Sends an empty search term to fetch all priority codes for the company. The flag set here
     * sends the reply to parsePriorityData.
     */
    private void getPriorityList() {
        isFromSearch = false;
        isFromAdd = false;
        isFromFaultSearch = false;
        isFromPriority = true;
        RequestHandler handler = new RequestHandler();
        Map<String, String> map = new HashMap<String, String>();
        map.put("companyCode", SettingPreferences.getCompanyCode(WorkRequestActivity.this));
        map.put("SearchTerm","");
        handler.sendPostRequest(WorkRequestActivity.this, NetworkUrl.getPriorityCode, map, resultInterface);
    }
}
