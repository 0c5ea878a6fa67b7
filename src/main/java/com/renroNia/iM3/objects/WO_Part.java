/*
 * Serializable part line on a work order, holding identity keys, stock location, vendor, pricing
 * and tax text, quantities and display flags. Prices, costs, tax and discount are strings, while
 * quantities are doubles, so totals need the text values parsed first. Selection state is the only
 * private field and goes through isSelected and setSelected.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class WO_Part implements Serializable {
    public int Company_Code;

    public String WO_GUID;

    public int IWO_No;

    public int SOP_Sr_No;

    /**
     * String form of the SOP number, separate from the int SOP_Sr_No above; setting one does not
     * update the other.
     */
    public String iSOP_Sr_No;

    public int Part_Sr_No;

    public String iPart_Sr_No;

    public String ITask_Sr_No;

    public int INV_Action_Code;

    public int IPartNo;

    public String PartNo;
    public String Part_Description;
    public String serialNumber;
    public String part_serial_no;
    public String Part_Status_Description;

    public String Part_Code;
    public String Part_No;
    public String PART_NO1;
    public String partSrNo;
    public String Unit_Price;

    public int ITask_No;

    /**
     * A primitive double, so it defaults to 0.0; the actual, put back and back order quantities
     * below work the same way.
     */
    public double Quantity;

    public int IInv_Type_Code;

    public String Is_Serialize;

    public String Is_VendorLotNumber;

    public String PO_NO;

    public String Room_Area_Code;

    public String Room_Code;

    public String Is_ExpirationDate;

    public String Expiration_date;
    public int IEquipment_Code_Base;

    public String IsTaxable;

    public String Tax;

    public String Item_Cost;

    public String IUOM_Code;

    public String Discount;

    public String DiscountPerc;

    public int Stock_Serial_No;

    public String Vendor_Lot_ID;

    public String IVendorCode;

    public String Is_Sync;

    public String Facility_code;

    public String IFacility_Code;

    public String IRoom_code;

    public String Iroom_Area_code;

    public String ProvincialITax;

    public String VendorName;

    public String vendorCode;

    public int IsDelete;

    public double Actual_Quantity;

    public double PutBack_Quantity;

    public double BackOrder_Quantity;

    public String Item_Ledger_Cost;

    public String VendorType;

    /**
     * A boxed Boolean with no initializer, so it starts as null, and unboxing it into a boolean
     * before assignment throws NullPointerException.
     */
    public Boolean status;

    public String TaxPerc;

    public String MPRNo;

    public String CaseNo;

    public String BuildingCode;

    public String showPartUsedInfoIcon;

    public String ShowGeneratePOButton;

    public String mode;

    public String IBilling_Type_Code;

    public int SrNo;

    public int Case_Size;

    public String inv_action_name;
    /**
     * A fixed serial version keeps earlier serialized parts loadable after changes that keep the
     * layout compatible.
     */
    private static final long serialVersionUID = -6857350863247758094L;

    /**
     * Set to false at construction, unlike status, so it is non-null on a new object.
     */
    public Boolean checkStatus=false;


    /**
     * A boxed Double that stays null until assigned.
     */
    public Double issuedQuantity;
    /**
     * A primitive boolean defaulting to false, read and written only through isSelected and
     * setSelected.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
