package com.allevia.compatibility.client;

import java.util.EventObject;

/**
 * Tells that an object of a flexible state model entered a new state.
 */
public class StateChangeEvent extends EventObject {

	private final short objectType;
	/**
	 * Only objectType survives serialization. These transient fields, and the event source, come
	 * back null after deserializing.
	 */
	private final transient ObjectState objectState;
	private final transient Server server;
	private final transient STAInstance staInstance;

	/**
	 * The changed object becomes the event source.
	 */
	public StateChangeEvent(short objectType, Keyed object, ObjectState objectState, Server server, STAInstance staInstance) {
		super(object);
		this.objectType = objectType;
		this.objectState = objectState;
		this.server = server;
		this.staInstance = staInstance;
	}

	/** The object type number of the object that changed state. */
	public short getObjectType() {
		return objectType;
	}

	public Keyed getObject() {
		return (Keyed) getSource();
	}

	/** The state the object is in now. */
	public ObjectState getObjectState() {
		return objectState;
	}

	public Server getServer() {
		return server;
	}

	/** The data recorded with the transition, null when none was. */
	public STAInstance getSTAInstance() {
		return staInstance;
	}
}
