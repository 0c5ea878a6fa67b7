/*
 * Holds one location entry as public Serializable fields: two String codes, three int values and a
 * description, with no behaviour of its own.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Wo_Location_Type implements Serializable {


    private static final long serialVersionUID = -8276951969119261786L;
    public String IFacility_Code;
    public String IRoom_Code;
    public int ILocation_Id;
    public int Company_code;
    public int Location_Type;
    public String Location_Description;
}
