/*
 * Holds an equipment record with its identifiers, descriptions, vehicle details, owning customer
 * and model information.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Company_EQ_Equipment implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the serialized form stable across field changes.
	 */
	private static final long serialVersionUID = -1493344983278641712L;
	/**
	 * IEQ_Code is an int here, while Cd_Cm_Meter stores IEQ_Code as a String, so moving the value
	 * between them needs conversion.
	 */
	public int IEQ_Code;
	public String EQ_Code;
	public String Serial_No;
	public String IEQStatusCode;
	public String EQ_Long_Description;
	public String Vehicle_year_Manufacture;
	public String License_Plate_No;
	public String EQ_Short_Description;
	public int Company_Code;
	public String CF1;
	public String Trailer_No;
	public int ICustomer_Id;
	public String Customer_Name;
	public String VendorName;
	public String Installed_Date;
	public String Model;
	public String ModelYear;
	public String Asset_No;
	public String Manufacturer_Name;
	public String vehicle_manufacturer;
	public String unit_on_page;
}
