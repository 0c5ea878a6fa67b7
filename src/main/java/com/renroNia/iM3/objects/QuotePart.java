/*
 * Quote part line with integer keys, boxed Double amounts and percentages that may be null, and
 * string location codes.
 */
package com.renroNia.iM3.objects;

public class QuotePart {

    public int IWoNo,CompanyCode, ITaskNo, Part_Sr_No, SopSrNo,InvActionCode,IpartNo,is_Edit
            ,isBillable;
    public Double itemCost, unitPrice, discount, tax,quantity,disc_perc,tax_perc;
    public String  Facility_Code,WO,RoomCode,Room_Area_Code,date;


}
