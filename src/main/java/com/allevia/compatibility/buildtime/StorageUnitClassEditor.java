/*
 * Edits the storage units of one StorageUnitClass. A one-column table lists the units in the order
 * of the class's keys, dropping storage units onto the table or its scroll pane adds them, and
 * Delete removes the selected rows. setObject swaps the bound object: it moves the property,
 * client-object and status listeners to the new object and installs a fresh table model. Change
 * events from the class call setObject with the same object to rebuild the view, and a deletion
 * clears it. Close is sent to registered listeners as an edit event with code 16.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.StorageUnit;
import com.allevia.compatibility.client.StorageUnitClass;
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

public class StorageUnitClassEditor 
    extends JPanel 
    implements IEditor,IEditEvent,PropertyChangeListener,ClientObjectListener,KeyedStatusListener
{
    /**
     * Null until setObject; while null, drops are refused and Delete does nothing.
     */
    private StorageUnitClass m_object = null;
    private EventListenerList m_listeners = new EventListenerList();
	
	// Forms
	JToolBar toolBar = new JToolBar();
	JButton tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
	JTextArea textArea = new JTextArea();
	JTable table = new PropertyTable();
	JScrollPane pane = new JScrollPane(table);

    public StorageUnitClassEditor()
    {
        initForm();
    }
    
    private void initForm()
    {
		tbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doDelete();
			}
		});
		tbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doClose();
			}
		});
		toolBar.setFloatable(false);
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose); 
        pane.setDropTarget(new DropTarget(pane, new DropTargetAdapter()
        {
        	public void drop(DropTargetDropEvent dtde)
        	{
        		StorageUnitClassEditor.this.drop(dtde);
        	}
        }));
        table.setDropTarget(new DropTarget(table, new DropTargetAdapter()
        {
        	public void drop(DropTargetDropEvent dtde)
        	{
        		StorageUnitClassEditor.this.drop(dtde);
        	}
        }));
		this.setLayout(new BorderLayout());
		this.add(toolBar,BorderLayout.NORTH);
		this.add(pane,BorderLayout.CENTER);
}

	/**
	 * The dragged data is converted once, and the drop is accepted only after canDrop passes.
	 * Errors are logged.
	 */
	protected void drop(DropTargetDropEvent dtde)
	{
		try
		{
			Object obj = TransferableAdapter.toObject(dtde.getTransferable());
			if (canDrop(obj))
			{
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(obj);
				dtde.dropComplete(true);
			}
    		else
    			dtde.rejectDrop();
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "drop(...)");
		}
	}

	/**
	 * A single object is cast to StorageUnit; a list adds its elements in order, and an error
	 * stops the loop so later elements are not added.
	 */
	private void doDrop(Object obj)
	{
		try
		{
			if (obj instanceof Keyed)
				m_object.addStorageUnit((StorageUnit)obj);
			else if (obj instanceof List)
			{
				List list = (List)obj;
				for (int i=0; i < list.size(); i++)
					m_object.addStorageUnit((StorageUnit)list.get(i));
			}
		}
		catch (Exception exc)
		{
            EventLog.logException(exc, this, "doDrop");
		}
	}

	/**
	 * Accepts a StorageUnit, or a list whose every element is a StorageUnit, as long as each key
	 * is positive; an empty list passes. Always false without a bound class.
	 */
	private boolean canDrop(Object obj)
	{
		if (m_object == null)
			return false;
			
		if (obj instanceof List)
		{
			List list = (List)obj;
			for (int i=0; i < list.size(); i++)
			{
				Object item = list.get(i);
				if (!(item instanceof StorageUnit))
					return false;
					
				else if (((StorageUnit)item).getKey() <= 0)
					return false;
			}
		}
		else
		{
			if (!(obj instanceof StorageUnit))
				return false;
					
			else if (((StorageUnit)obj).getKey() <= 0)
				return false;
		}
		
		return true;
	}

	protected void doClose()
	{
		invoke(new EditEvent(getObject(), 16));
	}
	
	/**
	 * Listeners are notified from the last registered to the first.
	 */
	private void invoke(EditEvent e)
	{
		EventListener[] list = m_listeners.getListeners(IEditEventListener.class);
		for(int i = list.length - 1; i >= 0; i--)
			((IEditEventListener)list[i]).onEditEvent(e);
	}

	/**
	 * Rows are processed from the highest selected index down, so lower indices still point at the
	 * same units as keys are removed. Column 0 of each row holds the unit whose key is removed.
	 */
	protected void doDelete()
	{
		if ((m_object == null) || table.getSelectedRowCount() == 0)
			return;
		
		int[] rows = table.getSelectedRows();
		for (int i=rows.length-1; i >= 0; i--)
		{
			Keyed keyed = (Keyed)table.getValueAt(rows[i], 0);
			
			m_object.removeStorageUnit(keyed.getKey());
		}
	}

    public Object getObject() 
    {
        return m_object;
    }
    
    /**
     * Listeners come off the old object before the switch and go on the new one, so a repeated
     * call with the same object does not register twice. An object that is not a StorageUnitClass
     * throws ClassCastException. With null the table keeps its model, whose row count then reads
     * zero.
     */
    public void setObject(Object obj) 
    {
        if (m_object instanceof StorageUnitClass)
        {
            m_object.removePropertyChangeListener(this);
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        
        m_object = (StorageUnitClass)obj;
		
        if (m_object != null)
		{
            // A new model makes the table re-read all rows and columns from the current keys.
            table.setModel(new TableModelAdapter());
			UIUtilities.resizeColumnsToFit(table,4);
			
			pane.setViewportView(table);
			
			tbDelete.setVisible(true);
		}
        
        if (m_object instanceof StorageUnitClass)
        {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            m_object.addPropertyChangeListener(this);
        }
    }
    
    public void addEventListener(IEditEventListener o) 
    {
        m_listeners.add(IEditEventListener.class,o);
    }

    public void removeEventListener(IEditEventListener o) 
    {
        m_listeners.remove(IEditEventListener.class,o);
    }
    
    /**
     * Changes to "values" are ignored; any other property change rebuilds the view.
     */
    public void propertyChange(PropertyChangeEvent evt) 
    {
		if (!"values".equals(evt.getPropertyName()))
        	setObject(getObject());
    }

    public void dispatch(ClientObjectEvent e) 
    {
        setObject(getObject());
    }

    /**
     * Releasing the deleted class also detaches this editor's listeners from it.
     */
    public void objectDeleted(KeyedStatusEvent e) 
    {
        setObject(null);
    }

    public void objectRefreshed(KeyedStatusEvent e) 
    {
        setObject(getObject());
    }

    public void objectSaved(KeyedStatusEvent e) 
    {
        setObject(getObject());
    }
 

	/**
	 * Rows follow the bound class's key array. Each getValueAt rebuilds the whole unit list
	 * through the server's storage unit manager and takes one entry, so a single cell read costs
	 * one lookup per key.
	 */
	class TableModelAdapter extends AbstractTableModel
	{
		public Object getValueAt(int row,int col)
		{
			return getCachedStorageUnits().get(row);
		}
		
		/**
		 * Entries keep the order of getStorageUnitKeys, so row i is the unit for key i.
		 */
		private Vector getCachedStorageUnits() 
		{
			Vector vec = new Vector();
			
			long[] keys = m_object.getStorageUnitKeys();
			if (keys != null)
			{
				for (int i=0; i < keys.length; i++)
				{
					StorageUnit unit = null;
					try {
						unit = (StorageUnit)m_object.getServerImpl().getStorageUnitManager().getObject(keys[i]);
					} catch (AlleviaException e) {
						// A failed lookup leaves an empty entry, so the rows stay in step with the keys.
						e.printStackTrace();
					}
					vec.add(unit);
				}
			}
			return vec;
		}

		/**
		 * Zero when no class is bound or the class has no key array.
		 */
		public int getRowCount()
		{
			if (m_object != null)
			{
				long[] keys = m_object.getStorageUnitKeys();
				if (keys != null)
					return keys.length;
			}
			
			return 0;
		}
    
		public int getColumnCount()
		{
				return 1;
		}
		
		public String getColumnName(int col)
		{
			return "StorageUnits";
		}
	}
}
