/*
 * Adapts stored location records to Location client objects for the ObjectManager base class,
 * using the site's location cache. Raw DLocation data from the retrieval proxy is wrapped by
 * createObject, whether it is loaded by key, name, key list, filter or parent. Saves and deletes
 * go to the storage proxy with an effective time, a note and transaction info built from the
 * caller's access privilege. Most failures are logged to EventLog and rethrown as
 * AlleviaException. The class also answers audit revision and cross-reference queries, which use
 * the same type code 18 as the filter check.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Location;
import com.allevia.compatibility.client.LocationFilter;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.DPartQuantityOnHand;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class LocationManager extends ObjectManager implements IAuditManager
{


  public LocationManager(ServerImpl server)
  {
    // Binds this manager to the location cache held by the server's site cache.
    super(server, server.getSiteCache().getLocationCache());
  }

  protected Keyed createObject(Object object)
  {
    // A null input yields null, so a lookup that finds nothing returns null instead of failing.
    // Any other type raises IllegalArgumentException carrying the class name.
    if (object instanceof DLocation)
    {
      return ManagerSupport.createLocation((DLocation)object, getServer());
    }
    else if (object != null)
    {
      throw new IllegalArgumentException(object.getClass().getName());
    }
    else
    {
      return null;
    }
  }

  protected void updateObject(Keyed target, Keyed source)
  {
    // Copies the data only when both objects are Locations; otherwise the target is left untouched
    // and no error is raised.
    if ((target instanceof Location) && (source instanceof Location))
    {
      DLocation data = ManagerSupport.getData((Location)source);
      ManagerSupport.setData((Location)target, data);
    }
  }

  /**
   * Loads a single location by key; every failure is logged and rethrown as a AlleviaException.
   */
  protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
  {
    try
    {
      return createObject(getServer().getProxyFactory().
                          getObjectRetrievalProxy().
                          getLocationByKey(key, null));
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
      throw toAlleviaException(e);
    }
  }

  protected Keyed retrieveObjectFromDB(String name)
    throws AlleviaException
  {
      try
        {
          // Same flow as the key lookup, but by name; exceptions are logged with the name and
          // converted.
          return createObject(getServer().getProxyFactory().
                              getObjectRetrievalProxy().
                              getLocationByName(name, null));

        }
        catch (Exception e)
          {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
          }
    }

  protected Vector retrieveObjectsFromDB(List keys)
    throws AlleviaException
  {
    // A null or empty key list returns an empty Vector without calling the proxy. Otherwise all
    // keys go into one search criterion on a LocationFilter, and the filter overload does the
    // fetch.
    if (keys != null && !keys.isEmpty())
    {
      Filter filter = new LocationFilter(getServer());
      filter.addSearchBy((short) 2, (short) 2, keys);
      return retrieveObjectsFromDB(filter);
    }
    else
    {
      return new Vector();
    }
  }

  protected long saveToDB(Keyed object, Calendar effective, String note,
                          AccessPrivilege accessPrivilege)
    throws AlleviaException
  {
    try
    {
      // The cast assumes a Location; any other type throws ClassCastException, which the catch
      // below logs and converts.
      DLocation data = ManagerSupport.getData((Location)object);

      long key = getServer().getProxyFactory().
        getObjectStorageProxy().
        saveLocation(data, toTimestamp(effective),
                                                note, getCurrentTrxInfo(accessPrivilege));
      // Writes the stored key back when it differs from the object's current key, such as one
      // given by getNextNewKey in createLocation, so that later saves and deletes address the
      // stored record.
      if (data.getKey() != key)
      {
        data.setKey(key);
      }
      // The object is marked unchanged and refreshed only when the data's modification flag reads
      // zero after the save.
      if (data.getModificationFlag() == 0)
      {
        ManagerSupport.markUnchanged(object);
        ((Location)object).refresh();
      }

      return key;
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
      throw toAlleviaException(e, object);
    }

  }


  protected void deleteFromDB(Keyed object, Calendar effective, String note,
                              AccessPrivilege accessPrivilege)
    throws AlleviaException
  {
    try
    {
      getServer().getProxyFactory().
        getObjectStorageProxy().
        removeLocation(object.getKey(), toTimestamp(effective),
                                              note, getCurrentTrxInfo(accessPrivilege));
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
      throw toAlleviaException(e, object);
    }
  }

  protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
  {
    try
    {
      // A null filter is accepted and passed through FilterSupport.getData. A filter of any other
      // object type is rejected, and that IllegalArgumentException is itself caught below, logged
      // and converted.
      if (filter == null || filter.getObjectType() == 18)
      {
        return createObjects(getServer().getProxyFactory().
                             getObjectRetrievalProxy().
                             getLocations(FilterSupport.getData(filter),null));

      }
      else
      {
        throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
      }
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
      throw toAlleviaException(e, filter);
    }

  }

  public Location createLocation(String name)
  {
    // Builds a location with no backing data, names it, assigns a key from getNextNewKey and
    // caches it. It is not stored until saveToDB is called.
    Location location = ManagerSupport.createLocation(null, getServer());
    location.setName(name);
    ManagerSupport.getData(location).setKey(getNextNewKey());
    addObjectToCache(location);

    return location;
  }

  public Vector getChildLocations(long parentKey) throws AlleviaException
  {
    try
    {
      // Child locations are put into the cache before the Vector is returned to the caller.
      return (Vector)addObjectsToCache(createObjects(
                                       getServer().getProxyFactory().
                                       getObjectRetrievalProxy().
                                       getChildLocations(parentKey, null)));
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getChildLocations(" + parentKey + ")");
      throw toAlleviaException(e);
    }

  }

  public Response getPartQuantityOnHandAtLocation(long locationKey, String partNumber,
                                                  String partRevision)
    throws AlleviaException
  {
    // The result is wrapped in a Response whose Vector holds one wrapped quantity record per
    // returned item. A null array from the proxy yields an empty Vector, not an error.
    Response response = new Response();
    try
    {
      Vector v = new Vector();
      DPartQuantityOnHand[] quantities = getServer().getProxyFactory().getObjectRetrievalProxy().
        getPartQuantityOnHandAtLocation(locationKey, partNumber, partRevision,null);
      if (quantities != null)
      {
        for (int i = 0; i < quantities.length; i++)
        {
          v.add(ManagerSupport.createPartQuantityOnHand(quantities[i], getServer()));
        }
      }
      response.setResult(v);
      return response;
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getPartQuantityOnHandAtLocation(" + locationKey + "," + partNumber + "," + partRevision + ")");
      throw toAlleviaException(e);
    }
  }

  public Class getType()
  {
    return Location.class;
  }

  public long getAuditRevisionCount(long key) throws AlleviaException
  {
    return getObjectRevisionCount(key, (short) 18);
  }


  public List getAuditRevisions(long key, int maxFetch) throws AlleviaException
  {
    try
    {
      // Fetches up to maxFetch revisions. The first active revision is swapped for the current
      // object from getObject(key); if none is active, the list is returned as fetched. Failures
      // here are converted without being logged.
      List revisions = createObjects(getServer().getProxyFactory().
                                   getObjectRevisionRetrievalProxy().
                                   getLocationRevisions(key, (short) 1,
                                                    maxFetch, null));
      // the first active revision is replaced by the current object
      for (int i = 0; i < revisions.size(); ++i)
      {
        if (((Keyed)revisions.get(i)).isActive())
        {
          revisions.set(i, getObject(key));
          return revisions;
        }
      }
      return revisions;
    }
    catch (Exception e)
    {
      throw toAlleviaException(e);
    }
  }

  public XRefResults xref(Keyed object) throws AlleviaException
  {
    // Cross-references are looked up by the object's key under type code 18.
    return getCrossReferences(object.getKey(), (short) 18);
  }

}
