/*
 * Swing panel that edits a Filter's search constraints, sort constraints, row limit and
 * distinct-only flag. setObject builds mapColumn, which maps each column name the user may pick to
 * either a Short attribute id or a definition object, then installs two table model adapters. The
 * adapters keep no rows of their own; every call reads and writes the Filter's lists directly.
 * SearchConstraintTable picks an editor and renderer for each row from that row's data type and
 * relation, and limits the relation combo to the operators MAP allows for the type. The Add and
 * Remove toolbar buttons act on whichever tab is selected.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATColumnDefinition;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.client.DataCollectionItem;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSearchConstraint;
import com.allevia.compatibility.client.FilterSortConstraint;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STADefinitionItem;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UDADefinitionItem;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.IFilterComparisonOperators;
import com.allevia.plantops.common.constants.filtering.IFilterSortOrders;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.FilterAttributeMapFactory;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import com.allevia.plantops.swing.JDateChooser;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
	This class is used to alter a Filter object.
*/
class FilterControl
	extends JPanel
{
	/**
	 * Maps a data type code, as a Short, to the comparison operator codes allowed for it.
	 * getValidRelation reads it to fill the relation combo. Keys must be looked up with a Short,
	 * because a Hashtable never matches an Integer to a Short key.
	 */
	final static Hashtable MAP;
	/**
	 * Maps an object type code, as a Short, to column names that getColumns removes from
	 * mapColumn. A type with no entry here keeps all its columns.
	 */
	final static Hashtable CLOAKED = new Hashtable();

	/**
	 * Removed from every filter's column map, because getEnumConstants collects every public field
	 * of the filter class, not only the attribute ids a user can search on.
	 */
	final static String[] EXCLUDE_COLUMNS =
		{
			"ABSTRACTBOM_ATTRIBUTE_COUNT",
			"ABSTRACTBOMITEM_ATTRIBUTE_COUNT",
			"ATCOLUMN",
			"BASE_ATTRIBUTE_COUNT",
			"CATEGORICAL_ATTRIBUTE_COUNT",
			"DCITEM",
			"KEYED_ATTRIBUTE_COUNT",
			"RESOURCE_ATTRIBUTE_COUNT",
			"TRACKABLE_ATTRIBUTE_COUNT",
			"MAX_ROWS",
			"UDA",
			"STACOLUMN"
		};

	static
	{
		MAP = new Hashtable();

		// data type -> permitted comparison operators

		MAP.put(
			new Short((short)1),
			new short[] { 1, 2, 3, 4, 5, 6, 7 });

		MAP.put(
			new Short((short)2),
			new short[] { 1, 2, 3, 4, 5, 6, 7 });

		MAP.put(
			new Short((short)3),
			new short[] { 1, 2, 3, 4, 5, 6, 7 });

		MAP.put(
			new Short((short)4),
			new short[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 17 });

		MAP.put(
			new Short((short)5),
			new short[] { 1, 2, 3, 4, 5, 6, 7 });

		MAP.put(
			new Short((short)6),
			new short[] { 1, 3, 4, 5, 6, 7, 11, 13, 15, 14, 16, 12 });

		// Types 7 and 10 allow no operators. isDataTypeSupported also rejects them, so dynamic
		// columns of these types never reach the tables.
		MAP.put(
			new Short((short)7),
			new short[] {});
			
		MAP.put(
			new Short((short)10),
			new short[] {});
			
		MAP.put(
			new Short((short)8),
			new short[] { 1, 3 });

		MAP.put(
			new Short((short)9),
			new short[] { 1, 3 });

		// object type -> columns hidden from the user

		CLOAKED.put(
			new Short((short)2),
			new String[]{ "NAME" });

		CLOAKED.put(
			new Short((short)109),
			new String[]{ "NAME" });

		CLOAKED.put(
			new Short((short)21),
			new String[]{ "NAME" });

		CLOAKED.put(
			new Short((short)9),
			new String[]{ "NAME", "PARTNUMBER" });

		CLOAKED.put(
			new Short((short)14),
			new String[]{ "TYPE", "SITE_NUMBER" });

		CLOAKED.put(
			new Short((short)87),
			new String[]{ "TYPE", "SITE_NUMBER" });

		CLOAKED.put(
			new Short((short)13),
			new String[]{ "TYPE", "SITE_NUMBER" });

		CLOAKED.put(
			new Short((short)50),
			new String[]{ "SITE_NUMBER" });

		CLOAKED.put(
			new Short((short)16),
			new String[]{ "TYPE", "SITE_NUMBER" });

		CLOAKED.put(
			new Short((short)101),
			new String[]{ "NAME" });

		CLOAKED.put(
			new Short((short)115),
			new String[]{ "NAME" });

		CLOAKED.put(
			new Short((short)117),
			new String[]{ "NAME" });

		CLOAKED.put(
			new Short((short)66),
			new String[]{ "SITE_NUMBER" });

		CLOAKED.put(
			new Short((short)22),
			new String[]{ "SITE_NUMBER" });

		CLOAKED.put(
			new Short((short)4),
			new String[] { "TBOM_KEY" });

		CLOAKED.put(
			new Short((short)19),
			new String[] { "CATEGORY" });

		CLOAKED.put(
			new Short((short)47),
			new String[] { "CATEGORY", "NAME" });

		CLOAKED.put(
			new Short((short)48),
			new String[] { "PASSWORD" });

		CLOAKED.put(
			new Short((short)27),
			new String[] { "RESOURCE_TYPE", "NAME" });

		CLOAKED.put(
			new Short((short)45),
			new String[]{ "TRACKED_OBJECT_TYPE", "NAME" });

		CLOAKED.put(
			new Short((short)44),
			new String[]{ "TRACKED_OBJECT_TYPE", "NAME" });

		CLOAKED.put(
			new Short((short)35),
			new String[]{ "TYPE", "NAME" });

		CLOAKED.put(
			new Short((short)52),
			new String[]{ "COMPLETETIME" });

		CLOAKED.put(
			new Short((short)54),
			new String[]{ "CATEGORY" });

		CLOAKED.put(
			new Short((short)42),
			new String[]{"CATEGORY", "DESCRIPTION", "NAME", "COMPLETE_COUNT" });

		CLOAKED.put(
			new Short((short)163),
			new String[]{
				"TASKPERMITTEDPRIVILEGEKEY",
				"MESSAGE_PACK_KEY",
				"SMALL_IMAGE_KEY",
				"LARGE_IMAGE_KEY",
				"DESCRIPTION" ,
				"TASK_TYPE"  });

		CLOAKED.put(
			new Short((short)161),
			new String[]{ "DESCRIPTION" });

		CLOAKED.put(
			new Short((short)12),
			new String[] { "WORKCENTER_KEY", "PRODUCTIONLINE_KEY" });

		CLOAKED.put(
			new Short((short)24),
			new String[] { "PRODUCTIONLINE_KEY" });

		CLOAKED.put(
			new Short((short)51),
			new String[] { "PRODUCTIONLINE_KEY" });

		CLOAKED.put(
			new Short((short)186),
			new String[]{ "NAME" });
	}

	/**
	 * Operator constant name to its Short value, read by reflection. getKey does the reverse
	 * lookup for display, and setValueAt maps the chosen name back.
	 */
	Hashtable mapRelation;
	/**
	 * Sort order constant name to its value. It is used the same way as mapRelation, for the Order
	 * column.
	 */
	Hashtable mapSortOrder;
	/**
	 * Column name to either a Short attribute id or an ATColumnDefinition, DataCollectionItem,
	 * STADefinitionItem or UDADefinitionItem. It is rebuilt on each setObject, and it is empty
	 * while there is no filter.
	 */
	Hashtable mapColumn;

	/**
	 * One combo shared by all rows. getCellEditor replaces its model for each row before editing
	 * starts.
	 */
	JComboBox cbRelation;
	JComboBox cbOrder;
	JTable    tSearch;
	JTable    tOrder;

	Filter    m_object;
	JTabbedPane tabbedPane;
	JCheckBox cbMaxRows;
	JFormattedTextField edMaxRows;
	JCheckBox cbDistinctOnly;
	JToolBar  toolBar;
	JButton   tbAdd;
	JButton   tbRemove;

{
	// This initializer runs before the constructor body, so every component exists by the time
	// initForm lays them out.
	mapSortOrder = getEnumConstants(IFilterSortOrders.class);
	mapRelation  = getEnumConstants(IFilterComparisonOperators.class);

	mapColumn = null;

	m_object = null;

	cbRelation = new JComboBox();
	cbOrder  = new JComboBox();
	// Must be a SearchConstraintTable, because only that class chooses a different editor for each
	// row.
	tSearch  = new SearchConstraintTable();
	tOrder   = new JTable();
		
	tabbedPane = new JTabbedPane();
	cbMaxRows  = new JCheckBox("Maximum number of objects to fetch");
	edMaxRows = new JFormattedTextField(NumberFormat.getNumberInstance());
	cbDistinctOnly = new JCheckBox("Distinct only");

	toolBar  = new JToolBar();
	tbAdd    = new ToolBarButton("images/new.gif");
	tbRemove = new ToolBarButton("images/btnDelete.gif");
}

/**
 * The control starts with no filter. setObject must be called before the tables show any rows.
 */
FilterControl()
{
	initForm();
}

public Object getObject() { return m_object; }

/**
 * mapColumn must be rebuilt before the new adapters are installed, because the adapters read it.
 * setModel rebuilds the table columns, so the editors for column 1 must be attached after it.
 * Passing null leaves empty tables and disables the controls. Any object that is not a Filter
 * fails the cast.
 */
public void setObject(Object object)
{
	m_object = (Filter)object;
	mapColumn = getColumns(m_object);

	tSearch.setModel(new SearchTableModelAdapter());
	tSearch.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbRelation));

	tOrder.setModel(new SortTableModelAdapter());
	tOrder.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbOrder));

	if (m_object != null)
	{
		int maxRows = m_object.getMaxRows();

		// Setting the field fires its property listener, which writes the same limit back.
		// Selecting the checkbox fires cbMaxRowsChanged, which keeps a positive limit and keeps 0
		// as 0.
		edMaxRows.setValue(new Integer(maxRows));
		cbMaxRows.setSelected(maxRows > 0);
		cbDistinctOnly.setSelected(m_object.isDistinctOnly());
	}

	// Enabling follows the filter's stored limit, not the checkbox state.
	edMaxRows.setEnabled(m_object != null && m_object.getMaxRows() > 0);
	cbMaxRows.setEnabled(m_object != null);
	cbDistinctOnly.setEnabled(m_object != null);
	tbAdd.setEnabled(m_object != null);
	tbRemove.setEnabled(m_object != null);
}

