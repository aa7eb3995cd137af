package com.allevia.compatibility.buildtime;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ChecklistDefinition;
import com.allevia.compatibility.client.ChecklistDefinitionItem;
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
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

class ChecklistEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener, AccessControlListener {

	/**
	 * The ChecklistDefinition edited by this ChecklistEditor.
	 */
	private ChecklistDefinition m_object = null;

	/**
	 * The  array of listeners of this editor.
	 */
	private EventListenerList m_listeners= new EventListenerList();

	/**
	 * Defines the tool bar.
	 */
	JToolBar toolBar = new JToolBar();

	/**
	 * Defines the properties for the tool bar items.
	 */
	JButton tbNewItem = new ToolBarButton( "New Item",   "images/btnItem.gif"   );
	JButton tbUp      = new ToolBarButton( "Move Item Up", "images/btnUp.gif"     );
	JButton tbDown    = new ToolBarButton( "Move Item Down", "images/btnDown.gif"     );
	JButton tbDelete  = new ToolBarButton( "Delete Item", "images/btnDelete.gif" );
	JButton tbClose   = new ToolBarButton( "Close",       "images/btnClose.gif"  );

	/**
	 * Defines the table that displays the checklist items.
	 */
	JTable table = new JTable();

	/**
	 * Build a new instance of ChecklistEditor.
	 */
	public ChecklistEditor() {

		initForm();
	}

	/**
	 * The ClientObjectListener interface defines objects that would
	 * implement to request notification when object protocol events
	 * occur. Implementers of this interface can receive both object
	 * interaction events, as well as highly granular information about
	 * changes to the target object.
	 *
	 * @see ClientObjectListener#dispatch( ClientObjectEvent )
	 */
	public void dispatch( ClientObjectEvent event ) {

		setObject( getObject() );
	}

	/**
	 * This method dispatched by implementers of this interface to
	 * indicate the behavior of the subject object.
	 *
	 * @see KeyedStatusListener#objectSaved( KeyedStatusEvent )
	 */
	public void objectSaved( KeyedStatusEvent event ) {

		setObject( getObject() );
	}

	/**
	 * This method dispatched by implementers of this interface to
	 * indicate the behavior of the subject object.
	 *
	 * @see KeyedStatusListener#objectRefreshed( KeyedStatusEvent )
	 */
	public void objectRefreshed( KeyedStatusEvent event ) {

		setObject( getObject() );
	}

	/**
	 * This method dispatched by implementers of this interface to
	 * indicate the behavior of the subject object.
	 *
	 * @see KeyedStatusListener#objectDeleted( KeyedStatusEvent )
	 */
	public void objectDeleted( KeyedStatusEvent event ) {

		setObject( null );
	}

	/**
	 * This method dispatched by implementers of this interface to
	 * indicate the behavior of the subject object.
	 *
	 * @see AccessControlListener#accessChanged( AccessControlEvent )
	 */
	public void accessChanged( AccessControlEvent event ) {

		// Actions 2 and 4 refresh only when the event asks for it; they fall through to 8, which
		// always refreshes.
		switch( event.getAction() ) {

			case 2:
			case 4:
				if( !event.getRefresh()        ) break;
			case 8:
					setObject( getObject() );
		}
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

		EventListener[] list = m_listeners.getListeners( IEditEventListener.class );
		for( int i = list.length - 1; i >= 0; i-- ) {
			((IEditEventListener)list[i]).onEditEvent( event );
		}
	}

	/**
	 * This method is used by the container to retrieve the properties
	 * of an item for editing.
	 *
	 * @see IEditor#getObject()
	 */
	public Object getObject() {

		return m_object;
	}

	/**
	 * This method is used by the container to assign the properties
	 * of an item for editing.
	 *
	 * @see IEditor#setObject( Object )
	 */
	public void setObject( Object object ) {

		// Remove the events listeners.
		if( m_object instanceof ChecklistDefinition ) {

			m_object.removeClientObjectListener( this );
			m_object.removeKeyedStatusListener( this );
			m_object.removeAccessControlListener( this );
		}

		// Cache the changed object.
		m_object = (ChecklistDefinition)object;

		// The model is rebuilt even for a null object, so the table empties when the definition is
		// deleted.
		table.setModel( new TableModelAdapter() );
		UIUtilities.resizeColumnsToFit( table, 4 );

		// Add the events listeners.
		if( m_object instanceof ChecklistDefinition ) {

			m_object.addAccessControlListener( this );
			m_object.addKeyedStatusListener( this );
			m_object.addClientObjectListener( this );
		}
	}

	/**
	 * Add a new checklist item.
	 */
	private void doNewItem() {

		if( m_object == null ) return;

		m_object.addChecklistItem();
	}

