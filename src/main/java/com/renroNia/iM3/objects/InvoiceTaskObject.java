/*
 * Holds one invoice task line, with its task, category, craft, price type, and labour and part
 * prices all stored as public strings.
 */
package com.renroNia.iM3.objects;

public class InvoiceTaskObject {
    public String IInvoice_Wo_Task_No, IInvoice_No,Task_Description, WO_Category_Code, IWO_No, IWO_Task_No, Company_Code,
            Task_Code,Labor_Price,Part_Price,WO_Custom_Task,IWO_Category_Code,ICraft_Code,Craft_Code,Craft_Name
    ,IStd_Task_No,PriceType;
}
