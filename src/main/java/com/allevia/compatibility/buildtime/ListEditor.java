/*
 * Provides an editing panel for a DsList, shown in one of two views. Lists of type 8 appear as a
 * one-column table of items with a Delete button. Every other list, or no list, appears as a text
 * area with one value per line and two sort buttons. setObject is the single place that rebinds
 * the panel: it unhooks the panel's listeners from the old list, rebuilds the view and hooks them
 * onto the new list, and the change callbacks from the list call it again to reload. Typing in the
 * text area writes the whole text back into the list, drag-and-drop adds Keyed items, and Close
 * sends an EditEvent with code 16 to the registered edit listeners.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * ListEditor - offers custom editor for viewing list objects;
 * it will show the following ...
 *      a table of items for item lists, otherwise, a raw text area of values, line by line
 *
 */
class ListEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener, AccessControlListener {
	private DsList 						m_object = null;					// list currently being edited
	/**
	 * One shared instance, so setObject can detach it before loading text and attach the same
	 * object again afterwards.
	 */
	private DocumentListenerAdapter 	m_docListener = new DocumentListenerAdapter();
    private EventListenerList 			m_listeners	= new EventListenerList();	// hold list of edit event listeners
	
	JToolBar 		toolBar = new JToolBar();
	JButton 		tbDelete = new ToolBarButton("Delete Item", "images/btnDelete.gif");
	JButton 		tbSortAsc = new ToolBarButton("Sort Ascending", "images/btnSortAsc.gif");
	JButton 		tbSortDes = new ToolBarButton("Sort Descending", "images/btnSortDes.gif");
	JButton 		tbClose = new ToolBarButton("Close", "images/btnClose.gif");
	
	JTextArea 		textArea = new JTextArea();
	JTable 			table = new PropertyTable();
	JScrollPane		pane = new JScrollPane();
	
    public ListEditor()	{ initForm(); }

    // ====================================================================================================
    
    public void propertyChange(PropertyChangeEvent e) {
    	// A "values" change on a type-4 list is ignored; any other property, or any change on a
    	// list of another type, reloads the whole view through setObject.
    	if (!"values".equals(e.getPropertyName()) || m_object.getType() != 4) setObject(getObject());
    }
	
	public void dispatch(ClientObjectEvent e) {		// used for updating an open editor when an object changes
		setObject(getObject());	}
	
    public void objectSaved(com.allevia.client.event.KeyedStatusEvent e) {
    	setObject(getObject());
    }

    public void objectRefreshed(com.allevia.client.event.KeyedStatusEvent e) {
    	setObject(getObject());
    }

    public void objectDeleted(com.allevia.client.event.KeyedStatusEvent e) {
    	setObject(null);
    }
	
	/**
	 * Actions 2 and 4 reload only when the event asks for a refresh, by falling through into case
	 * 8; action 8 always reloads; any other action is ignored.
	 */
	public void accessChanged(AccessControlEvent e) {		// When object status changes, reset form appropriately	
		switch(e.getAction()) {
			case 2:
			case 4:
				if (!e.getRefresh()) break;
			case 8:
					setObject(getObject());
					break;
		}
	}
	
    //====================================================================================================
    
    /**
     * Add an IEditEvent listener
     */
    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    /**
     * Remove an IEditEvent listener
     */
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Invoke the IEditEvent listener
     */
    private void invoke(EditEvent e) 
    {
        // Listeners are called newest first, since EventListenerList returns them in the order
        // they were added.
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for(int i = listeners.length-1; i >= 0; i--)	// iterate in reverse order
            ((IEditEventListener)listeners[i]).onEditEvent(e);
    }
    
    public Object getObject() {
    	return m_object;
    }
    
