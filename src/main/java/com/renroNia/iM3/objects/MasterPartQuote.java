/*
 * Serializable quote line for a master part, whose boxed Double amounts stay null until set.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class MasterPartQuote implements Serializable {
    public String partNo,desc;
    public Double tax, discount, quantity, unitPrice, itemCost;
    public int isChecked,iPartNo;
}
