package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.exceptions.AlleviaClientException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Object manager for {@link ATDefinition} objects.
 */
public class ATDefinitionManager extends ObjectManager implements IAuditManager, IAccessControlManager {

	/*******************************************************************************************************************
	 * CONSTRUCTORS
	 ******************************************************************************************************************/

	public ATDefinitionManager(ServerImpl server) {
		super(server, server.getSiteCache().getATDefinitionCache());
	}

	/*******************************************************************************************************************
	 * METHODS TO CREATE OR UPDATE OBJECTS
	 ******************************************************************************************************************/

	/**
	 * [STUDIO CORE]
	 * Returns a new {@link ATDefinition} object for the specified name.
	 * @param name The name given to the new AT Definition.
	 * @return ATDefinition
	 */
	public ATDefinition create(String name) {
		ATDefinition def = ManagerSupport.createATDefinition(null, getServer());
        DATDefinition atDefDO = ManagerSupport.getData(def);
        atDefDO.setKey(getNextNewKey());
		atDefDO.setName(name);
		addObjectToCache(def);
		return def;
	}

	/**
	 * Wraps a data object in a client ATDefinition; null yields null and any other type is
	 * rejected with its class name.
	 */
	protected Keyed createObject(Object obj) {
		if(obj instanceof DATDefinition)
			return ManagerSupport.createATDefinition((DATDefinition)obj, getServer());
		else if (obj != null)
			throw new IllegalArgumentException(obj.getClass().getName());
		else
			return null;
	}
	
    /**
     * Verifies that access control is enabled and the object is checked out to the current user. 
     * @param iac
     * @return True if access control is on and the specified object is checked out to the current user.
     */
    private boolean isCheckedOut(IAccessControlled iac) {
        // Checks access control first, then null, so a missing object is never dereferenced; the
        // checkout user is compared to the logged-in user by ==.
        return getServer().isAccessControlEnabled() && iac != null &&
        iac.getAccessControlInfo().getCheckoutUserKey() == getServer().loggedInUser;
    }
    
    /**
     * Gets the checked out version of the object to update the object with.
     * 
     * @param atDef
     * @return Object with updated information.
     * @throws Exception
     */
    private DATDefinition _retrieveCheckoutObject(DATDefinition atDef) throws Exception {
        // Falls back to the given definition when the server has no checkout copy, so callers
        // always get a non-null result for a non-null input.
        DATDefinition coDef = getServer().getProxyFactory().getObjectRetrievalProxy().
            getCheckoutATDefinitionByKey(atDef.getKey(), null);
        return coDef != null ? coDef : atDef;
    }

	protected void updateObject(Keyed original, Keyed transients) {
		// Only copies data when both objects are ATDefinitions; any other pairing is left
		// unchanged.
		if(original instanceof ATDefinition && transients instanceof ATDefinition) {
			DATDefinition atDef = ManagerSupport.getData((ATDefinition)transients);
			ManagerSupport.setData((ATDefinition)original, atDef);
		}
	}
	
	/*******************************************************************************************************************
	 * METHODS TO RETRIEVE BY KEY
	 ******************************************************************************************************************/

