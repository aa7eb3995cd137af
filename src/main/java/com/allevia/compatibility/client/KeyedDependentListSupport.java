package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.core.utility.Utility;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Subclasses of this class contain other <code>Keyed</code> objects and are
 * responsible for implementing getInnerData() and setInnerData() that utilize
 * AbstractClientListSupport methods.
 * 
 * Changes are dispatched via the dispatch(ClientObjectEvent e) method, and are
 * fired as property change events by default. This behavior can be overridden
 * simply by overriding dispatch().
 * 
 * Removed objects that were already saved are held in a separate list until
 * the owner is saved while not checked out.
 */
abstract class KeyedDependentListSupport extends AbstractClientListSupport
		implements ClientObjectListener {

	/**
	 * Saved elements removed from the list; created on first use by getRemoved() and emptied only
	 * on cleanup or a save while not checked out.
	 */
	protected List removed = null;

	protected KeyedDependentListSupport(AbstractClient _owner,
			Object[] innerData) {

		super(_owner, innerData);

		// add as a listener to each element
		if (objects != null) {
			ListIterator i = objects.listIterator();
			while (i.hasNext()) {
				((Keyed) i.next()).addClientObjectListener(this);
			}
		}

	}

	private List getRemoved() {
		if (removed == null) {
			removed = new Vector();
		}
		return removed;
	}

	protected void cleanup() {

		// removed as a listener from each element
		if (objects != null) {
			ListIterator i = objects.listIterator();
			while (i.hasNext()) {
				((Keyed) i.next()).removeClientObjectListener(this);
			}
		}

		super.cleanup();

		// clean checked-in objects
		getRemoved().clear();

	}

	@Override
	public void objectSaved(KeyedStatusEvent e) {

		super.objectSaved(e);

		// While the owner is checked out the removed objects must survive the save, so they stay
		// in the list.
		if (owner instanceof IAccessControl
				&& ((IAccessControl) owner).isCheckedOut()) {
			// don't clean if we're checked out
			return;
		}

		// clean checked-in objects
		getRemoved().clear();

	}

	@Override
	public void dispatch(ClientObjectEvent e) {

		// Only the changed flag is set here; the owner's property change below is what listeners
		// see.
		setChanged(true); // just set the flag, don't fire the event

		// fire property change, mapping event to property
		// for example, TagSet ldTags becomes TagSet.LDTag

		String propertyName = Utility.stripClassName(e.getParent().getClass()
				.getName())
				+ "." + Utility.stripClassName(e.getChild().getClass().getName());

		// CHILD_ADDED is handled as child added and CHILD_REMOVED as child removed; any other id fires with the
		// event's text as the new value.
		switch (e.getID()) {

		// child added
		case ClientObjectEvent.CHILD_ADDED:
			owner.firePropertyChange(propertyName, null, e.getChild());
			break;

		// child removed
		case ClientObjectEvent.CHILD_REMOVED:
			owner.firePropertyChange(propertyName, e.getChild(), null);
			break;

		// otherwise...
		default:
			owner.firePropertyChange(propertyName, null, e.toString());

		}

	}

	@Override
	protected boolean addObject(Object o) {

		boolean r;

		r = super.addObject(o);

		// add as a listener to the element if it was added
		if (r) {
			((Keyed) o).addClientObjectListener(this);
		}

		return r;

	}

	@Override
	protected boolean removeObject(Object o) {

		boolean r;

		r = super.removeObject(o);

		// Only objects actually removed are unhooked and tracked, so removing an absent object
		// leaves the removed list unchanged.
		if (r) {
			// stop listening to the element
			((Keyed) o).removeClientObjectListener(this);

			// tag deleted
			if (!((AbstractClient) o).isNew()) {
				((AbstractClient) o).markDeleted();
				getRemoved().add(o);
			}

		}

		return r;

	}

	protected final Object getObject(String _name) {

		if (objects != null && _name != null) {
			for (int i = 0; i < objects.size(); i++) {
				Keyed o = (Keyed) objects.get(i);
				if (_name.equals(o.getName())) {
					return o;
				}
			}
		}

		return null;

	}

	/**
	 * Returns the first element whose key matches, or null when the list is empty or null.
	 */
	protected final Object getObject (long _key){

	if (objects != null)
	{
		for (
			int i = 0;
			i < objects.size ();
			i++){

		Keyed o = (Keyed) objects.get (i);
		if (_key == o.getKey ()){

		return o;}

	}

	}

		return null;
}

	/**
	 * Removed objects come first in the combined array, followed by the live ones.
	 */
	@Override
	protected Object[] getInnerData() {

		// combine deleted objects with standard inner data
		return Utility.add(getInnerData(getRemoved()), super.getInnerData());

	}

	@Override
	protected void setInnerData(Object[] e) {

		super.setInnerData(e);

		// find and tag deleted
		if (objects != null) {
			// Walks backwards so removing index i does not shift the elements still to be visited.
			for (int i = objects.size() - 1; i >= 0; i--) {
				Keyed o = (Keyed) objects.get(i);
				// Deleted entries in incoming data move to the removed list, so they leave the
				// visible list but stay in the inner data.
				if (o.isDeleted()) {
					objects.remove(i);
					getRemoved().add(o);
				}
			}
		}

	}

}
