/*
 * Holds work order task fields as strings, plus an integer position and id.
 */
package com.renroNia.iM3.objects;

public class Table9Object {

    public String IWO_No, IWO_Task_No, Task_Code, IWO_Task_SOP_Sr_No, StartDateTime, WO_No;
    public int position, Id;
}
