/*
 * Keeps a list of client objects and relays each member's child events to the owner. The
 * constructor and addObject register this support as a ClientObjectListener on each member, and
 * removeObject and cleanup unregister it. dispatch turns a member's event into a property change
 * on the owner, so listeners of the owner hear about changes deep in its members.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.core.utility.Utility;

import java.util.ListIterator;
import java.util.Vector;

/**
 * Members are cast to AbstractClient when listeners are added or removed, so every element of
 * objects must be an AbstractClient.
 */
abstract class OwnerListSupport extends AbstractClientListSupport implements ClientObjectListener {

	protected OwnerListSupport(AbstractClient client, Object[] objects) {
		super(client, objects);
		if (this.objects != null) {
			ListIterator li = this.objects.listIterator();
			while (li.hasNext())
				((AbstractClient) li.next()).addClientObjectListener(this);
		}
	}

	/**
	 * Listeners are removed before super.cleanup runs, while the member list is still available to
	 * walk.
	 */
	protected void cleanup() {
		if (objects != null) {
			ListIterator li = this.objects.listIterator();
			while (li.hasNext())
				((AbstractClient) li.next()).removeClientObjectListener(this);
		}
		super.cleanup();
	}

	/**
	 * Null or duplicate objects return false with no event. The list is created on the first add,
	 * and the index follows Vector.add rules, so an index past the size throws.
	 */
	public boolean addObject(int index, Object object) {
		if ((object != null)) {
			if (objects == null) {
				objects = new Vector<Keyed>();
			}
			if (!objects.contains(object)) {
				objects.add(index, object);
				owner.markChanged();
				owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, object);
				setChanged(true);
				((AbstractClient) object).addClientObjectListener(this);
				return true;
			}
		}
		return false;
	}

	/**
	 * The property name is the parent and child class names joined by a dot. Any event id other
	 * than the two child cases reports the event's toString as the new value.
	 */
	public void dispatch(ClientObjectEvent sender) {
		setChanged(true);
		String source = Utility.stripClassName(sender.getParent().getClass().getName()) + "."
				+ Utility.stripClassName(sender.getChild().getClass().getName());
		switch (sender.getID()) {
		// CHILD_ADDED is reported as the child being added (old null, new child); CHILD_REMOVED as the child
		// being removed.
		case ClientObjectEvent.CHILD_ADDED:
			owner.firePropertyChange(source, null, sender.getChild());
			break;
		case ClientObjectEvent.CHILD_REMOVED:
			owner.firePropertyChange(source, sender.getChild(), null);
			break;
		default:
			owner.firePropertyChange(source, null, sender.toString());
		}
	}

	protected boolean removeObject(Object object) {
		boolean succeeded = super.removeObject(object);
		if (succeeded) {
			((AbstractClient) object).removeClientObjectListener(this);
		}
		return succeeded;
	}

	/**
	 * Returns the first member whose name equals the argument, or null when the list or the name
	 * is null or nothing matches.
	 */
	protected final Object getObject(String name) {
		AbstractClient client = null;
		if (objects != null && name != null) {
			for (int i = 0; i < objects.size(); ++i) {
				client = (AbstractClient) objects.get(i);
				if (name.equals(client.getName()))
					return client;
			}
		}
		return null;
	}

}
