// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): the two ways a sheet lists its properties.
package com.l2fprod.common.propertysheet;

public interface PropertySheet
{
	int VIEW_AS_FLAT_LIST = 0;
	int VIEW_AS_CATEGORIES = 1;
}
