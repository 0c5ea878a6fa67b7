/*
 * Edits an existing work order and saves it locally when offline or through web services
 * otherwise. newInstance stores the work order in a static field, which initviews later reads to
 * fill the spinners and fields. Saving runs a chain of checks: onClick checks type, description
 * and craft; checkStatusAndUpdate and callWebserviceToUpdateWO check dates; updateWo and
 * proceedUpdate check time entries, back orders and serial parts; then updateWebserviceCall writes
 * offline or posts. Each request first sets one isFrom flag so onSuccess can tell which reply
 * arrived. A successful update triggers a download that ends in onDownloadWoComplete.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.ListView;
import android.widget.NumberPicker;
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
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.PlaceAutocompleteAdapter;
import com.renroNia.iM3.adapter.WoTimeEntryListAdapter;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Cd_Craft;
import com.renroNia.iM3.db.DBController_Cd_Wo_Type;
import com.renroNia.iM3.db.DBController_Cd_catagory_Terms;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.db.DbController_Warehouse_Type;
import com.renroNia.iM3.db.DbController_Wo_Location_Type;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Craft;
import com.renroNia.iM3.objects.Cd_Wo_Type;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_TimeEntry;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Location_Type;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.objects.Wo_Warehouse_Type;
import com.renroNia.iM3.objects.Wo_cd_catagoty_terms;
import com.renroNia.iM3.scan.CameraTestActivity;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.WarehouseHelpListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that receives its own button and field clicks, the reply of each web request in
 * onSuccess, and the end of a work order download in onDownloadWoComplete. Most state lives in
 * fields that one step writes and a later step reads, so the save chain depends on what the user
 * has already done on the screen. For example, the time popup's Apply fills the time card fields
 * that callWebserviceForTimeEntry later posts.
 */
public class UpdateWorkorderFragment extends MasterFragment implements OnClickListener, DownloadInterface, WebserviceResultInterface {

    TextView txtTitle, tv_add_wo_header, tv_wotype, tv_catagory_header, tv_wo_description, tv_craft_header, time_type, tv_type, tv_servicelocation, tv_warehouseType, tv_address, start_date_time, end_date_time,add_part_vendor_label_textview;
    Button updateButton, cancelButton;
    Button warehouseHelpButton;
    /**
     * Request code given to the warehouse help dialog as its target request code; onActivityResult
     * uses it to tell a warehouse choice from a barcode scan result.
     */
    private static final int WAREHOUSE_TAG = 5;
    TextView actHours, estHours;
    TextView serialPartHeaderTextView, quantityTextView, issuedQuantityTextView, putBackQuantityTextView, serialNoTextView, vemdorLotNoTextView, expirationDateTextView;
    TextView quantityStarTextView, issuedQuantityStarTextView, putBackQuantityStarTextView, serialNoStarTextView, vemdorLotNoStarTextView, expirationDateStarTextView;
    /**
     * The serial-part edit texts are looked up again each time displaySerialPartPopup builds its
     * dialog, so isValid and saveCurrentData always read the dialog currently shown. The time
     * popup fields are likewise replaced each time createTimePopup runs.
     */
    EditText quantityEditText, issuedQuantityEditText, putBackQuantityEditText, serialNoEditText, vendorLotNoEditText, expirationDateEditText, dateWorkedPickerEditText, startTimePickerEditText, endTimePickerEditText, warehouseTypeEditText, hoursWorkedPickerEditText;
    /**
     * finalSerialString holds the serial text sent as SerialNos; updateWebserviceCall overwrites
     * it with its argument before any write. holdReason is set only by the OK button of the hold
     * reason dialog and is sent as the reason.
     */
    String finalSerialString, holdReason;
    /**
     * One-based time type taken from woTimeTypeSpinner: position 0 (Regular) becomes "1", 1.5 OT
     * becomes "2" and 2.0 OT becomes "3". It is stored in the local record and sent as
     * pintTimeType.
     */
    private String TimeType;
    /**
     * Targets of the shared pickers and the scanner. dateListener writes into
     * selectedDateEditText, timeListener into selectedTimeEditText, and a scan result in
     * onActivityResult into selectedScanEditText. Each opener sets its target just before showing
     * the picker, so only the field opened most recently receives the value.
     */
    EditText selectedDateEditText, selectedTimeEditText, selectedScanEditText;
    EditText descriptionEditText, startDateEditText, endDateEditText, endTimeEditText, startTimeEditText;
    AutoCompleteTextView addressEditText;
    private PlaceAutocompleteAdapter mAdapter;
    protected GeoDataClient mGeoDataClient;
    DBController_Cd_Craft dbController_Cd_CraftObj;
    DBController_CD_Wo_Status dbController_CD_Wo_StatusObj;
    DbController_WO_Part controller_WO_Part;
    DBController_WO_Employee controller_WO_Employee;
    String lastPartserialNo;
    /**
     * These three lists grow together in displayPopupOfSerialPart, one entry per serial row, so
     * the same index in each refers to the same row; the popup's save button walks them by that
     * index.
     */
    ArrayList<EditText> serialNoEditTextArrayList = new ArrayList<>();
    ArrayList<EditText> VendorNoEditTextArrayList = new ArrayList<>();
    ArrayList<EditText> ExpiryDateEditTextArrayList = new ArrayList<>();
    /**
     * mTotalHours and mTotalMinutes follow the wheels in createTimePopup. pickerHour and
     * pickerMinutes follow the wheels in openNumberPickerDialog and are read by its Apply button.
     */
    int mTotalHours, mTotalMinutes;
    int pickerHour, pickerMinutes;

    /**
     * When a place suggestion is picked, this takes the prediction at that row from the
     * autocomplete adapter and asks the geo data client for the place with that id.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AutocompletePrediction item = mAdapter.getItem(position);
            String placeId = item.getPlaceId();
            item.getPrimaryText(null);
            mGeoDataClient.getPlaceById(placeId);
        }
    };

    /**
     * The work order goes both into the arguments bundle and into the static wo_Details field.
     * initviews and the rest of the class read only the static field, so a later newInstance call
     * changes what any existing instance of this fragment reads.
     */
    public static UpdateWorkorderFragment newInstance(Wo_Details wo_Details) {
        UpdateWorkorderFragment.wo_Details = wo_Details;
        UpdateWorkorderFragment userfragment = new UpdateWorkorderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WO_DETAILS", wo_Details);
        userfragment.setArguments(bundle);
        return userfragment;
    }

    /**
     * Bounds handed to PlaceAutocompleteAdapter, together with the geo data client, when the
     * address field is set up.
     */
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
    List<String> craft;
    View view;
    Wo_Details wo_DetailsObj;
    /**
     * Shared by every instance. It is set only in newInstance; it is then read throughout and,
     * when offline, written back by updateWebserviceCall before being saved locally.
     */
    static Wo_Details wo_Details;
    Spinner woTypeSpinner, craftSpinner, statusSpinner, typeSpinner, serviceLocationSpinner, prioritySpn, woTimeTypeSpinner, woCatagorySpinner;
    List<String> woTypeString, woTypecode;
    DBController_Cd_Wo_Type controller_Cd_Wo_Type;
    DbController_Warehouse_Type controller_Warehouse_Type;
    DBController_Cd_Craft controller_Cd_Craft;
    DbController_Wo_Location_Type controller_Wo_Location_Type;
    ArrayList<Cd_Wo_Type> typeList = new ArrayList<Cd_Wo_Type>();
    ArrayList<Cd_Craft> craftList = new ArrayList<Cd_Craft>();
    ArrayList<String> serviceLocation = new ArrayList<String>();
    /**
     * isEndTimeChange tells timeListener which time popup field to recompute. isCancelClicked
     * decides, for status codes "41" and "19" when online, whether updateWebserviceCall posts a
     * time card first. The schedule field clicks, the duration dialog's Close button and a failed
     * printDifference set it; the time popup's Apply clears it.
     */
    Boolean isEndTimeChange = false, isCancelClicked = false;
    /**
     * dateListener writes the picked year, month and day into myCalendar, while its time of day
     * stays as captured when the fragment was built. createTimePopup uses its time as the default
     * end time and its date as the date worked. mHour and mMinute are the starting values of the
     * time picker and keep the last parsed field value.
     */
    Calendar myCalendar = Calendar.getInstance();
    int mHour = myCalendar.get(Calendar.HOUR_OF_DAY);
    int mMinute = myCalendar.get(Calendar.MINUTE);
    Calendar calendarObj = Calendar.getInstance();
    /**
     * timeFormat is the HH:mm form of every time field. timeHourFormat and timeMinuteFormat split
     * a parsed time into the two-digit hour and minute strings that the update sends.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    /**
     * Time card values captured by the time popup's Apply button and posted by
     * callWebserviceForTimeEntry; they stay at "0" and empty until Apply runs.
     */
    String pintStartHH = "0";
    String pintStartMM = "0";
    String pintEndHH = "0";
    String pintEndMM = "0";
    String pstrDateWorked = "";
    /**
     * Category chosen in woCatagorySpinner; code "0" stands for the select prompt and is sent as
     * pintIWoCatCode.
     */
    String selectedCatagoryDesc = "";
    String selectedCatagoryCode = "0";

    /**
     * Each request method sets all six flags, so only the flag of the latest request is true.
     * onSuccess tests them in order to decide how to read a reply, which means the flags describe
     * only the request sent most recently.
     */
    boolean isFromUpdtWoFromMobile = false;
    boolean isFromAddTimeCard = false;
    boolean isFromGetTimeEntry = false;
    boolean isFromDownloadWo = false;
    boolean isFromGetTimeCard = false;
    boolean isFromGetMeterReading = false;
    List<Wo_Location_Type> lstLocationType;
    WebserviceResultInterface resultInterface;

    private static final int IWONo = 0;
    DBController_Wo_Task controller_Wo_Task;
    private String pintWorkedHH = "0";
    private String pintWorkedMM = "0";
    /**
     * Request code for the barcode scanner activity; its result goes to the edit text held in
     * selectedScanEditText.
     */
    int SCAN_REQUEST_CODE = 1111;
    ImageView scanImageView, scanDisableImageView;
    /**
     * Priority ids in the same order as the priority spinner entries, with "0" at position 0 for
     * the Select prompt; getPriorityID reads it by the spinner position.
     */
    ArrayList<String> priorityIDList = new ArrayList<>();

