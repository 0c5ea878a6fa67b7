/*
 * Holds one part line of an invoice with its quantity, price, tax, discount and amounts.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class InvoicePartObject implements Serializable 
{
	public String IInvoiceDetailID;
	public String IPart_no;
	public String Part_No;
	public String Part_Description;
	/**
	 * All numeric values here are Strings, so any recalculation of gross or net amount has to
	 * parse them first.
	 */
	public String Quantity;
	public String Unit_Price;
	public String Tax_Type;
	public String Discount;
	public String Tax;
	public String Gross_Amount;
	public String IUOM_Code;
	public String UOM_Code;
	public String Net_Amount;
}
