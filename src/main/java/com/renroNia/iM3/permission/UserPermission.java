/*
 * Constants only, with no state or methods: the first group names screens and the second holds
 * fallback message texts. Each screen id string equals its field name character for character,
 * case included, so Wo_Notes and WO_Task keep differently cased prefixes. Changing a string
 * changes which stored id it matches, while renaming a field does not.
 */
package com.renroNia.iM3.permission;

/**
 * Screen ids checked against the ScreenAccess rows (Screen_ScreenID, the "I" field of login
 * Table32), and the default texts of the access messages.
 */
public class UserPermission {
    public static final String WorkOrder = "WorkOrder";
    public static final String Download_WO = "Download_WO";
    public static final String WO_Task = "WO_Task";
    public static final String WO_Task_Instruction = "WO_Task_Instruction";
    public static final String WO_Task_Parts = "WO_Task_Parts";
    public static final String WO_Task_Employee = "WO_Task_Employee";
    public static final String WO_Task_Attachments = "WO_Task_Attachments";
    public static final String WO_Attachments = "WO_Attachments";
    public static final String WO_Time_Entry = "WO_Time_Entry";
    public static final String Wo_Employee = "Wo_Employee";
    public static final String Wo_Notes = "Wo_Notes";
    public static final String Wo_Parts = "Wo_Parts";
    public static final String WO_Template = "WO_Template";
    public static final String New_PO = "New_PO";
    public static final String New_Part = "New_Part";
    public static final String New_Vendor = "New_Vendor";
    public static final String ViewCheck_Inventory = "ViewCheck_Inventory";
    public static final String View_part_request = "View_part_request";
    public static final String Shipping_Manifest = "Shipping_Manifest";
    public static final String Yard_Management = "Yard_Management";
    public static final String Daily_Time_Summary = "Daily_Time_Summary";
    public static final String Attendance = "Attendance";
    public static final String Scan_EQ = "Scan_EQ";
    /**
     * All lower case, unlike the rest; the string must keep this exact spelling to match the
     * stored id.
     */
    public static final String map = "map";
    public static final String Calendar = "Calendar";

    /**
     * Four separate texts for four outcomes: no permission, explicitly not allowed, access
     * rejected, and no permission set for the screen. Each is a plain English literal that callers
     * may pass on as a default.
     */
    public static final String accessPermission = "You do not have permission to access this screen";
    public static final String accessPermissionNotAllow = "You are not allowed to access this screen";
    public static final String accessRejected = "Access rejected";
    public static final String accessPermissionNUll = "No access permission is set for this screen";
}
