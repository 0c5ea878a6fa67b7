/*
 * A single callback, onVideoTrimmed, that receives a java.io.File for the trimmed video.
 */
package com.renroNia.iM3.interfacePackage;

import java.io.File;

public interface TrimmedVideoInterface {
	public void onVideoTrimmed(File trimmedVideo);
	
}
