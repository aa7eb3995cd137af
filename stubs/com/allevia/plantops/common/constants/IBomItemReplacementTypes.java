// Stand-in for the plant operations application server's API (host stand-in): replacement types of a BOM item.
package com.allevia.plantops.common.constants;

public interface IBomItemReplacementTypes
{
	public static final short REPLACEMENT_NOT_ALLOWED = (short) 0;
	public static final short REPLACEMENT_BY_ALTERNATE = (short) 1;
	public static final short REPLACEMENT_ANY = (short) 2;
}
