/*
 * Forwards web service event calls to the running EventManager after logging the event name and
 * each data item. When no manager exists, signalEvent does nothing and signalEvent2 returns null.
 */
package com.talvaria.eventmanager.ws;

import com.allevia.core.eventlog.EventLog;
import com.talvaria.eventmanager.EventManager;

public class EventServiceImpl implements EventService
	{
		public void signalEvent(String eventName, String[] data)
			{
				if (EventManager.getEventManager() != null)
					{
						EventLog.Write("EventService signalEvent '" + eventName + "'");
						// Items are logged numbered from 1; a null data array throws before the
						// event is forwarded.
						for (int i = 0; i < data.length; i++)
							EventLog.Write("...data" + (i + 1) + " '" + data[i] + "'");
						EventManager.getEventManager().processWebServiceEvent(eventName, data);
					}
			}
		public String[] signalEvent2(String eventName, String[] data)
			{
				if (EventManager.getEventManager() != null)
					{
						EventLog.Write("EventService signalEvent2 '" + eventName + "'");
						for (int i = 0; i < data.length; i++)
							EventLog.Write("...data" + (i + 1) + " '" + data[i] + "'");
						// The manager's result is cast to String[].
						return (String[])EventManager.getEventManager().processWebServiceEvent2(eventName, data);
					}
				else
					return null;
			}
	}
