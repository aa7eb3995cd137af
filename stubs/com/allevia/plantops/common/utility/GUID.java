// Stand-in for the plant operations application server's API (host stand-in): a globally unique identifier (random UUID) used to name generated objects.
package com.allevia.plantops.common.utility;

import java.io.Serializable;
import java.util.UUID;

public class GUID implements Serializable
{
	private final String value;

	public GUID()
	{
		value = UUID.randomUUID().toString().toUpperCase();
	}

	public String toString()
	{
		return value;
	}

	public boolean equals(Object o)
	{
		return (o instanceof GUID) && ((GUID) o).value.equals(value);
	}

	public int hashCode()
	{
		return value.hashCode();
	}
}
