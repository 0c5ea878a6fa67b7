/*
 * Serializable holder for an invoice's summary figures: labour, part, misc, shipping, handling,
 * trade-in, deductible and call-out charges, each with its provincial tax amount, plus discount,
 * totals and invoice numbers.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class InvoiceSummaryObject implements Serializable {

    /**
     * Every field is a public String that starts as null, so a reader must handle null and
     * non-numeric text before doing any arithmetic.
     */
    public String Labor_Total_Cost, Tax,ShippingProvincialITax,TradeInProvincialITax,
            InvoiceNo,Shipping_Charges,POTax, Part_Tax,discount,Total_Invoice_Cost,LaborCostProvincialITax,
            Handling_Charges,TradeIn,Part_Total_rate,Charge_Shop_Supplies,CallOutProvincialITax,
            Disposal_Fees,TotalMiscCharges,Apply_Advance,IInvoiceNo,MiscPartProvincialITax,Shaft_supply,
            Value, Deductable_Charges,Is_Taxable,Total_Sales_Tax,DeductableProvincialITax,CallOutFees,
            Total_Misc_Material,HandlingProvincialITax;
}
