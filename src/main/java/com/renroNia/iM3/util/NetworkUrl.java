/*
 * Holds the web service addresses and operation names the app sends requests to, as public static
 * strings. Two base addresses are read from SettingPreferences through
 * MasterFragmentActivity.mContext when the class is first initialised, and each gets a trailing
 * slash. A few full URLs are built from them by concatenation at that same moment. Most fields are
 * bare operation names with no slash or host, so the caller joins them to a base. Apart from
 * AddTimeEntry the fields are not final and can be reassigned, but the built URLs keep whatever
 * their parts held at initialisation.
 */
package com.renroNia.iM3.util;

import com.renroNia.iM3.activities.MasterFragmentActivity;

public class NetworkUrl {
    /**
     * Being final and set from a literal, this is a compile-time constant copied into the code
     * that uses it. Reading it therefore does not initialise the class and does not touch the
     * settings below.
     */
    public final static String AddTimeEntry = "AddTimeEntry";
	/**
	 * Runs once, on the first use of any non-constant field, so MasterFragmentActivity.mContext
	 * must already be set by then. A later change to the base URL setting is not seen unless this
	 * field is reassigned. If the getter throws, the class fails to initialise and every later use
	 * of it fails as well.
	 */
	public static String BASE_URL= SettingPreferences.getBaseURL(MasterFragmentActivity.mContext)+"/";
	/**
	 * Same one-time read as BASE_URL; the appended slash lets service paths follow directly, so a
	 * stored "abc" gives "abc/".
	 */
	public static String SIGNATURE_URL=SettingPreferences.getSignatureURL(MasterFragmentActivity.mContext)+"/";
	/**
	 * Static initialisers run in the order written, so SIGNATURE_URL is already set here; moving
	 * this above it would be rejected as an illegal forward reference.
	 */
	public static String EQ_HISTORY_URL = SIGNATURE_URL+"web/services/Mobile.asmx/SaveEQHistoryReports";
	/**
	 * Ends in a slash so an operation name can be appended straight after it, as the next three
	 * full addresses do.
	 */
	public static String INVOICE_WEB_URL=SIGNATURE_URL+"web/services/Mobile.asmx/";
	/**
	 * Unlike INVOICE_WEB_URL this path has no base in front of it, so it still needs one joined on
	 * before use.
	 */
	public static String WEB_URL="web/service/MobileServiceForWO.asmx/";
	/**
	 * These three are complete addresses built from INVOICE_WEB_URL, so reassigning SIGNATURE_URL
	 * or INVOICE_WEB_URL later leaves them holding the old value.
	 */
	public static String SAVE_INVOICE_REPORTS_FOR_WO=INVOICE_WEB_URL+"SaveInvoiceReportsforWorkOrders";
	public static String SAVE_QUOTES_REPORTS_FOR_WO=INVOICE_WEB_URL+"SaveQuotesReportsforWorkOrders";
	public static String SAVE_REPORTS_FOR_WO=INVOICE_WEB_URL+"SaveReportsforWorkOrders";
	/**
	 * ATTACHMENT and WO_TASK_INSTRUCTION are relative folders that each end in a slash, so they
	 * chain after a base without extra separators.
	 */
	public static String ATTACHMENT="attachment/";
	public static String WO_TASK_INSTRUCTION="WoSOPImages/";
	/**
	 * Joins three parts into a folder address: a base "abc/" gives "abc/attachment/WoSOPImages/",
	 * ending in a slash so a file name can be appended.
	 */
	public static String WO_TASK_INSTRUCTION_ATTACHMET_URL=BASE_URL+ATTACHMENT+WO_TASK_INSTRUCTION;

