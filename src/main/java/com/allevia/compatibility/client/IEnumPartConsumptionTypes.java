package com.allevia.compatibility.client;

/**
 * How the consumption of a part is tracked: by quantity only, or by quantity and serial number.
 */
public interface IEnumPartConsumptionTypes {

	/**
	 * These constants are Strings, so compare them with equals, not ==.
	 */
	public static final String _QUANTITY = "QUANTITY";

	public static final String _SERIALNUMBER = "SERIALNUMBER";
}
