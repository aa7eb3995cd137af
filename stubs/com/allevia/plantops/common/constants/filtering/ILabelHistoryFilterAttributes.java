// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// LabelHistory searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface ILabelHistoryFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short LABEL_KEY = 5;
	public static final short ACTION = 7;
	public static final short USER_NAME = 8;
	public static final short PRINTER = 11;
	public static final short WORKSTATION = 12;
	public static final short ACTION_TIME = 13;
	public static final short RESULT = 14;
	public static final short GUID = 16;
	public static final short LABEL_HISTORY_KEY = 10;
}
