/*
 * Holds a screen id with its add, edit, delete and view values.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class Cd_ScreenID implements Serializable
{
	public String id;
	public String screenId;
	public String add;
	public String edit;
	public String delete;
	public String view;
}
