/*
 * Loads, saves and deletes master recipes through the second retrieval and storage proxies,
 * wrapping DMasterRecipe data in MasterRecipe objects. With access control enabled, each load path
 * swaps a record checked out by the logged-in user for its checkout version. A name may carry a
 * revision part, which ManagerSupport.splitName separates so the lookup can go through a one-row
 * filter. Saving writes the stored keys back into the recipe, its MFC items and its step
 * capacities, then remaps MFC successor links. The class also provides check-in, check-out,
 * undo-checkout and access-level calls, and lookups by revision, extended revision and validity
 * time that scan the cache before querying.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.MasterRecipeFilter;
import com.allevia.compatibility.client.VersionHierarchyRoot;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class MasterRecipeManager extends ObjectManager implements IAuditManager,
                                                                  IAccessControlManager
{
    public MasterRecipeManager(ServerImpl server)
    {
        // Binds this manager to the master recipe cache held by the server's site cache.
        super(server,  server.getSiteCache().getMasterRecipeCache());
    }

    protected Keyed createObject(Object object)
    {
        // Null input returns null, so a failed lookup yields null. Other non-DMasterRecipe types
        // raise IllegalArgumentException.
        if (object instanceof DMasterRecipe)
        {
            return ManagerSupport.createMasterRecipe((DMasterRecipe)object, getServer());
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

    public MasterRecipe createMasterRecipe(String name)
    {
      // The new recipe has no backing data until named. It gets a key from getNextNewKey and is
      // cached before it is ever saved.
      MasterRecipe masterRecipe = ManagerSupport.createMasterRecipe(null, getServer());
      masterRecipe.setName(name);
      ManagerSupport.getData(masterRecipe).setKey(getNextNewKey());
      addObjectToCache(masterRecipe);
      return masterRecipe;
    }

    private boolean isCheckedOut(IAccessControlled object)
      {
        // Null data counts as not checked out, so a missing record passes straight to createObject
        // and comes back as null.
        return getServer().isAccessControlEnabled() && object != null &&
               object.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
      }

    private DMasterRecipe _retrieveCheckoutObject(DMasterRecipe data) throws Exception
      {
        // Falls back to the stored record when no checkout copy exists, so the caller always gets
        // non-null data.
        DMasterRecipe checkoutVersion = getServer().getProxyFactory().
            getObjectRetrieval2Proxy().
            getCheckoutMasterRecipeByKey(data.getKey(), null);
        return (checkoutVersion != null) ? checkoutVersion : data;
      }

    protected void deleteFromDB(Keyed object, Calendar effective, String note,
                              AccessPrivilege accessPrivilege)
    throws AlleviaException
    {
        try
        {
            getServer().getProxyFactory().
                getObjectStorage2Proxy().
                removeMasterRecipe(object.getKey(), toTimestamp(effective),
                                      note, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw toAlleviaException(e, object);
        }
    }


    protected Keyed retrieveObjectFromDB(long key)
    throws AlleviaException
    {
        try
        {
			      DMasterRecipe data = getServer().getProxyFactory().
                           getObjectRetrieval2Proxy().
                           getMasterRecipeByKey(key, null);
            // Once the stored record is loaded, the checkout version replaces it when the current
            // user holds the checkout.
            if (isCheckedOut(data))
              data = _retrieveCheckoutObject(data);
            return createObject(data);

        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        try
        {
        	  DMasterRecipe data = null;
            // A null or empty name is rejected; that exception is caught below, logged and
            // converted to AlleviaException.
            if(null != name && name.length()>0)
            {
                String [] nameParts = ManagerSupport.splitName(name);
                // An empty second part means no revision, so the full name goes to the plain name
                // lookup. Otherwise the name and revision parts go to the one-row filter overload.
                if(nameParts[1].length() == 0)
                {
                		data = getServer().getProxyFactory().
                          getObjectRetrieval2Proxy().
                          getMasterRecipeByName(name, null);
                }
                else
                {
                	  data = retrieveObjectFromDB(nameParts[0], nameParts[1]);
                }
                if (isCheckedOut(data))
                  data = _retrieveCheckoutObject(data);
                return createObject(data);
            }
            else
            {
                throw new IllegalArgumentException("ActivitySet name cannot be null or empty.");
            }

        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

	/**
	 * Queries for at most one recipe with an exact name and revision and returns its data, or null
	 * when nothing matches.
	 */
	protected DMasterRecipe retrieveObjectFromDB(final String name, final String revision)
	throws AlleviaException
	{
		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forRevisionEqual(revision);

        DMasterRecipe result = null;
		try
        {
			List list = getObjects(filter);
			if (null != list && list.size() > 0)
			{
				result = ManagerSupport.getData((MasterRecipe) list.get(0));
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getMasterRecipeWithVPVersion(" + name + "," + revision + ")");
			throw toAlleviaException(e, filter);
		}
		return  result;
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            if (filter == null || filter.getObjectType() == 107)
            {
								DMasterRecipe[] list = getServer().getProxyFactory().
                           getObjectRetrieval2Proxy().
                           getMasterRecipes(FilterSupport.getData(filter), null);
               // Each fetched record is checked on its own and replaced in the array with its
               // checkout version where applicable, before any are wrapped.
               for (int i = 0; i < list.length; ++i)
               {
                 DMasterRecipe data = list[i];
                 if (isCheckedOut(data))
                   list[i] = _retrieveCheckoutObject(data);
               }
							return createObjects(list);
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

    protected Vector retrieveObjectsFromDB(List keys)
    throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without querying. Otherwise the keys
        // become one search criterion on a MasterRecipeFilter.
        if (keys != null && !keys.isEmpty())
        {
            Filter filter = new MasterRecipeFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
        else
        {
            return new Vector();
        }
    }

    /**
     * Walks two parallel arrays and writes each returned key into the item whose key differs. The
     * map records each changed item under its old key: an item keyed -3 that is returned 42 is
     * mapped as -3 -> item, and its key becomes 42. If either array is null or their lengths
     * differ, nothing changes and the map is empty.
     */
    private Hashtable setKeys(DKeyed[] masterRecipeObjects, long[] itemKeys)
    {
        Hashtable m = new Hashtable();
        if (masterRecipeObjects != null && itemKeys != null &&
            masterRecipeObjects.length == itemKeys.length)
        {
            for (int i = 0; i < itemKeys.length; i++)
            {
                if (masterRecipeObjects[i].getKey() != itemKeys[i])
                {
                    m.put(new Long(masterRecipeObjects[i].getKey()), masterRecipeObjects[i]);
                    masterRecipeObjects[i].setKey(itemKeys[i]);
                }
            }
        }
        return m;
    }


    protected long saveToDB(Keyed object, Calendar effective,
                          String note, AccessPrivilege accessPrivilege)
    throws AlleviaException
    {
        // Runs before the try, so a null or wrong-typed object throws RuntimeException without
        // being logged or converted.
        if (!(object instanceof MasterRecipe))
        {
            throw new RuntimeException("Invalid type in saveToDB");
        }
        try
        {
            boolean refreshObject = false;
            // A key of zero or below means the recipe was not yet stored, so it is refreshed after
            // the save.
            if (object != null && object.getKey() <= 0)
            {
                refreshObject = true;
            }

            DMasterRecipe data = ManagerSupport.getData((MasterRecipe)object);

            DKeySet keySet = getServer().getProxyFactory().getObjectStorage2Proxy().saveMasterRecipe(
                                                   data,
                                                   toTimestamp(effective),
                                                   note,
                                                   getCurrentTrxInfo(accessPrivilege));
            // Keys are written back only when the storage call returns a key set with a positive
            // object key.
            if (keySet != null && keySet.getObjectKey() > 0)
            {
                data.setKey(keySet.getObjectKey());

                // set mfc keys and successor keys
                Hashtable mfcSuccessors = setKeys(data.getMfc(),keySet.getItemKeys()[0] != null ? keySet.getItemKeys()[0].getLongArray() : null);
                for(int i = 0; i<data.getMfc().length; i++)
                {
                    DMFC mfc = data.getMfc()[i];
                    DMFC s = (DMFC)mfcSuccessors.get(new Long(mfc.getSuccessorKey()));
                    if(null != s)
                    {
                		mfc.setSuccessorKey(s.getKey());
                    }
                }

                // set step capacity keys
                setKeys(data.getStepCapacities(), keySet.getItemKeys()[1] != null ? keySet.getItemKeys()[1].getLongArray() : null);

            }
            if (refreshObject)
            {
                refresh(object);
            }

            // Returns the key from the key set when one was positive, otherwise the recipe's
            // existing key.
            return data.getKey();
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
            throw toAlleviaException(e, object);
        }
    }

    // This method sets in target, the data inside source
    // It assumes target and source are of the same type
    protected void updateObject(Keyed target, Keyed source)
    {
        // Copies data only when both objects are MasterRecipes; mismatched types are ignored.
        if ((target instanceof MasterRecipe) && (source instanceof MasterRecipe))
        {
            DMasterRecipe data = ManagerSupport.getData((MasterRecipe)source);
            ManagerSupport.setData((MasterRecipe)target, data);
        }
    }

    public Class getType()
    {
        return MasterRecipe.class;
    }

  public long getAuditRevisionCount(long key) throws AlleviaException
  {
    // Revision count uses the same type code as the filter check, 107.
    return getObjectRevisionCount(key, (short) 107);
  }

  public List getAuditRevisions(long key, int maxFetch) throws AlleviaException
  {
    try
    {
      // Fetches up to maxFetch revisions. The first active one is replaced by the current object
      // from getObject(key); if none is active, the list is returned as fetched.
      List revisions = createObjects(getServer().getProxyFactory().
                                     getObjectRevisionRetrievalProxy().
                                     getMasterRecipeRevisions(key, (short) 1,
                                                      maxFetch,null));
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

   /*
    *  Access Control interface
	  */
	public void changeAccessLevel(Keyed keyed, short level, AccessPrivilege privilege) throws AlleviaException
    {
      try
      {
        // Changes the access level with a null effective time. Errors are converted but not
        // logged.
        getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelMasterRecipe(
            keyed.getKey(),
            toTimestamp((Calendar) null),
            level,
            getCurrentTrxInfo(privilege));
      }
      catch (Exception e)
      {
        throw toAlleviaException(e);
      }
    }

	public void checkIn(Keyed keyed, boolean refreshSourceObject, AccessPrivilege privilege) throws AlleviaException
    {
      try
      {
        // The returned data replaces the recipe's contents only when refreshSourceObject is true;
        // that step requires keyed to be a MasterRecipe.
        DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().
            checkinMasterRecipe(
				  keyed.getKey(),
				  toTimestamp((Calendar) null),
				  getCurrentTrxInfo(privilege));

        if (refreshSourceObject)
          ManagerSupport.setData((MasterRecipe)keyed, data);
        }
        catch (Exception e)
        {
          throw toAlleviaException(e);
        }
    }

	public void checkOut(Keyed keyed, boolean refreshSourceObject, AccessPrivilege privilege) throws AlleviaException
    {
      try
      {
        // Same pattern as checkIn: the checked-out data is copied into the recipe only on request.
        DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().
            checkoutMasterRecipe(
                keyed.getKey(),
                toTimestamp((Calendar) null),
                getCurrentTrxInfo(privilege));
        if (refreshSourceObject)
          ManagerSupport.setData((MasterRecipe)keyed, data);
        }
        catch (Exception e)
        {
          throw toAlleviaException(e);
        }
    }

	public void undoCheckOut(Keyed keyed, AccessPrivilege privilege) throws AlleviaException
    {
      try
      {
        // Unlike check-in and check-out, the returned data is always copied into the recipe.
        DMasterRecipe data = getServer().getProxyFactory().getAccessControlProxy().
            undoCheckoutMasterRecipe(
                keyed.getKey(),
                toTimestamp((Calendar) null),
                getCurrentTrxInfo(privilege));
        ManagerSupport.setData((MasterRecipe)keyed, data);
      }
      catch (Exception e)
      {
        throw toAlleviaException(e);
      }
    }

  public com.allevia.compatibility.client.XRefResults xref(Keyed keyed)throws AlleviaException
  {
    return getCrossReferences(keyed.getKey(), (short) 107);
  }

  public MasterRecipe getMasterRecipeWithRevision(String name, String revision)	throws AlleviaException
  {
    // Joins name and revision with ManagerSupport.concatName, resolves the result through
    // getObject, and caches it before returning.
    return (MasterRecipe) addObjectToCache(getObject(ManagerSupport.concatName(name, revision)));
  }

  public MasterRecipe getMasterRecipeWithExtendedRevision(String name, String extendedRevision)
    throws AlleviaException
  {

    // A null or empty name throws IllegalArgumentException directly, outside any conversion.
    if (null != name && name.length() != 0)
    {
        // Returns the first cached recipe whose name matches and whose non-null extended revision
        // equals the requested one. A cached recipe with a null extended revision never matches
        // here.
        ListIterator iterator = getCachedObjects().listIterator();
        MasterRecipe mr = null;
        while (iterator.hasNext())
        {
            mr = (MasterRecipe)iterator.next();
            if (equals(name, mr.getName()))
            {
				String erv = mr.getExtendedRevision();
				if (erv != null && erv.equals(extendedRevision))
				{
					return mr;
				}
            }
        }

		// On a cache miss, queries for at most one recipe by name and extended revision; null is
		// returned if none is found.
		MasterRecipeFilter filter = new MasterRecipeFilter(getServer());
		filter.setMaxRows(1);
		filter.forNameEqualTo(name);
		filter.forExtendedRevisionEqual(extendedRevision);

        MasterRecipe result = null;
		try
        {
			List list = getObjects(filter);
			if (null != list 
			&& list.size() > 0)
			{
				result = (MasterRecipe) list.get(0);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getMasterRecipeWithVPVersion(" + name + "," + extendedRevision + ")");
			throw toAlleviaException(e, filter);
		}

		return result;
    }
    else
    {
        throw new IllegalArgumentException("name cannot be null or empty.");
    }
  }

  public VersionHierarchyRoot getVPHierarchy(long key, short statusFilter)
    throws AlleviaException
  {
    // Passes straight through to the base class implementation.
    return super.getVPHierarchy(key, statusFilter);
  }

  public MasterRecipe getMasterRecipeByValidityTime(String name, Time time)
    throws AlleviaException
  {
    if (null != name && name.length() != 0)
    {
        // Returns the first cached recipe with a matching name whose effectivity window contains
        // the time, compared in milliseconds and inclusive at both ends.
        ListIterator iterator = getCachedObjects().listIterator();
        MasterRecipe mr = null;
        while (iterator.hasNext())
        {
            mr = (MasterRecipe)iterator.next();
            if (equals(name, mr.getName()) &&
                time.getCalendar().getTimeInMillis() >= mr.getEffectivityStart().getCalendar().getTimeInMillis() &&
                time.getCalendar().getTimeInMillis() <= mr.getEffectivityEnd().getCalendar().getTimeInMillis())
            {
              return mr;
            }
        }

      // On a cache miss, queries for one recipe whose effectivity start time of day is strictly
      // before the time and whose end is at or after it; null is returned if none matches.
      MasterRecipeFilter filter = new MasterRecipeFilter(getServer());
      filter.setMaxRows(1);
      filter.forNameEqualTo(name);
      filter.forEffectivityStartTimeOfDayLessThan(time);
      filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(time);

        MasterRecipe result = null;
    try
        {
      List list = getObjects(filter);
      if (null != list
      && list.size() > 0)
      {
        result = (MasterRecipe) list.get(0);
      }
    }
    catch (Exception e)
    {
      EventLog.logException(e, this, "getMasterRecipeByValidityTime(" + name + "," + time.toString() + ")");
      throw toAlleviaException(e, filter);
    }

    return result;
    }
    else
    {
      throw new IllegalArgumentException("name cannot be null or empty.");
    }
  }
}
