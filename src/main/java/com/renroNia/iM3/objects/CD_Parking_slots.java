/*
 * Holds a parking lot id and name.
 */
package com.renroNia.iM3.objects;

public class CD_Parking_slots 
{
	public String IParkingLotID;
	public String ParkingLotName;
}
