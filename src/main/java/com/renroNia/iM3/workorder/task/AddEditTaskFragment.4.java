package com.renroNia.iM3.workorder.task;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_CD_Wo_Task_Status;
import com.renroNia.iM3.db.DBController_Company_CD_Employee;
import com.renroNia.iM3.db.DBController_Company_CD_Instruction;
import com.renroNia.iM3.db.DBController_Company_CD_Task_Part;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.CD_Instruction;
import com.renroNia.iM3.objects.Company_CD_Employee;
import com.renroNia.iM3.objects.Company_CD_Task_Part;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.NetworkUrl;
import com.renroNia.iM3.util.RequestHandler;
import com.renroNia.iM3.util.SettingPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * This screen adds or edits one task of the current work order. It saves to the local database
 * when offline and posts to the web service when online.
 */
public class AddEditTaskFragment extends MasterFragment implements WebserviceResultInterface, DownloadInterface {

    DatePickerDialog.OnDateSetListener date;

    Button saveButton;

    EditText taskDescriptionEditText;

    EditText startdateEditText;

    EditText startTimeEditText;

    EditText enddateEditText;

    EditText endTimeEditText;

    EditText estDurationEditText;

    EditText notesEditText;

    EditText partPriceEditText;

    EditText LaborPriceEditText;

    WebserviceResultInterface resultInterface;

    int iCraftCode;

    String craftCode;

    String catagoryType;

    String taskStatus;

    String partPrice;

    String LaborPrice;

    String priceType;

    String itaskNo;

    String expectedDuration;

    String estimatedTimeHH;

    String estimatedTimeMM;

    String endDateHH;

    String endDateMM;

    String startDateHH;

    String startDateMM;

    EditText taskCodeEditText;

    EditText correctionEdittext;

    EditText causeEdittext;

    String taskDesc;

    Wo_Details detailsObj;

    DbController_WO_Part controller_WO_Part;

    DBController_WO_Task_Instruction controller_WO_Task_Instruction;

    DBController_Company_CD_Instruction controller_company_Task_Instruction;

    DBController_Wo_Task controller_Wo_Task;

    DBController_Wo_Note controller_Wo_Note;

    DBController_Company_CD_Task_Part controllerCompanyCdTaskPart;

    DBController_Company_CD_Employee companyCdEmployee;

    JSONObject selectedTaskJSONObject;

    DBController_WO_Employee dbControllerWOEmployeeObj;

    Wo_Task wo_task;

    DBController_CD_Wo_Task_Status controller_WO_TAsk_Status;

    String selectedITaskNumber;

    Wo_Task newTask;

    int newITaskNumber;

    Spinner catagoryCodeSpinner;

    Boolean isAdd, isEdit;

    Boolean isCustomTask;

    String ITask_Sr_No;

    String VendorPartID;

    String INV_Action_Code;

    EditText reasonET;

    EditText repairET;

    EditText faultET;

    String IRepairCode, IReasonCode;

    ArrayList<String> iFaultCodeList;

    String IStandardTaskNo;

    private String woTypeCode;

    private boolean isFromDownload, isFromGetFaultCode, isFromAddEmployee, isFromGetAlarmList, isFromGetTimeEntry;

