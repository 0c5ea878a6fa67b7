/*
 * Holds one work-order type code and name.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Cd_Wo_Type implements Serializable
{
	public int wo_type_code;
	public String wo_type;
	public int Company_Code;
}
