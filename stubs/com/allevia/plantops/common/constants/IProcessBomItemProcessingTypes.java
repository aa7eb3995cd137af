// Stand-in for the plant operations application server's API (host stand-in): processing types of a process BOM item.
package com.allevia.plantops.common.constants;

public interface IProcessBomItemProcessingTypes
{
	public static final short PROCESSING_TYPE_MANUAL = (short) 0;
	public static final short PROCESSING_TYPE_AUTOMATIC = (short) 1;
}
