/*
 * Holds the email recipients, customer, equipment and work-order identifiers used for an
 * acceptance quote.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class AcceptanceQuote implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the serialized form readable after fields change.
	 */
	private static final long serialVersionUID = 7783160730915938690L;
	public String CC_Email_Id;
	public String To_Email_ID;
	public String Customer_Name;
	public String Customer_Id_Name;
	public String EQ_Code;
	public String IEQ_Code;
	public String IWO_No;
	public String WO_NO;
	public String WO_Type_Code;
}
