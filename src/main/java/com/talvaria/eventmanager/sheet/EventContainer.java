/*
 * Holds an ordered list of child EventComponents that must all be of one exact class, named by
 * childClassStr, and reports adds, removals and renames to the owning sheet. addChild, removeChild
 * and setChildren make this container the parent and a property-change listener of each child.
 * When getEventSheet() returns a sheet, they call its fireEventSheetEvent, which dispatches to
 * EventContainerListeners kept in a lazily created EventListenerList. start_ and stop_ pass down
 * the tree, and getContainerForClass searches it depth-first.
 */
package com.talvaria.eventmanager.sheet;

import com.allevia.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class EventContainer extends EventComponent
implements PropertyChangeListener, Serializable {
	protected Vector children = new Vector();
	protected String childClassStr;
	/**
	 * Created on the first addEventListener call; until then getListenerList and getListeners
	 * return empty arrays.
	 */
	private EventListenerList listeners;
	/**
	 * Only removeChild checks this flag, so a fixed container still accepts new children, and
	 * setChildren throws on a fixed container that already has children.
	 */
	protected boolean fixed;
	
	public EventContainer() { }
	
	public EventContainer(Class childClass) {
		this();
		setChildClassString(childClass.getName());
	}
	
	public EventContainer(Class childClass, String componentName) {
		this(childClass);
		setName(componentName);
	}
	
	/**
	 * Rejects children of the wrong exact class and children already present, where
	 * Vector.contains compares with equals. The added event is fired only after the child is in
	 * the list.
	 */
	public void addChild(EventComponent child) {
		if (!isValidChild(child)) {
			throw new IllegalArgumentException("Wrong type of child object");
		}
		
		if (children.contains(child)) {
			throw new IllegalArgumentException("Cannot add duplicate child object");
		}
		
		child.setParent(this);
		child.addPropertyChangeListener(this);
		children.add(child);
		
		if (getEventSheet() != null) {
			getEventSheet().fireEventSheetEvent(this, 900, child);
		}
	}
	
	protected void addEventListener(Class listenerClass, EventListener eventListener) {
		if (listeners == null) {
			listeners = new EventListenerList();
		}
		
		listeners.add(listenerClass, eventListener);
	}
	
	/**
	 * EventListenerList stores class/listener pairs, so the loop steps by two from the end and
	 * notifies the most recently added listener first. One event object is built, only once a
	 * matching listener is found, and all listeners share it.
	 */
	protected void fireEventSheetEvent(EventContainer eventContainer, int type, EventComponent eventComponent) {
		EventContainerEvent containerEvent = null;
		Object[] listenerList = getListenerList();
		
		// loop through the listeners
		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			if (listenerList[i] == EventContainerListener.class) {
				if (containerEvent == null) {
					containerEvent = new EventContainerEvent(eventContainer, type, eventComponent);
				}
				
				// 900 = added, 901 = removed, 902 = renamed
				if (type == 900) {
					((EventContainerListener)listenerList[i + 1]).eventComponentAdded(containerEvent);
				} else if (type == 901) {
					((EventContainerListener)listenerList[i + 1]).eventComponentRemoved(containerEvent);
				} else if (type == 902) {
					((EventContainerListener)listenerList[i + 1]).eventComponentRenamed(containerEvent);
				}
			}
		}
	}
	
	public EventComponent getChild(int index) {
		return (EventComponent)children.get(index);
	}
	
	/**
	 * Case-sensitive; returns the first child in list order with that name, or null when none
	 * matches.
	 */
	public EventComponent getChild(String name) {
		EventComponent child = null;
		
		for (int i = 0; i < children.size(); ++i) {
			EventComponent ec = (EventComponent)children.get(i);
			
			if (ec.getName().equals(name)) {
				child = ec;
				break;
			}
		}

		return child;
	}
	
	public EventComponent[] getChildren() {
		return (EventComponent[])Utility.toArray(EventComponent.class, children);
	}
	
	public EventComponent getChildAt(int index) {
		return (EventComponent)children.get(index);
	}
	
	public String getChildClassString() {
		return childClassStr;
	}
	
	public int getChildCount() {
		return children.size();
	}
	
	/**
	 * Matches on exact class name. This container wins over its children; otherwise children are
	 * searched depth-first in list order, and null means no container in the subtree is for that
	 * class.
	 */
	public EventContainer getContainerForClass(Class cls) {
		if (cls.getName().equals(getChildClassString())) {
			return this;
		} else {
			for (int i = 0; i < children.size(); ++i) {
				if (children.get(i) instanceof EventContainer) {
					EventContainer container = ((EventContainer)children.get(i)).getContainerForClass(cls);
					
					if (container != null) {
						return container;
					}
				}
			}
		}
		
		return null;
	}
	
	protected Object[] getListenerList() {
		if (listeners == null) {
			return new Object[0];
		}
		
		return listeners.getListenerList();
	}
	
	protected EventListener[] getListeners(Class listenerType) {
		if (listeners != null) {
			return listeners.getListeners(listenerType);
		} else {
			return (EventListener[])Array.newInstance(listenerType, 0);
		}
	}
	
	public boolean isFixed() {
		return fixed;
	}

	/**
	 * Compares class names exactly, so a subclass of the configured child class is rejected, as is
	 * null.
	 */
	protected boolean isValidChild(EventComponent child) {
		boolean isValid = false;
		
		if ((child != null) && child.getClass().getName().equals(childClassStr)) {
			isValid = true;
		}
		
		return isValid;
	}
	
	/**
	 * Only name changes on EventDefinition children are forwarded, as a 902 event carrying the
	 * renamed definition.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() instanceof EventDefinition) {
			if ("name".equals(evt.getPropertyName())) {
				EventDefinition ec = (EventDefinition)evt.getSource();
				
				if (getEventSheet() != null) {
					getEventSheet().fireEventSheetEvent(this, 902, ec);
				}
			}
		}
	}
	
	/**
	 * Null and non-members are ignored without an event; a child is unhooked only when the Vector
	 * actually removed it.
	 */
	public void removeChild(EventComponent component) {
		if (component != null) {
			if (isFixed()) {
				throw new IllegalArgumentException("Cannot remove children from this container");
			}
			
			if (children.remove(component)) {
				component.setParent(null);
				component.removePropertyChangeListener(this);

				if (getEventSheet() != null) {
					getEventSheet().fireEventSheetEvent(this, 901, component);
				}
			}
		}
	}
	
	public void removeChild(int index) {
		removeChild(getChild(index));
	}
	
	/**
	 * If no child has that name, getChild returns null and removeChild ignores it.
	 */
	public void removeChild(String componentId) {
		removeChild(getChild(componentId));
	}
	
	protected void removeEventListener(Class listenerType, EventListener eventListener) {
		if (listeners != null) {
			listeners.remove(listenerType, eventListener);
		}
	}
	
	public void setChildClassString(String s) {
		childClassStr = s;
	}
	
	/**
	 * Each existing child is removed through removeChild, so each removal fires its own event.
	 * Unlike addChild, the new components are not checked by isValidChild or for duplicates, and
	 * each added event fires before the component joins the list.
	 */
	public void setChildren(EventComponent[] components) {
		// iterate backwards since removeChild shrinks the vector
		for (int i = children.size() - 1; i >= 0; --i) {
			removeChild((EventComponent)children.get(i));
		}

		children.removeAllElements();
		
		for (int i = 0; i < components.length; ++i) {
			components[i].setParent(this);
			components[i].addPropertyChangeListener(this);
			
			if (getEventSheet() != null) {
				getEventSheet().fireEventSheetEvent(this, 900, components[i]);
			}
			
			children.add(components[i]);
		}
	}
	
	public void setFixed(boolean b) {
		fixed = b;
	}
	
	/**
	 * No renamed event is fired when the new name matches the sheet's name ignoring case. For an
	 * EventSheet, whose getEventSheet returns itself, this always holds right after super.setName,
	 * so a sheet renaming itself fires nothing here.
	 */
	public void setName(String name) {
		super.setName(name);
		
		if (getEventSheet() != null) {
			if (!name.equalsIgnoreCase(getEventSheet().getName())) {
				getEventSheet().fireEventSheetEvent(this, 902, null);
			}
		}
	}
	
	protected void start_() {
		for (int i = 0; i < children.size(); ++i) {
			getChild(i).start_();
		}
	}
	
	protected void stop_() {
		for (int i = 0; i < children.size(); ++i) {
			getChild(i).stop_();
		}
	}
	
	/**
	 * Shows the child class's simple name and this container's name: childClassStr
	 * "a.b.TimerEventContainer" with name "TimerEvents" gives "TimerEventContainer [TimerEvents]".
	 * With no dot, lastIndexOf gives -1 and the whole string is kept.
	 */
	public String toString() {
		int index = childClassStr.lastIndexOf(".");
		String s = childClassStr.substring(index + 1);
		
		return s + " [" + getName() + "]";
	}
}