/**
	Allows the FilterControl to configure
	the UI for SubFilters.
*/
public void setSubFilter(boolean isSubFilter)
{
	if (!isSubFilter)
	{
		if (tabbedPane.getTabCount() <= 1)
		{
			tabbedPane.addTab("Order", new JScrollPane(tOrder));
		}
	}
	else
	{
		if (tabbedPane.getTabCount() > 1)
		{
			tabbedPane.remove(tabbedPane.getTabCount() -1);
		}
	}

	edMaxRows.setEnabled(!isSubFilter);
	cbMaxRows.setEnabled(!isSubFilter);
}

private ServerImpl getServer()
{
	// With no filter loaded, lookups go to the default server.
	return m_object != null ? m_object.getServer() : ServerImpl.getDefaultServer();
}

private void doAdd()
{
	// Tab index 0 is Search. Any other index is treated as the Order tab.
	JTable table = (tabbedPane.getSelectedIndex() == 0) ? tSearch : tOrder;

	try
	{
		((TableModelAdapter)table.getModel()).addRow();
	}
	catch (Exception ex)
	{
		EventLog.dispatchException(ex, this, "doAdd()");
	}
}

private void doRemove()
{
	JTable table = (tabbedPane.getSelectedIndex() == 0) ? tSearch : tOrder;
	// A view row index is passed straight to the model. Nothing happens when no row is selected.
	int row = table.getSelectedRow();

	if (row != -1)
	{
		// Any active edit is stopped before the row is removed so its value is not written into a
		// shifted row.
		TableCellEditor editor = table.getCellEditor();

		if (editor != null)
		{
			editor.stopCellEditing();
		}

		((TableModelAdapter)table.getModel()).deleteRow(row);
	}
}

