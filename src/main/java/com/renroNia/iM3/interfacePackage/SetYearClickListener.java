/*
 * A callback pair: onYearClick receives a year as a String, and clearYear takes no arguments.
 */
package com.renroNia.iM3.interfacePackage;

public interface SetYearClickListener {
	public void onYearClick(String year);
    public void clearYear();
}
