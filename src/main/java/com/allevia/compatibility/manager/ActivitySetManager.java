/*
 * Manages activity sets through the shared object manager. It wraps DActivitySet records as
 * ActivitySet objects, loads them by key, by name, by name with a revision or by filter, and
 * saves, deletes and checks them in and out through the server's proxies. In each load method,
 * when access control is on and the logged-in user holds the checkout on a record, that user's
 * checked-out copy is swapped in. The public getObject and getObjects overrides lock the cache, so
 * a lookup and any load behind it run while other synchronized callers wait. Saves write back the
 * keys storage assigns to the set, its steps, links, variables and transitions, and each step's
 * blobs.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.VersionHierarchyRoot;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.utility.GUID;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ActivitySetManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
	public ActivitySetManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getActivitySetCache());
	}

	/**
	 * Null passes through as null, so a key or name that matches nothing comes back as null. Any
	 * type other than DActivitySet is refused with its class name.
	 */
	protected Keyed createObject(Object object)
	{
		if(object instanceof DActivitySet)
        {
            return ManagerSupport.createActivitySet((DActivitySet)object, getServer());
        }
        else if(object != null)
            throw new IllegalArgumentException(object.getClass().getName());
        else
            return null;
	}

	/**
	 * The new set gets a key and a freshly generated GUID, and is cached before it is stored. If
	 * GUID generation throws, the error is only logged and the set is still cached and returned,
	 * without a GUID.
	 */
	public ActivitySet createActivitySet(String name)
	{
		ActivitySet activityset = ManagerSupport.createActivitySet(null, getServer());
		activityset.setName(name);
        DActivitySet da = ManagerSupport.getData(activityset);
        da.setKey(getNextNewKey());
        try {
            GUID g = new GUID();

            String myGuid = g.toString();
            da.setGuid(myGuid);
        }
        catch (Exception e) {
            EventLog.logException(e, this, "createActivitySet(...) generate GUID for new ActivitySet");
        }
		addObjectToCache(activityset);
		return activityset;
	}

	/**
	 * Returns true only when access control is enabled, the record is not null and its checkout
	 * user key equals the logged-in user's key. With access control off, no record is treated as
	 * checked out.
	 */
	private boolean isCheckedOut(IAccessControlled obj)
	{
        if(getServer().isAccessControlEnabled() && obj != null)
		{
			long checkoutuserkey = obj.getAccessControlInfo().getCheckoutUserKey();
			if(checkoutuserkey == getServer().loggedInUser)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks storage for the checkout copy of the same key. If there is none, the record passed in
	 * is returned unchanged, so callers can always assign the result back.
	 */
	private DActivitySet _retrieveCheckoutObject(DActivitySet as) throws Exception
	{
		DActivitySet checkoutas = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCheckoutActivitySetByKey(as.getKey(), null);
		if(checkoutas != null)
		{
			as = checkoutas;
		}
		return as;
    }

    @Override
    protected void updateObject(Keyed toFill, Keyed newVersion) {

        if ((toFill instanceof ActivitySet) && (newVersion instanceof ActivitySet) ) {
            // A fully loaded cached set is not overwritten with a partial one: when the incoming
            // version lacks its contained objects, the full record is read again by key. If that
            // reread fails, the error is dispatched and the partial version is used, and the
            // full-loaded flag then follows it.
            if (((ActivitySet) toFill).isFullLoaded() && !((ActivitySet) newVersion).isFullLoaded()) {
                try {
                    newVersion = retrieveObjectFromDB(newVersion.getKey());
                }
                catch (Exception e) {
                    EventLog.dispatchException(e, this, "updateObject(" + toFill.getName() + ")");
                }
            }
            DActivitySet newData = ManagerSupport.getData((ActivitySet) newVersion);
            ManagerSupport.setData((ActivitySet) toFill, newData);
            ((ActivitySet) toFill).setFullLoaded(((ActivitySet) newVersion).isFullLoaded());
        }
    }

    public Keyed getObject(long key) throws AlleviaException
    {
        // Locking the cache keeps the lookup, and any database load it triggers, from interleaving
        // with the other synchronized lookups in this class. The lock is reentrant, so nested
        // calls on the same thread do not block.
        synchronized(cache)
        {
            return super.getObject(key);
        }
    }
	
	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
	{
        try
        {
        	DActivitySet a = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActivitySetByKey(key, null);
            // When the current user holds the checkout, the checked-out copy replaces the stored
            // record before it is wrapped.
            if(isCheckedOut(a))
            {
                a = _retrieveCheckoutObject(a);
            }
            return createObject(a );
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    public Keyed getObject(String name) throws AlleviaException
    {
        synchronized(cache)
        {
            return super.getObject(name);
        }
    }
	
	protected Keyed retrieveObjectFromDB(String name)
		throws AlleviaException
	{
        try
		{
        	DActivitySet a = null;
			String nameparts[] = {null, null};
			// This throw happens inside the try block, so it is logged and rethrown as a
			// AlleviaException.
			if ( name == null || name.length() == 0 )
			{
				throw new IllegalArgumentException( "ActivitySet name cannot be null or empty." );
			}
			else
			{
				// splitName yields a base part and a revision part. An empty revision part means a
				// plain lookup on the full name.
				nameparts = ManagerSupport.splitName(name);
			}
			if ( nameparts[1].length() == 0 ) // no revision in name
			{
				a = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActivitySetByName(name, null);
			}
			else
			{
				// With a revision part, the lookup goes through a one-row filter on base name and
				// revision. That filter path already substitutes the checkout copy, and the check
				// below runs again on its result.
				a = retrieveObjectFromDB(nameparts[0], nameparts[1]);
			}
            if(isCheckedOut(a))
            {
                a = _retrieveCheckoutObject(a);
            }
            return createObject( a );
		}
		catch(Exception e)
		{
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	/**
	 * Runs a one-row filter through the synchronized getObjects and returns only the data record
	 * of the first match, or null when nothing matches. Failures are logged and converted with the
	 * filter attached.
	 */
	private DActivitySet retrieveObjectFromDB(String name, String revision) throws AlleviaException {
        ActivitySetFilter filter = new ActivitySetFilter(getServer());
        filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        filter.forRevisionEqual(revision);

        DActivitySet as = null;
        try {
            List as_list = this.getObjects(filter);
            if ( as_list!=null && as_list.size() > 0 ) {
                as = ManagerSupport.getData((ActivitySet) as_list.get(0));
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getActivitySetWithVPVersion(" + name + "," + revision + ")");
            throw toAlleviaException(ex, filter);
        }

        return as;
    }

    public List getObjects(long keys[]) throws AlleviaException
    {
        synchronized(cache)
        {
            return super.getObjects(keys);
        }
    }

	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException
	{
		if(names == null || names.isEmpty())
			return new Vector();
		Filter filter = new ActivitySetFilter(getServer());
		// The names become a search on an ActivitySetFilter, so name lookups go through the filter
		// path and its type and checkout handling.
		filter.addSearchBy((short)2, (short)2, names);
		return retrieveObjectsFromDB(filter);
	}

	protected long saveToDB(Keyed keyed_object, Calendar author_date, String author_note, AccessPrivilege access_privilege) throws AlleviaException
	{
        try
        {
            boolean newobj = false;
            // A key of zero or below marks a set that has never been stored. Only such a set is
            // refreshed after the save.
            if(keyed_object != null && keyed_object.getKey() <= 0L)
                newobj = true;
            DActivitySet d = ManagerSupport.getData((ActivitySet)keyed_object);
            DKeySet keyset = getServer().getProxyFactory().getObjectStorage2Proxy().saveActivitySet(d, toTimestamp(author_date), author_note, getCurrentTrxInfo(access_privilege));
            // Keys are written back only when storage returns a positive object key. Otherwise d
            // keeps the key it had, and that is what the method returns.
            if(keyset != null && keyset.getObjectKey() > 0L)
            {
                d.setKey(keyset.getObjectKey());
                DActivitySetStep step[] = d.getSteps();
                DActivitySetLink link[] = d.getLinks();
                DActivitySetVariable variable[] = d.getVariables();
                DActivitySetTransition transition[] = d.getTransitions();
                // item keys: 0 links, 1 steps, 2 variables, 3 transitions, 4+i blob keys of step i
                long linkkey[] = keyset.getItemKeys()[0] != null ? keyset.getItemKeys()[0].getLongArray() : ((long []) (null));
                long stepkey[] = keyset.getItemKeys()[1] != null ? keyset.getItemKeys()[1].getLongArray() : ((long []) (null));
                long varkey[] = keyset.getItemKeys()[2] != null ? keyset.getItemKeys()[2].getLongArray() : ((long []) (null));
                long transkey[] = keyset.getItemKeys()[3] != null ? keyset.getItemKeys()[3].getLongArray() : ((long []) (null));
                // Returned keys are matched to items by position, so the i-th key goes to the i-th
                // step, link, transition or variable. For example, with two steps, item key arrays
                // 4 and 5 hold the blob keys of step 0 and step 1.
                for(int i = 0; stepkey != null && i < stepkey.length; i++)
                {
                    step[i].setKey(stepkey[i]);
                    // Each step's blob keys come in a fixed order: index 0 for the input mapping,
                    // 1 for the output mapping and 2 for the activity blob. A blob that is null is
                    // skipped.
                    long blobkey[] = keyset.getItemKeys()[4 + i] != null ? keyset.getItemKeys()[4 + i].getLongArray() : ((long []) (null));
                    if(step[i].getInputMappingBlob() != null)
                        step[i].getInputMappingBlob().setKey(blobkey[0]);
                    if(step[i].getOutputMappingBlob() != null)
                        step[i].getOutputMappingBlob().setKey(blobkey[1]);
                    if(step[i].getActivityBlob() != null)
                        step[i].getActivityBlob().setKey(blobkey[2]);
                }

                for(int i = 0; linkkey != null && i < linkkey.length; i++)
                    link[i].setKey(linkkey[i]);

                for(int i = 0; transkey != null && i < transkey.length; i++)
                    transition[i].setKey(transkey[i]);

                for(int i = 0; varkey != null && i < varkey.length; i++)
                    variable[i].setKey(varkey[i]);

            }
            // The refresh runs after the new keys are applied, so it works from the stored key
            // rather than the one assigned by getNextNewKey.
            if(newobj)
                refresh(keyed_object);
            return d.getKey();
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + keyed_object.getName() + ")");
            throw toAlleviaException(e, keyed_object);
        }
    }

    protected void deleteFromDB(Keyed keyed_object, Calendar author_date, String author_note, AccessPrivilege access_privilege) throws AlleviaException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorage2Proxy().removeActivitySet(keyed_object.getKey(), toTimestamp(author_date), author_note, getCurrentTrxInfo(access_privilege));
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "deleteFromDB(" + keyed_object.getKey() + ")");
            throw toAlleviaException(e, keyed_object);
        }
    }

    public List getObjects(Filter filter) throws AlleviaException
    {
        synchronized(cache)
        {
            return super.getObjects(filter);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            // Only filters with object type 123 are accepted; a null filter goes to the proxy as
            // is. The exception for a wrong type is caught below, logged and converted.
            if(filter != null && filter.getObjectType() != 123)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            DActivitySet as[] = null;
            as = getServer().getProxyFactory().getObjectRetrieval2Proxy().getActivitySets(FilterSupport.getData(filter), null);

            // Each result is checked on its own, so the returned list can mix stored records with
            // the current user's checked-out copies.
            for(int i=0; i < as.length; i++)
            {
                if(isCheckedOut(as[i]))
                {
                    as[i] = _retrieveCheckoutObject(as[i]);
                }
            }

    		// When the filter asks to leave out contained objects, the wrappers are marked as not
    		// fully loaded. A later updateObject on a fully loaded cached set then rereads the
    		// full record instead of downgrading it.
    		if(	null != filter &&
				filter.isWithContainedOjbect() == false)
			{
				return createObjectsWithoutContainedObjects(as);
			}

            return createObjects(as);
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

	public Class getType()
	{
		return com.allevia.compatibility.client.ActivitySet.class;
	}

    public long getAuditRevisionCount(long objectKey) throws AlleviaException {
        return getObjectRevisionCount(objectKey, (short)123);
    }

    public List getAuditRevisions(long objectKey, int rowCount) throws AlleviaException {
        try {
            // The first active revision in the list is replaced with the live object from
            // getObject, so it is the same instance the cache holds. The loop stops after that one
            // replacement.
            List list = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getActivitySetRevisions(objectKey, (short)1, rowCount, null));
            for(int i = 0; i < list.size(); i++) {
                Keyed obj = (Keyed)list.get(i);
                if(obj.isActive()) {
                    list.set(i, getObject(objectKey));
                    break;
                }
            }

            return list;
        }catch(Exception e) {
            throw toAlleviaException(e);
        }
    }


	
	public void changeAccessLevel(Keyed keyedObject, short accesslevel, AccessPrivilege access_privilege) throws AlleviaException
	{
        try
        {
            // Access level changes carry no author date: a null Calendar is passed to toTimestamp.
            this.getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelActivitySet(keyedObject.getKey(), toTimestamp((Calendar)null), accesslevel, getCurrentTrxInfo(access_privilege));
        }
        catch(Exception e)
        {
            throw this.toAlleviaException(e);
        }
    }

    public void checkIn(Keyed keyedObject, boolean refresh, AccessPrivilege access_privilege) throws AlleviaException
    {
        try
        {
            DActivitySet as = getServer().getProxyFactory().getAccessControlProxy().checkinActivitySet(keyedObject.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(access_privilege));
            // With refresh set, the wrapper takes the record returned by the checkin, so its data
            // matches storage. Without it, the caller's object keeps its old data.
            if(refresh)
            {
                ManagerSupport.setData((ActivitySet)keyedObject, as);
            }
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        }
    }

    public void checkOut(Keyed keyedObject, boolean refresh, AccessPrivilege access_privilege) throws AlleviaException
    {
        try
        {
           	DActivitySet as = getServer().getProxyFactory().getAccessControlProxy().checkoutActivitySet(keyedObject.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(access_privilege));
            // With refresh set, the wrapper takes the record returned by the checkout. Otherwise
            // the caller's object is left as it was.
            if(refresh)
            {
                ManagerSupport.setData((ActivitySet)keyedObject, as);
            }
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        }
    }

    public void undoCheckOut(Keyed keyedObject, AccessPrivilege access_privilege) throws AlleviaException
    {
        try
        {
           	DActivitySet as = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutActivitySet(keyedObject.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(access_privilege));
           	// Unlike checkIn and checkOut, there is no refresh flag here: the wrapper's data is
           	// always replaced with the returned record.
           	ManagerSupport.setData((ActivitySet)keyedObject, as);
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        }
    }


    public XRefResults xref(Keyed activityset) throws AlleviaException
    {
        return getCrossReferences(activityset.getKey(), (short)123);
    }

    public ActivitySet getActivitySetWithRevision(String name, String vpversion) throws AlleviaException {
        // The name and revision are joined into one name and looked up through getObject(String),
        // whose database path splits names into base and revision parts. The result goes through
        // addObjectToCache, and the object it returns is the one handed back.
        String conacatedname = ManagerSupport.concatName(name, vpversion);
        ActivitySet as = (ActivitySet)getObject(conacatedname);
        as = (ActivitySet)addObjectToCache(as);
        return as;
    }

    public VersionHierarchyRoot getVPHierarchy(long gv_key, short type) throws AlleviaException
    {
        return super.getVPHierarchy(gv_key, type);
    }

    public ActivitySet getActivitySetByEffectivityTime(String name, Time effectivity_time) throws AlleviaException {
        if ( name == null || name.length() == 0 ) {
            throw new IllegalArgumentException("name cannot be null or empty.");
        }
        // Cached sets are searched first. The first one whose name matches and whose effectivity
        // start and end enclose the time, both ends inclusive, is returned without a database
        // call. For example, a set effective from 08:00 to 17:00 matches a time of 17:00.
        ListIterator iter = this.getCachedObjects().listIterator();
        ActivitySet as=null;
        while ( iter.hasNext() ) 
        {
        	 as = (ActivitySet)iter.next();
        	 if( this.equals(name, as.getName()) &&
        		 (effectivity_time.getCalendar().getTimeInMillis() >= as.getEffectivityStart().getCalendar().getTimeInMillis()) &&
        		 (effectivity_time.getCalendar().getTimeInMillis() <= as.getEffectivityEnd().getCalendar().getTimeInMillis()) )
        	 {
        		 return(as);
        	 }
        }

        // On a cache miss, a one-row filter is used. Its start bound is strict (start before the
        // time), while its end bound is inclusive; the cache check above treats the start as
        // inclusive instead.
        ActivitySetFilter filter = new ActivitySetFilter(getServer());
        filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        filter.forEffectivityStartTimeOfDayLessThan(effectivity_time);
        filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(effectivity_time);

        as = null;
        try {
            List as_list = this.getObjects(filter);
            if ( as_list!=null && as_list.size() > 0 ) {
                as = (ActivitySet) as_list.get(0);
            }
        }
        catch (Exception ex) {
            EventLog.logException(ex, this, "getActivitySetByEffectivityTime(" + name + "," + effectivity_time.toString() + ")");
            throw toAlleviaException(ex, filter);
        }

        // Null when neither the cache nor storage has a matching set.
        return as;
    }

	protected Vector createObjectsWithoutContainedObjects( Object[] objects )
	{
	   	// A null array gives an empty vector. Each element is wrapped in order, so a null element
	   	// becomes a null entry.
	   	Vector new_collection = new Vector((objects == null) ? 0 : objects.length);
           	if(objects != null)
           	{
       		for(int i = 0; i < objects.length; i++)
        	{
            	Keyed o = createObjectWithoutContainedObjects(objects[i]);
            	new_collection.add(o);
           		}
        }
        return new_collection;
    }
	
	/**
	 * Follows the same type rules as createObject, but the new set is flagged as not fully loaded,
	 * so updateObject can tell it apart from a complete one.
	 */
	protected Keyed createObjectWithoutContainedObjects( Object object )
	{
		if(object instanceof DActivitySet)
        {
			ActivitySet activity_set = ManagerSupport.createActivitySet( (DActivitySet)object, getServer() );
			activity_set.setFullLoaded(false);
            return activity_set;
        }
        else if(object != null)
            throw new IllegalArgumentException(object.getClass().getName());
        else
            return null;
	}
}