/**
 * Joins the strings with ", ", writes null elements as empty, and strips the final separator. For
 * example {"a", null, "b"} gives "[a, , b]". A null or empty array gives "".
 */
private String format(String[] array)
{
	if (array == null || array.length == 0)
		return "";

	StringBuffer sb = new StringBuffer();

	for (int i = 0; i < array.length; i++)
	{
		sb.append(array[i] != null ? array[i] : "");
		sb.append(", ");
	}

	return "[" + sb.substring(0, sb.length() - 2) + "]";
}

/**
 * The steps run in this order: public constants of the filter class, minus excluded names, minus
 * names cloaked for the object type, then dynamic columns for the exact filter class, then UDAs
 * for the object type. A later put replaces an earlier entry with the same name, so a dynamic
 * column can hide a constant. Each failed lookup is logged, and the map keeps whatever was
 * collected.
 */
private Hashtable getColumns(Filter object)
{
	if (object == null)
	{
		return new Hashtable();
	}

	Class cls = object.getClass();
	// The object type code keys both the CLOAKED lookup and the UDA definition lookup.
	short t = object.getObjectType();

	Hashtable map = getEnumConstants(cls);

	for (int i = 0; i < EXCLUDE_COLUMNS.length; i++)
	{
		map.remove(EXCLUDE_COLUMNS[i]);
	}

	String[] arr = (String[])CLOAKED.get(new Short(t));

	if (arr != null)
	{
		for (int i = 0; i < arr.length; i++)
		{
			map.remove(arr[i]);
		}
	}

	// The class is compared exactly, so a subclass of these filter classes gets no dynamic
	// columns.
	if (cls == DCInstanceFilter.class)
	{
		try
		{
			// The filter's object identifier names the data collection set whose items become
			// columns.
			DataCollectionSet dcs = (DataCollectionSet)getServer().getDcsManager().getObject(object.getObjectIdentifier());

			if (dcs != null)
			{
				List items = dcs.getDataCollectionItems();
				ListIterator iter = items.listIterator();
		
				while (iter.hasNext())
				{
					DataCollectionItem item = (DataCollectionItem)iter.next();
		
					if (isDataTypeSupported(item._getType()))
					{
						map.put(item.getName(), item);
					}
				}
			}
		}
		catch (Exception ex)
		{
			EventLog.dispatchException(ex, this, "getColumns("+cls+", "+object.getObjectIdentifier()+")");
		}
	}
	else if (cls == ATRowFilter.class)
	{
		try
		{
			// The identifier names the AT definition, and each column of that definition whose
			// data type is supported is added by name.
			ATDefinition definition = (ATDefinition)getServer().getATDefinitionManager().getObject(object.getObjectIdentifier());

			if (definition != null)
			{
				List items = definition.getATColumnDefinitions();
				ListIterator iter = items.listIterator();

				while (iter.hasNext())
				{
					ATColumnDefinition column = (ATColumnDefinition)iter.next();

					if (isDataTypeSupported(column.getDataType()))
					{
						map.put(column.getName(), column);
					}
				}
			}
		}
		catch (Exception ex)
		{
			EventLog.dispatchException(ex, this, "getColumns("+cls+", "+object.getObjectIdentifier()+")");
		}
	}
	else if (cls == STAInstanceFilter.class)
	{
		try
		{
			// The identifier names a flexible state model. The columns come from its STA
			// definition, and there are none when the model or its definition is missing.
			FlexibleStateModel sta = (FlexibleStateModel)getServer().getFlexibleStateModelManager().getObject(object.getObjectIdentifier());
			STADefinition definition = sta != null ? sta.getSTADefinition() : null;

			if (definition != null)
			{
				List items = definition.getSTADefinitionItems();
				ListIterator iter = items.listIterator();

				while (iter.hasNext())
				{
					STADefinitionItem item = (STADefinitionItem)iter.next();

					if (isDataTypeSupported(item.getDataType()))
					{
						map.put(item.getName(), item);
					}
				}
			}
		}
		catch (Exception ex)
		{
			EventLog.dispatchException(ex, this, "getColumns("+cls+", "+object.getObjectIdentifier()+")");
		}
	}

	// Last: add the UDA's defined for this type of object

	if (hasUDA(t))
	{
		try
		{
			// UDA definitions are looked up by object type, not by the filter's identifier.
			UDADefinition definition = (UDADefinition)getServer().getUDAManager().getObject(t);

			if (definition != null)
			{
				List items = definition.getItems();
				ListIterator iter = items.listIterator();

				while (iter.hasNext())
				{
					UDADefinitionItem item = (UDADefinitionItem)iter.next();

					if (isDataTypeSupported(item.getType()))
					{
						map.put(item.getName(), item);
					}
				}
			}
		}
		catch (Exception ex)
		{
			EventLog.dispatchException(ex, this, "getColumns("+cls+", "+t+")");
		}
	}

	return map;
}

