/*
 * Reads object state histories and STA instances through the second object-retrieval proxy,
 * choosing the call by the filter's object type, 144 or 186. Results are turned into client
 * objects by createObject through the inherited createObjects. The manager is built without a
 * cache, so the inherited cache steps never run and each lookup reaches the server. Single lookups
 * by key are done by building a key filter and taking the first match.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ObjectStateHistory;
import com.allevia.compatibility.client.ObjectStateHistoryFilter;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.STAInstanceFilter;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;
import com.allevia.plantops.common.dataobjects.DSTAInstance;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class ObjectStateHistoryManager extends ObjectManager {

    /**
     * Passing a null cache makes isCacheEnabled false for every call on this manager.
     */
    public ObjectStateHistoryManager(ServerImpl server) {
        super(server, null);
    }

    /**
     * Retrieves object state histories (type 144) or STA instances (type 186) matching the filter.
     *
     * @see
     * com.allevia.compatibility.manager.ObjectManager#retrieveObjectsFromDB(com.allevia.compatibility.client
     * .Filter)
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        // Any object type other than 144 or 186 is rejected before the server is called; the
        // IllegalArgumentException is caught below, logged and returned as an AlleviaException.
        try {
            Vector result;
            if (filter != null
                    && (filter.getObjectType() != 144 && filter
                            .getObjectType() != 186)) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            // Type 144 reads state histories and the only other accepted type, 186, reads STA
            // instances; both arrays are converted element by element.
            if (filter.getObjectType() == 144) {
                DObjectStateHistory[] result2 = getServer().getProxyFactory()
                        .getObjectRetrieval2Proxy()
                        .getObjectStateHistories(FilterSupport.getData(filter), null);
                result = createObjects(result2);
            } else {
                DSTAInstance[] result2 = getServer().getProxyFactory()
                        .getObjectRetrieval2Proxy()
                        .getSTAInstances(FilterSupport.getData(filter), null);

                result = createObjects(result2);
            }

            return result;
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * @see com.allevia.compatibility.manager.ObjectManager#createObject(java.lang.Object)
     */
    protected Keyed createObject(Object object) {
        // Chooses the wrapper by data class. Null yields null, which createObjects keeps as a null
        // element, and any other class throws with its class name.
        if (object instanceof DObjectStateHistory) {
            return ManagerSupport.createObjectStateHistory((DObjectStateHistory) object,
                    getServer());
        } else if (object instanceof DSTAInstance) {
            return ManagerSupport.createSTAInstance((DSTAInstance) object, getServer());
        }
        if (object != null) {
            throw new IllegalArgumentException(object.getClass().getName());
        }
        return null;
    }

    /**
     * @see com.allevia.compatibility.manager.ObjectManager#updateObject(com.allevia.compatibility.client.Keyed,
     * com.allevia.compatibility.client.Keyed)
     */
    protected void updateObject(Keyed target, Keyed source) {
        // Hands source's data object to target through setData, choosing the type by either
        // argument; both arguments must be the same kind for the casts to succeed.
        if (target instanceof ObjectStateHistory || source instanceof ObjectStateHistory) {
            DObjectStateHistory data = ManagerSupport.getData(((ObjectStateHistory) source));
            ManagerSupport.setData(((ObjectStateHistory) target), data);
        } else if (target instanceof STAInstance || source instanceof STAInstance) {
            DSTAInstance data = ManagerSupport.getData(((STAInstance) source));
            ManagerSupport.setData(((STAInstance) target), data);
        }
    }

    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        return null;
    }

    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        return null;
    }

    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException {
        return null;
    }

    protected long saveToDB(Keyed object, Calendar valueTime, String revisionDescription,
            AccessPrivilege accessPrivilege) throws AlleviaException {
        return -1;
    }

    protected void deleteFromDB(Keyed object, Calendar valueTime, String revisionDescription,
            AccessPrivilege accessPrivilege) throws AlleviaException {}

    /**
     * Queries with a key filter and returns the first match, or null when nothing matches.
     */
    public ObjectStateHistory getObjectStateHistoryByKey(long key) throws AlleviaException {
        ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(getServer());
        filter.forObjectStateHistoryKeyEqualTo(key);
        Vector result = retrieveObjectsFromDB(filter);

        return (ObjectStateHistory) (result.isEmpty() ? null : result.get(0));
    }

    public STAInstance getSTAInstanceByKey(FlexibleStateModel model, long key)
            throws AlleviaException {
        // model must not be null; it supplies both the filter and the definition set on each
        // result.
        STAInstanceFilter filter = model.createSTAInstanceFilter_();
        filter.forKeyEqualTo(key);
        Vector result = retrieveObjectsFromDB(filter);

        // attach the model's definition to each retrieved instance
        for (int i = 0; i < result.size(); i++) {
            ManagerSupport.setDefinition(model.getSTADefinition(), (STAInstance) result.get(i));
        }

        // Returns the first match, already bound to the model's definition, or null when nothing
        // matches.
        return (STAInstance) (result.isEmpty() ? null : result.get(0));
    }

    /**
     * Creates a client instance bound to the given definition, passing null as the data argument.
     */
    public STAInstance createSTAInstance(STADefinition definition) {
        return ManagerSupport.createSTAInstance(null, definition);
    }
}
