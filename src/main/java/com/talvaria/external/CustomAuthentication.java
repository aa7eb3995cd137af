package com.talvaria.external;

import java.util.Vector;

/**
 * Base of an outside authentication for electronic signatures (named by the system property
 * "CustomAuthentication"): once the signature dialog shows, readyToAuthenticate runs on its own
 * thread and tells the listeners who was identified. The delay before an automatic OK is the
 * system property "CustomAuthentication.autoOKDelay" (milliseconds).
 */
public abstract class CustomAuthentication
{
	private Vector listeners = new Vector();

	public void addEventListener(AuthenticationEventListener listener)
	{
		// A listener is held at most once, so registering it again does not double the events.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeEventListener(AuthenticationEventListener listener)
	{
		listeners.remove(listener);
	}

	public int getAutoOKDelay()
	{
		// An unset or non-numeric property gives 0.
		return Integer.getInteger("CustomAuthentication.autoOKDelay", 0).intValue();
	}

	protected void fireAuthenticated(String userName, String password, boolean autoOK)
	{
		AuthenticationEvent event = new AuthenticationEvent(this, userName, password, autoOK);
		// Iterating over a copy lets a listener add or remove listeners while the event is being
		// delivered.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((AuthenticationEventListener) ls[i]).onAuthenticationEvent(event);
	}

	/** Waits for the user to be identified and tells the listeners; called once per dialog. */
	public abstract void readyToAuthenticate();
}
