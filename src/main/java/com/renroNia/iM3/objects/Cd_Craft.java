/*
 * Holds a craft code, name and rate for a company.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Cd_Craft implements Serializable
{
	public int Icraft_code;
	public String craft_code;
	public String craft_name;
	public double rate;
	public int Company_code;
}
