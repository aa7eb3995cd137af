/*
 * Manages access privilege objects in the site's access-privilege cache by implementing the
 * ObjectManager hooks for creating, reading, saving and deleting them. Reads go through the second
 * retrieval proxy and writes go through the second storage proxy, and each result is wrapped by
 * ManagerSupport.createAccessPrivilege. A save also writes the keys the server gives back for the
 * performed-by and verified-by parts into the privilege data. Revision queries use the revision
 * proxy, and the active revision in the result is replaced by the current object.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAccessPrivilege;
import com.allevia.plantops.common.dataobjects.DKeySet;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class AccessPrivilegeManager extends ObjectManager implements IAuditManager {

    public AccessPrivilegeManager(ServerImpl server) {
        super(server, server.getSiteCache().getAccessPrivilegeCache());
    }

    public AccessPrivilege createAccessPrivilege(String name) {
        // A new privilege starts with no server data; its name is set, it gets a key from
        // getNextNewKey, and it is cached before any save.
        AccessPrivilege priv = ManagerSupport.createAccessPrivilege(null, getServer());
        priv.setName(name);

        ManagerSupport.getData(priv).setKey(getNextNewKey());

        addObjectToCache(priv);
        return priv;
    }

    public AccessPrivilege getAccessPrivilegeFromDB(long key) throws AlleviaException {
        try {
            // Reads straight from the server by key, without touching the cache or going through
            // createObject.
            DAccessPrivilege priv = getServer()
                    .getProxyFactory()
                    .getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByKey(key, null);
            return ManagerSupport.createAccessPrivilege(priv, getServer());
        } catch (Exception e) {
            EventLog.logException(e, this, "getAccessPrivilegeFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    public AccessPrivilege getAccessPrivilegeFromDB(String name) throws AlleviaException {
        try {
            DAccessPrivilege priv = getServer()
                    .getProxyFactory()
                    .getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(name, null);
            // Same as the key lookup but by name; failures are logged with the name.
            return ManagerSupport.createAccessPrivilege(priv, getServer());
        } catch (Exception e) {
            EventLog.logException(e, this, "getAccessPrivilegeFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed createObject(Object data) {
        // Wraps server privilege data; null gives null and any other type throws
        // IllegalArgumentException naming the class.
        if (data instanceof DAccessPrivilege) {
            return ManagerSupport.createAccessPrivilege((DAccessPrivilege) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        } else {
            return null;
        }
    }

    protected void updateObject(Keyed obj1, Keyed obj2) {
        // Replaces obj1's data with obj2's so that existing references pick up the new values;
        // other types are ignored.
        if (obj1 instanceof AccessPrivilege && obj2 instanceof AccessPrivilege) {
            DAccessPrivilege obj2Data = ManagerSupport.getData((AccessPrivilege) obj2);
            ManagerSupport.setData((AccessPrivilege) obj1, obj2Data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            // The server reply goes through createObject, so a null reply gives null.
            return createObject(getServer()
                    .getProxyFactory()
                    .getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByKey(key, null));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try {
            return createObject(getServer()
                    .getProxyFactory()
                    .getObjectRetrieval2Proxy()
                    .getAccessPrivilegeByName(name, null));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
        // A null or empty list returns an empty Vector without calling the server.
        if (names == null || names.isEmpty()) {
            return new Vector();
        }
        Filter filter = new UserGroupFilter(getServer());
        // The criterion is built from the list on a UserGroupFilter and then run through the
        // filter overload.
        filter.addSearchBy((short) 2,
                (short) 2,
                names);
        return retrieveObjectsFromDB(filter);
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            // Every returned privilege is wrapped through createObject.
            return createObjects(
                    getServer()
                            .getProxyFactory()
                            .getObjectRetrieval2Proxy()
                            .getAccessPrivileges(FilterSupport.getData(filter), null));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    protected long saveToDB(
            Keyed obj,
            Calendar versionTS,
            String comment,
            AccessPrivilege privileges)
            throws AlleviaException {
        try {
            DAccessPrivilege priv = ManagerSupport.getData((AccessPrivilege) obj);
            DKeySet keySet = getServer()
                    .getProxyFactory()
                    .getObjectStorage2Proxy()
                    .saveAccessPrivilege(
                            priv,
                            toTimestamp(versionTS),
                            comment,
                            getCurrentTrxInfo(privileges));
            // The object key from the returned key set is written back into the privilege.
            priv.setKey(keySet.getObjectKey());

            // Item key 0 holds the key for the performed-by part; when it is present, the first
            // long of that entry becomes its key and that signature is marked unchanged.
            if (keySet.getItemKeys()[0] != null) {
                long roleKey = keySet.getItemKeys()[0].getLongArray()[0];
                priv.getPerformedBy().setKey(roleKey);
                ManagerSupport.markUnchanged(((AccessPrivilege) obj).getPerformedBySignature());
            }

            // Item key 1 does the same for the verified-by part.
            if (keySet.getItemKeys()[1] != null) {
                long roleKey = keySet.getItemKeys()[1].getLongArray()[0];
                priv.getVerifiedBy().setKey(roleKey);
                ManagerSupport.markUnchanged(((AccessPrivilege) obj).getVerifiedBySignature());
            }

            return priv.getKey();
        } catch (Exception e) {
            // Failures are logged with the object's name and rethrown with the object as context.
            EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(e, obj);
        }
    }

    protected void deleteFromDB(
            Keyed obj,
            Calendar versionTS,
            String comment,
            AccessPrivilege privileges)
            throws AlleviaException {
        try {
            // Only the key is sent to the server, together with the version time, comment and
            // transaction info.
            getServer()
                    .getProxyFactory()
                    .getObjectStorage2Proxy()
                    .removeAccessPrivilege(obj.getKey(),
                            toTimestamp(versionTS),
                            comment,
                            getCurrentTrxInfo(privileges));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(e, obj);
        }
    }

    public long getAuditRevisionCount(long key)
            throws AlleviaException {
        // Uses the same structure type, 98, as xref.
        return getObjectRevisionCount(key, (short) 98);
    }

    public List getAuditRevisions(long key, int limit)
            throws AlleviaException {
        try {
            // Revisions of type 1, up to limit, are wrapped through createObject.
            List revisions = createObjects(
                    getServer()
                            .getProxyFactory()
                            .getObjectRevisionRetrievalProxy()
                            .getAccessPrivilegeRevisions(key,
                                    (short) 1,
                                    limit,
                                    null));
            for (int i = 0; i < revisions.size(); i++) {
                // The first active revision is swapped for the object from getObject(key), and the
                // loop stops there, so at most one entry is replaced.
                if (((Keyed) revisions.get(i)).isActive()) {
                    revisions.set(i, getObject(key));
                    break;
                }
            }
            return revisions;
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Removes the object from the cache, so that it has to be re-retrieved from the server.
     *
     * @return whether the object was in the cache
     */
    public boolean unloadObject(AccessPrivilege obj) {
        return getAndRemoveObjectFromCache(obj) != null;
    }

    public XRefResults xref(Keyed keyed) throws AlleviaException {
        // Cross-references are looked up by the object's key under structure type 98.
        return getCrossReferences(keyed.getKey(), (short) 98);
    }

}
