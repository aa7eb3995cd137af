// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Part searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IPartFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short PART_NUMBER = 9;
	public static final short PART_REVISION = 10;
	public static final short BOM_TRACKED_MODE = 13;
	public static final short CONSUMPTION_TYPE = 16;
	public static final short EFFECTIVITY_START_TIME = 17;
	public static final short EFFECTIVITY_END_TIME = 18;
	public static final short BILL_ACCOUNT = 19;
	public static final short BUILD_ACCOUNT = 20;
	public static final short SHIP_ACCOUNT = 21;
	public static final short USER_ACCOUNT = 22;
	public static final short PART_EXTENDED_REVISION = 25;
	public static final short REPLACEMENT_TYPE = 26;
}
