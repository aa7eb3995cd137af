// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// AddOn searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IAddOnFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CATEGORY = 6;
	public static final short CLASS_NAME = 7;
	public static final short TYPE = 9;
}
