// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ATRow searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IATRowFilterAttributes
{
	public static final short KEY = 1;
	public static final short ATROW_KEY = 2;
	public static final short ATROW_NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CREATED_TIME = 5;
	public static final short LAST_SAVE_TIME = 6;
}
