/*
 * Holds one work-order history entry for a piece of equipment.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class EqHistory implements Serializable
{
	public String Company_Code;
	public String Equipment_Description;
	public String IEq_Code;
	/**
	 * Identifiers, dates and the meter reading are all Strings, so sorting them by date or number
	 * requires parsing first.
	 */
	public String IWO_No;
	public String IWO_Type_code;
	public String Meter_Id;
	public String Open_Date;
	public String Schedule_Date;
	public String Status;
	public String WO_Type_Code;
	public String Current_Meter_Reading;
	public String WO_No;
	public String WO_Type_Code_Description;
	public String Work_Order_Description;
	/**
	 * WO_Type_Description and HWO_Type_Description are separate fields.
	 */
	public String WO_Type_Description;
	public String HWO_Type_Description;
}
