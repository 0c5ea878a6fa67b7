/*
 * Carries one equipment meter reading for a work order as public fields with no methods; unlike
 * its neighbours it does not implement Serializable, so writing an instance with
 * ObjectOutputStream throws NotSerializableException.
 */
package com.renroNia.iM3.objects;

import java.util.List;

public class Wo_Eq_Meter {
	public String Meter_Name;
	public String EQ_Code;
	public String EQ_Short_Description;
	public String Meter_Type;
	public String IEQ_Hour_Meter;
	public String USAGE;
	public String Current_Meter_Reading;
	public String Current_Meter_Reading_Date;
	public String YTD_Meter_Reading;
	public String Last_Meter_Reading;
	public String Last_Meter_Reading_Date;
	/**
	 * Company_Code, IEQ_Code and IsSync are Strings here, while the same-named fields in
	 * Wo_Details are ints.
	 */
	public String Company_Code;
	public int IWO_No;
	public String IEQ_Code;
	public int IMeter_ID;
	public String Create_Date_Time;
	public String Create_User_ID;
	public String Last_Update_Date_time;
	public String Last_Update_User_ID;
	/**
	 * Starts null; a list must be assigned before it is iterated.
	 */
	public List<Cd_Cm_Meter> lstMeter;

	public String CF_1;
	public String CF_2;
	public String CF_3;
	public String CF_4;
	public String CF_5;
	public String CF_6;
	public String CF_7;
	public String CF_8;
	public String CF_9;
	public String CF_10;
	public String IsSync;
	public String Current_Meter_Reading_Sort;
	public String Current_Meter_Reading_Date_Sort;
	public String YTD_Meter_Reading_Sort;
	public String Last_Meter_Reading_Sort;
	public String Last_Meter_Reading_Date_Sort;
	public String WO_GUID;
	public String RowNo;
}
