/*
 * Holds one billing address entry for a customer.
 */
package com.renroNia.iM3.objects;

public class BillingAddress 
{
	public String ICustomerBillingId;
	public String BillCode;
	public String BillName;
	public String CustomerAddress;
	public String ICustomerId;
}