	/**
	 * From here on each field is a bare operation name, so it needs a base joined in front by the
	 * caller before it forms an address.
	 */
	public static String GET_MY_WORKORDER ="getMyWorkOrder";
	public static String GET_ALL_WORKORDER = "getAllWorkOrdes";
	public static String DOWNLOAD_WORKORDER = "DownloadWorkOrder";
	public static String TASK_COMPLETION = "TaskCompletion";
	public static String GET_UNIT_COST_FOR_QUOTES = "getUnitCostForQuotes";
	/**
	 * The field name and its value differ; the string value, not the field name, is what ends up
	 * in any address built from it.
	 */
	public static String Login="GetStatusTaskActionForMob";
	public static String GetCompanyUrl="GetCompanyUrl";
	public static String GET_PART_CUST_EQUIP="GetPartSCustEquipForMob";
	public static String Add_Edit_Quotes="AddEditWOQuote";
	public static String Add_Edit_Labour="AddQuoteT";
	public static String Add_Time_Card="AddEditTimeCard";
	public static String UpdateWoActualHrs="UpdateWoActualHrs";
	public static String Add_Edit_Quote_Parts="AddQuotePart";
	public static String GET_ALL_INVOICES_FOR_WORKORDER ="getAllInvoicesforWorkOrders";
	public static String GetInvoiceDetails="GetInvoiceDetails";
	public static String USER_ACCEPTANCE="UploadFile";	
	public static String GET_WO_QUOTE_LIST="getWOQuoteList";
	public static String ADD_EDIT_WO_PART ="AddEditWOPart";
	public static String GetAllProvincialTax ="GetAllProvincialTax";
	public static String GET_EQ_DETAILS ="GetEQDetails";
	public static String GET_METER_READING_WO ="GetMeterReadingWO";
	public static String GET_EQ_HISTORY ="GetEQHistory";
	public static String GetServiceLocInventory ="GetServiceLocInventory";
	public static String GET_WO_LIST_TO_ADD_EQ ="GetWoListToAddEQ";
	public static String ADD_UPDATE_WO_EQ ="AddUpdtWOEquipment";
	public static String ADD_UPDATE_HOUR_METER ="AddUpdateHourMeter"; 
	public static String ADD_UPDATE_WO_NOTES ="AddUpdateWONotes";
	public static String ADD_UPDATE_EQ_HOUR_METER ="AddUpdateEQHourMeter";
	public static String GET_TIME_CARD ="GetTimeCard";
	/**
	 * GetEQHelp further down holds the same value, so either field yields the same operation name.
	 */
	public static String GET_EQ_HELP ="GetEQHelp";
	public static String GET_CUST_HELP ="GetCustHelp";
	public static String GET_PART_HELP ="GetPartHelp";
	public static String GET_TASK_HELP ="GetTaskHelp";
	/**
	 * This value and AddEditWoTask's differ in spelling and case, so the two fields hold different
	 * strings.
	 */
	public static String AddditWoTask ="AddditWoTask";
	public static String AddEditWoTask ="AddEditWOTask";
	public static String AddNewEquipment ="AddNewEquipment";
	public static String ADD_WO_FROM_MOBILE="AddWoFromMobile";
	public static String AddWOCustFromMobile="AddWOCustFromMobile";
	/**
	 * UpdtWoFromMobile further down holds this same string, so either field may be used for it.
	 */
	public static String UPDATE_WO_FROM_MOBILE ="UpdtWoFromMobile";
	public static String ADD_WO_CUSTOMER ="AddWOCustomer";
	public static String ADD_EDIT_CUSTOMER ="AddEditCustomer";
	public static String AddUsersGeoLocation ="AddUsersGeoLocation";
	public static String GetEmpWageAccHelp ="GetEmpWageAccHelp";
	public static String AddEditWoEmp ="AddEditWoEmp";
	public static String GetEmpDetails ="GetEmpDetails";
	public static String GetWarehouseOnAction ="GetWarehouseOnAction";
	/**
	 * Second field for the value already held by UPDATE_WO_FROM_MOBILE.
	 */
	public static String UpdtWoFromMobile ="UpdtWoFromMobile";
	public static String ADD_EDIT_TASK_PART ="AddEditTaskPart";
	public static String AddInvoiceHeader ="AddInvoiceHeader";
	public static String GetCustBillingAddress ="GetCustBillingAddress";
	public static String GetAllCustBillingAddress ="GetAllCustBillingAddress";

