/*
 * Carries the metadata and raw bytes of a file attached to a work order task.
 */
package com.renroNia.iM3.objects;

public class Attachment
{
	public String ActionType;
	public int Company_Code;
	public int IWO_No;
	public int ITask_No;
	public String Image_Path;
	public String Type_Code;
	public int Document_ID;
	public String iDocument_ID;
	public int Type;
	public String File_Name;
	public String Attachment_Description;
	/**
	 * Holds the whole file in memory as a byte array.
	 */
	public byte[] Image_Attachment;
	public String Is_Sync;
	public int IsDelete;
	public String Mode;
	public String WO_GUID;
	public String ITask_Sr_No;
	public String iSOP_Sr_No;
	public String File_Ext;
	public String location;
}
