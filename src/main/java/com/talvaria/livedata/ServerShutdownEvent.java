package com.talvaria.livedata;

import java.util.EventObject;

/**
 * A live data server asks its clients to disconnect.
 */
public class ServerShutdownEvent extends EventObject
{
	private FTLDShutdownEvent event;

	public ServerShutdownEvent(LiveDataServer server, FTLDShutdownEvent event)
	{
		super(server);
		this.event = event;
	}

	public LiveDataServer getServer()
	{
		// The source is always the server given to the constructor, so the cast holds.
		return (LiveDataServer) getSource();
	}

	public String getReason()
	{
		return event.getReason();
	}
}
