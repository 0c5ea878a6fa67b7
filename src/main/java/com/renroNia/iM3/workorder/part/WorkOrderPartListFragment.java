/*
 * Shows the parts attached to a work order, one of its tasks or a task instruction, read from the
 * local database, and lets the user add parts, view part requests and raise purchase orders for
 * checked parts. The three argument strings are copied into static fields in onCreate and again in
 * onActivityCreated, which then picks the screen permission and calls initView, where
 * setDataToList fills the list. Raising a PO takes two calls: getPartNumber posts the checked
 * parts, onSuccess turns the grouped reply into woPartListForPOGeneration and opens the vendor
 * dialog, and that dialog's generate button posts the vendor choices, after which onSuccess stamps
 * the returned PO numbers on the parts. All three web calls report to the same onSuccess, so each
 * first sets the generatePO, searchvender and GetSuggestedPartsDescForWo flags to pick how its
 * reply is read. Vendor picks come back through onOkClick and onActivityResult into pojoClass, the
 * dialog row last tapped.
 */
package com.renroNia.iM3.workorder.part;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.CreateVenderActivity;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.activities.RequestPartsActivity;
import com.renroNia.iM3.activities.UtilsClass;
import com.renroNia.iM3.activities.VendorListDialogActivity;
import com.renroNia.iM3.adapter.GenerateOPListAdapter;
import com.renroNia.iM3.adapter.WorkOrderPartListAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_Screen_Permission;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.PopupOKInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Cd_ScreenID;
import com.renroNia.iM3.objects.Company_EQ_Equipment;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.permission.UserPermission;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PopupOKInterface so the vendor popup can hand its search reply to onOkClick, and
 * WebserviceResultInterface so every post made here returns to onSuccess.
 */
public class WorkOrderPartListFragment extends MasterFragment implements PopupOKInterface, WebserviceResultInterface {

    /**
     * Root view inflated in onCreateView; initView looks up every widget in it, so initView must
     * not run before onCreateView.
     */
    View view;
    Button bt_generatePO,addEdit;
    ListView lvMenu;

    /**
     * Header text built in initView: the work order number, extended with " >> " and the task
     * number and SOP code when those levels are in use.
     */
    public static String woId;
    TextView tvWorkOrderHeading, tvWorkOrderId;
    TextView partRequestButton;
    LinearLayout partRequestLL;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * These are static, so every instance shares them and the fragment whose view was set up last
     * decides the values. The click listeners below read them when clicked, not when the view was
     * built.
     */
    private static String iwo_no;
    public static String itask_no;
    public static String sop_sr_no;

    /**
     * Screen permission record for this list, chosen in onActivityCreated from Wo_Parts or
     * WO_Task_Parts; getScreen reads its add flag and the list adapter receives it as well. Being
     * static, it is shared between instances like the ids above.
     */
    static Cd_ScreenID pojo;

    String headingText;
    TextView tvError;
    DbController_WO_Part controller_WO_Part;
    /**
     * Parts shown in the list; getPartNumber picks the checked ones from it and updatePO writes PO
     * numbers back onto it.
     */
    List<WO_Part> arrayList;
    //Offline
    private Wo_Details detailsObj;

    //generate PO
    private AlertDialog woPartListDialog;

    /**
     * One row per group in the getWOBOPart reply; a row's partSrNo may hold several serial numbers
     * joined by commas, and the vendor picked for the row is copied to each part it lists.
     */
    ArrayList<WO_Part> woPartListForPOGeneration;
    /**
     * Scratch values overwritten while parsing each reply row and each vendor pick, so they only
     * ever hold the last value parsed.
     */
    String partNoForPO,vendorCode,VendorName,IVendorCode,VendorType,partSrNo;
    WebserviceResultInterface resultInterface;
    WorkOrderPartListAdapter workOrderPartListAdapter;
    GenerateOPListAdapter generateOPListAdapter;
    PopupOKInterface okInterface;

    /**
     * The dialog row last tapped; onOkClick and onActivityResult write the chosen vendor into it,
     * so a row must be tapped before a vendor result arrives.
     */
    WO_Part pojoClass;
    /**
     * Checked parts at the last generate PO click. It holds the same WO_Part objects as arrayList,
     * so vendor codes set on its items are also seen by updatePO when it matches parts to vendors.
     */
    ArrayList<WO_Part> wo_partList;
    /**
     * Mode flags read by onSuccess: each request sets exactly one of them to true before posting,
     * and the reply is parsed by whichever is true when it arrives.
     */
    Boolean generatePO = false,searchvender = false,GetSuggestedPartsDescForWo = false;

    public WorkOrderPartListFragment() {

    }


