/*
 * Holds a yard space allotment row as strings, including three generic string slots.
 */
package com.renroNia.iM3.objects;

public class ShuntingObject {

    public String IZoneSpaceAllotmentMasterNo, IYardNo,
            IZoneSpaceAllotmentNo, ISpaceNo, WoPriorityNo,
            string1, string2, string3, EmployeeID;
}
