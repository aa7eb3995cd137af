package com.allevia.compatibility.buildtime;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DataCollectionItem;
import com.allevia.compatibility.client.DataCollectionSet;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.property.PropertyTableModel;
import com.allevia.plantops.property.util.DescriptorComparator;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DCSDefinitionEditor extends JPanel
	implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, AccessControlListener
{
	private DataCollectionSet m_object = null;
	private EventListenerList m_listeners = new EventListenerList();
	private boolean m_hasData = false;

	public DCSDefinitionEditor()
	{
		initForm();
	}

	/**
	 * Reloads the editor when the edited DataCollectionSet reports a
	 * change.
	 *
	 * @param event the source event that indicates the need for
	 * action.
	 */
	public void dispatch(ClientObjectEvent event)
	{
		// Reloads the same object so that the table model is rebuilt.
		setObject(getObject());
	}

	/**
	 * Listener method indicating that the DataCollectionSet currently being
	 * edited has been saved.
	 *
	 * @param event the key change event. Has a changed key.
	 */
	public void objectSaved(KeyedStatusEvent event)
	{
		setObject(getObject());
	}

	/**
	 * Listener method indicating that the DataCollectionSet currently being
	 * edited has been refreshed.
	 *
	 * @param event the key change event. Has a changed key.
	 */
	public void objectRefreshed(KeyedStatusEvent event)
	{
		setObject(getObject());
	}

	/**
	 * Listener method indicating that the DataCollectionSet currently being
	 * edited has been deleted.
	 *
	 * @param event the key change event. Has a changed key.
	 */
	public void objectDeleted(KeyedStatusEvent event)
	{
		// Once the set is deleted, the editor detaches from it and shows an empty table.
		setObject(null);
	}

	/**
	 * Listener method indicating that the access permissions on the object
	 * have changed.
	 *
	 * @param event the access control event.
	 */
	public void accessChanged(AccessControlEvent event)
	{
		// Actions 2 and 4 fall through to the reload only when the event asks for a refresh;
		// action 8 always reloads, and any other action is ignored.
		switch (event.getAction())
		{
		case 2:
		case 4:

			// Without this break, 2 and 4 would fall into case 8 and reload every time.
			if (! event.getRefresh())
				break;

		case 8:
			setObject(getObject());
		}
	}

