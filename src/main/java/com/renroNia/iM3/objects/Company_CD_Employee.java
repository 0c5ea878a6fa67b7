/*
 * Holds an employee's code, name and contact details, along with the task instruction numbers they
 * are linked to.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Company_CD_Employee implements Serializable
{
	public String Employee_Code;
	public String Employee_Name;
	public String Email_Id;
	public String Phone_No;
	public String IStd_Task_Inst_no;
	public String IStd_Task_No;
	/**
	 * Email_ID and Email_Id differ only in case, and Java treats them as two separate fields, so
	 * setting one leaves the other untouched.
	 */
	public String Email_ID;
}
