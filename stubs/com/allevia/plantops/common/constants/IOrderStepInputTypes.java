// Stand-in for the plant operations application server's API (host stand-in): processing types of an order step input.
package com.allevia.plantops.common.constants;

public interface IOrderStepInputTypes
{
	public static final int PROCESSING_TYPE_INPUT = 1;
	public static final int PROCESSING_TYPE_TRANSFER = 2;
}
