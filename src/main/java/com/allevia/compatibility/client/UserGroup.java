/*
 * Models a user group on the client. It wraps a DUserGroup record and keeps two helpers in step
 * with it: a UDAInstance for user-defined attributes and times, and a UserGroupUserSupport for
 * membership records. Save, refresh, delete, xref and unload all go through the server's user
 * group manager, and getInnerData copies helper state back into the record. oldUserKeys snapshots
 * member user keys at the last load or save, so that after a save or delete refreshUser refreshes
 * the User objects whose membership may have changed. User and privilege lookups log failures and
 * return what they gathered rather than throwing.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UserGroup extends Categorical implements INamedUDA, IUpdateDeleteAccessControlled
{
	private DUserGroup dUserGroup;

	private UDAInstance udaSupport;
	private UserGroupUserSupport itemSupport;

	/**
	 * Set by initialize and after each save_. refreshUser compares it with the current members, so
	 * it must still hold the pre-save keys while refreshUser runs.
	 */
	private long[] oldUserKeys;

	public static final int TOTAL_UDA_COLUMN = 5;
	public static final int TOTAL_UDT_COLUMN = 3;

	/**
	 * Group names for which isNotDefaultUserGroup returns false.
	 */
	private static final String[] DEFAULT_GROUPS = new String[] {"PlantOpsAdmin", "PlantOpsDesigner", "PlantOpsSupervisor", "PlantOpsOperator", "PlantOpsGuest"};

	/**
	 * Constructs a UserGroup
	 *
	 * @param server
	 */
	protected UserGroup(Server server)
	{
		// A fresh record is marked new after initialization so the first save creates the group.
		this(new DUserGroup(), server);

		markNew();
	}

	protected UserGroup(DUserGroup dUserGroup, Server server)
	{
		// The base class receives the record first. initialize needs the record and runs last.
		super(dUserGroup, server);

		this.dUserGroup = dUserGroup;
		initialize(dUserGroup);
	}

	/**
	 * @return java.util.List
	 */
	public List getUsers()
	{
		// Each membership's user key is resolved through the user manager, in membership order. If
		// a lookup throws, the exception is logged and the users found so far are returned.
		List users = new Vector();

		try
		{
			List userGroupUsers = getUserGroupUsers();

			for (int i = 0; i < userGroupUsers.size(); i++)
			{
				UserGroupUser userGroupUser = (UserGroupUser) userGroupUsers.get(i);

				User user = (User) getServerImpl().getUserManager().getObject(userGroupUser.getUserKey());

				users.add(user);
			}
		}
		catch (Exception exc)
		{
			EventLog.logException(exc, this, "getUsers()");
		}

		return users;
	}

	/**
	 * @return long
	 */
	public long getUserGroupKey()
	{
		return getKey();
	}

	public Response delete(Time timestamp, String reason)
	{
		return delete(timestamp, reason, null);
	}

	/**
	 * Turns an AlleviaException into its Response; on success a new empty Response is returned.
	 */
	public Response delete(Time timestamp, String reason, AccessPrivilege newPrivilege)
	{
		Response response = new Response();

		try
		{
			Delete(timestamp, reason, newPrivilege);
		}
		catch (AlleviaException exc)
		{
			response = exc.getResponse();
		}

		return response;
	}

	public void Delete(Time timestamp, String reason) throws AlleviaException
	{
		Delete(timestamp, reason, null);
	}

	public void DeleteWithCUDSupport(Time timestamp, String reason) throws AlleviaException
	{
		Delete(timestamp, reason, getDeletePrivilegeWithCUDSupport());
	}

	/**
	 * fireDeleted runs only if delete_ returns normally, so a failed delete fires no event.
	 */
	public void Delete(Time timestamp, String reason, AccessPrivilege newPrivilege) throws AlleviaException
	{
		delete_(timestamp, reason, newPrivilege);

		fireDeleted();
	}

	protected void delete_(Time timestamp, String reason, AccessPrivilege newPrivilege) throws AlleviaException
	{
		getServerImpl().getUserGroupManager().delete(this, timestamp, reason, newPrivilege);

		// Flag 3 makes refreshUser refresh every user in the snapshot, because all of them lost
		// this group.
		refreshUser((short) 3);
	}

	public boolean equals(Object object)
	{
		boolean result = false;

		if (object instanceof UserGroup)
		{
			// An unsaved group (key 0 or less) equals only itself; saved groups are equal when
			// their keys match. The privilege lookups below rely on this through Vector.contains.
			if (getKey() <= 0)
				result = this == (UserGroup) object;
			else
				result = getKey() == ((UserGroup) object).getKey();
		}

		return result;
	}

	protected void refresh_() throws AlleviaException
	{
		getServerImpl().getUserGroupManager().refresh(this);
	}

	protected void save_(Time timestamp, String reason, AccessPrivilege newPrivilege) throws AlleviaException
	{
		// The change flag is read before the manager's save runs. After the refresh, the snapshot
		// is replaced, so the next comparison starts from the saved membership.
		boolean groupUsersChagned = itemSupport.isChanged();

		getServerImpl().getUserGroupManager().save(this, timestamp, reason, newPrivilege);

		if (groupUsersChagned)
			refreshUser((short) 2);

		oldUserKeys = getUserKeys();
	}

	public String getClassType()
	{
		return "UserGroup";
	}

	protected Object getInnerData()
	{
		// The base class copies its own state first. Then UDA values, membership records and the
		// membership change flag are written into the same record object that is returned.
		super.getInnerData();

		dUserGroup.setUserDefinedAttributes(udaSupport.getInnerData());
		dUserGroup.setUserGroupUsers((DUserGroupUser[]) itemSupport.getInnerData());
		dUserGroup.setUserGroupUsersChanged(itemSupport.isChanged());

		return dUserGroup;
	}

	protected void setInnerData(DUserGroup object)
	{
		super.setInnerData(object);

		// The old UDA helper is cleaned up before the record is swapped. itemSupport is kept and
		// refreshed in initialize, so existing references to it remain valid.
		if (dUserGroup != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}

		dUserGroup = object;

		if (dUserGroup != null)
		{
			initialize(dUserGroup);
			fireRefreshed();
		}
	}

	private void initialize(DUserGroup dUserGroup)
	{
		// A new UDAInstance is built on every call, while the membership helper is created only
		// once.
		udaSupport = new UDAInstance(this, dUserGroup.getUserDefinedAttributes());

		if (itemSupport == null)
			itemSupport = new UserGroupUserSupport(this, dUserGroup.getUserGroupUsers());
		else
			itemSupport.refresh(dUserGroup.getUserGroupUsers());

		oldUserKeys = getUserKeys();
	}

	/**
	 * Returns member user keys in membership-list order; duplicate memberships give duplicate
	 * keys.
	 */
	private long[] getUserKeys()
	{
		List newUsers = getUserGroupUsers();
		long[] uKey = new long[newUsers.size()];
		int cnt = 0;

		for (Iterator iter = newUsers.iterator(); iter.hasNext();)
		{
			UserGroupUser ugu = (UserGroupUser) iter.next();

			uKey[cnt++] = ugu.getUserKey();
		}

		return uKey;
	}

	/**
	 * For any flag other than 3, the list is old keys minus new keys, then plus new keys. Each key
	 * appears once when neither list has duplicates: old [1,2] and new [2,3] give [1] and then
	 * [1,2,3]. Members already in the old snapshot whose modification flag is 1 are then dropped,
	 * so if member 2 has flag 1 the list becomes [1,3].
	 */
	private void refreshUser(short modFlag)
	{
		List userKeys = new ArrayList();

		if (modFlag == 3)
		{
			userKeys = toList(oldUserKeys);
		}
		else
		{
			List oldKeys = toList(oldUserKeys);
			List newKeys = toList(getUserKeys());

			userKeys.addAll(oldKeys);
			userKeys.removeAll(newKeys);
			userKeys.addAll(newKeys);

			// skip users that were already members but are flagged as newly inserted
			for (Iterator iter = getUserGroupUsers().iterator(); iter.hasNext();)
			{
				UserGroupUser ugu = (UserGroupUser) iter.next();
				long key = ugu.getUserKey();
				boolean addExcest = search(key, oldUserKeys) != -1 & ugu.getModificationFlag() == 1;

				if (addExcest)
					userKeys.remove(new Long(key));
			}
		}

		// Each refresh failure is logged and the loop moves on to the next user.
		for (Iterator iter = userKeys.iterator(); iter.hasNext();)
		{
			try
			{
				Long key = (Long) iter.next();

				((User) getServerImpl().getUserManager().getObject(key.longValue())).refresh();
			}
			catch (AlleviaException exc)
			{
				EventLog.logException(exc, this, "refreshUser()");
			}
		}
	}

	/**
	 * Boxing lets removeAll and remove match keys by Long.equals.
	 */
	private List toList(long[] longArray)
	{
		List list = new ArrayList();

		for (int i = 0; i < longArray.length; i++)
			list.add(new Long(longArray[i]));

		return list;
	}

	/**
	 * Linear scan returning the first matching index. A null array gives -1, the same as a missing
	 * key.
	 */
	private int search(long key, long[] keys)
	{
		if (keys == null)
			return -1;

		for (int i = 0; i < keys.length; i++)
		{
			if (keys[i] == key)
				return i;
		}

		return -1;
	}

	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	public Object getUDA(String key) throws AlleviaException
	{
		return udaSupport.getUDA(key);
	}

	public void setUDA(Object value, String key) throws AlleviaException
	{
		udaSupport.setUDA(value, key);
	}

	/**
	 * Indexes map to attribute keys through group 5 for UDAs and group 3 for UDTs, matching
	 * TOTAL_UDA_COLUMN and TOTAL_UDT_COLUMN.
	 */
	public String getUDA(int index)
	{
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(5, index));
	}

	public void setUDA(String value, int index)
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(5, index), value);
	}

	public int getUDACount()
	{
		return TOTAL_UDA_COLUMN;
	}

	public Time getUDT(int index)
	{
		return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(3, index));
	}

	public int getUDTCount()
	{
		return TOTAL_UDT_COLUMN;
	}

	public void setUDT(Time time, int index)
	{
		udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(3, index), time);
	}

	/**
	 * @return int
	 */
	public int getPrivilege()
	{
		return -1;
	}

	/**
	 * All access privileges are loaded with an unrestricted filter and kept when their performer
	 * groups contain this group, matched by equals. On failure the exception is logged and the
	 * matches found so far are returned.
	 */
	public Vector getPerformerAccessPrivileges()
	{
		Vector performerAccessPrivileges = new Vector();

		try
		{
			AccessPrivilegeFilter accessPrivilegeFilter = new AccessPrivilegeFilter(getServer());

			Vector accessPrivileges = (Vector) getServerImpl().getAccessPrivilegeManager().getObjects(accessPrivilegeFilter);

			AccessPrivilege accessPrivilege;
			for (Iterator iter = accessPrivileges.iterator(); iter.hasNext();)
			{
				accessPrivilege = (AccessPrivilege) iter.next();
				if (accessPrivilege.getPerformerGroups() != null)
				{
					if (accessPrivilege.getPerformerGroups().contains(this))
					{
						performerAccessPrivileges.add(accessPrivilege);
					}
				}
			}
		}
		catch (Exception exc)
		{
			EventLog.logException(exc, this, "getPerformerAccessPrivileges()");
		}
		return performerAccessPrivileges;
	}

	public Vector getVerifierAccessPrivileges()
	{
		Vector verifierAccessPrivileges = new Vector();

		try
		{
			AccessPrivilegeFilter accessPrivilegeFilter = new AccessPrivilegeFilter(getServer());
			// Unlike the performer lookup, this one asks the manager for name order.
			accessPrivilegeFilter.orderByAccessPrivilegeName(true);
			Vector accessPrivileges = (Vector) getServerImpl().getAccessPrivilegeManager().getObjects(accessPrivilegeFilter);

			AccessPrivilege accessPrivilege;
			for (Iterator iter = accessPrivileges.iterator(); iter.hasNext();)
			{
				accessPrivilege = (AccessPrivilege) iter.next();
				if (accessPrivilege.getVerifierGroups() != null)
				{
					if (accessPrivilege.getVerifierGroups().contains(this))
					{
						verifierAccessPrivileges.add(accessPrivilege);
					}
				}
			}
		}
		catch (Exception exc)
		{
			EventLog.logException(exc, this, "getVerifierAccessPrivileges()");
		}
		return verifierAccessPrivileges;
	}

	public Vector getUsersInRole(String role)
	{
		Vector usersInRole = new Vector();

		try
		{
			List users = getUserGroupUsers();

			for (Iterator iter = users.iterator(); iter.hasNext();)
			{
				UserGroupUser userGroupUser = (UserGroupUser) iter.next();
				// A membership with a null role makes this call throw a NullPointerException,
				// which the catch for AlleviaException does not handle.
				if (userGroupUser.getRole().equals(role))
				{

					Keyed keyedObject = getServerImpl().getUserManager().getObject(userGroupUser.getUserKey());
					if (keyedObject != null)
						usersInRole.add((User) keyedObject);
				}
			}
		}
		catch (AlleviaException exc)
		{
			EventLog.logException(exc, this, "getUsersInRole()");
		}
		return usersInRole;
	}

	public void setEmailAddress(String newEmailAddress)
	{
		String oldEmailAddress = getEmailAddress();

		dUserGroup.setEmailAddress(newEmailAddress);

		// The new value is read back from the record, so listeners see what the record actually
		// holds.
		firePropertyChange("emailAddress", oldEmailAddress, getEmailAddress());
	}

	public String getEmailAddress()
	{
		return dUserGroup.getEmailAddress();
	}

	protected UserGroupUser getUserGroupUser(long userGroupUserKey)
	{
		return (UserGroupUser) itemSupport.getObject(userGroupUserKey);
	}

	public List getUserGroupUsers()
	{
		// Callers get a new Vector, so adding to or removing from it does not change itemSupport.
		return new Vector(itemSupport.getAllObjects());
	}

	public UserGroupUser addUser(User user)
	{
		UserGroupUser userGroupUser = new UserGroupUser(this);

		userGroupUser.setGroupKey(dUserGroup.getKey());
		userGroupUser.setUserKey(user.getUserKey());
		// The role is derived from this group's name, and the record is marked as having changed
		// memberships.
		userGroupUser.setRole(User.BackwardSupport7xUser.getPrivilegeLevel(dUserGroup.getName()));

		itemSupport.addObject(userGroupUser);
		dUserGroup.setUserGroupUsersChanged(true);

		return userGroupUser;
	}

	public void removeUserGroupUser(UserGroupUser userGroupUser)
	{
		itemSupport.removeObject(userGroupUser);
	}

	/**
	 * Iterates over a copy and stops after the first membership whose user key equals
	 * user.getKey(); any further memberships for that user stay.
	 */
	public void removeUser(User user)
	{
		List groupUsers = getUserGroupUsers();

		boolean removed = false;

		for (Iterator iter = groupUsers.iterator(); !removed && iter.hasNext();)
		{
			UserGroupUser userGroupUser = (UserGroupUser) iter.next();

			if (userGroupUser.getUserKey() == user.getKey())
			{
				removeUserGroupUser(userGroupUser);
				removed = true;
			}
		}
	}

	public boolean isMember(User user)
	{
		if (user == null)
			return false;

		// Resolves every member through getUsers on each call and then relies on User.equals.
		return getUsers().contains(user);
	}

	public String toString()
	{
		return dUserGroup.getName();
	}

	public boolean isNotDefaultUserGroup()
	{
		for (int i = 0; i < DEFAULT_GROUPS.length; i++)
		{
			// Matching is exact and case-sensitive against DEFAULT_GROUPS.
			if (DEFAULT_GROUPS[i].equals(getName()))
				return false;
		}

		return true;
	}

	public void setUpdatePrivilege(AccessPrivilege newUpdatePrivilege)
	{
		long updatePrivilegeKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();

		// A null privilege is stored as key -1. The old and new keys are both passed to the change
		// notification.
		long newUpdatePrivilegeKey = newUpdatePrivilege == null ? -1 : newUpdatePrivilege.getKey();

		((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newUpdatePrivilegeKey);

		fireAccessPrivilegeChanged("updatePrivilegeKey", updatePrivilegeKey, newUpdatePrivilegeKey);
	}

	public void setDeletePrivilege(AccessPrivilege newDeletePrivilege)
	{
		long deletePrivilegeKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();

		long newDeletePrivilegeKey = newDeletePrivilege == null ? -1 : newDeletePrivilege.getKey();

		((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newDeletePrivilegeKey);

		fireAccessPrivilegeChanged("deletePrivilegeKey", deletePrivilegeKey, newDeletePrivilegeKey);
	}

	public AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;

		try
		{
			// Looks up the stored key. On an AlleviaException the exception is logged and null is
			// returned.
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
		}
		catch (AlleviaException exc)
		{
			EventLog.logException(exc, this, "getUpdatePrivilege()");
		}

		return privilege;
	}

	public AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;

		try
		{
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
		}
		catch (AlleviaException exc)
		{
			EventLog.logException(exc, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	/**
	 * Like delete, wraps an AlleviaException into its Response and otherwise puts the xref results
	 * into the Response.
	 */
	public Response xref()
	{
		Response response = new Response();

		try
		{
			response.setResult(xref_());
		}
		catch (AlleviaException exc)
		{
			response = exc.getResponse();
		}

		return response;
	}

	protected XRefResults xref_() throws AlleviaException
	{
		return getServerImpl().getUserGroupManager().xref(this);
	}

	public boolean unload()
	{
		return getServerImpl().getUserGroupManager().unloadObject(this);
	}

	/**
	 * The shift of the usergroup, null if none.
	 */
	public Shift getShift() {
		// Resolves the stored shift key through KeyedReferences.
		return (Shift) KeyedReferences.get(this, Shift.class, dUserGroup.getShiftKey());
	}

	public void setShift(Shift shift) {
		// The key returned by KeyedReferences.set, given the old key and the new shift, replaces
		// the stored one.
		dUserGroup.setShiftKey(KeyedReferences.set(this, dUserGroup.getShiftKey(), shift));
	}
}