/**
 * Rejects exactly the two types whose operator lists in MAP are empty.
 */
private boolean isDataTypeSupported(short type)
{
	switch (type)
	{
		case 7:
		case 10:

			return false;
	}

	return true;
}

/**
 * Reads every public field, inherited ones included, as a static value, and keys each by its field
 * name. The loop sits inside the try, so the first failure is logged and the fields read before it
 * are returned.
 */
private Hashtable getEnumConstants(Class cls)
{
	Hashtable map = new Hashtable();

	try
	{
		Field[] fields = cls.getFields();

		for (int i = 0; i < fields.length; i++)
		{
			Field field = fields[i];

			Object value = field.get(null);
			String key   = field.getName();

			map.put(key, value);
		}
	}
	catch (Exception ex)
	{
		EventLog.dispatchException(ex, this, "getEnumConstants("+cls.getName()+")");
	}

	return map;
}

/**
 * Holds no rows. Each call asks getObject for the current filter, so a new setObject shows at
 * once. Subclasses set columns in their initializer. Column 0 is never editable.
 */
abstract class TableModelAdapter
	extends AbstractTableModel
	implements TableModel
{
	String[] columns;

	protected Filter getFilter()
	{
		return (Filter)getObject();
	}

	public abstract void addRow();

	public abstract void deleteRow(int index);

	public boolean isCellEditable(int row, int col)
	{
		return (col != 0);
	}

	public int getColumnCount()
	{
		return columns.length;
	}

	public String getColumnName(int col)
	{
		return columns[col];
	}
}

/**
 * Rows are the filter's search constraints that have no sub-filter. A table row index therefore
 * differs from the index in getSearchBy when sub-filter constraints come first.
 */
