package com.talvaria.external;

import com.allevia.core.eventlog.EventLog;

/**
 * Signs with the biometric reader of the station: the reader registered with setReader (by the
 * station's device integration) is asked for a scan (timeout: system property
 * "BiometricAuthentication.timeout", milliseconds, default 30000); an identified user is filled in
 * and confirmed. Without a reader nothing happens and the user types the credentials.
 */
public class BiometricAuthentication extends CustomAuthentication
{
	/**
	 * One reader is shared by all instances in the JVM.
	 */
	private static BiometricReader reader;

	public static synchronized void setReader(BiometricReader r)
	{
		reader = r;
	}

	public static synchronized BiometricReader getReader()
	{
		return reader;
	}

	public void readyToAuthenticate()
	{
		// Read once, so a concurrent setReader cannot swap the reader during this call.
		BiometricReader r = getReader();
		if (r == null)
			return;
		try
		{
			String[] user = r.identify(Long.getLong("BiometricAuthentication.timeout", 30000L).longValue());
			// The result must hold at least a name and a password entry, with a non-null name; a
			// null password is passed on as it is. Anything else leaves the dialog for manual
			// entry.
			if (user != null && user.length >= 2 && user[0] != null)
				fireAuthenticated(user[0], user[1], true);
		} catch (Exception e)
		{
			EventLog.logException(e, this, "readyToAuthenticate()");
		}
	}
}
