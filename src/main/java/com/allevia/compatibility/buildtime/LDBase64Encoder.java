package com.allevia.compatibility.buildtime;

import java.util.Base64;

/**
 * Encodes the password a live data server connection is configured with, the way the connection
 * settings store it (Base64 of the UTF-8 bytes).
 */
class LDBase64Encoder
{
	/**
	 * A null text throws NullPointerException.
	 */
	static String encode(String text) throws Exception
	{
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}
}
