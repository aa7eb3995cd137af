package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.OperationFilter;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DRouteOperation;
import com.allevia.plantops.common.dataobjects.IAccessControlled;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * This class is used to manage Operation objects (adding, searching for, modifying, etc.)
 *
 */
public class OperationManager extends ObjectManager implements IAuditManager,
        IAccessControlManager {
    /**
     * CTOR
     *
     * @param _server
     */
    public OperationManager(ServerImpl _server) {
        super(_server, _server.getSiteCache().getOperationCache());
    }

    /**
     * Only DRouteOperation data can be wrapped. Null gives null, which is how a failed lookup
     * becomes a null result rather than an error. Any other type throws, with its class name as
     * the message.
     */
    protected Keyed createObject(Object _source) {
        if (_source instanceof DRouteOperation) {
            return ManagerSupport.createOperation((DRouteOperation) _source,
                    this.getServer());
        }

        if (_source != null) {
            throw new IllegalArgumentException(_source.getClass().getName());
        }

        return null;
    }

    /**
     * This method is used to create a new route operation object with a name.
     *
     * @param _name - the name of the new object.
     * @return The new operation object.
     */
    public Operation createOperation(String _name) {
        Operation operation = ManagerSupport.createOperation(null,
                this.getServer());

        operation.setName(_name);

        DRouteOperation op = ManagerSupport.getData(operation);

        // The new object gets a key from getNextNewKey before it goes into the cache, because the
        // cache holds objects by key. saveToDB later swaps this key for the one the storage proxy
        // returns.
        op.setKey(getNextNewKey());

        // Add to cache
        addObjectToCache(operation);

        return operation;
    }

    // True if access control is enabled and the object is checked out by the logged-in user
    private boolean isCheckedOut(IAccessControlled _object) {
        // Checkout state matters only when access control is on; with it off this is always false,
        // even for a checked-out object. A null object is never treated as checked out. Keys are
        // compared with ==, so the two key values must have primitive types for this to compare
        // values.
        return this.getServer().isAccessControlEnabled() ? ((_object != null) && (_object
                .getAccessControlInfo().getCheckoutUserKey() == this
                .getServer().loggedInUser)) : false;
    }

    private DRouteOperation _retrieveCheckoutObject(DRouteOperation _object)
            throws Exception {
        DRouteOperation checkedOutObject = this
                .getServer()
                .getProxyFactory()
                .getObjectRetrievalProxy()
                .getCheckoutRouteOperationByKey(_object.getKey(), null);

        // If no checkout copy comes back, the stored object is used, so the caller never gets null
        // back from this step.
        return checkedOutObject != null ? checkedOutObject : _object;
    }

    /**
     * Update the data object reference in the base Operation supertype.
     *
     * @param _target
     * @param _source
     */
    protected void updateObject(Keyed _target, Keyed _source) {
        // Only the data reference is swapped, so the target keeps its identity and existing
        // references to it stay valid. A pair that is not two Operations is ignored without error.
        if ((_target instanceof Operation) && (_source instanceof Operation)) {
            DRouteOperation data = ManagerSupport.getData((Operation) _source);
            ManagerSupport.setData((Operation) _target, data);
        }
    }

    /**
     * This method retrieves a DRouteOperation object from the allevia db.
     *
     * @param _operationKey key of the operation.
     * @return operation with the given key
     * @throws AlleviaException
     */
    protected Keyed retrieveObjectFromDB(long _operationKey)
            throws AlleviaException {
        // Retrieve operation data object
        try {
            DRouteOperation data = this
                    .getServer()
                    .getProxyFactory()
                    .getObjectRetrievalProxy()
                    .getRouteOperationByKey(_operationKey, null);

            // When the logged-in user holds the checkout, the user's own working copy is returned
            // in place of the stored version, so that user sees their pending edits. Other users
            // keep getting the stored version.
            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }

            // Create operation
            return createObject(data);
        } catch (Exception e) {
            // The key is added to the log message so the failed lookup can be traced. The error is
            // then wrapped and rethrown, never swallowed.
            EventLog
                    .logException(e, this, "retrieveObjectFromDB("
                            + _operationKey + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * This method retrieves a DRouteOperation object from the allevia db.
     *
     * @param _operationName name of the operation.
     * @return operation with the given name
     * @throws AlleviaException
     */
    protected Keyed retrieveObjectFromDB(String _operationName)
            throws AlleviaException {
        // Retrieve operation data object
        try {
            DRouteOperation data = this
                    .getServer()
                    .getProxyFactory()
                    .getObjectRetrievalProxy()
                    .getRouteOperationByName(_operationName, null);

            if (isCheckedOut(data)) {
                data = _retrieveCheckoutObject(data);
            }

            // Create operation
            return createObject(data);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB("
                    + _operationName + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * This method retrieves a list of operations with a given list of names.
     *
     * @param _names list of object names to search.
     * @return List of operations
     * @throws AlleviaException
     */
    protected Vector retrieveObjectsFromDB(List _names)
            throws AlleviaException {
        // An empty or null name list returns an empty Vector without asking the database, so
        // callers never get null here.
        if ((_names != null) && !_names.isEmpty()) {
            // Search for operations by name
            Filter filter = new OperationFilter(this.getServer());

            // Searches by name against the whole list in a single query.
            filter.addSearchBy((short) 2, (short) 2,
                    _names);

            return retrieveObjectsFromDB(filter);
        }

        return new Vector();
    }

    /**
     * This method saves the operation to the allevia db.
     *
     * @param _object
     * @param _trxTs
     * @param _trxDescription
     * @param _accessPriv
     * @return
     * @throws AlleviaException
     */
    protected long saveToDB(Keyed _object, Calendar _trxTs,
            String _trxDescription, AccessPrivilege _accessPriv)
            throws AlleviaException {
        try {
            DRouteOperation operation = ManagerSupport
                    .getData((Operation) _object);
            long key = this
                    .getServer()
                    .getProxyFactory()
                    .getObjectStorageProxy()
                    .saveRouteOperation(operation, toTimestamp(_trxTs),
                            _trxDescription, getCurrentTrxInfo(_accessPriv));

            // The storage layer may assign a different key on save, for example the first time a
            // new object is stored. Writing it back keeps the data object in step with the stored
            // row.
            if (operation.getKey() != key) {
                operation.setKey(key);
            }

            return key;
        } catch (Exception e) {
            // The object is passed to toAlleviaException along with the error, so the exception
            // raised can refer to the operation that failed to save.
            EventLog.logException(e, this, "saveToDB(" + _object.getName()
                    + ")");
            throw toAlleviaException(e, _object);
        }
    }

    /**
     * This method deletes the operation from the allevia db.
     *
     * @param _object
     * @param _trxTs
     * @param _trxDescription
     * @param _accessPriv
     * @throws AlleviaException
     */
    protected void deleteFromDB(Keyed _object, Calendar _trxTs,
            String _trxDescription, AccessPrivilege _accessPriv)
            throws AlleviaException {
        try {
            this.getServer()
                    .getProxyFactory()
                    .getObjectStorageProxy()
                    .removeRouteOperation(_object.getKey(),
                            toTimestamp(_trxTs), _trxDescription,
                            getCurrentTrxInfo(_accessPriv));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + _object.getKey()
                    + ")");
            throw toAlleviaException(e, _object);
        }
    }

    /**
     * Search for Operation objects using the given criteria
     *
     * @param _filter
     * @return
     */
    protected Vector retrieveObjectsFromDB(Filter _filter)
            throws AlleviaException {
        try {
            // A null filter skips this check and goes straight to the search. Any other filter
            // must carry object type 32, the same type code used for audit counts and cross
            // references in this class. A filter built for another object type is rejected and not
            // run.
            if ((_filter != null)
                    && (_filter.getObjectType() != 32)) {
                throw new IllegalArgumentException("Invalid type: "
                        + _filter.getObjectType());
            }

            // Search for objects and create operation objects from results
            DRouteOperation[] operations = this
                    .getServer()
                    .getProxyFactory()
                    .getObjectRetrievalProxy()
                    .getRouteOperations(FilterSupport.getData(_filter), null);

            // Each result is swapped in place for the caller's checkout copy where one exists,
            // before objects are built, so search results match what lookup by key or name returns
            // for the same user.
            for (int i = 0; i < operations.length; i++) {
                if (isCheckedOut(operations[i])) {
                    operations[i] = _retrieveCheckoutObject(operations[i]);
                }
            }

            return createObjects(operations);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, _filter);
        }
    }

    /**
     * This method retrieves Operations Objects Type.
     *
     * @return Operations Class Type
     */
    public Class getType() {
        return Operation.class;
    }

    /**
     * Retrieves the number of revisions to Operation for the given key
     *
     * @param _key -
     *            the key of the Operation for which to retrieve the revision count
     * @return the number of revisions for the Operation
     */
    public long getAuditRevisionCount(long _key) throws AlleviaException {
        // Type code 32 picks the operation records among all audited object types. It must match
        // the filter check in retrieveObjectsFromDB and the code used in xref.
        return this.getObjectRevisionCount(_key, (short) 32);
    }

    /**
     * Retrieves a List of Operation audit revisions for the given key
     *
     * @param _key -
     *            the key of the operation for which to retrieve revisions
     * @param _rows -
     *            the number of rows to get
     * @return a <code>List</code> of <code>Keyed</code> objects of the audit revisions
     */
    public List getAuditRevisions(long _key, int _rows)
            throws AlleviaException {
        try {
            DRouteOperation[] operations = this
                    .getServer()
                    .getProxyFactory()
                    .getObjectRevisionRetrievalProxy()
                    .getRouteOperationRevisions(_key,
                            (short) 1, _rows, null);

            // The revision query asks for up to _rows rows; the (short) 1 argument is passed as it
            // stands.
            List revisions = createObjects(operations);

            // Replace the first active revision with the current object
            for (int i = 0; i < revisions.size(); i++) {
                if (((Keyed) revisions.get(i)).isActive()) {
                    revisions.set(i, this.getObject(_key));
                    break;
                }
            }

            return revisions;
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Sets the Access Controls Level for a given Object
     *
     * @param _object -
     *            the object on which to set the access level
     * @param _level -
     *            the access level
     * @param _accessPriv -
     *            the access privilege being used
     */
    public void changeAccessLevel(Keyed _object, short _level,
            AccessPrivilege _accessPriv) throws AlleviaException {

        
        try {
            // A null Calendar is passed, so the timestamp comes from whatever toTimestamp makes of
            // null rather than from the caller.
            this.getServer().getProxyFactory().getAccessControlProxy()
                    .changeAccessLevelRouteOperation(_object.getKey(),
                            toTimestamp((Calendar) null), _level,
                            getCurrentTrxInfo(_accessPriv));
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Checks the given object in for Access Controls
     *
     * @param _object -
     *            the object to check in
     * @param _refreshObject
     * @param _accessPriv -
     *            the access privilege being used
     */
    public void checkIn(Keyed _object, boolean _refreshObject,
            AccessPrivilege _accessPriv) throws AlleviaException {
        try {
            DRouteOperation updatedObject = this
                    .getServer()
                    .getProxyFactory()
                    .getAccessControlProxy()
                    .checkinRouteOperation(_object.getKey(),
                            toTimestamp((Calendar) null),
                            getCurrentTrxInfo(_accessPriv));

            // When _refreshObject is false the caller's object keeps its old data, including its
            // old checkout state, until it is reloaded.
            if (_refreshObject) {
                ManagerSupport.setData((Operation) _object, updatedObject);
            }
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Checks the given object out for Access Controls
     *
     * @param _object -
     *            the object to check out
     * @param _refreshObject
     * @param _accessPriv -
     *            the access privilege being used
     */
    public void checkOut(Keyed _object, boolean _refreshObject,
            AccessPrivilege _accessPriv) throws AlleviaException {
        try {
            DRouteOperation updatedObject = this
                    .getServer()
                    .getProxyFactory()
                    .getAccessControlProxy()
                    .checkoutRouteOperation(_object.getKey(),
                            toTimestamp((Calendar) null),
                            getCurrentTrxInfo(_accessPriv));

            // When _refreshObject is false the caller's object keeps its old data, so its checkout
            // state stays stale until reloaded.
            if (_refreshObject) {
                ManagerSupport.setData((Operation) _object, updatedObject);
            }
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    /**
     * Undoing the Checkout from the objects
     *
     * @param _object -
     *            the object for which to undo check out
     * @param _accessPriv -
     *            the access privilege being used
     */
    public void undoCheckOut(Keyed _object, AccessPrivilege _accessPriv)
            throws AlleviaException {
        try {
            DRouteOperation updatedObject = this
                    .getServer()
                    .getProxyFactory()
                    .getAccessControlProxy()
                    .undoCheckoutRouteOperation(_object.getKey(),
                            toTimestamp((Calendar) null),
                            getCurrentTrxInfo(_accessPriv));
            // Undoing a checkout always refreshes the object, since the checkout copy's edits are
            // thrown away and the caller must not keep showing them.
            ManagerSupport.setData((Operation) _object, updatedObject);
        } catch (Exception e) {
            throw toAlleviaException(e);
        }
    }

    public XRefResults xref(Keyed _object) throws AlleviaException {
        return this
                .getCrossReferences(_object.getKey(), (short) 32);
    }
}