class SearchTableModelAdapter
	extends TableModelAdapter
{
{
	columns = new String[]{ "Column", "Relation", "Value" };
}

/**
 * Offers every column name, so the same column may be searched more than once. A new constraint
 * starts with relation 3 and a default value for its type. Dynamic columns are stored by name with
 * attribute code 7, 17, 1 or 6, and getType uses the same codes to find the definition again.
 */
public void addRow()
{
	String[] arr = toSortedStringArray(mapColumn.keys());

	if (arr.length == 0)
		return;

	// The dialog returns null when cancelled, and then nothing is added.
	Object value = JOptionPane.showInputDialog(FilterControl.this, "", "Select Column", JOptionPane.WARNING_MESSAGE,  null, arr, null);

	if (value != null)
	{
		Object obj = mapColumn.get(value);

		// The row count is taken before the add, so the insert event names the index the new
		// constraint appears at, at the end of the list.
		int row = getRowCount();

		if (obj instanceof Short)
		{
			short id = ((Short)obj).shortValue();
			// A built-in attribute's data type comes from the attribute map for the filter's
			// object type.
			short type = FilterAttributeMapFactory.getDataType(getFilter().getObjectType(), id);
			getFilter().addSearchBy(id, (short)3, getDefaultValue(type));
		}
		else if (obj instanceof ATColumnDefinition)
		{
			ATColumnDefinition d = (ATColumnDefinition)obj;

			getFilter().addSearchBy(d.getName(), (short)7, (short)3, getDefaultValue(d.getDataType()));
		}
		else if (obj instanceof DataCollectionItem)
		{
			DataCollectionItem item = (DataCollectionItem)obj;
			getFilter().addSearchBy(item.getName(), (short)17, (short)3, getDefaultValue(item._getType()));
		}
		else if (obj instanceof UDADefinitionItem)
		{
			UDADefinitionItem item = (UDADefinitionItem)obj;
			getFilter().addSearchBy(item.getName(), (short)1, (short)3, getDefaultValue(item.getType()));
		}
		else if (obj instanceof STADefinitionItem)
		{
			STADefinitionItem item = (STADefinitionItem)obj;
			getFilter().addSearchBy(item.getName(), (short)6, (short)3, getDefaultValue(item.getDataType()));
		}

		fireTableRowsInserted(row, row);
	}
}

public void deleteRow(int row)
{
	FilterSearchConstraint c = getRow(row);

	getFilter().removeSearchBy(c);
	fireTableRowsDeleted(row, row);
}

/**
 * A constraint with an attribute identifier is dynamic. Its attribute code picks the definition
 * class, which is read back from mapColumn. For example, an AT column "Weight" stored with code 7
 * returns that ATColumnDefinition's data type. An unknown code, or a name no longer in mapColumn,
 * falls back to 4.
 */
public short getType(int row)
{
	FilterSearchConstraint constraint = getRow(row);

	if (constraint.getAttributeIdentifier() != null)
	{
		switch (constraint.getAttribute())
		{
			case 7:
			{
				ATColumnDefinition column = (ATColumnDefinition)mapColumn.get(constraint.getAttributeIdentifier());

				if (column != null)
					return column.getDataType();

				break;
			}
			case 17:
			{
				DataCollectionItem item = (DataCollectionItem)mapColumn.get(constraint.getAttributeIdentifier());

				if (item != null)
					return item._getType();

				break;
			}
			case 1:
			{
				UDADefinitionItem item = (UDADefinitionItem)mapColumn.get(constraint.getAttributeIdentifier());

				if (item != null)
					return item.getType();

				break;
			}
			case 6:
			{
				STADefinitionItem item = (STADefinitionItem)mapColumn.get(constraint.getAttributeIdentifier());

				if (item != null)
					return item.getDataType();

				break;
			}
		}

		return 4;
	}

	return FilterAttributeMapFactory.getDataType(getFilter().getObjectType(), constraint.getAttribute());
}

/**
 * Returns null past the end of the list. The list is rebuilt on every call.
 */
private FilterSearchConstraint getRow(int row)
{
	List rows = getRows();

	return (row < rows.size()) ? (FilterSearchConstraint)rows.get(row) : null;
}

private List getRows()
{
	// This is a new Vector each time, so removing from it would not change the filter.
	List v = new Vector();

	if (getFilter() != null)
	{
		ListIterator iter = getFilter().getSearchBy().listIterator();

		while (iter.hasNext())
		{
			FilterSearchConstraint c = (FilterSearchConstraint)iter.next();

			if (c.getSubFilter() == null)
			{
				v.add(c);
			}
		}
	}

	return v;
}

/**
 * Gives a starting value as a string for each data type. Type 6 gets the current time as formatted
 * by DataConverter. Types with no case, such as 9, get null.
 */
private String getDefaultValue(short type)
{
	switch (type)
	{
		case 8:
		{
			return "";
		}
		case 1:
		case 2:
		{
			return "0";
		}
		case 4:
		{
			return "";
		}
		case 3:
		case 5:
		{
			return "0.0";
		}
		case 6:
		{
			return DataConverter.fromCalendar(new GregorianCalendar());
		}
	}

	return null;
}

public int getRowCount()
{
	return getRows().size();
}

/**
 * Column 0 shows the identifier, or the constant name found by reverse lookup of the attribute id.
 * Column 1 shows the operator name. Either one falls back to the raw Short when no name matches.
 */
public Object getValueAt(int row, int col)
{
	FilterSearchConstraint c = getRow(row);

	switch (col)
	{
		case 0:
		{
			String key = null;

			if (c.getAttributeIdentifier() != null)
			{
				key = c.getAttributeIdentifier();
			}
			else
			{
				key = getKey(mapColumn, c.getAttribute());
			}

			return (key != null ? key : new Short(c.getAttribute()));
		}
		case 1:
		{
			String key = getKey(mapRelation, c.getRelation());

			return (key != null ? key : new Short(c.getRelation()));
		}
		case 2:
		{
			// For type 8 the stored key string is parsed and resolved through the object manager
			// named by the definition's object type. An empty or non-positive key gives null. A
			// built-in attribute maps to a Short, so its key string is returned unresolved. A
			// parse or lookup failure is logged, and the stored value is returned.
			Object o = c.getValue();

			try
			{
				// object references are stored as keys; resolve them to objects
				if (getType(row) == 8)
				{
					String s =  null;
					long id = -1;

					if (o != null && o.toString().length() > 0)
					{
						 s = o.toString();
						 id = Long.parseLong(s);
					}

					if (id > 0)
					{
						Object obj = mapColumn.get(c.getAttributeIdentifier());

						if (obj instanceof UDADefinitionItem)
						{
							UDADefinitionItem item = (UDADefinitionItem)obj;
							o = getServer().getObjectManager(item.getObjectType()).getObject(id);
						}
						else if (obj instanceof ATColumnDefinition)
						{
							ATColumnDefinition column = (ATColumnDefinition)obj;
							o = getServer().getObjectManager(column.getObjectType()).getObject(id);
						}
					}
					else
					{
						o = null;
					}
				}
			}
			catch (Exception ex)
			{
				EventLog.logException(ex, this, "getValueAt("+row+", "+col+")");
			}

			return o;
		}
	}

	// Any other column returns the constraint itself.
	return c;
}

public void setValueAt(Object value, int row, int col)
{
	FilterSearchConstraint c = getRow(row);

	switch (col)
	{
		case 1:
		{
			short old = c.getRelation();
			// The value is an operator name from cbRelation, mapped back to its Short code.
			short recent = ((Short)mapRelation.get(value)).shortValue();

			c.setRelation(recent);

			// Moving to or away from relation 2 switches the value cell between the list editor
			// and renderer and the scalar ones, so the value cell is repainted.
			if ((old == 2 && c.getRelation() != 2) ||
				(old != 2 && c.getRelation() == 2))
			{
				fireTableCellUpdated(row, 2);
			}

			break;
		}
		case 2:
		{
			// An object picked in ObjectCellEditor is stored as its key, which is what getValueAt
			// resolves again.
			if (value instanceof Keyed)
			{
				Keyed obj = (Keyed)value;
				value = new Long(obj.getKey());
			}

			c.setValue(value);
	
			break;
		}
	}
}

}

/**
 * Rows are the filter's getOrderBy list itself, so table indexes match the filter's order. New
 * sort constraints start with sort order 1.
 */
