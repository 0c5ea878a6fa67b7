/*
 * Pairs a name with a list of Country entries; the field and parameter names refer to parking, but
 * the element type is Country.
 */
package com.renroNia.iM3.objects;

import java.util.ArrayList;

public class Continent {

	private String parkingName;
	private ArrayList<Country> slotList= new ArrayList<Country>();

	public Continent(String parkingName,
			ArrayList<Country> slotList) {
		this.parkingName=parkingName;
		// Stores the caller's list itself, replacing the empty default list.
		this.slotList=slotList;
	} 

	public String getName() {
		return parkingName;
	}

	public void setName(String parkingName) {
		this.parkingName = parkingName;
	}

	/**
	 * Returns the stored list rather than a copy, so changes the caller makes show up in this
	 * object.
	 */
	public ArrayList<Country> getCountryList() {
		return slotList;
	}

	public void setCountryList(ArrayList<Country> slotList) {
		this.slotList = slotList;
	}
}
