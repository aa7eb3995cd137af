// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// WorkFlow searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IWorkFlowFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CATEGORY = 6;
	public static final short PRIORITY = 9;
	public static final short STATUS = 10;
	public static final short STATE = 11;
	public static final short STEP_START_TIME = 12;
	public static final short STEP_COMPLETE_TIME = 13;
	public static final short RESOURCE_ROUTE_NAME = 14;
	public static final short RESOURCE_STEP_NAME = 15;
	public static final short RESOURCE_CONDITION = 16;
	public static final short WORK_FLOW_KEY = 2;
}
