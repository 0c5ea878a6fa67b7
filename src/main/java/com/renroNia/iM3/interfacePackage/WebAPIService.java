/*
 * An empty interface that declares no methods for implementers to provide.
 */
package com.renroNia.iM3.interfacePackage;

public interface WebAPIService {
}
