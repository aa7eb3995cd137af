// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// WorkOrder searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IWorkOrderFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short ORDER_NUMBER = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CREATION_TIME = 7;
	public static final short CONTACT_PERSON = 9;
	public static final short CUSTOMER = 10;
	public static final short CLOSED_TIME = 11;
	public static final short FINISHED_TIME = 14;
	public static final short ORDER_STATE = 18;
	public static final short PROMISED_TIME = 19;
	public static final short SHIPPED_TIME = 20;
	public static final short SHIPPING_METHOD = 21;
	public static final short STATUS = 22;
	public static final short STATE = 23;
}
