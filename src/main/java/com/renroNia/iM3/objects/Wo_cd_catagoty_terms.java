/*
 * Plain holder of three String category fields, not Serializable, with no behaviour.
 */
package com.renroNia.iM3.objects;

public class Wo_cd_catagoty_terms {
	public String IWO_Category_Code;
	public String WO_Category_Code;
	public String WO_Category_Description;
}
