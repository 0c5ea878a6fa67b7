/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.renroNia.iM3.activities;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
