// Stand-in for the plant operations application server's API (host stand-in): activity (add-on) types.
package com.allevia.plantops.common.constants;

public interface IAddOnTypes
{
	public static final int ADDON_TYPE_GUI_ACTIVITY = 1;
	public static final int ADDON_TYPE_NON_GUI_ACTIVITY = 2;
}
