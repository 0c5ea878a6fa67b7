/*
 * A single callback that passes a Wo_Details object to the implementer through
 * onDownloadWoComplete.
 */
package com.renroNia.iM3.interfacePackage;

import com.renroNia.iM3.objects.Wo_Details;

public interface DownloadInterface {
	public void onDownloadWoComplete(Wo_Details details);
}
