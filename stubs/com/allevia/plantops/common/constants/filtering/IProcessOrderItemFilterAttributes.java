// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ProcessOrderItem searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IProcessOrderItemFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short ORDER_KEY = 9;
	public static final short PART_NUMBER = 10;
	public static final short PART_REVISION = 11;
	public static final short PART_ASSOCIATION_TYPE = 12;
}
