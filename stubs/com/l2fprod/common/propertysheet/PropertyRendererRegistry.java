// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): cell renderers registered per property or per type.
package com.l2fprod.common.propertysheet;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/**
 * Starts with no renderers, unlike l2fprod, which registers default renderers when built.
 */
public class PropertyRendererRegistry implements PropertyRendererFactory
{
	private final Map byProperty = new HashMap();
	private final Map byType = new HashMap();

	public void registerRenderer(Property property, TableCellRenderer renderer)
	{
		byProperty.put(property, renderer);
	}

	public void registerRenderer(Class type, TableCellRenderer renderer)
	{
		byType.put(type, renderer);
	}

	public void unregisterRenderer(Property property)
	{
		byProperty.remove(property);
	}

	public void unregisterRenderer(Class type)
	{
		byType.remove(type);
	}

	public TableCellRenderer getRenderer(Property property)
	{
		TableCellRenderer r = (TableCellRenderer) byProperty.get(property);
		return r != null ? r : getRenderer(property.getType());
	}

	public TableCellRenderer getRenderer(Class type)
	{
		for (Class c = type; c != null; c = c.getSuperclass())
		{
			TableCellRenderer r = (TableCellRenderer) byType.get(c);
			if (r != null)
				return r;
		}
		return null;
	}

	public TableCellRenderer createTableCellRenderer(Property property)
	{
		return getRenderer(property);
	}
}
