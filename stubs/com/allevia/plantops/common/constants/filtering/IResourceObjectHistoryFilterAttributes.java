// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// ResourceObjectHistory searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IResourceObjectHistoryFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short TYPE = 6;
	public static final short COMPLETED_COMMENT = 7;
	public static final short COMPLETED_COUNT = 8;
	public static final short COMPLETED_REASON = 9;
	public static final short COMPLETED_TIME = 10;
	public static final short COMPLETED_USER_NAME = 11;
	public static final short RESOURCE_CONDITION = 12;
	public static final short RESOURCE_ROUTE_NAME = 13;
	public static final short RESOURCE_STEP_NAME = 14;
	public static final short QUEUE_TIME = 15;
	public static final short STARTED_COMMENT = 16;
	public static final short STARTED_TIME = 17;
	public static final short STARTED_USER_NAME = 18;
	public static final short ROBJ_KEY = 5;
}