class SortTableModelAdapter
	extends TableModelAdapter
{
{
	columns = new String[]{ "Column", "Order" };
}

public void addRow()
{
	// Only columns not yet in the sort list are offered. When none remain, nothing is added.
	String[] arr = getValidColumns();

	if (arr.length == 0)
		return;

	Object value = JOptionPane.showInputDialog(FilterControl.this, "", "Select Column", JOptionPane.WARNING_MESSAGE,  null, arr, null);

	if (value != null)
	{
		Object obj = mapColumn.get(value);

		int row = getRowCount();

		if (obj instanceof Short)
		{
			getFilter().addOrderBy(((Short)obj).shortValue(), (short)1);
		}
		else if (obj instanceof ATColumnDefinition)
		{
			ATColumnDefinition d = (ATColumnDefinition)obj;

			getFilter().addOrderBy(d.getName(), (short)7, (short)1);
		}
		else if (obj instanceof DataCollectionItem)
		{
			DataCollectionItem item = (DataCollectionItem)obj;
			getFilter().addOrderBy(item.getName(), (short)17, (short)1);
		}
		else if (obj instanceof STADefinitionItem)
		{
			STADefinitionItem item = (STADefinitionItem)obj;
			getFilter().addOrderBy(item.getName(), (short)6, (short)1);
		}
		else if (obj instanceof UDADefinitionItem)
		{
			UDADefinitionItem item = (UDADefinitionItem)obj;
			getFilter().addOrderBy(item.getName(), (short)1, (short)1);
		}

		fireTableRowsInserted(row, row);
	}
}

public void deleteRow(int row)
{
	FilterSortConstraint c = getRow(row);

	getFilter().removeOrderBy(c);
	fireTableRowsDeleted(row, row);
}

/**
 * Removes the name of each existing sort constraint from all column names. For example, keys {A,
 * B, C} with a sort on B offer [A, C]. A constraint whose name cannot be found removes nothing.
 */
private String[] getValidColumns()
{
	List<Object> available = Utility.toList(mapColumn.keys());

	ListIterator iter = getRows().listIterator();

	while (iter.hasNext())
	{
		FilterSortConstraint c = (FilterSortConstraint)iter.next();

		String key = (c.getAttributeIdentifier() == null)
					  ? getKey(mapColumn, c.getAttribute())
					  : c.getAttributeIdentifier();

		if (key != null)
			available.remove(key);
	}

	return toSortedStringArray(available);
}

private FilterSortConstraint getRow(int row)
{
	List rows = getRows();

	return (row < rows.size()) ? (FilterSortConstraint)rows.get(row) : null;
}

private List getRows()
{
	return (getFilter() != null) ? getFilter().getOrderBy() : new Vector();
}

public int getRowCount()
{
	return getRows().size();
}

public Object getValueAt(int row, int col)
{
	FilterSortConstraint c = getRow(row);

	switch (col)
	{
		case 0:
		{
			String key = (c.getAttributeIdentifier() != null) ? c.getAttributeIdentifier() : getKey(mapColumn, c.getAttribute());

			return (key != null ? key : new Short(c.getAttribute()));
		}
		case 1:
		{
			// The order is shown by its constant name, or as the raw Short when no name matches.
			String key = getKey(mapSortOrder, c.getSortOrder());

			return (key != null ? key : new Short(c.getSortOrder()));
		}
	}

	return c;
}

public void setValueAt(Object value, int row, int col)
{
	FilterSortConstraint c = getRow(row);

	switch (col)
	{
		case 1:
		{
			// The value is a sort order name chosen in cbOrder, mapped back to its code.
			c.setSortOrder(((Short)mapSortOrder.get(value)).shortValue());
			break;
		}
	}
}

}

/**
 * Edits String[] values of relation-2 rows. The label shows the formatted list, and "..." opens a
 * DlgStringList to change it. A value that is not a String[] starts as null.
 */
class ListCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
{
	private JLabel label;
	private JButton button;
	private JPanel panel;

	private String[] values;

ListCellEditor()
{
	label = new JLabel();
	button = new JButton("...");
	button.setMargin(new Insets(0, 2, 0, 2));
	button.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// A confirmed dialog replaces the values and the label. A cancelled one leaves both as
			// they were. The dialog is disposed either way.
			DlgStringList dialog = new DlgStringList(button, values);

			if (dialog.showDialog())
			{
				values = dialog.getResult();
				label.setText(format(values));
			}
			dialog.dispose();
		}
	});

	panel = new JPanel();
	panel.setLayout(new BorderLayout());
	panel.add(label, BorderLayout.CENTER);
	panel.add(button, BorderLayout.EAST);
}

public Component getTableCellEditorComponent
(
	JTable table,
	Object value,
	boolean selected,
	int row,
	int col
)
{
	values = (value instanceof String[]) ? (String[])value : null;

	label.setText(format(values));

	return panel;
}

public Object getCellEditorValue()
{
	return values;
}

}

class ListCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * Formats String[] values before default rendering. Other values render unchanged.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int col)
	{
		if (value instanceof String[])
		{
			value = format((String[])value);
		}

		return super.getTableCellRendererComponent(table, value, selected,	hasFocus, row, col);
	}
}

/**
 * One date chooser is reused for every row, and setStyle and setShowNone configure it once.
 */
class CalendarCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
{
	private JDateChooser dateChooser;

{
	dateChooser = new JDateChooser();
	dateChooser.setShowNone(true);
	dateChooser.setStyle(1);
}

public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col)
{
	// A non-empty string is parsed into a Calendar. If parsing fails, the exception is logged and
	// the chooser keeps the date from its last edit. A non-string or empty value clears it.
	if (value instanceof String && ((String)value).length() > 0)
	{
		try
		{
			dateChooser.setValue(DataConverter.toCalendar((String)value));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getTableCellEditorComponent(..., " + (String)value + ", ...)");
		}
	}
	else
	{
		dateChooser.setValue(null);
	}

	return dateChooser;
}

public Object getCellEditorValue()
{
	// Whatever the chooser holds goes to setValueAt as it is, with no conversion back to a string.
	return dateChooser.getValue();
}

}

