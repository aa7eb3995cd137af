package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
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

/**
 * PlantOps Part Class Editor. </p>
 */ 
public class PartClassEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener
	,ClientObjectListener,KeyedStatusListener
{
    /**
     * Member Variables.
     */
    private PartClass m_object = null;
    private EventListenerList m_listeners = new EventListenerList();

	/**
	 * Tool bar buttons.
	 */
	JToolBar toolBar = new JToolBar();
	JButton tbDelete = new ToolBarButton("Delete Item","images/btnDelete.gif");
	JButton tbClose = new ToolBarButton("Close","images/btnClose.gif");
	
	/**
	 * Components.
	 */
	JTextArea textArea = new JTextArea();
	JTable table = new PropertyTable();
	JScrollPane pane = new javax.swing.JScrollPane(table);

    /**
     * Create and initialize object.
     */
    public PartClassEditor()
	{
    	initForm();
    }
	    
    /**
     * Property changed from edit object.
     * 
     * @param	e	Event generated.
     */
	public void propertyChange(PropertyChangeEvent e)
	{
		// Changes to "values" do not rebuild the table. Every other property rebuilds it through
		// setObject.
		if (!"values".equals(e.getPropertyName()))
			setObject(getObject());
	}
    
	/**
	 * Actual event dispatching.
	 */
	public void dispatch(ClientObjectEvent e)
	{
		// Reset object - causes a reload. 
		
		setObject(getObject());
	}

	/**
	 * Object saved from edit object.
	 * 
	 * @param	e	Event generated.
	 */
	public void objectSaved(KeyedStatusEvent e)
	{
		// Reset object - causes a reload. 
		
		setObject(getObject());
	}

	/**
	 * Object refresh from edit object.
	 * 
	 * @param	e	Event generated.
	 */
	public void objectRefreshed(KeyedStatusEvent e)
	{
		// Reset object - causes a reload.
	
		setObject(getObject());
	}

	/**
	 * Objects deleted from edit object.
	 * 
	 * @param	e	Event generated.
	 */
	public void objectDeleted(KeyedStatusEvent e)
	{
		// Clear the edit object.
	
		setObject(null);
	}

	/**
	 * Add PlantOps event listener.
	 */
	public void addEventListener(IEditEventListener listener)
	{
		m_listeners.add(IEditEventListener.class,listener);
	}
    
	/**
	 * Remove PlantOps event listener.
	 */
	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class,listener);
	}
    
	/**
	 * Fire a PlantOps event.
	 */
	private void invoke(EditEvent e)
	{   
	    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
	    
	    for (int index = listeners.length - 1; index >= 0; --index)
	    	((IEditEventListener)listeners[index]).onEditEvent(e);
	}
    
    /**
     * Get the current edit object.
     */
	public Object getObject()
	{
		return m_object;
	}    

    /**
     * Set an edit object.
     */
	public void setObject(Object object)
	{
	    if (m_object instanceof PartClass)
	    {
			m_object.removePropertyChangeListener(this);
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
	    }

	    // Set new object
	    
		m_object = (PartClass)object;
		
		if (m_object != null)
		{
			// A null object leaves the old model and the delete button as they were. Only the
			// listeners are detached.
			table.setModel(new TableModelAdapter());
			UIUtilities.resizeColumnsToFit(table,4);
			pane.setViewportView(table);
			tbDelete.setVisible(true);
		}
			
	    if (m_object instanceof PartClass)
	    {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			m_object.addPropertyChangeListener(this);
	    }
	}

    /**
     * Close Part Class Editor.
     */
	private void doClose()
	{
		// Action code 16 asks listeners to close this editor.
		invoke(new EditEvent(getObject(),16));
	}
	
	/**
	 * Delete the selected items in the table.
	 */
	private void doDelete()
	{
		if ((m_object == null) || (table.getSelectedRowCount() == 0))
			return;
		
		Keyed obj;
	    int[] rows = table.getSelectedRows();
	    
	    // Rows are processed from last to first, so each removal cannot shift the indexes of rows
	    // still waiting to be removed.
	    for (int i = rows.length-1; i >= 0; i--)
	    {
		    // Column 0 holds the Part object itself, so it can be cast to Keyed to get its key.
		    obj = (Keyed)table.getValueAt(rows[i],0);
		    m_object.removePart(obj.getKey());
		}
	}
	
	/**
	 * Initialize Part Class Editor form.
	 */
	private void initForm()
    {		
    	// Create action listeners.
    	
        tbDelete.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
					doDelete();
                }
            });

        tbClose.addActionListener(new java.awt.event.ActionListener() 
            {
                public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
					doClose();
                }
            });
			
    	// Create tool bar.
    	
		toolBar.setFloatable(false);
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		// Setup the drop target.
		
		pane.setDropTarget(new DropTarget(pane, new DropTargetAdapter()
			{
				public void drop(DropTargetDropEvent e)
				{
					PartClassEditor.this.drop(e);
				}
			}));

		table.setDropTarget(new DropTarget(table, new DropTargetAdapter()
			{
				public void drop(DropTargetDropEvent e)
				{
					PartClassEditor.this.drop(e);
				}
			}));

		// Create client area form.
		
		this.setLayout(new BorderLayout());
		this.add(toolBar,BorderLayout.NORTH);
		this.add(pane,BorderLayout.CENTER);
    }
    
	/**
	 * Drop objects onto the part list.
	 */
	public void drop(DropTargetDropEvent e)
	{
		try
		{
			// Get the object.
			
			Object object = TransferableAdapter.toObject(e.getTransferable());
			
			// Can we drop the object?
			
			if (canDrop(object))
			{
				// Do the drop.
				
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(object);
				e.dropComplete(true);
			}
			else
			{
				e.rejectDrop();
			}
		}
		catch (Exception ex)
		{
		    // Failures are logged, and dropComplete is not reached for a drop that was already
		    // accepted.
		    EventLog.dispatchException(ex,this,"drop(...)");
		}
	}

	protected boolean canDrop(Object object)
	{
		// Only saved parts can be dropped.

		if (m_object == null)
			return false;
		
		if (object instanceof List)
		{
			List list = (List)object;
			
			for (int i=0; i < list.size(); i++)
			{
				object = list.get(i);
				
				if (!(object instanceof Part))
					return false;

				// A key of 0 or less marks an unsaved part, and such parts are refused.
				if (((com.allevia.compatibility.client.Part)object).getKey() <= 0)
					return false;
			}
		}
		else
		{
			if (!(object instanceof Part))
				return false;
			
			if (((com.allevia.compatibility.client.Part)object).getKey() <= 0)
				return false;
		}
		
		return true;
	}

	protected void doDrop(Object object) throws Exception
	{
		// Single objects are assumed to be Parts, which canDrop has already checked.
		if (object instanceof Keyed)
		{
			m_object.addPart((Part)object);
		}
		else if (object instanceof List)
		{
			List list = (List)object;
			
			for (int i=0; i < list.size(); i++)
				m_object.addPart((Part)list.get(i));
		}
	}

	class TableModelAdapter extends AbstractTableModel
	{
    	public Object getValueAt(int row, int column)
		{
			// The whole part list is fetched from the server for every cell request.
			return getCachedParts().get(row);
		}
		
		private Vector getCachedParts()
		{
    		com.allevia.compatibility.client.Part partObj;
			Vector partVector = new Vector();
			long[] keys = PartClassEditor.this.m_object.getPartKeys();
			
			if (keys != null)
			{
				for (int i = 0; i < keys.length; i++)
				{
					partObj = null;
					try
					{
						partObj = (Part)PartClassEditor.this.m_object.getServerImpl().getPartManager().getObject(keys[i]);
					} 
					catch (AlleviaException de)
					{
						// A failed lookup leaves an empty entry, so the list stays in step with
						// getRowCount.
						de.printStackTrace();
					}
					partVector.add(partObj);
				}
			}
			
			return partVector;
		}
		
        public int getRowCount()
        {
            if (PartClassEditor.this.m_object != null)
            {
        	    long[] keys = PartClassEditor.this.m_object.getPartKeys();        	    
        	    
        	    if (keys != null)
        	    {
        	        return keys.length;
        	    }
        	}
        	
        	return 0;
        }
    
        public int getColumnCount()
        {
            return 1;
        }
    
        public String getColumnName(int columnIndex)
        {
        	return "Parts";
        }
	}
}
