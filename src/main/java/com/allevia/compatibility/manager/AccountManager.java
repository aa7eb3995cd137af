/*
 * Ties the shared object manager base to accounts. It wraps DAccount records as Account objects,
 * and loads, saves and deletes them through the server's retrieval and storage proxies. New
 * accounts get a key from getNextNewKey and go into the account cache at once, before anything is
 * stored. Each proxy call is wrapped so that a failure is logged to EventLog and rethrown as an
 * AlleviaException. Audit revision counts and cross references are fetched by key with type code
 * 1, the same code a filter must carry.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.Account;
import com.allevia.compatibility.client.AccountFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAccount;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class AccountManager extends ObjectManager implements IAuditManager
{
	public AccountManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getAccountCache());
	}

	/**
	 * Returns an account that exists only in the cache. It holds a key from getNextNewKey, but
	 * nothing is stored until saveToDB is called on it.
	 */
	public Account createAccount(String name)
	{
		Account account = ManagerSupport.createAccount(null, getServer());
		account.setName(name);
		ManagerSupport.getData(account).setKey(getNextNewKey());
        addObjectToCache(account);
		return account;
	}

	/**
	 * Turns one raw record into a client Account. A null input yields null, so a lookup that finds
	 * nothing passes through. Any object that is not a DAccount is rejected, with its class name
	 * as the message.
	 */
	protected Keyed createObject(Object object)
	{
		if(object instanceof DAccount)
			return ManagerSupport.createAccount((DAccount)object, getServer());
		if(object != null)
			throw new IllegalArgumentException(object.getClass().getName());
		else
			return null;
	}

	protected void deleteFromDB(Keyed obj, Calendar author_date, String author_note, AccessPrivilege access_privilege)
		throws AlleviaException
	{
        try
		{
			// The author date becomes a timestamp and the transaction info is built from the given
			// privilege, so the removal is recorded with the author note.
			getServer().getProxyFactory().getObjectStorageProxy().removeAccount(obj.getKey(), toTimestamp(author_date), author_note, getCurrentTrxInfo(access_privilege));
		}
		catch(Exception e)
		{
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
			throw toAlleviaException(e, obj);
		}
	}

	public Class getType()
	{
		return com.allevia.compatibility.client.Account.class;
	}

	protected Keyed retrieveObjectFromDB(long key)
		throws AlleviaException
	{
        try
		{
		    // If getAccountByKey returns null, createObject passes it through, and the caller gets
		    // null rather than an exception.
		    return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getAccountByKey(key,null));
		}
		catch(Exception e)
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
            return createObject(getServer().getProxyFactory().getObjectRetrievalProxy().getAccountByName(name,null));
		}
		catch(Exception e)
		{
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter)
		throws AlleviaException
	{
        try
		{
			// A null filter goes to the proxy unchecked. Only a filter whose object type is not 1
			// is refused, and that exception is caught below and converted like any proxy failure.
			if(filter != null && filter.getObjectType() != 1)
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().getAccounts(FilterSupport.getData(filter), null));
		}
		catch(Exception e)
		{
            EventLog.logException(e, this, "retrieveObjectFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}

	protected Vector retrieveObjectsFromDB(List names)
		throws AlleviaException
	{
		// A null or empty name list returns an empty vector at once, with no call to storage.
		if(names == null || names.isEmpty())
            return new Vector();
		Filter filter = new AccountFilter(getServer());
		// The names become a search on an AccountFilter, so name lookups share the filter path and
		// its type check.
		filter.addSearchBy((short)2, (short)2, names);
		return retrieveObjectsFromDB(filter);
	}

	public long saveToDB(Keyed object, Calendar author_date, String author_note, AccessPrivilege access_privilege)
		throws AlleviaException
	{
		long l;
        try
        {
            // A non-Account argument fails this cast. The catch below then logs it and converts it
            // to an AlleviaException.
            DAccount d = ManagerSupport.getData((Account)object);
            l = getServer().getProxyFactory().getObjectStorageProxy()
			.saveAccount(d, toTimestamp(author_date), author_note, getCurrentTrxInfo(access_privilege));
        		// Storage returns the key the record was saved under. When that differs from the
        		// key the data object held, the data object takes the returned key, so later saves
        		// and deletes address the same stored record.
        		if(d.getKey() != l)
			d.setKey(l);
        }
        catch(Exception e)
        {
        		EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
			throw toAlleviaException(e, object);
        }
		return l;
	}

    @Override
    protected void updateObject(Keyed toFill, Keyed newVersion) {

        // The cached instance takes the new version's data only when both objects are Accounts;
        // any other pair is left as it is. Callers holding the cached object see the fresh data
        // without the object itself being replaced.
        if ((toFill instanceof Account) && (newVersion instanceof Account) ) {

            DAccount newData = ManagerSupport.getData((Account) newVersion);
            ManagerSupport.setData((Account) toFill, newData);
        }
    }

    @Override
    public long getAuditRevisionCount(long objectKey)
            throws AlleviaException {
        return getObjectRevisionCount(objectKey, (short) 1);
    }

    @Override
    public List getAuditRevisions(long objectKey, int rowCount)
            throws AlleviaException {
        try {
            List list = createObjects(getServer().getProxyFactory().
                    getObjectRevisionRetrievalProxy().
                    getAccountRevisions(objectKey, (short) 1, rowCount, null));
            // The first active revision is swapped for the live object from getObject, so the
            // current revision is the same instance as the cached one. The loop stops after that
            // one swap.
            for (int i = 0; i < list.size(); i++) {
                Keyed obj = (Keyed) list.get(i);
                if (obj.isActive()) {
                    list.set(i, getObject(objectKey));
                    break;
                }
            }
            return list;
        }
        catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

	public XRefResults xref(Keyed keyed) throws AlleviaException
	{
		return getCrossReferences(keyed.getKey(), (short)1);
	}
}
