// Stand-in for the plant operations application server's API (host stand-in): sort order codes of filter
// sort constraints.
package com.allevia.plantops.common.constants.filtering;

public interface IFilterSortOrders
{
	public static final short ASCENDING = 1;
	public static final short DESCENDING = 2;
}
