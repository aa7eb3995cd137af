// Stand-in for the plant operations application server's API (host stand-in): reads the transaction key out of a transaction ticket token ("<key>:<guid>").
package com.allevia.plantops.common.utility;

public class TrxTicketUtils
{
	private TrxTicketUtils()
	{
	}

	/** The key of a token "<trx key>" or "<trx key>:<anything>". */
	public static long fromToken(String token)
	{
		if (token == null || token.trim().length() == 0)
			throw new IllegalArgumentException("Empty transaction ticket");
		String s = token.trim();
		int sep = s.indexOf(':');
		return Long.parseLong(sep < 0 ? s : s.substring(0, sep));
	}
}
