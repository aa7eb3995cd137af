/*
 * Tree/collection node holding objects of one type, loaded lazily by running a Filter and kept
 * sorted. getObject runs the filter only while nothing is loaded. setObject, addObject and
 * removeObject register or unregister this collection on each Keyed and AbstractClient element, so
 * those elements report back to it. Name changes and refreshes re-sort the list and fire a
 * CollectionEvent with code 255; deletions remove the element. One static SummaryFrame is shared
 * by all instances as the editor and is recreated once it has been closed.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.Filter;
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

class FSMConfigurationCollection
	extends AbstractCollection
	implements PropertyChangeListener, KeyedStatusListener
{
	/**
	 * Marker character searched for in the display text; toString shows it in blue.
	 */
	static final char CHECKEDOUT = '©';
	
	/**
	 * Static, so every collection shares one editor frame.
	 */
	static SummaryFrame m_editor	= null;
	protected ServerImpl m_factory		= null;
	protected Filter m_filter		= null;
	protected String m_name			= null;

	FSMConfigurationCollection(ServerImpl factory, Class type)
	{
		super(type);

		m_factory = factory;
		m_name = ClassUtility.getCollectionString(type);
	}
	FSMConfigurationCollection(ServerImpl factory, Class type, Filter filter)
	{
		this(factory, type);
		setFilter(filter);
	}

	public Filter getFilter() { return m_filter; }
	public void setFilter(Filter filter) { m_filter = filter; }

	protected void refresh()
	{
		// Without a filter nothing loads; a failing filter is logged and m_objects stays as it
		// was.
		try
		{ if(m_filter != null) setObject(m_filter.exec()); }
		catch(Exception ex)
		{ EventLog.dispatchException(ex, this, "refresh()"); }
	}
	public void setObject(Object obj)
	{
		// Detaching from the old elements before the swap stops stale elements from re-sorting or
		// shrinking the new list.
		if(m_objects instanceof List)
		{
			ListIterator it = m_objects.listIterator();
			Object o;

			while(it.hasNext())
			{
				o = it.next();

				if(o instanceof Keyed)
					((Keyed)o).removeKeyedStatusListener(this);
				if(o instanceof AbstractClient)
					((AbstractClient)o).removePropertyChangeListener(this);
			}
		}

		super.setObject((List)obj);

		if(m_objects instanceof List)
		{
			ListIterator it = m_objects.listIterator();
			Object o;

			while(it.hasNext())
			{
				o = it.next();

				if(o instanceof Keyed)
					((Keyed)o).addKeyedStatusListener(this);
				if(o instanceof AbstractClient)
					((AbstractClient)o).addPropertyChangeListener(this);
			}
		}
	}
	public void addObject(Object o)
	{
		// First tries the lazy filter load; if that still leaves nothing, starts an empty list.
		if(m_objects == null)
			getObject();
		if(m_objects == null)
			setObject(new ArrayList());
		// Duplicates, by equals, are ignored, so no element gets registered twice.
		if(m_objects.contains(o))
			return;

		m_objects.add(o);
		Utility.sort(m_objects);
		// Code 1 is fired after sorting, with the added element.
		invoke(new CollectionEvent(this, 1, o));

		if(o instanceof Keyed)
			((Keyed)o).addKeyedStatusListener(this);
		if(o instanceof AbstractClient)
			((AbstractClient)o).addPropertyChangeListener(this);
	}
	public void removeObject(Object o)
	{
		if(o instanceof Keyed)
			((Keyed)o).removeKeyedStatusListener(this);
		if(o instanceof AbstractClient)
			((AbstractClient)o).removePropertyChangeListener(this);
	
		super.removeObject(o);
	}
	public int getChildCount()
	{
		// Before loading, the filter's count is used so the list need not be fetched; with no
		// filter or a failing count, the result is 0.
		if(m_objects != null)
			return m_objects.size();
		else
		{
			try
			{ return (m_filter == null) ? 0 : (int)m_filter.getCount(); }
			catch(Exception ex)
			{ EventLog.dispatchException(ex, this, "getChildCount()"); }
		}

		return 0;
	}
	public Component getEditor()
	{
		if(m_editor == null || m_editor.isClosed())
			m_editor = new SummaryFrame();
		
		System.out.println("FSMConfigurationCollection getEditor m_editor "+m_editor.getClass().getName());
		m_editor.setObject(this);

		return(m_editor);
	}

	public Object getObject()
	{
		if(m_objects == null)
			refresh();

		return super.getObject();
	}
	public String getText()
	{
		// "*" marks a collection that has not been loaded yet.
		String size = (m_objects != null) ? Integer.toString(m_objects.size()) : "*";
		
		if(m_filter == null)
			return m_name + " (" + size + ")";
		else
		{
			long count = 0;

			// The total comes from the factory only when it is an ObjectFactory; otherwise it
			// stays 0. For example, filter "Active" with 3 loaded of 10 gives "Active (3/10)".
			try
			{ if(m_factory instanceof ObjectFactory) count = ((ObjectFactory)m_factory).getCount(getType()); }
			catch(Exception ex)
			{ EventLog.dispatchException(ex, this, "getText()"); }

			return ((m_filter.getName() != null) ? m_filter.getName() : m_name) + " (" + size + "/" + count + ")";
		}
	}
	public Transferable getTransferable()
	{
		return new TransferableAdapter(getObject());
	}
	public void propertyChange(PropertyChangeEvent e)
	{
		// Only a "name" change re-sorts, and only when the list is loaded.
		if(("name".equals(e.getPropertyName())) && (m_objects != null))
		{
			Utility.sort(m_objects);
			invoke(new CollectionEvent(this, 255, m_objects));
		}
	}
	public void objectSaved(KeyedStatusEvent e)
	{ }
	public void objectRefreshed(KeyedStatusEvent e)
	{
		if(m_objects != null)
		{
			Utility.sort(m_objects);
			invoke(new CollectionEvent(this, 255, m_objects));
		}
	}
	public void objectDeleted(KeyedStatusEvent e)
	{
		removeObject(e.getSource());
	}
	public String toString()
	{
		String str = getText();

		// For example, "Foo©" becomes "<html>Foo<font color=\"#0000FF\">©</font></html>"; text
		// without the marker is returned unchanged.
		if(str.indexOf((int)CHECKEDOUT) != -1)
			str = "<html>" + str.replaceAll(CHECKEDOUT + "", "<font color=\"#0000FF\">" + CHECKEDOUT + "</font>") + "</html>";

		return str;
	}
	/**
	 * True only after a load, setObject or addObject has supplied a list.
	 */
	final boolean isLoaded() { return (m_objects != null); }
}
