/*
 * A single callback, dismissDialog, that takes no arguments and returns nothing.
 */
package com.renroNia.iM3.interfacePackage;

public interface DismissDialogInterface {
	public void dismissDialog();
}
