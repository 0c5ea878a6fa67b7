/*
 * Serializable state entry holding its code, name and country code.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class StateObject implements Serializable {

    public String State_Code, State_Name, Country_Code;
}
