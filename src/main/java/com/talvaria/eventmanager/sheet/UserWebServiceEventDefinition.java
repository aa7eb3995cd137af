/*
 * Event definition of a user web service container, whose one event name is webServiceEvent.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a UserWebServiceEventContainer. */
public class UserWebServiceEventDefinition extends EventDefinition {
	public static final String[] serviceEvents = {"webServiceEvent"};

	public UserWebServiceEventDefinition() {
	}

	public UserWebServiceEventDefinition(String name) {
		super(name);
	}
}
