// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// PartClass searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IPartClassFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short PART_CLASS_KEY = 2;
}
