/*
 * Stores one work-order note as public Serializable fields without methods.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Wo_Note implements Serializable {
	private static final long serialVersionUID = -2914089085550494754L;
	public int INote_Id;
	public int IWO_No;
	public String Note_Type;
	public String Note;
	public int Company_code;
	public String Created_by;
	public String IsSync;
	/**
	 * IsDelete is an int but IsSync a String, so each flag is read with a different comparison.
	 */
	public int IsDelete;
	public String WO_GUID;
	public String Note_GUID;
	public String iNote_Sr_No;
	public String IsTaskNotes;
	public int Note_Sr_No;
	public String Note_Create_Date_Time;
}
