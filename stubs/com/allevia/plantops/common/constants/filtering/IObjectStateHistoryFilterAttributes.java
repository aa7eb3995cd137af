// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ObjectStateHistory searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IObjectStateHistoryFilterAttributes
{
	public static final short KEY = 1;
	public static final short OBJECT_STATE_HISTORY_KEY = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short OBJECT_TYPE = 9;
	public static final short FSMRELATIONSHIP_NAME = 10;
	public static final short STATE = 11;
	public static final short ENTRY_TIME = 12;
	public static final short OBJECT_KEY = 13;
	public static final short EXIT_TIME = 14;
}
