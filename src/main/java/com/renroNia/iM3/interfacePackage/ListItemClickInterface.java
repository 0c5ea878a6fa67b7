/*
 * onRowClick receives the chosen row as a JSONObject, and onCancelClick takes no arguments.
 */
package com.renroNia.iM3.interfacePackage;

import org.json.JSONObject;

public interface ListItemClickInterface {
    public void onRowClick(JSONObject object);
    public void onCancelClick();

}
