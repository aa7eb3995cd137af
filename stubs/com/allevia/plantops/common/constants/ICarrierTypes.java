// Stand-in for the plant operations application server's API (host stand-in): carrier type names.
package com.allevia.plantops.common.constants;

public interface ICarrierTypes
{
	public static final String CARRIER_TYPE_NORMAL = "Normal";
	public static final String CARRIER_TYPE_BIN = "Bin";
}
