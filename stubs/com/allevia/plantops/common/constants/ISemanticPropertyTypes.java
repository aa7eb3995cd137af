// Stand-in for the plant operations application server's API (host stand-in): semantic types of a semantic property.
package com.allevia.plantops.common.constants;

public interface ISemanticPropertyTypes
{
	public static final short ANNUNCIATOR = (short) 1;
	public static final short USER = (short) 2;
	public static final short ANNUNCIATOR_AND_USER = (short) 3;
}
