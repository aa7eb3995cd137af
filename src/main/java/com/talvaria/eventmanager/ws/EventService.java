/*
 * Web service contract for signalling named events with string data.
 */
package com.talvaria.eventmanager.ws;

public interface EventService
	{
		public void signalEvent(String eventName, String[] data);
		public String[] signalEvent2(String eventName, String[] data);
	}