    /**
     * This method validates the entered dates against the instruction bounds, fills in defaults,
     * and then saves the task. strSerialNos is sent only for company code "108".
     */
    protected void callWebserviceToAddTasks(String strSerialNos) {

        try {
            // List.remove(Object) drops only the first null entry before the list is joined into
            // the fault-code field. If the list itself is null, the exception is swallowed here.
            iFaultCodeList.remove(null);
        } catch (Exception e) {

        }

        // Validation

        if (new DBController_WO_Task_Instruction(mContext).getWOTaskInstructionListData(null).size() > 0) {
            // This block runs only when at least one task instruction row exists. Both fields must
            // match two-digit month/day, four-digit year and 24-hour HH:mm, joined by a single
            // space.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            try {
                // If either entered date/time fails to parse, the outer catch skips both bound
                // checks and saving goes on.
                Date enterStartDate = sdf.parse(startdateEditText.getText().toString() + " "
                        + startTimeEditText.getText().toString());

                Date enterEndDate = sdf.parse(enddateEditText.getText().toString() + " "
                        + endTimeEditText.getText().toString());

                // only if there is start date validation

                try {
                    // The entered start must not be later than the earliest start among the task's
                    // instructions. A null task or an unparseable MinStartDateTime skips this
                    // check without a message.
                    Date newStartDate = sdf.parse(wo_task.MinStartDateTime);

                    // The comparison is in epoch milliseconds, so an equal start time passes.
                    if (enterStartDate.getTime() > newStartDate.getTime()) {
                        // popup

                        CommonFunctions.showOKAlert(
                                getActivity(),
                                masterLanguage.getMaping("Startdatetimecanotbegreaterastaskinst",
                                        "Start Date time cannot be greater as Task/Inst has smaller Start Date time"));

                        // Returning here stops everything. Nothing is written locally and no
                        // request is sent.
                        return;
                    }
                } catch (Exception e) {

                }

                try {
                    // The entered end must not be earlier than the latest end among the
                    // instructions. A missing or unparseable MaxEndDateTime skips this check.
                    Date newToDate = sdf.parse(wo_task.MaxEndDateTime);
                    if (enterEndDate.getTime() < newToDate.getTime()) {
                        // popup

                        CommonFunctions.showOKAlert(
                                getActivity(),
                                masterLanguage.getMaping("endtdatetimecanotbegreaterastaskinst",
                                        "End Date time cannot be smaller as Task/Inst has smaller End Date time"));

                        return;
                    }
                } catch (Exception e) {

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Spinner position 0 means no category was chosen, so the code is stored and sent as "0".
        if (catagoryCodeSpinner.getSelectedItemPosition() == 0) {
            catagoryType = "0";
        }

        // priceType must be non-null here. Price type "1" forces both prices to "0" and ignores
        // whatever is typed in the price fields.
        if (priceType.equals("1")) {

            partPrice = "0";
            LaborPrice = "0";

        } else {
            partPrice = partPriceEditText.getText().toString();
            LaborPrice = LaborPriceEditText.getText().toString();

        }

        // A preference value of "0" maps to "false" and any other value maps to "true". The text
        // is then stored or sent as it is.
        if (preferencesObj.getIsReq_VendorPartID_For_Spcl_Part_In_WO(getActivity()).equals("0")) {

            VendorPartID = "false";
        } else {
            VendorPartID = "true";
        }
        try {
            // An unset inventory action code defaults to "1". Both the local row and the request
            // use this default.
            if (INV_Action_Code == null) {
                INV_Action_Code = "1";

            }

        } catch (Exception e) {
            INV_Action_Code = "1";
        }

        try {
            // The expected duration is in minutes: hours * 60 + minutes. For example, HH "2" and
            // MM "15" give "135". It is only computed when no value was set before. If HH or MM is
            // null or not an integer, both attempts throw and the value becomes "0".
            if (expectedDuration == null) {
                expectedDuration = Integer.toString((Integer.parseInt(estimatedTimeHH) * 60)
                        + (Integer.parseInt(estimatedTimeMM)));
            }
        } catch (Exception e) {
            try {
                expectedDuration = Integer.toString((Integer.parseInt(estimatedTimeHH) * 60)
                        + (Integer.parseInt(estimatedTimeMM)));

            } catch (Exception e1) {
                expectedDuration = "0";
            }

        }

        try {
            // A description that was set before takes priority over the text field. The field is
            // read only when none was set.
            if (taskDesc == null) {
                taskDesc = taskDescriptionEditText.getText().toString();
            }

        } catch (Exception e1) {
            taskDesc = taskDescriptionEditText.getText().toString();
        }

        // Offline, the task and the records that go with it are written to the local database and
        // the task list is opened. Online, a single POST request is sent instead.
        if (SettingPreferences.getIsOffline(getActivity())) {

            Log.v("In", "getIsOffline");

            // Each field is set in its own try block. A failing parse or null source then leaves
            // only that field at its default, and the rest of the task is still filled in.
            Wo_Task taskobj = new Wo_Task();

            try {
                taskobj.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(getActivity()));
            } catch (Exception e) {

            }

            try {

                // Is_PM becomes 1 only when the JSON flag reads "true", ignoring case. A missing
                // key or a null JSON object leaves Is_PM at its default.
                if (selectedTaskJSONObject.getString("Is_PM_While_Machine_Down").equalsIgnoreCase("true")) {
                    taskobj.Is_PM = (1);
                } else {
                    taskobj.Is_PM = (0);
                }

            } catch (Exception e) {

            }

            // A standard task keeps the selected task number. A custom task takes its number from
            // getRandomNumber.
            if (!isCustomTask) {

                try {
                    taskobj.ITask_No = Integer.parseInt(selectedITaskNumber);
                } catch (Exception e) {

                }

            } else {
                taskobj.ITask_No = commonFuntionObj.getRandomNumber();
            }

            try {
                taskobj.ITask_Sr_No = ITask_Sr_No;

            } catch (Exception e) {

            }

            try {
                taskobj.IWO_No = Integer.parseInt(SettingPreferences.getIwoNo(getActivity()));

            } catch (Exception e) {

            }

            try {

                taskobj.Status_Code = taskStatus;
                // Status_Code is assigned before the lookup. A non-numeric code therefore keeps
                // the code but leaves the description unset.
                taskobj.Status_Description = controller_WO_TAsk_Status.getWoStatusDescription(Integer
                        .parseInt(taskobj.Status_Code));

            } catch (Exception e) {

            }

            try {
                // "&amp;" is replaced with "and" before trimming. The online request at
                // pstrStandardTaskCode does the same.
                taskobj.Task_Code = commonFuntionObj.trimText(taskCodeEditText.getText().toString()
                        .replace("&amp;", "and"));
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Description = commonFuntionObj.trimText(taskDesc);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_No = selectedITaskNumber;

            } catch (Exception e) {

            }

            // a failing blank check leaves the end date empty
            boolean isEndDateBlank;
            try {
                isEndDateBlank = commonFuntionObj.isBlank(enddateEditText.getText().toString());
            } catch (Exception e) {
                isEndDateBlank = true;
            }
            try {

                if (isEndDateBlank) {
                    taskobj.End_Date = "";

                } else {
                    // The date and time fields are joined with one space before trimDate, which is
                    // the same layout the validation above parses.
                    taskobj.End_Date = commonFuntionObj.trimDate(enddateEditText.getText().toString()
                            + " "
                            + endTimeEditText.getText().toString());

                }
            } catch (Exception e) {

            }

            // a failing blank check leaves the start date empty
            boolean isStartDateBlank;
            try {
                isStartDateBlank = commonFuntionObj.isBlank(startdateEditText.getText().toString());
            } catch (Exception e) {
                isStartDateBlank = true;
            }
            try {

                if (isStartDateBlank) {
                    taskobj.Start_Date = "";

                } else {
                    taskobj.Start_Date = commonFuntionObj.trimDate(startdateEditText.getText().toString()
                            + " " + startTimeEditText.getText().toString());

                }
            } catch (Exception e) {

            }

            try {
                // A task saved offline starts with no actual start or end date.
                taskobj.Act_End_Date = "";
            } catch (Exception e) {

            }

            try {
                taskobj.Act_Start_Date = "";
            } catch (Exception e) {

            }

            try {
                taskobj.ICraft_Code = iCraftCode + "";
            } catch (Exception e) {

            }

            try {
                taskobj.Category_Code = catagoryType;

            } catch (Exception e) {

            }

            try {
                taskobj.Expected_Duration = commonFuntionObj.trimText(expectedDuration);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Duration = estDurationEditText.getText().toString();

            } catch (Exception e) {

            }

            try {
                taskobj.Price_Type = commonFuntionObj.trimText(priceType);
            } catch (Exception e) {

            }

            try {
                taskobj.Part_Price = commonFuntionObj.trimText(partPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Labor_Price = commonFuntionObj.trimText(LaborPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Notes = commonFuntionObj.trimText(notesEditText.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_cause = commonFuntionObj.trimText(causeEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_correction = commonFuntionObj.trimText(correctionEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.TotalBillableHr = getBillableHR();
            } catch (Exception e) {

            }

            try {
                taskobj.TotalBillableMin = getBillableMin();
            } catch (Exception e) {

            }

            try {
                taskobj.iTaskType = woTypeCode;
            } catch (Exception e) {

            }
            try {
                taskobj.MaxEndDateTime = "";
            } catch (Exception e) {

            }
            try {
                taskobj.MinStartDateTime = "";
            } catch (Exception e) {

            }

            try {
                taskobj.WO_GUID = detailsObj.GUID;
            } catch (Exception e) {

            }
            try {
                // Every row written offline carries IsSync "1": the task, the note, the employees
                // and the parts.
                taskobj.IsSync = "1";
            } catch (Exception e) {

            }

            try

            {
                // IwoTaskNo is copied from ITask_No only when the loaded task already has a
                // non-zero IwoTaskNo. A null wo_task skips this copy.
                if (wo_task.IwoTaskNo != 0) {
                    taskobj.IwoTaskNo = taskobj.ITask_No;
                }

            } catch (Exception e) {

            }
            try

            {
                taskobj.TaskStartDateHH = commonFuntionObj.trimNumber(startDateHH);
            } catch (Exception e) {

            }
            try

            {

                taskobj.TaskStartDateMM = commonFuntionObj.trimNumber(startDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateHH = commonFuntionObj.trimText(endDateHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateM = commonFuntionObj.trimText(endDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalHr = commonFuntionObj.trimText(estimatedTimeHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalM = commonFuntionObj.trimText(estimatedTimeMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.IsReqVenPartIDForSpclPartWO = VendorPartID;
            } catch (Exception e) {

            }

            try

            {
                taskobj.Inv_Action_code = Integer.parseInt(INV_Action_Code);
            } catch (Exception e) {

            }

            try {
                taskobj.ISCustomTask = "" + isCustomTask;

            } catch (Exception e) {

                e.printStackTrace();
            }

            try

            {
                taskobj.IRepair_Code = commonFuntionObj.setIntText(IRepairCode);

            } catch (Exception e) {

            }

            try

            {
                taskobj.IReason_Code = commonFuntionObj.setIntText(IReasonCode);

            } catch (Exception e) {

            }

            int listSize = iFaultCodeList.size();
            try

            {
                if (listSize > 0) {
                    taskobj.IEQFaultCode = TextUtils.join(",", iFaultCodeList);

                } else {
                    taskobj.IEQFaultCode = "0";
                }

            } catch (Exception e) {

            }

            try

            {
                taskobj.Reason_Code = reasonET.getText().toString();

            } catch (Exception e) {

            }

            try

            {
                taskobj.Repair_Code = repairET.getText().toString();

            } catch (Exception e) {

            }

            try

            {
                taskobj.FaultCode = faultET.getText().toString();

            } catch (Exception e) {
                e.printStackTrace();

            }

            // From here the same fields are assigned again from the same inputs, and the later
            // value is the one saved. A change to any of these fields has to be made here as well
            // as above. Task_Duration differs: it now comes from getTaskDuration. IStandardTaskNo,
            // IsDeferredTask and IsDelete are set only in this second pass.
            try {
                taskobj.Act_End_Date = "";
            } catch (Exception e) {

            }

            try {
                taskobj.Act_Start_Date = "";
            } catch (Exception e) {

            }

            try {
                taskobj.ICraft_Code = iCraftCode + "";
            } catch (Exception e) {

            }

            try {
                taskobj.Category_Code = catagoryType;

            } catch (Exception e) {

            }

            try {
                taskobj.Expected_Duration = commonFuntionObj.trimText(expectedDuration);
            } catch (Exception e) {

            }

            try {
                // This overwrites the raw duration text stored earlier, so the getTaskDuration
                // result is what reaches the database.
                taskobj.Task_Duration = getTaskDuration(estDurationEditText.getText().toString());
            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                taskobj.Price_Type = commonFuntionObj.trimText(priceType);
            } catch (Exception e) {

            }

            try {
                taskobj.Part_Price = commonFuntionObj.trimText(partPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Labor_Price = commonFuntionObj.trimText(LaborPrice);
            } catch (Exception e) {

            }

            try {
                taskobj.Task_Notes = commonFuntionObj.trimText(notesEditText.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_cause = commonFuntionObj.trimText(causeEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_correction = commonFuntionObj.trimText(correctionEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.TotalBillableHr = getBillableHR();
            } catch (Exception e) {

            }

            try {
                taskobj.TotalBillableMin = getBillableMin();
            } catch (Exception e) {

            }

            try {
                taskobj.iTaskType = woTypeCode;
            } catch (Exception e) {

            }
            try {
                taskobj.MaxEndDateTime = "";
            } catch (Exception e) {

            }
            try {
                taskobj.MinStartDateTime = "";
            } catch (Exception e) {

            }

            try {
                taskobj.WO_GUID = detailsObj.GUID;
            } catch (Exception e) {

            }
            try {
                taskobj.IsSync = "1";
            } catch (Exception e) {

            }

            try

            {
                if (wo_task.IwoTaskNo != 0) {
                    taskobj.IwoTaskNo = taskobj.ITask_No;
                }

            } catch (Exception e) {

            }
            try

            {
                taskobj.TaskStartDateHH = commonFuntionObj.trimNumber(startDateHH);
            } catch (Exception e) {

            }
            try

            {

                taskobj.TaskStartDateMM = commonFuntionObj.trimNumber(startDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateHH = commonFuntionObj.trimText(endDateHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskEndDateM = commonFuntionObj.trimText(endDateMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalHr = commonFuntionObj.trimText(estimatedTimeHH);
            } catch (Exception e) {

            }

            try

            {
                taskobj.TaskTotalM = commonFuntionObj.trimText(estimatedTimeMM);
            } catch (Exception e) {

            }

            try

            {
                taskobj.IsReqVenPartIDForSpclPartWO = VendorPartID;
            } catch (Exception e) {

            }

            try

            {
                taskobj.Inv_Action_code = Integer.parseInt(INV_Action_Code);
            } catch (Exception e) {

            }
            try {
                taskobj.ISCustomTask = "" + isCustomTask;

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                taskobj.IStandardTaskNo = IStandardTaskNo;

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                // Tasks created or edited here are never marked as deferred.
                taskobj.IsDeferredTask = "false";

            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                taskobj.Task_cause = commonFuntionObj.trimText(causeEdittext.getText().toString());
            } catch (Exception e) {

            }

            try {
                taskobj.Task_correction = commonFuntionObj.trimText(correctionEdittext.getText().toString());
            } catch (Exception e) {

            }

            // A standard task clears the custom-task preference. A custom task leaves the
            // preference unchanged.
            if (!isCustomTask) {
                SettingPreferences.setIsCustomTask(getActivity(), false);
            }

            try {
                taskobj.IsDelete = 0;
            } catch (Exception e) {

            }
            
            
            Log.v("isEdit", "" + isEdit);

            // A new task is inserted. In edit mode the task is updated and the work order status
            // may follow it.
            if (!isEdit) {

                controller_Wo_Task.add(taskobj);
                // ITask_Sr_No must be numeric. Otherwise NumberFormatException escapes here after
                // the task row has already been added.
                SettingPreferences.setTaskSRNumber(getActivity(), Integer.parseInt(ITask_Sr_No));

            } else {
                controller_Wo_Task.update(taskobj);
                List<Wo_Task> woTask = null;

                // A blank stored GUID means the tasks are looked up by IWO number. Otherwise they
                // are looked up by the work order GUID.
                if (commonFuntionObj.isBlank(SettingPreferences.getGuid(getActivity()))) {
                    woTask = controller_Wo_Task.getWOTaskListDataByIwo(detailsObj.IWO_No + "");

                } else {
                    woTask = controller_Wo_Task.getWOTaskListDataBuGUID(detailsObj.GUID);

                }

                if (woTask != null) {
                    boolean isSameStatus = true;
                    // With a single task, the work order takes that task's status. With several
                    // tasks, it takes the status only when every task has the same Status_Code
                    // (case-insensitive). The list is read after the update, so it already holds
                    // the saved task's new status.
                    if (woTask.size() == 1) {
                        updateWoStatus(detailsObj.IWO_No + "", detailsObj.GUID, taskobj.Status_Description);
                    } else {
                        for (int i = 0; i < woTask.size(); i++) {

                            if (taskobj.Status_Code.equalsIgnoreCase(woTask.get(i).Status_Code)) {
                            } else {
                                isSameStatus = false;
                                break;
                            }
                        }

                        if (isSameStatus) {

                            updateWoStatus(detailsObj.IWO_No + "", detailsObj.GUID, taskobj.Status_Description);
                        }
                    }
                }
            }

            // The saved task is kept as newTask only when its number matches newITaskNumber.
            if (taskobj.ITask_No == newITaskNumber) {

                newTask = taskobj;
            }

            if (!isEdit) {

                // A task note is created only when a task is added, not when it is edited. The
                // note's creation time is the task start date, which is "" when no start was
                // entered.
                if (!TextUtils.isEmpty(taskobj.Task_Notes) || taskobj.Task_Notes.contains("---")) {
                    Wo_Note note = new Wo_Note();
                    note.Company_code = Integer.parseInt(SettingPreferences.getCompanyCode(getActivity()));
                    note.IWO_No = detailsObj.IWO_No;
                    note.Note_GUID = commonFuntionObj.getGUID();
                    note.WO_GUID = detailsObj.GUID;
                    note.IsSync = "1";
                    note.Note_Type = "Final Summary";
                    note.Note = taskobj.Task_Notes;
                    note.Note_Create_Date_Time = taskobj.Start_Date;
                    note.Created_by = SettingPreferences.getStrUserId(mContext);
                    note.Note_Sr_No = 0;
                    // The note serial number used here is written back to preferences through
                    // setNoteSRNumber.
                    note.iNote_Sr_No = commonFuntionObj.getNoteSrNo(getActivity()) + "";
                    note.IsTaskNotes = "1";
                    SettingPreferences.setNoteSRNumber(getActivity(), Integer.parseInt(note.iNote_Sr_No));
                    controller_Wo_Note.add(note);
                }
            }

            // The company defaults for employees, parts and instructions are copied only for a
            // standard task that is being added.
            if (!isCustomTask) {
                System.out.println("Task from isEDIT" + isEdit);
                System.out.println("Task from isADD" + isAdd);

                if (isAdd) {

                    dbControllerWOEmployeeObj = new DBController_WO_Employee(getActivity());

                    companyCdEmployee = new DBController_Company_CD_Employee(getActivity());

                    ArrayList<Company_CD_Employee> employeeList = companyCdEmployee.getEmployeeList(
                            taskobj.ITask_No + "", "0");

                    for (int i = 0; i < employeeList.size(); i++) {

                        Company_CD_Employee employeeObj = employeeList.get(i);

                        WO_Employee wo_employbj = new WO_Employee();

                        try {
                            wo_employbj.Company_Code = Integer.parseInt(SettingPreferences
                                    .getCompanyCode(mContext));
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Email_Id = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Employee_Code = commonFuntionObj.trimText(employeeObj.Employee_Code);
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Employee_Name = commonFuntionObj.trimText(employeeObj.Employee_Name);
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Wage_Code = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Labour_Type = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.ITask_No = taskobj.ITask_No;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.IWo_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Activity_Descrption = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Account_No = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Phone_No = employeeObj.Phone_No;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.SOP_Sr_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Employee_Seriol_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Notes = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.Date_Worked = "";
                        } catch (Exception e) {

                        }

                        try {
                            wo_employbj.WO_GUID = detailsObj.GUID;
                        } catch (Exception e) {

                        }
                        try {
                            wo_employbj.IsSync = "1";
                        } catch (Exception e) {

                        }

                        dbControllerWOEmployeeObj.add(wo_employbj);

                    }

                    // Every company part template for this task number becomes a work order part
                    // with quantity 1.0 and zero price, tax and discount.
                    ArrayList<Company_CD_Task_Part> taskPartLsit = controllerCompanyCdTaskPart.getTaskPartList(
                            taskobj.ITask_No + "", "0");

                    for (int i = 0; i < taskPartLsit.size(); i++) {
                        Company_CD_Task_Part part = taskPartLsit.get(i);
                        WO_Part woPartObj = new WO_Part();

                        try {
                            woPartObj.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(mContext));
                        } catch (Exception e) {

                        }

                        // A blank facility on the template falls back to the default facility
                        // preference.
                        if (commonFuntionObj.isBlank(part.Facility_code)) {
                            woPartObj.Facility_code = SettingPreferences.getDefaultFacilityCode(getActivity());

                        } else {
                            try {
                                woPartObj.Facility_code = part.Facility_code;
                            } catch (Exception e) {

                            }

                        }

                        try {
                            woPartObj.INV_Action_Code = Integer.parseInt(part.Inv_Action_Code);

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.inv_action_name = part.Inv_Action_Name;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.ITask_No = taskobj.ITask_No;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IPartNo = Integer.parseInt(part.IPart_No);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IWO_No = Integer.parseInt(SettingPreferences.getIwoNo(getActivity()));
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Part_Description = part.Part_Description;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Part_Code = part.Part_No;

                        } catch (Exception e) {

                        }

                        try {
                            // Stock_Sr_No supplies both Part_Sr_No and Stock_Serial_No.
                            woPartObj.Part_Sr_No = Integer.parseInt(part.Stock_Sr_No);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Quantity = 1.0;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.MPRNo = "";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Iroom_Area_code = part.Iroom_Area_code;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.ShowGeneratePOButton = "1";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IRoom_code = part.IRoom_code;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Room_Area_Code = part.Room_Area_Code;
                        } catch (Exception e) {

                        }

                        // A blank room code on the template falls back to the room code
                        // preference.
                        if (commonFuntionObj.isBlank(part.Room_Code)) {
                            woPartObj.Room_Code = preferencesObj.getRoomCode(getActivity());

                        } else {
                            try {
                                woPartObj.Room_Code = part.Room_Code;

                            } catch (Exception e) {

                            }
                        }

                        try {
                            woPartObj.SOP_Sr_No = 0;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.CaseNo = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Stock_Serial_No = Integer.parseInt(part.Stock_Sr_No);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Case_Size = 0;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IEquipment_Code_Base = Integer.parseInt(part.IEquipment_Code_Base);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.IInv_Type_Code = Integer.parseInt(part.Iinv_Type_Code);
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Part_Status_Description = "open";

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_Serialize = part.Serial_Number_Required;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.part_serial_no = part.Serial_No;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_VendorLotNumber = part.Is_VendorLotNumber;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_ExpirationDate = part.Is_VendorLotNumber;
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Actual_Quantity = 1.0;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.PutBack_Quantity = 1.0;

                        } catch (Exception e) {

                        }

                        try {

                            woPartObj.Expiration_date = "";
                        } catch (Exception e) {

                        }

                        try {

                            woPartObj.Discount = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.DiscountPerc = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Tax = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.TaxPerc = "0";
                        } catch (Exception e) {

                        }

                        try {

                            woPartObj.Item_Ledger_Cost = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Item_Cost = "0";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Unit_Price = "0";

                        } catch (Exception e) {

                        }
                        try {
                            woPartObj.showPartUsedInfoIcon = "";
                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.ProvincialITax = "0";

                        } catch (Exception e) {

                        }
                        
                        try {
                        	woPartObj.IsTaxable = part.IsTaxable;

                        } catch (Exception e) {

                        }
                        
                        try {
                        	woPartObj.IUOM_Code = part.IUOM_Code;

                        } catch (Exception e) {

                        }
                        

                        try {
                        	woPartObj.IBilling_Type_Code = part.IBilling_Type_Code;

                        } catch (Exception e) {

                        }
                        
                        
                        
                        try {
                            woPartObj.WO_GUID = detailsObj.GUID;

                        } catch (Exception e) {

                        }

                        try {
                            woPartObj.Is_Sync = "1";

                        } catch (Exception e) {

                        }

                        controller_WO_Part.add(woPartObj, woPartObj.Part_Code);
                    }

                    // add task instruction list
                    List<CD_Instruction> instruction_list = controller_company_Task_Instruction
                            .getWOTaskInstructionListData(taskobj.ITask_No + "");

                    for (int i = 0; i < instruction_list.size(); i++) {

                        WO_Task_Instruction woTaskInstuction = new WO_Task_Instruction();

                        CD_Instruction woInstructionObj = instruction_list.get(i);

                        try {
                            woTaskInstuction.File_Ext = "";
                        } catch (Exception e) {

                        }

                        try {
                            woTaskInstuction.File_Name = "";
                        } catch (Exception e) {

                        }

                        // Unlike the fields above, the assignments from here on are not guarded. A
                        // non-numeric company code or IWO number, or a null flag string, ends the
                        // method with an exception partway through the instruction list.
                        woTaskInstuction.Company_Code = Integer.parseInt(SettingPreferences
                                .getCompanyCode(getActivity()));

                        woTaskInstuction.End_Date = "";

                        woTaskInstuction.Initials_Value = woInstructionObj.Initials_Value;

                        woTaskInstuction.Inspected_By_Value = woInstructionObj.Inspected_By_Value;

                        // A flag is 1 only when the text equals "true", ignoring case. Any other
                        // text gives 0.
                        woTaskInstuction.Is_Attachment = woInstructionObj.is_attachment
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Initial_Required = woInstructionObj.Is_Initial_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_InspectedBy_Required = woInstructionObj.Is_InspectedBy_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Pass_Fail_Required = woInstructionObj.Is_Pass_Fail_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Results_Required = woInstructionObj.Is_Results_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.Is_Rework_Required = woInstructionObj.Is_Rework_Required
                                .equalsIgnoreCase("true") ? 1 : 0;

                        woTaskInstuction.ITask_No = taskobj.ITask_No;

                        woTaskInstuction.IWO_No = Integer.parseInt(SettingPreferences.getIwoNo(getActivity()));

                        woTaskInstuction.Pass_Fail_Value = "";

                        woTaskInstuction.Results_Value = woInstructionObj.Results_Value;

                        woTaskInstuction.Rework_Action_Value = "";

                        woTaskInstuction.SOP_Code = woInstructionObj.sop_code;

                        woTaskInstuction.SOP_Description = woInstructionObj.sop_Description;

                        woTaskInstuction.SOP_Sr_No = 0;

                        woTaskInstuction.Start_Date = "";
                        woTaskInstuction.Status = "";
                        woTaskInstuction.Act_End_Date = woInstructionObj.act_end_date;
                        woTaskInstuction.Act_Start_Date = woInstructionObj.act_start_date;

                        controller_WO_Task_Instruction.add(woTaskInstuction);
                    }

                }
            }

            // The work order is refreshed before a new task list fragment is opened.
            commonFuntionObj.updateOnlyWO(getActivity(), detailsObj.IWO_No, detailsObj.GUID);

            MasterFragmentActivity.startFragment(
                    WorkorderTaskListFragment.newInstance(0, null, false, false, null), false, true);

        } else {

            isFromDownload = false;
            isFromGetFaultCode = false;
            isFromAddEmployee = false;
            isFromGetAlarmList = false;
            isFromGetTimeEntry = false;

            String url = NetworkUrl.AddditWoTask;

            RequestHandler rh = new RequestHandler();

            Map<String, String> hashmap = new HashMap<String, String>();

            hashmap.put("pintCompanyCode", SettingPreferences.getCompanyCode(getActivity()));
            hashmap.put("pintIwoTaskNo", commonFuntionObj.setIntText(itaskNo));
            hashmap.put("pintIwoNo", SettingPreferences.getIwoNo(getActivity()));
            hashmap.put("pstrTaskDescription", commonFuntionObj.trimText(taskDesc));
            hashmap.put("pstrWoTaskCraft", commonFuntionObj.trimText(craftCode));
            hashmap.put("pstrScheduleDate",
                    commonFuntionObj.trimTodaysDate(startdateEditText.getText().toString()));
            hashmap.put("pstrUserId", SettingPreferences.getStrUserId(getActivity()));
            hashmap.put("pintTaskCategoryCode", commonFuntionObj.setIntText(catagoryType));
            hashmap.put("pintTaskStatus", commonFuntionObj.setIntText(taskStatus));
            hashmap.put("pintWoTypeCode", "0");
            hashmap.put("pintFrequencyID", "0");
            hashmap.put("pstrStandardTaskCode",
                    commonFuntionObj.trimText(taskCodeEditText.getText().toString().replace("&amp;", "and")));
            hashmap.put("ISCustomTask", "" + isCustomTask);
            hashmap.put("pintPriceType", commonFuntionObj.trimText(priceType));
            hashmap.put("pstrPartsPrice", commonFuntionObj.trimText(partPrice));
            hashmap.put("pstrLaborPrice", commonFuntionObj.trimText(LaborPrice));
            hashmap.put("pstrTaskStartDate", commonFuntionObj.trimDate(startdateEditText.getText().toString()));
            hashmap.put("pstrTaskEndDate", commonFuntionObj.trimText(enddateEditText.getText().toString()) + "");
            hashmap.put("pstrTaskStartDateHH", commonFuntionObj.trimNumber(startDateHH));
            hashmap.put("pstrTaskStartDateM", commonFuntionObj.trimNumber(startDateMM));
            hashmap.put("pstrTaskEndDateHH", commonFuntionObj.trimText(endDateHH));
            hashmap.put("pstrTaskEndDateM", commonFuntionObj.trimText(endDateMM));
            hashmap.put("pstrTaskTotalHr", commonFuntionObj.trimText(estimatedTimeHH));
            hashmap.put("pstrTaskTotalM", commonFuntionObj.trimText(estimatedTimeMM));
            hashmap.put("pintExpectedDuration", commonFuntionObj.trimText(expectedDuration));
            hashmap.put("pstrTaskNotes", commonFuntionObj.trimText(notesEditText.getText().toString()));
            hashmap.put("cause", commonFuntionObj.trimText(causeEdittext.getText().toString()));
            hashmap.put("correction", commonFuntionObj.trimText(correctionEdittext.getText().toString()));
            hashmap.put("pstrDateFormat", preferencesObj.getDateFormat(getActivity()));
            hashmap.put("iTaskType", woTypeCode);
            hashmap.put("IStandardTaskNo", IStandardTaskNo);

            hashmap.put("pstrEmployeeID", SettingPreferences.getStrEmployeeId(getActivity()));

            hashmap.put("IsReqVenPartIDForSpclPartWO", VendorPartID);
            hashmap.put("pintInvActionCode", INV_Action_Code);

            hashmap.put("TotalBillableHr", getBillableHR());

            hashmap.put("TotalBillableMin", getBillableMin());
            hashmap.put("iCraftCode", iCraftCode + "");
            // Fault codes are sent comma-joined, with "0" when the list is empty. The offline
            // branch uses the same rule for IEQFaultCode.
            if (iFaultCodeList.size() > 0) {
                hashmap.put("iFaultCode", TextUtils.join(",", iFaultCodeList));

            } else {
                hashmap.put("iFaultCode", "0");
            }
            hashmap.put("iRepairCode", commonFuntionObj.setIntText(IRepairCode));
            hashmap.put("iReasonCode", commonFuntionObj.setIntText(IReasonCode));

            // Only company code "108" sends SerialNos and switches to the AddEditWoTask URL. All
            // other companies post to AddditWoTask without serial numbers.
            if (SettingPreferences.getCompanyCode(getActivity()).equals("108")) {
                System.out.println("Call new api for add edit task");
                hashmap.put("SerialNos", strSerialNos);

                url = NetworkUrl.AddEditWoTask;

            }

            rh.sendPostRequest(getActivity(), url, hashmap, resultInterface);

            // The button is re-enabled as soon as sendPostRequest returns, not when the result
            // reaches resultInterface.
            saveButton.setEnabled(true);
            saveButton.setFocusable(true);
            saveButton.setClickable(true);

        }

    }

}
