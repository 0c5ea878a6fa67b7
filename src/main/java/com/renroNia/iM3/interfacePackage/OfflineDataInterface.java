/*
 * A single callback that hands the implementer a JSONArray through onOfflineDataProcess.
 */
package com.renroNia.iM3.interfacePackage;

import org.json.JSONArray;

public interface OfflineDataInterface {
	public void onOfflineDataProcess(JSONArray jsonArray);
}
