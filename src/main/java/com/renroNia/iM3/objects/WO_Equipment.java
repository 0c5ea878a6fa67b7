/*
 * Equipment attached to a work order, with integer keys for company, work order, equipment and
 * customer, plus descriptive, identification, status and sync fields.
 */
package com.renroNia.iM3.objects;

public class WO_Equipment {

    public String WO_GUID;

    public int Company_Code, IWO_NO, IEQ_Code;

    public String Manufacturer_Name;

    public String eqStatus;

    public String EQ_Code;

    public String EQ_Short_Description;

    public String Model;

    public String Serial_No;

    public String Vehicle_year_Manufacture;

    public String Trailer_No;

    public String CF1;

    public String Installed_Date;

    public String Asset_No;

    public int ICustomer_Id;

    /**
     * Sync flag is kept as a String, so it is null until assigned.
     */
    public String IsSync;

    public String License_Plate_No;


    public String EQ_Long_Description, unit_on_page, vehicle_manufacturer,ModelYear;
    private static final long serialVersionUID = -1493344983278641712L;

    /**
     * Integer status code, kept alongside the eqStatus text field; it defaults to 0.
     */
    public int iEQStatusCode;
}