    DBController_Wo_Details controller_Cd_Wo_Details;
    /**
     * format1 is the stored date-time form of the work order, format2 the on-screen date, format3
     * the on-screen date and time joined by a space, and format4 the stored date alone.
     * Conversions go between these pairs, for example format2 to format4 before the offline save.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat format3 = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in view because initviews and setMapping look up every
        // widget on it after the activity is created.
        view = inflater.inflate(R.layout.update_wo_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Widget setup waits until here, when the view exists and getActivity() is attached,
        // because initviews builds its database controllers from the activity.
        super.onActivityCreated(savedInstanceState);
        initviews();
    }

    /**
     * dateFormat parses a date field's text for the date picker and formats the time popup's date
     * worked. finalFormat parses the start date and time together in the time popup's Apply.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    SimpleDateFormat finalFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    /**
     * Maps the labels, creates the database controllers, finds the widgets and then fills them.
     * The controllers must exist before the spinner setup calls below, which query them, and
     * several spinner listeners read widgets found earlier in this method.
     */
    private void initviews() {
        setMapping();
        // Both point at this fragment, so the reply of every request arrives in onSuccess and a
        // processed download arrives in onDownloadWoComplete.
        downloadInterfaceObj = this;
        resultInterface = this;
        controller_Cd_Wo_Details = new DBController_Wo_Details(getActivity());
        controller_CD_Wo_Status = new DBController_CD_Wo_Status(getActivity());
        dbController_Cd_CraftObj = new DBController_Cd_Craft(getActivity());
        dbController_CD_Wo_StatusObj = new DBController_CD_Wo_Status(getActivity());
        dbController_CD_Wo_task_StatusObj = new DBController_CD_Wo_Task_Status(getActivity());
        controller_Wo_Task = new DBController_Wo_Task(getActivity());
        catagory_TermsObj = new DBController_Cd_catagory_Terms(getActivity());
        controller_Cd_Wo_Details = new DBController_Wo_Details(getActivity());
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(getActivity());
        controller_WO_Part = new DbController_WO_Part(getActivity());
        controller_Attachment = new DBController_Attachment(getActivity());
        controller_WO_Customer = new DBController_WO_Customer(getActivity());
        controller_WO_Employee = new DBController_WO_Employee(getActivity());
        controller_Wo_Note = new DBController_Wo_Note(getActivity());
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(getActivity());
        controller_Warehouse_Type = new DbController_Warehouse_Type(getActivity());
        tvHeader = (TextView) view.findViewById(R.id.tv_update_wo_header);
        tvHeader.setText(preferencesObj.getWoNo(mContext));
        updateButton = (Button) view.findViewById(R.id.bt_update_wo_save);
        updateButton.setText(masterLanguage.getMaping("save",updateButton.getText().toString()));
        woCatagorySpinner = (Spinner) view.findViewById(R.id.update_wo_sp_wo_catagory);
        cancelButton = (Button) view.findViewById(R.id.btn_update_wo_cancel);
        cancelButton.setText(masterLanguage.getMaping("cancel",cancelButton.getText().toString()));
        warehouseHelpButton = (Button) view.findViewById(R.id.bt_update_warehouse_help);
        woTypeSpinner = (Spinner) view.findViewById(R.id.updateWo_WOtype_spinner);
        craftSpinner = (Spinner) view.findViewById(R.id.updateWo_craft_spinner);
        statusSpinner = (Spinner) view.findViewById(R.id.updateWo_status_spinner);
        typeSpinner = (Spinner) view.findViewById(R.id.updateWo_type_spinner);
        woTimeTypeSpinner = (Spinner) view.findViewById(R.id.sp_update_wo_time_card_time_type);
        serviceLocationSpinner = (Spinner) view.findViewById(R.id.updateWo_update_serviceLocation_spinner);
        disableTimeType = (TextView) view.findViewById(R.id.disable_time_type_textview_update_wo);
        prioritySpn = (Spinner) view.findViewById(R.id.priority_spn);
        craftHeader = (TextView) view.findViewById(R.id.tv_craft);
        craftHeaderWithoutStar = (TextView) view.findViewById(R.id.tv_craft_without_star);
        descriptionEditText = (EditText) view.findViewById(R.id.updateWo_type_description);
        // Returning false at the end lets the description field still receive every touch after
        // the parent's interception has been adjusted.
        descriptionEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep scroll gestures inside the description field until the finger is lifted
                if (v.getId() == R.id.updateWo_type_description) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The bit test holds for any action code whose lowest bit is set. ACTION_UP is
                    // 1 and ACTION_CANCEL is 3, so a cancelled gesture also gives interception
                    // back to the parent.
                    if ((event.getAction() & MotionEvent.ACTION_UP) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        setOnClickEvent((ImageView) view.findViewById(R.id.layout_image_voice_update_wo), this.descriptionEditText);
        // The geo data client feeds the address field's suggestion adapter, which also receives
        // the fixed bounds; picking a row runs mAutocompleteClickListener.
        mGeoDataClient = Places.getGeoDataClient(getActivity(), null);
        addressEditText = (AutoCompleteTextView) view.findViewById(R.id.updateWo_address);
        addressEditText.setOnItemClickListener(mAutocompleteClickListener);
        mAdapter = new PlaceAutocompleteAdapter(getActivity(), mGeoDataClient, BOUNDS_GREATER_SYDNEY, null);
        addressEditText.setAdapter(mAdapter);
        startDateEditText = (EditText) view.findViewById(R.id.et_update_wo_start_date);
        startTimeEditText = (EditText) view.findViewById(R.id.et_update_wo_start_time);
        endDateEditText = (EditText) view.findViewById(R.id.et_update_wo_end_date);
        endTimeEditText = (EditText) view.findViewById(R.id.et_update_wo_end_time);
        warehouseTypeEditText = (EditText) view.findViewById(R.id.et_update_warehouseType);
        addressLinearLayout = (LinearLayout) view.findViewById(R.id.update_wo_ll_Address);
        new ArrayList<>();
        dbController_CD_Wo_StatusObj = new DBController_CD_Wo_Status(getActivity());
        new DBController_Cd_Craft(getActivity());
        new DBController_Wo_Details(getActivity());
        new DBController_Cd_Wo_Type(getActivity());
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        startDateEditText.setOnClickListener(this);
        startTimeEditText.setOnClickListener(this);
        endDateEditText.setOnClickListener(this);
        endTimeEditText.setOnClickListener(this);
        warehouseHelpButton.setOnClickListener(this);

        controller_Cd_Wo_Type = new DBController_Cd_Wo_Type(getActivity());
        controller_Cd_Craft = new DBController_Cd_Craft(getActivity());
        controller_Wo_Location_Type = new DbController_Wo_Location_Type(getActivity());
        try {
            // The status code the work order had when the screen opened. updateWebserviceCall
            // compares it with the new code and, offline, keeps it as OldStatusCode only when the
            // two differ. If wo_Details is null, the catch leaves this null.
            oldStatusCode = wo_Details.Status_Code;
        } catch (Exception e) {

        }
        // setAddressDada runs before setAdapterToTypeSpinner. So when the type spinner listener
        // checks whether the address is empty, it sees the work order's own address and falls back
        // to the customer address only when that address was blank or "null".
        setAdapterToWoTypeSpinner();
        setAddressDada();
        setAdapterToCraftSpinner();
        setAdapterToTypeSpinner();

        setAdapterToCatagorySpinner();

        // The first selection event of the status spinner is skipped through selectedCount, so
        // opening the screen does not pop up the duration or hold dialogs.
        setAdapterToStatusSpinner();
        setDates();

        setWarehouseData();
        loadTimeTypeSpinner();

        try {
            // The stored description passes through setDisplayPartText before it is shown; a null
            // work order leaves the field as laid out.
            descriptionEditText.setText(commonFuntionObj.setDisplayPartText(wo_Details.WO_Description));
        } catch (Exception e) {

        }
        // Runs last. Entries are appended to priorityIDList here, and getPriorityID later reads
        // them by the spinner position.
        getPriorityList();
    }

    /**
     * Gives each static label its text from masterLanguage.getMaping, passing a key together with
     * the label's current layout text. The status label alone gets a fixed "Status" as its second
     * argument.
     */
    private void setMapping(){
        txtTitle = (TextView) view.findViewById(R.id.lblWorkOrder);
        txtTitle.setText(masterLanguage.getMaping("WorkOrder",txtTitle.getText().toString()));

        TextView statusTxt = (TextView)view.findViewById(R.id.status);
        statusTxt.setText(masterLanguage.getMaping("status","Status"));

        tv_add_wo_header = (TextView)view.findViewById(R.id.tv_add_wo_header);
        tv_add_wo_header.setText(masterLanguage.getMaping("WorkOrder",tv_add_wo_header.getText().toString()));

        tv_wotype = (TextView)view.findViewById(R.id.tv_wotype);
        tv_wotype.setText(masterLanguage.getMaping("wotype",tv_wotype.getText().toString()));

        tv_catagory_header = (TextView)view.findViewById(R.id.update_wo_tv_catagory_header);
        tv_catagory_header.setText(masterLanguage.getMaping("category",tv_catagory_header.getText().toString()));

        tv_wo_description = (TextView)view.findViewById(R.id.tv_wo_description);
        tv_wo_description.setText(masterLanguage.getMaping("Description",tv_wo_description.getText().toString()));

        tv_craft_header = (TextView)view.findViewById(R.id.tv_craft);
        tv_craft_header.setText(masterLanguage.getMaping("craft",tv_craft_header.getText().toString()));

        time_type = (TextView)view.findViewById(R.id.timetype);
        time_type.setText(masterLanguage.getMaping("timetype",time_type.getText().toString()));

        start_date_time = (TextView)view.findViewById(R.id.start_date_time);
        start_date_time.setText(masterLanguage.getMaping("startdatetime",start_date_time.getText().toString()));

        end_date_time = (TextView)view.findViewById(R.id.end_date_time);
        end_date_time.setText(masterLanguage.getMaping("enddatetime",end_date_time.getText().toString()));

        tv_type = (TextView)view.findViewById(R.id.tv_type);
        tv_type.setText(masterLanguage.getMaping("type",tv_type.getText().toString()));

        add_part_vendor_label_textview = (TextView)view.findViewById(R.id.add_part_vendor_label_textview);
        add_part_vendor_label_textview.setText(masterLanguage.getMaping("priority",add_part_vendor_label_textview.getText().toString()));

        tv_servicelocation = (TextView)view.findViewById(R.id.tv_servicelocation);
        tv_servicelocation.setText(masterLanguage.getMaping("location",tv_servicelocation.getText().toString()));

        tv_warehouseType = (TextView)view.findViewById(R.id.tv_update_warehouseType);
        tv_warehouseType.setText(masterLanguage.getMaping("warehouse",tv_warehouseType.getText().toString()));

        tv_address = (TextView)view.findViewById(R.id.tv_address);
        tv_address.setText(masterLanguage.getMaping("address",tv_address.getText().toString()));
    }

    ArrayList<String> locationTypeDescList = new ArrayList<String>();
    ArrayList<Integer> IlocationTypeList = new ArrayList<Integer>();
    DBController_CD_Wo_Status controller_CD_Wo_Status;

    TextView craftHeader, craftHeaderWithoutStar;

    /**
     * Builds the priority spinner from the JSON array kept in preferences, keeping descriptions
     * and ids in two lists in the same order. Example:
     * [{"WO_Priority_Description":"High","IWO_Priority_Code":"2"}] gives the entries Select, High
     * and the ids "0", "2", so a work order with code "2" opens on position 1.
     */
    private void getPriorityList() {
        try {
            JSONArray json = new JSONArray(preferencesObj.getPriorityList(getActivity()));
            List<String> priorityString = new ArrayList<String>();
            priorityString.add("Select");
            priorityIDList.add("0");
            for (int i = 0; i < json.length(); i++) {
                JSONObject parsedObject = json.getJSONObject(i);
                priorityString.add(parsedObject.getString("WO_Priority_Description"));
                priorityIDList.add(parsedObject.getString("IWO_Priority_Code"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, priorityString);
            adapter.setDropDownViewResource(R.layout.view_list_textview);
            prioritySpn.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // indexOf returns -1 when the work order's priority code is missing from the list; any
            // exception from the selection is swallowed.
            prioritySpn.setSelection(priorityIDList.indexOf(wo_Details.IWO_Priority_Code));
        } catch (Exception e) {
        }
    }

    /**
     * Fixed labels for the time type; an entry's position plus one is the time type number used by
     * the work order and the time card.
     */
    String[] timeTypeList = {"Regular", "1.5 OT", "2.0 OT"};

    private void loadTimeTypeSpinner() {
        ArrayAdapter<String> timeTypeAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_view, timeTypeList);
        timeTypeAdapter.setDropDownViewResource(R.layout.view_list_textview);
        woTimeTypeSpinner.setAdapter(timeTypeAdapter);
        try {
            // The stored time type is one-based, so "2" selects 1.5 OT at position 1. A null or
            // non-numeric value makes parseInt throw, and then no selection is made here.
            woTimeTypeSpinner.setSelection(Integer.parseInt(wo_Details.TimeType) - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        woTimeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                TimeType = String.valueOf(position + 1);
            }

            public void onNothingSelected(AdapterView<?> v) {
            }
        });

    }


    DBController_Cd_catagory_Terms catagory_TermsObj;
    ArrayList<String> catagoryDescriptionList, catagoryCodeList;

    /**
     * Builds category display texts as code-description and a parallel list of internal codes,
     * both starting with the select prompt and code "0". The listener keeps selectedCatagoryCode
     * and selectedCatagoryDesc in step with the spinner and stores the description, not the code,
     * in preferences.
     */
    private void setAdapterToCatagorySpinner() {
        catagoryDescriptionList = new ArrayList<>();
        catagoryCodeList = new ArrayList<>();
        catagoryDescriptionList.add(masterLanguage.getMaping("selectcatagory","Select category"));
        catagoryCodeList.add("0");
        List<Wo_cd_catagoty_terms> terms = catagory_TermsObj.getWOCD_Invoice_TermsData();
        try {
            for (int i = 0; i < terms.size(); i++) {
                Wo_cd_catagoty_terms invoiceObj = terms.get(i);
                // The catch sits outside the loop, so an exception ends it. The lists keep the
                // entries added so far, which stay aligned because both adds run for each term.
                catagoryDescriptionList.add(Util.displayString(invoiceObj.WO_Category_Code + "-" + invoiceObj.WO_Category_Description));
                catagoryCodeList.add(invoiceObj.IWO_Category_Code);
            }
        } catch (Exception e) {
        }
        if (catagoryDescriptionList.size() > 0) {
            ArrayAdapter<String> catagoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, catagoryDescriptionList);
            catagoryAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
            woCatagorySpinner.setAdapter(catagoryAdapter);
        }

        woCatagorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                selectedCatagoryCode = catagoryCodeList.get(position);
                selectedCatagoryDesc = catagoryDescriptionList.get(position);
                preferencesObj.setCategoryCodeValue(getActivity(), selectedCatagoryDesc);
            }

