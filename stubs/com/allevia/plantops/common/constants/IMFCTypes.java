// Stand-in for the plant operations application server's API (host stand-in): material flow control (MFC) types.
package com.allevia.plantops.common.constants;

public interface IMFCTypes
{
	public static final int MFC_TYPE_INPUT = 1;
	public static final int MFC_TYPE_TRANSFER = 2;
	public static final int MFC_TYPE_OUTPUT = 3;
	public static final int MFC_TYPE_CO_PRODUCT = 4;
	public static final int MFC_TYPE_BY_PRODUCT = 5;
}
