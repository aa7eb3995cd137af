/*
 * Connects the compatibility client's WorkFlow objects to the server's retrieval, storage and
 * work-flow handling proxies, on top of ResourceManager and the work-flow cache taken from the
 * site cache. The protected DB hooks turn DWorkFlow and DResourceObjectHistory data objects into
 * Keyed client objects through ManagerSupport, and turn client objects back into data objects for
 * saving. The public operations send the work flow's key, a converted timestamp, a description and
 * transaction info to the handling proxy. When the proxy returns a DWorkFlow, it is copied into
 * the caller's WorkFlow with ManagerSupport.setData; add and remove return nothing, so they call
 * refresh instead. Each proxy call is wrapped so that a failure is logged to EventLog and rethrown
 * as an AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.ATRow;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DCInstance;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.client.WorkFlowFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;
import com.allevia.plantops.common.dataobjects.DWorkFlow;
import com.allevia.plantops.common.dataobjects.DWorkFlowObject;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class WorkFlowManager extends ResourceManager
{
	public WorkFlowManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getWorkFlowCache());
	}

  //=========================================================================

  protected Keyed createObject(Object dataObject)
  {
  	Keyed keyed = null;
  	// Chooses the client type from the runtime type of the data object: a DWorkFlow becomes a work
  	// flow and a DResourceObjectHistory becomes a history entry. Null yields null, and any other
  	// type is rejected with its class name as the message.
  	if (dataObject instanceof DWorkFlow)
  	{
      keyed = ManagerSupport.createWorkFlow((DWorkFlow)dataObject, getServer());
  	}
    else if (dataObject instanceof DResourceObjectHistory)
    {
      keyed = ManagerSupport.createWorkFlowHistory((DResourceObjectHistory)dataObject, getServer());
    }
    else if (dataObject != null)
    {
      throw new IllegalArgumentException(dataObject.getClass().getName());
    }
  	return keyed;
  }

	protected void updateObject(Keyed keyed, Keyed updateObject)
	{
		// The data is copied only when both arguments are WorkFlow instances; any other pairing is
		// ignored and keyed is left unchanged. The keyed instance keeps its identity and only
		// takes on the data of updateObject.
		if ((keyed instanceof WorkFlow) && (updateObject instanceof WorkFlow))
		{
			DWorkFlow dWorkFlow = ManagerSupport.getData((WorkFlow)updateObject);
			ManagerSupport.setData((WorkFlow)keyed, dWorkFlow);
		}
	}

  protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
	{
		Keyed keyed;
		try
		{
      DWorkFlow dataObject = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkFlowByKey(key, null);
      // If the proxy returns null, createObject also returns null, so a work flow that is not
      // found comes back as null rather than as an exception.
      keyed = createObject(dataObject);
		}
		catch (Exception exception)
		{
			// Every failure is logged here and then rethrown as a AlleviaException, so callers
			// only ever see that one checked type.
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
      DWorkFlow dataObject = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkFlowByName(name, null);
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
    // A null or empty name list returns an empty Vector without any proxy call. Otherwise the
    // names become a search criterion on a WorkFlowFilter and go through the filter-based
    // overload.
    if ((names != null) && !names.isEmpty())
    {
      Filter filter = new WorkFlowFilter(getServer());
      filter.addSearchBy((short) 2, (short) 2, names);
      allObjects = retrieveObjectsFromDB(filter);
    }
    else
    {
      allObjects = new Vector();
    }
    return allObjects;
  }

  protected long saveToDB(Keyed keyed, Calendar date, String reason) throws AlleviaException
  {
    // Delegates with a null AccessPrivilege, which the four-argument overload passes on to
    // getCurrentTrxInfo.
    return saveToDB(keyed, date, reason, null);
  }

  protected long saveToDB(Keyed keyed, Calendar date, String reason, AccessPrivilege accessPrivilege) throws AlleviaException
  {
    long key;
    try
    {
      // The cast assumes keyed is a WorkFlow; any other type throws ClassCastException, which the
      // catch reports as an AlleviaException that carries keyed.
      WorkFlow workFlow = (WorkFlow)keyed;
      DWorkFlow dataObject = ManagerSupport.getData(workFlow);
      key = getServer().getProxyFactory().getObjectStorageProxy().saveWorkFlow(dataObject, toTimestamp(date), reason, getCurrentTrxInfo(accessPrivilege));
      // The proxy returns the stored key, and it can differ from the key held in memory. For
      // example, createWorkFlow assigns a key from getNextNewKey. Writing the returned key back
      // keeps the data object in step with what was stored.
      if (dataObject.getKey() != key)
      {
      	dataObject.setKey(key);
      }
    }
    catch (Exception exception)
    {
      EventLog.logException(exception, this, "saveToDB(" + keyed.getName() + ")");
      // The keyed object goes along with the exception so the AlleviaException can identify
      // which work flow failed.
      throw toAlleviaException(exception, keyed);
    }
    return key;
  }

  protected void deleteFromDB(Keyed keyed, Calendar date, String reason, AccessPrivilege accessPrivilege) throws AlleviaException
  {
    try
    {
      // Only the key of keyed identifies the work flow to remove; the date, reason and transaction
      // info go along for the record.
      getServer().getProxyFactory().getObjectStorageProxy().removeWorkFlow(keyed.getKey(), toTimestamp(date), reason, getCurrentTrxInfo(accessPrivilege));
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
		  // A null filter passes this check and goes to FilterSupport.getData as it is. A filter
		  // for any object type other than 52 is rejected, and the catch below logs and wraps that
		  // IllegalArgumentException too.
		  if ((filter != null) && (filter.getObjectType() != 52))
			{
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
      DWorkFlow[] dWorkFlows = getServer().getProxyFactory().getObjectRetrievalProxy().getWorkFlows(FilterSupport.getData(filter), null);
      vectorDObjects = createObjects(dWorkFlows);
		}
    catch (Exception exception)
		{
			EventLog.logException(exception, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(exception, filter);
		}
		return vectorDObjects;
	}

	//=========================================================================

  public void addObject(Time dateTime, User userSpecified, WorkFlow workFlow, Keyed objectToAdd, String desc, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		// Wraps the single object in a one-element Vector so it goes through the same conversion
		// and proxy call as addObjects.
		Vector objectsToAdd = new Vector();
		objectsToAdd.add(objectToAdd);
    addObjects(dateTime, userSpecified, workFlow, objectsToAdd, desc, accessPrivilege);
	}

	public void addObjects(Time dateTime, User userSpecified, WorkFlow workFlow, Vector objectsToAdd, String desc) throws AlleviaException
	{
    // Delegates with a null AccessPrivilege.
    addObjects(dateTime, userSpecified, workFlow, objectsToAdd, desc, null);
  }

  public void addObjects(Time dateTime, User userSpecified, WorkFlow workFlow, Vector objectsToAdd, String desc, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		try
		{
			// Each object is described to the proxy only by its key, its class type and, for a
			// DCInstance or ATRow, one extra name.
			DWorkFlowObject[] workFlowObjects = toDWorkFlowObjectArray(objectsToAdd);
      getServer().getProxyFactory().getWorkFlowHandlingProxy().addObjects(workFlow.getKey(), workFlowObjects, toTimestamp(dateTime), desc, (short) 1, getCurrentTrxInfo(accessPrivilege));
			// The handling proxy returns nothing here, so the work flow is refreshed after the
			// call. Because refresh sits inside the try, a failure in it is logged and wrapped the
			// same way as a proxy failure.
			refresh(workFlow);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "addObjects(...)");
			throw toAlleviaException(exception, workFlow);
		}
	}

  public void changeResourceCondition(Time dateTime, User userSpecified, WorkFlow workFlow, ResourceCondition status, String reason, String desc, boolean enabled) throws AlleviaException
  {
    changeResourceCondition(dateTime, userSpecified, workFlow, status, reason, desc, enabled, null);
  }

  public void changeResourceCondition(Time dateTime, User userSpecified, WorkFlow workFlow, ResourceCondition resourceCondition, String reason, String desc, boolean enabled, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		try
		{
      // A null condition is sent as a null name rather than rejected.
      String statusName = null;
      if (resourceCondition != null)
      {
        statusName = resourceCondition.getName();
      }
      // reason fills two consecutive proxy parameters, and enabled is inverted, so the proxy
      // receives true when enabled is false. The returned DWorkFlow replaces the data of the
      // caller's work flow.
      DWorkFlow dataObject = getServer().getProxyFactory().getWorkFlowHandlingProxy().changeResourceCondition(workFlow.getKey(), statusName, reason, reason, !enabled, toTimestamp(dateTime), desc, (short) 1, getCurrentTrxInfo(accessPrivilege));
			ManagerSupport.setData(workFlow, dataObject);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeResourceCondition(...)");
			throw toAlleviaException(exception, workFlow);
		}
	}

  public void changeResourceRoute(Time dateTime, User userSpecified, WorkFlow workFlow, ResourceRoute resourceRoute, String desc, String verificationTrxId) throws AlleviaException
  {
    changeResourceRoute(dateTime, userSpecified, workFlow, resourceRoute, desc, verificationTrxId, null);
  }

  public void changeResourceRoute(Time dateTime, User userSpecified, WorkFlow workFlow, ResourceRoute resourceRoute, String desc, String verificationTrxId, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		try
		{
      // A null route is sent as a null name rather than rejected.
      String pathName = null;
      if (resourceRoute != null)
      {
        pathName = resourceRoute.getName();
      }
      DWorkFlow dataObject = getServer().getProxyFactory().getWorkFlowHandlingProxy().changeResourceRoute(workFlow.getKey(), pathName, desc, toTimestamp(dateTime), verificationTrxId, (short) 1, getCurrentTrxInfo(accessPrivilege));
      ManagerSupport.setData(workFlow, dataObject);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "changeResourceRoute(...)");
			throw toAlleviaException(exception, workFlow);
		}
	}

  public void close(Time dateTime, User userSpecified, WorkFlow workFlow, String desc, String verificationTrxId) throws AlleviaException
  {
    close(dateTime, userSpecified, workFlow, desc, verificationTrxId, null);
  }

  public void close(Time dateTime, User userSpecified, WorkFlow workFlow, String desc, String verificationTrxId, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		try
		{
      // The proxy returns the updated work flow, and copying it into the caller's object brings
      // that object up to date without a separate refresh.
      DWorkFlow dataObject = getServer().getProxyFactory().getWorkFlowHandlingProxy().close(workFlow.getKey(), desc, toTimestamp(dateTime), verificationTrxId, (short) 1, getCurrentTrxInfo(accessPrivilege));
      ManagerSupport.setData(workFlow, dataObject);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "close(...)");
			throw toAlleviaException(exception, workFlow);
		}
	}

  public WorkFlow createWorkFlow(String workFlowName)
	{
		// The work flow starts from a null data object, is named, gets a key from getNextNewKey
		// and goes into the cache. Nothing reaches the database until saveToDB, which replaces the
		// key if the stored one differs.
		WorkFlow workFlow = ManagerSupport.createWorkFlow((DWorkFlow)null, getServer());
		workFlow.setName(workFlowName);
		DWorkFlow dataObj = ManagerSupport.getData(workFlow);
		dataObj.setKey(getNextNewKey());
		addObjectToCache(workFlow);
		return workFlow;
	}

	public Class getType()
	{
		return WorkFlow.class;
	}

  public void removeObject(Time dateTime, User userSpecified, WorkFlow workFlow, Keyed objectToRemove, String desc, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		Vector objectsToRemove = new Vector();
		objectsToRemove.add(objectToRemove);
		removeObjects(dateTime, userSpecified, workFlow, objectsToRemove, desc, accessPrivilege);
	}

  public void removeObjects(Time dateTime, User userSpecified, WorkFlow workFlow, Vector objectsToRemove, String desc) throws AlleviaException
	{
    removeObjects(dateTime, userSpecified, workFlow, objectsToRemove, desc, null);
  }

  public void removeObjects(Time dateTime, User userSpecified, WorkFlow workFlow, Vector objectsToRemove, String desc, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		try
		{
			// Uses the same conversion as addObjects, so removal also identifies objects by key,
			// class type and, where it applies, the extra name.
			DWorkFlowObject[] workFlowObjects = toDWorkFlowObjectArray(objectsToRemove);
      getServer().getProxyFactory().getWorkFlowHandlingProxy().removeObjects(workFlow.getKey(), workFlowObjects, toTimestamp(dateTime), desc, (short) 1, getCurrentTrxInfo(accessPrivilege));
			refresh(workFlow);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "removeObjects(...)");
			throw toAlleviaException(exception, workFlow);
		}
	}

	private DWorkFlowObject[] toDWorkFlowObjectArray(Vector keyeds)
  {
    // A null Vector gives an empty array, so the loop never touches keyeds. Each element must be a
    // Keyed, or the cast throws.
    DWorkFlowObject[] dWorkFlowObjects = new DWorkFlowObject[keyeds != null ? keyeds.size() : 0];
    for (int i = 0; i < dWorkFlowObjects.length; i++) {
      Keyed keyed = (Keyed) keyeds.get(i);
      dWorkFlowObjects[i] = new DWorkFlowObject();
      dWorkFlowObjects[i].setObjectKey(keyed.getKey());
      dWorkFlowObjects[i].setObjectType(keyed.getClassType());
      // A DCInstance also carries its DCS name and an ATRow the name of its ATDefinition; other
      // Keyed types carry only their key and class type.
      if (keyed instanceof DCInstance) {
        String dObj = ((DCInstance) keyed).getDCSName();
        dWorkFlowObjects[i].setDcsName(dObj);
      } else if (keyed instanceof ATRow) {
        // An ATRow whose getATDefinition() returns null throws NullPointerException here.
        String atdName = ((ATRow) keyed).getATDefinition().getName();
        dWorkFlowObjects[i].setAtName(atdName);
      }
    }
    return dWorkFlowObjects;
  }

  public void undoClose(Time dateTime, User userSpecified, WorkFlow workFlow, String desc, String verificationTrxId) throws AlleviaException
  {
    undoClose(dateTime, userSpecified, workFlow, desc, verificationTrxId, null);
  }

  public void undoClose(Time dateTime, User userSpecified, WorkFlow workFlow, String desc, String verificationTrxId, AccessPrivilege accessPrivilege) throws AlleviaException
	{
		try
		{
      // The returned DWorkFlow is copied into the caller's object, in the same way as close.
      DWorkFlow dataObject = getServer().getProxyFactory().getWorkFlowHandlingProxy().undoClose(workFlow.getKey(), desc, toTimestamp(dateTime), verificationTrxId, (short) 1, getCurrentTrxInfo(accessPrivilege));
      ManagerSupport.setData(workFlow, dataObject);
		}
		catch (Exception exception)
		{
			EventLog.logException(exception, this, "undoClose(...)");
			throw toAlleviaException(exception, workFlow);
		}
	}

  //=========================================================================
  // Implementation of IAuditManager
  //=========================================================================

  public long getAuditRevisionCount(long objectKey) throws AlleviaException
  {
    // 52 is the same object-type code that retrieveObjectsFromDB(Filter) requires of its filter.
    return getObjectRevisionCount(objectKey, (short) 52);
  }

  public List getAuditRevisions(long objectKey, int maxRevisionCount) throws AlleviaException
  {
    // Audit revisions are not retrieved for work flows.
    return null;
  }

  //=========================================================================

  public XRefResults xref(Keyed keyedToFind) throws AlleviaException
  {
    // Looks up cross-references by the object's key together with the work-flow type code 52.
    return getCrossReferences(keyedToFind.getKey(), (short) 52);
  }
}
