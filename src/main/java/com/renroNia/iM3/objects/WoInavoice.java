package com.renroNia.iM3.objects;

import java.io.Serializable;

/**
 * Serializable invoice header for a work order, holding invoice number, total, status, customer
 * and email fields, all as strings.
 */
public class WoInavoice implements Serializable {

    public String InvoiceNo, Total_Invoice_Cost, IsCOD, Company_Code, IWO_No, Customer_Id_Name, Invoice_Status, Customer_Name,
                WO_No, IInvoiceNo,To_Email_ID,CC_Email_Id,Heading;
    private static final long serialVersionUID = 838043179708980167L;

}
