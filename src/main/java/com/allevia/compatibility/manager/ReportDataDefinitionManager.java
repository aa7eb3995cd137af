/*
 * Manages ReportDataDefinition client objects, held in the site cache's report data definition
 * cache, through the ObjectRetrieval2 and ObjectStorage2 proxies. Lookups by key or by filter swap
 * in the checked-out copy of a record when access control is on and the logged-in user holds the
 * checkout. A combined name is split into name and revision, then searched first among the cached
 * objects and then through a one-row filter query. Audit revisions, cross references, access level
 * changes and the check-in and check-out calls are sent to the server by key, with type code 115
 * where a type is needed.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ReportDataDefinition;
import com.allevia.compatibility.client.ReportDataDefinitionFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DReportDataDefinition;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ReportDataDefinitionManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
	public ReportDataDefinitionManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getReportDataDefinitionCache());
	}

	protected Keyed createObject(Object base)
	{
		// Only DReportDataDefinition records are wrapped. Null gives null, and anything else
		// throws with its class name as the message.
		if(base instanceof com.allevia.plantops.common.dataobjects.DReportDataDefinition)
			return ManagerSupport.createReportDataDefinition((com.allevia.plantops.common.dataobjects.DReportDataDefinition)base, getServer());
		
		else if(base == null)
			return null;

		else
			throw new IllegalArgumentException(base.getClass().getName());
	}
	
	private boolean isCheckedOut(IAccessControlled accessControlled)
	{
		// With access control off, no record counts as checked out, so retrieval never fetches a
		// checkout copy.
		if(!getServer().isAccessControlEnabled())
			return false;

		boolean retValue = false;
		
		// Returns true only for a non-null record whose checkout user key equals the server's
		// logged-in user. A record checked out by someone else returns false and is used as
		// fetched.
		if(accessControlled != null && accessControlled.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser)
			return true;

		return retValue;
	}

	private DReportDataDefinition _retrieveCheckoutObject(DReportDataDefinition dReportDataDefinition)
		throws Exception
	{
		DReportDataDefinition retObj = null;
		// Fetches the checkout copy stored under the same key as the record passed in.
		retObj = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutReportDataDefinitionByKey(dReportDataDefinition.getKey(), null);
		
		// If no checkout copy comes back, the record passed in is returned unchanged, so a
		// non-null input always yields a non-null record.
		if(retObj != null)
			dReportDataDefinition = retObj;
			
		return dReportDataDefinition;
	}

	protected void updateObject(Keyed keyedbase, Keyed updateData)
	{
		// If either argument is not a ReportDataDefinition, nothing happens. Otherwise the
		// update's record replaces the target's data.
		if(keyedbase instanceof com.allevia.compatibility.client.ReportDataDefinition && updateData instanceof com.allevia.compatibility.client.ReportDataDefinition)
		{
			DReportDataDefinition updateBase = ManagerSupport.getData((com.allevia.compatibility.client.ReportDataDefinition)updateData);
			ManagerSupport.setData((com.allevia.compatibility.client.ReportDataDefinition)keyedbase, updateBase);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
	{
		try
		{
			//Retrieve by key
			DReportDataDefinition dReportDataDefinition = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDataDefinitionByKey(key, null);
			// The checkout test runs before wrapping, so the object built by createObject holds
			// the checkout copy rather than the stored one.
			if(isCheckedOut(dReportDataDefinition))
				dReportDataDefinition = _retrieveCheckoutObject(dReportDataDefinition);

			return createObject(dReportDataDefinition);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
	{
		try
		{
			// Parts 0 and 1 of the split are passed on as name and revision. A split with fewer
			// than two parts raises an index exception, which is caught, logged and converted
			// below.
			String[] names = ManagerSupport.splitName(name);
			return getReportDataDefinition(names[0], names[1]);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	private Filter createReportDataDefinitionFilter()
	{
		return new ReportDataDefinitionFilter(getServer());
	}

	protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
	{
		// A null or empty key list returns an empty Vector without any server call.
		if(keys == null || keys.isEmpty())
		{
			return new Vector();
		}
		
		Filter filter = createReportDataDefinitionFilter();
		// The keys become a search criterion, and the query runs through the filter overload,
		// which also applies the checkout swap.
		filter.addSearchBy((short)2, (short)2, keys);
		return retrieveObjectsFromDB(filter);
	}

	protected long saveToDB(Keyed keyedbase, Calendar effDate, String comments, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DReportDataDefinition base = ManagerSupport.getData((com.allevia.compatibility.client.ReportDataDefinition)keyedbase);

			long key = getServer().getProxyFactory().getObjectStorage2Proxy().saveReportDataDefinition(base, toTimestamp(effDate), comments, getCurrentTrxInfo(privilege));
			
			// The key returned by the storage proxy is always written onto the record, whether or
			// not it changed. The modification state is not touched.
			base.setKey(key);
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
			getServer().getProxyFactory().getObjectStorage2Proxy().removeReportDataDefinition(keyedbase.getKey(), toTimestamp(effDate), comments, getCurrentTrxInfo(privilege));
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "deleteFromDB(" + keyedbase.getKey() + ")");
			throw toAlleviaException(e, keyedbase);
		}
	}
	
	public long getCount(Filter filter) throws AlleviaException
	{
		long retUnits = 0;
		Filter paramFilter = filter;

		// A null filter is replaced by a fresh report data definition filter, so
		// FilterSupport.getData always receives a filter.
		if(paramFilter == null)
			paramFilter = createReportDataDefinitionFilter();

		try
		{
			// The count goes through ObjectRetrievalProxy, not the ObjectRetrieval2 proxy used by
			// the other queries here.
			retUnits = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(paramFilter), null);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "getCount(...)");
			throw toAlleviaException(e, paramFilter);
		}

		return retUnits;
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		try
		{
			// Only a null filter or one with object type 115 is queried. Any other type throws
			// inside the try, so it is logged and converted like a proxy failure.
			if(filter == null || filter.getObjectType() == 115)
			{
				// A null filter becomes a fresh report data definition filter before it is
				// converted for the proxy.
				if(filter == null)
					filter = createReportDataDefinitionFilter();
				
				DReportDataDefinition baseSet[] = getServer().getProxyFactory().getObjectRetrieval2Proxy().getReportDataDefinitions(FilterSupport.getData(filter), null);
				
				//Use the checked-out version of objects checked out by the current user
				
				for(int i = 0; i < baseSet.length; i++)
				{
					DReportDataDefinition dReportDataDefinition = baseSet[i];
					// Each record checked out by the current user is replaced in place by its
					// checkout copy. For records A and B where only B is checked out by this user,
					// the array becomes A plus B's checkout copy before wrapping.
					if(isCheckedOut(dReportDataDefinition))
						baseSet[i] = _retrieveCheckoutObject(dReportDataDefinition);
				}				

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

	public com.allevia.compatibility.client.ReportDataDefinition createReportDataDefinition(String name, String revision)
	{
		com.allevia.compatibility.client.ReportDataDefinition obj = ManagerSupport.createReportDataDefinition(null, getServer());
		// The key is set before the name, the revision and caching, so the object enters the cache
		// with its key. No server call is made.
		ManagerSupport.getData(obj).setKey(getNextNewKey());
		obj.setReportDataDefinitionName(name);
		obj.setReportDataDefinitionRevision(revision);
		addObjectToCache(obj);
		return obj;
	}

	public com.allevia.compatibility.client.ReportDataDefinition getReportDataDefinition(String name, String revision) throws AlleviaException
	{
		// Cached objects are scanned first, and the first one matching both name and revision is
		// returned without a server call.
		ListIterator iterator = getCachedObjects().listIterator();
		while(iterator.hasNext())
		{
			com.allevia.compatibility.client.ReportDataDefinition object = (com.allevia.compatibility.client.ReportDataDefinition)iterator.next();
			if(equals(name, object.getReportDataDefinitionName()) && equals(revision, object.getReportDataDefinitionRevision()))
				return object;
		} 
				
		//otherwise, check the database
		ReportDataDefinitionFilter reportDataDefinitionFilter = new ReportDataDefinitionFilter(getServer());
		// On a cache miss, the filter asks for at most one row whose name and revision are both
		// equal to the ones given.
		reportDataDefinitionFilter.setMaxRows(1);
		reportDataDefinitionFilter.forReportDataDefinitionNameEqualTo(name);
		reportDataDefinitionFilter.forReportDataDefinitionRevisionEqualTo(revision);
		
		try
		{
			// A null or empty result falls through to the final return of null.
			List results = getObjects(reportDataDefinitionFilter);
			if(results != null && results.size() > 0)
				return (com.allevia.compatibility.client.ReportDataDefinition)results.get(0);
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "getReportDataDefinition(" + name + "," + revision + ")");
			throw toAlleviaException(e, reportDataDefinitionFilter);
		}
		
		return null;
	}

	public Class getType()
	{
		return com.allevia.compatibility.client.ReportDataDefinition.class;
	}

	/** IAuditManager interface:
	 *
	 */
	public long getAuditRevisionCount(long key) throws AlleviaException
	{
		// The revision count uses type code 115, the same code the filter query checks and xref
		// passes.
		return getObjectRevisionCount(key, (short)115);
	}
	
	public java.util.List getAuditRevisions(long key, int maxRevisions) throws AlleviaException
	{
		try
		{
			List revisions = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getReportDataDefinitionRevisions(key, (short)1, maxRevisions, null));
			
			//Replace the actualy active revision with the real active version
			for(int i = 0; i < revisions.size(); i ++)
			{
				Keyed object = (Keyed)revisions.get(i);
				// Only the first active revision is replaced, by the object returned from
				// getObject(key). The break leaves any later entries as revision copies.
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
			throw toAlleviaException(e);
		}
	}

	/** IAccessControlManager Interface:
	 *
	 */
	public void changeAccessLevel(Keyed object, short newAccessLevel, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// The cast makes the null argument resolve to the Calendar-taking toTimestamp. The
			// check-in, check-out and undo calls pass the same null effective date.
			getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelReportDataDefinition(object.getKey(), toTimestamp((Calendar)null), newAccessLevel, getCurrentTrxInfo(privilege));
		}
		catch(Exception e)
		{
			throw toAlleviaException(e);
		}
	}

	public void checkIn(Keyed object, boolean keepCheckedOut, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DReportDataDefinition base = getServer().getProxyFactory().getAccessControlProxy().checkinReportDataDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(privilege));
			// When keepCheckedOut is true, the client object takes the record returned by
			// check-in. Otherwise the object keeps its current data.
			if(keepCheckedOut)
				ManagerSupport.setData((com.allevia.compatibility.client.ReportDataDefinition)object, base);
		}
		catch(Exception e)
		{
			throw toAlleviaException(e);
		}
	}

	public void checkOut(Keyed object, boolean syncData, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DReportDataDefinition base = getServer().getProxyFactory().getAccessControlProxy().checkoutReportDataDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(privilege));
			// With syncData false, the server still checks the object out, but the client object
			// keeps its current data.
			if(syncData)
				ManagerSupport.setData((com.allevia.compatibility.client.ReportDataDefinition)object, base);
		}
		catch(Exception e)
		{
			throw toAlleviaException(e);
		}
	}

	public void undoCheckOut(Keyed object, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			DReportDataDefinition base = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutReportDataDefinition(object.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(privilege));
			// The record returned by the undo always replaces the object's data, so any local
			// changes held in it are overwritten.
			ManagerSupport.setData((com.allevia.compatibility.client.ReportDataDefinition)object, base);
		}
		catch(Exception e)
		{
			throw toAlleviaException(e);
		}
	}
	
	public XRefResults xref(Keyed object) throws AlleviaException
	{
		// Cross references are looked up by the object's key with type code 115.
		return getCrossReferences(object.getKey(), (short)115);
	}
}