	public static String updtInvoiceBillingAdd ="updtInvoiceBillingAdd";
	public static String AddInvoiceLabour ="AddInvoiceLabour";
	public static String GetInvoiceLaborCharges ="GetInvoiceLaborCharges";
	public static String updtInvoiceLabor ="updtInvoiceLabor";
	public static String GetInvoiceItem ="GetInvoiceItem";
	public static String GetPartHelpForInvoice ="GetPartHelpForInvoice";
	public static String AddEditInvoiceItem ="AddEditInvoiceItem";
	public static String GetInvoiceSummary ="GetInvoiceSummary";
	public static String updtInvoiceSummary ="updtInvoiceSummary";
	public static String GenrateInvoiceFromWo ="GenrateInvoiceFromWo";
	public static String GetInvoiceWOTask ="GetInvoiceWOTask";
	public static String GetRNSAndSubLocationDetails ="GetRNSAndSubLocationDetails";
	public static String GetPartHelpSalesOrder ="GetPartHelpSalesOrder";
	public static String GetPartPricingMobile ="GetPartPricingMobile";
	public static String GetSuggestedPartsDescForWo ="GetSuggestedPartsDescForWo";
	public static String GetPendingRequests ="GetPendingRequests";
	public static String GetPartDetailsForRequest ="GetPartDetailsForRequest";
	/**
	 * The field name carries a digit that its value lacks, so code must refer to the name exactly
	 * as written here.
	 */
	public static String  Crea1teSOAndInvoice ="CreateSOAndInvoice";
	public static String AddPayment ="AddPayment";
	public static String getWOBOPart ="getWOBOPartDetails";
	public static String generatePOBOPart ="GeneratePOFromWOBOParts";
	public static String SendPOSRecieptMobile ="SendPOSRecieptMobile";
	public static String AddDeviceDetails ="AddDeviceDetails";
	public static String getNotificationLog ="getNotificationLog";
	public static String getVirtualCart ="getVirtualCart";
	
	public static String AddEditVendor ="AddEditVendor";
	public static String GetLocationHelp ="GetLocationHelp";
	public static String chkInventory ="chkInventory";
	public static String GetVendorHelp ="GetVendorHelp";
	public static String GetUomHelp ="GetUomHelp";
	public static String AddEditPart ="AddEditPart";
	public static String GetPartHelpMaster ="GetPartHelpMaster";
	public static String GetStockRoomHelp ="GetStockRoomHelp";
	public static String GetPutAwayLocHelp ="GetPutAwayLocHelp ";
	public static String  AddPO="AddPO";
	public static String GetPartHelpPO ="GetPartHelpPO";
	public static String GetStockingLoc ="GetStockingLoc";
	public static String GetPOCost ="GetPOCost";
	public static String  AddEditPOItem="AddEditPOItem";
	public static String  PORecieving="PORecieving";
	public static String  checkSerialNo="checkSerialNo";
	public static String  checkSerialNoIssue="checkSerialNoIssue";
	public static String  issuePartsFromWo="issuePartsFromWo";
	public static String  DeletePOItem ="DeletePOItem";
	public static String  GetPORecievingParts ="GetPORecievingParts";
	public static String  SaveWOPartCost="SaveWOPartCost";
	
	public static String  DeleteWoNotes="DeleteWoNotes";
	public static String  DeleteWoPart="DeleteWoPart";
	public static String  DeleteWoTask="DeleteWoTask";
	public static String  DeleteWoTaskPart="DeleteWoTaskPart";
	public static String  UpdtEqCustomer="UpdtEqCustomer";
	public static String  DeleteAttachment="DeleteAttachment";
	public static String  chkWoCustmoerForEq="chkWoCustmoerForEq";
	public static String  DeletePO="DeletePO";
	/**
	 * Same value as GET_EQ_HELP above.
	 */
	public static String GetEQHelp ="GetEQHelp";
	
