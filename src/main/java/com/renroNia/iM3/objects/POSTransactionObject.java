/*
 * Holds a point-of-sale transaction record as six strings: customer ids, time, total cost, a parts
 * array and an identifier.
 */
package com.renroNia.iM3.objects;

public class POSTransactionObject {
    public String ICustId,dateTime,totalCost,partJsonArray,custId,identifire;
}
