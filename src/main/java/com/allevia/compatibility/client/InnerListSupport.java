/*
 * Keeps an owner's child objects in a Vector and converts them to and from an inner data array
 * through three abstract hooks. Adding or removing a child marks the owner changed, fires a child
 * event and sets a local changed flag, which a save notification from a Keyed owner clears.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

abstract class InnerListSupport implements Serializable, KeyedStatusListener {

	protected InnerListSupport(AbstractClient owner, Object[] innerData) {
		this.owner = owner;
		setInnerData(innerData);

		// Only a Keyed owner gets this object registered as a listener; cleanup must be called to
		// unregister it, or the owner keeps a reference to this list.
		if (owner instanceof Keyed) {
			Keyed keyed = (Keyed) owner;
			keyed.addKeyedStatusListener(this);
		}
	}

	protected void cleanup() {
		if (owner instanceof Keyed) {
			Keyed keyed = (Keyed) owner;
			keyed.removeKeyedStatusListener(this);
		}
	}

	public final void objectRefreshed(KeyedStatusEvent event) {
	}

	public void objectSaved(KeyedStatusEvent event) {
		setChanged(false);
	}

	public final void objectDeleted(KeyedStatusEvent event) {
	}

	protected boolean isChanged() {
		return changed;
	}

	protected void setChanged(boolean changed) {
		if(this.changed != changed) {
			this.changed = changed;
		}
	}

	protected boolean contains(Object object) {
		return objects != null ? objects.contains(object) : false;
	}

	protected Object getObject(String name) {
		if(objects != null) {
			for(int i=0; i<objects.size(); i++) {
				Object object = objects.get(i);
				// Matches by toString and returns the first hit, so of two children with the same
				// text only the earlier is found by name.
				if(object.toString().equals(name)) {
					return object;
				}
			}
		}
		return null;
	}

	protected List getAllObjects() {
		// Returns a shallow copy that callers can change without affecting this list; the cast
		// holds because every list assigned here is a Vector.
		return objects != null ? (Vector) ((Vector) objects).clone() : new Vector();
	}

	protected boolean addObject(Object object) {
		if(object != null) {
			if(objects == null) {
				objects = new Vector();
			}
			if(!contains(object)) {
				objects.add(object);
				owner.markChanged();
				owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, object);
				setChanged(true);
				return true;
			}
		}
		return false;
	}

	protected boolean removeObject(Object object) {
		if(contains(object)) {
			objects.remove(object);
			owner.markChanged();
			owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, object);
			setChanged(true);
			return true;
		}
		return false;
	}

	protected abstract Object toInnerData(Object object);

	protected abstract Object fromInnerData(Object innerObject);

    protected abstract Class getInnerType();

	protected Object[] getInnerData(List list) {
		// Array.newInstance gives the array the runtime type from getInnerType, so callers can
		// cast the result to that array type; a null list yields an empty array.
		Object[] result = (Object[]) Array.newInstance(getInnerType(), list != null ? list.size() : 0);
		for (int index = 0; index < result.length; index++) {
			result[index] = toInnerData(list.get(index));
		}
		return result;
	}

	protected Object[] getInnerData() {
		return getInnerData(objects);
	}

	protected void setInnerData(Object[] data) {
		if (data == null) {
			return;
		}
		// Replaces the list outright without firing events or touching the changed flag; null
		// entries are dropped, and a null argument keeps the current list.
		objects = new Vector<Object>(data.length);
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null) {

				objects.add(fromInnerData(data[i]));
			}
		}
	}

	protected List objects;
	protected AbstractClient owner;
	protected boolean changed = false;
}
