/*
 * Turns one downloaded work-order reply, JSON whose NewDataSet holds a header "Table" and optional
 * sets "Table1" to "Table10", into local database rows. processWO builds the shared wo_Details
 * header and deletes what was stored earlier for that work order. It then passes each child row to
 * a parseTableN method that copies keys onto a model object and adds it through a DB controller;
 * Table9 goes to preferences instead. The header must come first, because the meter and time-entry
 * parsers copy its GUID and numbers. A nonzero equipment code triggers a POST, and onSuccess or
 * onError then reports completion to the DownloadInterface.
 */
package com.renroNia.iM3.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.renroNia.iM3.Im3Application;
import com.renroNia.iM3.MasterLanguage;
import com.renroNia.iM3.activities.MasterFragmentActivity;
import com.renroNia.iM3.db.DBController_Attachment;
import com.renroNia.iM3.db.DBController_CD_Wo_Status;
import com.renroNia.iM3.db.DBController_Cd_Invoice_Terms;
import com.renroNia.iM3.db.DBController_Company_CD_Customer;
import com.renroNia.iM3.db.DBController_Company_INV_Part_Master;
import com.renroNia.iM3.db.DBController_Customer_Approval;
import com.renroNia.iM3.db.DBController_WO_Customer;
import com.renroNia.iM3.db.DBController_WO_Employee;
import com.renroNia.iM3.db.DBController_WO_Equipment;
import com.renroNia.iM3.db.DBController_WO_Task_Instruction;
import com.renroNia.iM3.db.DBController_Wo_Details;
import com.renroNia.iM3.db.DBController_Wo_Eq_Meter;
import com.renroNia.iM3.db.DBController_Wo_Note;
import com.renroNia.iM3.db.DBController_Wo_Task;
import com.renroNia.iM3.db.DBController_Wo_TimeEntry;
import com.renroNia.iM3.db.DbController_WO_Part;
import com.renroNia.iM3.interfacePackage.DownloadInterface;
import com.renroNia.iM3.interfacePackage.WebserviceResultInterface;
import com.renroNia.iM3.objects.Attachment;
import com.renroNia.iM3.objects.Company_CD_Customer;
import com.renroNia.iM3.objects.Table9Object;
import com.renroNia.iM3.objects.TimeEntry_wo;
import com.renroNia.iM3.objects.WO_Employee;
import com.renroNia.iM3.objects.WO_Equipment;
import com.renroNia.iM3.objects.WO_Part;
import com.renroNia.iM3.objects.WO_Task_Instruction;
import com.renroNia.iM3.objects.Wo_Customer;
import com.renroNia.iM3.objects.Wo_Details;
import com.renroNia.iM3.objects.Wo_Eq_Meter;
import com.renroNia.iM3.objects.Wo_Note;
import com.renroNia.iM3.objects.Wo_Task;
import com.renroNia.iM3.workorder.DownloadAttachment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for processing downloaded work order.
 */
public class ProcessDownloadedWoClass implements WebserviceResultInterface {

    @Inject
    public CommonFunctions commonFuntionObj;

    /**
     * Receives onDownloadWoComplete once processing gets past parsing. An empty response, the
     * timeout message, a parse failure or a failed header insert each return from processWO
     * without calling it, so the caller hears nothing in those cases.
     */
    DownloadInterface downloadInterfaceObj;

    /**
     * Filled by the component in the constructor; supplies the translated title and text of the
     * connection-timeout alert, with the English fallback passed next to each key.
     */
    @Inject
    public MasterLanguage masterLanguage;

    /**
     * Filled by the component like masterLanguage; getEQStatus reads the saved equipment-status
     * list through it.
     */
    @Inject
    public SettingPreferences preferencesObj;

    /**
     * Header row built from "Table". parseTable8, parseTable10, onSuccess and every completion
     * call read it after processWO sets it, so on a fresh instance it is null until a reply with a
     * header has been parsed.
     */
    Wo_Details wo_Details;

    boolean isFromRefresh = false;

    /**
     * Raw reply text given at construction; processWO is its only reader.
     */
    String response;

    /**
     * Set to this in the constructor and passed as the callback of the equipment-details request,
     * so that reply comes back to onSuccess or onError on this same instance.
     */
    WebserviceResultInterface resultInterface;

    DBController_Wo_Details controller_Wo_Details;

    DBController_Wo_Task controller_Wo_Task;

    DBController_WO_Task_Instruction controller_WO_Task_Instruction;

    DbController_WO_Part controller_WO_Part;

    DBController_Attachment controller_Attachment;

    DBController_WO_Customer controller_WO_Customer;

    DBController_WO_Employee controller_WO_Employee;

    DBController_Wo_Note controller_Wo_Note;

    DBController_Company_INV_Part_Master controller_Company_INV_Part_Master;

    DBController_CD_Wo_Status dbControllerCdWoStatus;

    DBController_WO_Equipment controller_wo_equipment;

    DBController_Wo_TimeEntry controller_wo_timeEntry;

    DBController_Company_CD_Customer controller_company_cd_customer;

    DBController_Wo_Eq_Meter controller_wo_eq_meter;

    DBController_Customer_Approval controller_customer_approval;

    Bitmap bmp = null;

    /**
     * Prints only the hour of a parsed task date, two digits with a leading zero, so 9 o'clock
     * gives "09".
     */
    SimpleDateFormat timeHourFormat = new SimpleDateFormat("HH");

    /**
     * Prints only the minute of a parsed task date, two digits, so five past gives "05".
     */
    SimpleDateFormat timeMinuteFormat = new SimpleDateFormat("mm");

    /**
     * First pattern tried for task Start_Date and End_Date. DateFormat.parse reads from the start
     * of the text and may stop early, so trailing seconds after the minutes do not make it fail.
     */
    SimpleDateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Fallback pattern with month and day first, tried only after the first pattern throws.
     */
    SimpleDateFormat MMddyyyyFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    /**
     * Scratch values for the task row being parsed. parseTable1 rewrites all four date parts on
     * every call and resets TotalH and TotalM to "" before getTotalHHMM may fill them, so nothing
     * carries over from one task to the next.
     */
    public String WoStartDateHH = "", WoStartDateMM = "", WoEndDateHH = "", WoEndDateMM = "", TotalH = "", TotalM = "";

    /**
     * Shared by every DB controller, the alerts, preferences and the storage directory lookups.
     */
    Context context;


    /**
     * @param context
     * @param downloadInterfaceObj - calling interface
     * @param response             - work order response
     */
    public ProcessDownloadedWoClass(Context context, String response, DownloadInterface downloadInterfaceObj, boolean isFromRefresh) {
        this.context = context;
        this.response = response;

        this.resultInterface = this;
        // The component fills the @Inject fields here, so masterLanguage and preferencesObj stay
        // null until this line has run.
        Im3Application.getInstance().getiM3Component().inject(this);
        // Each controller is created once and reused for every row of every table, all with the
        // same context.
        controller_Wo_Details = new DBController_Wo_Details(context);
        controller_Wo_Task = new DBController_Wo_Task(context);
        controller_WO_Task_Instruction = new DBController_WO_Task_Instruction(context);
        controller_WO_Part = new DbController_WO_Part(context);
        controller_Attachment = new DBController_Attachment(context);
        controller_WO_Customer = new DBController_WO_Customer(context);
        controller_WO_Employee = new DBController_WO_Employee(context);
        controller_Wo_Note = new DBController_Wo_Note(context);
        controller_Company_INV_Part_Master = new DBController_Company_INV_Part_Master(context);
        dbControllerCdWoStatus = new DBController_CD_Wo_Status(context);
        controller_wo_equipment = new DBController_WO_Equipment(context);
        controller_wo_timeEntry = new DBController_Wo_TimeEntry(context);
        controller_company_cd_customer = new DBController_Company_CD_Customer(context);
        controller_wo_eq_meter = new DBController_Wo_Eq_Meter(context);
        controller_customer_approval = new DBController_Customer_Approval(context);

        this.downloadInterfaceObj = downloadInterfaceObj;
        this.isFromRefresh = isFromRefresh;
        Im3Application.getInstance().getiM3Component().inject(context);

    }


