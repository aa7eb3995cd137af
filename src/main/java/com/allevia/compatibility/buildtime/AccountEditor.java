/*
 * Swing panel that shows an Account's three contact addresses as a property grid: one row per
 * ContactAddress property, a name column, then one column per address. setObject moves the
 * client-object and keyed-status listeners from the old account to the new one and rebuilds the
 * table model. Saves, refreshes and client-object events rebuild the model for the same account,
 * and a delete clears it. The Close button sends edit event 16 to registered edit listeners,
 * newest listener first.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.ContactAddress;
import com.allevia.core.IEditor;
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
import javax.swing.event.EventListenerList;

class AccountEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener
{
	private Account m_object = null;
	private EventListenerList m_listeners = new EventListenerList();

	JToolBar toolBar = new JToolBar();
	JButton  tbClose = new ToolBarButton("Close", "images/btnClose.gif");

	JTable   table   = new JTable();

	public AccountEditor()
	{
		initForm();
	}

	public void dispatch(ClientObjectEvent evt)
	{
		// Rebuilding the model for the same account makes the table reread every value.
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent evt)
	{
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent evt)
	{
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent evt)
	{
		// The rows remain, since they come from the ContactAddress class, but the address cells no
		// longer have an account to read from.
		setObject(null);
	}

	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class, listener);
	}

	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}

	private void invoke(EditEvent event)
	{
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Walks the array backwards, so the most recently added listener hears the event first.
		for (int i = listeners.length - 1; i >= 0; i--)
			((IEditEventListener)listeners[i]).onEditEvent(event);
	}

	public Object getObject()
	{
		return m_object;
	}

	public void setObject(Object object)
	{
        // instanceof is false for null, so this covers the first call and the time after a delete.
        // Detaching first stops the old account from calling back into this editor.
        if (m_object instanceof Account) {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
		// The argument must be null or an Account; anything else throws ClassCastException.
		m_object = (Account)object;

		// A fresh model is built on each call instead of firing change events on the old one.
		table.setModel(new TableModelAdapter());
		UIUtilities.resizeColumnsToFit(table, 4);

		if (m_object instanceof Account) {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
	}

	private void doClose()
	{
		// 16 is the close edit event
		invoke(new EditEvent(getObject(), 16));
	}

	private void initForm()
	{
		tbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doClose();
			}
		});

		toolBar.setFloatable(false);
		toolBar.add(tbClose);

		// With auto-resize off, the fitted column widths are kept and the scroll pane scrolls
		// sideways when needed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(22);
		// Swing client property that ends a cell edit when the table loses focus.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		this.setLayout(new BorderLayout());
		this.add(toolBar, BorderLayout.NORTH);
		this.add(new JScrollPane(table), BorderLayout.CENTER);
	}

	class TableModelAdapter extends PropertyTableModel
	{
		String [] columns = new String [] {"Property", "Contact Address [0]", "Contact Address [1]", "Contact Address [2]"};

		TableModelAdapter()
		{
			init(ContactAddress.class);
			filter(true, true, true);

			// Orders the property rows with DescriptorComparator whenever descriptors are present.
			if (descriptors != null)
				Arrays.sort(descriptors, new DescriptorComparator());
		}

		protected Object getObject(int row, int column)
		{
			// The row is ignored here: the column picks the address and the row's descriptor picks
			// the property. For example, column 2 reads getContactAddress(1).
			return AccountEditor.this.m_object != null ? AccountEditor.this.m_object.getContactAddress(column - 1) : null;
		}

		protected PropertyDescriptor getPropertyDescriptor(int row, int column)
   		{
			return descriptors[row];
		}

		public Object getValueAt(int row, int column)
		{
			// Column 0 holds the property's display name rather than a value.
			if (column == 0)
				return descriptors[row].getDisplayName();
			else
				return super.getValueAt(row, column);
		}

		public int getColumnCount()
		{
			return columns.length;
		}

	  	public String getColumnName(int column)
	  	{
			return columns[column];
		}

		public int getRowCount()
		{
			return descriptors.length;
		}

		public boolean isCellEditable(int row, int column)
		{
			// The name column is never editable; the address columns defer to the base model.
			return column != 0 && super.isCellEditable(row, column);
		}
	};
}
