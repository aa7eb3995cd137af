/*
 * Represents a list of objects of one type as a folder node, telling registered listeners whenever
 * the list is replaced, grows or shrinks. setObject stores the caller's list itself rather than a
 * copy, and addObject needs that list to be set first. The node has no label, editor or transfer
 * data of its own, and its icon is the folder image for the element type.
 */
package com.allevia.compatibility.buildtime;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.EventListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

class AbstractCollection implements ICollectionEvent, IObjectCollection
{
	/**
	 * Element class, used for the folder icon and returned by getType.
	 */
	protected Class m_type         = null;
	protected List  m_objects      = null;
	protected EventListenerList m_listeners = new EventListenerList();
	protected String ownerObjectName = null;

	AbstractCollection(Class type)
	{
		m_type = type;
	}

	public void setObject(Object object)
	{
		m_objects = (List)object;
		// Event kind 0 marks replacement of the whole list; addObject sends 1 and removeObject 2.
		invoke(new CollectionEvent(this, 0, object));
	}

	public void addObject(Object object)
	{
		// Duplicates, judged by equals, are ignored silently with no event.
		if (!m_objects.contains(object))
		{
			m_objects.add(object);
			invoke(new CollectionEvent(this, 1, object));
		}
	}

	public void removeObject(Object object)
	{
		if (m_objects != null)
		{
			// The remove event is fired even when the object was not in the list.
			m_objects.remove(object);
			invoke(new CollectionEvent(this, 2, object));
		}
	}

	public Object getObject()
	{
		return m_objects;
	}

	public String getText()
	{
		return null;
	}

	public Component getEditor()
	{
		return null;
	}

	public Icon getImage()
	{
		return IconFactory.getFolderImage(getType());
	}

	public int getChildCount()
	{
		// Zero until setObject has supplied a list.
		return m_objects != null ? m_objects.size() : 0;
	}

	public List getChildren()
	{
		return (List)getObject();
	}

	public Class getType()
	{
		return m_type;
	}

	public Transferable getTransferable()
	{
		return null;
	}

	public void addEventListener(ICollectionEventListener listener)
	{
		m_listeners.add(ICollectionEventListener.class, listener);
	}

	public void removeEventListener(ICollectionEventListener listener)
	{
		m_listeners.remove(ICollectionEventListener.class, listener);
	}

	protected void invoke(CollectionEvent event)
	{
		EventListener[] listeners = m_listeners.getListeners(ICollectionEventListener.class);
		// Listeners are called newest first, since EventListenerList returns them in the order
		// they were added.
		for (int i = listeners.length - 1; i >= 0; i--)
			((ICollectionEventListener)listeners[i]).onCollectionEvent(event);	
	}
	
	public void setOwnerObjectName (String name) {
		// Only stored and handed back here.
		ownerObjectName = name;
	}
	
	public String getOwnerObjectName () {
		return ownerObjectName;
	}

	public String toString() {
		
		// Follows getText, so it is null unless a subclass supplies text.
		return getText();
	}	
	
}
