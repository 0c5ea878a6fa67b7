/*
 * Holds one labour charge line of an invoice.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class InvoiceLaborObject implements Serializable 
{
	public String IInvoiceLaborCharge;
	public String IInvoice_No;
	public String Company_Code;
	public String WO_Task_Category_Code;
	public String ICraft_Code;
	public String Craft_Code;
	public String Craft_Name;
	public String WO_Category_Code;
	/**
	 * Labor_Charges and Shop_Supplies are Strings, so totals have to be parsed before they are
	 * added.
	 */
	public String Labor_Charges;
	public String Shop_Supplies;
}
