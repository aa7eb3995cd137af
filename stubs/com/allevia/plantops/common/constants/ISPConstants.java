// Stand-in for the plant operations application server's API (host stand-in): stored procedure parameter directions.
package com.allevia.plantops.common.constants;

public interface ISPConstants
{
	public static final short SP_PARAM_IN = (short) 1;
	public static final short SP_PARAM_OUT = (short) 2;
	public static final short SP_PARAM_INOUT = (short) 3;
	public static final short SP_PARAM_RETURN = (short) 4;
}
