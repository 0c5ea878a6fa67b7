package com.renroNia.iM3.objects;

import java.io.Serializable;

/**
 * Serializable display row for a time entry, in which every field, including type and total hours,
 * is a String.
 */
public class WO_TimeEntry implements Serializable {

    public String Task_Description, SOP_Code_Display, Start_Date_Time_Display, End_Date_Time_Display, TimeType, TotalHH;
    private static final long serialVersionUID = -6698737645423477728L;
}
