/*
 * Holds a customer approval for a work order: contact details, comments, file data and sync state.
 */
package com.renroNia.iM3.objects;

public class CustomerApproval 
{
	public int IWONo;
	public String FirstName;
	public String LastName;
	public String EmailID;
	public String MobileNo;
	public String Comments;
	/**
	 * FileData is kept as a String.
	 */
	public String FileData;
	public String IsSync;
	public String GUID;
}
