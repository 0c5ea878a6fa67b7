/*
 * Serializable wrapper around a single response string.
 */
package com.renroNia.iM3.objects;

import java.io.Serializable;

public class ResponceObject implements Serializable {
    public String responce;
}
