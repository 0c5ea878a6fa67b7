/*
 * Holds one reason code with its description.
 */
package com.renroNia.iM3.objects;

public class CD_ReasonCode
{
	public int Company_Code;
	public String IReason_Code;
	public String Reason_Code;
	public String Reason_Description;
}
