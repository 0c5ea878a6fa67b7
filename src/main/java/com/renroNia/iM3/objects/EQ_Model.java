/*
 * Holds an equipment model id, name and description.
 */
package com.renroNia.iM3.objects;

public class EQ_Model 
{
	public String IEquipmentModelMasterNo;
	public int Company_Code;
	public String Name;
	public String Description;
}