    /**
     * The argument is cast to DsList, so any other non-null type throws ClassCastException. The
     * panel is unhooked from the old list before the field is replaced and hooked onto the new one
     * at the end, so reloading the same list through setObject(getObject()) leaves exactly one
     * registration of each listener.
     */
    public void setObject(Object object) {
    	if (m_object instanceof DsList) {
    		m_object.removePropertyChangeListener(this); 
    		m_object.removeClientObjectListener(this);
    		m_object.removeKeyedStatusListener(this);
    		m_object.removeAccessControlListener(this);
    	}
    	m_object = (DsList)object;
    	if (m_object != null && m_object.getType() == 8) {
    		this.table.setModel(new TableModelAdapter());
    		// The table model reads the current m_object on every call, so a fresh adapter is
    		// enough to show the new list's values.
    		UIUtilities.resizeColumnsToFit(this.table,4);
            pane.setViewportView(table);
            this.tbSortAsc.setVisible(false);
        	this.tbSortDes.setVisible(false);
        	this.tbDelete.setVisible(true);
    	} else {
        	// The document listener is removed while the text is replaced; otherwise setText would
        	// trigger doRefresh and write the text straight back into the list it was just read
        	// from.
        	this.textArea.getDocument().removeDocumentListener(m_docListener);
    		// With no list the area is cleared; otherwise each value becomes one line.
    		this.textArea.setText((m_object != null ? this.fromVector(m_object.getValues()): null));
        	this.textArea.getDocument().addDocumentListener(m_docListener);
            pane.setViewportView(textArea);
            this.tbSortAsc.setVisible(true);
        	this.tbSortDes.setVisible(true);
        	this.tbDelete.setVisible(false);
    	}
    	if (m_object instanceof DsList) {
    		m_object.addAccessControlListener(this);
    		m_object.addKeyedStatusListener(this);
    		m_object.addClientObjectListener(this);
    		m_object.addPropertyChangeListener(this);
    	}
    }

    /**
     * Each element is followed by a newline, so ["a","b"] becomes "a\nb\n"; a null vector gives
     * "".
     */
    private String fromVector(Vector vValues)
    {
        StringBuffer sb = new StringBuffer();
        if (vValues != null) {
        	for (ListIterator l = vValues.listIterator(); l.hasNext(); )
        		sb.append(l.next() + "\n");
        }
        return sb.toString();
    }

    /**
     * StringTokenizer skips empty tokens, so blank lines are dropped: "a\n\nb\n" becomes
     * ["a","b"], and empty values do not survive a round trip through the text area.
     */
    private Vector toVector(String sValues)
    {
        Vector vResult = new Vector();
        StringTokenizer st = new StringTokenizer(sValues, "\n");
        while (st.hasMoreTokens())
            vResult.addElement(st.nextElement());
        return vResult;
    }
    
    // ===================================== internal class ===========================================
    
    class DocumentListenerAdapter implements DocumentListener {
		/**
		 * Each insert, remove or attribute change re-parses the full text, so the list always
		 * holds exactly the lines currently in the area.
		 */
		public void insertUpdate(DocumentEvent e) {
			doRefresh();
		}
		public void removeUpdate(DocumentEvent e) {
			doRefresh();
		}
		public void changedUpdate(DocumentEvent e) {
			doRefresh();
		}    	
    }
    
    private void doRefresh() {
    	// Without a bound list the typed text is kept only in the area.
    	if (m_object != null) {
	    	Vector vValues = this.toVector(this.textArea.getText());
	    	m_object.setValues(vValues);
    	}
    }
    
    /**
     * Sorting only rewrites the text; the document listener is still attached, so setText pushes
     * the sorted values into the list through doRefresh.
     */
    private void doSortAsc() {
    	Vector vValues = this.toVector(this.textArea.getText());
    	Utility.sort(vValues);
    	this.textArea.setText(this.fromVector(vValues));        
    }
    
    /**
     * Sorts ascending and then reverses in place by swapping from both ends: [a,b,c,d] swaps
     * positions 0/3 and 1/2 to give [d,c,b,a]; with an odd count the middle element stays put.
     */
    private void doSortDes() {
    	Vector vValues = this.toVector(this.textArea.getText());
    	Utility.sort(vValues);
    	int j = 0;
    	int i = vValues.size()-1;
    	while (j < vValues.size()/2) {
    		Object anItem = vValues.get(j);
    		vValues.set(j,vValues.get(i));
    		vValues.set(i,anItem);
    		j++;
    		i--;
    	}
    	this.textArea.setText(this.fromVector(vValues));        
    }
    
