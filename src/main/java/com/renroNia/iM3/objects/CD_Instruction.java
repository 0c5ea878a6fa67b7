/*
 * Holds one task instruction row together with its required-input flags.
 */
package com.renroNia.iM3.objects;

public class CD_Instruction 
{
	public String Company_Code;
	public int INV_Action_Code;
	public String Initials_Value, Inspected_By_Value, Results_Value;
	public String INV_Action_Name;
	public int INV_Action_Shown_On_Part;
	public String sop_code, sop_Description, act_start_date, act_end_date;
	public String is_attachment;
	public String IStd_Task_Inst_No;
	public String IStd_Task_No;
	/**
	 * These flags are Strings here; Instruction_Master holds the same flags as booleans and
	 * InstructionDetail as ints, so moving between them needs explicit conversion.
	 */
	public String Is_Initial_Required, Is_InspectedBy_Required, Is_Pass_Fail_Required, Is_Results_Required, Is_Rework_Required;
}
