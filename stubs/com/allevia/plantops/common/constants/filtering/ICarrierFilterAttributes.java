// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Carrier searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface ICarrierFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short CARRIER_NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CATEGORY = 6;
	public static final short CARRIER_TYPE = 9;
	public static final short LOCATION = 11;
	public static final short PARENT_CARRIER_NAME = 12;
	public static final short PARENT_CARRIER_KEY = 13;
}
