/*
 * Serializable labour line of a quote, with integer keys, a duration split into hours and minutes,
 * and a boxed labour cost that can be null.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class QuoteLabour implements Serializable {

    public int Iwo_No,Itask_No,Company_Code,Wo_status_Code,
            Inv_Action_Code,Istd_task_no,Iwo_Category_Code,ICraft_Code,isEdited,hrs,mins,Wo_Task_duration;

    public String Wo_No, Sheduled_Date,date,categoryName,taskCode,taskDesc,craftName;
    public Double labour_cost;

}
