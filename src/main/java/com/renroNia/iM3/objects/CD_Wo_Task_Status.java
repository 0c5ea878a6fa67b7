/*
 * Holds one work-order task status code and its description.
 */
package com.renroNia.iM3.objects;

public class CD_Wo_Task_Status {
	
	public int Company_Code;
	public int Status_Code;
	public String Status_Description;
}
