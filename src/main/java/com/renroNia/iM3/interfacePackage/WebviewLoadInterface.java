/*
 * Two callbacks with no arguments: onPageLoad when a page finishes loading, and onPageLoadError
 * when loading fails.
 */
package com.renroNia.iM3.interfacePackage;

public interface WebviewLoadInterface {
    public void onPageLoad();
    public void onPageLoadError();

}
