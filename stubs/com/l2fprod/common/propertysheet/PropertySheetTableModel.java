// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): the rows of a property sheet (category headings and properties) with the name in column 0 and the value in column 1.
package com.l2fprod.common.propertysheet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Unlike l2fprod's property sheet model, this stub cannot collapse a category heading to hide its
 * properties, so in the category view every property always has its own row under its heading.
 */
public class PropertySheetTableModel extends AbstractTableModel implements PropertySheet
{
	/** A row: a category heading (no property) or a property. */
	public class Item
	{
		private final String name;
		private final Property property;

		Item(String name, Property property)
		{
			this.name = name;
			this.property = property;
		}

		public String getName()         { return name; }
		public Property getProperty()   { return property; }
		public boolean isProperty()     { return property != null; }

		public String toString()
		{
			return name;
		}
	}

	private Property[] properties = new Property[0];
	private List rows = new ArrayList();
	private int mode = VIEW_AS_FLAT_LIST;
	private boolean sorting = false;

	public void setProperties(Property[] properties)
	{
		this.properties = properties == null ? new Property[0] : properties.clone();
		buildRows();
	}

	public Property[] getProperties()
	{
		return properties.clone();
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		buildRows();
	}

	public int getMode()
	{
		return mode;
	}

	public void setSorting(boolean sorting)
	{
		this.sorting = sorting;
		buildRows();
	}

	private void buildRows()
	{
		List props = new ArrayList(Arrays.asList(properties));
		if (sorting)
		{
			Collections.sort(props, new Comparator()
			{
				public int compare(Object a, Object b)
				{
					return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(((Property) a).getDisplayName()),
							String.valueOf(((Property) b).getDisplayName()));
				}
			});
		}
		rows = new ArrayList();
		if (mode == VIEW_AS_CATEGORIES)
		{
			Map byCategory = new LinkedHashMap();
			for (int i = 0; i < props.size(); i++)
			{
				Property p = (Property) props.get(i);
				String c = p.getCategory() == null || p.getCategory().length() == 0 ? "Misc" : p.getCategory();
				List l = (List) byCategory.get(c);
				if (l == null)
					byCategory.put(c, l = new ArrayList());
				l.add(p);
			}
			for (java.util.Iterator i = byCategory.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry) i.next();
				rows.add(new Item((String) e.getKey(), null));
				for (java.util.Iterator j = ((List) e.getValue()).iterator(); j.hasNext();)
				{
					Property p = (Property) j.next();
					rows.add(new Item(p.getDisplayName(), p));
				}
			}
		}
		else
		{
			for (int i = 0; i < props.size(); i++)
			{
				Property p = (Property) props.get(i);
				rows.add(new Item(p.getDisplayName(), p));
			}
		}
		fireTableDataChanged();
	}

	public Item getPropertySheetElement(int row)
	{
		return (Item) rows.get(row);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Property" : "Value";
	}

	public Object getValueAt(int row, int column)
	{
		Item item = getPropertySheetElement(row);
		if (column == 0)
			return item;
		return item.isProperty() ? item.getProperty().getValue() : null;
	}

	public boolean isCellEditable(int row, int column)
	{
		Item item = getPropertySheetElement(row);
		return column == 1 && item.isProperty() && item.getProperty().isEditable();
	}

	public void setValueAt(Object value, int row, int column)
	{
		Item item = getPropertySheetElement(row);
		if (column == 1 && item.isProperty())
		{
			item.getProperty().setValue(value);
			fireTableRowsUpdated(row, row);
		}
	}
}
