/*
 * Swing panel for editing an EquipmentClass. It lists the class's equipment in a one-column table,
 * deletes the selected rows from the class, and adds Equipment objects that are dropped onto it.
 * setObject switches to a new edited object and moves this panel's property, client-object and
 * keyed-status listener registrations from the old object to the new one. Every change
 * notification calls setObject again with the same object, which rebuilds the table model. Close
 * is reported to registered edit-event listeners as an EditEvent with code 16.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Equipment;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

public class EquipmentClassEditor
	extends JPanel
	implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{
	/**
	 * The equipment class being edited; null means nothing is loaded, and the drop, delete and
	 * row-count paths all check for that.
	 */
	private EquipmentClass m_object			= null;
	private EventListenerList m_listeners	= new EventListenerList();

	JToolBar toolBar							= new JToolBar();
	JButton tbDelete							= new ToolBarButton("Delete Item", "images/btnDelete.gif");
	JButton tbClose								= new ToolBarButton("Close", "images/btnClose.gif");
	JTextArea textArea							= new JTextArea();
	JTable table								= new PropertyTable();
	JScrollPane pane							= new JScrollPane(table);
	
	public EquipmentClassEditor()
	{
		initForm();
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		// Any property change except "values" rebuilds the view; "values" changes are ignored.
		if(!"values".equals(e.getPropertyName()))
			setObject(getObject());
	}
	public void dispatch(ClientObjectEvent e)
	{
		setObject(getObject());
	}
	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(getObject());
	}
	public void objectRefreshed(KeyedStatusEvent e)
	{
		setObject(getObject());
	}
	public void objectDeleted(KeyedStatusEvent e)
	{
		// The existing model stays installed, but it then reports zero rows because getRowCount
		// reads the now-null m_object.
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

        // EventListenerList returns listeners in the order they were added, so walking backwards
        // notifies the most recently added listener first.
        for(int i = listeners.length - 1; i >= 0; i--)
			((IEditEventListener) listeners[i]).onEditEvent(event);
	}

	public Object getObject()
	{
		return m_object;
	}
	public void setObject(Object obj)
	{
		// Unregistering from the previous object first stops it from calling back into this editor
		// once another object is shown.
		if(m_object instanceof EquipmentClass)
		{
			m_object.removePropertyChangeListener(this);
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}

		// The argument must be an EquipmentClass or null; any other type fails this cast.
		m_object = (EquipmentClass)obj;

		if(m_object != null)
		{
			// A new model instance makes the JTable re-read the row count and column layout from
			// the current m_object.
			table.setModel(new TableModelAdapter());
			UIUtilities.resizeColumnsToFit(table, 4);
			pane.setViewportView(table);
			tbDelete.setVisible(true);
		}

		// This is false after a null is assigned, so a cleared editor listens to nothing.
		if(m_object instanceof EquipmentClass)
		{
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			m_object.addPropertyChangeListener(this);
		}
	}
	private void doClose()
	{
		invoke(new EditEvent(getObject(), 16));
	}
	private void doDelete()
	{
		if((m_object == null) || (table.getSelectedRowCount() == 0))
			return;

		int[] rows = table.getSelectedRows();

		// Highest selected row first: if the key list shrinks as each key is removed, a row that
		// has not yet been read keeps its index.
		for(int i = rows.length - 1; i >= 0; i--)
		{
			// Column 0 holds the Equipment that the model looked up for that row.
			Keyed k = (Keyed)table.getValueAt(rows[i], 0);
			m_object.removeEquipment(k.getKey());
		}
	}
	private void initForm()
	{
		tbDelete.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{ doDelete(); }
			}
		);
		tbClose.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{ doClose(); }
			}
		);
		toolBar.setFloatable(false);
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		// Both the viewport and the table accept drops, so a drop lands whether it is over rows or
		// over the empty area below them.
		pane.setDropTarget
		(
			new DropTarget
			(
				pane,
				new DropTargetAdapter()
				{
					public void drop(DropTargetDropEvent e)
					{ EquipmentClassEditor.this.drop(e); }
				}
			)
		);
		table.setDropTarget
		(
			new DropTarget
			(
				table,
				new DropTargetAdapter()
				{
					public void drop(DropTargetDropEvent e)
					{ EquipmentClassEditor.this.drop(e); }
				}
			)
		);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);
	}
	/**
	 * Drops are converted to an object and then checked; accepted ones are added with
	 * copy-or-move. Any exception is logged through EventLog and not rethrown.
	 */
	public void drop(DropTargetDropEvent e)
	{
		try
		{
			Object o = TransferableAdapter.toObject(e.getTransferable());

			if(canDrop(o))
			{
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(o);
				e.dropComplete(true);
			}
			else
				e.rejectDrop();
		}
		catch(Exception ex)
		{ EventLog.dispatchException(ex, this, "drop(...)"); }
	}
	/**
	 * Accepts one Equipment, or a List whose every element is an Equipment with a positive key.
	 * For example, a list holding keys 5 and 0 fails at the second element, and an empty list
	 * passes.
	 */
	protected boolean canDrop(Object data)
	{
		List v;
		Object obj;

		if(m_object == null)
			return false;

		if(data instanceof List)
		{
			v = (List)data;

			for(int i = 0; i < v.size(); i++)
			{
				obj = v.get(i);

				if(!(obj instanceof Equipment))
					return false;
				else if(((Keyed)obj).getKey() <= 0)
					return false;
			}
		}
		else
		{
			if(!(data instanceof Equipment))
				return false;
			else if(((Keyed)data).getKey() <= 0)
				return false;
		}

		return true;
	}
	/**
	 * Relies on canDrop having checked the types. A single Keyed object is added directly, and a
	 * List is added element by element in list order.
	 */
	protected void doDrop(Object data)
	throws Exception
	{
		List v;

		if(data instanceof Keyed)
			m_object.addEquipment((Equipment)data);
		else if(data instanceof List)
		{
			v = (List)data;

			for(int i = 0; i < v.size(); i++)
				m_object.addEquipment((Equipment)v.get(i));
		}
	}
	
	//****************************************************************
	//Inner class TableModelAdapter
	//****************************************************************
	class TableModelAdapter extends AbstractTableModel
	{
		/**
		 * Rebuilds the whole equipment vector on each cell read, so one call looks up every key;
		 * the column argument is ignored.
		 */
		public Object getValueAt(int row, int column)
		{
			return getCachedEquipments().get(row);
		}
		// Loads the equipment for each key through the server's equipment manager
		private Vector getCachedEquipments()
		{
			long[] e = m_object.getEquipmentKeys();
			Vector equipments = new Vector();
			// A null key array gives an empty vector.
			if (e != null) {
				for (int inx = 0; inx < e.length; inx++) {
					Equipment eq = null;
					try {
						eq = (Equipment) m_object
								.getServerImpl().getEquipmentManager()
								.getObject(e[inx]);
					} catch (AlleviaException de) {
						// A failed lookup leaves an empty entry, so the vector stays in step
						// with getRowCount.
						de.printStackTrace();
					}
					equipments.add(eq);
				}
			}
			return equipments;
		}
		public int getRowCount()
		{
			// Guarded so that a cleared editor, or a model left installed after deletion, reports
			// zero rows.
			long[] e = (m_object != null) ? m_object.getEquipmentKeys() : null;

			if(e != null)
				return e.length;
			else
				return 0;
		}
		public int getColumnCount()
		{
			return 1;
		}
		public String getColumnName(int column)
		{
			return "Equipment";
		}
	}
}
