/*
 * Pairs a tax name with its tax value, both held as strings.
 */
package com.renroNia.iM3.objects;

public class InvoiceTaxObject {

    public String ITax, TaxName;
}
