package com.renroNia.iM3.workorder.part;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.renroNia.iM3.MasterFragment;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.OnSelectPartInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.CommonFunctions;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;

/**
 * Turns one row of each response table into a task, instruction, part or employee object and
 * stores it through the matching controller. The controller fields must be set before any
 * parseTable call, or the add call throws.
 */
public class AddEditPartFragment extends MasterFragment implements
        AdapterView.OnItemSelectedListener, WebserviceResultInterface,
        OnSelectPartInterface {

    DBController_Wo_Task controller_Wo_Task;
    DBController_WO_Task_Instruction controller_WO_Task_Instruction;
    DbController_WO_Part controller_WO_Part;
    DBController_WO_Employee controller_WO_Employee;

    private WO_Part selectedPartInfo;

    /**
     * These formatters are instance fields shared by every parse call. SimpleDateFormat is not
     * thread-safe, so all parsing must stay on one thread.
     */
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");

    SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat MMddyyyyFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    /**
     * These hold the values worked out by the most recent parseTable1 call and are reused by the
     * next one.
     */
    public String WoStartDateHH = "", WoStartDateMM = "", WoEndDateHH = "",
            WoEndDateMM = "", TotalH = "", TotalM = "";

    private String selectedPartNo;

    /**
     * Each key is read in its own try, so a missing key or a value of the wrong type leaves that
     * field at its initial value without stopping the rest. JSON keys are case-sensitive, so
     * spellings such as "status_Code", "IS_PM" and "WO_Actaul_End_Date" must match the response
     * exactly.
     */
    private void parseTable1(JSONObject jsonObject) {
        try {
            Wo_Task task = new Wo_Task();
            try {
                task.Company_Code = jsonObject.getInt("Company_Code");
            } catch (Exception e) {
            }
            try {
                task.Is_PM = jsonObject.getInt("IS_PM");
            } catch (Exception e) {
            }
            try {
                task.ITask_No = jsonObject.getInt("ITask_No");
            } catch (Exception e) {
            }
            try {
                task.IWO_No = jsonObject.getInt("IWO_No");
            } catch (Exception e) {
            }
            try {
                task.Status_Code = jsonObject.getString("status_Code");
            } catch (Exception e) {
            }
            try {
                task.Task_Code = jsonObject.getString("Task_Code");
            } catch (Exception e) {
            }
            try {
                task.Task_Description = jsonObject
                        .getString("Task_Description");
            } catch (Exception e) {
            }
            try {
                task.End_Date = jsonObject.getString("Task_End_Date");
            } catch (Exception e) {
            }
            try {
                task.Task_No = jsonObject.getString("Task_No");
            } catch (Exception e) {
            }
            try {
                task.Start_Date = jsonObject.getString("Task_Start_Date");
            } catch (Exception e) {
            }

            // Actual start and end date
            try {
                task.Act_End_Date = jsonObject
                        .getString("WO_Actaul_End_Date");
            } catch (Exception e) {
            }
            try {
                task.Act_Start_Date = jsonObject
                        .getString("WO_Actaul_Start_Date");
            } catch (Exception e) {
            }

            try {
                task.ICraft_Code = jsonObject.getString("ICraft_Code");
            } catch (Exception e) {
            }
            try {
                task.Category_Code = jsonObject
                        .getString("IWo_Category_Code");
            } catch (Exception e) {
            }
            try {
                task.Expected_Duration = jsonObject
                        .getString("Expected_Duration");
            } catch (Exception e) {
            }
            try {
                task.Task_Duration = jsonObject.getString("WO_Task_Duration");
            } catch (Exception e) {
            }
            try {
                task.Price_Type = jsonObject.getString("Price_Type");
            } catch (Exception e) {
            }
            try {
                task.Part_Price = jsonObject.getString("Part_Price");
            } catch (Exception e) {
            }
            try {
                task.Labor_Price = jsonObject.getString("Labor_Price");
            } catch (Exception e) {
            }
            try {
                task.Task_Notes = jsonObject.getString("Task_Notes");
            } catch (Exception e) {
            }
            try {
                // Hours and minutes are both taken from the same WO_Billable_Duration text. If
                // either call throws, only its own field is left unset.
                task.TotalBillableHr =
                        CommonFunctions.getHours(jsonObject
                                .getString("WO_Billable_Duration"));
            } catch (Exception e) {
            }
            try {
                task.TotalBillableMin = CommonFunctions
                        .getMinutes(jsonObject
                                .getString("WO_Billable_Duration"));
            } catch (Exception e) {
            }
            try {
                task.iTaskType = jsonObject.getString("iTaskType");
            } catch (Exception e) {
            }

            try {
                task.IReason_Code = jsonObject.getString("IReason_Code");
            } catch (Exception e) {
            }
            try {
                task.IRepair_Code = jsonObject.getString("IRepair_Code");
            } catch (Exception e) {
            }
            try {
                task.Reason_Code = jsonObject.getString("Reason_Code");
            } catch (Exception e) {
            }
            try {
                task.Repair_Code = jsonObject.getString("Repair_Code");
            } catch (Exception e) {
            }
            try {
                task.IEQFaultCode = jsonObject.getString("IEQFaultCode");
            } catch (Exception e) {
            }
            try {
                task.FaultCode = jsonObject.getString("FaultCode");
            } catch (Exception e) {
            }
            try {
                task.IStandardTaskNo = jsonObject
                        .getString("IStandardTaskNo");
            } catch (Exception e) {
            }

            try {
                task.MaxEndDateTime = jsonObject.getString("MaxEndDateTime");
            } catch (Exception e) {
            }
            try {
                task.MinStartDateTime = jsonObject
                        .getString("MinStartDateTime");
            } catch (Exception e) {
            }
            try {
                task.IStandardTaskNo = jsonObject
                        .getString("IStandardTaskNo");
            } catch (Exception e) {
            }
            try {
                task.WO_GUID = jsonObject
                        .getString("GUID");
            } catch (Exception e) {
            }
            try {
                task.ISCustomTask = jsonObject
                        .getString("ISCustomTask");
            } catch (Exception e) {
            }

            try {
                task.ITask_Sr_No = jsonObject.getString("ITask_Sr_No");
            } catch (Exception e) {
            }

            ////////// Date Time Section////////////////////////
            try {
                // DateFormat.parse(String) reads only as much of the text as the pattern needs, so
                // trailing seconds are ignored. The yyyy-MM-dd pattern is tried first. Text in
                // MM/dd/yyyy form fails at the first "/" and falls through to the second pattern.
                // A null or unparseable date gives "00". Each of the four fields falls back on its
                // own.
                WoStartDateHH = timeHourFormat.format(yyyyMMddFormat
                        .parse(task.Start_Date));
            } catch (Exception ex_1) {
                try {
                    WoStartDateHH = timeHourFormat.format(MMddyyyyFormat
                            .parse(task.Start_Date));
                } catch (Exception ex_2) {
                    WoStartDateHH = "00";
                }
            }

            try {
                WoStartDateMM = timeMinuteFormat.format(yyyyMMddFormat
                        .parse(task.Start_Date));
            } catch (Exception ex_1) {
                try {
                    WoStartDateMM = timeMinuteFormat.format(MMddyyyyFormat
                            .parse(task.Start_Date));
                } catch (Exception ex_2) {
                    WoStartDateMM = "00";
                }
            }

            try {
                WoEndDateHH = timeHourFormat.format(yyyyMMddFormat
                        .parse(task.End_Date));
            } catch (Exception ex_1) {
                try {
                    WoEndDateHH = timeHourFormat.format(MMddyyyyFormat
                            .parse(task.End_Date));
                } catch (Exception ex_2) {
                    WoEndDateHH = "00";
                }
            }

            try {
                WoEndDateMM = timeMinuteFormat.format(yyyyMMddFormat
                        .parse(task.End_Date));
            } catch (Exception ex_1) {
                try {
                    WoEndDateMM = timeMinuteFormat.format(MMddyyyyFormat
                            .parse(task.End_Date));
                } catch (Exception ex_2) {
                    WoEndDateMM = "00";
                }
            }

            // Both dates must parse with the same pattern. If one is in each pattern, both
            // attempts fail and the totals get no "00" fallback, unlike the hour and minute fields
            // above.
            try {
                getTotalHHMM(yyyyMMddFormat.parse(task.Start_Date),
                        yyyyMMddFormat.parse(task.End_Date));
            } catch (Exception ex_1) {
                try {
                    getTotalHHMM(MMddyyyyFormat.parse(task.Start_Date),
                            MMddyyyyFormat.parse(task.End_Date));
                } catch (Exception ex_2) {
                }
            }

            try {
                // These copy fragment-level fields, so each task takes whatever the last parse or
                // getTotalHHMM call left in them.
                task.TaskStartDateHH = WoStartDateHH;
            } catch (Exception e) {
            }
            try {
                task.TaskStartDateMM = WoStartDateMM;
            } catch (Exception e) {
            }

            try {
                task.TaskEndDateHH = WoEndDateHH;
            } catch (Exception e) {
            }
            try {
                task.TaskEndDateM = WoEndDateMM;
            } catch (Exception e) {
            }

            try {
                task.TaskTotalHr = TotalH;
            } catch (Exception e) {
            }
            try {
                task.TaskTotalM = TotalM;
            } catch (Exception e) {
            }

            try {
                task.Task_cause = jsonObject.getString("cause");
            } catch (Exception e) {
            }
            try {
                task.Task_correction = jsonObject.getString("correction");
            } catch (Exception e2) {
            }
            try {
                // Every task stored from this response is marked as not deferred.
                task.IsDeferredTask = "false";
            } catch (Exception e) {
                e.printStackTrace();
            }
            controller_Wo_Task.add(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets TotalH to the whole hours between d1 and d2 (this can go past 24) and TotalM to the
     * minutes left within the last hour. Example: 09:15 to 11:45 the next day is 1590 minutes, so
     * diffHours is 26 and min is 30, giving TotalH "26" and TotalM "30". Integer division
     * truncates, so seconds never round up.
     */
    public boolean getTotalHHMM(Date d1, Date d2) {

        // diffSeconds, diffDays, days and sec are only printed. Only diffHours and min feed TotalH
        // and TotalM.
        long diff = d2.getTime() - d1.getTime();

        long diffSeconds = diff / 1000;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diffHours / 24;

        System.out.println("seconds : " + diffSeconds);
        System.out.println("minutes : " + diffMinutes);
        System.out.println("hours : " + diffHours);
        System.out.println("days : " + diffDays);

        long diffInMillSec = d2.getTime() - d1.getTime();

        long days = diffInMillSec / (1000 * 60 * 60 * 24);
        long hours = (diffInMillSec % (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long min = (diffInMillSec % (1000 * 60 * 60)) / (1000 * 60);
        long sec = (diffInMillSec % (1000 * 60)) / (1000);

        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                days, hours, min, sec);

        // Total hours of the span, plus the minutes left over within the last hour
        if (diffMinutes <= 0) {
            return false;
        } else {
            TotalH = "" + diffHours;
            TotalM = "" + min;
            return true;
        }
    }

    /**
     * Unlike parseTable1, there is no outer try here, so an exception from add reaches the caller.
     */
    private void parseTable2(JSONObject jsonObject) {
        WO_Task_Instruction task_Instruction = new WO_Task_Instruction();
        try {
            task_Instruction.File_Name = jsonObject
                    .getString("Attach_file_Name");
        } catch (Exception e) {
        }
        try {
            task_Instruction.File_Ext = jsonObject
                    .getString("Attach_file_Name_Ext");
        } catch (Exception e) {
        }

        // String.replace removes every occurrence of the extension, not just a trailing one. A
        // null extension throws and is caught, so the name keeps its extension.
        try {
            task_Instruction.File_Name = task_Instruction.File_Name.replace(
                    task_Instruction.File_Ext, "");
        } catch (Exception e) {
        }

        // A missing, null or empty name, or a name made up only of its extension, is stored as the
        // four-letter text "null" rather than left empty.
        if (TextUtils.isEmpty(task_Instruction.File_Name)) {
            task_Instruction.File_Name = "null";
        }

        try {
            task_Instruction.Company_Code = jsonObject.getInt("Company_Code");
        } catch (Exception e) {
        }

        try {
            task_Instruction.End_Date = jsonObject.getString("End_Date");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Initials_Value = jsonObject
                    .getString("Initials_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Inspected_By_Value = jsonObject
                    .getString("Inspected_By_Value");
        } catch (Exception e) {
        }

        try {
            // Only a case-insensitive "true" gives 1. Any other text gives 0, and a missing key
            // leaves the field as it was.
            task_Instruction.Is_Attachment =
                    jsonObject.getString("Is_Attachment")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Initial_Required =
                    jsonObject.getString("Is_Initial_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            // The key casing differs between flags ("Is_Inspectedby_Required",
            // "IS_Results_Required"), and each must be kept as written.
            task_Instruction.Is_InspectedBy_Required = jsonObject.getString(
                    "Is_Inspectedby_Required").equalsIgnoreCase("true") ? 1
                    : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Pass_Fail_Required =
                    jsonObject.getString("Is_Pass_Fail_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Results_Required =
                    jsonObject.getString("IS_Results_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.Is_Rework_Required =
                    jsonObject.getString("Is_Rework_Required")
                            .equalsIgnoreCase("true") ? 1 : 0;
        } catch (Exception e) {
        }

        try {
            task_Instruction.ITask_No = jsonObject.getInt("ITask_No");
        } catch (Exception e) {
        }

        try {
            task_Instruction.IWO_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Pass_Fail_Value = jsonObject
                    .getString("Pass_Fail_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Results_Value = jsonObject
                    .getString("Results_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Rework_Action_Value = jsonObject
                    .getString("Rework_Action_Value");
        } catch (Exception e) {
        }

        try {
            task_Instruction.SOP_Code = jsonObject.getString("SOP_Code");
        } catch (Exception e) {
        }

        try {
            task_Instruction.SOP_Description = jsonObject
                    .getString("SOP_Description");
        } catch (Exception e) {
        }

        try {
            task_Instruction.SOP_Sr_No = jsonObject.getInt("SOP_Sr_No");
        } catch (Exception e) {
        }

        try {
            // The key here is "Start_date" with a lowercase d, unlike "End_Date" above.
            task_Instruction.Start_Date = jsonObject.getString("Start_date");
        } catch (Exception e) {
        }

        try {
            task_Instruction.Status = jsonObject.getString("Status");
        } catch (Exception e) {
        }

        // Actual start and end date
        try {
            task_Instruction.Act_End_Date =
                    jsonObject.getString("WO_Actaul_End_Date");
        } catch (Exception e) {
        }
        try {
            task_Instruction.Act_Start_Date =
                    jsonObject.getString("WO_Actaul_Start_Date");
        } catch (Exception e) {
        }

        controller_WO_Task_Instruction.add(task_Instruction);
    }

    /**
     * Reads one part row. As in the other parsers, each key is independent and a bad value leaves
     * its field unchanged.
     */
    private void parseTable3(JSONObject jsonObject) {
        WO_Part wo_Part = new WO_Part();
        try {
            wo_Part.Company_Code = jsonObject.getInt("Company_Code");
        } catch (Exception e) {

        }
        try {
            wo_Part.Facility_code = jsonObject.getString("Facility_code");
        } catch (Exception e) {
        }
        try {
            wo_Part.INV_Action_Code = jsonObject.getInt("Inv_Action_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.inv_action_name = jsonObject.getString("Inv_Action_Name");
        } catch (Exception e) {
        }
        try {
            wo_Part.ITask_No = jsonObject.getInt("ITask_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.MPRNo = jsonObject.getString("MPRNo");
        } catch (Exception e) {
        }

        try {
            wo_Part.IWO_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {

        }
        try {
            wo_Part.IPartNo = jsonObject.getInt("IPart_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.Part_Description = jsonObject
                    .getString("Part_description");
        } catch (Exception e) {
        }
        try {
            wo_Part.ProvincialITax = jsonObject.getString("ProvincialITax");
        } catch (Exception e) {
        }
        try {
            wo_Part.IsTaxable = jsonObject.getString("IsTaxable");
        } catch (Exception e) {
        }
        try {
            // Part_No from the response fills Part_Code, which is used both for the selected-part
            // match and as the second argument to add.
            wo_Part.Part_Code = jsonObject.getString("Part_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.Part_Sr_No = jsonObject.getInt("Part_Sr_No");
        } catch (Exception e) {
        }
        try {
            // Quantity is read as a number, while the three quantities below are read as text and
            // then parsed. A value that does not parse as a double leaves its field as it was.
            wo_Part.Quantity = jsonObject.getDouble("Quantity");
        } catch (Exception e) {
        }
        try {
            wo_Part.Room_Area_Code = jsonObject.getString("Room_Area_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.Room_Code = jsonObject.getString("Room_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.Iroom_Area_code = jsonObject.getString("Iroom_Area_code");
        } catch (Exception e) {
        }
        try {
            wo_Part.IRoom_code = jsonObject.getString("IRoom_code");
        } catch (Exception e) {
        }
        try {
            wo_Part.SOP_Sr_No = jsonObject.getInt("SOP_Sr_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.IWO_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {
        }
        try {
            wo_Part.CaseNo = jsonObject.getString("Case_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.Stock_Serial_No = jsonObject.getInt("Stock_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.Case_Size = jsonObject.getInt("Case_Size");
        } catch (Exception e) {
        }

        try {
            wo_Part.IEquipment_Code_Base = jsonObject.getInt("IEquipment_Code_Base");
        } catch (Exception e) {
        }

        try {
            wo_Part.IInv_Type_Code = jsonObject.getInt("Iinv_Type_Code");
        } catch (Exception e) {
        }

        try {
            wo_Part.Part_Status_Description = jsonObject.getString(
                    "WO_Part_Status_Description");
        } catch (Exception e) {
        }

        try {
            wo_Part.Is_Serialize = jsonObject.getString("Is_Serialize");
        } catch (Exception e) {
        }

        try {
            wo_Part.part_serial_no = jsonObject.getString("Serial_Number");
        } catch (Exception e) {
        }

        try {
            wo_Part.Is_VendorLotNumber = jsonObject.getString("Is_VendorLotNumber");
        } catch (Exception e) {
        }

        try {
            wo_Part.Is_ExpirationDate = jsonObject.getString("Is_ExpirationDate");
        } catch (Exception e) {
        }

        try {
            wo_Part.Actual_Quantity = Double.parseDouble(jsonObject.getString("Actual_Quantity"));

        } catch (Exception e) {
        }

        try {
            wo_Part.BackOrder_Quantity = Double.parseDouble(jsonObject.getString("BackOrder_Quantity"));

        } catch (Exception e) {
        }

        try {
            wo_Part.PutBack_Quantity = Double.parseDouble(jsonObject.getString("PutBack_Quantity"));

        } catch (Exception e) {
        }

        try {
            wo_Part.Expiration_date = jsonObject.getString("Expiration_date");
        } catch (Exception e) {
        }

        try {
            wo_Part.Vendor_Lot_ID = jsonObject.getString("Vendor_Lot_ID");
        } catch (Exception e) {
        }

        try {
            wo_Part.Discount = jsonObject.getString("Discount");
        } catch (Exception e) {
        }

        try {
            wo_Part.DiscountPerc = jsonObject.getString("DiscountPerc");
        } catch (Exception e) {
        }

        try {
            wo_Part.Tax = jsonObject.getString("Tax");
        } catch (Exception e) {
        }

        try {
            wo_Part.TaxPerc = jsonObject.getString("TaxPerc");
        } catch (Exception e) {
        }

        try {
            wo_Part.Item_Ledger_Cost = jsonObject.getString("Item_Ledger_Cost");
        } catch (Exception e) {
        }

        try {
            wo_Part.Item_Cost = jsonObject.getString("Item_Cost");
        } catch (Exception e) {
        }

        try {
            wo_Part.Unit_Price = jsonObject.getString("Unit_Price");
        } catch (Exception e) {
        }

        try {
            wo_Part.showPartUsedInfoIcon = jsonObject.getString("showPartUsedInfoIcon");
        } catch (Exception e) {
        }

        try {
            wo_Part.ShowGeneratePOButton = jsonObject.getString("ShowGeneratePOButton");
        } catch (Exception e) {
        }

        try {
            wo_Part.PO_NO = jsonObject.getString("PO_NO");
        } catch (Exception e) {
        }


        try {
            wo_Part.IUOM_Code = jsonObject.getString("IUOM_Code");
        } catch (Exception e) {
        }
        try {
            wo_Part.IBilling_Type_Code = jsonObject.getString("IBilling_Type_Code");
        } catch (Exception e) {
        }

        try {
            wo_Part.WO_GUID = jsonObject
                    .getString("GUID");
        } catch (Exception e) {
        }

        try {
            wo_Part.iPart_Sr_No = jsonObject
                    .getString("iPart_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.ITask_Sr_No = jsonObject.getString("ITask_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Part.iSOP_Sr_No = jsonObject.getString("iSOP_Sr_No");
        } catch (Exception e) {
        }

        try {
            // Every part row stored from this response starts with Is_Sync "0".
            wo_Part.Is_Sync = "0";
        } catch (Exception e) {
        }

        // A missing or null selectedPartNo throws here, and no try in this method catches it.
        // Matching ignores case, and if several rows share the part code, the last row parsed
        // wins. The match is recorded before the insert, so it stands even if add throws.
        if (selectedPartNo.equalsIgnoreCase(wo_Part.Part_Code)) {
            selectedPartInfo = wo_Part;
        }
        controller_WO_Part.add(wo_Part, wo_Part.Part_Code);
    }

    /**
     * Reads one labor row. There is no outer try, so a failing add reaches the caller.
     */
    private void parseTable4(JSONObject jsonObject) {
        WO_Employee wo_Employee = new WO_Employee();
        try {
            wo_Employee.Date_Worked = jsonObject.getString("Date_Worked");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Notes = jsonObject.getString("Notes");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Employee_Seriol_No = jsonObject.getInt("Employee_Sr_no");
        } catch (Exception e) {
        }

        try {
            wo_Employee.SOP_Sr_No = jsonObject.getInt("SOP_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Employee.Phone_No = jsonObject.getString("Phone_No");
        } catch (Exception e) {
        }
        try {
            wo_Employee.IWo_No = jsonObject.getInt("IWO_No");
        } catch (Exception e) {
        }
        try {
            wo_Employee.ITask_No = jsonObject.getInt("ITask_No");
        } catch (Exception e) {
        }
        try {
            // Several response keys fill differently named fields: Account_Code to Account_No,
            // Is_Inside_Labor to Labour_Type, Labor_Code to Wage_Code, Employee_Id to
            // Employee_Code.
            wo_Employee.Account_No = jsonObject.getString("Account_Code");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Activity_Descrption = jsonObject.getString("Labor_Time_Type_Description");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Labour_Type = jsonObject.getString("Is_Inside_Labor");
        } catch (Exception e) {
        }

        try {
            wo_Employee.Wage_Code = jsonObject.getString("Labor_Code");
        } catch (Exception e) {
        }

        try {
            wo_Employee.Employee_Name = jsonObject.getString("Employee_Name");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Employee_Code = jsonObject.getString("Employee_Id");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Email_Id = jsonObject.getString("Email_Id");
        } catch (Exception e) {
        }
        try {
            wo_Employee.Company_Code = jsonObject.getInt("Company_Code");
        } catch (Exception e) {
        }

        try {
            wo_Employee.WO_GUID = jsonObject.getString("GUID");
        } catch (Exception e) {
        }


        try {
            wo_Employee.iEmployee_Sr_no = jsonObject.getString("iEmployee_Sr_no");
        } catch (Exception e) {
        }

        try {
            wo_Employee.ITask_Sr_No = jsonObject.getString("ITask_Sr_No");
        } catch (Exception e) {
        }

        try {
            wo_Employee.iSOP_Sr_No = jsonObject.getString("iSOP_Sr_No");
        } catch (Exception e) {
        }

        controller_WO_Employee.add(wo_Employee);

    }
}
