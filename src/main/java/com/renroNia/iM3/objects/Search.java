/*
 * Defines a class with no fields or methods of its own.
 */
package com.renroNia.iM3.objects;

public class Search {

}
