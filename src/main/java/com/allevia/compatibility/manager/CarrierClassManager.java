/*
 * Connects the carrier class cache to the remote retrieval, storage and revision proxies. The
 * inherited ObjectManager machinery calls the retrieveObjectFromDB, retrieveObjectsFromDB,
 * saveToDB and deleteFromDB hooks here, and each one either turns a proxy result into a
 * CarrierClass through createObject or writes one back. Reads by key or by name go straight to the
 * key and name lookups, while reads by a list of keys become a CarrierClassFilter and go through
 * the filter-based retrieval. Saving copies the server-assigned keys back onto the data object and
 * its carrier items, so the cached object matches the stored one. New objects get a key from
 * getNextNewKey and are cached before any save.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCarrierClass;
import com.allevia.plantops.common.dataobjects.DCarrierClassCarrier;
import com.allevia.plantops.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The carrier class object manager.
 *
 */
public class CarrierClassManager extends ObjectManager implements IAuditManager
{
    /**
     * Constructs.
     *
     * @param server the server implementation.
     */
    public CarrierClassManager(ServerImpl server)
    {
        // Binds this manager to the site's carrier class cache, which the inherited lookup and
        // caching methods work against.
        super(server, server.getSiteCache().getCarrierClassCache());
    }

    // Documentation is in parent.
    protected Keyed createObject(Object data)
    {
        Keyed object = null;
        // Null data yields null, which lets the retrieval hooks return null when the proxy finds
        // nothing; any data that is not a DCarrierClass is refused, with its class name as the
        // message.
        if (data instanceof DCarrierClass)
            object = ManagerSupport.createCarrierClass((DCarrierClass) data, getServer());
        else if (data != null)
            throw new IllegalArgumentException(data.getClass().getName());
        return (object);
    }

    // Documentation is in parent.
    protected void updateObject(Keyed cached, Keyed source)
    {
        // Copies the source's data object into the cached instance, so code that already holds the
        // cached object sees the refreshed values; pairs of any other type are left untouched.
        if ((cached instanceof CarrierClass) && (source instanceof CarrierClass))
        {
            DCarrierClass data = ManagerSupport.getData((CarrierClass)source);
            ManagerSupport.setData((CarrierClass)cached, data);
        }
    }

    // Documentation is in parent.
    public long getAuditRevisionCount(long key)
            throws AlleviaException
    {
        // 67 is the carrier class object type
        return getObjectRevisionCount(key, (short) 67);
    }

