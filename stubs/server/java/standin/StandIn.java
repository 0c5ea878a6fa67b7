/*
 * Stand-in for the app's server (the company's ASMX/WCF business back end and its company-lookup
 * service), which can't be had. A small HTTP server on the JDK's own com.sun.net.httpserver,
 * bound to 127.0.0.1 only, serving every service path from one origin: the company lookup answers
 * Mobile_Url = Site_Url = this server's own address. Its records come from a seed file read at
 * start (stubs/server/seed.json) and from what the app posts.
 *
 * A request is routed on the last segment of its path (the method name, whatever the service
 * prefix) through ROUTES, a table of method name -> shape + record table + field specs. Methods
 * that share a shape share a handler. Field specs: "param=Field" keeps the rows whose Field equals
 * the posted param; "param~Field" keeps the rows whose Field contains it (a blank param keeps
 * all); "param>Field" stores a posted param under Field; "#Field" names the key that an add
 * gives; "Label:Field=value" counts rows.
 * Replies are wrapped as the app parses them: form posts get
 * <string xmlns="http://tempuri.org/">PAYLOAD</string>, JSON posts get {"d": PAYLOAD}.
 * Any other GET (the cookie-login page, yard pages) gets a small HTML page with a session cookie,
 * and images a small PNG made here.
 *
 * Run: java standin.StandIn <port> [seed.json]. Tests: StandIn.start(0, seed), then url(),
 * received(method), rows(table), stop().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandIn {

    /** A handler for all methods of one shape. */
    interface Shape {
        JsonElement reply(StandIn server, Route route, JsonObject posted);
    }

    static final class Route {
        final String method, table;
        final String[] specs;
        final Shape shape;

        Route(String method, Shape shape, String table, String... specs) {
            this.method = method;
            this.shape = shape;
            this.table = table;
            this.specs = specs;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        // Start path: company lookup, login (also the master-data refresh), device, logout.
        route("GetCompanyUrl", StandIn::companyUrl, "Companies", "pstrVerificationCode=Verification_Code");
        route("GetStatusTaskActionForMob", StandIn::login, "Users", "pstrUserID=User_ID", "pstrPass=Password");
        route("AddDeviceDetails", StandIn::save, "Devices", "#IDevice", "pintCompanyCode>Company_Code", "pstrEmployeeID>Employee_ID",
                "pstrDeviceID>Device_ID", "pintDeviceType>Device_Type");
        route("logoutTechnician", StandIn::delete, "Sessions", "UserID=User_ID");
        // Dashboard.
        route("GetWoCount", StandIn::count, "WorkOrders", "CompanyCode=Company_Code", "EmployeeCode=Employee_ID",
                "Assigned:WO_Status_Type=1", "InProgress:WO_Status_Type=4", "Completed:WO_Status_Type=3");
        route("getEmployeeLoginDetails", StandIn::today, "Attendance", "CompanyCode=Company_Code", "UserID=User_ID", "Today=Date");
        route("getPriorityCode", StandIn::array, "Priorities", "companyCode=Company_Code", "SearchTerm~WO_Priority_Description");
        route("GetModels", StandIn::dataSet, "Models", "CompanyCode=Company_Code");
        // Dashboard, drawer and settings.
        route("GetWoCountDetails", StandIn::countDetails, "WorkOrders", "CompanyCode=Company_Code", "EmployeeCode=Employee_ID",
                "2:WO_Status_Type=1", "3:WO_Status_Type=4", "1:WO_Status_Type=3");
        route("getNotificationLog", StandIn::dataSet, "Notifications", "pintCompany_Code=Company_Code", "UserID=User_ID");
        route("GetServiceLocInventory", StandIn::dataSet, "LocationInventory", "pintCompanyCode=Company_Code",
                "pintILocationID=ILocation_Id", "pstrPartNo~Part_No");
        // Attendance, clocking, time summary, work requests, part requests, WO templates.
        route("AddUpdtEmpAttendance", StandIn::attendance, "AttendancePunches");
        // "Open" is never posted, so it keeps the entries without an end: the open clock-ins.
        route("GetClockedInWo", StandIn::dataSet, "TimeEntries", "CompanyCode=Company_Code", "EmployeeID=Employee_ID", "Open=End_Date_Time");
        route("GetWOTaskList", StandIn::numbered, "WOTasks", "CompanyCode=Company_Code", "WoNo=Wo_No", "TaskCode~Task_Code");
        route("AddTimeEntry", StandIn::timeEntry, "TimeEntries");
        route("TimeEntrySearch", StandIn::timeSummary, "TimeEntries", "CompanyCode=Company_Code", "Employee_ID=Employee_ID", "WoNo~WO_No");
        route("getEQSerialHelp", StandIn::array, "Equipment", "companyCode=Company_Code", "SearchTerm~Serial_No");
        route("getFaultCode", StandIn::array, "Faults", "companyCode=Company_Code", "SearchTerm~FaultCode");
        route("AddWorkRequestFromMobile", StandIn::save, "WorkRequests", "#IWorkRequest", "companyCode>Company_Code", "EQSerialNo>Serial_No",
                "WorkRequestDescription>Description", "DateTimeOfRequest>Request_Date", "createUserID>User_ID");
        route("GetPendingRequests", StandIn::dataSet, "PartRequests", "CompanyCode=Company_Code", "UserID=User_ID");
        route("GetPartDetailsForRequest", StandIn::dataSet, "PartRequestItems", "IRequestID=IRequest_ID", "IWoNo=IWo_No");
        route("AddTechPartReqRecStatus", StandIn::partsReceived, "PartRequestItems");
        route("getWorkorderTemplate", StandIn::dataSet, "WoTemplates", "CompanyCode=Company_Code");
        route("generateWOFromTemplate", StandIn::fromTemplate, "WorkOrders");
        // Work orders.
        route("AddUsersGeoLocation", StandIn::save, "GeoLocations", "#IGeoLocation");
        route("getMyWorkOrder", StandIn::myWorkOrders, "WorkOrders", "pintCompany_Code=Company_Code", "pStrEmployeeId=Employee_ID", "pstrWoNo~Wo_No");
        route("getAllWorkOrdes", StandIn::dataSet, "WorkOrders", "pintCompany_Code=Company_Code", "pstrWoNo~Wo_No", "EqSerial~Serial_No",
                "CustName~Customer_Name", "Model~ContainerTrailer");
        route("DownloadWorkOrder", StandIn::workOrder, "WorkOrders", "pintCompany_Code=Company_Code", "pintIWoNo=IWO_No",
                "Table1:WOTasks", "Table2:WOInstructions", "Table3:WOParts", "Table4:WOEmployees", "Table5:WOCustomers",
                "Table6:WOAttachments", "Table7:WONotes", "Table8:WOMeters", "Table9:TimeEntries:End_Date_Time", "Table10:TimeEntries",
                "Part_Request_Count:PartRequests.IWo_No");
        route("UnableToAttendWO", StandIn::unassign, "WorkOrders", "IWONo=IWO_No", "EmployeeID=Employee_ID");
        route("AddWoFromMobile", StandIn::newWorkOrder, "WorkOrders", "#IWO_No", "pintCompanyCode>Company_Code",
                "pstrWorkOrderDescription>Work_Order_Description", "pintEQCode>IEQ_Code", "pintWoStatusCode>IWO_Status_Code",
                "pintWoTypeCode>IWO_Type_Code", "pintICraftCode>ICraft_Code", "pintIWoCatCode>IWO_Category_Code",
                "pstrWOServiceLocation>WoServiceLocation", "EmployeeID>Employee_ID", "pstrStartDate>Start_Date", "iPriority>IWO_Priority_Code");
        route("GetCustHelp", StandIn::dataSet, "Customers", "pintCompanyCode=Company_Code", "CustomerID~Customer_ID",
                "FirstName~User_First_Name", "LastName~User_Last_Name", "CompanyName~Company_Name");
        route("AddWOCustomer", StandIn::woCustomer, "WOCustomers");
        route("AddWOCustFromMobile", StandIn::woCustomer, "WOCustomers");
        route("chkWoCustmoerForEq", StandIn::eqCustomer, "Equipment", "CompanyCode=Company_Code", "IEqCode=IEQ_Code");
        route("AddEditCustomer", StandIn::customer, "Customers", "#ICustomer_ID", "pintICustomerID>ICustomer_ID", "pintCompanyCode>Company_Code",
                "pstrCustomerID>Customer_ID", "pstrFirstName>User_First_Name", "pstrLastName>User_Last_Name", "pstrCompanyName>Company_Name",
                "pintCustType>Customer_Type", "pstrAddress>Address_1", "pstrCity>City", "StateCode>State_Code", "StateName>State_Name",
                "pstrCountyCode>Country_Code", "pstrZip>Zip", "pstrPhoneNo>Phone_No", "pstrEmailID>Email_ID", "pstrNotes>Notes");
        route("SyncOfflineData", StandIn::sync, "WorkOrders", "#IWO_No", "iWONo>IWO_No", "CompanyCode>Company_Code",
                "WODescription>Work_Order_Description", "IEQCode>IEQ_Code", "StatusCode>IWO_Status_Code", "IWOTypeCode>IWO_Type_Code",
                "ICraftCode>ICraft_Code", "IWOCategoryCode>IWO_Category_Code", "WOServiceLocation>WoServiceLocation", "EmployeeID>Employee_ID",
                "StartDate>Start_Date", "iPriority>IWO_Priority_Code");
        route("getDataForOffline", StandIn::offlineLink, "Parts");
        route("OfflineData.json", StandIn::offlineData, "Parts", "Table:Parts:IPart_No=IPartNo,Part_No=PartNo,Part_Description=PartDescription,"
                + "IInv_Type_Code=IInvTypeCode,UOM_Code=IssueUOMCode,IUOM_Code=IssueIUOMCode,Serial_Number_Required=SerialNo",
                "Table1:Customers", "Table2:Equipment", "Table3:StdTasks", "Table12:Stocks");
        route("UpdtWoFromMobile", StandIn::updateWorkOrder, "WorkOrders", "pintCompanyCode=Company_Code", "pintIWoNo=IWO_No", "#IWO_No",
                "pintIWoNo>IWO_No", "pstrWorkOrderDescription>Work_Order_Description", "pintWoStatusCode>IWO_Status_Code",
                "pintWoStatusType>WO_Status_Type", "pintWoTypeCode>IWO_Type_Code", "pintICraftCode>ICraft_Code", "pintIWoCatCode>IWO_Category_Code",
                "pstrAddress>WoServiceLocation", "iPriority>IWO_Priority_Code");
        // WO tasks, instructions, parts and employees.
        route("DeleteWoTask", StandIn::deleted, "WOTasks", "CompanyCode=Company_Code", "IWoNo=IWO_No", "IWo_task_No=ITask_No");
        route("GetTaskHelp", StandIn::array, "StdTasks", "pintCompanyCode=Company_Code", "pstrTaskCode~Task_Code");
        route("getRepairCode", StandIn::array, "RepairCodes", "companyCode=Company_Code", "SearchTerm~Repair_Code");
        route("getReasonCode", StandIn::array, "ReasonCodes", "companyCode=Company_Code", "SearchTerm~Reason_Code");
        String[] taskSpecs = {"#ITask_No", "pintCompanyCode>Company_Code", "pintIwoTaskNo>ITask_No", "pintIwoNo>IWO_No", "pstrStandardTaskCode>Task_Code",
                "pstrTaskDescription>Task_Description", "pintTaskStatus>status_Code", "pintTaskCategoryCode>IWo_Category_Code", "iCraftCode>ICraft_Code",
                "pintPriceType>Price_Type", "pstrPartsPrice>Part_Price", "pstrLaborPrice>Labor_Price", "pstrTaskNotes>Task_Notes", "cause>Cause",
                "correction>Correction", "IStandardTaskNo>IStandardTaskNo", "pintExpectedDuration>Expected_Duration"};
        route("AddditWoTask", StandIn::woTask, "WOTasks", taskSpecs);
        route("AddEditWOTask", StandIn::woTask, "WOTasks", taskSpecs);
        route("AddEditWoEmp", StandIn::woEmployee, "WOEmployees", "#Employee_Sr_no", "pintCompanyCode>Company_Code", "pintEmpSrNo>Employee_Sr_no",
                "pintIWoNo>IWO_No", "pintIWoTaskNo>ITask_No", "pintIWoTaskSOPSrNo>SOP_Sr_No", "pintEmployeeCode>Employee_Id", "pstrDateWorked>Date_Worked",
                "pstrNotes>Notes", "pstrWageCode>Labor_Code", "pstrAcoountNo>Account_Code", "IsInsideLabour>Is_Inside_Labor");
        route("GetEmpDetails", StandIn::dataSet, "WOEmployees", "pintCompanyCode=Company_Code", "EmpSrNo=Employee_Sr_no");
        route("GetEmpWageAccHelp", StandIn::byMode, "Employees", "employee1:Employees", "contractor:Contractors", "wage:WageCodes", "account:Accounts");
        route("UpdtWOInstructionCheckList", StandIn::checkList, "WOInstructions", "ResultsValue>Results_Value",
                "InspectedByValue>Inspected_By_Value", "ReworkActionValue>Rework_Action_Value", "InitialsValue>Initials_Value");
        route("TaskCompletion", StandIn::update, "WOInstructions", "#SOP_Sr_No", "pintIWOTaskSOPSrNo>SOP_Sr_No", "pstrPassFail>Pass_Fail_Value",
                "pstrResults>Results_Value", "pstrInspectedBy>Inspected_By_Value", "pstrRework>Rework_Action_Value", "pstrInitial>Initials_Value",
                "pstrInstructionStatusCode>Status");
        route("DeleteWoPart", StandIn::deleted, "WOParts", "CompanyCode=Company_Code", "IWoNo=IWO_No", "Part_Sr_No=Part_Sr_No");
        route("DeleteWoTaskPart", StandIn::deleted, "WOParts", "CompanyCode=Company_Code", "IWoNo=IWO_No", "Part_Sr_No=Part_Sr_No", "IWo_Task_No=ITask_No");
        route("GetPartHelp", StandIn::array, "Parts", "pintCompanyCode=Company_Code", "pstrPartNo~Part_No");
        String[] partSpecs = {"#Part_Sr_No", "pintCompany_Code>Company_Code", "pintPartSrNo>Part_Sr_No", "pintIWoNo>IWO_No", "pintIWoTaskNo>ITask_No",
                "pintIPart_No>IPart_No", "pstrPartNo>Part_No", "pstrPartDesc>Part_description", "pstrQuantity>Quantity", "pintInvActionCode>Inv_Action_Code",
                "pstrRoomCode>Room_Code", "pstrRoomAreaCode>Room_Area_Code", "pstrBuildingCode>Facility_code", "pintIInvTypecode>Iinv_Type_Code",
                "pintCaseSize>Case_Size", "strSerialNo>Serial_Number", "MPRNo>MPRNo", "IsTaxable>IsTaxable", "ProvincialITax>ProvincialITax"};
        route("AddEditWOPart", StandIn::woPart, "WOParts", partSpecs);
        route("AddEditTaskPart", StandIn::woPart, "WOParts", partSpecs);
        route("getWOBOPartDetails", StandIn::boParts, "WOParts");
        route("GeneratePOFromWOBOParts", StandIn::boPurchaseOrders, "WOParts");
        route("SaveWOPartCost", StandIn::update, "WOParts", "#Part_Sr_No", "IPartSrNo>Part_Sr_No", "UnitPrice>Unit_Price", "TaxPerc>TaxPerc",
                "Tax>Tax", "DiscPer>DiscountPerc", "Discount>Discount", "ItemCost>Item_Cost", "ledgerCost>Item_Ledger_Cost", "ProvincialITax>ProvincialITax");
        route("GetSuggestedPartsDescForWo", StandIn::columns, "PartRequestItems", "IwoNo=IWo_No", "Description<Part_Description");
        route("getEQPartHistoryUsedInWO", StandIn::partHistory, "WOParts");
        route("GetWarehouseOnAction", StandIn::warehouses, "Stocks", "pintCompanyCode=Company_Code", "pintIFacilityCode=IFacilityCode");
        route("getLocationHelpforWO", StandIn::columns, "Stocks", "CompanyCode=Company_Code", "PartNo=IPartNo", "IFacilityCode=IFacilityCode",
                "QuarantineRoom_Code<RoomCode", "QuarantineFacility_Code<FacilityCode", "QuarantineRoom_Area_Code<RoomAreaCode");
        route("checkSerialNoIssue", StandIn::serialInStock, "Serials");
        route("issuePartsFromWo", StandIn::issueParts, "WOParts");
        route("AddPartRequest", StandIn::partRequest, "PartRequests", "#IRequest_ID", "company_Code>Company_Code", "requested_By_UserID>User_ID",
                "iWoNo>IWo_No", "iTaskCode>ITask_No", "iEq_Code>IEQ_Code", "serial_No>Serial_No", "trailer_No>Trailer_No", "current_IStatus_ID>Current_IStatus_ID",
                "iPriority>IPriority", "notes>Notes");
        // Equipment, meters, history, PM, notes, attachments, time cards, inspection.
        route("GetEQHelp", StandIn::joined, "Equipment", "pintCompanyCode=Company_Code", "pstrEQCode~EQ_Code", "pstrSrNo~Serial_No",
                "vin~Trailer_No", "+Customers.ICustomer_ID");
        route("GetEQDetails", StandIn::joined, "Equipment", "pintCompanyCode=Company_Code", "pintIEQCode=IEQ_Code", "+Customers.ICustomer_ID",
                "Table1:EQWarranties.IEQ_Code");
        route("GetAllEQStatus", StandIn::dataSet, "EQStatuses", "companyCode=Company_Code");
        route("GetEQHistory", StandIn::columns, "WorkOrders", "pintCompanyCode=Company_Code", "pstrEQCode=IEQ_Code", "Company_Code<Company_Code",
                "IWo_No<IWO_No", "WO_no<Wo_No", "Wo_Status<IWO_Status_Code-WO_Status_Description", "Wo_Type_Code<WO_Type_Code",
                "Work_order_Description<Work_Order_Description", "Schedule_Date<Start_Date", "Open_Date<Start_Date");
        route("GetMeterReadingWO", StandIn::joined, "Meters", "pintCompanyCode=Company_Code", "pintIEQCode=IEQ_Code", "+Equipment.IEQ_Code");
        route("AddUpdateEQHourMeter", StandIn::meterReading, "Meters");
        route("AddUpdateHourMeter", StandIn::meterReading, "Meters");
        route("AddUpdateWONotes", StandIn::note, "WONotes");
        route("DeleteWoNotes", StandIn::removed, "WONotes", "IWoNo=IWO_No", "Note_Sr_No=Note_Sr_No");
        // UploadFile: stored as upload does (profile pictures, signatures); attachments ("Att") also go to their WO or equipment.
        route("UploadFile", StandIn::attachment, "Uploads", "userAcceptanceModel");
        route("Useracceptance.aspx", StandIn::videoAttachment, "WOAttachments");
        route("DeleteAttachment", StandIn::removed, "WOAttachments", "DocumentID=Document_Id");
        route("GetEQAttachment", StandIn::dataSet, "EQAttachments", "IEqCode=IEQ_Code");
        route("GetTimeCard", StandIn::columns, "TimeEntries", "pintCompanyCode=Company_Code", "pstrEmpID=Employee_ID", "pintIwo_No=IWO_No",
                "pstrDateWorked~Date_Worked", "Task_Description<Task_Code", "SOP_Code_Display<IWO_Task_SOP_Sr_No",
                "Start_Date_Time_Display<Start_Date_Time", "End_Date_Time_Display<End_Date_Time", "TotalHH<Total_Time", "Time_Type<Time_Type");
        route("AddEditTimeCard", StandIn::timeCard, "TimeEntries");
        route("GetWoListToAddEQ", StandIn::woListForEquipment, "WorkOrders", "pintCompanyCode=Company_Code", "pstrWoNo~Wo_No");
        route("AddUpdtWOEquipment", StandIn::woEquipment, "WorkOrders");
        route("getEQServiceContracts", StandIn::dataSet, "ServiceContracts", "companyCode=Company_Code", "EqCode=EQ_Code");
        route("getEQForPM", StandIn::dataSet, "ServiceContracts", "companyCode=Company_Code", "EqCode=EQ_Code");
        route("getAllWorkRequest", StandIn::workRequests, "WorkRequests");
        route("createPMWorkOrder", StandIn::pmWorkOrder, "ServiceContracts");
        route("GenerateWorkOrderFromEquipment", StandIn::repairWorkOrder, "ServiceContracts");
        route("UpdtEqDetails", StandIn::update, "Equipment", "#IEQ_Code", "IEQCode>IEQ_Code", "Asset_No>Asset_No",
                "Vehicle_year_Manufacture>Vehicle_year_Manufacture", "vehicle_manufacturer>vehicle_manufacturer", "EQ_Long_Description>EQ_Long_Description",
                "License_Plate_No>License_Plate_No", "ModalYear>ModelYear", "Eq_Short_Description>EQ_Short_Description", "Model>Model",
                "VIN>Trailer_No", "InstallationDate>Installed_Date", "iEQStatusCode>IEQ_Status_Code", "ManufacturerCode>IVendor_Code",
                "+Manufacturers.IVendor_Code");
        route("UpdtEqCustomer", StandIn::update, "Equipment", "#IEQ_Code", "IEQCode>IEQ_Code", "ICustID>ICustomer_ID");
        route("GetManufacturerHelp", StandIn::array, "Manufacturers", "pintCompanyCode=Company_Code", "SearchTerm~Manufacturer_Name");
        route("AddEQMasterModel", StandIn::save, "Models", "#IEquipmentModelMasterNo", "companyCode>Company_Code", "model>Name",
                "ModelDesc>Description", "ImanufacturerId>IManufacturer_ID");
        route("IsDuplicateSerialNo", StandIn::unused, "Equipment", "companyCode=Company_Code", "serialNo=Serial_No");
        route("AddNewEquipment", StandIn::newEquipment, "Equipment", "#IEQ_Code", "pintCompanyCode>Company_Code", "pstrEqcode>EQ_Code",
                "pstrTrailer>Trailer_No", "pstrSerial>Serial_No", "pstrEqDesription>EQ_Short_Description", "pintCustomerID>ICustomer_ID",
                "pstrIstalledDate>Installed_Date", "pstrModel>Model", "assetNo>Asset_No", "VehicleyearManufacture>Vehicle_year_Manufacture",
                "VehicleManufacturer>vehicle_manufacturer", "pstrLicensePlateNo>License_Plate_No", "pstrModelYear>ModelYear",
                "pstrEquipmentLongDescription>EQ_Long_Description");
        // Quotes, invoices, customer acceptance, payment authorisation.
        route("AddEditWOQuote", StandIn::quote, "Quotes", "#IWO_No", "pintCompany_Code=Company_Code", "pstrWoNo=WO_NO", "pintCompany_Code>Company_Code",
                "pstrWoNo>WO_NO", "pstrWODesc>Description", "pstrEQ_Code>EQ_Code", "pintICustomer_ID>ICustomer_ID", "pintIWOTypecode>WO_Type_Code",
                "pstrCoID>Customer_ID", "pstrCoName>Customer_Name", "pintTotalCost>Total_Cost");
        route("getWOQuoteList", StandIn::columns, "Quotes", "pintCompanyCode=Company_Code", "pstrWONo~WO_NO", "pstrEqCode~EQ_Code",
                "pstrCustomerId~Customer_ID", "Customer_Id_Name<Customer_ID", "Customer_Name<Customer_Name", "EQ_Code<EQ_Code", "IEQ_Code<IEQ_Code",
                "IWO_No<IWO_No", "WO_NO<WO_NO", "WO_Type_Code<WO_Type_Code");
        route("AddPayment", StandIn::payment, "Payments", "#ITxn_No", "pintCompanyCode>Company_Code", "pintIWoNo>IWO_No");
        route("SaveInvoiceReportsforWorkOrders", StandIn::report, "Reports");
        route("GenrateInvoiceFromWo", StandIn::invoiceFromWo, "WorkOrders", "pintCompanyCode=Company_Code", "pintIWoNo=IWO_No");
        route("getAllInvoicesforWorkOrders", StandIn::dataSet, "Invoices", "pintCompanyCode=Company_Code", "pstrWoNo~WO_No",
                "pstrInvoiceNo~InvoiceNo", "pstrCustomerId~Customer_ID", "pstrSONo~SO_No");
        route("GetInvoiceDetails", StandIn::joined, "Invoices", "pintCompanyCode=Company_Code", "pintIInvoiceNO=IInvoiceNo", "+Customers.ICustomer_ID");
        route("AddInvoiceHeader", StandIn::invoiceHeader, "Customers", "pintCompanyCode=Company_Code", "pintIcustomerID=ICustomer_ID");
        route("GetAllCustBillingAddress", StandIn::dataSet, "BillingAddresses", "pintCompanyCode=Company_Code", "pintIcustomerID=ICustomer_ID");
        route("GetCustBillingAddress", StandIn::billingAddress, "Invoices", "pintCompanyCode=Company_Code", "pintInvoiceNo=IInvoiceNo");
        route("updtInvoiceBillingAdd", StandIn::update, "Invoices", "#IInvoiceNo", "pintInvoiceNo>IInvoiceNo", "pintICustomerBillingID>ICustomer_Billing_ID");
        route("AddInvoiceLabour", StandIn::added, "InvoiceLabor", "#IInvoiceLaborCharge", "pintCompanyCode>Company_Code", "pintInvoiceNo>IInvoice_No",
                "pintICraftCode>ICraft_Code", "LaborCharges>Labor_Charges", "pstrWOCategoryCode>WO_Category_Code");
        route("updtInvoiceLabor", StandIn::update, "InvoiceLabor", "#IInvoiceLaborCharge", "pintIInvLaborCharge>IInvoiceLaborCharge",
                "pintICraftCode>ICraft_Code", "LaborCharges>Labor_Charges", "pstrWOCategoryCode>WO_Category_Code");
        route("GetInvoiceLaborCharges", StandIn::lines, "InvoiceLabor", "pintIInvoiceNo=IInvoice_No", "+Table4.ICraft_Code");
        route("GetInvoiceWOTask", StandIn::lines, "InvoiceTasks", "pintIInvoiceNO=IInvoice_No");
        route("GetInvoiceItem", StandIn::lines, "InvoiceItems", "pintIInvoiceNo=IInvoice_No");
        route("GetPartHelpForInvoice", StandIn::array, "Parts", "pintCompanyCode=Company_Code", "pstrPartNo~Part_No");
        route("AddEditInvoiceItem", StandIn::invoiceItem, "InvoiceItems", "pintIInvoiceNo", "pintIpartNo", "pintQuantity", "pintIInvDetailID");
        route("GetInvoiceSummary", StandIn::invoiceSummary, "Invoices", "pintCompanyCode=Company_Code", "pintIInvoiceNo=IInvoiceNo");
        route("updtInvoiceSummary", StandIn::update, "Invoices", "#IInvoiceNo", "pintInvoiceNo>IInvoiceNo", "Discount>discount",
                "ShaftSupply>Shaft_supply", "SalesTax>Total_Sales_Tax", "MiscMaterails>Total_Misc_Material", "Shipping>Shipping_Charges",
                "DisposalFees>Disposal_Fees");
        // Parts, vendors, purchase orders, inventory.
        route("GetUomHelp", StandIn::array, "UOMs", "CompanyCode=Company_Code", "uom~UOM_Code");
        route("GetVendorHelp", StandIn::dataSet, "Vendors", "CompanyCode=Company_Code", "VendorCode~Vendor_Code", "VendorName~Vendor_Name");
        route("GetStockRoomHelp", StandIn::array, "StockRooms", "pintCompanyCode=Company_Code", "FacilityCode=Facility_Code", "StockRoom~Room_Code");
        route("GetPutAwayLocHelp", StandIn::array, "Locations", "pintCompanyCode=Company_Code", "roomCode=Room_Code", "PutAwayLoc~Room_Area_Code");
        route("AddEditPart", StandIn::savedText, "Parts", "#IPart_No", "+Part_No=P-", "|Part_No", "CompanyCode>Company_Code", "IPartNo>IPart_No",
                "PartNo>Part_No", "Description>Part_Description", "uom>UOM_Code", "iUOMCode>IUOM_Code", "IInvTypeCode>IInv_Type_Code",
                "BillingTypeCode>Billing_Type_Code", "iBillingTypeCode>IBilling_Type_Code", "SrNo>Serial_Number_Required", "TaxType>Tax_Required",
                "stockRoomCode>Room_Code", "PutAwayLocation>Room_Area_Code", "FacilityCode>Facility_Code");
        route("AddEditVendor", StandIn::savedText, "Vendors", "#IVendor_Code", "+Vendor_Code=V-", "|Vendor_Name", "|Vendor_Code",
                "CompanyCode>Company_Code", "IVendorCode>IVendor_Code", "VendorCode>Vendor_Code", "VendorName>Vendor_Name", "VendorType>Vendor_Type");
        route("AddPO", StandIn::addPO, "POs", "#IPO_No", "+PO_No=PO-", "|PO_No", "CompanyCode>Company_Code", "PoNo>PO_No",
                "iVendorCode>IVendor_Code", "VendorCode>Vendor_Code");
        route("GetPartHelpPO", StandIn::array, "Parts", "pintCompanyCode=Company_Code", "pstrPartNo~Part_No");
        route("GetPartHelpMaster", StandIn::array, "Parts", "pintCompanyCode=Company_Code", "pstrPartNo~Part_No");
        route("GetPOCost", StandIn::dataSet, "POCosts", "CompanyCode=Company_Code", "IPartNo=IPart_No");
        route("GetStockingLoc", StandIn::dataSet, "Locations", "pintCompanyCode=Company_Code", "IFacilityCode=IFacility_Code", "IRoomCode=IRoom_Code");
        String[] poLineSpecs = {"#Line_Item_Sr_No", "CompanyCode>Company_Code", "IPoNo>IPO_No", "LineItemSrNo>Line_Item_Sr_No", "PartNo>Part_No",
                "Quantity>Item_Quantity", "POPrice>PO_Cost", "PurchaseUOM>Uom_Code", "IUomCode>IUOM_Code", "ConversionFactor>Issue_UOM_Quantity",
                "RoomCode>Room_Code", "FacilityCode>Facility_Code", "RoomAreaCode>Room_Area_Code", "UserID>Create_User_ID",
                "IFacilityCode>IFacility_Code", "IRoomAreaCode>IRoom_Area_Code", "IRoomCode>IRoom_Code", "IPartNo>IPart_No",
                "IBillingTypeCode>IBilling_Type_Code"};
        route("AddEditPOItem", StandIn::poItem, "POItems", poLineSpecs);
        route("EditPOItem", StandIn::poItem, "POItems", poLineSpecs);
        route("DeletePOItem", StandIn::deleted, "POItems", "CompanyCode=Company_Code", "IPONo=IPO_No", "LineItemSrNo=Line_Item_Sr_No");
        route("GetAllPOItem", StandIn::dataSet, "POItems", "CompanyCode=Company_Code", "IPoNo=IPO_No");
        route("GetPONotes", StandIn::dataSet, "PONotes", "IPoNo=IPO_No");
        route("AddEditPONotes", StandIn::savedText, "PONotes", "#Note_Sr_No", "IPONO>IPO_No", "NotesSrNo>Note_Sr_No", "Notes>Note");
        route("DeletePO", StandIn::deleted, "POs", "CompanyCode=Company_Code", "IPONO=IPO_No");
        route("checkSerialNo", StandIn::serialCheck, "Serials");
        route("PORecieving", StandIn::receivePO, "POItems");
        // Every report mode (WO, Invoice, Quote, PO, SHM).
        route("ReportServices.aspx", StandIn::report, "Reports");
        route("chkInventory", StandIn::dataSet, "Inventory", "CompanyCode=Company_Code", "PartNo~Part_No", "Location~Location");
        route("GetLocationHelp", StandIn::array, "Locations", "CompanyCode=Company_Code", "location~Room_Area_Code");
        // Yard and parking, shunting, containers, shipping manifests, warehouse map, chat.
        route("GetYardEQDetails", StandIn::yardEquipment, "YardSpaces", "CompanyCode=Company_Code", "IYardNo=IYardNo");
        route("GetYardSpacesForQR", StandIn::joined, "YardSpaces", "CompanyCode=Company_Code", "IYardNo=IYardNo", "+Equipment.IEQ_Code");
        route("AddEqParkingAllotment", StandIn::parking, "ParkingAllotments");
        route("chkIsEqCodeAllot", StandIn::dataSet, "ParkingAllotments", "Company_Code=Company_Code", "IEQ_Code=IEQ_Code");
        route("UpdtEqParkingAllotmentIsDelivered", StandIn::delivered, "ParkingAllotments", "Company_Code=Company_Code", "IEQCode=IEQ_Code");
        route("getShuntingList", StandIn::dataSet, "ShuntingQueue", "CompanyCode=Company_Code");
        route("UpdtShuntingList", StandIn::shunting, "ShuntingQueue", "IZoneSpaceAllotmentMasterNo=IZoneSpaceAllotmentMasterNo",
                "IZoneSpaceAllotmentNo=IZoneSpaceAllotmentNo");
        route("ReloadYard", StandIn::known, "Table17", "iyardno=IYardNo");
        route("getAllShippingManifest", StandIn::manifestPage, "ShippingManifests", "shippingManifestNo~ShippingManifestNo", "status~Status");
        route("GetShippingManifest", StandIn::dataSetText, "ShippingManifests", "iShippingManifestNo=IShippingManifestNo");
        route("SaveShippingManifest", StandIn::manifest, "ShippingManifests");
        route("UpdateShippingManifest", StandIn::manifest, "ShippingManifests");
        route("DeleteShippingManifest", StandIn::offManifest, "ShippingManifests");
        route("GetAllStagingLocation", StandIn::dataSetText, "StagingLocations");
        route("getDynamicHelp", StandIn::arrayText, "SalesOrders", "SearchTerm~SalesOrderNo");
        route("GetAllPackages", StandIn::freePackages, "Packages");
        route("SavePackage", StandIn::onManifest, "Packages");
        route("GetShippingManifestPackages", StandIn::manifestPackages, "Packages", "iShippingManifestNo=IShippingManifestNo");
        route("DeleteSHMPackages", StandIn::offManifest, "ShippingManifests");
        route("CheckContainerExistsForCust", StandIn::dataSet, "WorkOrders", "CompanyCode=Company_Code", "ContainerNo=ContainerTrailer", "Open=End_Date");
        route("GetStdTaskHelpForContainerWO", StandIn::dataSet, "StdTasks", "CompanyCode=Company_Code", "TaskNo=Task_Code");
        route("GetTaskInfoForContainerWO", StandIn::nulls, "ContainerTasks", "CompanyCode=Company_Code", "ContainerNo=ContainerNo",
                "ICustomerID=ICustomer_ID", "ITaskNo=IStd_Task_No", "EmployeeID=Employee_ID", "Open=End_Date", "EndDateTime?01/01/1900 00:00");
        route("AddContainerWO", StandIn::containerWO, "ContainerTasks");
        route("UpdtTaskDetailsForContainerWO", StandIn::containerTime, "ContainerTasks", "IWoNo=IWO_No", "IWoTaskNo=ITaskCode",
                "IEmployeeSrNo=IEmployee_Sr_No");
        route("GetTaskListForContainerWO", StandIn::nulls, "ContainerTasks", "CompanyCode=Company_Code", "IWoNo=IWO_No", "EndDateTime?");
        route("delTimeEntryForContainerWO", StandIn::deleted, "ContainerTasks", "IWoNo=IWO_No", "IWoTaskNo=ITaskCode", "IEmployeeSrNo=IEmployee_Sr_No");
        route("CompleteWOForContainerWO", StandIn::containerDone, "ContainerTasks", "CompanyCode=Company_Code", "IWoNo=IWO_No");
        route("GetRNSAndSubLocationDetails", StandIn::locationTree, "RNSLocations", "pintCompanyCode=Company_Code", "pintIFacilityCode=IFacility_Code");
        route("chat_list", StandIn::chat, "ChatMessages", "senderId>Sender_ID", "recieverId>Receiver_ID", "message>Message");
    }

    static void route(String method, Shape shape, String table, String... specs) {
        ROUTES.put(method.toLowerCase(), new Route(method, shape, table, specs));
    }

    /** Images by path prefix, each a solid colour: company logo, technician photo. */
    private static final String[][] IMAGES = {{"/web/rdlcimage/", "1565C0"}, {"/attachment/technician/", "2E7D32"},
            {"/attachment/wosopimages/", "6A1B9A"}};

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Gson LAID_OUT = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        StandIn standIn = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println("Server stand-in at " + standIn.url());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the records of the seed file. */
    public static StandIn start(int port, Path seed) throws IOException {
        StandIn standIn = new StandIn();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : data.entrySet()) {
            standIn.tables.put(table.getKey(), rowsOf(table.getValue()));
        }
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        standIn.server.createContext("/", standIn::handle);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** What was sent to a method (or page) so far, one object of posted values per request. */
    public synchronized List<JsonObject> received(String method) {
        return new ArrayList<>(received.getOrDefault(method, new ArrayList<>()));
    }

    /** The live rows of a record table (created empty if missing). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, name -> new ArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString());
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), trimmed = path.replaceAll("/+$", "");
        String name = trimmed.substring(trimmed.lastIndexOf('/') + 1).trim();
        boolean json = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("json");
        boolean multipart = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("multipart");
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        JsonObject posted = json && !body.trim().isEmpty() ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        decodeForm(exchange.getRequestURI().getRawQuery(), posted);
        if (multipart) posted.addProperty("multipart", Base64.getEncoder().encodeToString(raw));
        else if (!json) decodeForm(body, posted);
        Route route = ROUTES.get(name.toLowerCase());
        received.computeIfAbsent(route != null ? route.method : name, key -> new ArrayList<>()).add(posted);

        if (route != null && name.endsWith(".json")) {
            // Work orders: a data file the app fetches by GET (the offline data), sent as it is.
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(route.shape.reply(this, route, posted)));
        } else if (route != null && "POST".equals(exchange.getRequestMethod())) {
            JsonElement payload = route.shape.reply(this, route, posted);
            if (json) {
                JsonObject d = new JsonObject();
                d.add("d", payload);
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(d));
            } else {
                // Laid out as the back end does ("Name": value), which a caller tests for (AddEditPartFragment).
                String text = payload.isJsonPrimitive() ? payload.getAsString() : LAID_OUT.toJson(payload);
                send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
                        + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>");
            }
        } else if (storedFile(path) != null) {
            send(exchange, 200, "application/octet-stream", storedFile(path));
        } else if (image(path) != null) {
            send(exchange, 200, "image/png", image(path));
        } else if ("GET".equals(exchange.getRequestMethod()) || name.contains(".")) {
            exchange.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=" + UUID.randomUUID() + "; path=/");
            send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>" + name + "</p></body></html>");
        } else {
            send(exchange, 500, "text/plain; charset=utf-8", "Unknown web method " + name + ".");
        }
    }

    // ---- shapes ----

    /** The company's server URLs, all this server's own origin; "error" for an unknown code. */
    private static JsonElement companyUrl(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject table = found.get(0).deepCopy();
        table.addProperty("Mobile_Url", server.url());
        table.addProperty("Site_Url", server.url());
        return dataSetOf(table);
    }

    /** User row (without its password, with a new session token) plus the master tables Table1..Table32. */
    private static JsonElement login(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject user = found.get(0).deepCopy();
        user.remove("Password");
        for (JsonObject company : server.rows("Companies")) {
            if (same(company.get("Company_Code"), user.get("Company_Code"))) user.add("Company_Name", company.get("Company_Name"));
        }
        JsonObject session = new JsonObject();
        session.add("User_ID", user.get("User_ID"));
        session.add("Device_ID", posted.get("DeviceID"));
        session.addProperty("Token", UUID.randomUUID().toString());
        server.rows("Sessions").add(session);
        user.add("Token", session.get("Token"));
        JsonObject dataSet = new JsonObject();
        dataSet.add("Table", user);
        for (int i = 1; i <= 32; i++) {
            List<JsonObject> rows = server.tables.get("Table" + i);
            if (rows != null && !rows.isEmpty()) dataSet.add("Table" + i, rows.size() == 1 ? rows.get(0) : GSON.toJsonTree(rows));
        }
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    /** Add or edit: the posted values (stored under their mapped names) go into the table; replies the row's key. */
    private static JsonElement save(StandIn server, Route route, JsonObject posted) {
        Map<String, String> names = new HashMap<>();
        for (String spec : route.specs) {
            String[] mapping = spec.split(">");
            if (mapping.length == 2) names.put(mapping[0], mapping[1]);
        }
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> value : posted.entrySet()) row.add(names.getOrDefault(value.getKey(), value.getKey()), value.getValue());
        String key = "";
        for (String spec : route.specs) if (spec.startsWith("#")) key = spec.substring(1);
        List<JsonObject> rows = server.rows(route.table);
        for (JsonObject old : rows) {
            if (row.has(key) && same(old.get(key), row.get(key))) {
                for (Map.Entry<String, JsonElement> value : row.entrySet()) old.add(value.getKey(), value.getValue());
                return old.get(key);
            }
        }
        int next = 1;
        for (JsonObject old : rows) next = Math.max(next, old.has(key) ? old.get(key).getAsInt() + 1 : next);
        row.addProperty(key, next);
        rows.add(row);
        return new JsonPrimitive(String.valueOf(next));
    }

    /** Removes the matching rows. */
    private static JsonElement delete(StandIn server, Route route, JsonObject posted) {
        server.rows(route.table).removeAll(server.find(route, posted));
        return new JsonPrimitive("Success");
    }

    /** Matching rows as a DataSet: {"NewDataSet":{"Table": row or [rows]}}, or {"NewDataSet":{}}. */
    private static JsonElement dataSet(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (!found.isEmpty()) return dataSetOf(found.size() == 1 ? found.get(0) : GSON.toJsonTree(found));
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", new JsonObject());
        return reply;
    }

    /** Matching rows as a bare array. */
    private static JsonElement array(StandIn server, Route route, JsonObject posted) {
        return GSON.toJsonTree(server.find(route, posted));
    }

    /** One row of counts over the matching rows, per "Label:Field=value" spec. */
    private static JsonElement count(StandIn server, Route route, JsonObject posted) {
        JsonObject counts = new JsonObject();
        List<JsonObject> found = server.find(route, posted);
        for (String spec : route.specs) {
            if (!spec.contains(":")) continue;
            String[] label = spec.split(":"), test = label[1].split("=");
            int n = 0;
            for (JsonObject row : found) if (same(row.get(test[0]), new JsonPrimitive(test[1]))) n++;
            counts.addProperty(label[0], String.valueOf(n));
        }
        return dataSetOf(counts);
    }

    // ---- helpers ----

    /** Rows of the route's table kept by its "param=Field" and "param~Field" specs. */
    private List<JsonObject> find(Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(route.table)) {
            boolean keep = true;
            for (String spec : route.specs) {
                if (spec.contains(":") || spec.contains(">") || spec.startsWith("#")) continue;
                boolean contains = spec.contains("~");
                String[] pair = spec.split(contains ? "~" : "=");
                JsonElement value = posted.get(pair[0]);
                String text = value == null || value.isJsonNull() ? "" : value.getAsString();
                JsonElement field = row.get(pair[1]);
                String fieldText = field == null || field.isJsonNull() ? "" : field.getAsString();
                keep &= contains ? fieldText.toLowerCase().contains(text.toLowerCase()) : fieldText.equals(text);
            }
            if (keep) found.add(row);
        }
        return found;
    }

    private static JsonObject dataSetOf(JsonElement table) {
        JsonObject dataSet = new JsonObject();
        dataSet.add("Table", table);
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        return a != null && b != null && !a.isJsonNull() && !b.isJsonNull() && a.getAsString().equals(b.getAsString());
    }

    private static List<JsonObject> rowsOf(JsonElement value) {
        List<JsonObject> rows = new ArrayList<>();
        if (value.isJsonObject()) rows.add(value.getAsJsonObject());
        if (value.isJsonArray()) for (JsonElement row : value.getAsJsonArray()) rows.add(row.getAsJsonObject());
        return rows;
    }

    /** Form or query values; the app sends "&" as "#|#". */
    private static void decodeForm(String form, JsonObject into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).replace("#|#", "&");
            into.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), value);
        }
    }

    /** A 16x16 PNG in the colour of the path's image kind, or null when the path is no image. */
    private static byte[] image(String path) throws IOException {
        for (String[] kind : IMAGES) {
            if (path.toLowerCase().startsWith(kind[0])) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, Integer.parseInt(kind[1], 16));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Dashboard, drawer and settings.

    /** The rows of the count whose label is the posted Mode, as a DataSet (see dataSet). */
    private static JsonElement countDetails(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (String spec : route.specs) {
            String[] label = spec.split(":");
            if (label.length < 2 || !label[0].equals(posted.has("Mode") ? posted.get("Mode").getAsString() : "")) continue;
            String[] test = label[1].split("=");
            for (JsonObject row : server.find(route, posted)) if (same(row.get(test[0]), new JsonPrimitive(test[1]))) found.add(row);
        }
        JsonObject dataSet = new JsonObject();
        if (!found.isEmpty()) dataSet.add("Table", found.size() == 1 ? found.get(0) : GSON.toJsonTree(found));
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    /** An upload: the model posted under the route's spec is stored; "Error" when a file in it has no data. */
    private static JsonElement upload(StandIn server, Route route, JsonObject posted) {
        JsonObject model = posted.has(route.specs[0]) ? posted.getAsJsonObject(route.specs[0]) : new JsonObject();
        JsonArray files = model.has("Attachments") ? model.getAsJsonArray("Attachments") : new JsonArray();
        for (JsonElement file : files) {
            JsonElement data = file.getAsJsonObject().get("FileData");
            if (data == null || data.getAsString().isEmpty()) return new JsonPrimitive("Error");
        }
        if (files.size() == 0) return new JsonPrimitive("Error");
        server.rows(route.table).add(model);
        return new JsonPrimitive("Success");
    }

    // ---- attendance, clocking, time summary, work requests, part requests, WO templates ----

    /** The matching rows of the server's day (posted as Today, MM/dd/yyyy) as a DataSet (see dataSet). */
    private static JsonElement today(StandIn server, Route route, JsonObject posted) {
        JsonObject asked = posted.deepCopy();
        asked.addProperty("Today", new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()));
        return dataSet(server, route, asked);
    }

    /**
     * An attendance punch: "-100" for an unknown employee; else it is stored and becomes the user's
     * Time In of its day (pstrDate) when there is none yet, else the Time Out, with the minutes worked in between.
     */
    private static JsonElement attendance(StandIn server, Route route, JsonObject posted) {
        JsonObject user = null, day = null, reply = new JsonObject();
        for (JsonObject row : server.rows("Users")) if (same(row.get("Employee_ID"), posted.get("pstrEmployeeID"))) user = row;
        if (user == null) return new JsonPrimitive("-100");
        server.rows(route.table).add(posted);
        for (JsonObject row : server.rows("Attendance")) {
            if (same(row.get("User_ID"), user.get("User_ID")) && same(row.get("Date"), posted.get("pstrDate"))) day = row;
        }
        String time = field(posted, "pstrTime");
        if (day == null) {
            day = new JsonObject();
            day.add("Company_Code", user.get("Company_Code"));
            day.add("User_ID", user.get("User_ID"));
            day.add("Date", posted.get("pstrDate"));
            day.addProperty("InTime", time);
            day.addProperty("OutTime", "");
            day.addProperty("MinutesWorked", 0);
            server.rows("Attendance").add(day);
            reply.addProperty("description", "Time In recorded at " + time);
        } else {
            day.addProperty("OutTime", time);
            day.addProperty("MinutesWorked", Math.max(0, minutes("1/1/2000 " + field(day, "InTime"), "1/1/2000 " + time)));
            reply.addProperty("description", "Time Out recorded at " + time);
        }
        return reply;
    }

    /**
     * Clocks the employee in on a WO and task (pintIWoTaskCode, 0 = none): {"success":"1"}, or out of
     * the open entry on that WO and task: "2". Refusals: -100 unknown employee, -101 unknown WO,
     * -102 unknown task, -103 WO neither open nor in progress, -105 clocked in elsewhere.
     */
    private static JsonElement timeEntry(StandIn server, Route route, JsonObject posted) {
        JsonObject wo = null, task = null, open = null, reply = new JsonObject();
        String taskNo = field(posted, "pintIWoTaskCode"), when = field(posted, "pstrDateWorked") + " " + field(posted, "pstrTime");
        boolean employee = false;
        for (JsonObject row : server.rows("Users")) employee |= same(row.get("Employee_ID"), posted.get("pstrEmployeeID"));
        for (JsonObject row : server.rows("WorkOrders")) if (same(row.get("Wo_No"), posted.get("pstrWO_No"))) wo = row;
        for (JsonObject row : server.rows("WOTasks")) {
            if (wo != null && same(row.get("IWO_No"), wo.get("IWO_No")) && field(row, "IWO_Task_No").equals(taskNo)) task = row;
        }
        for (JsonObject row : server.rows(route.table)) {
            if (same(row.get("Employee_ID"), posted.get("pstrEmployeeID")) && field(row, "End_Date_Time").isEmpty()) open = row;
        }
        String status = wo == null ? "" : field(wo, "WO_Status_Type");
        String code = !employee ? "-100" : wo == null ? "-101" : task == null && !"0".equals(taskNo) ? "-102"
                : !"1".equals(status) && !"4".equals(status) ? "-103" : open == null ? "1"
                : same(open.get("WO_No"), wo.get("Wo_No")) && field(open, "IWO_Task_No").equals(taskNo) ? "2" : "-105";
        if ("2".equals(code)) {
            long worked = minutes(field(open, "StartDateTime"), when);
            open.addProperty("End_Date_Time", when);
            open.addProperty("EndDateTime", when);
            open.addProperty("Total_Time", String.format("%02d:%02d", worked / 60, worked % 60));
        } else if ("1".equals(code)) {
            JsonObject entry = new JsonObject();
            entry.add("Company_Code", wo.get("Company_Code"));
            entry.add("Employee_ID", posted.get("pstrEmployeeID"));
            entry.add("IWO_No", wo.get("IWO_No"));
            entry.add("WO_No", wo.get("Wo_No"));
            entry.addProperty("IWO_Task_No", taskNo);
            entry.addProperty("IWO_Task_SOP_Sr_No", "0");
            entry.addProperty("Task_Code", task == null ? "0" : field(task, "Task_Code"));
            entry.addProperty("SRT_Hours", task == null ? "0" : field(task, "SRT_Hours"));
            entry.add("Date_Worked", posted.get("pstrDateWorked"));
            entry.addProperty("StartDateTime", when);
            entry.addProperty("Start_Date_Time", when);
            entry.addProperty("End_Date_Time", "");
            entry.addProperty("EndDateTime", "");
            entry.addProperty("Total_Time", "");
            server.rows(route.table).add(entry);
        }
        reply.addProperty("success", code);
        return reply;
    }

    /** GetWOTaskList: the matching rows as a DataSet (see dataSet), each with its place in the list as SrNo (1, 2, ...). */
    private static JsonElement numbered(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.find(route, posted)) {
            JsonObject numbered = row.deepCopy();
            numbered.addProperty("SrNo", String.valueOf(found.size() + 1));
            found.add(numbered);
        }
        return tableOf(found);
    }

    /** The matching time entries whose day lies in StartDate..EndDate (MM/dd/yyyy, a blank bound is open). */
    private static JsonElement timeSummary(StandIn server, Route route, JsonObject posted) {
        JsonArray found = new JsonArray();
        String from = yearFirst(field(posted, "StartDate")), to = yearFirst(field(posted, "EndDate"));
        for (JsonObject row : server.find(route, posted)) {
            String day = yearFirst(field(row, "Date_Worked"));
            if (day.compareTo(from) >= 0 && (to.isEmpty() || day.compareTo(to) <= 0)) found.add(row);
        }
        if (found.size() > 0) return dataSetOf(found.size() == 1 ? found.get(0) : found);
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", new JsonObject());
        return reply;
    }

    /** JSON RecievingStatusList: sets Is_Recieved on each listed part of the request. */
    private static JsonElement partsReceived(StandIn server, Route route, JsonObject posted) {
        for (JsonElement status : posted.getAsJsonArray("RecievingStatusList")) {
            JsonObject part = status.getAsJsonObject();
            for (JsonObject row : server.rows(route.table)) {
                if (same(row.get("IRequest_ID"), part.get("IRequest_ID")) && same(row.get("Part_Sr_No"), part.get("Part_Sr_No"))) {
                    row.add("Is_Recieved", part.get("Is_Recieved"));
                }
            }
        }
        return new JsonPrimitive("Success");
    }

    /**
     * A new open WO copied from the template WO (posted "workorder") with the chosen customer
     * (Customer_ID) and equipment (EQ_Code), for the user; replies "Wo_No|IWO_No", or "error|..."
     * when there is no such template.
     */
    private static JsonElement fromTemplate(StandIn server, Route route, JsonObject posted) {
        JsonObject template = null, user = null;
        for (JsonObject row : server.rows("WoTemplates")) if (same(row.get("WO_NO"), posted.get("workorder"))) template = row;
        for (JsonObject row : server.rows(route.table)) if (template != null && same(row.get("IWO_No"), template.get("IWO_NO"))) template = row;
        if (template == null || !template.has("Wo_No")) return new JsonPrimitive("error|No WO template " + field(posted, "workorder"));
        for (JsonObject row : server.rows("Users")) if (same(row.get("User_ID"), posted.get("UserID"))) user = row;
        JsonObject wo = template.deepCopy();
        int next = 1;
        for (JsonObject row : server.rows(route.table)) next = Math.max(next, row.get("IWO_No").getAsInt() + 1);
        wo.addProperty("IWO_No", next);
        wo.addProperty("Wo_No", "WO-" + (1000 + next));
        wo.addProperty("GUID", UUID.randomUUID().toString());
        wo.addProperty("IWO_Status_Code", "1");
        wo.addProperty("WO_Status_Type", "1");
        wo.addProperty("WO_Status_Description", "Open");
        wo.add("Employee_ID", user == null ? new JsonPrimitive("") : user.get("Employee_ID"));
        for (JsonObject row : server.rows("Customers")) {
            if (same(row.get("Customer_ID"), posted.get("CustomerID"))) {
                wo.add("ICustomer_ID", row.get("ICustomer_ID"));
                wo.add("Customer_Name", row.get("Company_Name"));
            }
        }
        for (JsonObject row : server.rows("Equipment")) {
            if (same(row.get("EQ_Code"), posted.get("EqCode"))) {
                wo.add("IEQ_Code", row.get("IEQ_Code"));
                wo.add("EQ_Code", row.get("EQ_Code"));
                wo.add("Serial_No", row.get("Serial_No"));
            }
        }
        server.rows(route.table).add(wo);
        return new JsonPrimitive(wo.get("Wo_No").getAsString() + "|" + next);
    }

    private static String field(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Minutes from one "M/d/yyyy H:m" time to another. */
    private static long minutes(String from, String to) {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy H:m");
        return java.time.Duration.between(java.time.LocalDateTime.parse(from.trim(), format), java.time.LocalDateTime.parse(to.trim(), format)).toMinutes();
    }

    /** "MM/dd/yyyy" as "yyyyMMdd" (comparable text); "" for a blank date. */
    private static String yearFirst(String date) {
        String[] part = date.split("/");
        return part.length < 3 ? "" : part[2] + part[0] + part[1];
    }

    // ---- work orders ----

    /** getMyWorkOrder: the matching WOs as a DataSet, with pstrDays n > 0 only those starting in the n days from today. */
    private static JsonElement myWorkOrders(StandIn server, Route route, JsonObject posted) {
        int days = field(posted, "pstrDays").isEmpty() ? 0 : Integer.parseInt(field(posted, "pstrDays"));
        String from = java.time.LocalDate.now().toString(), to = java.time.LocalDate.now().plusDays(days - 1).toString();
        JsonArray found = new JsonArray();
        for (JsonObject row : server.find(route, posted)) {
            String day = field(row, "Start_Date").length() < 10 ? "" : field(row, "Start_Date").substring(0, 10);
            if (days == 0 || day.compareTo(from) >= 0 && day.compareTo(to) <= 0) found.add(row);
        }
        if (found.size() > 0) return dataSetOf(found.size() == 1 ? found.get(0) : found);
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", new JsonObject());
        return reply;
    }

    /** Takes the posted employee off the posted WO: "Success", or "error" when it is not theirs. */
    private static JsonElement unassign(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        for (JsonObject wo : found) wo.addProperty("Employee_ID", "");
        return new JsonPrimitive(found.isEmpty() ? "error" : "Success");
    }

    /** AddWoFromMobile: a new WO of the posted values (as save stores them, see opened); replies the IWO_No, or {"error":..} without a description. */
    private static JsonElement newWorkOrder(StandIn server, Route route, JsonObject posted) {
        if (field(posted, "pstrWorkOrderDescription").trim().isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "Work order description is required");
            return error;
        }
        String key = save(server, route, posted).getAsString();
        opened(server, route.table, key);
        return new JsonPrimitive(key);
    }

    /**
     * Completes a WO just stored under the key: its Wo_No, a GUID if it has none, its status (Table1;
     * the first open one when none is posted), and the equipment's customer as its customer.
     */
    private static void opened(StandIn server, String table, String key) {
        JsonObject wo = null, status = null;
        for (JsonObject row : server.rows(table)) if (field(row, "IWO_No").equals(key)) wo = row;
        wo.addProperty("Wo_No", "WO-" + (1000 + Integer.parseInt(key)));
        if (field(wo, "GUID").isEmpty()) wo.addProperty("GUID", UUID.randomUUID().toString());
        wo.addProperty("End_Date", "");
        wo.addProperty("IS_PM", "false");
        for (JsonObject row : server.rows("Table1")) {
            if (same(row.get("IWO_Status_Code"), wo.get("IWO_Status_Code")) || status == null && "1".equals(field(row, "wo_status_type"))) status = row;
        }
        if (status != null) {
            wo.add("IWO_Status_Code", status.get("IWO_Status_Code"));
            wo.add("WO_Status_Type", status.get("wo_status_type"));
            wo.add("WO_Status_Description", status.get("WO_Status_Description"));
        }
        for (JsonObject eq : server.rows("Equipment")) {
            if (same(eq.get("IEQ_Code"), wo.get("IEQ_Code"))) {
                wo.add("EQ_Code", eq.get("EQ_Code"));
                wo.add("Serial_No", eq.get("Serial_No"));
                setWoCustomer(server, key, field(eq, "ICustomer_ID"));
            }
        }
    }

    /**
     * SyncOfflineData: each WO of the posted WorkOrderList (its plain values, as save stores them),
     * a new one (iWONo 0) completed as opened does; replies [{"iWONo":n,"GUID":..}] in their order.
     */
    private static JsonElement sync(StandIn server, Route route, JsonObject posted) {
        JsonArray synced = new JsonArray();
        for (JsonElement item : posted.getAsJsonArray("WorkOrderList")) {
            JsonObject wo = new JsonObject(), done = new JsonObject();
            for (Map.Entry<String, JsonElement> value : item.getAsJsonObject().entrySet()) {
                if (value.getValue().isJsonPrimitive()) wo.add(value.getKey(), value.getValue());
            }
            String key = save(server, route, wo).getAsString();
            if ("0".equals(field(wo, "iWONo"))) opened(server, route.table, key);
            done.addProperty("iWONo", Integer.parseInt(key));
            done.add("GUID", wo.get("GUID"));
            synced.add(done);
        }
        return synced;
    }

    /** getDataForOffline: where the company's offline data file is (OfflineData.json, fetched by GET). */
    private static JsonElement offlineLink(StandIn server, Route route, JsonObject posted) {
        return new JsonPrimitive("offline/OfflineData.json?CompanyCode=" + field(posted, "CompanyCode"));
    }

    /**
     * The offline data file: for each "TableN:Records[:a=b,...]" spec the company's rows of that
     * table in TableN, each field a also given under the file's name b.
     */
    private static JsonElement offlineData(StandIn server, Route route, JsonObject posted) {
        JsonObject file = new JsonObject();
        for (String spec : route.specs) {
            String[] part = spec.split(":");
            JsonArray rows = new JsonArray();
            for (JsonObject row : server.rows(part[1])) {
                if (!same(row.get("Company_Code"), posted.get("CompanyCode"))) continue;
                JsonObject copy = row.deepCopy();
                if (part.length > 2) for (String name : part[2].split(",")) copy.add(name.split("=")[1], row.get(name.split("=")[0]));
                rows.add(copy);
            }
            if (rows.size() > 0) file.add(part[0], rows);
        }
        return file;
    }

    /**
     * AddWOCustomer, AddWOCustFromMobile: the posted customer (pintICustomerID) becomes the posted
     * WO's (pintIWoNo): "success", or {"error":..} for an unknown WO or customer.
     */
    private static JsonElement woCustomer(StandIn server, Route route, JsonObject posted) {
        if (setWoCustomer(server, field(posted, "pintIWoNo"), field(posted, "pintICustomerID")) != null) return new JsonPrimitive("success");
        JsonObject error = new JsonObject();
        error.addProperty("error", "No such work order or customer");
        return error;
    }

    /** chkWoCustmoerForEq: the equipment's customer becomes the WO's; its WO customer row as a DataSet, or "error". */
    private static JsonElement eqCustomer(StandIn server, Route route, JsonObject posted) {
        for (JsonObject eq : server.find(route, posted)) {
            JsonObject row = setWoCustomer(server, field(posted, "IWoNo"), field(eq, "ICustomer_ID"));
            if (row != null) return dataSetOf(row);
        }
        return new JsonPrimitive("error");
    }

    /** Makes the customer the WO's customer in WorkOrders and WOCustomers; the new WOCustomers row, or null. */
    private static JsonObject setWoCustomer(StandIn server, String iwoNo, String iCustomerId) {
        JsonObject wo = null, customer = null, row = new JsonObject();
        for (JsonObject old : server.rows("WorkOrders")) if (field(old, "IWO_No").equals(iwoNo)) wo = old;
        for (JsonObject old : server.rows("Customers")) if (field(old, "ICustomer_ID").equals(iCustomerId)) customer = old;
        if (wo == null || customer == null) return null;
        server.rows("WOCustomers").removeIf(old -> field(old, "IWO_No").equals(iwoNo));
        row.add("Company_Code", wo.get("Company_Code"));
        row.addProperty("IWO_No", iwoNo);
        row.add("GUID", wo.get("GUID"));
        row.add("ICustomer_ID", customer.get("ICustomer_ID"));
        row.add("Customer_ID", customer.get("Customer_ID"));
        row.addProperty("Customer_Name", field(customer, "Customer_ID") + "-" + field(customer, "Company_Name"));
        row.addProperty("Address", field(customer, "Address_1") + ", " + field(customer, "City") + " " + field(customer, "State_Code") + " " + field(customer, "Zip"));
        row.addProperty("Contact_No", field(customer, "Phone_No"));
        row.addProperty("Email_Id", field(customer, "Email_ID"));
        row.addProperty("Is_Taxable", field(customer, "Is_Taxable"));
        row.addProperty("Term_Description", field(customer, "Term_Description"));
        row.add("IWO_Customer_Address", customer.get("ICustomer_ID"));
        server.rows("WOCustomers").add(row);
        wo.add("ICustomer_ID", customer.get("ICustomer_ID"));
        wo.add("Customer_Name", customer.get("Company_Name"));
        return row;
    }

    /**
     * AddEditCustomer: stores the customer (as save does); a new one without a typed Customer_ID
     * gets "C" and its number. {"success":"ICustomer_ID|Customer_ID"}, or {"error":..} when the
     * typed Customer_ID belongs to another customer.
     */
    private static JsonElement customer(StandIn server, Route route, JsonObject posted) {
        JsonObject reply = new JsonObject();
        for (JsonObject row : server.rows(route.table)) {
            if (!field(posted, "pstrCustomerID").isEmpty() && same(row.get("Customer_ID"), posted.get("pstrCustomerID"))
                    && !same(row.get("ICustomer_ID"), posted.get("pintICustomerID"))) {
                reply.addProperty("error", "Customer ID " + field(posted, "pstrCustomerID") + " already exists");
                return reply;
            }
        }
        String key = save(server, route, posted).getAsString();
        for (JsonObject row : server.rows(route.table)) {
            if (field(row, "ICustomer_ID").equals(key)) {
                if (field(row, "Customer_ID").isEmpty()) row.addProperty("Customer_ID", String.format("C%03d", Integer.parseInt(key)));
                reply.addProperty("success", key + "|" + field(row, "Customer_ID"));
            }
        }
        return reply;
    }

    /** Edits the posted WO (as save does): "Success", or "error" for no such WO. */
    private static JsonElement updateWorkOrder(StandIn server, Route route, JsonObject posted) {
        if (server.find(route, posted).isEmpty()) return new JsonPrimitive("error");
        save(server, route, posted);
        return new JsonPrimitive("Success");
    }

    /**
     * One whole WO as DownloadWorkOrder sends it: the header row kept by the "param=Field" specs in
     * Table, and for each "TableN:Records" spec that table's rows of the same IWO_No in TableN, one
     * row as an object as login sends it ("TableN:Records:Field" keeps only those whose Field is
     * blank); a "Field:Records.Key" spec gives the header the count of the Records whose Key is its
     * IWO_No. Each part (Table3) has showPartUsedInfoIcon "1" when it was used on another WO of the
     * equipment, else "0", and its WO's GUID. "error" for no such WO.
     */
    private static JsonElement workOrder(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject dataSet = new JsonObject();
        JsonObject wo = found.get(0).deepCopy();
        dataSet.add("Table", wo);
        for (String spec : route.specs) {
            String[] part = spec.split(":");
            if (part.length < 2) continue;
            if (part[1].contains(".")) {
                String[] key = part[1].split("\\.");
                int count = 0;
                for (JsonObject row : server.rows(key[0])) if (same(row.get(key[1]), wo.get("IWO_No"))) count++;
                wo.addProperty(part[0], String.valueOf(count));
                continue;
            }
            JsonArray rows = new JsonArray();
            for (JsonObject row : server.rows(part[1])) {
                if (!same(row.get("IWO_No"), found.get(0).get("IWO_No")) || (part.length > 2 && !field(row, part[2]).isEmpty())) continue;
                if ("Table3".equals(part[0])) {
                    row = row.deepCopy();
                    row.addProperty("showPartUsedInfoIcon", partUses(server, wo.get("IWO_No"), wo.get("IEQ_Code"), row.get("IPart_No")).isEmpty() ? "0" : "1");
                    if (!row.has("GUID")) row.add("GUID", wo.get("GUID"));
                }
                rows.add(row);
            }
            if (rows.size() > 0) dataSet.add(part[0], rows.size() == 1 ? rows.get(0) : rows);
        }
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    // ---- equipment, meters, history, PM, notes, attachments, time cards, inspection ----

    /** The rows kept by the route's filter specs (its "+" joins and "Out<In" columns left out). */
    private static List<JsonObject> filtered(StandIn server, Route route, JsonObject posted) {
        List<String> specs = new ArrayList<>();
        for (String spec : route.specs) if (!spec.startsWith("+") && !spec.contains("<")) specs.add(spec);
        return server.find(new Route(route.method, route.shape, route.table, specs.toArray(new String[0])), posted);
    }

    /** Rows as a DataSet: {"NewDataSet":{"Table": row or [rows]}}, or {"NewDataSet":{}}. */
    private static JsonElement tableOf(List<JsonObject> rows) {
        if (!rows.isEmpty()) return dataSetOf(rows.size() == 1 ? rows.get(0) : GSON.toJsonTree(rows));
        JsonObject reply = new JsonObject();
        reply.add("NewDataSet", new JsonObject());
        return reply;
    }

    /**
     * Matching rows, each with the columns of the row that a "+Table.Key" spec names (the row's own
     * columns win; blank when there is no such row, as a left join gives); a "TableN:Table.Key" spec
     * adds the rows of Table whose Key is the first row's.
     */
    private static JsonElement joined(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : filtered(server, route, posted)) {
            JsonObject copy = row.deepCopy();
            for (String spec : route.specs) {
                if (!spec.startsWith("+")) continue;
                String[] join = spec.substring(1).split("\\.");
                boolean matched = false;
                for (JsonObject other : server.rows(join[0])) {
                    if (!same(other.get(join[1]), row.get(join[1]))) continue;
                    matched = true;
                    for (Map.Entry<String, JsonElement> value : other.entrySet()) if (!copy.has(value.getKey())) copy.add(value.getKey(), value.getValue());
                }
                for (JsonObject other : matched ? new ArrayList<JsonObject>() : server.rows(join[0])) {
                    for (String column : other.keySet()) if (!copy.has(column)) copy.addProperty(column, "");
                }
            }
            found.add(copy);
        }
        JsonElement reply = tableOf(found);
        for (String spec : route.specs) {
            String[] table = spec.split(":");
            if (table.length != 2 || found.isEmpty()) continue;
            String[] join = table[1].split("\\.");
            JsonArray rows = new JsonArray();
            for (JsonObject other : server.rows(join[0])) if (same(other.get(join[1]), found.get(0).get(join[1]))) rows.add(other);
            if (rows.size() > 0) reply.getAsJsonObject().getAsJsonObject("NewDataSet").add(table[0], rows.size() == 1 ? rows.get(0) : rows);
        }
        return reply;
    }

    /** Matching rows with the columns that the "Out<In" specs name ("" where a row lacks In; "Out<A-B" joins A and B with "-"). */
    private static JsonElement columns(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : filtered(server, route, posted)) {
            JsonObject copy = new JsonObject();
            for (String spec : route.specs) {
                String[] names = spec.split("<");
                List<String> values = new ArrayList<>();
                for (String in : names.length == 2 ? names[1].split("-") : new String[0]) values.add(field(row, in));
                if (names.length == 2) copy.addProperty(names[0], String.join("-", values));
            }
            found.add(copy);
        }
        return tableOf(found);
    }

    /**
     * The row whose "#Field" key the posted values name gets the mapped ("param>Field") values, then the
     * columns of the row that a "+Table.Key" spec names: "success", or "error" when there is none.
     */
    private static JsonElement update(StandIn server, Route route, JsonObject posted) {
        JsonObject values = new JsonObject();
        String key = "";
        for (String spec : route.specs) {
            String[] mapping = spec.split(">");
            if (mapping.length == 2 && posted.has(mapping[0])) values.add(mapping[1], posted.get(mapping[0]));
            if (spec.startsWith("#")) key = spec.substring(1);
        }
        for (JsonObject row : server.rows(route.table)) {
            if (!same(row.get(key), values.get(key))) continue;
            for (Map.Entry<String, JsonElement> value : values.entrySet()) row.add(value.getKey(), value.getValue());
            for (String spec : route.specs) {
                if (!spec.startsWith("+")) continue;
                String[] join = spec.substring(1).split("\\.");
                for (JsonObject other : server.rows(join[0])) {
                    if (same(other.get(join[1]), row.get(join[1]))) for (Map.Entry<String, JsonElement> value : other.entrySet()) row.add(value.getKey(), value.getValue());
                }
            }
            return new JsonPrimitive("success");
        }
        return new JsonPrimitive("error");
    }

    /** "0" when no row matches, else a message naming the rows that hold the value. */
    private static JsonElement unused(StandIn server, Route route, JsonObject posted) {
        List<String> holders = new ArrayList<>();
        for (JsonObject row : server.find(route, posted)) holders.add(field(row, "EQ_Code"));
        return new JsonPrimitive(holders.isEmpty() ? "0" : "Serial No already exists for equipment " + String.join(", ", holders) + ".");
    }

    /**
     * New equipment (its code generated when none is typed), blank in the table's columns that nothing
     * posted fills: {"success":"IEQ_Code|EQ_Code"}, or {"error":..} for a code in use.
     */
    private static JsonElement newEquipment(StandIn server, Route route, JsonObject posted) {
        JsonObject reply = new JsonObject();
        String code = field(posted, "pstrEqcode");
        for (JsonObject row : server.rows(route.table)) {
            if (!code.isEmpty() && code.equalsIgnoreCase(field(row, "EQ_Code"))) {
                reply.addProperty("error", "Equipment code " + code + " already exists.|");
                return reply;
            }
        }
        JsonObject values = new JsonObject();
        for (String spec : route.specs) {
            String[] mapping = spec.split(">");
            if (mapping.length == 2) values.addProperty(mapping[0], field(posted, mapping[0]));
        }
        String key = save(server, route, values).getAsString();
        JsonObject row = server.rows(route.table).get(server.rows(route.table).size() - 1);
        if (code.isEmpty()) row.addProperty("EQ_Code", "EQ-" + (1000 + Integer.parseInt(key)));
        for (JsonObject other : server.rows(route.table)) for (String column : other.keySet()) if (!row.has(column)) row.addProperty(column, "");
        reply.addProperty("success", key + "|" + field(row, "EQ_Code"));
        return reply;
    }

    // ---- quotes, invoices, customer acceptance, payment authorisation ----

    /** A quote upload: "error" when the route's "param=Field" specs find the quote already, else stored (see save) and {"IWONO": key}. */
    private static JsonElement quote(StandIn server, Route route, JsonObject posted) {
        if (!server.find(route, posted).isEmpty()) return new JsonPrimitive("error");
        JsonObject reply = new JsonObject();
        reply.add("IWONO", save(server, route, posted));
        return reply;
    }

    // ---- parts, vendors, purchase orders, inventory ----

    /**
     * Add or edit (as save does), replying "success|<key>" and "|<Field>" for each "|Field" spec; a
     * "+Field=PREFIX" spec gives a row without Field the code PREFIX<key>.
     */
    private static JsonElement savedText(StandIn server, Route route, JsonObject posted) {
        JsonObject row = stored(server, route, posted);
        StringBuilder reply = new StringBuilder("success|").append(field(row, keyOf(route)));
        for (String spec : route.specs) if (spec.startsWith("|")) reply.append('|').append(field(row, spec.substring(1)));
        return new JsonPrimitive(reply.toString());
    }

    /** The row that save stores for the posted values, with its "+Field=PREFIX" codes. */
    private static JsonObject stored(StandIn server, Route route, JsonObject posted) {
        String key = save(server, route, posted).getAsString();
        JsonObject row = null;
        for (JsonObject old : server.rows(route.table)) if (key.equals(field(old, keyOf(route)))) row = old;
        for (String spec : route.specs) {
            String[] code = spec.substring(1).split("=");
            if (spec.startsWith("+") && field(row, code[0]).isEmpty()) row.addProperty(code[0], code[1] + key);
        }
        return row;
    }

    private static String keyOf(Route route) {
        for (String spec : route.specs) if (spec.startsWith("#")) return spec.substring(1);
        return "";
    }

    /** AddPO: the PO as savedText stores it, its notes kept as the PO's first note. */
    private static JsonElement addPO(StandIn server, Route route, JsonObject posted) {
        JsonElement reply = savedText(server, route, posted);
        JsonObject note = new JsonObject();
        note.addProperty("IPO_No", reply.getAsString().split("\\|")[1]);
        note.addProperty("Note", field(posted, "Notes"));
        save(server, new Route("AddEditPONotes", null, "PONotes", "#Note_Sr_No"), note);
        return reply;
    }

    /** A PO line as stored, with its cost, its part's serial flag and nothing received yet: "success|<line>". */
    private static JsonElement poItem(StandIn server, Route route, JsonObject posted) {
        JsonObject row = stored(server, route, posted);
        row.addProperty("PO_Item_Cost", String.valueOf(Double.parseDouble(field(row, "Item_Quantity")) * Double.parseDouble(field(row, "PO_Cost"))));
        row.addProperty("Serial_Number", "false");
        for (JsonObject part : server.rows("Parts")) if (same(part.get("IPart_No"), row.get("IPart_No"))) row.add("Serial_Number", part.get("Serial_Number_Required"));
        if (!row.has("Quantity_Received_Till_Date")) row.addProperty("Quantity_Received_Till_Date", "0");
        return new JsonPrimitive("success|" + field(row, "Line_Item_Sr_No"));
    }

    /** Removes the rows the "param=Field" specs find: "success", or "error" when there are none. */
    private static JsonElement deleted(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        server.rows(route.table).removeAll(found);
        return new JsonPrimitive(found.isEmpty() ? "error" : "success");
    }

    /** One row per posted serial (and its ControlID): Type "error" when the part holds that serial already. */
    private static JsonElement serialCheck(StandIn server, Route route, JsonObject posted) {
        String[] serials = field(posted, "serialNo").split(","), ids = field(posted, "ControlID").split(",");
        JsonArray reply = new JsonArray();
        for (int i = 0; i < serials.length; i++) {
            boolean taken = false;
            for (JsonObject row : server.rows(route.table)) taken |= same(row.get("IPart_No"), posted.get("iPartNo")) && serials[i].trim().equals(field(row, "Serial_No"));
            JsonObject check = new JsonObject();
            check.addProperty("Type", taken ? "error" : "success");
            check.addProperty("ControlId", ids[i]);
            check.addProperty("Message", taken ? "Serial No. " + serials[i].trim() + " already exists" : "");
            reply.add(check);
        }
        return reply;
    }

    /** PORecieving: the posted lines of the PO are received in full, their serials kept in Serials; "error" for no such PO. */
    private static JsonElement receivePO(StandIn server, Route route, JsonObject posted) {
        JsonObject po = null;
        for (JsonObject row : server.rows("POs")) if (same(row.get("PO_No"), posted.get("PONO"))) po = row;
        if (po == null) return new JsonPrimitive("error");
        for (JsonElement line : posted.getAsJsonArray("objPORecieve")) {
            for (JsonObject item : server.rows(route.table)) {
                if (!same(item.get("IPO_No"), po.get("IPO_No")) || !same(item.get("Line_Item_Sr_No"), line.getAsJsonObject().get("LineItemSrNo"))) continue;
                item.add("Quantity_Received_Till_Date", item.get("Item_Quantity"));
                for (String serial : field(line.getAsJsonObject(), "SerialNo").split(",")) {
                    if (serial.trim().isEmpty()) continue;
                    JsonObject held = new JsonObject();
                    held.add("IPart_No", item.get("IPart_No"));
                    held.addProperty("Serial_No", serial.trim());
                    server.rows("Serials").add(held);
                }
            }
        }
        return new JsonPrimitive("Success: PO received successfully");
    }

    /** A report request (its mode and keys in the query) is kept; the reply is the URL of its file. */
    private static JsonElement report(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> rows = server.rows(route.table);
        rows.add(posted);
        return new JsonPrimitive(server.url() + "/web/Reports/" + field(posted, "mode") + "_" + rows.size() + ".pdf");
    }

    /** A card payment (the gateway stands in here): {"error": why} for a bad amount or card, else stored with the card masked and {"success": key}. */
    private static JsonElement payment(StandIn server, Route route, JsonObject posted) {
        JsonObject reply = new JsonObject();
        String card = field(posted, "CardNo");
        try {
            if (Double.parseDouble(field(posted, "Amount")) <= 0) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            reply.addProperty("error", "Invalid amount");
            return reply;
        }
        if (card.length() < 12 || field(posted, "CVV").isEmpty()) {
            reply.addProperty("error", "Card declined");
            return reply;
        }
        posted.addProperty("CardNo", "****" + card.substring(card.length() - 4));
        posted.remove("CVV");
        reply.add("success", save(server, route, posted));
        return reply;
    }

    /** A new open invoice of the customer, for the WO when one is given, in Invoices. */
    private static JsonObject invoice(StandIn server, JsonObject customer, JsonObject wo) {
        List<JsonObject> invoices = server.rows("Invoices");
        int key = 1;
        for (JsonObject old : invoices) key = Math.max(key, Integer.parseInt(field(old, "IInvoiceNo")) + 1);
        JsonObject row = new JsonObject();
        row.addProperty("IInvoiceNo", String.valueOf(key));
        row.addProperty("InvoiceNo", "INV-" + (1000 + key));
        row.addProperty("Invoice_Status", "Open");
        row.addProperty("Label", wo == null ? "Invoice" : "Work Order");
        row.addProperty("WO_No", wo == null ? "" : field(wo, "Wo_No"));
        row.addProperty("IWO_No", wo == null ? "0" : field(wo, "IWO_No"));
        for (String name : new String[]{"Company_Code", "ICustomer_ID", "Customer_ID", "Customer_Name"}) row.addProperty(name, field(customer, name));
        row.addProperty("Customer_Id_Name", field(customer, "Customer_ID") + "-" + field(customer, "Customer_Name"));
        row.addProperty("Address", field(customer, "Address_1") + ", " + field(customer, "City") + " " + field(customer, "State_Code") + " " + field(customer, "Zip"));
        row.addProperty("Total_Invoice_Cost", "0.00");
        invoices.add(row);
        return row;
    }

    /**
     * An invoice for the posted WO with its tasks: "error -1" for no such WO, "error -2" when it has one already, "error -3"
     * without a customer, "error -4" without tasks; else {"success": IInvoiceNo}.
     */
    private static JsonElement invoiceFromWo(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error -1");
        JsonObject wo = found.get(0), customer = null;
        for (JsonObject invoice : server.rows("Invoices")) if (same(invoice.get("IWO_No"), wo.get("IWO_No"))) return new JsonPrimitive("error -2");
        for (JsonObject row : server.rows("Customers")) if (same(row.get("ICustomer_ID"), wo.get("ICustomer_ID"))) customer = row;
        if (customer == null) return new JsonPrimitive("error -3");
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : server.rows("WOTasks")) if (same(task.get("IWO_No"), wo.get("IWO_No"))) tasks.add(task.deepCopy());
        if (tasks.isEmpty()) return new JsonPrimitive("error -4");
        JsonObject invoice = invoice(server, customer, wo);
        for (JsonObject task : tasks) {
            task.add("IInvoice_No", invoice.get("IInvoiceNo"));
            server.rows("InvoiceTasks").add(task);
        }
        JsonObject reply = new JsonObject();
        reply.add("success", invoice.get("IInvoiceNo"));
        return reply;
    }

    /** A manual invoice for the posted customer: "IInvoiceNo|InvoiceNo", or "error" for no such customer. */
    private static JsonElement invoiceHeader(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject invoice = invoice(server, found.get(0), null);
        invoice.addProperty("ITerm_ID", field(posted, "pintTerms"));
        return new JsonPrimitive(field(invoice, "IInvoiceNo") + "|" + field(invoice, "InvoiceNo"));
    }

    /** The invoice's billing address (its chosen one, else its customer's first), or "error". */
    private static JsonElement billingAddress(StandIn server, Route route, JsonObject posted) {
        for (JsonObject invoice : server.find(route, posted)) {
            for (JsonObject address : server.rows("BillingAddresses")) {
                String chosen = field(invoice, "ICustomer_Billing_ID");
                if (chosen.isEmpty() ? same(address.get("ICustomer_ID"), invoice.get("ICustomer_ID")) : same(address.get("ICustomer_Billing_ID"), invoice.get("ICustomer_Billing_ID"))) {
                    JsonObject table = new JsonObject();
                    table.add("Bill_to_Code", address.get("BillCode"));
                    table.add("Bill_to_Name", address.get("Bill"));
                    table.add("Cust_Address", address.get("Cust_Address"));
                    return dataSetOf(table);
                }
            }
        }
        return new JsonPrimitive("error");
    }

    /** Stored as save does: "success|key". */
    private static JsonElement added(StandIn server, Route route, JsonObject posted) {
        return new JsonPrimitive("success|" + save(server, route, posted).getAsString());
    }

    /**
     * A part line of an invoice (specs: invoice, part, quantity and line params), priced at the part's rate: "success", or
     * "error" for an unknown part or a quantity that is not positive.
     */
    private static JsonElement invoiceItem(StandIn server, Route route, JsonObject posted) {
        JsonObject part = null;
        for (JsonObject row : server.rows("Parts")) if (same(row.get("IPart_No"), posted.get(route.specs[1]))) part = row;
        double quantity;
        try {
            quantity = Double.parseDouble(field(posted, route.specs[2]));
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (part == null || quantity <= 0) return new JsonPrimitive("error");
        List<JsonObject> rows = server.rows(route.table);
        JsonObject item = null;
        int key = 1;
        for (JsonObject row : rows) {
            key = Math.max(key, Integer.parseInt(field(row, "IInvoiceDetailID")) + 1);
            if (field(row, "IInvoiceDetailID").equals(field(posted, route.specs[3]))) item = row;
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("IInvoiceDetailID", String.valueOf(key));
            rows.add(item);
        }
        String total = String.format(java.util.Locale.US, "%.2f", quantity * Double.parseDouble(field(part, "Rate")));
        item.add("IInvoice_No", posted.get(route.specs[0]));
        item.add("IPart_no", part.get("IPart_No"));
        for (String name : new String[]{"Part_No", "Part_Description", "UOM_Code", "IUOM_Code"}) item.add(name, part.get(name));
        item.addProperty("Tax_Type", "Taxable");
        item.addProperty("Invoiced_Quantity", field(posted, route.specs[2]));
        item.add("Price", part.get("Rate"));
        item.addProperty("Total_Price", total);
        item.addProperty("ItemCost", total);
        item.addProperty("Display_Total_discount", "0.00");
        item.addProperty("Display_Total_Tax", "0.00");
        return new JsonPrimitive("success");
    }

    /** The invoice's totals: its labour and part lines summed, with the charges stored on it; "error" for no such invoice. */
    private static JsonElement invoiceSummary(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject summary = found.get(0).deepCopy();
        double labour = 0, parts = 0, total;
        for (JsonObject row : server.rows("InvoiceLabor")) if (same(row.get("IInvoice_No"), summary.get("IInvoiceNo"))) labour += Double.parseDouble(field(row, "Labor_Charges"));
        for (JsonObject row : server.rows("InvoiceItems")) if (same(row.get("IInvoice_No"), summary.get("IInvoiceNo"))) parts += Double.parseDouble(field(row, "Total_Price"));
        String[] charges = {"Shipping_Charges", "Shaft_supply", "Total_Misc_Material", "Disposal_Fees", "Total_Sales_Tax"};
        total = labour + parts;
        for (String name : charges) total += field(summary, name).isEmpty() ? 0 : Double.parseDouble(field(summary, name));
        total -= field(summary, "discount").isEmpty() ? 0 : Double.parseDouble(field(summary, "discount"));
        for (String name : new String[]{"discount", "Shipping_Charges", "Shaft_supply", "Total_Misc_Material", "Disposal_Fees", "Total_Sales_Tax",
                "Tax", "Part_Tax", "POTax", "Handling_Charges", "Apply_Advance", "Deductable_Charges", "TradeIn", "CallOutFees", "TotalMiscCharges"}) {
            if (field(summary, name).isEmpty()) summary.addProperty(name, "0");
        }
        summary.addProperty("Labor_Total_Cost", String.format(java.util.Locale.US, "%.2f", labour));
        summary.addProperty("Part_Total_rate", String.format(java.util.Locale.US, "%.2f", parts));
        summary.addProperty("Total_Invoice_Cost", String.format(java.util.Locale.US, "%.2f", total));
        summary.addProperty("Is_Taxable", "false");
        summary.addProperty("Charge_Shop_Supplies", "false");
        return dataSetOf(summary);
    }

    // ---- yard and parking, shunting, containers, shipping manifests, warehouse map, chat ----

    /** The occupied spaces of the yard with their equipment's columns; a posted IEQCode other than "0" keeps that equipment only. */
    private static JsonElement yardEquipment(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        String wanted = field(posted, "IEQCode");
        for (JsonObject space : server.find(route, posted)) {
            String eq = field(space, "IEQ_Code");
            if (eq.isEmpty() || !"0".equals(wanted) && !eq.equals(wanted)) continue;
            JsonObject row = space.deepCopy();
            for (JsonObject equipment : server.rows("Equipment")) {
                if (!eq.equals(field(equipment, "IEQ_Code"))) continue;
                for (Map.Entry<String, JsonElement> value : equipment.entrySet()) if (!row.has(value.getKey())) row.add(value.getKey(), value.getValue());
            }
            found.add(row);
        }
        return tableOf(found);
    }

    /**
     * An allotment: a free yard space (ISpaceNo of IYardNo) is taken by the equipment, which leaves
     * its old space, and ActionType 4 queues the move for shunting; or a parking slot (IParkingId of
     * Table14, in its lot of Table15) becomes the equipment's one undelivered allotment.
     * "Success: allotted successfully", or "error: ..." for an unknown or taken space or slot.
     */
    private static JsonElement parking(StandIn server, Route route, JsonObject posted) {
        String eq = field(posted, "IEQCode");
        if (posted.has("ISpaceNo")) {
            JsonObject space = null;
            for (JsonObject row : server.rows("YardSpaces")) {
                if (same(row.get("IYardNo"), posted.get("IYardNo")) && same(row.get("ISpaceNo"), posted.get("ISpaceNo"))) space = row;
            }
            if (space == null || !field(space, "IEQ_Code").isEmpty()) return new JsonPrimitive("error: space " + field(posted, "ISpaceNo") + " is not free");
            for (JsonObject row : server.rows("YardSpaces")) if (eq.equals(field(row, "IEQ_Code"))) row.addProperty("IEQ_Code", "");
            space.addProperty("IEQ_Code", eq);
            if ("4".equals(field(posted, "ActionType"))) {
                JsonObject move = new JsonObject();
                int next = server.rows("ShuntingQueue").size() + 1;
                for (JsonObject row : server.rows("ShuntingQueue")) next = Math.max(next, row.get("IZoneSpaceAllotmentNo").getAsInt() + 1);
                move.add("Company_Code", posted.get("CompanyCode"));
                move.addProperty("IZoneSpaceAllotmentMasterNo", String.valueOf(next));
                move.addProperty("IZoneSpaceAllotmentNo", String.valueOf(next));
                move.add("IYardNo", posted.get("IYardNo"));
                move.add("ISpaceNo", posted.get("ISpaceNo"));
                move.addProperty("EmployeeID", "null");
                move.addProperty("WoPriorityNo", "1");
                String name = eq;
                for (JsonObject row : server.rows("Equipment")) if (eq.equals(field(row, "IEQ_Code"))) name = field(row, "EQ_Code");
                move.addProperty("string2", "Move " + name + " to " + field(space, "SpaceName"));
                server.rows("ShuntingQueue").add(move);
            }
            return new JsonPrimitive("Success: allotted successfully");
        }
        JsonObject allotment = null;
        for (JsonObject slot : server.rows("Table14")) if (same(slot.get("IParkingId"), posted.get("IParkingId"))) allotment = slot.deepCopy();
        if (allotment == null) return new JsonPrimitive("error: no parking slot " + field(posted, "IParkingId"));
        for (JsonObject lot : server.rows("Table15")) if (same(lot.get("IParkingLotID"), allotment.get("IParkingLotID"))) allotment.add("ParkingLotName", lot.get("ParkingLotName"));
        allotment.add("Company_Code", posted.get("CompanyCode"));
        allotment.add("IEQ_Code", posted.get("IEQCode"));
        allotment.add("TrackingId", posted.get("TrackingId"));
        allotment.addProperty("isDelivered", "false");
        server.rows(route.table).removeIf(row -> eq.equals(field(row, "IEQ_Code")));
        server.rows(route.table).add(allotment);
        return new JsonPrimitive("Success: allotted successfully");
    }

    /** The equipment's allotment is marked delivered: "success", or "error" when it has none. */
    private static JsonElement delivered(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        for (JsonObject row : found) row.addProperty("isDelivered", "true");
        return new JsonPrimitive(found.isEmpty() ? "error: no allotment" : "success");
    }

    /** Action 1 gives the move to the posted employee (EmpID), Action 2 takes the done move off the queue: "Success", or "error" for no such move. */
    private static JsonElement shunting(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error: no such move");
        if ("2".equals(field(posted, "Action"))) server.rows(route.table).removeAll(found);
        for (JsonObject row : found) {
            row.add("EmployeeID", posted.get("EmpID"));
            for (JsonObject user : server.rows("Users")) if (same(user.get("Employee_ID"), posted.get("EmpID"))) row.add("string3", user.get("User_ID"));
        }
        return new JsonPrimitive("Success");
    }

    /** "Success" when the route's filters find a row, else "error". */
    private static JsonElement known(StandIn server, Route route, JsonObject posted) {
        return new JsonPrimitive(server.find(route, posted).isEmpty() ? "error" : "Success");
    }

    /** Matching rows as a DataSet (see dataSet) in JSON text, as the netxertapp.svc methods send it under "d". */
    private static JsonElement dataSetText(StandIn server, Route route, JsonObject posted) {
        return new JsonPrimitive(GSON.toJson(dataSet(server, route, posted)));
    }

    /** Matching rows as a bare array in JSON text. */
    private static JsonElement arrayText(StandIn server, Route route, JsonObject posted) {
        return new JsonPrimitive(GSON.toJson(server.find(route, posted)));
    }

    /** One page (offset, fetch) of the matching manifests shipped in from..to: {"Data":{"Table":[rows]},"TotalRowCount":"n"} in JSON text. */
    private static JsonElement manifestPage(StandIn server, Route route, JsonObject posted) {
        JsonArray page = new JsonArray();
        int total = 0, offset = posted.get("offset").getAsInt(), fetch = posted.get("fetch").getAsInt();
        String from = yearFirst(field(posted, "fromShippingManifestDate")), to = yearFirst(field(posted, "toShippingManifestDate"));
        for (JsonObject row : server.find(route, posted)) {
            String day = yearFirst(field(row, "ShippingDate"));
            if (day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            if (total >= offset && total < offset + fetch) page.add(row);
            total++;
        }
        JsonObject data = new JsonObject(), reply = new JsonObject();
        data.add("Table", page);
        reply.add("Data", data);
        reply.addProperty("TotalRowCount", String.valueOf(total));
        return new JsonPrimitive(GSON.toJson(reply));
    }

    /** The posted "data" stored as a manifest, a new one (numbered SHM-000n) when its IShippingManifestNo is 0: replies its IShippingManifestNo, or "error: ..." for an unknown one. */
    private static JsonElement manifest(StandIn server, Route route, JsonObject posted) {
        JsonObject data = posted.getAsJsonObject("data"), row = null;
        int next = 1;
        for (JsonObject old : server.rows(route.table)) {
            if (same(old.get("IShippingManifestNo"), data.get("IShippingManifestNo"))) row = old;
            next = Math.max(next, old.get("IShippingManifestNo").getAsInt() + 1);
        }
        if (row == null && !"0".equals(field(data, "IShippingManifestNo"))) return new JsonPrimitive("error: no shipping manifest " + field(data, "IShippingManifestNo"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("IShippingManifestNo", next);
            data.addProperty("ShippingManifestNo", String.format("SHM-%04d", next));
            server.rows(route.table).add(row);
        }
        data.remove("IShippingManifestNo");
        data.remove("AutoGenerate");
        for (Map.Entry<String, JsonElement> value : data.entrySet()) row.add(value.getKey(), value.getValue());
        row.add("ConvertedShippingDate", data.get("ShippingDate"));
        return new JsonPrimitive(field(row, "IShippingManifestNo"));
    }

    /** The packages on no manifest, kept by packageID (contained) and by stagingLocation and iSalesOrderNo ("0" keeps any): a DataSet in JSON text. */
    private static JsonElement freePackages(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.rows(route.table)) {
            if (!field(row, "IShippingManifestNo").isEmpty() || !field(row, "PackageID").contains(field(posted, "packageID"))) continue;
            if ("0".equals(field(posted, "stagingLocation")) || same(row.get("IStagingLocation"), posted.get("stagingLocation"))) {
                if ("0".equals(field(posted, "iSalesOrderNo")) || same(row.get("ISalesOrderNo"), posted.get("iSalesOrderNo"))) found.add(row);
            }
        }
        return new JsonPrimitive(GSON.toJson(tableOf(found)));
    }

    /** The listed packages (srList of IPackageDetailId) go on the manifest: "Success", or "error: ..." for a package that is on one already. */
    private static JsonElement onManifest(StandIn server, Route route, JsonObject posted) {
        for (JsonElement listed : posted.getAsJsonArray("srList")) {
            for (JsonObject row : server.rows(route.table)) {
                if (!same(row.get("IPackageDetailId"), listed.getAsJsonObject().get("IPackageDetailId"))) continue;
                if (!field(row, "IShippingManifestNo").isEmpty()) return new JsonPrimitive("error: package " + field(row, "PackageID") + " is shipped already");
                row.add("IShippingManifestNo", posted.get("iShippingManifestNo"));
            }
        }
        return new JsonPrimitive("Success");
    }

    /** The manifest's packages (Table) and their totals (Table1: PackageWeightTotal, ItemQtyInPackageTotal) in JSON text. */
    private static JsonElement manifestPackages(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        double weight = 0;
        int items = 0;
        for (JsonObject row : found) {
            weight += row.get("PackageWeight").getAsDouble();
            items += row.get("ItemQtyInPackage").getAsInt();
        }
        JsonObject reply = tableOf(found).getAsJsonObject(), totals = new JsonObject();
        totals.addProperty("PackageWeightTotal", String.valueOf(weight));
        totals.addProperty("ItemQtyInPackageTotal", String.valueOf(items));
        if (!found.isEmpty()) reply.getAsJsonObject("NewDataSet").add("Table1", totals);
        return new JsonPrimitive(GSON.toJson(reply));
    }

    /** A package (manifestPackages.IShippingManifestPackageID) comes off its manifest, or a manifest (iShippingManifestNo) goes with its packages coming off it: "deleted". */
    private static JsonElement offManifest(StandIn server, Route route, JsonObject posted) {
        JsonObject one = posted.has("manifestPackages") ? posted.getAsJsonObject("manifestPackages") : null;
        for (JsonObject row : server.rows("Packages")) {
            if (one != null ? same(row.get("IShippingManifestPackageID"), one.get("IShippingManifestPackageID"))
                    : same(row.get("IShippingManifestNo"), posted.get("iShippingManifestNo"))) row.addProperty("IShippingManifestNo", "");
        }
        if (one == null) server.rows(route.table).removeIf(row -> same(row.get("IShippingManifestNo"), posted.get("iShippingManifestNo")));
        return new JsonPrimitive("deleted");
    }

    /** Matching rows as a DataSet, blanks as the server's DataSets show a NULL column: a blank Field of a "Field?text" spec reads text, or is left out when no text follows. */
    private static JsonElement nulls(StandIn server, Route route, JsonObject posted) {
        List<String> filters = new ArrayList<>();
        for (String spec : route.specs) if (!spec.contains("?")) filters.add(spec);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : server.find(new Route(route.method, route.shape, route.table, filters.toArray(new String[0])), posted)) {
            JsonObject copy = row.deepCopy();
            for (String spec : route.specs) {
                String[] blank = spec.split("\\?", -1);
                if (blank.length < 2 || !field(row, blank[0]).isEmpty()) continue;
                copy.remove(blank[0]);
                if (!blank[1].isEmpty()) copy.addProperty(blank[0], blank[1]);
            }
            found.add(copy);
        }
        return tableOf(found);
    }

    /**
     * The posted task (TaskCode of StdTasks) clocked in for the employee at pstrDateWorked pstrTime
     * on the open WO of the container and customer, a new WO when there is none: "IWO_No|Wo_No", or
     * "error: ..." for an unknown task.
     */
    private static JsonElement containerWO(StandIn server, Route route, JsonObject posted) {
        JsonObject task = null, wo = null, time = new JsonObject();
        for (JsonObject row : server.rows("StdTasks")) if (same(row.get("Task_Code"), posted.get("TaskCode"))) task = row;
        if (task == null) return new JsonPrimitive("error: no task " + field(posted, "TaskCode"));
        int next = 1, entry = 1;
        for (JsonObject row : server.rows("WorkOrders")) {
            next = Math.max(next, row.get("IWO_No").getAsInt() + 1);
            if (same(row.get("ContainerTrailer"), posted.get("ContainerNo")) && same(row.get("ICustomer_ID"), posted.get("ICustomerID"))
                    && field(row, "End_Date").isEmpty()) wo = row;
        }
        String start = field(posted, "pstrDateWorked") + " " + field(posted, "pstrTime");
        if (wo == null) {
            wo = new JsonObject();
            wo.add("Company_Code", posted.get("CompanyCode"));
            wo.addProperty("IWO_No", next);
            wo.addProperty("Wo_No", "WO-" + (1000 + next));
            wo.addProperty("GUID", UUID.randomUUID().toString());
            wo.add("Work_Order_Description", posted.get("WorkOrderDescription"));
            wo.addProperty("IWO_Status_Code", "1");
            wo.addProperty("WO_Status_Type", "1");
            wo.addProperty("WO_Status_Description", "Open");
            wo.addProperty("Start_Date", yearFirst(field(posted, "pstrDateWorked")).replaceAll("(....)(..)(..)", "$1-$2-$3 ") + field(posted, "pstrTime"));
            wo.addProperty("End_Date", "");
            wo.add("ICustomer_ID", posted.get("ICustomerID"));
            for (JsonObject row : server.rows("Customers")) if (same(row.get("ICustomer_ID"), posted.get("ICustomerID"))) wo.add("Customer_Name", row.get("Company_Name"));
            wo.add("ContainerTrailer", posted.get("ContainerNo"));
            wo.add("Employee_ID", posted.get("EmployeeID"));
            server.rows("WorkOrders").add(wo);
        }
        for (JsonObject row : server.rows(route.table)) entry = Math.max(entry, row.get("ITaskCode").getAsInt() + 1);
        time.add("Company_Code", posted.get("CompanyCode"));
        time.addProperty("IWO_No", field(wo, "IWO_No"));
        time.addProperty("IWONo", field(wo, "IWO_No"));
        time.add("WO_No", wo.get("Wo_No"));
        time.add("ContainerNo", posted.get("ContainerNo"));
        time.add("ICustomer_ID", posted.get("ICustomerID"));
        time.add("Employee_ID", posted.get("EmployeeID"));
        time.add("IStd_Task_No", task.get("IStd_Task_No"));
        time.addProperty("ITaskCode", String.valueOf(entry));
        time.add("TaskCode", task.get("Task_Code"));
        time.add("TaskDescription", task.get("Task_Description"));
        time.add("Task_Description", task.get("Task_Description"));
        time.addProperty("StartDateTime", start);
        time.addProperty("EndDateTime", "");
        time.addProperty("IEmployee_Sr_No", String.valueOf(entry));
        time.addProperty("Employee_Sr_No", String.valueOf(entry));
        time.addProperty("WO_Status_Code", "1");
        time.addProperty("End_Date", "");
        server.rows(route.table).add(time);
        return new JsonPrimitive(field(wo, "IWO_No") + "|" + field(wo, "Wo_No"));
    }

    /** The time entry gets the posted start and end (StartDate StartTime, EndDate EndTime): "success", or "error" for no such entry. */
    private static JsonElement containerTime(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        for (JsonObject row : found) {
            row.addProperty("StartDateTime", field(posted, "StartDate") + " " + field(posted, "StartTime"));
            row.addProperty("EndDateTime", field(posted, "EndDate") + " " + field(posted, "EndTime"));
        }
        return new JsonPrimitive(found.isEmpty() ? "error" : "success");
    }

    /**
     * The container WO is completed (the posted IWoStatusCode and WoStatusType, ended now) when all
     * its time entries are clocked out: "Success", "Task ... is not clocked out|" naming an open
     * one, or "error" for a WO with no entries.
     */
    private static JsonElement containerDone(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        for (JsonObject row : found) if (field(row, "EndDateTime").isEmpty()) return new JsonPrimitive("Task " + field(row, "TaskCode") + " is not clocked out|");
        String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        for (JsonObject row : found) row.addProperty("End_Date", now);
        for (JsonObject wo : server.rows("WorkOrders")) {
            if (!same(wo.get("IWO_No"), posted.get("IWoNo"))) continue;
            wo.addProperty("End_Date", now);
            wo.add("IWO_Status_Code", posted.get("IWoStatusCode"));
            wo.add("WO_Status_Type", posted.get("WoStatusType"));
        }
        return new JsonPrimitive("Success");
    }

    /** The facility's location outline points by level: Table (the facility), Table1 (rooms), Table2 (sub-locations), each an array; "error" when it has none. */
    private static JsonElement locationTree(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        if (found.isEmpty()) return new JsonPrimitive("error");
        JsonObject dataSet = new JsonObject(), reply = new JsonObject();
        for (JsonObject row : found) {
            String table = "Table" + ("0".equals(field(row, "Level")) ? "" : field(row, "Level"));
            if (!dataSet.has(table)) dataSet.add(table, new JsonArray());
            dataSet.getAsJsonArray(table).add(row);
        }
        reply.add("NewDataSet", dataSet);
        return reply;
    }

    /** A posted message is stored under the mapped ("param>Field") names; replies the stored conversation as a DataSet. */
    private static JsonElement chat(StandIn server, Route route, JsonObject posted) {
        if (!field(posted, "message").isEmpty()) {
            JsonObject row = new JsonObject();
            for (String spec : route.specs) row.add(spec.split(">")[1], posted.get(spec.split(">")[0]));
            server.rows(route.table).add(row);
        }
        return tableOf(server.rows(route.table));
    }

    /**
     * A reading of the equipment's meter (a new meter from master Table21 when it has none): the
     * current reading becomes the last, the difference is the usage (added to the year's); {"error":..}
     * for a reading below the current one, unless the meter was replaced.
     */
    private static JsonElement meterReading(StandIn server, Route route, JsonObject posted) {
        JsonObject meter = null, reply = new JsonObject();
        for (JsonObject row : server.rows(route.table)) {
            if (same(row.get("IEQ_Code"), posted.get("pintIEQCode")) && same(row.get("IMeter_ID"), posted.get("pintIMeterCode"))) meter = row;
        }
        String reading = field(posted, "pstrWOMeterReading");
        if (meter == null) {
            meter = new JsonObject();
            for (JsonObject master : server.rows("Table21")) {
                if (!same(master.get("Imeter_ID"), posted.get("pintIMeterCode"))) continue;
                meter.add("Meter_Name", master.get("Meter_Name"));
                meter.add("Meter_Type", master.get("Meter_Type"));
            }
            meter.add("Company_Code", posted.get("pintCompanyCode"));
            meter.add("IEQ_Code", posted.get("pintIEQCode"));
            meter.add("IMeter_ID", posted.get("pintIMeterCode"));
            meter.addProperty("IEQ_Hour_Meter", String.valueOf(server.rows(route.table).size() + 1));
            meter.add("Create_Date_Time", posted.get("pstrCurrDate"));
            meter.add("Create_User_ID", posted.get("pstrUSerID"));
            server.rows(route.table).add(meter);
        } else if (!"true".equals(field(posted, "MeterReplaced"))
                && Double.parseDouble(reading) < Double.parseDouble(field(meter, "Current_Meter_Reading"))) {
            reply.addProperty("error", "Meter reading can not be less than the current reading " + field(meter, "Current_Meter_Reading") + ".|");
            return reply;
        }
        double usage = field(meter, "Current_Meter_Reading").isEmpty() || "true".equals(field(posted, "MeterReplaced")) ? 0
                : Double.parseDouble(reading) - Double.parseDouble(field(meter, "Current_Meter_Reading"));
        meter.addProperty("USAGE", String.valueOf(Math.round(usage)));
        meter.addProperty("YTD_Meter_Reading", String.valueOf(Math.round(usage + Double.parseDouble(field(meter, "YTD_Meter_Reading").isEmpty() ? "0" : field(meter, "YTD_Meter_Reading")))));
        meter.addProperty("Last_Meter_Reading", field(meter, "Current_Meter_Reading"));
        meter.addProperty("Last_Meter_Reading_Date", field(meter, "Current_Meter_Reading_Date"));
        meter.addProperty("Current_Meter_Reading", reading);
        meter.add("Current_Meter_Reading_Date", posted.get("pstrCurrDate"));
        meter.add("IWO_No", posted.has("pintIWoNo") ? posted.get("pintIWoNo") : new JsonPrimitive("0"));
        meter.add("Last_Update_Date_time", posted.get("pstrCurrDate"));
        meter.add("Last_Update_User_ID", posted.get("pstrUSerID"));
        reply.addProperty("success", "1");
        return reply;
    }

    // ---- WO tasks, instructions, parts and employees ----

    /**
     * A WO task added or edited as save stores it (IWO_Task_No = its ITask_No; start and end are the
     * posted dates with their hours, unset ones and the actual dates 1900): {"success": ITask_No}, or
     * {"error": ..} for an unknown WO.
     */
    private static JsonElement woTask(StandIn server, Route route, JsonObject posted) {
        JsonObject reply = new JsonObject();
        boolean known = false;
        for (JsonObject wo : server.rows("WorkOrders")) known |= same(wo.get("IWO_No"), posted.get("pintIwoNo"));
        if (!known) {
            reply.addProperty("error", "Work order " + field(posted, "pintIwoNo") + " not found");
            return reply;
        }
        JsonObject task = stored(server, route, posted);
        task.add("IWO_Task_No", task.get("ITask_No"));
        if (!task.has("ITask_Sr_No")) task.add("ITask_Sr_No", task.get("ITask_No"));
        task.addProperty("Task_Start_Date", when(field(posted, "pstrTaskStartDate"), field(posted, "pstrTaskStartDateHH"), field(posted, "pstrTaskStartDateM")));
        task.addProperty("Task_End_Date", when(field(posted, "pstrTaskEndDate"), field(posted, "pstrTaskEndDateHH"), field(posted, "pstrTaskEndDateM")));
        for (String name : new String[]{"WO_Actaul_Start_Date", "WO_Actaul_End_Date"}) if (!task.has(name)) task.addProperty(name, when("", "", ""));
        reply.add("success", task.get("ITask_No"));
        return reply;
    }

    /** "date hh:mm", or the 1900 date for no date. */
    private static String when(String date, String hours, String minutes) {
        return date.isEmpty() ? "1900-01-01 00:00" : date + " " + hours + ":" + minutes;
    }

    /** A WO employee added or edited as save stores it, with the employee's name, e-mail and phone: its Employee_Sr_no; "error" for an unknown employee. */
    private static JsonElement woEmployee(StandIn server, Route route, JsonObject posted) {
        JsonObject employee = null;
        for (JsonObject row : server.rows("Employees")) if (same(row.get("Employee_ID"), posted.get("pintEmployeeCode"))) employee = row;
        if (employee == null) return new JsonPrimitive("error");
        JsonObject row = stored(server, route, posted);
        for (String name : new String[]{"Employee_Name", "Email_Id", "Phone_No"}) row.add(name, employee.get(name));
        return new JsonPrimitive(field(row, "Employee_Sr_no"));
    }

    /** The rows of the table that the posted pstrMode names ("mode:Table" specs), as a bare array. */
    private static JsonElement byMode(StandIn server, Route route, JsonObject posted) {
        for (String spec : route.specs) if (spec.startsWith(field(posted, "pstrMode") + ":")) return GSON.toJsonTree(server.rows(spec.split(":")[1]));
        return new JsonArray();
    }

    /**
     * The posted WOSopType rows onto the WO's instructions: pass/fail "1" = "true", "0" = "false", else
     * blank, and the "Posted>Field" values; "Success", or "error" (nothing changed) when one is unknown.
     */
    private static JsonElement checkList(StandIn server, Route route, JsonObject posted) {
        List<JsonObject[]> changes = new ArrayList<>();
        for (JsonElement item : posted.getAsJsonArray("WOSopType")) {
            JsonObject values = item.getAsJsonObject(), sop = null;
            for (JsonObject row : server.rows(route.table)) {
                if (same(row.get("IWO_No"), posted.get("IWoNO")) && same(row.get("SOP_Sr_No"), values.get("WOSOPSrNo"))) sop = row;
            }
            if (sop == null) return new JsonPrimitive("error");
            changes.add(new JsonObject[]{sop, values});
        }
        for (JsonObject[] change : changes) {
            String pass = field(change[1], "PassFailValue");
            change[0].addProperty("Pass_Fail_Value", "1".equals(pass) ? "true" : "0".equals(pass) ? "false" : "");
            for (String spec : route.specs) {
                String[] names = spec.split(">");
                change[0].addProperty(names[1], field(change[1], names[0]));
            }
        }
        return new JsonPrimitive("Success");
    }

    /**
     * A WO or task part added or edited as save stores it, with its part master's serial flag, its
     * action's name, nothing issued yet and status Open: "success"; {"error": "..|"} for an unknown part.
     */
    private static JsonElement woPart(StandIn server, Route route, JsonObject posted) {
        JsonObject part = null, reply = new JsonObject();
        for (JsonObject row : server.rows("Parts")) if (same(row.get("IPart_No"), posted.get("pintIPart_No"))) part = row;
        if (part == null) {
            reply.addProperty("error", "Part " + field(posted, "pstrPartNo") + " not found|");
            return reply;
        }
        JsonObject row = stored(server, route, posted);
        row.addProperty("Is_Serialize", field(part, "Serial_Number_Required"));
        row.add("Stock_Sr_No", part.get("Stock_Sr_No"));
        for (JsonObject action : server.rows("Table3")) if (same(action.get("INV_Action_Code"), row.get("Inv_Action_Code"))) row.add("Inv_Action_Name", action.get("INV_Action_Name"));
        for (String name : new String[]{"ITask_No", "SOP_Sr_No", "Actual_Quantity", "BackOrder_Quantity"}) if (!row.has(name)) row.addProperty(name, "0");
        row.addProperty("WO_Part_Status_Description", "Open");
        return new JsonPrimitive("success");
    }

    /**
     * JSON lstPart: each back-ordered WO part (Column1 its number, Column2 its serial) with its
     * suggested vendor, as a DataSet inside a string, the way the back end sends it.
     */
    private static JsonElement boParts(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement item : posted.getAsJsonArray("lstPart")) {
            for (JsonObject part : server.rows(route.table)) {
                if (!same(part.get("IWO_No"), item.getAsJsonObject().get("IWoNo")) || !same(part.get("Part_Sr_No"), item.getAsJsonObject().get("PartSrNo"))) continue;
                JsonObject row = new JsonObject();
                row.add("Column1", part.get("Part_No"));
                row.add("Column2", part.get("Part_Sr_No"));
                row.addProperty("IVendor_Code", part.has("IVendor_Code") ? field(part, "IVendor_Code") : "0");
                row.addProperty("Vendor_Code", "");
                row.addProperty("VendorName", "");
                for (JsonObject vendor : server.rows("Vendors")) {
                    if (!same(vendor.get("IVendor_Code"), row.get("IVendor_Code"))) continue;
                    row.add("Vendor_Code", vendor.get("Vendor_Code"));
                    row.add("VendorName", vendor.get("Vendor_Name"));
                }
                rows.add(row);
            }
        }
        return new JsonPrimitive(GSON.toJson(tableOf(rows)));
    }

    /**
     * JSON lstPart with each part's IVendorCode: one new PO per vendor (in POs) for the WO, each part
     * given its PO_No; the POs' {IPONO, PONO} as a DataSet inside a string.
     */
    private static JsonElement boPurchaseOrders(StandIn server, Route route, JsonObject posted) {
        Map<String, JsonObject> byVendor = new LinkedHashMap<>();
        for (JsonElement item : posted.getAsJsonArray("lstPart")) {
            JsonObject line = item.getAsJsonObject();
            String vendor = field(line, "IVendorCode");
            if (!byVendor.containsKey(vendor)) {
                JsonObject po = new JsonObject();
                po.add("Company_Code", posted.get("CompanyCode"));
                po.add("IWO_No", posted.get("IWONo"));
                po.addProperty("IVendor_Code", vendor);
                for (JsonObject row : server.rows("Vendors")) if (same(row.get("IVendor_Code"), po.get("IVendor_Code"))) po.add("Vendor_Code", row.get("Vendor_Code"));
                byVendor.put(vendor, stored(server, new Route(route.method, null, "POs", "#IPO_No", "+PO_No=PO-"), po));
            }
            for (JsonObject part : server.rows(route.table)) {
                if (same(part.get("IWO_No"), line.get("IWoNo")) && same(part.get("Part_Sr_No"), line.get("PartSrNo"))) part.add("PO_No", byVendor.get(vendor).get("PO_No"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject po : byVendor.values()) {
            JsonObject row = new JsonObject();
            row.add("IPONO", po.get("IPO_No"));
            row.add("PONO", po.get("PO_No"));
            rows.add(row);
        }
        return new JsonPrimitive(GSON.toJson(tableOf(rows)));
    }

    /** The uses of the part on the equipment's WOs other than the given one (its WOParts rows), with the columns the usage history lists. */
    private static List<JsonObject> partUses(StandIn server, JsonElement iwoNo, JsonElement ieqCode, JsonElement ipartNo) {
        List<JsonObject> uses = new ArrayList<>();
        for (JsonObject wo : server.rows("WorkOrders")) {
            if (!same(wo.get("IEQ_Code"), ieqCode) || same(wo.get("IWO_No"), iwoNo)) continue;
            for (JsonObject part : server.rows("WOParts")) {
                if (!same(part.get("IWO_No"), wo.get("IWO_No")) || !same(part.get("IPart_No"), ipartNo)) continue;
                JsonObject use = new JsonObject();
                use.addProperty("IWoNo", field(wo, "IWO_No"));
                use.addProperty("WONo", field(wo, "Wo_No"));
                use.addProperty("TransactionDate", field(wo, "Start_Date"));
                use.addProperty("InvoiceNo", "");
                for (JsonObject invoice : server.rows("Invoices")) if (same(invoice.get("IWO_No"), wo.get("IWO_No"))) use.add("InvoiceNo", invoice.get("InvoiceNo"));
                use.addProperty("UsedQuantity", field(part, "Actual_Quantity"));
                use.addProperty("UnitPrice", field(part, "Unit_Price"));
                use.addProperty("ItemPrice", field(part, "Item_Cost"));
                use.addProperty("PartSerialNo", field(part, "Serial_Number"));
                uses.add(use);
            }
        }
        return uses;
    }

    /** The posted part's (iPartNo) uses on the equipment's (iEqCode) other WOs, as a DataSet. */
    private static JsonElement partHistory(StandIn server, Route route, JsonObject posted) {
        return tableOf(partUses(server, posted.get("iWoNo"), posted.get("iEqCode"), posted.get("iPartNo")));
    }

    /**
     * The stocks of the posted part (pstrPartNo) kept by the route's specs, one row each: its location
     * with its stock room, the part and the stock's Stock_Sr_No, as the room picker lists them.
     */
    private static JsonElement warehouses(StandIn server, Route route, JsonObject posted) {
        JsonArray rooms = new JsonArray();
        for (JsonObject part : server.rows("Parts")) {
            if (!same(part.get("Company_Code"), posted.get("pintCompanyCode")) || !same(part.get("Part_No"), posted.get("pstrPartNo"))) continue;
            for (JsonObject stock : server.find(route, posted)) {
                if (!same(stock.get("IPartNo"), part.get("IPart_No"))) continue;
                for (JsonObject location : server.rows("Locations")) {
                    if (!same(location.get("IRoom_Area_Code"), stock.get("IRoomAreaCode"))) continue;
                    JsonObject room = location.deepCopy();
                    room.add("Stock_Sr_No", stock.get("StockSrNo"));
                    for (JsonObject stockRoom : server.rows("StockRooms")) {
                        if (!same(stockRoom.get("Room_Code"), room.get("Room_Code"))) continue;
                        for (Map.Entry<String, JsonElement> value : stockRoom.entrySet()) if (!room.has(value.getKey())) room.add(value.getKey(), value.getValue());
                    }
                    for (Map.Entry<String, JsonElement> value : part.entrySet()) if (!room.has(value.getKey())) room.add(value.getKey(), value.getValue());
                    rooms.add(room);
                }
            }
        }
        return rooms;
    }

    /** One row per posted serial of the part: Type "error" when the part's stock holds no such serial. */
    private static JsonElement serialInStock(StandIn server, Route route, JsonObject posted) {
        boolean held = false;
        for (JsonObject row : server.rows(route.table)) held |= same(row.get("IPart_No"), posted.get("iPartNo")) && field(posted, "serialNo").trim().equals(field(row, "Serial_No"));
        JsonObject check = new JsonObject();
        check.addProperty("Type", held ? "success" : "error");
        check.add("ControlId", posted.get("ControlID"));
        check.addProperty("Message", held ? "" : "Serial No. " + field(posted, "serialNo") + " is not in stock");
        JsonArray reply = new JsonArray();
        reply.add(check);
        return reply;
    }

    /**
     * JSON issueByWO: each part's Quantity is issued on its WO part (Actual_Quantity, status Issued once
     * all is issued; an issued serial leaves stock): {"Issued": n}; [{"Message": ..}] (nothing issued)
     * for an unknown part or more than is left to issue.
     */
    private static JsonElement issueParts(StandIn server, Route route, JsonObject posted) {
        List<JsonObject[]> issues = new ArrayList<>();
        for (JsonElement item : posted.getAsJsonArray("issueByWO")) {
            JsonObject issue = item.getAsJsonObject(), part = null;
            for (JsonObject row : server.rows(route.table)) {
                if (same(row.get("IWO_No"), issue.get("IWoNo")) && same(row.get("Part_Sr_No"), issue.get("PartSrNo"))) part = row;
            }
            double left = part == null ? 0 : Double.parseDouble(field(part, "Quantity")) - Double.parseDouble(field(part, "Actual_Quantity"))
                    - Double.parseDouble(field(part, "BackOrder_Quantity"));
            if (part == null || Double.parseDouble(field(issue, "Quantity")) > left) {
                JsonObject message = new JsonObject();
                message.addProperty("Message", "error: cannot issue " + field(issue, "Quantity") + " of part " + field(issue, "PartNo"));
                JsonArray reply = new JsonArray();
                reply.add(message);
                return reply;
            }
            issues.add(new JsonObject[]{part, issue});
        }
        for (JsonObject[] issue : issues) {
            double actual = Double.parseDouble(field(issue[0], "Actual_Quantity")) + Double.parseDouble(field(issue[1], "Quantity"));
            issue[0].addProperty("Actual_Quantity", String.valueOf(actual));
            if (actual >= Double.parseDouble(field(issue[0], "Quantity"))) issue[0].addProperty("WO_Part_Status_Description", "Issued");
            server.rows("Serials").removeIf(serial -> same(serial.get("IPart_No"), issue[1].get("IPartNo")) && same(serial.get("Serial_No"), issue[1].get("SerialNumber")));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Issued", issues.size());
        return reply;
    }

    /**
     * A part request (JSON) stored as save does, open ("Requested") with its first part's description,
     * and its parts in PartRequestItems: {"IRequest_ID": key}.
     */
    private static JsonElement partRequest(StandIn server, Route route, JsonObject posted) {
        JsonObject request = stored(server, route, posted);
        JsonArray parts = posted.getAsJsonArray("partRequestDeails");
        request.addProperty("Request_ID", "PR-" + field(request, "IRequest_ID"));
        request.addProperty("Status", "Requested");
        request.addProperty("Description", field(parts.get(0).getAsJsonObject(), "Description"));
        for (int i = 0; i < parts.size(); i++) {
            JsonObject item = parts.get(i).getAsJsonObject().deepCopy();
            item.add("IRequest_ID", request.get("IRequest_ID"));
            item.add("IWo_No", request.get("IWo_No"));
            item.addProperty("Part_Sr_No", String.valueOf(i + 1));
            item.add("Part_Description", item.get("Description"));
            item.addProperty("Is_Recieved", "false");
            server.rows("PartRequestItems").add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("IRequest_ID", request.get("IRequest_ID"));
        return reply;
    }

    /** As joined, always with a "Table" (an empty one for no rows): the invoice steps list what there is, none included. */
    private static JsonElement lines(StandIn server, Route route, JsonObject posted) {
        JsonObject reply = joined(server, route, posted).getAsJsonObject();
        if (!reply.getAsJsonObject("NewDataSet").has("Table")) reply.getAsJsonObject("NewDataSet").add("Table", new JsonArray());
        return reply;
    }

    /** Removes the matching rows: "success", or "error" when none matches. */
    private static JsonElement removed(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = server.find(route, posted);
        server.rows(route.table).removeAll(found);
        return new JsonPrimitive(found.isEmpty() ? "error" : "success");
    }

    /** Adds a WO note (pintNoteSrNo 0) or edits it; the app's type codes 3-6 are stored by name. Replies {"success": its number}. */
    private static JsonElement note(StandIn server, Route route, JsonObject posted) {
        String[] types = {"WO Notes", "Final Summary", "Shift Notes", "Part Notes"};
        JsonObject note = null, reply = new JsonObject();
        int next = 1;
        for (JsonObject row : server.rows(route.table)) {
            next = Math.max(next, row.get("Note_Sr_No").getAsInt() + 1);
            if (same(row.get("Note_Sr_No"), posted.get("pintNoteSrNo"))) note = row;
        }
        if (note == null) {
            note = new JsonObject();
            note.addProperty("Note_Sr_No", next);
            note.add("Company_Code", posted.get("pintCompanyCode"));
            note.add("IWO_No", posted.get("IWo_No"));
            for (JsonObject wo : server.rows("WorkOrders")) if (same(wo.get("IWO_No"), posted.get("IWo_No"))) note.add("GUID", wo.get("GUID"));
            note.add("Created_By", posted.get("pstrUSerID"));
            note.addProperty("Note_Create_Date_Time", new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()));
            server.rows(route.table).add(note);
        }
        int type = Integer.parseInt(field(posted, "pintNotesType")) - 3;
        note.addProperty("Note_Type", type >= 0 && type < types.length ? types[type] : "");
        note.add("Note", posted.get("pstrNotes"));
        reply.add("success", note.get("Note_Sr_No"));
        return reply;
    }

    /**
     * UploadFile (see upload); the files of an attachment upload ("Att") also become attachments of
     * the equipment IEqCode (inspections, by ActionType) or else of the WO IWONo.
     */
    private static JsonElement attachment(StandIn server, Route route, JsonObject posted) {
        JsonElement reply = upload(server, route, posted);
        JsonObject model = posted.has(route.specs[0]) ? posted.getAsJsonObject(route.specs[0]) : new JsonObject();
        if (!"Success".equals(reply.getAsString()) || !"Att".equals(field(model, "Mode"))) return reply;
        boolean equipment = !field(model, "IEqCode").isEmpty() && !"0".equals(field(model, "IEqCode"));
        for (JsonElement file : model.getAsJsonArray("Attachments")) {
            JsonObject item = file.getAsJsonObject();
            JsonObject row = addAttachment(server, equipment ? "EQAttachments" : "WOAttachments", field(model, "IWONo"), field(item, "FileName"),
                    field(item, "TypeCode"), field(item, "Description"), Base64.getMimeDecoder().decode(field(item, "FileData")));
            row.addProperty("ActionType", field(item, "ActionType").isEmpty() ? "0" : field(item, "ActionType"));
            if (equipment) row.add("IEQ_Code", model.get("IEqCode"));
        }
        return reply;
    }

    /** A video posted as multipart form data (WO number IWNO, description DD): stored as a WO attachment; replies its file name. */
    private static JsonElement videoAttachment(StandIn server, Route route, JsonObject posted) {
        byte[] raw = Base64.getDecoder().decode(field(posted, "multipart"));
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int named = text.indexOf("filename=\"") + 10, start = text.indexOf("\r\n\r\n", named) + 4, end = text.lastIndexOf("\r\n--");
        if (named < 10 || start < 4 || end < start) return new JsonPrimitive("error");
        JsonObject row = addAttachment(server, route.table, field(posted, "IWNO"), text.substring(named, text.indexOf('"', named)), field(posted, "DT"),
                field(posted, "DD"), java.util.Arrays.copyOfRange(raw, start, end));
        return new JsonPrimitive(field(row, "Document_Id") + "_1" + field(row, "Attachment_File_Extension"));
    }

    /** A new attachment row of the table (WOAttachments: Table6 of the WO's download); the file is kept under /attachment/<Document_Id>_1<ext>. */
    private static JsonObject addAttachment(StandIn server, String table, String iwoNo, String fileName, String type, String description, byte[] data) {
        int id = 1, dot = fileName.lastIndexOf('.');
        for (String name : new String[]{"WOAttachments", "EQAttachments"}) {
            for (JsonObject row : server.rows(name)) id = Math.max(id, row.get("Document_Id").getAsInt() + 1);
        }
        JsonObject row = new JsonObject(), file = new JsonObject();
        for (JsonObject wo : server.rows("WorkOrders")) {
            if (!field(wo, "IWO_No").equals(iwoNo)) continue;
            row.add("Company_Code", wo.get("Company_Code"));
            row.add("GUID", wo.get("GUID"));
        }
        row.addProperty("IWO_No", iwoNo);
        row.addProperty("Document_Id", id);
        row.addProperty("iDocument_ID", String.valueOf(id));
        row.addProperty("ITask_No", 0);
        row.addProperty("Type_Code", type);
        row.addProperty("ActionType", "0");
        row.addProperty("Attachment_Description", description);
        row.addProperty("Attachment_File_Name", fileName);
        row.addProperty("Attachment_File_Extension", dot < 0 ? "" : fileName.substring(dot));
        server.rows(table).add(row);
        file.addProperty("Path", "/attachment/" + id + "_1" + field(row, "Attachment_File_Extension"));
        file.addProperty("Data", Base64.getEncoder().encodeToString(data));
        server.rows("AttachmentFiles").add(file);
        return row;
    }

    /** The bytes of a file kept at this path (see addAttachment), or null. */
    private byte[] storedFile(String path) {
        for (JsonObject file : rows("AttachmentFiles")) if (path.equalsIgnoreCase(field(file, "Path"))) return Base64.getDecoder().decode(field(file, "Data"));
        return null;
    }

    /**
     * A finished time entry of the employee on a WO (task, instruction): "success|<entry>", or an
     * error message for an unknown WO or a time that overlaps another finished entry of the employee.
     */
    private static JsonElement timeCard(StandIn server, Route route, JsonObject posted) {
        JsonObject wo = null, entry = new JsonObject();
        String from = field(posted, "pstrDateWorked"), to = field(posted, "pstrEndDate");
        for (JsonObject row : server.rows("WorkOrders")) if (same(row.get("IWO_No"), posted.get("pintIWoNO"))) wo = row;
        if (wo == null) return new JsonPrimitive("error|No WO " + field(posted, "pintIWoNO") + ".");
        for (JsonObject row : server.rows(route.table)) {
            String start = field(row, "Start_Date_Time"), end = field(row, "End_Date_Time");
            if (!same(row.get("Employee_ID"), posted.get("pstrEmp_ID")) || start.isEmpty() || end.isEmpty()) continue;
            if (minutes(from, end) > 0 && minutes(start, to) > 0) {
                return new JsonPrimitive("Time entry overlaps the entry of " + start + " on " + field(row, "WO_No") + ".|");
            }
        }
        entry.add("Company_Code", wo.get("Company_Code"));
        entry.add("Employee_ID", posted.get("pstrEmp_ID"));
        entry.add("IWO_No", wo.get("IWO_No"));
        entry.add("WO_No", wo.get("Wo_No"));
        entry.add("IWO_Task_No", posted.get("pintIWoTaskNo"));
        entry.add("IWO_Task_SOP_Sr_No", posted.get("pintIWoInstNo"));
        entry.addProperty("Task_Code", "0");
        for (JsonObject task : server.rows("WOTasks")) {
            if (same(task.get("IWO_No"), wo.get("IWO_No")) && same(task.get("IWO_Task_No"), posted.get("pintIWoTaskNo"))) entry.add("Task_Code", task.get("Task_Code"));
        }
        entry.addProperty("Date_Worked", from.split(" ")[0]);
        entry.addProperty("StartDateTime", from);
        entry.addProperty("Start_Date_Time", from);
        entry.addProperty("End_Date_Time", to);
        entry.addProperty("EndDateTime", to);
        entry.addProperty("Total_Time", String.format("%02d:%02d", Integer.parseInt(field(posted, "TotalHr")), Integer.parseInt(field(posted, "TotalMin"))));
        entry.add("Time_Type", posted.get("TimeType"));
        entry.add("Note", posted.get("pstrNote"));
        server.rows(route.table).add(entry);
        return new JsonPrimitive("success|" + server.rows(route.table).size());
    }

    /** The open or in-progress WOs (by number) that the equipment pintIEQCode is not on yet, dated FromDate..ToDate when given. */
    private static JsonElement woListForEquipment(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        String from = yearFirst(field(posted, "FromDate")), to = yearFirst(field(posted, "ToDate"));
        for (JsonObject wo : server.find(route, posted)) {
            String day = yearFirst(field(wo, "Start_Date")), status = field(wo, "WO_Status_Type");
            if (same(wo.get("IEQ_Code"), posted.get("pintIEQCode")) || !"1".equals(status) && !"4".equals(status)) continue;
            if (day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            JsonObject row = new JsonObject();
            row.add("Iwo_No", wo.get("IWO_No"));
            row.add("WO_No", wo.get("Wo_No"));
            row.add("Schedule_Date", wo.get("Start_Date"));
            row.add("WO_Status_Description", wo.get("WO_Status_Description"));
            row.add("work_order_description", wo.get("Work_Order_Description"));
            found.add(row);
        }
        return tableOf(found);
    }

    /** Puts the equipment pintIEQCode on the WO pintIWoNo: "success", or "error" when either is unknown. */
    private static JsonElement woEquipment(StandIn server, Route route, JsonObject posted) {
        for (JsonObject wo : server.rows(route.table)) {
            if (!same(wo.get("IWO_No"), posted.get("pintIWoNo"))) continue;
            for (JsonObject equipment : server.rows("Equipment")) {
                if (!same(equipment.get("IEQ_Code"), posted.get("pintIEQCode"))) continue;
                for (String column : new String[]{"IEQ_Code", "EQ_Code", "Serial_No"}) wo.add(column, equipment.get(column));
                return new JsonPrimitive("success");
            }
        }
        return new JsonPrimitive("error");
    }

    /** The open work requests (on no WO yet) for the serial number of the equipment iEQCode, as the PM tab lists them. */
    private static JsonElement workRequests(StandIn server, Route route, JsonObject posted) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject equipment : server.rows("Equipment")) {
            if (!same(equipment.get("IEQ_Code"), posted.get("iEQCode"))) continue;
            for (JsonObject request : server.rows(route.table)) {
                if (!same(request.get("Serial_No"), equipment.get("Serial_No")) || !field(request, "IWO_No").isEmpty()) continue;
                JsonObject row = new JsonObject();
                row.add("IWorkRequestNo", request.get("IWorkRequest"));
                row.addProperty("WorkRequestNo", "WR-" + field(request, "IWorkRequest"));
                row.add("WorkRequestDescription", request.get("Description"));
                row.add("RequestedBy", request.get("User_ID"));
                row.add("Date_Time_Of_Request", request.get("Request_Date"));
                row.addProperty("FaultCode", field(request, "IEQFaultCode"));
                row.addProperty("Yard", "");
                found.add(row);
            }
        }
        return tableOf(found);
    }

    /** A new open WO on the equipment for the user's employee, completed as opened does. */
    private static JsonObject equipmentWorkOrder(StandIn server, JsonObject equipment, String user, String description) {
        JsonObject values = new JsonObject();
        values.add("Company_Code", equipment.get("Company_Code"));
        values.add("IEQ_Code", equipment.get("IEQ_Code"));
        values.addProperty("Work_Order_Description", description);
        values.addProperty("Start_Date", new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()));
        for (JsonObject row : server.rows("Users")) if (field(row, "User_ID").equals(user)) values.add("Employee_ID", row.get("Employee_ID"));
        String key = save(server, new Route("", null, "WorkOrders", "#IWO_No"), values).getAsString();
        opened(server, "WorkOrders", key);
        JsonObject wo = null;
        for (JsonObject row : server.rows("WorkOrders")) if (field(row, "IWO_No").equals(key)) wo = row;
        return wo;
    }

    /** The contract line's task as a new task of the WO; the line is marked done today. */
    private static void contractTask(StandIn server, JsonObject wo, JsonObject line) {
        int next = 1;
        for (JsonObject row : server.rows("WOTasks")) next = Math.max(next, row.get("ITask_No").getAsInt() + 1);
        JsonObject task = new JsonObject();
        task.add("Company_Code", wo.get("Company_Code"));
        task.add("IWO_No", wo.get("IWO_No"));
        task.add("Wo_No", wo.get("Wo_No"));
        for (String key : new String[]{"IWO_Task_No", "ITask_No", "ITask_Sr_No"}) task.addProperty(key, String.valueOf(next));
        task.add("Task_Code", line.get("Task_Code"));
        task.add("Task_Description", line.get("Task_Description"));
        task.addProperty("status_Code", "1");
        for (String key : new String[]{"Task_Start_Date", "Task_End_Date", "WO_Actaul_Start_Date", "WO_Actaul_End_Date"}) task.addProperty(key, when("", "", ""));
        task.addProperty("ISCustomTask", "false");
        task.addProperty("IsDeferredTask", "false");
        server.rows("WOTasks").add(task);
        line.addProperty("Done_Date", new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date()));
    }

    /**
     * createPMWorkOrder: the checked PM tasks (PMWO, by contract line Sr_No) and work requests
     * (WOrkRequestNo) of the equipment EqCode go on a new PM WO, or on the WO IWONo. Replies that WO
     * as DataSet JSON text, or {"error":..} for an unknown equipment or WO.
     */
    private static JsonElement pmWorkOrder(StandIn server, Route route, JsonObject posted) {
        JsonObject equipment = null, wo = null, reply = new JsonObject();
        for (JsonObject row : server.rows("Equipment")) if (same(row.get("EQ_Code"), posted.get("EqCode"))) equipment = row;
        for (JsonObject row : server.rows("WorkOrders")) if (same(row.get("IWO_No"), posted.get("IWONo"))) wo = row;
        if (wo == null && equipment != null && "0".equals(field(posted, "IWONo"))) {
            wo = equipmentWorkOrder(server, equipment, field(posted, "UserID"), "PM of " + field(equipment, "EQ_Code"));
            wo.addProperty("IS_PM", "true");
        }
        if (wo == null) {
            reply.addProperty("error", "No equipment " + field(posted, "EqCode") + " or WO " + field(posted, "IWONo") + ".");
            return reply;
        }
        for (JsonElement item : posted.has("PMWO") ? posted.getAsJsonArray("PMWO") : new JsonArray()) {
            for (JsonObject line : server.rows(route.table)) if (same(line.get("Sr_No"), item.getAsJsonObject().get("SR_No"))) contractTask(server, wo, line);
        }
        for (String request : field(posted, "WOrkRequestNo").split(",")) {
            for (JsonObject row : server.rows("WorkRequests")) if (field(row, "IWorkRequest").equals(request)) row.add("IWO_No", wo.get("IWO_No"));
        }
        JsonObject row = new JsonObject();
        row.add("IWoNO", wo.get("IWO_No"));
        row.add("WO_No", wo.get("Wo_No"));
        row.add("Work_Order_Description", wo.get("Work_Order_Description"));
        return new JsonPrimitive(GSON.toJson(dataSetOf(row)));
    }

    /** GenerateWorkOrderFromEquipment: a new WO (WOTypeCode) on the equipment with the contract line's task; replies Table{IWO_No}, or "error". */
    private static JsonElement repairWorkOrder(StandIn server, Route route, JsonObject posted) {
        for (JsonObject equipment : server.rows("Equipment")) {
            if (!same(equipment.get("IEQ_Code"), posted.get("iEQCode"))) continue;
            JsonObject wo = equipmentWorkOrder(server, equipment, field(posted, "userId"), field(posted, "WOTypeCode") + " of " + field(equipment, "EQ_Code"));
            for (JsonObject line : server.rows(route.table)) {
                if (same(line.get("IContract_No"), posted.get("iContractNo")) && same(line.get("IContractLineNo"), posted.get("iContractLineItemNo"))) {
                    contractTask(server, wo, line);
                }
            }
            JsonObject row = new JsonObject();
            row.add("IWO_No", wo.get("IWO_No"));
            return dataSetOf(row);
        }
        return new JsonPrimitive("error");
    }
}
