/*
 * Acts as a tree folder listing revision summaries of objects that match a filter. The list is
 * fetched from the server's object manager the first time getObject is called, and each String[]
 * summary row is wrapped in a RevisionCollection. Until then, getChildCount asks the server only
 * for a version count and keeps it in m_cnt. setObject replaces the list, clears the cached count
 * and notifies ICollectionEventListeners. reset and refresh clear the list so the next getObject
 * fetches it again.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

class AuditFilteredCollection
    implements
        ICollectionEvent,
        IObjectCollection
{
    /** Member variables */
    protected boolean             m_enabled = false;
    /**
     * Gives the object manager for the filter's object type, used both for counting and for
     * fetching.
     */
    protected ServerImpl          m_factory = null;
    protected Filter              m_filter = null;
    protected Class               m_type = null;
    protected String              m_name = null;
    protected List                m_objects = null;
    /**
     * -1 means the count has not been fetched or the last count query failed; it is used only
     * while no list is loaded.
     */
    protected int                 m_cnt = -1;
    protected EventListenerList   m_listeners = new EventListenerList();


    /************************************************************************
     * Constructor
     */
    AuditFilteredCollection( ServerImpl factory, Class type, Filter filter )
    {
        m_factory = factory;
        m_type = type;
        m_filter = filter;
        // The folder's base label comes from the type; getText adds the count only when the folder
        // is enabled.
        m_name = ClassUtility.getCollectionString( type );
    }

    /************************************************************************
    * support methods
    */
    private List fetch()
    {
        List list = new Vector();

        try
        {
            for ( ListIterator lit = m_factory.getObjectManager( m_filter.getObjectType() ).getVersionSummaries( m_filter ).listIterator(); lit.hasNext(); )
            {
                // Each summary row becomes its own RevisionCollection node of the folder's type.
                list.add( new RevisionCollection( (String[])lit.next(), m_factory, m_type ) );
            }
        }
        catch ( Exception e )
        {
            // A failure is logged and the rows wrapped so far are still returned, so the list may
            // be partial or empty.
            EventLog.dispatchException( e, this, "fetch()" );
        }

        return ( list );
    }

    protected boolean isEnabled()
    {
        return ( m_enabled );
    }

    /**
     * Listeners are told only when the flag really changes, and the event carries the current
     * list, which may be null.
     */
    protected void setEnabled( boolean b )
    {
        if ( m_enabled != b )
        {
            m_enabled = b;
            invoke( new CollectionEvent( this, 0, m_objects ) );
        }
    }

    /**
     * Disables the folder and drops its list, so both the label count and the contents come back
     * only after the next getObject.
     */
    protected void reset()
    {
        setEnabled( false );
        setObject ( null  );
    }

    protected void refresh()
    {
        setObject ( null  );
    }

    public Filter getFilter()
    {
        return ( m_filter );
    }

    /**
     * An ATDefinitionFilter gets forTypeNotEqualToDependent before it is stored; the loaded list
     * and cached count stay as they are until refresh or reset.
     */
    public void setFilter( Filter filter )
    {
        if ( filter instanceof ATDefinitionFilter )
        {
            ( (ATDefinitionFilter)filter ).forTypeNotEqualToDependent();
        }

        m_filter = filter;
    }

    /**
     * Replacing the list also clears the count cache, so a later null list makes getChildCount
     * query the server again.
     */
    public void setObject( Object obj )
    {
        m_objects = (List)obj;
        m_cnt = -1;
        invoke( new CollectionEvent( this, 0, obj ) );
    }

    public void addObject( Object obj )
    {
    }

    public void removeObject( Object obj )
    {
    }

    /**
     * Loads the revisions on first access.
     */
    public Object getObject()
    {
        if ( m_objects == null )
        {
            // Sets the flag directly, so no separate enabled event is sent; the setObject event
            // below is the only notification.
            m_enabled = true;
            setObject( fetch() );
        }
        return ( m_objects );
    }

    /************************************************************************
     * Label and image
     */
    public String getText()
    {
        if ( isEnabled() )
        {
            try
            {
                // For example, a name of "Items" with 12 children shows "Items (12)"; this may
                // query the server when nothing is loaded yet.
                return ( m_name + " (" + getChildCount() + ")" );
            }
            catch ( Exception e )
            {
                EventLog.dispatchException( e, this, "getText()" );
            }
        }
        return ( m_name );
    }

    public Component getEditor()
    {
        return ( null );
    }

    public Icon getImage()
    {
        return ( IconFactory.getFolderImage( getType() ) );
    }

    /************************************************************************
     * IObjectCollection Overrides
     */
    public int getChildCount()
    {
        // Once a list is loaded, its size is the count, and the server is not asked.
        if ( m_objects != null )
        {
            return ( m_objects.size() );
        }

        if ( m_cnt == -1 )
        {
            try
            {
                // The server count is cached until setObject runs; if the query fails, m_cnt stays
                // -1 and the query is tried again on the next call.
                m_cnt = (int)m_factory.getObjectManager( m_filter.getObjectType() ).getVersionCount( m_filter );
            }
            catch ( Exception e )
            {
                EventLog.dispatchException( e, this, "getChildCount()" );
            }
        }

        return ( m_cnt );
    }

    public List getChildren()
    {
        return ( (List)getObject() );
    }

    public Class getType()
    {
        return ( m_type );
    }

    public Transferable getTransferable()
    {
        return ( null );
    }

    /*
     * Listener support
     */
    public void addEventListener( ICollectionEventListener l )
    {
        m_listeners.add( ICollectionEventListener.class, l );
    }

    public void removeEventListener( ICollectionEventListener l )
    {
        m_listeners.remove( ICollectionEventListener.class, l );
    }

    private void invoke( CollectionEvent e )
    {
        EventListener[] l = m_listeners.getListeners( ICollectionEventListener.class );

        // Walks the array from the end, so the most recently added listener is called first.
        for ( int i = l.length - 1; i >= 0; i-- )
            ( (ICollectionEventListener)l[ i ] ).onCollectionEvent( e );
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return ( getText() );
    }

    /**
     * True from the first getObject until setObject(null), which reset and refresh both call.
     */
    final boolean isLoaded()
    {
        return ( m_objects != null );
    }
}
