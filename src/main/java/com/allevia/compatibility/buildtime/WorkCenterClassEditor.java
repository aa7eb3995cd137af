/*
 * Edits the work centers that belong to one WorkCenterClass, showing them in a one-column table
 * with Delete and Close buttons and accepting work centers dropped onto it. setObject moves this
 * panel's three listener registrations from the old object to the new one and installs a fresh
 * table model. That model reads the current object on every call. Save, refresh, client-object and
 * most property events rebuild the view through setObject(getObject()), while a delete event
 * detaches by passing null. Close is reported to IEditEventListeners as an EditEvent.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.WorkCenter;
import com.allevia.compatibility.client.WorkCenterClass;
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
 * This Editor assumes the object being worked on is a WorkCenterClass.
 * The data is represented as a simple JTable, but a grid or other
 * representation would also be acceptable.
 */
public class WorkCenterClassEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener {
	/**
	 * The object being edited, or null. The table model reads this field live, so change it only
	 * through setObject to keep listener registrations in step.
	 */
	private WorkCenterClass m_object = null;
	private EventListenerList m_listeners = new EventListenerList ();
	JToolBar				toolBar		= new JToolBar ();
	JButton					tbDelete	= new ToolBarButton ("Delete Item", "images/btnDelete.gif");
	JButton					tbClose		= new ToolBarButton ("Close", "images/btnClose.gif");
	JTextArea				textArea	= new JTextArea (); // never used
	JTable					table		= new PropertyTable ();
	JScrollPane				pane		= new JScrollPane (table);

	public WorkCenterClassEditor () {
		initForm ();
	}
	
	/**
	 * Changes named "values" are skipped; any other property change rebuilds the model and
	 * re-registers the listeners.
	 */
	public void propertyChange (PropertyChangeEvent e) {
		// Need to refresh the table display when a work center class is
		// deleted or updated.
		if (!"values".equals(e.getPropertyName())) {
			setObject (getObject ());
		}
	}
	
	public void dispatch(ClientObjectEvent e) {
		// Need to refresh the table display when a work center class
		// is deleted or updated.
		setObject (getObject ());
	}
	
	public void objectSaved(KeyedStatusEvent e) {
		setObject (getObject ());
	}
	
	public void objectRefreshed(KeyedStatusEvent e) {
		setObject (getObject ());
	}
	
	/**
	 * Detaches from the deleted object. The old model stays installed but reports zero rows,
	 * because it now sees a null object.
	 */
	public void objectDeleted(KeyedStatusEvent e) {
		setObject (null);
	}

	public void addEventListener (IEditEventListener listener) {
		m_listeners.add (IEditEventListener.class, listener);
	}

	public void removeEventListener (IEditEventListener listener) {
		m_listeners.remove (IEditEventListener.class, listener);
	}

	private void invoke (EditEvent e) {
		EventListener[] listeners = m_listeners.getListeners (IEditEventListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			((IEditEventListener) listeners[i]).onEditEvent (e);
		}
	}

	public Object getObject () {
		return m_object;
	}

	/**
	 * The old object's listeners are removed before the new ones are added, so refreshing with the
	 * same object does not register this editor twice. Passing something that is neither a
	 * WorkCenterClass nor null throws ClassCastException at the cast, after the old listeners are
	 * already gone.
	 */
	public void setObject (Object object) {
		// Remove our listeners from any previous object.

		if (m_object instanceof WorkCenterClass) {
			m_object.removePropertyChangeListener (this);
			m_object.removeClientObjectListener (this);
			m_object.removeKeyedStatusListener (this);
		}

		m_object = (WorkCenterClass) object;

		if (m_object != null) {
			// Rebuild the table for the new object.
			table.setModel (new TableModelAdapter());
			UIUtilities.resizeColumnsToFit(table, 4);
			pane.setViewportView(table);
			tbDelete.setVisible (true);
		}

		// Add our listeners to the new object.

		if (m_object instanceof WorkCenterClass) {
			m_object.addKeyedStatusListener (this);
			m_object.addClientObjectListener (this);
			m_object.addPropertyChangeListener (this);
		}

	}

	private void doClose () {
		invoke (new EditEvent (getObject (), 16));
	}

	/**
	 * Does nothing without an object or a selection. Rows are removed from the highest selected
	 * index down, and each getValueAt rebuilds the list from the current keys. So if a removal
	 * shortens that list at once, lower indices still point at the selected rows: with rows 1 and
	 * 3 selected, row 3 goes first and row 1 is unaffected.
	 */
	private void doDelete () {
		if ((m_object == null) || (table.getSelectedRowCount () == 0)) {
			return;
		}

		int[] selected = table.getSelectedRows ();
		for (int i = selected.length - 1; i >= 0; i--) {
			m_object.removeWorkCenter ( ((Keyed)table.getValueAt (selected[i], 0)).getKey () );
		}
	}
	
