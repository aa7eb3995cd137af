// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// WorkOrderItem searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IWorkOrderItemFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 2;
	public static final short DESCRIPTION = 3;
	public static final short SITE_NUMBER = 4;
	public static final short BOM_NAME = 5;
	public static final short BOM_REVISION = 6;
	public static final short ORDER_KEY = 11;
	public static final short PART_NUMBER = 13;
	public static final short PART_REVISION = 14;
	public static final short QUANTITY_CLOSED = 19;
	public static final short QUANTITY_FINISHED = 20;
	public static final short QUANTITY_IN_PROGRESS = 21;
	public static final short QUANTITY_ORDERED = 22;
	public static final short QUANTITY_SHIPPED = 23;
	public static final short STATE = 25;
	public static final short STATUS = 26;
}
