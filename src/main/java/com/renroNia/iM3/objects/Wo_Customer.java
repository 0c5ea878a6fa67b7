package com.renroNia.iM3.objects;

import java.io.Serializable;

/**
 * Serializable customer record for a work order: contact, address, tax, terms and driver details
 * as strings, with integer keys for customer, work order, company and customer type.
 */
public class Wo_Customer implements Serializable {

    /**
     * Email_Id and Email_ID are separate fields that differ only in case, so setting one leaves
     * the other null.
     */
    public String IWO_Customer_Address, Contact_No, Company_Name, Address, City, State_Name, Zip, State_Code, CountryCode,
            Fax, Email_Id, IsSync, Customer_ID, Customer_Name, WO_GUID,
            Customer_ID_INString, OldCustomer_ID, Tax_Type, Address_1, Address_2, Email_ID, Notes,
            UserID,User_First_Name,User_Last_Name,Terms,Term_Description,CustomerPhoneNo,CustomerContactEmail,CustomerContactName,
            Is_Taxable,DriverName,DriverPhoneNo;
    public int ItermID;
    public int ICustomer_Id, IWO_No, Company_Code, Customer_Type, Customer_Type1;

    /**
     * A fixed serial version lets earlier serialized customers still load after changes that keep
     * the layout compatible.
     */
    private static final long serialVersionUID = 4513441537011822482L;
}
