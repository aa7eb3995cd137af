/*
 * Maps DataDictionaryClass client objects to the storage, retrieval, audit and access-control
 * proxies, filling in the ObjectManager hooks for the site's data dictionary class cache. Each key
 * or name read checks whether the logged-in user holds the record checked out and, if so, swaps in
 * the checked-out version returned by the proxy. Name lookups can be scoped by namespace:
 * getObject(name, ns) scans the cache for a name and namespace match before querying through a
 * filter, while a null namespace falls back to the plain by-name path. Check-in, check-out and
 * access-level changes go through the access-control proxy and can write the returned data back
 * into the object.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryClassFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataDictionaryClassManager
        extends ObjectManager
        implements IAuditManager, IAccessControlManager
{
	/**
	 * Namespace of the last getObject(name, ns) call; it is null until that call sets it.
	 */
	String nameSpace = null;

  public DataDictionaryClassManager(ServerImpl server) {
    super(server, server.getSiteCache().getDataDictionaryClassCache());
  }

  /**
   * @override
   */
  protected Keyed createObject(Object data) {
    // Null data yields null so a lookup that found no record produces no object; other data
    // classes fail with their class name as the message.
    if (data instanceof DDataDictionaryClass) {
      return ManagerSupport.createDataDictionaryClass((DDataDictionaryClass) data, getServer());
    } else if (data != null) {
      throw new IllegalArgumentException(data.getClass().getName());
    } else {
      return null;
    }
  }

  private boolean isCheckedOut(IAccessControlled objectToRefresh) {
    boolean checkedOut = false;
    // With access control disabled nothing counts as checked out; otherwise the object must be
    // non-null and its checkout user key must equal the logged-in user, so records checked out by
    // someone else keep their stored version.
    if(getServer().isAccessControlEnabled()) {
      checkedOut = objectToRefresh != null
                && objectToRefresh.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
    }
    return checkedOut;
  }

  private DDataDictionaryClass _retrieveCheckoutObject(DDataDictionaryClass result) throws Exception {
    // Asks for the checked-out version under the same key; when the proxy returns null the record
    // passed in is returned unchanged.
    DDataDictionaryClass checkedout = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                                                 .getCheckoutDataDictionaryClassByKey(result.getKey(), null/*locale*/);
    if (checkedout != null) {
      result = checkedout;
    }
    return result;
  }

  /**
   * @override
   */
  protected void updateObject(Keyed dst, Keyed src) {
    // Transfers the source data into the destination instance; mismatched types are ignored.
    if (dst instanceof DataDictionaryClass && src instanceof DataDictionaryClass) {
      DDataDictionaryClass scData = ManagerSupport.getData((DataDictionaryClass) src);
      ManagerSupport.setData((DataDictionaryClass) dst, scData);
    }
  }

  /**
   * @override
   */
  protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
    try {
      DDataDictionaryClass dDataDictionaryClass = getServer().getProxyFactory()
                                                             .getObjectRetrieval2Proxy()
                                                             .getDataDictionaryClassByKey(key, null);
      // The checked-out version replaces the stored one before wrapping; isCheckedOut also guards
      // against a null result here.
      if(isCheckedOut(dDataDictionaryClass)) {
        dDataDictionaryClass = _retrieveCheckoutObject(dDataDictionaryClass);
      }
      return createObject(dDataDictionaryClass);
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
      throw toAlleviaException(e);
    }
  }

  /**
   * @override
   */
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
	{
		// A plain name lookup ignores namespaces.
		return retrieveObjectFromDB(name, null);
	}


  /**
   * Look up a data dictionary class by name within the given namespace.
   */
	protected DataDictionaryClass retrieveObjectFromDB(String name, String nameSpace) throws AlleviaException
	{
    try
		{
			// Both the namespace and no-namespace cases go through getDataDictionaryByName; any
			// Exception it throws is logged with the name and converted.
			DataDictionaryClass ddc = (DataDictionaryClass)getDataDictionaryByName(name, nameSpace);
			return ddc;
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

  private DataDictionaryClassFilter createDataDictionaryClassFilter() {
    return new DataDictionaryClassFilter(getServer());
  }

  /**
   * @override
   */
  protected Vector retrieveObjectsFromDB(List keyList) throws AlleviaException {
    if (keyList != null && !keyList.isEmpty()) {
      Filter filter = createDataDictionaryClassFilter();
      // Only a key criterion is added, with no type criterion unlike the control recipe manager;
      // the Filter overload then checks the filter's type.
      filter.addSearchBy((short) 2, (short) 2, keyList);
      return retrieveObjectsFromDB(filter);//may append in filter
    } else {
      // A null or empty list returns an empty Vector without calling the proxy.
      return new Vector();
    }
  }

  /**
   * @override
   */
  protected long saveToDB(
          Keyed keyed,
          Calendar effectiveDate,
          String remark,
          AccessPrivilege defaultAccess) throws AlleviaException {

    try {
      // The cast fails for other Keyed types, and the catch converts that to AlleviaException.
      DDataDictionaryClass dataToSave = ManagerSupport.getData((DataDictionaryClass) keyed);

      // The storage proxy returns the assigned key, which is set on the data taken from keyed and
      // returned; no data object is written back with setData here.
      long assignedKey = getServer().getProxyFactory().getObjectStorage2Proxy().
                         saveDataDictionaryClass(dataToSave, toTimestamp(effectiveDate), remark, getCurrentTrxInfo(defaultAccess));
      dataToSave.setKey(assignedKey);

      return assignedKey;
    } catch (Exception e) {
      EventLog.logException(e, this, "saveToDB(" + keyed.getName() + ")");
      throw toAlleviaException(e, keyed);
    }
  }

  /**
   * @override
   */
  protected void deleteFromDB(
          Keyed keyed,
          Calendar effectiveDate,
          String remark,
          AccessPrivilege defaultAccess) throws AlleviaException {

    try {
      getServer().getProxyFactory().getObjectStorage2Proxy().
      removeDataDictionaryClass(keyed.getKey(), toTimestamp(effectiveDate), remark, getCurrentTrxInfo(defaultAccess));
    } catch (Exception e) {
      EventLog.logException(e, this, "deleteFromDB(" + keyed.getKey() + ")");
      throw toAlleviaException(e, keyed);
    }
  }

  public long getCount(Filter filter) throws AlleviaException {
    long count = 0;
    // A null filter is replaced by a fresh DataDictionaryClassFilter, so the count uses that
    // filter's default criteria.
    if(filter == null) {
      filter = createDataDictionaryClassFilter();
    }
    try {
      // Counting uses the getObjectRetrievalProxy proxy, not the Retrieval2 proxy used by the
      // reads.
      count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
    } catch(Exception ex) {
      EventLog.logException(ex, this, "getCount(...)");
      throw toAlleviaException(ex, filter);
    }
    return count;
  }

  /**
   * @override
   */
  protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
    try {
      // only accept DDataDictionaryClass filter or no filter
      if (filter == null || filter.getObjectType() == 141) {
        // A null filter is swapped for a default one before FilterSupport.getData, so the proxy
        // receives data from a real filter.
        if(filter == null) {
          filter = createDataDictionaryClassFilter();
        }
        DDataDictionaryClass dClasses[] = getServer()
          .getProxyFactory()
          .getObjectRetrieval2Proxy()
          .getDataDictionaryClasses(
                  FilterSupport.getData(filter),
                  null);
        // Each checked-out entry is replaced in place by its checked-out copy, one extra proxy
        // call per such entry; array order and length stay the same.
        for(int i=0; i<dClasses.length; i++) {
          if(isCheckedOut(dClasses[i])) {
            dClasses[i] = _retrieveCheckoutObject(dClasses[i]);
          }
        }
        return createObjects(dClasses);
      } else {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
    } catch (Exception e) {
      EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
      throw toAlleviaException(e, filter);
    }
  }


  /**
   * Create a new DataDictionaryClass based on the given name. The cached object key
   * will be fixed based on the new key pool.
   */
  public DataDictionaryClass createDataDictionaryClass(String name) {

    // Starts from null data, sets a new key on the data the object holds and the name on the
    // object, then adds it to the cache before any save.
    DataDictionaryClass ddc = ManagerSupport.createDataDictionaryClass(null, getServer());
		DDataDictionaryClass ddataDic = ManagerSupport.getData(ddc);
		ddataDic.setKey(getNextNewKey());
    ddc.setName(name);
    addObjectToCache(ddc);
    return ddc;
  }

  public Class getType() {
    return DataDictionaryClass.class;
  }

  public long getAuditRevisionCount(long key) throws AlleviaException {
    // Uses the same type code 141 that retrieveObjectsFromDB accepts for filters.
    return getObjectRevisionCount(key, (short) 141);
  }

  public List getAuditRevisions(long key, int maxCount) throws AlleviaException {
    try {
      // Up to maxCount revisions are fetched and wrapped; the first active one is replaced by
      // getObject(key), so the list holds the manager's current object, and any later active
      // entries are left as they are.
      List l = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
          .getDataDictionaryClassRevisions(key, (short) 1, maxCount, null));
      for (int i = 0; i < l.size(); i++) {
        if (((Keyed)l.get(i)).isActive()) {
          l.set(i, getObject(key));
          break;
        }
      }
      return l;
     } catch (Exception ex) {
       // Unlike the retrieval methods, failures here are converted without being logged.
       throw toAlleviaException(ex);
     }
  }

  public void changeAccessLevel(Keyed objectToChange,
          short newAccessLevel,
          AccessPrivilege defaultAccess) throws AlleviaException {
    try {
      // A null Calendar is passed for the effective date, as in the check-in and check-out calls.
      getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelDataDictionaryClass(objectToChange.getKey(),
          toTimestamp((Calendar) null), newAccessLevel, getCurrentTrxInfo(defaultAccess));
    } catch (Exception ex) {
      throw toAlleviaException(ex);
    }
  }

  public void checkIn(Keyed objectToCheckIn, boolean setKey,
                      AccessPrivilege defaultAccess) throws AlleviaException {
    try {

      DDataDictionaryClass dimg = getServer().getProxyFactory().getAccessControlProxy().
            checkinDataDictionaryClass(objectToCheckIn.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(defaultAccess));

      // With setKey false the object keeps its local data and the proxy's returned data is
      // discarded.
      if (setKey) {
        ManagerSupport.setData((DataDictionaryClass)objectToCheckIn, dimg);
      }
    } catch (Exception ex) {
      throw toAlleviaException(ex);
    }
  }

  public void checkOut(Keyed objectToCheckOut, boolean refresh,
                       AccessPrivilege defaultAccess) throws AlleviaException {
    try {
      DDataDictionaryClass dddc = getServer().getProxyFactory().getAccessControlProxy().
            checkoutDataDictionaryClass(objectToCheckOut.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(defaultAccess));

      // With refresh false the object is left unchanged after the checkout, so its data may differ
      // from what the proxy returned.
      if (refresh) {
        ManagerSupport.setData((DataDictionaryClass) objectToCheckOut, dddc);
      }
    } catch (Exception ex) {
      throw toAlleviaException(ex);
    }
  }

  public void undoCheckOut(Keyed objectTocheckOut,
                           AccessPrivilege defaultAccess) throws AlleviaException {
    try {
      DDataDictionaryClass dddc = getServer().getProxyFactory().getAccessControlProxy().
            undoCheckoutDataDictionaryClass(objectTocheckOut.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(defaultAccess));
      // Undoing a checkout always writes the returned data back, replacing the object's local
      // state.
      ManagerSupport.setData((DataDictionaryClass) objectTocheckOut, dddc);
    } catch (Exception ex) {
      throw toAlleviaException(ex);
    }
  }

  public XRefResults xref(Keyed objectToCrossRef) throws AlleviaException {
    // Cross references use the same type code 141 as the audit calls.
    return getCrossReferences(objectToCrossRef.getKey(), (short) 141);
  }

	private void setNamespace(String ns)
	{
		// The net effect is that nameSpace always ends equal to ns, null included; the null check
		// only avoids calling equals on a null field.
		boolean changed = (null == nameSpace ? true : false);
		if (!changed) {
			changed = !(nameSpace.equals(ns));
		}
		if (changed) {
			nameSpace = ns;
		}
	}

	private Keyed getDataDictionaryByName(String name, String ns) throws Exception
	{
		Keyed k = null;
		// Without a namespace the by-name proxy lookup runs, with the same checkout substitution
		// as the key lookup.
		if (null == ns) {
			DDataDictionaryClass dDataDictionaryClass = getServer().getProxyFactory()
                                                             .getObjectRetrieval2Proxy()
                                                             .getDataDictionaryClassByName(name, null);
			if(isCheckedOut(dDataDictionaryClass)) {
        dDataDictionaryClass = _retrieveCheckoutObject(dDataDictionaryClass);
      }
      k = createObject(dDataDictionaryClass);
		}
		else {
			DataDictionaryClassFilter filter = new DataDictionaryClassFilter(getServer());
		  // With a namespace, a filter on both name and namespace, capped at one row, goes through
		  // getObjects and only the first match is used; no match leaves k null.
		  filter.setMaxRows(1);
		  filter.forNameEqualTo(name);
		  filter.forNameSpaceEqualTo(ns);
		  List retv = getObjects(filter);
			if ((null != retv) && (retv.size() > 0)) {
				DataDictionaryClass ddc = ((DataDictionaryClass)retv.get(0));
				// the match is cached only when caching is enabled
				if (null != ddc) {
					Long key = new Long(ddc.getKey());
					if (isCacheEnabled()) {
						addObjectToCache(ddc);
					}
					k = ddc;
				}
			}
		}
		return k;
	}

  /**
   * Lookup an object by its name. If the framework needs to access the DB, it may or may
   * not get back the expected class. Classes may not have a 1-1 mapping with names.
   *
   * @param name The name of the object we're looking up.
   * @param ns The desired namespace that our object must reside in
   */
  public synchronized DataDictionaryClass getObject(String name, String ns)  throws AlleviaException {
		// This call records the namespace of the latest lookup.
		setNamespace(ns);
		if (null == ns) {
			// A null namespace defers to the base class lookup by name alone.
			return (DataDictionaryClass)super.getObject(name);
		}
		else {
	  	// The cache is searched linearly, and the first cached object whose name and namespace
	  	// both match is returned without a DB call.
	  	ListIterator i = getCachedObjects().listIterator();
		  while (i.hasNext()) {
			  DataDictionaryClass ddc = (DataDictionaryClass)i.next();
			  if ((true == equals(name, ddc.getName())) && (true == equals(ns, ddc.getNameSpace()))) {
      	  return ddc;
      	}
		  }

	  	// On a cache miss the namespace-filtered lookup runs and its result is added to the cache
	  	// before returning.
	  	DataDictionaryClass ddc = retrieveObjectFromDB(name, ns);
	  	addObjectToCache(ddc);
		  return ddc;
  	}
  }
}
