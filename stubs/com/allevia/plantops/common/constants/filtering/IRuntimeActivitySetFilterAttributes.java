// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// RuntimeActivitySet searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IRuntimeActivitySetFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short ACTIVITY_SET_KEY = 5;
	public static final short STATE = 6;
	public static final short STATION_KEY = 7;
	public static final short RUNTIME_ACTIVITY_SET_KEY = 2;
}
