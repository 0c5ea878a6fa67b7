/*
 * Holds a part's stock status and quantities: on hand, reserved, available and min/max.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class InventoryObject implements Serializable 
{
	public String IPart_No;
	public String Part_No;
	public String Status;
	/**
	 * Every quantity is a String, so comparisons and sums have to parse them first.
	 */
	public String On_Hand;
	public String Soft_Reserve;
	public String Hard_Reserve;
	public String Available;
	public String Max_Qty;
	public String Min_Qty;
}
