/*
 * Shows one piece of equipment inside a work order or as a standalone screen, and lets the user
 * edit its details, read meters, history and warranties, and create or extend PM work orders from
 * its service contracts. onActivityCreated picks a setup path from backFrag and fromWO, and
 * loading then runs either as a chain of server calls (status list, then equipment details, then
 * work order history) or as local database reads when offline mode is set in SettingPreferences.
 * Every server request uses this fragment as its single result callback, so each request method
 * first sets one isFrom... flag true and most others false, and onSuccess picks the parser by
 * testing those flags in a fixed order. Shared state includes the static ieqCode and eqCOde, the
 * static checkedTaskList, and three parallel contract collections that the PM views page through
 * with currentServiceContractPosition.
 */
package com.renroNia.iM3.workorder.equipment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.Gson;
import com.renroNia.iM3.Inspection.CanvasActivity;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.AllotParkingActivity;
import com.renroNia.iM3.activities.AttachmentListActivity;
import com.renroNia.iM3.activities.EQReportActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.activities.RequestPartsActivity;
import com.renroNia.iM3.adapter.CustomPagerAdapter;
import com.renroNia.iM3.adapter.EqHistoryListAdapter;
import com.renroNia.iM3.adapter.EqMeterReadingAdapter;
import com.renroNia.iM3.adapter.EqPmScTaskAdapter;
import com.renroNia.iM3.adapter.ManufactureAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.adapter.PMWorkorderAdapter;
import com.renroNia.iM3.adapter.WO_EquipmentWarrentyListadapter;
import com.renroNia.iM3.adapter.WorkRequestAdapter;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.db.DBController_Parking_description;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.objects.EqHistory;
import com.renroNia.iM3.objects.TaskClass;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Eq_Meter;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.customer.CustomerSearchDialogFragment;
import com.renroNia.iM3.workorder.invoice.InvoiceSignature;
import com.renroNia.iM3.workorder.woDetails.AddWODialogFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback for three interfaces: WebserviceResultInterface for every server reply
 * (onSuccess, onError), DownloadInterface for a processed work order download
 * (onDownloadWoComplete), and ModelAdapter.ListItemClickInterface for the model picker
 * (onRowClick, onCancelClick). onActivityCreated stores this object in resultInterface,
 * downloadInterfaceObj and clickInterfaceObj, and those fields are what the request and dialog
 * code passes on.
 */
