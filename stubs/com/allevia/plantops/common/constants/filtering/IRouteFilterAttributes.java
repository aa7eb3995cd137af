// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Route searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IRouteFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short EFFECTIVITY_START_TIME = 10;
	public static final short EFFECTIVITY_END_TIME = 11;
	public static final short REVISION = 12;
	public static final short EXTENDED_REVISION = 13;
	public static final short ROUTE_KEY = 2;
}
