/*
 * Holds one inventory action code and its name for a company.
 */
package com.renroNia.iM3.objects;

public class CD_Inv_Action 
{
	public int Company_Code;
	public int INV_Action_Code;
	public String INV_Action_Name;
	public int INV_Action_Shown_On_Part;
}
