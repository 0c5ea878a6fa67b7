/*
 * Holds one purchase order history row as strings: order numbers, vendor fields, date and notes.
 */
package com.renroNia.iM3.objects;

public class POHistoryObject {

    public String IPONo, IVENDERID, PONo, VENDER_NAME, Notes, DATE, VENDER_CODE;
}
