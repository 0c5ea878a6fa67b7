package com.renroNia.iM3.util;

/**
 * Provided by the Dagger module and injected into MasterFragment; no caller uses a member of it.
 */
public class CompressFile {

    public CompressFile() {
    }
}
