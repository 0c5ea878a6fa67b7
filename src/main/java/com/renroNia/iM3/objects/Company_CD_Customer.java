/*
 * Holds a customer's contact, address, term and tax details.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Company_CD_Customer implements Serializable
{
	/**
	 * Customer_ID is a String while ICustomer_ID is an int; the two fields are independent, so
	 * callers have to fill each one.
	 */
	public String Customer_ID;
	public String Customer_Name;
	public String Phone_No;
	public String Fax;
	public String Email_ID;
	public String Notes;
	public String Terms;
	public String Tax_Type;
	public int Company_Code;
	public String User_First_Name;
	public String User_Last_Name;
	/**
	 * Customer_Name and Cust_Name are separate fields, and nothing here keeps them in step.
	 */
	public String Cust_Name;
	public String Phone_1_Ext;
	public int Title_ID;
	public String Country_Code;
	public String City;
	public String Zip;
	public String Address_1;
	public String Address_2;
	public String Customer_Type;
	public String ITerm_ID;
	public String State_Code;
	public String State_Name;
	public int ICustomer_ID;
	public String Company_Name;
}
