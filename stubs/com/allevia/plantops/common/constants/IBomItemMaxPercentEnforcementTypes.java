// Stand-in for the plant operations application server's API (host stand-in): enforcement of the maximum consumption percentage of a BOM item.
package com.allevia.plantops.common.constants;

public interface IBomItemMaxPercentEnforcementTypes
{
	public static final short MAX_PERCENT_NOT_ENFORCED = (short) 0;
	public static final short MAX_PERCENT_WARNING = (short) 1;
	public static final short MAX_PERCENT_ENFORCED = (short) 2;
}
