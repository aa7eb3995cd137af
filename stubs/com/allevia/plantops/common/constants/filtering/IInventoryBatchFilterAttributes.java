// Stand-in for the plant operations application server's API (host stand-in): filter attribute codes of
// InventoryBatch searches; the field names are the column names the filter editors show and the
// in-memory store matches them to the data object's getters.
package com.allevia.plantops.common.constants.filtering;

public interface IInventoryBatchFilterAttributes
{
	public static final short KEY = 1;
	public static final short NAME = 3;
	public static final short SITE_NUMBER = 4;
	public static final short CONTAINER_KEY = 10;
	public static final short CONTAINER_TYPE = 11;
	public static final short REMOVED_TIME = 12;
}
