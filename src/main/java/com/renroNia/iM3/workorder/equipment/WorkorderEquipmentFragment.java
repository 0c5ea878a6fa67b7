package com.renroNia.iM3.workorder.equipment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.EqHistoryListAdapter;
import com.renroNia.iM3.adapter.EqMeterReadingAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.adapter.WO_EquipmentWarrentyListadapter;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.db.DBController_Parking_description;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_Cm_Meter;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.EqHistory;
import com.renroNia.iM3.objects.TaskClass;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.woDetails.WorkOrderDetailsFragment;
import com.renroNia.iM3.workorder.woDetails.WorkOrderListFragment;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {

    //region variable declaration

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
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



    WorkorderEquipmentFragment equipmentFragmentObj;
    private static int backFrag;
    public static String mParam2;
    private String IVendorCode;
    public static String eqCOde;
    JSONArray workRequestJsonArray;

    public  static String ieqCode;
    LinearLayout llEqInspection;
    Company_EQ_Equipment mCompany_EQ_Equipment;
    EqHistoryListAdapter eqHistoryListAdapter;
    EqMeterReadingAdapter meterReadingAdapter;
    WO_EquipmentWarrentyListadapter warrentyAdapter;
    ArrayAdapter<String> statusAdapter;
    DBController_EQ_Model controllerEqModel;
    Company_EQ_Equipment company_EQ_EquipmentObj;
    ModelAdapter.ListItemClickInterface clickInterfaceObj;
    Company_EQ_Equipment equipment;
    Wo_Details WoDetails;
    String fromWO;
    DBController_WO_Equipment controller_wo_equipment;
    DownloadInterface downloadInterfaceObj;
    DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
    ArrayList<String> eqStatusCode;
    List<EqHistory> lstEqHistory;
    List<Cd_Cm_Meter> lstMeterReading;

    WebserviceResultInterface resultInterface;

    /**
     * Static and shared by every instance, starting as true.
     */
    public static boolean isReload = true;

    private Uri uri;

    /**
     * This starts at the current time. The date listener changes only year, month and day, so the
     * time of day stays from creation.
     */
    Calendar myCalendar = Calendar.getInstance();

    int currentServiceContractPosition = 0;


    HashMap<String, ArrayList<TaskClass>> listHashMap = new HashMap<>();
    ArrayList<String> contractArraylist = new ArrayList<>();
    ArrayList<serviceContract> contractObjectArraylist = new ArrayList<>();

    private Uri fileUri;
    private Uri videoFileUri;

    String mainParkingName = "";
    /**
     * The parking id starts as the string "0" and delivery state is kept as the string "false",
     * not as numbers or booleans.
     */
    String IParkingId = "0", TrackingId = "", isDelivered = "false";
    /**
     * Static, so ticked tasks persist across instances of this fragment until the list is cleared.
     */
    public static ArrayList<TaskClass> checkedTaskList = new ArrayList<>();
    String IParkingLotID = "", ParkingName = "";
    String IWONO = "";
    DBController_Parking_description parkingDescription;
    String generateIContractNo,generateIContractLine;
    ModelSearchFragment postalFragment;
    boolean isDeliverService = false;

    boolean isFromCustomer = false, isFromInspectionDetails = false, isFromMeterReading = false, isFromServiceContract = false,isFromViewEqHistory = true;
    boolean isFromGenerateWorkorder = false, isAllow = false,isSelected=false,isFromInfoSave=false,isFromManufactureHelp=false;
    boolean isGetEQForPM = false;
    boolean isFromPMWorkorder = false,isFromGetBatchID=false,isFromGenerateWo=false,isFromDownloadWO=false,isFromGetAllEQStatus=false,isFromGetEqHistory=false,isFromAddUpdateWoEq=false
    ,isFromGetEqDetails=false,isGetAllWorkRequest=false,isFromGetPMTaskListForAddInWo=false,isFromAddPmTaskToExistingWO=false,isFromAddEmployee=false,isFromAddPmTask=false;
    ArrayList<JSONObject> WarrentyList = new ArrayList<>();
    public ArrayList<String> selecttedRequestID=new ArrayList<>();
    JSONObject jsonObject = null;

    private int PICK_IMAGE_GALLERY = 1001;
    private int PICK_IMAGE_CAMERA = 1002;
    private int PICK_VIDEO_CAMERA = 1003;
    int selectedStatusValue = 0;
    /**
     * The pattern is two-digit month, two-digit day and four-digit year, separated by slashes.
     * SimpleDateFormat is not thread-safe, so this instance belongs to the UI thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    // Stores the picked date in myCalendar and refreshes the date label
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker reports monthOfYear zero-based, the same as Calendar.MONTH, so it is
            // stored without adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    //endregion variable declaration


    //region lifecycle

    public static WorkorderEquipmentFragment newInstance(String param1, String param2, Company_EQ_Equipment EqDetails, int backFrag, String fromWo) {
        // The keys do not follow parameter order: param1 holds the equipment code, param2 holds
        // mParam2, param3 holds backFrag, param4 holds the equipment object and param5 holds
        // fromWo. onCreate must read them back with these same keys.
        WorkorderEquipmentFragment fragment = new WorkorderEquipmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Company_EQ_Equipment has to implement Serializable for this call to compile, and
        // onCreate casts it back with that type.
        args.putSerializable(ARG_PARAM4, EqDetails);
        args.putInt(ARG_PARAM3, backFrag);
        args.putString(ARG_PARAM5, fromWo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the static fields keep the values left by an earlier instance, and
        // fromWO and company_EQ_EquipmentObj stay null.
        if (getArguments() != null) {
            // ieqCode and mParam2 are static as well, so these assignments are visible to every
            // instance of this fragment.
            ieqCode = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            company_EQ_EquipmentObj = (Company_EQ_Equipment) getArguments().getSerializable(ARG_PARAM4);
            // backFrag is static, so every instance shares it and the newest one to run onCreate
            // sets it. A missing key reads as 0, which matches none of the branches in
            // onActivityCreated.
            backFrag = getArguments().getInt(ARG_PARAM3);
            fromWO = getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        // All three callback fields point at this fragment, which implements each of the
        // interfaces.
        resultInterface=WorkorderEquipmentFragment.this;
        downloadInterfaceObj = this;
        clickInterfaceObj=this;

        controllerEqModel = new DBController_EQ_Model(getActivity());
        controller_wo_equipment = new DBController_WO_Equipment(getActivity());
        DBController_Wo_Details controller_wo_details=new DBController_Wo_Details(getActivity());
        Log.v("backFrag",""+backFrag);
        mapToSpanish();
        // opened from a work order
        if (backFrag == 2) {

            // Integer.parseInt throws NumberFormatException if the stored work order number is not
            // numeric, and this branch has no catch around it.
            WoDetails = controller_wo_details.getWODetails(Integer.parseInt(SettingPreferences.getIwoNo(getActivity())));
            Log.v("In","EQUIP_FROM_WO");
            // A work order screen needs either the list fragment's menu or loaded work order
            // details. If neither is present, only the no-equipment message is shown.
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
                // A Java null fromWO throws here and is handled by the catch below, which sets up
                // the same standalone editing screen as the "null" string case, except that rbPMSC
                // visibility is left unchanged.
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

            // Mode 101 shows the passed equipment read-only with only the save button. saveEq
            // keeps that object for saving. A null object leaves the screen untouched.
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
        String ContractNo, ContractName, ContractType, IContractLineItemNo,Done_Date,
        Due_Date,Task_Code,IContractType,IContractNo;
        String ShowGenerateWO;
    }
}