    /**
     * Packs the work order, task and SOP serial numbers as strings; a task or SOP value of "0"
     * means that level is not in use.
     */
    public static WorkOrderPartListFragment newInstance(String param1, String param2,String param3) {
        WorkOrderPartListFragment fragment = new WorkOrderPartListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            iwo_no = getArguments().getString(ARG_PARAM1);
            itask_no = getArguments().getString(ARG_PARAM2);
            sop_sr_no = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Only inflates the layout; the widgets are looked up later in initView, once the activity
        // exists.
        view = inflater.inflate(R.layout.workorder_task_list_fragment, parent, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the arguments again puts this instance's values back into the shared static
        // fields, which another instance may have overwritten since onCreate.
        if (getArguments() != null) {
            iwo_no = getArguments().getString(ARG_PARAM1);
            itask_no = getArguments().getString(ARG_PARAM2);
            sop_sr_no = getArguments().getString(ARG_PARAM3);
        }

        DBController_Screen_Permission controllerScreenPermission = new DBController_Screen_Permission(getContext());
        // A task number of "0" means the parts belong to the work order itself, so the work order
        // parts permission applies; any other value uses the task parts permission.
        if (itask_no.equalsIgnoreCase("0")) {
            pojo = controllerScreenPermission.getScreenDetail(UserPermission.Wo_Parts);
        } else {
            pojo = controllerScreenPermission.getScreenDetail(UserPermission.WO_Task_Parts);
        }
        // initView calls getScreen, which reads pojo, so the permission must be fetched before
        // this call.
        initView();
    }

    /**
     * Hides the add button when the permission's add flag is "0"; a null add flag leaves the
     * button unchanged. With no permission record at all it only shows a message, and the button
     * keeps the visibility it had before the call.
     */
    private void getScreen() {
        if (pojo != null) {
            if (pojo.add != null) {
                if (pojo.add.equals("0")) {

                    addEdit.setVisibility(View.GONE);
                } else {
                    addEdit.setVisibility(View.VISIBLE);
                }
            }
        } else {
            Toast.makeText(getContext(), masterLanguage.getMaping("accessPermission", UserPermission.accessPermission), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Looks up the widgets, loads the work order details, sets the header and button visibility
     * for the level in use, fills the list and attaches the click listeners.
     */
    private void initView() {

        okInterface = this;
        resultInterface = this;
        lvMenu = (ListView) view.findViewById(R.id.lv_workorder_list);
        tvWorkOrderHeading = (TextView) view.findViewById(R.id.tv_workorder_heading);
        tvWorkOrderId = (TextView) view.findViewById(R.id.tv_workorder_id);
        tvError = (TextView) view.findViewById(R.id.tv_Error);
        addEdit = (Button) view.findViewById(R.id.bt_add_customer);
        bt_generatePO = (Button) view.findViewById(R.id.bt_generatePO);
        // The add button is first shown and then can only be hidden by the permission, status and
        // level checks that follow, so whichever check is most restrictive wins.
        addEdit.setVisibility(View.VISIBLE);
        getScreen();

        partRequestButton = (TextView) view.findViewById(R.id.bt_part_request);

        DBController_Wo_Details controllerWoDetails = new DBController_Wo_Details(getActivity());
        DBController_CD_Wo_Status CD_wo_status = new DBController_CD_Wo_Status(getActivity());
        // A blank stored work order number means the work order exists only on the device, so it
        // is looked up by its GUID; otherwise the stored number is parsed and used as the key.
        if (commonFuntionObj.isBlank(preferencesObj.getIwoNo(getActivity()))) { // offline
            detailsObj = controllerWoDetails.getOfflineWODetails(preferencesObj.getGuid(getActivity()));
        } else {                                                                           // online
            detailsObj = controllerWoDetails.getWODetails(Integer.parseInt(preferencesObj.getIwoNo(getActivity())));
        }
        // Any failure in this block, such as a null detailsObj or a non-numeric status code, is
        // caught and leaves the add button as it was set so far.
        try{    // WO add Button Displayed
            Log.v(" detailsObj.Status_Code",""+detailsObj.Status_Code);
            String status =CD_wo_status.getWoStatusDescription(Integer.parseInt(detailsObj.Status_Code));
            if (status.equals("Closed")||status.equals("Completed")||status.equals("Cancelled")){
                addEdit.setVisibility(View.GONE);
            }
            else if ((detailsObj.Status_Code.equals("18"))||(detailsObj.Status_Code.equals("85"))){
                addEdit.setVisibility(View.GONE);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        tvWorkOrderHeading.setText(masterLanguage.getMaping("workorderpart", "Work Order Part"));
        woId = preferencesObj.getWoNo(mContext);
        // Example: work order W1 with task T2 and SOP S3 gives "W1 >> T2 >> S3"; a task alone
        // gives "W1 >> T2", sets the task heading and hides the PO button.
        if (!itask_no.equals("0")) {
            woId += " >> "+preferencesObj.getWoTaskNo(mContext);
            if (sop_sr_no.equals("0")){ //wo task
                bt_generatePO.setVisibility(View.GONE);
                tvWorkOrderHeading.setText(masterLanguage.getMaping("wotaskpart", "WO Task Part"));
            }
        }
        // At instruction level both the PO and add buttons are hidden, whatever the checks above
        // decided.
        if (!sop_sr_no.equals("0")) {

            woId += " >> "+preferencesObj.getWoTaskSOPCode(mContext);
            tvWorkOrderHeading.setText(masterLanguage.getMaping("wotaskinstpart", "Wo Task Instruction Part"));
            bt_generatePO.setVisibility(View.GONE);
            addEdit.setVisibility(View.GONE);
        }

        tvWorkOrderId.setText(woId);

        // Read after the heading is final; it is passed to the list adapter.
        headingText = tvWorkOrderHeading.getText().toString();

        // The part request button stays hidden unless the count parses to a number above zero; a
        // null or non-numeric count is caught and ignored.
        try {
            if (Integer.parseInt(detailsObj.Part_Request_Count) > 0) {
                partRequestButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {

        }

        // The list is filled before the listeners are attached; detailsObj must already be loaded,
        // since both query paths read it.
        setDataToList();
        bt_generatePO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WorkOrderPartListAdapter.count is a static value on the adapter; when it is zero
                // the user is asked to select, and no request is made.
                if (WorkOrderPartListAdapter.count!=0){
                    getPartNumber();
                }else {
                    Toast.makeText(getContext(), masterLanguage.getMaping("selectgeneratepo", "Please select PO"),Toast.LENGTH_SHORT).show();
                }
            }
        });
        addEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exactly one of the three flags ends up as 1, to tell AddEditPartFragment which
                // level the new part belongs to. Example: itask_no "7" with sop_sr_no "0" gives
                // wo_task 1. The final else covers itask_no "0" with a non-zero SOP, which is
                // treated as work order level. This local iwo_no shadows the static field of the
                // same name.
                int iwo_no = 0, wo_task = 0, wo_inst = 0;
                if (WorkOrderPartListFragment.itask_no.equals("0") && WorkOrderPartListFragment.sop_sr_no.equals("0")) {
                    iwo_no = 1;
                    wo_task = 0;
                    wo_inst = 0;
                } else if (!WorkOrderPartListFragment.itask_no.equals("0") && WorkOrderPartListFragment.sop_sr_no.equals("0")) {
                    iwo_no = 0;
                    wo_task = 1;
                    wo_inst = 0;
                } else if (!WorkOrderPartListFragment.itask_no.equals("0") && !WorkOrderPartListFragment.sop_sr_no.equals("0")) {
                    iwo_no = 0;
                    wo_task = 0;
                    wo_inst = 1;
                } else {
                    iwo_no = 1;
                    wo_task = 0;
                    wo_inst = 0;
                }
                MasterFragmentActivity.startFragment(AddEditPartFragment.newInstance(iwo_no, wo_task, wo_inst,null,0), false, true);
            }
        });
        partRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callWebserviceToGetPartRequests();
            }
        });

