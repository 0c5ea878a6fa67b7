/*
 * Shows the details of one work order task instruction and lets the user record its actual start,
 * stop and status changes. The instruction comes in through the fragment arguments and is kept in
 * a static field next to static view references, so the static methods UpdateWo, updateData and
 * setData can change it and redraw the screen without an instance. While the device is offline,
 * changes are written to the local instruction table and flagged there. An upload posts the
 * instruction's values to the task completion service, and a reply containing "success" clears
 * that flag. A popup from the sub-menu icon leads to a time card entry screen.
 */
package com.renroNia.iM3.workorder.instructions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Shortcut;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.drawer_menu.MainMenu;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Shortcuts;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.IM3Request;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.Util;
import com.renroNia.iM3.workorder.TimeCard;
import com.renroNia.iM3.workorder.woDetails.WorkOrderUpdateDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements WebserviceResultInterface so that the reply to the upload POST sent from
 * processUpload comes back to onSuccess on this fragment.
 */
public class WorkorderInstructionDetailsFragment extends MasterFragment implements WebserviceResultInterface{


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shortcut id read from the arguments. It is public and static, so every instance shares it,
     * and each onCreate that has arguments overwrites it.
     */
    public static String mParam2;
    /**
     * The instruction shown and edited by this screen, shared by all instances. The last onCreate
     * with arguments replaces it, and it must be non-null before initView or setData runs.
     */
    private static WO_Task_Instruction wo_Task_Instruction;
    /**
     * Static so setData can reach them. They point at the views of whichever instance ran initView
     * last.
     */
    static TextView tvInstructionCode,tvInstructionDesc,tvAction,tvStartDate,tvEndDate,tvActStartDate,tvActEndDate,tvStatus,tvAttachment,tvResulutRequired,tvReworkRequired,tvPassFailRequired,tvInitialRequired,tvInspectedByRequired;
    /**
     * Rows for the actual dates. setData only ever makes them visible and never hides them again.
     */
    static LinearLayout llActStartDate,llActEndDate;
    TextView tvWorkOrderId,tvWorkOrderHeading;
    View view;
    ImageView ivSubMenu;
    List<Shortcuts> shotcutList;
    DBController_Shortcut controller_Shortcut;
    /**
     * Null means the popup is closed. The sub-menu click handler and onPause keep it null whenever
     * the popup is not showing.
     */
    PopupWindow popupWindow;
    /**
     * Puts the instruction into the arguments bundle with putSerializable, which needs it to be
     * Serializable. onCreate reads it back, so it comes back whenever the fragment is created from
     * its arguments.
     */
    public static WorkorderInstructionDetailsFragment newInstance(WO_Task_Instruction wo_Task_Instruction,String shotcutid) {
        WorkorderInstructionDetailsFragment fragment = new WorkorderInstructionDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, wo_Task_Instruction);
        args.putString(ARG_PARAM2, shotcutid);
        fragment.setArguments(args);
        return fragment;
    }
    public WorkorderInstructionDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Passed to RequestHandler.sendPostRequest so the upload reply is delivered to onSuccess
     * below.
     */
    WebserviceResultInterface resultInterface;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, the static instruction and shortcut id keep whatever values an
        // earlier instance left in them.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            wo_Task_Instruction = (WO_Task_Instruction) getArguments().getSerializable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because the view lookups happen later, in initView,
        // rather than here.
        view = inflater.inflate(R.layout.workorder_instruction_details_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already inflated when initView looks up its
        // children.
        initView();
    }

    private void initView(){
        // Must be set before any upload, because processUpload passes this field, not this, to the
        // request handler.
        resultInterface=this;

        MainMenu.setMenuAdapter(4);
        tvWorkOrderHeading=(TextView)view.findViewById(R.id.tv_workorder_heading);
        tvWorkOrderId=(TextView)view.findViewById(R.id.tv_workorder_id);
        tvInstructionCode=(TextView)view.findViewById(R.id.tv_WoTaskInsCode);
        tvStatus=(TextView)view.findViewById(R.id.tv_WoTaskInsStatus);
        tvInstructionDesc=(TextView)view.findViewById(R.id.tv_WoTaskInsDescription);
        tvAction=(TextView)view.findViewById(R.id.tv_WoTaskInsAction);

        tvAttachment=(TextView)view.findViewById(R.id.tv_WoTaskInsIsAttachment);
        tvResulutRequired=(TextView)view.findViewById(R.id.tv_WoTaskInsIsResultRequired);
        tvReworkRequired=(TextView)view.findViewById(R.id.tv_WoTaskInsIsReworkRequired);
        tvPassFailRequired=(TextView)view.findViewById(R.id.tv_WoTaskInsPassFailRequired);
        tvInitialRequired=(TextView)view.findViewById(R.id.tv_WoTaskInsInitialRequired);
        tvInspectedByRequired=(TextView)view.findViewById(R.id.tv_WoTaskInsInspectedByRequired);

        tvStartDate=(TextView)view.findViewById(R.id.tv_WoTaskInsStartDate);
        tvEndDate=(TextView)view.findViewById(R.id.tv_WoTaskInsEndDate);

        ivSubMenu=(ImageView)view.findViewById(R.id.iv_sub_menu);

        tvActStartDate=(TextView)view.findViewById(R.id.tv_ACtualStartDate);
        tvActEndDate=(TextView)view.findViewById(R.id.tv_ACtualEndDate);
        llActStartDate=(LinearLayout)view.findViewById(R.id.ll_ActualStartDate);
        llActEndDate=(LinearLayout)view.findViewById(R.id.ll_ActualEndDate);


        // The sub-menu icon starts hidden. Its click listener is still attached further down.
        ivSubMenu.setVisibility(View.GONE);

        tvWorkOrderHeading.setText(masterLanguage.getMaping("WotaskInstructiondetails", "WO Task Instruction Details"));

        // When the shortcut flag is off, the breadcrumb comes entirely from stored preferences.
        // Otherwise the work order and task are looked up from the instruction's own ids first.
        if(!preferencesObj.getIsFavUpc(mContext)){
            tvWorkOrderId.setText(preferencesObj.getWoNo(mContext) + " >> " + preferencesObj.getWoTaskNo(mContext) + " >> " + preferencesObj.getWoTaskSOPCode(mContext));
        }
        else {
            // Opened from a shortcut: load the work order and task into the preferences first
            DBController_Wo_Details dbController_wo_details = new DBController_Wo_Details(mContext);
            DBController_Wo_Task dbController_wo_task = new DBController_Wo_Task(mContext);

            // The where clauses are built by string concatenation from the numeric ids. Only the
            // first row of each result is used, and an empty or null list leaves the stored
            // preferences as they were.
            List<Wo_Details> wodets = dbController_wo_details.getWOListData("IWO_No=" + wo_Task_Instruction.IWO_No);
            List<Wo_Task> woTasks = dbController_wo_task.getWOTaskListData("ITask_No=" + wo_Task_Instruction.ITask_No);
            if(wodets!=null && wodets.size()>0){
                Wo_Details wo_details = wodets.get(0);
                preferencesObj.setIwoNo(mContext, String.valueOf(wo_details.IWO_No));
                preferencesObj.setWOStatusCode(mContext, wo_details.Status_Code);
                // Skips storing a Wo_No that holds the literal text "null", so the breadcrumb
                // keeps the previously stored number.
                if(!wo_details.Wo_No.equalsIgnoreCase("null"))
                preferencesObj.setWoNo(mContext, wo_details.Wo_No);
            }
            if(woTasks!=null && woTasks.size()>0){
                Wo_Task wo_task = woTasks.get(0);
                preferencesObj.setItaskNo(mContext, String.valueOf(wo_task.ITask_No));
                preferencesObj.setWoTaskNo(mContext, wo_task.Task_Code);
                preferencesObj.setWOTaskStatusCode(mContext, wo_task.Status_Code);
            }
            // Unlike the other branch, the last part comes from the instruction rather than
            // preferences. For example, work order W10, task T2 and SOP S5 give "W10 >> T2 >> S5".
            tvWorkOrderId.setText(preferencesObj.getWoNo(mContext) + " >> " + preferencesObj.getWoTaskNo(mContext) + " >> " + wo_Task_Instruction.SOP_Code);

        }

        // Fills the views from the static instruction. All views must already be looked up, which
        // is why it runs after the findViewById calls.
        setData();
        controller_Shortcut=new DBController_Shortcut(mContext);
        shotcutList=controller_Shortcut.getShortcutList(3);
        // Each click toggles the popup. With popupWindow null it builds and shows a new one;
        // otherwise it dismisses the popup and clears the field, so the next click builds it
        // again.
        ivSubMenu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.view_popup_window, null);
                    popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    RelativeLayout bt_Update = (RelativeLayout) popupView.findViewById(R.id.bt_Update_main);
                    // Of the rows looked up here, update, remarks, charges, refresh and edit are
                    // hidden, leaving the entry row visible.
                    bt_Update.setVisibility(View.GONE);
                    RelativeLayout btRefresh = (RelativeLayout) popupView.findViewById(R.id.bt_Refresh_main);
                    RelativeLayout btEntry = (RelativeLayout) popupView.findViewById(R.id.bt_entry_main);
                    RelativeLayout btremarks=(RelativeLayout)popupView.findViewById(R.id.workorder_popup_add_part_layout_main);
                    RelativeLayout btCharges=(RelativeLayout)popupView.findViewById(R.id.workorder_popup_add_task_layout_main);
                    TextView btEdit=(TextView)popupView.findViewById(R.id.workorder_popup_edit_textview);

                    btremarks.setVisibility(View.GONE);
                    btCharges.setVisibility(View.GONE);
                    btRefresh.setVisibility(View.GONE);
                    btEdit.setVisibility(View.GONE);

                    bt_Update.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MasterFragmentActivity.startFragment(WorkOrderInstructionCompletion.newInstance(wo_Task_Instruction,""), false, true);
                        }
                    });

                    btRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            processRefresh();
                        }
                    });

                    btEntry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the popup before leaving the screen. popupWindow keeps its
                            // reference until onPause clears it.
                            popupWindow.dismiss();
                            MasterFragmentActivity.startFragment(TimeCard.newInstance(0,0,1, 0, "", "",""), false, true);

                        }
                    });


                    // Shows the popup below the icon, offset 50 pixels right and 10 pixels up.
                    popupWindow.showAsDropDown(v,50,-10);
                } else {
                    popupWindow.dismiss();
                    popupWindow = null;
                }

            }
        });

    }

    /**
     * Confirmation dialog for a refresh of the instruction. No just dismisses the dialog.
     */
    private void processRefresh(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        // Not cancelable, so the user has to pick one of the two buttons to close it. The other
        // dialogs in this class use the same setting.
        dialog.setCancelable(false);
        dialog.setMessage("\n" + masterLanguage.getMaping("refreshwotaskinstruction", "Refresh work order task instruction?\n"));
        dialog.setPositiveButton(masterLanguage.getMaping("yes","Yes"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        dialog.setNegativeButton(masterLanguage.getMaping("no", "No"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        AlertDialog gpsAlert = dialog.create();
        MasterFragmentActivity.showCenterAlert(gpsAlert);
    }

    /**
     * Asks for confirmation, then posts the instruction's current values to the task completion
     * URL. The reply arrives in onSuccess through resultInterface.
     */
    private void processUpload(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setCancelable(false);
        dialog.setMessage("\n" + masterLanguage.getMaping("uploadwotaskinstuction", "Upload work order task instruction?")+"\n");
        dialog.setPositiveButton(masterLanguage.getMaping("yes","Yes"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Checks the connection before building the request. When offline it shows the
                // localized "not able to connect" alert instead, and nothing is sent.
                if (CommonFunctions.isConnected(mContext)) {
                    RequestHandler requestHandler=new RequestHandler();
                    Map<String,String> map=new HashMap<>();
                    map.put("pintCompany_Code",String.valueOf(wo_Task_Instruction.Company_Code));
                    map.put("pintIWoNo",String.valueOf(wo_Task_Instruction.IWO_No));
                    map.put("pstrPassFail",wo_Task_Instruction.Pass_Fail_Value);
                    map.put("pstrResults",wo_Task_Instruction.Results_Value);
                    map.put("pstrInspectedBy",wo_Task_Instruction.Inspected_By_Value);
                    map.put("pstrRework",wo_Task_Instruction.Rework_Action_Value);
                    map.put("pstrInitial",wo_Task_Instruction.Initials_Value);
                    map.put("pintIWOTaskSOPSrNo",String.valueOf(wo_Task_Instruction.SOP_Sr_No));
                    map.put("pintIWOTaskNo",String.valueOf(wo_Task_Instruction.ITask_No));
                    // The work order status field is filled from the task status code stored in
                    // preferences, which initView's shortcut branch can set. The instruction's own
                    // status goes in the next field.
                    map.put("pstrWOStatusCode",preferencesObj.getWOTaskStatusCode(mContext));//WO Task Status Code
                    map.put("pstrInstructionStatusCode",wo_Task_Instruction.Status);
                    map.put("pstrTimeToCompleteHours",String.valueOf(wo_Task_Instruction.Time_Hr));
                    map.put("pstrTimeToCompleteMinutes",String.valueOf(wo_Task_Instruction.Time_Min));
                    map.put("pintInstInvActionCode",String.valueOf(wo_Task_Instruction.INV_Action_Code));
                    // The task inventory action code is always sent as "0".
                    map.put("pintTaskInvActionCode","0");
                    map.put("pstrIsInspectedByRequiredByFlag",String.valueOf(wo_Task_Instruction.Is_InspectedBy_Required));
                    map.put("pstrIsInitialByRequiredByFlag",String.valueOf(wo_Task_Instruction.Is_Initial_Required));
                    map.put("pstrLastUpdatedUserID",preferencesObj.getStrUserId(mContext));

                    // The four work order and task time fields are always sent as empty strings.
                    map.put("pintTimeToCompleteTaskHH","");
                    map.put("pintTimeToCompleteTaskMM","");
                    map.put("pintTimeToCompleteWOHH","");
                    map.put("pintTimeToCompleteWOMM","");

                    // The activity is passed as the context for the request, and resultInterface
                    // as the callback that receives the reply.
                    requestHandler.sendPostRequest(WorkorderInstructionDetailsFragment.this.getActivity(), NetworkUrl.TASK_COMPLETION,map,resultInterface);
                } else {
                    MasterFragmentActivity.showCustomAlert(getActivity(), masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server"),masterLanguage.getMaping("plzcheckurnetworkconnection","Please check your network connection and try again"));
                }
            }
        });

        dialog.setNegativeButton(masterLanguage.getMaping("no", "No"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        AlertDialog gpsAlert = dialog.create();
        MasterFragmentActivity.showCenterAlert(gpsAlert);

    }
    /**
     * After confirmation, stamps the current date and time as the actual start, then stores and
     * redraws.
     */
    private void processStart(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setCancelable(false);
        dialog.setMessage("\n" + masterLanguage.getMaping("startwotaskinstuction", "Start work order task instruction?") +"\n");
        dialog.setPositiveButton(masterLanguage.getMaping("yes","Yes"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Requires the popup to be open, since popupWindow is dereferenced without a null
                // check.
                popupWindow.dismiss();
                // Only the actual start date changes here. The status is left as it was.
                wo_Task_Instruction.Act_Start_Date=commonFuntionObj.getCurrentDateHM();
                // Stores first and redraws second, so setData shows the new start date row.
                updateData();
                setData();
            }
        });

        dialog.setNegativeButton(masterLanguage.getMaping("no", "No"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        AlertDialog gpsAlert = dialog.create();
        MasterFragmentActivity.showCenterAlert(gpsAlert);

    }
    /**
     * Opens the update dialog with the current status and a start and end date. For each date, the
     * actual value is used when one is recorded; when it still holds the placeholder value, the
     * planned date is used instead.
     */
    private void processUpdate(){
        popupWindow.dismiss();
       FragmentManager fm = getFragmentManager();
        // The placeholder compared here is the same one setData uses to decide whether an
        // actual-date row is shown. Comparing with equals, as here, requires both actual dates to
        // be non-null.
        WorkOrderUpdateDialogFragment.newInstance(wo_Task_Instruction.Status,true,(wo_Task_Instruction.Act_Start_Date.equals("1900-01-01 00:00"))?wo_Task_Instruction.Start_Date:wo_Task_Instruction.Act_Start_Date,(wo_Task_Instruction.Act_End_Date.equals("1900-01-01 00:00"))?wo_Task_Instruction.End_Date:wo_Task_Instruction.Act_End_Date).show(fm,"instUpdate");

    }
    /**
     * After confirmation, stamps the current date and time as the actual end and sets the status
     * code to "8". Like processStart, it requires popupWindow to be non-null.
     */
    private void processStop() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setCancelable(false);
        dialog.setMessage("\n" + "Stop work order task instruction?" +"\n");
        dialog.setPositiveButton(masterLanguage.getMaping("yes", "Yes"),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                popupWindow.dismiss();
                wo_Task_Instruction.Act_End_Date=commonFuntionObj.getCurrentDateHM();
                // Status_Description is not changed here, so the status text that setData shows
                // stays as it was.
                wo_Task_Instruction.Status="8";
                updateData();
                setData();
            }
        });

        dialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });


        AlertDialog gpsAlert = dialog.create();
        MasterFragmentActivity.showCenterAlert(gpsAlert);
    }

    /**
     * Dismisses the popup and clears the field so it does not stay on screen while the fragment is
     * paused. The next icon click then builds a fresh popup.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }

    /**
     * Static, so it uses the static context and instruction. When the device is connected it
     * writes nothing; callers that change the instruction then rely on an upload to send the
     * change.
     */
    public static void updateData(){
        DBController_WO_Task_Instruction dbController_wo_task_instruction=new DBController_WO_Task_Instruction(mContext);
        DBController_Wo_Details dbController_wo_details=new DBController_Wo_Details(mContext);
        // Offline: keep the change locally and mark it for later upload
        if(!CommonFunctions.isConnected(mContext)) {
            // Adds the instruction row, then sets its local flag to 1 keyed by SOP_Sr_No.
            // processUploadJsonResponse sets this flag back to 0.
            dbController_wo_task_instruction.add(wo_Task_Instruction);
            dbController_wo_task_instruction.updateLocal(wo_Task_Instruction.SOP_Sr_No,1);
        }


    }
    /**
     * Applies an edit from outside the fragment. Null or empty dates and a status of 0 leave the
     * matching fields alone. For example, UpdateWo("", "E", 0, "x") changes only the actual end
     * date to "E", then stores and redraws.
     */
    public static void UpdateWo(String startDate, String endDate,int status,String statusDesc){
        if(!TextUtils.isEmpty(startDate))
            wo_Task_Instruction.Act_Start_Date=startDate;
        if(!TextUtils.isEmpty(endDate))
            wo_Task_Instruction.Act_End_Date=endDate;
        // Status and description are replaced together, so the text shown by setData matches the
        // new code.
        if(status!=0) {
            wo_Task_Instruction.Status = String.valueOf(status);
            wo_Task_Instruction.Status_Description = statusDesc;
        }
        updateData();
        setData();
    }

    /**
     * Copies the static instruction into the static views. String fields holding the literal text
     * "null" show as "  ---", and a flag of 0 shows "No" while any other value shows "Yes".
     */
    public static void setData(){
        // Each field has its own try block, so an exception from one field, such as a null string,
        // leaves the later fields still filled in.
        try {
            tvInstructionCode.setText((wo_Task_Instruction.SOP_Code.equalsIgnoreCase("null"))?"  ---":wo_Task_Instruction.SOP_Code);
        } catch (Exception e) {
        }
        try {
            tvStatus.setText((wo_Task_Instruction.Status_Description.equalsIgnoreCase("null"))?"  ---":wo_Task_Instruction.Status_Description);
        } catch (Exception e) {
        }
        try {
            tvInstructionDesc.setText((!wo_Task_Instruction.SOP_Description.equalsIgnoreCase("null"))?wo_Task_Instruction.SOP_Description:"  ---");
        } catch (Exception e) {
        }
        try {
            tvAttachment.setText((wo_Task_Instruction.Is_Attachment==0)?"No":"Yes");
        } catch (Exception e) {
        }
        try {
            tvResulutRequired.setText((wo_Task_Instruction.Is_Results_Required==0)?"No":"Yes");
        } catch (Exception e) {}
        try {
            tvReworkRequired.setText((wo_Task_Instruction.Is_Rework_Required==0)?"No":"Yes");
        } catch (Exception e) {}
        try {
            tvPassFailRequired.setText((wo_Task_Instruction.Is_Pass_Fail_Required==0)?"No":"Yes");
        } catch (Exception e) {}
        try {
            tvInitialRequired.setText((wo_Task_Instruction.Is_Initial_Required==0)?"No":"Yes");
        } catch (Exception e) {}
        try {
            tvInspectedByRequired.setText((wo_Task_Instruction.Is_InspectedBy_Required==0)?"No":"Yes");
        } catch (Exception e) {}

        try {
            tvStartDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task_Instruction.Start_Date));
        } catch (Exception e) {
        }
        try {
            tvEndDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task_Instruction.End_Date));
        } catch (Exception e) {
        }
        // These two checks sit outside any try block, so both actual dates must be non-null. A
        // date equal to the placeholder keeps its row as it was.
        if(!wo_Task_Instruction.Act_Start_Date.equalsIgnoreCase("1900-01-01 00:00")){
            llActStartDate.setVisibility(View.VISIBLE);
            tvActStartDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task_Instruction.Act_Start_Date));
        }
        if(!wo_Task_Instruction.Act_End_Date.equalsIgnoreCase("1900-01-01 00:00")){
            llActEndDate.setVisibility(View.VISIBLE);
            tvActEndDate.setText(MasterFragmentActivity.getFormattedDisplayDateWithTime(wo_Task_Instruction.Act_End_Date));
        }
    }

    /**
     * Builds the same keys and values, in the same order, as the map in processUpload, but as one
     * request string through IM3Request, which is logged with Util.v and returned.
     */
    private String getParams() {
        IM3Request request = new IM3Request();
        request.addParameter("pintCompany_Code", String.valueOf(wo_Task_Instruction.Company_Code));
        request.addParameter("pintIWoNo", String.valueOf(wo_Task_Instruction.IWO_No));
        request.addParameter("pstrPassFail", wo_Task_Instruction.Pass_Fail_Value);
        request.addParameter("pstrResults", wo_Task_Instruction.Results_Value);
        request.addParameter("pstrInspectedBy",wo_Task_Instruction.Inspected_By_Value );
        request.addParameter("pstrRework", wo_Task_Instruction.Rework_Action_Value);
        request.addParameter("pstrInitial", wo_Task_Instruction.Initials_Value);
        request.addParameter("pintIWOTaskSOPSrNo",String.valueOf( wo_Task_Instruction.SOP_Sr_No));
        request.addParameter("pintIWOTaskNo", String.valueOf(wo_Task_Instruction.ITask_No));
        request.addParameter("pstrWOStatusCode",preferencesObj.getWOTaskStatusCode(mContext));
        request.addParameter("pstrInstructionStatusCode", wo_Task_Instruction.Status);
        request.addParameter("pstrTimeToCompleteHours", String.valueOf(wo_Task_Instruction.Time_Hr));
        request.addParameter("pstrTimeToCompleteMinutes", String.valueOf(wo_Task_Instruction.Time_Min));
        request.addParameter("pintInstInvActionCode", String.valueOf(wo_Task_Instruction.INV_Action_Code));
        request.addParameter("pintTaskInvActionCode", "0");
        request.addParameter("pstrIsInspectedByRequiredByFlag",String.valueOf( wo_Task_Instruction.Is_InspectedBy_Required));
        request.addParameter("pstrIsInitialByRequiredByFlag", String.valueOf(wo_Task_Instruction.Is_Initial_Required));
        request.addParameter("pstrLastUpdatedUserID", preferencesObj.getStrUserId(mContext));
        request.addParameter("pintTimeToCompleteTaskHH", "");
        request.addParameter("pintTimeToCompleteTaskMM", "");
        request.addParameter("pintTimeToCompleteWOHH", "");
        request.addParameter("pintTimeToCompleteWOMM", "");
        // Captures the finished parameter string once, so the logged value and the returned value
        // are the same.
        String par=request.getRequestString();
        Util.v(par);
        return par;
    }

    /**
     * Handles the upload reply. An empty or null reply is ignored, a reply containing "success"
     * counts as an upload, and any other reply is shown as the error message.
     */
    private void processUploadJsonResponse(String response){

        if (TextUtils.isEmpty(response))
            return;
            // A plain substring test on the raw reply; the reply is not parsed.
            if (response.contains("success")) {
                MasterFragmentActivity.showAlert(mContext, null, "\n" + masterLanguage.getMaping("uploadsuccess", "Uploaded successfully.")+"\n");
                DBController_WO_Task_Instruction dbController_wo_task_instruction=new DBController_WO_Task_Instruction(mContext);
                // Sets the local flag back to 0 for this instruction's SOP_Sr_No. updateData sets
                // it to 1 while the device is offline.
                dbController_wo_task_instruction.updateLocal(wo_Task_Instruction.SOP_Sr_No,0);
            } else
            MasterFragmentActivity.showAlert(mContext, masterLanguage.getMaping("error", "Error"), response);
    }
    /**
     * Called through resultInterface when the POST sent by processUpload returns. The whole reply
     * text goes to processUploadJsonResponse.
     */
    @Override
    public void onSuccess(String result) {
        processUploadJsonResponse(result);
    }

    @Override
    public void onError() {

    }


}
