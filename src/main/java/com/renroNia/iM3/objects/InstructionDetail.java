/*
 * Holds the values recorded for one instruction of a work-order task.
 */
package com.renroNia.iM3.objects;

public class InstructionDetail 
{
	public int ITask_No;
	public String SOP_Code;
	public int SOP_Sr_No;
	/**
	 * Pass_Fail_Value and the other entered values are Strings.
	 */
	public String Pass_Fail_Value;
	public int IWO_No;
	public String result;
	public String Initials_Value;
	public String Results_Value;
	public String Rework_Action_Value;
	public String Inspected_By_Value;
	/**
	 * The required flags are ints here, while Instruction_Master uses booleans, so copying between
	 * them needs a conversion.
	 */
	public int Is_Initial_Required; 
	public int Is_Results_Required;
	public int Is_Rework_Required;
	public int Is_InspectedBy_Required;
}
