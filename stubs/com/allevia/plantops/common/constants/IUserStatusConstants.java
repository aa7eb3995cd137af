// Stand-in for the plant operations application server's API (host stand-in): user status values.
package com.allevia.plantops.common.constants;

public interface IUserStatusConstants
{
	public static final String STATUS_ACTIVE = "Active";
	public static final String STATUS_INACTIVE = "Inactive";
	public static final String STATUS_LOCKED = "Locked";
}