    /**
     * This method parse work order response and store in database
     *
     */
    public void processWO(String currentTimeStamp) {

        // An empty or null reply returns at once. Nothing is deleted or stored and the
        // DownloadInterface is not called.
        if (TextUtils.isEmpty(response)) return;

        // This exact text, in any letter case, counts as a network failure. A localized alert is
        // shown and the method returns without touching the database or calling back.
        if (response.equalsIgnoreCase("Connection Timeout.")) {
            MasterFragmentActivity.showCustomAlert(context,
                    masterLanguage.getMaping("notabletoconnectserver", "Not able to connect to the server"),
                    masterLanguage.getMaping("plzcheckurnetworkconnection", "Please check your network connection and try again"));
            return;

        } else {
            try {

                // Malformed JSON, or a reply with no object under "NewDataSet", throws into the
                // catch at the end of this block.
                JSONObject mainObj = new JSONObject(response);

                JSONObject newDataSetObj = mainObj.getJSONObject("NewDataSet");

                // Without "Table", wo_Details is not built here but the child sets are still
                // stored. On a fresh instance the IEQ_Code check further down then throws on the
                // null header, and completion is reported with null.
                if (newDataSetObj.has("Table")) {

                    JSONObject tableObj = newDataSetObj.getJSONObject("Table");

                    wo_Details = new Wo_Details();

                    // Each header key is read in its own try, so a missing or mistyped key leaves
                    // that one field as the Wo_Details constructor left it and the rest still
                    // load.
                    try {
                        wo_Details.Company_Code = tableObj.getInt("Company_Code");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.End_Date = tableObj.getString("End_Date");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Eq_Code = tableObj.getString("EQ_Code");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.AssetType = tableObj.getString("AssetType");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.IEQ_Code = tableObj.getInt("IEQ_Code");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.Model_No = tableObj.getString("Model_No");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.SL_IFacility_Code = tableObj.getString("SL_IFacility_Code");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.SL_ILocationID = tableObj.getString("SL_ILocationID");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.SL_IRoom_Code = tableObj.getString("SL_IRoom_Code");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.SL_Location_Type = tableObj.getString("SL_Location_Type");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.address = tableObj.getString("WoServiceLocation");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Latetude = tableObj.getString("Latetude");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Longitude = tableObj.getString("Longitude");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.Unit = tableObj.getString("Unit");
                    } catch (Exception e) {

                    }

                    // "false" in any case gives 0 and any other text gives 1, so "FALSE" stores 0
                    // while "true" or "1" store 1. A missing key leaves Is_PM untouched.
                    try {
                        int isPM = 0;
                        if (tableObj.getString("IS_PM").equalsIgnoreCase("false")) {
                            isPM = 0;
                        } else {
                            isPM = 1;
                        }
                        wo_Details.Is_PM = isPM;
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.IWO_No = tableObj.getInt("IWO_No");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.Status_Code = tableObj.getString("IWO_Status_Code");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.Start_Date = tableObj.getString("Start_Date");
                    } catch (Exception e) {

                    }
                    try {
                        // The status type arrives as text and is parsed here. A non-numeric value
                        // leaves Status_Type unchanged, and the next step then looks up the
                        // description for that unchanged value.
                        wo_Details.Status_Type = Integer.parseInt(tableObj.getString("WO_Status_Type"));
                    } catch (Exception e) {

                    }
                    try {
                        // The description comes from the local status table keyed by the type
                        // parsed just above, so this step has to follow that one.
                        wo_Details.Status_Description = dbControllerCdWoStatus.getWoStatusDescriptionFtomType(wo_Details.Status_Type);
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Act_End_Date = tableObj.getString("WO_Actaul_End_Date");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Act_Start_Date = tableObj.getString("WO_Actaul_Start_Date");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.Wo_No = tableObj.getString("Wo_No");
                    } catch (Exception e) {

                    }


                    try {
                        wo_Details.WO_Description = tableObj.getString("Work_Order_Description");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.WO_Type = tableObj.getString("IWO_Type_Code");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Craft = tableObj.getString("ICraft_Code");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.IWO_Category_Code = tableObj.getString("IWO_Category_Code");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Part_Request_Count = tableObj.getString("Part_Request_Count");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.TimeType = tableObj.getString("TimeType");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.Is_Invoice_WO = tableObj.getString("Is_Invoice_WO");
                    } catch (Exception e) {

                    }

                    try {
                        wo_Details.GUID = tableObj.getString("GUID");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.TruckID = tableObj.getString("TruckID");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.ContainerTrailer = tableObj.getString("ContainerTrailer");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.SerialNos = tableObj.getString("Serial_No");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.IWO_Priority_Code = tableObj.getString("IWO_Priority_Code");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.WO_Priority_Code = tableObj.getString("WO_Priority_Code");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.StateName = tableObj.getString("StateName");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.OldStatusCode = tableObj.getString("Old_WO_Status");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.Parent_WO_ID = tableObj.getString("Parent_WO_ID");
                    } catch (Exception e) {

                    }
                    try {
                        wo_Details.IsSync = 0;
                    } catch (Exception e) {

                    }
                    // With no caller timestamp, the device clock is formatted as month/day/year
                    // with 24-hour time and seconds. Locale.US keeps digits and separators the
                    // same whatever the device language.
                    if (TextUtils.isEmpty(currentTimeStamp)) {
                        Calendar c = Calendar.getInstance();
                        String current = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss",
                                Locale.US).format(c.getTime());
                        try {
                            wo_Details.CurrentDateTime = current;

                        } catch (Exception e) {

                        }

                    } else {
                        try {
                            wo_Details.CurrentDateTime = currentTimeStamp;

                        } catch (Exception e) {

                        }
                    }
                    try {
                        // IWO_No and GUID are read again from the JSON rather than from
                        // wo_Details, so here a missing key aborts. Old rows go before the new
                        // header is added; adding first would let deleteWO remove the fresh
                        // header. A failure in either step shows an alert and returns before any
                        // child set is parsed, without calling back.
                        deleteOldData(tableObj.getInt("IWO_No"), tableObj.getString("GUID"));
                        System.out.println("DB Insert Call From ProcessDownloaded.java");
                        controller_Wo_Details.add(wo_Details);
                    } catch (Exception e) {
                        CommonFunctions.showOKAlert(context, "Something went wrong");
                        return;
                    }


                }


                if (newDataSetObj.has("Table1")) {

                    JSONArray Listtable1;

                    // A set holding one row arrives as a bare object and a set of several rows as
                    // an array. Wrapping the object in a one-element JSONArray lets one loop
                    // handle both shapes, and every table block below does the same.
                    if (newDataSetObj.get("Table1") instanceof JSONObject) {
                        Listtable1 = new JSONArray();
                        Listtable1.put(newDataSetObj.getJSONObject("Table1"));
                    } else {
                        Listtable1 = newDataSetObj.getJSONArray("Table1");
                    }
                    for (int i = 0; i < Listtable1.length(); i++) {
                        // Rows are handed over in reply order with a 1-based index. A non-object
                        // element makes getJSONObject throw, which ends the rest of processWO in
                        // the outer catch.
                        parseTable1(Listtable1.getJSONObject(i), i + 1);

                    }


                }

                if (newDataSetObj.has("Table2")) {

                    JSONArray Listtable2;
                    if (newDataSetObj.get("Table2") instanceof JSONObject) {
                        Listtable2 = new JSONArray();
                        Listtable2.put(newDataSetObj.getJSONObject("Table2"));
                    } else {
                        Listtable2 = newDataSetObj.getJSONArray("Table2");
                    }

                    for (int i = 0; i < Listtable2.length(); i++) {

                        parseTable2(Listtable2.getJSONObject(i));
                    }


                }

                if (newDataSetObj.has("Table3")) {

                    JSONArray Listtable3;

                    if (newDataSetObj.get("Table3") instanceof JSONObject) {
                        Listtable3 = new JSONArray();
                        Listtable3.put(newDataSetObj.getJSONObject("Table3"));

                    } else {
                        Listtable3 = newDataSetObj.getJSONArray("Table3");
                    }

                    for (int i = 0; i < Listtable3.length(); i++) {

                        parseTable3(Listtable3.getJSONObject(i));
                    }


                }

                if (newDataSetObj.has("Table4")) {

                    JSONArray Listtable4;
                    if (newDataSetObj.get("Table4") instanceof JSONObject) {
                        Listtable4 = new JSONArray();
                        Listtable4.put(newDataSetObj.getJSONObject("Table4"));
                    } else {
                        Listtable4 = newDataSetObj.getJSONArray("Table4");
                    }

                    for (int i = 0; i < Listtable4.length(); i++) {

                        parseTable4(Listtable4.getJSONObject(i));
                    }


                }

                if (newDataSetObj.has("Table5")) {

                    JSONArray Listtable5;
                    if (newDataSetObj.get("Table5") instanceof JSONObject) {
                        Listtable5 = new JSONArray();
                        Listtable5.put(newDataSetObj.getJSONObject("Table5"));
                    } else {
                        Listtable5 = newDataSetObj.getJSONArray("Table5");
                    }


                    for (int i = 0; i < Listtable5.length(); i++) {

                        parseTable5(Listtable5.getJSONObject(i));
                    }


                }
                // Each attachment row both inserts a DB row and queues a background file download,
                // so files may still be arriving after completion has been reported.
                if (newDataSetObj.has("Table6")) {

                    JSONArray Listtable6;
                    if (newDataSetObj.get("Table6") instanceof JSONObject) {
                        Listtable6 = new JSONArray();
                        Listtable6.put(newDataSetObj.getJSONObject("Table6"));
                    } else {
                        Listtable6 = newDataSetObj.getJSONArray("Table6");
                    }
                    for (int i = 0; i < Listtable6.length(); i++) {

                        parseTable6(Listtable6.getJSONObject(i));
                    }


                }

                if (newDataSetObj.has("Table7")) {

                    JSONArray Listtable7;
                    if (newDataSetObj.get("Table7") instanceof JSONObject) {
                        Listtable7 = new JSONArray();
                        Listtable7.put(newDataSetObj.getJSONObject("Table7"));
                    } else {
                        Listtable7 = newDataSetObj.getJSONArray("Table7");
                    }
                    for (int i = 0; i < Listtable7.length(); i++) {

                        parseTable7(Listtable7.getJSONObject(i));
                    }


                }

                // Meter rows copy the header's GUID and IWO number, so they depend on "Table"
                // having been parsed above.
                if (newDataSetObj.has("Table8")) {

                    JSONArray Lstable8;
                    if (newDataSetObj.get("Table8") instanceof JSONObject) {
                        Lstable8 = new JSONArray();
                        Lstable8.put(newDataSetObj.getJSONObject("Table8"));
                    } else {
                        Lstable8 = newDataSetObj.getJSONArray("Table8");
                    }
                    for (int i = 0; i < Lstable8.length(); i++) {
                        parseTable8(Lstable8.getJSONObject(i));


                    }


                }
                if (newDataSetObj.has("Table9")) {

                    List<Table9Object> table9ArrayList = new ArrayList<>();
                    JSONArray Listtable9;
                    if (newDataSetObj.get("Table9") instanceof JSONObject) {
                        Listtable9 = new JSONArray();
                        Listtable9.put(newDataSetObj.getJSONObject("Table9"));
                    } else {
                        Listtable9 = newDataSetObj.getJSONArray("Table9");
                    }
                    // Unlike the other tables, Table9 keys are read without per-field try blocks.
                    // A missing key throws to the outer catch, which skips Table10 and reports
                    // the download as failed.
                    for (int i = 0; i < Listtable9.length(); i++) {
                        JSONObject json = Listtable9.getJSONObject(i);
                        Table9Object table9Object = new Table9Object();
                        table9Object.IWO_No = json.getString("IWO_No");
                        table9Object.IWO_Task_No = json.getString("IWO_Task_No");
                        table9Object.IWO_Task_SOP_Sr_No = json.getString("IWO_Task_SOP_Sr_No");
                        table9Object.Task_Code = CommonFunctions.setDisplayText(json.getString("Task_Code"));
                        table9Object.StartDateTime = json.getString("StartDateTime");
                        table9ArrayList.add(table9Object);


                    }
                    // The new list replaces whatever Table9 list preferences held before.
                    SettingPreferences.setTable9(context, table9ArrayList);

                }
                else{
                    // When the reply has no Table9, an empty list overwrites the one saved by an
                    // earlier download.
                    ArrayList<Table9Object>table9ArrayList = new ArrayList<>();
                    SettingPreferences.setTable9(context,table9ArrayList);
                }
                // Time-entry rows copy Wo_No, GUID and Company_Code from wo_Details, so they also
                // rely on the header parsed first.
                if (newDataSetObj.has("Table10")) {

                    JSONArray table10List;
                    if (newDataSetObj.get("Table10") instanceof JSONObject) {
                        table10List = new JSONArray();
                        table10List.put(newDataSetObj.getJSONObject("Table10"));
                    } else {
                        table10List = newDataSetObj.getJSONArray("Table10");
                    }
                    for (int i = 0; i < table10List.length(); i++) {
                        parseTable10(table10List.getJSONObject(i));


                    }


                }

            } catch (Exception e) {
                // Any exception that escaped the per-field try blocks ends up here. Rows already
                // added stay in the database; an alert is shown and the method returns without
                // calling the DownloadInterface.
                e.printStackTrace();
                CommonFunctions.showOKAlert(context, "Something went wrong");
                return;
            }
        }

