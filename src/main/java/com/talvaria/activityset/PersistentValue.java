package com.talvaria.activityset;

import com.allevia.compatibility.manager.ServerImpl;

import java.io.Serializable;

/**
 * A variable value of an activity set in a storable form: setValue takes the value, toString gives
 * its text, getValue and fromString bring the value back (with the server, for values that are
 * looked up).
 */
public abstract class PersistentValue implements Serializable
{
	/**
	 * Transient: not serialized, so it must be set again after deserialization before server-bound
	 * values are read.
	 */
	private transient ServerImpl serverImpl;

	public ServerImpl getServerImpl()
	{
		return serverImpl;
	}

	public void setServerImpl(ServerImpl serverImpl)
	{
		this.serverImpl = serverImpl;
	}

	public abstract void setValue(Object value);

	public abstract Object getValue() throws Exception;

	/**
	 * type is the wanted class; implementations return null for null text.
	 */
	public abstract Object fromString(Class type, String str) throws Exception;

	public abstract boolean supportsClass(Class type);
}
