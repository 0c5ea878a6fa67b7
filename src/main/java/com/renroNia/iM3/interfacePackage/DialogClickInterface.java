/*
 * Two callbacks with no arguments: okClick for confirming and cancelClick for cancelling.
 */
package com.renroNia.iM3.interfacePackage;

public interface DialogClickInterface {
    public void okClick();
    public void cancelClick();
}
