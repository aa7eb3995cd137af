/*
 * Lazily caches a Vector of Keyed objects that the owner loads by type and filter, and hands their
 * keys back as a long array. The cache stays null until getObject, getAllObjects, getInnerData or
 * addObject needs it; fetchObjects then fills it, and reset drops it so the next access fetches
 * again. getCachedObjects and removeObject never fetch.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.utility.Converter;
import com.allevia.core.eventlog.EventLog;

import java.util.Vector;

/**
 * 
 * A Keyed collection class for AbstractClient subclasses to use. The owner
 * must be able to retrieve the objects, using its _getObjects(Class,Filter)
 * method.
 * 
 */
class KeyedSupport {

	// members
	protected Class type;
	protected AbstractClient owner;
	protected Filter filter;
	protected Vector objects;

	protected KeyedSupport(Class _type, AbstractClient _owner, Filter _filter) {

		this.type = _type;
		this.owner = _owner;
		this.filter = _filter;

	}

	public void addObject(Keyed o) throws IllegalArgumentException {

		if (o == null) {
			return;
		}

		// Keys of zero or below mark objects not yet saved, so they cannot be held by key.
		if (o.getKey() <= 0) {
			throw new IllegalArgumentException("Cannot add new "
					+ o.toString() + " - save first");
		}

		// When this call is the one that loads the cache, an object already fetched with the same
		// key is not added a second time.
		if (objects == null) {
			fetchObjects();
			if (getObject(o.getKey()) != null) {
				return;
			}
		}

		objects.add(o);

	}

	public void addObjects(Keyed[] o) throws IllegalArgumentException {

		if (o != null) {
			for (int i = 0; i < o.length; i++) {
				addObject(o[i]);
			}
		}

	}

	private void fetchObjects() {

		try {

			objects = new Vector(owner._getObjects(type, filter));

		}
		catch (Exception e) {

			// A failed load is only logged; objects stays null and falls through to the empty
			// default below.
			EventLog.logException(e, this, "fetchObjects()");

		}

		// default to empty Vector
		if (objects == null) {

			objects = new Vector();

		}

	}

	public Filter getFilter() {

		return filter;

	}

	public Keyed getObject(long _key) {

		// quickly init objects
		getAllObjects();

		// find object
		for (int i = 0; i < objects.size(); i++) {

			Keyed o = (Keyed) objects.get(i);

			if (_key == o.getKey()) {
				return o;
			}

		}

		// not found - return null
		return null;

	}

	public Vector getCachedObjects() {

		if (objects != null) {
			return objects;
		} else {
			// A fresh empty Vector is returned and not stored, so the cache stays unloaded.
			return new Vector();
		}

	}

	public Vector getAllObjects() {

		if (objects == null) {
			fetchObjects();
		}

		return objects;

	}

	public void refreshCachedObjects() {

		if (objects != null) {

			try {

				// Reloads the same objects by their current keys rather than by the filter; if
				// that fails, the old cache is kept.
				objects = new Vector(owner._getObjects(type, Converter
						.keyedVectorToLongArray(objects)));

			}
			catch (Exception e) {
				EventLog.logException(e, this, "fetchObjects()");
			}

		}

	}

	public void reset() {

		objects = null;

	}

	public void removeObject(Keyed o) {

		if (objects != null) {
			objects.remove(o);
		}

	}

	public void removeObjects(Keyed[] o) {

		if (o != null) {
			for (int i = 0; i < o.length; i++) {
				removeObject(o[i]);
			}
		}

	}

	public void setFilter(Filter filter) {

		this.filter = filter;

	}

	public long[] getInnerData() {

		if (objects == null) {
			fetchObjects();
		}

		return Converter.keyedVectorToLongArray(objects);

	}

}
