/*
 * Holds a country code and name.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class CountryObject implements Serializable
{
	public String Country_Code;
	public String Country_Name;
}
