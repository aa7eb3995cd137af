package com.allevia.manager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The client's cache of one kind of object: entries by key (least recently used dropped first once
 * a maximum size is set), found also by the name of a Cacheable value. It hands out negative keys
 * for new objects that are not saved yet. As a Map it reads like its entries (get also finds a
 * name), and equals only itself.
 */
@SuppressWarnings("unchecked")
public class ClientCache extends AbstractMap {
	/**
	 * Access order (third argument true) means get and put move an entry to the end, so the eldest
	 * entry is the least recently used. removeEldestEntry runs after each put and drops at most
	 * one entry, clearing its name too.
	 */
	private final LinkedHashMap entries = new LinkedHashMap(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		protected boolean removeEldestEntry(Map.Entry eldest) {
			if (maximumSize > 0 && size() > maximumSize) {
				forgetName(eldest.getValue());
				return true;
			}
			return false;
		}
	};
	private final HashMap byName = new HashMap();
	private boolean cacheEnabled = true;
	private int maximumSize = 0;
	private long nextNewKey = -1;

	public ClientCache() {
	}

	public ClientCache(int maximumSize) {
		this.maximumSize = maximumSize;
	}

	public synchronized boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/** Turning the cache off also empties it. */
	public synchronized void setCacheEnabled(boolean enabled) {
		cacheEnabled = enabled;
		if (!enabled)
			clear();
	}

	public synchronized int getMaximumSize() {
		return maximumSize;
	}

	/** The most entries kept (0: no limit); extra ones, least recently used first, are dropped. */
	public synchronized void setMaximumSize(int size) {
		maximumSize = size;
		if (size > 0) {
			// Entries are copied to an array first, eldest first, because removing from the live
			// entry set while iterating it would throw ConcurrentModificationException.
			Object[] eldest = entries.entrySet().toArray();
			for (int i = 0; entries.size() > size && i < eldest.length; i++) {
				Map.Entry e = (Map.Entry) eldest[i];
				forgetName(e.getValue());
				entries.remove(e.getKey());
			}
		}
	}

	/** A key for an object not saved yet: -1, -2, ... */
	public synchronized long getNextNewKey() {
		return nextNewKey--;
	}

	public synchronized void addToCache(Object key, Object value) {
		// While the cache is off nothing is stored, so it stays empty.
		if (!cacheEnabled || key == null)
			return;
		Object old = entries.put(key, value);
		if (old != null && old != value)
			forgetName(old);
		if (value instanceof Cacheable && ((Cacheable) value).getName() != null)
			byName.put(((Cacheable) value).getName(), key);
	}

	/** The entry under the key; a String not used as a key is looked up as a name. */
	public synchronized Object getFromCache(Object key) {
		if (key == null)
			return null;
		Object value = entries.get(key);
		// A name is tried only on a key miss, so a String used as a key wins over the same String
		// as a name.
		if (value == null && key instanceof String) {
			Object k = byName.get(key);
			if (k != null) {
				value = entries.get(k);
				// A cached object whose name has changed since it was cached counts as a miss, and
				// its stale name is dropped.
				if (value instanceof Cacheable && !key.equals(((Cacheable) value).getName())) {
					// renamed since it was cached
					byName.remove(key);
					value = null;
				}
			}
		}
		return value;
	}

	public synchronized Object removeFromCache(Object key) {
		if (key == null)
			return null;
		Object value = entries.remove(key);
		if (value == null && key instanceof String) {
			Object k = byName.remove(key);
			if (k != null)
				value = entries.remove(k);
		}
		forgetName(value);
		return value;
	}

	/**
	 * This checks keys only; unlike get, it does not find a name.
	 */
	public synchronized boolean containsKey(Object key) {
		return entries.containsKey(key);
	}

	public synchronized Collection values() {
		return new ArrayList(entries.values());
	}

	public synchronized Collection keys() {
		return new ArrayList(entries.keySet());
	}

	public synchronized int size() {
		return entries.size();
	}

	public synchronized void clear() {
		entries.clear();
		byName.clear();
	}

	/** A snapshot of the entries. */
	public synchronized Set entrySet() {
		// Returns a copy, so iterating it needs no lock and changes to it don't reach the cache.
		return new LinkedHashMap(entries).entrySet();
	}

	public Object get(Object key) {
		return getFromCache(key);
	}

	public synchronized Object put(Object key, Object value) {
		// The old value is read before addToCache, which stores nothing when the cache is off or
		// the key is null.
		Object old = entries.get(key);
		addToCache(key, value);
		return old;
	}

	public Object remove(Object key) {
		return removeFromCache(key);
	}

	/**
	 * Equality is by identity, unlike AbstractMap's content equality, and matches hashCode.
	 */
	public boolean equals(Object o) {
		return o == this;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}

	private void forgetName(Object value) {
		if (value instanceof Cacheable) {
			String name = ((Cacheable) value).getName();
			if (name != null) {
				Object k = byName.get(name);
				// The name is removed only if it still points at this very object or at a key no
				// longer cached. A name that now points at another cached object is kept.
				if (k != null && entries.get(k) == value || k != null && !entries.containsKey(k))
					byName.remove(name);
			}
		}
	}
}
