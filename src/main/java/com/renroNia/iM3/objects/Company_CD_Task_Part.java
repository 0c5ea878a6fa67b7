/*
 * Holds a part assigned to a standard task instruction, with its location, unit of measure,
 * inventory action and billing codes.
 */
package com.renroNia.iM3.objects;

public class Company_CD_Task_Part
{
	public String IFacility_Code;
	public String Facility_code;
	public String IRoom_code;
	public String Room_Code;
	public String Iroom_Area_code;
	public String Room_Area_Code;
	public String IUOM_Code;
	public String UOM_Code;
	/**
	 * Numeric identifiers are kept as Strings throughout, so callers parse them before any
	 * arithmetic or comparison.
	 */
	public String IStd_Task_No;
	public String IStd_Task_Inst_No;
	public String Inv_Action_Code;
	public String IPart_No;
	public String Part_No;
	public String Part_Description;			
	public String Serial_No;
	public String Stock_Sr_No;
	public String Inv_Action_Name;
	public String Iinv_Type_Code;
	public String Serial_Number_Required;
	public String IEquipment_Code_Base;
	public String IBilling_Type_Code;
	public String Inv_Type_Description;
	/**
	 * The flags IsTaxable, Is_ExpirationDate and Is_VendorLotNumber are Strings, not booleans.
	 */
	public String IsTaxable;
	public String Is_ExpirationDate;
	public String Is_VendorLotNumber;
}
