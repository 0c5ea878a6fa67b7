/*
 * Shows one container work order and its tasks, and lets the user edit the order, go to the task
 * screen, exit, or mark the order complete. The ContainerWOTaskDetails passed to newInstance
 * supplies the WO number, GUID, container number, header and customer id read in onCreate;
 * initViews then builds the screen and ends by calling getTaskList. In offline mode tasks come
 * from the local database and completion is written locally, otherwise requests go through
 * RequestHandler with this fragment as the result callback. Because one onSuccess serves all three
 * requests, each sender sets exactly one of the three isFrom flags first and onSuccess branches on
 * them.
 */
package com.renroNia.iM3.container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.ContainerWODetailsAdapter;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.ContainerWOTaskDetails;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.ProcessDownloadedWoClass;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.workorder.woDetails.WorkorderMainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContainerWODetails extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

    private View view;
    DBController_Wo_Task controller_wo_task;
    DBController_Wo_Details controller_Wo_DetailsObj;
    TextView tvWoNo, tvHeader, tvContainerNo;
    /**
     * strsetHeader is passed on unchanged whenever this screen opens a ContainerFragment, and is
     * copied into every task row.
     */
    String woNo,containerNo,Guid,strsetHeader;
    int ICustomerID;
    Button btClose, btNextTask, btWoEdit, btExit, btWorkComplete;
    FragmentManager manager;
    ListView lvTaskDetail;
    WebserviceResultInterface resultInterface;
    ContainerWOTaskDetails containerWOTaskDetails, containerWOTaskDetails1;
    /**
     * Rows shown in the list; the work-complete check also walks this list, so it reflects
     * whatever getTaskList or onSuccess last filled in.
     */
    List<ContainerWOTaskDetails> lstTaskDetail;
    List<Wo_Task> lstOfflineTask;
    Wo_Details detailsObj;
    DownloadInterface downloadInterfaceObj;
    /**
     * Reference to this fragment, handed to the list adapter in setDataList.
     */
    ContainerWODetails containerWODetails;
    /**
     * Only one of these three flags is true after any request is sent; onSuccess uses them to tell
     * download, completion and task-list replies apart.
     */
    boolean isFromDownloadWo = false;
    boolean isFromCompleteWoForContainerWO = false;
    boolean isFromGetTaskListForContainerWO = false,isAllowWorkComplete= true;
    String IWO_No, taskCode, taskStatus, taskDescription;
    /**
     * Stores the object under the same key that onCreate reads back, so this fragment must be
     * created here rather than with the plain constructor.
     */
    public static ContainerWODetails newInstance(ContainerWOTaskDetails containerWOTaskDetails) {
        ContainerWODetails fragment = new ContainerWODetails();
        Bundle args = new Bundle();
        args.putSerializable("OBJ from ContainerTaskFragment", containerWOTaskDetails);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Self references let the anonymous click listeners and the download processor call back
        // into this fragment.
        resultInterface = this;
        downloadInterfaceObj=this;
        containerWODetails=this;
        controller_wo_task = new DBController_Wo_Task(getActivity());
        controller_Wo_DetailsObj = new DBController_Wo_Details(getActivity());
        // Without arguments set by newInstance, getArguments returns null and this line throws.
        containerWOTaskDetails = (ContainerWOTaskDetails) getArguments().getSerializable("OBJ from ContainerTaskFragment");
        woNo = containerWOTaskDetails.WoNo;
        Guid = containerWOTaskDetails.GUID;
        containerNo=containerWOTaskDetails.containerNo;
        strsetHeader=containerWOTaskDetails.strsetHeader;
        ICustomerID=containerWOTaskDetails.ICustomerID;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_container_description, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the view field is already inflated when initViews looks up
        // its children.
        manager = getFragmentManager();
        initViews();
    }

    private void initViews() {
        try {
            // Loads the local details for this GUID; a failure is only logged, and the screen is
            // still built.
            detailsObj = controller_Wo_DetailsObj.getOfflineWODetails(Guid);
        } catch (Exception e) {
            Log.e("No workOder", e.toString());
        }
        lstTaskDetail = new ArrayList<>();
        lstTaskDetail.clear();
        lvTaskDetail = view.findViewById(R.id.lv_wo_task_info);
        tvWoNo = view.findViewById(R.id.container_wo_details_textview);
        // When offline and the WO number is empty, the GUID is displayed in its place so the field
        // is never blank.
        if (preferencesObj.getIsOffline(getActivity()) && TextUtils.isEmpty(woNo)) {
            tvWoNo.setText(Guid);
        } else {
            tvWoNo.setText(woNo);
        }

        tvContainerNo=view.findViewById(R.id.wo_container_no);
        tvContainerNo.setText(containerNo);

        tvHeader = view.findViewById(R.id.container_management_header5);
        tvHeader.setText(masterLanguage.getMaping("wodetails", "WO Details"));
        btClose = view.findViewById(R.id.bt_container_wo_cancel);
        btClose.setText(masterLanguage.getMaping("close", btClose.getText().toString()));
        btWorkComplete= view.findViewById(R.id.btn_wo_complete);
        btWorkComplete.setText(masterLanguage.getMaping("workcomplete", btWorkComplete.getText().toString()));
        btNextTask = view.findViewById(R.id.btn_add_new_task);
        btNextTask.setText(masterLanguage.getMaping("nexttask", btNextTask.getText().toString()));
        btExit = view.findViewById(R.id.btn_Exit);
        btExit.setText(masterLanguage.getMaping("exit", btExit.getText().toString()));
        btWoEdit = view.findViewById(R.id.btn_wo_edit);
        btWoEdit.setText(masterLanguage.getMaping("woedit", btWoEdit.getText().toString()));

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the task screen on top of this one without popping anything, unlike Next
                // Task.
                ContainerTaskFragment containerTaskFragment = ContainerTaskFragment.newInstance(containerWOTaskDetails, false, false);
                openFragment(getActivity().getSupportFragmentManager(), containerTaskFragment);
            }
        });

        btNextTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry before opening a fresh task screen, so Back does
                // not return to the old one.
                getFragmentManager().popBackStack();
                ContainerTaskFragment containerTaskFragment = ContainerTaskFragment.newInstance(containerWOTaskDetails, false, false);
                openFragment(getActivity().getSupportFragmentManager(), containerTaskFragment);
            }
        });
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three pops unwind three back-stack entries before the container list is reopened
                // with the saved header.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ContainerFragment containerFragment = ContainerFragment.newInstance(strsetHeader);
                openFragment(getActivity().getSupportFragmentManager(), containerFragment);

            }
        });
        btWoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the editor is started directly with start_menu 24, the IWO number and
                // the GUID; online, the order is first downloaded and onDownloadWoComplete starts
                // the editor.
                if (preferencesObj.getIsOffline(getActivity())) {
                    System.out.println("off CN WO Wo_EDIT");
                    Intent intent = new Intent(getActivity(), WorkorderMainActivity.class);
                    intent.putExtra("start_menu", 24);
                    intent.putExtra("iwo_no", "" + containerWOTaskDetails.IWONo);
                    intent.putExtra("GUID", containerWOTaskDetails.GUID);

                    startActivity(intent);
                } else {
                    // Marks the next reply as a download so onSuccess hands it to
                    // ProcessDownloadedWoClass.
                    isFromDownloadWo = true;
                    isFromCompleteWoForContainerWO = false;
                    isFromGetTaskListForContainerWO = false;
                    try {
                        RequestHandler handler = new RequestHandler();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("pintCompany_Code", preferencesObj.getCompanyCode(getActivity()));
                        params.put("pintIWoNo", "" + containerWOTaskDetails.IWONo);
                         params.put("EmployeeID", preferencesObj.getStrEmployeeId(getActivity()));
                        params.put("IsDownload", "false");
                        params.put("UserID", preferencesObj.getStrUserId(getActivity()));
                        params.put("DeviceName", preferencesObj.getDeviceName(getActivity()));
                        params.put("DevicePlatForm", commonFuntionObj.DevicePlatForm);
                        handler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, params, resultInterface);
                    } catch (Exception e) {
                    }
                }
            }
        });
        // Tapping the WO number acts exactly like the edit button.
        tvWoNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btWoEdit.performClick();
            }
        });

        btWorkComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Completion is allowed only when every task has a non-blank EndDateTime. The
                // first task with a blank one stops the check.
                isAllowWorkComplete = true;
                for(int i=0; i<lstTaskDetail.size(); i++) {
                        containerWOTaskDetails1 = lstTaskDetail.get(i);
                        // The trimmed check also catches whitespace-only values, such as the
                        // single space getTaskList stores for an offline task whose TimeOutDate is
                        // "null".
                        if (TextUtils.isEmpty(containerWOTaskDetails1.EndDateTime) || TextUtils.isEmpty(containerWOTaskDetails1.EndDateTime.trim())) {
                                isAllowWorkComplete = false;
                                break;
                        }
                    }

                if(isAllowWorkComplete) {
                    DBController_CD_Wo_Status cd_wo_status = new DBController_CD_Wo_Status(getActivity());
                    // Looks up the status code stored for type 11; the same type and code pair is
                    // written locally or sent in the request.
                    int intStatusCode = cd_wo_status.getWOStatusCode(11);
                    if (preferencesObj.getIsOffline(getActivity())) {
                        Wo_Details details=new Wo_Details();
                        details.Status_Type = 11;
                        details.Status_Code = commonFuntionObj.setIntText("" + intStatusCode);
                        // The order status and its tasks are both updated by GUID before the
                        // container list is shown again.
                        controller_Wo_DetailsObj.updateWoStatus(Guid,details);
                        controller_wo_task.updateTaskStatus(Guid);
                        ContainerFragment containerFragment = ContainerFragment.newInstance(strsetHeader);
                        openFragment(getActivity().getSupportFragmentManager(), containerFragment);
                    } else {
                        isFromDownloadWo = false;
                        // Marks the next reply as a completion result for onSuccess.
                        isFromCompleteWoForContainerWO = true;
                        isFromGetTaskListForContainerWO = false;
                        RequestHandler handler = new RequestHandler();
                        Map<String, String> params = new HashMap<>();
                        params.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
                        params.put("IWoNo", containerWOTaskDetails.IWONo);
                        params.put("UserId", preferencesObj.getStrUserId(getActivity()));
                        params.put("IsCraftCodeRequired", preferencesObj.getCraftCodeFlag(getActivity()));
                        params.put("IWoStatusCode", "" + intStatusCode);
                        params.put("WoStatusType", "11");
                        System.out.println("CompleteWOForContainerWO_Params" + params);
                        handler.sendPostRequest(getActivity(), NetworkUrl.CompleteWOForContainerWO, params, resultInterface);
                    }
                } else {
                    // Shown when at least one task has no end time, and nothing is saved or sent.
                    Toast.makeText(getActivity(), masterLanguage.getMaping("thereoneormoretasknotclockedout",getActivity().getResources().getString(R.string.container_error)), Toast.LENGTH_SHORT).show();
                }
            }
        });
        getTaskList();
    }

    /**
     * Single-argument overload that always uses the activity's support fragment manager.
     */
    public void openFragment(ContainerTaskFragment fragment) {
        openFragment(getActivity().getSupportFragmentManager(), fragment);
    }

    @Override
    public void onSuccess(String result) {
        if (isFromDownloadWo) {
            // Passing downloadInterfaceObj lets the processor call onDownloadWoComplete on this
            // fragment once the order is stored.
            ProcessDownloadedWoClass processWoobj = new ProcessDownloadedWoClass(getActivity(), result, downloadInterfaceObj, false);
            processWoobj.processWO("");
        }else if (isFromCompleteWoForContainerWO) {

            // Any reply containing "Success" or "success" counts as done: it is shown, then the
            // Exit button is clicked to unwind to the container list.
            if (result.contains("Success") || result.contains("success")){
                Toast.makeText(getActivity(), result,Toast.LENGTH_SHORT).show();
                btExit.performClick();
            } else if (result.contains(("|"))){
                Toast.makeText(getActivity(), result,Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), masterLanguage.getMaping("errorwhileupdatingwo", "Error while updating workorder"), Toast.LENGTH_SHORT).show();
            }
        }else if (isFromGetTaskListForContainerWO){
            System.out.println("isFromGetTaskList"+result);

            try {
                System.out.println("RESPONSE" + result);
                // Expects NewDataSet holding Table; if NewDataSet or Table is absent, a
                // JSONException jumps to the catch, no rows are added, and setDataList still runs.
                JSONObject root = new JSONObject(result);
                JSONObject jsonObject = root.getJSONObject("NewDataSet");
                JSONArray jsonArray = new JSONArray();
                // A single task arrives as an object rather than an array, so it is wrapped into a
                // one-element array and one loop handles both shapes.
                if (jsonObject.get("Table") instanceof JSONObject) {
                    jsonArray.put(jsonObject.getJSONObject("Table"));
                } else if (jsonObject.get("Table") instanceof JSONArray) {
                    jsonArray = jsonObject.getJSONArray("Table");
                }
                Log.v("In size", "" + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.v("i", "" + i);
                    JSONObject jsonInObj = jsonArray.getJSONObject(i);
                    containerWOTaskDetails1 = new ContainerWOTaskDetails();
                    // TaskCode, WO_Status_Code and TaskDescription are required; a missing one
                    // throws, ending the loop but keeping the rows already added.
                    containerWOTaskDetails1.TaskCode = jsonInObj.getString("TaskCode");
                    containerWOTaskDetails1.WO_Status_Code = jsonInObj.getString("WO_Status_Code");
                    containerWOTaskDetails1.Task_Description = jsonInObj.getString("TaskDescription");
                    // Start and end times are optional; when one is missing, the field is simply
                    // not assigned and the row is still kept.
                    try {
                        containerWOTaskDetails1.StartDateTime =jsonInObj.getString("StartDateTime");
                    } catch (Exception e) {
                    }
                    try {
                        containerWOTaskDetails1.EndDateTime = jsonInObj.getString("EndDateTime");

                    } catch (Exception e) {
                    }
                    containerWOTaskDetails1.ITaskCode = jsonInObj.getString("ITaskCode");
                    containerWOTaskDetails1.IWONo = jsonInObj.getString("IWONo");
                    // Screen-level values are copied into every row so the adapter and later
                    // screens opened from a row have them.
                    containerWOTaskDetails1.containerNo=containerNo;
                    containerWOTaskDetails1.strsetHeader=strsetHeader;
                    containerWOTaskDetails1.WoNo=woNo;
                    // Employee numbers fall back to "0" when the reply lacks them.
                    try {
                        containerWOTaskDetails1.IEmployee_Sr_No = jsonInObj.getString("IEmployee_Sr_No");

                    } catch (Exception e) {
                        containerWOTaskDetails1.IEmployee_Sr_No = "0";
                    }
                    try {
                        containerWOTaskDetails1.Employee_Sr_No = jsonInObj.getString("Employee_Sr_No");

                    } catch (Exception e) {
                        containerWOTaskDetails1.Employee_Sr_No = "0";
                    }
                    // Rows are appended to the list that initViews created empty.
                    lstTaskDetail.add(containerWOTaskDetails1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so the list shows whatever rows were parsed.
            setDataList();
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onDownloadWoComplete(Wo_Details woObj) {
        // Opens the editor for the downloaded order with start_menu 24 and the IWO number; unlike
        // the offline edit path, no GUID extra is sent.
        Intent intent = new Intent(getActivity(), WorkorderMainActivity.class);
        intent.putExtra("start_menu", 24);
        intent.putExtra("iwo_no", "" + containerWOTaskDetails.IWONo);

        startActivity(intent);
    }
    /**
     * Builds a fresh adapter over the current list on each call, passing this fragment, the
     * customer id and the self reference.
     */
    public void setDataList() {
        Log.v("In size", "" + lstTaskDetail.size());
        ContainerWODetailsAdapter containerWODetailsAdapter = new ContainerWODetailsAdapter(getActivity(), lstTaskDetail, this,ICustomerID,containerWODetails);
        lvTaskDetail.setAdapter(containerWODetailsAdapter);
    }

    /**
     * Offline, the rows are built from local tasks and shown at once; online, the request is sent
     * and the rows are shown later from onSuccess.
     */
    public void getTaskList() {
        if (preferencesObj.getIsOffline(getActivity())) {
            lstOfflineTask = new ArrayList<>();
            lstTaskDetail = new ArrayList<>();
            // Replaces the list that initViews created, so only local tasks for this GUID are
            // shown.
            lstOfflineTask = controller_wo_task.getOfflineContainerTasks(Guid);
            try {
                for (int i = 0; i < lstOfflineTask.size(); i++) {
                    Log.v("i", "" + i);
                    Wo_Task wo_task = lstOfflineTask.get(i);

                    containerWOTaskDetails1 = new ContainerWOTaskDetails();
                    containerWOTaskDetails1.TaskCode = wo_task.Task_Code;
                    containerWOTaskDetails1.WO_Status_Code = wo_task.Status_Code;
                    containerWOTaskDetails1.Task_Description = wo_task.Task_Description;

                    try {
                       // Start time is the date and time joined by one space; null parts become
                       // the text "null" instead of throwing.
                       containerWOTaskDetails1.StartDateTime = wo_task.TimeInDate + " " + wo_task.TimeInTime;
                    } catch (Exception e) {
                    }
                    try {
                        // A TimeOutDate of "null" means there is no time-out yet, and EndDateTime
                        // becomes " ", which the completion check rejects after trimming; a Java
                        // null here throws and the catch leaves EndDateTime unassigned.
                        if (wo_task.TimeOutDate.equalsIgnoreCase("null")) {
                            containerWOTaskDetails1.EndDateTime = " ";
                        } else {
                            containerWOTaskDetails1.EndDateTime = wo_task.TimeOutDate + " " + wo_task.TimeOutTime;
                        }
                    } catch (Exception e) {
                    }
                    // Numeric task and order ids are turned into strings to match the fields that
                    // the online path fills from JSON.
                    containerWOTaskDetails1.ITaskCode = "" + wo_task.ITask_No;
                    containerWOTaskDetails1.IWONo = "" + wo_task.IWO_No;
                    containerWOTaskDetails1.containerNo=containerNo;
                    containerWOTaskDetails1.strsetHeader=strsetHeader;
                    containerWOTaskDetails1.WoNo=woNo;
                    // Only offline rows carry the GUID and local row Id, which identify the task
                    // in the local database.
                    containerWOTaskDetails1.GUID = Guid;
                    Log.v("Guid",""+containerWOTaskDetails1.GUID);
                    containerWOTaskDetails1.Id = wo_task.Id;
                    try {
                        containerWOTaskDetails1.IEmployee_Sr_No = ""+wo_task.IEmployeeSrNo;
                    } catch (Exception e) {
                        containerWOTaskDetails1.IEmployee_Sr_No = "0";
                    }
                    try {
                        containerWOTaskDetails1.Employee_Sr_No = ""+wo_task.EmployeeSrNo;
                    } catch (Exception e) {
                        containerWOTaskDetails1.Employee_Sr_No = "0";
                    }
                    lstTaskDetail.add(containerWOTaskDetails1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called inside the offline branch so the list is shown at once, since no reply will
            // reach onSuccess.
            setDataList();
        } else {
            isFromDownloadWo = false;
            isFromCompleteWoForContainerWO = false;
            // Marks the next reply as a task list so onSuccess parses it into rows.
            isFromGetTaskListForContainerWO = true;
            RequestHandler handler = new RequestHandler();
            Map<String, String> params = new HashMap<String, String>();
            params.put("CompanyCode", preferencesObj.getCompanyCode(mContext));
            params.put("IWoNo", containerWOTaskDetails.IWONo);
            System.out.println("String Map isFromGetTaskListForContainerWO" + params);
            handler.sendPostRequest(getActivity(), NetworkUrl.GetTaskListForContainerWO, params, resultInterface);
        }
    }
}
