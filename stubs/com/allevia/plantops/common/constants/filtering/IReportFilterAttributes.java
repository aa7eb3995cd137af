// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// Report searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IReportFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short SITE_NUMBER = 4;
	public static final short DESCRIPTION = 5;
	public static final short CREATION_TIME = 7;
	public static final short REPORT_DESIGN_KEY = 9;
	public static final short REPORT_SUPER_KEY = 10;
	public static final short GUID = 11;
	public static final short PRINTED_BY_USER_NAME = 13;
}
