/*
 * Keeps an owner's list of AbstractClient elements and relays their property changes through the
 * owner. The list registers itself as a listener on each element at construction and on each
 * successful add. It deregisters on each successful remove and on cleanup, so registrations follow
 * list membership.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.core.utility.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ListIterator;

/**
 * InnerListSupport subclass for handling AbstractClient lists
 * that forward property change events on the client such that 
 * they can be redistributed from the parent.
 */
abstract class AbstractClientListSupport extends InnerListSupport implements PropertyChangeListener {

	protected AbstractClientListSupport(AbstractClient owner, Object[] data) {
		super(owner, data);
		if (objects != null) {
			ListIterator iter = objects.listIterator();
			while (iter.hasNext()) {
				((AbstractClient)iter.next()).addPropertyChangeListener(this);
			}
		}
	}

	@Override
	protected void cleanup() {
		if (objects != null) {
			ListIterator iter = objects.listIterator();
			while (iter.hasNext()) {
				((AbstractClient)iter.next()).removePropertyChangeListener(this);
			}
		}
		super.cleanup();
	}

	/**
	 * After a save, clears the changed flag on every object that getAllObjects returns.
	 */
	@Override
	public void objectSaved(KeyedStatusEvent event) {
		super.objectSaved(event);
		ListIterator iter = getAllObjects().listIterator();
		while (iter.hasNext()) {
			((AbstractClient)iter.next()).markUnchanged();
		}
	}

	/**
	 * Marks the list changed and re-fires the event on the owner with the element's short class
	 * name as a prefix. For example, a change to "name" on an element of class a.b.Item becomes
	 * "Item.name".
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		setChanged(true);
		String type = Utility.stripClassName(evt.getSource().getClass().getName());
		String name = type + "." + evt.getPropertyName();
		owner.firePropertyChange(name, evt.getOldValue(), evt.getNewValue());
	}

	@Override
	protected boolean addObject(Object obj) {
		boolean added = super.addObject(obj);
		// The listener is attached only when the base list reports the object as added, so a
		// rejected add leaves no registration behind.
		if (added) {
			((AbstractClient)obj).addPropertyChangeListener(this);
		}
		return added;
	}

	@Override
	protected boolean removeObject(Object obj) {
		boolean removed = super.removeObject(obj);
		if (removed) {
			((AbstractClient)obj).removePropertyChangeListener(this);
		}
		return removed;
	}

}
