package com.talvaria.external;

/**
 * A biometric reader (for example a fingerprint scanner) that identifies the user at the station:
 * waits up to the timeout for a scan and returns the user's {name, password}, or null.
 */
public interface BiometricReader
{
	/**
	 * Blocks the calling thread for up to timeoutMillis. Element 0 is the user name, element 1 the
	 * password.
	 */
	public String[] identify(long timeoutMillis) throws Exception;
}
