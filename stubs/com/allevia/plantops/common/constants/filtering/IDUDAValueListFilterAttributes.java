// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// DUDAValueList searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IDUDAValueListFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short UDAOBJECT_LIST = 10;
	public static final short UDAOBJECT_LIST_12 = 12;
	public static final short UDAOBJECT_LIST_13 = 13;
	public static final short UDAOBJECT_LIST_14 = 14;
	public static final short UDAOBJECT_LIST_17 = 17;
}
