// Stand-in for the plant operations application server's API (host stand-in): the session side of a proxy
// factory: host address, client type, the credentials of the session's logon, and whether the (in-memory)
// server answers.
package com.allevia.plantops.proxies;

public abstract class ProxyFactoryAbstract
{
	private final String hostUrl;
	private short clientType;
	private boolean soapAuthenticationRequired = true;
	private String encryptedUser;
	private String encryptedPassword;
	/** key of the user logged on in this session (0: nobody); each factory is one host session */
	private long currentUserKey;

	protected ProxyFactoryAbstract(String hostUrl)
	{
		this.hostUrl = hostUrl;
	}

	public String getHostUrl()
	{
		return hostUrl;
	}

	public short getClientType()
	{
		return clientType;
	}

	public void setClientType(short clientType)
	{
		this.clientType = clientType;
	}

	public boolean isSOAPAuthenticationRequired()
	{
		return soapAuthenticationRequired;
	}

	public void setSOAPAuthenticationRequired(boolean required)
	{
		soapAuthenticationRequired = required;
	}

	/** Logs the user on against the stored users and keeps the credentials for this session; returns the user ticket. */
	public Object logon(String user, String password)
	{
		Object ticket = ProxySupport.authenticate(user, password);
		currentUserKey = ObjectStore.keyOf(ObjectStore.getStore().getByName(com.allevia.plantops.common.dataobjects.DUser.class, user));
		ObjectStore.modifierKey = currentUserKey;
		encryptedUser = user;
		encryptedPassword = password;
		return ticket;
	}

	/** The user logged on in this session as stored now, or null. */
	Object getCurrentUser()
	{
		return currentUserKey == 0 ? null : ObjectStore.getStore().get(com.allevia.plantops.common.dataobjects.DUser.class, currentUserKey);
	}

	void logoff()
	{
		currentUserKey = 0;
		ObjectStore.modifierKey = 0;
	}

	public String getEncryptedUser()
	{
		return encryptedUser;
	}

	public String getEncryptedPassword()
	{
		return encryptedPassword;
	}

	/** The in-memory server runs in this program; it answers when the user can log on. */
	public boolean isServerRunning(String user, String password)
	{
		try
		{
			logon(user, password);
			return true;
		}
		catch (SecurityException e)
		{
			return false;
		}
	}

	/** The stand-in runs in no application server container. */
	public boolean isJ2EEServerJBoss()
	{
		return false;
	}

	public void reauthenticateOnShutdown(String user, String password)
	{
		logon(user, password);
	}
}