	private void initForm () {
		tbDelete.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				doDelete ();
			}
		});

		tbClose.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
				doClose ();
			}
		});

		toolBar.setFloatable (false);
		toolBar.add (tbDelete);
		toolBar.addSeparator ();
		toolBar.add (tbClose);

		// Drop targets on both the scroll pane and the table handle drops on the rows and on empty
		// viewport space; both forward to drop.
		pane.setDropTarget (new DropTarget (pane, new DropTargetAdapter () {
			public void drop (DropTargetDropEvent e) {
				WorkCenterClassEditor.this.drop (e);	
			}
		}));

		table.setDropTarget(new DropTarget(table, new DropTargetAdapter() {
			public void drop(DropTargetDropEvent e) {
				WorkCenterClassEditor.this.drop(e);
			}
		}));

		setLayout (new BorderLayout ());
		add (toolBar, BorderLayout.NORTH);
		add (pane, BorderLayout.CENTER);
	}

	/**
	 * Drop into the workcenter class
	 */
	public void drop (DropTargetDropEvent e) {
		 // The drop is accepted only after canDrop passes, and dropComplete(true) follows a doDrop
		 // that returns normally. An exception from any step, doDrop included, is logged here.
		 try  {
			 //  get the Transferable object on the DropTargetDropEvent object
			 Object object = TransferableAdapter.toObject (e.getTransferable ());
			 
			 if (canDrop (object)) {
				 //  Accept the Drop
				 e.acceptDrop (DnDConstants.ACTION_COPY_OR_MOVE);
				 
				 doDrop (object);
				 
				 //  Complete the DND Data Transfer Cycle
				 e.dropComplete (true);
				 
			 } else {
				 //  Reject the Drop
				 e.rejectDrop ();
			 }
			 
		 } catch (Exception ex) {
			 EventLog.dispatchException (ex, this, "drop(...)");
			 // Dont rethrow since we are an "event listener"
		 }
	}
	
	/**
	 * Refuses everything while no object is loaded. A single object must be a WorkCenter with a
	 * positive key. A List must hold only such work centers, so [key 5, key 0] is refused at its
	 * second element, while an empty List passes and adds nothing.
	 */
	protected boolean canDrop (Object object) {
		if (m_object == null) {
			return false;
		}

		if (object instanceof List) {
			List list = (List) object;
			
			for (int i = 0; i < list.size (); i++) {
				Object o = list.get (i);
				
				if (o instanceof WorkCenter) {
					WorkCenter item = (WorkCenter) o;
					if (item.getKey () > 0) {
						continue;
					}
				}
				return false;
			}
		} else {
			if (object instanceof WorkCenter) {
				WorkCenter item = (WorkCenter) object;
				if (item.getKey () > 0) {
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Relies on canDrop having limited input to WorkCenters with keys or Lists of them. The Keyed
	 * branch casts straight to WorkCenter, and list elements are added in order, one addWorkCenter
	 * call each.
	 */
	protected void doDrop (Object object) throws Exception {
		if (object instanceof Keyed) {
			m_object.addWorkCenter ((WorkCenter) object);
		} else if (object instanceof List) {
			List list = (List) object;
			for (int i = 0; i < list.size (); i++) {
				m_object.addWorkCenter ((WorkCenter) list.get (i));
			}
		}
	}
	
	/**
	 * Holds no data of its own: the row count and each cell come from the enclosing editor's
	 * current object at the moment Swing asks.
	 */
	class TableModelAdapter extends AbstractTableModel {

		/**
		 * Rebuilds the whole work center list for each cell request and returns the entry at the
		 * row. The column is ignored, which fits the single column.
		 */
		public Object getValueAt (int row, int col) {
			return getCachedWorkCenters().get (row);
		}

		/**
		 * Builds a new Vector on each call by looking up every key through the server work center
		 * manager, in key-array order. If a lookup throws AlleviaException, the trace is printed
		 * and only the work centers fetched before it are returned.
		 */
		private Vector getCachedWorkCenters() {
			Vector vWC = new Vector();
			
			long[] wcs = m_object.getWorkCenterKeys();
			try {
				if (wcs != null) {
					for (int i = 0; i < wcs.length; i++) {
						vWC.add ((WorkCenter)m_object.getServerImpl().getWorkCenterManager().getObject(wcs[i]));
					}
				}
			}
			catch(AlleviaException se) {
				// TODO: Log the error somehow
				se.printStackTrace();
			}
			return vWC;
		}

		/**
		 * Returns 0 for a null object or a null key array, otherwise the number of keys, so three
		 * keys give three rows.
		 */
		public int getRowCount () {
			int items = 0;

			// Don't crash when swing asks for the count of a null object.
			if (m_object != null) {
				long[] wcs = m_object.getWorkCenterKeys();
				if (wcs != null) {
					items = wcs.length;
				}
			}
			return items;
		}

		public int getColumnCount () {
			return 1;
		}

		//implements javax.swing.table.TableModel interface method
		public String getColumnName(int col) {
			return "WorkCenters";
		}
	}
}
