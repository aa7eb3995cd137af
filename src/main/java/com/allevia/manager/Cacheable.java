package com.allevia.manager;

/**
 * An object the client cache holds: found by its key and by its name.
 */
public interface Cacheable {
	public long getKey();

	/**
	 * A null name is not indexed by the cache, so the object is found by key only.
	 */
	public String getName();
}
