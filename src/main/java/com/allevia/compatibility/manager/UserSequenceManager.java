/*
 * Maps user sequence definitions between client UserSequence objects and DUserSequence data,
 * filling in the ObjectManager hooks for retrieval, saving, deletion and cache update. Reads go
 * through the object retrieval proxy. Writes go through the object storage proxy, with transaction
 * info built from the caller's access privilege. Each hook that calls a proxy logs any exception
 * to EventLog and rethrows it as an AlleviaException. Sequence values are drawn with
 * getNextNValues, and reset and changeTag change the local tag only once the storage call has
 * returned.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.UserSequence;
import com.allevia.compatibility.client.UserSequenceFilter;
import com.allevia.compatibility.client.UserSequenceValue;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DUserSequence;
import com.allevia.plantops.common.dataobjects.DUserSequenceValue;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class UserSequenceManager extends ObjectManager
{

	public UserSequenceManager(ServerImpl aServer)
	{
		super(aServer, null);
	}

	/**
	 * Retrieval results pass through here, so a null from the proxy becomes a null object. Any
	 * object that is not a DUserSequence is rejected with its class name as the message.
	 */
	protected Keyed createObject(Object aObject)
	{
		if(aObject instanceof DUserSequence)
		{
			return ManagerSupport.createUserSequence(
				(DUserSequence)aObject, getServer());
		}
		else if (aObject != null)
		{
			throw new IllegalArgumentException(
				aObject.getClass().getName());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Creates the object without backing data, then gives it a name and a key from getNextNewKey
	 * and puts it in the cache. Nothing is stored until it is saved.
	 */
	public UserSequence createUserSequence(String aName)
	{
		UserSequence o = ManagerSupport.createUserSequence(null, getServer());
		o.setName(aName);
		ManagerSupport.getData(o).setKey(getNextNewKey());
		addObjectToCache(o);
		return o;
	}

	protected void deleteFromDB(Keyed aObject, 
		                          Calendar aEffectiveTime,
		                          String aBusinessTransaction,
		                          AccessPrivilege aPrivilege)
		throws AlleviaException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorageProxy()
				.removeUserSequence(aObject.getKey(), toTimestamp(aEffectiveTime),
					aBusinessTransaction, getCurrentTrxInfo(aPrivilege));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "deleteFromDB(" + aObject.toString() + ")");
			throw toAlleviaException(e, aObject);
		}
	}

	/**
	 * Asks the server for aCount values of the sequence in one call, and returns null when the
	 * proxy returns none. For example, getNextValue passes a count of 1.
	 */
	public UserSequenceValue getNextNValues(UserSequence aSequenceDefinition, int aCount)
		throws AlleviaException
	{
		try
		{
			DUserSequenceValue v = getServer().getProxyFactory().
				getObjectRetrievalProxy().getNextUserSequenceValues(
					   aSequenceDefinition.getKey(), aCount, null);
			return (v != null ? ManagerSupport.createUserSequenceValue(v, getServer()) : null);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "getNextNValues(...)");
			throw toAlleviaException(e, aSequenceDefinition);
		}
	}

	public UserSequenceValue getNextValue(UserSequence aSequenceDefinition)
		throws AlleviaException
	{
		return getNextNValues(aSequenceDefinition, 1);
	}

	public Class getType()
	{
		return UserSequence.class;
	}

	/**
	 * The seed is also set as the local tag, but only after the storage call succeeds. A failing
	 * call skips that line, so the object keeps its old tag.
	 */
	public void reset(UserSequence aSequenceDefinition, String aSeedValue,
		                AccessPrivilege aPrivilege)
		throws AlleviaException
	{
		try
		{
      getServer().getProxyFactory().getObjectStorageProxy().resetUserSequence(
			  ManagerSupport.getData(aSequenceDefinition), aSeedValue, null,
			  getCurrentTrxInfo(aPrivilege));
			aSequenceDefinition.setTag(aSeedValue);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "reset(...)");
			throw toAlleviaException(e, aSequenceDefinition);
		}
	}

	/**
	 * Same pattern as reset: the local tag changes only if the server accepted the change.
	 */
	public void changeTag(UserSequence aSequenceDefinition, String aNewTag,
		                    AccessPrivilege aPrivilege)
		throws AlleviaException
	{
		try
		{
      getServer().getProxyFactory().getObjectStorageProxy().changeUserSequenceTag(
			  ManagerSupport.getData(aSequenceDefinition), aNewTag, null,
			  getCurrentTrxInfo(aPrivilege));
			aSequenceDefinition.setTag(aNewTag);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "changeTag(...)");
			throw toAlleviaException(e, aSequenceDefinition);
		}
	}

	protected Keyed retrieveObjectFromDB(long aKey)
		throws AlleviaException
	{
		try
		{
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().
				getUserSequenceByKey(aKey, null));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + aKey + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String aName)
		throws AlleviaException
	{
		try
		{
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().
				getUserSequenceByName(aName, null));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + aName + ")");
			throw toAlleviaException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter aFilter)
		throws AlleviaException
	{
		try
		{
			return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().
				getUserSequences(FilterSupport.getData(aFilter), null));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, aFilter);
		}
	}

	/**
	 * A null or empty list returns an empty Vector without calling the server. Otherwise the names
	 * become the search values of a UserSequenceFilter, and the filter overload does the lookup.
	 */
	protected Vector retrieveObjectsFromDB(List aNames)
		throws AlleviaException
	{
		if(aNames != null && !aNames.isEmpty())
		{
			Filter filter = new UserSequenceFilter(getServer());
			filter.addSearchBy(
				(short) 2, (short) 2, aNames);
			return retrieveObjectsFromDB(filter);
		}
		else
		{
			return new Vector();
		}
	}

	/**
	 * Only UserSequence objects are accepted, and any other type fails with a RuntimeException.
	 * The returned key is the one reported by the storage proxy.
	 */
	protected long saveToDB(Keyed object,
		                      Calendar aEffectiveTime,
		                      String aBusinessTransaction,
		                      AccessPrivilege aPrivilege)
		throws AlleviaException
	{
		long key = -1;

		if(object instanceof UserSequence)
		{
			try
			{
				DUserSequence data = ManagerSupport.getData((UserSequence)object);
				key = getServer().getProxyFactory().getObjectStorageProxy().saveUserSequence(
					data, toTimestamp(aEffectiveTime), aBusinessTransaction, getCurrentTrxInfo(aPrivilege));
				// The storage call may return a key different from the one the data carried, as
				// with a newly inserted object. Writing it back keeps the cached object in step
				// with storage.
				if(data.getKey() != key)
				{
					data.setKey(key); //for a newly inserted object
				}
			}
			catch(Exception e)
			{
				EventLog.logException(e, this, "saveToDB(" + object.toString() + ")");
				throw toAlleviaException(e, object);
			}
		}
		else
		{
			throw new RuntimeException(
				"Invalid type in saveToDB");
		}
		return key;
	}

	/**
	 * Swaps the DUserSequence data of the existing object for that of the new one. If either
	 * argument is not a UserSequence, nothing happens.
	 */
	protected void updateObject(Keyed aObjectInDB, Keyed aNewData)
	{
		if(aObjectInDB instanceof UserSequence &&
		   aNewData instanceof UserSequence)
		{
			DUserSequence data = ManagerSupport.getData((UserSequence)aNewData);
			ManagerSupport.setData((UserSequence)aObjectInDB, data);
		}
	}

	public Response removeUserSequenceByKey(long aKey)
	{
    return removeUserSequenceByKey(aKey, null);
  }
  
	/**
	 * Looks the object up in storage, then deletes it with no effective time and no business
	 * transaction. An unknown key gives a plain new Response, and an AlleviaException is returned
	 * as its Response instead of being thrown.
	 */
	public Response removeUserSequenceByKey(long aKey, AccessPrivilege aAccessPrivilege)
	{
		Response result = new Response();
		try
		{
			UserSequence o = (UserSequence)retrieveObjectFromDB(aKey);
			if (o != null)
			{
				delete(o, null, null, aAccessPrivilege);
			}
		}
		catch (AlleviaException e)
		{
			result = e.getResponse();
		}
		return result;
	}

	public Response removeUserSequenceByName(String aName)
	{
    return removeUserSequenceByName(aName, null);
  }

	/**
	 * Works like the key-based removal, but looks the sequence up by name.
	 */
	public Response removeUserSequenceByName(String aName, AccessPrivilege aAccessPrivilege)
	{
		Response result = new Response();
		try
		{
			UserSequence o = (UserSequence)retrieveObjectFromDB(aName);
			if (o != null)
			{
				delete(o, null, null, aAccessPrivilege);
			}
		}
		catch (AlleviaException e)
		{
			result = e.getResponse();
		}
		return result;
	}

}
