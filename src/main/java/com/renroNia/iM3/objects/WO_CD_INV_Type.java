/*
 * Inventory type holding a description, a type code, a company code and a stockroom requirement
 * flag stored as an int.
 */
package com.renroNia.iM3.objects;

public class WO_CD_INV_Type {

    public String Inv_Type_Description;
    public int IInv_Type_code,Company_Code,Is_Stockroom_Required;
}
