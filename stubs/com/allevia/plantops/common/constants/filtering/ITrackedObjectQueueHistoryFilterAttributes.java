// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// TrackedObjectQueueHistory searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface ITrackedObjectQueueHistoryFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short TYPE = 6;
	public static final short BEGIN_COMMENT = 7;
	public static final short BEGIN_TIME = 8;
	public static final short BEGIN_USER_NAME = 9;
	public static final short END_COMMENT = 11;
	public static final short END_TIME = 12;
	public static final short END_USER_NAME = 13;
	public static final short PRODUCTION_LINE_NAME = 15;
	public static final short PRODUCTION_QUEUE_NAME = 16;
	public static final short QUEUE_NAME = 17;
	public static final short ROUTE_NAME = 18;
	public static final short TRACKED_OBJECT_KEY = 5;
}