    // Documentation is in parent.
    public List getAuditRevisions(long key, int revisionNbr)
            throws AlleviaException
    {
        try {

            // Retrieve a CarrierClass revision from server
            List result = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy()
                    .getCarrierClassRevisions(key, (short) 1, revisionNbr, null));
            Keyed crrdLatest = null;
            Keyed crrdArchived = null;

            // Only the first active revision is swapped for the cached object from getObject(key),
            // and then the loop stops. For example, with revisions at indexes 0 to 2 and index 1
            // active, index 1 becomes the cached instance and index 2 is not examined.
            for (int i = 0; i < result.size(); i++) {

                crrdArchived = (Keyed) result.get(i);

                // if the CarrierClass retrieved is same the latest one,
                // get it from cache since it is most up to date.
                if ( crrdArchived.isActive() ) {

                    crrdLatest = getObject(key);
                    result.set(i, crrdLatest);
                    break;
                }
            }
            return result;

        } catch (Exception e){ throw toAlleviaException(e); }
    }

    // Documentation is in parent.
    public XRefResults xref(Keyed obj)
            throws AlleviaException
    {
        // Cross references are looked up by key under the same object type code that
        // getAuditRevisionCount uses.
        return getCrossReferences(obj.getKey(), (short) 67);
    }

    public Class getType(){ return CarrierClass.class; }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException
    {
        try
        {
            Keyed object = null;
            // A null result from the proxy passes through createObject as null, so a key with no
            // stored object returns null rather than throwing.
            DCarrierClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClassByKey(key, null);
            object = createObject(data);
            return object;
        }
        catch (Exception e)
        {
            // The key is logged before the exception is wrapped, so the log shows which lookup
            // failed.
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException
    {
        try
        {
            Keyed object = null;
            DCarrierClass data = getServer().getProxyFactory().getObjectRetrieval2Proxy().getCarrierClassByName(name, null);
            object = createObject(data);
            return object;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without calling the server.
        if ((keys == null) || keys.isEmpty()) return (new Vector());
        else
        {
            Filter filter = new CarrierClassFilter(getServer());
            // search by key, "in" the given list
            filter.addSearchBy((short) 2, (short) 2, keys);
            return (retrieveObjectsFromDB(filter));
        }
    }

    public long saveToDB(Keyed obj, Calendar date, String cmt, AccessPrivilege priv)
            throws AlleviaException
    {
        try
        {
            DCarrierClass data = ManagerSupport.getData((CarrierClass)obj);
            long key = -1;
            DKeySet keys = getServer().getProxyFactory().getObjectStorage2Proxy()
                    .saveCarrierClass(data, toTimestamp(date), cmt, getCurrentTrxInfo(priv));
            // Keys are copied back only when the server returns a positive object key; otherwise
            // the data keeps the key it already had, and that key is returned.
            if( keys != null && keys.getObjectKey() > 0)
            {
                data.setKey( keys.getObjectKey() );
                if( keys.getItemKeys() != null && keys.getItemKeys().length > 0 && keys.getItemKeys()[0] != null)
                {
                    // The first item key array is matched to the carriers by position: key i is
                    // written to carrier i. The server's keys must therefore come in the same
                    // order as getCarrierClassCarriers().
                    long[] carrierclass_carrier_keys = keys.getItemKeys()[0].getLongArray();
                    DCarrierClassCarrier[] d_carrierclass_carrier = data.getCarrierClassCarriers();
                    if( carrierclass_carrier_keys != null )
                    {
                        for( int i = 0; i < carrierclass_carrier_keys.length; i++)
                        {
                            d_carrierclass_carrier[i].setKey(carrierclass_carrier_keys[i]);
                        }
                    }
                }
            }

            key = data.getKey();
            return key;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(e, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar date, String cmt, AccessPrivilege priv)
            throws AlleviaException
    {
        try
        {
            long key = obj.getKey();
            getServer().getProxyFactory().getObjectStorage2Proxy()
                    .removeCarrierClass(key, toTimestamp(date), cmt, getCurrentTrxInfo(priv));

        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(e, obj);
        }

    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
    {
        try
        {
            Vector objects = null;
            // A null filter skips the type check and is passed on through FilterSupport.getData; a
            // filter for any other object type is rejected before the server is called.
            if ((filter != null) && (filter.getObjectType() != 67))
                throw new IllegalArgumentException("Invalid type: " +
                        filter.getObjectType());

            DCarrierClass[] values = getServer().getProxyFactory().getObjectRetrieval2Proxy()
                    .getCarrierClasses(FilterSupport.getData(filter), null);
            objects = createObjects(values);
            return objects;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);

        }

    }

    // Exposed methods.
    public CarrierClass createCarrierClass(String name)
    {
        // The data gets a key from getNextNewKey before the object is cached, so it can be found
        // in the cache before saveToDB stores it.
        CarrierClass carrierClass = ManagerSupport.createCarrierClass(null, getServer());
        ManagerSupport.getData(carrierClass).setKey(getNextNewKey());
        carrierClass.setName(name);
        addObjectToCache(carrierClass);
        return (carrierClass);
    }
    public boolean unloadObject(CarrierClass carrierClass)
    {
        // Returns true only when the object was in the cache and has now been removed from it.
        return (getAndRemoveObjectFromCache(carrierClass) != null);
    }

}
