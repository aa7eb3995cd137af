// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// TrackedObjectStepHistory searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface ITrackedObjectStepHistoryFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short TYPE = 6;
	public static final short COMPLETED_COMMENT = 8;
	public static final short COMPLETED_COUNT = 9;
	public static final short COMPLETED_REASON = 12;
	public static final short COMPLETED_TIME = 13;
	public static final short COMPLETED_USER_NAME = 14;
	public static final short OPERATION = 15;
	public static final short PRODUCTION_LINE_NAME = 16;
	public static final short ROUTE_NAME = 17;
	public static final short ROUTE_STEP_NAME = 18;
	public static final short STARTED_COMMENT = 19;
	public static final short STARTED_TIME = 22;
	public static final short STARTED_USER_NAME = 23;
	public static final short WORK_CENTER_NAME = 24;
	public static final short TRACKED_OBJECT_KEY = 5;
}
