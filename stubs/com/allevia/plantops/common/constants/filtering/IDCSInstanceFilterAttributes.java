// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// DCSInstance searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IDCSInstanceFilterAttributes
{
	public static final short KEY = 1;
	public static final short DCINSTANCE_KEY = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CREATED_TIME = 5;
	public static final short LAST_SAVE_TIME = 6;
	public static final short FINISHED = 7;
	public static final short LOCATION = 8;
	public static final short OPERATION_NAME = 9;
	public static final short OBJECT_KEY = 10;
	public static final short RESET = 11;
	public static final short OBJECT_NAME = 12;
	public static final short PART_NUMBER = 13;
	public static final short ROUTE_NAME = 14;
	public static final short ROUTE_STEP_NAME = 15;
	public static final short USER_NAME = 16;
}
