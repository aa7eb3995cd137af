package com.talvaria.external;

import java.util.EventObject;

/**
 * A user was identified by an outside authentication: the user name and password to fill in,
 * and whether the signature dialog may confirm by itself.
 */
public class AuthenticationEvent extends EventObject
{
	private String userName;
	private String password;
	private boolean autoOK;

	/**
	 * autoOK true lets the dialog confirm by itself after CustomAuthentication's auto-OK delay,
	 * with no press of OK.
	 */
	public AuthenticationEvent(Object source, String userName, String password, boolean autoOK)
	{
		super(source);
		this.userName = userName;
		this.password = password;
		this.autoOK = autoOK;
	}

	public String getUserName() { return userName; }
	public String getPassword() { return password; }
	public boolean isAutoOK() { return autoOK; }
}
