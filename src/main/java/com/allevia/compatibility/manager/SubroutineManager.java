/*
 * Loads, saves, deletes and access-controls subroutines for the generic caching logic in
 * ObjectManager, with each subroutine backed by a DLibrary data object. Reads go through the
 * object retrieval proxy. When access control is on and the logged-in user holds the checkout, the
 * checked-out copy replaces the stored library before createObject wraps it. Writes, access-level
 * changes and check-in/out go through the storage and access-control proxies, each carrying
 * transaction info built from the caller's AccessPrivilege. Retrieval, count, save and delete
 * failures are logged to EventLog; every failure is rethrown as AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Subroutine;
import com.allevia.compatibility.client.SubroutineFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLibrary;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SubroutineManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
    
    // construction
    public SubroutineManager(ServerImpl server)
    {
        // The cache handed to ObjectManager is the site cache's subroutine cache, and
        // createSubroutine adds new objects to it directly.
        super(server, server.getSiteCache().getSubroutineCache());
    }
    
    // ObjectManager methods
    protected Keyed createObject(Object dataObject)
    {
        // Maps a retrieved DLibrary to a Subroutine wrapper. A null argument comes back as null,
        // so a lookup that found nothing yields no object, and any other type is rejected with its
        // class name as the message.
        if( dataObject instanceof DLibrary )
            return ManagerSupport.createSubroutine((DLibrary)dataObject, getServer());
        
        if( dataObject != null )
            throw new IllegalArgumentException(dataObject.getClass().getName());

        return null;
    }

    public Subroutine createSubroutine(String name)
    {
        // The wrapper starts with no data object, is given a provisional key from getNextNewKey
        // and the requested name, and is cached before anything is saved.
        Subroutine subroutine = ManagerSupport.createSubroutine(null, getServer());
        ManagerSupport.getData(subroutine).setKey(getNextNewKey());
        subroutine.setName(name);

        addObjectToCache(subroutine);
        
        return subroutine;
    }

    /**
     * True only when access control is enabled, the library exists and its checkout user key
     * equals the server's logged-in user. A null library short-circuits before
     * getAccessControlInfo is called.
     */
    private boolean isCheckedOut(IAccessControlled object)
    {
        return getServer().isAccessControlEnabled() && (object != null) &&
               (object.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
    }
    
    /**
     * Asks the retrieval proxy for the checkout copy under the same key and falls back to the
     * given library when none comes back, so the result is never null for a non-null argument.
     */
    private DLibrary _retrieveCheckoutObject(DLibrary library) throws Exception
    {
        DLibrary checkoutLibrary = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutLibraryByKey(library.getKey(), null);
        return (checkoutLibrary != null) ? checkoutLibrary : library;
    }
    
    /**
     * Hands the source's DLibrary to the target through ManagerSupport.setData; any other pair of
     * types leaves the target unchanged.
     */
    protected void updateObject(Keyed target, Keyed source)
    {
        if( (target instanceof Subroutine) &&
            (source instanceof Subroutine) )
        {
            DLibrary sourceLibrary = ManagerSupport.getData((Subroutine)source);
            ManagerSupport.setData((Subroutine)target, sourceLibrary );
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        try
        {
            // A user who has the library checked out gets their working copy; anyone else, or
            // anyone when access control is off, gets the stored library.
            DLibrary library = getServer().getProxyFactory().getObjectRetrievalProxy().getLibraryByKey(key, null);
            if( isCheckedOut(library) )
                library = _retrieveCheckoutObject(library);
            return createObject(library);
        }
        catch(Exception e)
        {
            // The key is logged for context, and the exception is converted so callers only ever
            // see AlleviaException.
            EventLog.logException(e, this, "retrieveObjectFromDB("+key+")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        try
        {
            // Looks the library up by name with a second argument of 1, then applies the same
            // checkout substitution as the key lookup.
            DLibrary library = getServer().getProxyFactory().getObjectRetrievalProxy().getLibraryByName(name, 1, null);
            if( isCheckedOut(library) )
                library = _retrieveCheckoutObject(library);
            return createObject(library);
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB("+name+")");
            throw toAlleviaException(e);
        }
    }
    
    private Filter createLibraryFilter()
    {
        return new SubroutineFilter(getServer());
    }
    
    /**
     * A null or empty name list returns an empty Vector without a query. Otherwise the names
     * become one search criterion on a subroutine filter, and the filter overload does the fetch,
     * including checkout substitution.
     */
    protected Vector retrieveObjectsFromDB(List nameList) throws AlleviaException
    {
        if( (nameList != null) && !nameList.isEmpty() )
        {
            Filter filter = createLibraryFilter();
            filter.addSearchBy((short)2, (short)2, nameList);
            return retrieveObjectsFromDB(filter);
        }
        
        return new Vector();
    }

    protected long saveToDB(Keyed object, Calendar transactionTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            // The type is forced to 1 on every save before the library goes to the storage proxy.
            DLibrary library = ManagerSupport.getData((Subroutine)object);
            library.setType(1);
            long newVersionKey = getServer().getProxyFactory().getObjectStorageProxy().saveLibrary(library, toTimestamp(transactionTime), comment,
                                                                                                   getCurrentTrxInfo(accessPrivilege));
            // The storage proxy returns the key of the newly stored version. Writing it back means
            // the in-memory subroutine now refers to that version, and the same value is returned
            // to the caller.
            library.setKey(newVersionKey);
            return newVersionKey;
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "saveToDB("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    }
    
    protected void deleteFromDB(Keyed object, Calendar transactionTime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            getServer().getProxyFactory().getObjectStorageProxy().removeLibrary(object.getKey(), toTimestamp(transactionTime), comment,
                                                                                getCurrentTrxInfo(accessPrivilege));
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "deleteFromDB("+object.getKey()+")");
            throw toAlleviaException(e, object);
        }
    }
    
    /**
     * A null filter is replaced by a fresh subroutine filter, so a null argument counts under the
     * default subroutine filter.
     */
    public long getCount(Filter filter) throws AlleviaException
    {
        long recordCount = 0;

        if( filter == null )
            filter = createLibraryFilter();
        
        try
        {
            recordCount = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "getCount(...)");
            throw toAlleviaException(e, filter);
        }                        
        
        return recordCount;
    } // getCount()
    
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            // The type check runs before the null replacement. A caller-supplied filter must have
            // object type 16, the same code this class uses for revision counts and cross
            // references, while null gets the default subroutine filter.
            if( (filter != null) && (filter.getObjectType() != 16) )
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());

            if( filter == null )
                filter = createLibraryFilter();
            
            DLibrary[] libraries = getServer().getProxyFactory().getObjectRetrievalProxy().getLibraries(FilterSupport.getData(filter), null);
            // Each library is checked on its own, so one result set can mix checkout copies for
            // items this user has checked out with stored versions of the rest.
            for(int i=0; i<libraries.length; i++)
            {
                if( isCheckedOut(libraries[i]) )
                    libraries[i] = _retrieveCheckoutObject(libraries[i]);
            }
            
            return createObjects(libraries);
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }
    
    public Class getType()
    {
        return Subroutine.class;
    }

    // IAuditManager methods
    public long getAuditRevisionCount(long key) throws AlleviaException
    {
        return getObjectRevisionCount(key, (short)16);
    }
    
    public List getAuditRevisions(long key, int maxCount) throws AlleviaException
    {
        try
        {
            // The first revision marked active is swapped for the live object from getObject(key),
            // and the list is returned at once, so at most one entry is replaced. If none is
            // active, the list is returned as built.
            List list = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getLibraryRevisions(key, (short)1, maxCount, null));
            for(int i=0; i<list.size(); i++)
            {
                Keyed keyed = (Keyed)list.get(i);
                if( keyed.isActive() )
                {
                    list.set(i, getObject(key));
                    return list;
                }
            }
            
            return list;
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        }
    }

    // IAccessControlManager methods
    public void changeAccessLevel(Keyed object, short accessLevel, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            // A null Calendar is passed to toTimestamp here, as in checkIn, checkOut and
            // undoCheckOut, so no caller-chosen transaction time is used.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelLibrary(object.getKey(),
                                                                                           toTimestamp((Calendar)null), accessLevel,
                                                                                           getCurrentTrxInfo(accessPrivilege) );
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        } // try...catch
    }    

    public void checkIn(Keyed object, boolean updateObject, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            DLibrary library = getServer().getProxyFactory().getAccessControlProxy().checkinLibrary(object.getKey(), 
                                                                                                    toTimestamp((Calendar)null),
                                                                                                    getCurrentTrxInfo(accessPrivilege));
            // When updateObject is true, the library returned by the check-in replaces the
            // subroutine's data; otherwise the caller's object keeps its previous data.
            if( updateObject )
                ManagerSupport.setData((Subroutine)object, library);
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        } // try...catch    
    }

    public void checkOut(Keyed object, boolean updateObject, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            DLibrary library = getServer().getProxyFactory().getAccessControlProxy().checkoutLibrary(object.getKey(), 
                                                                                                     toTimestamp((Calendar)null),
                                                                                                     getCurrentTrxInfo(accessPrivilege));
            if( updateObject )
                ManagerSupport.setData((Subroutine)object, library);
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        } // try...catch    
    }
    
    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            DLibrary library = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutLibrary(object.getKey(), 
                                                                                                         toTimestamp((Calendar)null),
                                                                                                         getCurrentTrxInfo(accessPrivilege));
            // There is no updateObject flag, so the library returned by the undo always replaces
            // the object's data.
            ManagerSupport.setData((Subroutine)object, library);
        }
        catch(Exception e)
        {
            throw toAlleviaException(e);
        } // try...catch
    }

    // XRefs
    public XRefResults xref(Keyed object) throws AlleviaException
    {
        // Cross references are looked up by key under the same object type code 16.
        return getCrossReferences(object.getKey(), (short)16);
    }

} // SubroutineManager
