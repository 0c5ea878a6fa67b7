/*
 * Holds one task row of a container work order, with its task, employee, timing and status fields.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class ContainerWOTaskDetails implements Serializable
{
	public int Id;
	public String GUID;	
	public String ITaskCode, TaskCode;
	public String Task_Description;
	public String IEmployee_Sr_No, Employee_Sr_No;
	public String IStdTaskCode;
	public String IWONo;
	public String StartDateTime;
	public String EndDateTime;
	public String strsetHeader;
	public String WO_Status_Code;
	public String WO_Custom_Task;
	/**
	 * taskUniqueId is an int, separate from both Id and GUID.
	 */
	public int taskUniqueId;
	public String containerNo;
	public String WoNo;
	public int ICustomerID;
}
