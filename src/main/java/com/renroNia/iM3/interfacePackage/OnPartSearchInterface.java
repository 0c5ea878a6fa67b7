/*
 * A single callback, onPartClick, that passes an Android Intent to the implementer.
 */
package com.renroNia.iM3.interfacePackage;

import android.content.Intent;

public interface OnPartSearchInterface {
    public void onPartClick(Intent intent);
}
