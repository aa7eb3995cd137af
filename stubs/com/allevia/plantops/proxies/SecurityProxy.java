// Stand-in for the plant operations application server's API (host stand-in): logon against the stored users (refused without the privilege the transaction names), user and crew storage.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;
import com.allevia.plantops.common.utility.EncryptionUtils;

import java.math.BigDecimal;
import java.util.List;

public class SecurityProxy extends SecuritySupport
{
	public SecurityProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DUserTicket authPerformerEsignature(long a0, String userName, String encryptedPassword, String signatureReason, DTimestamp a4, String comment, DTrxInfo a6)
	{
		return (DUserTicket) as(DUserTicket.class, verify(userName, encryptedPassword));
	}

	public DUserTicket authVerifierEsignature(long a0, String userName, String encryptedPassword, String signatureReason, DTrxInfo a4, DTimestamp a5, String comment)
	{
		return (DUserTicket) as(DUserTicket.class, verify(userName, encryptedPassword));
	}

	public DUserTicket authenticateAppUser(String username, String encryptedPassword, DTrxInfo a2)
	{
		Object ticket = authenticate(username, encryptedPassword);
		checkPrivilege(username, a2);
		return (DUserTicket) as(DUserTicket.class, ticket);
	}

	public DUserTicket authenticateAppUserAndCreateLogEntry(String username, String encryptedPassword, DTrxInfo a2)
	{
		Object ticket = authenticate(username, encryptedPassword);
		checkPrivilege(username, a2);
		return (DUserTicket) as(DUserTicket.class, ticket);
	}

	public DUserTicket authenticateLoggedOnUserSignatureWithTime(String userName, String encryptedPassword, String signatureReason, DTimestamp a3, String comment, DTrxInfo a5)
	{
		return (DUserTicket) as(DUserTicket.class, verify(userName, encryptedPassword));
	}

	public DUser getCurrentUser(Object a0)
	{
		return (DUser) as(DUser.class, factory.getCurrentUser());
	}

	public void removeUser(long a0, DTimestamp a1, String comment, DTrxInfo a3)
	{
		removed(DUser.class, a0);
	}

	public DCrew saveCrew(DCrewUser[] dObject, DTimestamp a1, String comment, DTrxInfo a3)
	{
		return (DCrew) as(DCrew.class, saved(dObject));
	}

	/**
	 * Stores the user: a changed password (or that of a new user) is kept as its one-way hash, an unchanged one
	 * stays as stored (the client sends its own copy); the group memberships go to the groups too.
	 */
	public long saveUser(DUser dObject, DTimestamp transactionTimestamp, String transactionReason, DTrxInfo trxInfo)
	{
		DUser stored = dObject == null ? null : (DUser) store().get(DUser.class, dObject.getKey());
		if (stored != null && !dObject.getPasswordChanged())
		{
			dObject.setPassword(stored.getPassword());
		}
		else if (dObject != null)
		{
			dObject.setPassword(EncryptionUtils.getEncryptedPassword(dObject.getPassword(), false));
			dObject.setPasswordChanged(false);
		}
		return ((Long) as(long.class, savedMembers(dObject, false))).longValue();
	}

}