        try {
            // With a nonzero IEQ_Code the equipment details are requested and completion waits for
            // onSuccess or onError. With zero it is reported right here.
            if (this.wo_Details.IEQ_Code != 0) {
                RequestHandler requestHandler = new RequestHandler();
                Map<String, String> params = new HashMap<>();
                // The company code sent comes from preferences, not from the reply's Company_Code,
                // and the IEQ code is sent as its decimal text.
                params.put("pintCompanyCode", SettingPreferences.getCompanyCode(context));
                params.put("pintIEQCode", this.wo_Details.IEQ_Code + "");
                requestHandler.sendPostRequest(context, NetworkUrl.GET_EQ_DETAILS, params, resultInterface);
            } else
                downloadInterfaceObj.onDownloadWoComplete(wo_Details);
        } catch (Exception e) {
            // Reached when wo_Details is null or building and sending the request throws;
            // completion is still reported, with a null header in the first case.
            downloadInterfaceObj.onDownloadWoComplete(wo_Details);

        }
    }

    /**
     * Builds one time entry from a Table10 row and adds it. Start and end each arrive as one text
     * with date and time separated by a space: the part before the first space becomes the date
     * field and the part after it, such as "14:30", the time field. Anything after a second space
     * is dropped. Work-order number, GUID and company code come from wo_Details, not from the row.
     */
    private void parseTable10(JSONObject json) {
        TimeEntry_wo timeEntry_wo = new TimeEntry_wo();
        try {

            String endDateTime = json.getString("EndDateTime");
            // With no space in the value, dateTime[1] throws before either field is assigned, so
            // the date and time stay unset together rather than half-filled.
            String[] dateTime = endDateTime.split(" ");
            String date = dateTime[0];
            String time = dateTime[1];
            timeEntry_wo.TimeOutDate = date;
            timeEntry_wo.TimeOutTime = time;
        } catch (Exception e) {

        }
        try {

            String startDateTime = json.getString("StartDateTime");

            String[] dateTime = startDateTime.split(" ");
            String date = dateTime[0];
            String time = dateTime[1];
            timeEntry_wo.TimeInDate = date;
            timeEntry_wo.TimeInTime = time;
        } catch (Exception e) {

        }
        try {
            // With a null header each of these three tries catches the NullPointerException and
            // leaves the field unset.
            timeEntry_wo.WO_No = wo_Details.Wo_No;
        } catch (Exception e) {

        }
        try {
            timeEntry_wo.GUID = wo_Details.GUID;
        } catch (Exception e) {

        }
        try {
            // Task and work-order numbers arrive as text and are parsed. A non-numeric value
            // leaves the field unset, and the same holds for Time_Type below.
            timeEntry_wo.IWONo = Integer.parseInt(json.getString("IWO_No"));
        } catch (Exception e) {

        }
        try {
            timeEntry_wo.IWOTaskNo = Integer.parseInt(json.getString("IWO_Task_No"));
        } catch (Exception e) {

        }
        try {
            timeEntry_wo.TaskCode = json.getString("Task_Code");
        } catch (Exception e) {

        }

        try {
            timeEntry_wo.CompanyCode = wo_Details.Company_Code + "";
        } catch (Exception e) {

        }
        try {
            timeEntry_wo.TimeType = Integer.parseInt(json.getString("Time_Type"));
        } catch (Exception e) {

        }
        try {
            timeEntry_wo.IsSync = "0";
        } catch (Exception e) {

        }
        try {
            // Logging only; the same IWO_Task_No value feeds ITask_Sr_No just below.
            Log.v("ITask_Sr_No", json.getString("IWO_Task_No") + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // ITask_Sr_No keeps IWO_Task_No as raw text, while IWOTaskNo holds the same value
            // parsed as an int.
            timeEntry_wo.ITask_Sr_No = json.getString("IWO_Task_No");
        } catch (Exception e) {

        }
        // The entry is added even if every read above failed. An exception from add itself is not
        // caught here and ends processWO in its outer catch.
        controller_wo_timeEntry.add(timeEntry_wo);
    }

    /**
     * This method parse work order Task -Table1 JsonObject
     *
     * @param object
     * @param position - 1-based row index
     */
    private void parseTable1(JSONObject object, int position) {
        Wo_Task wo_task = new Wo_Task();
        try {
            wo_task.Company_Code = object.getInt("Company_Code");
        } catch (Exception e) {

        }
        try {
            wo_task.Is_PM = object.getInt("IS_PM");
        } catch (Exception e) {

        }
        try {
            wo_task.ITask_No = object.getInt("ITask_No");
        } catch (Exception e) {

        }

        try {
            // Copies whatever the ITask_No read produced, including the untouched initial value
            // when that key was missing.
            wo_task.IwoTaskNo = wo_task.ITask_No;
        } catch (Exception e) {

        }

        try {
            wo_task.IWO_No = object.getInt("IWO_No");
        } catch (Exception e) {

        }
        try {
            // The key is "status_Code" with a lowercase s, unlike the header's status keys.
            wo_task.Status_Code = object.getString("status_Code");
        } catch (Exception e) {

        }

        try {
            wo_task.Task_Code = object.getString("Task_Code");
        } catch (Exception e) {

        }
        try {
            wo_task.Task_Description = object.getString("Task_Description");
        } catch (Exception e) {

        }
        try {
            wo_task.End_Date = object.getString("Task_End_Date");
        } catch (Exception e) {

        }

        try {
            wo_task.Task_No = object.getString("Task_No");
        } catch (Exception e) {

        }
        try {
            wo_task.Start_Date = object.getString("Task_Start_Date");
        } catch (Exception e) {

        }

        try {
            wo_task.Act_End_Date = object.getString("WO_Actaul_End_Date");
        } catch (Exception e) {

        }
        try {
            wo_task.Act_Start_Date = object.getString("WO_Actaul_Start_Date");
        } catch (Exception e) {

        }

        try {
            wo_task.ICraft_Code = object.getString("ICraft_Code");
        } catch (Exception e) {

        }
        try {
            wo_task.Category_Code = object.getString("IWo_Category_Code");
        } catch (Exception e) {

        }
        try {
            wo_task.Expected_Duration = object.getString("Expected_Duration");
        } catch (Exception e) {

        }
        try {
            wo_task.Task_Duration = object.getString("WO_Task_Duration");
        } catch (Exception e) {

        }
        try {
            wo_task.Price_Type = object.getString("Price_Type");
        } catch (Exception e) {

        }
        try {
            wo_task.Part_Price = object.getString("Part_Price");
        } catch (Exception e) {

        }
        try {
            wo_task.Labor_Price = object.getString("Labor_Price");
        } catch (Exception e) {

        }
        try {
            wo_task.Task_Notes = object.getString("Task_Notes");
        } catch (Exception e) {

        }

        try {
            // Hours and minutes of the billable duration are taken from the same text by two
            // CommonFunctions helpers, and each failure is caught on its own.
            wo_task.TotalBillableHr = CommonFunctions.getHours(object.getString("WO_Billable_Duration"));
        } catch (Exception e) {

        }
        try {
            wo_task.TotalBillableMin = CommonFunctions.getMinutes(object.getString("WO_Billable_Duration"));
        } catch (Exception e) {

        }
        try {
            wo_task.iTaskType = object.getString("iTaskType");
        } catch (Exception e) {

        }
        try {
            wo_task.MaxEndDateTime = object.getString("MaxEndDateTime");
        } catch (Exception e) {

        }
        try {
            wo_task.MinStartDateTime = object.getString("MinStartDateTime");
        } catch (Exception e) {

        }
        try {
            wo_task.IStandardTaskNo = object.getString("IStandardTaskNo");

        } catch (Exception e) {

        }
        try {
            wo_task.WO_GUID = object.getString("GUID");

        } catch (Exception e) {

        }

        try {
            wo_task.IReason_Code = object.getString("IReason_Code");

        } catch (Exception e) {

        }
        try {
            wo_task.IRepair_Code = object.getString("IRepair_Code");

        } catch (Exception e) {

        }
        try {
            wo_task.Reason_Code = object.getString("Reason_Code");

        } catch (Exception e) {

        }
        try {
            wo_task.Repair_Code = object.getString("Repair_Code");

        } catch (Exception e) {

        }

        try {
            wo_task.IEQFaultCode = object.getString("IEQFaultCode");

        } catch (Exception e) {

        }

        try {
            wo_task.FaultCode = object.getString("FaultCode");

        } catch (Exception e) {

        }

        try {
            wo_task.IsSync = "0";

        } catch (Exception e) {

        }

        try {
            wo_task.IsDeferredTask = object.getString("IsDeferredTask");

        } catch (Exception e) {

        }

        try {
            // Any value containing the character 0 gives "false" and any other gives "true": "0"
            // and "10" give "false", "1" gives "true". A missing key leaves the field untouched.
            if (object.getString("ISCustomTask").contains("0"))
                wo_task.ISCustomTask = "false";
            else
                wo_task.ISCustomTask = "true";

        } catch (Exception e) {

        }

        try {
            wo_task.ITask_Sr_No = object.getString("ITask_Sr_No");

        } catch (Exception e) {

        }


        try {

            // Hour of the task start: a value ending in "14:05" gives "14" under either pattern,
            // and if both patterns fail "00" is stored. The start minute and both end parts use
            // the same three steps, each on its own, so start and end may be read with different
            // patterns.
            WoStartDateHH = timeHourFormat.format(yyyyMMddFormat.parse(wo_task.Start_Date));
        } catch (Exception e) {

            try {
                WoStartDateHH = timeHourFormat.format(MMddyyyyFormat.parse(wo_task.Start_Date));
            } catch (Exception e1) {

                WoStartDateHH = "00";
            }
        }

        try {

            WoStartDateMM = timeMinuteFormat.format(yyyyMMddFormat.parse(wo_task.Start_Date));
        } catch (Exception e) {

            try {
                WoStartDateMM = timeMinuteFormat.format(MMddyyyyFormat.parse(wo_task.Start_Date));
            } catch (Exception e1) {

                WoStartDateMM = "00";
            }
        }

        try {

            WoEndDateHH = timeHourFormat.format(yyyyMMddFormat.parse(wo_task.End_Date));
        } catch (Exception e) {

            try {
                WoEndDateHH = timeHourFormat.format(MMddyyyyFormat.parse(wo_task.End_Date));
            } catch (Exception e1) {

                WoEndDateHH = "00";
            }
        }
        try {

            WoEndDateMM = timeMinuteFormat.format(yyyyMMddFormat.parse(wo_task.End_Date));
        } catch (Exception e) {

            try {
                WoEndDateMM = timeMinuteFormat.format(MMddyyyyFormat.parse(wo_task.End_Date));
            } catch (Exception e1) {

                WoEndDateMM = "00";
            }
        }
        // Cleared before each task so a span that cannot be computed stores "" instead of the
        // previous task's totals.
        TotalH = "";
        TotalM = "";
        try {

            // The start and end dates are parsed as a pair. If either one fails the first pattern,
            // both are parsed again with MM/dd/yyyy HH:mm. TotalH and TotalM are only assigned
            // when getTotalHHMM succeeds. A row whose span can't be computed, or is under a
            // minute, gets "" for both totals.
            getTotalHHMM(yyyyMMddFormat.parse(wo_task.Start_Date), yyyyMMddFormat.parse(wo_task.End_Date));

        } catch (Exception e) {

            try {

                getTotalHHMM(MMddyyyyFormat.parse(wo_task.Start_Date), MMddyyyyFormat.parse(wo_task.End_Date));

            } catch (Exception e1) {

            }
        }

        // The scratch fields are copied onto the task only after all date work is done.
        try {
            wo_task.TaskStartDateHH = WoStartDateHH;
        } catch (Exception e) {

        }
        try {
            wo_task.TaskStartDateMM = WoStartDateMM;
        } catch (Exception e) {

        }
        try {
            wo_task.TaskEndDateHH = WoEndDateHH;
        } catch (Exception e) {

        }
        try {
            wo_task.TaskEndDateM = WoEndDateMM;
        } catch (Exception e) {

        }
        try {
            wo_task.TaskTotalHr = TotalH;
        } catch (Exception e) {

        }
        try {
            wo_task.TaskTotalM = TotalM;
        } catch (Exception e) {

        }

        try {
            wo_task.Task_cause = object.getString("Cause");
        } catch (Exception e) {

        }
        try {
            wo_task.Task_correction = object.getString("Correction");
        } catch (Exception e) {

        }
        // The task is added even if every read failed. An exception from add reaches processWO's
        // outer catch.
        controller_Wo_Task.add(wo_task);


    }

    /**
     * Measures the span from date1 to date2 and, when it is at least one whole minute, writes
     * TotalH as whole hours over the whole span and TotalM as the minutes left within the last
     * hour. Example: 26 h 5 min 30 s is 93,930,000 ms, giving TotalH "26" and TotalM "5", with no
     * leading zero. Shorter or negative spans return false and leave both fields untouched.
     * parseTable1 ignores the return value and reads the fields.
     */
    public boolean getTotalHHMM(Date date1, Date date2) {


        //milliseconds
        long different = date2.getTime() - date1.getTime();

        // Millisecond sizes used by the day, hour and minute breakdown further down.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // totals over the whole span
        long seconds = different / 1000;
        // These are totals over the whole span, each a truncating division of the one before, so
        // 93,930,000 ms gives 93,930 s, 1,565 min, 26 h and 1 day.
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        // Diagnostic output only; nothing below reads these prints.
        System.out.println("seconds : " + seconds);
        System.out.println("minutes : " + minutes);
        System.out.println("hours : " + hours);
        System.out.println("days : " + days);

        // days / hours / minutes / seconds breakdown
        long elapsedDays = different / daysInMilli;
        // Each remainder feeds the next division, so 93,930,000 ms breaks into 1 day, 2 hours, 5
        // minutes and 30 seconds. Outside the printout only elapsedMinutes is used.
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;


        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);


        // minutes counts the whole span, so a 59-second span or an end before the start returns
        // false here, leaving TotalH and TotalM as parseTable1 reset them.
        if (minutes <= 0)
            return false;
        // hours is the whole-span count, so a span longer than a day reports more than 24 hours
        // instead of splitting off days.
        TotalH = "" + hours;
        TotalM = "" + elapsedMinutes;


        return true;

    }

    /**
     * This method parse work order Instruction -Table2 JsonObject
     *
     * @param object
     */
    private void parseTable2(JSONObject object) {
        WO_Task_Instruction wo_task_Instruction = new WO_Task_Instruction();

        try {
            wo_task_Instruction.File_Name = object.getString("Attach_file_Name");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.File_Ext = object.getString("Attach_file_Name_Ext");
        } catch (Exception e) {

        }

        try {
            // Every occurrence of the extension text is removed from the name, so "report.pdf"
            // with ".pdf" becomes "report". A null name or null extension throws here and is
            // skipped, leaving the name as it was.
            wo_task_Instruction.File_Name = wo_task_Instruction.File_Name.replace(wo_task_Instruction.File_Ext, "");
        } catch (Exception e) {

        }
        // A missing or empty name is stored as the four-letter text "null".
        // deleteInstructionAttachement later builds the file name from this same stored value.
        if (TextUtils.isEmpty(wo_task_Instruction.File_Name))
            wo_task_Instruction.File_Name = "null";
        try {
            wo_task_Instruction.Company_Code = object.getInt("Company_Code");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.End_Date = object.getString("End_Date");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Initials_Value = object.getString("Initials_Value");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Inspected_By_Value = object.getString("Inspected_By_Value");
        } catch (Exception e) {

        }
        try {
            // "true" in any case stores 1 and any other text stores 0; a missing key leaves the
            // field untouched. The next five flags follow the same rule.
            if (object.getString("Is_Attachment").equalsIgnoreCase("true")) {
                wo_task_Instruction.Is_Attachment = 1;
            } else {
                wo_task_Instruction.Is_Attachment = 0;
            }

        } catch (Exception e) {

        }
        try {
            if (object.getString("Is_Initial_Required").equalsIgnoreCase("true")) {
                wo_task_Instruction.Is_Initial_Required = 1;
            } else {
                wo_task_Instruction.Is_Initial_Required = 0;
            }

        } catch (Exception e) {

        }
        try {
            if (object.getString("Is_Inspectedby_Required").equalsIgnoreCase("true")) {
                wo_task_Instruction.Is_InspectedBy_Required = 1;
            } else {
                wo_task_Instruction.Is_InspectedBy_Required = 0;
            }

        } catch (Exception e) {

        }
        try {
            if (object.getString("Is_Pass_Fail_Required").equalsIgnoreCase("true")) {
                wo_task_Instruction.Is_Pass_Fail_Required = 1;
            } else {
                wo_task_Instruction.Is_Pass_Fail_Required = 0;
            }

        } catch (Exception e) {

        }
        try {
            if (object.getString("IS_Results_Required").equalsIgnoreCase("true")) {
                wo_task_Instruction.Is_Results_Required = 1;
            } else {
                wo_task_Instruction.Is_Results_Required = 0;
            }

        } catch (Exception e) {

        }
        try {
            if (object.getString("Is_Rework_Required").equalsIgnoreCase("true")) {
                wo_task_Instruction.Is_Rework_Required = 1;
            } else {
                wo_task_Instruction.Is_Rework_Required = 0;
            }

        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.ITask_No = object.getInt("ITask_No");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.IWO_No = object.getInt("IWO_No");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Pass_Fail_Value = object.getString("Pass_Fail_Value");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Results_Value = object.getString("Results_Value");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Rework_Action_Value = object.getString("Rework_Action_Value");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.SOP_Code = object.getString("SOP_Code");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.SOP_Description = object.getString("SOP_Description");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.SOP_Sr_No = object.getInt("SOP_Sr_No");
        } catch (Exception e) {

        }
        try {
            // The key here is "Start_date" with a lowercase d, while End_Date above uses a capital
            // D.
            wo_task_Instruction.Start_Date = object.getString("Start_date");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Status = object.getString("Status");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Act_End_Date = object.getString("WO_Actaul_End_Date");
        } catch (Exception e) {

        }
        try {
            wo_task_Instruction.Act_Start_Date = object.getString("WO_Actaul_Start_Date");
        } catch (Exception e) {

        }

        // An exception from add is not caught here and ends processWO in its outer catch.
        controller_WO_Task_Instruction.add(wo_task_Instruction);
    }

    /**
     * This method parse work order Part - Table3 JsonObject
     *
     * @param object
     */
    private void parseTable3(JSONObject object) {

        WO_Part part = new WO_Part();
        try {
            part.Company_Code = object.getInt("Company_Code");
        } catch (Exception e) {

        }
        try {
            part.Facility_code = object.getString("Facility_code");
        } catch (Exception e) {

        }
        try {
            part.INV_Action_Code = object.getInt("Inv_Action_Code");
        } catch (Exception e) {

        }
        try {
            part.inv_action_name = object.getString("Inv_Action_Name");
        } catch (Exception e) {

        }
        try {
            part.ITask_No = object.getInt("ITask_No");
        } catch (Exception e) {

        }
        try {
            part.MPRNo = object.getString("MPRNo");
        } catch (Exception e) {

        }
        try {
            part.IWO_No = object.getInt("IWO_No");
        } catch (Exception e) {

        }
        try {
            part.IPartNo = object.getInt("IPart_No");
        } catch (Exception e) {

        }
        try {
            part.Part_Description = object.getString("Part_description");
        } catch (Exception e) {

        }

        try {
            part.ProvincialITax = object.getString("ProvincialITax");
        } catch (Exception e) {

        }

        try {
            part.IsTaxable = object.getString("IsTaxable");
        } catch (Exception e) {

        }


        try {
            // Part_Code is read from "Part_No", while IPartNo above comes from "IPart_No"; this
            // value is also passed on its own to add below.
            part.Part_Code = object.getString("Part_No");
        } catch (Exception e) {

        }
        try {
            part.Part_Sr_No = object.getInt("Part_Sr_No");
        } catch (Exception e) {

        }
        try {
            // Quantity is read with getDouble, which org.json also applies to numeric text.
            part.Quantity = object.getDouble("Quantity");
        } catch (Exception e) {

        }
        try {
            part.Room_Area_Code = object.getString("Room_Area_Code");
        } catch (Exception e) {

        }
        try {
            part.Room_Code = object.getString("Room_Code");
        } catch (Exception e) {

        }
        try {
            part.Iroom_Area_code = object.getString("Iroom_Area_code");
        } catch (Exception e) {

        }
        try {
            part.IRoom_code = object.getString("IRoom_code");
        } catch (Exception e) {

        }
        try {
            part.SOP_Sr_No = object.getInt("SOP_Sr_No");
        } catch (Exception e) {

        }
        try {
            part.IWO_No = object.getInt("IWO_No");
        } catch (Exception e) {

        }
        try {
            part.CaseNo = object.getString("Case_No");
        } catch (Exception e) {

        }
        try {
            part.Stock_Serial_No = object.getInt("Stock_Sr_No");
        } catch (Exception e) {

        }
        try {
            part.Case_Size = object.getInt("Case_Size");
        } catch (Exception e) {

        }
        try {
            part.IEquipment_Code_Base = object.getInt("IEquipment_Code_Base");
        } catch (Exception e) {

        }
        try {
            part.IInv_Type_Code = object.getInt("Iinv_Type_Code");
        } catch (Exception e) {

        }
        try {
            part.Part_Status_Description = object.getString("WO_Part_Status_Description");
        } catch (Exception e) {

        }
        try {
            part.Is_Serialize = object.getString("Is_Serialize");
        } catch (Exception e) {

        }
        try {
            part.part_serial_no = object.getString("Serial_Number");
        } catch (Exception e) {

        }
        try {
            part.Is_VendorLotNumber = object.getString("Is_VendorLotNumber");
        } catch (Exception e) {

        }
        try {
            part.Is_ExpirationDate = object.getString("Is_ExpirationDate");
        } catch (Exception e) {

        }
        try {
            // These three quantities are read as text and parsed with Double.parseDouble, so a
            // non-numeric value, like a missing key, leaves the field unset.
            part.Actual_Quantity = Double.parseDouble(object.getString("Actual_Quantity"));
        } catch (Exception e) {

        }
        try {
            part.BackOrder_Quantity = Double.parseDouble(object.getString("BackOrder_Quantity"));
        } catch (Exception e) {

        }
        try {
            part.PutBack_Quantity = Double.parseDouble(object.getString("PutBack_Quantity"));
        } catch (Exception e) {

        }
        try {
            part.Expiration_date = object.getString("Expiration_date");
        } catch (Exception e) {

        }
        try {
            part.Vendor_Lot_ID = object.getString("Vendor_Lot_ID");
        } catch (Exception e) {

        }
        try {
            part.Discount = object.getString("Discount");
        } catch (Exception e) {

        }
        try {
            part.DiscountPerc = object.getString("DiscountPerc");
        } catch (Exception e) {

        }
        try {
            part.Tax = object.getString("Tax");
        } catch (Exception e) {

        }

        try {
            part.TaxPerc = object.getString("TaxPerc");
        } catch (Exception e) {

        }
        try {
            part.Item_Ledger_Cost = object.getString("Item_Ledger_Cost");
        } catch (Exception e) {

        }
        try {
            part.Item_Cost = object.getString("Item_Cost");
        } catch (Exception e) {

        }
        try {
            part.Unit_Price = object.getString("Unit_Price");
        } catch (Exception e) {

        }
        try {
            part.showPartUsedInfoIcon = object.getString("showPartUsedInfoIcon");
        } catch (Exception e) {

        }

        try {
            part.IUOM_Code = object.getString("IUOM_Code");
        } catch (Exception e) {

        }
        try {
            part.IBilling_Type_Code = object.getString("IBilling_Type_Code");
        } catch (Exception e) {

        }
        try {
            part.WO_GUID = object.getString("GUID");
        } catch (Exception e) {

        }

        try {
            part.iPart_Sr_No = object.getString("iPart_Sr_No");
        } catch (Exception e) {

        }
        try {
            part.ITask_Sr_No = object.getString("ITask_Sr_No");
        } catch (Exception e) {

        }
        try {
            part.iSOP_Sr_No = object.getString("iSOP_Sr_No");
        } catch (Exception e) {

        }

        try {
            part.ShowGeneratePOButton = object.getString("ShowGeneratePOButton");
        } catch (Exception e) {

        }


        try {
            part.PO_NO = object.getString("PO_No");
        } catch (Exception e) {

        }

        try {
            part.Is_Sync = "0";

        } catch (Exception e) {

        }

        // The part and the code read from "Part_No" go to add together. An exception from add ends
        // processWO in its outer catch.
        controller_WO_Part.add(part, part.Part_Code);
    }

    /**
     * This method parse work order Employee -Table4 JsonObject
     *
     * @param object
     */
    private void parseTable4(JSONObject object) {


        WO_Employee employee = new WO_Employee();
        try {
            // Several employee fields take differently named keys: Account_No from Account_Code,
            // Activity_Descrption from Labor_Time_Type_Description, Labour_Type from
            // Is_Inside_Labor, Wage_Code from Labor_Code and Employee_Code from Employee_Id.
            employee.Date_Worked = object.getString("Date_Worked");
        } catch (Exception e) {

        }
        try {
            employee.Notes = object.getString("Notes");
        } catch (Exception e) {

        }
        try {
            employee.Employee_Seriol_No = object.getInt("Employee_Sr_no");

        } catch (Exception e) {

        }
        try {
            employee.SOP_Sr_No = object.getInt("SOP_Sr_No");
        } catch (Exception e) {

        }
        try {
            employee.Phone_No = object.getString("Phone_No");
        } catch (Exception e) {

        }
        try {
            employee.IWo_No = object.getInt("IWO_No");

        } catch (Exception e) {

        }
        try {
            employee.ITask_No = object.getInt("ITask_No");
        } catch (Exception e) {

        }
        try {
            employee.Account_No = object.getString("Account_Code");
        } catch (Exception e) {

        }
        try {
            employee.Activity_Descrption = object.getString("Labor_Time_Type_Description");
        } catch (Exception e) {

        }
        try {
            employee.Labour_Type = object.getString("Is_Inside_Labor");
        } catch (Exception e) {

        }
        try {
            employee.Wage_Code = object.getString("Labor_Code");
        } catch (Exception e) {

        }
        try {
            employee.Employee_Name = object.getString("Employee_Name");
        } catch (Exception e) {

        }
        try {
            employee.Employee_Code = object.getString("Employee_Id");
        } catch (Exception e) {

        }
        try {
            employee.Email_Id = object.getString("Email_Id");
        } catch (Exception e) {

        }
        try {
            employee.Company_Code = object.getInt("Company_Code");

        } catch (Exception e) {

        }
        try {
            employee.WO_GUID = object.getString("GUID");

        } catch (Exception e) {

        }
        try {
            employee.iEmployee_Sr_no = object.getString("iEmployee_Sr_no");

        } catch (Exception e) {

        }
        try {
            employee.ITask_Sr_No = object.getString("ITask_Sr_No");
        } catch (Exception e) {

        }
        try {
            employee.iSOP_Sr_No = object.getString("iSOP_Sr_No");
        } catch (Exception e) {

        }
        try {
            employee.IsSync = "0";

        } catch (Exception e) {

        }

        // The employee row is added whatever the reads above produced.
        controller_WO_Employee.add(employee);
    }

    /**
     * This method parse work order Customer -Table5 JsonObject
     *
     * @param object
     */
    private void parseTable5(JSONObject object) {

        // Logging only.
        Log.v("In", "parseTable5");
        Wo_Customer wo_customer = new Wo_Customer();

        try {
            wo_customer.Terms = object.getString("Term_Description");

        } catch (Exception e) {

        }
        // A new terms controller is made for each customer row. The term ID is looked up by the
        // description text just read, so that read has to come first.
        DBController_Cd_Invoice_Terms controller_cd_invoice_terms = new DBController_Cd_Invoice_Terms(context);
        try {
            wo_customer.ItermID = controller_cd_invoice_terms.getTermID(wo_customer.Terms);

        } catch (Exception e) {

        }
        try {
            wo_customer.Tax_Type = object.getString("Is_Taxable");

        } catch (Exception e) {

        }
        try {
            wo_customer.ICustomer_Id = object.getInt("ICustomer_ID");

        } catch (Exception e) {

        }
        // Customer details come from the local customer table, keyed by ICustomer_Id as text. This
        // call sits outside any try, so if it throws the whole download stops in processWO's outer
        // catch.
        List<Company_CD_Customer> lstCompany_CD_Customers =
                controller_company_cd_customer.getCustInfo(wo_customer.ICustomer_Id + "");

        try {
            // Only the first match is used. An empty or null list makes each of the next seven
            // reads throw, leaving those name and address fields unset.
            wo_customer.User_First_Name = lstCompany_CD_Customers.get(0).User_First_Name;

        } catch (Exception e) {

        }
        try {
            wo_customer.Zip = lstCompany_CD_Customers.get(0).Zip;

        } catch (Exception e) {

        }
        try {
            wo_customer.City = lstCompany_CD_Customers.get(0).City;

        } catch (Exception e) {

        }
        try {
            wo_customer.State_Code = lstCompany_CD_Customers.get(0).State_Code;

        } catch (Exception e) {

        }
        try {
            wo_customer.CountryCode = lstCompany_CD_Customers.get(0).Country_Code;

        } catch (Exception e) {

        }
        try {
            wo_customer.Address_1 = lstCompany_CD_Customers.get(0).Address_1;

        } catch (Exception e) {

        }
        try {
            wo_customer.Address_2 = lstCompany_CD_Customers.get(0).Address_2;

        } catch (Exception e) {

        }
        try {
            // Address comes from the reply, while Address_1 and Address_2 above come from the
            // local customer record.
            wo_customer.Address = object.getString("Address");

        } catch (Exception e) {

        }
        try {
            wo_customer.IWO_No = object.getInt("IWO_No");

        } catch (Exception e) {

        }
        try {
            wo_customer.Email_Id = object.getString("Email_Id");

        } catch (Exception e) {

        }
        try {
            wo_customer.Customer_Name = object.getString("Customer_Name");

        } catch (Exception e) {

        }
        // A missing Customer_Name gives an empty array, so the ID and company name below stay
        // unset.
        String arrCustomerName[] = wo_customer.Customer_Name == null ? new String[0] : wo_customer.Customer_Name.split("-");
        // Example: "C100-Acme" splits into Customer_ID "C100" and Company_Name "Acme". "A-B-C"
        // keeps only "B" as the company name, and a name with no hyphen leaves Company_Name unset
        // because arrCustomerName[1] throws.
        try {
            wo_customer.Customer_ID = arrCustomerName[0].replace("-", "");
        } catch (Exception e) {

        }
        try {
            wo_customer.Customer_ID_INString = arrCustomerName[0].replace("-", "");
        } catch (Exception e) {

        }
        try {
            wo_customer.Company_Name = arrCustomerName[1];
        } catch (Exception e) {

        }
        try {
            wo_customer.Contact_No = object.getString("Contact_No");

        } catch (Exception e) {

        }
        try {
            wo_customer.Company_Code = object.getInt("Company_Code");

        } catch (Exception e) {

        }
        try {
            wo_customer.CustomerContactEmail = object.getString("CustomerContactEmail");

        } catch (Exception e) {

        }
        try {
            wo_customer.CustomerContactName = object.getString("CustomerContactName");

        } catch (Exception e) {

        }
        try {
            wo_customer.CustomerPhoneNo = object.getString("CustomerPhoneNo");

        } catch (Exception e) {

        }
        try {
            wo_customer.DriverName = object.getString("DriverName");

        } catch (Exception e) {

        }
        try {
            wo_customer.DriverPhoneNo = object.getString("DriverPhoneNo");

        } catch (Exception e) {

        }
        try {
            wo_customer.IsSync = "0";

        } catch (Exception e) {

        }
        try {
            wo_customer.IWO_Customer_Address = object.getString("IWO_Customer_Address");
        } catch (Exception e) {

        }
        try {
            wo_customer.WO_GUID = object.getString("GUID");

        } catch (Exception e) {

        }

        // An exception from add ends processWO in its outer catch.
        controller_WO_Customer.add(wo_customer);


    }

    /**
     * This method parse work order Attachment -Table6 JsonObject
     *
     * @param object
     */
    private void parseTable6(JSONObject object) {

        // Declared final so the background task below can capture it.
        final Attachment attachment = new Attachment();
        try {
            attachment.File_Ext = object.getString("Attachment_File_Extension");

        } catch (Exception e) {

        }
        try {
            attachment.File_Name = object.getString("Attachment_File_Name");

        } catch (Exception e) {

        }
        try {
            // Same stripping as for instructions: "photo.jpg" with ".jpg" becomes "photo", and a
            // missing name ends up as the text "null" just below.
            attachment.File_Name = attachment.File_Name.replace(attachment.File_Ext, "");
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(attachment.File_Name))
            attachment.File_Name = "null";
        try {
            attachment.Company_Code = object.getInt("Company_Code");
        } catch (Exception e) {

        }
        try {
            attachment.Document_ID = object.getInt("Document_Id");
        } catch (Exception e) {

        }
        try {
            attachment.ITask_No = object.getInt("ITask_No");


        } catch (Exception e) {

        }
        try {
            attachment.IWO_No = object.getInt("IWO_No");


        } catch (Exception e) {

        }
        try {
            attachment.ActionType = object.getString("ActionType");


        } catch (Exception e) {

        }
        try {
            attachment.WO_GUID = object.getString("GUID");

        } catch (Exception e) {

        }
        try {
            attachment.iDocument_ID = object.getString("iDocument_ID");


        } catch (Exception e) {

        }
        try {
            attachment.ITask_Sr_No = object.getString("ITask_Sr_No");


        } catch (Exception e) {

        }
        try {
            attachment.iSOP_Sr_No = object.getString("iSOP_Sr_No");


        } catch (Exception e) {

        }
        try {
            attachment.Type_Code = object.getString("Type_Code");


        } catch (Exception e) {

        }
        try {
            attachment.Attachment_Description = object.getString("Attachment_Description");
        } catch (Exception e) {

        }


        try {
            attachment.Is_Sync = "0";


        } catch (Exception e) {

        }
        try {
            // The location is blank when the row is first added.
            attachment.location = "";

        } catch (Exception e) {

        }


        // The row is stored before the download starts, so the stored row exists while the file is
        // still being fetched.
        controller_Attachment.add(attachment);


        // The download runs on an AsyncTask worker, so parseTable6 returns at once and processWO
        // can report completion while files are still being saved. Each attachment queues its own
        // task on AsyncTask's default executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // DownloadAttachment receives the same attachment object, the shared attachment
                // controller, and the stripped name and extension.
                DownloadAttachment downloadAttachmentObj =
                        new DownloadAttachment(context, attachment, controller_Attachment, attachment.File_Name, attachment.File_Ext);

                downloadAttachmentObj.saveImage();

                return null;
            }
        }.execute();


    }

    /**
     * This method parse work order Notes -Table7 JsonObject
     *
     * @param object
     */
    private void parseTable7(JSONObject object) {
        Wo_Note note = new Wo_Note();
        try {
            note.Company_code = object.getInt("Company_Code");

        } catch (Exception e) {

        }
        try {
            note.IWO_No = object.getInt("IWO_No");

        } catch (Exception e) {

        }
        try {
            // This first value is overwritten a few steps below whenever "Note_Sr_No" holds an
            // integer; only when it is missing or not an integer does the "iNote_Sr_No" text stay.
            note.iNote_Sr_No = object.getString("iNote_Sr_No");

        } catch (Exception e) {

        }
        try {
            note.WO_GUID = object.getString("GUID");

        } catch (Exception e) {

        }
        try {
            note.Note_Sr_No = object.getInt("Note_Sr_No");
        } catch (Exception e) {

        }

        try {
            // Note_Sr_No 3 stores iNote_Sr_No as "3", the same number as Note_Sr_No.
            note.iNote_Sr_No = object.getInt("Note_Sr_No") + "";

        } catch (Exception e) {

        }

        try {
            note.Note_Type = object.getString("Note_Type");

        } catch (Exception e) {

        }
        try {
            note.Note = object.getString("Note");

        } catch (Exception e) {

        }
        try {
            note.Note_Create_Date_Time = object.getString("Note_Create_Date_Time");

        } catch (Exception e) {

        }
        try {
            note.Created_by = object.getString("Created_By");

        } catch (Exception e) {

        }
        try {
            // Every note from this set is stored with IsTaskNotes "0".
            note.IsTaskNotes = "0";

        } catch (Exception e) {

        }
        try {
            note.IsSync = "0";

        } catch (Exception e) {

        }

        // An exception from add ends processWO in its outer catch.
        controller_Wo_Note.add(note);
    }

    /**
     * This method parse work order Meter Reading -Table8 JsonObject
     *
     * @param object
     */
    private void parseTable8(JSONObject object) {
        Wo_Eq_Meter wo_eq_meter = new Wo_Eq_Meter();
        try {
            // Company code and creating user come from preferences, not from the row.
            wo_eq_meter.Company_Code = SettingPreferences.getCompanyCode(context);

        } catch (Exception e) {

        }
        try {
            wo_eq_meter.IEQ_Code = object.getString("IEQ_Code");


        } catch (Exception e) {

        }
        try {
            wo_eq_meter.Current_Meter_Reading = object.getString("Current_Meter_Reading");


        } catch (Exception e) {

        }
        try {
            wo_eq_meter.Current_Meter_Reading_Date = object.getString("Current_Meter_Reading_Date");


        } catch (Exception e) {

        }
        try {
            wo_eq_meter.IMeter_ID = object.getInt("IMeter_ID");
        } catch (Exception e) {

        }
        try {
            wo_eq_meter.Create_User_ID = SettingPreferences.getStrUserId(context);


        } catch (Exception e) {

        }
        try {
            wo_eq_meter.IEQ_Hour_Meter = object.getString("IEQ_Hour_Meter");


        } catch (Exception e) {

        }
        try {
            wo_eq_meter.Meter_Type = object.getString("Meter_Type");


        } catch (Exception e) {

        }
        try {
            // Meter_Name takes the "Meter_ID" key.
            wo_eq_meter.Meter_Name = object.getString("Meter_ID") + "";


        } catch (Exception e) {

        }
        try {
            wo_eq_meter.Last_Meter_Reading = object.getString("Last_Meter_Reading") + "";


        } catch (Exception e) {

        }
        try {
            // GUID and IWO number come from the header; with a null header both tries catch and
            // leave the fields unset.
            wo_eq_meter.WO_GUID = wo_Details.GUID;

        } catch (Exception e) {

        }
        try {
            wo_eq_meter.IWO_No = wo_Details.IWO_No;

        } catch (Exception e) {

        }
        try {
            wo_eq_meter.Last_Meter_Reading_Date = object.getString("Last_Meter_Reading_Date");

        } catch (Exception e) {

        }
        try {
            wo_eq_meter.IsSync = "0";

        } catch (Exception e) {

        }

        // The meter row is added whatever the reads above produced.
        controller_wo_eq_meter.add(wo_eq_meter);

    }

    /**
     * This method delete old work order data
     *
     * @param iwoNo - integer IWO No.
     * @param guid  - work order GUID
     */
    private void deleteOldData(int iwoNo, String guid) {

        // Rows are matched by IWO number when it is nonzero, otherwise by GUID.
        if (iwoNo != 0) {

            // Files go first, because both helpers find the file names by reading the attachment
            // and instruction rows that the table deletes below remove.
            deleteAttachmentFromSdCard(iwoNo);
            deleteInstructionAttachement(iwoNo);

            controller_Wo_Details.deleteWO(iwoNo);
            controller_Wo_Task.deleteWOTask(iwoNo);
            controller_WO_Task_Instruction.deleteWOTaskInst(iwoNo);
            controller_WO_Part.deleteWOPart(iwoNo);
            controller_Attachment.deleteWOAttachment(iwoNo);
            controller_WO_Customer.deleteWOCustomer(iwoNo);
            controller_WO_Employee.deleteWOEmp(iwoNo);
            controller_Wo_Note.deleteNote(iwoNo);
            controller_wo_equipment.deleteWOEqupmentByIWO(iwoNo + "");
            controller_wo_timeEntry.deleteTimeEntryRecordBy(iwoNo);
            // These two calls take both keys. The IWO branch passes "0" or 0 in the GUID slot, and
            // the GUID branch below does the reverse.
            controller_wo_eq_meter.deleteMeterReadings(iwoNo, "0");
            controller_customer_approval.deleteTableData("0", iwoNo);
        } else {

            // The GUID branch clears child tables only: no header row is deleted and no attachment
            // files are removed.
            controller_Wo_Note.deleteNoteByGUID(guid);
            controller_Wo_Task.deleteWOTaskByGuid(guid);
            controller_WO_Task_Instruction.deleteWOTaskInstByGuid(guid);
            controller_WO_Part.deleteWOPartByGuid(guid);
            controller_Attachment.deleteWOAttachmentByGuid(guid);
            controller_WO_Customer.deleteWOCustomerByGUID(guid);
            controller_WO_Employee.deleteWOEmpByGuid(guid);
            controller_wo_equipment.deleteWOEqupmentByGuid(guid);
            controller_wo_timeEntry.deleteTimeEntryRecordByGUID(guid);
            controller_wo_eq_meter.deleteMeterReadings(0, guid);
            controller_customer_approval.deleteTableData(guid, 0);
        }
    }


    /**
     * This method remove work order Instruction attachment
     *
     * @param iwoNo -integer IWO No.
     */
    private void deleteInstructionAttachement(int iwoNo) {


        // Must run before deleteWOTaskInst, because these rows supply the file names. A null list
        // returns without deleting anything.
        List<WO_Task_Instruction> woTaskIntructions = controller_WO_Task_Instruction.getWOTaskInstructionListDataIWONo(iwoNo);

        if (woTaskIntructions == null)
            return;
        for (int i = 0; i < woTaskIntructions.size(); i++) {
            WO_Task_Instruction instruction = woTaskIntructions.get(i);


            File dir;
            // External storage is used when mounted, else the app cache directory; the check is
            // repeated for each instruction, and mkdirs creates the folder even though only a
            // delete follows.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(Environment.getExternalStorageDirectory(), "/im3/Attachment/Inst");
            } else {
                dir = context.getCacheDir();
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Example: IWO 12, task 3, SOP 2, name "report", extension ".pdf" give
            // "12_3_2_report.pdf".
            final String fileName = instruction.IWO_No + "_" + instruction.ITask_No + "_" + instruction.SOP_Sr_No + "_" + instruction.File_Name + instruction.File_Ext;
            File file = new File(dir, fileName);
            if (file.exists()) {

                file.delete();
            }


        }

    }

    /**
     * This method remove work order attachment
     *
     * @param iwoNo -integer IWO No.
     */
    private void deleteAttachmentFromSdCard(int iwoNo) {


        // A null list returns without deleting anything.
        List<Attachment> attachmentList = controller_Attachment.getWOAttachmentListData(String.valueOf(iwoNo), null);
        if (attachmentList == null)
            return;

        for (int i = 0; i < attachmentList.size(); i++) {
            Attachment attachment = attachmentList.get(i);

            File dir;
            // Same directory choice as for instructions, but without the "Inst" subfolder.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(Environment.getExternalStorageDirectory(), "/im3/Attachment/");
            } else {
                dir = context.getCacheDir();
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Document_ID 45 with ".jpg" gives "45_1.jpg"; the "_1" is a fixed part of every name.
            final String fileName = attachment.Document_ID + "_" + 1 + attachment.File_Ext;
            File file = new File(dir, fileName);
            if (file.exists()) {

                file.delete();
            }

        }
    }

    /**
     * Receives the equipment-details reply requested in processWO. Completion is reported only
     * after the equipment row is stored. A JSONException from any required key skips storing the
     * row, and completion is still reported.
     */
    @Override
    public void onSuccess(String result) {
        try {

            // The reply has to hold a single object under NewDataSet.Table, unlike the child sets
            // in processWO, which may also be arrays.
            JSONObject newDataSetObj = new JSONObject(result).getJSONObject("NewDataSet").getJSONObject("Table");

            WO_Equipment obj_wo_Equipment = new WO_Equipment();
            // Company code comes from preferences as text and is parsed to an int, as in the
            // request sent from processWO.
            obj_wo_Equipment.Company_Code = Integer.parseInt(SettingPreferences.getCompanyCode(context));

            obj_wo_Equipment.EQ_Code = newDataSetObj.getString("EQ_Code");
            obj_wo_Equipment.EQ_Short_Description = newDataSetObj.getString("EQ_Short_Description");
            obj_wo_Equipment.ICustomer_Id = newDataSetObj.getInt("ICustomer_ID");
            obj_wo_Equipment.IEQ_Code = newDataSetObj.getInt("IEQ_Code");
            obj_wo_Equipment.Installed_Date = newDataSetObj.getString("Installed_Date");
            obj_wo_Equipment.Manufacturer_Name = newDataSetObj.getString("Manufacturer_Name");
            obj_wo_Equipment.Model = newDataSetObj.getString("Model");
            obj_wo_Equipment.Serial_No = newDataSetObj.getString("Serial_No");
            obj_wo_Equipment.Trailer_No = newDataSetObj.getString("Trailer_No");
            obj_wo_Equipment.Asset_No = newDataSetObj.getString("Asset_No");

            obj_wo_Equipment.Vehicle_year_Manufacture = newDataSetObj.getString("Vehicle_year_Manufacture");
            obj_wo_Equipment.vehicle_manufacturer = newDataSetObj.getString("vehicle_manufacturer");
            obj_wo_Equipment.License_Plate_No = newDataSetObj.getString("License_Plate_No");
            obj_wo_Equipment.ModelYear = newDataSetObj.getString("ModelYear");
            // Number and GUID come from the header parsed in processWO, tying the equipment row to
            // that work order.
            obj_wo_Equipment.IWO_NO = wo_Details.IWO_No;
            obj_wo_Equipment.WO_GUID = wo_Details.GUID;
            obj_wo_Equipment.IsSync = "0";
            try {
                // unit_on_page is the one key allowed to be missing; its own try keeps a missing
                // value from skipping the row.
                obj_wo_Equipment.unit_on_page = newDataSetObj.getString("unit_on_page");
            } catch (Exception e) {

            }
            obj_wo_Equipment.EQ_Long_Description = newDataSetObj.getString("EQ_Long_Description");
            obj_wo_Equipment.iEQStatusCode = newDataSetObj.getInt("IEQ_Status_Code");

            // The status code is read a second time and turned into text by getEQStatus, which
            // gives "" when no description is found.
            obj_wo_Equipment.eqStatus = getEQStatus(newDataSetObj.getInt("IEQ_Status_Code"));

            // A new controller is made here rather than using controller_wo_equipment; both take
            // the same context.
            new DBController_WO_Equipment(context).add(obj_wo_Equipment);

            downloadInterfaceObj.onDownloadWoComplete(wo_Details);


        } catch (JSONException e) {
            downloadInterfaceObj.onDownloadWoComplete(wo_Details);

        }

    }

    /**
     * Scans the status list saved in preferences as JSON array text for the first entry whose
     * "IEQ_Status_code", with a lowercase c, equals statusCode, and returns its description. An
     * unreadable list, a missing key or no match returns "".
     */
    private String getEQStatus(int statusCode) {

        try {
            JSONArray eqStatusArray = new JSONArray(preferencesObj.getEQStatusList(context));
            for (int i = 0; i < eqStatusArray.length(); i++) {
                JSONObject obj = eqStatusArray.getJSONObject(i);
                if (obj.getInt("IEQ_Status_code") == statusCode)
                    return obj.getString("EQ_Status_Description");
            }

        } catch (Exception e) {

        }

        return "";
    }

    @Override
    public void onError() {
        // A failed request still reports completion with the stored header, and no equipment row
        // is written.
        downloadInterfaceObj.onDownloadWoComplete(wo_Details);
    }
}
