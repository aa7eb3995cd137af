package com.talvaria.mes.commons.base.ifc.services.environment;

import com.allevia.compatibility.client.Server;
import com.allevia.compatibility.pnuts.FormEnvironment;

import javax.swing.JPanel;

/**
 * A form environment with no form shown: its host is an invisible panel, so business code can use
 * the script functions and the logon data of the client without a form.
 */
public class DummyFormEnvironment extends FormEnvironment
{
	public DummyFormEnvironment(Server server)
	{
		// Each instance gets its own new panel as form host.
		super(server, new JPanel());
	}
}
