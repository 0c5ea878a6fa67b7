/*
 * Holds a part master record: stock location, vendor, unit of measure, pricing, tax and sync
 * state.
 */
package com.renroNia.iM3.objects;

public class Company_INV_Part_Master
{
	public int Company_Code;
	public String Part_No;
	public String Part_Description;
	public String Manufacturer_Code;
	public String Manufacturer_Name;
	public String IEquipmentBaseCode;
	public String Equipment_Code_Base;
	public String IBilling_Type_Code;
	public String Billing_Type_Code;
	public String Billing_Type_Description;
	public String NotToBeSoldTo;
	public String Serial_Number_Required;
	/**
	 * Serial_Number is an int, but Serial_Number_Required beside it is a String flag.
	 */
	public int Serial_Number;
	public String VendorLotNo;
	public String ExpiryDate;
	public int IFacilityCode;
	public String Facility_Code;
	public int IRoomAreaCode;
	public String Room_Area_Code;
	public int IRoomCode;
	public String Room_Code;
	public String PutawayLocation;
	public String ClassCode;
	public int IvendorCode;
	public String PartSrNo;
	public int Ipart_No;
	public String UOM_Code;
	public int IUOM_Code;
	public String IssueUOM;
	/**
	 * conversionfactor and SalesPrice are Strings, so callers parse them before any calculation.
	 */
	public String conversionfactor;
	public String Tax_Required;
	public String TaxType;
	public String SalesPrice;
	public String Guid;
	public String StockRoom;
	public int IDeviceId;
	public String IsSynced;
	public String IInvTypecode;
	public String Inv_Type_Description;		
	public String showPartUsedInfoIcon;
}
