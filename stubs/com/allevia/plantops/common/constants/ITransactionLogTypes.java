// Stand-in for the plant operations application server's API (host stand-in): transaction logging levels of an application table.
package com.allevia.plantops.common.constants;

public interface ITransactionLogTypes
{
	public static final short LOG_NONE = (short) 0;
	public static final short LOG_CHANGES = (short) 1;
	public static final short LOG_ALL = (short) 2;
}
