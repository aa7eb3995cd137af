/*
 * Manages test definitions for the server. It loads them by key, name, key list or filter through
 * the retrieval proxy and turns the returned data objects into client TestDefinition objects. It
 * also saves, deletes, audits and checks them in and out through the storage, revision and
 * access-control proxies. Cached definitions are refreshed by swapping their data objects, so
 * references callers already hold stay valid. When access control is on and the logged-in user
 * holds a checkout, each definition retrieval method substitutes the checked-out copy. It also
 * queries and saves test instances, their test results and defect repair entries; saves send only
 * the pending child items and then write the returned keys back into the full child arrays.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DefectRepairEntry;
import com.allevia.compatibility.client.DefectRepairEntryFilter;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.client.TestDefinitionFilter;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.client.TestInstanceSet;
import com.allevia.compatibility.client.TestResult;
import com.allevia.compatibility.client.TestResultFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDefectRepairEntry;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DTestDefinition;
import com.allevia.plantops.common.dataobjects.DTestInstance;
import com.allevia.plantops.common.dataobjects.DTestResult;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TestDefinitionManager extends ObjectManager implements IAuditManager, IAccessControlManager {

    public TestDefinitionManager(ServerImpl server) {
        // Binds the inherited cache operations, such as addObjectToCache and getObject, to the
        // site cache's test-definition cache.
        super(server, server.getSiteCache().getTestDefinitionCache());
    }

    /**
     * A null data object yields null, which lets the retrieval methods pass a missing row straight
     * through. Any type other than DTestDefinition is rejected with its class name as the message.
     */
    @Override
    protected Keyed createObject(Object obj) {
        TestDefinition tDef = null;
        if (obj instanceof DTestDefinition) {
            tDef = ManagerSupport.createTestDefinition((DTestDefinition) obj, getServer());
        } else if (obj != null) {
            throw new IllegalArgumentException(obj.getClass().getName());
        }
        return tDef;
    }


    public TestDefinition createTestDefinition(String name) {
        // With null data the definition is built without a database row. Its data object then gets
        // a key from getNextNewKey, and nothing is written to the database until the definition is
        // saved.
        TestDefinition tDef = ManagerSupport.createTestDefinition(null, getServer());
        tDef.setName(name);
        ManagerSupport.getData(tDef).setKey(getNextNewKey());
        addObjectToCache(tDef); // must be added to cache so it can be found
        return tDef;
    }


    public TestInstanceSet createTestInstanceSet(TestDefinition tDef) {
        return ManagerSupport.createTestInstanceSet(tDef);
    }

    /**
     * True only when access control is enabled, the data object is non-null and its checkout user
     * key equals the logged-in user. A null object gives false, so callers need no null check
     * before calling this.
     */
    private boolean isCheckedOut(IAccessControlled ac) {
        return getServer().isAccessControlEnabled() &&
                ac != null &&
                ac.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
    }

    private DTestDefinition _retrieveCheckoutObject(DTestDefinition tdef) throws Exception {
        // Asks for the checked-out copy by the same key; if the proxy returns null, the data
        // object passed in is kept.
        DTestDefinition testDef = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutTestDefinitionByKey(tdef.getKey(), null);
        return (testDef != null) ? testDef : tdef;
    }

    /**
     * Replace changed object with new object.
     *
     * @param existingObject The exisitng (cached) object to refresh.
     * @param newObject      The new object coming from the database.
     */
    @Override
    protected void updateObject(Keyed existingObject, Keyed newObject) {
        // Only the data object is swapped, so the cached TestDefinition instance callers already
        // hold stays the same object and sees the new content. Arguments that are not both
        // TestDefinition are ignored.
        if ((existingObject instanceof TestDefinition) && (newObject instanceof TestDefinition)) {
            DTestDefinition newDobj = ManagerSupport.getData((TestDefinition) newObject);
            ManagerSupport.setData((TestDefinition) existingObject, newDobj);
        }
    }

    @Override
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            DTestDefinition tdef = getServer().getProxyFactory().getObjectRetrievalProxy().getTestDefinitionByKey(key, null);
            // When the current user holds the checkout, the checked-out copy replaces the fetched
            // row before conversion. A missing row stays null and createObject returns null for
            // it.
            if (isCheckedOut(tdef)) {
                tdef = _retrieveCheckoutObject(tdef);
            }
            return createObject(tdef);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(ex);
        }
    }

    /**
     * Same flow as the lookup by key, except that the row is found by name.
     */
    @Override
    protected Keyed retrieveObjectFromDB(String key) throws AlleviaException {
        try {
            DTestDefinition tdef = getServer().getProxyFactory().getObjectRetrievalProxy().getTestDefinitionByName(key, null);
            if (isCheckedOut(tdef)) {
                tdef = _retrieveCheckoutObject(tdef);
            }
            return createObject(tdef);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(ex);
        }
    }

    @Override
    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException {
        // A null or empty key list returns an empty Vector without a query. Otherwise all keys
        // become one search criterion on a definition filter, which goes through the filter-based
        // retrieval below.
        if (keys == null || keys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new TestDefinitionFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, keys);
            return retrieveObjectsFromDB(filter);
        }
    }

    @Override
    protected long saveToDB(Keyed object, Calendar timestamp, String userCode, AccessPrivilege accessPrivilege) throws AlleviaException {
        DTestDefinition tdef = null;
        try {
            tdef = ManagerSupport.getData((TestDefinition) object);
            // When the returned key differs from the data object's key, it is written back. A
            // definition created with a key from getNextNewKey therefore carries its stored key
            // afterwards.
            long key = getServer().getProxyFactory().getObjectStorageProxy().saveTestDefinition(tdef, toTimestamp(timestamp), userCode, getCurrentTrxInfo(accessPrivilege));
            if (tdef.getKey() != key) {
                tdef.setKey(key);
            }
            return key;
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveToDB(" + object.getName() + ")");
            throw toAlleviaException(ex, object);
        }
    }


    @Override
    protected void deleteFromDB(Keyed object, Calendar timestamp, String userCode, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            // Only the key is sent to the storage proxy; the local object is not changed here.
            getServer().getProxyFactory().getObjectStorageProxy().removeTestDefinition(object.getKey(), toTimestamp(timestamp), userCode, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            EventLog.logException(ex, this, "deleteFromDB(" + object.getKey() + ")");
            throw toAlleviaException(ex, object);
        }
    }

    ////////////////////////////// BULK OPERATIONS /////////////////////////////////

    /**
     * Retrieve all objects of a particular type from the DB.
     * Use for bulk caching
     */
    @Override
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            // A null filter skips the type check. Any other filter must carry object type 41, the
            // same type code that getAuditRevisionCount and xref use.
            if (filter != null && filter.getObjectType() != 41) {
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
            }
            DTestDefinition[] tdefs = getServer().getProxyFactory().getObjectRetrievalProxy().getTestDefinitions(FilterSupport.getData(filter), null);
            // Each row the current user has checked out costs one extra retrieval call. Its
            // checked-out copy replaces it in the array before the rows are converted.
            for (int i = 0; i < tdefs.length; i++) {
                if (isCheckedOut(tdefs[i])) {
                    tdefs[i] = _retrieveCheckoutObject(tdefs[i]);
                }
            }
            return createObjects(tdefs);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    public Vector getDefectRepairEntries(TestInstance instance) {
        DDefectRepairEntry[] dentries = null;
        Vector entries = null;
        // A null instance, or one whose test instance key is -1, returns null without a query.
        // Callers must also expect null on failure, because exceptions here are logged and not
        // rethrown.
        if (instance == null || instance.getTestInstanceKey() == -1) {
            return entries;
        }
        try {
            // Historical instances are looked up through a test instance filter scoped to the
            // definition name, site id and the instance's getKey value. Current instances are
            // fetched directly by getTestInstanceKey.
            if (instance.isHistorical()) {
                TestInstanceFilter tif = new TestInstanceFilter(instance.getTestDefinitionName(), getServer());
                tif.setObjectSource((short) 3);
                tif.forSiteIdEqualTo(instance.getSiteId());
                tif.forTestInstanceKeyEqualTo(instance.getKey());
                dentries = getServer().getProxyFactory().getObjectRetrievalProxy().getDefectRepairEntries(FilterSupport.getData(tif), null);
            } else {
                dentries = getServer().getProxyFactory().getObjectRetrievalProxy().getDefectRepairEntriesByTestInstanceKey(instance.getTestInstanceKey(), null);
            }
            entries = new Vector(dentries.length);
            for (int i = 0; i < dentries.length; i++) {
                // Each entry is created against the given instance object, not against one built
                // from the row.
                entries.add(ManagerSupport.createDefectRepairEntry(dentries[i], instance));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDefectRepairEntries(" + instance.getTestInstanceKey() + ")");
        }
        return entries;
    }

    public Vector getDefectRepairEntries(TestInstance instance, DefectRepairEntryFilter filter) {
        DDefectRepairEntry[] dentries = null;
        Vector entries = null;
        if (instance == null || instance.getTestInstanceKey() == -1) {
            return entries;
        }
        try {
            // Unlike the one-argument form, the query uses only the caller's filter. The instance
            // is checked for a usable key and then passed to each created entry, so the filter is
            // expected to select entries of that instance.
            dentries = getServer().getProxyFactory().getObjectRetrievalProxy().getDefectRepairEntries(FilterSupport.getData(filter), null);
            entries = new Vector(dentries.length);
            for (int i = 0; i < dentries.length; i++) {
                entries.add(ManagerSupport.createDefectRepairEntry(dentries[i], instance));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getDefectRepairEntries(" + instance.getTestInstanceKey() + ")");
        }
        return entries;
    }

    public TestInstance getTestInstance(long key) {
        DTestInstance dtinstance = null;
        TestInstance instance = null;
        // Negative keys return null without a query. A missing row or any failure also gives null,
        // and the failure is logged.
        if (key < 0) {
            return null;
        }
        try {
            dtinstance = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstanceByKey(key, null);
            if (dtinstance != null) {
                // The owning definition is resolved through the server's test-definition manager
                // by the row's definition key. It is then handed to the factory together with the
                // row.
                TestDefinition tdef = (TestDefinition) getServer().getTestDefinitionManager().getObject(dtinstance.getTestDefinitionKey());
                instance = ManagerSupport.createTestInstance(dtinstance, getServer(), tdef);
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getTestInstance(" + key + ")");
        }
        return instance;
    }

    public int getTestInstanceCount(String testDefinitionName, Filter filter, int level) throws AlleviaException {
        long result = 0L;
        try {
            // makeFilterCompatible adds its criteria to the caller's filter object itself, so the
            // passed filter is changed by this call.
            Filter tfilter = makeFilterCompatible(testDefinitionName, filter, level);
            result = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstanceCount(FilterSupport.getData(tfilter), null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getTestInstanceCount(" + testDefinitionName + ")");
            throw toAlleviaException(ex, filter);
        }
        // The proxy's long count is narrowed to int.
        return (int) result;
    }

    public int getTestInstanceCount(Filter filter) throws AlleviaException {
        long result = 0L;
        try {
            // Counts with the filter exactly as given, without the level and definition-name
            // criteria that the three-argument form adds.
            result = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstanceCount(FilterSupport.getData(filter), null);
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getTestInstanceCount(...)");
            throw toAlleviaException(ex, filter);
        }
        return (int) result;
    }

    /**
     * Level 0 adds criterion (18, 1) with "Unit", level 2 with "Lot" and level 3 with "Equipment";
     * level 1 and other values add nothing. A non-null name adds a nested definition filter
     * matching that name. The same Filter is modified and returned, so passing it again adds the
     * criteria twice. The filter must be non-null whenever a criterion is added.
     */
    private Filter makeFilterCompatible(String testDefinitionName, Filter filter, int level) {
        switch (level) {
            case 0:
                filter.addSearchBy((short) 18, (short) 1, "Unit");
                break;
            case 2:
                filter.addSearchBy((short) 18, (short) 1, "Lot");
                break;
            case 3:
                filter.addSearchBy((short) 18, (short) 1, "Equipment");
                break;
            default:
                break;
        }
        if (testDefinitionName != null) {
            TestDefinitionFilter tdf = new TestDefinitionFilter(getServer());
            tdf.forNameEqualTo(testDefinitionName);
            filter.addSearchBy((short) 21, (short) 2, (short) 2, tdf);
        }
        return filter;
    }

    public Vector getTestInstances(Filter filter) throws AlleviaException {
        String tdefName = null;
        // The level defaults to 0, so "Unit" is added unless a named definition is found. For
        // example, a plain Filter that is not a TestInstanceFilter gives name null and level 0,
        // and only the "Unit" criterion is added.
        int level = 0;
        if (filter instanceof TestInstanceFilter) {
            tdefName = ((TestInstanceFilter) filter).getTestDefinitionName();
            if (tdefName != null) {
                try {
                    TestDefinition tdef = (TestDefinition) getObject(tdefName);
                    if (tdef != null) {
                        level = tdef.getLevel();
                    }
                } catch (Exception ex) {
                    EventLog.logException(ex, this, "getTestInstances(" + tdefName + ")");
                }
            }
        }
        return getTestInstances(tdefName, filter, level);
    }


    public Vector getTestInstances(String testDefinitionName, Filter filter, int level) throws AlleviaException {
        DTestInstance[] dtinstances = null;
        TestInstance instance = null;
        TestDefinition tdef;
        Vector instances = new Vector();
        Filter tfilter;
        try {
            tfilter = makeFilterCompatible(testDefinitionName, filter, level);
            dtinstances = getServer().getProxyFactory().getObjectRetrievalProxy().getTestInstances(FilterSupport.getData(tfilter), null);
            // A null array from the proxy leaves the result empty. Each row needs its own
            // definition lookup by key.
            if (dtinstances != null) {
                for (int i = 0; i < dtinstances.length; i++) {
                    tdef = (TestDefinition) getServer().getTestDefinitionManager().getObject(dtinstances[i].getTestDefinitionKey());
                    instance = ManagerSupport.createTestInstance(dtinstances[i], getServer(), tdef);
                    instances.add(instance);
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getTestInstances(" + testDefinitionName + ")");
            throw toAlleviaException(ex, filter);
        }
        return instances;
    }

    public TestResult getTestResult(long key) throws AlleviaException {
        TestResult tresult = null;
        // Builds a nested query: a test result filter matching the result key, attached inside a
        // test instance filter with no definition name. The retrieval therefore returns the
        // instances that own that result.
        TestInstanceFilter tinstanceFilter = new TestInstanceFilter(null, getServer());
        TestResultFilter tresultFilter = new TestResultFilter(getServer());
        tresultFilter.addSearchBy((short) 2, (short) 1, key);
        tinstanceFilter.addSearchBy((short) 2, (short) 2, (short) 5, tresultFilter);
        TestInstance instance = null;
        try {
            List instances = getObjects(tinstanceFilter);
            // Exactly one owning instance is required; zero or several give null. The result is
            // then found on that instance, with the key narrowed to int for findTestResultByKey.
            if (instances != null && instances.size() == 1) {
                instance = (TestInstance) instances.get(0);
                if (instance != null) {
                    tresult = instance.findTestResultByKey((int) key);
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getTestResult(" + key + ")");
            throw toAlleviaException(ex, tinstanceFilter);
        }
        return tresult;
    }

    /**
     * Retrieves the test results of a test instance from database.
     */
    public Vector getTestResults(TestInstance instance) {
        DTestResult[] dresults = null;
        Vector results = null;
        // Follows the same pattern as getDefectRepairEntries. It returns null for a null instance
        // or key -1 and null when retrieval fails, and otherwise uses either the historical filter
        // or a direct key query.
        if (instance == null || instance.getTestInstanceKey() == -1) {
            return results;
        }
        try {
            if (instance.isHistorical()) {
                TestInstanceFilter tif = new TestInstanceFilter(instance.getTestDefinitionName(), getServer());
                tif.setObjectSource((short) 3);
                tif.forSiteIdEqualTo(instance.getSiteId());
                tif.forTestInstanceKeyEqualTo(instance.getKey());
                dresults = getServer().getProxyFactory().getObjectRetrievalProxy().getTestResultsByFilter(FilterSupport.getData(tif), null);
            } else {
                dresults = getServer().getProxyFactory().getObjectRetrievalProxy().getTestResultsByTestInstanceKey(instance.getTestInstanceKey(), null);
            }
            results = new Vector(dresults.length);
            for (int i = 0; i < dresults.length; i++) {
                results.add(ManagerSupport.createTestResult(dresults[i], instance));
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "getTestResults(" + instance.getTestInstanceKey() + ")");
        }
        return results;
    }

    public final void refreshTestInstance(TestInstance instance) throws AlleviaException {
        // Requires a persisted (non-negative) key. If the re-read fails, getTestInstance returns
        // null, and the instance then keeps its current data.
        if (instance.getKey() < 0) {
            throw new IllegalArgumentException("Object needs to be persisted before refresh");
        }
        TestInstance newInstance = getTestInstance(instance.getKey());
        if (newInstance != null) {
            updateTestInstance(instance, newInstance);
        }
    }

    /**
     * Replaces the data of an instance with the data of a new one.
     */
    protected void updateTestInstance(TestInstance ydeOld, TestInstance ydeNew) {
        // Only the data object moves, so every reference to the old instance sees the new data.
        ManagerSupport.setData(ydeOld, ManagerSupport.getData(ydeNew));
    }

    public Class getType() {
        return TestDefinition.class;
    }


    public void saveTestInstance(Time timestamp, String userCode, TestInstance instance) throws AlleviaException {
        // Delegates with a null access privilege, which getCurrentTrxInfo receives as given.
        saveTestInstance(timestamp, userCode, instance, null);
    }

    public void saveTestInstance(Time timestamp, String userCode, TestInstance instance, AccessPrivilege accessPrivilege) throws AlleviaException {
        DKeySet dkset = null;
        try {
            // des and trs hold only the children pending save, while the data object holds all of
            // them. The full arrays are kept in dde and dtr before they are replaced below.
            Vector des = instance.getDefectRepairEntriesToSave();
            Vector trs = instance.getTestResultsToSave();
            DTestInstance dtinstance = ManagerSupport.getData(instance);
            DDefectRepairEntry[] dde = dtinstance.getDefectRepairEntries();
            Iterator it;
            DDefectRepairEntry[] ddes;
            DTestResult[] dtr = dtinstance.getTestResults();
            DTestResult[] dtrs;
            int i, j;

            // When items are pending, the data object's array is swapped for just those items, so
            // the storage call sends only pending children. An empty list leaves the full array in
            // place, and it is sent whole.
            if (des.size() != 0) {
                ddes = new DDefectRepairEntry[des.size()];
                i = 0;
                it = des.iterator();
                while (it.hasNext()) {
                    DefectRepairEntry de = (DefectRepairEntry) it.next();
                    ddes[i] = (DDefectRepairEntry) ManagerSupport.getData(de);
                    i++;
                }
                dtinstance.setDefectRepairEntries(ddes);
            }
            if (trs.size() != 0) {
                dtrs = new DTestResult[trs.size()];
                i = 0;
                it = trs.iterator();
                while (it.hasNext()) {
                    TestResult tr = (TestResult) it.next();
                    dtrs[i] = (DTestResult) ManagerSupport.getData(tr);
                    i++;
                }
                dtinstance.setTestResults(dtrs);
            }
            // The returned key set carries the instance key and, in item slots 0 and 1, new keys
            // for the sent defect repair entries and test results. The code reads those keys by
            // index in the order the items were sent.
            dkset = getServer().getProxyFactory().getObjectStorageProxy().saveTestInstance(dtinstance, toTimestamp(timestamp), userCode, getCurrentTrxInfo(accessPrivilege));
            // if it was transient and got saved then update the data object with keys.
            if (dtinstance.getModificationFlag() != 3) {
                // Keys are written back only when the key set is present and its instance key is
                // positive.
                if (dkset != null && dkset.getObjectKey() > 0) {
                    dtinstance.setKey(dkset.getObjectKey());
                    DDefectRepairEntry[] tdde = dtinstance.getDefectRepairEntries();
                    DTestResult[] tdtr = dtinstance.getTestResults();
                    // Either item-key slot may be null; that kind of child then keeps its keys.
                    long[] ddekeys = (dkset.getItemKeys()[0] == null ? null : dkset.getItemKeys()[0].getLongArray());
                    long[] tdekeys = (dkset.getItemKeys()[1] == null ? null : dkset.getItemKeys()[1].getLongArray());
                    // update keys
                    for (i = 0; ddekeys != null && i < ddekeys.length; i++) {
                        // Each sent entry is matched in the full array by its old key, and the
                        // first match takes the stored key. For example, full keys [A, B, C] with
                        // only B and C pending send [B, C] and get back [k0, k1]. B in slot 1
                        // becomes k0, C in slot 2 becomes k1, and A is untouched.
                        for (j = 0; j < dde.length; j++) {
                            if (dde[j].getKey() == tdde[i].getKey()) {
                                dde[j].setKey(ddekeys[i]);
                                break;
                            }
                        }
                    }
                    // Restores the full array, now carrying stored keys, so the instance again
                    // holds every child and not just the sent ones.
                    dtinstance.setDefectRepairEntries(dde);
                    for (i = 0; tdekeys != null && i < tdekeys.length; i++) {
                        for (j = 0; j < dtr.length; j++) {
                            // Test results use the same old-key matching as above, with keys from
                            // item slot 1.
                            if (dtr[j].getKey() == tdtr[i].getKey()) {
                                dtr[j].setKey(tdekeys[i]);
                                break;
                            }
                        }
                    }
                    dtinstance.setTestResults(dtr);
                }
                // Runs whenever the flag is not 3, even if no keys came back. The data object,
                // with its restored arrays, is then set back on the instance.
                ManagerSupport.markUnchanged(instance);
                ManagerSupport.setData(instance, dtinstance);
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveTestInstance(...)");
            throw toAlleviaException(ex, instance);
        }
    }

    public void saveTestInstances(Time timestamp, Vector instances) throws AlleviaException {
        // Delegates with a null access privilege. The batch storage call takes no user code.
        saveTestInstances(timestamp, instances, null);
    }

    public void saveTestInstances(Time timestamp, Vector instances, AccessPrivilege accessPrivilege) throws AlleviaException {
        DKeySet[] keySets = null;
        try {
            TestInstance instance;
            DTestInstance[] dtinstances = null;
            // A null vector does nothing. Otherwise each instance is prepared as in
            // saveTestInstance, its full child arrays are kept per index in ddees and dtrs, and
            // all instances are stored in one call.
            if (instances != null) {
                dtinstances = new DTestInstance[instances.size()];
                DDefectRepairEntry[][] ddees = new DDefectRepairEntry[instances.size()][];
                DTestResult[][] dtrs = new DTestResult[instances.size()][];

                for (int i = 0; i < instances.size(); i++) {
                    instance = (TestInstance) instances.get(i);
                    Vector des = instance.getDefectRepairEntriesToSave();
                    Vector trs = instance.getTestResultsToSave();
                    dtinstances[i] = ManagerSupport.getData(instance);
                    ddees[i] = dtinstances[i].getDefectRepairEntries();
                    dtrs[i] = dtinstances[i].getTestResults();

                    Iterator it;
                    DDefectRepairEntry[] ddes;
                    DTestResult[] dtrss;
                    int i1;

                    if (des.size() != 0) {
                        ddes = new DDefectRepairEntry[des.size()];
                        i1 = 0;
                        it = des.iterator();
                        while (it.hasNext()) {
                            DefectRepairEntry de = (DefectRepairEntry) it.next();
                            ddes[i1] = (DDefectRepairEntry) ManagerSupport.getData(de);
                            i1++;
                        }
                        dtinstances[i].setDefectRepairEntries(ddes);
                    }
                    if (trs.size() != 0) {
                        dtrss = new DTestResult[trs.size()];
                        i1 = 0;
                        it = trs.iterator();
                        while (it.hasNext()) {
                            TestResult tr = (TestResult) it.next();
                            dtrss[i1] = (DTestResult) ManagerSupport.getData(tr);
                            i1++;
                        }
                        dtinstances[i].setTestResults(dtrss);
                    }
                }
                // Returns one key set per instance, matched to the instances by array index.
                keySets = getServer().getProxyFactory().getObjectStorageProxy().saveTestInstances(dtinstances, toTimestamp(timestamp), getCurrentTrxInfo(accessPrivilege));
                // update all objects with keys
                if (keySets != null && keySets.length == dtinstances.length) {
                    for (int i = 0; i < keySets.length; i++) {
                        // if it is not deleted then
                        if (dtinstances[i].getModificationFlag() != 3) {
                            // if it was transient and succesfully saved, then it has a key
                            if (keySets[i] != null && keySets[i].getObjectKey() > 0) {
                                dtinstances[i].setKey(keySets[i].getObjectKey());
                                DDefectRepairEntry[] tdde = dtinstances[i].getDefectRepairEntries();
                                DTestResult[] tdtr = dtinstances[i].getTestResults();
                                long[] ddekeys = (keySets[i].getItemKeys()[0] == null ? null : keySets[i].getItemKeys()[0].getLongArray());
                                long[] tdtrkeys = (keySets[i].getItemKeys()[1] == null ? null : keySets[i].getItemKeys()[1].getLongArray());
                                // update keys
                                int j, k;
                                for (j = 0; ddekeys != null && j < ddekeys.length; j++) {
                                    for (k = 0; k < ddees[i].length; k++) {
                                        // Same old-key matching as in saveTestInstance, using the
                                        // full arrays saved for instance i.
                                        if (ddees[i][k].getKey() == tdde[j].getKey()) {
                                            ddees[i][k].setKey(ddekeys[j]);
                                            break;
                                        }
                                    }
                                }
                                dtinstances[i].setDefectRepairEntries(ddees[i]);
                                for (j = 0; tdtrkeys != null && j < tdtrkeys.length; j++) {
                                    for (k = 0; k < dtrs[i].length; k++) {
                                        if (dtrs[i][k].getKey() == tdtr[j].getKey()) {
                                            dtrs[i][k].setKey(tdtrkeys[j]);
                                            break;
                                        }
                                    }
                                }
                                dtinstances[i].setTestResults(dtrs[i]);
                            }
                            // As in the single save, an instance not flagged 3 is marked unchanged
                            // even when its key set was null or its key was not positive.
                            ManagerSupport.markUnchanged((TestInstance) instances.get(i));
                            ManagerSupport.setData((TestInstance) instances.get(i), dtinstances[i]);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            EventLog.logException(ex, this, "saveTestInstances()");
            // Unlike the single save, the exception is converted without the instance.
            throw toAlleviaException(ex);
        }
    }

    public Vector getHdbTestResults(TestInstance instance) {
        return null;
    }

    @Override
    public long getAuditRevisionCount(long key) throws AlleviaException {
        // Counts revisions under type code 41, the same code checked in
        // retrieveObjectsFromDB(Filter).
        return getObjectRevisionCount(key, (short) 41);
    }

    @Override
    public List getAuditRevisions(long key, int count) throws AlleviaException {
        try {
            // The proxy's revision rows are converted with createObjects. The short value 1 and
            // count are passed to the proxy as given.
            List revisions = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getTestDefinitionRevisions(key, (short) 1, count, null));
            // the active revision is replaced by the current object
            for (int i = 0; i < revisions.size(); i++) {
                // Only the first active revision is replaced, with the object from getObject(key),
                // so the caller gets the same instance other lookups return. The method returns
                // right after that replacement.
                if (((Keyed) revisions.get(i)).isActive()) {
                    revisions.set(i, getObject(key));
                    return revisions;
                }
            }
            return revisions;
        } catch (Exception ex) {
            // Failures here are converted but not logged, unlike in the retrieval and save
            // methods.
            throw toAlleviaException(ex);
        }
    }

    @Override
    public void changeAccessLevel(Keyed object, short accessLevel, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            // A null Calendar goes to toTimestamp, and the local object is not updated afterwards.
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelTestDefinition(object.getKey(), toTimestamp((Calendar) null), accessLevel, getCurrentTrxInfo(accessPrivilege));
        } catch (Exception ex) {
            throw toAlleviaException(ex);
        }
    }

    @Override
    public void checkIn(Keyed object, boolean refresh, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            DTestDefinition tdef = getServer().getProxyFactory().getAccessControlProxy().checkinTestDefinition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // With refresh false, the local object keeps its old data even though the proxy
            // returned the checked-in definition.
            if (refresh) {
                ManagerSupport.setData((TestDefinition) object, tdef);
            }
        } catch (Exception ex) {
            throw toAlleviaException(ex);
        }
    }

    @Override
    public void checkOut(Keyed object, boolean refresh, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            DTestDefinition tdef = getServer().getProxyFactory().getAccessControlProxy().checkoutTestDefinition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // With refresh true, the object takes the returned data, the same copy that the
            // retrieval methods substitute for the user holding the checkout.
            if (refresh) {
                ManagerSupport.setData((TestDefinition) object, tdef);
            }
        } catch (Exception ex) {
            throw toAlleviaException(ex);
        }
    }

    @Override
    public void undoCheckOut(Keyed object, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            DTestDefinition tdef = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutTestDefinition(object.getKey(), toTimestamp((Calendar) null), getCurrentTrxInfo(accessPrivilege));
            // Unlike checkIn and checkOut, this always replaces the local object's data with what
            // the proxy returns.
            ManagerSupport.setData((TestDefinition) object, tdef);
        } catch (Exception ex) {
            throw toAlleviaException(ex);
        }
    }

    public XRefResults xref(Keyed object) throws AlleviaException {
        // Cross references are requested by the object's key under type code 41, the code also
        // used for audits.
        return getCrossReferences(object.getKey(), (short) 41);
    }
}
