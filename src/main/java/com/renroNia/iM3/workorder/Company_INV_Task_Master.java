/*
 * Holds one task-master record as public String fields, with no methods or logic, so callers read
 * and write the fields directly. Fields whose names suggest hours, prices, intervals or flags are
 * also text, so parsing and validation fall to whatever code reads them.
 */
package com.renroNia.iM3.workorder;

/**
 * No constructor or initial values are declared, so every field is null until a caller assigns it.
 */
public class Company_INV_Task_Master {
    public String COMPANY_CODE;
    public String Task_Code;
    public String Task_Type;
    public String Task_Description;
    public String SRT_Hours;
    public String Notes;
    public String Craft_Code;
    public String Craft_Name;
    public String Price_Type;
    public String Labor_Price;
    public String Model_No;
    public String WO_Category_Code;
    public String WO_Category_Description;
    public String PM_Work_Type_Code;
    public String PM_Work_Type_Description;
    public String Frequency_ID;
    public String Frequency_Description;
    public String Day_Interval;
    public String Time_to_Complete_Task_HH;
    public String Time_to_Complete_Task_MM;
    public String Is_PM_While_Machine_Down;
    public String Meter_Interval;
    public String Meter_Reading;
    public String MiscellaneousCharges;
    public String Part_Price;
    public String Billable_HH;
    public String Billable_MM;
    public String INV_Action_Code;
    public String TotalObj;
    public String IPrice_Type;
    public String IWO_Category_Code;
    public String ICraft_Code;
    public String IStd_Task_No;
    public String IMeter_Id;
}
