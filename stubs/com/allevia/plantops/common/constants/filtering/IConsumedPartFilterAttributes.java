// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ConsumedPart searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IConsumedPartFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short PART_SERIAL = 10;
	public static final short BATCH = 11;
	public static final short INVOICE = 12;
	public static final short PART_NUMBER = 13;
	public static final short PART_REVISION = 14;
	public static final short QUANTITY = 15;
	public static final short PLACEMENT = 16;
	public static final short STATUS = 17;
	public static final short TRACKED_OBJECT_KEY = 19;
}
