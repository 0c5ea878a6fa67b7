/*
 * Lets a user create a work order from a form, either through a web service or, when the offline
 * preference is set, directly in the local database. onActivityCreated runs initviews (views,
 * database controllers, pickers, priority list), then setSpinnerData and setListerners. Save runs
 * isValid and then processAddWoFromMobile, which turns spinner positions into codes. Online, a
 * first post creates the order and onSuccess uses its reply as the order number for a second
 * download post; that reply goes to ProcessDownloadedWoClass with this fragment as its
 * DownloadInterface. Offline, performOffline writes the order and its linked customer, employee
 * and equipment rows under one GUID. Picker, spinner and dialog callbacks fill the fields
 * pstrStartDate, pstrHr, pstrMin, strIEquipmentCode, iRoomCode, iFacilityCode and TimeType, which
 * the save then reads.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.AutoCompleteAdapter;
import com.renroNia.iM3.adapter.PlaceAutocompleteAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.db.DbController_Wo_Location_Type;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CD_Wo_Status;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Location_Type;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.WarehouseHelpListDialog;
import com.renroNia.iM3.workorder.equipment.EquipmentSearchDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own WebserviceResultInterface, so both posts report back to onSuccess here.
 * It is also its own DownloadInterface, so a processed download ends in onDownloadWoComplete. It
 * is first set as spnType's item listener, but setListerners later installs a separate listener on
 * that spinner in its place.
 */
public class AddWO extends MasterFragment implements OnItemSelectedListener, DownloadInterface, WebserviceResultInterface {
    /**
     * Bundle keys written by newInstance and read back in onCreate into the two static fields
     * below.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View view;
    /**
     * Request codes passed to setTargetFragment when the equipment search and warehouse dialogs
     * are opened; onActivityResult branches on them to tell the two results apart.
     */
    private static final int EQUIPMENT_TAG = 1;
    private static final int WAREHOUSE_TAG = 5;

    /**
     * Spinner position p becomes TimeType p+1, so "Regular" gives "1", "1.5 OT" gives "2" and "2.0
     * OT" gives "3".
     */
    String[] timeTypeList = {"Regular", "1.5 OT", "2.0 OT"};
    /**
     * Static, so these are shared by every AddWO instance, and each onCreate that has arguments
     * overwrites them.
     */
    public static String mIeqCode;
    public static String mParam2;
    Spinner spnWotype,spnCatagory, spnType, spnCraft, spnservicelocation, spnTimeType;
    EditText edt_start_date, edt_start_time;
    Button btnEQCode,btnWarehouseHelp;
    Button btnSave, btnCancel;
    EditText etEQCode, etDesc, etDescription, etgoogletext,warehouseTypeEditText;
    AutoCompleteAdapter adapter;
    ImageView voiceSearch;
    TextView tvHeader,txtTitle,tv_wotype,tv_catagory_header,tv_wo_description,
            tv_craft_header, time_type, schedule_start_date, time_type_paramText,
            craftHeader, tv_add_wo_header, tv_type, add_part_vendor_label_textview,
            tv_servicelocation, tv_warehouseType, tv_address, tv_add_wo_header1;
    DBController_WO_Equipment controller_wo_equipment;
    DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
    DBController_Company_CD_Customer company_cd_customer;
    /**
     * Static but reassigned in every initviews, so it refers to the controller made for the most
     * recently created view.
     */
    static DBController_Wo_Details controller_Wo_Details;
    DBController_Cd_Craft controller_Cd_Craft;
    DBController_Cd_Wo_Type controller_Cd_Wo_Type;
    DbController_Wo_Location_Type controller_Wo_Location_Type;
    DbController_Warehouse_Type controller_Warehouse_Type;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DBController_Wo_Task controller_Wo_Task;
    DbController_WO_Part controller_WO_Part;
    DBController_Attachment controller_Attachment;
    DBController_WO_Customer controller_WO_Customer;
    DBController_WO_Employee controller_WO_Employee;
    DBController_CD_Wo_Status dbControllerCdWoStatus;
    DBController_Wo_Note controller_Wo_Note;
    DBController_Cd_catagory_Terms catagory_TermsObj;
    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;

    /**
     * Rows read from the local tables. Each matching spinner list has a "Select" entry at index 0,
     * so spinner position p maps to row p-1 in these lists.
     */
    List<Cd_Craft> lstCrafts;
    List<Cd_Wo_Type> lstWoType;
    List<Wo_Location_Type> lstLocationType;
    List<String> serviceLocation,craft,woType;
    ArrayAdapter<String> aaWotype,aaCraft, aaType, aaServicelocation,aaCatagory;
    /**
     * Parallel lists: the description at index i is shown in the category spinner, and the code at
     * the same index is what gets saved.
     */
    ArrayList<String> catagoryDescriptionList, catagoryCodeList;
    LinearLayout llAddress;
    AutoCompleteTextView etAddress;
    protected GeoDataClient mGeoDataClient;
    private PlaceAutocompleteAdapter mAdapter;
    PlacesClient placesClient;
    private FragmentManager manager;
    EquipmentSearchDialogFragment eqdialogSearch;
    DownloadInterface downloadInterfaceObj;
    /**
     * Schedule date, hour and minute that are sent or stored. null means "not chosen yet", and
     * processAddWoFromMobile then fills them from the date field text or from mHour/mMinute.
     * isValid sets pstrStartDate to "" when the time field is blank.
     */
    String pstrStartDate, pstrHr, pstrMin;
    /**
     * Only one of these is set before each post, and onSuccess reads them to decide whether a
     * reply belongs to the add call or the download call.
     */
    boolean isFromAddWoFromMobile = false;
    boolean isFromDownloadWorkorder = false;
    boolean isFromPriority = false;
    /**
     * Set to this in onCreate and passed to every RequestHandler post.
     */
    WebserviceResultInterface resultInterface;

    /**
     * Read once when the fragment object is built, so the prefilled date and time and the fallback
     * mHour/mMinute reflect construction time, not the moment of saving. The date picker later
     * changes only the calendar's date fields.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * The time picker opens at these values. The time-field click handler updates them from the
     * field text, and processAddWoFromMobile uses them when pstrHr or pstrMin is still null.
     */
    int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
    int mMinute = myCalendar.get(Calendar.MINUTE);

