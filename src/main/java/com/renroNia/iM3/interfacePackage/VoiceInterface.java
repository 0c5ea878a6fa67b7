/*
 * A single callback, onGettingSpeech, that delivers text to the implementer as a String.
 */
package com.renroNia.iM3.interfacePackage;

public interface VoiceInterface {
	public void onGettingSpeech(String text);
}
