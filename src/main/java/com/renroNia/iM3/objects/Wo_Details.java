/*
 * Holds one work-order record as a flat set of public fields with no methods, so callers read and
 * write each field directly and nothing checks or converts values. Dates, coordinates and counts
 * are kept as Strings, while Company_Code, IEQ_Code and IWO_No are ints, so moving data between
 * this class and text sources needs parsing.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Wo_Details implements Serializable {
	/**
	 * Kept fixed so instances serialized earlier still load after fields are added; changing it
	 * makes those streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1775865599322536915L;
	public String CC_Email_Id;
	public String End_Date;
	public String Eq_Code;
	public String AssetType;
	public String Craft;
	public int Company_Code;
	public int IEQ_Code;
	public int IWO_No;
	public String SL_IFacility_Code;
	public String SL_IRoom_Code;
	public String SL_Location_Type;
	public String IWO_Category_Code;
	public String IWO_Priority_Code;
	public String Model_No;
	public String WO_Type;
	public String StateName;
	public String Status_Code;
	public String Status_Description;
	public String To_Email_ID;
	public String WO_Description;
	public String WO_Priority_Code;
	public String Wo_No;
	public String Customer_Name;
	public String SerialNos;
	public String Schedule_Date;
	public String Start_Date;
	public String WOStartDate;
	public String Employee_Sr_No;
	public int Fav_Sr_No;
	public String Unit;
	public String GUID;
	public String Latetude;
	public String Longitude;
	public String SL_ILocationID;
	public int Status_Type;
	public String IWO_Task_No;
	public String CurrentDateTime;
	public String TimeType;
	public String Act_Start_Date;
	public String Act_End_Date;
	public String PriorityRank;
	public int Is_PM;
	public int IsSync;
	public String OldStatusCode;
	public String Part_Request_Count;
	public String Parent_WO_ID;
	public String Is_Invoice_WO;
	public String address;
	public String IsContainerWo;
	public String TruckID;
	public String ContainerTrailer;
	public String isSaveHistory;
	/**
	 * Both start at 0, the same as the int default, so these initializers change nothing for a new
	 * object.
	 */
	public int Local_Update = 0;
	public int Inv_Action_code = 0;
}
