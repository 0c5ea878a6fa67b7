/*
 * Time entry for a work order task: in and out dates and times as strings, and totals as integer
 * hours and minutes.
 */
package com.renroNia.iM3.objects;

public class TimeEntry_wo {

    public String TaskCode, IsSync, Notes, GUID,EmployeeID,TimeOutTime,TimeOutDate,UserID,TimeInTime,TimeInDate,CompanyCode,WO_No,ITask_Sr_No;
    public int TimeType,TotalHour,TotalMinute,IWONo,IWOTaskNo,Id,IEmployeeSrNo,EmployeeSrNo,count;
}
