/*
 * Bridges ProductionQueue client objects to the server's storage and retrieval proxies and keeps
 * them in the site cache's production queue cache, which is handed to the superclass. Every
 * retrieval path wraps raw DProductionQueue records through createObject. A save writes the record
 * back and copies the returned key onto it. A list of keys is turned into a ProductionQueueFilter
 * and run through the filter query. Audit revisions and cross references are looked up by key with
 * type code 24, the same value the filter query checks.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ProductionQueue;
import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DProductionQueue;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ProductionQueueManager extends ObjectManager implements IAuditManager 
{
	public ProductionQueueManager(ServerImpl server)
	{
		// The cache given to the superclass is the site cache's production queue cache.
		super(server, server.getSiteCache().getProductionQueueCache());
	}

	protected Keyed createObject(Object base)
	{
		// Only DProductionQueue records are wrapped. A null record gives null, and any other type
		// throws with its class name as the message.
		if(base instanceof DProductionQueue)
			return ManagerSupport.createProductionQueue((DProductionQueue)base, getServer());
		
		else if(base == null)
			return null;
		else
			throw new IllegalArgumentException(base.getClass().getName());
	}
	
	protected void updateObject(Keyed keyedbase, Keyed updateData)
	{
		// If either argument is not a ProductionQueue, the call does nothing. Otherwise the
		// update's data record replaces the target's, so the existing target object, not
		// updateData, carries the new values.
		if(keyedbase instanceof ProductionQueue && updateData instanceof ProductionQueue)
		{
			DProductionQueue updateBase = ManagerSupport.getData((ProductionQueue)updateData);
			ManagerSupport.setData((ProductionQueue)keyedbase, updateBase);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
	{
		try
		{
			//Retrieve by key
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getProductionQueueByKey(key, null));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			// Every failure, including one thrown by createObject, is logged with the key and
			// rethrown as the manager's checked exception type.
			throw toAlleviaException(e);
		}
	}
	
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
	{
		try
		{
			//Retrieve by name
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getProductionQueueByName(name, null));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}
	
	protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
	{
		// A null or empty key list returns an empty Vector without any server call.
		if(keys == null || keys.isEmpty())
		{
			return new Vector();
		}
		
		Filter filter = new ProductionQueueFilter(getServer());
		// The key list becomes a search criterion on the filter, and the result comes from the
		// filter overload below.
		filter.addSearchBy((short)2, (short)2, keys);
		return retrieveObjectsFromDB(filter);
	}
	
	protected long saveToDB(Keyed keyedbase, Calendar effDate, String comments, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DProductionQueue base = ManagerSupport.getData((ProductionQueue)keyedbase);
			long key = getServer().getProxyFactory().getObjectStorageProxy().saveProductionQueue(base, toTimestamp(effDate), comments, getCurrentTrxInfo(privilege));
			// If the proxy returns a key different from the one the record held, the record takes
			// the returned key.
			if(base.getKey() != key)
				base.setKey(key);
			// A record is marked unchanged and refreshed only when its modification flag reads 0
			// after the save. Any other value leaves the object as it is.
			if(base.getModificationFlag() == 0)
			{
				ManagerSupport.markUnchanged(keyedbase);
				((ProductionQueue)keyedbase).refresh();
			}
			return key;
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "saveToDB(" + keyedbase.getName() + ")");
			throw toAlleviaException(e, keyedbase);
		}
	}

	protected void deleteFromDB(Keyed keyedbase, Calendar effDate, String comments, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			getServer().getProxyFactory().getObjectStorageProxy().removeProductionQueue(keyedbase.getKey(), toTimestamp(effDate), comments, getCurrentTrxInfo(privilege));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "deleteFromDB(" + keyedbase.getKey() + ")");
			throw toAlleviaException(e, keyedbase);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		try
		{
			// A null filter is accepted and passed on as is. A filter whose object type is not 24
			// throws inside the try, so it is logged and converted like a proxy failure.
			if(filter == null || filter.getObjectType() == 24)
			{
				DProductionQueue baseSet[] = getServer().getProxyFactory().getObjectRetrievalProxy().getProductionQueues(FilterSupport.getData(filter), null);
				return createObjects(baseSet);
			}
			else
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	public ProductionQueue createProductionQueue(String name)
	{
		ProductionQueue object = ManagerSupport.createProductionQueue(null, getServer());
		object.setName(name);
		// The key from getNextNewKey is set before addObjectToCache, so the object is already
		// carrying that key when it is cached. Nothing is written to storage until a save.
		ManagerSupport.getData(object).setKey(getNextNewKey());
		addObjectToCache(object);
		return object;
	}

	public Class getType()
	{
		return ProductionQueue.class;
	}

	/** IAuditManager interface:
	 *
	 */
	public long getAuditRevisionCount(long key) throws AlleviaException
	{
		// Counts revisions with type code 24, the same code used by the filter query and by xref.
		return getObjectRevisionCount(key, (short)24);
	}
	
	public java.util.List getAuditRevisions(long key, int maxRevisions) throws AlleviaException
	{
		try
		{
			List revisions = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getProductionQueueRevisions(key, (short)1, maxRevisions, null));
			
			//Replace the actualy active revision with the real active version
			for(int i = 0; i < revisions.size(); i ++)
			{
				Keyed object = (Keyed)revisions.get(i);
				// Only the first active revision is swapped for the object returned by
				// getObject(key). The break stops the scan there, so any later active entries stay
				// as revision copies.
				if(object.isActive())
				{
					revisions.set(i, getObject(key));
					break;
				}
			}
			return revisions;
		}
		catch(Exception e)
		{
			// Unlike the retrieval methods, failures here are converted without being logged
			// first.
			throw toAlleviaException(e);
		}
	}

	public XRefResults xref(Keyed object) throws AlleviaException
	{
		return getCrossReferences(object.getKey(), (short)24);
	}
}
