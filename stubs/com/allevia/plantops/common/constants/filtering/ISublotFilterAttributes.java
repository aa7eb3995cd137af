// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Sublot searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface ISublotFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short CREATION_TIME = 7;
	public static final short BATCH_KEY = 9;
	public static final short CARRIER_KEY = 10;
	public static final short LOGICALLY_EMPTY = 11;
	public static final short SUBLOT_KEY = 2;
}
