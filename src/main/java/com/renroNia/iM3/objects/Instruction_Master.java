/*
 * Holds one standard task instruction with its date range and required-input flags.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Instruction_Master implements Serializable
{
	/**
	 * IStd_Task_Inst_No is an int, but IStd_Task_No is a String.
	 */
	public int IStd_Task_Inst_No;
	public String IStd_Task_No;
	public String Instruction_Code;
	public String Instruction_Description;
	public boolean is_attachment;
	public String act_start_date;
	public String act_end_date;
	public boolean Is_Initial_Required;
	public boolean Is_InspectedBy_Required;
	public boolean Is_Pass_Fail_Required;
	public boolean Is_Results_Required;
	public boolean Is_Rework_Required;
}