    /**
     * Use the default locale and a 24-hour clock. "HH:mm" must match the text timeListener writes,
     * so the field can be parsed again when the user taps it.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    private final int REQ_CODE_SPEECH_INPUT = 500;

    /**
     * Resolves the tapped address suggestion into a Place with id, name, address and coordinates.
     * The result is only logged; the field keeps the suggestion text, and that text is what
     * processAddWoFromMobile sends as the service location.
     */
    AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                final AutocompletePrediction item = adapter.getItem(position);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }

                List<Place.Field> placeField = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS, Place.Field.LAT_LNG);

                FetchPlaceRequest newInstance = null;
                // A null prediction or place id leaves the request null, so nothing is fetched and
                // the tap has no effect beyond filling the text.
                if (placeID != null) {
                    newInstance = FetchPlaceRequest.builder(placeID, placeField).build();
                }
                if (newInstance != null) {
                    placesClient.fetchPlace(newInstance).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            Log.v("responseView", fetchPlaceResponse.getPlace().getName() + "\n" + fetchPlaceResponse.getPlace().getAddress());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
    * Use this factory method to create a new instance of
    * this fragment using the provided parameters.
    *
    * @param param1 Parameter 1.
    * @param param2 Parameter 2.
    * @return A new instance of fragment AddWO.
    */
    public static AddWO newInstance(String param1, String param2) {
        // Putting the values in the fragment's arguments Bundle, rather than in fields, keeps them
        // when the framework recreates the fragment; onCreate reads them back.
        AddWO fragment = new AddWO();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AddWO() {
        // Required empty public constructor
    }

    /**
     * Copies the arguments into the static fields and records this fragment as the receiver of web
     * service results before any request can be sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIeqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        resultInterface = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.add_wo_fragment, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initviews must run first: it finds the views and creates the database controllers that
        // setSpinnerData queries. setListerners comes last so that its spnType listener replaces
        // the one initviews set.
        super.onActivityCreated(savedInstanceState);

        initviews();

        // Writes 1 for the work-order flag and 0 for the task and instruction flags in preferences
        // each time the form is shown.
        preferencesObj.setFromWorkOrder(mContext, 1);
        preferencesObj.setFromTask(mContext, 0);
        preferencesObj.setFromInstruction(mContext, 0);

        tvHeader.setText("");
        setSpinnerData();
        setWareHouseDataToSpinner();
        setListerners();
    }

    /**
     * Builds the screen in order: translated labels, database controllers, buttons, the Places
     * autocomplete, the equipment and date/time fields, spinners, dialog launchers, and finally
     * the priority spinner. Everything after the map-key check depends on that key being
     * non-empty.
     */
    private void initviews() {
        setMapping();
        downloadInterfaceObj = this;
        controller_Cd_Craft = new DBController_Cd_Craft(getActivity());
        controller_Cd_Wo_Type = new DBController_Cd_Wo_Type(getActivity());
        controller_Wo_Location_Type = new DbController_Wo_Location_Type(getActivity());
        controller_Warehouse_Type = new DbController_Warehouse_Type(getActivity());
        dbControllerCdWoStatus = new DBController_CD_Wo_Status(getActivity());
        controller_Wo_Details = new DBController_Wo_Details(mContext);
        controller_Wo_Task = new DBController_Wo_Task(mContext);
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(mContext);
        controller_WO_Part = new DbController_WO_Part(mContext);
        controller_Attachment = new DBController_Attachment(mContext);
        controller_WO_Customer = new DBController_WO_Customer(mContext);
        company_cd_customer=new DBController_Company_CD_Customer(mContext);
        controller_WO_Employee=new DBController_WO_Employee(mContext);
        controller_Wo_Note = new DBController_Wo_Note(mContext);
        catagory_TermsObj=new DBController_Cd_catagory_Terms(mContext);
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(mContext);
        controller_wo_equipment = new DBController_WO_Equipment(mContext);
        controller_Company_EQ_Equipment = new DBController_Company_EQ_Equipment(mContext);
        btnSave = (Button) view.findViewById(R.id.bt_save);
        // Labels go through masterLanguage.getMaping with a key and the layout's own text as the
        // second argument; setMapping uses the same pattern for every label.
        btnSave.setText(masterLanguage.getMaping("save",btnSave.getText().toString()));
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setText(masterLanguage.getMaping("cancel",btnCancel.getText().toString()));
        btnEQCode=(Button) view.findViewById(R.id.bt_eq_code);
        btnWarehouseHelp=(Button) view.findViewById(R.id.bt_warehouse_help);
        // Found early because getPriorityList, the last step of initviews, fills it.
        prioritySpn = (Spinner) view.findViewById(R.id.priority_spn);
        String apiKey = getString(R.string.map_api_key);

        // With an empty map key the method returns here. The address field, equipment and
        // date/time fields, the spinners found below and the priority list are then never set up.
        if (apiKey.isEmpty()) {
            return;
        }
        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(getActivity(), apiKey);
        }
        // Create a new Places client instance
        placesClient = Places.createClient(getActivity());
        etAddress = view.findViewById(R.id.place_autocomplete_fragment);
        // A threshold of 1 asks for suggestions as soon as the first character is typed.
        etAddress.setThreshold(1);
        etAddress.setOnItemClickListener(autocompleteClickListener);
        // The adapter gets the Places client created above, and autocompleteClickListener reads
        // predictions back from this same adapter.
        adapter = new AutoCompleteAdapter(getActivity(), placesClient);
        etAddress.setAdapter(adapter);

        etEQCode=(EditText) view.findViewById(R.id.et_eq_code);
        etDesc = (EditText) view.findViewById(R.id.et_wo_Description);
        etDescription = (EditText) view.findViewById(R.id.et_wo_desc);

        edt_start_date=(EditText) view.findViewById(R.id.et_add_wo_start_date);
        edt_start_time=(EditText) view.findViewById(R.id.et_add_wo_start_time);
        // When the preference is "true", the form starts with the current date and time. pstrHr
        // and pstrMin are set, but pstrStartDate is not, so the save takes the date from this
        // field's text. For example, at 09:05 the time field shows "09:05", pstrHr is "09" and
        // pstrMin is "05".
        if(preferencesObj.getAllowScheduleDateOnWo(getActivity()).equalsIgnoreCase("true")) {
            edt_start_date.setText(dateFormat.format(myCalendar.getTime()));
            edt_start_time.setText(timeFormat.format(myCalendar.getTime()));
            pstrHr = timeHourFormat.format(myCalendar.getTime());
            pstrMin = timeMinuteFormat.format(myCalendar.getTime());
        }
        time_type_paramText = (TextView) view.findViewById(R.id.disable_time_type_textview);
        // This field holds the equipment description filled in by onActivityResult. isValid resets
        // the equipment code to "0" when it is empty.
        etDescription.setEnabled(true);
        voiceSearch = (ImageView) view.findViewById(R.id.layout_image_voice);
        setOnClickEvent(voiceSearch, etDesc);
        tvHeader=(TextView) view.findViewById(R.id.tv_add_wo_header);
        spnWotype=(Spinner) view.findViewById(R.id.sp_wo_wotype);
        spnCraft=(Spinner) view.findViewById(R.id.sp_wo_craft);
        spnTimeType = (Spinner) view.findViewById(R.id.sp_add_wo_time_card_time_type);
        loadTimeTypeSpinner();
        spnType=(Spinner) view.findViewById(R.id.sp_wo_type);
        spnCatagory=(Spinner) view.findViewById(R.id.sp_wo_catagory);
        // This listener is replaced in setListerners, which runs after initviews.
        spnType.setOnItemSelectedListener(this);
        spnservicelocation=(Spinner) view.findViewById(R.id.sp_servicelocation);
        warehouseTypeEditText = (EditText) view.findViewById(R.id.et_warehouseType);

        llAddress = (LinearLayout) view.findViewById(R.id.ll_Address);
        // A failed lookup is swallowed here. The block below then fails on the null header and
        // skips the star too.
        try {
            craftHeader = (TextView) view.findViewById(R.id.tv_craft_header);
        } catch (Exception e) {
        }
        try {
            // The star marks craft as required; isValid checks the same flag and rejects a
            // "Select" craft. A null flag throws inside the try and simply leaves the header
            // without a star.
            if (preferencesObj.getCraftCodeFlag(getActivity()).equals("true")) {

                Drawable img = getActivity().getResources().getDrawable(R.drawable.star);
                craftHeader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }
        } catch (Exception e) {
        }


        // Tapping the code field opens the equipment search with no source tag. The dialog's
        // result comes back to onActivityResult with EQUIPMENT_TAG because this fragment is its
        // target.
        etEQCode.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                manager = MasterFragmentActivity.fManager;
                eqdialogSearch = EquipmentSearchDialogFragment.newInstance(false,null);
                eqdialogSearch.setTargetFragment(AddWO.this, EQUIPMENT_TAG);
                eqdialogSearch.show(manager, "eq_search");
            }
        });
        btnEQCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unlike the field tap, the help button first stores "0" as the current work order
                // number and opens the search with "FROM_WO".
                preferencesObj.setIwoNo(getActivity(), "0");
                manager = MasterFragmentActivity.fManager;
                eqdialogSearch = EquipmentSearchDialogFragment.newInstance(false,"FROM_WO");
                eqdialogSearch.setTargetFragment(AddWO.this, EQUIPMENT_TAG);
                eqdialogSearch.show(manager, "eq_search");

            }
        });
        btnWarehouseHelp.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                FragmentManager fragmentManager = getFragmentManager();
                WarehouseHelpListDialog dialog=new WarehouseHelpListDialog(getActivity());
                // The chosen warehouse comes back through onActivityResult under WAREHOUSE_TAG and
                // sets iRoomCode and iFacilityCode.
                dialog.setTargetFragment(AddWO.this, WAREHOUSE_TAG);
                dialog.show(fragmentManager, "warehouse");
            }

        });

        edt_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date already in the field. If the field is blank or
                // cannot be parsed as MM/dd/yyyy, the swallowed exception leaves it on today's
                // date.
                Calendar mcurrentDate = Calendar.getInstance();
                try {
                    if (edt_start_date.getText().toString().length() > 0) {
                        Date date = dateFormat.parse(edt_start_date.getText().toString());
                        mcurrentDate.setTime(date);
                    }
                } catch (Exception e) {
                }
                DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), dateListener,
                        mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH),
                        mcurrentDate.get(Calendar.DAY_OF_MONTH));
                // Cancelling the date picker clears both the date and the time, and nulls
                // pstrStartDate, so the order is saved without a picked date. pstrHr and pstrMin
                // keep their last values.
                mDatePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        edt_start_date.setText("");
                        edt_start_time.setText("");
                        pstrStartDate = null;
                    }
                });

                mDatePicker.show();
            }
        });
        edt_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsing the current text seeds the picker and also copies the hour and minute
                // into pstrHr and pstrMin. Reopening and cancelling therefore does not lose a time
                // that is already shown.
                try {
                    if (edt_start_time.getText().toString().length() > 0) {
                        Date date = timeFormat.parse(edt_start_time.getText().toString());
                        String h = timeHourFormat.format(date);
                        String m = timeMinuteFormat.format(date);
                        mHour = Integer.parseInt(h);
                        mMinute = Integer.parseInt(m);
                        pstrHr = h;
                        pstrMin = m;
                    }
                } catch (Exception e) {
                }
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar, timeListener,
                        mHour, mMinute, true);
                // Cancelling clears only the time text. isValid then sees the blank field and sets
                // pstrStartDate to "".
                timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        edt_start_time.setText("");
                    }
                });
                // The Holo dialog theme is drawn over a transparent window background so that only
                // the picker panel shows.
                timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                timePickerDialog.setTitle(masterLanguage.getMaping("selecttime", "Select Time"));
                timePickerDialog.show();
            }
        });
        getPriorityList();
    }

    /**
     * Finds each label in add_wo_fragment and replaces its text with the translated value. Every
     * id must exist in that layout, or the setText call on the missing view throws.
     * tv_add_wo_header is the same view that initviews stores as tvHeader, and onActivityCreated
     * later sets that view's text to "".
     */
    private void setMapping() {
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(masterLanguage.getMaping("WorkOrder",txtTitle.getText().toString()));
        tv_add_wo_header = (TextView) view.findViewById(R.id.tv_add_wo_header);
        tv_add_wo_header.setText(masterLanguage.getMaping("WorkOrder",tv_add_wo_header.getText().toString()));
        tv_wotype = (TextView) view.findViewById(R.id.tv_wotype);
        tv_wotype.setText(masterLanguage.getMaping("wotype",tv_wotype.getText().toString()));
        tv_catagory_header = (TextView) view.findViewById(R.id.tv_catagory_header);
        tv_catagory_header.setText(masterLanguage.getMaping("category",tv_catagory_header.getText().toString()));
        tv_wo_description = (TextView) view.findViewById(R.id.tv_wo_description);
        tv_wo_description.setText(masterLanguage.getMaping("Description",tv_wo_description.getText().toString()));
        tv_craft_header = (TextView) view.findViewById(R.id.tv_craft_header);
        tv_craft_header.setText(masterLanguage.getMaping("craft",tv_craft_header.getText().toString()));
        time_type = (TextView) view.findViewById(R.id.time_type);
        time_type.setText(masterLanguage.getMaping("timetype",time_type.getText().toString()));
        schedule_start_date = (TextView) view.findViewById(R.id.schedule_start_date_time);
        schedule_start_date.setText(masterLanguage.getMaping("schedulestartdatetime",schedule_start_date.getText().toString()));
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        tv_type.setText(masterLanguage.getMaping("type",tv_type.getText().toString()));
        add_part_vendor_label_textview = (TextView) view.findViewById(R.id.add_part_vendor_label_textview);
        add_part_vendor_label_textview.setText(masterLanguage.getMaping("priority",add_part_vendor_label_textview.getText().toString()));
        tv_servicelocation = (TextView) view.findViewById(R.id.tv_servicelocation);
        tv_servicelocation.setText(masterLanguage.getMaping("location",tv_servicelocation.getText().toString()));
        tv_warehouseType = (TextView) view.findViewById(R.id.tv_warehouseType);
        tv_warehouseType.setText(masterLanguage.getMaping("warehouse",tv_warehouseType.getText().toString()));
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setText(masterLanguage.getMaping("address",tv_address.getText().toString()));
        tv_add_wo_header1 = (TextView) view.findViewById(R.id.tv_add_wo_header1);
        tv_add_wo_header1.setText(masterLanguage.getMaping("equipment",tv_add_wo_header1.getText().toString()));
    }

    Spinner prioritySpn;
    /**
     * Builds the priority spinner from a JSON array kept in preferences. Each entry's description
     * is shown and its code is appended to priorityIDList at the same index, after a "Select"/"0"
     * pair. For example, one entry with description "High" and code "2" gives the spinner
     * ["Select", "High"] and the ids ["0", "2"]. A parse error stops the loop, prints the error
     * and leaves the spinner without an adapter.
     */
    private void getPriorityList() {
        try {
            JSONArray priorityArray = new JSONArray(preferencesObj.getPriorityList(getActivity()));
            ArrayList<String> priorityStringList = new ArrayList<>();
            priorityStringList.add("Select");
            priorityIDList.add("0");
            for (int i=0;i<priorityArray.length();i++){
                JSONObject priorityObj = priorityArray.getJSONObject(i);
                priorityStringList.add(priorityObj.getString("WO_Priority_Description"));
                priorityIDList.add(priorityObj.getString("IWO_Priority_Code"));
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, priorityStringList);
            dataAdapter.setDropDownViewResource(R.layout.view_list_textview);
            prioritySpn.setAdapter(dataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ArrayList<String> priorityIDList = new ArrayList<String>();
    /**
     * Maps the spinner position to the code at the same index. Nothing selected, or no adapter,
     * gives position -1; the resulting get(-1) throws and the method returns "0", the same value
     * as the "Select" entry.
     */
    private String getPriorityID() {
        try {
            return priorityIDList.get(prioritySpn.getSelectedItemPosition());
        } catch (Exception e) {
            return "0";
        }
    }
    /**
     * Fills the time-type spinner from timeTypeList and keeps TimeType in step with it. TimeType
     * stays null until the spinner first reports a selection; the spinner reports its initial
     * position 0 once laid out, which sets "1".
     */
    private void loadTimeTypeSpinner() {
        ArrayAdapter<String> timeTypeAdapter = new ArrayAdapter<String>(
                mContext, R.layout.simple_spinner_view, timeTypeList);
        timeTypeAdapter.setDropDownViewResource(R.layout.view_list_textview);
        spnTimeType.setAdapter(timeTypeAdapter);

        spnTimeType.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                TimeType = Integer.toString((position + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Copies the picked year, month and day into myCalendar and then into the field and
     * pstrStartDate through updateLabel. The change is applied only while the picker view is
     * showing.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                              int dayOfMonth) {
            if (datePicker.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        }
    };
    /**
     * Writes the picked time as zero-padded "HH:mm", so timeFormat can parse it when the field is
     * tapped again. pstrHr and pstrMin keep the unpadded numbers. For example, 9 and 5 give the
     * text "09:05" with pstrHr "9" and pstrMin "5"; 14 and 7 give "14:07"; 14 and 30 give "14:30".
     */
    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker tp, int hour, int min) {
            if (tp.isShown()) {
                String h = "" + hour, m = "" + min;
                pstrHr = h;
                pstrMin = m;

                Log.v("startDateHH.length()", "" + h.length());
                Log.v("startDateMM.length()", "" + m.length());

                // Both parts single-digit: pad both. Exactly one single-digit: the inner branch
                // pads only that part. Neither: use the text as is.
                if (h.length() == 1 && m.length() == 1) {
                    edt_start_time.setText("0" + h + ":0" + m);
                } else if (h.length() == 1 || m.length() == 1) {
                    String tempHour = null, tempMin = null;
                    if (h.length() == 1) {
                        tempHour = "0" + h;
                        tempMin = m;
                    } else if (m.length() == 1) {
                        tempHour = h;
                        tempMin = "0" + m;
                    }
                    edt_start_time.setText(tempHour + ":" + tempMin);
                } else if (h.length() != 1 && m.length() != 1) {
                    edt_start_time.setText(h + ":" + m);
                }
            }
        }
    };
    /**
     * Locale.US keeps the digits and separators in "MM/dd/yyyy" form whatever the device locale
     * is. The same string goes to the field and to pstrStartDate, which marks the date as
     * explicitly picked.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        edt_start_date.setText(sdf.format(myCalendar.getTime()));
        pstrStartDate = sdf.format(myCalendar.getTime());
    }
    /**
     * Fills the craft, work-order type, location type and category spinners, and then applies the
     * default selections stored in preferences. The craft and type lists get a "Select" head only
     * when their table returned rows. With an empty table the list stays empty and that spinner
     * gets no adapter.
     */
    private void setSpinnerData()
    {
        craft=new ArrayList<String>();
        woType= new ArrayList<String>();

        lstCrafts=controller_Cd_Craft.getCraftListData();
        Log.v("lstCrafts+++++=", "" + lstCrafts);
        if(lstCrafts!=null && lstCrafts.size()>0) {
            craft.add("Select");
            for(int i=0;i<lstCrafts.size();i++){
                // Entries read "name-code", for example a craft named "Electrical" with code "EL"
                // shows as "Electrical-EL"; the default-craft match below compares against this
                // combined text.
                craft.add(lstCrafts.get(i).craft_name+"-"+lstCrafts.get(i).craft_code);
            }
        }

        Log.v("craft+++++=",""+craft);

        lstWoType=controller_Cd_Wo_Type.getTypeAll();

        if(lstWoType!=null && lstWoType.size()>0)
        {
            woType.add("Select");
            for(int i=0;i<lstWoType.size();i++){
                woType.add(lstWoType.get(i).wo_type);
            }
        }

        if(craft.size()>0)
        {
            aaCraft=new ArrayAdapter<String>(getActivity(),R.layout.simple_spinner_view, craft);
            aaCraft.setDropDownViewResource(R.layout.simple_spinner_view);
            spnCraft.setAdapter(aaCraft);
        }
        if(woType.size()>0){
            aaWotype=new ArrayAdapter<String>(getActivity(),R.layout.simple_spinner_view, woType);
            aaWotype.setDropDownViewResource(R.layout.simple_spinner_view);
            spnWotype.setAdapter(aaWotype);
        }
        // Only a "Callout Repair" type enables the time-type spinner. Every other type, and the
        // "Select" entry at position 0, disables it and resets it to "Regular". The "Select" entry
        // makes get(-1) throw, so it lands in the catch.
        spnWotype.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (lstWoType.get(position-1).wo_type.equalsIgnoreCase("Callout Repair")) {
                        time_type_paramText.setVisibility(View.GONE);
                        spnTimeType.setEnabled(true);
                        spnTimeType.setFocusable(true);
                        spnTimeType.setSelection(0);
                    } else {
                        time_type_paramText.setVisibility(View.VISIBLE);
                        spnTimeType.setEnabled(false);
                        spnTimeType.setFocusable(false);
                        spnTimeType.setSelection(0);
                    }
                } catch (Exception e) {
                    time_type_paramText.setVisibility(View.VISIBLE);
                    spnTimeType.setEnabled(false);
                    spnTimeType.setFocusable(false);
                    spnTimeType.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        try
        {

            // The lists are fields, so they are cleared before refilling. They stay index-aligned:
            // description i in locationTypeDescList has id i in IlocationTypeList, with
            // "Select"/-1 at index 0. A bad JSON entry ends the loop, and the entries read before
            // it are kept.
            this.locationTypeDescList.clear();
            IlocationTypeList.clear();

            this.locationTypeDescList.add("Select");
            IlocationTypeList.add(-1);
            JSONArray woServiceTypeArray = new JSONArray(preferencesObj.getWoLocationType(getActivity()));
            for (int i=0;i<woServiceTypeArray.length();i++)
            {
                JSONObject woServiceTypeObj = woServiceTypeArray.getJSONObject(i);
                this.locationTypeDescList.add(woServiceTypeObj.getString("WOLocationType"));
                IlocationTypeList.add(Integer.parseInt(woServiceTypeObj.getString("IWOLocationType")));

            }
        }
        catch (Exception e) {
        }

        aaType=new ArrayAdapter<String>(getActivity(),R.layout.simple_spinner_view, this.locationTypeDescList);
        aaType.setDropDownViewResource(R.layout.simple_spinner_view);
        spnType.setAdapter(aaType);
        // A saved service type is matched by its description text, not by id. Any failure while
        // selecting is swallowed and leaves the current selection.
        try {
            if (preferencesObj.getServiceType(getActivity()) != null) {
                spnType.setSelection(this.locationTypeDescList.indexOf(preferencesObj.getServiceType(getActivity())));
            }
        } catch (Exception e) {
        }

        // The "Select category"/"0" head means selectedCatagoryCode is "0" when the user picks no
        // category. A null or failing list from the terms table leaves just that head.
        catagoryDescriptionList=new ArrayList<String>();
        catagoryCodeList=new ArrayList<String>();

        catagoryDescriptionList.add("Select category");
        catagoryCodeList.add("0");
        List<Wo_cd_catagoty_terms> lstcatagory=catagory_TermsObj.getWOCD_Invoice_TermsData();
        try {
            for(int i=0;i<lstcatagory.size();i++)
            {
                Wo_cd_catagoty_terms wo_cd_catagoty_termsObj = lstcatagory.get(i);
                catagoryDescriptionList.add(Util.displayString(wo_cd_catagoty_termsObj.WO_Category_Code+"-"+ wo_cd_catagoty_termsObj.WO_Category_Description));
                catagoryCodeList.add(wo_cd_catagoty_termsObj.IWO_Category_Code);
            }
        } catch (Exception e) {
        }



        // Always true, because the list starts with the head entry.
        if(catagoryDescriptionList.size()>0)
        {
            aaCatagory=new ArrayAdapter<String>(getActivity(),R.layout.simple_spinner_view, catagoryDescriptionList);
            aaCatagory.setDropDownViewResource(R.layout.simple_spinner_view);
            spnCatagory.setAdapter(aaCatagory);
        }
        spnCatagory.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The position indexes both parallel lists, so the code and the description always
                // come from the same category.
                selectedCatagoryCode = catagoryCodeList.get(arg2);
                selectedCatagoryDesc = catagoryDescriptionList.get(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        try {
            // The stored default must match the full "name-code" text of a craft entry; if it does
            // not, the spinner keeps its "Select" position.
            String woCraftCode = preferencesObj.getDefaultWoCraft(getActivity());
            if (craft.indexOf(woCraftCode) != -1) {
                spnCraft.setSelection(craft.indexOf(woCraftCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The default category is looked up by code, so the position found in catagoryCodeList
            // also selects the matching description.
            String woCatagoryCode = preferencesObj.getDefaultWocatagory(getActivity());
            if (catagoryCodeList.indexOf(woCatagoryCode) != -1) {
                spnCatagory.setSelection(catagoryCodeList.indexOf(woCatagoryCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            spnCatagory.setSelection(0);
        }

        try {
            // The default type is matched against the type text shown in the spinner.
            String woTypeCode = preferencesObj.getDefaultWoType(getActivity());
            if (woType.indexOf(woTypeCode) != -1) {
                spnWotype.setSelection(woType.indexOf(woTypeCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parallel lists filled by setSpinnerData: spinner position p gives the description and the
     * numeric location-type id at index p.
     */
    ArrayList<String> locationTypeDescList = new ArrayList<>();
    ArrayList<Integer> IlocationTypeList = new ArrayList<>();
    String[] strType = { "Select", "In-House", "On-Road", "Customer-Site"};

    /**
     * Installs the listeners that depend on filled spinners: the location-type listener, which
     * replaces the one set in initviews, Save and Cancel.
     */
    private void setListerners()
    {
        spnType.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Every type change rebuilds the service-location spinner. The address row is
                // hidden for the "Select" head and for location-type id 1, and shown for every
                // other id.
                Log.v("type", "" + IlocationTypeList.get(arg2));

                setLocationSpinner(arg2);

                if(arg2 == 0 || IlocationTypeList.get(arg2)==1){
                    llAddress.setVisibility(View.GONE);

                }else{
                    llAddress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        btnSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saving goes ahead only when isValid passes. isValid also normalizes
                // pstrStartDate and the equipment code before they are read.
                if(isValid()) {

                    try {
                        // A picked date with no time ever set or parsed is saved at midnight,
                        // "00":"00". If pstrHr was filled by the prefill, the time field or the
                        // time picker, it is kept.
                        if ((pstrStartDate != null) && (pstrHr == null)) {
                            pstrHr = "00";
                            pstrMin = "00";
                        }
                    }catch (Exception e)
                    {

                    }

                    processAddWoFromMobile();

                }


            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves by popping the back stack, so nothing is written.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Defaults until the category spinner reports a selection; "0" is also the code of the "Select
     * category" head.
     */
    String selectedCatagoryDesc="";
    String selectedCatagoryCode="0";
    /*check all field validation*/
    protected boolean isValid() {
        boolean valid = true;
        String message = "Following field should not be blank\n";
        if (spnWotype.getSelectedItemPosition() == 0) {
            valid = false;
            message += "\n-WO Type\n";

        }
        if((TextUtils.isEmpty(etDesc.getText().toString()))){
            valid = false;
            message += "-Description\n";
        }
        if((TextUtils.isEmpty(etDescription.getText().toString()))){
            strIEquipmentCode="0";
        }
        try {
            if (preferencesObj.getCraftCodeFlag(getActivity()).equals("true")) {
                if ((spnCraft.getSelectedItemPosition() == 0)) {
                    valid = false;
                    message += "-Craft\n";
                }
            }
        } catch (Exception e) {
        }

        if((TextUtils.isEmpty(edt_start_time.getText().toString()))){
            pstrStartDate = "";
        } else if ("".equals(pstrStartDate)) {
            pstrStartDate = null;
        }
        if(!valid){
            MasterFragmentActivity.showLeftAlert(getActivity(), null, message);
        }

        return valid;
    }


    /**
     * Converts the form into codes and then either posts it or stores it offline. Spinner
     * positions map to list rows with a -1 offset for the "Select" head. Any lookup that fails,
     * including a head selection where get(-1) throws, leaves that code at 0.
     */
    protected void processAddWoFromMobile()
    {
        DBController_CD_Wo_Status controller_CD_Wo_Status = new DBController_CD_Wo_Status(getActivity());
        int statusCode = 0;
        try {
            // The status code comes from the first status row of status type 5. With no rows, or
            // an error, it stays 0.
            List<CD_Wo_Status> status = controller_CD_Wo_Status.getWOStatusListDataFromType(5);

            if(status != null && status.size() > 0)
            {
                statusCode = status.get(0).Status_Code;
            }
        } catch (Exception e) {
            statusCode = 0;
        }

        int type = 0;
        int location = 0;
        try {
            // type is the position in the location-type spinner, not the id stored in
            // IlocationTypeList at that position.
            type = spnType.getSelectedItemPosition();

            int pos = spnservicelocation.getSelectedItemPosition();
            // Service-location position p maps to lstLocationType row p-1. The "Select Service
            // Location" head, or a list never loaded, throws here and keeps location at 0.
            Wo_Location_Type woLocationTypeObj = lstLocationType.get(pos-1);
            location = woLocationTypeObj.ILocation_Id;

        } catch (Exception e) {}

        int craft = 0, woType = 0;
        try {
            craft = lstCrafts.get(spnCraft.getSelectedItemPosition()-1).Icraft_code;

        } catch (Exception e) {  }

        try {
            woType = lstWoType.get(spnWotype.getSelectedItemPosition() - 1).wo_type_code;
        } catch (Exception e) {  }

        String serviceAddress = etAddress.getText().toString();

        // pstrStartDate is set by updateLabel when a date is picked and blanked by isValid when
        // there is no time. It is null if neither happened, or if a time was entered after an
        // earlier blanking, so the text in the date field is used, for example the value filled
        // in when schedule dates are allowed.
        if (pstrStartDate == null) {
            pstrStartDate = edt_start_date.getText().toString();
        }

        // These fallbacks are unpadded numbers, for example hour 9 gives "9". They are
        // mHour/mMinute from construction time or from the last parsed time field.
        if (pstrHr == null) {
            pstrHr = Integer.toString(mHour);
        }

        if (pstrMin == null) {
            pstrMin = Integer.toString(mMinute);
        }


        // The online request below sends the facility code from preferences, so this default
        // matters only where iFacilityCode itself is read.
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

        // Set before either branch so that onSuccess treats the next reply as the result of the
        // add call.
        isFromAddWoFromMobile = true;
        isFromDownloadWorkorder = false;
        isFromPriority = false;

        // The offline preference decides the path, not the device's connection; insertWOintoDb is
        // the step that checks connectivity.
        if(!preferencesObj.getIsOffline(getActivity())) {
            RequestHandler rh = new RequestHandler();
            Map<String, String> data = new HashMap<>();

            data.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            data.put("pstrWorkOrderDescription", commonFuntionObj.trimText(etDesc.getText().toString()));
            // strIEquipmentCode is "" when no equipment was ever chosen and no description check
            // reset it; it is sent trimmed as text here, while performOffline parses it as a
            // number.
            data.put("pintEQCode", commonFuntionObj.trimText(strIEquipmentCode));
            data.put("pintILocationId", "" + location);
            data.put("pintLocationType", "" + type);
            data.put("pintICraftCode", "" + craft);
            data.put("pintWoTypeCode", "" + woType);
            data.put("pintWoStatusCode", "" + statusCode);
            data.put("pstrWOServiceLocation", commonFuntionObj.trimText(serviceAddress));
            data.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
            data.put("pstrUserID", preferencesObj.getStrUserId(getActivity()));
            data.put("pintIRoomCode", commonFuntionObj.trimText(iRoomCode));
            data.put("pstrStartDate", commonFuntionObj.trimText(pstrStartDate));
            data.put("pstrHr", pstrHr);
            data.put("pstrMin", pstrMin);
            data.put("pintIWoCatCode", selectedCatagoryCode);
            data.put("pintTimeType", TimeType);
            data.put("EmployeeID",preferencesObj.getStrEmployeeId(getActivity()) );
            // Uses the same index alignment as getPriorityList, so "Select" sends "0".
            data.put("iPriority", getPriorityID());
            // The reply comes back to onSuccess through resultInterface, and isFromAddWoFromMobile
            // tells it this was the add call.
            rh.sendPostRequest(getActivity(), NetworkUrl.ADD_WO_FROM_MOBILE, data, resultInterface);
        } else {
            performOffline(location, type, woType, craft, statusCode);
        }

    }

    /**
     * Builds the work order locally with a fresh GUID. The GUID also serves as Wo_No and links the
     * customer, employee and equipment rows written here. IWO_No stays 0 and IsSync is 1 on every
     * row.
     */
    private void performOffline(int sl_iLocationID, int sl_location_Type, int woType, int craft, int statusCode) {
        Wo_Details details = new Wo_Details();
        details.GUID = commonFuntionObj.getGUID();
        details.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
        details.End_Date = "";
        details.Eq_Code = strEquipment;
        // An empty code becomes 0. A non-numeric code makes parseInt throw out of this method,
        // because this line is outside any try.
        details.IEQ_Code = TextUtils.isEmpty(strIEquipmentCode) ? 0 : Integer.parseInt(strIEquipmentCode);
        details.isSaveHistory = "false";
        // The string check always passes, since concatenating an int gives at least one digit, so
        // only IEQ_Code != 0 decides. The lookup needs at least one matching row; an empty result
        // makes get(0) throw out of the method.
        if(!TextUtils.isEmpty(details.IEQ_Code+"") && details.IEQ_Code != 0) {
            Company_EQ_Equipment equipmentObj = controller_Company_EQ_Equipment.getEquipmentInfo(strIEquipmentCode).get(0);
            details.ContainerTrailer = "Unit/Trailer #: "+equipmentObj.Trailer_No;
            details.SerialNos = equipmentObj.Serial_No;
        }
        details.IsContainerWo = "false";


        // One Wo_Customer row is written for each customer linked to the equipment. Each field is
        // set in its own try, so a value that fails to parse, such as Customer_Type or ITerm_ID,
        // leaves only that field at its default and the row is still added.
        if (details.IEQ_Code != 0) {
            ArrayList<Company_CD_Customer> companyCustomerList_Intent = company_cd_customer.getCustFromEQ(details.IEQ_Code);
            for (int i = 0; i < companyCustomerList_Intent.size(); i++) {
                Company_CD_Customer company_cd_customer = companyCustomerList_Intent.get(i);
                Wo_Customer Lo_Customer = new Wo_Customer();
                
                try {
                    Lo_Customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.IWO_No = 0;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Customer_Name = company_cd_customer.Customer_ID + "-" + company_cd_customer.Company_Name;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Address_1 = commonFuntionObj.trimText(company_cd_customer.Address_1);
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Address_2 = commonFuntionObj.trimText(company_cd_customer.Address_2);
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.City = company_cd_customer.City;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.State_Code = company_cd_customer.State_Code;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Zip = company_cd_customer.Zip;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.CountryCode = company_cd_customer.Country_Code;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.ICustomer_Id = company_cd_customer.ICustomer_ID;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.User_Last_Name = company_cd_customer.User_Last_Name;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Company_Name = company_cd_customer.Company_Name;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Customer_ID_INString = company_cd_customer.Customer_ID;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Customer_Type = Integer.parseInt(company_cd_customer.Customer_Type);
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Contact_No = company_cd_customer.Phone_No;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Fax = company_cd_customer.Fax;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Email_Id = company_cd_customer.Email_ID;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Tax_Type = company_cd_customer.Tax_Type;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.ItermID = Integer.parseInt(company_cd_customer.ITerm_ID);
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Notes = company_cd_customer.Notes;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.Terms = company_cd_customer.Terms;
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.IWO_Customer_Address = "0";
                } catch (Exception e) {
                }
                try {
                    Lo_Customer.WO_GUID = details.GUID;
                } catch (Exception e) {}
                try {
                    Lo_Customer.IsSync = "1";
                } catch (Exception e) {}
                controller_WO_Customer.add(Lo_Customer);
            }
        }

        // Adds the current user as the order's employee, named from the stored first and last
        // name. Date_Worked is the date text only, with no time. ActivityType is 1 and the task
        // and order numbers are 0.
        DBController_WO_Employee dbController_woEmployee = new DBController_WO_Employee(getActivity());
        WO_Employee wo_employee = new WO_Employee();
        try {
            wo_employee.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
        } catch (Exception e) {
        }

        try {
            wo_employee.Email_Id = "";
        } catch (Exception e) {
        }

        try {
            wo_employee.Employee_Code = preferencesObj.getStrEmployeeId(getActivity());
        } catch (Exception e) {
        }

        try {
            wo_employee.Employee_Name = preferencesObj.getFirstName(getActivity()) + " " +preferencesObj.getLastName(getActivity());
        } catch (Exception e) {
        }

        try {
            wo_employee.Wage_Code = "";
        } catch (Exception e) {
        }
        try {
            wo_employee.Labour_Type = "";
        } catch (Exception e) {
        }


        try {
            wo_employee.ITask_No = 0;
        } catch (Exception e) {
        }
        try {
            wo_employee.IWo_No = 0;
        } catch (Exception e) {
        }
        try {
            wo_employee.ActivityType = 1;
        } catch (Exception e) {
        }
        try {
            wo_employee.Activity_Descrption = "";
        } catch (Exception e) {
        }
        try {
            wo_employee.Account_No = "";
        } catch (Exception e) {
        }
        try {
            wo_employee.Phone_No = "";
        } catch (Exception e) {
        }
        try {
            wo_employee.SOP_Sr_No = 0;
        } catch (Exception e) {
        }
        try {
            wo_employee.Employee_Seriol_No = 0;
        } catch (Exception e) {
        }

        try {
            wo_employee.Notes = commonFuntionObj.trimText("");
        } catch (Exception e) {
        }
        try {
            wo_employee.Date_Worked = pstrStartDate;
        } catch (Exception e) {
        }

        try {
            wo_employee.WO_GUID = details.GUID;
        } catch (Exception e) {
        }
        try {
            wo_employee.IsSync = "1";
        } catch (Exception e) {
        }

        dbController_woEmployee.add(wo_employee);

        details.Model_No = "";
        // The offline order takes its facility from preferences, as the online request does, while
        // the room comes from iRoomCode.
        details.SL_IFacility_Code = preferencesObj.getDefaultIFacilityCode(getActivity());
        details.SL_ILocationID = sl_iLocationID + "";
        details.SL_IRoom_Code = commonFuntionObj.trimText(iRoomCode);
        details.SL_Location_Type = sl_location_Type + "";
        details.address = "";
        details.Latetude = "";
        details.Longitude = "";
        details.Unit = strUnit;
        details.Is_PM = 0;
        details.IWO_No = 0;
        // Status_Code and OldStatusCode are fixed at "9", and the status description is looked up
        // from that code.
        details.Status_Code = "9";
        details.OldStatusCode = "9";
        // The scheduled start and the actual start are both built from the same date text, hour
        // and minute.
        details.Start_Date = dateUtilsObj.getStartDateTime(commonFuntionObj.trimText(pstrStartDate), pstrHr, pstrMin);
        details.Status_Type = 1;
        details.Status_Description = dbControllerCdWoStatus.getWoStatusDescriptionFtomCode(details.Status_Code);
        details.Act_End_Date = "";
        details.Act_Start_Date = dateUtilsObj.getStartDateTime(commonFuntionObj.trimText(pstrStartDate), pstrHr, pstrMin);
        details.WO_Description = commonFuntionObj.trimText(etDesc.getText().toString());
        details.WO_Type = woType + "";
        details.Craft = craft + "";
        details.IWO_Category_Code = selectedCatagoryCode;
        details.Part_Request_Count = "0";
        details.TimeType = TimeType;
        details.Is_Invoice_WO = "false";
        // The GUID is the visible order number until the order has a server number.
        details.Wo_No = details.GUID;
        details.IsSync = 1;
        // Only set earlier when equipment was found, so orders without equipment get "" rather
        // than null.
        if (details.ContainerTrailer == null) details.ContainerTrailer = "";
        details.Parent_WO_ID = "0";
        try {
            details.StateName = "";
        } catch (Exception e) {
        }
        Calendar c = Calendar.getInstance();
        // Records the creation moment in a fixed US "MM/dd/yyyy HH:mm:ss" format, independent of
        // the device locale.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        String formattedDate = df.format(c.getTime());
        try {
            details.CurrentDateTime = formattedDate;
        } catch (Exception e) {
        }
        System.out.println("DB Insert Call From AddWO.java");
        // The order row is written before the equipment row, which links to it through the same
        // GUID.
        controller_Wo_Details.add(details);


        try
        {
            // With no equipment the code string is "0". If the lookup returns no rows, get(0)
            // throws, the outer catch skips the equipment row, and navigation still happens.
            String equipmentCodeString = ""+details.IEQ_Code;
            Company_EQ_Equipment equipmentObj = controller_Company_EQ_Equipment.getEquipmentInfo(equipmentCodeString).get(0);
            WO_Equipment wo_equipment = new WO_Equipment();
            try {
                wo_equipment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Code = equipmentObj.EQ_Code;
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Short_Description = equipmentObj.EQ_Short_Description;
            } catch (Exception e) {
            }
            try {
                wo_equipment.ICustomer_Id = equipmentObj.ICustomer_Id;
            } catch (Exception e) {
            }
            try {
                wo_equipment.IEQ_Code = equipmentObj.IEQ_Code;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Installed_Date = equipmentObj.Installed_Date;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Manufacturer_Name = equipmentObj.Manufacturer_Name;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Model = equipmentObj.Model;
            } catch (Exception e) {
            }

            try {
                wo_equipment.Serial_No = equipmentObj.Serial_No;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Trailer_No = equipmentObj.Trailer_No;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Asset_No = equipmentObj.Asset_No;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Vehicle_year_Manufacture = equipmentObj.Vehicle_year_Manufacture;
            } catch (Exception e) {
            }
            try {
                wo_equipment.vehicle_manufacturer = equipmentObj.vehicle_manufacturer;
            } catch (Exception e) {
            }
            try {
                wo_equipment.License_Plate_No = equipmentObj.vehicle_manufacturer;
            } catch (Exception e) {
            }
            try {
                wo_equipment.ModelYear = equipmentObj.vehicle_manufacturer;
            } catch (Exception e) {
            }
            try {
                wo_equipment.unit_on_page = equipmentObj.unit_on_page;
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Long_Description = equipmentObj.EQ_Long_Description;
            } catch (Exception e) {
            }

            try {
                wo_equipment.WO_GUID = details.GUID;
            } catch (Exception e) {}
            try {
                wo_equipment.IsSync = "1";
            } catch (Exception e) {}
            try {
                // IWO_No is 0 here, so the row is tied to the order only through WO_GUID.
                wo_equipment.IWO_NO = details.IWO_No;
            } catch (Exception e) {}
            controller_wo_equipment.add(wo_equipment);

        }

        catch (Exception e)
        {
        }
        // The offline path navigates with the in-memory order it just built, without a server
        // round trip.
        performNavigation(details);

    }

    /**
     * "" until equipment is chosen or isValid resets it to "0"; onActivityResult sets it from the
     * picked equipment.
     */
    String strIEquipmentCode="";
    /**
     * String form of the time-type position plus one, set by the time-type spinner listener.
     */
    private String TimeType;
    /**
     * Second step of the online save: requests the full order for the number the add call
     * returned. The flags are switched so onSuccess hands the reply to ProcessDownloadedWoClass.
     * Without a connection it only shows an alert; the order created by the first call is not
     * downloaded and the screen stays open.
     */
    private void insertWOintoDb(String strIWONo)
    {
        if(CommonFunctions.isConnected(mContext))
        {
            isFromAddWoFromMobile = false;
            isFromDownloadWorkorder = true;
            isFromPriority = false;

            RequestHandler rh = new RequestHandler();
            Map<String, String> data = new HashMap<>();

            data.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
            data.put("pintIWoNo",strIWONo);
            data.put("EmployeeID",preferencesObj.getStrEmployeeId(mContext) );
            data.put("IsDownload","false" );
            data.put("UserID", preferencesObj.getStrUserId(mContext));
            data.put("DeviceName", preferencesObj.getDeviceName(mContext));
            data.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);

            rh.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, data, resultInterface);
        }
        else
        {
            MasterFragmentActivity.showAlert(mContext, masterLanguage.getMaping("alert","Alert"), masterLanguage.getMaping("notabletoconnectserver","Not able to connect to the server")+"\n "+masterLanguage.getMaping("plzcheckurnetworkconnection","Please check your network connection and try again"));

        }

    }
    @Override
    public void onError() {
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


    /**
     * End of the online path: the downloaded and processed order is shown, just as performOffline
     * shows its local order.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details woDetailsObj) {
        performNavigation(woDetailsObj);
    }

    /**
     * Puts the order on the shared list menu's tag and in preferences, opens its details screen,
     * then stores its number and status. Wo_No is stored only when it is not the literal text
     * "null". Both save paths end here.
     */
    private void performNavigation(Wo_Details woDetails) {
        Wo_Details woDetailsObj=woDetails;
        WorkOrderListFragment.lvMenu.setTag(woDetailsObj);
        preferencesObj.putWO_Details(getActivity(), woDetailsObj);
        MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(woDetailsObj, null), false, false);
        preferencesObj.setIwoNo(getActivity(), String.valueOf(woDetailsObj.IWO_No));
        preferencesObj.setWOStatusCode(getActivity(), woDetailsObj.Status_Code);
        if(!woDetailsObj.Wo_No.equalsIgnoreCase("null"))
            preferencesObj.setWoNo(getActivity(), woDetailsObj.Wo_No);
        MainMenu.setMenuAdapter(2);
        preferencesObj.setIsFavUpc(getActivity(), false);
    }


    /**
     * Set by whichever comes last: the service-location listener, which looks up the location's
     * warehouse, or the warehouse dialog. "0" means none.
     */
    String iFacilityCode;
    String iRoomCode;
    /**
     * Rebuilds the service-location spinner for the location type at this spinner position. Every
     * id except 0, including the head's -1, loads that type's locations under a translated "Select
     * Service Location" head. An id of 0 gets one blank entry and a cleared address.
     */
    protected void setLocationSpinner(int position) {

        if(IlocationTypeList.get(position)!=0)
        {
            serviceLocation=new ArrayList<String>();

            serviceLocation.add(masterLanguage.getMaping("selectserviceloc","Select Service Location"));

            // The table is queried with the location-type id as text, for example "2" for a type
            // whose id is 2.
            lstLocationType=controller_Wo_Location_Type.getMeterListData(""+String.valueOf(IlocationTypeList.get(position)));

            Log.v("lstLocationType", "" + lstLocationType);

            if(lstLocationType!=null && lstLocationType.size()>0)
            {
                for(int i=0;i<lstLocationType.size();i++){
                    serviceLocation.add(lstLocationType.get(i).Location_Description);
                }
            }

            Log.v("serviceLocation", "" + serviceLocation);

            if(serviceLocation.size()>0)
            {
                aaServicelocation=new ArrayAdapter<String>(getActivity(),R.layout.simple_spinner_view, serviceLocation);
                aaServicelocation.setDropDownViewResource(R.layout.simple_spinner_view);
                spnservicelocation.setAdapter(aaServicelocation);

                int intLocationspinner = serviceLocation.size();

            }
            // Preselects a saved location by its description. A failure here is swallowed and
            // leaves the head selected.
            try {
                if (preferencesObj.getServiceLocation(getActivity()) != null) {
                    spnservicelocation.setSelection(serviceLocation.indexOf(preferencesObj.getServiceLocation(getActivity())));
                }
            } catch (Exception e) {
            }

        }
        else if(IlocationTypeList.get(position) == 3){
            etAddress.setText("");
        }
        else
        {
            try {
                serviceLocation = new ArrayList<>();
                serviceLocation.add("");

                aaServicelocation=new ArrayAdapter<String>(getActivity(),R.layout.simple_spinner_view, serviceLocation);
                aaServicelocation.setDropDownViewResource(R.layout.simple_spinner_view);
                spnservicelocation.setAdapter(aaServicelocation);

                etAddress.setText("");
            } catch (Exception e) {
            }
        }
        // Reinstalled on every rebuild. It reads the serviceLocation field when a selection
        // happens, which is the list built just above. A location with a warehouse sets the room
        // and facility codes and shows "room - facility". A location without one resets both codes
        // to "0" and clears the text, replacing any earlier warehouse dialog choice.
        spnservicelocation.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String selectedLocation = serviceLocation.get(arg2);
                int ILocationId = controller_Wo_Location_Type.getILocationId(selectedLocation);

                Log.v("ILocationId = ", "" + ILocationId);

                Wo_Warehouse_Type warehouse_Type = controller_Warehouse_Type.getWarehouseInfo(ILocationId);

                Log.v("warehouse_Type", "" + warehouse_Type);
                if (warehouse_Type != null) {
                    Log.v("In", "if");
                    iRoomCode = warehouse_Type.IRoom_Code;
                    iFacilityCode = warehouse_Type.IFacility_Code;

                    Log.v("iRoomCode", "" + iRoomCode);
                    Log.v("iFacilityCode", "" + iFacilityCode);

                    warehouseTypeEditText.setText(warehouse_Type.Room_Code + " - " + warehouse_Type.Facility_Code);
                } else {
                    Log.v("In", "else");
                    iRoomCode = "0";
                    iFacilityCode = "0";

                    warehouseTypeEditText.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    /**
     * Equipment code text and unit from the last equipment pick; performOffline copies them into
     * Eq_Code and Unit. strUnit is set only when the result carries a full equipment object under
     * "equipmentCode".
     */
    String strEquipment="",strUnit="";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("In", "WO add - activityresult");
        if (requestCode == EQUIPMENT_TAG) { //for EQ Load

            // A cancel clears only the code text. strIEquipmentCode and the description keep their
            // earlier values.
            if (data.getBooleanExtra("isCancel", true)) {
                etEQCode.setText("");
            } else {
                try {

                    Log.v("In", "equipmentCode");

                    // This shape carries its values as separate extras. An empty value shows as ""
                    // and the literal "null" shows as "  ---"; the same display rule is used in
                    // every branch below.
                    if("null".equals(data.getStringExtra("equipmentCode"))) {
                        Log.v("In", "equipmentCode = null");

                        strEquipment = data.getStringExtra("equipmentCode");
                        etEQCode.setText(TextUtils.isEmpty(strEquipment)?"":strEquipment.equalsIgnoreCase("null")? "  ---":strEquipment);
                        etDescription.setText(TextUtils.isEmpty(data.getStringExtra("eqDesc"))? "" : data.getStringExtra("eqDesc").equalsIgnoreCase("null")?"  ---":data.getStringExtra("eqDesc"));

                        strIEquipmentCode = String.valueOf(data.getIntExtra("iEquipmentCode", 0));

                    }
                    else {
                        try {
                            // If the extra under "equipmentCode" is not an equipment object, the
                            // cast or the field read throws and the catch retries with the
                            // "equipment" extra.
                            Company_EQ_Equipment eq_EquipmentObj = (Company_EQ_Equipment) data.getSerializableExtra("equipmentCode");
                            strEquipment = eq_EquipmentObj.EQ_Code;
                            etEQCode.setText(TextUtils.isEmpty(strEquipment)?"":strEquipment.equalsIgnoreCase("null")? "  ---":strEquipment);
                            etDescription.setText(TextUtils.isEmpty(eq_EquipmentObj.EQ_Short_Description)? "" : eq_EquipmentObj.EQ_Short_Description.equalsIgnoreCase("null")?"  ---":eq_EquipmentObj.EQ_Short_Description);
                            strIEquipmentCode = String.valueOf(eq_EquipmentObj.IEQ_Code);
                            strUnit = String.valueOf(eq_EquipmentObj.unit_on_page);
                        } catch (Exception e) {
                            Company_EQ_Equipment eq_EquipmentObj = (Company_EQ_Equipment) data.getSerializableExtra("equipment");
                            strEquipment = eq_EquipmentObj.EQ_Code;
                            etEQCode.setText(TextUtils.isEmpty(strEquipment)?"":strEquipment.equalsIgnoreCase("null")? "  ---":strEquipment);
                            etDescription.setText(TextUtils.isEmpty(eq_EquipmentObj.EQ_Short_Description)? "" : eq_EquipmentObj.EQ_Short_Description.equalsIgnoreCase("null")?"  ---":eq_EquipmentObj.EQ_Short_Description);
                            strIEquipmentCode = String.valueOf(eq_EquipmentObj.IEQ_Code);
                        }

                    }
                } catch (Exception e) {
                    // Reached when the retry in the catch above also failed. It tries the
                    // "equipment" object once more and then falls back to the separate string and
                    // int extras, where a missing code becomes "0".
                    try
                    {
                        Log.v("In", "Exception - try");

                        Company_EQ_Equipment eq_EquipmentObj = (Company_EQ_Equipment) data.getSerializableExtra("equipment");
                        Log.v("eq_EquipmentObj", "" + eq_EquipmentObj);

                        strEquipment = eq_EquipmentObj.EQ_Code;

                        etEQCode.setText(TextUtils.isEmpty(strEquipment)?"":strEquipment.equalsIgnoreCase("null")? "  ---":strEquipment);
                        etDescription.setText(TextUtils.isEmpty(eq_EquipmentObj.EQ_Short_Description)? "" : eq_EquipmentObj.EQ_Short_Description.equalsIgnoreCase("null")?"  ---":eq_EquipmentObj.EQ_Short_Description);

                        strIEquipmentCode = String.valueOf(eq_EquipmentObj.IEQ_Code);
                    }
                    catch (Exception e1)
                    {
                        Log.v("In", "Exception - catch");
                        strEquipment = data.getStringExtra("equipmentCode");

                        etEQCode.setText(TextUtils.isEmpty(strEquipment)?"":strEquipment.equalsIgnoreCase("null")? "  ---":strEquipment);
                        etDescription.setText(TextUtils.isEmpty(data.getStringExtra("eqDesc"))? "" : data.getStringExtra("eqDesc").equalsIgnoreCase("null")?"  ---":data.getStringExtra("eqDesc"));

                        strIEquipmentCode = String.valueOf(data.getIntExtra("iEquipmentCode", 0));
                    }

                }

            }

        }
        else if (requestCode == WAREHOUSE_TAG) { //for warehouse load

            // A cancelled warehouse dialog resets the codes to "0" but leaves the warehouse text
            // unchanged.
            if (data.getBooleanExtra("isCancel", true)) {
                iRoomCode = "0";
                iFacilityCode = "0";
            } else {
                Wo_Warehouse_Type wo_warehouse_typeObj = (Wo_Warehouse_Type) data.getSerializableExtra("Warehouse");
                iRoomCode = wo_warehouse_typeObj.IRoom_Code;
                iFacilityCode = wo_warehouse_typeObj.IFacility_Code;
                warehouseTypeEditText.setText(wo_warehouse_typeObj.Room_Code + " - " + wo_warehouse_typeObj.Facility_Code);
            }
        }

    }

    @Override
    public void onSuccess(String result) {
        // An add reply containing "Error" or "error" is treated as failure. Any other reply is
        // passed whole as the new order number, for example "1234" becomes pintIWoNo "1234" in the
        // download request.
        if (isFromAddWoFromMobile) {
            if (!result.contains("Error") && !result.contains("error")) {
                insertWOintoDb(result);
            } else {
                Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhileaddWO","Error while adding workorder"), Toast.LENGTH_SHORT).show();
            }

        } else if (isFromDownloadWorkorder){

            // The download reply goes to ProcessDownloadedWoClass together with this fragment as
            // its DownloadInterface, whose onDownloadWoComplete opens the order.
            ProcessDownloadedWoClass pdw = new ProcessDownloadedWoClass(getActivity(), result, downloadInterfaceObj, false);
            pdw.processWO("");

        }
    }

    private void setWareHouseDataToSpinner() {
    }
}
