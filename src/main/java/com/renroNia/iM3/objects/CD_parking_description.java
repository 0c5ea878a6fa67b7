/*
 * Holds a parking entry and the id of the lot that contains it.
 */
package com.renroNia.iM3.objects;

public class CD_parking_description 
{
	public String IParkingId;
	public String ParkingName;
	public String IParkingLotID;
}