        partRequestLL = (LinearLayout) view.findViewById(R.id.iv_part_request);
        TextView tvNewPR = (TextView) view.findViewById(R.id.newpr);
        tvNewPR.setText(masterLanguage.getMaping("newpr", tvNewPR.getText().toString()));

        // The new part request entry is shown only when online; its click handler checks the
        // offline flag again, because that flag is read at click time.
        if(!preferencesObj.getIsOffline(getActivity())) {
            partRequestLL.setVisibility(View.VISIBLE);
        }
        partRequestLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(preferencesObj.getIsOffline(getActivity())){
                    commonFuntionObj.showAlert(getActivity(),
                            masterLanguage.getMaping("alert", "Alert"),
                            masterLanguage.getMaping("unotaccessthisfeatureinofflinemode",
                            getActivity().getResources().getString(R.string.offline_alert)));
                }else {
                    DBController_Company_EQ_Equipment controllerCompanyEQEquipment = new DBController_Company_EQ_Equipment(getActivity());
                    Company_EQ_Equipment eq = null;
                    // If the equipment lookup throws, for example when the result list is empty,
                    // an empty equipment object is sent instead, so the request screen still
                    // opens.
                    try {
                        eq = controllerCompanyEQEquipment.getEquipmentInfo("" + detailsObj.IEQ_Code).get(0);
                    } catch (Exception e) {
                      eq = new Company_EQ_Equipment();
                    }
                    // The request screen gets the equipment, this fragment's task number and a
                    // flag saying it was opened from a work order.
                    Intent intent = new Intent(getActivity(), RequestPartsActivity.class);
                    intent.putExtra("EQUIPMENT_VALUE", eq);
                    intent.putExtra("TASK_CODE", itask_no);
                    intent.putExtra("IS_FROM_WO", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Collects the checked parts into wo_partList and posts them to getWOBOPart in searchvender
     * mode; onSuccess then builds the vendor dialog from the reply. Nothing is posted when no part
     * is checked.
     */
    private void getPartNumber() {

        wo_partList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {

            try {
                // checkStatus is a Boolean; a null value throws when unboxed, the exception is
                // caught, and that part is treated as unchecked.
                if (arrayList.get(i).checkStatus) {
                wo_partList.add(arrayList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(wo_partList.size() == 0){
            Toast.makeText(getContext(), masterLanguage.getMaping("selectgeneratepo", "Please select PO"),Toast.LENGTH_SHORT).show();
        }
        else{
            try {
                // The mode is set before posting, so that onSuccess reads the reply as the vendor
                // grouping.
                searchvender = true;
                generatePO = false;
                GetSuggestedPartsDescForWo=false;

                JSONObject object = new JSONObject();
                // A failure while reading or adding a value leaves that key out, and the request
                // is still sent.
                try {
                    object.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()));
                }
                catch (Exception e){}
                try {
                    object.put("IWONo", preferencesObj.getIwoNo(getActivity()));
                }
                catch (Exception e){}

                JSONArray jsonArray = new JSONArray();
                // Each checked part is sent with its work order, part and serial numbers; the
                // reply refers back to parts by serial number.
                for (int j = 0 ; j < wo_partList.size() ; j++) {
                    JSONObject getObject = new JSONObject();
                    getObject.put("IWoNo", wo_partList.get(j).IWO_No);
                    getObject.put("IPartNo", wo_partList.get(j).IPartNo);
                    getObject.put("PartSrNo", wo_partList.get(j).Part_Sr_No) ;
                    jsonArray.put(getObject);
                }
                object.put("lstPart", jsonArray);
                new RequestHandler().postJSONObjectData(getActivity(), NetworkUrl.getWOBOPart, object, resultInterface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and shows a non-cancellable dialog listing woPartListForPOGeneration, where the user
     * assigns a vendor to each row and then posts the PO request. It closes only through its close
     * button or the OK button of the success message.
     */
    private void openGeneratorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.vender_generate_dialog_layout, null);
        builder.setView(convertView);
        woPartListDialog = builder.create();
        woPartListDialog.setCanceledOnTouchOutside(false);
        woPartListDialog.setCancelable(false);
        woPartListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView rcList = (ListView) convertView.findViewById(R.id.rcList);
        TextView tv_header = (TextView)convertView.findViewById(R.id.header);

        Button btn_cancel = (Button) convertView.findViewById(R.id.parts_wo_cancel_button);
        Button btn_generate = (Button) convertView.findViewById(R.id.btn_generate);

        btn_cancel.setText(masterLanguage.getMaping("close", btn_cancel.getText().toString()));
        btn_generate.setText(masterLanguage.getMaping("sendmail", btn_generate.getText().toString()));
        tv_header.setText(masterLanguage.getMaping("sendmail", tv_header.getText().toString()));
        generateOPListAdapter = new GenerateOPListAdapter(mContext,woPartListForPOGeneration,masterLanguage);
        rcList.setAdapter(generateOPListAdapter);

        // Tapping a row stores it in pojoClass before the vendor search opens, so the result that
        // reaches onOkClick or onActivityResult updates that row.
        rcList.setOnItemClickListener((adapterView, view, i, l) -> {
            pojoClass=woPartListForPOGeneration.get(i);
            new UtilsClass().displayVendorPopup(getActivity(), okInterface, masterLanguage);
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                woPartListDialog.dismiss();
            }
        });

        btn_generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Generation goes ahead only when every row has a vendor code other than "0".
                if (validateVendorForPOGeneration()) {
                    searchvender = false;
                    generatePO = true;
                    GetSuggestedPartsDescForWo=false;
                    JSONObject object = new JSONObject();
                    try {
                        object.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        object.put("IWONo", preferencesObj.getIwoNo(getActivity()));
                    } catch (Exception e) {
                    }
                    try {
                        object.put("userId", preferencesObj.getStrUserId(getActivity()));
                    } catch (Exception e) {
                    }

                    // The vendor of each dialog row is copied onto every checked part whose serial
                    // number that row lists. Example: a row with partSrNo "3,5" and IVendorCode
                    // "12" sets IVendorCode "12" on the parts with Part_Sr_No 3 and 5.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < woPartListForPOGeneration.size(); i++) {
                        if (woPartListForPOGeneration.get(i).partSrNo.contains(",")) {
                            String[] arraystring = woPartListForPOGeneration.get(i).partSrNo.split(",");

                            for (int j = 0; j < arraystring.length; j++) {
                                for (int k = 0; k < wo_partList.size(); k++) {
                                    if (wo_partList.get(k).Part_Sr_No==Integer.parseInt(arraystring[j])){
                                        wo_partList.get(k).IVendorCode = woPartListForPOGeneration.get(i).IVendorCode;
                                        wo_partList.get(k).vendorCode = woPartListForPOGeneration.get(i).vendorCode;
                                        wo_partList.get(k).VendorName = woPartListForPOGeneration.get(i).VendorName;

                                    }
                                }

                            }
                        }
                        else {
                            for (int j = 0; j < wo_partList.size(); j++) {

                                if (wo_partList.get(j).Part_Sr_No==Integer.parseInt(woPartListForPOGeneration.get(i).partSrNo)){
                                    wo_partList.get(j).IVendorCode = woPartListForPOGeneration.get(i).IVendorCode;
                                    wo_partList.get(j).vendorCode = woPartListForPOGeneration.get(i).vendorCode;
                                    wo_partList.get(j).VendorName = woPartListForPOGeneration.get(i).VendorName;
                                }

                            }
                        }
                    }
                    // One entry is sent per checked part, carrying its vendor; a part that matched
                    // no row keeps the vendor code it already had.
                    for (int i = 0; i < wo_partList.size(); i++) {

                        JSONObject post = new JSONObject();
                        try {
                            post.put("IWoNo", wo_partList.get(i).IWO_No);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            post.put("PartSrNo", wo_partList.get(i).Part_Sr_No);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            post.put("IVendorCode", wo_partList.get(i).IVendorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(post);
                    }
                    try {
                        object.put("lstPart", jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    System.out.println("JSON BODY FOR MULTIPLE PART PO-->" + object);
                    // The reply returns to onSuccess in generatePO mode.
                    new RequestHandler().postJSONObjectData(getActivity(), NetworkUrl.generatePOBOPart, object, resultInterface);
                }
                else {
                    // Shown when any row still has vendor code "0"; nothing is posted in that
                    // case.
                    Toast.makeText(getContext(),"Please select vendor", Toast.LENGTH_LONG).show();
                }


            }
        });

        woPartListDialog.show();
    }

    /**
     * Loads the parts for the current level from the local database and binds them, or shows the
     * no-records text and clears the adapter when the result is null or empty. Online it queries
     * by the work order, task and SOP numbers plus the company code; offline it queries by the
     * work order's GUID, number and task, without the SOP number.
     */
    public void setDataToList() {
        if (!preferencesObj.getIsOffline(getActivity())) {   // user is online
            controller_WO_Part = new DbController_WO_Part(mContext);
            arrayList = controller_WO_Part.getPartCode(iwo_no, itask_no,
                    sop_sr_no, Integer.parseInt(preferencesObj.getCompanyCode(mContext)), detailsObj);
            Log.v("Arraylist_online", ""+arrayList);
        } else {   // user is offline
            controller_WO_Part = new DbController_WO_Part(mContext);
            arrayList = controller_WO_Part.getParts(detailsObj.GUID, detailsObj.IWO_No, itask_no);
            Log.v("Arraylist offline", ""+arrayList);
        }

        if (arrayList != null && arrayList.size() > 0) {
            tvError.setVisibility(View.GONE);
            // Editing through the adapter is turned off when the heading shows the task
            // instruction text, so this check relies on the same translated string that initView
            // sets.
            boolean isAddEDitPart = !tvWorkOrderHeading.getText().toString().equals(masterLanguage.getMaping("wotaskinstpart", "Wo Task Instruction Part"));
            workOrderPartListAdapter = new WorkOrderPartListAdapter(mContext, arrayList, iwo_no, itask_no, sop_sr_no, isAddEDitPart, headingText, this, bt_generatePO,pojo);
            lvMenu.setAdapter(workOrderPartListAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
            String no_product_found = masterLanguage.getMaping("noRecord", getResources().getString(R.string.record_not_found));
            tvError.setText(no_product_found);
            lvMenu.setAdapter(null);
        }


    }

    /**
     * Posts the company code and work order number as form fields in part request mode; onSuccess
     * shows the reply in PartRequestListDialog.
     */
    protected void callWebserviceToGetPartRequests() {
        generatePO = false;
        searchvender = false;
        GetSuggestedPartsDescForWo = true;

        RequestHandler webservice = new RequestHandler();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("CompanyCode", preferencesObj.getCompanyCode(getActivity()));
        hashMap.put("IwoNo", preferencesObj.getIwoNo(getActivity()));

        webservice.sendPostRequest(getActivity(), NetworkUrl.GetSuggestedPartsDescForWo, hashMap, resultInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String response) {

        if (generatePO) {
            String result = response.toString();
            // The reply carries its payload as an escaped JSON string; removing every backslash
            // and the quotes around the inner braces turns it into nested JSON. Example:
            // {"d":"{\"NewDataSet\":{}}"} becomes {"d":{"NewDataSet":{}}}.
            result = result.replace("\\", "");
            result = result.replace("\"{", "{");
            result = result.replace("}\"", "}");
            try {
                JSONObject object = new JSONObject(result);
                object = object.getJSONObject("d");
                object = object.getJSONObject("NewDataSet");
                // A single row arrives as a JSONObject and several rows as a JSONArray, so both
                // shapes are handled; if there is no Table, nothing happens.
                if (object.has("Table")) {
                    if (object.get("Table") instanceof JSONObject) {
                        JSONObject jsonObject = object.getJSONObject("Table");
                        String IPONO = jsonObject.getString("IPONO");
                        String PONO = jsonObject.getString("PONO");
                        // With a single PO, the null vendor makes updatePO stamp that PO on every
                        // checked part.
                        updatePO(PONO, null);
                        getGeneratePO(PONO);

                    } else if (object.get("Table") instanceof JSONArray) {
                        StringBuilder poNo = new StringBuilder();
                        // One PO comes back per vendor, in the order the vendors were first sent.
                        List<String> vendors = new ArrayList<>();
                        // Example: checked parts with vendors 4, 9, 4 give the list [4, 9], so the
                        // first PONO goes to vendor 4's parts and the second to vendor 9's.
                        for (WO_Part part : wo_partList)
                            if (!vendors.contains(part.IVendorCode)) vendors.add(part.IVendorCode);
                        JSONArray jsonArray = object.getJSONArray("Table");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String IPONO = jsonObject.getString("IPONO");
                            String PONO = jsonObject.getString("PONO");
                            // The joined text keeps a trailing ", " and is shown as it is in the
                            // success message.
                            poNo.append(jsonObject.getString("PONO") + ", ");
                            // Each PONO is stamped on the checked parts of its own vendor.
                            updatePO(PONO, vendors.get(i));

                        }
                        getGeneratePO(poNo.toString());
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; no success message appears and the vendor dialog
                // stays open.
                e.printStackTrace();
            }

        } else  if (searchvender) {
            String result = response.toString();
            result = result.replace("\\", "");
            result = result.replace("\"{", "{");
            result = result.replace("}\"", "}");


            try {

                        JSONObject object = new JSONObject(result);
                        object = object.getJSONObject("d");
                        object = object.getJSONObject("NewDataSet");
                                if (object.has("Table")) {
                                    // For a single row, the serial number is compared only with
                                    // the first checked part, and only a single serial number, one
                                    // with no comma, copies the vendor onto it.
                                    if (object.get("Table") instanceof JSONObject) {
                                        woPartListForPOGeneration = new ArrayList<>();
                                        JSONObject jsonObject = object.getJSONObject("Table");

                                        // Column1 becomes the row's part number text and Column2
                                        // its serial numbers, possibly joined by commas.
                                        partNoForPO = commonFuntionObj.handleNullValue(jsonObject.getString("Column1"));
                                        partSrNo = jsonObject.getString("Column2");
                                        IVendorCode = jsonObject.getString("IVendor_Code");
                                        vendorCode = commonFuntionObj.handleNullValue(jsonObject.getString("Vendor_Code"));
                                        VendorName = commonFuntionObj.handleNullValue(jsonObject.getString("VendorName"));

                                        WO_Part pojoclass2 = new WO_Part();
                                        // Each row takes the work order number from preferences,
                                        // not from the reply.
                                        pojoclass2.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
                                        pojoclass2.PartNo = partNoForPO;
                                        pojoclass2.partSrNo = partSrNo;
                                        pojoclass2.IVendorCode = IVendorCode;
                                        pojoclass2.vendorCode = vendorCode;
                                        pojoclass2.VendorName = VendorName;
                                        woPartListForPOGeneration.add(pojoclass2);

                                        if (!partSrNo.contains( ","))
                                        {
                                            if (wo_partList.get(0).Part_Sr_No == Integer.parseInt(partSrNo))
                                            {
                                                wo_partList.get(0).IVendorCode = IVendorCode;
                                                wo_partList.get(0).vendorCode = vendorCode;
                                                wo_partList.get(0).VendorName = VendorName;
                                            }
                                        }



                                    } else if (object.get("Table") instanceof JSONArray) {
                                        woPartListForPOGeneration = new ArrayList<>();
                                        JSONArray jsonArray = object.getJSONArray("Table");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                                            partNoForPO = commonFuntionObj.handleNullValue(jsonObject.getString("Column1"));
                                            partSrNo = jsonObject.getString("Column2");
                                            IVendorCode = jsonObject.getString("IVendor_Code");
                                            vendorCode = commonFuntionObj.handleNullValue(jsonObject.getString("Vendor_Code"));
                                            VendorName = commonFuntionObj.handleNullValue(jsonObject.getString("VendorName"));

                                            WO_Part pojoclass2 = new WO_Part();
                                            pojoclass2.IWO_No = Integer.parseInt(preferencesObj.getIwoNo(getActivity()));
                                            pojoclass2.PartNo = partNoForPO;
                                            pojoclass2.partSrNo = partSrNo;
                                            pojoclass2.IVendorCode = IVendorCode;
                                            pojoclass2.vendorCode = vendorCode;
                                            pojoclass2.VendorName = VendorName;
                                            woPartListForPOGeneration.add(pojoclass2);
                                            // Vendors are copied onto matching checked parts only
                                            // for rows with a single serial number; rows with
                                            // commas are mapped later, when the generate button is
                                            // pressed.
                                            for (int j = 0; j < wo_partList.size(); j++) {
                                                if (!partSrNo.contains( ","))
                                                {
                                                    if (wo_partList.get(j).Part_Sr_No == Integer.parseInt(partSrNo))
                                                    {
                                                        wo_partList.get(j).IVendorCode = IVendorCode;
                                                        wo_partList.get(j).vendorCode = vendorCode;
                                                        wo_partList.get(j).VendorName = VendorName;
                                                    }
                                                }
                                            }

                                        }

                                    }
                                    // The dialog opens for either Table shape, even when no
                                    // checked part matched a row.
                                    openGeneratorDialog();
                                } else {
                                    // A reply without a Table shows a generic message and no
                                    // dialog.
                                    Toast.makeText(getContext(), "Something went wrong",Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                // Only JSON errors are caught here, and their message is shown to the user.
                Toast.makeText(getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }
        else {
            try {
                // Part request replies are parsed directly, without the unescaping used above,
                // with NewDataSet at the top level.
                JSONObject jsonObject = new JSONObject(response).getJSONObject("NewDataSet");
                JSONArray entriesArray = new JSONArray();
                // Table is turned into an array so the dialog always receives a list, even for one
                // entry.
                if (jsonObject.get("Table") instanceof JSONObject) {
                    entriesArray.put(jsonObject.getJSONObject("Table"));
                } else {
                    entriesArray = jsonObject.getJSONArray("Table");
                }

                FragmentManager fm = getFragmentManager();
                PartRequestListDialog dialog = new PartRequestListDialog(entriesArray);
                // Retaining the instance keeps the dialog and its entries across configuration
                // changes.
                dialog.setRetainInstance(true);
                dialog.show(fm, "fragment_name");

            } catch (JSONException e) {
                // A missing NewDataSet or Table throws JSONException, which is reported to the
                // user as no records found.
                CommonFunctions.showOKAlert(getActivity(), getResources().getString(R.string.no_records_found));
                e.printStackTrace();
            }
        }
    }

    /**
     * Stamps the PO number on each checked part of arrayList whose vendor matches, saves it, and
     * refreshes the list; vendor is null when only one PO was created. Parts with a null
     * checkStatus are skipped.
     */
    private void updatePO(String generatePO, String vendor) {


        controller_WO_Part = new DbController_WO_Part(mContext);
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).checkStatus!=null)
            {
                // A null vendor (a single PO) stamps every checked part.
                if (arrayList.get(i).checkStatus && (vendor == null || vendor.equals(arrayList.get(i).IVendorCode)))
                {
                    arrayList.get(i).PO_NO = generatePO;
                    // The PO number is saved to the local database for each checked part, keyed by
                    // its work order and IPartNo.
                    controller_WO_Part.editPONO(arrayList.get(i), arrayList.get(i).IPartNo);
                    Log.v("Arraylist_online", ""+arrayList);
                    // The adapter is refreshed once for each stamped part, inside the loop.
                    workOrderPartListAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Shows a non-cancellable success message with the PO number text; its OK button also closes
     * the vendor dialog, hides the generate PO button and refreshes the list so the new PO numbers
     * appear.
     */
    private void getGeneratePO(String generatePO) {

        String poNumber=generatePO;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
        builder.setMessage(poNumber+" generated and email send successfully");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                woPartListDialog.dismiss();
                bt_generatePO.setVisibility(View.GONE);
                workOrderPartListAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Offered when a vendor search finds nothing; Create opens CreateVenderActivity with request
     * code 1003, and onActivityResult applies its result to pojoClass.
     */
    private void displayDialogForNewVendor(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.MyDialogTheme);
        builder.setMessage("Vendor not found.\nDo you want to add new Vendor? ");
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getContext(), CreateVenderActivity.class);
                intent.putExtra("INTENT_VALUE_IS_FROM_ANOTHER_ACTIVITY", true);
                startActivityForResult(intent,1003);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(masterLanguage.getMaping("cancel","Cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Empty, so a failed request shows the user nothing and the mode flags stay as the last
     * request set them.
     */
    @Override
    public void onError() {

    }

    /**
     * Applies a vendor returned from the vendor list or create screen to pojoClass, the dialog row
     * last tapped; other request codes, or a result other than RESULT_OK, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1002 || requestCode == 1003) && resultCode == Activity.RESULT_OK) {
            // The extra is a JSON object with Vendor_Code, Vendor_Type, IVendor_Code and
            // Vendor_Name; a parse failure is only logged, and the row keeps its vendor.
            String result = data.getStringExtra("VENDOR_RESULT_DATA");

            try {
                JSONObject jsonObject = new JSONObject(result);
                vendorCode = jsonObject.getString("Vendor_Code");
                VendorType = jsonObject.getString("Vendor_Type");
                IVendorCode = jsonObject.getString("IVendor_Code");
                VendorName = jsonObject.getString("Vendor_Name");

                pojoClass.vendorCode = vendorCode;
                pojoClass.VendorType = VendorType;
                pojoClass.IVendorCode = IVendorCode;
                pojoClass.VendorName = VendorName;
                generateOPListAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the vendor search reply from the popup. Several matches open
     * VendorListDialogActivity, whose pick returns through onActivityResult with code 1003; one
     * match is applied to pojoClass directly; no match, a missing Table or bad JSON offers to
     * create a vendor.
     */
    @Override
    public void onOkClick(String response) {
        JSONArray entriesArray = new JSONArray();
        try {

            JSONObject mainObject = new JSONObject(response);
            JSONObject jsonObject = mainObject.getJSONObject("NewDataSet");
            if (jsonObject.has("Table")) {
                if (jsonObject.get("Table") instanceof JSONObject) {
                    entriesArray.put(jsonObject.getJSONObject("Table"));
                } else {
                    entriesArray = jsonObject.getJSONArray("Table");
                }
               if (entriesArray.length()>1){
                   // open dialog of vendor if count is greater than one
                   Intent intent = new Intent(getActivity(), VendorListDialogActivity.class);
                   intent.putExtra("VENDOR_INTENT_DATA", entriesArray.toString());
                   startActivityForResult(intent, 1003);

               }
               else if (entriesArray.length()==1) {
                   try {
                       JSONObject jsonObject1 = entriesArray.getJSONObject(0);
                       vendorCode = jsonObject1.getString("Vendor_Code");
                       VendorType = jsonObject1.getString("Vendor_Type");
                       IVendorCode = jsonObject1.getString("IVendor_Code");
                       VendorName = jsonObject1.getString("Vendor_Name");

                       pojoClass.vendorCode = vendorCode;
                       pojoClass.VendorType = VendorType;
                       pojoClass.IVendorCode = IVendorCode;
                       pojoClass.VendorName = VendorName;
                       generateOPListAdapter.notifyDataSetChanged();
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
                else {
                   displayDialogForNewVendor();
               }

            } else {
                displayDialogForNewVendor();
            }
        }catch (JSONException e) {
            displayDialogForNewVendor();
        }
    }
    /**
     * Returns false as soon as any row has IVendorCode "0"; an empty list returns true.
     */
    boolean validateVendorForPOGeneration(){
        for (int i = 0; i < woPartListForPOGeneration.size(); i++) {
            if (woPartListForPOGeneration.get(i).IVendorCode.equalsIgnoreCase("0")){
                return false;
            }
        }
        return true;
    }
}
