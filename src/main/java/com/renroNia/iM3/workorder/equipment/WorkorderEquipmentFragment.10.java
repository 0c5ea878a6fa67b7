package com.renroNia.iM3.workorder.equipment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.R;
import com.renroNia.iM3.adapter.EqPmScTaskAdapter;
import com.renroNia.iM3.adapter.ModelAdapter;
import com.renroNia.iM3.adapter.PMWorkorderAdapter;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.EQ_Model;
import com.renroNia.iM3.objects.TaskClass;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own result callback and as the row-click target for model search; each request
 * below sets one isFrom/isGet flag so the shared resultInterface can tell which response it is
 * handling.
 */
public class WorkorderEquipmentFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface, ModelAdapter.ListItemClickInterface {

    /**
     * Static, so it is shared by every instance of this fragment; both task-list builders clear it
     * before showing a new list.
     */
    public static ArrayList<TaskClass> checkedTaskList = new ArrayList<>();
    /**
     * Static equipment codes: eqCOde is sent by the PM task request and ieqCode by the work
     * request list request.
     */
    public static String eqCOde, ieqCode;
    /**
     * Only one of these flags should be true at a time, for the request sent last.
     * isFromViewEqHistory starts as true until the first request resets it.
     */
    boolean isDeliverService = false, isFromCustomer = false, isFromInspectionDetails = false, isFromMeterReading = false,
            isFromServiceContract = false, isFromViewEqHistory = true, isFromInfoSave = false, isFromManufactureHelp = false, isGetEQForPM = false,
            isFromPMWorkorder = false, isFromGetBatchID = false, isFromGenerateWo = false, isFromDownloadWO = false, isFromGetAllEQStatus = false,
            isFromGetEqHistory = false, isFromAddUpdateWoEq = false, isFromGetEqDetails = false, isGetAllWorkRequest = false,
    isFromGetPMTaskListForAddInWo = false, isFromAddPmTaskToExistingWO = false, isFromAddEmployee = false;
    Context mContext;
    WebserviceResultInterface resultInterface;
    LinearLayout PMSCBottomButtonLayout, llPMTaskLayout;
    TextView serviceContractName, headerTextView, typeTextView, dateTextView, contractType, tvGenerateRepairWo;
    ListView PMSCTaskList, pmTaskListForExistingWo;
    int currentServiceContractPosition = 0;
    HashMap<String, ArrayList<TaskClass>> listHashMap = new HashMap<String, ArrayList<TaskClass>>();
    ArrayList<String> contractArraylist = new ArrayList<String>();
    ArrayList<serviceContract> contractObjectArraylist = new ArrayList<serviceContract>();
    AlertDialog PMWoLIstDialog;
    WorkorderEquipmentFragment equipmentFragmentObj;
    String generateIContractNo, generateIContractLine;
    RadioButton rbInfo;
    EditText tvModel;
    ModelSearchFragment postalFragment;
    Button btnAddPmTaskToWo;
    /**
     * Requests all work requests for ieqCode and marks isGetAllWorkRequest as the only active
     * flag.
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
        map.put("iEQCode", ieqCode);
        handler.sendPostRequest(getActivity(), NetworkUrl.getAllWorkRequest, map, resultInterface);
    }
    /**
     * Requests PM tasks for eqCOde and marks isGetEQForPM as the only active flag.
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
     * Requests one work order by woId. Its keys carry a "pint" prefix and employee and device
     * details, unlike the other requests, and it reads preferences through mContext rather than
     * getActivity().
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

        // Sent as the literal string "false", not a boolean.
        map.put("IsDownload", "false");
        map.put("UserID", preferencesObj.getStrUserId(mContext));
        map.put("DeviceName", preferencesObj.getDeviceName(mContext));
        map.put("DevicePlatForm", CommonFunctions.DevicePlatForm);
        handler.sendPostRequest(getActivity(), NetworkUrl.DOWNLOAD_WORKORDER, map, resultInterface);
    }

    /**
     * Shows the PM work orders in a dialog kept in PMWoLIstDialog, so dismissOpenedDialog can
     * close it later.
     */
    private void displayListOfWo(JSONArray woJSONArray) {
        Log.v("woJSONArray", woJSONArray+"");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pm_wo_list_dialog, null);
        alertDialog.setView(dialogView);

        PMWoLIstDialog = alertDialog.create();
        // A transparent window background lets the dialog layout's own background show.
        PMWoLIstDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView pmWoDialogListview = (ListView) dialogView.findViewById(R.id.pm_wo_list_dialog_listview);
        Button cancelButton = (Button) dialogView.findViewById(R.id.pm_wo_dialog_cancel_button);

        pmWoDialogListview.setAdapter(new PMWorkorderAdapter(mContext, woJSONArray, equipmentFragmentObj));

