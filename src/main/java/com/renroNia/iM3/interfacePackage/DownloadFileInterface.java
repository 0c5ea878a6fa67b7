/*
 * A single callback that passes a java.io.File to the implementer through onDownloadFile.
 */
package com.renroNia.iM3.interfacePackage;

import java.io.File;

public interface DownloadFileInterface {
	public void onDownloadFile(File file);
}
