/*
 * Adapts the server's form data objects to the client's DeAnzaForm wrappers for a cache-backed
 * object manager. Lookups by key, name, key list or filter all go through the retrieval proxy.
 * When access control is on and the logged-in user holds a checkout, the checked-out copy replaces
 * the stored one before createObject wraps it. Saves, deletes and the checkin or checkout calls go
 * through the storage and access-control proxies, pass getCurrentTrxInfo(access), and turn any
 * failure into an AlleviaException. A new form gets a provisional key from getNextNewKey and is
 * cached at once, and saveToDB later writes the server's key back into its data.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Supplies the form-specific steps the ObjectManager base calls (wrapping, refreshing, database
 * reads and writes) plus the audit and access-control operations.
 */
public class FormManager extends ObjectManager implements IAuditManager, IAccessControlManager
{
    public FormManager(ServerImpl server)
    {
        // The base class gets the form cache taken from the site cache, so forms built here are
        // shared through that cache.
        super(server, server.getSiteCache().getFormCache());
    }

    /**
     * Wraps a DForm in a DeAnzaForm. A null argument yields null, so a lookup that finds nothing
     * returns null instead of failing, while any other type throws IllegalArgumentException naming
     * its class.
     */
    protected Keyed createObject(Object obj)
    {
        if (obj instanceof DForm)
        {
            return ManagerSupport.createDeAnzaForm((DForm) obj, getServer());
        }
        if (obj != null)
            throw new IllegalArgumentException(obj.getClass().getName());
        return null;
    }

    // true when access control is on and the object is checked out by the logged-in user
    private boolean isCheckedOut(IAccessControlled data)
    {
        return (getServer().isAccessControlEnabled()
                && data != null
                && data.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser);
    }

    // falls back to the given object when no checked-out copy exists
    private DForm _retrieveCheckoutObject(DForm obj) throws Exception
    {
        DForm checkoutObj = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutFormByKey(obj.getKey(), null);
        return checkoutObj != null ? checkoutObj : obj;
    }

