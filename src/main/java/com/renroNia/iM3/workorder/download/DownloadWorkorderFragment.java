/*
 * Fetches work orders from a web service and lists them in a RecyclerView, with the request chosen
 * by creation arguments. newInstance packs the options into a Bundle, onCreate copies them into
 * fields, several of them static and so shared by every instance, and onActivityCreated runs
 * initView, which either shows the search dialog or sends a request at once. The dialog targets
 * this fragment with request code 1, and onActivityResult stores the filter values for that code
 * before calling processGetWorkOrder. Each reply reaches onSuccess, is parsed by
 * processJsonResponse into arrayList and shown by setAdapter, while showList displays another list
 * without changing arrayList.
 */
package com.renroNia.iM3.workorder.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.adapter.DownloadWOAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements WebserviceResultInterface so that initView can store itself in resultInterface, which
 * every RequestHandler call receives; replies come back through onSuccess and onError.
 */
public class DownloadWorkorderFragment extends MasterFragment implements WebserviceResultInterface {
    /**
     * Bundle keys written by newInstance and read by onCreate: 1 download option, 2 back action, 3
     * dashboard flag, 4 dashboard mode, 5 invoice flag, 6 work order number.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    /**
     * Text filters sent only on the all-work-orders request; static, so every instance reads and
     * writes the same values until onCreate or onActivityResult overwrites them.
     */
    public static String eqCode = "", custName = "", unitTrailer = "";
    RecyclerView lvWoList;
    /**
     * days is sent only on the my-work-orders request; dwnWoOpt 0 selects my work orders in
     * processGetWorkOrder and any other value selects all work orders.
     */
    public static int days, backAct, dwnWoOpt;
    View view;
    TextView tvError;
    WebserviceResultInterface resultInterface;
    /**
     * Last parsed server result, replaced as a whole by processJsonResponse and handed to the
     * filter dialog when the filter icon is tapped.
     */
    static List<Wo_Details> arrayList;
    static DownloadWOAdapter workOrderListAdapter;
    /**
     * Set before each request to record which one is pending; onSuccess parses every reply the
     * same way whatever these hold.
     */
    boolean isfromGetWo = false, isFromGetWoCountDetails = false;
    LinearLayout llPeriod;
    Button btnGo;
    Spinner spPeriod;
    /**
     * Index 0 is a prompt shown in the spinner, not a period.
     */
    String[] arrPeriod = {"Select Period", "Today", "3 Days", "7 Days"};
    ArrayAdapter<String> aaPeriod;
    /**
     * True when the dialog result carried a work order number and text filters instead of a day
     * range.
     */
    public static boolean isWoNo;
    public static String woNo;
    DBController_CD_Wo_Status controllerCdWoStatus;
    int wo_type, woOpt;
    Boolean fromDashboardWo = false;
    static boolean isFromInvoice;
    /**
     * Headings in onCreateView pair 1 with completed, 2 with assigned and 3 with in progress; the
     * value is also sent as Mode by getWOCountDetails.
     */
    int dashboardMode = 0;
    TextView tv_workorder_heading;
    DBController_Wo_Details controller_Wo_Details;


