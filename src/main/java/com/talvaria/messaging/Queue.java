package com.talvaria.messaging;

import java.util.Collection;
import java.util.Vector;

/** A queue shared by all members of a message group (type TYPE_QUEUE). */
public interface Queue {
	void add(Object value);
	void addAtHead(Object value);
	void addAll(Collection values);
	Vector getContents();
	int size();
	Object peek();
	void reset();
	Object remove();
	/**
	 * Like remove(), but bounded by the timeout, whose unit is set by the implementation.
	 */
	Object remove(long timeout);
}
