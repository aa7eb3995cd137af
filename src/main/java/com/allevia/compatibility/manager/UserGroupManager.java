/*
 * Manages user groups by wrapping DUserGroup data in UserGroup client objects held in the server's
 * user-group cache, which is handed to the superclass. Groups are loaded by key, by name, by a
 * list of names or by a filter through the retrieval proxy, and saved or removed through the
 * storage proxy. A new group takes a key from getNextNewKey and is cached at once. Saving may
 * replace that key with the server's key, which is then pushed into the member rows. The audit and
 * cross-reference methods pass the same object type code to the inherited helpers.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserGroup;
import com.allevia.plantops.common.dataobjects.DUserGroupUser;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UserGroupManager extends ObjectManager implements IAuditManager
{
	public UserGroupManager(ServerImpl server)
	{
		super(server,server.getSiteCache().getUserGroupCache());
	}

	/**
	 * Creates a new UserGroup with the given name.
	 *
	 * @param name name
	 * @return the new UserGroup object
	 */
	public UserGroup createUserGroup(final String name) {
		UserGroup userGroup = ManagerSupport.createUserGroup(null, getServer());
		userGroup.setName(name);
		// The key is set before caching so the cache entry is keyed from the start; saveToDB may
		// later replace it.
		ManagerSupport.getData(userGroup).setKey(getNextNewKey());
		addObjectToCache(userGroup);
		return userGroup;
	}

	protected Keyed createObject(Object data) {
		if(data instanceof DUserGroup) {
			return ManagerSupport.createUserGroup((DUserGroup)data, getServer());
		}
		// Null data, which a lookup that finds nothing can produce, yields null rather than an
		// error; any other non-group type throws with its class name.
		if(data != null)
			throw new IllegalArgumentException(data.getClass().getName());
		return null;
	}

	protected void updateObject(Keyed object, Keyed changes) {
		if((object instanceof UserGroup) && (changes instanceof UserGroup)) {
			// Only the data object is moved across from changes, so callers holding the existing
			// object see the new values; mismatched types are ignored silently.
			DUserGroup dObject = ManagerSupport.getData((UserGroup)changes);
			ManagerSupport.setData((UserGroup)object, dObject);
		}
	}

	public boolean unloadObject(UserGroup userGroup) {
		// True only when the group was actually present in the cache.
		return (getAndRemoveObjectFromCache(userGroup) != null);
	}



	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getUserGroupByKey(
					key, null));
		}
		catch(Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getUserGroupByName(
					name, null));
		}
		catch(Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
		if ((names == null) || (names.isEmpty()))
			return new Vector();
		Filter f = new UserGroupFilter(getServer());
		// The names become a search criterion on a fresh filter, and the query then runs through
		// the filter overload.
		f.addSearchBy((short) 2,(short) 2,names);
		return retrieveObjectsFromDB(f);
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getUserGroups(
					FilterSupport.getData(filter),null));
		}
		catch(Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	protected long saveToDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege privilege) throws AlleviaException{
		try {
			DUserGroup dObject = ManagerSupport.getData((UserGroup)object);
			long key = getServer().getProxyFactory().getObjectStorage2Proxy()
					.saveUserGroup(dObject, toTimestamp(timestamp), comment, getCurrentTrxInfo(privilege));
			// When the server returns a different key, as when a locally keyed group is saved for
			// the first time, the key is copied into the data and into every member row's group
			// key. A null member array is skipped.
			if(dObject.getKey() != key) {
				dObject.setKey(key);
				DUserGroupUser userGroupUsers[] = dObject.getUserGroupUsers();
				for(int i = 0; userGroupUsers != null && i < userGroupUsers.length; i++)
					userGroupUsers[i].setGroupKey(key);
			}
			return key;
		}
		catch(Exception e) {
			EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
			throw toAlleviaException(e, object);
		}
	}

	protected void deleteFromDB(Keyed object, Calendar timestamp, String comment, AccessPrivilege privilege) throws AlleviaException{
		try {
			getServer().getProxyFactory().getObjectStorage2Proxy().removeUserGroup(
					object.getKey(), toTimestamp(timestamp), comment, getCurrentTrxInfo(privilege));
		}
		catch(Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
			throw toAlleviaException(e, object);
		}
	}

	// IAuditManager
	
	public long getAuditRevisionCount(long objectKey) throws AlleviaException {
		// Uses the same type code as xref below; keep the two in step.
		return getObjectRevisionCount(objectKey,(short) 49);
	}

	public List getAuditRevisions(long objectKey, int maxRevisions) throws AlleviaException {
		try {
			List revisions = createObjects(
				getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getUserGroupRevisions(
					objectKey,(short) 1,maxRevisions,null));
			// The active revision is replaced by the current object
			for(int i = 0; i < revisions.size(); i++) {
				Keyed revision = (Keyed)revisions.get(i);
				if(revision.isActive()) {
					// Only the first active revision is replaced, with the live object for that
					// key. Failures in this method are converted but, unlike the other server
					// calls, not logged.
					revisions.set(i, getObject(objectKey));
					break;
				}
			}
			return revisions;
		} catch (Exception e) {
			throw toAlleviaException(e);
		}
	}//end getAuditRevisions

    public XRefResults xref(Keyed object) throws AlleviaException {
        return getCrossReferences(object.getKey(),(short) 49);
    }

}
