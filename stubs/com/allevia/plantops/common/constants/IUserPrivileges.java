// Stand-in for the plant operations application server's API (host stand-in): user privilege levels.
package com.allevia.plantops.common.constants;

public interface IUserPrivileges
{
	public static final int PRIVILEGE_NONE = 0;
	public static final int PRIVILEGE_READ = 1;
	public static final int PRIVILEGE_WRITE = 2;
	public static final int PRIVILEGE_ADMIN = 3;
}
