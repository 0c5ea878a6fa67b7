/*
 * Two callbacks: onSignatureUpload receives a file path string, and onParkingAllotment takes no
 * arguments.
 */
package com.renroNia.iM3.interfacePackage;

public interface InspectionInterface {
	public void onSignatureUpload(String filePath);
	public void onParkingAllotment();

}
