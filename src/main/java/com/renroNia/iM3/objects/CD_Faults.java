/*
 * Holds one equipment fault code with its description.
 */
package com.renroNia.iM3.objects;

public class CD_Faults 
{
	public int Company_Code;
	public String IEQFaultCode;
	public String FaultDescription;
	public String FaultCode;
}