    private void doClose() {
        // Code 16 is the close request that the edit listeners receive, together with the list
        // being edited.
        invoke(new EditEvent(getObject(), 16));
    }
    
    /**
     * The selected items are collected first and removed in a single call, so removing one item
     * cannot shift the row indexes of the others while they are still being read.
     */
    private void doDelete() {
    	if (m_object == null) return;
    	Object object = null;
    	int[] indecies = this.table.getSelectedRows();
    	List selectedItems = new ArrayList();
    	for (int i = 0; i < indecies.length; i++) {
    		object = m_object.getItem(indecies[i]);
    		selectedItems.add(object);
    	}
    	m_object.removeItems(selectedItems, false);
    }
    
    
    /**
     * Wires each toolbar button to its action, places the toolbar above the scroll pane, and sends
     * drops on both the pane and the table to drop().
     */
    private void initForm() {
        this.tbDelete.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  { doDelete(); }
        });
        this.tbSortAsc.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  { doSortAsc(); }
        });
        this.tbSortDes.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  { doSortDes(); }
        });
        this.tbClose.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
            	doClose();
            }
        });
        this.toolBar.setFloatable(false);
        this.toolBar.add(this.tbDelete);
        this.toolBar.add(this.tbSortAsc);
        this.toolBar.add(this.tbSortDes);
        this.toolBar.addSeparator();
        this.toolBar.add(this.tbClose);
        
        setLayout(new BorderLayout());
        add(this.toolBar, BorderLayout.NORTH);
        add(pane, BorderLayout.CENTER);
        
        pane.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) { ListEditor.this.drop(event); }
        }));
        table.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent event) { ListEditor.this.drop(event); }
        }));
    }
    
    /**
     * A drop is accepted only when canDrop approves the transferred object; exceptions, including
     * failures to read the transferable, are logged instead of propagating.
     */
    public void drop(DropTargetDropEvent dropTargetDropEvent)
    {
        try
        {
            Object o = TransferableAdapter.toObject(dropTargetDropEvent.getTransferable());
            if (canDrop(o))
            {
                dropTargetDropEvent.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                doDrop(o);
                dropTargetDropEvent.dropComplete(true);
            }
            else
                dropTargetDropEvent.rejectDrop();
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "drop(...)");
        }
    }

    protected boolean canDrop(Object o)
    {
    	// With no list bound nothing can be dropped.
    	if (m_object == null) return false;
        boolean bCanDrop = true;
        if (o instanceof List)
        {
            // A List passes only if every element passes, checked recursively and stopping at the
            // first failure; [key 5, key 0] is rejected. A Keyed with key zero or below is
            // rejected, and any other object is allowed.
            for (ListIterator i = ((List)o).listIterator(); i.hasNext() && bCanDrop; )
                bCanDrop &= canDrop(i.next());
        }
        else if (o instanceof Keyed && ((Keyed)o).getKey() <= 0)
            bCanDrop = false;
        return bCanDrop;
    }

    protected void doDrop(Object o)
    {
        // An object that passed canDrop but is neither Keyed nor a List is accepted and then
        // ignored.
        if (o instanceof Keyed)			// single item drop
            m_object.addItem((Keyed)o);
        else if (o instanceof List)		// list of items dropped
            m_object.addItems((List)o);
    }
    
    // ===================================== internal class ===========================================
    
    class TableModelAdapter extends AbstractTableModel
    {
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Ignores the column index, since the model has one column holding the value at that
            // row.
            return m_object.getValues().get(rowIndex);
        }
        
        public int getRowCount()
        {
            // An unbound list or one with null values shows as an empty table.
            return m_object == null || m_object.getValues() == null ? 0 : m_object.getValues().size();
        }

        public int getColumnCount()
        {
            return 1;
        }

        public String getColumnName(int columnIndex)
        {
        	return "listItems";
        }
    }
    
}
