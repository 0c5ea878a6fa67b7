/*
 * Serializable cost totals held as primitive doubles, so each defaults to 0.0, not null.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class TotalCostObject implements Serializable {

    public double labourCost, shopSupplies, shipping, totalCost,
            discounts, salesTax,nonBilledCost;
}
