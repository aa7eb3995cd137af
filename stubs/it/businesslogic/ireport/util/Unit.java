// Stand-in for the iReport designer's unit helper it.businesslogic.ireport.util.Unit (not served by any registry): converts report pixels (1/72 inch) to millimetres.
package it.businesslogic.ireport.util;

public class Unit
{
	public static double convertPixelsToMillimeters(int pixels)
	{
		return pixels * 25.4 / 72.0;
	}
}
