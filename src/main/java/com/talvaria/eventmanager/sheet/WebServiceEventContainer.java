package com.talvaria.eventmanager.sheet;

/**
 * Receives the calls of the event service (SOAP): the environment looks its webServiceEvent
 * definition up by the container name given in the call.
 */
public class WebServiceEventContainer extends EventDefinitionContainer {
	public WebServiceEventContainer() {
		// Calls find this container by its name, so that name must match the one callers send.
		super(WebServiceEventDefinition.class);
	}

	public String getBaseName() {
		return "esWebService";
	}
}