class CalendarCellRenderer
	extends DefaultTableCellRenderer
{
/**
 * Strings are parsed as ISO 8601, and a string that fails is shown as it is. Calendars are wrapped
 * in Time for display.
 */
public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int col)
{
	if (value instanceof String)
	{
		try
		{
			value = ISO8601CalendarFormat.parse((String)value);
		}
		catch (Exception ex)
		{
		}
	}

	if (value instanceof Calendar)
	{
		value = new Time((Calendar)value);
	}

	return super.getTableCellRendererComponent(table, value, selected,	hasFocus, row, col);
}

}

/**
 * Rebuilds its combo on every edit, because each row may refer to a different object type.
 */
class ObjectCellEditor
	extends DefaultCellEditor
{
ObjectCellEditor()
{
	super(new JComboBox());
}

public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col)
{
	JComboBox combo = (JComboBox)getComponent();
	// The column cell holds the column name, which is the key into mapColumn; a column kind that
	// names no object type is offered only the blank entry and its present value.
	Object obj = mapColumn.get(table.getValueAt(row, 0));

	// UDA and AT definitions carry an object type, whose objects fill the list.
	if (obj != null && obj instanceof UDADefinitionItem)
	{
		UDADefinitionItem item = (UDADefinitionItem)obj;
		combo.setModel(new DefaultComboBoxModel(getAvailable(item.getObjectType())));
	}
	else if (obj != null && obj instanceof ATColumnDefinition)
	{
		ATColumnDefinition def = (ATColumnDefinition)obj;
		combo.setModel(new DefaultComboBoxModel(getAvailable(def.getObjectType())));
	}
	else
	{
		combo.setModel(new DefaultComboBoxModel(value != null ? new Object[]{ "", value } : new Object[]{ "" }));
	}

	combo.setSelectedItem(value);

	return super.getTableCellEditorComponent(table, value, selected, row, col);
}

/**
 * Uses the manager's cached objects. Only when that cache is empty does it query with a new filter
 * capped at 100 rows. Any failure is logged and gives an empty list.
 */
private List fetch(short type)
{
	try
	{
		ObjectManager manager = getServer().getObjectManager(type);
		List v = manager.getCachedObjects();

		if (v.isEmpty())
		{
			Filter filter = FilterSupport.createFilter(type, getServer());
			filter.setMaxRows(100);

			v = manager.getObjects(filter);
		}

		return v;
	}
	catch (Exception ex)
	{
		EventLog.logException(ex, this, "fetch("+type+")");
	}

	return new Vector();
}

private List filter(List v)
{
	List col = new Vector();

	if (v != null)
	{
		ListIterator iter = v.listIterator();
	
		while (iter.hasNext())
		{
			Object obj = iter.next();
	
			if (isValid(obj))
			{
				col.add(obj);
			}
		}
	}

	return col;
}

/**
 * Drops Keyed objects whose isNew() is true. Every other object is kept.
 */
private boolean isValid(Object o)
{
	if (o instanceof Keyed && ((Keyed)o).isNew())
		return false;

	return true;
}

/**
 * Puts a blank entry before the sorted objects. Choosing the blank stores "" through setValueAt,
 * and getValueAt then shows null.
 */
private Object[] getAvailable(short type)
{
	Object[] values = { "" };

	return Utility.add(values, Utility.toArray(Utility.sort(filter(fetch(type)))));
}

}

/**
 * Editors and renderers are created on first use and shared by all rows.
 */
class SearchConstraintTable
	extends JTable
{
	CalendarCellEditor ceditor;
	CalendarCellRenderer crenderer;
	ObjectCellEditor oeditor;
	ListCellEditor leditor;
	ListCellRenderer lrenderer;

private TableCellEditor getCalendarEditor()
{
	if (ceditor == null)
	{
		ceditor= new CalendarCellEditor();
	}

	return ceditor;
}

private TableCellRenderer getCalendarRenderer()
{
	if (crenderer == null)
	{
		crenderer = new CalendarCellRenderer();
	}

	return crenderer;
}

private TableCellEditor getObjectEditor()
{
	if (oeditor == null)
	{
		oeditor = new ObjectCellEditor();
	}

	return oeditor;
}

private TableCellEditor getListEditor()
{
	if (leditor == null)
	{
		leditor = new ListCellEditor();
	}

	return leditor;
}

private TableCellRenderer getListRenderer()
{
	if (lrenderer == null)
	{
		lrenderer = new ListCellRenderer();
	}

	return lrenderer;
}

/**
 * For the value column the checks run in order: relation 2 takes the list editor first, then type
 * 6 the calendar editor, then type 8 the object editor. Other cases use the default editor.
 */
public TableCellEditor getCellEditor(int row, int col)
{
	TableModel model = getModel();

	if (model instanceof SearchTableModelAdapter)
	{
		SearchTableModelAdapter ta = (SearchTableModelAdapter)model;
		short type = ta.getType(row);

		if (col == 2)
		{
			if (ta.getRow(row).getRelation() == 2)
			{
				return getListEditor();
			}
			else if (type == 6)
			{
				return getCalendarEditor();
			}
			else if (type == 8)
			{
				// See the FilterControl.ObjectCellEditor
	
				return getObjectEditor();
			}
		}
		else if (col == 1)
		{
			// Refills the shared relation combo before the default editor, which wraps cbRelation,
			// starts. For example, type 8 offers the sorted names of codes 1 and 3.
			cbRelation.setModel(new DefaultComboBoxModel(getValidRelation(type))); // per row
		}
	}

	return super.getCellEditor(row, col);
}

/**
 * Matches the editor choice, except that type 8 values use the default renderer.
 */
public TableCellRenderer getCellRenderer(int row, int col)
{
	TableModel model = getModel();

	if (col == 2 && model instanceof SearchTableModelAdapter)
	{
		SearchTableModelAdapter ta = (SearchTableModelAdapter)model;

		if (ta.getRow(row).getRelation() == 2)
		{
			return getListRenderer();
		}
		else if (ta.getType(row) == 6)
		{
			return getCalendarRenderer();
		}
	}

	return super.getCellRenderer(row, col);
}

}

