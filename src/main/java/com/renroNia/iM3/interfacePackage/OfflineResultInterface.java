/*
 * Three callbacks: a String message on completion, PDF content as a byte array, and a progress
 * value as an int percent.
 */
package com.renroNia.iM3.interfacePackage;

public interface OfflineResultInterface {
	public void onDownloadComplete(String message);
	public void onPdfDownloadComplete(byte[] pdfbytearray);
	public void setDialogProgress(int percent);
}
