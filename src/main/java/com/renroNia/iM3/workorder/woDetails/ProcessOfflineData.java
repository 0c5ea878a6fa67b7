/*
 * Gathers every work order saved offline on the device, turns each one into a nested JSON request,
 * and passes the whole batch to an OfflineDataInterface callback. startSync reads the offline
 * orders from the local database. For each order it queries the equipment, employee, note, part,
 * task, customer, attachment, signature, meter and time entry tables by the order's GUID and
 * IWO_No, and attaches each result as an array under its own key. Each task entry carries its own
 * employees, parts and time entries. Stored date strings are read in a year-first or a month-first
 * layout and written out month-first. getTotalHHMM reports hour and minute totals only through the
 * shared pstrWOTotalH and pstrWOTotalM fields, so each caller must read them right after the call.
 */
package com.renroNia.iM3.workorder.woDetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_Company_EQ_Equipment;
import com.renroNia.iM3.db.DBController_Customer_Approval;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.OfflineDataInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.CustomerApproval;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Eq_Meter;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.util.CommonFunctions;
import com.renroNia.iM3.util.SettingPreferences;
import com.renroNia.iM3.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one database controller per local table, all built once in the constructor, plus
 * formatters and scratch fields that startSync overwrites for each work order. The
 * SimpleDateFormat fields are per-instance objects and SimpleDateFormat is not synchronized, so
 * calls to startSync on one instance should not overlap.
 */
public class ProcessOfflineData {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
    Context context;
    Wo_Details woDetails;
    SettingPreferences preferencesObj;
    DBController_Wo_Details controller_Wo_Details;
    DBController_WO_Customer controller_wo_customer;
    DBController_Company_EQ_Equipment controller_company_eq_equipment;
    DBController_WO_Employee controller_wo_employee;
    DbController_WO_Part controller_wo_part;
    DBController_Wo_Task controller_wo_task;
    DBController_Customer_Approval controller_customer_approval;
    DBController_Wo_Note controller_wo_note;
    DBController_WO_Equipment controller_wo_equipment;
    DBController_Wo_Eq_Meter controller_wo_eq_meter;
    OfflineDataInterface dataInterfaceObj;
    DBController_Wo_TimeEntry controller_wo_timeEntry;
    /**
     * Month-first date pattern behind sdf, which stamps today's date as DateWorked on each task
     * employee entry.
     */
    String myFormat = "MM/dd/yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
    /**
     * Month-first StartDate of the order being built. It is set before the task loop reads it to
     * choose each task's ScheduleDate, so the start-date step must stay ahead of the task section.
     */
    private String woStartDate;
    /**
     * Two-digit hour and minute parts of the current order's start and end, rewritten for every
     * order. Each one falls back to "00" when neither date layout parses its source string.
     */
    public String WoStartDateHH = "", WoStartDateMM = "", WoEndDateHH = "", WoEndDateMM = "";
    /**
     * Totals written only by getTotalHHMM, and only when the span is at least one whole minute.
     * Every caller resets them first: to "" for the order totals and to "0" for each time entry,
     * so a failed calculation leaves that reset value in place.
     */
    public String pstrWOTotalH = "", pstrWOTotalM = "";
    CommonFunctions commonFuntionObj;

    /**
     * yyyyMMddFormat and MMddyyyyFormat are the two layouts tried, in that order, on stored
     * date-time strings. A string parses only if it carries both a date and an hour:minute time in
     * that layout.
     */
    SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat MMddyyyyFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    /**
     * Date-only year-first pattern, declared alongside the other formatters.
     */
    SimpleDateFormat yyyyMMddDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Output layout for every order-level date and for the today-based ScheduleDate. Formatting a
     * parsed date-time with it drops the time part.
     */
    SimpleDateFormat MMddyyyyDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * timeHourFormat and timeMinuteFormat pull the zero-padded hour and minute out of a parsed
     * date, so 07:05 yields "07" and "05".
     */
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");
    /**
     * Same pattern as MMddyyyyFormat, used on its own to parse time entry in and out stamps built
     * as date + " " + time.
     */
    SimpleDateFormat completeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");


    /**
     * Stores the callback and helpers and builds each table controller from the given context.
     * preferencesObj supplies the date format and facility code, and commonFuntionObj supplies
     * null handling and integer conversion, for every section that startSync builds.
     */
    public ProcessOfflineData(Context context, OfflineDataInterface dataInterfaceObj, SettingPreferences preferencesObj,CommonFunctions commonFuntionObj) {

        this.context = context;
        this.woDetails = new Wo_Details();
        this.preferencesObj =  preferencesObj;
        this.controller_Wo_Details = new DBController_Wo_Details(context);
        this.controller_wo_customer = new DBController_WO_Customer(context);
        this.controller_company_eq_equipment = new DBController_Company_EQ_Equipment(context);
        this.controller_wo_employee = new DBController_WO_Employee(this.context);
        this.controller_wo_part = new DbController_WO_Part(context);
        this.controller_wo_task = new DBController_Wo_Task(this.context);
        this.controller_customer_approval = new DBController_Customer_Approval(this.context);
        this.controller_wo_note = new DBController_Wo_Note(this.context);
        this.controller_wo_equipment = new DBController_WO_Equipment(this.context);
        this.controller_wo_eq_meter = new DBController_Wo_Eq_Meter(this.context);
        this.controller_wo_timeEntry = new DBController_Wo_TimeEntry(this.context);
        this.dataInterfaceObj = dataInterfaceObj;
        this.commonFuntionObj = commonFuntionObj;

    }

