/*
 * Holds one work-order status code, its description and its type.
 */
package com.renroNia.iM3.objects;

public class CD_Wo_Status 
{
	public int Company_Code;
	public int Status_Code;
	public String Status_Description;
	public int Status_Type;
}
