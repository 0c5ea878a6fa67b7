package com.renroNia.iM3.objects;

/**
 * One value listed under a Continent header.
 */
public class Country {

	private String name;

	public Country(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
