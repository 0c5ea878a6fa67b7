package com.renroNia.iM3.interfacePackage;

/**
 * onSuccess gets the response as a String; onError carries no details.
 */
public interface WebserviceResultInterface {
	public void onSuccess(String response);
	public void onError();
}