	/**
	 * Move an item up in this checklist's order.
	 */
	private void doUp() {

		if( (m_object == null) ) return;

		int pos = table.getSelectedRow();
		if( pos != -1 ) {

			// Column -1 is the model's hook for the item object itself instead of a property
			// value.
			ChecklistDefinitionItem item = (ChecklistDefinitionItem)table.getModel().getValueAt( pos, -1 );
			int order = item.getItemOrder();
			// Order 0 is the top item, so it cannot move up.
			if( order > 0 ) {

				item.setItemOrder( order - 1 );
				// Rebuilding the model reloads the new order; the selection is then restored one
				// row up, which assumes the row index equals the item order.
				setObject( getObject() );
				table.setRowSelectionInterval( pos - 1, pos - 1 );
			}
		}
	}

	/**
	 * Move an item down in this checklist's order.
	 */
	private void doDown() {

		if( (m_object == null) ) return;

		int pos = table.getSelectedRow();
		if( pos != -1 ) {

			ChecklistDefinitionItem item = (ChecklistDefinitionItem)table.getModel().getValueAt( pos, -1 );
			int order = item.getItemOrder();
			// The last item has order size-1 and cannot move down.
			if( order < m_object.getChecklistItems().size() - 1 ) {

				item.setItemOrder( order + 1 );
				setObject( getObject() );
				table.setRowSelectionInterval( pos + 1, pos + 1 );
			}
		}
	}

	/**
	 * Remove the selected checklist item.
	 */
	private void doDelete() {

		if( (m_object == null) ) return;

		int pos = table.getSelectedRow();
		if( pos != -1 ) {

			ChecklistDefinitionItem item = (ChecklistDefinitionItem)table.getModel().getValueAt( pos, -1 );
			m_object.removeChecklistItem( item );
		}
	}

	/**
	 * Close this editor.
	 */
	private void doClose() {

		// 16 is the close edit event type
		invoke( new EditEvent( getObject(), 16 ) );
	}

	/**
	 * Initialize the interface of this editor.
	 */
	private void initForm() {

		tbNewItem.addActionListener( new ActionListener() {
										public void actionPerformed( ActionEvent event ) {
											doNewItem();
										}
									} );

		tbUp.addActionListener( new ActionListener() {
										public void actionPerformed( ActionEvent event ) {
											doUp();
										}
									} );

		tbDown.addActionListener( new ActionListener() {
										public void actionPerformed( ActionEvent event ) {
											doDown();
										}
									} );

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
		toolBar.add(                     tbNewItem );
		toolBar.addSeparator();
		toolBar.add(                     tbUp );
		toolBar.add(                     tbDown );
		toolBar.addSeparator();
		toolBar.add(                     tbDelete );
		toolBar.addSeparator();
		toolBar.add(                     tbClose );

		table.setAutoResizeMode      ( JTable.AUTO_RESIZE_OFF      );
		table.setRowHeight           ( 22                          );
		// Single selection matches doUp, doDown and doDelete, which act on getSelectedRow only.
		table.setSelectionMode       ( ListSelectionModel.SINGLE_SELECTION );
		// Ends any cell edit when the table loses focus, so a toolbar click does not leave an edit
		// half applied.
		table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE  );

		setLayout( new BorderLayout() );
		add( toolBar,                        BorderLayout.NORTH );
		add( new JScrollPane( table       ), BorderLayout.CENTER );
	}

	/**
	 * This adapter defines the data model for the current table.
	 */
	class TableModelAdapter extends PropertyTableModel {

		/**
		 * Build a new instance of TableModelAdapter with the specified filters.
		 */
		TableModelAdapter() {

			// Select the appropriate properties.
			init( ChecklistDefinitionItem.class );
			// Descriptors are sorted once here, so column positions stay fixed for the life of
			// this model.
			filter( true, true, true );

			// Sort the descriptors.
			if( descriptors != null  ) Arrays.sort( descriptors, new DescriptorComparator() );
		}

		/**
		 * Return the object associated with this table.
		 */
		protected Object getObject( int row, int column ) {

			return (ChecklistEditor.this.m_object != null) ? ChecklistEditor.this.m_object.getChecklistItems().get( row ) : null;
		}

		/**
		 * Return the property associated with the specified column.
		 */
		protected PropertyDescriptor getPropertyDescriptor( int row, int column ) {

			return descriptors[ column ];
		}

		/**
		 * Return the value associated with the specified cell.
		 *
		 * @param row The row position of this cell.
		 * @param column	The column position of this cell.
		 *
		 * @return The value associated with the specified cell.
		 */
		public Object getValueAt( int row, int column ) {

			// A negative column returns the item itself; any other column goes to the property
			// value.
			return (column < 0) ? getObject( row, column ) : super.getValueAt( row, column );
		}

		/**
		 * Return the number of columns found in this model.
		 *
		 * @return The number of columns found in this model.
		 */
		public int getColumnCount() {

			return descriptors.length;
		}

		/**
		 * Return the name of the specified column.
		 *
		 * @param position	The column position whose name should be returned.
		 *
		 * @return The name of the specified column.
		 */
		public String getColumnName( int position ) {

			return descriptors[ position ].getDisplayName();
		}

		/**
		 * Return the number of rows found in this model.
		 *
		 * @return The number of rows found in this model.
		 */
		public int getRowCount() {

			return (ChecklistEditor.this.m_object != null) ? ChecklistEditor.this.m_object.getChecklistItems().size() : 0;
		}
	}
}
