package com.talvaria.mes.commons.base.ifc.services;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.Functions;
import com.allevia.compatibility.pnuts.FunctionsImpl;
import com.talvaria.mes.commons.base.ifc.services.environment.DummyFormEnvironment;

/**
 * The client context of business code that runs outside a form script: the script environment of
 * the running client (set by the client, else a form environment without form on the default
 * server) and the script functions over it.
 */
public class PCContext
{
	private static Environment environment;

	public static synchronized void setEnvironment(Environment env)
	{
		environment = env;
	}

	public static synchronized Environment getEnvironment()
	{
		// The fallback is made once and kept until setEnvironment replaces it.
		if (environment == null)
			environment = new DummyFormEnvironment(ServerImpl.getDefaultServer());
		return environment;
	}

	public static Functions getFunctions()
	{
		// A new Functions object on each call, over the environment current at that moment.
		return new FunctionsImpl(getEnvironment().getRootContext());
	}

	public static ServerImpl getServer()
	{
		// May create the fallback environment as a side effect.
		return getEnvironment().getServer();
	}
}