/**
 * Reverse lookup by linear scan. Values that are not numbers, such as definition objects, are
 * skipped. When several keys share a value, the one returned depends on the Hashtable's
 * enumeration order.
 */
private String getKey(Hashtable map, short id)
{
	Enumeration keys = map.keys();

	while (keys.hasMoreElements())
	{
		Object key = keys.nextElement();
		Object obj = map.get(key);

		if (obj instanceof Number && id == ((Number)obj).shortValue())
		{
			return (String)key;
		}
	}

	return null;
}

/**
 * A type with no MAP entry gives an empty array. A code with no matching constant name gives a
 * null entry.
 */
private String[] getValidRelation(short type)
{
	short[] keys = (short[])MAP.get(new Short(type));

	String[] objects = new String[keys != null ? keys.length : 0];

	for (int i = 0; i < objects.length; i++)
	{
		objects[i] = getKey(mapRelation, keys[i]);
	}

	return (String[])Utility.sort(objects);
}

/**
 * A linear membership test against the object types that support named UDAs.
 */
private boolean hasUDA(long type)
{
	short[] types = DataObjectUtility.getValidNamedUDADefinitionTypes();

	for (int i = 0; i < types.length; i++)
	{
		if (types[i] == type)
			return true;
	}

	return false;
}

private void cbMaxRowsChanged()
{
	if (cbMaxRows.isSelected())
	{
		// Checking keeps an existing positive limit or starts at 100. Unchecking stores 0, which
		// disables the limit field.
		m_object.setMaxRows((m_object.getMaxRows() > 0) ? m_object.getMaxRows() : 100);
	}
	else
	{
		m_object.setMaxRows(0);
	}

	// Setting the field fires its property listener, which writes the same number back.
	edMaxRows.setValue(new Integer(m_object.getMaxRows()));
	edMaxRows.setEnabled(m_object.getMaxRows() > 0);
}

private String[] toSortedStringArray(List v)
{
	// Every element must be a String, or the array conversion fails.
	return (String[])Utility.sort((String[])Utility.toArray(String.class, v));
}

private String[] toSortedStringArray(Enumeration e)
{
	return toSortedStringArray(Utility.toList(e));
}

private void initForm()
{
	// Sort orders do not depend on the filter, so this combo is filled once.
	cbOrder.setModel(new DefaultComboBoxModel(toSortedStringArray(mapSortOrder.keys())));

	tSearch.setRowHeight(22);
	tSearch.setColumnSelectionAllowed(false);
	// Ends an active edit when the table loses focus, so a half-typed value is not left out of the
	// filter.
	tSearch.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

	tOrder.setRowHeight(22);
	tOrder.setColumnSelectionAllowed(false);
	tOrder.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

	tabbedPane.addTab("Search", new JScrollPane(tSearch));
	// Both tabs are added here. setSubFilter(true) removes the Order tab later.
	tabbedPane.addTab("Order", new JScrollPane(tOrder));

	cbMaxRows.addItemListener(new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			cbMaxRowsChanged();
		}
	});

	edMaxRows.setPreferredSize(new Dimension(60, edMaxRows.getPreferredSize().height));
	// When focus leaves, valid text is committed and invalid text reverts to the last value.
	edMaxRows.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);

	edMaxRows.addPropertyChangeListener(new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			// The listener runs for every property change, not only value changes, and rereads the
			// value each time. The value is read as a Number because the formatter may produce a
			// Long rather than an Integer.
			if (m_object != null)
				m_object.setMaxRows(((Number)edMaxRows.getValue()).intValue());
		}
	});

	cbDistinctOnly.addItemListener(new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			if (m_object != null)
				m_object.setDistinctOnly(cbDistinctOnly.isSelected());
		}
	});

	JPanel panel = new JPanel();
	panel.setLayout(new FlowLayout(FlowLayout.LEFT, 11, 0));
	panel.add(cbMaxRows);
	panel.add(edMaxRows);

	JPanel panel1 = new JPanel();
	panel1.setLayout(new FlowLayout(FlowLayout.LEFT, 11, 0));
	panel1.add(cbDistinctOnly);

	JPanel panel2 = new JPanel();
	// Stacks the limit row and the distinct row vertically, with an 11-pixel gap and border.
	panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
	panel2.add(panel);
	panel2.add(Box.createRigidArea(new Dimension(0, 11)));
	panel2.add(panel1);
	panel2.setBorder(BorderFactory.createEmptyBorder(11, 0, 11, 0));

	tbAdd.setToolTipText(UIConstants.addButtonText);
	tbAdd.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			doAdd();
		}
	});

	tbRemove.setToolTipText(UIConstants.removeButtonText);
	tbRemove.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			doRemove();
		}
	});

	toolBar.setFloatable(false);
	toolBar.add(tbAdd);
	toolBar.add(tbRemove);

	// Toolbar above, tabs in the middle, and the option panels below.
	this.setLayout(new BorderLayout());
	this.add(toolBar,   BorderLayout.NORTH);
	this.add(tabbedPane, BorderLayout.CENTER);
	this.add(panel2,     BorderLayout.SOUTH);
}

}
