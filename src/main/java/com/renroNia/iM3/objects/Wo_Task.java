/*
 * Describes one task of a work order as public Serializable fields with no methods; callers fill
 * and read them directly. Most values, including durations, hours, minutes and prices, are
 * Strings, so arithmetic needs parsing, and only a few fields start with values other than the
 * Java defaults.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Wo_Task implements Serializable {
	/**
	 * A fixed UID keeps older serialized tasks loadable; on deserialization the field initializers
	 * below do not run, so fields absent from the stream get null or 0, not the values written
	 * here.
	 */
	private static final long serialVersionUID = 4397178977369957379L;
	public int Id;
	public String Task_Code;
	public String Task_Description;
	public String Task_Duration;
	public String Expected_Duration;
	public String Task_Notes;
	public int Company_Code;
	public String Start_Date;
	public String End_Date;
	public int Fav_Sr_No;
	public int IWO_No;
	public String Category_Code;
	public String ICraft_Code;
	public String Craft_Code;
	public String Craft_Name;
	public String Customer_Name;
	public String Task_No;
	public int ITask_No;
	public String Task_Type;
	public String iTaskType;
	public String Task_cause;
	public String Task_correction;
	public String WO_GUID;
	public String ITask_Sr_No;
	public String IWO_Category_Code;
	public String WO_Category_Code;
	public String WO_Category_Description;
	public String Status_Code;
	public String Status_Description;
	public String Model_No;
	public int EmployeeSrNo;
	public int IEmployeeSrNo;
	public String MaxEndDateTime;
	public String MinStartDateTime;
	public String Is_PM_While_Machine_Down;
	public String PM_Work_Type_Code;
	public String PM_Work_Type_Description;
	public String Frequency_ID;
	public String Frequency_Description;
	public String Day_Interval;
	public String TaskTotalHr;
	public String TaskTotalM;
	public String TimeInDate;
	public String TimeInTime;
	public String TimeOutDate;
	public String TimeOutTime;
	public String TaskStartDateHH;
	public String TaskStartDateMM;
	public String TaskEndDateHH;
	public String TaskEndDateM;
	public String IStandardTaskNo;
	public int IwoTaskNo;
	public String FaultCode;
	public String iFaultCode;
	public String IEQFaultCode;
	public String IRepair_Code;
	public String iRepairCode;
	public String Repair_Code;
	public String IReason_Code;
	public String iReasonCode;
	public String Reason_Code;
	public String IPrice_Type;
	/**
	 * These five initializers only repeat the default null for String fields.
	 */
	public String Labor_Price = null;
	public String Price_Type = null;
	public String Part_Price = null;
	public String TotalBillableHr = null;
	public String TotalBillableMin = null;
	public String IStd_Task_No;
	public String Meter_Interval;
	public String Meter_Reading;
	public String ISCustomTask;
	/**
	 * A new task carries the text 1900-01-01 00:00 here instead of null, so a null check never
	 * detects an unset start or end time on a freshly built object.
	 */
	public String Act_Start_Date = "1900-01-01 00:00";
	public String Act_End_Date = "1900-01-01 00:00";
	public String IsReqVenPartIDForSpclPartWO;
	public String Time_to_Complete_Task_HH;
	public String Time_to_Complete_Task_MM;
	public int taskUniqueId;
	public int IsDelete;
	public String IsDeferredTask;
	/**
	 * INV_Action_Code (String) and Inv_Action_code (int) differ only in case and are separate
	 * fields; setting one leaves the other unchanged.
	 */
	public String INV_Action_Code;
	public int Is_PM = 0;
	public int Inv_Action_code = 0;
	public String IsSync;
	public String IMeter_Id;
}