public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {

    //region variable declaration

    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys written by newInstance and read back in onCreate: param1 carries the IEQ code
     * text into ieqCode, param2 goes to mParam2, param3 is the int backFrag, param4 a serialized
     * Company_EQ_Equipment and param5 the fromWO marker. The keys only need to agree between those
     * two methods.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    /**
     * Request codes given to target dialogs so their results reach onActivityResult. EQUIPMENT_TAG
     * is also the value 1 that callNoeqFound gives NoEquipmentDialog, so any result that dialog
     * delivers through onActivityResult is handled by the EQUIPMENT_TAG branch.
     */
    private static final int EQUIPMENT_TAG = 1;
    private static final int EQ_SCAN = 2;
    private static final int EQ_SCAN_TITLE_BAR = 3;
    private static final int ADD_WO_DIALOG = 4;
    private static final int HISTORY_WO_DOWNLOAD = 4;
    private static final int CUSTOMER_TAG = 6;
    private static final int METER_READING = 5;
    LinearLayout llMainInfo;
    LinearLayout llInfo1Content;
    LinearLayout PMSCBottomButtonLayout;
    ListView PMSCTaskList;
    private static final int REQ_CODE_SPEECH_INPUT = 1555;
    Button btnEquipmentHistory;
    EditText TvEqNotes;
    ImageView ivHelp;
    ListView PMWorkRequestList;
    Button PMSCCreateButton;
    Button PMSCnextButton,PMSCPrevButton;
    TextView Inspection;

    AlertDialog PMWoLIstDialog;
    TextView contractType;
    TextView engine_sn_bm,eqHeaderTextview;
    TextView generator_sn;
    TextView manufacturer;
    TextView tax_type,desc;
    TextView tvContactNo;
    Button btnAddWO;
    TextView model_year,dateTextView;
    TextView truck_trailer_vin;
    TextView warrentyHeading;
    TextView unit_trailer;
    TextView vehical_make;
    TextView vin,warrenty_heading_textView;
    private AlertDialog manufacturerListDialog;
    TextView txtHead;
    TextView selectPmTaskbelow,selectAll;
    TextView installation_date;
    TextView compressor_sn,serviceContractName,tvGenerateRepairWo,tvSrNo,tvWoNo,noeqmessage,spinnerheaderTextview,typeTextView;
    TextView equipment_notes;
    Button helpModelButton;
    Button manufactureHelpbutton;
    CheckBox selectAllPmTasksCB,selectAllPmTasksCBForWo,selectAllWoRequestCB;
    ListView warrentyList,lvMeterReading;
    private AlertDialog manufactureHelpDialog,inspectionDialog;
    AlertDialog dialog;

    EditText tvTruckTrailorSN, tvModel, tvModelYear, tvEngineSN, tvManufacturer, tvInstallationDate,tvDescription, tvcompressorSN,tvGenerateSN,tvTrailerNo;

    RadioButton rbInfo1, rbInfo, rbMeterReading, rbHistory,rbPMSC,rbPmTask;
    TextView scan_equipment,scanEq;
    TextView select_equipment,headerTextView;
    TextView tv_CHeading, tv_EmailID, tvEmail, tvAddress, tv_Address, tv_ContactNumber, tv_Name, tvName, tv_TaxType, tvTerms, tv_Terms;
    TextView tvEqCode1, tvEqCode2;
    TextView tvtaxType;
    TextView tv_wotype;
    TextView history;
    View view;
    Context mContext;
    Button infoSaveButton,changeCustomerButton;
    Button btnSave,btnAddMeter,deliverButton;
    ListView lvHistory, pmTaskListForExistingWo;
    LinearLayout llInfoMsg;
    private FragmentManager manager;
    LinearLayout llInfo, llInfoContent;
    LinearLayout inEQHistory,llMHList,llPMSCContent,llPMTaskLayout;
    /**
     * Equipment waiting to be attached to the work order. It is set from the equipment search
     * result, from the arguments when backFrag is 101, or from a details load in the FROM_WO case;
     * processAddEq reads its fields, and the plain saved branch of onDownloadWoComplete also
     * writes it to the local equipment table.
     */
    Company_EQ_Equipment saveEq;
    Button btnAddPmTaskToWo;
    ScrollView scrollView;
    TextView pr;
    Button partRequestButton;
    LinearLayout llPmTaskContent,workRequestLayout,statusLayout;


    AutoCompleteTextView parkingNameTextView;
    Spinner parkingSpinner,statusSpinner;
    LinearLayout ivAllotParking,ivPartRequest,llCust,ivScanTitleBar;
    ImageView ivScan;



    /**
     * Refers to this fragment once initView runs; list adapters receive it, and
     * onDownloadWoComplete uses it to close the PM work order list dialog.
     */
    WorkorderEquipmentFragment equipmentFragmentObj;
    /**
     * Static, so the value from the most recently created instance is seen by every instance.
     * onActivityCreated branches on 2, 1 and 101, and other methods compare it with 1 to choose
     * the work order number sent for meters and which buttons are shown.
     */
    private static int backFrag;
    public static String mParam2;
    /**
     * Manufacturer vendor code of the shown equipment. It comes from the details reply when that
     * column is present and is replaced by a manufacturer search result in onSuccess or
     * updateManufacturer; the online info save sends it as ManufacturerCode.
     */
    private String IVendorCode;
    /**
     * Static equipment code text set by setEqInfoText. The contract, PM task and PM work order
     * requests send it as EqCode, and the inspection, canvas and history report screens receive it
     * as an extra.
     */
    public static String eqCOde;
    JSONArray workRequestJsonArray;

    /**
     * Static internal equipment code kept as text. An empty value leads to the no-equipment
     * dialog, "0" is swapped for the IEQ number stored in preferences, and any other value is sent
     * to the server or used for local lookups; setEqInfoText fills it only when it is still empty.
     */
    public  static String ieqCode;
    LinearLayout llEqInspection;
    /**
     * Equipment currently on screen, assigned only by setEqInfoText. Its IEQ_Code feeds the
     * history request, the add-meter and add-work-order dialogs, and the parking screen, so those
     * features need an equipment to have been shown first.
     */
    Company_EQ_Equipment mCompany_EQ_Equipment;
    EqHistoryListAdapter eqHistoryListAdapter;
    EqMeterReadingAdapter meterReadingAdapter;
    WO_EquipmentWarrentyListadapter warrentyAdapter;
    ArrayAdapter<String> statusAdapter;
    DBController_EQ_Model controllerEqModel;
    Company_EQ_Equipment company_EQ_EquipmentObj;
    ModelAdapter.ListItemClickInterface clickInterfaceObj;
    /**
     * Equipment parsed from the last online details reply; only parseGetEQDetailsResponse assigns
     * it, and the part request screen receives it as EQUIPMENT_VALUE.
     */
    Company_EQ_Equipment equipment;
    /**
     * Work order read from the local database by the IWO number stored in preferences. It stays
     * null on paths that open the screen without a work order, so its readers either check it or
     * run inside a try.
     */
    Wo_Details WoDetails;
    /**
     * Compared as text with "null" and "FROM_WO". When the argument itself is null, equals throws
     * and the caller's catch block runs, which in most places does what the non-FROM_WO branch
     * does.
     */
    String fromWO;
    DBController_WO_Equipment controller_wo_equipment;
    DownloadInterface downloadInterfaceObj;
    DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
    /**
     * Status codes in the same order as the spinner entries, built by the GetAllEQStatus handler
     * with "0" at index 0 for the Select entry. setEqInfoText maps a code to a spinner position
     * with indexOf, and the spinner listener maps a position back to a code.
     */
    ArrayList<String> eqStatusCode;
    /**
     * History rows from parseGetEQHistory; each history reply replaces the list, and the equipment
     * report screen receives it as EQ_DETAILS.
     */
    List<EqHistory> lstEqHistory;
    List<Cd_Cm_Meter> lstMeterReading;

    WebserviceResultInterface resultInterface;

    public static boolean isReload = true;

    private Uri uri;

    Calendar myCalendar = Calendar.getInstance();

    /**
     * Index of the contract shown in the PM views; it indexes contractArraylist and
     * contractObjectArraylist together and is reset to 0 after each contract, PM task or work
     * request load.
     */
    int currentServiceContractPosition = 0;


    /**
     * Contract data from the contract and PM task replies: contractArraylist holds each raw
     * ContractNo once in first-seen order, contractObjectArraylist holds the matching header at
     * the same index, and listHashMap maps the raw ContractNo to that contract's task rows. The
     * reply handlers rebuild all three together, so an index into one list is valid for the other.
     */
    HashMap<String, ArrayList<TaskClass>> listHashMap = new HashMap<>();
    ArrayList<String> contractArraylist = new ArrayList<>();
    ArrayList<serviceContract> contractObjectArraylist = new ArrayList<>();

    private Uri fileUri;
    private Uri videoFileUri;

    String mainParkingName = "";
    String IParkingId = "0", TrackingId = "", isDelivered = "false";
    /**
     * Static list of selected PM tasks that the create and add-to-work-order buttons read. Nothing
     * in this class adds to it; it is cleared each time a contract's task list is shown and when a
     * select-all box is unchecked.
     */
    public static ArrayList<TaskClass> checkedTaskList = new ArrayList<>();
    String IParkingLotID = "", ParkingName = "";
    String IWONO = "";
    DBController_Parking_description parkingDescription;
    /**
     * Contract and line numbers of the contract currently shown, written by setValuesToPMSCList
     * and sent by the generate repair work order link.
     */
    String generateIContractNo,generateIContractLine;
    ModelSearchFragment modelSearchFragment;
    boolean isDeliverService = false;

    /**
     * Request flags. One result callback serves every server call, so each request method sets its
     * own flag true and most others false just before sending, and onSuccess tests them in a fixed
     * order to choose the parser; the flags therefore describe the last request sent.
     */
    boolean isFromCustomer = false, isFromInspectionDetails = false, isFromMeterReading = false, isFromServiceContract = false,isFromViewEqHistory = true;
    /**
     * isFromGenerateWorkorder and isFromAddPmTask are not request flags: they are set just before
     * downloadWO and decide which branch onDownloadWoComplete takes once the download has been
     * processed.
     */
    boolean isFromGenerateWorkorder = false, isAllow = false,isSelected=false,isFromInfoSave=false,isFromManufactureHelp=false;
    boolean isGetEQForPM = false;
    /**
     * Set true only by the allot parking click and not reset by the other request setters; because
     * onSuccess checks it last, it only takes effect when every other request flag is false.
     */
    boolean isFromChkIsEqCodeAllot = false;
    boolean isFromPMWorkorder = false,isFromGetBatchID=false,isFromGenerateWo=false,isFromDownloadWO=false,isFromGetAllEQStatus=false,isFromGetEqHistory=false,isFromAddUpdateWoEq=false
    ,isFromGetEqDetails=false,isGetAllWorkRequest=false,isFromGetPMTaskListForAddInWo=false,isFromAddPmTaskToExistingWO=false,isFromAddEmployee=false,isFromAddPmTask=false;
    /**
     * Warranty rows taken from Table1 of the details reply; warrentyList shows them and
     * openWarrentyDialog pages through them.
     */
    ArrayList<JSONObject> WarrentyList = new ArrayList<>();
    /**
     * Work request ids chosen in the work request list; getSelectedWorkrequest joins them into the
     * PM work order payload, and a successful creation clears them.
     */
    public ArrayList<String> selecttedRequestID=new ArrayList<>();
    JSONObject jsonObject = null;

    /**
     * Request codes for picking an image or recording a video; each successful result opens
     * CanvasActivity with the chosen media.
     */
    private int PICK_IMAGE_GALLERY = 1001;
    private int PICK_IMAGE_CAMERA = 1002;
    private int PICK_VIDEO_CAMERA = 1003;
    /**
     * Status code of the spinner's current entry, 0 for the Select entry; the online info save
     * sends it as iEQStatusCode.
     */
    int selectedStatusValue = 0;
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    // Stores the picked date in myCalendar and refreshes the date label
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    //endregion variable declaration


    //region lifecycle

    public static WorkorderEquipmentFragment newInstance(String param1, String param2, Company_EQ_Equipment EqDetails, int backFrag, String fromWo) {
        // Packs the five arguments into a Bundle for onCreate; the equipment is stored with
        // putSerializable, so Company_EQ_Equipment has to be Serializable.
        WorkorderEquipmentFragment fragment = new WorkorderEquipmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putSerializable(ARG_PARAM4, EqDetails);
        args.putInt(ARG_PARAM3, backFrag);
        args.putString(ARG_PARAM5, fromWo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Copies the arguments into fields. ieqCode and backFrag are static, so this also changes
        // the values every other instance of the fragment reads.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ieqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            company_EQ_EquipmentObj = (Company_EQ_Equipment) getArguments().getSerializable(ARG_PARAM4);
            backFrag = getArguments().getInt(ARG_PARAM3);
            fromWO = getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later from the saved view in
        // setMapping and initView, both reached from onActivityCreated.
        view = inflater.inflate(R.layout.wo_equipment_fragment, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The three callback fields must be set before any request or dialog is started further
        // down, because requests pass resultInterface and the model picker passes
        // clickInterfaceObj.
        resultInterface=WorkorderEquipmentFragment.this;
        downloadInterfaceObj = this;
        clickInterfaceObj=this;

        controllerEqModel = new DBController_EQ_Model(getActivity());
        controller_wo_equipment = new DBController_WO_Equipment(getActivity());
        DBController_Wo_Details controller_wo_details=new DBController_Wo_Details(getActivity());
        Log.v("backFrag",""+backFrag);
        // Labels are translated on every path, before the backFrag-specific setup.
        setMapping();
        // opened from a work order
        if (backFrag == 2) {

            // Reads the work order whose IWO number is stored in preferences; Integer.parseInt
            // throws if that value is not numeric. The two branches below test two static markers
            // of an open work order screen, lvMenu and wo_Details, and do the same setup;
            // getEQStatus then starts the load chain that ends with the equipment details.
            WoDetails = controller_wo_details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
            Log.v("In","EQUIP_FROM_WO");
            if (WorkOrderListFragment.lvMenu != null) {
                Log.v("In","If");

                    initView();
                    setListeners();
                    getEQStatus();
                rbPmTask.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
            }
            else if(WorkOrderDetailsFragment.wo_Details!=null){
                Log.v("In","else If");
                initView();
                setListeners();
                getEQStatus();
                rbPmTask.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                Log.v("In","else");
                statusLayout.setVisibility(View.GONE);
                callNoeqFound();
            }
        } else if (backFrag == 1) {
            try {
                if (fromWO.equals("null")) {
                    initView();
                    setListeners();
                    btnSave.setVisibility(View.GONE);
                    enableMainInfo();
                    infoSaveButton.setVisibility(View.VISIBLE);
                    tvWoNo.setVisibility(View.GONE);
                    rbPMSC.setVisibility(View.VISIBLE);
                    processEqInfoForScan();
                    statusLayout.setVisibility(View.GONE);
                } else if (fromWO.equals("FROM_WO"))
                {

                    if (WorkOrderListFragment.lvMenu != null) {
                        WoDetails = controller_wo_details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
                        initView();
                        setListeners();
                        getEQStatus();
                        processEqInfoForScan();
                        rbPmTask.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.VISIBLE);
                    }
                    else if (WorkOrderDetailsFragment.wo_Details != null) {
                        WoDetails = controller_wo_details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
                        initView();
                        setListeners();
                        getEQStatus();
                        rbPmTask.setVisibility(View.VISIBLE);
                        statusLayout.setVisibility(View.GONE);

                    }else {
                        callNoeqFound();
                    }
                }
            } catch (Exception e) {
                // Reached when fromWO is null, since equals throws; it sets up the standalone
                // screen the same way as the "null" text case, except that the PMSC tab is not
                // made visible.
                initView();
                setListeners();
                btnSave.setVisibility(View.GONE);
                enableMainInfo();
                statusLayout.setVisibility(View.GONE);
                infoSaveButton.setVisibility(View.VISIBLE);
                tvWoNo.setVisibility(View.GONE);
                processEqInfoForScan();

            }


        } else if (backFrag == 101) {

            // Shows the equipment passed in the arguments as the one to attach: it becomes saveEq,
            // the main fields are locked and the work order Save button is shown.
            if (company_EQ_EquipmentObj != null) {
                saveEq = company_EQ_EquipmentObj;
                setEqInfoText(company_EQ_EquipmentObj);
                llInfo.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                disableMainInfo();
                infoSaveButton.setVisibility(View.GONE);
            }
        }
    }
    //endregion lifecycle


    class serviceContract {
        /**
         * One contract header row from the service contract or PM task replies, kept as the
         * server's text. ContractNo here is display-formatted, while the raw ContractNo from the
         * same row is the key used in contractArraylist and listHashMap.
         */
        String ContractNo, ContractName, ContractType, IContractLineItemNo,Done_Date,
        Due_Date,Task_Code,IContractType,IContractNo;
        String ShowGenerateWO;
    }

	/**
	 * Translates the static labels of the layout. getMaping takes a key and a fallback, and
	 * passing the label's current text as the fallback keeps the layout text when a key has no
	 * translation, e.g. a missing "history" entry leaves that label unchanged. It needs view, so
	 * it can only run after onCreateView.
	 */
	private void setMapping(){
		txtHead = (TextView) view.findViewById(R.id.txtHead);
		txtHead.setText(masterLanguage.getMaping("equipment",txtHead.getText().toString()));

		Inspection = (TextView) view.findViewById(R.id.Inspection);
		Inspection.setText(masterLanguage.getMaping("inspection","Inspection"));

		history = (TextView) view.findViewById(R.id.history);
		history.setText(masterLanguage.getMaping("history",history.getText().toString()));
		
		pr = (TextView) view.findViewById(R.id.pr);
		pr.setText(masterLanguage.getMaping("pr",pr.getText().toString()));
		
		scanEq = (TextView) view.findViewById(R.id.scanEq);
		scanEq.setText(masterLanguage.getMaping("scanEQ",scanEq.getText().toString()));
		
		select_equipment = (TextView) view.findViewById(R.id.select_equipment);
		select_equipment.setText(masterLanguage.getMaping("addequipment",select_equipment.getText().toString()));
		
		scan_equipment = (TextView) view.findViewById(R.id.scan_equipment);
		scan_equipment.setText(masterLanguage.getMaping("scanEQ",scan_equipment.getText().toString()));
		
		vin = (TextView) view.findViewById(R.id.vin);
		vin.setText(masterLanguage.getMaping("serialVIN",vin.getText().toString()));
		
		manufacturer = (TextView) view.findViewById(R.id.manufacturer);
		manufacturer.setText(masterLanguage.getMaping("manufacturer",manufacturer.getText().toString()));
		
		desc = (TextView) view.findViewById(R.id.desc);
		desc.setText(masterLanguage.getMaping("Description",desc.getText().toString()));
		 
		vehical_make = (TextView) view.findViewById(R.id.vehical_make);
		vehical_make.setText(masterLanguage.getMaping("vehicleMake",vehical_make.getText().toString()));
		
		unit_trailer = (TextView) view.findViewById(R.id.unit_trailer);
		unit_trailer.setText(masterLanguage.getMaping("unitTrailer",unit_trailer.getText().toString()));
		
		installation_date = (TextView) view.findViewById(R.id.installation_date);
		installation_date.setText(masterLanguage.getMaping("installationDate",installation_date.getText().toString()));
		
		tv_wotype = (TextView) view.findViewById(R.id.tv_wotype);
		tv_wotype.setText(masterLanguage.getMaping("Eqstatus",tv_wotype.getText().toString()));
		
		tv_CHeading = (TextView) view.findViewById(R.id.tv_CHeading);
		tv_CHeading.setText(masterLanguage.getMaping("custInfo",tv_CHeading.getText().toString()));
		
		tv_Name = (TextView) view.findViewById(R.id.tv_Name);
		tv_Name.setText(masterLanguage.getMaping("name",tv_Name.getText().toString()));
		
		tv_Address  = (TextView) view.findViewById(R.id.tv_Address);
		tv_Address.setText(masterLanguage.getMaping("address",tv_Address.getText().toString()));
		
		tv_ContactNumber = (TextView) view.findViewById(R.id.tv_ContactNumber);
		tv_ContactNumber.setText(masterLanguage.getMaping("contact",tv_ContactNumber.getText().toString()));
		
		tv_EmailID = (TextView) view.findViewById(R.id.tv_EmailID);
		tv_EmailID.setText(masterLanguage.getMaping("emailid",tv_EmailID.getText().toString()));
		
		tax_type = (TextView) view.findViewById(R.id.tax_type);
		tax_type.setText(masterLanguage.getMaping("taxtype",tax_type.getText().toString()));
		
		tv_Terms= (TextView) view.findViewById(R.id.terms);
		tv_Terms.setText(masterLanguage.getMaping("terms",tv_Terms.getText().toString()));
		
		warrenty_heading_textView = (TextView) view.findViewById(R.id.warrenty_heading_textView);
		warrenty_heading_textView.setText(masterLanguage.getMaping("WarrantyPermits",warrenty_heading_textView.getText().toString()));
		
		engine_sn_bm = (TextView) view.findViewById(R.id.engine_sn_bm);
		engine_sn_bm.setText(masterLanguage.getMaping("enginSNBM",engine_sn_bm.getText().toString()));
		
		generator_sn = (TextView) view.findViewById(R.id.generator_sn);
		generator_sn.setText(masterLanguage.getMaping("generatorSN",generator_sn.getText().toString()));
		
		compressor_sn = (TextView) view.findViewById(R.id.compressor_sn);
		compressor_sn.setText(masterLanguage.getMaping("compressorSN",compressor_sn.getText().toString()));
		
		truck_trailer_vin = (TextView) view.findViewById(R.id.truck_trailer_vin);
		truck_trailer_vin.setText(masterLanguage.getMaping("trailervin",truck_trailer_vin.getText().toString()));
		
		model_year = (TextView) view.findViewById(R.id.model_year);
		model_year.setText(masterLanguage.getMaping("modelyear",model_year.getText().toString()));
		
		equipment_notes = (TextView) view.findViewById(R.id.equipment_notes);
		equipment_notes.setText(masterLanguage.getMaping("equipmentnotes",equipment_notes.getText().toString()));
		
		selectAll = (TextView) view.findViewById(R.id.lblselectAll);
		selectAll.setText(masterLanguage.getMaping("selectall",selectAll.getText().toString()));
		
		selectPmTaskbelow = (TextView) view.findViewById(R.id.lblSelectPmTaskbelow);
		selectPmTaskbelow.setText(masterLanguage.getMaping("pmtask",selectPmTaskbelow.getText().toString()));
		
//		--------using ID----------
		
		TextView serviceContract= (TextView) view.findViewById(R.id.serviceContract);
		serviceContract.setText(masterLanguage.getMaping("serviceContract",serviceContract.getText().toString()));
		
		TextView type = (TextView) view.findViewById(R.id.type);
		type.setText(masterLanguage.getMaping("type",type.getText().toString()));
		
		TextView date= (TextView) view.findViewById(R.id.date);
		date.setText(masterLanguage.getMaping("Date",date.getText().toString()));
		
		TextView contaractNo = (TextView) view.findViewById(R.id.contaractNo);
		contaractNo.setText(masterLanguage.getMaping("contaractNo",contaractNo.getText().toString()));
		
		TextView pmTask = (TextView) view.findViewById(R.id.pmTask);
		pmTask.setText(masterLanguage.getMaping("pmtask",pmTask.getText().toString()));
		
		TextView selectAll_textview = (TextView) view.findViewById(R.id.selectall);
		selectAll_textview.setText(masterLanguage.getMaping("selectall",selectAll_textview.getText().toString()));
		
		TextView selectAll_textview1 = (TextView) view.findViewById(R.id.selectall1);
		selectAll_textview1.setText(masterLanguage.getMaping("selectall",selectAll_textview1.getText().toString()));
		
		TextView selectPmTaskbelow_textview1 = (TextView) view.findViewById(R.id.selectPmTaskbelow);
		selectPmTaskbelow_textview1.setText(masterLanguage.getMaping("selectPmTaskbelow",selectPmTaskbelow_textview1.getText().toString()));
		
		TextView eqworkreq = (TextView) view.findViewById(R.id.eqworkreq);
		eqworkreq.setText(masterLanguage.getMaping("eqworkrequest",eqworkreq.getText().toString()));
		}

	/**
	 * Offline, goes straight to setWOInfoData with the stored work order. Online, first requests
	 * the equipment status list; its handler in onSuccess fills the status spinner and then calls
	 * setWOInfoData, so the status codes exist before setEqInfoText tries to select one.
	 */
	private void getEQStatus(){
		if (SettingPreferences.getIsOffline(getActivity())) {
			setWOInfoData(WoDetails);
		} else {
			isFromGetEqDetails = false;
			isFromCustomer = false;
			isFromGetBatchID = false;
			isFromPMWorkorder = false;
			isGetEQForPM = false;
			isDeliverService = false;
			isFromServiceContract = false;
			isFromGenerateWo = false;
			isFromViewEqHistory = false;
			isFromInfoSave = false;
			isFromManufactureHelp = false;
			isFromInspectionDetails = false;
			isFromMeterReading = false;
			isFromGetEqHistory = false;
			isFromAddUpdateWoEq = false;
			isFromDownloadWO = false;
			isGetAllWorkRequest=false;
			isFromGetAllEQStatus=true;
			isFromGetPMTaskListForAddInWo=false;
			isFromAddPmTaskToExistingWO=false;
			isFromAddEmployee=false;
			RequestHandler handler = new RequestHandler();
			Map<String, String> map = new HashMap<String, String>();
			map.put("companyCode", SettingPreferences.getCompanyCode(mContext));
			// The reply lands in the isFromGetAllEQStatus branch, the first one onSuccess checks.
			handler.sendPostRequest(getActivity(), NetworkUrl.GetAllEQStatus, map, resultInterface);
		}
	}

	/**
	 * Unlocks the five main info fields and the manufacturer help button and gives the fields the
	 * rounded editable background. hideAllContent calls this on every tab switch, so paths that
	 * need locked fields call disableMainInfo afterwards. Engine SN, model year and the other
	 * second-block fields are not touched here.
	 */
	private void enableMainInfo() {
		tvManufacturer.setEnabled(true);
		tvDescription.setEnabled(true);
		tvModel.setEnabled(true);
		tvTrailerNo.setEnabled(true);
		tvInstallationDate.setEnabled(true);
		manufactureHelpbutton.setEnabled(true);
		try {
			tvManufacturer.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvManufacturer.setPadding(10,0,0,0);
		}catch(Exception e){}

		try {
			tvDescription.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvDescription.setPadding(10,0,0,0);
		}catch(Exception e){}
		try {
			tvModel.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvModel.setPadding(10,0,0,0);
		}catch(Exception e){}
		try {
			tvTrailerNo.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvTrailerNo.setPadding(10,0,0,0);
		}catch(Exception e){}
		try {
			tvInstallationDate.setBackgroundResource(R.drawable.edit_text_background_rounded);
			tvInstallationDate.setPadding(10,0,0,0);
		}catch(Exception e){}
	}

	/**
	 * Locks the same five fields and the manufacturer help button and switches them to the
	 * disabled border; used while an equipment is shown only so it can be attached to the work
	 * order.
	 */
	private void disableMainInfo() {
		tvManufacturer.setEnabled(false);
		tvDescription.setEnabled(false);
		tvModel.setEnabled(false);
		tvTrailerNo.setEnabled(false);
		tvInstallationDate.setEnabled(false);
		manufactureHelpbutton.setEnabled(false);
		try {
			tvManufacturer.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvManufacturer.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvDescription.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvDescription.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvModel.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvModel.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvTrailerNo.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvTrailerNo.setPadding(5,0,0,0);
		}catch(Exception e){}
		try {
			tvInstallationDate.setBackgroundResource(R.drawable.edit_text_disable_border);
			tvInstallationDate.setPadding(5,0,0,0);
		}catch(Exception e){}
	}

	/**
	 * Decides what to do with ieqCode after a scan, search or argument: empty text opens the
	 * no-equipment dialog, any value other than "0" loads the details, and "0" only replaces
	 * ieqCode with the IEQ number stored in preferences.
	 */
	private void processEqInfoForScan(){
		if (!TextUtils.isEmpty(ieqCode)) {
			if(!ieqCode.equals("0")){
				processGetEQDetails();
			}else{
				// No details request is sent on this call; the stored number is only used by a
				// later load.
				ieqCode = preferencesObj.getIEQNo(getActivity());
			}
		} else {
			callNoeqFound();
		}
	}

	/**
	 * Loads the equipment for ieqCode and shows it. Offline it reads the local tables; online it
	 * checks connectivity and sends GET_EQ_DETAILS, whose reply reaches parseGetEQDetailsResponse
	 * through onSuccess.
	 */
	private void processGetEQDetails() {
		Log.v("INN", "processGetEQDetails");
		if (SettingPreferences.getIsOffline(getActivity())) {
			// The work order's own copy of the equipment, matched by IEQ code, work order GUID and
			// IWO number, is preferred; WoDetails has to be set for this lookup.
			ArrayList<WO_Equipment> WoEquipArray = controller_wo_equipment.getEquipmentInfo("" + ieqCode, WoDetails.GUID, WoDetails.IWO_No);
			// Local equipment shown on screen; the field is left untouched
			Company_EQ_Equipment equipment;
			// No work order copy: fall back to the company equipment table, and show the
			// no-equipment dialog if that has no row either.
			if (WoEquipArray.size() == 0) {
				Log.v("INN", "processGetEQDetails0");
				ArrayList<?> EquipArray = controller_Company_EQ_Equipment.getEquipmentInfo("" + ieqCode);
				if (EquipArray.size() == 0) {
					callNoeqFound();
					return;
				}
				equipment = (Company_EQ_Equipment) EquipArray.get(0);
			} else {
				WO_Equipment woEquipment = WoEquipArray.get(0);
				// Copies the work order row into a Company_EQ_Equipment field by field so
				// setEqInfoText can take one type; IEQStatusCode is not among the copied fields.
				equipment = new Company_EQ_Equipment();

				try {
					equipment.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(mContext));
				}catch(Exception e){}
				try {
					equipment.EQ_Code = woEquipment.EQ_Code;
				}catch(Exception e){}
				try {
					equipment.EQ_Short_Description = woEquipment.EQ_Short_Description;
				}catch(Exception e){}
				try {
					equipment.ICustomer_Id = woEquipment.ICustomer_Id;
				}catch(Exception e){}
				try {
					equipment.IEQ_Code = woEquipment.IEQ_Code;
				}catch(Exception e){}
				try {
					equipment.Installed_Date = woEquipment.Installed_Date;
				}catch(Exception e){}
				try {
					equipment.Manufacturer_Name = woEquipment.Manufacturer_Name;
				}catch(Exception e){}
				try {
					equipment.Model = woEquipment.Model;
				}catch(Exception e){}
				try {
					equipment.Serial_No = woEquipment.Serial_No;
				}catch(Exception e){}
				try {
					equipment.Trailer_No = woEquipment.Trailer_No;
				}catch(Exception e){}
				try {
					equipment.Asset_No = woEquipment.Asset_No;
				}catch(Exception e){}
				try {
					equipment.Vehicle_year_Manufacture = woEquipment.Vehicle_year_Manufacture;
				}catch(Exception e){}
				try {
					equipment.vehicle_manufacturer = woEquipment.vehicle_manufacturer;
				}catch(Exception e){}
				try {
					equipment.License_Plate_No = woEquipment.License_Plate_No;
				}catch(Exception e){}
				try {
					equipment.ModelYear = woEquipment.ModelYear;
				}catch(Exception e){}
				try {
					equipment.unit_on_page = woEquipment.unit_on_page;
				}catch(Exception e){}
				try {
					equipment.EQ_Long_Description = woEquipment.EQ_Long_Description;
				}catch(Exception e){}
			}
			setEqInfoText(equipment);

			// In the FROM_WO case the loaded equipment becomes saveEq and the work order Save
			// button is shown with the main fields locked, so the user can attach it; the online
			// load does the same step in parseGetEQDetailsResponse.
			if (backFrag == 1) {
				try {
					if (fromWO.equals("FROM_WO") && equipment != null) {
						saveEq = equipment;
						setEqInfoText(equipment);
						llInfo.setVisibility(View.VISIBLE);
						btnSave.setVisibility(View.VISIBLE);
						disableMainInfo();
						infoSaveButton.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (commonFuntionObj.isConnected(mContext)) {
				// "0" is replaced by the stored IEQ number before it is sent as pintIEQCode.
				if(ieqCode.equals("0")){
					ieqCode = preferencesObj.getIEQNo(getActivity());
				}
				// isFromGetEqDetails routes the reply to parseGetEQDetailsResponse; the other
				// flags are cleared so a flag from an earlier request cannot be matched first in
				// onSuccess.
				isFromGetEqDetails = true;
				isFromCustomer = false;
				isFromGetBatchID = false;
				isFromPMWorkorder = false;
				isGetEQForPM = false;
				isDeliverService = false;
				isFromServiceContract = false;
				isFromGenerateWo = false;
				isFromViewEqHistory = false;
				isFromInfoSave = false;
				isFromManufactureHelp = false;
				isFromInspectionDetails = false;
				isFromMeterReading = false;
				isFromGetEqHistory = false;
				isFromAddUpdateWoEq = false;
				isFromDownloadWO = false;
				isGetAllWorkRequest=false;
				isFromGetAllEQStatus=false;
				isFromGetPMTaskListForAddInWo=false;
				isFromAddPmTaskToExistingWO=false;
				isFromAddEmployee=false;
				RequestHandler handler = new RequestHandler();
				Map<String, String> map = new HashMap<String, String>();
				map.put("pintCompanyCode", SettingPreferences.getCompanyCode(mContext));
				map.put("pintIEQCode", ieqCode);
				handler.sendPostRequest(getActivity(), NetworkUrl.GET_EQ_DETAILS, map, resultInterface);
			} else {
				// Without a connection the equipment cannot be loaded, so a non-cancelable alert
				// is shown whose OK button leaves the screen with onBackPressed.
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
				builder.setCancelable(false);
				String notable = masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server.");
				String plzcheckurnetworkconnection = masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again.");
				builder.setMessage(notable + "\n " + plzcheckurnetworkconnection);
				String ok = masterLanguage.getMaping("ok", "OK");
				builder.setNeutralButton(ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getActivity().onBackPressed();
					}
				});
				MasterFragmentActivity.showCenterAlert(builder.create());
			}
		}
	}

    /**
     * Handles the GET_EQ_DETAILS reply. NewDataSet.Table must be a single object with the
     * equipment columns and, for standalone screens, the owning customer's columns; the equipment
     * is saved locally, shown, its warranties listed, and finally its work order history
     * requested. Any JSONException, including Table arriving as an array, ends in the no-equipment
     * dialog.
     */
    private void parseGetEQDetailsResponse(String mobileResponse) {
        try {
            JSONObject jsonObjectMain = new JSONObject(mobileResponse);
            JSONObject jsonObjectNew = jsonObjectMain.getJSONObject("NewDataSet");

            JSONObject table = jsonObjectNew.getJSONObject("Table");
            equipment = new Company_EQ_Equipment();
            equipment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            // Text columns pass through setDisplayPartText before they are stored; Serial_No,
            // Trailer_No, the installed date and the vehicle columns are stored as received.
            equipment.EQ_Code = commonFuntionObj.setDisplayPartText(table.getString("EQ_Code"));
            equipment.EQ_Short_Description = commonFuntionObj.setDisplayPartText(
                    table.getString("EQ_Short_Description"));
            equipment.ICustomer_Id = table.getInt("ICustomer_ID");
            equipment.IEQ_Code = table.getInt("IEQ_Code");
            equipment.Installed_Date = table.getString("Installed_Date");
            equipment.Manufacturer_Name = commonFuntionObj.setDisplayPartText(
                    table.getString("Manufacturer_Name"));
            equipment.Model = commonFuntionObj.setDisplayPartText(table.getString("Model"));
            equipment.Serial_No = table.getString("Serial_No");
            equipment.Trailer_No = table.getString("Trailer_No");
            equipment.Asset_No = commonFuntionObj.setDisplayPartText(table.getString("Asset_No"));
            equipment.Vehicle_year_Manufacture = table.getString("Vehicle_year_Manufacture");
            equipment.vehicle_manufacturer = table.getString("vehicle_manufacturer");

            // IVendor_Code, IEQ_Status_Code and unit_on_page may be absent, so each is read in its
            // own try; a missing key leaves the earlier value instead of aborting the whole parse.
            try {
                IVendorCode = table.getString("IVendor_Code");
            } catch (Exception e) {
            }

            equipment.License_Plate_No = table.getString("License_Plate_No");
            equipment.ModelYear = table.getString("ModelYear");

            try {
                equipment.IEQStatusCode = table.getString("IEQ_Status_Code");
            } catch (Exception e) {
            }

            try {
                equipment.unit_on_page = table.getString("unit_on_page");
            } catch (Exception e) {
            }

            equipment.EQ_Long_Description = commonFuntionObj
                    .setDisplayPartText(table.getString("EQ_Long_Description"));
            // Saved to the local company equipment table so later offline lookups by IEQ code can
            // find this equipment.
            controller_Company_EQ_Equipment.add(equipment);

            setEqInfoText(equipment);

            // Warranties are detected by a plain text search for "Table1" in the raw reply;
            // without it the heading is hidden and WarrentyList keeps whatever it held before.
            if (mobileResponse.contains("Table1")) {
                WarrentyList.clear();
                String value = jsonObjectNew.get("Table1").toString();

                // Table1 arrives either as an array of warranties or as a single object
                if (value.startsWith("[")) {
                    JSONArray warrentyArray = jsonObjectNew.getJSONArray("Table1");

                    if (warrentyArray != null && warrentyArray.length() > 0) {
                        for (int j = 0; j < warrentyArray.length(); j++) {
                            JSONObject jsonObjectWarrenty = warrentyArray.getJSONObject(j);
                            WarrentyList.add(jsonObjectWarrenty);
                        }
                    }

                } else if (value.startsWith("{")) {
                    JSONObject jsonObjectWarrenty = jsonObjectNew.getJSONObject("Table1");
                    WarrentyList.add(jsonObjectWarrenty);
                }

                // The heading shows only when at least one warranty row was read.
                if (WarrentyList.size() == 0) {
                    warrentyHeading.setVisibility(View.GONE);
                } else {
                    warrentyHeading.setVisibility(View.VISIBLE);
                }

                warrentyAdapter = new WO_EquipmentWarrentyListadapter(getActivity(), WarrentyList);
                warrentyList.setAdapter(warrentyAdapter);
            } else {
                warrentyHeading.setVisibility(View.GONE);
            }

            // Tapping a warranty opens the pager dialog at that row's position.
            warrentyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.v("setOnItemClickListener", "" + position);
                    openWarrentyDialog(position);
                }
            });

            // The customer card is filled only on backFrag 1 screens. In the FROM_WO case the
            // equipment is instead offered for attaching to the work order, as the offline path
            // does.
            if (backFrag == 1) {
                try {
                    if (fromWO.equals("FROM_WO")) {
                        if (equipment != null) {
                            saveEq = equipment;
                            setEqInfoText(saveEq);
                            llInfo.setVisibility(View.VISIBLE);
                            btnSave.setVisibility(View.VISIBLE);
                            disableMainInfo();
                            infoSaveButton.setVisibility(View.GONE);
                        }
                    } else {
                        // Builds the customer from the same Table row; Country_Code, Customer_ID,
                        // Customer_Type and Title_ID are optional, and a missing value in any
                        // other column throws and ends in the no-equipment dialog.
                        Company_CD_Customer customer = new Company_CD_Customer();
                        customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                        customer.Address_1 = commonFuntionObj.setDisplayPartText(table.getString("Address_1"));
                        customer.Address_2 = commonFuntionObj.setDisplayPartText(table.getString("Address_2"));
                        customer.City = table.getString("City");

                        try {
                            customer.Country_Code = table.getString("Country_Code");
                        } catch (Exception e) {
                        }

                        try {
                            customer.Customer_ID = table.getString("Customer_ID");
                        } catch (Exception e) {
                        }

                        try {
                            customer.Customer_Type = table.getString("Customer_Type");
                        } catch (Exception e) {
                        }

                        customer.Email_ID = table.getString("Email_ID");
                        customer.Fax = table.getString("Fax");
                        customer.ICustomer_ID = Integer.parseInt(table.getString("ICustomer_ID"));
                        customer.Phone_1_Ext = table.getString("Phone_1_Ext");
                        customer.Phone_No = table.getString("Phone_No");
                        customer.State_Code = table.getString("State_Code");
                        customer.State_Name = table.getString("State_Name");

                        try {
                            customer.Title_ID = Integer.parseInt(table.getString("Title_ID"));
                        } catch (Exception e) {
                        }

                        customer.Zip = table.getString("Zip");
                        // The tax type comes from the Is_Taxable column and the terms from
                        // Term_Description.
                        customer.Tax_Type = table.getString("Is_Taxable");
                        customer.Terms = table.getString("Term_Description");
                        customer.Cust_Name = commonFuntionObj.setDisplayPartText(table.getString("Customer_Name"));
                        setCustomerData(customer);
                    }
                } catch (Exception e) {
                    // Reached when fromWO is null; repeats the customer build from the try block
                    // above.
                    Company_CD_Customer customer = new Company_CD_Customer();
                    customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
                    customer.Address_1 = commonFuntionObj.setDisplayPartText(table.getString("Address_1"));
                    customer.Address_2 = commonFuntionObj.setDisplayPartText(table.getString("Address_2"));
                    customer.City = table.getString("City");

                    try {
                        customer.Country_Code = table.getString("Country_Code");
                    } catch (Exception ee) {
                    }

                    try {
                        customer.Customer_ID = table.getString("Customer_ID");
                    } catch (Exception ee) {
                    }

                    try {
                        customer.Customer_Type = table.getString("Customer_Type");
                    } catch (Exception ee) {
                    }

                    customer.Email_ID = table.getString("Email_ID");
                    customer.Fax = table.getString("Fax");
                    customer.ICustomer_ID = Integer.parseInt(table.getString("ICustomer_ID"));
                    customer.Phone_1_Ext = table.getString("Phone_1_Ext");
                    customer.Phone_No = table.getString("Phone_No");
                    customer.State_Code = table.getString("State_Code");
                    customer.State_Name = table.getString("State_Name");

                    try {
                        customer.Title_ID = Integer.parseInt(table.getString("Title_ID"));
                    } catch (Exception ee) {
                    }

                    customer.Zip = table.getString("Zip");
                    customer.Tax_Type = table.getString("Is_Taxable");
                    customer.Terms = table.getString("Term_Description");
                    customer.Cust_Name = commonFuntionObj.setDisplayPartText(table.getString("Customer_Name"));
                    setCustomerData(customer);
                }
            }
            // Must stay after setEqInfoText, which points mCompany_EQ_Equipment at the equipment
            // just parsed; the history reply is handled by parseGetEQHistory and
            // setEQHistoryListAdapter.
            processGetEQHistory(mCompany_EQ_Equipment.IEQ_Code);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure, even after some fields were already shown, ends in the
            // no-equipment dialog.
            callNoeqFound();
        }
    }

    /**
     * Shows every warranty in a ViewPager inside a dialog, opened at the tapped position so the
     * user can swipe to the neighbouring warranties; the cancel button dismisses it.
     */
    private void openWarrentyDialog(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.warrenty_dialog_layout, null);
        builder.setView(view);
        final Dialog dialog = builder.create();

        CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), WarrentyList, masterLanguage);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        Button warrenty_details_dialog_cancel_button
                = (Button) view.findViewById(R.id.warranty_details_dialog_cancel_button);
        warrenty_details_dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fills the customer card. org.json returns the text "null" for JSON null values, hence the
     * comparisons; for example Address_1 "A", City "null", Zip "Z" and State_Name "S" give the
     * address "A, Z, S".
     */
    private void setCustomerData(Company_CD_Customer customer) {
        llCust.setVisibility(View.VISIBLE);

        String address = "";
        String name = customer.Cust_Name.equalsIgnoreCase("null") ? "" : customer.Cust_Name;

        // Parts whose value is the text "null" are left out of the address
        if (!customer.Address_1.equalsIgnoreCase("null")) {
            address = customer.Address_1;
        }
        if (!customer.City.equalsIgnoreCase("null")) {
            address = address + ", " + customer.City;
        }
        if (!customer.Zip.equalsIgnoreCase("null")) {
            address = address + ", " + customer.Zip;
        }
        if (!customer.State_Name.equalsIgnoreCase("null")) {
            address = address + ", " + customer.State_Name;
        }

        tvName.setText(commonFuntionObj.setDisplayText(name));
        tvAddress.setText(commonFuntionObj.setDisplayText(address));
        tvContactNo.setText(commonFuntionObj.setDisplayText(customer.Phone_No));
        tvEmail.setText(commonFuntionObj.setDisplayText(customer.Email_ID));
        tvtaxType.setText(commonFuntionObj.setDisplayText(customer.Tax_Type));
        tvTerms.setText(commonFuntionObj.setDisplayText(customer.Terms));
    }

    /**
     * Shows the no-equipment message as a dialog fragment targeted at this fragment.
     */
    private void callNoeqFound() {
        FragmentManager fm = getFragmentManager();
        NoEquipmentDialog dialogFragment = new NoEquipmentDialog(getActivity(),
                masterLanguage.getMaping("NoEqfoundagainsttheScannedqrcode",
                        "No equipment found against the scanned QR code."), null);
        // Request code 1 equals EQUIPMENT_TAG, so a result delivered through onActivityResult is
        // handled like an equipment search result.
        dialogFragment.setTargetFragment(WorkorderEquipmentFragment.this, 1);
        dialogFragment.show(fm, "eq_search");
    }

    /**
     * Loads meter readings for ieqCode. Offline it copies the work order's meter rows into
     * Cd_Cm_Meter objects and sets the adapter at once; online it sends GET_METER_READING_WO and
     * the reply is parsed in onSuccess. The whole body sits in a try with an empty catch, so a
     * failure leaves the list as it was.
     */
    private void processGetMeterReadingWO(Company_EQ_Equipment equipment) {
        try {

            int woNo = 0;

            // backFrag 1 screens ask for readings without a work order, sent as IWO number 0; the
            // other screens send the current work order's number.
            if (backFrag == 1) {
                woNo = 0;
            } else {
                woNo = WoDetails.IWO_No;
            }

            if (preferencesObj.getIsOffline(getActivity())) {
                System.out.println("offline meter");
                List<Wo_Eq_Meter> Wo_Equipment_Meter_List_offline = new ArrayList<>();

                DBController_Wo_Eq_Meter controller_wo_eq_meter = new DBController_Wo_Eq_Meter(getActivity());
                // The offline lookup uses WoDetails' GUID and IWO number whatever backFrag is.
                Wo_Equipment_Meter_List_offline = controller_wo_eq_meter.getEqMeterListByGUID(ieqCode,
                        WoDetails.GUID, WoDetails.IWO_No);

                lstMeterReading = new ArrayList<>();

                System.out.println("wo_eq_meter list size" + Wo_Equipment_Meter_List_offline.size());

                // Each offline meter row becomes one Cd_Cm_Meter, so the same adapter serves the
                // offline and online lists.
                for (int i = 0; i < Wo_Equipment_Meter_List_offline.size(); i++) {
                    Cd_Cm_Meter meterObj = new Cd_Cm_Meter();

                    try {
                        meterObj.Company_Code = Wo_Equipment_Meter_List_offline.get(i).Company_Code;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Create_Date_Time = Wo_Equipment_Meter_List_offline.get(i).Create_Date_Time;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Create_User_ID = Wo_Equipment_Meter_List_offline.get(i).Create_User_ID;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Current_Meter_Reading = Wo_Equipment_Meter_List_offline.get(i).Current_Meter_Reading;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Current_Meter_Reading_Date = Wo_Equipment_Meter_List_offline.get(i).Current_Meter_Reading_Date;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.EQ_Code = Wo_Equipment_Meter_List_offline.get(i).EQ_Code;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.EQ_Short_Description = Wo_Equipment_Meter_List_offline.get(i).EQ_Short_Description;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.IEQ_Code = Wo_Equipment_Meter_List_offline.get(i).IEQ_Code;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.IEQ_Hour_Meter = Wo_Equipment_Meter_List_offline.get(i).IEQ_Hour_Meter;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Meter_Reading = Wo_Equipment_Meter_List_offline.get(i).Last_Meter_Reading;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Meter_Reading_Date = Wo_Equipment_Meter_List_offline.get(i).Last_Meter_Reading_Date;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Update_Date_time = Wo_Equipment_Meter_List_offline.get(i).Last_Update_Date_time;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Last_Update_User_ID = Wo_Equipment_Meter_List_offline.get(i).Last_Update_User_ID;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.USAGE = Wo_Equipment_Meter_List_offline.get(i).USAGE;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.YTD_Meter_Reading = Wo_Equipment_Meter_List_offline.get(i).YTD_Meter_Reading;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Meter_Type = Wo_Equipment_Meter_List_offline.get(i).Meter_Type;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.IMeter_ID = Wo_Equipment_Meter_List_offline.get(i).IMeter_ID;
                    } catch (Exception e) {
                    }

                    try {
                        meterObj.Meter_Name = Wo_Equipment_Meter_List_offline.get(i).Meter_Name;
                    } catch (Exception e) {
                    }

                    lstMeterReading.add(meterObj);
                }

                // The adapter gets the work order's status type, or -1 when there is no work
                // order.
                if (WoDetails != null) {
                    meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading,
                            WorkorderEquipmentFragment.this, backFrag, false, null, WoDetails.Status_Type);
                } else {
                    meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading,
                            WorkorderEquipmentFragment.this, backFrag, false, null, -1);
                }
                lvMeterReading.setAdapter(meterReadingAdapter);

            } else {
                isFromServiceContract = false;
                isFromGenerateWo = false;
                isFromGetBatchID = false;
                isFromInspectionDetails = false;
                isFromPMWorkorder = false;
                isGetEQForPM = false;
                isDeliverService = false;
                isFromCustomer = false;
                isFromViewEqHistory = false;
                isFromInfoSave = false;
                isFromManufactureHelp = false;
                isFromInspectionDetails = false;
                isFromMeterReading = true;
                isFromGetEqDetails = false;
                isFromGetEqHistory = false;
                isFromAddUpdateWoEq = false;
                isFromDownloadWO = false;
                isGetAllWorkRequest = false;
                isFromGetAllEQStatus = false;
                isFromGetPMTaskListForAddInWo = false;
                isFromAddPmTaskToExistingWO = false;
                isFromAddEmployee = false;
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> postParams = new HashMap<>();
                postParams.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
                postParams.put("pintIEQCode", ieqCode);
                // pintIWo_No is the woNo chosen above, 0 for backFrag 1 screens.
                postParams.put("pintIWo_No", "" + woNo);
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_METER_READING_WO,
                        postParams, resultInterface);
            }
        } catch (Exception e) {
        }
    }

	/**
	 * Builds the adapter over lstMeterReading after the online parse, passing the work order
	 * status type or -1 exactly as the offline path does.
	 */
	private void setMeterReadingListAdapter()
	{
		if(WoDetails != null)
		{
			meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading, this, backFrag, false, null, WoDetails.Status_Type);
		}
		else
		{
			meterReadingAdapter = new EqMeterReadingAdapter(mContext, lstMeterReading, this, backFrag, false, null, -1);
		}
		lvMeterReading.setAdapter(meterReadingAdapter);
	}

	//parse meter reading json
	private void parseGetMeterReadingWOResponse(String result)
	{
		// The list is replaced before parsing, so a malformed reply leaves it empty or holding
		// only the rows read before the error.
		lstMeterReading = new ArrayList<Cd_Cm_Meter>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("NewDataSet");
			// NewDataSet.Table is a single object for one reading and an array for several; both
			// end in parseMeterReadingObject.
			if(jsonObject.get("Table") instanceof JSONObject)
			{
				parseMeterReadingObject(jsonObject.getJSONObject("Table"));
			}
			else
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Table");
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					parseMeterReadingObject(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one meter row. Each column is read in its own try, so a missing column leaves that
	 * field unset and the row is still added; IMeter_ID is read as an int, the rest as text, and
	 * the EQ code and description pass through setDisplayPartText.
	 */
	private void parseMeterReadingObject(JSONObject object)
	{
		Cd_Cm_Meter cd_cm_meter = new Cd_Cm_Meter();
		try{ cd_cm_meter.Company_Code = object.getString("Company_Code"); } catch (Exception e) {}
		try{ cd_cm_meter.Create_Date_Time = object.getString("Create_Date_Time"); } catch (Exception e) {}
		try{ cd_cm_meter.Create_User_ID = object.getString("Create_User_ID"); } catch (Exception e) {}
		try{ cd_cm_meter.Current_Meter_Reading = object.getString("Current_Meter_Reading"); } catch (Exception e) {}
		try{ cd_cm_meter.Current_Meter_Reading_Date = object.getString("Current_Meter_Reading_Date"); } catch (Exception e) {}
		try{ cd_cm_meter.EQ_Code = commonFuntionObj.setDisplayPartText( object.getString("EQ_Code")); } catch (Exception e) {}
		try{ cd_cm_meter.EQ_Short_Description = commonFuntionObj.setDisplayPartText( object.getString("EQ_Short_Description")); } catch (Exception e) {}
		try{ cd_cm_meter.IEQ_Code = object.getString("IEQ_Code"); } catch (Exception e) {}
		try{ cd_cm_meter.IEQ_Hour_Meter = object.getString("IEQ_Hour_Meter"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Meter_Reading = object.getString("Last_Meter_Reading"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Meter_Reading_Date = object.getString("Last_Meter_Reading_Date"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Update_Date_time = object.getString("Last_Update_Date_time"); } catch (Exception e) {}
		try{ cd_cm_meter.Last_Update_User_ID = object.getString("Last_Update_User_ID"); } catch (Exception e) {}
		try{ cd_cm_meter.USAGE = object.getString("USAGE"); } catch (Exception e) {}
		try{ cd_cm_meter.YTD_Meter_Reading = object.getString("YTD_Meter_Reading"); } catch (Exception e) {}
		try{ cd_cm_meter.Meter_Type = object.getString("Meter_Type"); } catch (Exception e) {}
		try{ cd_cm_meter.IMeter_ID = object.getInt("IMeter_ID"); } catch (Exception e) {}

		lstMeterReading.add(cd_cm_meter);
	}

	// Setting Wo Info
	private void setWOInfoData(Wo_Details wo_DetailObject) {
		try {

			// A null work order throws here and ends in the outer catch, which shows the
			// not-available view. The title-bar scan is hidden because the screen now belongs to
			// this work order.
			IWONO = "" + wo_DetailObject.IWO_No;
			tvWoNo.setVisibility(View.VISIBLE);
			ivScanTitleBar.setVisibility(View.GONE);
			if (wo_DetailObject != null) {

				tvWoNo.setText(wo_DetailObject.Wo_No);

				controller_Company_EQ_Equipment
						.getEquipmentInfo(String.valueOf(wo_DetailObject.IEQ_Code));

				// No equipment code on the passed work order: read the stored work order again by
				// the IWO number in preferences, load its equipment if its IEQ code is non-zero,
				// otherwise show the not-available view. The return keeps the load below from also
				// running.
				if (TextUtils.isEmpty(wo_DetailObject.Eq_Code)
						|| wo_DetailObject.Eq_Code.equalsIgnoreCase("null")) {
					try {
						String Iwo = SettingPreferences.getIwoNo(getActivity());
						DBController_Wo_Details db_wo_detail = new DBController_Wo_Details(
								getActivity());
						Wo_Details wo_DetailObject1 = db_wo_detail.getWODetails(Integer
								.parseInt(Iwo));
						if (wo_DetailObject1.IEQ_Code != 0) {
							ieqCode = String.valueOf(wo_DetailObject1.IEQ_Code);
							processGetEQDetails();

						} else {
							HideAvailableView();
						}
					} catch (Exception e) {
						HideAvailableView();
					}
					return;
				}
				// Otherwise the work order's IEQ code drives the load, with 0 replaced by the
				// stored preference.
				ieqCode = String.valueOf(wo_DetailObject.IEQ_Code);
				if(ieqCode.equals("0"))
					ieqCode = preferencesObj.getIEQNo(getActivity());
				processGetEQDetails();
			} else {
				HideAvailableView();
			}
		} catch (Exception e) {
			HideAvailableView();
		}
	}

	// Setting Not Available Msg
	private void HideAvailableView() {
		// Switches to the no-equipment state: message shown, tabs disabled and info hidden, with
		// the help icon shown, which opens the equipment search so one can be picked.
		llInfoMsg.setVisibility(View.VISIBLE);
		rbMeterReading.setEnabled(false);
		rbInfo1.setEnabled(false);
		rbPMSC.setEnabled(false);
		rbHistory.setEnabled(false);
		rbPmTask.setEnabled(false);
		ivHelp.setVisibility(View.VISIBLE);
		llInfo.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		enableMainInfo();
		infoSaveButton.setVisibility(View.VISIBLE);
		ivAllotParking.setVisibility(View.GONE);
		inEQHistory.setVisibility(View.GONE);
		ivPartRequest.setVisibility(View.GONE);
	}

	// Setting Details On text fields
	private void setEqInfoText(Company_EQ_Equipment eq) {
		// Puts one equipment on screen and records it as current: mCompany_EQ_Equipment and the
		// static eqCOde are set here, ieqCode only if it was empty. Several views show columns
		// other than their names suggest: tvEngineSN shows Asset_No, tvGenerateSN
		// Vehicle_year_Manufacture, tvcompressorSN vehicle_manufacturer and tvTruckTrailorSN
		// License_Plate_No; the info save sends them back under those column names.
		if (TextUtils.isEmpty(ieqCode)) {
			ieqCode = String.valueOf(eq.IEQ_Code);
		}
		mCompany_EQ_Equipment = eq;
		eqCOde = eq.EQ_Code;
		llInfoMsg.setVisibility(View.GONE);
		llEqInspection.setVisibility(View.VISIBLE);
		inEQHistory.setVisibility(View.VISIBLE);
		ivPartRequest.setVisibility(View.VISIBLE);
		tvEqCode1.setText(CommonFunctions.setDisplayPartText(eq.EQ_Code));
		tvSrNo.setText(CommonFunctions.setDisplayPartText(eq.Serial_No));
		tvManufacturer.setText(CommonFunctions
				.setDisplayPartText(eq.Manufacturer_Name));
		tvDescription.setText(CommonFunctions
				.setDisplayPartText(eq.EQ_Short_Description));
		tvModel.setText(CommonFunctions.setDisplayPartText(eq.Model));
		tvTrailerNo.setText(CommonFunctions.setDisplayPartText(eq.Trailer_No));
		tvInstallationDate.setText(MasterFragmentActivity
				.getDisplayDate(eq.Installed_Date));
		tvEngineSN.setText(CommonFunctions.setDisplayPartText(eq.Asset_No));
		tvGenerateSN.setText(CommonFunctions
				.setDisplayPartText(eq.Vehicle_year_Manufacture));
		tvcompressorSN.setText(CommonFunctions
				.setDisplayPartText(eq.vehicle_manufacturer));
		tvTruckTrailorSN.setText(CommonFunctions
				.setDisplayPartText(eq.License_Plate_No));
		tvModelYear.setText(CommonFunctions.setDisplayPartText(eq.ModelYear));
		TvEqNotes.setText(CommonFunctions
				.setDisplayPartText(eq.EQ_Long_Description));
		try
		{
			// Selects the spinner entry for the equipment's status code, e.g. codes ["0","3","5"]
			// with IEQStatusCode "5" select position 2. When eqStatusCode was never filled, as on
			// paths that skip getEQStatus, indexOf throws and the catch only prints it.
			statusSpinner.setSelection(eqStatusCode.indexOf(eq.IEQStatusCode));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same field mapping as setEqInfoText for a WO_Equipment, but it neither sets
	 * mCompany_EQ_Equipment nor touches the status spinner, so code that reads
	 * mCompany_EQ_Equipment still sees the previous equipment.
	 */
	private void setOfflineEqInfoText(WO_Equipment eq)
	{
		if (TextUtils.isEmpty(ieqCode))
		{
			ieqCode = String.valueOf(eq.IEQ_Code);
		}
		eqCOde = eq.EQ_Code;
		llInfoMsg.setVisibility(View.GONE);
		llEqInspection.setVisibility(View.VISIBLE);
		inEQHistory.setVisibility(View.VISIBLE);
		ivPartRequest.setVisibility(View.VISIBLE);
		tvEqCode1.setText(CommonFunctions.setDisplayPartText(eq.EQ_Code));
		tvSrNo.setText(CommonFunctions.setDisplayPartText(eq.Serial_No));
		tvManufacturer.setText(CommonFunctions
				.setDisplayPartText(eq.Manufacturer_Name));
		tvDescription.setText(CommonFunctions
				.setDisplayPartText(eq.EQ_Short_Description));
		tvModel.setText(CommonFunctions.setDisplayPartText(eq.Model));
		tvTrailerNo.setText(CommonFunctions.setDisplayPartText(eq.Trailer_No));
		tvInstallationDate.setText(MasterFragmentActivity
				.getDisplayDate(eq.Installed_Date));
		tvEngineSN.setText(CommonFunctions.setDisplayPartText(eq.Asset_No));
		tvGenerateSN.setText(CommonFunctions.setDisplayPartText(eq.Vehicle_year_Manufacture));
		tvcompressorSN.setText(CommonFunctions.setDisplayPartText(eq.vehicle_manufacturer));
		tvTruckTrailorSN.setText(CommonFunctions.setDisplayPartText(eq.License_Plate_No));
		tvModelYear.setText(CommonFunctions.setDisplayPartText(eq.ModelYear));
		TvEqNotes.setText(CommonFunctions.setDisplayPartText(eq.EQ_Long_Description));
	}

	// request the work order history of an equipment
	private void processGetEQHistory(int eqCode)
	{
		// Requests the work order history of one equipment: the numeric IEQ code goes out under
		// the key pstrEQCode with the company code and user id, and the reply is parsed by
		// parseGetEQHistory and shown by setEQHistoryListAdapter.
		isFromCustomer = false;
		isFromGetBatchID = false;
		isFromPMWorkorder = false;
		isGetEQForPM = false;
		isDeliverService = false;
		isFromServiceContract = false;
		isFromGenerateWo = false;
		isFromViewEqHistory = false;
		isFromInfoSave = false;
		isFromManufactureHelp = false;
		isFromInspectionDetails = false;
		isFromMeterReading = false;
		isFromAddUpdateWoEq = false;
		isFromDownloadWO = false;
		isGetAllWorkRequest = false;
		isFromGetAllEQStatus = false;
		isFromGetEqDetails = false;
		isFromGetEqHistory = true;
		isFromGetPMTaskListForAddInWo = false;
		isFromAddPmTaskToExistingWO = false;
		isFromAddEmployee = false;

		RequestHandler rh = new RequestHandler();
		Map params = new HashMap<>();
		params.put("pintCompanyCode",
				SettingPreferences.getCompanyCode(mContext));
		params.put("pstrEQCode",
				"" + eqCode);
		params.put("pstrUserID",
				SettingPreferences.getStrUserId(mContext));
		rh.sendPostRequest(mContext, NetworkUrl.GET_EQ_HISTORY, params, resultInterface);

	}

	//set Eq history adapter
	private void setEQHistoryListAdapter() {
		// The adapter receives fromWO only in the FROM_WO case and null otherwise; a null fromWO
		// throws on equals, and the catch builds the null version.
		try {
			if (fromWO.equals("FROM_WO")) {
				eqHistoryListAdapter = new EqHistoryListAdapter(mContext,
						lstEqHistory, this, backFrag, fromWO);
				lvHistory.setAdapter(eqHistoryListAdapter);
			} else {
				eqHistoryListAdapter = new EqHistoryListAdapter(mContext,
						lstEqHistory, this, backFrag, null);
				lvHistory.setAdapter(eqHistoryListAdapter);
			}
		} catch (Exception e) {
			eqHistoryListAdapter = new EqHistoryListAdapter(mContext,
					lstEqHistory, this, backFrag, null);
			lvHistory.setAdapter(eqHistoryListAdapter);
		}
	}

	//parse json for equipment history
	private void parseGetEQHistory(String result)
	{
		// Replaces lstEqHistory, then reads NewDataSet.Table as one object or an array of rows;
		// after a JSON error the list holds the rows read so far.
		lstEqHistory = new ArrayList<EqHistory>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("NewDataSet");
			if(jsonObject.get("Table") instanceof JSONObject)
			{
				parseEqHistoryObject(jsonObject.getJSONObject("Table"));
			}
			else
			{
				JSONArray jsonArray = jsonObject.getJSONArray("Table");
				for(int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject object = jsonArray.getJSONObject(i);
					parseEqHistoryObject(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one history row. All columns are read in a single try, so one missing column drops the
	 * whole row; the keys use the spellings IWo_No, WO_no, Wo_Status, Wo_Type_Code and
	 * Work_order_Description.
	 */
	private void parseEqHistoryObject(JSONObject object)
	{
		EqHistory eqHistory = new EqHistory();
		try{
			eqHistory.Company_Code = object.getString("Company_Code");
			eqHistory.IWO_No = object.getString("IWo_No");
			eqHistory.Schedule_Date = object.getString("Schedule_Date");
			eqHistory.WO_No = object.getString("WO_no");
			eqHistory.Status = object.getString("Wo_Status");
			eqHistory.WO_Type_Code = object.getString("Wo_Type_Code");
			eqHistory.Work_Order_Description = object.getString("Work_order_Description");
			eqHistory.Open_Date = object.getString("Open_Date");

			lstEqHistory.add(eqHistory);
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

    // Wires up the tab radio buttons, icons and action buttons of the equipment screen.
    private void setListeners() {
        // Each tab is a radio button whose listener colours its text orange when checked and white
        // when unchecked. A checked tab first calls hideAllContent and then shows only its own
        // section, so a new section must also be added to hideAllContent. The Info tab shows the
        // first info block; on backFrag 1 it shows the PMSC tab and change customer button only
        // outside the FROM_WO case.
        rbInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    scrollView.setVisibility(View.VISIBLE);
                    llInfoContent.setVisibility(View.VISIBLE);
                    llInfo1Content.setVisibility(View.GONE);
                    llPMSCContent.setVisibility(View.GONE);
                    PMSCBottomButtonLayout.setVisibility(View.GONE);
                    llMainInfo.setVisibility(View.VISIBLE);
                    if (backFrag == 1) {
                        try {
                            if (fromWO.equals("FROM_WO")) {
                                partRequestButton.setVisibility(View.GONE);
                                rbPMSC.setVisibility(View.GONE);
                                changeCustomerButton.setVisibility(View.GONE);
                            } else {
                                partRequestButton.setVisibility(View.GONE);
                                rbPMSC.setVisibility(View.VISIBLE);
                                changeCustomerButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            partRequestButton.setVisibility(View.GONE);
                            rbPMSC.setVisibility(View.VISIBLE);
                            changeCustomerButton.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });

        // Second info block; the change customer button follows the same FROM_WO rule as the first
        // Info tab.
        rbInfo1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    scrollView.setVisibility(View.VISIBLE);
                    llInfoContent.setVisibility(View.GONE);
                    llInfo1Content.setVisibility(View.VISIBLE);
                    llPMSCContent.setVisibility(View.GONE);
                    PMSCBottomButtonLayout.setVisibility(View.GONE);
                    llMainInfo.setVisibility(View.VISIBLE);
                    if (backFrag == 1) {
                        try {
                            if (fromWO.equals("FROM_WO")) {
                                changeCustomerButton.setVisibility(View.GONE);
                            } else {
                                changeCustomerButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            changeCustomerButton.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });

        // Loads the equipment's service contracts. The reply fills the contract collections and
        // then chains to the work request list; if the reply has no usable table, the handler
        // falls back to the PM task endpoint.
        rbPMSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    partRequestButton.setVisibility(View.GONE);
                    rbPMSC.setVisibility(View.VISIBLE);
                    changeCustomerButton.setVisibility(View.GONE);
                    llInfoMsg.setVisibility(View.GONE);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    llMHList.setVisibility(View.VISIBLE);
                    llPMSCContent.setVisibility(View.VISIBLE);
                    PMSCBottomButtonLayout.setVisibility(View.VISIBLE);
                    isFromServiceContract = true;
                    isFromGenerateWo = false;
                    isFromGetBatchID = false;
                    isFromInspectionDetails = false;
                    isFromPMWorkorder = false;
                    isGetEQForPM = false;
                    isDeliverService = false;
                    isFromCustomer = false;
                    isFromViewEqHistory = false;
                    isFromInfoSave = false;
                    isFromManufactureHelp = false;
                    isFromInspectionDetails = false;
                    isFromMeterReading = false;
                    isFromGetEqDetails = false;
                    isFromGetEqHistory = false;
                    isFromAddUpdateWoEq = false;
                    isFromDownloadWO = false;
                    isGetAllWorkRequest = false;
                    isFromGetAllEQStatus=false;
                    isFromGetPMTaskListForAddInWo = false;
                    isFromAddPmTaskToExistingWO = false;
                    isFromAddEmployee= false;
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<>();
                    params.put("companyCode", SettingPreferences.getCompanyCode(getActivity()));
                    // eqCOde is set by setEqInfoText, so this tab needs an equipment on screen
                    // first.
                    params.put("EqCode", eqCOde);
                    requestHandler.sendPostRequest(getActivity(), NetworkUrl.getEQServiceContracts, params, resultInterface);
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });

        // Requests readings before hideAllContent runs; offline the adapter is set at once, and
        // the list view hidden by hideAllContent is shown again a few lines down.
        rbMeterReading.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    partRequestButton.setVisibility(View.GONE);
                    rbPMSC.setVisibility(View.GONE);
                    changeCustomerButton.setVisibility(View.GONE);
                    llInfoMsg.setVisibility(View.GONE);
                    processGetMeterReadingWO(mCompany_EQ_Equipment);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    if (backFrag == 1) {
                        rbPMSC.setVisibility(View.VISIBLE);
                    }
                    llMHList.setVisibility(View.VISIBLE);
                    lvMeterReading.setVisibility(View.VISIBLE);
                    btnAddMeter.setVisibility(View.VISIBLE);

                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });
        // Offline, the tab text still turns orange, but only an alert is shown and the visible
        // sections stay as they were.
        rbHistory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (SettingPreferences.getIsOffline(getActivity())) {
                        buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                        commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                        return;
                    }
                }
                if (isChecked) {
                    llInfoMsg.setVisibility(View.GONE);
                    btnEquipmentHistory.setVisibility(View.GONE);
                    // Wrapped in a try because mCompany_EQ_Equipment is null until an equipment
                    // has been shown.
                    try {
                        processGetEQHistory(mCompany_EQ_Equipment.IEQ_Code);
                    } catch (Exception e) {

                    }
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    llMHList.setVisibility(View.VISIBLE);
                    lvHistory.setVisibility(View.VISIBLE);
                    partRequestButton.setVisibility(View.GONE);
                    if (backFrag == 1) {
                        rbPMSC.setVisibility(View.VISIBLE);
                    }
                    changeCustomerButton.setVisibility(View.GONE);

                    // Add WO appears only on standalone backFrag 1 screens; FROM_WO screens are
                    // already tied to a work order.
                    if (backFrag == 1) {
                        try {
                            if (fromWO.equals("FROM_WO")) {
                                btnAddWO.setVisibility(View.GONE);
                            } else {
                                btnAddWO.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            btnAddWO.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    btnEquipmentHistory.setVisibility(View.GONE);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });
        // Uses the same getEQForPM endpoint as callWebserviceToGetTasks, but sets
        // isFromGetPMTaskListForAddInWo, so the reply fills the add-to-work-order task list rather
        // than the PMSC list.
        rbPmTask.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    partRequestButton.setVisibility(View.GONE);
                    rbPMSC.setVisibility(View.GONE);
                    changeCustomerButton.setVisibility(View.GONE);
                    llInfoMsg.setVisibility(View.GONE);
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                    hideAllContent();
                    llMHList.setVisibility(View.VISIBLE);
                    llPmTaskContent.setVisibility(View.VISIBLE);
                    isFromGetPMTaskListForAddInWo = true;
                    isFromServiceContract = false;
                    isFromGenerateWo = false;
                    isFromGetBatchID = false;
                    isFromInspectionDetails = false;
                    isFromPMWorkorder = false;
                    isGetEQForPM = false;
                    isDeliverService = false;
                    isFromCustomer = false;
                    isFromViewEqHistory = false;
                    isFromInfoSave = false;
                    isFromManufactureHelp = false;
                    isFromMeterReading = false;
                    isFromGetEqDetails = false;
                    isFromGetEqHistory = false;
                    isFromAddUpdateWoEq = false;
                    isFromDownloadWO = false;
                    isGetAllWorkRequest = false;
                    isFromGetAllEQStatus=false;
                    isFromAddPmTaskToExistingWO = false;
                    isFromAddEmployee= false;
                    RequestHandler requestHandler = new RequestHandler();
                    Map<String, String> params = new HashMap<>();
                    params.put("companyCode", SettingPreferences.getCompanyCode(getActivity()));
                    params.put("EqCode", eqCOde);
                    requestHandler.sendPostRequest(getActivity(), NetworkUrl.getEQForPM, params, resultInterface);
                } else {
                    buttonView.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }

        });

        // Opens the equipment search; the pick returns to onActivityResult under EQUIPMENT_TAG.
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                EquipmentSearchDialogFragment equipmentSearchFragment = EquipmentSearchDialogFragment.newInstance(true, "FROM_WO");
                equipmentSearchFragment.setTargetFragment(WorkorderEquipmentFragment.this, EQUIPMENT_TAG);
                equipmentSearchFragment.show(manager, "eq_search");
            }
        });

        // Both scan icons call processScan, which starts the AddEquipmentDialog activity.
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processScan(2);
            }
        });
        ivScanTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processScan(3);
            }
        });
        // Blocks adding readings to a work order whose Status_Type is 2 or 3 (closed or completed,
        // per the messages). Without a work order WoDetails is null, the status check throws, and
        // the catch opens the meter dialog anyway, so standalone screens can add readings.
        btnAddMeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (WoDetails.Status_Type == 2) {
                        MasterFragmentActivity.showAlert(mContext, null, masterLanguage.getMaping("ucannotaddmetereadingclosedwo", "You can not add meter reading for the closed WO"));
                    } else if (WoDetails.Status_Type == 3) {
                        MasterFragmentActivity.showAlert(mContext, null, masterLanguage.getMaping("ucannotaddmetereadingcomletedwo", "You can not add meter reading for the completed WO"));
                    } else {
                        manager = MasterFragmentActivity.fManager;
                        Cd_Cm_Meter cd_cm_meter = new Cd_Cm_Meter();
                        cd_cm_meter.lstMeter = lstMeterReading;
                        // The dialog gets the current readings and the IEQ code; its result
                        // returns under METER_READING and reloads the list.
                        WoEqMeterReadingUpdate meterReadingFragment = WoEqMeterReadingUpdate.newInstance(null, cd_cm_meter, String.valueOf(mCompany_EQ_Equipment.IEQ_Code), backFrag, false, null, false);
                        meterReadingFragment.setTargetFragment(WorkorderEquipmentFragment.this, METER_READING);
                        meterReadingFragment.show(manager, "meter_reading");
                    }
                } catch (Exception e) {
                    manager = MasterFragmentActivity.fManager;
                    Cd_Cm_Meter cd_cm_meter = new Cd_Cm_Meter();
                    cd_cm_meter.lstMeter = lstMeterReading;
                    WoEqMeterReadingUpdate meterReadingFragment = WoEqMeterReadingUpdate.newInstance(null, cd_cm_meter, String.valueOf(mCompany_EQ_Equipment.IEQ_Code), backFrag, false, null, false);
                    meterReadingFragment.setTargetFragment(WorkorderEquipmentFragment.this, METER_READING);
                    meterReadingFragment.show(manager, "meter_reading");
                }
            }
        });

        // Opens the add work order dialog with the current equipment's IEQ code and ieqCode.
        btnAddWO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                Log.v("ieqCode", "" + ieqCode);
                AddWODialogFragment addWoDialogFragment = AddWODialogFragment.newInstance(String.valueOf(mCompany_EQ_Equipment.IEQ_Code), ieqCode);
                addWoDialogFragment.setTargetFragment(WorkorderEquipmentFragment.this, ADD_WO_DIALOG);
                addWoDialogFragment.show(manager, "AddWO");
            }
        });

        // Part requests need the server. The part screen receives the equipment from the last
        // online details load, TASK_CODE "0", and IS_FROM_WO telling it whether a work order is
        // loaded.
        partRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SettingPreferences.getIsOffline(getActivity())) {
                    commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));
                } else {
                    Intent i = new Intent(getActivity(), RequestPartsActivity.class);
                    i.putExtra("EQUIPMENT_VALUE", equipment);
                    i.putExtra("TASK_CODE", "0");
                    if (WoDetails != null) {
                        i.putExtra("IS_FROM_WO", true);
                    } else {
                        i.putExtra("IS_FROM_WO", false);
                    }
                    startActivity(i);
                }
            }
        });

        // The picked customer returns under CUSTOMER_TAG, where onActivityResult sends
        // UpdtEqCustomer.
        changeCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager = MasterFragmentActivity.fManager;
                CustomerSearchDialogFragment customerSearchFragment = CustomerSearchDialogFragment.newInstance(false, null, false, true, false);
                customerSearchFragment.setTargetFragment(WorkorderEquipmentFragment.this, CUSTOMER_TAG);
                customerSearchFragment.show(manager, "customer");

            }
        });


        // The work order Save attaches the shown equipment to the current work order.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processAddEq();
            }
        });

        // Checking Info here, after every listener is attached, lets its listener lay out the
        // first view when the button changes state.
        rbInfo.setChecked(true);


    }

    /*process of Add Equipment in work order */
    private void processAddEq() {
        // Attaches ieqCode to the work order. Online it sends ADD_UPDATE_WO_EQ with the IWO number
        // from preferences; on success the handler downloads that work order and
        // onDownloadWoComplete reports the save. Offline it writes the same change to the local
        // tables and calls onDownloadWoComplete directly.
        if (!preferencesObj.getIsOffline(getActivity())) {
            String strIwoNo = String.valueOf(preferencesObj.getIwoNo(mContext));

            isFromAddUpdateWoEq = true;
            isFromGetEqHistory = false;
            isFromGetEqDetails = false;
            isFromCustomer = false;
            isFromGetBatchID = false;
            isFromPMWorkorder = false;
            isGetEQForPM = false;
            isDeliverService = false;
            isFromServiceContract = false;
            isFromGenerateWo = false;
            isFromViewEqHistory = false;
            isFromInfoSave = false;
            isFromManufactureHelp = false;
            isFromInspectionDetails = false;
            isFromMeterReading = false;
            isFromDownloadWO = false;
            isGetAllWorkRequest = false;
            isFromGetAllEQStatus = false;
            isFromGetPMTaskListForAddInWo = false;
            isFromAddPmTaskToExistingWO = false;
            isFromAddEmployee = false;

            RequestHandler handler = new RequestHandler();
            Map<String, String> data = new HashMap<>();
            data.put("pintCompanyCode", preferencesObj.getCompanyCode(getActivity()));
            data.put("pintIEQCode", ieqCode);
            data.put("pintIWoNo", strIwoNo);
            data.put("UserID", preferencesObj.getStrUserId(getActivity()));

            handler.sendPostRequest(getActivity(), NetworkUrl.ADD_UPDATE_WO_EQ, data, resultInterface);
        } else {
//            Save Equipment Offline
            DBController_Wo_Details controller_wo_details = new DBController_Wo_Details(getActivity());
            // Offline attach: update the work order row, add a work order equipment row, copy the
            // equipment's customers, then finish as if a download had completed. It needs
            // WoDetails and saveEq, and ieqCode must be numeric.
            DBController_Company_CD_Customer controller_company_cd_customer = new DBController_Company_CD_Customer(getActivity());
            DBController_WO_Customer controller_wo_customer = new DBController_WO_Customer(getActivity());

            // The work order row gets the IEQ code, the serial number and a "Unit/Trailer #: "
            // line built from the trailer number.
            controller_wo_details.updateEQInWo(WoDetails.GUID, ieqCode, commonFuntionObj.handleNullValue(saveEq.Serial_No), "Unit/Trailer #: " + commonFuntionObj.handleNullValue((saveEq.Trailer_No)));

            // The in-memory work order is updated too, because getCustFromEQ below looks up
            // customers by WoDetails.IEQ_Code.
            WoDetails.IEQ_Code = Integer.parseInt(ieqCode);

            WO_Equipment wo_equipment = new WO_Equipment();
            try {
                wo_equipment.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(mContext));
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Code = saveEq.EQ_Code;
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Short_Description = saveEq.EQ_Short_Description;
            } catch (Exception e) {
            }
            try {
                wo_equipment.ICustomer_Id = saveEq.ICustomer_Id;
            } catch (Exception e) {
            }
            try {
                wo_equipment.IEQ_Code = saveEq.IEQ_Code;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Installed_Date = saveEq.Installed_Date;
            } catch (Exception e) {
            }
            try {
                wo_equipment.Manufacturer_Name = commonFuntionObj.handleNullValue(saveEq.Manufacturer_Name);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Model = commonFuntionObj.handleNullValue(saveEq.Model);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Serial_No = commonFuntionObj.handleNullValue(saveEq.Serial_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Trailer_No = commonFuntionObj.handleNullValue(saveEq.Trailer_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Asset_No = commonFuntionObj.handleNullValue(saveEq.Asset_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.Vehicle_year_Manufacture = commonFuntionObj.handleNullValue(saveEq.Vehicle_year_Manufacture);
            } catch (Exception e) {
            }
            try {
                wo_equipment.vehicle_manufacturer = commonFuntionObj.handleNullValue(saveEq.vehicle_manufacturer);
            } catch (Exception e) {
            }
            try {
                wo_equipment.License_Plate_No = commonFuntionObj.handleNullValue(saveEq.License_Plate_No);
            } catch (Exception e) {
            }
            try {
                wo_equipment.ModelYear = commonFuntionObj.handleNullValue(saveEq.ModelYear);
            } catch (Exception e) {
            }
            try {
                wo_equipment.unit_on_page = commonFuntionObj.handleNullValue(saveEq.unit_on_page);
            } catch (Exception e) {
            }
            try {
                wo_equipment.EQ_Long_Description = commonFuntionObj.handleNullValue(saveEq.EQ_Long_Description);
            } catch (Exception e) {
            }
            try {
                wo_equipment.WO_GUID = WoDetails.GUID;
            } catch (Exception e) {
            }
            try {
                // Rows written here carry IsSync "1", as do the customer rows below and the
                // offline info save.
                wo_equipment.IsSync = "1";
            } catch (Exception e) {
            }
            try {
                wo_equipment.IWO_NO = WoDetails.IWO_No;
            } catch (Exception e) {
            }
            DBController_WO_Equipment controller_wo_equipment = new DBController_WO_Equipment(getActivity());
            controller_wo_equipment.add(wo_equipment);

            commonFuntionObj.updateOnlyWO(getActivity(), WoDetails.IWO_No, WoDetails.GUID);

            //Copy the customers of the equipment into the work order customer table
            ArrayList<Company_CD_Customer> customerArrayList = controller_company_cd_customer.getCustFromEQ(WoDetails.IEQ_Code);

            // With no customers for the equipment, nothing is deleted or added and the existing
            // work order customer rows are left as they are. Otherwise the existing rows for this
            // work order GUID are removed once before the customers are added.
            if (customerArrayList.size() > 0) {
                controller_wo_customer.deleteWOCustomerByGUID(WoDetails.GUID);
            }
            // Each company customer becomes a work order customer row keyed by the work order
            // GUID, with IWO_No 0 and IWO_Customer_Address "0".
            for (int i = 0; i < customerArrayList.size(); i++) {
                Company_CD_Customer objCust = customerArrayList.get(i);
                Wo_Customer wo_customer = new Wo_Customer();
                try {
                    wo_customer.Company_Code = Integer.parseInt(preferencesObj.getCompanyCode(getActivity()));
                } catch (Exception e) {
                }
                try {
                    wo_customer.IWO_No = 0;
                } catch (Exception e) {
                }
                try {
                    // Customer_Name is Customer_ID, a hyphen and Company_Name, e.g. "C100" and
                    // "Alpha" give "C100-Alpha".
                    wo_customer.Customer_Name = objCust.Customer_ID + "-" + objCust.Company_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Address_1 = commonFuntionObj.trimText(objCust.Address_1);
                } catch (Exception e) {
                }
                try {
                    wo_customer.Address_2 = commonFuntionObj.trimText(objCust.Address_2);
                } catch (Exception e) {
                }
                try {
                    wo_customer.City = objCust.City;
                } catch (Exception e) {
                }
                try {
                    wo_customer.State_Code = objCust.State_Code;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Zip = objCust.Zip;
                } catch (Exception e) {
                }
                try {
                    wo_customer.CountryCode = objCust.Country_Code;
                } catch (Exception e) {
                }
                try {
                    wo_customer.ICustomer_Id = objCust.ICustomer_ID;
                } catch (Exception e) {
                }
                try {
                    wo_customer.User_First_Name = objCust.User_First_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.User_Last_Name = objCust.User_Last_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Company_Name = objCust.Company_Name;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Customer_ID_INString = objCust.Customer_ID;
                } catch (Exception e) {
                }
                try {
                    // Customer_Type and ITerm_ID are parsed as ints; a non-numeric value leaves
                    // the field at its default.
                    wo_customer.Customer_Type = Integer.parseInt(objCust.Customer_Type);
                } catch (Exception e) {
                }
                try {
                    wo_customer.Contact_No = objCust.Phone_No;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Fax = objCust.Fax;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Email_Id = objCust.Email_ID;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Tax_Type = objCust.Tax_Type;
                } catch (Exception e) {
                }
                try {
                    wo_customer.ItermID = Integer.parseInt(objCust.ITerm_ID);
                } catch (Exception e) {
                }
                try {
                    wo_customer.Notes = objCust.Notes;
                } catch (Exception e) {
                }
                try {
                    wo_customer.Terms = objCust.Terms;
                } catch (Exception e) {
                }
                try {
                    wo_customer.IWO_Customer_Address = "0";
                } catch (Exception e) {
                }
                try {
                    wo_customer.WO_GUID = WoDetails.GUID;
                } catch (Exception e) {
                }
                try {
                    wo_customer.IsSync = "1";
                } catch (Exception e) {
                }

                controller_wo_customer.add(wo_customer);
            }

            // When isFromGenerateWorkorder and isFromAddPmTask are both false this ends in the
            // equipment-saved branch.
            onDownloadWoComplete(WoDetails);

        }
    }

    @Override
    public void onDownloadWoComplete(Wo_Details woDetails) {
        // Called after a downloaded work order has been processed, and directly by the offline
        // attach. The two download flags pick the outcome: a generated work order offers to open
        // it, tasks added to the current work order reload the task list, and otherwise the attach
        // is reported as saved.
        if (isFromGenerateWorkorder) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            alert.setMessage("\n" + masterLanguage.getMaping("wodownloadsuccessopenit", "WO Downloaded Successfully\nDo you want to open it?"));
            String positiveText = getActivity().getString(android.R.string.ok);
            String negativeText = masterLanguage.getMaping("cancel", getActivity().getString(android.R.string.cancel));
            alert.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    //Close the dialog opened by the equipment fragment
                    try {
                        // Closes the PM work order list if it is open; the try absorbs the case
                        // where it was never created.
                        equipmentFragmentObj.dismissOpenedDialog();
                    } catch (Exception e) {
                    }
                    DBController_Wo_Details controller = new DBController_Wo_Details(getActivity());

                    // The work order is read back from the local database by its IWO number rather
                    // than taken from the passed object.
                    Wo_Details obj = controller.getWODetails(woDetails.IWO_No);
                    Log.v("wo_Details", "" + obj);
                    // store the selected work order on the menu list view
                    try {
                        Log.v("In", "try");
                        // The menu list view carries the opened work order as its tag; this stays
                        // in a try because lvMenu is static and may be null.
                        WorkOrderListFragment.lvMenu.setTag(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.v("iwoNoList", obj.Wo_No);
                    Log.v("In", "if");
                    MasterFragmentActivity.startFragment(WorkOrderDetailsFragment.newInstance(obj, null), false, true);

                    // Stores the opened work order as the current one in preferences; its WO
                    // number is skipped when it is the text "null".
                    preferencesObj.setIwoNo(getActivity(), String.valueOf(obj.IWO_No));
                    preferencesObj.setWOStatusCode(getActivity(), obj.Status_Code);
                    if (!obj.Wo_No.equalsIgnoreCase("null")) {
                        preferencesObj.setWoNo(getActivity(), obj.Wo_No);
                    }
                    MainMenu.setMenuAdapter(2);
                    preferencesObj.setIsFavUpc(getActivity(), false);
                    dialogInterface.dismiss();
                }
            });
            alert.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } else if (isFromAddPmTask) {
            // Tasks were added to the open work order. The alert can only be closed with OK, whose
            // handler re-requests getEQForPM with the add-to-work-order flag so the task list
            // reloads.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
            alertDialog.setMessage(masterLanguage.getMaping("TaskAddedSuccessfully", "Task added successfully"));
            alertDialog.setPositiveButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isFromGetPMTaskListForAddInWo = true;
                    isFromServiceContract = false;
                    isFromGenerateWo = false;
                    isFromGetBatchID = false;
                    isFromInspectionDetails = false;
                    isFromPMWorkorder = false;
                    isGetEQForPM = false;
                    isDeliverService = false;
                    isFromCustomer = false;
                    isFromViewEqHistory = false;
                    isFromInfoSave = false;
                    isFromManufactureHelp = false;
                    isFromMeterReading = false;
                    isFromGetEqDetails = false;
                    isFromGetEqHistory = false;
                    isFromAddUpdateWoEq = false;
                    isFromDownloadWO = false;
                    isGetAllWorkRequest = false;
                    isFromGetAllEQStatus = false;
                    isFromAddPmTaskToExistingWO = false;
                    isFromAddEmployee = false;
                    RequestHandler handler = new RequestHandler();
                    Map<String, String> data = new HashMap<>();
                    data.put("companyCode", preferencesObj.getCompanyCode(getActivity()));
                    data.put("EqCode", eqCOde);
                    handler.sendPostRequest(getActivity(), NetworkUrl.getEQForPM, data, resultInterface);
                    dialog.dismiss();
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.setCancelable(false);
            alert.show();
        } else {
            // Equipment attached: the screen returns to the editable info state with the tabs
            // enabled, and saveEq is also stored in the local equipment table.
            MasterFragmentActivity.showAlert(mContext, null, masterLanguage.getMaping("eqsavesuccess", "Equipment saved successfully."));
            btnSave.setVisibility(View.GONE);
            enableMainInfo();
            llEqInspection.setVisibility(View.VISIBLE);
            infoSaveButton.setVisibility(View.VISIBLE);
            rbMeterReading.setEnabled(true);
            rbInfo1.setEnabled(true);
            rbPMSC.setEnabled(true);
            rbHistory.setEnabled(true);
            btnAddWO.setVisibility(View.GONE);
            partRequestButton.setVisibility(View.GONE);
            rbPMSC.setVisibility(View.GONE);
            changeCustomerButton.setVisibility(View.GONE);
            controller_Company_EQ_Equipment.add(saveEq);
        }
    }

    /**
     * Starts AddEquipmentDialog as a plain activity without a request code, so its result does not
     * come back to onActivityResult.
     */
    protected void processScan(int resultCode) {
        startActivity(new Intent(getActivity(), AddEquipmentDialog.class));
    }

    /**
     * Hides every tab section and button before a tab shows its own. It also unlocks the main
     * fields and shows the info Save button, which callers that need a locked view undo
     * afterwards.
     */
    protected void hideAllContent() {
        llMainInfo.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        enableMainInfo();
        llInfoContent.setVisibility(View.GONE);
        llInfo1Content.setVisibility(View.GONE);
        llPMSCContent.setVisibility(View.GONE);
        PMSCBottomButtonLayout.setVisibility(View.GONE);
        llPmTaskContent.setVisibility(View.GONE);
        lvMeterReading.setVisibility(View.GONE);
        lvHistory.setVisibility(View.GONE);
        btnAddMeter.setVisibility(View.GONE);
        btnAddWO.setVisibility(View.GONE);
        partRequestButton.setVisibility(View.GONE);
        infoSaveButton.setVisibility(View.VISIBLE);
        changeCustomerButton.setVisibility(View.GONE);
        llMHList.setVisibility(View.GONE);
    }

    /**
     * Looks up the views, translates their texts and attaches most click listeners; the tab
     * listeners come from setListeners, which uses views found here and so runs after it. It also
     * creates controller_Company_EQ_Equipment, which the offline loads and the details parser use.
     */
    private void initView() {

        equipmentFragmentObj = this;

        // Drawer lock modes: 0 = unlocked, 1 = locked closed
        if (backFrag == 1) {

            // Standalone backFrag 1 screens lock the drawer and hide its toggle; FROM_WO and other
            // screens keep both available, and a null fromWO locks.
            try {
                if (fromWO.equals("FROM_WO")) {
                    WorkorderMainActivity.mDrawerLayout.setDrawerLockMode(0);
                    WorkorderMainActivity.ivDrawerToggle.setVisibility(View.VISIBLE);
                } else {
                    WorkorderMainActivity.mDrawerLayout.setDrawerLockMode(1);
                    WorkorderMainActivity.ivDrawerToggle.setVisibility(View.GONE);

                }
            } catch (Exception e) {

                WorkorderMainActivity.mDrawerLayout.setDrawerLockMode(1);
                WorkorderMainActivity.ivDrawerToggle.setVisibility(View.GONE);

            }

        }else{

            WorkorderMainActivity.mDrawerLayout.setDrawerLockMode(0);
            WorkorderMainActivity.ivDrawerToggle.setVisibility(View.VISIBLE);
        }
        MainMenu.setMenuAdapter(2);

        controller_Company_EQ_Equipment = new DBController_Company_EQ_Equipment(mContext);

        statusSpinner = (Spinner) view.findViewById(R.id.eq_status_spinner);


        rbInfo = (RadioButton) view.findViewById(R.id.btnEqInfo);
        // Both info tabs share the "info" translation and are told apart by a 1 or 2 suffix.
        rbInfo.setText(masterLanguage.getMaping("info", rbInfo.getText().toString()) + "1");
        rbInfo1 = (RadioButton) view.findViewById(R.id.btnEqInfo1);
        rbInfo1.setText(masterLanguage.getMaping("info", rbInfo1.getText().toString()) + "2");
        rbPMSC = (RadioButton) view.findViewById(R.id.btnPMSC);
        rbPMSC.setText(masterLanguage.getMaping("pmsc", rbPMSC.getText().toString()));
        rbMeterReading = (RadioButton) view.findViewById(R.id.btnEqMeterReading);
        rbMeterReading.setText(masterLanguage.getMaping("meter", rbMeterReading.getText().toString()));
        rbHistory = (RadioButton) view.findViewById(R.id.btnEqHistory);
        rbHistory.setText(masterLanguage.getMaping("wos", rbHistory.getText().toString()));
        rbPmTask = (RadioButton) view.findViewById(R.id.btnPmTask);
        rbPmTask.setText(masterLanguage.getMaping("pmtask", rbPmTask.getText().toString()));
        llInfo = (LinearLayout) view.findViewById(R.id.ll_Eq_Info);
        llInfoContent = (LinearLayout) view.findViewById(R.id.ll_Info_Content);
        llInfo1Content = (LinearLayout) view.findViewById(R.id.ll_Info1_Content);
        llPMSCContent = (LinearLayout) view.findViewById(R.id.ll_PMSC_Content);
        llPmTaskContent = (LinearLayout) view.findViewById(R.id.ll_PM_Task_Content);
        llInfoMsg = (LinearLayout) view.findViewById(R.id.ll_Info_Msg);
        llMHList = (LinearLayout) view.findViewById(R.id.ll_MHList);
        llMainInfo = (LinearLayout) view.findViewById(R.id.ll_mainInfo);
        llCust = (LinearLayout) view.findViewById(R.id.ll_Cust);
        llEqInspection=(LinearLayout)view.findViewById(R.id.iv_eq_inspection);
        helpModelButton = (Button) view.findViewById(R.id.new_eq_model_help_button);

        tvWoNo = (TextView) view.findViewById(R.id.tv_workorder_id);
        noeqmessage = (TextView) view.findViewById(R.id.noeqmessage);
        noeqmessage.setText(masterLanguage.getMaping("noeqmessage", noeqmessage.getText().toString()));
        tvEqCode1 = (TextView) view.findViewById(R.id.tv_InfoEqCode1);
        tvSrNo = (TextView) view.findViewById(R.id.tv_InfoSrNo);
        tvManufacturer = (EditText) view.findViewById(R.id.tv_InfoManufacturer);
        tvDescription = (EditText) view.findViewById(R.id.tv_InfoDescription);
        tvModel = (EditText) view.findViewById(R.id.tv_InfoModel);
        tvTrailerNo = (EditText) view.findViewById(R.id.tv_InfoTrailerNo);
        tvInstallationDate = (EditText) view.findViewById(R.id.tv_InfoInstallationDate);

        tvEngineSN = (EditText) view.findViewById(R.id.engine_sn_bn_textview);
        tvGenerateSN = (EditText) view.findViewById(R.id.generate_sn_textview);
        tvcompressorSN = (EditText) view.findViewById(R.id.compressor_sn_textview);
        tvTruckTrailorSN = (EditText) view.findViewById(R.id.truck_trailer_sn_textview);
        tvModelYear = (EditText) view.findViewById(R.id.model_year_textview);
        TvEqNotes = (EditText) view.findViewById(R.id.eq_notes_textview);

        contractType = (TextView) view.findViewById(R.id.contractType);
        headerTextView = (TextView) view.findViewById(R.id.service_contract_name_textview);
        serviceContractName=(TextView) view.findViewById(R.id.serviceContractName);


        tvGenerateRepairWo=(TextView) view.findViewById(R.id.tvGenerateRepairWo);
        typeTextView = (TextView) view.findViewById(R.id.service_contract_header_type_textview);
        dateTextView = (TextView) view.findViewById(R.id.service_contract_header_date_textview);
        manufactureHelpbutton = (Button) view.findViewById(R.id.bt_manufacture_help);
        workRequestLayout = (LinearLayout) view.findViewById(R.id.work_request_layout);
        selectAllWoRequestCB = (CheckBox) view.findViewById(R.id.selectAllWoRequestCB);
        selectAllPmTasksCB = (CheckBox) view.findViewById(R.id.selectAllPmTasksCB);
        selectAllPmTasksCBForWo = (CheckBox) view.findViewById(R.id.selectAllPmTasksCBInWo);
        ivHelp = (ImageView) view.findViewById(R.id.iv_Help);
        ivScan = (ImageView) view.findViewById(R.id.iv_Scan);
        ivScanTitleBar = (LinearLayout) view.findViewById(R.id.iv_ScanTitleBar);
        btnSave = (Button) view.findViewById(R.id.bt_Save);
        btnSave.setText(masterLanguage.getMaping("save", "Save"));
        btnAddMeter = (Button) view.findViewById(R.id.bt_AddMeterReading);
        btnAddMeter.setText(masterLanguage.getMaping("addmeter", btnAddMeter.getText().toString()));
        infoSaveButton = (Button) view.findViewById(R.id.eq_fragment_save_info2_button);
        infoSaveButton.setText(masterLanguage.getMaping("save", "Save"));
        btnAddWO = (Button) view.findViewById(R.id.bt_AddWo);
        btnAddWO.setText(masterLanguage.getMaping("addwo", btnAddWO.getText().toString()));
        partRequestButton = (Button) view.findViewById(R.id.bt_request_for_part);
        partRequestButton.setText(masterLanguage.getMaping("reqforpart", partRequestButton.getText().toString()));

        changeCustomerButton = (Button) view.findViewById(R.id.wo_equipment_fragment_chnge_cust_button);
        changeCustomerButton.setText(masterLanguage.getMaping("change", changeCustomerButton.getText().toString()));
        PMSCBottomButtonLayout=(LinearLayout) view.findViewById(R.id.PM_sc_bottom_button_layout);

        llPMTaskLayout=(LinearLayout) view.findViewById(R.id.llPMTaskLayout);

        lvMeterReading = (ListView) view.findViewById(R.id.lv_MeterReading);
        lvHistory = (ListView) view.findViewById(R.id.lv_History);

        ivPartRequest=(LinearLayout) view.findViewById(R.id.iv_part_request);
        inEQHistory=(LinearLayout)view.findViewById(R.id.iv_eq_history_request);

        scrollView = (ScrollView) view.findViewById(R.id.scView);
        PMSCnextButton = (Button) view.findViewById(R.id.PM_SC_next_button);
        PMSCPrevButton = (Button) view.findViewById(R.id.PM_SC_previous_button);
        PMSCCreateButton = (Button) view.findViewById(R.id.PM_SC_create_button);
        PMSCTaskList = (ListView) view.findViewById(R.id.EQ_PM_SC_task_listview);
        PMWorkRequestList = (ListView) view.findViewById(R.id.EQ_work_request_listview);
        pmTaskListForExistingWo = (ListView) view.findViewById(R.id.EQ_PM_task_listview_for_Wo);

        btnAddPmTaskToWo = (Button) view.findViewById(R.id.btn_add_to_wo);
        btnAddPmTaskToWo.setText(masterLanguage.getMaping("addtoworkorder", btnAddPmTaskToWo.getText().toString()));

        tvName = (TextView) view.findViewById(R.id.tv_Name);
        tvAddress = (TextView) view.findViewById(R.id.tv_Address);
        tvContactNo = (TextView) view.findViewById(R.id.tv_ContactNumber);
        tvEmail = (TextView) view.findViewById(R.id.tv_EmailID);
        tvtaxType = (TextView) view.findViewById(R.id.tv_TaxType);
        tvTerms = (TextView) view.findViewById(R.id.tv_Terms);

        ivAllotParking=(LinearLayout)view.findViewById(R.id.iv_allot_parking);
        statusLayout=(LinearLayout)view.findViewById(R.id.status_spinner_layout);

        eqHeaderTextview=(TextView)view.findViewById(R.id.wo_equipment_eq_code);
        eqHeaderTextview.setTag("EQ_Code");
        eqHeaderTextview.setText(masterLanguage.getMaping("eqcode",eqHeaderTextview.getText().toString()));

        contractType.setText(masterLanguage.getMaping("contractType",contractType.getText().toString()));
        PMSCPrevButton.setText(masterLanguage.getMaping("prev",PMSCPrevButton.getText().toString()));
        PMSCnextButton.setText(masterLanguage.getMaping("next",PMSCnextButton.getText().toString()));
        tvGenerateRepairWo.setText(masterLanguage.getMaping("gethint",tvGenerateRepairWo.getText().toString()));
        PMSCCreateButton.setText(masterLanguage.getMaping("generate","Generate")+" WO");

        // Model year uses a date picker showing only the year: the platform's own day and month
        // columns are hidden by looking up their ids, and only the chosen year is written to the
        // field.
        tvModelYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        tvModelYear.setText(""+year);

                    }

                }, mYear, 0, 0);

                // Show only the year column of the picker
                datePickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                datePickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(View.GONE);

                datePickerDialog.show();
            }
        });


        // Next and Prev move through the contracts and redraw; setButtonVisibility disables Next
        // on the last contract and Prev on the first.
        PMSCnextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentServiceContractPosition++;
                setValuesToPMSCList();
                setButtonVisibility();

            }
        });

        helpModelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the model picker; a chosen model returns through onRowClick and a cancel
                // through onCancelClick.
                List<EQ_Model>eqModelList=controllerEqModel.getAllEQModel();
                openModelList(eqModelList);
            }
        });

        // Asks the server to generate a Repair work order for the contract line currently shown;
        // generateIContractNo and generateIContractLine come from setValuesToPMSCList. A reply
        // containing Table leads to downloadWO and the open-it prompt.
        tvGenerateRepairWo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFromGenerateWo=true;
                isFromServiceContract=false;
                isFromGetBatchID=false;
                isFromPMWorkorder=false;
                isGetEQForPM=false;
                isDeliverService = false;
                isFromCustomer = false;
                isFromViewEqHistory=false;
                isFromInfoSave=false;
                isFromManufactureHelp=false;
                isFromInspectionDetails=false;
                isFromMeterReading=false;
                isFromGetEqDetails=false;
                isFromGetEqHistory=false;
                isFromAddUpdateWoEq=false;
                isFromDownloadWO=false;
                isGetAllWorkRequest=false;
                isFromGetAllEQStatus=false;
                isFromGetPMTaskListForAddInWo=false;
                isFromAddPmTaskToExistingWO=false;
                isFromAddEmployee=false;


                RequestHandler rh=new RequestHandler();
                Map<String, String> param=new HashMap<>();
                param.put("companyCode",preferencesObj.getCompanyCode(getActivity()));
                // The numeric ieqCode and the type "Repair" describe what to create; userId and
                // the default facility come from preferences.
                param.put("iEQCode",ieqCode);
                param.put("WOTypeCode","Repair");
                param.put("iContractNo",generateIContractNo);
                param.put("iContractLineItemNo",generateIContractLine);
                param.put("userId",preferencesObj.getStrUserId(getActivity()));
                param.put("iFacilityCode",preferencesObj.getDefaultIFacilityCode(getActivity()));

                rh.sendPostRequest(getActivity(), NetworkUrl.GenerateWorkOrderFromEquipment,param,resultInterface);
            }
        });

        PMSCPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(currentServiceContractPosition>-1) {

                    currentServiceContractPosition--;
                    setValuesToPMSCList();
                    setButtonVisibility();

                }
            }
        });



        // Offline mode hides the Generate WO button, since creating a PM work order is a server
        // request.
        if(preferencesObj.getIsOffline(getActivity())){

            PMSCCreateButton.setVisibility(View.GONE);
        }

        // Builds the PM work order request from the checked tasks and selected work requests and
        // posts it as one JSON object; at least one of the two must be non-empty. The reply goes
        // to the isFromPMWorkorder branch, which lists the created work orders.
        PMSCCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(checkedTaskList.size()>0 || selecttedRequestID.size() >0) {

                    JSONObject globleJSONObject = new JSONObject();

                    JSONArray PMWO = new JSONArray();

                    // Each checked task becomes one PMWO entry; each put has its own try, so a
                    // failing field only drops that key.
                    for (int i = 0; i < checkedTaskList.size(); i++) {


                        TaskClass task = checkedTaskList.get(i);

                        JSONObject taskObject = new JSONObject();
                        try {
                            taskObject.put("SR_No", task.Sr_No);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IEQ_Code", task.IEQ_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IEQ_Task", task.IEQ_Task);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("Frequency_ID", task.Frequency_ID);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("Frequency", commonFuntionObj.setDisplayPartText(task.Frequency));
                        } catch (Exception ex) {
                        }

                        // Boolean-like text is sent as "1" or "0": a No_PM_Tag of "true" in any
                        // letter case gives "1", anything else "0".
                        boolean isPMForTask = task.No_PM_Tag.equalsIgnoreCase("true") ? true : false;

                        try {
                            if (isPMForTask) {

                                taskObject.put("No_PM_Tag" ,"1");

                            } else {
                                taskObject.put("No_PM_Tag" ,"0");
                            }
                        } catch (Exception ex) {
                        }


                        try {
                            // A Done_Date of the text "null" is sent as an empty PM_Date; the
                            // add-to-work-order payload sends Done_Date unchanged.
                            if (task.Done_Date.equalsIgnoreCase("null")) {

                                taskObject.put("PM_Date" ,"");
                            } else {

                                taskObject.put("PM_Date",task.Done_Date);
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IWO_TASk_No", task.IWO_TASk_No);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("Day_INTerval", task.Day_INTerval);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IDepartment_Code", task.IDepartment_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IFacility_Code", task.IFacility_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("ILine_Product_Code",task.ILine_Product_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("PM_Work_Type",  task.PM_Work_Type);
                        } catch (Exception ex) {
                        }
                        boolean isSeparatePMFOrEQTask=task.Separate_PM_For_EQ_TASk.equalsIgnoreCase("true")?true:false;
                        try {
                            if (isSeparatePMFOrEQTask) {

                                taskObject.put("Separate_PM_For_EQ_TASk", "1");

                            } else {

                                taskObject.put("Separate_PM_For_EQ_TASk", "0");
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IContract_No", task.IContract_No);
                        } catch (Exception ex) {
                        }



                        PMWO.put(taskObject);

                    }
                    // Top-level fields name the company, user, default facility and equipment code
                    // plus the room, location and service location stored in preferences.
                    try {
                        globleJSONObject.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("UserID", preferencesObj.getStrUserId(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("EqCode", eqCOde);
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("IRoomCode", preferencesObj.getPOIRoomCode(getActivity()));
                    } catch (Exception e) {
                    }

                    try {
                        globleJSONObject.put("ILocationID", commonFuntionObj.setIntText(preferencesObj.getILocationID(getActivity())));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("LocationType", preferencesObj.getLocationType(getActivity())+"");
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("WOServiceLocation", commonFuntionObj.setDisplayPartText(preferencesObj.getServiceLocation(getActivity())));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("PMWO",PMWO);
                    } catch (Exception e) {
                    }

                    try {
                        // Selected work request ids joined with commas, e.g. ["12","15"] gives
                        // "12,15", or an empty string when none is selected.
                        globleJSONObject.put("WOrkRequestNo",getSelectedWorkrequest());
                    } catch (Exception e) {
                    }

                    try {
                        globleJSONObject.put("ITaskCode","0");
                    } catch (Exception e) {
                    }

                    try {
                        // IWONo is "0" in this payload; the add-to-work-order payload puts the
                        // open work order's IWO number here instead.
                        globleJSONObject.put("IWONo","0");
                    } catch (Exception e) {
                    }



                    Log.v("globleJSONObject",""+globleJSONObject);

                    isDeliverService = false;
                    isFromGetBatchID=false;
                    isFromGenerateWo=false;
                    isFromServiceContract=false;
                    isFromCustomer = false;
                    isFromViewEqHistory=false;
                    isFromInfoSave=false;
                    isFromManufactureHelp=false;
                    isFromInspectionDetails = false;
                    isFromMeterReading = false;
                    // isFromPMWorkorder routes the reply to the branch that lists the created work
                    // orders.
                    isFromPMWorkorder=true;
                    isGetEQForPM=false;
                    isFromGetEqDetails=false;
                    isFromGetEqHistory=false;
                    isFromAddUpdateWoEq=false;
                    isFromDownloadWO=false;
                    isGetAllWorkRequest=false;
                    isFromGetAllEQStatus=false;
                    isFromGetPMTaskListForAddInWo=false;
                    isFromAddPmTaskToExistingWO=false;
                    isFromAddEmployee=false;



                    RequestHandler rh = new RequestHandler();
                    // Posted as a JSON body with postJSONObjectData rather than as a form map.
                    rh.postJSONObjectData(getActivity(), NetworkUrl.createPMWorkOrder, globleJSONObject, resultInterface);





                }else{

                    CommonFunctions.showOKAlert(getActivity(),masterLanguage.getMaping("selecttaskcontinue", "Select Task to continue"));


                }
            }
        });

        // Same payload as the Generate WO button with two differences: PM_Date is the raw
        // Done_Date and IWONo is the open work order's number. The reply goes to the
        // isFromAddPmTaskToExistingWO branch, which downloads the work order and then confirms the
        // added tasks.
        btnAddPmTaskToWo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(checkedTaskList.size()>0 || selecttedRequestID.size() >0) {

                    JSONObject globleJSONObject = new JSONObject();

                    JSONArray PMWO = new JSONArray();

                    for (int i = 0; i < checkedTaskList.size(); i++) {


                        TaskClass task = checkedTaskList.get(i);

                        JSONObject taskObject = new JSONObject();
                        try {
                            taskObject.put("SR_No", task.Sr_No);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IEQ_Code", task.IEQ_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IEQ_Task", task.IEQ_Task);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("Frequency_ID", task.Frequency_ID);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("Frequency", commonFuntionObj.setDisplayPartText(task.Frequency));
                        } catch (Exception ex) {
                        }

                        boolean isPMForTask = task.No_PM_Tag.equalsIgnoreCase("true") ? true : false;

                        try {
                            if (isPMForTask) {

                                taskObject.put("No_PM_Tag" ,"1");

                            } else {
                                taskObject.put("No_PM_Tag" ,"0");
                            }
                        } catch (Exception ex) {
                        }


                        try {
                            taskObject.put("PM_Date",task.Done_Date);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IWO_TASk_No", task.IWO_TASk_No);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("Day_INTerval", task.Day_INTerval);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IDepartment_Code", task.IDepartment_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IFacility_Code", task.IFacility_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("ILine_Product_Code",task.ILine_Product_Code);
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("PM_Work_Type",  task.PM_Work_Type);
                        } catch (Exception ex) {
                        }
                        boolean isSeparatePMFOrEQTask=task.Separate_PM_For_EQ_TASk.equalsIgnoreCase("true")?true:false;
                        try {
                            if (isSeparatePMFOrEQTask) {

                                taskObject.put("Separate_PM_For_EQ_TASk", "1");

                            } else {

                                taskObject.put("Separate_PM_For_EQ_TASk", "0");
                            }
                        } catch (Exception ex) {
                        }

                        try {
                            taskObject.put("IContract_No", task.IContract_No);
                        } catch (Exception ex) {
                        }



                        PMWO.put(taskObject);

                    }
                    try {
                        globleJSONObject.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("UserID", preferencesObj.getStrUserId(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("EqCode", eqCOde);
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("IRoomCode", preferencesObj.getPOIRoomCode(getActivity()));
                    } catch (Exception e) {
                    }

                    try {
                        globleJSONObject.put("ILocationID", commonFuntionObj.setIntText(preferencesObj.getILocationID(getActivity())));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("LocationType", preferencesObj.getLocationType(getActivity())+"");
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("WOServiceLocation", commonFuntionObj.setDisplayPartText(preferencesObj.getServiceLocation(getActivity())));
                    } catch (Exception e) {
                    }
                    try {
                        globleJSONObject.put("PMWO",PMWO);
                    } catch (Exception e) {
                    }

                    try {
                        globleJSONObject.put("WOrkRequestNo",getSelectedWorkrequest());
                    } catch (Exception e) {
                    }

                    try {
                        globleJSONObject.put("ITaskCode","0");
                    } catch (Exception e) {
                    }

                    try {
                        // If WoDetails is null the put throws and the key is left out of the
                        // payload.
                        globleJSONObject.put("IWONo",WoDetails.IWO_No);
                    } catch (Exception e) {
                    }



                    System.out.println(""+globleJSONObject);

                    // isFromAddPmTaskToExistingWO routes the reply to the branch that downloads
                    // the open work order.
                    isFromAddPmTaskToExistingWO=true;
                    isDeliverService = false;
                    isFromGetBatchID=false;
                    isFromGenerateWo=false;
                    isFromServiceContract=false;
                    isFromCustomer = false;
                    isFromViewEqHistory=false;
                    isFromInfoSave=false;
                    isFromManufactureHelp=false;
                    isFromInspectionDetails = false;
                    isFromMeterReading = false;
                    isFromPMWorkorder=false;
                    isGetEQForPM=false;
                    isFromGetEqDetails=false;
                    isFromGetEqHistory=false;
                    isFromAddUpdateWoEq=false;
                    isFromDownloadWO=false;
                    isGetAllWorkRequest=false;
                    isFromGetAllEQStatus=false;
                    isFromGetPMTaskListForAddInWo=false;
                    isFromAddEmployee=false;


                    RequestHandler rh = new RequestHandler();
                    rh.postJSONObjectData(getActivity(), NetworkUrl.createPMWorkOrder, globleJSONObject, resultInterface);

                }else{

                    CommonFunctions.showOKAlert(getActivity(),masterLanguage.getMaping("selecttaskcontinue", "Select Task to continue"));


                }
            }
        });



        // The customer card stays hidden on backFrag 2 and FROM_WO screens; on other screens
        // parseGetEQDetailsResponse shows and fills it.
        if (backFrag == 2) {
            llCust.setVisibility(View.GONE);
        } else {
            try {
                if (fromWO.equals("FROM_WO")) {

                    llCust.setVisibility(View.GONE);

                }
            } catch (Exception ex) {
            }
        }


        // Looked up here because parseGetEQDetailsResponse shows or hides it after each details
        // load.
        warrentyHeading = (TextView) view.findViewById(R.id.warrenty_heading_textView);

        btnEquipmentHistory=(Button)view.findViewById(R.id.bt_EQ_History);
        btnEquipmentHistory.setText(masterLanguage.getMaping("Eqhistory",btnEquipmentHistory.getText().toString()));
        btnEquipmentHistory.setVisibility(View.GONE);
        btnEquipmentHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        warrentyList = (ListView) view.findViewById(R.id.wo_equipment_warranty_listview);

        // The warranty list sits inside the scroll view. Holding the parent off on a down event
        // and releasing it on up lets the list scroll its own rows; the event is handed to the
        // list and true is returned.
        warrentyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });


        // Inspections need the server; online it opens the add/view inspection dialog.
        llEqInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (preferencesObj.getIsOffline(getActivity())) {
                    commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));

                } else {

                    openInspectionDialog();

                }
            }
        });

        // Online, asks chkIsEqCodeAllot about this IEQ code; the handler in onSuccess opens the
        // parking screen without reading the reply.
        ivAllotParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (preferencesObj.getIsOffline(getActivity())) {
                    commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));

                } else{

                    isDeliverService=false;
                    isFromGetBatchID=false;
                    isFromServiceContract=false;
                    isFromCustomer = false;
                    isFromGenerateWo=false;
                    isFromPMWorkorder=false;
                    isGetEQForPM=false;
                    isFromViewEqHistory=false;
                    isFromInfoSave=false;
                    isFromManufactureHelp=false;
                    isFromInspectionDetails=false;
                    isFromMeterReading=false;
                    isGetAllWorkRequest=false;
                    isFromGetAllEQStatus=false;
                    isFromGetEqHistory=false;
                    isFromGetEqDetails=false;
                    isFromAddUpdateWoEq=false;
                    isFromDownloadWO=false;
                    isFromGetPMTaskListForAddInWo=false;
                    isFromAddPmTaskToExistingWO=false;
                    isFromAddEmployee=false;
                    isFromChkIsEqCodeAllot=true;



                    RequestHandler rh = new RequestHandler();
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Company_Code", preferencesObj.getCompanyCode(getActivity()));
                    params.put("IEQ_Code", ieqCode);
                    // Only Company_Code and IEQ_Code are sent.
                    rh.sendPostRequest(getActivity(), NetworkUrl.chkIsEqCodeAllot, params, resultInterface);


                }
            }
        });


        // Saves the edited equipment info. Offline it updates the work order's equipment row and
        // the work order; online it posts UpdtEqDetails with every editable field, the
        // manufacturer code and the chosen status.
        infoSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (preferencesObj.getIsOffline(getActivity())) {

                    WO_Equipment equipment=new WO_Equipment();
                    // The offline save builds a WO_Equipment from the fields; ieqCode must be
                    // numeric and WoDetails set. Description and status are not part of the
                    // offline row.
                    equipment.IEQ_Code=Integer.parseInt(ieqCode);
                    // The date is converted from the displayed format with getdisplayDate before
                    // it is stored or sent.
                    equipment.Installed_Date=commonFuntionObj.getdisplayDate(tvInstallationDate.getText().toString());
                    equipment.Model=tvModel.getText().toString();
                    equipment.Trailer_No=tvTrailerNo.getText().toString();
                    equipment.Asset_No=tvEngineSN.getText().toString();
                    equipment.Vehicle_year_Manufacture=tvGenerateSN.getText().toString();
                    equipment.vehicle_manufacturer=tvcompressorSN.getText().toString();
                    equipment.License_Plate_No=tvTruckTrailorSN.getText().toString();
                    equipment.ModelYear=tvModelYear.getText().toString();
                    equipment.EQ_Long_Description=TvEqNotes.getText().toString();
                    equipment.Manufacturer_Name=tvManufacturer.getText().toString();
                    equipment.IsSync="1";
                    // The update is keyed by the work order GUID and IWO number, so it changes the
                    // work order's copy of the equipment rather than the company equipment row.
                    controller_wo_equipment.update(equipment,WoDetails.GUID,WoDetails.IWO_No);
                    Toast.makeText(mContext, masterLanguage.getMaping("eqinfosuccess","EQ info saved successfully"), Toast.LENGTH_SHORT).show();

                    commonFuntionObj.updateOnlyWO(getActivity(),WoDetails.IWO_No,WoDetails.GUID);

                } else {

                    isDeliverService=false;
                    isFromPMWorkorder=false;
                    isGetEQForPM=false;
                    isFromGetBatchID=false;
                    isFromServiceContract=false;
                    isFromCustomer = false;
                    isFromGenerateWo=false;
                    isFromViewEqHistory=false;
                    isFromInfoSave=true;
                    isFromManufactureHelp=false;
                    isFromInspectionDetails=false;
                    isFromMeterReading=false;
                    isFromGetEqDetails=false;
                    isFromGetEqHistory=false;
                    isFromAddUpdateWoEq=false;
                    isFromDownloadWO=false;
                    isGetAllWorkRequest=false;
                    isFromGetAllEQStatus=false;
                    isFromGetPMTaskListForAddInWo=false;
                    isFromAddPmTaskToExistingWO=false;
                    isFromAddEmployee=false;



                    RequestHandler rh = new RequestHandler();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Company_Code", preferencesObj.getCompanyCode(getActivity()));
                    params.put("IEQCode", ieqCode);
                    params.put("Asset_No",tvEngineSN.getText().toString());
                    params.put("Vehicle_year_Manufacture",tvGenerateSN.getText().toString());
                    params.put("vehicle_manufacturer",tvcompressorSN.getText().toString());
                    params.put("EQ_Long_Description",TvEqNotes.getText().toString());
                    params.put("License_Plate_No",tvTruckTrailorSN.getText().toString());
                    // Server keys differ from the local names: the model year goes as ModalYear
                    // and tvTrailerNo as VIN.
                    params.put("ModalYear",tvModelYear.getText().toString());
                    params.put("Eq_Short_Description",tvDescription.getText().toString());
                    // IVendorCode comes from the last details reply or manufacturer pick, and
                    // stays null if neither supplied one.
                    params.put("ManufacturerCode",IVendorCode);
                    params.put("Model",tvModel.getText().toString());
                    params.put("VIN",tvTrailerNo.getText().toString());
                    params.put("InstallationDate", commonFuntionObj.getdisplayDate(tvInstallationDate.getText().toString()));
                    // eqStatus is the spinner entry's text and iEQStatusCode the matching code
                    // kept in selectedStatusValue.
                    params.put("eqStatus",statusSpinner.getSelectedItem()+"");
                    params.put("iEQStatusCode",selectedStatusValue+"");
                    params.put("UserId",preferencesObj.getStrUserId(getActivity()));
                    // Screens without a work order throw on WoDetails here, so 0 is sent.
                    try {
                        params.put("iWoNo",WoDetails.IWO_No+"");
                    }catch (Exception e){
                        params.put("iWoNo","0");
                    }

                    rh.sendPostRequest(getActivity(), NetworkUrl.UpdtEqDetails, params, resultInterface);

                }
            }
        });


        // The part request icon reuses the button's click handler.
        ivPartRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                partRequestButton.performClick();

            }
        });

        // Opens the equipment report with the rows from the last history reply and the equipment
        // code.
        inEQHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (preferencesObj.getIsOffline(getActivity())) {
                    commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));

                } else {
                    Log.v("lstEqHistory",""+lstEqHistory.size());

                    Intent i=new Intent(getActivity(), EQReportActivity.class);
                    i.putExtra("EQ_DETAILS", (Serializable) lstEqHistory);
                    i.putExtra("eqCOde", eqCOde);
                    getActivity().startActivity(i);

                }
            }
        });


        // Manufacturer search dialog. Search posts the typed text to GetManufacturerHelp; one
        // match is applied directly and closes the dialog, several open a pick list, and none
        // leaves the dialog open.
        manufactureHelpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder manufactureHelpDialogBuilder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.manufacture_help_dialog_layout, null);
                manufactureHelpDialogBuilder.setView(layout);
                manufactureHelpDialog = manufactureHelpDialogBuilder.create();
                // Back and outside touches do not close it; Cancel, a single match or a pick from
                // the list do.
                manufactureHelpDialog.setCanceledOnTouchOutside(false);
                manufactureHelpDialog.setCancelable(false);
                manufactureHelpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                final EditText nameTextView = (EditText) layout.findViewById(R.id.manufacturer_search_edittext);
                TextView manufacturerDialogHeader = (TextView) layout.findViewById(R.id.part_search_dialog_header);
                TextView etHeader = (TextView) layout.findViewById(R.id.etHeader);

                Button search = (Button) layout.findViewById(R.id.bt_Search_manufacturer);
                Button cancelDialog = (Button) layout.findViewById(R.id.bt_Cancel_manufacturer);

                search.setText(masterLanguage.getMaping("Search", search.getText().toString()));
                cancelDialog.setText(masterLanguage.getMaping("cancel", cancelDialog.getText().toString()));

                manufacturerDialogHeader.setText(masterLanguage.getMaping("manufacturer", manufacturerDialogHeader.getText().toString()));
                etHeader.setText(masterLanguage.getMaping("manufacturer", etHeader.getText().toString()));

                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        isFromCustomer = false;
                        isFromGetBatchID=false;
                        isFromPMWorkorder=false;
                        isGetEQForPM=false;
                        isDeliverService = false;
                        isFromServiceContract = false;
                        isFromGenerateWo=false;
                        isFromViewEqHistory=false;
                        isFromInfoSave=false;
                        isFromManufactureHelp=true;
                        isFromInspectionDetails = false;
                        isFromMeterReading = false;
                        isFromGetEqDetails=false;
                        isFromGetEqHistory=false;
                        isFromAddUpdateWoEq=false;
                        isFromDownloadWO=false;
                        isGetAllWorkRequest=false;
                        isFromGetAllEQStatus=false;
                        isFromGetPMTaskListForAddInWo=false;
                        isFromAddPmTaskToExistingWO=false;
                        isFromAddEmployee=false;





                        RequestHandler rh = new RequestHandler();

                        HashMap<String, String> postData = new HashMap<String, String>();
                        postData.put("pintCompanyCode", preferencesObj.getCompanyCode(mContext));
                        // The typed text goes as SearchTerm; an empty box sends an empty term.
                        postData.put("SearchTerm", nameTextView.getText().toString());
                        rh.sendPostRequest(mContext, NetworkUrl.GetManufacturerHelp, postData, resultInterface);
                    }
                });

                cancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        manufactureHelpDialog.dismiss();
                    }
                });
                manufactureHelpDialog.show();

            }

        });

        // Opens a date picker at the last picked date; the date listener stores the pick in
        // myCalendar and updateLabel writes it into the field.
        tvInstallationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // setMaxDate with the current time keeps future installation dates out of the
                // picker.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });


       // Rebuilds the work request list with every row selected or every row cleared, following
       // the checkbox's new state.
       selectAllWoRequestCB.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Log.v("In","click-"+selectAllPmTasksCB.isChecked());

               if(selectAllWoRequestCB.isChecked()){

                   WorkRequestAdapter requestAdapter = new WorkRequestAdapter(getActivity(), workRequestJsonArray,equipmentFragmentObj,true);
                   PMWorkRequestList.setAdapter(requestAdapter);

               }else {

                   WorkRequestAdapter requestAdapter = new WorkRequestAdapter(getActivity(), workRequestJsonArray,equipmentFragmentObj,false);
                   PMWorkRequestList.setAdapter(requestAdapter);

               }
           }
       });

        // Rebuilds the current contract's task list all checked or all cleared; clearing also
        // empties checkedTaskList first.
        selectAllPmTasksCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("In","click-"+selectAllPmTasksCB.isChecked());

                if(selectAllPmTasksCB.isChecked()){

                    EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist,listHashMap,currentServiceContractPosition,true,equipmentFragmentObj);
                    PMSCTaskList.setAdapter(pmScTaskAdapter);

                }else {

                    checkedTaskList.clear();
                    EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist,listHashMap,currentServiceContractPosition,false,equipmentFragmentObj);
                    PMSCTaskList.setAdapter(pmScTaskAdapter);

                }

            }
        });

        selectAllPmTasksCBForWo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("In","click-"+selectAllPmTasksCBForWo.isChecked());

                // The add-to-work-order list only reacts when contracts have been loaded.
                if(contractArraylist.size()>0) {

                    if (selectAllPmTasksCBForWo.isChecked()) {

                        EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist, listHashMap, currentServiceContractPosition, true, equipmentFragmentObj);
                        pmTaskListForExistingWo.setAdapter(pmScTaskAdapter);

                    } else {

                        checkedTaskList.clear();
                        EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist, listHashMap, currentServiceContractPosition, false, equipmentFragmentObj);
                        pmTaskListForExistingWo.setAdapter(pmScTaskAdapter);

                    }

                }
            }
        });

    }

    /**
     * Public setters for the select-all boxes. setChecked does not fire the boxes' click
     * listeners, so calling these changes only the boxes, not the lists.
     */
    public void unselectPMSC() {

        selectAllPmTasksCB.setChecked(false);
        selectAllPmTasksCBForWo.setChecked(false);

    }

    public void selectAllPMSC() {

        selectAllPmTasksCB.setChecked(true);

    }

    public void unselectWoRequest() {
        selectAllWoRequestCB.setChecked(false);
    }

    public void selectAllWoRequest() {

        selectAllWoRequestCB.setChecked(true);

    }

    /**
     * Joins the selected work request ids with commas for the PM payload.
     */
    private String getSelectedWorkrequest() {
        return TextUtils.join(",", selecttedRequestID);
    }

    /**
     * Shows the model picker with this fragment as its click interface.
     */
    private void openModelList(List<EQ_Model> dataList) {
        modelSearchFragment = ModelSearchFragment.newInstance(clickInterfaceObj);
        modelSearchFragment.show(getFragmentManager(), "ModelListFragment");
    }

    /**
     * Dialog offering to add or view inspections for the shown equipment; back and outside touches
     * do not close it, and Cancel is the button that dismisses it.
     */
    private void openInspectionDialog() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.inspection_dialog_layout, null);
        builder.setView(layout);

        inspectionDialog = builder.create();
        inspectionDialog.setCanceledOnTouchOutside(false);
        inspectionDialog.setCancelable(false);

        inspectionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button cancelButton = (Button) layout
                .findViewById(R.id.inspection_dialog_cancel_button);
        final Button viewButton = (Button) layout
                .findViewById(R.id.inspection_dialog_view_button);


        final Button addButton = (Button) layout
                .findViewById(R.id.inspection_dialog_add_button);


        addButton.setText(masterLanguage.getMaping("addinspection", addButton.getText().toString()));
        viewButton.setText(masterLanguage.getMaping("viewinspection", viewButton.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("cancel", cancelButton.getText().toString()));


        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the stored inspection preferences before a new inspection starts in
                // CanvasActivity.
                preferencesObj.deleteInspectionPrefs(getActivity());
                Intent intent = new Intent(getActivity(), CanvasActivity.class);
                intent.putExtra("EQ_Code", eqCOde);
                intent.putExtra("IEQ_Code", ieqCode);
                intent.putExtra("IS_FROM_EQ_DETAILS", true);
                startActivity(intent);
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // View asks GetEQAttachment for the equipment's inspections; the reply opens the
                // attachment list or a no-records message.
                callwebserviceTogetDetails();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                inspectionDialog.dismiss();
            }
        });

        inspectionDialog.show();
    }

    /**
     * Requests attachments for ieqCode with the inspection flag set.
     */
    private void callwebserviceTogetDetails(){
        isFromServiceContract = false;
        isFromGetBatchID = false;
        isFromPMWorkorder = false;
        isGetEQForPM = false;
        isDeliverService = false;
        isFromCustomer = false;
        isFromViewEqHistory = false;
        isFromInfoSave = false;
        isFromManufactureHelp = false;
        isFromInspectionDetails = true;
        isFromMeterReading = false;
        isFromGetEqDetails = false;
        isFromGetEqHistory = false;
        isFromAddUpdateWoEq = false;
        isFromDownloadWO = false;
        isGetAllWorkRequest = false;
        isFromGetAllEQStatus = false;
        isFromGetPMTaskListForAddInWo = false;
        isFromAddPmTaskToExistingWO = false;
        isFromAddEmployee = false;

        RequestHandler reqHandler = new RequestHandler();
        Map<String, String> params = new HashMap<>();
        params.put("CompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        params.put("IEqCode", ieqCode);

        reqHandler.sendPostRequest(getActivity(), NetworkUrl.GetEQAttachment, params,
                resultInterface);
    }

    /**
     * Writes myCalendar into the installation date field using the date pattern from preferences;
     * the save handlers convert it back with getdisplayDate.
     */
    private void updateLabel() {
        String mDateFormat = preferencesObj.getDateFormat(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat(mDateFormat);
        tvInstallationDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Lists several manufacturer matches with ManufactureAdapter; picking one calls
     * updateManufacturer, and Close dismisses this list and the search dialog.
     */
    private void shoManufactureList(JSONArray iemContractArray) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.pm_wo_list_dialog, null);
        builder.setView(layout);
        manufacturerListDialog = builder.create();
        manufacturerListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView headerTextView = (TextView) layout.findViewById(R.id.pm_wo_header_textview);
        ListView manufactureListView = (ListView) layout.findViewById(R.id.pm_wo_list_dialog_listview);

        Button doneButton = (Button) layout.findViewById(R.id.pm_wo_dialog_cancel_button);

        headerTextView.setText("" + getResources().getString(R.string.manufacturer));

        // The translated header replaces the string resource text set just above.
        headerTextView.setText(masterLanguage.getMaping("manufacturer", "Manufacturer"));
        doneButton.setText(masterLanguage.getMaping("close", "Close"));


        manufactureListView.setAdapter(new ManufactureAdapter(getActivity(), iemContractArray, equipmentFragmentObj, null, null, null));


        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                manufactureHelpDialog.dismiss();
                manufacturerListDialog.dismiss();
            }
        });


        manufacturerListDialog.show();

    }

    /**
     * Applies a picked manufacturer: its vendor code becomes IVendorCode for the next online save
     * and its name fills the field. Both dialogs are closed even when the row lacks a key.
     */
    public void updateManufacturer(JSONObject manuObj) {

        try {
            IVendorCode = manuObj.getString("IVendor_Code");
            tvManufacturer.setText(manuObj.getString("Manufacturer_Name"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        manufactureHelpDialog.dismiss();
        manufacturerListDialog.dismiss();
    }

    /**
     * Enables Prev except on the first contract and Next except on the last; with 3 contracts,
     * position 0 enables only Next and position 2 only Prev. With no contracts Next is disabled.
     */
    private void setButtonVisibility() {
        Log.v("i", "" + currentServiceContractPosition);

        if (currentServiceContractPosition == 0) {
            PMSCPrevButton.setEnabled(false);
            PMSCPrevButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));
        } else {
            PMSCPrevButton.setEnabled(true);
            PMSCPrevButton.setBackgroundColor(getResources().getColor(R.color.app_color));
        }

        if (contractArraylist.size() > 0) {
            if (currentServiceContractPosition == contractArraylist.size() - 1) {
                PMSCnextButton.setEnabled(false);
                PMSCnextButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));
            } else {
                PMSCnextButton.setEnabled(true);
                PMSCnextButton.setBackgroundColor(getResources().getColor(R.color.app_color));
            }
        } else {
            PMSCnextButton.setEnabled(false);
            PMSCnextButton.setBackgroundColor(getResources().getColor(R.color.app_color_disable));

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Handles results of the target dialogs and started activities by request code; every
        // branch is a separate if, and most read extras from the returned intent.
        Log.v("Inm", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, intent);

        // code for fill equipment and display info
        if (requestCode == EQUIPMENT_TAG) {
            // A missing isCancel extra counts as cancelled; a cancelled search on a backFrag 1
            // screen closes the whole activity.
            if (intent.getBooleanExtra("isCancel", true)) {
                try {
                    if (backFrag == 1) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                }

            } else {
                // The picked equipment becomes saveEq and ieqCode, the fields are locked with the
                // work order Save shown, and processEqInfoForScan loads its details.
                Company_EQ_Equipment eq = (Company_EQ_Equipment) intent.getSerializableExtra("equipment");
                if (eq != null) {
                    saveEq = eq;

                    try {
                        ieqCode = Integer.toString(eq.IEQ_Code);
                    } catch (Exception e) {
                        ieqCode = "0";
                    }

                    btnSave.setVisibility(View.VISIBLE);
                    disableMainInfo();

                    infoSaveButton.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    llEqInspection.setVisibility(View.GONE);
                    llInfoContent.setVisibility(View.VISIBLE);
                    llInfo1Content.setVisibility(View.GONE);
                    llPMSCContent.setVisibility(View.GONE);
                    PMSCBottomButtonLayout.setVisibility(View.GONE);
                    llMainInfo.setVisibility(View.VISIBLE);
                    llInfo.setVisibility(View.VISIBLE);

                    processEqInfoForScan();

                }
            }
        }


        if (requestCode == CUSTOMER_TAG) {

            // Only a completed pick sends UpdtEqCustomer, pairing ieqCode with the chosen
            // customer; success reloads the details.
            if (!intent.getBooleanExtra("isCancel", true)) {
                isFromCustomer = true;
                isFromGetBatchID = false;
                isFromPMWorkorder = false;
                isGetEQForPM = false;
                isDeliverService = false;
                isFromServiceContract = false;
                isFromGenerateWo = false;
                isFromViewEqHistory = false;
                isFromInfoSave = false;
                isFromManufactureHelp = false;
                isFromInspectionDetails = false;
                isFromMeterReading = false;
                isFromGetEqDetails = false;
                isFromGetEqHistory = false;
                isFromAddUpdateWoEq = false;
                isFromDownloadWO = false;
                isGetAllWorkRequest = false;
                isFromGetAllEQStatus = false;
                isFromGetPMTaskListForAddInWo = false;
                isFromAddPmTaskToExistingWO = false;
                isFromAddEmployee = false;

                RequestHandler reqHandler = new RequestHandler();
                Map<String, String> params = new HashMap<>();
                params.put("CompanyCode", SettingPreferences.getCompanyCode(mContext));
                params.put("IEQCode", ieqCode);
                // The customer id comes from the iCustomerId extra, 0 when it is absent.
                params.put("ICustID", intent.getIntExtra("iCustomerId", 0) + "");

                reqHandler.sendPostRequest(mContext, NetworkUrl.UpdtEqCustomer, params,
                        resultInterface);
            }
        }


        if (requestCode == METER_READING) {
            // A missing isrefresh extra counts as a refresh: readings reload and the meter section
            // is shown again.
            if (intent.getBooleanExtra("isrefresh", true)) {
                processGetMeterReadingWO(mCompany_EQ_Equipment);
                rbMeterReading.setTextColor(mContext.getResources().getColor(R.color.orange_background));
                hideAllContent();
                llMHList.setVisibility(View.VISIBLE);
                lvMeterReading.setVisibility(View.VISIBLE);
                btnAddMeter.setVisibility(View.VISIBLE);

            }
        }

        // for equipment scanning
        if (requestCode == EQ_SCAN && resultCode == Activity.RESULT_OK) {

            String scanContent = intent.getStringExtra("SCAN_RESULT");


            if (!TextUtils.isEmpty(scanContent)) {
                // The scanned text is turned into an IEQ code by getIeqCode. EQ_SCAN shows the
                // equipment for attaching (fields locked, work order Save), EQ_SCAN_TITLE_BAR for
                // editing (fields open, info Save, work order number hidden).
                ieqCode = MasterFragmentActivity.getIeqCode(scanContent);

                btnSave.setVisibility(View.VISIBLE);
                disableMainInfo();

                infoSaveButton.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                llInfoContent.setVisibility(View.VISIBLE);
                llInfo1Content.setVisibility(View.GONE);
                llPMSCContent.setVisibility(View.GONE);
                PMSCBottomButtonLayout.setVisibility(View.GONE);
                llMainInfo.setVisibility(View.VISIBLE);
                llInfo.setVisibility(View.VISIBLE);

                processEqInfoForScan();
            }
        }

        // for equipment scanning
        if (requestCode == EQ_SCAN_TITLE_BAR && resultCode == Activity.RESULT_OK) {

            String scanContent = intent.getStringExtra("SCAN_RESULT");

            if (!TextUtils.isEmpty(scanContent)) {
                ieqCode = MasterFragmentActivity.getIeqCode(scanContent);

                btnSave.setVisibility(View.GONE);
                enableMainInfo();

                infoSaveButton.setVisibility(View.VISIBLE);
                tvWoNo.setVisibility(View.GONE);
                llInfo.setVisibility(View.VISIBLE);
                llInfoContent.setVisibility(View.VISIBLE);
                llInfo1Content.setVisibility(View.GONE);
                llPMSCContent.setVisibility(View.GONE);
                PMSCBottomButtonLayout.setVisibility(View.GONE);



                // Switches to the Info tab before the details load.
                rbInfo.performClick();
                processEqInfoForScan();
            }

        }

        // result of sending equipment delivery
        if (requestCode == 122) {
            try {
                // IS_SEND true shows the completion message; a missing extra counts as not sent,
                // and the dialog field is dismissed in both cases.
                Boolean isSent = intent.getBooleanExtra("IS_SEND", false);

                if (isSent) {

                    CommonFunctions.showOKAlert(mContext, masterLanguage.getMaping("eqdelivsuccess", "Equipment delivery has been completed successfully."));
                }
            } catch (Exception e) {

            }
            dialog.dismiss();

        }

        if (requestCode == PICK_IMAGE_GALLERY) {
            Log.v("PICK_IMAGE_GALLERY", "" + PICK_IMAGE_GALLERY);

            if (resultCode == Activity.RESULT_OK) {

                try {
                    // A gallery pick passes its content URI on to CanvasActivity.
                    Uri uri = intent.getData();
                    Log.v("uri", "" + uri);
                    openCanvasActivity(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (requestCode == PICK_IMAGE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Log.v("fileUri", "" + fileUri);
                openCanvasActivity(fileUri);
            }
        }
        if (requestCode == PICK_VIDEO_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {

                // A recorded video is kept in videoFileUri and sent as VIDEO_LINK, with no image
                // URI.
                videoFileUri = intent.getData();
                openCanvasActivity(null);

            }
        }


    }

    /**
     * Starts CanvasActivity for the shown equipment with the optional image and video; each
     * toString sits in a try, so a null URI leaves that extra out.
     */
    private void openCanvasActivity(Uri fileUri) {


        preferencesObj.deleteInspectionPrefs(getActivity());
        Intent intent = new Intent(getActivity(), CanvasActivity.class);
        intent.putExtra("EQ_Code", eqCOde);
        intent.putExtra("IEQ_Code", ieqCode);
        try {
            intent.putExtra("IMAGE_URI", fileUri.toString());
        } catch (Exception e) {
        }
        intent.putExtra("IS_FROM_EQ_DETAILS", true);

        try {
            intent.putExtra("VIDEO_LINK", videoFileUri.toString());
        } catch (Exception e) {
        }

        // Started for a result with request code 1002.
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onSuccess(String result) {

        // Routes each reply by the request flags in this order: status list, downloaded WO, batch
        // id, PM WO creation, delivery, service contracts, PM tasks, work requests, info save,
        // manufacturer search, inspections, meters, customer change, history web view, generate
        // WO, equipment details, history, attach to WO, add-to-WO tasks, tasks added to WO,
        // parking check. The first true flag wins.
        if (isFromGetAllEQStatus) {

            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj.getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // Checks for single or multiple records
                if(NewDataSetJSONObject.get("Table") instanceof JSONObject){
                    tableJsonArray.put(NewDataSetJSONObject.getJSONObject("Table"));
                }
                else{
                    tableJsonArray = NewDataSetJSONObject.getJSONArray("Table");
                }

                // Index 0 is the Select entry with code "0"; e.g. a reply with codes 3 and 5 gives
                // codes ["0","3","5"] beside labels Select and the two descriptions.
                eqStatusCode = new ArrayList<String>();
                ArrayList<String> eqStatus = new ArrayList<String>();
                eqStatusCode.add("0");
                eqStatus.add("Select");
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    JSONObject tableObject = tableJsonArray.getJSONObject(i);
                    eqStatusCode.add(tableObject.getString("IEQ_Status_code"));
                    eqStatus.add(tableObject.getString("EQ_Status_Description"));
                }

                statusAdapter = new ArrayAdapter<String>(getActivity(),
                        R.layout.simple_spinner_view,
                        eqStatus);

                statusAdapter.setDropDownViewResource(
                        R.layout.simple_spinner_view);

                statusSpinner.setAdapter(statusAdapter);

                statusSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView,
                                                       View view, int position, long arg3) {
                                // Turns the chosen position back into a status code for the info
                                // save.
                                selectedStatusValue = Integer
                                        .parseInt(eqStatusCode.get(position));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if the status list failed to parse, so the equipment still loads; this is
            // where the online load chain continues.
            setWOInfoData(WoDetails);
        }

        else if (isFromDownloadWO) {

            // The download reply is processed by ProcessDownloadedWoClass with this fragment as
            // its DownloadInterface, whose method here is onDownloadWoComplete.
            ProcessDownloadedWoClass processWOObject = new ProcessDownloadedWoClass(
                    getActivity(), result, downloadInterfaceObj, true);
            processWOObject.processWO("");


        }else if (isFromGetBatchID) {
            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }

                // Shows the returned work orders in the PM work order list dialog.
                displayListOfWo(tableJsonArray);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (isFromPMWorkorder) {

            // Success replies contain Table inside a JSON string under d; anything else is shown
            // as its error text, or as a generic error when it has none.
            if (result.contains("Table")) {

                // The created work orders used the selected requests, so the selection is cleared.
                selecttedRequestID.clear();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Storing JSON string to another JSON object.
                    String jsonString = obj.getString("d");
                    JSONObject jObj = new JSONObject(jsonString);
                    JSONObject NewDataSetJSONObject = jObj
                            .getJSONObject("NewDataSet");

                    JSONArray tableJsonArray = new JSONArray();
                    // For single record
                    if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                        tableJsonArray.put(NewDataSetJSONObject
                                .getJSONObject("Table"));
                    } else {
                        tableJsonArray = NewDataSetJSONObject
                                .getJSONArray("Table");
                    }

                    displayListOfWo(tableJsonArray);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Clicks the PMSC tab after the work orders are listed.
                    rbPMSC.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    JSONObject objError = new JSONObject(result);
                    Toast.makeText(getActivity(),
                            objError.getString("error"), Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            masterLanguage.getMaping("errorwhileaddWO","Error while adding workorder"), Toast.LENGTH_SHORT)
                            .show();
                }
            }

        } else if (isDeliverService) {
            // On success opens the signature screen for parking delivery with the work order
            // number; its result returns under request code 122.
            if (result.contains("success")) {
                deliverButton.setVisibility(View.GONE);
                Intent nextScreen = new Intent(getActivity(),
                        InvoiceSignature.class);
                nextScreen.putExtra(
                        "INTENT_VALUE_OF_PARKING_FROM_FLAG", 2);
                nextScreen.putExtra("mode", "PARKING");
                nextScreen.putExtra("INTENT_VALUE_OF_PARKING_ID",
                        IWONO);
                startActivityForResult(nextScreen, 122);

            }
        } else if (isFromServiceContract) {
            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }
                // Groups rows by raw ContractNo: the first row of a contract creates its header
                // and task list, and every row with a non-blank Task_Code adds a task. Example:
                // rows (C1,T1), (C1,T2), (C2,blank) give contracts [C1, C2] with C1 → [T1, T2] and
                // C2 → [].
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    jObj = tableJsonArray.getJSONObject(i);


                    // ContractNo is read without a try; a row lacking it throws and sends the
                    // whole parse to the catch below.
                    String ContractNo = jObj.getString("ContractNo");
                    serviceContract contractObject = new serviceContract();
                    contractObject.ContractNo = commonFuntionObj.setDisplayPartText(jObj.getString("ContractNo"));
                    contractObject.ContractType = jObj.getString("ContractType");
                    contractObject.Done_Date = jObj.getString("Done_Date");
                    contractObject.IContractNo = jObj.getString("IContract_No");
                    contractObject.IContractType = jObj.getString("IContractType");
                    contractObject.ShowGenerateWO = jObj
                            .getString("ShowGenerateWO");
                    contractObject.ContractName = commonFuntionObj.setDisplayPartText(jObj
                            .getString("ContractName"));
                    contractObject.IContractLineItemNo = jObj
                            .getString("IContractLineNo");
                    contractObject.Due_Date = jObj.getString("Due_Date");
                    contractObject.Task_Code = jObj.getString("Task_Code");

                    if (contractArraylist.contains(ContractNo)) {
                        ArrayList<TaskClass> contractLineItemsArr = listHashMap
                                .get(ContractNo);
                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }


                    } else {
                        contractArraylist.add(ContractNo);
                        contractObjectArraylist.add(contractObject);
                        ArrayList<TaskClass> contractLineItemsArr = new ArrayList<TaskClass>();
                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }

                        listHashMap.put(ContractNo, contractLineItemsArr);
                    }
                }
                // The generate link is shown here and then set per contract by
                // setValuesToPMSCList; afterwards the work request list is requested.
                tvGenerateRepairWo.setVisibility(View.VISIBLE);
                currentServiceContractPosition = 0;
                setValuesToPMSCList();
                setButtonVisibility();
                getWorkRequestList();

            } catch (JSONException e) {
                // No contract table in the reply: clear the collections and ask the PM task
                // endpoint instead, whose reply lands in the isGetEQForPM branch.
                tvGenerateRepairWo.setVisibility(View.GONE);
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                setValuesToPMSCList();
                callWebserviceToGetTasks();
            }
        } else if (isGetEQForPM) {
            // get contract task list
            Log.v("In", "isGetEQForPM");

            // Parses like the contract branch, except that each header field is optional and every
            // row adds a task, blank Task_Code included. Success and failure both go on to request
            // the work request list.
            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    jObj = tableJsonArray.getJSONObject(i);


                    String ContractNo = jObj.getString("ContractNo");
                    serviceContract contractObject = new serviceContract();
                    try {
                        contractObject.ContractNo = commonFuntionObj.setDisplayPartText(jObj.getString("ContractNo"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ContractType = jObj.getString("ContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Done_Date = jObj.getString("Done_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractNo = jObj.getString("IContract_No");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractType = jObj.getString("IContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ShowGenerateWO = jObj
                                .getString("ShowGenerateWO");
                    } catch (Exception e) {

                    }

                    try {
                        contractObject.ContractName = commonFuntionObj.setDisplayPartText(jObj
                                .getString("ContractName"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractLineItemNo = jObj
                                .getString("IContractLineNo");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Due_Date = jObj.getString("Due_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Task_Code = jObj.getString("Task_Code");
                    } catch (Exception e) {

                    }

                    if (contractArraylist.contains(ContractNo)) {
                        ArrayList<TaskClass> contractLineItemsArr = listHashMap
                                .get(ContractNo);
                        contractLineItemsArr.add(getTaskObject(jObj));


                    } else {
                        contractArraylist.add(ContractNo);
                        contractObjectArraylist.add(contractObject);
                        ArrayList<TaskClass> contractLineItemsArr = new ArrayList<TaskClass>();
                        contractLineItemsArr.add(getTaskObject(jObj));
                        listHashMap.put(ContractNo, contractLineItemsArr);
                    }
                }
                currentServiceContractPosition = 0;
                setValuesToPMSCList();
                setButtonVisibility();
                getWorkRequestList();

            } catch (JSONException e) {
                e.printStackTrace();
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                setValuesToPMSCList();
                setButtonVisibility();
                getWorkRequestList();
            }
        } else if (isGetAllWorkRequest) {
            Log.v("In", "isGetEQForPM");

            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");


                // A single work request object is wrapped into an array so the adapter always gets
                // an array.
                workRequestJsonArray = new JSONArray();


                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    JSONObject obj = NewDataSetJSONObject.getJSONObject("Table");
                    workRequestJsonArray.put(obj);
                } else {
                    workRequestJsonArray = NewDataSetJSONObject.getJSONArray("Table");
                }


                // An empty array leaves the work request section as it was; any rows show the list
                // with nothing selected.
                if (workRequestJsonArray.length() > 0){


                    WorkRequestAdapter workRequestAdapter = new  WorkRequestAdapter(getActivity(),workRequestJsonArray,this,false);
                    PMWorkRequestList.setAdapter(workRequestAdapter);
                    workRequestLayout.setVisibility(View.VISIBLE);
                    PMSCBottomButtonLayout.setVisibility(View.VISIBLE);
                    currentServiceContractPosition = 0;
                    setButtonVisibility();
                }




            } catch (JSONException e) {

                // No table: an empty adapter replaces the list, and the section and generate link
                // are hidden.
                WorkRequestAdapter workRequestAdapter = new  WorkRequestAdapter(getActivity(),new JSONArray(),this,false);
                PMWorkRequestList.setAdapter(workRequestAdapter);
                workRequestLayout.setVisibility(View.GONE);
                tvGenerateRepairWo.setVisibility(View.GONE);
                currentServiceContractPosition = 0;
                setButtonVisibility();
            }
        } else if (isFromInfoSave) {
            // Success is detected by the word "success" anywhere in the reply text.
            if (result.contains("success")) {

                Toast.makeText(mContext,
                        masterLanguage.getMaping("eqinfosuccess","EQ info saved successfully"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext,
                        masterLanguage.getMaping("errorwhilesaveeq","Error while saving EQ info"),
                        Toast.LENGTH_SHORT).show();
            }

        } else if (isFromManufactureHelp) {
            try {
                JSONArray nameArray = new JSONArray();
                // The reply is a bare array or a single object; a "[" anywhere in the text selects
                // the array parse.
                if (result.contains("[")) {
                    nameArray = new JSONArray(result);

                } else {

                    nameArray.put(new JSONObject(result));

                }
                // Several matches open the pick list, one is applied directly and closes the
                // search dialog, and none changes nothing.
                if (nameArray.length() > 1) {
                    shoManufactureList(nameArray);
                } else if (nameArray.length() == 1) {
                    try {
                        JSONObject jObj = nameArray.getJSONObject(0);
                        IVendorCode = jObj.getString("IVendor_Code");
                        tvManufacturer.setText(jObj
                                .getString("Manufacturer_Name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    manufactureHelpDialog.dismiss();
                }
            } catch (Exception e) {
            }

        }
        else if(isFromInspectionDetails){
            JSONArray nameArray = new JSONArray();
            try {

                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                // Rows are gathered only when NewDataSet has Table; a missing table or a parse
                // error both end in the no-records message.
                if (NewDataSetJSONObject.has("Table")) {
                    nameArray = new JSONArray();
                    // For single record
                    if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                        nameArray.put(NewDataSetJSONObject
                                .getJSONObject("Table"));
                    } else {
                        Log.v("In", "getJSONArray");
                        nameArray = NewDataSetJSONObject
                                .getJSONArray("Table");
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }


            if (nameArray.length() > 0) {
                Intent nextScreenAttch = new Intent(getActivity(), AttachmentListActivity.class);
                nextScreenAttch.putExtra("IS_FROM_SCAN", true);
                nextScreenAttch.putExtra("ATTACHEMNT_LIST_OBJECT", nameArray.toString());
                startActivity(nextScreenAttch);
            } else {
                CommonFunctions.showOKAlert(getActivity(), masterLanguage.getMaping("noRecord", "No records found."));
            }

        }
        else if(isFromMeterReading){

                // Replaces the reading list and rebuilds the adapter.
                parseGetMeterReadingWOResponse(result);
                setMeterReadingListAdapter();

        } else if (isFromCustomer) {
            // A successful customer change reloads the equipment details so the customer card is
            // refreshed.
            if (result.contains("success")) {
                processGetEQDetails();
                Toast.makeText(mContext,
                        masterLanguage.getMaping("custchangesuccess","Customer has been changed successfully"),
                        Toast.LENGTH_SHORT).show();
            } else {
                CommonFunctions.showOKAlert(mContext, masterLanguage.getMaping("whilechangecustomer","Error while changing customer."));
            }
        } else if (isFromViewEqHistory) {
            // Shows the reply in EQHistoryWebViewFragment for the current equipment.
            manager = MasterFragmentActivity.fManager;
            MasterFragmentActivity.startFragment(
                    EQHistoryWebViewFragment.newInstance(Integer
                                    .toString(mCompany_EQ_Equipment.IEQ_Code),
                            mCompany_EQ_Equipment.EQ_Code, result), false, true);

        }
        else if (isFromGenerateWo) {

            Log.v("isFromGenerateWo",result);

            if (result.contains("Table")) {
                try {
                    // A generated work order is downloaded with isFromGenerateWorkorder set, so
                    // onDownloadWoComplete offers to open it. The reply must hold NewDataSet.Table
                    // as one object with IWO_No; otherwise nothing happens.
                    isFromGenerateWorkorder = true;
                    isFromAddPmTask = false;
                    JSONObject jObj = new JSONObject(result);
                    JSONObject newTableObj = jObj.getJSONObject("NewDataSet");
                    JSONObject NewDataSetObj = newTableObj.getJSONObject("Table");
                    String IWo_No = NewDataSetObj.getString("IWO_No");
                    // downloadWO resets the flags, so its reply goes to the isFromDownloadWO
                    // branch.
                    downloadWO(IWo_No);
                } catch (Exception e) {

                }

            }
        }
        else if(isFromGetEqDetails){
            parseGetEQDetailsResponse(result);
        }
        else if(isFromGetEqHistory){
            parseGetEQHistory(result);
            setEQHistoryListAdapter();
        }

        else if(isFromAddUpdateWoEq){
            // The IWO number comes from preferences, the same one processAddEq sent.
            String woNo = String.valueOf(SettingPreferences.getIwoNo(mContext));

            if (result.contains("success")) {
                // Downloads the updated work order with both download flags cleared, so completion
                // reports the equipment as saved.
                isFromGenerateWorkorder  = false;
                isFromAddPmTask = false;
                downloadWO(woNo);
            }
            else{
                Toast.makeText(mContext,
                        masterLanguage.getMaping("errorwhilesaveeq","Error while saving equipment"),
                        Toast.LENGTH_SHORT).show();
            }
        }

        else if(isFromGetPMTaskListForAddInWo){
            // get contract task list
            Log.v("In", "isGetEQForPM");

            // Same grouping as the service contract branch, with optional header fields and blank
            // Task_Code rows skipped; the result fills the add-to-work-order list.
            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject NewDataSetJSONObject = jObj
                        .getJSONObject("NewDataSet");

                JSONArray tableJsonArray = new JSONArray();
                // For single record
                if (NewDataSetJSONObject.get("Table") instanceof JSONObject) {
                    tableJsonArray.put(NewDataSetJSONObject
                            .getJSONObject("Table"));
                } else {
                    tableJsonArray = NewDataSetJSONObject
                            .getJSONArray("Table");
                }
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                for (int i = 0; i < tableJsonArray.length(); i++) {
                    jObj = tableJsonArray.getJSONObject(i);


                    String ContractNo = jObj.getString("ContractNo");
                    serviceContract contractObject = new serviceContract();
                    try {
                        contractObject.ContractNo = commonFuntionObj.setDisplayPartText(jObj.getString("ContractNo"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ContractType = jObj.getString("ContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Done_Date = jObj.getString("Done_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractNo = jObj.getString("IContract_No");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractType = jObj.getString("IContractType");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.ShowGenerateWO = jObj
                                .getString("ShowGenerateWO");
                    } catch (Exception e) {

                    }

                    try {
                        contractObject.ContractName = commonFuntionObj.setDisplayPartText(jObj
                                .getString("ContractName"));
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.IContractLineItemNo = jObj
                                .getString("IContractLineNo");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Due_Date = jObj.getString("Due_Date");
                    } catch (Exception e) {

                    }
                    try {
                        contractObject.Task_Code = jObj.getString("Task_Code");
                    } catch (Exception e) {

                    }

                    if (contractArraylist.contains(ContractNo)) {
                        ArrayList<TaskClass> contractLineItemsArr = listHashMap
                                .get(ContractNo);

                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }



                    } else {
                        contractArraylist.add(ContractNo);
                        contractObjectArraylist.add(contractObject);
                        ArrayList<TaskClass> contractLineItemsArr = new ArrayList<TaskClass>();
                        if(!commonFuntionObj.isBlank(contractObject.Task_Code)){
                            contractLineItemsArr.add(getTaskObject(jObj));
                        }
                        listHashMap.put(ContractNo, contractLineItemsArr);
                    }
                }
                currentServiceContractPosition = 0;
                // The position is reset to 0 first and this list has no paging, so it shows the
                // first contract's tasks.
                setValuesToPMTaskList();


            } catch (JSONException e) {
                e.printStackTrace();
                listHashMap = new HashMap<String, ArrayList<TaskClass>>();
                contractArraylist = new ArrayList<String>();
                contractObjectArraylist = new ArrayList<serviceContract>();
                setValuesToPMTaskList();
            }

          }
        else if (isFromAddPmTaskToExistingWO) {

            // Success downloads the open work order with isFromAddPmTask set, and
            // onDownloadWoComplete then confirms and reloads the tasks.
            if (result.contains("Table")) {
                isFromGenerateWorkorder  = false;
                isFromAddPmTask = true;
                // The download reply is processed before the confirmation appears.
                downloadWO(String.valueOf(WoDetails.IWO_No));

            }else{

                try {
                    JSONObject objError = new JSONObject(result);
                    Toast.makeText(getActivity(),
                            objError.getString("error"), Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            masterLanguage.getMaping("errorwhileaddWO","Error while adding workorder"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        else if (isFromChkIsEqCodeAllot) {
            // Allotted or not, AllotParkingActivity checks again and offers the allotment, its change or delivery.
            Intent intent = new Intent(getActivity(), AllotParkingActivity.class);
            // The parking screen gets flag 1, the IEQ code and the current equipment as a
            // one-element JSON array made by Gson.
            intent.putExtra("INTENT_VALUE_OF_PARKING_FROM_FLAG", 1);
            intent.putExtra("INTENT_VALUE_OF_PARKING_ID", ieqCode);
            intent.putExtra("INTENT_VALUE_OF_PARKING_EQ_DETAILS", new Gson().toJson(new Company_EQ_Equipment[]{mCompany_EQ_Equipment}));
            startActivity(intent);
        }

    }

    /**
     * Requests the equipment's work requests; called after contracts or PM tasks are parsed, and
     * the reply fills the work request list.
     */
    private void getWorkRequestList() {
        isFromServiceContract = false;
        isFromGenerateWo = false;
        isFromGetBatchID = false;
        isFromInspectionDetails = false;
        isFromPMWorkorder = false;
        isDeliverService = false;
        isFromCustomer = false;
        isFromViewEqHistory = false;
        isFromInfoSave = false;
        isFromManufactureHelp = false;
        isFromInspectionDetails = false;
        isFromMeterReading = false;
        isFromGetEqDetails = false;
        isFromGetEqHistory = false;
        isFromAddUpdateWoEq = false;
        isFromDownloadWO = false;
        isGetEQForPM = false;
        isGetAllWorkRequest = true;
        isFromGetAllEQStatus = false;
        isFromGetPMTaskListForAddInWo = false;
        isFromAddPmTaskToExistingWO = false;
        isFromAddEmployee = false;

        RequestHandler handler = new RequestHandler();
        Map<String, String> map = new HashMap<String, String>();
        map.put("companyCode", preferencesObj.getCompanyCode(getActivity()));
        // Sent as iEQCode, the numeric code, while the contract and PM task requests use the code
        // text eqCOde.
        map.put("iEQCode", ieqCode);
        handler.sendPostRequest(getActivity(), NetworkUrl.getAllWorkRequest, map, resultInterface);
    }

    /**
     * Fallback when the contract reply has no table: asks getEQForPM with isGetEQForPM set, so the
     * PMSC view is filled from the PM task rows.
     */
    private void callWebserviceToGetTasks() {
        isFromServiceContract = false;
        isFromGenerateWo = false;
        isFromGetBatchID = false;
        isFromInspectionDetails = false;
        isFromPMWorkorder = false;
        isDeliverService = false;
        isFromCustomer = false;
        isFromViewEqHistory = false;
        isFromInfoSave = false;
        isFromManufactureHelp = false;
        isFromInspectionDetails = false;
        isFromMeterReading = false;
        isFromGetEqDetails = false;
        isFromGetEqHistory = false;
        isFromAddUpdateWoEq = false;
        isFromDownloadWO = false;
        isGetEQForPM = true;
        isGetAllWorkRequest = false;
        isFromGetAllEQStatus = false;
        isFromGetPMTaskListForAddInWo = false;
        isFromAddPmTaskToExistingWO = false;
        isFromAddEmployee = false;

        RequestHandler handler = new RequestHandler();
        Map<String, String> map = new HashMap<String, String>();
        map.put("companyCode", preferencesObj.getCompanyCode(getActivity()));
        map.put("EqCode", eqCOde);
        handler.sendPostRequest(getActivity(), NetworkUrl.getEQForPM, map, resultInterface);
    }

    /**
     * Downloads one work order by IWO number with IsDownload "false" plus the employee, user and
     * device details; the reply goes to ProcessDownloadedWoClass in onSuccess.
     */
    public void downloadWO(String woId) {
        isFromGetEqDetails = false;
        isFromCustomer = false;
        isFromGetBatchID = false;
        isFromPMWorkorder = false;
        isGetEQForPM = false;
        isDeliverService = false;
        isFromServiceContract = false;
        isFromGenerateWo = false;
        isFromViewEqHistory = false;
        isFromInfoSave = false;
        isFromManufactureHelp = false;
        isFromInspectionDetails = false;
        isFromMeterReading = false;
        isFromGetEqHistory = false;
        isFromAddUpdateWoEq = false;
        isFromDownloadWO = true;
        isGetAllWorkRequest = false;
        isFromGetAllEQStatus = false;
        isFromGetPMTaskListForAddInWo = false;
        isFromAddPmTaskToExistingWO = false;
        isFromAddEmployee = false;


        RequestHandler handler = new RequestHandler();
        Map<String, String> map = new HashMap<String, String>();

        map.put("pintCompany_Code", preferencesObj.getCompanyCode(mContext));
        map.put("pintIWoNo", woId);
        map.put("EmployeeID", preferencesObj.getStrEmployeeId(mContext));

        map.put("IsDownload", "false");
        map.put("UserID", preferencesObj.getStrUserId(mContext));
        map.put("DeviceName", preferencesObj.getDeviceName(mContext));
        map.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
        handler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, map, resultInterface);
    }

    /**
     * Lists created PM work orders with PMWorkorderAdapter; PMWoLIstDialog keeps the dialog so
     * dismissOpenedDialog can close it later. Close also returns to the Info tab.
     */
    private void displayListOfWo(JSONArray woJSONArray) {
        Log.v("woJSONArray", woJSONArray+"");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pm_wo_list_dialog, null);
        alertDialog.setView(dialogView);

        PMWoLIstDialog = alertDialog.create();
        PMWoLIstDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView pmWoDialogListview = (ListView) dialogView.findViewById(R.id.pm_wo_list_dialog_listview);
        Button cancelButton = (Button) dialogView.findViewById(R.id.pm_wo_dialog_cancel_button);

        // The adapter gets this fragment along with the rows.
        pmWoDialogListview.setAdapter(new PMWorkorderAdapter(mContext, woJSONArray, equipmentFragmentObj));

        TextView headerTextView = (TextView) dialogView.findViewById(R.id.pm_wo_header_textview);
        headerTextView.setText(masterLanguage.getMaping("pmworkorder", headerTextView.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("close", "Close"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbInfo.performClick();
                PMWoLIstDialog.dismiss();
            }
        });

        PMWoLIstDialog.show();
    }

    /**
     * Closes the PM work order list; the empty catch covers the case where it was never created.
     */
    public void dismissOpenedDialog() {
        try {
            PMWoLIstDialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * Builds one TaskClass from a row. Every column is optional, so a missing key leaves that
     * field at its default; codes, descriptions and meter text pass through setDisplayPartText.
     */
    private TaskClass getTaskObject(JSONObject jObject) {
        TaskClass taskClass = new TaskClass();
        try {
            taskClass.Company_Code = jObject.getString("Company_Code");
        } catch (Exception e) {
        }
        try {
            taskClass.Day_INTerval = jObject.getString("Day_INTerval");
        } catch (Exception e) {
        }
        try {
            taskClass.Done_Date = jObject.getString("Done_Date");
        } catch (Exception e) {
        }
        try {
            taskClass.Due_Date = jObject.getString("Due_Date");
        } catch (Exception e) {
        }
        try {
            taskClass.EQ_Code = commonFuntionObj.setDisplayPartText(jObject.getString("EQ_Code"));
        } catch (Exception e) {
        }
        try {
            taskClass.Frequency = jObject.getString("Frequency");
        } catch (Exception e) {
        }
        try {
            taskClass.Frequency_ID = jObject.getString("Frequency_ID");
        } catch (Exception e) {
        }
        try {
            taskClass.IContract_No = jObject.getString("IContract_No");
        } catch (Exception e) {
        }
        try {
            taskClass.ICustomer_ID = jObject.getString("ICustomer_ID");
        } catch (Exception e) {
        }
        try {
            taskClass.IDepartment_Code = jObject.getString("IDepartment_Code");
        } catch (Exception e) {
        }
        try {
            taskClass.IEQ_Code = jObject.getString("IEQ_Code");
        } catch (Exception e) {
        }
        try {
            taskClass.IEQ_Task = jObject.getString("IEQ_Task");
        } catch (Exception e) {
        }
        try {
            taskClass.IFacility_Code = jObject.getString("IFacility_Code");
        } catch (Exception e) {
        }
        try {
            taskClass.ILine_Product_Code = jObject.getString("ILine_Product_Code");
        } catch (Exception e) {
        }
        try {
            taskClass.IWO_TASk_No = jObject.getString("IWO_TASk_No");
        } catch (Exception e) {
        }
        try {
            taskClass.No_PM_Tag = jObject.getString("No_PM_Tag");
        } catch (Exception e) {
        }
        try {
            taskClass.PM_Date = jObject.getString("PM_Date");
        } catch (Exception e) {
        }
        try {
            taskClass.PM_Work_Type = jObject.getString("PM_Work_Type");
        } catch (Exception e) {
        }
        try {
            taskClass.Separate_PM_For_EQ_TASk = jObject.getString("Separate_PM_For_EQ_TASk");
        } catch (Exception e) {
        }
        try {
            taskClass.Sr_No = jObject.getString("Sr_No");
        } catch (Exception e) {
        }
        try {
            taskClass.Task_Code = commonFuntionObj.setDisplayPartText(jObject.getString("Task_Code"));
        } catch (Exception e) {
        }
        try {
            taskClass.Task_Description = commonFuntionObj.setDisplayPartText(jObject.getString("Task_Description"));
        } catch (Exception e) {
        }
        try {
            taskClass.MeterReading = commonFuntionObj.setDisplayPartText(jObject.getString("MeterReading"));
        } catch (Exception e) {
        }

        return taskClass;
    }

    /**
     * Shows the contract at currentServiceContractPosition in the PMSC view. checkedTaskList is
     * cleared first, so checked tasks do not carry over between contracts. A contract with tasks
     * shows its list and a type label: IContractType 1 rental, 2 PM WO, 3 repair/service, where 3
     * shows the generate link unless ShowGenerateWO is "0".
     */
    private void setValuesToPMSCList() {
        try {
            checkedTaskList.clear();
            Log.v("In", "setValuesToPMSCList");
            if (contractArraylist.size() > 0) {
                // Tasks of the current contract, looked up by the raw ContractNo at the same
                // index.
                ArrayList<TaskClass> taskList = listHashMap.get(contractArraylist.get(currentServiceContractPosition));
                Log.v("taskClassesList", "" + taskList.size());

                serviceContract contractObj = contractObjectArraylist.get(currentServiceContractPosition);

                if (taskList.size() > 0) {
                    EqPmScTaskAdapter adapter = new EqPmScTaskAdapter(getActivity(), contractArraylist, listHashMap, currentServiceContractPosition, false, this);
                    PMSCTaskList.setAdapter(adapter);
                    llPMTaskLayout.setVisibility(View.VISIBLE);
                    PMSCBottomButtonLayout.setVisibility(View.VISIBLE);

                    if (contractObj.IContractType.equalsIgnoreCase("1")) {
                        contractType.setText(masterLanguage.getMaping("rentalcontract", "Rental Contract"));
                        tvGenerateRepairWo.setVisibility(View.GONE);
                    } else if (contractObj.IContractType.equalsIgnoreCase("2")) {
                        contractType.setText(masterLanguage.getMaping("pmwo", "PM WO"));
                        tvGenerateRepairWo.setVisibility(View.GONE);
                    } else if (contractObj.IContractType.equalsIgnoreCase("3")) {
                        contractType.setText(masterLanguage.getMaping("repairservicewo", "Repair/Service WO"));
                        if (contractObj.ShowGenerateWO.equals("0")) {
                            tvGenerateRepairWo.setVisibility(View.GONE);
                        } else {
                            tvGenerateRepairWo.setVisibility(View.VISIBLE);
                        }
                    }
                } else{
                    llPMTaskLayout.setVisibility(View.GONE);
                    PMSCBottomButtonLayout.setVisibility(View.GONE);
                    tvGenerateRepairWo.setVisibility(View.GONE);
                }

                serviceContractName.setText(commonFuntionObj.setDisplayText(contractObj.ContractName));
                generateIContractNo = contractObj.IContractNo;
                generateIContractLine = contractObj.IContractLineItemNo;
                headerTextView.setText(commonFuntionObj.setDisplayText(contractObj.ContractNo));
                typeTextView.setText(commonFuntionObj.setDisplayText(contractObj.ContractType));
                // The date reads as the done date alone, or "done TO due" when a due date is
                // present.
                if (commonFuntionObj.isBlank(contractObj.Due_Date)) {
                    dateTextView.setText(commonFuntionObj.setDisplayText(contractObj.Done_Date));
                } else {
                    dateTextView.setText(commonFuntionObj.setDisplayText(contractObj.Done_Date) + " TO " + contractObj.Due_Date);
                }
            } else {
                // With no contracts the bottom buttons and generate link are hidden and the list
                // cleared. Any exception in this method is swallowed by the empty catch.
                Log.v("In", "setValuesToPMSCList -else");
                PMSCBottomButtonLayout.setVisibility(View.GONE);
                tvGenerateRepairWo.setVisibility(View.GONE);

                PMSCTaskList.setAdapter(null);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Fills the add-to-work-order list for the current contract and shows the add button only when
     * that contract has tasks; checked tasks are cleared first.
     */
    private void setValuesToPMTaskList() {
        try {
            checkedTaskList.clear();
            Log.v("In", "setValuesToPMTaskList");
            if (contractArraylist.size() > 0) {
                ArrayList<TaskClass> taskList = listHashMap.get(contractArraylist.get(currentServiceContractPosition));
                Log.v("taskClassesList", "" + taskList.size());

                serviceContract contractObj = contractObjectArraylist.get(currentServiceContractPosition);

                if (taskList.size() > 0) {
                    btnAddPmTaskToWo.setVisibility(View.VISIBLE);
                    EqPmScTaskAdapter adapter = new EqPmScTaskAdapter(getActivity(), contractArraylist, listHashMap, currentServiceContractPosition, false , this);
                    pmTaskListForExistingWo.setAdapter(adapter);
                }  else{
                    btnAddPmTaskToWo.setVisibility(View.GONE);
                }
            } else {
                Log.v("In", "setValuesToPMTaskList -else");

                pmTaskListForExistingWo.setAdapter(null);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Failed requests are not handled here: the flags stay as they were set and the screen does
     * not change.
     */
    @Override
    public void onError() {

    }

    /**
     * A model picked in the picker closes it and fills the model field.
     */
    @Override
    public void onRowClick(EQ_Model payLoad) {
        try {
            modelSearchFragment.dismiss();
        } catch (Exception e) {
        }

        tvModel.setText(commonFuntionObj.setDisplayText(payLoad.Name));
    }

    /**
     * Cancelling the picker clears the model field.
     */
    @Override
    public void onCancelClick(String type) {
        try {
            tvModel.setText(null);
        } catch (Exception e) {
        }
    }
}
