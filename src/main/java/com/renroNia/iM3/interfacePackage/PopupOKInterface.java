/*
 * A single callback, onOkClick, that delivers one String value to the implementer.
 */
package com.renroNia.iM3.interfacePackage;

public interface PopupOKInterface {
	public void onOkClick(String value);
}
