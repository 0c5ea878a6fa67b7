package com.renroNia.iM3.objects;

import java.io.Serializable;

/**
 * Serializable SOP instruction step for a work order task. Int flags record which inputs are
 * required, and strings hold the captured results, pass/fail, initials, inspector, rework and
 * status values.
 */
public class WO_Task_Instruction implements Serializable {

    public int Company_Code, IWO_No, ITask_No, SOP_Sr_No,Fav_Sr_No;

    public String SOP_Code;

    public String SOP_Description;

    /**
     * Each Is_*_Required flag and Is_Attachment is a primitive int that defaults to 0.
     */
    public int Is_InspectedBy_Required;

    public int Is_Initial_Required;

    public int Is_Results_Required;

    public int Is_Pass_Fail_Required;

    public int Is_Attachment;

    public String Results_Value;

    public String Pass_Fail_Value;

    public String Initials_Value;

    public String Inspected_By_Value;

    public String File_Name;

    public String File_Ext;

    public int Is_Rework_Required;

    public String Rework_Action_Value;

    public String Status;

    public String Status_Description;

    public String IS_SYNC;

    public String GUID;
    public String Start_Date;
    public String End_Date;
    private static final long serialVersionUID = -1065516302155730049L;
    /**
     * Both counters start at 0, so a new step has a defined action code and local update value
     * before any assignment.
     */
    public int INV_Action_Code=0,Local_Update=0;
    /**
     * The actual start and end default to the text 1900-01-01 00:00, and the hour and minute
     * fields default to "0", so these four fields are never null on a new object.
     */
    public String Act_Start_Date="1900-01-01 00:00",Act_End_Date="1900-01-01 00:00",Time_Hr="0",Time_Min="0";

}