    /**
     * [ACCESS CONTROL AWARE]
     */
	protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
		try {
            // The stored version is read first because its access control info decides whether the
            // checkout copy should replace it.
            DATDefinition atDef = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(key, null);
            // If logged in and this object is checked out to the current user, getting the checkout version instead
            if (isCheckedOut(atDef)) {
                atDef = _retrieveCheckoutObject(atDef);
            }
            // createObject returns null when no definition was found.
            return createObject(atDef);
		} catch(Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
			throw toAlleviaException(e);
		}
	}
	
	/*******************************************************************************************************************
	 * METHODS TO RETRIEVE BY NAME
	 ******************************************************************************************************************/

    /**
     * [ACCESS CONTROL AWARE]
     * Retrieves a {@link ATDefinition} object from the database by name.
     * @param name
     * @return ATDefinition The database object if it could be found.
     * @throws AlleviaException
     */
	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			// Same lookup order as retrieval by key: stored version, then the current user's
			// checkout copy if there is one.
			DATDefinition atDef = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByName(name, null);
            // If logged in and this object is checked out to the current user, getting the checkout version instead
            if (isCheckedOut(atDef)) {
                atDef = _retrieveCheckoutObject(atDef);
            }
            return createObject(atDef);
		} catch(Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}
	
	/*******************************************************************************************************************
	 * METHODS TO RETRIEVE BY KEY COLLECTIONS
	 ******************************************************************************************************************/

	protected Vector retrieveObjectsFromDB(java.util.List keys) throws AlleviaException {
		// An empty or null key list returns an empty vector without a server call.
		if(keys == null || keys.isEmpty()) return new Vector();
		Filter filter = new ATDefinitionFilter(getServer());
		// The keys are passed as a search-by criterion and resolved through the filter path, which
		// also applies the checkout substitution.
		filter.addSearchBy((short) 2, (short) 2, keys);
		return retrieveObjectsFromDB(filter);
	}

	/*******************************************************************************************************************
	 * METHODS TO REFRESH OBJECTS FROM THE DATABASE
	 ******************************************************************************************************************/

    /**
     * Refreshes an {@link ATDefinition} object from the database. 
     * @param obj
     * @throws AlleviaException
     */
	public void refresh_(Keyed obj) throws AlleviaException {
        try {
            // Refresh reads the stored version by key only, without replacing it with a checkout
            // copy.
            if(!(obj instanceof ATDefinition))
                throw new IllegalArgumentException("ATDefinitionFactory can only refresh ATDefinition objects");
            long key = obj.getKey();
            DATDefinition atDef = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitionByKey(key, null);
            ManagerSupport.setData((ATDefinition)obj, atDef);
        } catch (Exception e) {
			EventLog.logException(e, this, "refresh_()");
			throw toAlleviaException(e);
        }
    }

	/*******************************************************************************************************************
	 * METHODS TO SAVE OBJECTS TO THE DATABASE
	 ******************************************************************************************************************/
	
    /**
     * [STUDIO CORE]
     * [ACCESS CONTROL AWARE]
     * Saves an {@link ATDefinition} object to the database.
     * @param obj The object to save.
     * @param dtime Allows savings to be done as of a specific date in the past.
     * @param comment
     * @param accessPrivilege
     * @return long The database key.
     * @throws AlleviaException
     */
    public long saveToDB(Keyed obj, Calendar dtime, String comment, AccessPrivilege accessPrivilege)
			throws AlleviaException {
		// Stays -1 only if an exception is thrown; the catch rethrows, so -1 is never returned.
		long key = -1;
		try {
            DATDefinition atDef = ManagerSupport.getData((ATDefinition)obj);
            String atDefName = atDef.getName();
            boolean flag = false;
            DATColumnDefinition data[] = atDef.getAtColumnDefinitions();
            // A column whose modification flag is anything but 3 counts as a real column; flag
            // becomes true as soon as one is found, so a definition with no columns, or only
            // flag-3 columns, leaves it false.
            if (data.length > 0) {
                for (int i=0; i < data.length; i++) { 
                    int modFlag = data[i].getModificationFlag();
                    if (modFlag != 3) {
                        flag = true;
                        break;
                    }
                }
            }
            // Dependent definitions are checked the same way, but only when this definition itself
            // has a real column; the first dependent without one supplies the name used in the
            // error message.
            DATDefinition deps[] = atDef.getDependentATDefinitions();
            boolean depIsEmpty = true;
            if (flag && (deps != null)) {
                for (int i=0; i < deps.length; i++) { 
                    DATColumnDefinition[] depColDefs  = deps[i].getAtColumnDefinitions();
                    if (depColDefs.length > 0) {
                        for (int j=0; j < depColDefs.length; j++) {
                            int modFlag = depColDefs[j].getModificationFlag();
                            if (modFlag != 3) {
                                depIsEmpty = false;
                                break;
                            }
                        }
                    }
                    // depIsEmpty stays true for a dependent whose columns all carry flag 3 or that
                    // has none, so the loop stops on the first such dependent.
                    if (depIsEmpty) {
                        // get name of this definition and break out
                        atDefName = deps[i].getName();
                        break;
                    }
                    // Resets for the next dependent; on the last dependent it is left false so the
                    // check below sees that every dependent had a column.
                    if (!depIsEmpty && (i < deps.length-1))
                        depIsEmpty = true;
                }
            }
            // With no dependents only this definition's own columns decide; otherwise every
            // dependent must also have a real column.
            if ((deps == null) || (deps.length == 0)) {
                flag = flag;
            } else {
                flag = flag && !depIsEmpty;
            }
            // Save is refused before any server call, naming either this definition or the first
            // dependent that lacks a column.
            if (!flag) {
                DError err = new DError();
                err.setFormattedMessage("At least one column must be specified in " + atDefName);
                throw(new AlleviaClientException(err));
            }
            key = getServer().getProxyFactory().getObjectStorageProxy()
                    .saveATDefinition(atDef, toTimestamp(dtime), comment, getCurrentTrxInfo(accessPrivilege));
            // The key returned by storage replaces the local one so a newly saved definition,
            // which had a temporary key, now carries its database key.
            if (atDef.getKey() != key) { atDef.setKey(key); }
			// Refresh if needed 
            boolean refresh = false;
			ListIterator iter = ((ATDefinition)obj).getATColumnDefinitions().listIterator();
			while(!refresh && iter.hasNext()) {
				if(((Keyed)iter.next()).getKey() <= 0)
					refresh = true;
			}
            iter = ((ATDefinition)obj).getATIndexDefinitions().listIterator();
            while (!refresh && iter.hasNext()) {
                if(((Keyed)iter.next()).getKey() <= 0)
                    refresh = true;
            }
            iter = ((ATDefinition)obj).getDependentATDefinitions().listIterator();
            while (!refresh && iter.hasNext()) {
                if (((Keyed)iter.next()).getKey() <= 0)
                    refresh = true;
            }
            // A type-2 definition whose dependents all carry flag 3 changes shape on save, so it
            // is also re-read.
            if ( !refresh && isChangeParentToStandAlone(atDef)) {
                refresh = true;
            }
            // Refresh happens after the save, so a failure here is reported through the same catch
            // as a save failure even though the data was stored.
            if (refresh) refresh(obj);
			return key;
		} catch(Exception e) {
			EventLog.logException(e, this, "save(" + obj.getName() + ")");
			throw toAlleviaException(e, obj);
		}
	}
	
	/*******************************************************************************************************************
	 * METHODS TO DELETE OBJECTS FROM THE DATABASE
	 ******************************************************************************************************************/
    
    /**
     * [STUDIO CORE]
     * [ACCESS CONTROL AWARE]
     * Deletes an {@link ATDefinition} from the database. 
     * @param obj The object to delete.
     * @param dtime Allows deletions to be done as of a specific date in the past.
     * @param comment
     * @param accessPrivilege
     * @throws AlleviaException
     */
    protected void deleteFromDB(Keyed obj, Calendar dtime, String comment, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            getServer().getProxyFactory().getObjectStorageProxy()
                    .removeATDefinition(obj.getKey(), toTimestamp(dtime), comment, getCurrentTrxInfo(accessPrivilege));
        } catch(Exception e) {
            EventLog.logException(e, this, "remove(" + obj.getKey() + ")");
            throw toAlleviaException(e, obj);
        }
    }
    
	/*******************************************************************************************************************
	 * METHODS TO GET OBJECTS BY FILTER
	 ******************************************************************************************************************/

    /**
     * [STUDIO CORE]
     * [ACCESS CONTROL AWARE]
     * Gets {@link ATDefinition} objects using a filter.
     * @param aFilter
     * @return Vector of objects matching search criteria specified in filter.
     * @throws AlleviaException
     */
	protected Vector retrieveObjectsFromDB(Filter aFilter) throws AlleviaException {
		try {
			DATDefinition arrayOfATDefinitionDOs[] = getServer().getProxyFactory().getObjectRetrievalProxy().getATDefinitions(FilterSupport.getData(aFilter), null);
            // If logged in and there are checked out this object, getting the checked out version to update the object.
            for (int idx=0; idx < arrayOfATDefinitionDOs.length; ++idx) {
                if (isCheckedOut(arrayOfATDefinitionDOs[idx])) {
                   arrayOfATDefinitionDOs[idx] = _retrieveCheckoutObject(arrayOfATDefinitionDOs[idx]);
                }
            }
            return createObjects(arrayOfATDefinitionDOs);
		} catch(Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDBs(...)");
			throw toAlleviaException(e, aFilter);
		}
	}

	/*******************************************************************************************************************
	 * METHODS FOR AUDIT USE
	 ******************************************************************************************************************/
	
    /**
     * Gets number of revisions for an AT Definition.
     * @param atDefKey Key for the AT Definition.
     * @throws AlleviaException
     */
    protected long getObjectRevisionCount(long atDefKey, short objectType) throws AlleviaException {
        try {
            // Counts revisions for the given key and object type; the type passed by
            // getAuditRevisionCount is 60.
            return getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getObjectRevisionCount(atDefKey, objectType, (short) 1, null);
        } catch(Exception e) {
            EventLog.logException(e, this, "getObjectRevisionCount(" + atDefKey + ")");
            throw toAlleviaException(e);
        }
    }

	/**
	 * See {@link IAuditManager}.
     * @param objKey The object key.
     * @throws AlleviaException
     * @return long
	 */
    public long getAuditRevisionCount(long objKey) throws AlleviaException {
        // Uses the same object type value as xref.
        return getObjectRevisionCount(objKey, (short) 60);
    }
    
    /**
     * [ACCESS CONTROL AWARE]
     * Gets revisions for an AT Definition.
     * @param atDefKey Key for the AT Definition.
     * @param topDocs The number of revisions to return.
     * @throws AlleviaException
     * @return A java.util.List with ATDefinition objects.
     */
    public List getAuditRevisions(long atDefKey, int topDocs) throws AlleviaException {
        try {
            DATDefinition atDefDOs[] = getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                getATDefinitionRevisions(atDefKey, (short) 1, topDocs, null);
            List list = createObjects(atDefDOs);
            // Replace the first active revision with the current object.
            for (int i=0; i < list.size(); i++) { 
                if ( ((Keyed)list.get(i)).isActive() ) {
                    list.set(i, getObject(atDefKey));
                    break;
                }
            }
            return list;
        } catch(Exception e) {
            EventLog.logException(e, this, "getAuditRevisions(" + atDefKey + ")");
            throw toAlleviaException(e);
        }
    }

	/*******************************************************************************************************************
	 * METHODS FOR ACCESS CONTROL ENABLED SERVERS
	 ******************************************************************************************************************/
	
    /**
     * Updates the access level for an {@link ATDefinition} object in the database.
     * @param obj The object to save.
     * @param access The new access level.
     * @param accessPrivilege
     * @throws AlleviaException
     */
    public void changeAccessLevel(Keyed obj, short access, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelATDefinition(
                obj.getKey(), toTimestamp((Calendar)null), access, getCurrentTrxInfo(accessPrivilege));
        } catch(Exception e) {
            EventLog.logException(e, this, "getAuditRevisions(...)");
            throw toAlleviaException(e, obj);
        }
    }
    
    /**
     * Check-in an {@link ATDefinition} object in the database. 
     * @param obj The object to save.
     * @param setProperties If true, will set the varios attributes of the object with the checked in object values.
     * @param accessPrivilege
     * @throws AlleviaException
     */
    public void checkIn(Keyed obj, boolean setProperties, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            DATDefinition atDef = getServer().getProxyFactory().getAccessControlProxy().checkinATDefinition(
                obj.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // When setProperties is false the server's checked-in data is discarded and the local
            // object is left as it was.
            if(setProperties)
                ManagerSupport.setData((ATDefinition)obj, atDef);
        } catch(Exception e) {
            EventLog.logException(e, this, "checkIn(...)");
            throw toAlleviaException(e, obj);
        }
    }
    
    /**
     * Checks out an {@link ATDefinition} object in the database. 
     * @param obj The object to save.
     * @param setProperties Set the current object properties with the checked out object values if TRUE
     * @param accessPrivilege
     * @throws AlleviaException
     */
    public void checkOut(Keyed obj, boolean setProperties, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            DATDefinition atDef = getServer().getProxyFactory().getAccessControlProxy().checkoutATDefinition(
                obj.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            if(setProperties)
                ManagerSupport.setData((ATDefinition)obj, atDef);
        } catch(Exception e) {
            EventLog.logException(e, this, "checkOut(...)");
            throw toAlleviaException(e, obj);
        }
    }
    
    /**
     * Cancels the checked out version of an {@link ATDefinition} object. 
     * Properties of the object are set to the checked in object values
     * @param obj The Keyed
     * @param accessPrivilege
     * @throws AlleviaException
     */
    public void undoCheckOut(Keyed obj, AccessPrivilege accessPrivilege) throws AlleviaException {
        try {
            DATDefinition atDef = getServer().getProxyFactory().getAccessControlProxy().undoCheckoutATDefinition(
                obj.getKey(), toTimestamp((Calendar)null), getCurrentTrxInfo(accessPrivilege));
            // The local object is always overwritten with the checked-in values returned by the
            // server.
            ManagerSupport.setData((ATDefinition)obj, atDef);
        } catch(Exception e) {
            EventLog.logException(e, this, "undoCheckOut(...)");
            throw toAlleviaException(e, obj);
        }
    }

	/*******************************************************************************************************************
	 * AT DEFINITION SPECIFIC METHODS
	 ******************************************************************************************************************/
	
	/**
	 * See {@link com.allevia.compatibility.client.ATDefinition}.
	 * @param obj The object to analyze for cross references.
	 * @return Cross references for this object
	 * @throws AlleviaException
	 */
	public XRefResults xref(Keyed obj) throws AlleviaException {
        return getCrossReferences(obj.getKey(), (short) 60);
    }
    
    /**
     * See {@link com.allevia.compatibility.client.ATDefinition}.
     * @param obj The object to check for row data.
     * @return true if the object has row data
     * @throws AlleviaException
     */
    public boolean hasData(Keyed obj) throws AlleviaException {
        try {
            // Row data is looked up by the definition's name, not by its key.
            boolean hasAtData = getServer().getProxyFactory().getObjectRetrievalProxy().hasATRowData(obj.getName(), null);
            return hasAtData;
        } catch(Exception e) {
            EventLog.logException(e, this, "hasData(...)");
            throw toAlleviaException(e, obj);
        }
    }

    /*******************************************************************************************************************
     * METHODS TO RETRIEVE ATRIBUTES FOR COLLECTIONS OF OBJECTS
     ******************************************************************************************************************/

    /**
     * Need to override to ensure that type != 2
     *
     */
	public Vector getObjectAttributes(String attributes[], Filter filter) throws AlleviaException {
		// Other filter types are passed through unchanged, so the type restriction applies only to
		// ATDefinitionFilter.
		if(filter instanceof ATDefinitionFilter) {
			((ATDefinitionFilter)filter).forTypeNotEqualToDependent();
		}
		return super.getObjectAttributes(attributes, filter);
	}

	/**
	 * Checks whether modification changes Dependent(2) to stand alone(0)
	 * 
	 * @param dobj
	 */
	private boolean isChangeParentToStandAlone(DKeyed dobj) {
		
		DATDefinition parent = (DATDefinition)dobj;
		
		// Only a type-2 definition can qualify; for any other type no refresh is requested here.
		if(parent.getType() != 2) {
			return false;
		}
		
        DATDefinition children[] = parent.getDependentATDefinitions();
        // A null dependent array counts as all dependents flagged 3, so a type-2 definition with
        // no dependents returns true.
        for (int i = 0; children != null && i < children.length; i++ ) {
        	if(children[i].getModificationFlag() != 3) {
        		return false;
        	}
        }

		return true;
	}
	
}
