/*
 * Event definition of a web service container; its one event name is webServiceEvent.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a WebServiceEventContainer. */
public class WebServiceEventDefinition extends EventDefinition {
	public static final String[] webServiceEvents = {"webServiceEvent"};

	public WebServiceEventDefinition() {
	}

	public WebServiceEventDefinition(String name) {
		super(name);
	}
}
