/*
 * Serializable attachment entry for a standard task: document id, description, file name,
 * extension and action type.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Task_Attachments implements Serializable {

    public String IStd_Task_No, Document_ID, Attachment_Description, File_Name, File_Ext,ActionType;
}
