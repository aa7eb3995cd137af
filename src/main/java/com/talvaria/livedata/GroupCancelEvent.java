package com.talvaria.livedata;

import java.util.EventObject;

/**
 * An asynchronous read or write of a live data group was cancelled.
 */
public class GroupCancelEvent extends EventObject
{
	private FTLDGroupCancelEvent event;

	public GroupCancelEvent(LiveDataGroup group, FTLDGroupCancelEvent event)
	{
		super(group);
		this.event = event;
	}

	public LiveDataGroup getGroup()
	{
		return (LiveDataGroup) getSource();
	}

	public AsyncTransaction getTransaction()
	{
		// A new wrapper on each call, or null when there is no transaction. Compare wrappers with
		// equals, not ==.
		return event.getTransaction() == null ? null : new AsyncTransaction(event.getTransaction());
	}
}
