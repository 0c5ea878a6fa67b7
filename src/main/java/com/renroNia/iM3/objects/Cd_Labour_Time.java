/*
 * Holds one labour time type id and description.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Cd_Labour_Time implements Serializable
{
	public int company_code;
	public int typeId;
	public String typeDesc;
}
