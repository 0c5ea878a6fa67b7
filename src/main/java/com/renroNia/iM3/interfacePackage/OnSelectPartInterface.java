/*
 * A single callback, onPartSelect, that passes an Android Intent to the implementer.
 */
package com.renroNia.iM3.interfacePackage;

import android.content.Intent;

public interface OnSelectPartInterface {
	public void onPartSelect(Intent intent);
}
