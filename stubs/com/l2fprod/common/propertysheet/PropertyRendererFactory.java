// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): gives the cell renderer for a property.
package com.l2fprod.common.propertysheet;

import javax.swing.table.TableCellRenderer;

public interface PropertyRendererFactory
{
	TableCellRenderer createTableCellRenderer(Property property);
}
