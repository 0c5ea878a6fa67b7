/*
 * Holds one repair code with its description.
 */
package com.renroNia.iM3.objects;

public class CD_RepairCode 
{
	public int Company_Code;
	public String IRepair_Code;
	public String Repair_Code;
	public String Repair_Description;
}
