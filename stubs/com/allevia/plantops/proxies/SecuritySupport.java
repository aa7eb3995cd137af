// Stand-in for the plant operations application server's API (host stand-in): the session calls of the
// security proxy: logon against the stored users, logoff, password change, the privilege a transaction names.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DUser;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.DUserTicket;

public class SecuritySupport extends ProxySupport
{
	protected SecuritySupport(ProxyFactory factory)
	{
		super(factory);
	}

	/** Logs the user on (name and password checked against the stored DUser objects). */
	public DUserTicket logon(String userName, String password)
	{
		return (DUserTicket) factory.logon(userName, password);
	}

	public void logoff()
	{
		factory.logoff();
	}

	/** Refuses the user unless one of the user's groups performs the access privilege the transaction names. */
	static void checkPrivilege(String userName, DTrxInfo trxInfo)
	{
		DAccessPrivilege privilege = trxInfo == null ? null : (DAccessPrivilege) store().get(DAccessPrivilege.class, trxInfo.getAccessPrivilegeKey());
		if (privilege == null)
		{
			return;
		}
		DUserGroupUser[] members = ((DUser) store().getByName(DUser.class, userName)).getUserGroupUsers();
		long[] performers = privilege.getPerformerKeys();
		for (int i = 0; members != null && i < members.length; i++)
		{
			for (int j = 0; performers != null && j < performers.length; j++)
			{
				if (members[i].getGroupKey() == performers[j])
				{
					return;
				}
			}
		}
		throw new SecurityException("User " + userName + " does not have the privilege " + privilege.getName());
	}

	/** Changes the stored password of the user when the old one matches. */
	public void changePassword(String userName, String oldPassword, String newPassword, DTrxInfo trxInfo)
	{
		authenticate(userName, oldPassword);
		DUser user = (DUser) store().getByName(DUser.class, userName);
		ObjectStore.setProperty(user, "password", com.allevia.plantops.common.utility.EncryptionUtils.getEncryptedPassword(newPassword, false));
		store().save(user);
	}
}
