package com.talvaria.eventmanager.ui;

import nextapp.echo2.app.ApplicationInstance;
import nextapp.echo2.webcontainer.WebContainerServlet;

/** Echo2 servlet of the server's web GUI: each HTTP session gets its own EventManagerGuiApp. */
public class EventManagerGuiServlet extends WebContainerServlet {
	/**
	 * A new instance is returned on every call, so no application state is shared between
	 * sessions.
	 */
	public ApplicationInstance newApplicationInstance() {
		return new EventManagerGuiApp();
	}
}
