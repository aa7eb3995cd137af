/*
 * A tree node that lazily loads all objects of one class from the server through a Filter. The
 * first getObject calls refresh, which runs the filter and drops dependent ATDefinitions. Each
 * loaded element gets this collection as a keyed-status and property-change listener; setObject,
 * addObject and removeObject keep those registrations paired. Name changes and refreshes re-sort
 * the list and fire a full-list CollectionEvent, and a deletion removes the element. The label
 * shows the loaded and total counts, and toString colours the versioning marker blue in HTML.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.BillOfMaterials;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.IAccessControl;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

class FilteredCollection extends AbstractCollection
		implements PropertyChangeListener, KeyedStatusListener
{

	/** copyright char marking versioning collections */
	static final char CHECKEDOUT = (char)169;
	/**
	 * One editor frame is shared by all collections. getEditor reuses it unless it has been closed
	 * and points it at the requesting collection.
	 */
	static SummaryFrame m_editor = null;
	protected ServerImpl m_factory = null;
	protected Filter m_filter = null;
	protected String m_name = null;

	FilteredCollection( ServerImpl factory, Class c )
	{
		super( c );
		m_factory = factory;
		// isVersioning reads m_factory, so the factory must be assigned before the name is built.
		m_name = ClassUtility.getCollectionString( c ) + ( isVersioning( c ) ? " " + CHECKEDOUT : "" );
	}

	FilteredCollection( ServerImpl factory, Class c, Filter filter )
	{
		this( factory, c );
		setFilter( filter );
	}

	/**
	 * Return true if the specified Class' revisioning policy is
	 * set higher than the respective revisioning level.
	 *
	 * @param c the specified Class
	 * @return true if the specified Class is versioning, otherwise false
	 * @see ClassUtility#isRevisioningLevel1(Class)
	 */
	private boolean isVersioning( Class c )
	{
		// Example: a level-1 class needs a database revisioning level of at least 1, and any other
		// IAccessControl class needs at least 2.
		return IAccessControl.class.isAssignableFrom( c ) &&
			m_factory.getDBInfo().getObjectRevisioningLevel() >=
			( ClassUtility.isRevisioningLevel1( c ) ? 1 : 2 );
	}

	/**
	 * @return the Filter used to fetch the objects
	 */
	public Filter getFilter()
	{
		return m_filter;
	}

	public void setFilter( Filter value )
	{
		// A BillOfMaterials filter has any criterion on search field 11 replaced with one equal to
		// "Standard", so it fetches only standard revisions. value must therefore be non-null for
		// this type.
		if ( m_type == BillOfMaterials.class )
		{
			value.removeSearchBy( (short)11 );
			value.addSearchBy( (short)11, (short)1, "Standard" );
		}
		m_filter = value;
	}

	/**
	 * Fetches the contained objects from the back-end, depending on the Filter used.
	 */
	protected void refresh()
	{
		try
		{
			// With no filter the collection loads as an empty list instead of staying unloaded.
			List list = ( m_filter != null ) ? m_filter.exec() : new Vector();

			if ( m_filter instanceof ATDefinitionFilter )
			{
				List l = new ArrayList();
				for ( int i = 0; i < list.size(); i++ )
				{
					ATDefinition def = (ATDefinition)list.get( i );
					if ( !def.isDependent() )
						l.add( def );
				}
				list = l;
				l = null;
			}
			setObject( list );
		}
		catch ( Exception e )
		{
			// On failure setObject is never reached, so the previous m_objects is kept.
			EventLog.dispatchException( e, this, "refresh()" );
		}
	}

	public void setObject( Object hObject )
	{
		// Old elements are detached first; otherwise replaced objects would keep sending events to
		// this collection.
		if ( m_objects instanceof List )
		{
			for ( ListIterator i = m_objects.listIterator(); i.hasNext();)
			{
				Object current = i.next();
				if ( current instanceof Keyed )
					( (Keyed)current ).removeKeyedStatusListener( this );
				if ( current instanceof AbstractClient )
					( (AbstractClient)current ).removePropertyChangeListener( this );
			}
		}
		// hObject must be a List (or null), or the cast throws.
		super.setObject( (List)hObject );

		if ( m_objects instanceof List )
		{
			for ( ListIterator i = m_objects.listIterator(); i.hasNext();)
			{
				Object current = i.next();
				if ( current instanceof Keyed )
					( (Keyed)current ).addKeyedStatusListener( this );
				if ( current instanceof AbstractClient )
					( (AbstractClient)current ).addPropertyChangeListener( this );
			}
		}
	}

	public void addObject( Object hObject )
	{
		// Loading first means the duplicate check runs against the fetched contents.
		if ( m_objects == null )
			getObject();
		if ( m_objects.contains( hObject ) )
			return;

		m_objects.add( hObject );

		// The list is sorted before the add event (id 1) fires, so listeners see the final order.
		Utility.sort( m_objects );
		invoke( new CollectionEvent( this, 1, hObject ) );
		if ( hObject instanceof Keyed )
			( (Keyed)hObject ).addKeyedStatusListener( this );
		if ( hObject instanceof AbstractClient )
			( (AbstractClient)hObject ).addPropertyChangeListener( this );
	}

	public void removeObject( Object hObject )
	{
		if ( hObject instanceof Keyed )
			( (Keyed)hObject ).removeKeyedStatusListener( this );
		if ( hObject instanceof AbstractClient )
			( (AbstractClient)hObject ).removePropertyChangeListener( this );
		super.removeObject( hObject );
	}

	public int getChildCount()
	{
		// Until the list is loaded, the server is asked for a count so the objects don't have to
		// be fetched.
		if ( m_objects != null )
			return m_objects.size();
		try
		{
			return ( m_filter != null ) ? (int)m_filter.getCount() : 0;
		}
		catch ( Exception e )
		{
			EventLog.dispatchException( e, this, "getChildCount()" );
			return 0;
		}
	}

	public Component getEditor()
	{
		// are we closed or have no reference yet?
		//
		if ( m_editor == null || m_editor.isClosed() )
			m_editor = new SummaryFrame();
		m_editor.setObject( this );
		return m_editor;
	}

	public Object getObject()
	{
		// Triggers the lazy load.
		if ( m_objects == null )
			refresh();
		return super.getObject();
	}

	public String getText()
	{
		// "*" marks a collection that is not loaded yet.
		String str = ( m_objects != null ) ? Integer.toString( m_objects.size() ) : "*";
		if ( m_filter == null )
			return m_name + " (" + str + ")";

		// get the total object count
		//
		long count = 0;
		try
		{
			if ( m_factory instanceof ObjectFactory )
				count = ( (ObjectFactory)m_factory ).getCount( getType(),
					( getFilter() != null ) ? getFilter().getObjectIdentifier() : null );
		}
		catch ( Exception e )
		{
			EventLog.dispatchException( e, this, "getText()" );
		}
		// Example: a filter named "Open" with 12 objects loaded and 340 in total gives "Open
		// (12/340)". The total stays 0 if the factory is not an ObjectFactory or the count fails.
		return ( ( m_filter.getName() != null ) ? m_filter.getName() : m_name ) +
			" (" + str + "/" + count + ")";
	}

	public Transferable getTransferable()
	{
		return new TransferableAdapter( getObject() );
	}

	public void propertyChange( PropertyChangeEvent e )
	{
		if ( "name".equals( e.getPropertyName() ) )
		{
			if ( m_objects != null )
			{
				Utility.sort( m_objects );
				// Event id 255 carries the whole re-sorted list rather than a single element.
				invoke( new CollectionEvent( this, 255, m_objects ) );
			}
		}
	}

	public void objectSaved( KeyedStatusEvent e )
	{
		// skip this!
	}

	public void objectRefreshed( KeyedStatusEvent e )
	{
		if ( m_objects != null )
		{
			Utility.sort( m_objects );
			invoke( new CollectionEvent( this, 255, m_objects ) );
		}
	}

	public void objectDeleted( KeyedStatusEvent e )
	{
		// The event source is the deleted object; removing it also drops this collection's
		// listeners from it.
		removeObject( e.getSource() );
	}

	public String toString()
	{
		String str = getText();
		// Example: "Parts ©" becomes "<html>Parts <font color="#0000FF">©</font></html>".
		if ( str.indexOf( CHECKEDOUT ) != -1 )
			return "<html>" + str.replaceAll( String.valueOf( CHECKEDOUT ),
				"<font color=\"#0000FF\">" + CHECKEDOUT + "</font>" ) + "</html>";
		return str;
	}

	/**
	 * True once the objects have been fetched or set.
	 */
	final boolean isLoaded()
	{
		return ( m_objects != null );
	}
}