    public DownloadWorkorderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param downloadOption Parameter 1.
     * 0 = My work orders , 1 = All work orders
     * @return A new instance of fragment DownloadWorkorderFragment.
     */
    public static DownloadWorkorderFragment newInstance(int downloadOption, int backAction, boolean fromDashboardWo, int mode, boolean isFromInvoice, String woNo) {
        // The remaining arguments go under keys 2 to 6 in the same order as the parameters, so
        // onCreate must read them with the same keys.
        DownloadWorkorderFragment fragment = new DownloadWorkorderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, downloadOption);
        args.putInt(ARG_PARAM2, backAction);
        args.putBoolean(ARG_PARAM3, fromDashboardWo);
        args.putInt(ARG_PARAM4, mode);
        Log.v("Mode", "" + mode);
        args.putBoolean(ARG_PARAM5, isFromInvoice);
        args.putString(ARG_PARAM6, woNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no field is assigned here, so the static ones keep whatever an earlier
        // instance left in them.
        if (getArguments() != null) {
            dwnWoOpt = getArguments().getInt(ARG_PARAM1);
            backAct = getArguments().getInt(ARG_PARAM2);
            fromDashboardWo = getArguments().getBoolean(ARG_PARAM3);
            dashboardMode = getArguments().getInt(ARG_PARAM4);
            Log.v("Mode", "" + dashboardMode);
            isFromInvoice = getArguments().getBoolean(ARG_PARAM5);
            woNo = getArguments().getString(ARG_PARAM6);
            // A new search starts with no day or text filter until the search dialog returns one.
            days = 0;
            eqCode = "";
            custName = "";
            unitTrailer = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.download_fragment, container, false);
        tv_workorder_heading = view.findViewById(R.id.tv_workorder_heading);

        // The layout's own heading text is passed as the second argument to getMaping along with
        // the key.
        tv_workorder_heading.setText(masterLanguage.getMaping("downloadWo", tv_workorder_heading.getText().toString()));


        ImageView ivFilter = view.findViewById(R.id.ivFilter);

        // getExtras() returns null when the activity intent has no extras, so getInt then throws;
        // the catch skips the heading changes below as well and shows a short toast.
        try {
            wo_type = getActivity().getIntent().getExtras().getInt("wo_type");
            // Invoice mode keeps the download heading whatever the dashboard mode is.
            if (!isFromInvoice) {
                // Only the assigned view makes the filter icon visible here; the other modes leave
                // it as the layout sets it.
                if (dashboardMode == 2) {
                    // The English literal is set first so that it is the text getMaping receives
                    // as its second argument.
                    tv_workorder_heading.setText("Assigned WorkOrder");
                    tv_workorder_heading.setText(masterLanguage.getMaping("assignWO", tv_workorder_heading.getText().toString()));
                    ivFilter.setVisibility(View.VISIBLE);
                } else if (dashboardMode == 3) {
                    tv_workorder_heading.setText("Inprogress WorkOrder");
                    tv_workorder_heading.setText(masterLanguage.getMaping("inprogressWO", tv_workorder_heading.getText().toString()));
                } else if (dashboardMode == 1) {
                    tv_workorder_heading.setText("Completed WorkOrder");
                    tv_workorder_heading.setText(masterLanguage.getMaping("completeWO", tv_workorder_heading.getText().toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "null", Toast.LENGTH_SHORT).show();
        }


        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fragmentManager = getFragmentManager();
                // Passes the static arrayList as it is at click time, so the dialog gets the full
                // last result even after showList displayed a sublist.
                WorkOrderFilterDialog dialogFilter = new WorkOrderFilterDialog(arrayList,DownloadWorkorderFragment.this);
                dialogFilter.show(fragmentManager, "woSearch");
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView needs the view inflated in onCreateView, which has already run by the time
        // onActivityCreated is called.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the one initView gives the search dialog. A number search clears days and a
        // day search clears every text filter, so the two never mix; for example is_wo_no false
        // with days 7 leaves woNo, eqCode, custName and unitTrailer empty and days 7.
        if (requestCode == 1) {
            isWoNo = data.getBooleanExtra("is_wo_no", false);
            if (isWoNo) {
                woNo = data.getStringExtra("wo_no");
                eqCode = data.getStringExtra("eq_no");
                custName = data.getStringExtra("custName");
                unitTrailer = data.getStringExtra("unit_trailer");
                days = 0;
            } else {
                days = data.getIntExtra("days", 0);
                woNo = "";
                eqCode = "";
                custName = "";
                unitTrailer = "";
            }

        }
        // This check runs for every request code, so any result refetches using the filters
        // already stored.
        if (SettingPreferences.getIsOffline(getActivity())) {
            Toast.makeText(getActivity(), masterLanguage.getMaping("couldnotconnecttonetwork","Could not connect to network. Service offline"), Toast.LENGTH_SHORT).show();
        } else {
            processGetWorkOrder();
        }
    }

    /**
     * Sends one of two POST requests built from the static filters; the reply arrives later
     * through resultInterface, so this method shows nothing itself.
     */
    public void processGetWorkOrder() {

        if (CommonFunctions.isConnected(mContext)) {
            // Example: days 3 sends pstrDays "3" with the employee id; eqCode, custName and
            // unitTrailer are not sent on this path.
            if (dwnWoOpt == 0) {
                //MyWorkOrder
                isfromGetWo = true;
                isFromGetWoCountDetails = false;
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> params = new HashMap<String, String>();
                params.put("pintCompany_Code", SettingPreferences.getCompanyCode(mContext));
                params.put("pstrWoNo", CommonFunctions.trimText(woNo));
                params.put("pStrEmployeeId", SettingPreferences.getStrEmployeeId(mContext));
                params.put("pstrDays", "" + days);
                requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_MY_WORKORDER, params, resultInterface);

            } else {
                //All Work Order
                isfromGetWo = false;
                isFromGetWoCountDetails = false;
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> params = new HashMap<String, String>();
                params.put("pintCompany_Code", SettingPreferences.getCompanyCode(mContext));
                params.put("pstrWoNo", CommonFunctions.trimText(woNo));
                params.put("EqSerial", CommonFunctions.trimText(eqCode));
                params.put("CustName", CommonFunctions.trimText(custName));
                params.put("Model", CommonFunctions.trimText(unitTrailer));
                // Mode 1 asks the server for invoice work orders only; mode 0 is the normal list.
                if (isFromInvoice) {
                    //For get only invoice
                    params.put("Mode", "1");
                } else {
                    //Normal Mode
                    params.put("Mode", "0");
                }

                requestHandler.sendPostRequest(getActivity(), NetworkUrl.GET_ALL_WORKORDER, params, resultInterface);
            }
        } else {
            // Without a connection no request is made and the list keeps its current contents.
            MasterFragmentActivity.showCustomAlert(getActivity(),
                    masterLanguage.getMaping("notabletoconnectserver","Not able to connect to the server"),
                    masterLanguage.getMaping("plzcheckurnetworkconnection","Please check your network connection and try again"));
        }
    }

    /**
     * Turns a reply with a NewDataSet object holding Table records into Wo_Details entries and
     * shows them; an empty reply returns without touching the list or the error text.
     */
    private void processJsonResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        // RequestHandler's timeout is detected by comparing against this exact text, ignoring
        // case; the list is left as it was.
        if (response.equalsIgnoreCase("Connection Timeout.")) {
            MasterFragmentActivity.showCustomAlert(getActivity(),
                    masterLanguage.getMaping("notabletoconnectserver","Not able to connect to the server"),
                    masterLanguage.getMaping("plzcheckurnetworkconnection","Please check your network connection and try again"));

            return;
        }
        // Replaced before parsing, so if parsing fails part way the records read so far are what
        // the catch block shows.
        arrayList = new ArrayList<>();
        try {
            JSONObject wo_details = new JSONObject(response)
                    .getJSONObject("NewDataSet");

            // A reply without Table means no records, so an empty list is shown with the not-found
            // text.
            if (wo_details.has("Table")) {

                JSONArray totalRecs = new JSONArray();

                // A single record arrives as an object and several as an array; wrapping the
                // object gives one loop shape, so one record becomes a one-element array and the
                // loop runs once.
                if (wo_details.get("Table") instanceof JSONObject) {
                    totalRecs.put(wo_details.getJSONObject("Table"));
                } else if (wo_details.get("Table") instanceof JSONArray) {
                    totalRecs = wo_details.getJSONArray("Table");
                }
                JSONObject jObj;
                for (int i = 0; i < totalRecs.length(); i++) {
                    jObj = totalRecs.getJSONObject(i);
                    Wo_Details wo_detail = new Wo_Details();
                    // Each field sits in its own try so a missing or mistyped key leaves only that
                    // field at its default and the record is still added.
                    try {
                        wo_detail.Company_Code = jObj.getInt("Company_Code");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.End_Date = jObj.getString("End_Date");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Eq_Code = jObj.getString("EQ_Code");
                    } catch (Exception e) {
                    }
                    try {
                        // Only the text "false", in any case, gives 0; any other value, such as
                        // "true" or "1", gives 1.
                        if (jObj.getString("IS_PM").equalsIgnoreCase("false"))
                            wo_detail.Is_PM = 0;
                        else
                            wo_detail.Is_PM = 1;
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.IWO_No = jObj.getInt("IWO_No");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Status_Code = jObj.getString("IWO_Status_Code");
                    } catch (Exception e) {
                    }
                    try {
                        // The status type arrives as text and is parsed; a non-numeric value
                        // leaves the default.
                        wo_detail.Status_Type = Integer.parseInt(jObj
                                .getString("WO_Status_Type"));
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Start_Date = jObj.getString("Start_Date");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Act_End_Date = jObj.getString("WO_Actaul_End_Date");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Act_Start_Date = jObj
                                .getString("WO_Actaul_Start_Date");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Wo_No = jObj.getString("Wo_No");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.WO_Description = jObj
                                .getString("Work_Order_Description");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.TimeType = jObj
                                .getString("TimeType");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Customer_Name = jObj
                                .getString("Customer_Name");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Status_Description = jObj
                                .getString("WO_Status_Description");
                    } catch (Exception e) {
                    }

                    // When Status_Code parses as an integer, the description from the local status
                    // table replaces the server's; otherwise the server's text stays.
                    try {
                        wo_detail.Status_Description = controllerCdWoStatus.getWoStatusDescription(Integer.parseInt(wo_detail.Status_Code));
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.ContainerTrailer = jObj.getString("ContainerTrailer");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.SerialNos = jObj.getString("Serial_No");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.WO_Priority_Code = jObj.getString("WO_Priority_Code");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.PriorityRank = jObj.getString("PriorityRank");
                    } catch (Exception e) {
                    }
                    try {
                        wo_detail.Employee_Sr_No = jObj.getString("Employee_Sr_No");
                    } catch (Exception e) {
                    }
                    arrayList.add(wo_detail);
                }
                // Records are shown only after the whole array is parsed, so the adapter gets the
                // complete list at once.
                setAdapter();
            } else {
                // setAdapter hides tvError, so it must run before the error text is made visible.
                setAdapter();
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
            }

        } catch (Exception err) {
            // Any parse failure, including a reply without NewDataSet, lands here and shows the
            // records collected so far with the not-found text.
            setAdapter();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found)));
        }
    }


    /**
     * Builds a new adapter, layout manager and animator for arrayList on each call, and hides the
     * error text first.
     */
    public void setAdapter() {

        tvError.setVisibility(View.GONE);
        Log.v("fromDashboardWo", "" + fromDashboardWo);
        Log.v("wo_type", "" + wo_type);
        // The dashboard constructor is used only for modes 1 to 3 when opened from the dashboard;
        // mode 0 or a non-dashboard start uses the shorter one.
        if (fromDashboardWo && (dashboardMode == 2 || dashboardMode == 3 || dashboardMode == 1))
            workOrderListAdapter = new DownloadWOAdapter(getActivity(), arrayList, isFromInvoice, this, fromDashboardWo, dashboardMode);
        else
            workOrderListAdapter = new DownloadWOAdapter(getActivity(), arrayList, isFromInvoice, this);



        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mContext);
        lvWoList.setLayoutManager(layoutManager);
        lvWoList.setItemAnimator(new DefaultItemAnimator());

        lvWoList.setAdapter(workOrderListAdapter);
    }

    /**
     * Binds views and the status table, then either shows the search dialog or sends the first
     * request, depending on how the fragment was opened.
     */
    private void initView() {
        tvError = (TextView) view.findViewById(R.id.tv_Error);
        // Must be set before any request is sent, here or in processGetWorkOrder, since
        // RequestHandler receives this field.
        resultInterface = this;
        // Must exist before the first reply, because processJsonResponse looks up status
        // descriptions through it.
        controllerCdWoStatus = new DBController_CD_Wo_Status(getActivity());
        FragmentManager fragmentManager = getFragmentManager();
        DownloadWorkOrderDialogFragment dialog = new DownloadWorkOrderDialogFragment();
        // Request code 1 is what onActivityResult checks before storing the dialog's filters.
        dialog.setTargetFragment(DownloadWorkorderFragment.this, 1);
        // Dashboard and invoice starts skip the dialog and request data directly at the end of
        // this method.
        if (!fromDashboardWo && !isFromInvoice) {
            if (dwnWoOpt == 0) {
                dialog.show(fragmentManager, "MyWorkorder");
            } else if (dwnWoOpt == 1) {
                dialog.show(fragmentManager, "AllWorkorder");
            }
        }

        lvWoList = (RecyclerView) view.findViewById(R.id.lv_download_list);
        llPeriod = (LinearLayout) view.findViewById(R.id.ll_Period);
        btnGo = (Button) view.findViewById(R.id.bt_go);
        spPeriod = (Spinner) view.findViewById(R.id.sp_wo_period);
        aaPeriod = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_view, arrPeriod);
        aaPeriod.setDropDownViewResource(R.layout.simple_spinner_view);
        spPeriod.setAdapter(aaPeriod);
        // Starts empty so the filter icon has a list to pass before the first reply arrives.
        arrayList = new ArrayList<>();
        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button only reveals the list; the period spinner's choice is not read here.
                lvWoList.setVisibility(View.VISIBLE);
            }
        });

        // Neither dashboard nor invoice means nothing is fetched until the search dialog returns a
        // result.
        if (fromDashboardWo) {
            getWOCountDetails();
        } else if (isFromInvoice) {
            processGetWorkOrder();
        }
    }

    /**
     * Requests the work orders behind a dashboard count; the Mode value selects which group,
     * matching dashboardMode.
     */
    public void getWOCountDetails() {
        isfromGetWo = false;
        isFromGetWoCountDetails = true;
        RequestHandler requestHandler = new RequestHandler();
        Map<String, String> params = new HashMap<String, String>();
        params.put("CompanyCode", SettingPreferences.getCompanyCode(getActivity()));
        params.put("EmployeeCode", SettingPreferences.getStrEmployeeId(getActivity()));
        params.put("Mode", "" + dashboardMode);
        requestHandler.sendPostRequest(getActivity(), NetworkUrl.GetWoCountDetails, params, resultInterface);
    }

    @Override
    public void onSuccess(String json) {
        // Every branch calls processJsonResponse, so the pending-request flags do not change how a
        // reply is parsed.
        if (isfromGetWo == true) {
            processJsonResponse(json);
        } else if (isFromGetWoCountDetails == true) {
            processJsonResponse(json);
        } else {
            processJsonResponse(json);
        }
    }

    @Override
    public void onError() {

    }

    /**
     * Shows the given list with the dashboard adapter constructor and mode 0; arrayList is left as
     * it is, so a later filter still starts from the full result.
     */
    public void showList(List<Wo_Details> subList){
        Log.v("subList",""+subList.size());
        workOrderListAdapter = new DownloadWOAdapter(getActivity(), subList, isFromInvoice, this , true,0);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mContext);
        lvWoList.setLayoutManager(layoutManager);
        lvWoList.setItemAnimator(new DefaultItemAnimator());

        lvWoList.setAdapter(workOrderListAdapter);

    }
}
