/*
 * Manages data dictionaries that have no rows of their own: each dictionary is assembled from the
 * data dictionary classes that share a namespace, and its key is the absolute value of that
 * namespace's hash code. Filter retrieval fetches classes through the class manager, groups them
 * by namespace in the order first seen, and wraps each group in a DDataDictionary. Key retrieval
 * scans every namespace for a matching hash and then reloads by name. Saving and deleting are
 * passed on to the individual classes, and cross-reference counts are summed over them.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DataDictionary;
import com.allevia.compatibility.client.DataDictionaryClass;
import com.allevia.compatibility.client.DataDictionaryClassFilter;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DDataDictionary;
import com.allevia.plantops.common.dataobjects.DDataDictionaryClass;
import com.allevia.plantops.common.dataobjects.DXRefResult;
import com.allevia.plantops.common.dataobjects.DXRefResults;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class DataDictionaryManager extends ObjectManager {

    /**
     * Registers with the site cache's data dictionary cache, so cached lookups in ObjectManager
     * resolve dictionaries there.
     */
    public DataDictionaryManager(ServerImpl server) {
        super(server, server.getSiteCache().getDataDictionaryCache());
    }


    /**
     * Only DDataDictionary data is wrapped; null yields null, and any other type raises
     * IllegalArgumentException carrying the offending class name.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DDataDictionary) {
            return ManagerSupport.createDataDictionary((DDataDictionary) data, getServer());
        } else if (data == null) {
            return null;
        }

        throw new IllegalArgumentException(data.getClass().getName());
    }


    /**
     * The key from getNextNewKey is provisional: saveToDB replaces it with the hash of the name
     * once the dictionary is first saved.
     */
    public DataDictionary createDataDictionary(String name) {
        DataDictionary obj = ManagerSupport.createDataDictionary(null, getServer());
        obj.setName(name);
        DDataDictionary data = ManagerSupport.getData(obj);
        data.setKey(getNextNewKey());

        addObjectToCache(obj);
        return obj;
    }

    /**
     * Counts distinct namespaces, not classes, because a dictionary corresponds to one namespace.
     */
    public long getCount(Filter filter) throws AlleviaException {

        // Sets the distinct flag on the caller's filter itself, so the filter keeps it after this
        // call.
        filter.setDistinctOnly(true);
        return filter.getArrayData(new String[]{"DATA_DICT_CLASS.name_space"}).size();

    }

    protected void updateObject(Keyed dst, Keyed src) {
        if (dst instanceof DataDictionary && src instanceof DataDictionary) {
            DDataDictionary srcData = ManagerSupport.getData((DataDictionary) src);
            ManagerSupport.setData((DataDictionary) dst, srcData);

        }
    }

    /**
     * There is no dictionary table to look a key up in, so this loads every namespace and compares
     * each derived key; if two namespaces hash to the same key, the first one listed wins.
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        // create a list of all namespaces
        String cols[] = new String[1];
        cols[0] = "DATA_DICT_CLASS.name_space";

        Vector namespaces = new DataDictionaryClassFilter(getServer()).getArrayData(cols);

        for (int idx = 0; idx < namespaces.size(); idx++) {

            String namespace = (String) namespaces.get(idx);
            // For example, namespace "abc" has hashCode 96354, so it matches key 96354.
            long namespaceKey = Math.abs(namespace.hashCode());
            if (namespaceKey == key)
                return retrieveObjectFromDB(namespace);
        }

        return null;

    }

    /**
     * Grouping by namespace means an equality filter produces at most one dictionary; any other
     * count returns null.
     */
    protected Keyed retrieveObjectFromDB(String namespace) throws AlleviaException {
        DataDictionaryClassFilter filter = new DataDictionaryClassFilter(getServer());
        filter.forNameSpaceEqualTo(namespace);

        List list = retrieveObjectsFromDB(filter);
        return list.size() == 1 ? (Keyed) list.get(0) : null;
    }

    /**
     * Expects Number elements; keys with no matching namespace are skipped, and a null list gives
     * an empty result.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException {
        Vector list = new Vector();

        if (keys != null) {
            ListIterator it = keys.listIterator();

            while (it.hasNext()) {
                long key = ((Number) it.next()).longValue();
                Keyed obj = retrieveObjectFromDB(key);
                if (obj != null) list.add(obj);
            }
        }

        return list;
    }

    protected long saveToDB(Keyed obj, Calendar time, String comment, AccessPrivilege ap) throws AlleviaException {
        try {
            // A dictionary with no classes cannot be stored, since its existence depends on its
            // classes; this is reported as an AlleviaException by the catch below.
            if (((DataDictionary) obj).getClasses().isEmpty())
                throw new RuntimeException("No classes defined");

            DDataDictionary data = ManagerSupport.getData((DataDictionary) obj);

            // process the classes flagged as deleted (modification flag 3)
            DDataDictionaryClass[] classes = data.getClasses();
            for (int idx = 0; idx < classes.length; idx++) {
                // Classes flagged 3 are loaded fresh from the class manager by key and deleted
                // before the remaining classes are saved.
                if (classes[idx].getModificationFlag() == 3) {
                    DataDictionaryClass toDelete = (DataDictionaryClass)
                        getServer().getDataDictionaryClassManager().getObject(classes[idx].getKey());

                    // A null time is passed on as null rather than wrapped.
                    toDelete.Delete(time != null ? new Time(time) : null, comment, ap);
                }
            }

            // save all classes of the dictionary
            ListIterator it = ((DataDictionary) obj).getClasses().listIterator();
            while (it.hasNext())
                ((DataDictionaryClass) it.next()).Save(time != null ? new Time(time) : null, comment, ap);

            // calculate the key based on the object name (name space)
            long key =  Math.abs(obj.getName().hashCode());

            if (data.getKey() != key)
                data.setKey(key);

            return data.getKey();
        } catch (Exception e) {
            EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
            throw toAlleviaException(e, obj);
        }
    }

    /**
     * Removing every class removes the namespace, so the dictionary no longer appears in later
     * retrievals.
     */
    protected void deleteFromDB(Keyed obj, Calendar time, String comment, AccessPrivilege ap) throws AlleviaException {
        try {
            ListIterator it = ((DataDictionary) obj).getClasses().listIterator();
            while (it.hasNext())
                ((DataDictionaryClass) it.next()).Delete(time != null ? new Time(time) : null, comment, ap);
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
            throw toAlleviaException(e, obj);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            // only data dictionary class filters (object type 141) are accepted
            if (filter != null && filter.getObjectType() != 141) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            List classes = getServer().getDataDictionaryClassManager().getObjects(filter);

            // group the classes by namespace
            Hashtable classesByNamespace = new Hashtable();
            List nameSpaces = new Vector();
            for (int i = 0; i < classes.size(); i++) {
                DataDictionaryClass clazz = (DataDictionaryClass) classes.get(i);


                List namespaceClasses = (List)classesByNamespace.get(clazz.getNameSpace());
                if (namespaceClasses == null) {
                    namespaceClasses = new Vector();
                    classesByNamespace.put(clazz.getNameSpace(), namespaceClasses);
                    nameSpaces.add(clazz.getNameSpace());
                }
                // Stores the class data objects rather than the class wrappers, since
                // DDataDictionary holds an array of DDataDictionaryClass.
                namespaceClasses.add(ManagerSupport.getData(clazz));
            }

            // create the list of data dictionaries with the classes
            List dictionaries = new Vector();
            for (int i = 0; i < nameSpaces.size(); i++) {
                String nameSpace = (String) nameSpaces.get(i);
                DDataDictionaryClass[] namespaceClasses =
                    (DDataDictionaryClass[])
                    Utility.toArray(DDataDictionaryClass.class,
                        (List) classesByNamespace.get(nameSpace));

                DDataDictionary data = new DDataDictionary();
                data.setName(nameSpace);
                // Uses the same hash rule as saveToDB and key lookup, so a key found here resolves
                // back to this namespace.
                data.setKey(Math.abs(nameSpace.hashCode()));
                data.setClasses(namespaceClasses);
                data.setModificationFlag((short) 1);

                dictionaries.add(data);
            }
            // Converts the built data into managed DataDictionary objects through createObject.
            return createObjects(Utility.toArray(DDataDictionary.class, dictionaries));
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    public Class getType() {
        return DataDictionary.class;
    }

    /**
     * Cross-references are requested per class with object type 141 and combined into one result.
     */
    public XRefResults xref(Keyed obj) throws AlleviaException {
        DXRefResults results = new DXRefResults();
        try {
            ListIterator it = ((DataDictionary) obj).getClasses().listIterator();
            while (it.hasNext()) {
                DataDictionaryClass ddc = (DataDictionaryClass) it.next();
                DXRefResults curr = getServer().getProxyFactory().getObjectRetrievalProxy().getCrossReferences(
                    (short) 141, ddc.getKey(), null);

                // The four counters are running totals across all classes, and the result rows of
                // each class are appended to the array built so far.
                results.setAtRowCount(results.getAtRowCount() + curr.getAtRowCount());
                results.setBoxCount(results.getBoxCount() + curr.getBoxCount());
                results.setLotCount(results.getLotCount() + curr.getLotCount());
                results.setUnitCount(results.getUnitCount() + curr.getUnitCount());

                results.setResults(
                    (DXRefResult[]) Utility.add(results.getResults(), curr.getResults()));
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "xref(" + obj.getName() + ")");
            throw toAlleviaException(e);
        }
        // The combined data is wrapped for the client even when the dictionary has no classes, in
        // which case all counts stay at their initial values.
        return ManagerSupport.createXRefResults(results, getServer());
    }
}
