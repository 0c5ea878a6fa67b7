/*
 * A single callback, onUpdateCount, with no arguments and no return value.
 */
package com.renroNia.iM3.interfacePackage;

public interface UpdateCount {
	public void onUpdateCount();

}
