// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Label searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface ILabelFilterAttributes
{
	public static final short KEY = 1;
	public static final short DESCRIPTION = 3;
	public static final short LABEL_DESIGN_NAME = 4;
	public static final short LABEL_DESIGN_REVISION = 5;
	public static final short GUID = 6;
	public static final short OBJECT_TYPE = 7;
	public static final short OBJECT_KEY = 8;
	public static final short REPRINT_COUNTER = 9;
	public static final short SCRAPED = 10;
	public static final short SITE = 11;
	public static final short NAME = 22;
}
