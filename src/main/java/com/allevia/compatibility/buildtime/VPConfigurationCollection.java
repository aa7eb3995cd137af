/*
 * Holds a sorted list of client objects of one type that is loaded lazily by running a Filter.
 * getObject triggers refresh only while nothing is loaded. Before that, getChildCount asks the
 * filter for a count and getText shows "*". Elements set or added here get this collection
 * registered as their keyed-status and/or property-change listener, and removeObject detaches it,
 * so that refreshes and renames re-sort the list and fire CollectionEvents, and deletions remove
 * the element. A single static SummaryFrame serves as editor for every instance.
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
import java.util.List;
import java.util.ListIterator;

class VPConfigurationCollection extends AbstractCollection implements PropertyChangeListener, KeyedStatusListener {
	static final char CHECKEDOUT = 169;

	protected ServerImpl m_factory = null;
	protected Filter m_filter = null;
	protected String m_name = null;
	
	/**
	 * Shared by all collections; getEditor creates a new one only after it is closed, then points
	 * it at the caller.
	 */
	static SummaryFrame m_editor = null;

	VPConfigurationCollection(ServerImpl factory, Class type) {
		super(type);
		m_factory = factory;
		m_name = ClassUtility.getCollectionString(type);
	}

	VPConfigurationCollection(ServerImpl factory, Class type, Filter filter) {
		this(factory, type);
		setFilter(filter);
	}

	public Filter getFilter() {
		return m_filter;
	}

	public void setFilter(Filter filter) {
		m_filter = filter;
	}

	/**
	 * With no filter this does nothing, so m_objects stays null. A failing filter is logged and
	 * the current list is kept.
	 */
	protected void refresh() {
		try {
			if (m_filter != null)
				setObject(m_filter.exec());
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "refresh()");
		}
	}

	/**
	 * Listeners come off the old elements before super replaces m_objects, because the old list
	 * cannot be reached afterwards. The argument must be a List or the cast throws.
	 */
	public void setObject(Object object) {
		if (m_objects instanceof List) {
			for (ListIterator i = m_objects.listIterator(); i.hasNext();) {
				Object element = i.next();
				if (element instanceof Keyed)
					((Keyed) element).removeKeyedStatusListener(this);
				if (element instanceof AbstractClient)
					((AbstractClient) element).removePropertyChangeListener(this);
			}
		}
		super.setObject((List) object);
		if (m_objects instanceof List) {
			for (ListIterator i = m_objects.listIterator(); i.hasNext();) {
				Object element = i.next();
				if (element instanceof Keyed)
					((Keyed) element).addKeyedStatusListener(this);
				if (element instanceof AbstractClient)
					((AbstractClient) element).addPropertyChangeListener(this);
			}
		}
	}

	/**
	 * Loads first if needed and skips an object that contains already finds. Otherwise it re-sorts
	 * and fires event code 1 with the added object, and only then attaches listeners.
	 */
	public void addObject(Object object) {
		if (m_objects == null)
			getObject();
		if (m_objects.contains(object))
			return;
		m_objects.add(object);
		Utility.sort(m_objects);
		invoke(new CollectionEvent(this, 1, object));
		if (object instanceof Keyed)
			((Keyed) object).addKeyedStatusListener(this);
		if (object instanceof AbstractClient)
			((AbstractClient) object).addPropertyChangeListener(this);
	}

	public void removeObject(Object object) {
		if (object instanceof Keyed)
			((Keyed) object).removeKeyedStatusListener(this);
		if (object instanceof AbstractClient)
			((AbstractClient) object).removePropertyChangeListener(this);
		super.removeObject(object);
	}

	/**
	 * Once loaded this is the list size; before that, the filter's count is used without loading.
	 * It is 0 with no filter or when counting throws.
	 */
	public int getChildCount() {
		if (m_objects != null)
			return m_objects.size();
		try {
			if (m_filter == null)
				return 0;
			else
				return (int) m_filter.getCount();
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "getChildCount()");
		}
		return 0;
	}

	public Component getEditor() {
		if (m_editor == null || m_editor.isClosed())
			m_editor = new SummaryFrame();
		m_editor.setObject(this);
		return m_editor;
	}

	public Object getObject() {
		if (m_objects == null)
			refresh();
		return super.getObject();
	}

	public String getText() {
		String items = (m_objects != null) ? Integer.toString(m_objects.size()) : "*";
		if (m_filter == null)
			return new StringBuffer().append(m_name).append(" (").append(items).append(')').toString();
		long total = 0;
		try {
			if (m_factory instanceof ObjectFactory)
				total = ((ObjectFactory) m_factory).getCount(getType());
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "getText()");
		}
		return new StringBuffer(m_filter.getName() != null ? m_filter.getName() : m_name).append(" (")
																						 .append(items)
																						 .append('/')
																						 .append(total)
																						 .append(')')
																						 .toString();
	}

	/**
	 * Calling getObject here loads the list if it is not loaded yet.
	 */
	public Transferable getTransferable() {
		return new TransferableAdapter(this.getObject());
	}

	/**
	 * Only a "name" change on a loaded list re-sorts it and fires event code 255 carrying the
	 * whole list.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if ("name".equals(event.getPropertyName()) && m_objects != null) {
			Utility.sort(m_objects);
			invoke(new CollectionEvent(this, 255, m_objects));
		}
	}

	public void objectSaved(KeyedStatusEvent evt) {
	}

	public void objectRefreshed(KeyedStatusEvent evt) {
		if (m_objects != null) {
			Utility.sort(m_objects);
			invoke(new CollectionEvent(this, 255, m_objects));
		}
	}

	/**
	 * The event source is the deleted element; removeObject detaches the listeners before dropping
	 * it.
	 */
	public void objectDeleted(KeyedStatusEvent evt) {
		removeObject(evt.getSource());
	}

	public String toString() {
		String name = getText();
		// Highlight the checked-out marker in blue
		if (name.indexOf(CHECKEDOUT) != -1)
			name = new StringBuffer("<html>").append(name.replaceAll("\u00a9",
																	 new StringBuffer("<font color=\"#0000FF\">").append('\u00a9')
																												 .append("</font>")
																												 .toString()))
												 .append("</html>")
												 .toString();
		return name;
	}

	/**
	 * True once any list has been set, by refresh or setObject.
	 */
	final boolean isLoaded() {
		return m_objects != null;
	}

}
