// Stand-in for the plant operations application server's API (host stand-in): processing types of an order step output.
package com.allevia.plantops.common.constants;

public interface IOrderStepOutputTypes
{
	public static final int PROCESSING_TYPE_OUTPUT = 1;
	public static final int PROCESSING_TYPE_TRANSFER = 2;
	public static final int PROCESSING_TYPE_CO_PRODUCT = 3;
	public static final int PROCESSING_TYPE_BY_PRODUCT = 4;
}
