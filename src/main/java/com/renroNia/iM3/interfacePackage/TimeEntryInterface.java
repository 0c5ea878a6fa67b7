/*
 * Two callbacks with no arguments: onUpdateTimeEntry and onUpdateOfflineTimeEntry, for online and
 * offline time entries.
 */
package com.renroNia.iM3.interfacePackage;

public interface TimeEntryInterface {
	public void onUpdateTimeEntry();
	public void onUpdateOfflineTimeEntry();

}
