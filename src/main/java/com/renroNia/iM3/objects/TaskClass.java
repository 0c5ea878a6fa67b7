/*
 * Maintenance task record in which every field is a string, covering company, facility, customer,
 * equipment, frequency, PM, due and done dates, contract and meter reading.
 */
package com.renroNia.iM3.objects;

public class TaskClass {

    public String Company_Code, IFacility_Code, ILine_Product_Code, IDepartment_Code, ICustomer_ID, Sr_No, Task_Code, Frequency_ID, PM_Date, Due_Date, Done_Date, IEQ_Code, IEQ_Task,
            Separate_PM_For_EQ_TASk, Day_INTerval, PM_Work_Type;
    public String IWO_TASk_No;
    public String No_PM_Tag, Frequency;
    public String IContract_No;
    public String EQ_Code, MeterReading;
    public String Task_Description;
}
