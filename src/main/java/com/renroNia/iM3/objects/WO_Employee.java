/*
 * Employee assigned to a work order: names, contacts, wage and activity details as strings, with
 * integer keys for company, order, task, SOP and wage code.
 */
package com.renroNia.iM3.objects;

public class WO_Employee {

    public String Employee_Name, Employee_Code, Employee_Id, Labour_Type, Notes, Account_No, Wage_Code, Date_Worked, WO_GUID, IsSync,
        Activity_Descrption,iEmployee_Sr_no,Email_Id,iSOP_Sr_No,Phone_No,ITask_Sr_No;
    public int Company_Code, Employee_Seriol_No, ActivityType, IAccountCode, SOP_Sr_No,IWo_No,ITask_No,IWageCode;
}
