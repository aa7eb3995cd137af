/*
 * Base for user web services that lazily builds one shared Functions object over the
 * EventManager's script root context and forwards web method calls to the manager.
 */
package com.talvaria.eventmanager.ws;

import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.allevia.compatibility.pnuts.Functions;
import com.allevia.compatibility.pnuts.FunctionsImpl;
import com.talvaria.eventmanager.EventManager;

import java.util.HashMap;

public abstract class UserService
	{
		private static Functions functions = null;
		/**
		 * Synchronized so only one instance is built; while no manager or environment exists it
		 * returns null and retries on later calls.
		 */
		protected static synchronized Functions getFunctions()
			{
				if (functions == null && EventManager.getEventManager() != null)
					{
						EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();
						if (env != null) functions = new FunctionsImpl(env.getRootContext());
					}
				return functions;
			}
		protected Object runScript(Class serviceImplClass, String webMethodName, HashMap args)
			{
				// Unlike getFunctions, this does not check that a manager exists.
				return EventManager.getEventManager().processUserWebServiceEvent(serviceImplClass, webMethodName, args);
			}
	}
