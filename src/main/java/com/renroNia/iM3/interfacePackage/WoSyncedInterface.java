/*
 * A single callback, onWoSynced, with no arguments and no return value.
 */
package com.renroNia.iM3.interfacePackage;

public interface WoSyncedInterface {
    public void onWoSynced();

}
