// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ActivitySet searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IActivitySetFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short EFFECTIVITY_START_TIME = 9;
	public static final short EFFECTIVITY_END_TIME = 10;
	public static final short REVISION_EQUAL = 11;
	public static final short ACTIVITY_SET_KEY = 2;
}
