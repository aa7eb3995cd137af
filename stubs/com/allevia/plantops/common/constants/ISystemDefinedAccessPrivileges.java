// Stand-in for the plant operations application server's API (host stand-in): names of the access privileges the server defines itself.
package com.allevia.plantops.common.constants;

public interface ISystemDefinedAccessPrivileges
{
	public static final String ADMINISTRATOR = "Administrator";
	public static final String DESIGNER = "Designer";
	public static final String SUPERVISOR = "Supervisor";
	public static final String OPERATOR = "Operator";
	public static final String GUEST = "Guest";
}
