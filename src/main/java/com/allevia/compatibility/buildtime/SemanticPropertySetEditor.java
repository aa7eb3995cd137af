/*
 * Swing panel that edits the member list of one SemanticPropertySet. It has a toolbar to add,
 * delete or close, and a one-column table that lists the set's properties. Properties can be added
 * from a SemanticPropertySelector dialog opened with this panel, by dropping onto the table or its
 * scroll pane, or by passing tree paths to addSemanticProperties. The panel listens to the current
 * set for change, save, refresh and delete events, and each event reloads the table through
 * setObject. The close button is handled by sending an event to registered IEditEventListeners.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SemanticPropertySetEditor extends JPanel
	implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, ActionListener {
	/**
	 * The set being edited; null when nothing is loaded, in which case drops are rejected and
	 * delete does nothing.
	 */
	private SemanticPropertySet semanticPropertySet = null;

	/**
	 * Holds the IEditEventListeners registered through addEventListener; invoke notifies them.
	 */
	private EventListenerList m_listeners = new EventListenerList();

	//Components	
	private JTable table;
	private JButton tbRemoveProperty;
	private JButton tbAddProperty;
	private JButton tbClose;
	private JScrollPane scrollPane;

	//Constructors
	public SemanticPropertySetEditor() {
		initForm();
	}
	
	//Init	
	private void initForm() {
		JToolBar tb = new JToolBar();
		tbRemoveProperty = new ToolBarButton("Delete Item", "images/btnDelete.gif");
		tbRemoveProperty.addActionListener(this);
		tbAddProperty = new ToolBarButton("Add Propety", "images/btnNewProperty.gif");
		tbAddProperty.setToolTipText("Add Semantic Property to this Semantic Property Set");
		tbAddProperty.addActionListener(this);
		tbClose = new ToolBarButton("Close", "images/btnClose.gif");
		tbClose.addActionListener(this);
		tb.setFloatable(false);
		tb.add(tbAddProperty);
		tb.add(tbRemoveProperty);
		tb.addSeparator();
		tb.add(tbClose);


		table = new PropertyTable();
		scrollPane = new JScrollPane(table);
		// Both the scroll pane and the table get a drop target, so a drop reaches drop() whether
		// it lands on rows or on the empty area below them.
		scrollPane.setDropTarget(new DropTarget(scrollPane, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent target) {
				SemanticPropertySetEditor.this.drop(target);
			}
		}));
		table.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent target) {				
				SemanticPropertySetEditor.this.drop(target);
			}
		}));

		setLayout(new BorderLayout());
		this.add(tb, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
	}



	//Public Methods - IEditor
	public Object getObject() {
		return semanticPropertySet;
	}
	public void setObject(Object object) {
		// Detaches from the previous set first, so a refresh that calls setObject with the same
		// set does not register this panel twice. The instanceof test is false for null, so
		// nothing is removed on first use.
		if (semanticPropertySet instanceof SemanticPropertySet) {
			 semanticPropertySet.removeClientObjectListener(this);
			 semanticPropertySet.removeKeyedStatusListener(this);
		}
		semanticPropertySet = (SemanticPropertySet) object;
		if (semanticPropertySet!=null) {
			// A fresh model is built on each call, which makes the table read its row count and
			// values from the set again.
			table.setModel(new TableModelAdapter());
			UIUtilities.resizeColumnsToFit(table, 4);
			scrollPane.setViewportView(table);

			tbRemoveProperty.setVisible(true);
		}
		// Subscribes to the new set; a null object leaves the panel unsubscribed, as after
		// objectDeleted.
		if (semanticPropertySet instanceof SemanticPropertySet) {
			 semanticPropertySet.addKeyedStatusListener(this);
			 semanticPropertySet.addClientObjectListener(this);
		}
	}

	//Public Methods - ClientObjectListener
	public void dispatch(ClientObjectEvent event) {		
		// Any change to the set reloads the table by running setObject again on the same object.
		setObject(getObject());
	}

	//Public Methods - KeyedStatusListener
	public void objectSaved(KeyedStatusEvent event) {
		setObject(getObject());
	}
	public void objectRefreshed(KeyedStatusEvent event) {
		setObject(getObject());
	}
	public void objectDeleted(KeyedStatusEvent event) {
		// A deleted set is dropped, which also removes this panel's listeners from it.
		setObject(null);
	}
	
	//Public Methods - IEditEvent
	public void addEventListener(IEditEventListener listener) {
		m_listeners.add(IEditEventListener.class, listener);
	}
	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
	}
	
	private void invoke(EditEvent event) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Walks the registered listeners from last to first.
		for (int i = listeners.length - 1; i >= 0; i--)
			((IEditEventListener) listeners[i]).onEditEvent(event);
	}
	
	//Private Methods
	private void doClose(){
		// The close button sends listeners an EditEvent holding the current set with code 16.
		invoke(new EditEvent(getObject(), 16));
	}

	private void doDelete() {
		if (semanticPropertySet == null) return;
		if (table.getSelectedRowCount()==0) return;
		int[] selection = table.getSelectedRows();
		// remove from the last selected row so earlier indices stay valid
		for ( int i = selection.length - 1; i >= 0; i-- )
		{
			// Column 0 resolves through TableModelAdapter to the SemanticProperty at that row.
			SemanticProperty semanticProperty = (SemanticProperty)table.getValueAt(selection[i],0);			
			semanticPropertySet.removeSemanticProperty( semanticProperty );
		}	
	}

	 private void doAddProperty() {
		try {
			// Uses the manager's cached objects when there are at least 100. Otherwise it queries
			// the object manager for up to 100 semantic properties and offers those instead. Any
			// failure, including a null set, is logged and no dialog opens.
			Vector v = (Vector)semanticPropertySet.getServerImpl().getSemanticPropertyManager().getCachedObjects();
			if (v.isEmpty() || v.size() < 100) {
				ObjectManager om = semanticPropertySet.getServerImpl().getObjectManager(SemanticProperty.class);
				Filter f = FilterSupport.createFilter(SemanticProperty.class, semanticPropertySet.getServerImpl());
				f.setMaxRows(100);
				v = (Vector) om.getObjects(f);
			}
			SemanticPropertySelector dialog = new SemanticPropertySelector(this,v, "Select Semantic Property");
			dialog.show();
		}
		catch(Exception e) {
			EventLog.logException(e, this, "doAddProperty()");
		}
	}

	/**
	 * Adds the SemanticProperty held in the last node of each tree path and skips other user
	 * objects. A failure on one path is printed and does not stop the rest.
	 */
	void addSemanticProperties(TreePath[] paths ) {
		for ( int i = 0; i < paths.length; i++ ) {
			TreePath path = paths[i];
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) path.getLastPathComponent();
			Object object = dmtn.getUserObject();
			if (object instanceof SemanticProperty ) {
				try {
					semanticPropertySet.addSemanticProperty((SemanticProperty)object);
				}
				catch( Exception ex ) {
					ex.printStackTrace();
				}
			}
		}			
	}
	
	/**
	 * Accepts the drop only when a set is loaded, adds the transferred object and then confirms
	 * completion. Conversion or add failures are dispatched to the event log.
	 */
	public void drop(DropTargetDropEvent dtde) {
		try {
			Object object = TransferableAdapter.toObject(dtde.getTransferable());
			if (canDrop(object)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(object);
				dtde.dropComplete(true);
			}
			else
				dtde.rejectDrop();
		}
		catch (Exception ex) {
			EventLog.dispatchException(ex, this, "drop(...)");
		}	
	}
	
	/**
	 * Accepts any object once a set is loaded, because the type check happens in doDrop. A drop
	 * that is not a property is therefore accepted but adds nothing.
	 */
	protected boolean canDrop(Object object) {
		if (semanticPropertySet == null)
			return false;
		return true;
	}
	
	protected void doDrop(Object object) throws Exception {
		if (object instanceof SemanticProperty)
			semanticPropertySet.addSemanticProperty((SemanticProperty)object);
	}
	
	//Public Methods - ActionListener
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		// Buttons are matched to the three toolbar fields.
		if (source.equals(tbAddProperty))
			doAddProperty();
		else if (source.equals(tbRemoveProperty)) 
			doDelete();
		else if (source.equals(tbClose)) doClose();
	}	
	
	class TableModelAdapter extends AbstractTableModel {
		/**
		 * Ignores the column, since the model has only one; the row indexes into the set's
		 * property list.
		 */
		public Object getValueAt(int row, int column) {
			return semanticPropertySet.getSemanticProperties().get(row);		
		}
		public int getRowCount() {
			// The row count comes from the key array, so a null set or null keys give an empty
			// table.
			if(semanticPropertySet != null) {
				long[] values = semanticPropertySet.getSemanticPropertyKeys();
				if (values != null) 
					return values.length;
			}
			return 0;
		}
		public int getColumnCount() {
			return 1;
		}
		public String getColumnName(int column) {
			return "Semantic Properties";
		}
	}

}
