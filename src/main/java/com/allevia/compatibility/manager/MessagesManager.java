/*
 * Manages message packs for the server by turning DMessagePack data from the retrieval proxy into
 * DsMessages objects and writing or removing them through the storage proxy. A test locale and a
 * browser locale held here are given to each object createObject builds, and are pushed into every
 * cached object when changed, so loaded and cached packs share the same locale settings. The packs
 * named PlantOperationsTrxMessage, PlantOperationsUIMessage and PlantOperationsErrorMessage cannot
 * be deleted. The UI and error packs have cache-first loaders, and the trx and UI packs have
 * lookups by message ID.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MessagesFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DLocalePack;
import com.allevia.plantops.common.dataobjects.DMessagePack;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

public class MessagesManager extends ObjectManager implements IAuditManager
{
	/**
	 * Both locales start as null and are set only through setTestLocale and setBrowserLocale,
	 * which also copy them into each cached DsMessages.
	 */
	private Locale m_testLocale= null;
	private Locale m_browserLocale= null;
	
	public MessagesManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getMessagesCache());
	}

	/**
	 * A DMessagePack becomes a DsMessages that carries the current locales. Null stays null, so a
	 * lookup that found nothing yields null. Any other type is rejected with its class name as the
	 * message.
	 */
	protected Keyed createObject(Object data)
	{
		if (data instanceof DMessagePack)
		{
			DsMessages object = ManagerSupport.createDsMessages((DMessagePack) data, getServer());
			object.setTestLocale(getTestLocale());
			object.setBrowserLocale(getBrowserLocale());
			return object;
		}
		else if (data != null)
		{
			throw new IllegalArgumentException(data.getClass().getName());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Copies newData's pack into the existing object so the cached instance keeps its identity;
	 * pairs that are not both DsMessages are left unchanged without error.
	 */
	protected void updateObject(Keyed objectToUpdate, Keyed newData)
	{
		if (objectToUpdate instanceof DsMessages && newData instanceof DsMessages)
		{
			DMessagePack data= ManagerSupport.getData((DsMessages) newData);
			ManagerSupport.setData((DsMessages) objectToUpdate, data);
		}
	}

	/**
	 * Any failure is logged with the key and rethrown as AlleviaException; a null pack from the
	 * proxy comes back as null through createObject.
	 */
	protected Keyed retrieveObjectFromDB(long objectID) throws AlleviaException
	{
		try
		{
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getMessagePackByKey(objectID, null));
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + objectID + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String objectName) throws AlleviaException
	{
		try
		{
			return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getMessagePackByName(objectName, null));
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + objectName + ")");
			throw toAlleviaException(e);
		}
	}

    /**
     * A null or empty ID list returns an empty Vector without a server call; otherwise a
     * MessagesFilter on the IDs is handed to the filter overload.
     */
    protected Vector retrieveObjectsFromDB(List objectIDs) throws AlleviaException
	{
	    Vector objects= new Vector();
   		if (objectIDs != null && !objectIDs.isEmpty())
   		{
   			Filter filter= new MessagesFilter(getServer()); 		
			filter.addSearchBy((short) 2, (short) 2, objectIDs);
			objects= retrieveObjectsFromDB(filter);
   		}
        return objects;
	}
	
	/**
	 * Stores the pack, then copies the server-assigned keys back into the data: the object key
	 * goes onto the pack, and the first item-key array goes onto the locale packs by position. For
	 * example, two locale packs with item keys {41, 42} receive 41 and 42 in that order. If the
	 * key set is null or its object key is not positive, nothing is copied and the pack's existing
	 * key is returned.
	 */
	protected long saveToDB(Keyed objectToStore, Calendar timestamp, String trxString, AccessPrivilege priv) throws AlleviaException
	{
		try
		{
			DMessagePack dPack= ManagerSupport.getData((DsMessages) objectToStore);
			DKeySet keySet= getServer().getProxyFactory().getObjectStorageProxy().saveMessagePack(dPack, toTimestamp(timestamp), trxString, getCurrentTrxInfo(priv));
			if (keySet != null && keySet.getObjectKey() > 0)
			{
				dPack.setKey(keySet.getObjectKey());
				
	       		DLocalePack[] locPacks= dPack.getLocalePacks();
	       		long[] keys= (keySet.getItemKeys()[0]==null) ? null : keySet.getItemKeys()[0].getLongArray();
	
	       		for (int i = 0; locPacks != null && i < locPacks.length; i++) 
	       			locPacks[i].setKey(keys[i]);
			}
			return dPack.getKey();
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "saveToDB(" + objectToStore.getName() + ")");
			throw toAlleviaException(e, objectToStore);
		}
	}

	/**
	 * The three system packs are refused by name with error 0307 before any server call; any other
	 * pack is removed by key.
	 */
	protected void deleteFromDB(Keyed object, Calendar timestamp, String trxString, AccessPrivilege priv) throws AlleviaException
	{
		String name= object.getName();
    	if (name.equals("PlantOperationsTrxMessage") || name.equals("PlantOperationsUIMessage") || name.equals("PlantOperationsErrorMessage"))
    		throw ErrorHandling.createAlleviaException(object, "0307", new String[] { object.getName() });

		try 
		{
			getServer().getProxyFactory().getObjectStorageProxy().removeMessagePack(object.getKey(), toTimestamp(timestamp), trxString, getCurrentTrxInfo(priv));
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
			throw toAlleviaException(e, object);
		}
	}

	
	/**
	 * A null filter passes null data to getMessagePacks. A filter of any object type other than 20
	 * is rejected, and that IllegalArgumentException is caught below, logged and converted like
	 * any server failure.
	 */
	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		try
		{
			if (filter==null || filter.getObjectType() == 20)
				return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getMessagePacks(FilterSupport.getData(filter), null));
			else
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}
	
	/**
	 * The new pack gets a key from getNextNewKey and is cached at once, so it can be found before
	 * it is saved. Unlike createObject, this path does not set the test or browser locale on it.
	 */
	public DsMessages createMessages(String name)
	{
		DsMessages object= ManagerSupport.createDsMessages(null, getServer());
		object.setName(name);
		ManagerSupport.getData(object).setKey(getNextNewKey());
		addObjectToCache(object);
		return object;
	}

	
	public Locale getBrowserLocale()
	{
		return m_browserLocale;
	}
	
	public Locale getTestLocale()
	{
		return m_testLocale;
	}
	
	public Class getType()
	{
		return DsMessages.class;
	}

	/**
	 * Stores the locale, then pushes it into every cached object; the cast expects the cache to
	 * hold only DsMessages.
	 */
	public void setBrowserLocale(Locale browser)
	{
		m_browserLocale= browser;
		for (ListIterator liter= getCachedObjects().listIterator(); liter.hasNext(); ) 
			((DsMessages) liter.next()).setBrowserLocale(m_browserLocale);
	}
	
	/**
	 * Same propagation as setBrowserLocale, for the test locale.
	 */
	public void setTestLocale(Locale test)
	{
		m_testLocale= test;
		for (ListIterator liter= getCachedObjects().listIterator(); liter.hasNext(); ) 
			((DsMessages) liter.next()).setTestLocale(m_testLocale);
	}

	public long getAuditRevisionCount(long objKey) throws AlleviaException 
	{
		return getObjectRevisionCount(objKey, (short) 20);
	}
	
	/**
	 * Fetches up to revisionCount revisions. The first one marked active is replaced by what
	 * getObject returns for objKey, and the list is returned at that point, so at most one entry
	 * is swapped. Failures are converted without being logged.
	 */
	public List getAuditRevisions(long objKey, int revisionCount) throws AlleviaException 
	{
		try 
		{
			List list= createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getMessagePackRevisions(objKey, (short) 1, revisionCount, null));
			for (int i= 0; i < list.size(); i++) 
			{
				if (((Keyed) list.get(i)).isActive()) 
				{
					list.set(i, getObject(objKey));
					return list;
				}
			}
			return list;
		}
		catch (Exception e) 
		{
			throw toAlleviaException(e);
		}
	}
	
	public XRefResults xref(Keyed object) throws AlleviaException
	{
		return getCrossReferences(object.getKey(), (short) 20);
	}
	
    /**
     * The cache is read by name only when caching is enabled. On a miss the system proxy is asked,
     * and a non-null result is cached only when caching is on, so with caching off every call goes
     * to the server.
     */
    public final Keyed getSystemErrorMessages() throws AlleviaException
	{
		DsMessages msgs= null;
		if (isCacheEnabled())
			msgs= (DsMessages) getObjectFromCache("PlantOperationsErrorMessage");
		if (msgs == null)
		{
			try
			{
		        msgs= (DsMessages) createObject(getServer().getProxyFactory().getSystemProxy().getSystemErrorMessages(null));
				if (msgs != null && isCacheEnabled())
					addObjectToCache(msgs);
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getSystemErrorMessages");
				throw toAlleviaException(e);
			}
		}
		return msgs;
	}

    /**
     * Same cache-then-server steps as getSystemErrorMessages, for the UI pack.
     */
    public final Keyed getUIMessages() throws AlleviaException
	{
		DsMessages msgs= null;
		if (isCacheEnabled())
			msgs= (DsMessages) getObjectFromCache("PlantOperationsUIMessage");
		if (msgs == null)
		{
			try
			{
		        msgs= (DsMessages) createObject(getServer().getProxyFactory().getSystemProxy().getUIMessages(null));
				if (msgs != null && isCacheEnabled())
					addObjectToCache(msgs);
			}
			catch (Exception e)
			{
				EventLog.logException(e, this, "getUIMessages");
				throw toAlleviaException(e);
			}
		}
		return msgs;
	}

    /**
     * Finds the trx pack through getObject by name rather than through a dedicated loader, then
     * reads one value; only AlleviaException is caught, logged and rethrown.
     */
    public final String getLocalizedTrxMessage(String trxMessageId) throws AlleviaException
	{
		String trxMessage= null;
		try
		{
			trxMessage= ((DsMessages) getObject("PlantOperationsTrxMessage")).getValue(trxMessageId); 
		}
		catch (com.allevia.compatibility.client.AlleviaException e)
		{
			EventLog.logException(e, this, "getLocalizedMessage");
			throw toAlleviaException(e);
		}
		return trxMessage;
	}

    /**
     * Goes through getUIMessages, so it follows the same cache setting and load failures surface
     * as the same AlleviaException.
     */
    public final String getLocalizedUIMessage(String uiMessageID) throws AlleviaException
	{
		return ((DsMessages) getUIMessages()).getValue(uiMessageID); 
	}
	
}
