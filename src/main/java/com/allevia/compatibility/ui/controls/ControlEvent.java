package com.allevia.compatibility.ui.controls;

import java.util.EventObject;

/**
 * Event fired by a graph control of this package (e.g. ConnectableControl) to its listeners.
 */
public class ControlEvent extends EventObject
{
	/** Two ports were joined by the user; the data is an Object[] { fromPort, toPort }. */
	public static final int CONNECT = 1;

	private int m_type;
	private Object m_data;

	public ControlEvent(Object source, int type, Object data)
	{
		super(source);
		m_type = type;
		m_data = data;
	}

	public int getType()
	{
		return m_type;
	}

	/**
	 * Returned exactly as passed to the constructor. Its shape depends on the type, so a listener
	 * should check getType before casting it.
	 */
	public Object getData()
	{
		return m_data;
	}
}
