package com.talvaria.activity;

import com.allevia.compatibility.client.Response;

import java.util.EventObject;

/**
 * Tells listeners that an activity moved to a new state, with the response of that change.
 */
public class ActivityStateChangeEvent extends EventObject
{
	private int state;
	private Response response;

	/**
	 * Nothing here rejects null, so listeners must handle a missing response.
	 */
	public ActivityStateChangeEvent(Object source, int state, Response response)
	{
		super(source);
		this.state = state;
		this.response = response;
	}

	public int getState()
	{
		return state;
	}

	public Response getResponse()
	{
		return response;
	}

	public String toString()
	{
		// The response is left out of this text.
		return getClass().getName() + "[state=" + state + ",source=" + getSource() + "]";
	}
}
