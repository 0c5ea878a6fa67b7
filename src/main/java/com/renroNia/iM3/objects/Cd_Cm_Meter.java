/*
 * Holds one equipment meter with its last, current and year-to-date readings, ten custom fields,
 * and an optional list of further meters of the same type.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;
import java.util.List;

public class Cd_Cm_Meter implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the serialized form stable as fields change.
	 */
	private static final long serialVersionUID = 4055341187538870055L;
	public String IEQ_Code;
	public String Company_Code;
	public int IMeter_ID;
	public String Meter_Name;
	public String EQ_Short_Description;
	public String EQ_Code;
	/**
	 * Readings and dates are kept as Strings, and several have companion fields with a _Sort
	 * suffix, so numeric or date comparisons require parsing.
	 */
	public String Last_Meter_Reading;
	public String Current_Meter_Reading;
	public String YTD_Meter_Reading;
	public String Meter_Type;
	public String USAGE;
	public String Create_User_ID;
	public String Create_Date_Time;
	public String Last_Update_User_ID;
	public String Last_Update_Date_time;
	public String IEQ_Hour_Meter;
	public String Last_Meter_Reading_Date_Sort;
	public String Last_Meter_Reading_Sort;
	public String Current_Meter_Reading_Date;
	public String Current_Meter_Reading_Date_Sort;
	public String Current_Meter_Reading_Sort;
	public String YTD_Meter_Reading_Sort;
	public String Last_Meter_Reading_Date;
	public String RowNo;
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
	/**
	 * Nested list of the same type, so one instance can carry a group of meters.
	 */
	public List<Cd_Cm_Meter> lstMeter;
}
