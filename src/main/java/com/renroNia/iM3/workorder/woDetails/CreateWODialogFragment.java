/*
 * Collects the fields of a new work order and posts them to the server: type, category, craft,
 * priority, time type, location type, service location, warehouse, address, description and an
 * optional scheduled start. onActivityCreated builds the views and fills the spinners from local
 * database tables and from JSON kept in preferences, then wires listeners and relabels headers.
 * Submitting runs isValid and then processAddWoFromMobile. onSuccess uses the three isFrom flags
 * to tell which request replied: a customer order then gets a link request and a download, while
 * an equipment order goes straight to the download. The downloaded order returns through
 * onDownloadWoComplete, which offers to open it; the flags hold a single chain, so a new request
 * overwrites them.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.renroNia.iM3.BaseClass.BaseDialogFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.PlaceAutocompleteAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.db.DbController_Wo_Location_Type;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.VoiceInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CD_Wo_Status;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Location_Type;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.WarehouseHelpListDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback for speech results, web service replies and work order downloads.
 * onStart stores this instance in the callback fields that every request passes to RequestHandler.
 */
public class CreateWODialogFragment extends BaseDialogFragment implements VoiceInterface, WebserviceResultInterface, DownloadInterface {

    WebserviceResultInterface resultInterface;
    DownloadInterface downloadInterfaceObj;
    /**
     * Request code that onActivityResult matches to route the recognizer's reply; it must differ
     * from WAREHOUSE_TAG, which shares the same handler.
     */
    private final int REQ_CODE_SPEECH_INPUT = 1555;
    View view;

    private String iWONo;
    /**
     * Time type code sent as pintTimeType. The time type listener stores the spinner index plus
     * one, so "1" matches the first entry, Regular.
     */
    String TimeType = "1";

    /**
     * Static, so every instance shares it: the equipment code from the first argument, replaced
     * with "0" at submit when the dialog was opened for a customer.
     */
    public static String mIeqCode;
    TextView tv_wotype, tv_catagory_header, disableTimeType, tv_add_wo_header, tv_add_wo_header1, craftHeader,
            schedule_start_date_time, add_part_vendor_label_textview, time_type,
            tv_address, tv_wo_description, tv_craft_header, tv_type, tv_servicelocation, tv_warehouseType;


    /**
     * Category chosen in spnCatagory; the initial code "0" pairs with the "Select catagory"
     * placeholder and is what gets sent as pintIWoCatCode when no category is chosen.
     */
    String selectedCatagoryDesc = "", selectedCatagoryCode = "0";
    Spinner spnWotype, spnCraft, spnType, spnServicelocation, prioritySpn, spnCatagory, spnTimeType;
    ArrayAdapter<String> aaCraft, aaWotype, aaType, aaServicelocation;
    EditText etDescription, warehouseTypeEditText;
    Button btnCreateWO, btnCancel, btnWarehouseHelp;
    /**
     * Static holder of the raw reply to the add request; processAddWOResponseforCustomer later
     * reads it as the work order number.
     */
    private static String IWONO;
    public static String mParam2;
    String pintICustomerID;
    CreateWODialogFragment dialogFragment;
    LinearLayout llAddress;
    DBController_Cd_Craft controller_Cd_Craft;
    DBController_Cd_Wo_Type controller_Cd_Wo_Type;
    DbController_Wo_Location_Type controller_Wo_Location_Type;
    DbController_Warehouse_Type controller_Warehouse_Type;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    List<Cd_Craft> lstCrafts;
    List<Cd_Wo_Type> lstWoType;
    List<Wo_Location_Type> lstLocationType;
    List<String> serviceLocation, woType, craft;
    TextView txtTitle;
    /**
     * Parallel lists: index i of the description list and index i of the code list describe the
     * same category, and priorityIDList pairs by index with the priority spinner entries. Only
     * priorityIDList is created here; setSpinnerData builds the other two.
     */
    ArrayList<String> catagoryDescriptionList, catagoryCodeList, priorityIDList = new ArrayList<>();
    /**
     * Room and facility codes taken from the selected service location's warehouse or from the
     * warehouse help dialog; "0" means none.
     */
    String iFacilityCode, iRoomCode;
    /**
     * Record which request is awaiting a reply. Each request method sets all three before sending,
     * and onSuccess branches on them; all false marks the equipment download that follows the add.
     */
    boolean isFromAddWOCustFromMobile = false, isFromDownload = false, isFromAddWO = false;
    String[] strType = {"Select", "In-House", "On-Road", "Customer-Site"};
    /**
     * Location types read from preferences and kept parallel by index; index 0 is the "Select"
     * placeholder with code -1.
     */
    ArrayList<String> locationTypeDescList = new ArrayList<>();
    ArrayList<Integer> IlocationTypeList = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * Request code passed with setTargetFragment so the warehouse help dialog's choice reaches
     * onActivityResult.
     */
    private static final int WAREHOUSE_TAG = 5;

    EditText startDateEditText;
    EditText startTimeEditText;
    /**
     * Holds the date chosen in the date picker. mHour and mMinute start at the time the fragment
     * was created and are refreshed from the time field each time the time picker opens.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Start date as MM/dd/yyyy text. Null means it is still to be read from the date field at
     * submit; an empty string means no start time was given (see isValid).
     */
    String pstrStartDate;
    /**
     * Hour and minute sent to the server. From the picker they are unpadded, such as "9"; from the
     * prefill or from parsing the field they have two digits, such as "09".
     */
    String pstrHr;
    String pstrMin;
    int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
    int mMinute = myCalendar.get(Calendar.MINUTE);
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Read from the third argument. True selects the customer chain in onSuccess and forces the
     * equipment code to "0".
     */
    Boolean fromCustomer;

