/*
 * Holds one facility and room entry as public Serializable fields, all Strings, including latitude
 * and longitude, which callers must parse before any numeric use.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Wo_Warehouse_Type implements Serializable {
	private static final long serialVersionUID = 1L;
	public String IFacility_Code;
	public String IRoom_Code;
	public String Facility_Code;
	public String Facility_State_Code;
	public String Facility_City;
	public String Facility_Country_Code;
	public String Room_Code;
	public String Default_IFacility_Code;
	public String latitude;
	public String longitude;
	public String Facility_Zip;
}