            public void onNothingSelected(AdapterView<?> v) {
            }
        });

        try {
            // The category is selected only when the work order's code is in the list; otherwise
            // the prompt at position 0 stays selected.
            if (catagoryCodeList.indexOf(wo_Details.IWO_Category_Code) != -1) {
                woCatagorySpinner.setSelection(catagoryCodeList.indexOf(wo_Details.IWO_Category_Code));
            }
        } catch (Exception e) {
            e.printStackTrace();
            woCatagorySpinner.setSelection(0);
        }
    }

    /**
     * Cleans the stored address before showing it. Every "null," fragment is removed, so
     * "null,Line A,null,Line B" becomes "Line A,Line B", and an address that is exactly "null" in
     * any case shows as empty. A null address throws inside the try and leaves the field
     * untouched.
     */
    private void setAddressDada() {
        try {
            if (wo_Details.address.contains("null,")) {
                wo_Details.address = wo_Details.address.replaceAll("null,", "");

            }
            if (!wo_Details.address.equalsIgnoreCase("null")) {

                addressEditText.setText(wo_Details.address);
            } else {
                addressEditText.setText("");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs 300 ms later on the warehouse field's handler. It looks for the warehouse whose room
     * and facility codes both match the work order, records its codes in iRoomCode and
     * iFacilityCode, and shows "Room - Facility"; when several warehouses match, the last one
     * wins.
     */
    private void setWarehouseData() {
        try {
            warehouseTypeEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String warehouseName = null;
                    try {
                        ArrayList<Wo_Warehouse_Type> warehouseList = controller_Warehouse_Type.getWarehouseListData();
                        for (int i = 0; i < warehouseList.size(); i++) {
                            Wo_Warehouse_Type warehouse = warehouseList.get(i);
                            if (warehouse.IRoom_Code.equals(wo_Details.SL_IRoom_Code) && warehouse.IFacility_Code.equals(wo_Details.SL_IFacility_Code)) {
                                warehouseName = warehouse.Room_Code + " - " + warehouse.Facility_Code;
                                iRoomCode = warehouse.IRoom_Code;
                                iFacilityCode = warehouse.IFacility_Code;
                            }
                        }
                    } catch (Exception ex) {
                        warehouseTypeEditText.setText(" " + "---");
                    }
                    try {
                        // When no warehouse matched, warehouseName is still null, so
                        // equalsIgnoreCase throws and the catch writes " ---". A name that is
                        // literally "null" is replaced the same way.
                        if (warehouseName.equalsIgnoreCase("null")) {
                            warehouseName = " ---";
                        }
                        warehouseTypeEditText.setText(warehouseName);
                    } catch (Exception e) {
                        warehouseTypeEditText.setText(" " + "---");
                    }

                }
            }, 300);


        } catch (Exception e) {

        }


    }

    private String woStatusCode = "", woStatusType = "";

    DBController_CD_Wo_Task_Status dbController_CD_Wo_task_StatusObj;
    private int selectedCount = 0;

    /**
     * Offers only the status transitions that start from the work order's current status type,
     * read from a JSON list in preferences whose from-type key appears in two spellings.
     * woStatusString and woStatuscode start with Select and "-1", but woStatusTypeList has no such
     * entry, so spinner position p maps to woStatusTypeList index p - 1.
     */
    private void setAdapterToStatusSpinner() {

        final List<String> woStatusString = new ArrayList<String>();
        final List<String> woStatuscode = new ArrayList<String>();
        final List<String> woStatusTypeList = new ArrayList<String>();
        try {
            JSONArray json = new JSONArray(preferencesObj.getAllStatus(getActivity()));
            Log.v("jsonArray", "" + json);
            woStatusString.add("Select");
            woStatuscode.add("-1");
            for (int i = 0; i < json.length(); i++) {
                JSONObject parsedObject = json.getJSONObject(i);
                if (parsedObject.has("FROMWoStatusType")) {
                    if(parsedObject.getInt("FROMWoStatusType")== (wo_Details.Status_Type)) {
                        woStatusString.add(parsedObject.getString("ToStatusDesc"));
                        woStatuscode.add(parsedObject.getString("ToIWOStatusCode"));
                        woStatusTypeList.add(parsedObject.getString("ToWoStatusType"));
                    }
                }else {
                    if (parsedObject.getInt("FromWoStatusType") == (wo_Details.Status_Type)) {
                        woStatusString.add(parsedObject.getString("ToStatusDesc"));
                        woStatuscode.add(parsedObject.getString("ToIWOStatusCode"));
                        woStatusTypeList.add(parsedObject.getString("ToWoStatusType"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, woStatusString);
        statusAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        statusSpinner.setAdapter(statusAdapter);
        // Selects the first transition whose target type equals the current type. With transitions
        // to types 3 and 2 and a current type of 2, indexOf gives 1 and the spinner opens on
        // position 2. With no such transition, indexOf is -1 and the Select entry at 0 is chosen.
        statusSpinner.setSelection(1 + woStatusTypeList.indexOf("" + wo_Details.Status_Type));
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                woStatusCode = woStatuscode.get(position);
                // Position 0 is the "Select" entry, which has no status type
                woStatusType = position > 0 ? woStatusTypeList.get(position - 1) : "";
                String selectedItem = woStatusString.get(position);
                // selectedCount is 0 only for the first event, which comes from the selection made
                // above, so the dialogs open only for choices made after that.
                if (selectedCount > 0) {
                    try {
                        // Choosing Closed or Completed opens the duration dialog. It shows the
                        // estimated hours from the tasks or the scheduled dates, the actual hours
                        // from the fetched time cards, and a button that opens the time entry
                        // popup through openTimePopup.
                        if (selectedItem.equals("Closed") || selectedItem.equals("Completed")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View layout = inflater.inflate(R.layout.duration_dialog_layout, null);
                            builder.setView(layout);
                            timeListDialog = builder.create();
                            timeListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            controller_Wo_Task = new DBController_Wo_Task(getActivity());
                            TextView duration_estimated_hours_textview = (TextView) layout.findViewById(R.id.estimated_duration);
                            duration_estimated_hours_textview.setText(masterLanguage.getMaping("srthouse",duration_estimated_hours_textview.getText().toString()));
                            TextView duration_actual_hours_textview = (TextView) layout.findViewById(R.id.actual_hours);
                            duration_actual_hours_textview.setText(masterLanguage.getMaping("actualhours",duration_actual_hours_textview.getText().toString()));
                            TextView listheader_textview = (TextView) layout.findViewById(R.id.listheader_wo);
                            listheader_textview.setText(masterLanguage.getMaping("timecardhistory",listheader_textview.getText().toString()));
                             // These views are kept in fields because onSuccess, setListData and
                             // the two duration setters fill them after the time card reply
                             // arrives.
                             listheader = (TextView) layout.findViewById(R.id.listheader_wo);
                             estHours = (TextView) layout.findViewById(R.id.duration_estimated_hours_wo);
                             actHours = (TextView) layout.findViewById(R.id.duration_actual_hours_wo);
                             lvWOTimeEntry = (ListView) layout.findViewById(R.id.durationList_wo);
                             noTimeEntryTextView = (TextView) layout.findViewById(R.id.no_timrecard_entry_textview);
                            Button addTimeEntryButton = (Button) layout.findViewById(R.id.bt_add_time_entry);
                            addTimeEntryButton.setText(masterLanguage.getMaping("timeentry",addTimeEntryButton.getText().toString()));
                            Button cancleTimeEntryButton = (Button) layout.findViewById(R.id.bt_Cancel_time_entry);
                            cancleTimeEntryButton.setText(masterLanguage.getMaping("close",cancleTimeEntryButton.getText().toString()));
                            addTimeEntryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openTimePopup();
                                }
                            });
                            cancleTimeEntryButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Close marks the dialog as cancelled. For status codes "41"
                                    // and "19", the update is then sent without first posting a
                                    // time card, unless the time popup's Apply clears the flag
                                    // later.
                                    isCancelClicked = true;
                                    timeListDialog.dismiss();
                                }
                            });
                            // Offline there is no time card request, so the list keeps its layout
                            // defaults. The reply arrives after setValuesOfActualDuration has run
                            // below, and its handler sets the actual hours text again.
                            if (!preferencesObj.getIsOffline(getActivity())) {
                                processGetTimeCard();
                            }
                            setValuesOfEstimatedDuration();
                            setValuesOfActualDuration();
                            timeListDialog.show();

                        } else if (selectedItem.equals("Hold")) {
                            // holdSelectionCount starts at 1, so the pre-increment makes it 2 on the first Hold
                            // choice and the dialog opens every time.
                            if (++holdSelectionCount > 1) {
                                setAdapterReasonSpinner();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                selectedCount = 1;
            }


            public void onNothingSelected(AdapterView<?> v) {
            }
        });
    }


    AlertDialog onHoldReasonDialog;
    public TextView listheader;
    ArrayList<String> holdReasonTypeList = new ArrayList<String>();
    ArrayList<Integer> iHoldReasonNoList = new ArrayList<Integer>();
    int iHoldReason;
    private int holdSelectionCount = 1;
    private String errorMessage = "";
    public String oldStatusCode;

    /**
     * Builds and shows the hold reason dialog. The spinner listener sets iHoldReason to 0 for
     * Other and to the reason's number otherwise, and shows the free-text field only for Other. OK
     * stores the reason text in holdReason and closes the dialog; callUpdateService sends both
     * values.
     */
    private void setAdapterReasonSpinner() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.wo_status_on_hold_reason_layout, null);
        builder.setView(layout);
        final Spinner spnReason = (Spinner) layout.findViewById(R.id.spnSelectReason);
        Button btnOk = (Button) layout.findViewById(R.id.btn_Ok);
        btnOk.setText(masterLanguage.getMaping("ok",btnOk.getText().toString()));
        TextView tvCloseDialog = (TextView) layout.findViewById(R.id.tvCloseDialog);
        tvCloseDialog.setText(masterLanguage.getMaping("close",tvCloseDialog.getText().toString()));
        TextView tvReasonPopup = (TextView) layout.findViewById(R.id.tvCloseDialog);
        tvReasonPopup.setText(masterLanguage.getMaping("reason",tvReasonPopup.getText().toString()));

        final EditText etOtherReason = (EditText) layout.findViewById(R.id.etOtherReason);
        etOtherReason.setHint(masterLanguage.getMaping("enterreason",tvReasonPopup.getText().toString()));

        etOtherReason.setVisibility(View.GONE);

        // The reason lists are fields rebuilt on every Hold choice with "Other" first and then the
        // reasons. Both lists are filled together, which keeps their positions aligned.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, parseHoldReasonJsonArray());
        aa.setDropDownViewResource(R.layout.simple_spinner_view);
        spnReason.setAdapter(aa);
        onHoldReasonDialog = builder.create();
        onHoldReasonDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        spnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (holdReasonTypeList.get(position).equalsIgnoreCase("Other")) {
                    etOtherReason.setVisibility(View.VISIBLE);
                    iHoldReason = 0;
                } else {
                    etOtherReason.setVisibility(View.GONE);
                    iHoldReason = iHoldReasonNoList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other needs typed text: an empty field shows an alert and keeps the dialog open.
                // For a listed reason, the label at the spinner position becomes holdReason.
                if (iHoldReason == 0) {
                    if (TextUtils.isEmpty(etOtherReason.getText().toString())) {
                        commonFuntionObj.showAlert(getActivity(), "", "Enter valid reason");
                        return;
                    } else {
                        holdReason = etOtherReason.getText().toString();
                    }

                } else {
                    holdReason = holdReasonTypeList.get(spnReason.getSelectedItemPosition());
                }
                onHoldReasonDialog.dismiss();
            }
        });

        // Closing without OK leaves holdReason and iHoldReason as they were, whether set by this
        // dialog's spinner events or by an earlier choice.
        tvCloseDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onHoldReasonDialog.dismiss();
            }
        });

        onHoldReasonDialog.show();

    }

    /**
     * Rebuilds the two reason lists from the JSON in preferences, with Other and 0 first. Example:
     * [{"Hold_Reason":"Parts","IHoldReasonNo":"4"}] gives Other, Parts and 0, 4. A JSON error
     * dismisses any reason dialog already built and returns null. A non-numeric number propagates
     * to the caller, since only JSONException is caught.
     */
    private List<String> parseHoldReasonJsonArray() {
        try {

            JSONArray json = new JSONArray(preferencesObj.getHoldReasons(getActivity()));
            holdReasonTypeList.clear();
            iHoldReasonNoList.clear();
            holdReasonTypeList.add("Other");
            iHoldReasonNoList.add(0);
            for (int i = 0; i < json.length(); i++) {

                JSONObject parsedObject = json.getJSONObject(i);
                holdReasonTypeList.add(parsedObject.getString("Hold_Reason"));
                iHoldReasonNoList.add(Integer.parseInt(parsedObject.getString("IHoldReasonNo")));
            }

        } catch (JSONException e) {
            try {
                onHoldReasonDialog.dismiss();
            } catch (Exception ex) {
            }
            return null;
        }

        return holdReasonTypeList;
    }

    Dialog serialNoDialog;

    int currentPartCount;
    ArrayList<WO_Part> finalPartArryList = new ArrayList<WO_Part>();

    /**
     * Steps through the serial-tracked parts one at a time in a single set of fields, with
     * currentPartCount as the index shown. Moving next or previous first validates and saves the
     * part being left, then shows the new one. The index is rolled back when validation fails or
     * the move would leave the list. OK validates and saves the last part, joins every part into
     * one string and passes it to updateWebserviceCall.
     */
    private void displaySerialPartPopup(ArrayList<WO_Part> partList) {
        serialNoDialog = new Dialog(getActivity());
        serialNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        serialNoDialog.setCanceledOnTouchOutside(true);
        serialNoDialog.setContentView(R.layout.serial_part_layout);
        currentPartCount = 0;
        TextView serialPartHeaderTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_header_textview);
        serialPartHeaderTextView.setText(masterLanguage.getMaping("Serialno",serialPartHeaderTextView.getText().toString()));

        TextView quantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview);
        quantityTextView.setText(masterLanguage.getMaping("quantity",quantityTextView.getText().toString()));

        TextView issuedQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview);
        issuedQuantityTextView.setText(masterLanguage.getMaping("Issuedquantity",issuedQuantityTextView.getText().toString()));

        TextView putBackQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview);
        putBackQuantityTextView.setText(masterLanguage.getMaping("Putbackquantity",putBackQuantityTextView.getText().toString()));

        TextView serialNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview);
        serialNoTextView.setText(masterLanguage.getMaping("Serialno",serialNoTextView.getText().toString()));

        TextView vemdorLotNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview);
        vemdorLotNoTextView.setText(masterLanguage.getMaping("Vendorlotno",vemdorLotNoTextView.getText().toString()));

        TextView expirationDateTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview);
        expirationDateTextView.setText(masterLanguage.getMaping("Expirationdate",expirationDateTextView.getText().toString()));

        this.serialPartHeaderTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_header_textview);
        this.quantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview);
        this.issuedQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview);
        this.putBackQuantityTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview);
        this.serialNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview);
        this.vemdorLotNoTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview);
        this.expirationDateTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview);


        quantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_quantity_header_textview_star);
        issuedQuantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_issued_quantity_header_textview_star);
        putBackQuantityStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_putback_quantity_header_textview_star);
        serialNoStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_serial_no_header_textview_star);
        vemdorLotNoStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_vendor_lot_no_header_textview_star);
        expirationDateStarTextView = (TextView) serialNoDialog.findViewById(R.id.serial_part_expiration_date_header_textview_star);

        this.quantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_quantity_edittext);
        this.issuedQuantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_issued_quantity_edittext);
        this.putBackQuantityEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_putback_quantity_edittext);
        this.serialNoEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_serial_edittext);
        this.vendorLotNoEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_vendor_no_edittext);
        this.expirationDateEditText = (EditText) serialNoDialog.findViewById(R.id.serial_popup_expiry_date_edittext);
        this.scanImageView = (ImageView) serialNoDialog.findViewById(R.id.serial_popup_scan_imageview);
        this.scanDisableImageView = (ImageView) serialNoDialog.findViewById(R.id.serial_popup_scan_imageview_disable);


        this.previousButton = (Button) serialNoDialog.findViewById(R.id.serial_part_previous_button);
        this.cancleButton = (ImageView) serialNoDialog.findViewById(R.id.serial_part_cancle_button);
        this.nextButton = (Button) serialNoDialog.findViewById(R.id.serial_part_next_button);
        this.okButton = (Button) serialNoDialog.findViewById(R.id.serial_part_ok_button);
        this.previousDisableButton = (Button) serialNoDialog.findViewById(R.id.serial_part_previous_button_disable);
        this.nextDisableButton = (Button) serialNoDialog.findViewById(R.id.serial_part_next_button_disable);

        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan result arrives in onActivityResult, which writes the barcode into the
                // serial field remembered here.
                selectedScanEditText = serialNoEditText;
                Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
            }
        });

        expirationDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker((EditText) view);
            }
        });

        setDataToFields(partList, currentPartCount);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index moves first and is restored when it falls below 0 or when the part
                // being left fails isValid. saveCurrentData writes the fields into the part at the
                // old index before setDataToFields shows the new one.
                currentPartCount--;
                if (currentPartCount >= 0) {
                    if (isValid(partList, currentPartCount + 1)) {
                        setDataToFields(saveCurrentData(partList, currentPartCount + 1), currentPartCount);
                    } else {
                        currentPartCount++;
                    }
                } else {
                    currentPartCount++;

                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPartCount++;
                if (currentPartCount < partList.size()) {
                    if (isValid(partList, currentPartCount - 1)) {
                        setDataToFields(saveCurrentData(partList, currentPartCount - 1), currentPartCount);
                    } else {
                        currentPartCount--;
                    }
                } else {
                    currentPartCount--;
                }
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serialNoDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK is visible only on the last part, or when there is just one part, so the
                // fields on screen belong to index partList.size() - 1.
                if (isValid(partList, partList.size() - 1)) {
                    saveCurrentData(partList, partList.size() - 1);

                    // Each part becomes Part_Sr_No|serial|vendor lot|expiry|put-back, with commas
                    // between parts, and every "null" text is then removed. Example: part 5 with
                    // serial A1, an empty vendor lot, a null expiry and put-back 0.0 gives
                    // "5|A1||null|0.0", which is sent as "5|A1|||0.0".
                    String finalString = null;
                    for (int i = 0; i < finalPartArryList.size(); i++) {
                        WO_Part temPart = finalPartArryList.get(i);
                        int partSrNo = temPart.Part_Sr_No;
                        String partSerialNo = temPart.part_serial_no;
                        String partVendorLotNo = temPart.Vendor_Lot_ID;
                        String partExpiryDate = temPart.Expiration_date;
                        double putBackQty = temPart.PutBack_Quantity;
                        if (i == 0) {
                            finalString = partSrNo + "|" + partSerialNo + "|" + partVendorLotNo + "|" + partExpiryDate + "|" + putBackQty;
                        } else {
                            finalString = finalString + "," + partSrNo + "|" + partSerialNo + "|" + partVendorLotNo + "|" + partExpiryDate + "|" + putBackQty;
                        }
                    }
                    Log.v("finalString", finalString);
                    String replaced = finalString.replaceAll("null", "");
                    updateWebserviceCall(replaced);
                }
            }
        });
        serialNoDialog.show();
    }

    /**
     * Copies the serial, vendor lot, expiry and put-back fields into the part at position; a
     * put-back that is not a number keeps the part's own. An out-of-range position leaves the list
     * unchanged.
     */
    public ArrayList<WO_Part> saveCurrentData(ArrayList<WO_Part> partList, int position) {
        try {
            WO_Part temPart = partList.get(position);
            temPart.part_serial_no = serialNoEditText.getText().toString();
            temPart.Vendor_Lot_ID = vendorLotNoEditText.getText().toString();
            temPart.Expiration_date = expirationDateEditText.getText().toString();
            // The serial, vendor lot and expiry are already written when this parse throws, so
            // only the put-back keeps its old value.
            temPart.PutBack_Quantity = Double.parseDouble(putBackQuantityEditText.getText().toString());
            partList.set(position, temPart);
        } catch (Exception e) {

        }
        return partList;
    }

    /**
     * Returns false when a required serial, vendor lot or expiry field is empty, a requirement
     * flag being the text "true" in any case. It also returns false when the put-back exceeds the
     * issued quantity. Example: issued 3 and put-back 4 shows the put-back toast and then the
     * mandatory-fields toast. An exception, such as a put-back that is not a number, ends the
     * checks with the result reached so far.
     */
    public boolean isValid(ArrayList<WO_Part> partList, int position) {
        boolean isCorrect = true;
        try {

            WO_Part temPart = partList.get(position);
            String serializedStatus = temPart.Is_Serialize;
            String vendorLotNoStatus = temPart.Is_VendorLotNumber;
            String expirationDateStatus = temPart.Is_ExpirationDate;
            if (serializedStatus.equalsIgnoreCase("true")) {
                if (serialNoEditText.getText().toString().length() == 0)
                    isCorrect = false;
            }
            if (vendorLotNoStatus.equalsIgnoreCase("true")) {
                if (vendorLotNoEditText.getText().toString().length() == 0)
                    isCorrect = false;
            }
            if (expirationDateStatus.equalsIgnoreCase("true")) {
                if (expirationDateEditText.getText().toString().length() == 0)
                    isCorrect = false;
            }
            double partPutBackQty = Double.parseDouble(putBackQuantityEditText.getText().toString());
            if (temPart.Actual_Quantity < partPutBackQty) {
                Toast.makeText(getActivity(), masterLanguage.getMaping("putbackquantitymustbelessthasameissueqty","PutBack quantity must be less than or same as Issued Quantity."), Toast.LENGTH_SHORT).show();
                isCorrect = false;
            }
        } catch (Exception ex) {

        }
        if (!isCorrect) {
            Toast.makeText(getActivity(), masterLanguage.getMaping("feildmarkwithmandatory","fields marked with * are mandatory."), Toast.LENGTH_SHORT).show();
        }
        return isCorrect;
    }

    /**
     * Fills the popup fields from the part at position and sets which controls can be used. The
     * star labels are hidden first so that a previous part's required marks do not carry over. The
     * list is also kept as finalPartArryList, which the OK button reads.
     */
    public void setDataToFields(ArrayList<WO_Part> partList, int position) {
        try {
            serialNoTextView.setVisibility(View.VISIBLE);
            serialNoStarTextView.setVisibility(View.GONE);

            vemdorLotNoTextView.setVisibility(View.VISIBLE);
            vemdorLotNoStarTextView.setVisibility(View.GONE);

            expirationDateTextView.setVisibility(View.VISIBLE);
            expirationDateStarTextView.setVisibility(View.GONE);


            WO_Part newPart = partList.get(position);
            serialPartHeaderTextView.setText("" + newPart.PartNo);
            quantityEditText.setText("" + newPart.Quantity);
            issuedQuantityEditText.setText("" + newPart.Actual_Quantity);
            putBackQuantityEditText.setText("" + newPart.PutBack_Quantity);
            serialNoEditText.setText("" + commonFuntionObj.setDisplayPartText(newPart.part_serial_no));
            vendorLotNoEditText.setText("" + commonFuntionObj.setDisplayPartText(newPart.Vendor_Lot_ID));
            expirationDateEditText.setText("" + commonFuntionObj.getdisplayDate(newPart.Expiration_date));


            // Serial entry and scanning are enabled only when the issued quantity differs from the
            // quantity; a part with 3 of 3 issued gets a disabled serial field.
            if (newPart.Actual_Quantity == newPart.Quantity) {
                serialNoEditText.setBackgroundResource(R.drawable.edit_text_disable_border);
                scanImageView.setVisibility(View.GONE);
                serialNoEditText.setEnabled(false);
                scanDisableImageView.setVisibility(View.VISIBLE);
            } else {
                serialNoEditText.setBackgroundResource(R.drawable.edit_text_background_rounded);
                serialNoEditText.setEnabled(true);
                scanImageView.setVisibility(View.VISIBLE);
                scanDisableImageView.setVisibility(View.GONE);
            }
            // With three parts, position 0 shows only Next, position 1 shows Previous and Next,
            // and position 2 shows Previous with OK and Cancel. The last-position check comes
            // after the others, so it overrides them. A single part shows only OK and Cancel.
            if (partList.size() > 1) {
                if (position == 0) {
                    okButton.setVisibility(View.INVISIBLE);
                    cancleButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    disablePrevious();
                    enableNext();
                } else if (position > 0) {
                    okButton.setVisibility(View.INVISIBLE);
                    cancleButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    enablePrevious();
                    enableNext();
                }
                if (position == partList.size() - 1) {
                    okButton.setVisibility(View.VISIBLE);
                    cancleButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    enablePrevious();
                    disableNext();
                }
            } else {
                okButton.setVisibility(View.VISIBLE);
                cancleButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
                disablePrevious();
                disableNext();
            }


            if (newPart.Actual_Quantity > 0) {
                try {
                    putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
                    putBackQuantityEditText.setPadding(10, 5, 10, 5);
                } catch (Exception e) {

                }
                putBackQuantityEditText.setEnabled(true);
            }


            // This runs after the Actual_Quantity check above, so it decides the final state:
            // put-back is editable only when the quantity equals the issued quantity.
            if (newPart.Quantity == newPart.Actual_Quantity) {
                putBackQuantityEditText.setEnabled(true);
                putBackQuantityEditText.setFocusable(true);
                putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_background_rounded));
                putBackQuantityEditText.setPadding(10, 5, 10, 5);
            } else {
                putBackQuantityEditText.setEnabled(false);
                putBackQuantityEditText.setFocusable(false);
                putBackQuantityEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
            }

            String serializedStatus = newPart.Is_Serialize;
            String vendorLotNoStatus = newPart.Is_VendorLotNumber;
            String expirationDateStatus = newPart.Is_ExpirationDate;
            // A part not flagged for serials has its serial field made unfocusable and its scan
            // icon swapped for the disabled one, whatever the issued-quantity check set above.
            if (serializedStatus.equalsIgnoreCase("true")) {
                serialNoTextView.setVisibility(View.GONE);
                serialNoStarTextView.setVisibility(View.VISIBLE);
                serialNoEditText.setFocusableInTouchMode(true);
            } else {

                try {
                    serialNoEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_disable_border));
                } catch (Exception msg) {

                }
                serialNoEditText.setFocusable(false);

                scanImageView.setVisibility(View.GONE);
                scanDisableImageView.setVisibility(View.VISIBLE);
            }
            if (vendorLotNoStatus.equalsIgnoreCase("true")) {
                vemdorLotNoTextView.setVisibility(View.GONE);
                vemdorLotNoStarTextView.setVisibility(View.VISIBLE);

            }
            if (expirationDateStatus.equalsIgnoreCase("true")) {
                expirationDateTextView.setVisibility(View.GONE);
                expirationDateStarTextView.setVisibility(View.VISIBLE);

            }
            finalPartArryList = partList;
        } catch (Exception e) {

        }
    }

    /**
     * Each navigation button has a disabled twin in the layout; these helpers show one and hide
     * the other.
     */
    private void enableNext() {
        nextDisableButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    private void enablePrevious() {
        previousDisableButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.VISIBLE);
    }

    private void disableNext() {
        nextDisableButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    private void disablePrevious() {
        previousDisableButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.GONE);

    }

    ImageView cancleButton;
    Button nextButton, previousButton, okButton, nextDisableButton, previousDisableButton;
    AlertDialog timeListDialog;

    /**
     * Finds the hours used to prefill the time entry popup. Task time from getTotalTimeOfAllTasks
     * is read as minutes, so 135 becomes "02" and "15". Without task time, printDifference derives
     * the figure from the scheduled start and end fields and stores it in pstrWOTotalH and
     * pstrWOTotalM. With no end time, the popup starts at 0:00.
     */
    protected void openTimePopup() {
        int totalAddedHours = controller_Wo_Task.getTotalTimeOfAllTasks(getActivity());
        Boolean isTaskExists = false;
        if (totalAddedHours > 0) {
            isTaskExists = true;
            String hours = formatHours(totalAddedHours);
            String minutes = formatMinutes(totalAddedHours);
            createTimePopup(hours, minutes, isTaskExists);
        } else {
            if (endTimeEditText.getText().toString().length() > 0) {
                try {
                    Date d1 = format3.parse(startDateEditText.getText().toString() + " " + startTimeEditText.getText().toString());
                    Date d2 = format3.parse(endDateEditText.getText().toString() + " " + endTimeEditText.getText().toString());
                    // When the end is not after the start, printDifference shows a toast, clears
                    // the end fields and leaves the totals as they were, so the popup opens with
                    // those older totals.
                    printDifference(d1, d2);
                } catch (Exception e) {
                }

                createTimePopup(pstrWOTotalH, pstrWOTotalM, isTaskExists);
            } else {
                createTimePopup("0", "0", isTaskExists);
            }
        }
    }

    /**
     * Builds the time entry popup. Its hour and minute wheels sit in a hidden layout, so hours
     * worked is edited through a text field that opens openNumberPickerDialog. The end time
     * defaults to myCalendar's time and the start is the end minus hours worked. Apply records the
     * time card values and, when no task time exists, moves the work order's end by the hours
     * worked from its start.
     */
    private void createTimePopup(String hoursData, String minuteData, final Boolean isTaskExists) {

        // Non-numeric input, such as an empty string, falls back to 0.
        int hours = 0, minutes = 0;
        try {
            hours = Integer.parseInt(hoursData);
        } catch (Exception e) {
            hours = 0;
        }
        try {
            minutes = Integer.parseInt(minuteData);
        } catch (Exception e) {
            minutes = 0;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.number_picker_layout, null);
        builder.setView(layout);
        final AlertDialog aldialog = builder.create();
        aldialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView workText= (TextView) layout.findViewById(R.id.title);
        workText.setText(masterLanguage.getMaping("work",workText.getText().toString()));
        TextView hoursText= (TextView) layout.findViewById(R.id.hour);
        hoursText.setText(masterLanguage.getMaping("hours",hoursText.getText().toString()));
        TextView minText= (TextView) layout.findViewById(R.id.min);
        minText.setText(masterLanguage.getMaping("minutes",minText.getText().toString()));


        TextView textViewWO = (TextView) layout.findViewById(R.id.wo);
        textViewWO.setText(masterLanguage.getMaping("work",textViewWO.getText().toString()));
        TextView textViewTA = (TextView) layout.findViewById(R.id.timetype);
        textViewTA.setText(masterLanguage.getMaping("timetype",textViewTA.getText().toString()));
        TextView textViewDW = (TextView) layout.findViewById(R.id.dateworked);
        textViewDW.setText(masterLanguage.getMaping("dateworked",textViewDW.getText().toString()));
        TextView textViewST = (TextView) layout.findViewById(R.id.startTime);
        textViewST.setText(masterLanguage.getMaping("starttime",textViewST.getText().toString()));
        TextView textViewET = (TextView) layout.findViewById(R.id.endTime);
        textViewET.setText(masterLanguage.getMaping("endtime",textViewET.getText().toString()));
        final NumberPicker hourNumberPicker = (NumberPicker) layout.findViewById(R.id.hr_number_picker);
        final NumberPicker minuteNumberPicker = (NumberPicker) layout.findViewById(R.id.mn_number_picker);
        Button applyButton = (Button) layout.findViewById(R.id.apply_button);
        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.picker_layout);

        hourNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minuteNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ll.setVisibility(View.GONE);

        dateWorkedPickerEditText = (EditText) layout.findViewById(R.id.dateWorkedOnPicker);
        startTimePickerEditText = (EditText) layout.findViewById(R.id.et_update_wo_numberpicker_start_time);
        endTimePickerEditText = (EditText) layout.findViewById(R.id.et_update_wo_numberpicker_end_time);
        hoursWorkedPickerEditText = (EditText) layout.findViewById(R.id.hoursWorkedOnPicker);


        Spinner timeSpinner = (Spinner) layout.findViewById(R.id.sp_hoursworked_time_card_time_type);

        ArrayAdapter<String> timeTypeAdapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_view, timeTypeList);
        timeTypeAdapter.setDropDownViewResource(R.layout.view_list_textview);
        timeSpinner.setAdapter(timeTypeAdapter);
        // The popup's time type is one-based like TimeType but is kept separately in
        // TimeEntryTimeType for the time card.
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                TimeEntryTimeType = String.valueOf(position + 1);
            }

            public void onNothingSelected(AdapterView<?> v) {
            }
        });

        Date now = myCalendar.getTime();
        endTimePickerEditText.setText(timeFormat.format(now));
        dateWorkedPickerEditText.setText(dateFormat.format(now));

        hoursWorkedPickerEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (hoursWorkedPickerEditText.getText().toString().length() > 0) {
                        String[] totreWorked = hoursWorkedPickerEditText.getText().toString().split("[:]");
                        int pickerValueHours = Integer.parseInt(totreWorked[0]);
                        int pickerValueMinutes = Integer.parseInt(totreWorked[1]);
                        openNumberPickerDialog(pickerValueHours, pickerValueMinutes);

                    } else {
                        openNumberPickerDialog(0, 0);
                    }
                } catch (Exception e) {
                    openNumberPickerDialog(0, 0);
                }
            }
        });


        startTimePickerEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker(startTimePickerEditText, Boolean.valueOf(true));
            }
        });
        endTimePickerEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker(endTimePickerEditText, Boolean.valueOf(false));
            }
        });

        hourNumberPicker.setMinValue(0);
        hourNumberPicker.setMaxValue(100);
        hourNumberPicker.setValue(hours);
        minuteNumberPicker.setMinValue(0);
        minuteNumberPicker.setMaxValue(59);
        minuteNumberPicker.setValue(minutes);
        String hoursrem = hours + "";
        String minutesrem = minutes + "";
        // Single digits get a leading zero, so 2 hours 5 minutes shows as "02:05".
        if (hoursrem.length() == 1) {
            hoursrem = "0" + hours;
        }

        if (minutesrem.length() == 1) {
            minutesrem = "0" + minutes;
        }

        hoursWorkedPickerEditText.setText(hoursrem + ":" + minutesrem);
        // The start time is the end minus hours worked, computed with Calendar arithmetic on the
        // parsed times. Example: an end of 17:30 and 02:15 worked give 15:15; an end of 01:00 and
        // 03:00 worked roll back to 22:00.
        Calendar c = Calendar.getInstance();
        try {
            Date d1 = timeFormat.parse(hoursrem + ":" + minutesrem);
            c.setTime(timeFormat.parse(endTimePickerEditText.getText().toString()));
            c.add(Calendar.HOUR, -d1.getHours());
            c.add(Calendar.MINUTE, -d1.getMinutes());
            startTimePickerEditText.setText(timeFormat.format(c.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        hourNumberPicker.setWrapSelectorWheel(true);
        minuteNumberPicker.setWrapSelectorWheel(true);
        hourNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mTotalHours = newVal;
            }
        });

        minuteNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mTotalMinutes = newVal;
            }
        });
        // With task time, the start is computed again from the unpadded hours and minutes.
        // timeFormat reads "2:15" the same as "02:15", so the result matches the one above.
        if (isTaskExists) {
            Calendar c1 = Calendar.getInstance();
            try {
                Date d2 = timeFormat.parse(hours + ":" + minutes);
                c1.setTime(timeFormat.parse(endTimePickerEditText.getText().toString()));
                c1.add(Calendar.HOUR, -d2.getHours());
                c1.add(Calendar.MINUTE, -d2.getMinutes());
                startTimePickerEditText.setText(timeFormat.format(c1.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        applyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isCancelClicked = false;
                int hour = 0;
                // Both branches read hours worked as HH:MM. The branch without task time also sets
                // the work order's end date and time to the start plus hours worked.
                if (isTaskExists) {

                    String[] totreWorked = hoursWorkedPickerEditText.getText().toString().split("[:]");
                    hour = Integer.parseInt(totreWorked[0]);
                    int min = Integer.parseInt(totreWorked[1]);

                    pintWorkedHH = totreWorked[0];
                    pintWorkedMM = totreWorked[1];

                } else {
                    String[] totreWorked = hoursWorkedPickerEditText.getText().toString().split("[:]");
                    hour = Integer.parseInt(totreWorked[0]);
                    int min = Integer.parseInt(totreWorked[1]);

                    pintWorkedHH = totreWorked[0];
                    pintWorkedMM = totreWorked[1];
                    Date startDate = null;
                    try {
                        // The start date and time are read together. If that fails, the date alone
                        // is tried; if both fail, startDate stays null, setTime throws and the
                        // catch below takes over.
                        startDate = finalFormat.parse(startDateEditText.getText().toString() + " " + startTimeEditText.getText().toString());
                    } catch (Exception e) {
                        try {
                            startDate = format2.parse(startDateEditText.getText().toString());
                        } catch (Exception ex) {

                        }
                    }
                    try {

                        // Example: a start of 08:00 and 02:30 worked give an end of 10:30 on the
                        // same date, or on the next date when the sum passes midnight.
                        Calendar calander = Calendar.getInstance();
                        calander.setTime(startDate);
                        calander.add(Calendar.HOUR, hour);
                        calander.add(Calendar.MINUTE, min);
                        endDateEditText.setText(format2.format(calander.getTime()));
                        endTimeEditText.setText(timeFormat.format(calander.getTime()));

                    } catch (Exception e) {

                        // Without a usable start, the end becomes now and the start becomes now
                        // minus hours worked.
                        Calendar calander = Calendar.getInstance();
                        endDateEditText.setText(format2.format(calander.getTime()));
                        endTimeEditText.setText(timeFormat.format(calander.getTime()));
                        calander.add(Calendar.HOUR, -hour);
                        calander.add(Calendar.MINUTE, -min);

                        startDateEditText.setText(format2.format(calander.getTime()));
                        startTimeEditText.setText(timeFormat.format(calander.getTime()));


                    }

                }
                // The popup times are stored as separate HH and MM pieces for the time card.
                String[] startTiming = startTimePickerEditText.getText().toString().split("[:]");
                pintStartHH = startTiming[0];
                pintStartMM = startTiming[1];

                String[] endTiming = endTimePickerEditText.getText().toString().split("[:]");
                pintEndHH = endTiming[0];
                pintEndMM = endTiming[1];

                pstrDateWorked = dateWorkedPickerEditText.getText().toString();

                // Apply closes this popup and the duration dialog behind it; durationDialogObj may
                // be null, which the catch absorbs.
                aldialog.dismiss();
                timeListDialog.dismiss();
                try {
                    durationDialogObj.dismiss();
                } catch (Exception e) {
                }

            }
        });

        aldialog.show();
    }

    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;

    /**
     * pickerHour and pickerMinutes start at the hours and minutes passed in and then follow the
     * wheel listeners below.
     */
    public void openNumberPickerDialog(final int hours, final int minutes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.number_picker_layout_update_wo, null);
        builder.setView(layout);
        final AlertDialog aldialog = builder.create();
        aldialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView workText= (TextView) layout.findViewById(R.id.txtHead);
        workText.setText(masterLanguage.getMaping("work",workText.getText().toString()));
        TextView hoursText= (TextView) layout.findViewById(R.id.hour);
        hoursText.setText(masterLanguage.getMaping("hours",hoursText.getText().toString()));
        TextView minText= (TextView) layout.findViewById(R.id.min);
        minText.setText(masterLanguage.getMaping("minutes",minText.getText().toString()));
        final NumberPicker hourNumberPicker = (NumberPicker) layout.findViewById(R.id.hr_number_picker_for_updateWo);
        final NumberPicker minuteNumberPicker = (NumberPicker) layout.findViewById(R.id.mn_number_picker_for_updateWo);
        Button applyButton = (Button) layout.findViewById(R.id.apply_button_for_updateWo);
        hourNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minuteNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourNumberPicker.setMinValue(0);
        hourNumberPicker.setMaxValue(100);
        hourNumberPicker.setValue(hours);
        minuteNumberPicker.setMinValue(0);
        minuteNumberPicker.setMaxValue(59);
        minuteNumberPicker.setValue(minutes);
        pickerHour = hours;
        pickerMinutes = minutes;

        hourNumberPicker.setWrapSelectorWheel(true);
        minuteNumberPicker.setWrapSelectorWheel(true);
        hourNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickerHour = newVal;
            }
        });

        minuteNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pickerMinutes = newVal;
            }
        });
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply pads both values to two digits, writes HH:MM into the hours worked field
                // and moves the popup's start to the end minus that amount. Example: 1 hour 5
                // minutes with an end of 09:00 gives "01:05" and a start of 07:55.
                String hoursBeforPopup = pickerHour + "";
                String minutesBeforPopup = pickerMinutes + "";

                if (hoursBeforPopup.length() == 1) {
                    hoursBeforPopup = "0" + hoursBeforPopup;
                }

                if (minutesBeforPopup.length() == 1) {
                    minutesBeforPopup = "0" + minutesBeforPopup;
                }

                String timeWorkedon = hoursBeforPopup + ":" + minutesBeforPopup;
                hoursWorkedPickerEditText.setText(timeWorkedon);
                Calendar c = Calendar.getInstance();
                try {
                    Date d1 = timeFormat.parse(timeWorkedon);
                    c.setTime(timeFormat.parse(endTimePickerEditText.getText().toString()));
                    c.add(Calendar.HOUR, -d1.getHours());
                    c.add(Calendar.MINUTE, -d1.getMinutes());
                    startTimePickerEditText.setText(timeFormat.format(c.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                aldialog.dismiss();

            }
        });


        aldialog.show();
    }

    private String TimeEntryTimeType = "0";

    /**
     * Splits the stored "yyyy-MM-dd HH:mm" start and end into display date and time fields. A
     * 01/01/1900 date and a 00:00 time count as unset and show empty, so a real midnight time also
     * shows empty. All steps share one try, so a start that fails to parse leaves the end fields
     * unset too.
     */
    private void setDates() {

        try {
            startDateEditText.setText(format2.format(format1.parse(wo_Details.Start_Date)));
            System.out.println("startDate" + startDateEditText.getText().toString());
            if (startDateEditText.getText().toString().equals("01/01/1900")) {
                startDateEditText.setText("");
            }
            startTimeEditText.setText(timeFormat.format(format1.parse(wo_Details.Start_Date)));
            System.out.println("endDate" + startTimeEditText.getText().toString());
            if (startTimeEditText.getText().toString().equals("00:00")) {
                startTimeEditText.setText("");
            }
            endDateEditText.setText(format2.format(format1.parse(wo_Details.End_Date)));
            if (endDateEditText.getText().toString().equals("01/01/1900")) {
                endDateEditText.setText("");
            }

            startTimeEditText.setText(timeFormat.format(format1.parse(wo_Details.Start_Date)));
            if (startTimeEditText.getText().toString().equals("00:00")) {
                startTimeEditText.setText("");
            }
            endTimeEditText.setText(timeFormat.format(format1.parse(wo_Details.End_Date)));
            if (endTimeEditText.getText().toString().equals("00:00")) {
                endTimeEditText.setText("");
            }


            // A stored date of 1900-01-01 also blanks the time, even when that time is not 00:00.
            if (wo_Details.Start_Date.contains("1900-01-01")) {
                startTimeEditText.setText("");
            }
            if (wo_Details.End_Date.contains("1900-01-01")) {
                endTimeEditText.setText("");
            }
        } catch (Exception e) {

        }
    }


    /**
     * set adapter to work order type spinner
     */
    private void setAdapterToWoTypeSpinner() {
        // Select and code "-1" are added only when types exist. With no types the spinner is empty
        // and getSelectedItem returns null, which is the case handled in onClick's catch.
        woTypeString = new ArrayList<String>();
        woTypecode = new ArrayList<String>();
        List<Cd_Wo_Type> typeList = controller_Cd_Wo_Type.getTypeAll();
        if (typeList != null && typeList.size() > 0) {

            woTypeString.add("Select");
            woTypecode.add("-1");

            for (int i = 0; i < typeList.size(); i++) {
                woTypeString.add(typeList.get(i).wo_type);
                woTypecode.add(Integer.toString(typeList.get(i).wo_type_code));
            }
        }
        ArrayAdapter<String> woTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, woTypeString);
        woTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        woTypeSpinner.setAdapter(woTypeAdapter);
        woTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                woTypeCode = woTypecode.get(position);
                try {
                    // Only Callout Repair lets the user pick a time type; every other type
                    // disables the spinner and resets it to Regular.
                    if (woTypeString.get(position).equalsIgnoreCase("Callout Repair")) {
                        disableTimeType.setVisibility(View.GONE);
                        woTimeTypeSpinner.setEnabled(true);
                        woTimeTypeSpinner.setFocusable(true);
                    } else {
                        disableTimeType.setVisibility(View.VISIBLE);
                        woTimeTypeSpinner.setEnabled(false);
                        woTimeTypeSpinner.setFocusable(false);
                        woTimeTypeSpinner.setSelection(0);
                    }
                } catch (Exception e) {
                    disableTimeType.setVisibility(View.VISIBLE);
                    woTimeTypeSpinner.setEnabled(false);
                    woTimeTypeSpinner.setFocusable(false);
                    woTimeTypeSpinner.setSelection(0);
                }
            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        try {
            if (woTypecode.indexOf(wo_Details.WO_Type) != -1) {
                woTypeSpinner.setSelection(woTypecode.indexOf(wo_Details.WO_Type));

            }
        } catch (Exception e) {

        }
    }

    /**
     * Values collected from the screen for the update. ICraftCode starts at "0" and takes "-1" for
     * the Select entry, which updateWebserviceCall turns back into "0". iRoomCode and
     * iFacilityCode come from the warehouse lookups and become "0" when empty.
     */
    private String woTypeCode = "",
            ICraftCode = "0",
            WoStartDate = "",
            WoEndDate = "",
            WoStartDateHH = "",
            WoStartDateMM = "",
            WoEndDateHH = "",
            WoEndDateMM = "",
            pstrWOTotalH = "",
            pstrWOTotalM = "",
            IWoCatCode = "",
            DateFormat = "",
            woDescription = "",
            status = "", iRoomCode = "", iFacilityCode = "";

    TextView disableTimeType;
    private String pstrAddress = "";
    TextView tvHeader;

    /**
     * Shows the starred craft header when preferences require a craft. Entries are code-name, with
     * the Icraft_code values kept alongside; both lists start with Select and "-1" only when
     * crafts exist. The listener keeps ICraftCode in step, and the work order's craft is
     * preselected when present.
     */
    private void setAdapterToCraftSpinner() {
        try {
            if (preferencesObj.getCraftCodeFlag(getActivity()).equalsIgnoreCase("true")) {
                craftHeader.setVisibility(View.VISIBLE);
                craftHeaderWithoutStar.setVisibility(View.GONE);

            } else {
                craftHeader.setVisibility(View.GONE);
                craftHeaderWithoutStar.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {

        }
        craft = new ArrayList<String>();
        List<Cd_Craft> craftList = controller_Cd_Craft.getCraftListData();
        List<String> craftListCode = new ArrayList<String>();
        if (craftList != null && craftList.size() > 0) {

            craft.add("Select");
            craftListCode.add("-1");

            for (int i = 0; i < craftList.size(); i++) {
                craft.add(craftList.get(i).craft_code + "" + "-" + craftList.get(i).craft_name);
                craftListCode.add(Integer.toString(craftList.get(i).Icraft_code));
            }
        }
        ArrayAdapter<String> craftAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, craft);
        craftAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        craftSpinner.setAdapter(craftAdapter);
        craftSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                try {
                    ICraftCode = craftListCode.get(position);
                } catch (Exception e) {
                }
            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        try {
            if (craftListCode.indexOf(wo_Details.Craft) != -1) {
                craftSpinner.setSelection(craftListCode.indexOf(wo_Details.Craft));

            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds the location type spinner from JSON in preferences, with Select and -1 first.
     * Selecting a type refreshes the service locations. For a type whose id is not 0, at any
     * position except 1, it also shows the address row and fills it from the customer address when
     * the field is empty.
     */
    private void setAdapterToTypeSpinner() {
        try {

            locationTypeDescList.clear();
            IlocationTypeList.clear();
            locationTypeDescList.add("Select");
            IlocationTypeList.add(-1);
            JSONArray json = new JSONArray(preferencesObj.getWoLocationType(getActivity()));
            for (int i = 0; i < json.length(); i++) {
                JSONObject parsedObject = json.getJSONObject(i);
                locationTypeDescList.add(parsedObject.getString("WOLocationType"));
                IlocationTypeList.add(Integer.parseInt(parsedObject.getString("IWOLocationType")));
            }

        } catch (Exception e) {
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_view, locationTypeDescList);
        typeAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setLocationSpinner(position);
                // Position 0 carries id -1, so the Select entry also shows the address row.
                if (IlocationTypeList.get(position) != 0 && position != 1) {
                    addressLinearLayout.setVisibility(View.VISIBLE);

                    try {
                        if (TextUtils.isEmpty(addressEditText.getText().toString())) {
                            controller_WO_Customer = new DBController_WO_Customer(getActivity());
                            String sltAdress = controller_WO_Customer.getAddress();
                            addressEditText.setText(sltAdress);
                        }


                    } catch (Exception e) {

                    }
                } else {
                    addressLinearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        try {
            // The stored location type number is used directly as the spinner position, so a type
            // stored as 2 selects the third entry, whatever its id.
            typeSpinner.setSelection(Integer.parseInt(wo_Details.SL_Location_Type));
        } catch (Exception e) {

        }
    }

    /**
     * For a type id other than 0, loads that type's service locations behind a prompt and
     * preselects the work order's location by its description. For id 0 it clears the address and,
     * unless position is 3, also replaces the list with one blank entry. The listener then
     * resolves the chosen location to a warehouse and sets iRoomCode, iFacilityCode and the
     * warehouse text, or "0" and an empty text when none is found.
     */
    protected void setLocationSpinner(int position) {
        if (IlocationTypeList.get(position) != 0) {
            serviceLocation.clear();
            serviceLocation.add(masterLanguage.getMaping("selectserviceloc","Select Service Location"));
            lstLocationType = controller_Wo_Location_Type.getMeterListData("" + String.valueOf(IlocationTypeList.get(position)));
            if (lstLocationType != null && lstLocationType.size() > 0) {
                for (int i = 0; i < lstLocationType.size(); i++) {
                    serviceLocation.add(lstLocationType.get(i).Location_Description);
                }
            }
            if (serviceLocation.size() > 0) {
                ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, serviceLocation);
                spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
                serviceLocationSpinner.setAdapter(spinnerAdapter);
            }
            try {
                // indexOf gives -1 when the description is not in the list; exceptions from the
                // lookup or the selection are swallowed.
                String selectedLocationType = controller_Wo_Location_Type.getILocationDescription(Integer.parseInt(wo_Details.SL_ILocationID));
                serviceLocationSpinner.setSelection(serviceLocation.indexOf(selectedLocationType));
            } catch (Exception e) {

            }
        } else {
            if (position == 3) {
                addressEditText.setText("");
            } else {
                try {
                    serviceLocation = new ArrayList<String>();
                    serviceLocation.add("");
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, serviceLocation);
                    spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_view);
                    serviceLocationSpinner.setAdapter(spinnerAdapter);
                    addressEditText.setText("");
                } catch (Exception e) {

                }
            }
        }

        serviceLocationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedLocationType = serviceLocation.get(position);
                int iLocationTypeId = controller_Wo_Location_Type.getILocationId(selectedLocationType);
                Wo_Warehouse_Type warehouse = controller_Warehouse_Type.getWarehouseInfo(iLocationTypeId);

                if (warehouse != null) {
                    iRoomCode = warehouse.IRoom_Code;
                    iFacilityCode = warehouse.IFacility_Code;
                    String warehouseName = warehouse.Room_Code + " - " + warehouse.Facility_Code;
                    warehouseTypeEditText.setText(warehouseName);
                } else {
                    iRoomCode = "0";
                    iFacilityCode = "0";
                    warehouseTypeEditText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    LinearLayout addressLinearLayout;

    /**
     * Handles save, cancel, the four schedule fields and the warehouse help button. Cancel pops
     * the back stack without saving.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_update_wo_save:
                errorMessage = "";
                try {
                    // When the type list is empty, getSelectedItem() returns null and equals()
                    // throws. The catch below then sends the update directly unless craft is
                    // required, skipping checkStatusAndUpdate's status checks.
                    if (!woTypeSpinner.getSelectedItem().equals("Select") && !descriptionEditText.getText().toString().equals("")) {
                        // Craft is checked only when preferences require it; otherwise a valid
                        // type and description go straight to the status checks.
                        if (preferencesObj.getCraftCodeFlag(getActivity()).equalsIgnoreCase("true")) {
                            try {
                                if (!craftSpinner.getSelectedItem().equals("Select")) {
                                    checkStatusAndUpdate();
                                } else {
                                    Toast.makeText(getActivity(), masterLanguage.getMaping("craftcodemandatory","Craft Code is mandatory"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), masterLanguage.getMaping("craftcodemandatory","Craft Code is mandatory"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            checkStatusAndUpdate();
                        }
                    } else {
                        Toast.makeText(getActivity(), masterLanguage.getMaping("wotypemandatory","WO Type is mandatory"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (preferencesObj.getCraftCodeFlag(getActivity()).equalsIgnoreCase("true")) {
                            Toast.makeText(getActivity(), masterLanguage.getMaping("craftcodemandatory","Craft Code is mandatory"), Toast.LENGTH_SHORT).show();
                        } else {
                            callWebserviceToUpdateWO();
                        }
                    } catch (Exception w) {
                        w.printStackTrace();
                        callWebserviceToUpdateWO();
                    }

                }
                break;

            case R.id.btn_update_wo_cancel:
                getFragmentManager().popBackStack();
                break;

            case R.id.et_update_wo_start_date:
                // Opening any schedule field sets isCancelClicked. A later update for status codes
                // "41" or "19" then skips the time card, unless the time popup's Apply runs
                // afterwards.
                isCancelClicked = true;
                openDatePicker(startDateEditText);
                break;

            case R.id.et_update_wo_start_time:
                isCancelClicked = true;
                // false tells timeListener to recompute the time popup's start field. Before that
                // popup has been built its fields are null, and the catch in timeListener absorbs
                // the failure.
                openTimePicker(startTimeEditText, false);
                break;

            case R.id.et_update_wo_end_date:
                isCancelClicked = true;
                openDatePicker(endDateEditText);
                break;

            case R.id.et_update_wo_end_time:
                isCancelClicked = true;
                openTimePicker(endTimeEditText, false);
                break;

            case R.id.bt_update_warehouse_help:
                openWarehouseList();
                break;

            default:
                break;
        }

    }

    /**
     * Builds one row for each unit of each part's quantity, cast to int, so a quantity of 3 gives
     * three rows and 2.7 gives two. Each serial field is tagged "Part_Sr_No|row" and pre-filled
     * with the part's serial; a filled serial field and its scan icon are disabled. The save
     * button walks the rows and builds finalSerialString.
     */
    private void displayPopupOfSerialPart(ArrayList<WO_Part> partArray) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.seriol_part_fragment_dialog_layout);

        Button saveSerialPartButtom = (Button) dialog.findViewById(R.id.add_serion_part_button);

        saveSerialPartButtom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int serialFieldIdCount = 0; serialFieldIdCount < serialNoEditTextArrayList.size(); serialFieldIdCount++) {
                    EditText serialEditText = serialNoEditTextArrayList.get(serialFieldIdCount);
                    String serialTag = (String) serialEditText.getTag();
                    EditText vendorEditText = VendorNoEditTextArrayList.get(serialFieldIdCount);
                    String vendorNotag = (String) serialEditText.getTag();
                    EditText expiryEditText = ExpiryDateEditTextArrayList.get(serialFieldIdCount);
                    String expiryNotag = (String) serialEditText.getTag();
                    StringTokenizer finalToken = new StringTokenizer(serialTag, "|");
                    String partNo = finalToken.nextToken();
                    // Consecutive rows of one part share a prefix: rows A and B of part 5, then C
                    // of part 6, give "5|A|v|e|B|v|e,6|C|v|e", where v and e are the vendor lot
                    // and expiry texts. The first empty serial shows a toast and stops the walk.
                    if (!serialEditText.getText().toString().matches("")) {

                        if (serialFieldIdCount == 0) {
                            finalSerialString = partNo;
                            lastPartserialNo = finalSerialString;
                        }
                        if (lastPartserialNo.equals(partNo)) {
                            finalSerialString = finalSerialString.concat("|" + serialEditText.getText() + "|" + vendorEditText.getText() + "|" + expiryEditText.getText());
                        } else {
                            finalSerialString = finalSerialString.concat("," + partNo);
                            finalSerialString = finalSerialString.concat("|" + serialEditText.getText() + "|" + vendorEditText.getText() + "|" + expiryEditText.getText());
                            lastPartserialNo = partNo;
                        }

                    } else {
                        Toast.makeText(getActivity(), masterLanguage.getMaping("feildcantempty","Fields cannot be empty"), Toast.LENGTH_SHORT).show();
                        break;
                    }

                }
                Log.v("finalSerialString", "" + finalSerialString);
            }
        });

        LinearLayout globalLayout = (LinearLayout) dialog.findViewById(R.id.seriol_part_globle_layout);
        for (int partCount = 0; partCount < partArray.size(); partCount++) {
            WO_Part serialPart = partArray.get(partCount);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View partTextView = inflater.inflate(R.layout.serial_popup_layout_part_header, null);
            TextView serialPartNoTextView = (TextView) partTextView.findViewById(R.id.serial_popup_part_header_textview);
            serialPartNoTextView.setText(serialPart.PartNo);

            globalLayout.addView(partTextView);

            LinearLayout fieldLinearLayout = new LinearLayout(getActivity());
            fieldLinearLayout.setOrientation(LinearLayout.VERTICAL);
            globalLayout.addView(fieldLinearLayout);
            int quantity = (int) serialPart.Quantity;
            String serialNoString = serialPart.part_serial_no;
            for (int serialFieldIdCount = 0; serialFieldIdCount < quantity; serialFieldIdCount++) {
                LayoutInflater inflaterSerialField = getActivity().getLayoutInflater();
                View serialPopupView = inflaterSerialField.inflate(R.layout.serial_popup_layout, null);
                TextView serialTextView = (TextView) serialPopupView.findViewById(R.id.serial_popup_count_textview);
                EditText serialEditText = (EditText) serialPopupView.findViewById(R.id.serial_popup_serial_edittext);
                serialEditText.setHint(masterLanguage.getMaping("Serialno",serialEditText.getHint().toString()));
                EditText vendorLotNoEditText = (EditText) serialPopupView.findViewById(R.id.serial_popup_vendor_no_edittext);
                vendorLotNoEditText.setHint(masterLanguage.getMaping("Vendorlotno",vendorLotNoEditText.getHint().toString()));
                EditText expirationDateEditText = (EditText) serialPopupView.findViewById(R.id.serial_popup_expiry_date_edittext);
                ImageView scanImageView = (ImageView) serialPopupView.findViewById(R.id.serial_popup_scan_imageview);
                serialTextView.setText("" + (serialFieldIdCount + 1));
                // The scan icon's tag holds its own serial field, so the click handler can point
                // selectedScanEditText at the right row.
                scanImageView.setTag(serialEditText);
                serialEditText.setTag(serialPart.Part_Sr_No + "|" + serialFieldIdCount);
                serialNoEditTextArrayList.add(serialEditText);
                serialEditText.setText(serialNoString);

                try {
                    if (serialEditText.getText().toString().length() > 0) {
                        serialEditText.setEnabled(false);
                        scanImageView.getBackground().setAlpha(128);
                        scanImageView.setEnabled(false);
                    }
                } catch (Exception obj) {
                    obj.printStackTrace();
                }
                vendorLotNoEditText.setTag(serialPart.Part_Sr_No + "|" + serialFieldIdCount);
                VendorNoEditTextArrayList.add(vendorLotNoEditText);
                expirationDateEditText.setTag(serialPart.Part_Sr_No + "|" + serialFieldIdCount);
                ExpiryDateEditTextArrayList.add(expirationDateEditText);
                scanImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText serialEditText = (EditText) view.getTag();
                        selectedScanEditText = serialEditText;
                        Intent intent = new Intent(getActivity(), CameraTestActivity.class);
                        startActivityForResult(intent, SCAN_REQUEST_CODE);
                    }
                });
                expirationDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDatePicker((EditText) view);
                    }
                });

                fieldLinearLayout.addView(serialPopupView);
            }

        }

        dialog.show();
    }


    /**
     * Completion statuses need both end fields unless both start fields are empty; otherwise a
     * non-cancelable dialog asks whether to complete without an end date. Scheduled needs a start
     * date and time when preferences allow schedule dates. Any other status goes straight to
     * callWebserviceToUpdateWO.
     */
    private void checkStatusAndUpdate() {
        Log.v("In", "checkStatusAndUpdate");
        if (statusSpinner.getSelectedItem().equals("Closed") || statusSpinner.getSelectedItem().equals("Completed") || statusSpinner.getSelectedItem().equals("Work Complete") || statusSpinner.getSelectedItem().equals("Shop Work Complete")) {
            try {
                if (TextUtils.isEmpty(startTimeEditText.getText().toString()) && TextUtils.isEmpty(startDateEditText.getText().toString())) {
                    callWebserviceToUpdateWO();
                } else if (!endTimeEditText.getText().toString().equals("") && !endDateEditText.getText().toString().equals("")) {
                    callWebserviceToUpdateWO();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                    alert.setMessage(masterLanguage.getMaping("scheduleenddatenotsetdoustillwanttocompletethiswo","Schedule End Date is not set,do you still want to complete this WO?"));
                    String alert_ok = getActivity().getString(android.R.string.ok);
                    alert.setPositiveButton(masterLanguage.getMaping("yes","Yes"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callWebserviceToUpdateWO();
                            dialog.dismiss();
                        }
                    });
                    alert.setNegativeButton(masterLanguage.getMaping("no","No"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert11 = alert.create();
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.setCancelable(false);
                    alert11.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), masterLanguage.getMaping("allfeildmandtory","All fields are mandatory"), Toast.LENGTH_SHORT).show();

            }
        } else if (statusSpinner.getSelectedItem().equals("Scheduled")) {
            if (preferencesObj.getAllowScheduleDateOnWo(getActivity()).equals("true")) {
                try {
                    if (!TextUtils.isEmpty(startDateEditText.getText().toString()) && !TextUtils.isEmpty(startTimeEditText.getText().toString())) {
                        callWebserviceToUpdateWO();
                    } else {
                        Toast.makeText(getActivity(), masterLanguage.getMaping("startdatetimeshouldmandatory","Start date time should be mandatory"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("startdatetimeshouldmandatory","Start date time should be mandatory"), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                callWebserviceToUpdateWO();
            }
        } else {
            callWebserviceToUpdateWO();
        }

    }

    /**
     * Shows the warehouse help dialog with this fragment as its target; onActivityResult reads the
     * result under WAREHOUSE_TAG.
     */
    private void openWarehouseList() {
        FragmentManager fm = getFragmentManager();
        WarehouseHelpListDialog warehouseListDialog = new WarehouseHelpListDialog(getActivity());
        warehouseListDialog.setTargetFragment(UpdateWorkorderFragment.this, WAREHOUSE_TAG);
        warehouseListDialog.show(fm, "warehouse");
    }

    /**
     * Remembers the target field and mode for timeListener, then opens a 24-hour picker at the
     * field's time or, when the field is empty, at the last parsed time. Cancelling clears the
     * field.
     */
    private void openTimePicker(EditText editTimeText, Boolean isEndTime) {
        selectedTimeEditText = editTimeText;
        isEndTimeChange = isEndTime;
        try {
            if (selectedTimeEditText.getText().toString().length() > 0) {
                Date mDate = timeFormat.parse(selectedTimeEditText.getText().toString());
                String selectedHour = timeHourFormat.format(mDate);
                String selectedMinute = timeMinuteFormat.format(mDate);
                mHour = Integer.parseInt(selectedHour);
                mMinute = Integer.parseInt(selectedMinute);
            }
        } catch (Exception e) {

        }

        // The picker reports to the shared timeListener, so the result depends on the
        // selectedTimeEditText and isEndTimeChange values set above.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.timepickerstyle, timeListener, mHour, mMinute, true);
        timePickerDialog.setTitle("Set Time");
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedTimeEditText.setText("");

            }
        });

        timePickerDialog.show();
    }

    /**
     * Opens at the field's MM/dd/yyyy date, or today when the field is empty or unreadable.
     * dateListener writes the pick into the remembered field, and cancelling clears it.
     */
    private void openDatePicker(EditText editDateText) {
        selectedDateEditText = editDateText;
        Calendar mdpCalendar = Calendar.getInstance();
        try {
            if (selectedDateEditText.getText().toString().length() > 0) {
                mdpCalendar.setTime(dateFormat.parse(selectedDateEditText.getText().toString()));
            }
        } catch (Exception e) {
        }


        DatePickerDialog datePickerDialog = null;
        datePickerDialog = new DatePickerDialog(getActivity(),
                dateListener,
                mdpCalendar.get(Calendar.YEAR),
                mdpCalendar.get(Calendar.MONTH),
                mdpCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedDateEditText.setText("");

            }
        });


        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Acts only when the picker is on screen. It writes the date into myCalendar and lets
            // updateLabel format it into the remembered field.
            if (view.isShown()) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                updateLabel();
            }
        }
    };


    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Pads hour and minute to two digits: 9 and 5 become "09:05", 14 and 7 become "14:07",
            // and 9 and 30 become "09:30".
            if (view.isShown()) {
                String myHour = hourOfDay + "";
                String myMinute = minute + "";
                if (myHour.length() == 1 && myMinute.length() == 1) {
                    selectedTimeEditText.setText("0" + myHour + ":0" + myMinute);
                } else if (myHour.length() == 1 || myMinute.length() == 1) {
                    if (myHour.length() == 1) {
                        myHour = "0" + myHour;
                    } else if (myMinute.length() == 1) {
                        myMinute = "0" + myMinute;
                    } else {
                        myMinute = null;
                        myHour = null;
                    }
                    selectedTimeEditText.setText(myHour + ":" + myMinute);
                } else {
                    selectedTimeEditText.setText(myHour + ":" + myMinute);
                }

                try {
                    // The popup's start field opens the picker with true, so a new start moves the
                    // end forward by hours worked: a start of 09:00 with 02:30 worked gives an end
                    // of 11:30. The end field passes false, so a new end moves the start back by
                    // the same amount.
                    if (isEndTimeChange) {
                        Calendar c = Calendar.getInstance();
                        try {
                            Date d1 = timeFormat.parse(hoursWorkedPickerEditText.getText().toString());
                            c.setTime(timeFormat.parse(startTimePickerEditText.getText().toString()));
                            c.add(Calendar.HOUR, d1.getHours());
                            c.add(Calendar.MINUTE, d1.getMinutes());
                            endTimePickerEditText.setText(timeFormat.format(c.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Calendar c = Calendar.getInstance();
                        try {
                            Date d1 = timeFormat.parse(hoursWorkedPickerEditText.getText().toString());
                            c.setTime(timeFormat.parse(endTimePickerEditText.getText().toString()));
                            c.add(Calendar.HOUR, -d1.getHours());
                            c.add(Calendar.MINUTE, -d1.getMinutes());
                            startTimePickerEditText.setText(timeFormat.format(c.getTime()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {

                }

            }
        }
    };

    private void updateLabel() {

        // Formats the picked date as MM/dd/yyyy with Locale.US, the form in which the date fields
        // are parsed elsewhere.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        selectedDateEditText.setText(sdf.format(myCalendar.getTime()));

    }

    int locationType = 0, ilocationId = 0;

    /**
     * Collects the screen values, then checks the schedule. When both start and end parse, the end
     * must be after the start; when either fails to parse, the totals become 00:00. In both paths
     * a start date without a start time is refused with a toast; otherwise updateWo runs.
     */
    private void callWebserviceToUpdateWO() {
        try {
            locationType = IlocationTypeList.get(typeSpinner.getSelectedItemPosition());
            // Service location positions are one ahead of lstLocationType because of the prompt at
            // 0. With the prompt selected or no list, the catch leaves ilocationId at its previous
            // value and maps a location type of -1 to 0.
            ilocationId = lstLocationType.get(serviceLocationSpinner.getSelectedItemPosition() - 1).ILocation_Id;
            if (locationType == -1) {
                locationType = 0;
            }
        } catch (Exception e) {
            if (locationType == -1) {
                locationType = 0;
            }
        }
        pstrAddress = addressEditText.getText().toString();
        woDescription = descriptionEditText.getText().toString();
        WoStartDate = startDateEditText.getText().toString();
        try {
            WoEndDate = endDateEditText.getText().toString();
        } catch (Exception e) {
            WoEndDate = "";
        }
        String startTime = startTimeEditText.getText().toString();
        String endTime = endTimeEditText.getText().toString();
        try {
            // An empty or unreadable start time throws at the first parse, so only the end hour
            // and minute are set to "00" and the start pieces keep their earlier values. An
            // unreadable end time keeps the start pieces just parsed.
            WoStartDateHH = timeHourFormat.format(timeFormat.parse(startTime));
            WoStartDateMM = timeMinuteFormat.format(timeFormat.parse(startTime));
            WoEndDateHH = timeHourFormat.format(timeFormat.parse(endTime));
            WoEndDateMM = timeMinuteFormat.format(timeFormat.parse(endTime));
        } catch (ParseException e) {
            WoEndDateHH = "00";
            WoEndDateMM = "00";
        }


        try {
            // When printDifference returns false it has already shown its toast and cleared the
            // end fields, so nothing else happens here.
            if (printDifference(format3.parse(WoStartDate + " " + startTime), format3.parse(WoEndDate + " " + endTime))) {
                try {
                    if (TextUtils.isEmpty(WoStartDate)) {
                        WoStartDateHH = "00";
                        WoStartDateMM = "00";
                        updateWo();
                    } else {
                        if (!TextUtils.isEmpty(startTime)) {
                            updateWo();
                        } else {
                            Util.displayToast(getActivity(), masterLanguage.getMaping("plzenterstarttime","Please Enter Start Time"));
                        }
                    }
                } catch (Exception ex) {
                    updateWo();
                }


            }
        } catch (Exception e) {
            // Reached when a date or time does not parse, for example an empty end date.
            e.printStackTrace();
            Log.v("Exception", "" + e);
            pstrWOTotalH = "00";
            pstrWOTotalM = "00";
            Log.v("IN", "Exception");
            try {
                if (TextUtils.isEmpty(WoStartDate)) {
                    Log.v("IN", "If-empty");
                    WoStartDateHH = "00";
                    WoStartDateMM = "00";
                    updateWo();
                } else {
                    Log.v("IN", "Else-empty");
                    if (!TextUtils.isEmpty(startTime)) {
                        updateWo();
                    } else {
                        Util.displayToast(getActivity(), masterLanguage.getMaping("plzenterstarttime","Please Enter Start Time"));
                    }
                }
            } catch (Exception ex) {
                updateWo();
            }

        }


    }

    /**
     * Completion statuses are blocked while any local time entry for this work order has no
     * time-out date. Online, preferences decide whether the server's time cards are fetched first,
     * with the reply handled under isFromGetTimeEntry. Offline, and for other statuses,
     * proceedUpdate runs directly.
     */
    private void updateWo() {
        if (statusSpinner.getSelectedItem().equals("Work Complete") || statusSpinner.getSelectedItem().equals("Closed")
                || statusSpinner.getSelectedItem().equals("Completed") || statusSpinner.getSelectedItem().equals("Shop Work Complete")) {
            Log.v("updateWo", "IN");
            DBController_Wo_TimeEntry controller_Wo_TimeEntry = new DBController_Wo_TimeEntry(getActivity());
            List<TimeEntry_wo> woTimeEntrtyList = controller_Wo_TimeEntry.getWOTimeEntryList(wo_Details.GUID, wo_Details.IWO_No);
            boolean result = false;
            Log.v("In", "" + woTimeEntrtyList.size());
            // The loop stops at the first open entry, so result is true exactly when one exists;
            // an empty list leaves it false.
            for (int i = 0; i < woTimeEntrtyList.size(); i++) {
                TimeEntry_wo timeEnterObj = woTimeEntrtyList.get(i);
                if (commonFuntionObj.isBlank(timeEnterObj.TimeOutDate)) {
                    result = true;
                    break;
                } else {
                    result = false;
                }
            }
            if (!result) {
                if (!preferencesObj.getIsOffline(getActivity())) {
                    if (statusSpinner.getSelectedItem().equals("Shop Work Complete") || statusSpinner.getSelectedItem().equals("Work Complete") || statusSpinner.getSelectedItem().equals("Closed") || statusSpinner.getSelectedItem().equals("Completed")) {
                        if (preferencesObj.RequiredTimeEntryOnWorkComplete(getActivity())) {
                            callServiceForTimeEntry();
                        } else {
                            proceedUpdate();
                        }
                    } else {
                        updateWebserviceCall("");
                    }
                } else {
                    Log.v("INnn", "Else");
                    proceedUpdate();
                }
            } else {
                Toast.makeText(getActivity(), masterLanguage.getMaping("thereoneormoretasknotclockedout",getActivity().getResources().getString(R.string.container_error)),Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.v("IN", "ELse");
            proceedUpdate();
        }
    }

    /**
     * Fetches the time cards of this work order; onSuccess requires every one to have an end time
     * before it calls proceedUpdate.
     */
    private void callServiceForTimeEntry() {
        isFromUpdtWoFromMobile = false;
        isFromAddTimeCard = false;
        isFromDownloadWo = false;
        isFromGetTimeCard = false;
        isFromGetMeterReading = false;
        isFromGetTimeEntry = true;
        RequestHandler mRequestHandler = new RequestHandler();
        Map<String, String> paramUpdateWebservice = new HashMap<>();
        paramUpdateWebservice.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
        paramUpdateWebservice.put("pstrEmpID", preferencesObj.getStrEmployeeId(mContext));
        paramUpdateWebservice.put("pstrDateWorked", "");
        paramUpdateWebservice.put("pintIwo_No", preferencesObj.getIwoNo(getActivity()));
        mRequestHandler.sendPostRequest(mContext, NetworkUrl.GET_TIME_CARD, paramUpdateWebservice, resultInterface);
    }

    /**
     * For completion statuses when online, refuses to update while a back-ordered part exists,
     * looking it up by work order number or, when that is blank, by GUID. Serial-tracked parts
     * open the serial popup, whose OK button later calls updateWebserviceCall with the serial
     * text. Without them, and in every other case, the update goes out with an empty serial text;
     * an exception also sends the update.
     */
    public void proceedUpdate() {
        if (statusSpinner.getSelectedItem().equals("Work Complete") || statusSpinner.getSelectedItem().equals("Shop Work Complete") || statusSpinner.getSelectedItem().equals("Closed") || statusSpinner.getSelectedItem().equals("Completed")) {
            if (!preferencesObj.getIsOffline(getActivity())) {
                try {
                    DbController_WO_Part woPartObj = new DbController_WO_Part(getActivity());
                    boolean checkBackOrderForBackExists;
                    if (!commonFuntionObj.isBlank(preferencesObj.getIwoNo(getActivity()))) {

                        checkBackOrderForBackExists = woPartObj.isBackorderPartExists(preferencesObj.getCompanyCode(getActivity()), preferencesObj.getIwoNo(getActivity()));

                    } else {
                        checkBackOrderForBackExists = woPartObj.isBackorderPartExistsForGUID(preferencesObj.getCompanyCode(getActivity()), preferencesObj.getGuid(getActivity()));
                    }
                    if (!checkBackOrderForBackExists) {
                        ArrayList<WO_Part> tempFinalpartList = woPartObj.isSerialPartExists(preferencesObj.getCompanyCode(getActivity()), preferencesObj.getIwoNo(getActivity()), preferencesObj.getGuid(getActivity()));
                        if (tempFinalpartList.size() > 0) {
                            if (!preferencesObj.getIsOffline(getActivity())) {
                                displaySerialPartPopup(tempFinalpartList);
                            } else {
                                updateWebserviceCall("");
                            }
                        } else if (tempFinalpartList.size() == 0) {
                            updateWebserviceCall("");
                        }
                    } else {
                        Toast.makeText(getActivity(), masterLanguage.getMaping("wocannottransactionbackorderpartexists","Work Order cannot perform transactions BackOrder Part exists"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    updateWebserviceCall("");
                }
            } else {
                updateWebserviceCall("");
            }
        } else {
            updateWebserviceCall("");
        }
    }


    /**
     * Replaces empty facility and room codes, and a craft of "-1", with "0". It then writes the
     * work order locally when offline or sends it when online. The offline path converts the dates
     * to the stored form, marks the record for sync, updates task statuses for a fixed set of
     * status codes and navigates through onDownloadWoComplete.
     */
    public void updateWebserviceCall(String finalSerialText) {

        try {
            if (iFacilityCode.isEmpty()) {
                iFacilityCode = "0";
            }
        } catch (Exception e) {
            iFacilityCode = "0";
        }
        try {
            if (iRoomCode.isEmpty()) {
                iRoomCode = "0";
            }
        } catch (Exception e) {
            iRoomCode = "0";
        }
        try {
            if (ICraftCode.equals("-1")) {
                ICraftCode = "0";
            }
        } catch (Exception e) {
            ICraftCode = "0";
        }
        finalSerialString = finalSerialText;
        if (preferencesObj.getIsOffline(getActivity())) {

            wo_Details.WO_Description = commonFuntionObj.trimText(woDescription);
            wo_Details.Craft = ICraftCode;
            wo_Details.WO_Type = woTypeCode;
            wo_Details.Status_Code = commonFuntionObj.setIntText(woStatusCode);
            wo_Details.Status_Type = Integer.parseInt(commonFuntionObj.setIntText(woStatusType));
            // OldStatusCode is set only when the status changed, so an unchanged save keeps
            // whatever the record already held.
            if (!oldStatusCode.equalsIgnoreCase(woStatusCode)) {
                wo_Details.OldStatusCode = oldStatusCode;
            }

            try {
                // MM/dd/yyyy becomes yyyy-MM-dd before the hour and minute are appended; a value
                // that does not parse, such as an empty one, is kept as typed.
                WoStartDate = format4.format(format2.parse(WoStartDate));
            } catch (ParseException ex) {

            }
            wo_Details.Start_Date = commonFuntionObj.trimText(WoStartDate) + " " + commonFuntionObj.getTime(WoStartDateHH) + ":" + commonFuntionObj.getTime(WoStartDateMM);
            try {
                WoEndDate = format4.format(format2.parse(WoEndDate));
            } catch (ParseException ex) {

            }
            wo_Details.End_Date = commonFuntionObj.trimText(WoEndDate) + " " + commonFuntionObj.getTime(WoEndDateHH) + ":" + commonFuntionObj.getTime(WoEndDateMM);
            wo_Details.IWO_Category_Code = commonFuntionObj.trimText(selectedCatagoryCode);
            wo_Details.SL_Location_Type = "" + locationType;
            wo_Details.SL_ILocationID = "" + ilocationId;
            // The facility code saved offline comes from the default in preferences, while the
            // room code comes from the warehouse selection.
            wo_Details.SL_IFacility_Code = preferencesObj.getDefaultIFacilityCode(getActivity());
            wo_Details.SL_IRoom_Code = iRoomCode;
            wo_Details.address = addressEditText.getText().toString();
            wo_Details.SerialNos = finalSerialString;
            wo_Details.TimeType = TimeType;
            wo_Details.IsSync = 1;
            try {
                wo_Details.Status_Description = dbController_CD_Wo_StatusObj.getWoStatusDescriptionFtomCode(wo_Details.Status_Code);
            } catch (Exception ex) {

            }
            try {
                wo_Details.Act_End_Date = commonFuntionObj.trimText(WoEndDate) + " " + commonFuntionObj.getTime(WoEndDateHH) + ":" + commonFuntionObj.getTime(WoEndDateMM);
            } catch (Exception ex) {

            }
            try {
                wo_Details.Act_Start_Date = commonFuntionObj.trimText(WoStartDate) + " " + commonFuntionObj.getTime(WoStartDateHH) + ":" + commonFuntionObj.getTime(WoStartDateMM);
            } catch (Exception ex) {

            }
            wo_Details.WOStartDate = wo_Details.Start_Date;
            try {
                // The priority is changed only when an entry other than Select is chosen.
                if (prioritySpn.getSelectedItemPosition() > 0) {
                    wo_Details.IWO_Priority_Code = getPriorityID();
                    wo_Details.WO_Priority_Code = prioritySpn.getSelectedItem() + "";
                }
                Log.v("WO_Priority_Code", " -- " + wo_Details.WO_Priority_Code);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            controller_Cd_Wo_Details.updateWo(wo_Details.GUID, wo_Details);

            commonFuntionObj.updateOnlyWO(getActivity(), wo_Details.IWO_No, wo_Details.GUID);

            // For these status codes, every task of the work order gets the task status code
            // looked up from the new status description. Tasks are found by work order number when
            // the GUID is blank, and otherwise by GUID.
            if (woStatusCode.equals("41") || woStatusCode.equals("158") || woStatusCode.equals("132") || woStatusCode.equals("107") || woStatusCode.equals("63") || woStatusCode.equals("15") || woStatusCode.equals("17")) {
                List<Wo_Task> woTaskList = null;
                if (commonFuntionObj.isBlank(wo_Details.GUID)) {
                    woTaskList = controller_Wo_Task.getWOTaskListDataByIwo("" + wo_Details.IWO_No);
                } else {
                    woTaskList = controller_Wo_Task.getWOTaskListDataBuGUID(wo_Details.GUID);
                }
                if (woTaskList != null) {
                    for (int i = 0; i < woTaskList.size(); i++) {
                        Wo_Task obj = woTaskList.get(i);
                        String ITask_Status_Code = dbController_CD_Wo_task_StatusObj.getWoStatusCode(wo_Details.Status_Description);
                        controller_Wo_Task.updateTaskStatus("" + wo_Details.IWO_No, wo_Details.GUID, "" + obj.ITask_No, ITask_Status_Code);
                    }
                }
            }
            onDownloadWoComplete(wo_Details);
        } else {
            // Online, status codes "41" and "19" first post the time popup's time card, unless
            // isCancelClicked is set; the time card's success reply then sends the update.
            if (woStatusCode.equals("41") || woStatusCode.equals("19")) {
                if (!isCancelClicked) {
                    callWebserviceForTimeEntry();
                } else {
                    callUpdateService();
                }
            } else {
                callUpdateService();
            }
        }
    }

    /**
     * Posts every work order field for the update; the reply arrives in onSuccess under
     * isFromUpdtWoFromMobile. Dates go as typed, with "MM/dd/yyyy" named as their format, and
     * hours and minutes go as separate values.
     */
    public void callUpdateService() {
        isFromUpdtWoFromMobile = true;
        isFromAddTimeCard = false;
        isFromDownloadWo = false;
        isFromGetTimeCard = false;
        isFromGetMeterReading = false;
        isFromGetTimeEntry = false;
        RequestHandler mRequestHandler = new RequestHandler();
        Map<String, String> paramAddWorkOrder = new HashMap<>();
        paramAddWorkOrder.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
        paramAddWorkOrder.put("pintIWoNo", "" + wo_Details.IWO_No);
        paramAddWorkOrder.put("pstrWorkOrderDescription", commonFuntionObj.trimText(woDescription));
        paramAddWorkOrder.put("pintICraftCode", ICraftCode);
        paramAddWorkOrder.put("pintWoTypeCode", woTypeCode);
        paramAddWorkOrder.put("pintWoStatusCode", commonFuntionObj.setIntText(woStatusCode));
        paramAddWorkOrder.put("pintWoStatusType", commonFuntionObj.setIntText(woStatusType));
        paramAddWorkOrder.put("WoStartDate", commonFuntionObj.trimText(WoStartDate));
        paramAddWorkOrder.put("WoEndDate", commonFuntionObj.trimText(WoEndDate));
        paramAddWorkOrder.put("WoStartDateHH", commonFuntionObj.trimText(WoStartDateHH));
        paramAddWorkOrder.put("WoStartDateMM", commonFuntionObj.trimText(WoStartDateMM));
        paramAddWorkOrder.put("WoEndDateHH", commonFuntionObj.trimText(WoEndDateHH));
        paramAddWorkOrder.put("WoEndDateMM", commonFuntionObj.trimText(WoEndDateMM));
        paramAddWorkOrder.put("pstrWOTotalHr", commonFuntionObj.trimText(pstrWOTotalH));
        paramAddWorkOrder.put("pstrWOTotalM", commonFuntionObj.trimText(pstrWOTotalM));
        paramAddWorkOrder.put("pintIWoCatCode", commonFuntionObj.trimText(selectedCatagoryCode));
        paramAddWorkOrder.put("pstrDateFormat", "MM/dd/yyyy");
        paramAddWorkOrder.put("IsCraftCodeRequired", "false");
        paramAddWorkOrder.put("pstrUserID", preferencesObj.getStrUserId(getActivity()));
        paramAddWorkOrder.put("pintLocationType", "" + locationType);
        paramAddWorkOrder.put("pintILocationID", "" + ilocationId);
        paramAddWorkOrder.put("pintIFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
        paramAddWorkOrder.put("pintIRoomCode", iRoomCode);
        paramAddWorkOrder.put("pstrAddress", addressEditText.getText().toString());
        paramAddWorkOrder.put("SerialNos", commonFuntionObj.getTrimString(finalSerialString));
        paramAddWorkOrder.put("pintTimeType", TimeType);
        paramAddWorkOrder.put("IEqCode", "" + wo_Details.IEQ_Code);
        paramAddWorkOrder.put("EquipmentCode", commonFuntionObj.getTrimString(wo_Details.Eq_Code));
        paramAddWorkOrder.put("AssetType", commonFuntionObj.getTrimString(wo_Details.AssetType));
        paramAddWorkOrder.put("TruckID", commonFuntionObj.setIntText(wo_Details.TruckID));
        paramAddWorkOrder.put("iPriority", "" + getPriorityID());
        paramAddWorkOrder.put("reason", commonFuntionObj.getTrimString(holdReason));
        paramAddWorkOrder.put("IWOHoldReason", "" + iHoldReason);
        mRequestHandler.sendPostRequest(getActivity(), NetworkUrl.UpdtWoFromMobile, paramAddWorkOrder, resultInterface);
    }

    /**
     * Position 0, the Select entry, gives "0"; a position outside the list also gives "0".
     */
    private String getPriorityID() {
        try {
            return priorityIDList.get(prioritySpn.getSelectedItemPosition());
        } catch (Exception e) {
        }
        return "0";
    }

    // Posts the time card entered in the time popup
    private void callWebserviceForTimeEntry() {
        // The times come from the time popup's Apply: with start 15:15 and end 17:30, the two date
        // values become the date worked followed by "15:15" and "17:30". Nothing is sent offline.
        // An empty time type becomes "0". A success reply then calls callUpdateService.
        String timeInHour, timeOutHour;
        try {
            timeInHour = pintStartHH;

        } catch (Exception e) {
            timeInHour = "0";

        }
        try {
            timeOutHour = pintEndHH;

        } catch (Exception e) {
            timeOutHour = "0";

        }

        try {
            if (TimeEntryTimeType.length() == 0) {
                TimeEntryTimeType = "0";
            }
        } catch (Exception e) {
            TimeEntryTimeType = "0";
        }

        if (!preferencesObj.getIsOffline(getActivity())) {
            isFromUpdtWoFromMobile = false;
            isFromAddTimeCard = true;
            isFromDownloadWo = false;
            isFromGetTimeCard = false;
            isFromGetMeterReading = false;
            isFromGetTimeEntry = false;
            RequestHandler mRequestHandler = new RequestHandler();
            Map<String, String> paramAddTimeCard = new HashMap<>();
            paramAddTimeCard.put("Company_Code", String.valueOf(preferencesObj.getCompanyCode(mContext)));
            paramAddTimeCard.put("pstrEmp_ID", preferencesObj.getStrEmployeeId(mContext));
            paramAddTimeCard.put("pstrDateWorked", commonFuntionObj.trimText(pstrDateWorked + " " + pintStartHH + ":" + pintStartMM));
            paramAddTimeCard.put("pstrEndDate", "" + commonFuntionObj.trimText(pstrDateWorked + " " + pintEndHH + ":" + pintEndMM));
            paramAddTimeCard.put("pintIWoNO", "" + wo_Details.IWO_No);
            paramAddTimeCard.put("pintIWoTaskNo", "0");
            paramAddTimeCard.put("pintIWoInstNo", "0");
            paramAddTimeCard.put("pstrNote", "");
            paramAddTimeCard.put("pintIEmpSrNo", "0");
            paramAddTimeCard.put("pstrEmpSrNo", "0");
            paramAddTimeCard.put("USer_ID", preferencesObj.getStrUserId(mContext));
            paramAddTimeCard.put("TotalHr", pintWorkedHH);
            paramAddTimeCard.put("TotalMin", pintWorkedMM);
            paramAddTimeCard.put("TimeType", TimeEntryTimeType);
            paramAddTimeCard.put("ActivityType", "1");
            mRequestHandler.sendPostRequest(getActivity(), NetworkUrl.Add_Time_Card, paramAddTimeCard, resultInterface);
        }
    }

    /**
     * Returns true and stores the span when the end is at least one whole minute after the start.
     * pstrWOTotalH takes the total hours, not the hours within a day, and pstrWOTotalM the minutes
     * within the hour, so 26 hours 30 minutes gives "26" and "30". A span under a minute, or a
     * negative one, shows a toast, sets isCancelClicked, clears both end fields and returns false.
     */
    public boolean printDifference(Date startDate, Date endDate) {

        long elapsedTime = endDate.getTime() - startDate.getTime();
        long seconds = elapsedTime / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        System.out.println("seconds : " + seconds);
        System.out.println("minutes : " + minutes);
        System.out.println("hours : " + hours);
        System.out.println("days : " + days);

        long elapsedDays = elapsedTime / 86400000;
        long different = elapsedTime % 86400000;
        long elapsedHours = different / 3600000;
        different = different % 3600000;
        long elapsedMinutes = different / 60000;
        long elapsedSeconds = different % 60000 / 1000;

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);


        if (minutes <= 0) {
            Toast.makeText(getActivity(), masterLanguage.getMaping("Startdatetimecannotbegreateequaltoenddatetime","Start date time cannot be greater than or equal to End date time"), Toast.LENGTH_SHORT).show();
            isCancelClicked = true;
            endDateEditText.setText("");
            endTimeEditText.setText("");
            return false;
        } else {
            pstrWOTotalH = hours + "";
            pstrWOTotalM = elapsedMinutes + "";
            return true;

        }
    }

    DownloadInterface downloadInterfaceObj;

    /**
     * Downloads the work order again after a successful update; the reply goes to
     * ProcessDownloadedWoClass together with downloadInterfaceObj.
     */
    protected void processDownload(int IWO_No) {
        isFromUpdtWoFromMobile = false;
        isFromAddTimeCard = false;
        isFromDownloadWo = true;
        isFromGetTimeCard = false;
        isFromGetMeterReading = false;
        isFromGetTimeEntry = false;
        RequestHandler mRequestHandler = new RequestHandler();
        Map<String, String> paramDownloadWO = new HashMap<>();
        paramDownloadWO.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
        paramDownloadWO.put("pintIWoNo", "" + IWO_No);
        paramDownloadWO.put("EmployeeID", preferencesObj.getStrEmployeeId(mContext));
        paramDownloadWO.put("IsDownload", "false");
        paramDownloadWO.put("UserID", preferencesObj.getStrUserId(mContext));
        paramDownloadWO.put("DeviceName", preferencesObj.getDeviceName(mContext));
        paramDownloadWO.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
        mRequestHandler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, paramDownloadWO, resultInterface);
    }

    DBController_Attachment controller_Attachment;

    /**
     * Records the downloaded work order in the list tag and in preferences, closes the serial
     * popup if one is open and opens the details fragment. It also saves the work order's number
     * and status and, unless it is the text "null", its work order number.
     */
    @Override
    public void onDownloadWoComplete(Wo_Details workOrder) {
        try {
            WorkOrderListFragment.lvMenu.setTag(workOrder);
        } catch (Exception ex) {

        }

        preferencesObj.putWO_Details(getActivity(), workOrder);
        try {
            serialNoDialog.dismiss();
        } catch (Exception ex) {

        }
        MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(workOrder, null), false, false);
        preferencesObj.setIwoNo(getActivity(), String.valueOf(workOrder.IWO_No));
        preferencesObj.setWOStatusCode(getActivity(), workOrder.Status_Code);
        if (!workOrder.Wo_No.equalsIgnoreCase("null"))
            preferencesObj.setWoNo(getActivity(), workOrder.Wo_No);
        MainMenu.setMenuAdapter(2);
        preferencesObj.setIsFavUpc(getActivity(), false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A warehouse result without the isCancel extra counts as cancelled and resets both codes
        // to "0". A scan result is used only with RESULT_OK and a non-empty barcode.
        if (requestCode == WAREHOUSE_TAG) {
            boolean isCancel = data.getBooleanExtra("isCancel", true);
            if (isCancel) {
                iRoomCode = "0";
                iFacilityCode = "0";
            } else {
                Wo_Warehouse_Type warehouse = (Wo_Warehouse_Type) data.getSerializableExtra("Warehouse");
                iRoomCode = warehouse.IRoom_Code;
                iFacilityCode = warehouse.IFacility_Code;
                warehouseTypeEditText.setText(warehouse.Room_Code + " - " + warehouse.Facility_Code);
            }

        } else if (requestCode == SCAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String barcode = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(barcode)) {
                    Util.e(barcode);
                    selectedScanEditText.setText(barcode);
                } else {
                    Toast.makeText(getActivity(), masterLanguage.getMaping("errorScanBarCode","Error is scanning barcode.\nPlease try again."), Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Takes minutes and returns the whole hours, padded to two digits: 135 gives "02" and 600
     * gives "10".
     */
    public String formatHours(int minutes) {
        String hours = Integer.toString(minutes / 60);

        if (hours.length() == 1) {
            hours = "0" + hours;
        }
        return hours;
    }

    /**
     * Takes minutes and returns the remainder within the hour, padded to two digits: 135 gives
     * "15" and 120 gives "00".
     */
    public String formatMinutes(int minutes) {
        String min = Integer.toString(minutes % 60);

        if (min.length() == 1) {
            min = "0" + min;
        }
        return min;
    }

    TextView noTimeEntryTextView;
    DBController_Wo_Note controller_Wo_Note;
    DBController_WO_Customer controller_WO_Customer;
    ListView lvWOTimeEntry;

    /**
     * Requests the time cards of the current work order with no date filter; onSuccess handles the
     * reply under isFromGetTimeCard.
     */
    private void processGetTimeCard() {
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

        isFromUpdtWoFromMobile = false;
        isFromAddTimeCard = false;
        isFromDownloadWo = false;
        isFromGetTimeCard = true;
        isFromGetMeterReading = false;
        isFromGetTimeEntry = false;
        RequestHandler mRequestHandler = new RequestHandler();
        Map<String, String> paramGetTimeCard = new HashMap<>();
        paramGetTimeCard.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
        paramGetTimeCard.put("pstrEmpID", preferencesObj.getStrEmployeeId(getActivity()));
        paramGetTimeCard.put("pstrDateWorked", "");
        paramGetTimeCard.put("pintIwo_No", preferencesObj.getIwoNo(getActivity()));
        mRequestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_TIME_CARD, paramGetTimeCard, resultInterface);
    }

    /**
     * The reply's NewDataSet.Table is either one object or an array; both are read entry by entry
     * into a fresh lstTimeEntry. A JSON error shows the no-entry text.
     */
    private void parseTimeEntryRecord(String itemdata) {
        lstTimeEntry = new ArrayList<WO_TimeEntry>();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(itemdata);
            JSONObject newDataSetObj = jsonObj.getJSONObject("NewDataSet");
            if (newDataSetObj.get("Table") instanceof JSONObject) {
                JSONObject jsonObject = newDataSetObj.getJSONObject("Table");
                parseTimeEntryObj(jsonObject);
            } else {
                JSONArray jsonArray = newDataSetObj.getJSONArray("Table");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    parseTimeEntryObj(jsonObject);
                }
            }
        } catch (JSONException e) {
            noTimeEntryTextView.setVisibility(View.VISIBLE);
            lvWOTimeEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Each field is read on its own, so a missing one stays null. TotalHH in H:MM form is added to
     * calenderObj, which onSuccess sets to midnight first, so entries "01:30" and "02:45" leave it
     * at 04:15.
     */
    private void parseTimeEntryObj(JSONObject jsonObject) {
        WO_TimeEntry woTimeEntry = new WO_TimeEntry();
        try {
            woTimeEntry.Task_Description = jsonObject.getString("Task_Description");
        } catch (Exception ex) {

        }
        try {
            woTimeEntry.SOP_Code_Display = jsonObject.getString("SOP_Code_Display");
        } catch (Exception ex) {

        }
        try {
            woTimeEntry.Start_Date_Time_Display = jsonObject.getString("Start_Date_Time_Display");
        } catch (Exception ex) {

        }
        try {
            woTimeEntry.End_Date_Time_Display = jsonObject.getString("End_Date_Time_Display");
        } catch (Exception ex) {

        }
        try {
            woTimeEntry.TotalHH = jsonObject.getString("TotalHH");

        } catch (Exception ex) {

        }
        try {
            String[] totreWorked = woTimeEntry.TotalHH.split("[:]");
            String pintWorkedHH = totreWorked[0];
            String pintWorkedMM = totreWorked[1];
            calenderObj.add(Calendar.HOUR, Integer.parseInt(pintWorkedHH));
            calenderObj.add(Calendar.MINUTE, Integer.parseInt(pintWorkedMM));

        } catch (Exception ex) {

        }
        lstTimeEntry.add(woTimeEntry);
    }

    private ArrayList<WO_TimeEntry> lstTimeEntry;

    /**
     * With no entries, the list is hidden and the no-entry text is shown.
     */
    private void setListData() {
        if (lstTimeEntry != null && lstTimeEntry.size() > 0) {
            WoTimeEntryListAdapter woTimeEntryListAdaptarObj = new WoTimeEntryListAdapter(getActivity(), lstTimeEntry);
            lvWOTimeEntry.setAdapter(woTimeEntryListAdaptarObj);
        } else {
            Log.v("Exception", "No values");
            noTimeEntryTextView.setVisibility(View.VISIBLE);
            lvWOTimeEntry.setVisibility(View.GONE);
        }
    }

    Calendar calenderObj;
    DialogFragment durationDialogObj;

    /**
     * Estimated hours come from the total task time in minutes when that is positive, and
     * otherwise from the work order's stored start and end through getDifference. Example: 90 task
     * minutes show "01:30"; a stored span of 2 hours 5 minutes gives "2:5", which is shown as
     * "02:05".
     */
    private void setValuesOfEstimatedDuration() {
        String estimatedHour = "";
        String estimatedMin = "";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        int totalAddedHours = controller_Wo_Task.getTotalTimeOfAllTasks(getActivity());
        if (totalAddedHours > 0) {

            estimatedHour = formatHours(totalAddedHours);
            estimatedMin = formatMinutes(totalAddedHours);
            if (estimatedHour.length() == 1) {
                estimatedHour = "0" + estimatedHour;
            }
            if (estimatedMin.length() == 1) {
                estimatedMin = "0" + estimatedMin;
            }
            estHours.setText(estimatedHour + ":" + estimatedMin);
        } else {
            try {
                String timeDifference = getDifference(format1.parse(wo_Details.Start_Date), format1.parse(wo_Details.End_Date));
                String[] totaltime = timeDifference.split("[:]");
                estimatedHour = totaltime[0];
                estimatedMin = totaltime[1];
                if (estimatedHour.length() == 1) {
                    estimatedHour = "0" + estimatedHour;
                }
                if (estimatedMin.length() == 1) {
                    estimatedMin = "0" + estimatedMin;
                }
                estHours.setText(estimatedHour + ":" + estimatedMin);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows calenderObj's time of day as the summed hours. Before any time card reply calenderObj
     * is null, so the catch shows "00:00" and hides the list header.
     */
    private void setValuesOfActualDuration() {

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        try {
            actHours.setText(format.format(calenderObj.getTime()));
        } catch (Exception e) {
            actHours.setText("00:00");
            listheader.setVisibility(View.GONE);
        }
    }

    /**
     * Works like printDifference but without side effects. It joins the total hours and the
     * minutes within the hour with a colon, unpadded, so 2 hours 5 minutes gives "2:5". A negative
     * span gives "00:00".
     */
    public String getDifference(Date startDate, Date endDate) {

        long elapsedTime = endDate.getTime() - startDate.getTime();
        long seconds = elapsedTime / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        System.out.println("seconds : " + seconds);
        System.out.println("minutes : " + minutes);
        System.out.println("hours : " + hours);
        System.out.println("days : " + days);

        long elapsedDays = elapsedTime / 86400000;
        long different = elapsedTime % 86400000;
        long elapsedHours = different / 3600000;
        different = different % 3600000;
        long elapsedMinutes = different / 60000;
        long elapsedSeconds = different % 60000 / 1000;

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);


        if (elapsedMinutes >= 0 && hours >= 0) {
            return hours + ":" + elapsedMinutes;
        }
        return "00:00";
    }

    /**
     * Dispatches the reply according to the isFrom flag set by the latest request.
     */
    @Override
    public void onSuccess(String resultString) {
        if (isFromUpdtWoFromMobile) {
            // For an update reply the checks run in order, so text containing both "Serial" and
            // "Success" is shown as an alert. A reply containing "|" is shown with its last
            // character dropped and the bars turned into commas, so "A|B|" becomes "A, B". Only a
            // reply that reaches the "Success" check downloads the work order again.
            if (resultString.equalsIgnoreCase("error")) {
                commonFuntionObj.showAlert(getActivity(), "", masterLanguage.getMaping("errorwhileupdatingwo","Error while updating Workorder"));
            } else if (resultString.contains("Serial")) {
                commonFuntionObj.showAlert(getActivity(), "", commonFuntionObj.setDisplayPartText(resultString));
            } else if (resultString.contains("Cause")) {
                commonFuntionObj.showAlert(getActivity(), "", commonFuntionObj.setDisplayPartText(resultString));
            } else if (resultString.contains("Meter")) {
                commonFuntionObj.showAlert(getActivity(), "", commonFuntionObj.setDisplayPartText(resultString));
            } else if (resultString.contains("|")) {
                Util.displayToast(getActivity(), "" + resultString.substring(0, resultString.length()-1).replace("|", ", "));
            } else if (resultString.contains("Success")) {

                try {
                    serialNoDialog.dismiss();
                } catch (Exception ex) {

                }
                processDownload(wo_Details.IWO_No);
            } else {
                Util.displayToast(getActivity(), masterLanguage.getMaping("errorwhileperformingoperation","Error while performing operation,please try again"));
            }
        } else if (isFromAddTimeCard) {
            // Only a reply containing lowercase "success" sends the work order update after the
            // time card.
            if (resultString.contains("success")) {
                callUpdateService();
            } else {
                Util.displayToast(getActivity(), resultString);
            }
        } else if (isFromDownloadWo) {
            new ProcessDownloadedWoClass(getActivity(), resultString, downloadInterfaceObj, false).processWO("");

        } else if (isFromGetTimeCard) {
            // calenderObj is reset to today's midnight before the entries are summed into it, so
            // the actual hours shown are the total of this reply only.
            if (resultString.contains("Table")) {
                calenderObj = Calendar.getInstance();
                String currentDate = format4.format(calenderObj.getTime());
                try {
                    calenderObj.setTime(format1.parse(currentDate + " 00:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                parseTimeEntryRecord(resultString);
                setListData();
                listheader.setVisibility(View.VISIBLE);
                setValuesOfActualDuration();
            } else {
                calenderObj = Calendar.getInstance();
                String currentDate = format4.format(calenderObj.getTime());
                try {
                    calenderObj.setTime(format1.parse(currentDate + " 00:00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                listheader.setVisibility(View.GONE);
                setValuesOfActualDuration();
            }
        } else
        if (isFromGetTimeEntry) {
            // A single Table object is wrapped into an array. Any entry without an end time sets
            // errorMessage to "Time entry required", replacing earlier text; no entries, or an
            // unreadable reply, append "Time Entry not available" after " | ". The update
            // continues only when errorMessage is empty, and onClick resets it at each save.
            JSONArray jsonArrayTime = new JSONArray();
            boolean result = false;
            try {
                JSONObject jsonObj = new JSONObject(resultString);
                JSONObject newDataSetObj = jsonObj.getJSONObject("NewDataSet");
                if (newDataSetObj.get("Table") instanceof JSONObject) {
                    JSONObject jsonObject = newDataSetObj.getJSONObject("Table");
                    jsonArrayTime.put(jsonObject);
                } else {
                    jsonArrayTime = newDataSetObj.getJSONArray("Table");
                }
                if (jsonArrayTime.length() != 0) {
                    // All time entries on Wo are required to closed
                    for (int i = 0; i < jsonArrayTime.length(); i++) {
                        JSONObject timeObj = jsonArrayTime.getJSONObject(i);
                        if (commonFuntionObj.isBlank(timeObj.getString("End_Date_Time_Display"))) {
                            result = true;
                            break;
                        }
                    }
                    if (result) {
                        errorMessage = masterLanguage.getMaping("timeentryreq","Time entry required");
                    }

                } else {
                    if (errorMessage.length() > 0) {
                        errorMessage += " | ";
                    }
                    errorMessage += masterLanguage.getMaping("timeentrynotavailable","Time Entry not available");

                }
            } catch (JSONException e) {
                if (errorMessage.length() > 0) {
                    errorMessage += " | ";
                }
                errorMessage += masterLanguage.getMaping("timeentrynotavailable","Time Entry not available");
            }
            if (errorMessage.length() == 0) {
                proceedUpdate();
            } else {
                commonFuntionObj.showAlert(getActivity(), "", errorMessage);
            }
        } else if (isFromGetMeterReading) {
            // The meter message stays in errorMessage. When time entries are then required, the
            // time entry check above adds to it or replaces it; otherwise proceedUpdate runs
            // regardless of the message.
            JSONArray jsonArrayMeter = new JSONArray();
            try {
                JSONObject jsonObj = new JSONObject(resultString);
                JSONObject newDataSetObj = jsonObj.getJSONObject("NewDataSet");
                if (newDataSetObj.get("Table") instanceof JSONObject) {
                    JSONObject jsonObject = newDataSetObj.getJSONObject("Table");
                    jsonArrayMeter.put(jsonObject);
                } else {
                    jsonArrayMeter = newDataSetObj.getJSONArray("Table");
                }
                if (jsonArrayMeter.length() == 0) {
                    errorMessage = masterLanguage.getMaping("meterreadingnotavailable","Meter readings not available");
                }
            } catch (JSONException e) {
                errorMessage = masterLanguage.getMaping("meterreadingnotavailable","Meter readings not available");
            }

            if (preferencesObj.RequiredTimeEntryOnWorkComplete(getActivity())) {
                callServiceForTimeEntry();
            } else {
                proceedUpdate();
            }
        }
    }

    @Override
    public void onError() {
    }


}
