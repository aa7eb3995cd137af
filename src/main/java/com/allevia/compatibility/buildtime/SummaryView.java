/*
 * Shows the children of an object collection as rows of a sortable table, one column per readable
 * and writable bean property plus extra named columns. setObject is the entry point: it detaches
 * this view from the previous collection and its children, copies the new children into m_objects,
 * restores the sort remembered for the type, builds a TableModelAdapter and then listens to the
 * new collection and each Keyed child. Collection, property and status events either re-sort the
 * rows or remove a single row. Row selection, double clicks and drag gestures all hand the row
 * object itself to listeners, fetched through getValueAt with column -1.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ATColumnDefinition;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.client.ClientUtility;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STADefinitionItem;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.compatibility.client.UDADefinitionItem;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Used inside a JInternalFrame whose title and icon follow the shown collection; it publishes edit
 * and select events and receives collection, property, client-object, status, drag and selection
 * events.
 */
class SummaryView extends JPanel implements
                                          IEditor,
                                          IEditEvent,
                                          ISelectEvent,
                                          ICollectionEventListener,
                                          PropertyChangeListener,
                                          ClientObjectListener,
                                          KeyedStatusListener,
                                          DragGestureListener,
                                          ListSelectionListener {
	/**
	 * Shared by every view; getValueAt uses it to turn Calendar cell values into text.
	 */
	static DateFormat FORMATTER = DateFormat.getDateTimeInstance();

	// remembered sort column and direction per object type
	static Hashtable map = new Hashtable();

	IObjectCollection m_collection = null;
	/**
	 * Row objects in display order; reorder sorts this vector in place, so row indexes always
	 * refer to its current order.
	 */
	Vector m_objects = null;
	/**
	 * Element type of the shown collection; it keys the shared sort memory and selects the
	 * columns, and it keeps its earlier value when setObject gets an object that is not a
	 * collection.
	 */
	Class m_type = null;

	/**
	 * Must be set before setObject runs, because setObject sets the frame's title unconditionally.
	 */
	JInternalFrame m_container = null;
	EventListenerList m_listeners = new EventListenerList();

	/**
	 * Model index of the sort column, or -1 for no sorting, in which case rows keep collection
	 * order.
	 */
	int m_sortCol = -1;
	boolean m_sortAsc = true;

	JTable table = new JTable();

	/**
	 * The only way to build a view from outside; the private constructor lays out the table, and
	 * this one then records the frame.
	 */
	SummaryView(JInternalFrame element) {
		this();

		m_container = element;
	}

	private SummaryView() {
		super();

		initForm();

		// The gesture recognizer calls dragGestureRecognized on this view when a drag starts on
		// the table.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(table, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	Class getType() {
		return m_type;
	}

	private void removeObject(Object target) {
		// A target that is not shown, or a view with no objects yet, leaves the table unchanged.
		int index = m_objects != null ? m_objects.indexOf(target) : -1;

		if (index != -1) {
			// Listeners are detached before removal so a deleted object no longer triggers
			// re-sorting of this view.
			if (target instanceof Keyed) {
				((Keyed) target).removePropertyChangeListener(this);
				((Keyed) target).removeClientObjectListener(this);
				((Keyed) target).removeKeyedStatusListener(this);
			}

			m_objects.remove(index);

			((TableModelAdapter) table.getModel()).fireTableRowsDeleted(index, index);
		}
	}

	/**
	 * Rebuilds the comparator on every call, because it reads the current model's column type and
	 * the current sort fields.
	 */
	private void reorder() {
		if (m_sortCol == -1)
			return;

		Collections.sort(m_objects, new ColumnComparator());

		((TableModelAdapter) table.getModel()).fireTableDataChanged();
	}

	public void onCollectionEvent(CollectionEvent event) {
		// Types 0 and 1 rebuild the whole view from the same collection, type 2 removes one row,
		// and any other type is ignored.
		switch (event.getType()) {
			case 0 :
			case 1 :
				{
					// Passing the current collection back in re-reads its children and re-attaches
					// every listener.
					setObject(getObject());

					break;
				}

			case 2 :
				{
					removeObject(event.getTarget());

					break;
				}
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		// A changed property may be the sort column's value, so rows are re-sorted; with no sort
		// column this does nothing.
		reorder();
	}

	public void dispatch(ClientObjectEvent event) {
		reorder();
	}

	/**
	 * Saving needs no table change, so this is left empty.
	 */
	public void objectSaved(KeyedStatusEvent event) {}

	public void objectRefreshed(KeyedStatusEvent event) {
		reorder();
	}

	public void objectDeleted(KeyedStatusEvent event) {
		// The event source is the deleted object itself, so it is looked up in m_objects and its
		// row dropped.
		removeObject(event.getSource());
	}

	public Object getObject() {
		return m_collection;
	}

	public void setObject(Object object) {
		// Listeners are removed from the old children first, so objects no longer shown cannot
		// re-sort or shrink the new table.
		if (m_objects != null) {
			ListIterator i = m_objects.listIterator();

			while (i.hasNext()) {
				Object o = i.next();

				if (o instanceof Keyed) {
					((Keyed) o).removePropertyChangeListener(this);
					((Keyed) o).removeClientObjectListener(this);
					((Keyed) o).removeKeyedStatusListener(this);
				}
			}
		}

		if (m_collection instanceof ICollectionEvent)
			((ICollectionEvent) m_collection).removeEventListener(this);

		// Clearing both fields means a non-collection object leaves an empty row list with no
		// collection behind it.
		m_collection = null;
		m_objects = null;

		if (object instanceof IObjectCollection) {
			m_collection = (IObjectCollection) object;
			// A copy of the children, so sorting here does not reorder the collection's own list.
			m_objects = new Vector(((IObjectCollection) object).getChildren());
			m_type = ((IObjectCollection) object).getType();
		}
		else {
			m_objects = new Vector(0);
		}

		m_container.setTitle(object instanceof AbstractCollection ? ((AbstractCollection) object).getText() : null);

		Icon icon = object instanceof IObjectCollection ? IconFactory.getFolderImage(((IObjectCollection) object).getType()) : (Icon) null;

		if (icon != null)
			m_container.setFrameIcon(icon);

		// Restores the remembered sort for this type: for example {2, false} stored by an earlier
		// header click gives m_sortCol 2 with descending order; with no entry the view starts
		// unsorted and ascending.
		Object[] o = m_type != null ? (Object[]) map.get(m_type) : null;

		m_sortCol = o != null ? ((Number) o[0]).intValue() : -1;
		m_sortAsc = o != null ? ((Boolean) o[1]).booleanValue() : true;

		// The model must be replaced before reorder, because ColumnComparator reads column types
		// from the table's current model.
		table.setModel(new TableModelAdapter(m_type, object));

		UIUtilities.resizeColumnsToFit(table, 4);

		reorder();

		// Listeners are attached only after the rows are built and sorted, so events during setup
		// do not reach a half-built view.
		if (m_collection instanceof ICollectionEvent)
			((ICollectionEvent) m_collection).addEventListener(this);

		if (m_objects != null) {
			ListIterator i = m_objects.listIterator();

			while (i.hasNext()) {
				Object obj = i.next();

				if (obj instanceof Keyed) {
					((Keyed) obj).addKeyedStatusListener(this);
					((Keyed) obj).addClientObjectListener(this);
					((Keyed) obj).addPropertyChangeListener(this);
				}
			}
		}
	}

	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}

	/**
	 * EventListenerList returns listeners in the order they were added, so walking backwards
	 * notifies the most recently added one first.
	 */
	private void invoke(EditEvent event) {
		IEditEventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);

		for (int i = (listeners.length - 1); i >= 0; i--)
			listeners[i].onEditEvent(event);
	}

	public void addEventListener(ISelectEventListener listener) {
		m_listeners.add(ISelectEventListener.class, listener);
	}

	public void removeEventListener(ISelectEventListener listener) {
		m_listeners.remove(ISelectEventListener.class, listener);
	}

	private void invoke(SelectEvent event) {
		ISelectEventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);

		for (int i = (listeners.length - 1); i >= 0; i--)
			listeners[i].onSelectEvent(event);
	}

	public void dragGestureRecognized(DragGestureEvent event) {
		int row = table.rowAtPoint(event.getDragOrigin());

		// Column -1 makes the model return the row object rather than a cell value.
		Object o = table.getModel().getValueAt(row, -1);

		// The recognizer accepts copy or move gestures, but the drag starts with the copy cursor
		// and carries the row object.
		event.startDrag(DragSource.DefaultCopyDrop, new TransferableAdapter(o), new DragSourceAdapter());
	}

	public void valueChanged(ListSelectionEvent event) {
		// Waits for the final event of a selection change so listeners get one SelectEvent per
		// change.
		if (event.getValueIsAdjusting())
			return;

		int row = table.getSelectedRow();

		// Clearing the selection gives -1 and sends no event.
		if (row != -1) {
			Object o = table.getModel().getValueAt(row, -1);

			invoke(new SelectEvent(o));
		}
	}

	private void _mouseClicked(MouseEvent event) {
		// double click opens the row's object for editing
		if (event.getClickCount() > 1) {
			int row = table.rowAtPoint(new Point(event.getX(), event.getY()));

			Object o = table.getModel().getValueAt(row, -1);

			// The row object goes out as an EditEvent with code 0 to every registered edit
			// listener.
			invoke(new EditEvent(o, 0));
		}
	}

	private void _headerClicked(MouseEvent event) {
		TableColumnModel model = table.getColumnModel();

		// Converts the click position to a view column, which can differ from the model column
		// after the user drags columns around.
		int index = model.getColumnIndexAtX(event.getX());

		if (index < 0)
			return;

		TableColumn column = model.getColumn(index);

		int i = column.getModelIndex();

		// A click outside every column gives index -1 from getColumnIndexAtX. That case returns
		// before getColumn is called.
		if (i < 0)
			return;

		// Clicking a new column sorts by it while keeping the current direction; clicking the
		// sorted column again flips the direction, for example column 3 ascending becomes column 3
		// descending.
		if (m_sortCol != i)
			m_sortCol = i;
		else
			m_sortAsc = !m_sortAsc;

		// Stored in the static map so later views of the same type open with this sort.
		if (m_type != null)
			map.put(m_type, new Object[]{new Integer(m_sortCol), new Boolean(m_sortAsc)});

		// refresh header texts so the sort marker moves
		for (int j = 0; j < model.getColumnCount(); j++) {
			TableColumn temp = model.getColumn(j);

			Object o = temp.getHeaderValue();
			// getColumnName adds the direction marker only to the sorted column, so every header
			// is re-read to move the marker off the old column and onto the new one.
			String s = table.getModel().getColumnName(temp.getModelIndex());

			if (o != null && !o.equals(s))
				temp.setHeaderValue(s);
		}

		// Header text length changed, so widths are recomputed before the rows are re-sorted.
		UIUtilities.resizeColumnsToFit(table, 4);

		reorder();
	}

	private void initForm() {
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Single selection matches valueChanged, which reads only getSelectedRow.
		table.setRowHeight(22);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.getSelectionModel().addListSelectionListener(this);

		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				_mouseClicked(event);
			}
		});

		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				_headerClicked(event);
			}
		});

		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Orders row objects by the value in m_sortCol, as returned by TableModelAdapter.getValue, not
	 * by the formatted cell text.
	 */
	class ColumnComparator implements Comparator {
		Class type = null;
		boolean comparable = false;

		ColumnComparator() {
			super();

			// Primitive property types are swapped for wrapper classes because the values read
			// through reflection arrive boxed.
			type = ((TableModelAdapter) table.getModel()).getColumnType(m_sortCol);

			if (type != null) {
				if (type == int.class)
					type = Integer.class;
				else if (type == long.class)
					type = Long.class;
				else if (type == short.class)
					type = Short.class;
				else if (type == byte.class)
					type = Byte.class;
				else if (type == float.class)
					type = Float.class;
				else if (type == double.class)
					type = Double.class;
				else if (type == char.class)
					type = Character.class;
				else if (type == boolean.class)
					type = Boolean.class;

				// Only the interfaces the class declares itself are checked; a type whose
				// Comparable comes through a superclass leaves comparable false and is ordered by
				// toString.
				Class[] array = type.getInterfaces();

				for (int i = 0; i < array.length; i++) {
					if (array[i] == Comparable.class) {
						comparable = true;

						break;
					}
				}
			}
		}

		public int compare(Object obj1, Object obj2) {
			int i = _compare(((TableModelAdapter) table.getModel()).getValue(obj1, m_sortCol), ((TableModelAdapter) table.getModel()).getValue(obj2, m_sortCol));

			// Negating the result reverses the order for a descending sort, nulls included.
			return m_sortAsc ? i : -i;
		}

		private int _compare(Object obj1, Object obj2) {
			// Null values sort before any non-null value in ascending order, and two nulls count
			// as equal.
			if (obj1 == null && obj2 == null)
				return 0;

			if (obj1 == null && obj2 != null)
				return -1;

			if (obj1 != null && obj2 == null)
				return 1;

			// Strings ignore case, Calendars compare by time, other Comparable values use
			// compareTo, and anything else, including an unknown column type, compares its
			// toString text case-insensitively.
			if (type == String.class)
				return String.CASE_INSENSITIVE_ORDER.compare((String) obj1, (String) obj2);
			else if (type == Calendar.class)
				return ((Calendar) obj1).getTime().compareTo(((Calendar) obj2).getTime());
			else if (comparable)
				return ((Comparable) obj1).compareTo(obj2);
			else
				return String.CASE_INSENSITIVE_ORDER.compare(obj1.toString(), obj2.toString());
		}
	}

	/**
	 * Columns are the filtered bean properties of the row type in DescriptorComparator order,
	 * followed by the names in otherInfo; rows come straight from the outer m_objects.
	 */
	class TableModelAdapter extends AbstractTableModel implements TableModel {
		/**
		 * Null when the view has no type, which makes the table show no columns.
		 */
		PropertyDescriptor[] columns;
		/**
		 * Extra column names: user-defined attribute names first, then definition columns for
		 * application table rows or state model instances.
		 */
		String[] otherInfo;
		/**
		 * Column name to value class for extra columns; this shadows the outer static sort map and
		 * is used only by getColumnType.
		 */
		Hashtable map = new Hashtable();

		TableModelAdapter(Class type, Object object) {
			if (type != null) {
				PropertyDescriptor[] array = BeanInfoFactory.getBeanInfo(type).getPropertyDescriptors();

				if (array != null) {
					// Only writable, visible, non-expert properties become columns.
					this.columns = filter(array, true, true, true);

					Arrays.sort(this.columns, new DescriptorComparator());
				}
				else {
					this.columns = new PropertyDescriptor[0];
				}

				// Each definition item gives a column named by its toString; the map gets a class
				// only when its type name resolves.
				UDADefinition definition = ClientUtility.getUDADefinition(type);

				Vector v = new Vector();

				if (definition != null) {
					ListIterator i = definition.getItems().listIterator();

					while (i.hasNext()) {
						UDADefinitionItem temp = (UDADefinitionItem) i.next();

						v.add(temp.toString());

						Class t = Utility.getClass(temp.getType());

						if (t != null)
							map.put(temp.toString(), t);
					}
				}

				this.otherInfo = (String[]) Utility.toArray(String.class, v);
			}

			// application table rows get their column definitions as extra columns
			if (ATRow.class.equals(type) && object != null) {
				// For application table rows the object must be a FilteredCollection with an
				// ATRowFilter, whose definition name picks the extra columns.
				String atDefinitionName = ((ATRowFilter) ((FilteredCollection) object).getFilter()).getATDefinitionName();

				Vector v = new Vector();

				try {
					ATDefinition definition = (ATDefinition) ServerImpl.getDefaultServer().getATDefinitionManager().getObject(atDefinitionName);

					// Returning here skips the append below, so only the user-defined attribute
					// columns stay.
					if (definition == null)
						return;

					List l = definition.getATColumnDefinitions();

					for (int i = 0; i < l.size(); i++) {
						Class t = Utility.getClass(((ATColumnDefinition) l.get(i)).getDataType());

						v.add(((ATColumnDefinition) l.get(i)).getName());

						if (t != null)
							map.put(((ATColumnDefinition) l.get(i)).getName(), t);
					}
				}

				catch (AlleviaException e) {
					EventLog.dispatchException(e, this, "TableModelAdapter(" + type + ")");
				}

				// Appended after the attribute names, so for example two attributes and three
				// definition columns give extra indexes 0 to 4.
				this.otherInfo = (String[]) Utility.add(otherInfo, v.toArray());
			}
			// state model instances get their definition items as extra columns
			else if (STAInstance.class.equals(type) && object != null) {
				// As above, the object must be a FilteredCollection, here with an
				// STAInstanceFilter naming the state model.
				String fsmName = ((STAInstanceFilter) ((FilteredCollection) object).getFilter()).getFSMName();

				Vector v = new Vector();

				try {
					FlexibleStateModel fsm = (FlexibleStateModel) ServerImpl.getDefaultServer().getFlexibleStateModelManager().getObject(fsmName);

					// A missing state model makes fsm null here; like a missing definition, only the
					// UDA columns are kept.
					if (fsm == null)
						return;

					STADefinition definition = fsm.getSTADefinition();

					if (definition == null)
						return;

					List l = definition.getSTADefinitionItems();

					for (int i = 0; i < l.size(); i++) {
						Class t = Utility.getClass(((STADefinitionItem) l.get(i)).getDataType());

						v.add(((STADefinitionItem) l.get(i)).getName());

						if (t != null)
							map.put(((STADefinitionItem) l.get(i)).getName(), t);
					}
				}

				catch (AlleviaException e) {
					EventLog.dispatchException(e, this, "TableModelAdapter(" + type + ")");
				}

				this.otherInfo = (String[]) Utility.add(otherInfo, v.toArray());
			}
		}

		/**
		 * Drops the debugExtra, password and allValues properties in addition to those failing the
		 * three flag tests.
		 */
		private PropertyDescriptor[] filter(PropertyDescriptor[] array, boolean writeable, boolean excludeHidden, boolean excludeExpert) {
			ArrayList v = new ArrayList(array.length);

			for (int i = 0; i < array.length; i++) {
				if ((!writeable || array[i].getWriteMethod() != null) && (!excludeHidden || !array[i].isHidden()) && (!excludeExpert || !array[i].isExpert())) {
					if (isTrue(array[i], "debugExtra"))
						continue;

					if ("password".equals(array[i].getName()))
						continue;

					if ("allValues".equals(array[i].getName()))
						continue;

					v.add(array[i]);
				}
			}

			return (PropertyDescriptor[]) v.toArray(new PropertyDescriptor[v.size()]);
		}

		private boolean isTrue(PropertyDescriptor p, String name) {
			Object o = p.getValue(name);

			return o instanceof Boolean ? ((Boolean) o).booleanValue() : false;
		}

		/**
		 * For example {"a", null, "b"} becomes "a, , b, " and, after the last separator is cut,
		 * "[a, , b]"; null or empty input gives "".
		 */
		private String format(String[] array) {
			if (array == null || array.length == 0)
				return "";

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < array.length; i++)
				sb.append(array[i] != null ? array[i] : "").append(", ");

			sb = new StringBuffer("[").append(sb.substring(0, sb.length() - 2)).append("]");

			return sb.toString();
		}

		/**
		 * Returns the row object itself for a negative column index.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Dates become text only for display; sorting calls getValue directly and still
			// compares Calendar objects.
			Object o = m_objects.get(rowIndex);

			if (columnIndex < 0)
				return o;

			o = getValue(o, columnIndex);

			if (o instanceof Calendar)
				o = SummaryView.FORMATTER.format(((Calendar) o).getTime());

			return o;
		}

		public int getColumnCount() {
			// With a type, otherInfo is always set, so the count is bean columns plus extra
			// columns.
			return columns != null ? columns.length + otherInfo.length : 0;
		}

		public String getColumnName(int columnIndex) {
			if (columns == null)
				return null;

			String s = columnIndex < columns.length ? columns[columnIndex].getDisplayName() : otherInfo[columnIndex - columns.length];

			// The marker character after the name is one of two glyphs, one for ascending and one
			// for descending.
			if (columnIndex == m_sortCol)
				s += " " + (m_sortAsc ? '\u00BB' : '\u00AB');

			return s;
		}

		public int getRowCount() {
			return m_objects.size();
		}

		protected Class getColumnType(int columnIndex) {
			if (columnIndex < columns.length)
				return columns[columnIndex].getPropertyType();

			// An index past the extra columns, or a name whose class did not resolve, yields null,
			// and the comparator then orders by toString.
			if (otherInfo.length > columnIndex - columns.length)
				return (Class) this.map.get(otherInfo[columnIndex - columns.length]);

			return null;
		}

		protected Object getValue(Object o, int columnIndex) {
			if (columnIndex < columns.length) {
				Object obj = getProperty(o, columns[columnIndex]);

				if (obj instanceof String[])
					obj = format(((String[]) obj));

				return obj;
			}

			// Extra columns are read by name from the row itself for application table rows and
			// state model instances, otherwise through getUDA.
			if (o instanceof ATRow) {
				return ((ATRow) o).getValue(otherInfo[columnIndex - columns.length]);
			}
			else if (o instanceof STAInstance) {
				try {
					return ((STAInstance) o).getValue(otherInfo[columnIndex - columns.length]);
				}

				catch (AlleviaException e) {
					// A failed state lookup is logged and falls through to getUDA.
					EventLog.dispatchException(e, this, "getValue(" + o.toString() + ")");
				}
			}

			return getUDA(o, otherInfo[columnIndex - columns.length]);
		}

		private Object getProperty(Object obj, PropertyDescriptor p) {
			Method m = p.getReadMethod();

			if (m != null) {
				try {
					// The argument array is filled with nulls, one per parameter of the read
					// method.
					return m.invoke(obj, new Object[m.getParameterTypes().length]);
				}

				catch (Exception e) {
					EventLog.dispatchException(e, this, "getProperty(" + obj.toString() + ", " + p.getDisplayName() + ")");

					// The exception text becomes the cell value, so it shows in the table and
					// takes part in sorting.
					return e.toString();
				}
			}

			return null;
		}

		private Object getUDA(Object obj, String name) {
			try {
				// Looked up by reflection on the runtime class, so any row type with a public
				// getUDA(String) works; when the lookup or call fails, the failure is logged and
				// the cell is null.
				return obj.getClass().getMethod("getUDA", new Class[]{String.class}).invoke(obj, new Object[]{name});
			}

			catch (Exception e) {
				EventLog.logException(e, this, obj.toString() + ".getUDA(" + name + ")");

				return null;
			}
		}
	}
}
