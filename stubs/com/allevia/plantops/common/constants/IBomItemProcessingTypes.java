// Stand-in for the plant operations application server's API (host stand-in): processing types of a BOM item.
package com.allevia.plantops.common.constants;

public interface IBomItemProcessingTypes
{
	public static final short PROCESSING_TYPE_MANUAL = (short) 0;
	public static final short PROCESSING_TYPE_BACKFLUSH = (short) 1;
	public static final short PROCESSING_TYPE_AUTOMATIC = (short) 2;
}
