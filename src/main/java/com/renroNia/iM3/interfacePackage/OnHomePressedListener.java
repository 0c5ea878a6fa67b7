/*
 * Two callbacks with no arguments: onHomePressed for a press and onHomeLongPressed for a long
 * press.
 */
package com.renroNia.iM3.interfacePackage;

public interface OnHomePressedListener {
	public void onHomePressed();

	public void onHomeLongPressed();
}
