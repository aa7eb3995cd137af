// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// RuntimeBOMItem searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IRuntimeBOMItemFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short BOM_ITEM_NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short QUANTITY = 9;
	public static final short PART_NUMBER = 10;
	public static final short PART_REVISION = 11;
	public static final short QUANTITY_CONSUMED = 13;
	public static final short RECORD_CONSUMPTION = 14;
	public static final short STATUS = 15;
	public static final short TOBJ_KEY = 16;
}
