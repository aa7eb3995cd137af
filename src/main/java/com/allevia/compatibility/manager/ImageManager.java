package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.ImageFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DGeneric;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Manager for images, stored as DGeneric records through the generic storage calls and cached in
 * the site image cache.
 */
public class ImageManager extends GenericManager implements IAuditManager
{
    public ImageManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getImageCache());
    }

    /**
     * Any DGeneric is wrapped as a DsImage; null gives null and other types are rejected.
     */
    protected Keyed createObject(Object obj)
    {
        if (obj instanceof DGeneric)
        {
            return ManagerSupport.createDsImage((DGeneric) obj, getServer());
        }
        if (obj != null)
            throw new IllegalArgumentException(obj.getClass().getName());
        return null;
    }

    protected void updateObject(Keyed obj, Keyed updateFrom)
    {
        // Copies data only when both objects are DsImage.
        if (obj instanceof DsImage && updateFrom instanceof DsImage)
        {
            DGeneric impl = ManagerSupport.getData((DsImage) updateFrom);
            ManagerSupport.setData((DsImage) obj, impl);
        }
    }

    public DsImage createImage(String name)
    {
        DsImage image = ManagerSupport.createDsImage(null, getServer());
        image.setName(name);
        // The name is set before the temporary key, whereas form and hierarchy creation set the
        // key first. The image is cached before it is saved.
        ManagerSupport.getData(image).setKey(getNextNewKey());

        addObjectToCache(image);

        return image;
    }


    public Class getType()
    {
        return DsImage.class;
    }

    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException 
    {
        // A null or empty key list gives an empty Vector with no query.
        if (keys != null && !keys.isEmpty())
        {
            Filter filter = new ImageFilter(getServer());

            filter.addSearchBy((short) 2,
                (short) 2,
                keys);

            return retrieveObjectsFromDB(filter);
        }
        else
        {
            return new Vector();
        }
    }

    /**
     * Public here, unlike the protected saveToDB in the form and hierarchy managers.
     */
    public long saveToDB(Keyed obj, Calendar validTime, String name, AccessPrivilege access) throws AlleviaException 
    {
        try {
            DGeneric data = ManagerSupport.getData((DsImage) obj);
            long resultKey = getServer().getProxyFactory().getObjectStorageProxy().saveGeneric(data, toTimestamp(validTime), name, getCurrentTrxInfo(access));
            // The key changes only when storage returns a different one, which replaces the
            // temporary key of a new image.
            if (data.getKey() != resultKey)
                data.setKey(resultKey);
            return resultKey;
        } catch (Exception x) {
            EventLog.logException(x, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(x, obj);
        }
    }


    public long getAuditRevisionCount(long key) throws AlleviaException {
        // 14 is the image object type code, the same one xref uses.
        return getObjectRevisionCount(key, (short) 14);
    }

    
    public List getAuditRevisions(long key, int maxRevisions) throws AlleviaException {
        try {
            // Revisions come through the generic call; the first active entry is then replaced by
            // the current cached object.
            DGeneric[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getGenericRevisions(key, (short) 1, maxRevisions, null);
            List result = createObjects(data);
            for(int i=0;i<result.size();++i) {
                if(((Keyed) result.get(i)).isActive()) {
                    result.set(i, getObject(key));
                    break;
                }
            }
            return result;
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }


    /**
     * Changes the priviledge level for keyed.
     * <p>
     * @param obj     the object to set the privilege level on.
     * @param level   the new privilege level
     * @param access  the trx information
     */
    public void changeAccessLevel(Keyed obj, short level, AccessPrivilege access) throws AlleviaException  {
        try {
            // Passes null directly as the valid time, without the toTimestamp call used by the
            // other managers.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelGeneric(obj.getKey(), null, level, getCurrentTrxInfo(access));
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    /**
     * Checks the object in to the universe.
     * <p>
     * @param obj        the object to check in
     * @param retrieve   if true, update the passed in object with values after check in
     * @param access     the trx information
     */
    public void checkIn(Keyed obj, boolean retrieve, AccessPrivilege access) throws AlleviaException  {
        try {
            DGeneric data = getServer().getProxyFactory().getAccessControlProxy().checkinGeneric(obj.getKey(), null, getCurrentTrxInfo(access));
            if (retrieve)
                ManagerSupport.setData((DsImage)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    /**
     * Checks the object out of the universe.
     * <p>
     * @param obj        the object to check out
     * @param retrieve   if true, update the passed in object with values after check out
     * @param access     the trx information
     */
    public void checkOut(Keyed obj, boolean retrieve, AccessPrivilege access) throws AlleviaException {
        try {
            DGeneric data = getServer().getProxyFactory().getAccessControlProxy().checkoutGeneric(obj.getKey(), null, getCurrentTrxInfo(access));
            // With retrieve false, obj is left unchanged.
            if (retrieve)
                ManagerSupport.setData((DsImage)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    /**
     * Undo a checkout operation and release the checkout lock.
     * <p>
     * @param obj     the object to undo check out
     * @param access  the trx information
     */
    public void undoCheckOut(Keyed obj, AccessPrivilege access) throws AlleviaException {
        try {
            DGeneric data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutGeneric(obj.getKey(), null, getCurrentTrxInfo(access));
            // Always overwrites obj with the server state after undoing the checkout.
            ManagerSupport.setData((DsImage)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    public XRefResults xref(Keyed obj) throws AlleviaException  
    {
        return getCrossReferences(obj.getKey(), (short) 14 );
    }
}
