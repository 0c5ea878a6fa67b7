/*
 * Plain holder for one invoice term; DefaultTerm is kept as a String.
 */
package com.renroNia.iM3.objects;

public class Wo_cd_Invoice_Term {
	public int ITerm_ID;
	public String Term_Description;
	public int Company_Code;
	public String DefaultTerm;
}