    /**
     * Builds the full payload in one pass and delivers it through the callback. A single
     * JSONException handler wraps the whole body, so any put outside the small per-field try
     * blocks that throws abandons the entire batch, and the callback is never called. Other
     * runtime exceptions, such as a NumberFormatException from parsing the company code, are not
     * caught here and propagate to the caller.
     */
    public void startSync(){


        try {

            // An empty result skips the loop, and the callback then receives an empty array.
            List<Wo_Details> offlineWoList = controller_Wo_Details.getOfflineWo();
            JSONArray jsonArrayRequest = new JSONArray();

            for (int iterator = 0; iterator < offlineWoList.size(); iterator++) {

                // jsonObjectRequest is the wrapper that holds the order under "wo_Detail";
                // jsonObject collects the order's own fields and child arrays.
                JSONObject jsonObjectRequest = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                Wo_Details wo = offlineWoList.get(iterator);

                try {
                    // Each field gets its own try block, so a put that throws leaves only that key
                    // out and the rest of the order is still built. A null value passed to put
                    // removes the key instead of throwing.
                    jsonObject.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("UserId", SettingPreferences.getStrUserId(this.context));
                } catch (Exception e) {
                }

                try {
                    // Hr, Min, WOServiceLocation and WONo are always sent as empty strings.
                    // ISSync, FromYardManagement and IsCraftCodeRequired are always sent as the
                    // text "true" or "false", not as booleans.
                    jsonObject.put("Hr", "");
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("ISSync", "true");
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("IWOTypeCode", wo.WO_Type);
                } catch (Exception e) {
                }
                ;

                try {
                    jsonObject.put("GUID", wo.GUID);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("Min", "");
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("iWONo", wo.IWO_No);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("ILocationID", wo.SL_ILocationID);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("IRoomCode", wo.SL_IRoom_Code);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("WOServiceLocation", "");
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("WODescription", wo.WO_Description);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("ICraftCode", wo.Craft);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("IWOCategoryCode", wo.IWO_Category_Code);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("IEQCode", wo.IEQ_Code);
                } catch (Exception e) {
                }

                try {
                    // The facility code comes from the saved preferences, not from the order. The
                    // same value goes on every order-level part below.
                    jsonObject.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(context));
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("LocationType", wo.SL_Location_Type);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("EmployeeID", SettingPreferences.getStrEmployeeId(this.context));
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("WONo", "");
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("TimeType", wo.TimeType);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("FromYardManagement", "false");
                } catch (Exception e) {
                }

                try {
                    // Both the current status type and the status code held before the offline
                    // change go with the order.
                    jsonObject.put("WoStatusType", wo.Status_Type);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("Old_WO_Status", wo.OldStatusCode);
                } catch (Exception e) {
                }

                try {
                    // A year-first value with a time, such as one in the yyyy-MM-dd HH:mm layout,
                    // is rewritten as MM/dd/yyyy. A value already in MM/dd/yyyy HH:mm passes
                    // through the second attempt and keeps only its date. A value with no time
                    // part fails both attempts and yields "".
                    jsonObject.put("StartDate", MMddyyyyDateFormat.format(this.yyyyMMddFormat.parse(wo.Start_Date)));

                } catch (Exception e) {
                    try {
                        jsonObject.put("StartDate", MMddyyyyDateFormat.format(this.MMddyyyyFormat.parse(wo.Start_Date)));

                    } catch (Exception e1) {
                        jsonObject.put("StartDate", "");

                    }
                }

                // Keeps the month-first start date for the task section. The getString call cannot
                // miss, because one of the three puts above always stores the key.
                woStartDate = jsonObject.getString("StartDate");

                try {
                    // The end date goes through the same two-layout attempt and "" fallback as the
                    // start date.
                    jsonObject.put("WoEndDate", MMddyyyyDateFormat.format(this.yyyyMMddFormat.parse(wo.End_Date)));

                } catch (Exception e) {
                    try {
                        jsonObject.put("WoEndDate", MMddyyyyDateFormat.format(this.MMddyyyyFormat.parse(wo.End_Date)));

                    } catch (Exception e1) {
                        jsonObject.put("WoEndDate", "");

                    }
                }

                String startDate = wo.Start_Date;
                String endDate = wo.End_Date;

                try {
                    // Each hour and minute part re-parses its source on its own, so a start time
                    // of 14:30 gives "14" and "30". The start parts can hold real values while the
                    // end parts fall back to "00", or the other way round.
                    WoStartDateHH = this.timeHourFormat.format(yyyyMMddFormat.parse(startDate));
                } catch (Exception e) {

                    try {
                        WoStartDateHH = this.timeHourFormat.format(MMddyyyyFormat.parse(startDate));
                    } catch (Exception e1) {
                        WoStartDateHH = "00";
                    }

                }

                try {
                    WoStartDateMM = this.timeMinuteFormat.format(yyyyMMddFormat.parse(startDate));
                } catch (Exception e) {
                    try {
                        WoStartDateMM = this.timeMinuteFormat.format(MMddyyyyFormat.parse(startDate));
                    } catch (Exception e1) {
                        WoStartDateMM = "00";
                    }
                }

                try {
                    WoEndDateHH = this.timeHourFormat.format(yyyyMMddFormat.parse(endDate));
                } catch (Exception e) {
                    try {
                        WoEndDateHH = this.timeHourFormat.format(MMddyyyyFormat.parse(endDate));
                    } catch (Exception e1) {
                        WoEndDateHH = "00";
                    }
                }

                try {
                    WoEndDateMM = this.timeMinuteFormat.format(yyyyMMddFormat.parse(endDate));
                } catch (Exception e) {
                    try {
                        WoEndDateMM = this.timeMinuteFormat.format(MMddyyyyFormat.parse(endDate));
                    } catch (Exception e1) {
                        WoEndDateMM = "00";
                    }
                }


                // Both dates must parse in the same layout for either attempt to count. If neither
                // layout works, or the span is under a minute, the totals stay empty.
                pstrWOTotalH = "";
                pstrWOTotalM = "";
                try {
                    // For example, a start at 08:15 and an end at 10:45 on the same day give
                    // WOTotalHr "2" and WOTotalM "30". A span longer than a day keeps every hour,
                    // so 26 hours and 5 minutes gives "26" and "5".
                    getTotalHHMM(yyyyMMddFormat.parse(startDate), yyyyMMddFormat.parse(endDate));
                } catch (Exception e) {
                    try {
                        getTotalHHMM(MMddyyyyFormat.parse(startDate), MMddyyyyFormat.parse(endDate));
                    } catch (Exception e1) {

                    }

                }

                try {
                    // These puts must stay after the parsing steps above, which have set all four
                    // parts for this order by this point.
                    jsonObject.put("WoStartDateHH", WoStartDateHH);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("WoStartDateMM", WoStartDateMM);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("WoEndDateHH", WoEndDateHH);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("WoEndDateMM", WoEndDateMM);
                } catch (Exception e) {
                }

                try {
                    // The order totals are stored here, before the task section. The time entry
                    // code further on resets and overwrites the same pstrWOTotalH and pstrWOTotalM
                    // fields.
                    jsonObject.put("WOTotalHr", pstrWOTotalH);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("WOTotalM", pstrWOTotalM);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("IsCraftCodeRequired", "false");
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("Address", wo.address);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("Address", wo.address);
                } catch (Exception e) {
                }

                try {
                    // The serial numbers go through CommonFunctions.getTrimString before they are
                    // sent.
                    jsonObject.put("SerialNos", CommonFunctions.getTrimString(wo.SerialNos));
                } catch (Exception e) {
                }

                try {
                    // The saved date format preference is sent with the order and again with every
                    // part and task entry.
                    jsonObject.put("DateFormat", preferencesObj.getDateFormat(context));
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("EQCode", wo.Eq_Code);
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("StatusCode", wo.Status_Code);
                } catch (Exception e) {
                }

                try {
                    // WOStartDate repeats the StartDate calculation on the same input with the
                    // same formatters, so both keys hold the same text.
                    jsonObject.put("WOStartDate", MMddyyyyDateFormat.format(this.yyyyMMddFormat.parse(wo.Start_Date)));

                } catch (Exception e) {
                    try {
                        jsonObject.put("WOStartDate", MMddyyyyDateFormat.format(this.MMddyyyyFormat.parse(wo.Start_Date)));

                    } catch (Exception e1) {
                        jsonObject.put("WOStartDate", "");

                    }
                }


                try {
                    jsonObject.put("ContainerNo", wo.ContainerTrailer);
                } catch (Exception e) {
                }

                try {
                    // IsContainerWo is also checked in the task section, where a "true" value sets
                    // each task's schedule date to today.
                    jsonObject.put("IsContainerWO", wo.IsContainerWo);
                } catch (Exception e) {
                }

                try {
                    // The priority code goes through setIntText, as do several numeric codes in
                    // the task, part and meter sections.
                    jsonObject.put("iPriority", this.commonFuntionObj.setIntText(wo.IWO_Priority_Code));
                } catch (Exception e) {
                }

                try {
                    jsonObject.put("SaveHistory", wo.isSaveHistory);
                } catch (Exception e) {
                }

                // Equipment is looked up by the equipment code as text, the GUID and the order
                // number. A null or empty result leaves the EquipmentMaster key out of the order.
                List<WO_Equipment> woEquipmentList = controller_wo_equipment.getEquipmentInfoForSync(wo.IEQ_Code+"", wo.GUID, wo.IWO_No);



                JSONArray equipmentMasterArray = new JSONArray();

                JSONObject equipmentMasterJson = new JSONObject();

                if (woEquipmentList != null && woEquipmentList.size() != 0) {

                    for (int index = 0; index < woEquipmentList.size(); index++) {

                        // A new object is made for each row. The same array is put under
                        // EquipmentMaster after every row, so once the loop ends the key holds all
                        // rows.
                        equipmentMasterJson = new JSONObject();
                        WO_Equipment woEquipment = woEquipmentList.get(index);


                        try {
                            equipmentMasterJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                        } catch (Exception e) {
                        }

                        // These puts have no try block, so a JSONException from any of them
                        // reaches the outer handler and drops the whole batch. ManufacturerCode is
                        // fixed at "0", and the VIN key is filled from Trailer_No.
                        equipmentMasterJson.put("IEQCode", woEquipment.IEQ_Code);
                        equipmentMasterJson.put("AssetNo", woEquipment.Asset_No);
                        equipmentMasterJson.put("VehicleYearManufacture", woEquipment.Vehicle_year_Manufacture);
                        equipmentMasterJson.put("vehicleManufacturer", woEquipment.vehicle_manufacturer);
                        equipmentMasterJson.put("EQLongDescription", woEquipment.EQ_Long_Description);
                        equipmentMasterJson.put("LicensePlateNo", woEquipment.License_Plate_No);
                        equipmentMasterJson.put("ModalYear", woEquipment.ModelYear);
                        equipmentMasterJson.put("EQShortDescription", woEquipment.EQ_Short_Description);
                        equipmentMasterJson.put("ManufacturerCode", "0");
                        equipmentMasterJson.put("Model", woEquipment.Model);
                        equipmentMasterJson.put("VIN", woEquipment.Trailer_No);
                        equipmentMasterJson.put("InstallationDate", woEquipment.Installed_Date);

                        try {
                            equipmentMasterJson.put("eqStatus", woEquipment.eqStatus);
                        } catch (Exception e) {
                        }

                        try {
                            equipmentMasterJson.put("iEQStatusCode", woEquipment.iEQStatusCode);
                        } catch (Exception e) {
                        }


                        equipmentMasterArray.put(equipmentMasterJson);
                        jsonObject.put("EquipmentMaster", equipmentMasterArray);
                    }
                }




                // Order-level employees are fetched with task number 0, while the task section
                // passes each task's ITask_No. The list is used without a null check, so the
                // controller must return a list.
                List<WO_Employee> woEmployeeList = controller_wo_employee.getWOEmployeeListDataForSync(wo.GUID, 0, wo.IWO_No);
                JSONArray woEmployeeArray = new JSONArray();
                JSONObject woEmployeeJson;

                for (int index = 0; index < woEmployeeList.size(); index++) {


                    WO_Employee woEmployee = woEmployeeList.get(index);
                    woEmployeeJson = new JSONObject();

                    try {
                        woEmployeeJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("EmpSrNo", woEmployee.Employee_Seriol_No);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("IWoNo", woEmployee.IWo_No);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("EmployeeCode", woEmployee.Employee_Code);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("UserID", SettingPreferences.getStrUserId(this.context));
                    } catch (Exception e) {
                    }

                    try {
                        // Unlike task employees, these entries keep the employee's own DateWorked
                        // and ActivityType.
                        woEmployeeJson.put("DateWorked", woEmployee.Date_Worked);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("AcoountNo", woEmployee.Account_No);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("ActivityType", woEmployee.ActivityType);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("Notes", woEmployee.Notes);
                    } catch (Exception e) {
                    }

                    try {
                        // IsInsideLabour "1" and IWoTaskSOPSrNo "0" are fixed for every employee
                        // entry, here and in the task employee list.
                        woEmployeeJson.put("IsInsideLabour", "1");
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("WageCode", woEmployee.Wage_Code);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("IWoTaskNo", woEmployee.ITask_No);
                    } catch (Exception e) {
                    }

                    try {
                        woEmployeeJson.put("IWoTaskSOPSrNo", "0");
                    } catch (Exception e) {
                    }

                    woEmployeeArray.put(woEmployeeJson);
                    // Because the array is put inside the loop, the WOEmployee key exists only
                    // when at least one employee row came back.
                    jsonObject.put("WOEmployee", woEmployeeArray);

                    }


                // The list is used without a null check; notes flagged as task notes are left out
                // of the order-level array.
                List<Wo_Note> woNoteList = controller_wo_note.getNoteListForSync(wo.GUID, wo.IWO_No);
                JSONArray woNoteArray = new JSONArray();
                JSONObject woNoteJson;

                for (int index = 0; index < woNoteList.size(); index++) {
                    Wo_Note woNote = woNoteList.get(index);
                    woNoteJson = new JSONObject();

                    // task notes are skipped here
                    if (!woNote.IsTaskNotes.equals("1")) {

                        try {
                            woNoteJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                        } catch (Exception e) {
                        }

                        try {
                            woNoteJson.put("IWoNo", woNote.IWO_No);
                        } catch (Exception e) {
                        }

                        try {
                            woNoteJson.put("NoteSrNo", woNote.Note_Sr_No);
                        } catch (Exception e) {
                        }

                        // Labels are matched ignoring case, so "wo notes" becomes "3". Any other
                        // text becomes "0", including a value that is already numeric, such as
                        // "3". The mapping changes Note_Type on the note object itself.
                        if (woNote.Note_Type.equalsIgnoreCase("WO Notes")) {
                            woNote.Note_Type = "3";
                        } else if (woNote.Note_Type.equalsIgnoreCase("Final Summary")) {
                            woNote.Note_Type = "4";
                        } else if (woNote.Note_Type.equalsIgnoreCase("Shift Notes")) {
                            woNote.Note_Type = "5";
                        } else if (woNote.Note_Type.equalsIgnoreCase("Part Notes")) {
                            woNote.Note_Type = "6";
                        } else {
                            woNote.Note_Type = "0";
                        }

                        try {
                            woNoteJson.put("NotesType", woNote.Note_Type);
                        } catch (Exception e) {
                        }

                        try {
                            woNoteJson.put("Notes", woNote.Note);
                        } catch (Exception e) {
                        }

                        // An IsDelete of 1 is sent as "true" and any other number as "false". The
                        // part, task and attachment sections use the same rule.
                        if (woNote.IsDelete == 1) {
                            try {
                                woNoteJson.put("IsDeleted", "true");
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                woNoteJson.put("IsDeleted", "false");
                            } catch (Exception e) {
                            }
                        }

                        woNoteArray.put(woNoteJson);
                        // WONotes is present only when at least one note is not a task note.
                        jsonObject.put("WONotes", woNoteArray);

                        }

                }


                // The order-level part query passes "0" where the task query passes the task
                // number. The company code must be numeric text: Integer.parseInt throws
                // otherwise, and that exception is not a JSONException, so it leaves startSync.
                List<WO_Part> woPartList = controller_wo_part.getPartListForSync(wo.GUID, "0", "0", Integer.parseInt(SettingPreferences.getCompanyCode(context)), true, wo.IWO_No);
                JSONArray woPartQuotePartArray = new JSONArray();
                JSONObject woPartJson;

                for (int index = 0; index < woPartList.size(); index++) {
                    WO_Part woParts = woPartList.get(index);
                    woPartJson = new JSONObject();


                    try {
                        woPartJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                    } catch (Exception e) {
                    }

                    try {
                        // Numeric part fields are joined with "" so they are sent as strings.
                        woPartJson.put("IWoNo", woParts.IWO_No + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("IWoTaskNo", woParts.ITask_No + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("PartNo", woParts.PartNo + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("Quantity", woParts.Quantity + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("InvActionCode", woParts.INV_Action_Code + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("PartDesc", woParts.Part_Description);
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("RoomCode", woParts.Room_Code);
                    } catch (Exception e) {
                    }

                    try {
                        // RoomAreaCode goes through handleNullValue. If that put throws, an empty
                        // string is stored in its place.
                        woPartJson.put("RoomAreaCode", this.commonFuntionObj.handleNullValue(woParts.Room_Area_Code));
                    } catch (Exception e) {
                        woPartJson.put("RoomAreaCode", "");
                    }

                    try {
                        // BuildingCode comes from getDefaultFacilityCode, while IFacilityCode
                        // comes from getDefaultIFacilityCode. Task parts instead take BuildingCode
                        // from the part's own Facility_code.
                        woPartJson.put("BuildingCode", SettingPreferences.getDefaultFacilityCode(this.context));
                    } catch (Exception e) {
                    }

                    // No try block here, so a failure reaches the outer handler.
                    woPartJson.put("CaseSize", woParts.Case_Size);

                    try {
                        woPartJson.put("CreateUserID", SettingPreferences.getStrUserId(this.context));
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("IPartNo", woParts.IPartNo + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("WoNo", "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("GenDateFormat", preferencesObj.getDateFormat(context));
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("EmpID", SettingPreferences.getStrEmployeeId(this.context));
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("Mode", woParts.mode);
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("IInvTypecode", woParts.IInv_Type_Code + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("PartSrNo", woParts.Part_Sr_No + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("IEquipmentBaseCode", woParts.IEquipment_Code_Base + "");
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(context));
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("SerialNo", this.commonFuntionObj.handleNullValue(woParts.part_serial_no));
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("isSerialNumberRequired", woParts.Is_Serialize);
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("ProvincialITax", woParts.ProvincialITax);
                    } catch (Exception e) {
                    }

                    System.out.println("IsTaxable" + woParts.IsTaxable);

                    // IsTaxable is put without a try block. A task part sets IsTaxable to "1" when
                    // its own conversion throws.
                    woPartJson.put("IsTaxable", this.commonFuntionObj.setIntText(woParts.IsTaxable));

                    try {
                        woPartJson.put("MPRNo", this.commonFuntionObj.handleNullValue(woParts.MPRNo));
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("VendorPartID", this.commonFuntionObj.handleNullValue(woParts.Vendor_Lot_ID));
                    } catch (Exception e) {
                    }

                    try {
                        woPartJson.put("Mode", this.commonFuntionObj.handleNullValue(woParts.mode));
                    } catch (Exception e) {
                    }

                    // The part's IsDelete flag becomes "true" only for the value 1.
                    if (woParts.IsDelete == 1) {
                        woPartJson.put("IsDeleted", "true");
                    } else {
                        woPartJson.put("IsDeleted", "false");
                    }

                    woPartQuotePartArray.put(woPartJson);
                    // WOParts appears only when the order-level query returned at least one part.
                    jsonObject.put("WOParts", woPartQuotePartArray);

                    }


                // A null task list leaves WOTask out; a non-null list adds one entry per task.
                List<Wo_Task> taskList = controller_wo_task.getWOTaskListForSync(wo.GUID, wo.IWO_No);
                JSONArray taskArray = new JSONArray();

                JSONObject taskJson = new JSONObject();

                if (taskList != null) {

                    for (int index = 0; index < taskList.size(); index++) {
                        Wo_Task task = taskList.get(index);
                        taskJson = new JSONObject();

                        // The core task fields are put without per-field try blocks, so one
                        // JSONException here ends the whole sync.
                        taskJson.put("CompanyCode", task.Company_Code);

                        taskJson.put("IwoTaskNo", task.IwoTaskNo);

                        taskJson.put("IwoNo", task.IWO_No);

                        taskJson.put("TaskDescription", task.Task_Description);

                        taskJson.put("WoTaskCraft", task.Craft_Code);

                        // Holders for the date part of the task's stored start and end.
                        String taskStartDay = "", taskEndDay = "";


                        try {
                            // The text before the first space is kept, so a stored "MM/dd/yyyy
                            // HH:mm" value sends only its date. A value with no space is sent
                            // whole, and a null Start_Date is caught and leaves "".
                            taskStartDay = task.Start_Date.split(" ")[0];
                        } catch (Exception e) {
                        }

                        try {
                            taskEndDay = task.End_Date.split(" ")[0];
                        } catch (Exception e) {
                        }


                        // The cases are checked in order. A blank order start date, which is ""
                        // when neither layout parsed, gives today. A start date containing "1900"
                        // gives today. A container order gives today. Otherwise the order's start
                        // date is used, and it is also used if the container check throws.
                        if (!this.commonFuntionObj.isBlank(woStartDate)) {

                            if (woStartDate.contains("1900")) {
                                Calendar calendar = Calendar.getInstance();

                                taskJson.put("ScheduleDate", MMddyyyyDateFormat.format(calendar.getTime()));
                            } else {
                                try {
                                    // container work orders are scheduled for today
                                    if (wo.IsContainerWo.equalsIgnoreCase("true")) {
                                        Calendar calendar = Calendar.getInstance();
                                        taskJson.put("ScheduleDate", MMddyyyyDateFormat.format(calendar.getTime()));
                                    } else {
                                        taskJson.put("ScheduleDate", woStartDate);
                                    }
                                } catch (Exception e) {
                                    taskJson.put("ScheduleDate", woStartDate);
                                }

                            }

                        } else {
                            Calendar calendar = Calendar.getInstance();

                            taskJson.put("ScheduleDate", MMddyyyyDateFormat.format(calendar.getTime()));
                        }


                        // The user id, employee id and date format come from the saved
                        // preferences, not from the task row.
                        taskJson.put("UserId", SettingPreferences.getStrUserId(context));

                        taskJson.put("TaskCategoryCode", task.Category_Code);

                        taskJson.put("TaskStatus", task.Status_Code);

                        taskJson.put("WoTypeCode", task.iTaskType);

                        // FrequencyID is fixed at "0" for every task.
                        taskJson.put("FrequencyID", "0");

                        // "&amp;" in the task code becomes "and" before setDisplayPartText is
                        // applied.
                        taskJson.put("StandardTaskCode", CommonFunctions.setDisplayPartText(task.Task_Code.replace("&amp;", "and")));

                        taskJson.put("ISCustomTask", task.ISCustomTask);

                        taskJson.put("PriceType", task.Price_Type);

                        taskJson.put("PartsPrice", task.Part_Price);

                        taskJson.put("LaborPrice", task.Labor_Price);

                        // Start and end days are the date parts split off above. The hour and
                        // minute fields below are sent as stored on the task, not calculated here.
                        taskJson.put("TaskStartDate", taskStartDay);

                        taskJson.put("TaskEndDate", taskEndDay);

                        taskJson.put("TaskStartDateHH", task.TaskStartDateHH);

                        // The key TaskStartDateM is filled from the task's TaskStartDateMM field.
                        taskJson.put("TaskStartDateM", task.TaskStartDateMM);

                        taskJson.put("TaskEndDateHH", task.TaskEndDateHH);

                        taskJson.put("TaskEndDateM", task.TaskEndDateM);

                        taskJson.put("TaskTotalHr", task.TaskTotalHr);

                        taskJson.put("TaskTotalM", task.TaskTotalM);

                        taskJson.put("ExpectedDuration", task.Expected_Duration);

                        // Task notes pass through setDisplayPartText, as the standard task code
                        // does.
                        taskJson.put("TaskNotes", CommonFunctions.setDisplayPartText(task.Task_Notes));

                        taskJson.put("InvActionCode", "1");

                        taskJson.put("DateFormat", preferencesObj.getDateFormat(context));

                        taskJson.put("EmployeeID", SettingPreferences.getStrEmployeeId(context));

                        // This flag is sent as a JSON boolean, not as the text "false".
                        taskJson.put("IsReqVenPartIDForSpclPartWO", false);

                        // ISCustomTask is compared ignoring case. A custom task always sends
                        // IStandardTaskNo "0"; any other task sends its stored standard task
                        // number.
                        if (task.ISCustomTask.equalsIgnoreCase("true")) {

                            taskJson.put("IStandardTaskNo", "0");

                        } else {

                            taskJson.put("IStandardTaskNo", task.IStandardTaskNo);

                        }

                        taskJson.put("TotalBillableHr", task.TotalBillableHr);

                        taskJson.put("TotalBillableMin", task.TotalBillableMin);

                        taskJson.put("iTaskType", task.iTaskType);

                        taskJson.put("iCraftCode", task.ICraft_Code);

                        // The task's IsDelete flag becomes "true" only for the value 1.
                        if (task.IsDelete == 1) {
                            taskJson.put("IsDeleted", "true");
                        } else {
                            taskJson.put("IsDeleted", "false");
                        }

                        taskJson.put("Cause", task.Task_cause);

                        taskJson.put("Correction", task.Task_correction);

                        // The repair, reason and fault codes each go through setIntText before
                        // they are sent.
                        taskJson.put("IRepairCode", this.commonFuntionObj.setIntText(task.IRepair_Code));

                        taskJson.put("IReasonCode", this.commonFuntionObj.setIntText(task.IReason_Code));

                        taskJson.put("IEQFaultCode", this.commonFuntionObj.setIntText(task.IEQFaultCode));


                        // Task employees are fetched with the task's ITask_No, not its IwoTaskNo,
                        // along with the order's GUID and number.
                        List<WO_Employee> taskEmployeeList = controller_wo_employee.getWOEmployeeListDataForSync(wo.GUID, task.ITask_No, wo.IWO_No);


                        JSONArray taskEmployeeArray = new JSONArray();
                        JSONObject taskEmployeeJson;

                        for (int emploNo = 0; emploNo < taskEmployeeList.size(); emploNo++) {


                            WO_Employee taskEmployee = taskEmployeeList.get(emploNo);

                            taskEmployeeJson = new JSONObject();


                            // the current employee is not sent as task employee
                            if (taskEmployee.Employee_Code.equalsIgnoreCase(SettingPreferences.getStrEmployeeId(context))) {

                            } else {

                                try {
                                    taskEmployeeJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("EmpSrNo", taskEmployee.Employee_Seriol_No);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("IWoNo", taskEmployee.IWo_No);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("EmployeeCode", taskEmployee.Employee_Code);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("UserID", SettingPreferences.getStrUserId(this.context));
                                } catch (Exception e) {
                                }

                                try {
                                    // The task employee's DateWorked is today's date in
                                    // MM/dd/yyyy, run through getValidDate, rather than the stored
                                    // Date_Worked. ActivityType is fixed at "1".
                                    String strDate = sdf.format(Calendar.getInstance().getTime());
                                    String validDate = this.commonFuntionObj.getValidDate(strDate, sdf);
                                    taskEmployeeJson.put("DateWorked", validDate);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("AcoountNo", taskEmployee.Account_No);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("ActivityType", "1");
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("Notes", taskEmployee.Notes);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("IsInsideLabour", "1");
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("WageCode", taskEmployee.Wage_Code);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("IWoTaskNo", taskEmployee.ITask_No);
                                } catch (Exception e) {
                                }

                                try {
                                    taskEmployeeJson.put("IWoTaskSOPSrNo", "0");
                                } catch (Exception e) {
                                }


                                taskEmployeeArray.put(taskEmployeeJson);

                                // TaskEmployee appears only when at least one employee other than
                                // the current user is on the task.
                                taskJson.put("TaskEmployee", taskEmployeeArray);

                            }
                        }


                        // Task parts use the same query as order parts, with the task's ITask_No
                        // as the second argument.
                        List<WO_Part> partList = controller_wo_part.getPartListForSync(wo.GUID, task.ITask_No + "", "0", Integer.parseInt(SettingPreferences.getCompanyCode(context)), true, wo.IWO_No);

                        JSONArray taskPartArray = new JSONArray();
                        JSONObject taskPartJson;

                        for (int partNo = 0; partNo < partList.size(); partNo++) {

                            WO_Part taskParts = partList.get(partNo);
                            taskPartJson = new JSONObject();


                            try {
                                taskPartJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("IWoNo", taskParts.IWO_No + "");
                            } catch (Exception e) {
                            }

                            // When the task's IwoTaskNo is nonzero, a custom task sends "0" and
                            // any other task sends the part's own ITask_No. When IwoTaskNo is 0,
                            // the value sent is also "0". For example, a non-custom task 5 with a
                            // part holding ITask_No 5 sends "5".
                            if (task.IwoTaskNo != 0) {

                                if (task.ISCustomTask.equalsIgnoreCase("true")) {

                                    taskPartJson.put("IWoTaskNo", "0");

                                } else {
                                    try {
                                        taskPartJson.put("IWoTaskNo", taskParts.ITask_No + "");
                                    } catch (Exception e) {
                                    }

                                }
                            } else {

                                try {
                                    taskPartJson.put("IWoTaskNo", task.IwoTaskNo + "");
                                } catch (Exception e) {
                                }

                            }

                            try {
                                taskPartJson.put("PartNo", taskParts.PartNo + "");
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("Quantity", taskParts.Quantity + "");
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("InvActionCode", taskParts.INV_Action_Code + "");
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("PartDesc", taskParts.Part_Description);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("RoomCode", taskParts.Room_Code);
                            } catch (Exception e) {
                            }

                            try {
                                // Unlike the order-level parts, these values skip handleNullValue,
                                // so a null field simply drops its key from the entry.
                                taskPartJson.put("RoomAreaCode", taskParts.Room_Area_Code);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("BuildingCode", taskParts.Facility_code);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("CaseSize", taskParts.CaseNo);
                            } catch (Exception e) {
                                taskPartJson.put("CaseSize", "0");
                            }

                            taskPartJson.put("CaseSize", "0");

                            try {
                                taskPartJson.put("CreateUserID", SettingPreferences.getStrUserId(this.context));
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("IPartNo", taskParts.IPartNo + "");
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("WoNo", "");
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("GenDateFormat", preferencesObj.getDateFormat(context));
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("EmpID", SettingPreferences.getStrEmployeeId(this.context));
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("Mode", taskParts.mode);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("IInvTypecode", taskParts.IInv_Type_Code);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("PartSrNo", taskParts.Part_Sr_No + "");
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("IEquipmentBaseCode", taskParts.IEquipment_Code_Base + "");
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("IFacilityCode", preferencesObj.getDefaultIFacilityCode(context));
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("SerialNo", taskParts.part_serial_no);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("isSerialNumberRequired", taskParts.Is_Serialize);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("ProvincialITax", taskParts.ProvincialITax);
                            } catch (Exception e) {
                            }


                            try {
                                // If setIntText throws on the stored value, IsTaxable falls back
                                // to "1".
                                taskPartJson.put("IsTaxable", this.commonFuntionObj.setIntText(taskParts.IsTaxable));
                            } catch (Exception e) {
                                taskPartJson.put("IsTaxable", "1");
                            }

                            try {
                                taskPartJson.put("MPRNo", taskParts.MPRNo);
                            } catch (Exception e) {
                            }

                            try {
                                taskPartJson.put("VendorPartID", taskParts.Vendor_Lot_ID);
                            } catch (Exception e) {
                            }

                            if (taskParts.IsDelete == 1) {
                                taskPartJson.put("IsDeleted", "true");
                            } else {
                                taskPartJson.put("IsDeleted", "false");
                            }


                            taskPartArray.put(taskPartJson);


                        }

                        // TaskParts appears only when the task has at least one part.
                        if (taskPartArray.length() > 0) {
                            taskJson.put("TaskParts", taskPartArray);
                        }


                        // Time entries are fetched per task by GUID, task number and order number.
                        // The size check comes before the null check, so the controller must
                        // return a list.
                        List<TimeEntry_wo> woTimeEntryList = this.controller_wo_timeEntry.getTaskTimeEntryListWO(wo.GUID, task.ITask_No, wo.IWO_No);

                        Log.v("WoTimeEntryList", woTimeEntryList.size() + "");

                        if (woTimeEntryList.size() > 0) {

                            JSONArray timeEntryArray = new JSONArray();
                            JSONObject timeEntryJson;

                            if (woTimeEntryList != null) {


                                for (int jIndex = 0; jIndex < woTimeEntryList.size(); jIndex++) {

                                    TimeEntry_wo timeEntry_wo = woTimeEntryList.get(jIndex);

                                    timeEntryJson = new JSONObject();

                                    try {
                                        timeEntryJson.put("CompanyCode", timeEntry_wo.CompanyCode);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("IWONo", timeEntry_wo.IWONo);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        // IEmployeeSrNo is sent as the number 0 and IWOTaskNo as
                                        // the text "0" for each task time entry.
                                        timeEntryJson.put("IEmployeeSrNo", 0);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("EmployeeSrNo", timeEntry_wo.EmployeeSrNo);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("EmployeeID", SettingPreferences.getStrEmployeeId(this.context));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("IWOTaskNo", "0");
                                    } catch (Exception e) {
                                    }

                                    try {
                                        // DateWorked and StartDateTime both use the time-in date
                                        // and time. EndDateTime passes each half through
                                        // handleNullValue before joining them.
                                        timeEntryJson.put("DateWorked", timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("StartDateTime", timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("EndDateTime", this.commonFuntionObj.handleNullValue(timeEntry_wo.TimeOutDate) + " " + this.commonFuntionObj.handleNullValue(timeEntry_wo.TimeOutTime));
                                    } catch (Exception e) {
                                    }

                                    Date inDate, outDate;

                                    // TimeInDate + " " + TimeInTime must read as "MM/dd/yyyy
                                    // HH:mm". For example, 09:05 in and 17:40 out on the same day
                                    // gives TotalHour 8 and TotalMinute 35. If either side fails
                                    // to parse, or the span is under a minute, both totals are
                                    // sent as 0.
                                    this.pstrWOTotalH = "0";
                                    this.pstrWOTotalM = "0";
                                    try {

                                        inDate = this.completeFormat.parse(timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime);
                                        outDate = this.completeFormat.parse(timeEntry_wo.TimeOutDate + " " + timeEntry_wo.TimeOutTime);

                                        getTotalHHMM(inDate, outDate);

                                    } catch (ParseException e) {
                                        e.printStackTrace();

                                    }


                                    try {
                                        // The totals are read right after getTotalHHMM and go
                                        // through setIntText, unlike the order-level time entry
                                        // list, which sends them as plain strings.
                                        timeEntryJson.put("TotalHour", this.commonFuntionObj.setIntText(pstrWOTotalH));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("TotalMinute", this.commonFuntionObj.setIntText(pstrWOTotalM));
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("Notes", "");
                                    } catch (Exception e) {
                                    }

                                    try {
                                        timeEntryJson.put("TimeType", timeEntry_wo.TimeType);
                                    } catch (Exception e) {
                                    }


                                    // Every fetched entry is added, even when its totals stayed at
                                    // "0".
                                    timeEntryArray.put(timeEntryJson);


                                }

                                // TimeEntry is added to the task only when it has at least one
                                // entry.
                                if (timeEntryArray.length() > 0) {
                                    taskJson.put("TimeEntry", timeEntryArray);
                                }
                            }
                        }


                        taskArray.put(taskJson);
                        // WOTask is set after each task, so it always holds every task appended so
                        // far.
                        jsonObject.put("WOTask", taskArray);
                    }
                }


                // A null customer list leaves WOCustomer out. An empty but non-null list still
                // sends an empty WOCustomer array, because that put comes after the loop.
                List<Wo_Customer> woCustomerList = controller_wo_customer.getWOCustomerListDataForSync(wo.GUID, wo.IWO_No);
                JSONArray woCustomerArray = new JSONArray();
                JSONObject woCustomerJson;

                if (woCustomerList == null) {

                } else {

                    for (int index = 0; index < woCustomerList.size(); index++) {
                        Wo_Customer woCustomer = woCustomerList.get(index);
                        woCustomerJson = new JSONObject();

                        try {
                            woCustomerJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("IWoNo", woCustomer.IWO_No);
                        } catch (Exception e) {
                        }

                        try {
                            // CustomerName is filled from the first name only; LastName is sent as
                            // a separate key below.
                            woCustomerJson.put("CustomerName", woCustomer.User_First_Name);
                        } catch (Exception e) {
                        }

                        try {
                            // The address fields, names, fax and notes pass through
                            // setDisplayPartText; phone and email are sent unchanged.
                            woCustomerJson.put("Address1", CommonFunctions.setDisplayPartText(woCustomer.Address_1));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("Address2", CommonFunctions.setDisplayPartText(woCustomer.Address_2));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("City", CommonFunctions.setDisplayPartText(woCustomer.City));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("StateCode", CommonFunctions.setDisplayPartText(woCustomer.State_Code));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("Zip", CommonFunctions.setDisplayPartText(woCustomer.Zip));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("CountryCode", CommonFunctions.setDisplayPartText(woCustomer.CountryCode));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("ICustomerId", woCustomer.ICustomer_Id);
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("LastName", CommonFunctions.setDisplayPartText(woCustomer.User_Last_Name));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("CompanyName", CommonFunctions.setDisplayPartText(woCustomer.Company_Name));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("CustomerType", woCustomer.Customer_Type);
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("PhoneNo", woCustomer.Contact_No);
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("Fax", CommonFunctions.setDisplayPartText(woCustomer.Fax));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("Email", woCustomer.Email_Id);
                        } catch (Exception e) {
                        }


                        // Labels are matched ignoring case: "Taxable" maps to 1, "Rolling Stock"
                        // to 2 and "Reseller/Non Taxable" to 0, all sent as numbers. Any other
                        // text is sent unchanged as a string, so TaxType can be either type.
                        if (woCustomer.Tax_Type.equalsIgnoreCase("Taxable")) {

                            try {
                                woCustomerJson.put("TaxType", 1);
                            } catch (Exception e) {
                            }

                        } else if (woCustomer.Tax_Type.equalsIgnoreCase("Rolling Stock")) {

                            try {
                                woCustomerJson.put("TaxType", 2);
                            } catch (Exception e) {
                            }

                        } else if (woCustomer.Tax_Type.equalsIgnoreCase("Reseller/Non Taxable")) {

                            try {
                                woCustomerJson.put("TaxType", 0);
                            } catch (Exception e) {
                            }

                        } else {

                            try {
                                woCustomerJson.put("TaxType", woCustomer.Tax_Type);
                            } catch (Exception e) {
                            }

                        }


                        try {
                            // ItermID is turned into text and trimmed before it is sent.
                            woCustomerJson.put("ItermID", CommonFunctions.trimText(woCustomer.ItermID + ""));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("Notes", CommonFunctions.setDisplayPartText(woCustomer.Notes));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("UserID", SettingPreferences.getStrUserId(context));
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("IwoCuAddress", woCustomer.IWO_Customer_Address);
                        } catch (Exception e) {
                        }

                        try {
                            woCustomerJson.put("WoType", "");
                        } catch (Exception e) {
                        }

                        try {
                            // oldCustomerId goes through trimNumber and is then sent as a string.
                            woCustomerJson.put("oldCustomerId", commonFuntionObj.trimNumber(woCustomer.OldCustomer_ID) + "");
                        } catch (Exception e) {
                        }

                        woCustomerArray.put(woCustomerJson);
                    }

                    jsonObject.put("WOCustomer", woCustomerArray);
                }

                // Unlike the other controllers, the attachment controller is created fresh for
                // each order.
                DBController_Attachment attachmentController = new DBController_Attachment(this.context);

                String imagePath ="";


                // The list is used without a null check. When it is empty, the Attachment key is
                // left out.
                List<Attachment> syncAttachmentDataList = attachmentController.getAttachmentListForSync(wo.GUID, wo.IWO_No);

                if (syncAttachmentDataList.size() > 0) {
                    JSONArray attachmentArray = new JSONArray();
                    JSONObject attachmentJson;

                    for (int index = 0; index < syncAttachmentDataList.size(); index++) {
                        Attachment attachment = syncAttachmentDataList.get(index);
                        attachmentJson = new JSONObject();
                        // CompanyCode and Mode are put twice. A later put replaces the earlier
                        // value, so CompanyCode ends with its spaces replaced by "+". The employee
                        // id gets the same replacement.
                        attachmentJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                        attachmentJson.put("Mode", "Att");
                        attachmentJson.put("ID", "0");
                        attachmentJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context).replaceAll(" ", "+"));
                        attachmentJson.put("Mode", "Att");
                        attachmentJson.put("FirstName", "");
                        attachmentJson.put("LastName", "");
                        attachmentJson.put("MobileNo", "");
                        attachmentJson.put("EmailID", "");
                        attachmentJson.put("UserID", SettingPreferences.getStrUserId(this.context));
                        attachmentJson.put("AcceptanceFor", "0");
                        attachmentJson.put("Location", attachment.location);
                        // IWONo comes from the order, while the signature entries below send "0".
                        attachmentJson.put("IWONo", wo.IWO_No + "");
                        attachmentJson.put("FileExtension", attachment.File_Ext);
                        attachmentJson.put("EmployeeID", SettingPreferences.getStrEmployeeId(this.context).replaceAll(" ", "+"));
                        attachmentJson.put("DocumentID", "0");
                        attachmentJson.put("IEqCode", "0");
                        attachmentJson.put("FileName", "Attachment");
                        attachmentJson.put("Comments", "");
                        attachmentJson.put("WoType", "");
                        attachmentJson.put("QuoteID", "");
                        attachmentJson.put("WoNo", "");
                        attachmentJson.put("InvoiceNo", "");

                        // The attachment's IsDelete flag becomes "true" only for the value 1.
                        if (attachment.IsDelete == 1) {
                            attachmentJson.put("IsDeleted", "true");
                        } else {
                            attachmentJson.put("IsDeleted", "false");
                        }

                        try {
                            attachmentJson.put("IZoneSpaceAllotmentMasterNo", "0");
                        } catch (Exception e) {
                        }

                        try {
                            attachmentJson.put("VersionNo", 0);
                        } catch (Exception e) {
                        }

                        JSONArray attachmentFilesArray = new JSONArray();
                        JSONObject attachmentFileJson = new JSONObject();
                        imagePath = attachment.Image_Path;
                        // A bitmap is decoded from the stored path for every attachment, but only
                        // the final image branch uses it. BitmapFactory.decodeFile returns null
                        // when the file cannot be decoded.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                        attachmentFileJson.put("TypeCode", attachment.ActionType);
                        Date date = new Date();
                        String strDate = this.dateFormat.format(date);
                        attachmentFileJson.put("Description", attachment.Attachment_Description);
                        // Only attachments with IsDelete 0 carry a FileName, so a deleted
                        // attachment is sent without one.
                        if (attachment.IsDelete == 0) {
                            attachmentFileJson.put("FileName", attachment.File_Name);
                        }
                        attachmentFileJson.put("ActionType", "0");

                        try {

                            // Document and spreadsheet extensions match in any case, videos in
                            // all lower or all upper case. Any extension not matched by one of
                            // the branches is handled as an image. Spreadsheets get no FileData.
                            if (attachment.File_Ext.equalsIgnoreCase(".pdf")) {

                                // PDF, document, text and video files are all read through
                                // Util.getBase64OfVideo from the stored path.
                                attachmentFileJson.put("FileData", Util.getBase64OfVideo(attachment.Image_Path));

                            } else if (attachment.File_Ext.equalsIgnoreCase(".doc") || attachment.File_Ext.equalsIgnoreCase(".docx") || attachment.File_Ext.equalsIgnoreCase(".txt")) {

                                attachmentFileJson.put("FileData", Util.getBase64OfVideo(attachment.Image_Path));

                            } else if (attachment.File_Ext.equalsIgnoreCase(".xls") || attachment.File_Ext.equalsIgnoreCase(".xlsx")) {
                                // spreadsheets are sent without file data
                            } else if (attachment.File_Ext.equals(".mp4") || attachment.File_Ext.equals(".MP4") || attachment.File_Ext.equals(".mov") || attachment.File_Ext.equals(".MOV")) {
                                attachmentFileJson.put("FileData", Util.getBase64OfVideo(attachment.Image_Path));
                            } else {

                                attachmentFileJson.put("FileData", Util.getStringImage(bitmap));
                            }

                        } catch (Exception e) {
                            // If encoding throws, FileData is left out, but the entry is still
                            // added to the attachment array.
                            e.printStackTrace();
                        }

                        attachmentFilesArray.put(attachmentFileJson);

                        // Each attachment entry wraps exactly one file object in its Attachments
                        // array.
                        attachmentJson.put("Attachments", attachmentFilesArray);

                        attachmentArray.put(attachmentJson);

                    }

                    jsonObject.put("Attachment", attachmentArray);


                }

                // Each offline customer approval becomes one signature entry holding a single
                // file. The key is left out when there are none.
                List<CustomerApproval> customerApprovalList = controller_customer_approval.getOfflineCustomerApproval(wo.GUID, wo.IWO_No);
                if (customerApprovalList.size() > 0) {
                    JSONArray signatureArray = new JSONArray();
                    JSONObject signatureJson;
                    if (customerApprovalList != null) {

                        for (int index = 0; index < customerApprovalList.size(); index++) {
                            CustomerApproval customerApproval = customerApprovalList.get(index);
                            signatureJson = new JSONObject();

                            try {
                                signatureJson.put("CompanyCode", SettingPreferences.getCompanyCode(this.context));
                            } catch (Exception e) {
                            }

                            try {
                                // Signatures use Mode "WorkOrder", IWONo "0", extension ".png" and
                                // file name "Signature" for every entry.
                                signatureJson.put("Mode", "WorkOrder");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("ID", "0");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("FirstName", customerApproval.FirstName);
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("LastName", customerApproval.LastName);
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("MobileNo", customerApproval.MobileNo);
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("EmailID", customerApproval.EmailID);
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("UserID", SettingPreferences.getStrUserId(this.context));
                            } catch (Exception e) {
                            }

                            try {
                                signatureJson.put("AcceptanceFor", "0");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("Location", "");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("IWONo", "0");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("FileExtension", ".png");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("EmployeeID", SettingPreferences.getStrEmployeeId(this.context).replaceAll(" ", "+"));
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("DocumentID", "0");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("FileName", "Signature");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("Comments", customerApproval.Comments);
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("IEqCode", "0");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("WoType", "");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("QuoteID", "");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("WoNo", "");
                            } catch (Exception e) {
                            }
                            try {
                                signatureJson.put("InvoiceNo", "");
                            } catch (Exception e) {
                            }

                            JSONArray signatureFilesArray = new JSONArray();


                            JSONObject signatureFileJson = new JSONObject();
                            try {
                                signatureFileJson.put("TypeCode", "0");
                            } catch (Exception e) {
                            }
                            try {
                                signatureFileJson.put("Description", "");
                            } catch (Exception e) {
                            }
                            try {
                                signatureFileJson.put("FileName", "Signature");
                            } catch (Exception e) {
                            }
                            try {
                                signatureFileJson.put("ActionType", "0");
                            } catch (Exception e) {
                            }
                            try {
                                // The signature data is taken as stored on the approval row; no
                                // file is read from disk.
                                signatureFileJson.put("FileData", customerApproval.FileData);
                            } catch (Exception e) {
                            }

                            signatureFilesArray.put(signatureFileJson);

                            signatureJson.put("Attachments", signatureFilesArray);

                            signatureArray.put(signatureJson);

                        }
                    }
                    // Signature is put once, after all approvals have been added.
                    jsonObject.put("Signature", signatureArray);

                }

                // Meters are fetched by order number, GUID and equipment code as text. The Meter
                // key is added only when at least one reading exists.
                List<Wo_Eq_Meter> wo_EqMeter_List = controller_wo_eq_meter.geMeterList(wo.IWO_No, wo.GUID, ""+wo.IEQ_Code);


                if (wo_EqMeter_List.size() > 0) {

                    JSONArray meterArray = new JSONArray();
                    JSONObject meterJson;

                    for (int index = 0; index < wo_EqMeter_List.size(); index++) {
                        Wo_Eq_Meter wo_EqMeter = wo_EqMeter_List.get(index);
                        meterJson = new JSONObject();
                        try {
                            meterJson.put("CompanyCode", wo_EqMeter.Company_Code);
                        } catch (Exception e) {
                        }
                        try {
                            meterJson.put("IEQCode", wo_EqMeter.IEQ_Code);
                        } catch (Exception e) {
                        }
                        try {
                            meterJson.put("WOMeterReading", wo_EqMeter.Current_Meter_Reading);
                        } catch (Exception e) {
                        }
                        try {
                            meterJson.put("CurrentDate", wo_EqMeter.Current_Meter_Reading_Date);
                        } catch (Exception e) {
                        }
                        try {
                            meterJson.put("IMeterCode", wo_EqMeter.IMeter_ID);
                        } catch (Exception e) {
                        }
                        try {
                            meterJson.put("UserID", wo_EqMeter.Create_User_ID);
                        } catch (Exception e) {
                        }
                        try {
                            // The hour meter flag goes through setIntText; the other meter fields
                            // are sent as stored.
                            meterJson.put("IEQHourMeter", this.commonFuntionObj.setIntText(wo_EqMeter.IEQ_Hour_Meter));
                        } catch (Exception e) {
                        }

                        try {
                            meterJson.put("IWoNo", wo_EqMeter.IWO_No);
                        } catch (Exception e) {
                        }


                        meterArray.put(meterJson);

                    }

                    jsonObject.put("Meter", meterArray);

                }


                // All new time entries for the order are fetched here, and only those without a
                // task code are kept at order level.
                List<TimeEntry_wo> allNewWoTimeEntryList = this.controller_wo_timeEntry.getAllNewTimeEntryList(wo.GUID, wo.IWO_No);

                if (allNewWoTimeEntryList.size() > 0) {

                    JSONArray timeEntryArray = new JSONArray();
                    JSONObject timeEntryJson;

                    if (allNewWoTimeEntryList != null) {


                        for (int jIndex = 0; jIndex < allNewWoTimeEntryList.size(); jIndex++) {

                            TimeEntry_wo timeEntry_wo = allNewWoTimeEntryList.get(jIndex);

                            timeEntryJson = new JSONObject();

                            try
                            {
                                Log.v("timeEntry_wo.TaskCode",""+timeEntry_wo.TaskCode);

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // only entries without a task code are sent here
                            if(TextUtils.isEmpty(timeEntry_wo.TaskCode.replace("---","").trim()))
                            {



                                // The task code is tested after removing every "---" and trimming.
                                // A code of "---" or all spaces counts as empty and is kept, while
                                // "--- 12" leaves "12" and the entry is skipped.
                                try {
                                    timeEntryJson.put("CompanyCode", timeEntry_wo.CompanyCode);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("IWONo", timeEntry_wo.IWONo);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("IEmployeeSrNo", 0);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("EmployeeSrNo", timeEntry_wo.EmployeeSrNo);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("EmployeeID", SettingPreferences.getStrEmployeeId(this.context));
                                } catch (Exception e) {
                                }

                                try {
                                    // At order level IWOTaskNo is the number 0, while task-level
                                    // entries send the text "0".
                                    timeEntryJson.put("IWOTaskNo", 0);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("DateWorked", timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("StartDateTime", timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("EndDateTime", this.commonFuntionObj.handleNullValue(timeEntry_wo.TimeOutDate) + " " + this.commonFuntionObj.handleNullValue(timeEntry_wo.TimeOutTime));
                                } catch (Exception e) {
                                }

                                Date inDate, outDate;

                                // The same reset-then-calculate steps as for task time entries.
                                // Here the totals are sent as plain strings, without setIntText.
                                this.pstrWOTotalH = "0";
                                this.pstrWOTotalM = "0";
                                try {

                                    inDate = this.completeFormat.parse(timeEntry_wo.TimeInDate + " " + timeEntry_wo.TimeInTime);
                                    outDate = this.completeFormat.parse(timeEntry_wo.TimeOutDate + " " + timeEntry_wo.TimeOutTime);

                                    getTotalHHMM(inDate, outDate);

                                } catch (ParseException e) {
                                    e.printStackTrace();


                                }

                                try {
                                    timeEntryJson.put("TotalHour", pstrWOTotalH);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("TotalMinute", pstrWOTotalM);
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("Notes", "");
                                } catch (Exception e) {
                                }

                                try {
                                    timeEntryJson.put("TimeType", timeEntry_wo.TimeType);
                                } catch (Exception e) {
                                }


                                timeEntryArray.put(timeEntryJson);

                            }
                        }

                        // TimeEntry appears on the order only when at least one entry passed the
                        // task-code filter.
                        if (timeEntryArray.length() > 0) {
                            jsonObject.put("TimeEntry", timeEntryArray);
                        }
                    }
                }


                // The order is wrapped under "wo_Detail" and appended. The log call prints the
                // whole array so far after each order.
                jsonObjectRequest.put("wo_Detail", jsonObject);
                jsonArrayRequest.put(jsonObjectRequest);
                CommonFunctions.LargeLog("offline_wo_details_json", "" + jsonArrayRequest);

            }

            // Called once with every order, and reached only if no JSONException escaped the loop.
            dataInterfaceObj.onOfflineDataProcess(jsonArrayRequest);
        }
        catch (JSONException ex){


        }


    }


    /**
     * Measures from d1 to d2. When the span is at least one whole minute, it stores the total
     * hours and the leftover minutes in pstrWOTotalH and pstrWOTotalM and returns true. Otherwise
     * it returns false and leaves both fields unchanged, for example when d2 is before d1 or when
     * the two are 59 seconds apart. 09:00 one day to 17:45 the next gives 32 hours 45 minutes,
     * stored as "32" and "45".
     */
    public boolean getTotalHHMM(Date d1, Date d2) {


        long duration = d2.getTime() - d1.getTime();


        // TimeUnit conversions cut toward zero, so 119 seconds counts as 1 minute.
        long diffInSeconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long diffInHours = TimeUnit.MILLISECONDS.toHours(duration);
        long diffInDays = TimeUnit.MILLISECONDS.toDays(duration);


        System.out.println("seconds : " + diffInSeconds);
        System.out.println("minutes : " + diffInMinutes);
        System.out.println("hours : " + diffInHours);
        System.out.println("days : " + diffInDays);

        // This breakdown is printed to the console. Its minute value gives the leftover minutes
        // stored below, while its hour value wraps at 24 and is not used.
        long diffSeconds = duration / 1000 % 60;
        long diffMinutes = duration / (60 * 1000) % 60;
        long diffHours = duration / (60 * 60 * 1000) % 24;
        long diffDays = duration / (24 * 60 * 60 * 1000);

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                diffDays,
                diffHours,
                diffMinutes,
                diffSeconds);

        // The test uses whole minutes, so any span shorter than one minute, including zero,
        // returns false.
        if (diffInMinutes > 0) {
            // Hours are taken from the full-duration conversion, not the wrapped value, so spans
            // longer than a day keep every hour.
            this.pstrWOTotalH = diffInHours + "";
            this.pstrWOTotalM = diffMinutes + "";


            return true;
        } else
            return false;


    }
}
