/*
 * Holds customer details used to display and select a customer, along with a work order number.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class CustomerObject implements Serializable
{
	/**
	 * ICustomer_ID is a String here; Company_CD_Customer stores a field of the same name as an
	 * int.
	 */
	public String ICustomer_ID;
	public String customerName;
	public String lastName;
	public String Company_Name;
	public String Address;
	public String City;
	public String State_Name;
	public String State_Code;
	public String Country_Code;
	public String Term_Description;
	public String Email_ID;
	public String Phone_No;
	public String Label;
	public String Customer_ID;
	public String Is_Taxable;
	
	/**
	 * WO_No sits apart from the customer fields and ties the customer to one work order.
	 */
	public String WO_No;
}