	public static String  GetEqDeatailFormWOOrInv="GetEqDeatailFormWOOrInv";
	public static String  chkIsEqCodeAllot="chkIsEqCodeAllot";
	public static String  AddEqParkingAllotment="AddEqParkingAllotment";
	public static String  UpdtEqParkingAllotmentIsDelivered="UpdtEqParkingAllotmentIsDelivered";
	public static String  GetWoCountDetails="GetWoCountDetails";
	public static String  GetWoCount="GetWoCount";
	public static String  GetAllPOItem="GetAllPOItem";
	public static String  EditPOItem="EditPOItem";
	public static String  GetPONotes ="GetPONotes";
	public static String  AddEditPONotes ="AddEditPONotes";
	public static String  UpdtEqDetails ="UpdtEqDetails";
    public static String  getEQPartHistoryUsedInWO ="getEQPartHistoryUsedInWO";

	public static String  getEQServiceContracts ="getEQServiceContracts";
	public static String  GetEQAttachment ="GetEQAttachment";
	public static String  createPMWorkOrder ="createPMWorkOrder";
	public static String  getWOFromBatchID ="getWOFromBatchID";

	public static String  GetClockedInWo ="GetClockedInWo";
	public static String  AddUpdtEmpAttendance ="AddUpdtEmpAttendance";
	public static String  getWorkorderTemplate ="getWorkorderTemplate";
	public static String  generateWOFromTemplate ="generateWOFromTemplate";

	public static String  GetYardEQDetails ="GetYardEQDetails";
	public static String  GetYardSpacesForQR ="GetYardSpacesForQR";
	public static String  getShuntingList ="getShuntingList";
	public static String  UpdtShuntingList ="UpdtShuntingList";
	public static String  ReloadYard ="ReloadYard";

 public static String LogoutTechnician = "logoutTechnician";
 public static String LoginTechnician = "loginTechnician";
 public static String AddWorkRequestFromMobile = "AddWorkRequestFromMobile";

 public static String GetManufacturerHelp = "GetManufacturerHelp";
 public static String getExistingWorkOrdesForYard = "getExistingWorkOrdesForYard";
 public static String GenerateWorkOrderFromEquipment = "GenerateWorkOrderFromEquipment";
 public static String getLocationHelpforWO = "getLocationHelpforWO";

 public static String AddContainerWO = "AddContainerWO";
 public static String GetStdTaskHelpForContainerWO = "GetStdTaskHelpForContainerWO";
 public static String GetTaskInfoForContainerWO = "GetTaskInfoForContainerWO";
 public static String GetTaskListForContainerWO = "GetTaskListForContainerWO";
 public static String UpdtTaskDetailsForContainerWO = "UpdtTaskDetailsForContainerWO";
 public static String CompleteWOForContainerWO = "CompleteWOForContainerWO";
 /**
  * getDataForOffline, SyncOfflineData and syncContainerOfflineData are three separate values whose
  * case differs, and each is kept exactly as written.
  */
 public static String getDataForOffline = "getDataForOffline";
 public static String SyncOfflineData = "SyncOfflineData";
 public static String syncContainerOfflineData = "syncContainerOfflineData";

 public static String UpdtWOInstructionCheckList = "UpdtWOInstructionCheckList";
 public static String GetModels = "GetModels";
 public static String CheckContainerExistsForCust = "CheckContainerExistsForCust";
 public static String delTimeEntryForContainerWO = "delTimeEntryForContainerWO";
 public static String getEQForPM = "getEQForPM";
 public static String getEQSerialHelp = "getEQSerialHelp";

	public static String getFaultCode = "getFaultCode";
	public static String getReasonCode = "getReasonCode";
	public static String getRepairCode = "getRepairCode";
	public static String getPriorityCode = "getPriorityCode";
	public static String getAllWorkRequest = "getAllWorkRequest";
	public static String GetAllEQStatus = "GetAllEQStatus";

 public static String GetWOTaskList = "GetWOTaskList";
  public static String getEmployeeLoginDetails = "getEmployeeLoginDetails";
	public static String TimeEntrySearch = "TimeEntrySearch";
	public static String IsDuplicateSerialNo = "IsDuplicateSerialNo";
	public static String addEQMasterModel = "AddEQMasterModel";
	public static String getDivisionID = "getDivisionID";

	/**
	 * The only value here with an underscore and no capitals; like the rest it is used exactly as
	 * written.
	 */
	public static String getChatList = "chat_list";

}
