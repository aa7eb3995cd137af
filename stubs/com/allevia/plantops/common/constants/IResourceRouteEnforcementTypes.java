// Stand-in for the plant operations application server's API (host stand-in): enforcement of a resource route.
package com.allevia.plantops.common.constants;

public interface IResourceRouteEnforcementTypes
{
	public static final int ENFORCEMENT_NONE = 0;
	public static final int ENFORCEMENT_COMPLETE = 1;
	public static final int ENFORCEMENT_ALL = 2;
}
