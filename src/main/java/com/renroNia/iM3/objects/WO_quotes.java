package com.renroNia.iM3.objects;

import java.io.Serializable;

/**
 * Serializable work order quote header: customer, contact and address text, integer keys and
 * codes, and boxed Double cost totals that stay null until assigned, so they need null checks
 * before any arithmetic.
 */
public class WO_quotes implements Serializable {
    public String wo_description, wo_no,EQ_Code,eqCode,eqDesc, zip,state,city,add2,add1,userLastName,userFirstName,CustomerCompanyName,country,type;
    public int IEQ_Code, cust_id,WO_From_Type,
            Wo_Service_location_Type, Iterm_ID, Company_Code, Icustomer_Code,IWO_Type_Code,IWO_No,IWO_Status_Code,isEditted;;
    public Double labour_cost,Total_cost,Total_Tax,Misc_Part,Sub_Total,Shipping_Charges,Shop_Supplies,Discount,Bench_Fee;
    public String Approver_email,Approver_name,Approver_phone,date;

}