    /**
     * Moves the data object of updateFrom into obj, so the instance callers already hold shows the
     * new values. Any pair that is not two DeAnzaForms is ignored without error.
     */
    protected void updateObject(Keyed obj, Keyed updateFrom)
    {
        if (obj instanceof DeAnzaForm && updateFrom instanceof DeAnzaForm)
        {
            DForm impl = ManagerSupport.getData((DeAnzaForm) updateFrom);
            ManagerSupport.setData((DeAnzaForm) obj, impl);
        }
    }
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException  
    {
        try {
            DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByKey(key, null);
            // The user's checked-out copy replaces the stored form before wrapping, so a user
            // editing a form sees their working version.
            if (isCheckedOut(data))
                data = _retrieveCheckoutObject(data);
            return createObject(data);
        } catch (Exception x) {
            // Every failure is logged with the key and then rethrown as AlleviaException, so
            // callers handle a single exception type.
            EventLog.logException(x, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(x);
        }
    }
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException  
    {
        try {
            DForm data = getServer().getProxyFactory().getObjectRetrievalProxy().getFormByName(name, 1, null);
            // Name lookups get the same checkout substitution as key lookups.
            if (isCheckedOut(data))
                data = _retrieveCheckoutObject(data);
            return createObject(data);
        } catch (Exception x) {
            EventLog.logException(x, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(x);
        }
    }

    private Filter createFormFilter()
    {
        return new FormFilter(getServer());
    }

    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException  
    {
        // A null or empty key list returns an empty Vector without calling the server.
        if (keys != null && !keys.isEmpty())
        {
            Filter filter = createFormFilter();

            // The keys become a search condition on a fresh form filter. The call then goes to the
            // filter overload, so every result also gets the checkout substitution.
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

    protected long saveToDB(Keyed obj, Calendar validTime, String name, AccessPrivilege access) throws AlleviaException  
    {
        try {
            DForm data = ManagerSupport.getData((DeAnzaForm) obj);
            // The type is set to 1 on the data object before every save.
            data.setType(1);
            long resultKey = getServer().getProxyFactory().getObjectStorageProxy().saveForm(data, toTimestamp(validTime), name, getCurrentTrxInfo(access));
            // The key returned by the server is written back into the data. A form made by
            // createForm with a provisional key therefore carries its stored key after the save.
            data.setKey(resultKey);
            return resultKey;
        } catch (Exception x) {
            EventLog.logException(x, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(x, obj);
        }
    }

    protected void deleteFromDB(Keyed obj, Calendar validTime, String name, AccessPrivilege access) throws AlleviaException  
    {
        try {
            getServer().getProxyFactory().getObjectStorageProxy().removeForm(obj.getKey(), toTimestamp(validTime), name, getCurrentTrxInfo(access));
        } catch (Exception x) {
            EventLog.logException(x, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(x, obj);
        }
    }

    public long getCount(Filter filter)  throws AlleviaException  
    {
        long count = 0L;

        // Without a filter, a new FormFilter is used, so the count covers whatever that default
        // filter selects.
        if (filter == null)
        {
            filter = createFormFilter();
        }
        
        try {
            count = getServer().getProxyFactory().getObjectRetrievalProxy().getObjectCount(FilterSupport.getData(filter), null);
        } catch (Exception x) {
            EventLog.logException(x, this, "getCount(...)");
            throw toAlleviaException(x, filter);
        }

        return count;
    }

    protected Vector retrieveObjectsFromDB(Filter filter)throws AlleviaException 

    {
        try {
            // A null filter is replaced by a default FormFilter, as in getCount.
            if (filter == null)
                filter = createFormFilter();

			com.allevia.plantops.common.dataobjects.DForm[] forms = getServer().getProxyFactory().getObjectRetrievalProxy().getForms(FilterSupport.getData(filter), null);

			// Each array slot is overwritten in place with the user's checked-out copy where
			// isCheckedOut holds, and only then does createObjects wrap the whole array.
			for (int i = 0; i < forms.length; i++) {
				DForm tmp = forms[i];
				if (isCheckedOut(tmp))
					forms[i] = _retrieveCheckoutObject(tmp); }
			return createObjects(forms);
		} catch (Exception x) {
            EventLog.logException(x, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(x, filter);
        }
    }


    public DeAnzaForm createForm(String name)
    {
        DeAnzaForm form = ManagerSupport.createDeAnzaForm(null, getServer());
        // The provisional key is set before addObjectToCache, so the unsaved form enters the cache
        // already keyed. saveToDB later replaces that key with the server's.
        ManagerSupport.getData(form).setKey(getNextNewKey());

        form.setName(name);
        addObjectToCache(form);

        return form;
    }

    public Class getType()
    {
        return DeAnzaForm.class;
    }

    
    public long getAuditRevisionCount(long key) throws AlleviaException {
        // Passes the same short constant that xref uses for forms to the shared revision count.
        return getObjectRevisionCount(key, (short) 13);
    }

    
    /**
     * Every revision is wrapped, then the first active one is replaced with getObject(key), so
     * that entry is the managed current instance. For example, with revisions inactive, active,
     * active, only index 1 is replaced and the loop stops. Failures here are converted without
     * being logged.
     */
    public List getAuditRevisions(long key, int maxRevisions) throws AlleviaException {
        try {
            DForm[] data = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getFormRevisions(key, (short) 1, maxRevisions, null);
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

    
    public void changeAccessLevel(Keyed obj, short level, AccessPrivilege access) throws AlleviaException  {
        try {
            // All the access-control calls pass a null Calendar through toTimestamp, not a
            // caller-given valid time.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelForm(obj.getKey(), toTimestamp((Calendar) null), level, getCurrentTrxInfo(access));
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    
    public void checkIn(Keyed obj, boolean retrieve, AccessPrivilege access) throws AlleviaException {
        try {
            DForm data = getServer().getProxyFactory().getAccessControlProxy().checkinForm(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(access));
            // With retrieve false, the local object keeps its old data even though the server
            // returned the checked-in form.
            if (retrieve)
                ManagerSupport.setData((DeAnzaForm)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    
    public void checkOut(Keyed obj, boolean retrieve , AccessPrivilege access) throws AlleviaException  {
        try {
            DForm data = getServer().getProxyFactory().getAccessControlProxy().checkoutForm(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(access));
            if (retrieve)
                ManagerSupport.setData((DeAnzaForm)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    
    public void undoCheckOut(Keyed obj, AccessPrivilege access) throws AlleviaException  {
        try {
            DForm data = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutForm(obj.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(access));
            // Undoing a checkout always overwrites the local data with what the server returns, so
            // local edits are discarded.
            ManagerSupport.setData((DeAnzaForm)obj, data);
        } catch (Exception x) {
            throw toAlleviaException(x);
        }
    }

    public XRefResults xref(Keyed obj) throws AlleviaException  
    {
        // Cross-references are looked up with the same constant used for the audit revision count.
        return getCrossReferences(obj.getKey(), (short) 13);
    }
}
