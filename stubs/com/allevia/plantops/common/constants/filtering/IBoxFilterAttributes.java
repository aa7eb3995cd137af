// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Box searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IBoxFilterAttributes
{
	public static final short KEY = 1;
	public static final short BOX_KEY = 2;
	public static final short BOX_NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short BILL_ACCOUNT = 9;
	public static final short BUILD_ACCOUNT = 10;
	public static final short SHIP_ACCOUNT = 11;
	public static final short USER_ACCOUNT = 12;
	public static final short LOCATION = 15;
	public static final short OPERATION = 17;
	public static final short PRODUCTION_LINE_KEY = 18;
	public static final short PRODUCTION_LINE_NAME = 19;
	public static final short PRODUCTION_QUEUE_KEY = 20;
	public static final short PRODUCTION_QUEUE_NAME = 21;
	public static final short QUEUE_KEY = 22;
	public static final short QUEUE_NAME = 23;
	public static final short ROUTE_KEY = 24;
	public static final short ROUTE_NAME = 25;
	public static final short ROUTE_STEP_KEY = 26;
	public static final short ROUTE_STEP_NAME = 27;
	public static final short STATE = 28;
	public static final short STATUS = 29;
	public static final short STEP_COMPLETE_TIME = 30;
	public static final short STEP_START_TIME = 31;
	public static final short TRACKED_OBJECT_STATUS_KEY = 33;
	public static final short WORK_CENTER_KEY = 34;
	public static final short WORK_CENTER_NAME = 35;
	public static final short CONTAINER_NAME = 13;
	public static final short CONTAINER_TYPE = 14;
	public static final short CONTAINER_KEY = 36;
	public static final short TYPE = 37;
}