	/**
	 * Adds the specified IEditEventListener to receive edit events.
	 *
	 * @param listener the specific listener.
	 */
	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class, listener);
	}

	/**
	 * Removes the specified IEditEventListener to no longer receive edit
	 * events.
	 *
	 * @param listener the specific listener.
	 */
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}

	// Invokes the specified event on all listeners
	private void invoke(EditEvent event)
	{
		EventListener [] listeners = m_listeners.getListeners(IEditEventListener.class);

		// Listeners are notified in reverse order of registration, so the most recently added
		// listener is called first.
		for (int index = listeners.length-1; index >= 0; --index)
			((IEditEventListener) listeners[index]).onEditEvent(event);
	}

	/**
	 * Gets the object currently being edited.
	 *
	 * @return the object.
	 */
	public Object getObject()
	{
		return m_object;
	}

	/**
	 * Sets the object being edited.
	 *
	 * @param object the object to edit.
	 */
	public void setObject(Object object)
	{
		// Detach from the previous set before replacing it, so that a set no longer shown cannot
		// keep reloading this editor.
		if (m_object instanceof DataCollectionSet)
		{
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
			m_object.removeAccessControlListener(this);
		}

		// Null is accepted and clears the editor; any object other than a DataCollectionSet fails
		// this cast.
		this.m_object = (DataCollectionSet) object;
		// A fresh model is built on every call, so calling setObject(getObject()) is how the
		// listener methods rebuild the table from the current state of the set.
		this.table.setModel(new TableModelAdapter());
		UIUtilities.resizeColumnsToFit(this.table, 4);

		if (m_object instanceof DataCollectionSet)
		{
			m_object.addAccessControlListener(this);
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);

			// A new set is treated as having no collected data. Once data exists, existing items
			// are locked except for description and category, and cannot be deleted.
			try { m_hasData = ! this.m_object.isNew() ? this.m_object.hasData() : false; }
			catch (Exception E) { EventLog.logException(E, this, "setObject(" + this.m_object.toString() + ")"); }
		}
	}

	// Handles changes in the selected row.
	private void rowSelected(int row)
	{
		boolean enable = false;

		// Row -1 means nothing is selected, which keeps Delete disabled.
		if (row != -1)
		{
			DataCollectionItem item = (DataCollectionItem) table.getModel().getValueAt(row, -1);
			// This is the same rule doDelete applies: only new items, or any item while the set
			// has no data.
			enable = item.isNew() || ! m_hasData;
		}

		tbDelete.setEnabled(enable);
	}

	// Adds a new item of the given type; string and measured value items get a default text length
	private void doNewItem(short type)
	{
		if (this.m_object == null)
			return;

		DataCollectionItem item = this.m_object.addDataCollectionItem();
		item._setType(type);

		// Types 4 and 10 start with a text length of 80. Other types keep whatever default the
		// item has.
		if (type == 4 || type == 10)
			item.setTextLength(80);
	}

	// Handles the deletion of an item.
	private void doDelete()
	{
		if (this.m_object == null)
			return;

		int row = this.table.getSelectedRow();

		if (row != -1)
		{
			// Column -1 makes the model return the DataCollectionItem itself rather than a
			// property value.
			DataCollectionItem item = (DataCollectionItem) this.table.getModel().getValueAt(row, -1);

			// The rule is checked again here because the button state can lag behind a change to
			// m_hasData.
			if (item.isNew() || ! m_hasData)
				this.m_object.removeDataCollectionItem(item);
		}
	}

	// Handles the closing of the form.
	private void doClose()
	{
		// Closing only notifies listeners with event code 16; the editor itself does not remove or
		// hide anything.
		invoke(new EditEvent(getObject(), 16));
	}

	// Initializes the GUI form contents.
	private void initForm()
	{
		tbString.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewItem((short) 4); } });
		tbLong.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewItem(IDataTypes.TYPE_LONG); } });
		tbFloat.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewItem(IDataTypes.TYPE_FLOAT); } });
		tbDateTime.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewItem(IDataTypes.TYPE_DATETIME); } });
		tbBinary.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewItem((short) 7); } });
		tbMeasuredValue.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doNewItem(IDataTypes.TYPE_MEASUREDVALUE); } });

		// Delete starts disabled until a row with a deletable item is selected.
		tbDelete.setEnabled(false);
		tbDelete.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doDelete(); } });

		tbClose.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { doClose(); } });

		toolBar.setFloatable(false);
		toolBar.add(tbString);
		toolBar.add(tbLong);
		toolBar.add(tbFloat);
		toolBar.add(tbDateTime);
		toolBar.add(tbBinary);
		toolBar.add(tbMeasuredValue);
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Intermediate events during a drag are ignored, so rowSelected runs once per
					// settled selection.
					if (! e.getValueIsAdjusting())
						rowSelected(table.getSelectedRow());
				}
		});

		this.setLayout(new BorderLayout());
		this.add(toolBar, BorderLayout.NORTH);
		this.add(new JScrollPane(table), BorderLayout.CENTER);
	}

	// Defines the logic for editing a dataCollectionItem within a table.
	class TableModelAdapter extends PropertyTableModel
	{
		TableModelAdapter()
		{
			// The columns are the filtered bean properties of DataCollectionItem, sorted by
			// DescriptorComparator, so column order follows that comparator rather than
			// declaration order.
			init(DataCollectionItem.class);
			this.filter(true, true, true);

			if (descriptors != null)
				Arrays.sort(descriptors, new DescriptorComparator());
		}

		protected Object getObject(int row, int col)
		{
			// Every column of a row maps to the same item, the one at that index in the set's item
			// list.
			return m_object != null ? m_object.getDataCollectionItems().get(row) : null;
		}

		protected PropertyDescriptor getPropertyDescriptor(int row, int col)
		{
			return descriptors[col];
		}

		public Object getValueAt(int row, int col)
		{
			Object object = getObject(row, col);

			// A negative column is a private convention for fetching the row's item; it bypasses
			// all property lookup.
			if (col < 0)
				return object;

			PropertyDescriptor descriptor = getPropertyDescriptor(row, col);
			Object value = super.getValueAt(row, col);

			// Text and numeric properties show blank for items whose type does not use them, for
			// example textLength on a type 3 item.
			if (isTextProperty(descriptor) && ! isTextType((DataCollectionItem) object))
				return null;

			if (isNumberProperty(descriptor) && ! isNumberType((DataCollectionItem) object))
				return null;

			if (isTypeProperty(descriptor) && value instanceof Number)
				value = toTypeString(((Number) value).shortValue());

			// For TYPE_LONG items, any numeric value is widened to Long, so a value stored as an
			// Integer displays as a whole number of the long type.
			if (((DataCollectionItem) object)._getType() == IDataTypes.TYPE_LONG && value instanceof Number)
				value = new Long(((Number) value).longValue());

			return value;
		}

		public int getColumnCount()
		{
			return descriptors.length;
		}

		public Class getColumnClass(int col)
		{
			return descriptors[col].getPropertyType();
		}

		public String getColumnName(int col)
		{
			return descriptors[col].getDisplayName();
		}

		public int getRowCount()
		{
			return m_object != null ? m_object.getDataCollectionItems().size() : 0;
		}

		public boolean isCellEditable(int row, int col)
		{
			Object object = getObject(row, col);
			PropertyDescriptor descriptor = getPropertyDescriptor(row, col);

			// Rows beyond the list or unknown columns are read-only.
			if (object == null || descriptor == null)
				return false;

			if (isNumberProperty(descriptor) && ! isNumberType((DataCollectionItem) object))
				return false;

			if (isTextProperty(descriptor) && ! isTextType((DataCollectionItem) object))
				return false;

			// The type is fixed by the toolbar button used to create the item and can never be
			// edited in the table.
			if (isTypeProperty(descriptor))
				return false;

			// Existing items in a set that already has data allow edits only to description and
			// category.
			if (m_hasData && ! ((DataCollectionItem) object).isNew())
				return "description".equals(descriptor.getName()) || "category".equals(descriptor.getName());

			return super.isCellEditable(row, col);
		}

		// Determines whether the property is a numeric property.
		private boolean isNumberProperty(PropertyDescriptor descriptor)
		{
			String property = descriptor.getName();
			return "lowerBoundary".equals(property) || "lowerControl".equals(property) || "lowerSpec".equals(property) ||
				   "target".equals(property) || "upperBoundary".equals(property) || "upperControl".equals(property) || "upperSpec".equals(property);
		}

		// Determines whether the object type is a numeric type.
		private boolean isNumberType(DataCollectionItem object)
		{
			// Numeric bounds apply to TYPE_LONG, TYPE_FLOAT and TYPE_DECIMAL. TYPE_MEASUREDVALUE is not included, so its limit
			// columns stay blank.
			return object._getType() == IDataTypes.TYPE_LONG || object._getType() == IDataTypes.TYPE_FLOAT || object._getType() == IDataTypes.TYPE_DECIMAL;
		}

		// Determines whether the property is a text property.
		private boolean isTextProperty(PropertyDescriptor descriptor)
		{
			String property = descriptor.getName();
			return "textLength".equals(property) || "textMask".equals(property);
		}

		// Determines whether the property is a type property.
		private boolean isTypeProperty(PropertyDescriptor descriptor)
		{
			return "type".equals(descriptor.getName());
		}

		// Determines whether the object type is a text type.
		private boolean isTextType(DataCollectionItem object)
		{
			// Only type 4 uses textLength and textMask, even though type 10 items are given a text
			// length on creation.
			return object._getType() == 4;
		}

		// Converts a type to a string value.
		private String toTypeString(short type)
		{
			switch (type)
			{
				case IDataTypes.TYPE_LONG: return "Long";
				case IDataTypes.TYPE_FLOAT: return "Float";
				case 4: return "String";
				case IDataTypes.TYPE_DATETIME: return "DateTime";
				case 7: return "Binary";
				case IDataTypes.TYPE_MEASUREDVALUE: return "MeasuredValue";
				// Types without a name are shown as their number, for example "5".
				default: return Short.toString(type);
			}
		}
	}

	// Primary external components of the editor.
	JToolBar toolBar = new JToolBar();

	/**
	 * These fields are initialized before the constructor body runs, so initForm can use them even
	 * though they are declared below it.
	 */
	JButton tbString = new ToolBarButton("String", "images/btnString.gif");
	JButton tbLong = new ToolBarButton("Long", "images/btnInteger.gif");
	JButton tbFloat = new ToolBarButton("Float", "images/btnFloat.gif");
	JButton tbDateTime = new ToolBarButton("DateTime", "images/btnDateTime.gif");
	JButton tbBinary = new ToolBarButton("Binary", "images/btnBinary.gif");
	JButton tbMeasuredValue = new ToolBarButton("MeasuredValue", "images/btnMeasuredValue.gif");
	JButton tbDelete = new ToolBarButton("Delete", "images/btnDelete.gif");
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	JTable table = new PropertyTable();
}