        TextView headerTextView = (TextView) dialogView.findViewById(R.id.pm_wo_header_textview);
        // The text already in the layout is the fallback when no "pmworkorder" translation exists.
        headerTextView.setText(masterLanguage.getMaping("pmworkorder", headerTextView.getText().toString()));
        cancelButton.setText(masterLanguage.getMaping("close", "Close"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs rbInfo's click handler before the dialog closes.
                rbInfo.performClick();
                PMWoLIstDialog.dismiss();
            }
        });

        PMWoLIstDialog.show();
    }
    /**
     * Any exception is swallowed, for example when no work order dialog has been created yet and
     * the field is still null.
     */
    public void dismissOpenedDialog() {
        try {
            PMWoLIstDialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * Each field is read in its own try block. A missing key or a null value only leaves that
     * field at its default, and the remaining fields are still read. Code and description fields
     * go through setDisplayPartText.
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
     * currentServiceContractPosition must be a valid index into both contractArraylist and
     * contractObjectArraylist. The two lists are read as parallel, and listHashMap is keyed by the
     * contractArraylist entry. Any exception, such as a missing map key or a null contract field,
     * silently stops the remaining view updates.
     */
    private void setValuesToPMSCList() {
        try {
            checkedTaskList.clear();
            Log.v("In", "setValuesToPMSCList");
            if (contractArraylist.size() > 0) {
                ArrayList<TaskClass> taskList = listHashMap.get(contractArraylist.get(currentServiceContractPosition));
                Log.v("taskClassesList", "" + taskList.size());

                serviceContract contractObj = contractObjectArraylist.get(currentServiceContractPosition);

                if (taskList.size() > 0) {
                    EqPmScTaskAdapter adapter = new EqPmScTaskAdapter(getActivity(), contractArraylist, listHashMap, currentServiceContractPosition, false, this);
                    PMSCTaskList.setAdapter(adapter);
                    llPMTaskLayout.setVisibility(View.VISIBLE);
                    PMSCBottomButtonLayout.setVisibility(View.VISIBLE);

                    // Contract type codes: "1" is rental, "2" is PM WO and "3" is repair/service.
                    // For any other value the contract type label keeps its previous text.
                    if (contractObj.IContractType.equalsIgnoreCase("1")) {
                        contractType.setText(masterLanguage.getMaping("rentalcontract", "Rental Contract"));
                        tvGenerateRepairWo.setVisibility(View.GONE);
                    } else if (contractObj.IContractType.equalsIgnoreCase("2")) {
                        contractType.setText(masterLanguage.getMaping("pmwo", "PM WO"));
                        tvGenerateRepairWo.setVisibility(View.GONE);
                    } else if (contractObj.IContractType.equalsIgnoreCase("3")) {
                        contractType.setText(masterLanguage.getMaping("repairservicewo", "Repair/Service WO"));
                        // A repair work order can be generated only for type "3" contracts whose
                        // ShowGenerateWO is not "0".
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
                // These values are kept in fields so a later repair work order request can use the
                // contract shown on screen.
                generateIContractNo = contractObj.IContractNo;
                generateIContractLine = contractObj.IContractLineItemNo;
                headerTextView.setText(commonFuntionObj.setDisplayText(contractObj.ContractNo));
                typeTextView.setText(commonFuntionObj.setDisplayText(contractObj.ContractType));
                // With a blank due date only the done date is shown. Otherwise both appear, as "A
                // TO B". The due date is not passed through setDisplayText.
                if (commonFuntionObj.isBlank(contractObj.Due_Date)) {
                    dateTextView.setText(commonFuntionObj.setDisplayText(contractObj.Done_Date));
                } else {
                    dateTextView.setText(commonFuntionObj.setDisplayText(contractObj.Done_Date) + " TO " + contractObj.Due_Date);
                }
            } else {
                Log.v("In", "setValuesToPMSCList -else");
                PMSCBottomButtonLayout.setVisibility(View.GONE);
                tvGenerateRepairWo.setVisibility(View.GONE);

                PMSCTaskList.setAdapter(null);
            }

        } catch (Exception e) {
        }

    }
    /**
     * Same lookup as setValuesToPMSCList, but it fills the list used to add PM tasks to an
     * existing work order. When the selected contract has no tasks, only the add button is hidden
     * and the list keeps its adapter.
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

    @Override
    public void onError() {

    }

    /**
     * Dismissing may throw, for example if the search dialog is gone. The model text is still set
     * from the chosen row.
     */
    @Override
    public void onRowClick(EQ_Model payLoad) {
        try {
            postalFragment.dismiss();
        } catch (Exception e) {
        }

        tvModel.setText(commonFuntionObj.setDisplayText(payLoad.Name));
    }

    @Override
    public void onCancelClick(String type) {
        // The cancel type is ignored, and any cancel clears the model field.
        try {
            tvModel.setText(null);
        } catch (Exception e) {
        }
    }

    /**
     * One entry per contract, at the same position as its key in contractArraylist. The
     * IContractType and ShowGenerateWO values drive the button visibility above.
     */
    class serviceContract {
        String ContractName, ContractNo, ContractType, Done_Date, Due_Date, IContractNo, IContractType, IContractLineItemNo, Task_Code, ShowGenerateWO;

    }

}
