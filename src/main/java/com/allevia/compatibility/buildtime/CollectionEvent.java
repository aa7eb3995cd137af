package com.allevia.compatibility.buildtime;

import java.util.EventObject;

/**
 * This event type is dispatched when a collection has been manipulated.
 */
class CollectionEvent extends EventObject {

	static public final int UNKNOWN   = 0;
	static public final int ADD       = 1;
	static public final int REMOVE    = 2;
	/**
	 * SORTED takes 0xFF (255), a value far from the ADD and REMOVE codes.
	 */
	static public final int SORTED    = 0xFF;

	private int m_type = UNKNOWN;
	private Object m_target = null;
		
	/**
	 * Build a new instance of <B>CollectionEvent</B> for the specified target.
	 */
	public CollectionEvent( Object source, int type, Object target ) {
		super( source );
		m_type = type;
		m_target = target;
	}
	
	/**
	 * Return the type of this <I>CollectionEvent</I> instance.
	 */
	public int getType() {
		return m_type;
	}
	
	/**
	 * Return the target of this <I>CollectionEvent</I> instance.
	 */
	public Object getTarget() {
		return m_target;
	}
}
