package com.renroNia.iM3.workorder.equipment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.Toast;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.EQReportActivity;
import com.renroNia.iM3.adapter.EqPmScTaskAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.adapter.WorkRequestAdapter;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_EQ_Model;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.objects.EqHistory;
import com.renroNia.iM3.objects.TaskClass;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {

    CheckBox selectAllPmTasksCBForWo;
    LinearLayout ivAllotParking;
    LinearLayout statusLayout;
    LinearLayout inEQHistory;
    /**
     * Static, so it keeps its value across instances. 1 chooses the drawer state from fromWO, 2
     * hides the customer section.
     */
    private static int backFrag;
    Button btnAddPmTaskToWo, manufactureHelpbutton;
    Button btnSave;
    Button btnAddMeter;
    Button infoSaveButton;
    Button partRequestButton;
    ListView pmTaskListForExistingWo;
    private AlertDialog manufactureHelpDialog;
    AlertDialog dialog;
    Button helpModelButton;
    ImageView ivHelp;
    ImageView ivScan;
    LinearLayout ivScanTitleBar;
    TextView tvAddress, tvGenerateRepairWo, eqHeaderTextview, dateTextView, typeTextView;
    TextView tvName;
    TextView tvContactNo;
    private String IVendorCode;
    TextView tvEmail, tvTerms;
    TextView tvEqCode1;
    Wo_Details WoDetails;
    Context mContext;
    View view;
    EditText tvTrailerNo, tvDescription;
    TextView tv_Address;
    TextView tv_ContactNumber;
    TextView tv_EmailID;
    TextView tv_Name;
    TextView noeqmessage;
    TextView tv_TaxType;
    TextView tv_Terms;
    EditText tvModel;
    EditText tvInstallationDate;
    TextView tvSrNo;
    TextView tvWoNo;
    TextView tvtaxType;
    EditText tvManufacturer;
    EditText tvEngineSN, tvModelYear, tvGenerateSN, tvcompressorSN, tvTruckTrailorSN;
    EditText TvEqNotes;
    Button changeCustomerButton;
    LinearLayout llInfo, llInfoMsg, llCust, llMainInfo,llEqInspection,ivPartRequest;
    LinearLayout llInfoContent, llMHList, llPMSCContent, llPmTaskContent, llInfo1Content,llPMTaskLayout;
    LinearLayout workRequestLayout;
    RadioButton rbInfo, rbInfo1, rbHistory, rbMeterReading, rbPMSC, rbPmTask;
    /**
     * eqCOde is sent as EqCode and passed to the report screen. ieqCode is sent as the IEQ code
     * and is parsed as an int on the offline save.
     */
    public static String eqCOde;
    public static String ieqCode;
    ListView lvMeterReading, lvHistory;
    ScrollView scrollView;
    Spinner statusSpinner;
    DBController_EQ_Model controllerEqModel;
    DBController_Company_EQ_Equipment controller_Company_EQ_Equipment;
    DBController_WO_Equipment controller_wo_equipment;
    Company_EQ_Equipment equipment;
    List<EqHistory> lstEqHistory;
    LinearLayout  PMSCBottomButtonLayout;
    Button PMSCPrevButton, PMSCnextButton,PMSCCreateButton;
    ListView PMSCTaskList;
    TextView headerTextView,contractType,serviceContractName;
    TextView warrentyHeading;
    TextView warrenty_heading_textView;
    ListView warrentyList;
    Button btnAddWO;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Index into contractArraylist for the service contract shown on the PMSC tab. It starts at
     * the first contract.
     */
    int currentServiceContractPosition = 0;
    ListView PMWorkRequestList;

    CheckBox selectAllPmTasksCB;
    CheckBox selectAllWoRequestCB;


    /**
     * Contract task lists. This map, contractArraylist and the current position are always passed
     * together to EqPmScTaskAdapter.
     */
    HashMap<String,ArrayList<TaskClass>> listHashMap=new HashMap<>();
    ArrayList<String> contractArraylist=new ArrayList<>();

    Button btnEquipmentHistory;

    /**
     * Request-kind flags. Every request in this class reports to the one resultInterface, so
     * before posting, a click handler sets the flag for its own request and clears the others. A
     * new request type needs a new flag, and every existing handler must clear it.
     */
    boolean isDeliverService = false, isFromCustomer = false, isFromInspectionDetails = false,
            isFromMeterReading = false,isFromServiceContract=false,isFromViewEqHistory=true,isFromInfoSave=false;
    boolean isFromManufactureHelp=false;
    boolean isGetEQForPM=false;
    boolean isFromPMWorkorder=false;
    boolean isFromGetBatchID=false;
    boolean isFromGenerateWo=false;
    boolean isFromDownloadWO=false;
    boolean isFromGetAllEQStatus=false;
    boolean isFromGetEqHistory=false;
    boolean isFromAddUpdateWoEq=false;
    boolean isFromGetEqDetails=false;
    boolean isGetAllWorkRequest=false;
    boolean isFromGetPMTaskListForAddInWo=false;
    boolean isFromAddPmTaskToExistingWO=false;
    boolean isFromAddEmployee=false;

    WebserviceResultInterface resultInterface;

    WorkorderEquipmentFragment equipmentFragmentObj;

    String fromWO;

    String generateIContractLine, generateIContractNo;

    /**
     * Static, so the selection outlives this fragment instance and is shared by every instance.
     * The create and add-to-work-order handlers both read it when building the PMWO array.
     */
    public static ArrayList<TaskClass> checkedTaskList = new ArrayList<TaskClass>();
    JSONArray workRequestJsonArray;


    /**
     * Binds views and applies translated labels. masterLanguage falls back to the layout text or a
     * literal. Also sets the drawer state and wires every click handler. view and mContext must
     * already be set. fromWO may be null.
     */
    private void initView() {

        // Inside the anonymous listeners below, this is the listener, so the adapters get the
        // fragment through this field.
        equipmentFragmentObj = this;

        // Drawer lock modes: 0 = unlocked, 1 = locked closed
        if (backFrag == 1) {

            // A null fromWO makes equals throw. The catch then locks the drawer closed, as in the
            // non-FROM_WO case.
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

        // Only this controller is created here. controllerEqModel, used by the model help tap, and
        // controller_wo_equipment, used by the offline save, must be set before those taps.
        controller_Company_EQ_Equipment = new DBController_Company_EQ_Equipment(mContext);

        statusSpinner = (Spinner) view.findViewById(R.id.eq_status_spinner);


        rbInfo = (RadioButton) view.findViewById(R.id.btnEqInfo);
        // The two info tabs share one translated label, so "1" and "2" tell them apart.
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
        // This button falls back to the literal "Save" rather than the layout text.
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
        // The label is the translated "generate" followed by the fixed text " WO".
        PMSCCreateButton.setText(masterLanguage.getMaping("generate","Generate")+" WO");

        tvModelYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),android.R.style.Theme_Holo_Light_Dialog_NoActionBar, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        // Only the picked year is kept. Month and day are ignored.
                        tvModelYear.setText(""+i);

                    }

                }, mYear, 0, 0);

                // Show only the year column of the picker
                datePickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                // These views are looked up by name among the platform's resource ids.
                datePickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(View.GONE);

                datePickerDialog.show();
            }
        });


        // The position is changed before the list is rebuilt, because setValuesToPMSCList and
        // setButtonVisibility read currentServiceContractPosition.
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
                List<EQ_Model>eqModelList=controllerEqModel.getAllEQModel();
                openModelList(eqModelList);
            }
        });

        // Requests a "Repair" work order for this equipment. It uses whatever generateIContractNo
        // and generateIContractLine hold at tap time.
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



        // Generating a work order needs the server, so the button is hidden offline.
        if(preferencesObj.getIsOffline(getActivity())){

            PMSCCreateButton.setVisibility(View.GONE);
        }

        PMSCCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one checked task or one selected work request is needed. Otherwise the
                // user gets an OK alert and nothing is sent.
                if(checkedTaskList.size()>0 || selecttedRequestID.size() >0) {

                    JSONObject globleJSONObject = new JSONObject();

                    JSONArray PMWO = new JSONArray();

                    // One JSON object per checked task. Each put has its own try, so a failing
                    // field drops only that key. A null value leaves the key out.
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

                        // The server takes this flag as "1" or "0". Any text other than "true", in
                        // any letter case, gives "0".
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
                            // A Done_Date holding the text "null" is sent as an empty PM_Date. Any
                            // other value is sent unchanged.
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
                        // Same "true" to "1", everything else to "0" rule as No_PM_Tag.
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
                        // IWONo is "0" here. The add-to-existing-work-order handler posts the same
                        // payload to the same URL with WoDetails.IWO_No in this key.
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
                    // Only isFromPMWorkorder is left true, so the reply is treated as a new PM
                    // work order.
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
                    rh.postJSONObjectData(getActivity(), NetworkUrl.createPMWorkOrder, globleJSONObject, resultInterface);





                }else{

                    CommonFunctions.showOKAlert(getActivity(),masterLanguage.getMaping("selecttaskcontinue", "Select Task to continue"));


                }
            }
        });

        btnAddPmTaskToWo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same selection rule as the create handler. The request body differs only in
                // IWONo and in PM_Date handling.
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
                            // Done_Date is sent as stored, with no handling of the text "null".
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
                        // If WoDetails is null the put is skipped and IWONo is left out of the
                        // payload.
                        globleJSONObject.put("IWONo",WoDetails.IWO_No);
                    } catch (Exception e) {
                    }



                    System.out.println(""+globleJSONObject);

                    // Only isFromAddPmTaskToExistingWO is left true, so the shared callback can
                    // tell this reply from the create request that uses the same URL.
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



        // The customer section is hidden when backFrag is 2 or when opened from a work order. A
        // null fromWO is caught and leaves it visible.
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

        warrentyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // From down to up the parent may not intercept, so drags scroll this list instead
                // of the enclosing layout.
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
                // Returning true consumes every event. The list still handles it through the
                // onTouchEvent call above.
                return true;
            }
        });


        // The inspection dialog is only offered online. Offline the user gets the offline alert
        // instead.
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

        // The allot check needs the server. The reply arrives through resultInterface like the
        // other requests.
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



                    RequestHandler rh = new RequestHandler();
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Company_Code", preferencesObj.getCompanyCode(getActivity()));
                    params.put("IEQ_Code", ieqCode);
                    rh.sendPostRequest(getActivity(), NetworkUrl.chkIsEqCodeAllot, params, resultInterface);


                }
            }
        });


        infoSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline saves go only to the local table and the work order, marked IsSync "1".
                // ieqCode must hold decimal digits here, because Integer.parseInt throws on null
                // or non-numeric text.
                if (preferencesObj.getIsOffline(getActivity())) {

                    WO_Equipment equipment=new WO_Equipment();
                    equipment.IEQ_Code=Integer.parseInt(ieqCode);
                    equipment.Installed_Date=commonFuntionObj.getdisplayDate(tvInstallationDate.getText().toString());
                    equipment.Model=tvModel.getText().toString();
                    equipment.Trailer_No=tvTrailerNo.getText().toString();
                    // Engine SN goes to Asset_No, generate SN to Vehicle_year_Manufacture,
                    // compressor SN to vehicle_manufacturer and truck/trailer SN to
                    // License_Plate_No. The online request below uses the same mapping, and the
                    // two must stay in step.
                    equipment.Asset_No=tvEngineSN.getText().toString();
                    equipment.Vehicle_year_Manufacture=tvGenerateSN.getText().toString();
                    equipment.vehicle_manufacturer=tvcompressorSN.getText().toString();
                    equipment.License_Plate_No=tvTruckTrailorSN.getText().toString();
                    equipment.ModelYear=tvModelYear.getText().toString();
                    equipment.EQ_Long_Description=TvEqNotes.getText().toString();
                    equipment.Manufacturer_Name=tvManufacturer.getText().toString();
                    equipment.IsSync="1";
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
                    // Same field-to-key mapping as the offline path above. Trailer number is sent
                    // as VIN, and model year under the server key "ModalYear".
                    params.put("Asset_No",tvEngineSN.getText().toString());
                    params.put("Vehicle_year_Manufacture",tvGenerateSN.getText().toString());
                    params.put("vehicle_manufacturer",tvcompressorSN.getText().toString());
                    params.put("EQ_Long_Description",TvEqNotes.getText().toString());
                    params.put("License_Plate_No",tvTruckTrailorSN.getText().toString());
                    params.put("ModalYear",tvModelYear.getText().toString());
                    params.put("Eq_Short_Description",tvDescription.getText().toString());
                    params.put("ManufacturerCode",IVendorCode);
                    params.put("Model",tvModel.getText().toString());
                    params.put("VIN",tvTrailerNo.getText().toString());
                    params.put("InstallationDate", commonFuntionObj.getdisplayDate(tvInstallationDate.getText().toString()));
                    params.put("eqStatus",statusSpinner.getSelectedItem()+"");
                    params.put("iEQStatusCode",selectedStatusValue+"");
                    params.put("UserId",preferencesObj.getStrUserId(getActivity()));
                    // If WoDetails is null the lookup throws, and iWoNo is sent as "0" instead.
                    try {
                        params.put("iWoNo",WoDetails.IWO_No+"");
                    }catch (Exception e){
                        params.put("iWoNo","0");
                    }

                    rh.sendPostRequest(getActivity(), NetworkUrl.UpdtEqDetails, params, resultInterface);

                }
            }
        });


        ivPartRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tile reuses whatever click handling partRequestButton has.
                partRequestButton.performClick();

            }
        });

        inEQHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (preferencesObj.getIsOffline(getActivity())) {
                    commonFuntionObj.showAlert(getActivity(), masterLanguage.getMaping("alert", "Alert"), masterLanguage.getMaping("unotaccessthisfeatureinofflinemode", getResources().getString(R.string.offline_alert)));

                } else {
                    // The history list travels as an Intent extra, so its runtime type must be
                    // Serializable.
                    Log.v("lstEqHistory",""+lstEqHistory.size());

                    Intent i=new Intent(getActivity(), EQReportActivity.class);
                    i.putExtra("EQ_DETAILS", (Serializable) lstEqHistory);
                    i.putExtra("eqCOde", eqCOde);
                    getActivity().startActivity(i);

                }
            }
        });


        // A new dialog is built on every tap. It cannot be dismissed by back or outside touch,
        // only by Cancel.
        manufactureHelpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder manufactureHelpDialogBuilder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.manufacture_help_dialog_layout, null);
                manufactureHelpDialogBuilder.setView(layout);
                manufactureHelpDialog = manufactureHelpDialogBuilder.create();
                manufactureHelpDialog.setCanceledOnTouchOutside(false);
                manufactureHelpDialog.setCancelable(false);
                // A transparent window lets the layout's own background show.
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
                        // Only isFromManufactureHelp is left true, so the reply is read as
                        // manufacturer search results.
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
                        // The search term is sent as typed, including an empty one.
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

        tvInstallationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at myCalendar's date, and the date listener receives the
                // choice.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Future installation dates are blocked. The maximum is now.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });


       selectAllWoRequestCB.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Log.v("In","click-"+selectAllPmTasksCB.isChecked());

               // Select-all works by rebuilding the adapter with every row checked or unchecked,
               // not by toggling rows one by one.
               if(selectAllWoRequestCB.isChecked()){

                   WorkRequestAdapter requestAdapter = new WorkRequestAdapter(getActivity(), workRequestJsonArray,equipmentFragmentObj,true);
                   PMWorkRequestList.setAdapter(requestAdapter);

               }else {

                   WorkRequestAdapter requestAdapter = new WorkRequestAdapter(getActivity(), workRequestJsonArray,equipmentFragmentObj,false);
                   PMWorkRequestList.setAdapter(requestAdapter);

               }
           }
       });

        selectAllPmTasksCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("In","click-"+selectAllPmTasksCB.isChecked());

                if(selectAllPmTasksCB.isChecked()){

                    // The current position is passed so only the shown contract's tasks are
                    // listed.
                    EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist,listHashMap,currentServiceContractPosition,true,equipmentFragmentObj);
                    PMSCTaskList.setAdapter(pmScTaskAdapter);

                }else {

                    EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist,listHashMap,currentServiceContractPosition,false,equipmentFragmentObj);
                    PMSCTaskList.setAdapter(pmScTaskAdapter);

                }

            }
        });

        selectAllPmTasksCBForWo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("In","click-"+selectAllPmTasksCBForWo.isChecked());

                // Nothing happens until contracts are loaded. The list for an existing work order
                // is rebuilt the same way as the PMSC list.
                if(contractArraylist.size()>0) {

                    if (selectAllPmTasksCBForWo.isChecked()) {

                        EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist, listHashMap, currentServiceContractPosition, true, equipmentFragmentObj);
                        pmTaskListForExistingWo.setAdapter(pmScTaskAdapter);

                    } else {

                        EqPmScTaskAdapter pmScTaskAdapter = new EqPmScTaskAdapter(getActivity(), contractArraylist, listHashMap, currentServiceContractPosition, false, equipmentFragmentObj);
                        pmTaskListForExistingWo.setAdapter(pmScTaskAdapter);

                    }

                }
            }
        });

    }
}
