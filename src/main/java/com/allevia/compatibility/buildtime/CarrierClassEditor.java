/*
 * Swing panel that lists the carriers of one CarrierClass in a single-column table and lets the
 * user remove selected carriers or add carriers by drag and drop. setObject moves this editor's
 * property-change, client-object and keyed-status registrations from the previous CarrierClass to
 * the new one and installs a fresh table model. Notifications from the edited object re-run
 * setObject on the same object so the table redraws; a delete notification clears the object
 * instead. The Close button sends an edit event to listeners added through addEventListener, and
 * table rows are built from the object's carrier keys, each resolved through the carrier manager.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Carrier;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.AlleviaException;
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

public class CarrierClassEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener {

	private CarrierClass				m_object = null;
	private EventListenerList			m_listeners = new EventListenerList();
	JToolBar toolBar = new JToolBar();
	JButton tbDelete = new ToolBarButton( "Delete Item", "images/btnDelete.gif" );
	JButton tbClose  = new ToolBarButton( "Close", "images/btnClose.gif" );
	JTextArea textArea = new JTextArea();
	JTable table = new PropertyTable();
	JScrollPane pane = new JScrollPane( table );
	
	/**
	 * Build a new instance of CarrierClassEditor.
	 */
	public CarrierClassEditor() {

		initForm();
	}

	/**
	* @see PropertyChangeListener#propertyChange( PropertyChangeEvent )
	*/
	public void propertyChange( PropertyChangeEvent event ) {

		// A change to the property named "values" leaves the table as it is; a change to any other
		// property re-applies the current object and rebuilds the model.
		if(!"values".equals(event.getPropertyName())) {
			setObject( getObject() );
		}
	}

	/**
	* @see ClientObjectListener#dispatch( ClientObjectEvent )
	*/
	public void dispatch( ClientObjectEvent event ) {

		setObject( getObject() );
	}

	/**
	 * @see com.allevia.client.event.KeyedStatusListener#objectSaved(KeyedStatusEvent)
	 */
	public void objectSaved(KeyedStatusEvent e) {

		setObject( getObject() );
	}

	/**
	 * @see com.allevia.client.event.KeyedStatusListener#objectRefreshed(KeyedStatusEvent)
	 */
	public void objectRefreshed(KeyedStatusEvent e) {

		setObject( getObject() );
	}

	/**
	 * @see com.allevia.client.event.KeyedStatusListener#objectDeleted(KeyedStatusEvent)
	 */
	public void objectDeleted(KeyedStatusEvent e) {

		setObject( null );
	}

	/**
	 * Add the specified listener to this editor.
	 *
	 * @param listener	The IEditEventListener to be added to this editor.
	 *
	 * @see IEditEvent#addEventListener( IEditEventListener )
	 */
	public void addEventListener( IEditEventListener listener ) {

		m_listeners.add( IEditEventListener.class, listener );
	}

	/**
	 * Remove the specified listener from this editor.
	 *
	 * @param listener	The IEditEventListener to be removed from this editor.
	 *
	 * @see IEditEvent#removeEventListener( IEditEventListener )
	 */
	public void removeEventListener( IEditEventListener listener ) {

		m_listeners.remove( IEditEventListener.class, listener );
	 }

	/**
	 * Dispatch the specified EditEvent to the editor's listeners.
	 */
	private void invoke( EditEvent event ) {

		// getListenerList returns alternating class and listener entries, so each matching class
		// slot is followed by its listener at i+1; walking from the end notifies the most recently
		// added listener first.
		Object[] list = m_listeners.getListenerList();
		for( int i = list.length - 1; i >= 0; i-- ) {
			if( list[i] == IEditEventListener.class ) {
				((IEditEventListener)list[i+1]).onEditEvent( event );
			}
		}
	}

	/**
	 * @see IEditor#getObject()
	 */
	public Object getObject() {

		return m_object;
	}

	/**
	 * @see IEditor#setObject( Object )
	 */
	public void setObject( Object object ) {

		// Listeners are removed from the old object before the field is replaced, so it stops
		// calling this editor; when the same object is passed again it is removed and re-added,
		// leaving one registration of each kind.
		if( m_object instanceof CarrierClass ) {

			m_object.removePropertyChangeListener( this );
			m_object.removeClientObjectListener( this );
			m_object.removeKeyedStatusListener( this );
		}

		// A null argument is stored as is; any non-null argument that is not a CarrierClass makes
		// this cast throw before new listeners are added.
		m_object = (CarrierClass)object;

		// With a null object the previous model and the Delete button's visibility are left
		// unchanged.
		if( m_object != null ) {
					table.setModel( new TableModelAdapter() );
					UIUtilities.resizeColumnsToFit( table, 4 );
					pane.setViewportView( table );
					tbDelete.setVisible(true);
				  }

		// Registration follows model installation, so events raised by the new object reach an
		// editor that already shows it.
		if( m_object instanceof CarrierClass ) {

			m_object.addKeyedStatusListener( this );
			m_object.addClientObjectListener( this );
			m_object.addPropertyChangeListener( this );
		}
	}
	
	private void doClose() {

		// 16 is the close edit event type
		invoke( new EditEvent( getObject(), 16 ) );
	}

	private void doDelete() {

		// With no edited object or no selected row the button does nothing.
		if (m_object == null || table.getSelectedRowCount() == 0)
			return;
			
		int[] rows = table.getSelectedRows();	
		// Selected rows are removed from the highest index down; for a selection of rows 1 and 3,
		// row 3 goes first, then row 1. Each row's value is cast to Keyed and its key is passed to
		// removeCarrier.
		for( int i = rows.length - 1;(i >= 0);i-- )
			m_object.removeCarrier(((Keyed)table.getValueAt(rows[i], 0)).getKey());
		
	}

	private void initForm() {
		
		tbDelete.addActionListener( new ActionListener() {
										public void actionPerformed( ActionEvent event ) {
											doDelete();
										}
									} );

		tbClose.addActionListener( new ActionListener() {
										public void actionPerformed( ActionEvent event ) {
											doClose();
										}
									} );

		toolBar.setFloatable( false );
		toolBar.add(                     tbDelete );
		toolBar.addSeparator();
		toolBar.add(                     tbClose );
		// The scroll pane and the table both route drops to drop(...), so a drop on an empty
		// viewport area is handled like a drop on a row.
		pane.setDropTarget( new DropTarget( pane, new DropTargetAdapter() {
													public void drop( DropTargetDropEvent event ) {
														CarrierClassEditor.this.drop( event );
													}
												} ) );
		table.setDropTarget( new DropTarget( table, new DropTargetAdapter() {
													public void drop( DropTargetDropEvent event ) {
														CarrierClassEditor.this.drop( event );
													}
												} ) );
		setLayout( new BorderLayout() );
		add( toolBar, BorderLayout.NORTH );
		add( pane,    BorderLayout.CENTER );
	}

	/**
	 * Converts the transferable to an object and accepts the drop only when canDrop approves it.
	 * An exception from the conversion, from canDrop or from doDrop after acceptance is logged
	 * through EventLog, and the drop is then neither completed nor rejected here.
	 */
	public void drop( DropTargetDropEvent event ) {
		
		try {
			Object data = TransferableAdapter.toObject( event.getTransferable() );
			if( canDrop( data ) ) {
				event.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );
				doDrop( data );
				event.dropComplete( true );
			}
			else {
				event.rejectDrop();
			}
		}
		catch( Exception exception ) {
			EventLog.dispatchException( exception, this, "drop(...)" );
		}
	}

	/**
	 * Approves a single Carrier, or a List whose elements are all Carriers, but only while an
	 * object is being edited and only when every key is above zero. A list with keys 5 and 0 is
	 * refused at the second element; an empty list is approved because the loop finds nothing to
	 * refuse.
	 */
	protected boolean canDrop( Object data ) {

		if( m_object == null ) {
			return false;
		}
		else if( data instanceof List ) {
			List list = (List)data;
			for( int i = 0; i < list.size(); i++ ) {
				Object obj = list.get( i );
				if( !(obj instanceof Carrier) ) {
					return false;
				}
				else {
					if( ((Carrier)obj).getKey() <= 0 ) {
						return false;
					}
				}
			}				
		}
		else {
			if( data instanceof Carrier ) {
				if( ((Carrier)data).getKey() <= 0 ) {
					return false;
				}
			}
			else {		
				return false;
			}
		}
		return true;
	}

	/**
	 * Relies on canDrop having run first. A single Keyed value is cast to Carrier, and list
	 * elements are added in list order.
	 */
	protected void doDrop( Object data ) throws Exception {

		
		if( data instanceof Keyed ) {
			m_object.addCarrier( (Carrier)data );
		}
		else if( data instanceof List ) {
			List list = (List)data;
			for( int i = 0; i < list.size(); i++ ) {
				m_object.addCarrier( (Carrier)list.get( i ) );
			}
		}
	}

	/**
	 * Single-column model titled "Carriers" whose row count is the length of the object's
	 * carrier-key array, or 0 when there is no object or the array is null.
	 */
	class TableModelAdapter extends AbstractTableModel {

		public Object getValueAt( int row, int column ) {

			// Each cell request rebuilds the whole carrier list, making one carrier-manager lookup
			// per key, and ignores the column index.
			return getCachedCarriers().get(row);
		}

		public int getRowCount() {
			if (m_object != null) {
				long[] list = m_object.getCarrierKeys();
				return (list != null) ? list.length : 0;
			}
			return 0;
		}

		public int getColumnCount() {

			return 1;
		}

		public String getColumnName( int column ) {

			return "Carriers";
		}

        /**
         * A lookup that fails is printed and leaves an empty entry, so the list stays in step with
         * getRowCount().
         */
        private Vector getCachedCarriers() {
			
			Vector vList = new Vector();
			// Keys are resolved in array order, so entry i of the returned list matches row i of
			// the table.
			long[] list = m_object.getCarrierKeys();
			if (list != null)
				for (int i = 0; i < list.length; i++) {
					Object carrier = null;
					try {
						carrier = m_object.getServerImpl().getCarrierManager().getObject(list[i]);
					} 
					catch (AlleviaException e) {
						e.printStackTrace();
					}
					vList.add(carrier);
				}
			return vList;			
        }
	}
}