    public CreateWODialogFragment() {
        // Required empty public constructor
    }

    /**
     * Writes the chosen time into the time field as HH:mm, padding one-digit parts with a leading
     * zero, while pstrHr and pstrMin keep the unpadded parts.
     */
    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timepicker, int hourOfDay, int minute) {
            // Acts only while the picker view is on screen.
            if (timepicker.isShown()) {
                String startDateHH = hourOfDay + "";
                String startDateMM = minute + "";
                pstrHr = startDateHH;
                pstrMin = startDateMM;
                Log.v("startDateHH.length()", "" + startDateHH.length());
                Log.v("startDateMM.length()", "" + startDateMM.length());
                // Both parts have one digit: hour 9, minute 5 gives "09:05".
                if (startDateHH.length() == 1 && startDateMM.length() == 1) {
                    startTimeEditText.setText("0" + startDateHH + ":0" + startDateMM);
                } else if (startDateHH.length() == 1 || startDateMM.length() == 1) {
                    if (startDateHH.length() == 1) {
                        startDateHH = "0" + startDateHH;
                    } else if (startDateMM.length() == 1) {
                        startDateMM = "0" + startDateMM;
                    } else {
                        startDateHH = null;
                        startDateMM = null;
                    }
                    startTimeEditText.setText(startDateHH + ":" + startDateMM);
                } else {
                    // Both parts have two digits, such as 14 and 45, and are written as they are.
                    startTimeEditText.setText(startDateHH + ":" + startDateMM);
                }
            }
        }
    };

    /**
     * Copies the picked date into myCalendar and lets updateLabel write both the date field and
     * pstrStartDate.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        }
    };

    String[] timeTypeList = {"Regular", "1.5 OT", "2.0 OT"};
    /**
     * Fixed bounding box handed, together with the geo data client, to the place autocomplete
     * adapter that drives the address field.
     */
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
    private PlaceAutocompleteAdapter mAdapter;
    AutoCompleteTextView etAddress;
    protected GeoDataClient mGeoDataClient;

    /**
     * On choosing an address suggestion, takes its place id and asks the geo data client for that
     * place.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final AutocompletePrediction item = mAdapter.getItem(position);
            final String placeId = item.getPlaceId();
            item.getPrimaryText(null);
            mGeoDataClient.getPlaceById(placeId);
        }
    };

    /**
     * Packs the equipment code, a second string, the customer flag and the customer id into
     * fragment arguments, which onCreate reads back into fields, so they are restored when the
     * framework recreates the fragment.
     */
    public static CreateWODialogFragment newInstance(String param1, String param2, Boolean fromCustomer, String pintICustomerID) {
        CreateWODialogFragment fragment = new CreateWODialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, fromCustomer);
        args.putString(ARG_PARAM4, pintICustomerID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIeqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            fromCustomer = getArguments().getBoolean(ARG_PARAM3);
            pintICustomerID = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates into the dialog's container. The title bar must be removed here, before the
        // window shows content, because requestFeature only works at that point.
        view = inflater.inflate(R.layout.create_wo_dialog_fragment, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initviews runs first because setSpinnerData needs its database controllers and views.
        // setMapping runs last and relabels views that are already in place.
        initviews();
        // setSpinnerData also attaches the work order type and category listeners, and
        // setListerners then adds the location type listener, which rebuilds the service location
        // spinner.
        setSpinnerData();
        setListerners();
        setMapping();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Self references used as callbacks by every request and by the download processing; they
        // are set before the user can reach the create button.
        resultInterface = this;
        dialogFragment = this;
        downloadInterfaceObj = this;

        // Stretches the dialog to the full display width and to its parent's height.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Fills the craft, work order type, location type and category spinners, each with a
     * placeholder at index 0, so a database list entry sits at spinner position minus one. It then
     * selects the defaults stored in preferences.
     */
    private void setSpinnerData() {
        craft = new ArrayList<>();
        woType = new ArrayList<>();

        lstCrafts = controller_Cd_Craft.getCraftListData();

        // A missing or empty craft table leaves the craft list empty, so no adapter is set and the
        // spinner stays blank; work order types follow the same rule.
        if (lstCrafts != null && lstCrafts.size() > 0) {
            craft.add("Select");
            for (int i = 0; i < lstCrafts.size(); i++) {
                // Entries read "name-code", and the default craft preference is matched against
                // this whole text.
                craft.add(lstCrafts.get(i).craft_name + "-" + lstCrafts.get(i).craft_code);
            }
        }

        lstWoType = controller_Cd_Wo_Type.getTypeAll();
        if (lstWoType != null && lstWoType.size() > 0) {
            woType.add("Select");
            for (int i = 0; i < lstWoType.size(); i++) {
                woType.add(lstWoType.get(i).wo_type);
            }

        }

        if (craft.size() > 0) {
            aaCraft = new ArrayAdapter<String>(getActivity(),
                    R.layout.simple_spinner_view, craft);
            aaCraft.setDropDownViewResource(R.layout.simple_spinner_view);
            spnCraft.setAdapter(aaCraft);
        }

        if (woType.size() > 0) {
            aaWotype = new ArrayAdapter<String>(getActivity(),
                    R.layout.simple_spinner_view, woType);
            aaWotype.setDropDownViewResource(R.layout.simple_spinner_view);
            spnWotype.setAdapter(aaWotype);
        }
        // Enables the time type spinner and picks "1.5 OT" only for a "Callout Repair" type; any
        // other type disables it and resets it to Regular.
        spnWotype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position i maps to lstWoType entry i - 1 because of the "Select"
                    // placeholder; at position 0 this lookup throws and only the log line is
                    // skipped.
                    Log.v("spnWotype", lstWoType.get(i - 1).wo_type + " - " + lstWoType.get(i - 1).wo_type_code);
                } catch (Exception e) {
                }
                try {
                    // Case-insensitive match. Selection 1 makes the time type listener set
                    // TimeType to "2".
                    if (lstWoType.get(i - 1).wo_type.equalsIgnoreCase("Callout Repair")) {
                        Log.v("In", "if");

                        disableTimeType.setVisibility(View.GONE);
                        spnTimeType.setEnabled(true);
                        spnTimeType.setFocusable(true);
                        spnTimeType.setSelection(1);

                    } else {
                        Log.v("In", "else");
                        disableTimeType.setVisibility(View.VISIBLE);
                        spnTimeType.setEnabled(false);
                        spnTimeType.setFocusable(false);
                        spnTimeType.setSelection(0);

                    }


                } catch (Exception ex) {

                    // Reached at the placeholder, position 0, where index -1 throws; the time type
                    // is then locked to Regular.
                    disableTimeType.setVisibility(View.VISIBLE);
                    spnTimeType.setEnabled(false);
                    spnTimeType.setFocusable(false);
                    spnTimeType.setSelection(0);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Rebuilt from scratch with placeholder code -1 first. Each JSON object supplies a
        // description and an integer code, and a bad entry ends the loop but keeps the entries
        // already read.
        try {
            locationTypeDescList.clear();
            IlocationTypeList.clear();

            locationTypeDescList.add("Select");
            IlocationTypeList.add(-1);
            JSONArray jArray = new JSONArray(preferencesObj.getWoLocationType(getActivity()));

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                locationTypeDescList.add(jsonObject.getString("WOLocationType"));
                IlocationTypeList.add(Integer.parseInt(jsonObject.getString("IWOLocationType")));
            }
        } catch (Exception ex) {
        }

        aaType = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_view, locationTypeDescList);
        aaType.setDropDownViewResource(R.layout.simple_spinner_view);
        spnType.setAdapter(aaType);

        // Preselects the stored service type by matching its description text.
        try {
            if (preferencesObj.getServiceType(getActivity()) != null) {
                spnType.setSelection(locationTypeDescList.indexOf(preferencesObj.getServiceType(getActivity())));
            }
        } catch (Exception e) {
        }

        catagoryDescriptionList = new ArrayList<String>();
        catagoryCodeList = new ArrayList<String>();
        catagoryDescriptionList.add("Select catagory");
        catagoryCodeList.add("0");
        // A null list throws inside the try and leaves only the placeholder, so the category
        // adapter below is always set.
        List<Wo_cd_catagoty_terms> catagory_TermsList = catagory_TermsObj.getWOCD_Invoice_TermsData();
        try {
            for (int i = 0; i < catagory_TermsList.size(); i++) {
                Wo_cd_catagoty_terms cdCatagory = catagory_TermsList.get(i);
                // Shown as "code-description"; the code list keeps the separate integer code
                // string that is sent to the server.
                catagoryDescriptionList.add(Util.displayString(cdCatagory.WO_Category_Code + "-" + cdCatagory.WO_Category_Description));
                catagoryCodeList.add(cdCatagory.IWO_Category_Code);
            }
        } catch (Exception e) {
        }
        if (catagoryDescriptionList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.simple_spinner_view, catagoryDescriptionList);
            adapter.setDropDownViewResource(R.layout.simple_spinner_view);
            spnCatagory.setAdapter(adapter);
        }

        // Keeps the selected category code and description in step with the spinner position.
        spnCatagory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                selectedCatagoryCode = catagoryCodeList.get(position);
                selectedCatagoryDesc = catagoryDescriptionList.get(position);
                Log.v("selectedCatagoryCode", "" + selectedCatagoryCode);
                Log.v("selectedCatagoryDesc", "" + selectedCatagoryDesc);


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        Log.v("craft", "" + craft);
        // Defaults are chosen by exact text match: craft by "name-code", category by code and work
        // order type by name. No match leaves the placeholder selected.
        try {
            String craftCode = preferencesObj.getDefaultWoCraft(getActivity());
            Log.v("craftcode", "" + craftCode);
            if (craft.indexOf(craftCode) != -1) {
                spnCraft.setSelection(craft.indexOf(craftCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("catagoryCodeList", "" + catagoryCodeList);
        try {
            String catagoryCode = preferencesObj.getDefaultWocatagory(getActivity());
            Log.v("wocatagoryCode", "" + catagoryCode);
            if (catagoryCodeList.indexOf(catagoryCode) != -1) {
                spnCatagory.setSelection(catagoryCodeList.indexOf(catagoryCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            spnCatagory.setSelection(0);
        }


        Log.v("woType", "" + woType);
        try {
            // Selecting a default work order type also triggers its listener above, so the time
            // type follows the default.
            String woTypeCode = preferencesObj.getDefaultWoType(getActivity());
            Log.v("woTypeCode", "" + woTypeCode);
            if (woType.indexOf(woTypeCode) != -1) {
                spnWotype.setSelection(woType.indexOf(woTypeCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates the database controllers and finds the views. It registers this fragment for speech
     * results and prepares the address autocomplete, the time type and priority spinners, and the
     * start date and time pickers.
     */
    private void initviews() {

        controller_Cd_Craft = new DBController_Cd_Craft(getActivity());
        controller_Cd_Wo_Type = new DBController_Cd_Wo_Type(getActivity());
        controller_Wo_Location_Type = new DbController_Wo_Location_Type(getActivity());
        controller_Warehouse_Type = new DbController_Warehouse_Type(getActivity());
        catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());

        // Points the shared helper at this fragment so onActivityResult can hand recognized speech
        // to onGettingSpeech.
        commonFuntionObj.voiveInterfaceObj = this;

        btnCreateWO = (Button) view.findViewById(R.id.btn_CreateWO);
        // Button labels are replaced through the language mapping for each key, with the layout's
        // own text passed along with the key.
        btnCreateWO.setText(masterLanguage.getMaping("CreateWO",btnCreateWO.getText().toString()));
        btnCancel = (Button) view.findViewById(R.id.btn_Cancel);
        btnCancel.setText(masterLanguage.getMaping("cancel",btnCancel.getText().toString()));
        btnWarehouseHelp = (Button) view.findViewById(R.id.dialog_bt_warehouse_help);

        prioritySpn = (Spinner) view.findViewById(R.id.priority_spn);
        spnWotype = (Spinner) view.findViewById(R.id.sp_wotype);
        spnCraft = (Spinner) view.findViewById(R.id.sp_craft);
        etDescription = (EditText) view.findViewById(R.id.et_Description);
        disableTimeType = (TextView) view.findViewById(R.id.disable_time_type_textview_create_wo);

        ImageView mic = (ImageView) view.findViewById(R.id.layout_image_voice_dialog);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });
        try {
            craftHeader = (TextView) view
                    .findViewById(R.id.tv_craft_create_header);
        } catch (Exception e) {
        }
        try {
            // A "true" craft flag puts a star on the craft header, and isValid reads the same flag
            // to require a craft.
            if (preferencesObj.getCraftCodeFlag(getActivity()).equals("true")) {
                Drawable img = getActivity().getResources().getDrawable(R.drawable.star);
                craftHeader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }
        } catch (Exception e) {
        }

        spnType = (Spinner) view.findViewById(R.id.sp_type);
        spnServicelocation = (Spinner) view.findViewById(R.id.sp_servicelocation);

        spnCatagory = (Spinner) view.findViewById(R.id.sp_wo_catagory_dialog);

        // The geo data client is created before the adapter, which takes it as a constructor
        // argument.
        mGeoDataClient = Places.getGeoDataClient(getActivity(), null);

        etAddress = (AutoCompleteTextView) view.findViewById(R.id.et_address);
        etAddress.setOnItemClickListener(mAutocompleteClickListener);
        mAdapter = new PlaceAutocompleteAdapter(getActivity(), mGeoDataClient, BOUNDS_GREATER_SYDNEY, null);

        etAddress.setAdapter(mAdapter);


        llAddress = (LinearLayout) view.findViewById(R.id.ll_Address);
        warehouseTypeEditText = (EditText) view.findViewById(R.id.dialog_et_warehouseType);


        spnTimeType = (Spinner) view.findViewById(R.id.sp_create_wo_dialog_time_card_time_type);
        // Loaded here, before setSpinnerData, whose work order type listener changes this
        // spinner's enabled state and selection.
        loadTimeTypeSpinner();


        startDateEditText = (EditText) view.findViewById(R.id.et_addEQ_wo_start_date);
        startTimeEditText = (EditText) view.findViewById(R.id.et_addEQ_wo_start_time);


        // When scheduling is allowed, the fields start at the current date and time, and pstrHr
        // and pstrMin get two-digit values. pstrStartDate stays null and is read from the date
        // field at submit.
        if (preferencesObj.getAllowScheduleDateOnWo(getActivity()).equalsIgnoreCase("true")) {

            startDateEditText.setText(dateFormat.format(myCalendar.getTime()));
            startTimeEditText.setText(timeFormat.format(myCalendar.getTime()));
            pstrHr = timeHourFormat.format(myCalendar.getTime());
            pstrMin = timeMinuteFormat.format(myCalendar.getTime());


        }

        // Opens the date picker at the date in the field, or at today if the field is empty or
        // cannot be parsed.
        startDateEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                try {
                    if (startDateEditText.getText().toString().length() > 0) {
                        mcurrentDate.setTime(dateFormat.parse(startDateEditText.getText().toString()));
                    }

                } catch (Exception e) {
                }
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), dateListener, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                // Cancelling clears both date and time and sets pstrStartDate to null; pstrHr and
                // pstrMin keep their values.
                datePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        startDateEditText.setText("");
                        startTimeEditText.setText("");
                        pstrStartDate = null;
                    }
                });
                datePicker.show();
            }

        });

        // Before opening, the field text is parsed: "07:30" sets mHour 7, mMinute 30, pstrHr "07"
        // and pstrMin "30", so the picker opens at the shown time. An empty or bad field keeps the
        // last values.
        startTimeEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {
                    if (startTimeEditText.getText().toString().length() > 0) {
                        Date datetime = timeFormat.parse(startTimeEditText.getText().toString());
                        String timeHH = timeHourFormat.format(datetime);
                        String timeMM = timeMinuteFormat.format(datetime);
                        mHour = Integer.parseInt(timeHH);
                        mMinute = Integer.parseInt(timeMM);
                        pstrHr = timeHH;
                        pstrMin = timeMM;
                    }
                } catch (Exception e) {
                }
                // The final true selects the 24-hour view, matching the HH:mm field format.
                TimePickerDialog timePicker = new TimePickerDialog(getActivity(), R.style.timepickerstyle, timeListener, mHour, mMinute, true);
                timePicker.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timePicker.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                // Cancel clears only the time text; isValid then turns that into an empty start
                // date.
                timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        startTimeEditText.setText("");
                    }
                });
                timePicker.show();
            }
        });
        // Priority entries are loaded last, after prioritySpn has been found above.
        getPriorityList();

    }

    /**
     * Finds the header labels and replaces each text through the language mapping. tv_craft_header
     * is the same view as craftHeader, and setText keeps its star drawable.
     */
    private void setMapping() {
        tv_wotype = (TextView) view.findViewById(R.id.tv_wotype);
        tv_wotype.setText(masterLanguage.getMaping("wotype",tv_wotype.getText().toString()));
        tv_catagory_header = (TextView) view.findViewById(R.id.tv_catagory_header_dialog);
        tv_catagory_header.setText(masterLanguage.getMaping("category",tv_catagory_header.getText().toString()));
        tv_wo_description = (TextView) view.findViewById(R.id.tv_description);
        tv_wo_description.setText(masterLanguage.getMaping("Description",tv_wo_description.getText().toString()));
        tv_craft_header = (TextView) view.findViewById(R.id.tv_craft_create_header);
        tv_craft_header.setText(masterLanguage.getMaping("craft",tv_craft_header.getText().toString()));
        time_type = (TextView) view.findViewById(R.id.timetype);
        time_type.setText(masterLanguage.getMaping("timetype",time_type.getText().toString()));
        schedule_start_date_time = (TextView) view.findViewById(R.id.schedule_start_date_time);
        schedule_start_date_time.setText(masterLanguage.getMaping("schedulestartdatetime",schedule_start_date_time.getText().toString()));
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_type.setText(masterLanguage.getMaping("type",tv_type.getText().toString()));
        add_part_vendor_label_textview = (TextView) view.findViewById(R.id.add_part_vendor_label_textview);
        add_part_vendor_label_textview.setText(masterLanguage.getMaping("priority",add_part_vendor_label_textview.getText().toString()));
        tv_servicelocation = (TextView) view.findViewById(R.id.tv_servicelocation);
        tv_servicelocation.setText(masterLanguage.getMaping("location",tv_servicelocation.getText().toString()));
        tv_warehouseType = (TextView) view.findViewById(R.id.dialog_tv_warehouseType);
        tv_warehouseType.setText(masterLanguage.getMaping("warehouse",tv_warehouseType.getText().toString()));
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setText(masterLanguage.getMaping("address",tv_address.getText().toString()));
    }

    /**
     * To get the list of Priority from the list downloaded
     */
    private void getPriorityList() {
        // Descriptions from the JSON priority list go to the spinner and their codes to
        // priorityIDList at the same index. A parse error leaves the spinner without an adapter,
        // and getPriorityID then returns "0".
        try {
            JSONArray jsonArray = new JSONArray(preferencesObj.getPriorityList(getActivity()));
            List<String> priorityList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                priorityList.add(object.getString("WO_Priority_Description"));
                priorityIDList.add(object.getString("IWO_Priority_Code"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, priorityList);
            adapter.setDropDownViewResource(R.layout.view_list_textview);
            prioritySpn.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps spinner index to time type code by adding one: Regular is "1", "1.5 OT" is "2" and "2.0
     * OT" is "3".
     */
    private void loadTimeTypeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, timeTypeList);
        adapter.setDropDownViewResource(R.layout.view_list_textview);
        spnTimeType.setAdapter(adapter);
        spnTimeType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TimeType = Integer.toString(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Formats with a fixed US locale and writes the same text to the field and to pstrStartDate,
     * so the date sent always matches the date shown.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        startDateEditText.setText(sdf.format(myCalendar.getTime()));
        pstrStartDate = sdf.format(myCalendar.getTime());

    }

    /**
     * Showing google speech input dialog
     */
    protected void promptSpeechInput() {
        // Asks an installed recognizer for free-form speech in the device language; the reply
        // arrives in onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    masterLanguage.getMaping("urdevicenotsupportspeechinpute" ,getString(R.string.speech_not_supported)),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the location type spinner and the create, cancel and warehouse help buttons.
     */
    private void setListerners() {
        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                // Rebuilds the service location spinner, then hides the address row for location
                // type codes 0 and 1 and shows it for every other code, including the
                // placeholder's -1.
                setLocationSpinner(position);
                if (IlocationTypeList.get(position) == 0 || IlocationTypeList.get(position) == 1) {
                    llAddress.setVisibility(View.GONE);
                } else {
                    llAddress.setVisibility(View.VISIBLE);
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btnCreateWO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a start date is set but no hour was ever chosen, the time defaults to "00"
                // and "00".
                if (isValid()) {
                    try {
                        if (pstrStartDate == null) {
                        } else {
                            if (pstrHr == null) {
                                pstrHr = "00";
                                pstrMin = "00";
                            }
                        }
                    } catch (Exception e) {
                    }
                    processAddWoFromMobile();
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        btnWarehouseHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the warehouse list with this fragment as its target, so the choice returns
                // to onActivityResult under WAREHOUSE_TAG.
                FragmentManager fm = getFragmentManager();
                WarehouseHelpListDialog warehouseHelpListDialog = new WarehouseHelpListDialog(getActivity());
                warehouseHelpListDialog.setTargetFragment(CreateWODialogFragment.this, WAREHOUSE_TAG);
                warehouseHelpListDialog.show(fm, "warehouse");
            }
        });

    }

    /**
     * Collects every missing required field into one message and shows it once, rather than
     * stopping at the first. Returns false if any field is missing, and also normalizes
     * pstrStartDate.
     */
    protected boolean isValid() {
        boolean valid = true;
        String message = masterLanguage.getMaping("followingfeildshouldbeblank", "Following field should not be blank") + "\n";

        // Position 0 is the "Select" placeholder, so a real work order type is required.
        if (!(spnWotype.getSelectedItemPosition() == 0)) {

        } else {
            message = message + "\n-" + masterLanguage.getMaping("wotype", "WO Type") + "\n";
            valid = false;
        }

        if (!TextUtils.isEmpty(etDescription.getText().toString())) {

        } else {
            message = message + "-" + masterLanguage.getMaping("Description", "Desciption") + "\n";
            valid = false;
        }

        try {
            // A craft is required only when the craft flag preference is "true"; the check is
            // skipped if the flag lookup fails.
            if (preferencesObj.getCraftCodeFlag(getActivity()).equals("true")) {
                if (!(spnCraft.getSelectedItemPosition() == 0)) {

                } else {
                    message = message + "-" + "Craft" + "\n";
                    valid = false;
                }
            }
        } catch (Exception e) {
        }

        // An empty time field sets pstrStartDate to "", which processAddWoFromMobile keeps and
        // sends as an empty start date. A filled time field turns an earlier "" back into null, so
        // the date is read from its field at submit.
        if (!TextUtils.isEmpty(startTimeEditText.getText().toString())) {
            if ("".equals(pstrStartDate)) {
                pstrStartDate = null;
            }
        } else {
            pstrStartDate = "";
        }

        if (!valid) {
            MasterFragmentActivity.showLeftAlert(getActivity(), null, message);
        }
        return valid;
    }

    /**
     * Processing the add wo from mobile to the server
     */
    protected void processAddWoFromMobile() {

        // When offline, nothing is sent and an alert is shown instead.
        if (commonFuntionObj.isConnected(getActivity())) {
            DBController_CD_Wo_Status cd_wo_status_obj = new DBController_CD_Wo_Status(getActivity());
            int woNewStatusCode = 0;
            try {
                // The status code comes from the first status of type 5 in the local table, or
                // stays 0 if there is none.
                List<CD_Wo_Status> wo_status_list = cd_wo_status_obj.getWOStatusListDataFromType(5);
                if (wo_status_list != null && wo_status_list.size() > 0) {
                    woNewStatusCode = wo_status_list.get(0).Status_Code;
                }
            } catch (Exception e) {
            }

            // Each spinner position maps to its list with position - 1; at the placeholder, or
            // with no list loaded, the lookup throws and the code stays 0.
            int ILocation_Id = 0;
            try {
                ILocation_Id = lstLocationType.get(spnServicelocation.getSelectedItemPosition() - 1).ILocation_Id;
            } catch (Exception e) {
            }
            int Location_Type = 0;
            try {
                Location_Type = lstLocationType.get(spnServicelocation.getSelectedItemPosition() - 1).Location_Type;
            } catch (Exception e) {
            }
            int craftCode = 0;
            try {
                craftCode = lstCrafts.get(spnCraft.getSelectedItemPosition() - 1).Icraft_code;
            } catch (Exception e) {
            }
            int woTypeCode = 0;
            try {
                woTypeCode = lstWoType.get(spnWotype.getSelectedItemPosition() - 1).wo_type_code;
            } catch (Exception e) {
            }

            try {

                // Fills whatever the pickers never set: the date from its field, and hour and
                // minute from mHour and mMinute without padding, such as "9".
                if (pstrStartDate == null) {
                    pstrStartDate = startDateEditText.getText().toString();
                }
            } catch (Exception e) {
            }
            try {
                if (pstrHr == null) {
                    pstrHr = Integer.toString(mHour);
                }
            } catch (Exception e) {
                pstrHr = "00";
            }
            try {
                if (pstrMin == null) {
                    pstrMin = Integer.toString(mMinute);
                }
            } catch (Exception e) {
                pstrMin = "00";
            }

            // Null room and facility codes become "0". The request sends this room code but takes
            // its facility code from the default facility preference.
            try {
                if (iFacilityCode == null) {
                    iFacilityCode = "0";
                }
            } catch (Exception e) {
                iFacilityCode = "0";
            }
            try {
                if (iRoomCode == null) {
                    iRoomCode = "0";
                }
            } catch (Exception e) {
                iRoomCode = "0";
            }
            // A customer dialog sends equipment code "0". Because the field is static, it stays
            // "0" for other instances until their onCreate reads their own argument.
            if (fromCustomer) {
                mIeqCode = "0";
            }
            String etAddressData = etAddress.getText().toString();

            // Marks the add request as pending, so onSuccess treats the reply as the new work
            // order number.
            isFromAddWO = true;
            isFromAddWOCustFromMobile = false;
            isFromDownload = false;

            RequestHandler requestHandler = new RequestHandler();

            Map<String, String> params = new HashMap<>();
            params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            params.put("pstrWorkOrderDescription", etDescription.getText().toString());
            params.put("pintEQCode", mIeqCode);
            params.put("pintILocationId", "" + ILocation_Id);
            params.put("pintLocationType", "" + Location_Type);
            params.put("pintICraftCode", "" + craftCode);
            params.put("pintWoTypeCode", "" + woTypeCode);
            params.put("pintWoStatusCode", "" + woNewStatusCode);
            params.put("pstrWOServiceLocation", etAddressData);
            params.put("pstrUserID", preferencesObj.getStrUserId(getActivity()));
            params.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
            params.put("pintIRoomCode", iRoomCode);
            params.put("pstrStartDate", pstrStartDate);
            params.put("pstrHr", pstrHr);
            params.put("pstrMin", pstrMin);
            params.put("pintIWoCatCode", selectedCatagoryCode);
            params.put("pintTimeType", TimeType);
            params.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
            // The priority code at the selected spinner position, or "0".
            params.put("iPriority", getPriorityID());
            requestHandler.sendPostRequest(getActivity(), NetworkUrl.ADD_WO_FROM_MOBILE, params, resultInterface);


        } else {
            MasterFragmentActivity.showAlert(getActivity(), null, masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server") + "\n "
                    + masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
        }

    }

    private String getPriorityID() {
        // Returns "0" when the spinner has no selection, position -1, or the code list has no
        // entry at that position.
        try {
            return priorityIDList.get(prioritySpn.getSelectedItemPosition());
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Second step for a customer: links the new work order number to pintICustomerID and marks the
     * link request as pending.
     */
    private void processAddWOResponseForCustomer(String woNo) {

        isFromAddWOCustFromMobile = true;
        isFromDownload = false;
        isFromAddWO = false;

        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<>();
        params.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        params.put("pintIWoNo", woNo);
        params.put("pintICustomerID", pintICustomerID);
        params.put("pstrUSerID", preferencesObj.getStrUserId(getActivity()));
        requestHandler.sendPostRequest(getActivity(), NetworkUrl.AddWOCustFromMobile, params, resultInterface);
    }

    /**
     * Third step for a customer: downloads the new work order using IWONO, the number from the add
     * reply, and marks the download as pending so onDownloadWoComplete shows the customer message.
     */
    private void processAddWOResponseforCustomer(String woNo) {

        isFromDownload = true;
        isFromAddWOCustFromMobile = false;
        isFromAddWO = false;

        RequestHandler rh = new RequestHandler();
        Map<String, String> params = new HashMap<>();
        params.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        params.put("pintIWoNo", IWONO + "");
        params.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        params.put("IsDownload", "false");
        params.put("UserID", preferencesObj.getStrUserId(getActivity()));
        params.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        params.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

        rh.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, params, resultInterface);
    }

    /**
     * Second step for equipment: downloads the new work order with all flags false, so onSuccess
     * passes the reply on and onDownloadWoComplete shows the equipment message.
     */
    private void processAddWOResponse(String woNo) {

        isFromDownload = false;
        isFromAddWOCustFromMobile = false;
        isFromAddWO = false;

        RequestHandler rh = new RequestHandler();
        Map<String, String> params = new HashMap<>();
        params.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
        params.put("pintIWoNo", woNo);
        params.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
        params.put("IsDownload", "false");
        params.put("UserID", preferencesObj.getStrUserId(getActivity()));
        params.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
        params.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

        rh.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, params, resultInterface);
    }

    /**
     * Position is a location type spinner position, and the code at that position picks the
     * branch. Non-zero codes, including -1 for the placeholder, load that type's service locations
     * behind a placeholder. Code 0 clears the address and, unless position is 3, leaves a single
     * blank entry.
     */
    protected void setLocationSpinner(int position) {
        if (IlocationTypeList.get(position) != 0) {
            serviceLocation = new ArrayList<String>();
            serviceLocation.add(masterLanguage.getMaping("selectserviceloc", "Select Service Location"));

            lstLocationType = controller_Wo_Location_Type.getMeterListData("" + String.valueOf(IlocationTypeList.get(position)));

            if (lstLocationType != null && lstLocationType.size() > 0) {

                for (int i = 0; i < lstLocationType.size(); i++) {
                    serviceLocation.add(lstLocationType.get(i).Location_Description);
                }
            }

            if (serviceLocation.size() > 0) {
                aaServicelocation = new ArrayAdapter<String>(getActivity(),
                        R.layout.simple_spinner_view, serviceLocation);
                aaServicelocation.setDropDownViewResource(R.layout.simple_spinner_view);
                spnServicelocation.setAdapter(aaServicelocation);
                // Selects the first real location; a stored default location, matched by name, may
                // then override it.
                if (serviceLocation.size() > 1) {
                    spnServicelocation.setSelection(1);
                }
            }
            try {
                if (preferencesObj.getServiceLocation(getActivity()) != null) {
                    spnServicelocation.setSelection(serviceLocation.indexOf(preferencesObj.getServiceLocation(getActivity())));
                }
            } catch (Exception ex) {
            }
        } else {

            // Position 3 only clears the address and keeps whatever adapter the service location
            // spinner already had.
            if (position == 3) {
                etAddress.setText("");
            } else {
                try {
                    serviceLocation = new ArrayList<String>();
                    serviceLocation.add("");
                    aaServicelocation = new ArrayAdapter<String>(getActivity(),
                            R.layout.simple_spinner_view, serviceLocation);
                    aaServicelocation.setDropDownViewResource(R.layout.simple_spinner_view);
                    spnServicelocation.setAdapter(aaServicelocation);
                    etAddress.setText("");
                } catch (Exception e) {
                }
            }
        }
        // The listener is replaced on each call. Choosing a location looks up its id by
        // description and fills the room code, facility code and warehouse field from that
        // location's warehouse, or resets them to "0" and blank.
        spnServicelocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                // serviceLocation is read at selection time, so it reflects the most recent
                // rebuild.
                String ServiceLocStr = serviceLocation.get(position);
                int ILocationId = controller_Wo_Location_Type.getILocationId(ServiceLocStr);

                Log.v("ILocationId = ", "" + ILocationId);
                Wo_Warehouse_Type warehouseInfo = controller_Warehouse_Type.getWarehouseInfo(ILocationId);
                if (warehouseInfo != null) {
                    iRoomCode = warehouseInfo.IRoom_Code;
                    iFacilityCode = warehouseInfo.IFacility_Code;
                    warehouseTypeEditText.setText(warehouseInfo.Room_Code + " - " + warehouseInfo.Facility_Code);
                } else {
                    iRoomCode = "0";
                    iFacilityCode = "0";
                    warehouseTypeEditText.setText("");
                }


            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Handles two request codes. The warehouse help result counts as cancelled unless it carries
     * isCancel false; the speech recognizer's first result is appended to the description.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WAREHOUSE_TAG) {
            // Cancel resets room and facility to "0" but leaves the warehouse text unchanged.
            boolean cancel = data.getBooleanExtra("isCancel", true);
            if (cancel) {
                iRoomCode = "0";
                iFacilityCode = "0";
            } else {
                Wo_Warehouse_Type warehouse = (Wo_Warehouse_Type) data.getSerializableExtra("Warehouse");
                iRoomCode = warehouse.IRoom_Code;
                iFacilityCode = warehouse.IFacility_Code;
                warehouseTypeEditText.setText(warehouse.Room_Code + " - " + warehouse.Facility_Code);
            }
        }
        Log.v("In", "onActivityResult");
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            Log.v("In", "REQ_CODE_SPEECH_INPUT");
            if (resultCode == Activity.RESULT_OK && data != null) {
                Log.v("In", "RESULT_OK");
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Goes through the shared helper, which initviews pointed at this fragment, so the
                // text ends up in onGettingSpeech.
                commonFuntionObj.voiveInterfaceObj.onGettingSpeech(result.get(0));
            }
        }
    }

    @Override
    public void onGettingSpeech(String speech) {
        // Appends with a leading space, so repeated dictation adds to the description instead of
        // replacing it.
        etDescription.append(" " + speech);
    }

    /**
     * Dispatches each reply by the pending-request flags. In the add step, a reply without "Error"
     * or "error" in its text is taken whole as the new work order number.
     */
    @Override
    public void onSuccess(String result) {
        if (isFromAddWO) {
            IWONO = result;
            if (result.contains("Error") || result.contains("error")) {
                try {
                    // An error reply that is JSON with an "error" key shows that text; any other
                    // error reply shows the generic failure message.
                    JSONObject json = new JSONObject(result);
                    String error = json.getString("error");
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhileaddWO", "Error while adding workorder"), Toast.LENGTH_SHORT).show();
                }

            } else {
                // Customer orders go through the link step first; equipment orders go straight to
                // the download.
                if (fromCustomer) {
                    processAddWOResponseForCustomer(result);
                } else {
                    processAddWOResponse(result);
                }

            }
        } else if (isFromAddWOCustFromMobile) {
            // Reply to the link step. Its content is not read, and the download uses IWONO
            // instead.
            processAddWOResponseforCustomer(result);
        } else if (isFromDownload) {
            // Both download paths parse the reply the same way, with this fragment as the download
            // callback. isFromDownload, which is still set, then picks the message in
            // onDownloadWoComplete.
            ProcessDownloadedWoClass processWoObj = new ProcessDownloadedWoClass(getActivity(), result, downloadInterfaceObj, false);
            processWoObj.processWO("");

        } else {
            ProcessDownloadedWoClass processWoObj = new ProcessDownloadedWoClass(getActivity(), result, downloadInterfaceObj, false);
            processWoObj.processWO("");
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Shows a success dialog that cannot be cancelled; isFromDownload true means the customer
     * chain and false the equipment chain. Cancel only closes the dialogs. Open WO opens the
     * details fragment, stores the work order numbers in preferences and dismisses both the dialog
     * tagged AddWO and this one.
     */
    @Override
    public void onDownloadWoComplete(final Wo_Details woDetail) {

        if (isFromDownload) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            alertDialog.setMessage("\n" + masterLanguage.getMaping("woaddedsuccessforselectcust", "Workorder has been added successfully for the selected customer"));
            String ok = getActivity().getString(android.R.string.ok);
            alertDialog.setPositiveButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        // Dismisses this fragment through the reference stored in onStart; any
                        // failure is ignored.
                        dialogFragment.dismiss();
                    } catch (Exception ex) {
                    }
                }
            });
            alertDialog.setNegativeButton(masterLanguage.getMaping("openwo", "Open WO"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(woDetail, null), false, true);
                    preferencesObj.setIwoNo(getActivity(), woDetail.IWO_No + "");
                    preferencesObj.setWoNo(getActivity(), woDetail.Wo_No);
                    try {
                        // Tags the work order list's static view with the new order; failures are
                        // ignored.
                        WorkOrderListFragment.lvMenu.setTag(woDetail);
                    } catch (Exception ex) {
                    }
                    DialogFragment dialog1 = (DialogFragment) getFragmentManager().findFragmentByTag("AddWO");
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                    try {
                        // Also asks the shared dismiss callback to close its dialog; errors,
                        // including no callback being registered, are ignored.
                        commonFuntionObj.dismissInterfaceObj.dismissDialog();
                    } catch (Exception ex) {
                    }

                    dismiss();
                }
            });

            final AlertDialog d = alertDialog.create();
            d.setCanceledOnTouchOutside(false);
            d.setCancelable(false);

            d.show();
        } else {

            // Equipment path: the same two buttons without the list tag and dismiss callback,
            // shown through showCenterAlert.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setCancelable(false);
            alertDialog.setMessage("\n" + masterLanguage.getMaping("woaddedsuccessforselecteq", "Workorder has been added successfully for the selected equipment"));
            alertDialog.setNegativeButton(masterLanguage.getMaping("openwo", "Open WO"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(woDetail, null), false, true);
                    preferencesObj.setIwoNo(getActivity(), woDetail.IWO_No + "");
                    preferencesObj.setWoNo(getActivity(), woDetail.Wo_No);

                    DialogFragment dialog1 = (DialogFragment) getFragmentManager().findFragmentByTag("AddWO");
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                    dismiss();
                }
            });
            alertDialog.setPositiveButton(masterLanguage.getMaping("cancel", "Cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    try {
                        dialogFragment.dismiss();
                    } catch (Exception ex) {
                    }
                }
            });

            AlertDialog alertDialog2 = alertDialog.create();
            MasterFragmentActivity.showCenterAlert(alertDialog2);
        }
    }
}
