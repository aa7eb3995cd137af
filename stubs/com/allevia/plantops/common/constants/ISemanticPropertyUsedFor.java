// Stand-in for the plant operations application server's API (host stand-in): uses of a semantic property.
package com.allevia.plantops.common.constants;

public interface ISemanticPropertyUsedFor
{
	public static final short STATIC_ONLY = (short) 1;
	public static final short GROUP_ONLY = (short) 2;
	public static final short GROUP_AND_STATIC = (short) 3;
}
