/*
 * Connects the compatibility client's WorkInstruction objects to the server's retrieval, storage
 * and revision proxies, backed by the work-instruction cache from the site cache, and answers
 * audit queries through IAuditManager. The DB hooks turn DWorkInstruction data objects into client
 * objects through ManagerSupport and wrap their failures in an AlleviaException. Saving checks
 * that an embedded instruction carries its data and writes back the stored key. When the
 * modification flag is 0, saving also marks the client object unchanged. getAuditRevisions returns
 * the stored revisions with the active one swapped for the current object.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.WorkInstruction;
import com.allevia.compatibility.client.WorkInstructionFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkInstruction;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkInstructionManager extends ObjectManager implements IAuditManager
{
  public WorkInstructionManager(ServerImpl server)
  {
    super(server, server.getSiteCache().getWorkInstructionCache());
  }

  //=========================================================================

  protected Keyed createObject(Object dataObject)
  {
    Keyed keyed = null;
    // Only DWorkInstruction is accepted; null yields null and any other type is rejected with its
    // class name.
    if (dataObject instanceof DWorkInstruction)
    {
      keyed = ManagerSupport.createWorkInstruction((DWorkInstruction)dataObject, getServer());
    }
    else if (dataObject != null)
    {
      throw new IllegalArgumentException(dataObject.getClass().getName());
    }
    return keyed;
  }

	protected void updateObject(Keyed keyed, Keyed updateObject)
	{
		if ((keyed instanceof WorkInstruction) && (updateObject instanceof WorkInstruction))
		{
			DWorkInstruction dWorkInstruction = ManagerSupport.getData((WorkInstruction)updateObject);
			ManagerSupport.setData((WorkInstruction)keyed, dWorkInstruction);
		}
	}

	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
	{
		Keyed keyed;
		try
		{
      DWorkInstruction dataObject = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkInstructionByKey(key, null);
      keyed = createObject(dataObject);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(exception);
		}
		return keyed;
	}

  protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
  {
    Keyed keyed;
    try
    {
      DWorkInstruction dataObject = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkInstructionByName(name, null);
      keyed = createObject(dataObject);
    }
    catch (Exception exception)
    {
      EventLog.logException(exception, this, "retrieveObjectFromDB(" + name + ")");
      throw toAlleviaException(exception);
    }
    return keyed;
  }

  protected Vector retrieveObjectsFromDB(List names) throws AlleviaException
  {
    Vector allObjects = null;
    if ((names != null) && !names.isEmpty())
    {
      Filter filter = new WorkInstructionFilter(getServer());
      filter.addSearchBy((short) 2, (short) 2, names);
      allObjects = retrieveObjectsFromDB(filter);
    }
    else
    {
      allObjects = new Vector();
    }
    return allObjects;
  }

	protected long saveToDB(Keyed keyed, Calendar calendar, String desc, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		// The initial -1 is never returned, because a failed save leaves through the catch with an
		// exception.
		long key = -1;
		try
		{
      DWorkInstruction dataObject = ManagerSupport.getData((WorkInstruction)keyed);
      // A non-linked instruction is embedded and must carry blob data. A null blob is rejected
      // before any proxy call, and the catch logs and wraps that plain Exception like a proxy
      // failure.
      if (!dataObject.isLink() && (dataObject.getBlobData() == null))
      {
        throw new Exception("The embedded work instruction must have a valid file path");
      }

      key = getServer().getProxyFactory().getObjectStorageProxy().saveWorkInstruction(dataObject, toTimestamp(calendar), desc, getCurrentTrxInfo(accessPrivilege));
			if (dataObject.getKey() != key)
			{
				dataObject.setKey(key);
			}
			// A modification flag of 0 after the save marks the client object unchanged and
			// refreshes it; with any other value the object is left as it is.
			if (dataObject.getModificationFlag() == 0)
			{
				ManagerSupport.markUnchanged(keyed);
        ((WorkInstruction) keyed).refresh();
      }
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "saveToDB(" + keyed.getName() + ")");
			throw toAlleviaException(exception, keyed);
		}
		return key;
	}

  protected void deleteFromDB(Keyed keyed, Calendar calendar, String desc) throws AlleviaException
	{
    // Delegates with a null AccessPrivilege, which the four-argument overload passes to
    // getCurrentTrxInfo.
    deleteFromDB(keyed, calendar, desc, null);
  }

  protected void deleteFromDB(Keyed keyed, Calendar calendar, String desc, AccessPrivilege accessPrivilege) throws AlleviaException
  {
    try
    {
      getServer().getProxyFactory().getObjectStorageProxy().removeWorkInstruction(keyed.getKey(), toTimestamp(calendar), desc, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception exception)
    {
      EventLog.logException(exception, this, "deleteFromDB(" + keyed.getKey() + ")");
      throw toAlleviaException(exception, keyed);
    }
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		Vector vectorDObjects;
		try
		{
			// Only a filter whose object type is 53 is accepted; a null filter is passed on
			// unchecked.
			if ((filter != null) && (filter.getObjectType() != 53))
			{
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
      DWorkInstruction[] dWorkInstructions = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkInstructions(FilterSupport.getData(filter), null);
      vectorDObjects = createObjects(dWorkInstructions);
		}
    catch (Exception exception)
		{
			EventLog.logException(exception, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(exception, filter);
		}
		return vectorDObjects;
	}

	//=========================================================================

  public WorkInstruction createWorkInstruction(String workInstructionf)
  {
    // The instruction is named and given a temporary key from getNextNewKey, then cached. saveToDB
    // later replaces the key if the stored one differs.
    WorkInstruction workInstruction = ManagerSupport.createWorkInstruction((DWorkInstruction) null, getServer());
    workInstruction.setName(workInstructionf);
    DWorkInstruction dataObj = ManagerSupport.getData(workInstruction);
    dataObj.setKey(getNextNewKey());

    addObjectToCache(workInstruction);
    return workInstruction;
  }

  public Class getType()
  {
		return WorkInstruction.class;
	}

  //=========================================================================
  // Implementation of IAuditManager
  //=========================================================================

  public long getAuditRevisionCount(long objectKey) throws AlleviaException
  {
    return getObjectRevisionCount(objectKey, (short) 53);
  }

  public List getAuditRevisions(long objectKey, int maxRevisionCount) throws AlleviaException
  {
    try
    {
      DWorkInstruction[] dObjects = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getWorkInstructionRevisions(objectKey, (short)1, maxRevisionCount, null);
      // The Vector returned by createObjects is used as a List so that entries can be replaced in
      // place.
      List list =(List) createObjects(dObjects);
      for (int i = 0; i < list.size(); i++)
      {
        // The active revision is replaced by the current object
        if (((Keyed)list.get(i)).isActive())
        {
          // Only the first active revision is replaced, with the object from getObject(objectKey);
          // the loop then stops.
          list.set(i, getObject(objectKey));
          break;
        }
      }
      return list;
    }
    catch (Exception e)
    {
      // Unlike the DB hooks, failures here are wrapped without being logged to EventLog.
      throw toAlleviaException(e);
    }
  }

  //=========================================================================

  public XRefResults xref(Keyed keyedToFind) throws AlleviaException
  {
    // Looks up cross-references by key with the same type code 53 used for filters and revision
    // counts.
    return getCrossReferences(keyedToFind.getKey(), (short) 53);
  }
}
