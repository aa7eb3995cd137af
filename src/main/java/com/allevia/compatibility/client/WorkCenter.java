package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkCenter;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * A work center resource that keeps its persisted data in a DWorkCenter and wraps its capacity,
 * equipment keys and location key in support objects that are rebuilt whenever that data is
 * replaced.
 */
public class WorkCenter extends AccessResource implements Connectable, IBoundObject, ILinkObject, IUpdateDeleteAccessControlled, IStatefulObject {

    public static final int TOTAL_UDA_COLUMN = 5;
    
    public static final int TOTAL_UDT_COLUMN = 3;

    private MeasuredValueSupport capacitySupport;

    private MeasuredValueSupport sublotCapacitySupport;

    private EquipmentListSupport equipmentSupport;

    private LocationSupport locationSupport;

    private DWorkCenter dworkCenter;

    private transient List m_productionLines = null;

    private transient Vector m_workCenterHistoryVector = null;

    /**
     * A work center created this way starts with an empty data object and is marked new, so the
     * first save inserts rather than updates.
     */
    protected WorkCenter(Server server) {
        this(new DWorkCenter(), server);
        markNew();
    }

    protected WorkCenter(DWorkCenter dwc, Server server) {
        super(dwc, server);
        dworkCenter = dwc;
        initialize(dwc);
    } //end WorkCenter()

    public Response applyTransition(Time time, String transitionName, String transitionDescription, String comment, AccessPrivilege accessPrivilege) {
        return applyTransition(time, transitionName, transitionDescription, null, comment, accessPrivilege);
    }

    public Response applyTransition(Time time, String transitionName, String transitionDescription, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege) {
        return super.applyTransition(time, transitionName, transitionDescription, staInstance, comment, accessPrivilege);
    }

    public Response changeState(Time time, String stateName, String transitionName, String comment, AccessPrivilege accessPrivilege) {
        return changeState(time, stateName, transitionName, null, comment, accessPrivilege);        
    }

    public Response changeState(Time time, String stateName, String transitionName, STAInstance staInstance,
            String comment, AccessPrivilege accessPrivilege) {
        return super.changeState(time, stateName, transitionName, staInstance, comment, accessPrivilege);
    }

    public Response changeFSM(Time time, String fsmName, FlexibleStateModel flexibleStateModel, String comment,
            AccessPrivilege accessPrivilege) {
        return super.changeFSM(time, fsmName, flexibleStateModel, comment, accessPrivilege);
    } //end changeFSM
    
    public Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    public ObjectState getCurrentState(String stateName) {
        return super.getCurrentState(stateName);
    }

    public void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }
    
    public void removeTransitionEventListener(ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }
    
    public Response testPreTransitionEventListeners(String transitionName, String transitionDes) {
        return super.testPreTransitionEventListeners(transitionName, transitionDes, null);
    }
    
    public Response testPreTransitionEventListeners(String transitionName, String transitionDes, STAInstance staInstance) {
        return super.testPreTransitionEventListeners(transitionName, transitionDes, staInstance);
    }    

    /**
     * Returns this object's class type.
     * @return this object's class type.
     */
    public String getClassType() {
        return ("WorkCenter");
    }

    /**
     * The support objects hold the live edits, so their current values are copied back into the
     * DWorkCenter every time the inner data is read; callers that read the DWorkCenter fields
     * directly instead would see stale capacity, equipment or location values.
     */
    protected Object getInnerData() {
        super.getInnerData();
        dworkCenter.setCapacity(capacitySupport.getInnerData());
        dworkCenter.setSublotCapacity(sublotCapacitySupport.getInnerData());
        dworkCenter.setEquipmentKeys(equipmentSupport.getInnerData());
        dworkCenter.setLocationKey(locationSupport.getInnerData());
        // The location name is stored alongside the key so the data object carries a readable
        // name; with no location both the key and the name follow the support object and the name
        // is null.
        dworkCenter.setLocationName(getLocation() != null ? getLocation().getName() : null);
        return (dworkCenter);
    }

    /**
     * Replacing the inner data must drop the old support objects before building new ones, or the
     * wrappers would keep pointing at the keys of the previous DWorkCenter; passing null leaves
     * all support fields null, so most accessors then fail until data is set again.
     */
    protected void setInnerData(DWorkCenter dwc) {
        super.setInnerData(dwc);
        // check if this is a reset operation
        if (dworkCenter != null) {
            // clean up previous data
            equipmentSupport.cleanup();
            capacitySupport = null;
            sublotCapacitySupport = null;
            equipmentSupport = null;
            locationSupport = null;
        }
        dworkCenter = dwc;
        // check if this is a set operation
        if (dworkCenter != null) {
            // rebuild the support objects from the new data
            initialize(dworkCenter);
            fireRefreshed();
        }
    } //end setInnerData

    /**
     * Must run after dworkCenter is assigned, since every support object is seeded from the keys
     * of the given data object.
     */
    private void initialize(DWorkCenter dwc) {
        capacitySupport = new MeasuredValueSupport(this, dwc.getCapacity());
        sublotCapacitySupport = new MeasuredValueSupport(this, dwc.getSublotCapacity());
        equipmentSupport = new EquipmentListSupport(this, dwc.getEquipmentKeys());
        locationSupport = new LocationSupport(this, dwc.getLocationKey());
    }

    public Response delete(Time effective, String trxComment) {
        return delete(effective, trxComment, null);
    }

    /**
     * Failures are returned inside the Response instead of being thrown; a successful delete
     * returns a fresh, empty Response.
     */
    public Response delete(Time effective, String trxComment, AccessPrivilege accessPrivilege) {
        Response response = new Response();
        try {
            Delete(effective, trxComment, accessPrivilege);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    }

    public void Delete(Time effective, String trxComment) throws AlleviaException {
        Delete(effective, trxComment, null);
    }

    public void DeleteWithCUDSupport(Time effective, String trxComment) throws AlleviaException {
        Delete(effective, trxComment, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Listeners are told of the deletion only after the server call returns without throwing.
     */
    public void Delete(Time effective, String trxComment, AccessPrivilege accessPrivilege) throws AlleviaException {
        delete_(effective, trxComment, accessPrivilege);
        fireDeleted();
    }

    protected void delete_(Time effective, String trxComment, AccessPrivilege accessPrivilege) throws AlleviaException {
        getServerImpl().getWorkCenterManager().delete(this, effective, trxComment, accessPrivilege);
    } //end delete_

    protected void refresh_() throws AlleviaException {
        getServerImpl().getWorkCenterManager().refresh(this);
    } //end refresh_

    public Response save() {
        return save(null);
    }

    public Response save(AccessPrivilege accessPrivilege) {
        return save(null, null, accessPrivilege);
    }

    /**
     * Saving is refused for an object loaded as historical, before any call to the server manager
     * is made.
     */
    protected void save_(Time effective, String trxComment, AccessPrivilege accessPrivilege) throws AlleviaException {
        disallowTransactionIfHistorical();
        getServerImpl().getWorkCenterManager().save(this, effective, trxComment, accessPrivilege);
    } //end save_

    public Response xref() {
        Response response = new Response();
        try {
            response.setResult(xref_());
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    }

    protected XRefResults xref_() throws AlleviaException {
        return getServerImpl().getWorkCenterManager().xref(this);
    }

    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }

    public int getUDTCount() {
        return TOTAL_UDT_COLUMN;
    }

    /**
     * Remove an Object from this WorkCenter.
     * @param obj The Object to be removed.
     */
    public void removeObject(Keyed obj) {
        if (obj instanceof ResourceRoute) {
            setResourceRoute(null);
        } else if (obj instanceof Location) {
            locationSupport.setObject(null);
        } else if (obj instanceof WorkInstruction) {
            wiSupport.removeObject(obj);
        } else if (obj instanceof Equipment) {
            equipmentSupport.removeObject(obj);
        }
    } //end removeObject

    /**
     * Are we allowed to add this Equipment?
     * This could be implemented in a subclass to disallow operations.
     * @param equipment The Equipment.
     * @throws IllegalArgumentException if the Equipment is a tool.
     */
    protected void canAddEquipment(Equipment equipment) throws java.lang.IllegalArgumentException {
        if (equipment.isTool()) {
            throw new java.lang.IllegalArgumentException("Cannot add a tool - use addTool transaction");
        }
    } //end canAddEquipment

    /**
     * Are we allowed to remove this Equipment?
     * This could be implemented in a subclass to disallow operations.
     * @param equipment The Equipment.
     * @throws IllegalArgumentException if the Equipment is a tool.
     */
    protected void canRemoveEquipment(Equipment equipment) throws java.lang.IllegalArgumentException {
        if (equipment.isTool()) {
            throw new java.lang.IllegalArgumentException("Cannot remove a tool - use removeTool transaction");
        }
    } //end canRemoveEquipment

    /**
     * Adds an Equipment to this WorkCenter.
     * @param equipment The Equipment to add.
     * @throws IllegalArgumentException if the Equipment is a tool.
     */
    public void addEquipment(Equipment equipment) throws java.lang.IllegalArgumentException {
        canAddEquipment(equipment);
        equipmentSupport.addObject(equipment);
    } //end addEquipment

    /**
     * Remove an Equipment from this WorkCenter.
     * @param equipment The Equipment to remove.
     * @throws IllegalArgumentException if the Equipment is a tool.
     */
    public void removeEquipment(Equipment equipment) throws java.lang.IllegalArgumentException {
        canRemoveEquipment(equipment);
        equipmentSupport.removeObject(equipment);
    } //end removeEquipment

    public Response addTool(Equipment tool, boolean tracked) {
        return addTool(null, tool, tracked, null);
    }

    public Response addTool(Vector tools, boolean tracked) {
        return addTool(null, tools, tracked, null);
    }

    /**
     * A single tool is wrapped in a one-element Vector so that both overloads share one server
     * call.
     */
    public Response addTool(Time effective, Equipment tool, boolean tracked, String trxComment) {
        Response response = new Response();
        try {
            Vector tools = new Vector();
            tools.addElement(tool);
            addTool_(effective, tools, tracked, trxComment);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    } //end addTool

    public Response addTool(Time effective, Vector tools, boolean tracked, String trxComment) {
        Response response = new Response();
        try {
            addTool_(effective, tools, tracked, trxComment);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    } //end addTool

    /**
     * Every resource transaction first rejects historical objects, then acts on behalf of the
     * current user taken from the user manager.
     */
    private void addTool_(Time effective, Vector tools, boolean tracked, String trxComment) throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getWorkCenterManager().addTool(effective, user, this, tools, tracked, trxComment);
    } //end addTool_

    protected void changeResourceCondition_(Time effective, String oc, String status, String transitionDescription, String trxComment,
            boolean isNewCondition) throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getWorkCenterManager().changeResourceCondition(effective, user, this, oc, status, transitionDescription, trxComment,
                isNewCondition);
    } //end changeResourceCondition_

    protected void changePriority_(Time effective, int priority, String trxComment) throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getWorkCenterManager().changePriority(effective, user, this, priority, trxComment);
    } //end changePriority_

    public void getLinkedObject(List list) {
        super.getLinkedObject(list);
        appendLinks(list, getLocation());
        appendLinks(list, getEquipment());
        appendLinks(list, getCurrentStates());
    }

    /**
     * Unsaved objects (key 0 or below) compare by identity, since two new work centers would
     * otherwise all share the same unset key and look equal; saved objects compare by key only.
     * hashCode is not overridden here.
     */
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof WorkCenter) {
            if (getKey() <= 0) {
                equals = (this == (WorkCenter) obj);
            } else {
                equals = (getKey() == ((WorkCenter) obj).getKey());
            }
        }
        return (equals);
    } //end equals

    /**
     * Retrieves the list of resource history associated with this WorkCenter.
     */
    private void fetchWorkCenterHistory() {
        // Try to access the Database.
        try {
            // Create a Filter for Resource History related to this WorkCenter.
            WorkCenterHistoryFilter filter = new WorkCenterHistoryFilter(getServer());
            filter.forWorkCenterKeyEqualTo(getKey());

            // Historicize if necessary.
            if (isHistorical()) {
                filter.setObjectSource((short) 3);
            }

            // Retrieve the resource history objects.
            if (getServerImpl() != null) {
                m_workCenterHistoryVector = getServerImpl().getWorkCenterManager().retrieveFilteredResourceHistory(filter);
            }

        } // END Try to access the Database.
        catch (Exception exception) {
            // Initialize the list.
            m_workCenterHistoryVector = null;
        } // END Catch any exceptions.

        // Initialize list if null.
        if (m_workCenterHistoryVector == null) {
            m_workCenterHistoryVector = new Vector();
        }
    } //end fetchWorkCenterHistory

    /**
     * Retrieves the capacity value of this WorkCenter.
     * @return The capacity value.
     */
    public MeasuredValue getCapacity() {
        return capacitySupport.getObject();
    }

    /**
     * Retrieves this WorkCenter's current OC
     * @return current OC
     */
    public String getCurrentResourceConditionName() {
        return (dworkCenter.getResourceConditionName());
    }

    /**
     * Retrieves this WorkCenter's current Status
     * @return current Status
     */
    public String getCurrentStatus() {
        return (dworkCenter.getStatus());
    } //end getCurrentStatus

    /**
     * Retrieves the collection of Boxes at this WorkCenter.
     * @return The Boxes at this WorkCenter.
     * <br>Collection of Type: {@link com.allevia.compatibility.client.Box Box}
     */
    public Vector getBoxes() {
        try {
            BoxFilter filter = new BoxFilter(getServer());
            filter.forWorkCenterNameEqualTo(getName());
            return ((Vector) getServerImpl().getBoxManager().getObjects(filter));
        } catch (Exception e) {
            EventLog.logException(e, this, "getBoxes()");
            return (new Vector());
        }
    }

    /**
     * Only keys above zero are looked up; zero or negative means no default equipment, and lookup
     * errors are logged and give null.
     */
    public Equipment getDefaultEquipment() {
        if (getDefaultEquipmentKey() > 0) {
            try {
                return (_getEquipment(getDefaultEquipmentKey()));
            } catch (Exception e) {
                EventLog.logException(e, this, "getDefaultEquipment(" + getDefaultEquipmentKey() + ")");
                return (null);
            }
        } else {
            return (null);
        }
    }

    public long getDefaultEquipmentKey() {
        return (dworkCenter.getDefaultEquipmentKey());
    }

    /**
     * Returns the collection of Equipment at this WorkCenter.
     * @return The Equipment collection.
     * <br>Collection of Type: {@link Equipment Equipment}
     */
    public Vector getEquipment() {
        return ((Vector) equipmentSupport.getAllObjects());
    }

    /**
     * Returns the Location of this WorkCenter.
     * @return The Location.
     */
    public Location getLocation() {
        return ((Location) locationSupport.getObject());
    }

    /**
     * Returns the Location Key of this WorkCenter.
     * @return The Location Key.
     */
    public long getLocationKey() {
        return (locationSupport.getInnerData());
    }

    /**
     * Retrieves the collection of lots at this WorkCenter.
     * @return The collection of Lots.
     * <br>Collection of Type: {@link com.allevia.compatibility.client.Lot Lot}
     */
    public Vector getLots() {
        try {
            LotFilter filter = new LotFilter(getServer());
            filter.forWorkCenterNameEqualTo(getName());
            return ((Vector) getServerImpl().getLotManager().getObjects(filter));
        } catch (Exception e) {
            EventLog.logException(e, this, "getLots()");
            return (new Vector());
        }
    }

    /**
     * Retrieves the collection of Units at this WorkCenter.
     * @return The collection of Units.
     * <br>Collection of Type: {@link com.allevia.compatibility.client.Unit Unit}
     */
    public Vector getUnits() {
        try {
            UnitFilter filter = new UnitFilter(getServer());
            filter.forWorkCenterNameEqualTo(getName());
            return ((Vector) getServerImpl().getUnitManager().getObjects(filter));
        } catch (Exception e) {
            EventLog.logException(e, this, "getUnits()");
            return (new Vector());
        }
    }

    /**
     * Gets the list of resource history objects for this WorkCenter.
     * @return A Vector of resource history objects.
     * <br>Collection of Type: WorkCenterHistory
     */
    public Vector getWorkCenterHistory() {
        if (m_workCenterHistoryVector == null) {
            fetchWorkCenterHistory();
        }
        return (m_workCenterHistoryVector);
    }

    /**
     * Returns the key of this WorkCenter.
     * @return The key of this WorkCenter.
     */
    public long getWorkCenterKey() {
        return (getKey());
    }

    public Vector getProductionLines() {
        // Integer.MAX_VALUE as the row limit means all linked production lines are fetched.
        long[] keys = getProductionLineKeys(Integer.MAX_VALUE);
        if (keys != null && keys.length > 0) {
            try {
                return ((Vector) getServerImpl().getProductionLineManager().getObjects(keys));
            } catch (Throwable t) {
                EventLog.dispatchException(t, this, "getProductionLines()");
            }
        }
        return (new Vector());
    } //end getProductionLines

    public ProductionLine getProductionLine() {
        long key = getProductionLineKey();
        if (key > 0) {
            // Get the object from the server manager.
            try {
                return ((ProductionLine) getServerImpl().getProductionLineManager().getObject(key));
            } catch (Throwable t) {
                EventLog.dispatchException(t, this, "getProductionLine(" + key + ")");
                return (null);
            }
        }
        return (null);
    } //end getProductionLine

    /**
     * Returns the first linked production line key, or -1 when none is linked or the lookup
     * failed.
     */
    public long getProductionLineKey() {
        long key = -1;
        long[] keys = getProductionLineKeys(1);
        if (keys != null && keys.length > 0) {
            key = keys[0];
        } //end if
        return (key);
    } //end getProductionLineKey

    /**
     * Finds production lines through their link rows to this work center, capped at count rows;
     * historical objects restrict both filters to their own site number. Returns null on any
     * failure, which callers treat as no lines.
     */
    private long[] getProductionLineKeys(int count) {
        ProductionLineWorkCenterFilter rpFilter = new ProductionLineWorkCenterFilter(getServer());
        rpFilter.forWorkCenterKeyEqualTo(getKey());
        ProductionLineFilter pFilter = new ProductionLineFilter(getServer());
        // find production lines through their work center relationship
        pFilter.addSearchBy((short) 2, (short) 2, (short) 2, rpFilter);
        pFilter.setMaxRows(count);
        if (isHistorical()) {
            rpFilter.setHistorical(true);
            rpFilter.forSiteNumberEqualTo(getSiteNumber());
            pFilter.setHistorical(true);
            pFilter.forSiteNumberEqualTo(getSiteNumber());
        }
        try {
            Vector vector = pFilter.getArrayData(new String[] { "PRODUCTION_LINE.p_line_key" });
            long[] keys = new long[vector.size()];
            for (int i = 0; i < keys.length; i++) {
                // Key values come back as strings in the requested column and are parsed to long;
                // a non-numeric value ends in the catch and gives null.
                keys[i] = Long.parseLong((String) vector.get(i));
            }
            return (keys);
        } catch (Throwable t) {
            EventLog.dispatchException(t, this, "getProductionLineKeys(" + count + ")");
            return (null);
        }
    }//end getProductionLineKeys

    public Time getPauseTime() {
        return (toTime(dworkCenter.getPauseTime()));
    } //end getPauseTime

    public Time getResourceStepStartTime() {
        return (toTime(dworkCenter.getStartTime()));
    } //end getResourceStepStartTime

    public Time getResourceStepCompletedTime() {
        return (toTime(dworkCenter.getCompleteTime()));
    } //end getResourceStepCompletedTime

    public String getTrxState() {
        return (dworkCenter.getState());
    } //end getTrxState

    public Response pause(String pauseCode) {
        return (pause(null, pauseCode, null));
    }

    public Response pause(Time effective, String pauseCode, String comment) {
        Response response = new Response();
        try {
            pause_(effective, pauseCode, comment);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    }

    private void pause_(Time effective, String pauseCode, String trxComment) throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getWorkCenterManager().pause(effective, user, this, pauseCode, trxComment);
    } //end pause_

    public Response removeTool(Equipment tool) {
        return (removeTool(null, tool, null));
    }

    public Response removeTool(Vector tools) {
        return (removeTool(null, tools, null));
    }

    public Response removeTool(Time effective, Equipment tool, String trxComment) {
        Response response = new Response();
        try {
            Vector tools = new Vector();
            tools.addElement(tool);
            removeTool_(effective, tools, trxComment);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    }

    public Response removeTool(Time effective, Vector tools, String trxComment) {
        Response response = new Response();
        try {
            removeTool_(effective, tools, trxComment);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    }

    private void removeTool_(Time effective, Vector tools, String trxComment) throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getWorkCenterManager().removeTool(effective, user, this, tools, trxComment);
    } //end removeTool_

    public Response restart() {
        return restart(null, null);
    } //end restart

    public Response restart(Time effective, String trxComment) {
        Response response = new Response();
        try {
            restart_(effective, trxComment);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return (response);
    } //end restart

    private void restart_(Time effective, String trxComment) throws AlleviaException {
        disallowTransactionIfHistorical();
        User user = getServerImpl().getUserManager().getCurrentUser();
        getServerImpl().getWorkCenterManager().restart(effective, user, this, trxComment);
    } //end restart_

    /**
     * Set the equipment at this WorkCenter.
     * @param equipment The collection of Equipment.
     * <br>Collection of Type: {@link com.allevia.compatibility.client.Equipment Equipment}
     */
    protected void setEquipment(List equipment) {
        equipmentSupport.setObjects(equipment);
    }

    /**
     * Sets the capacity value of this WorkCenter.
     * @param value The capacity value.
     * @throws Exception
     */
    public void setCapacity(MeasuredValue value) throws Exception {
        MeasuredValue oldValue = getCapacity();
        capacitySupport.setObject(value);
        firePropertyChange("capacity", oldValue, getCapacity());
    } //end setCapacity

    public short getSublotAccessType() {
        return dworkCenter.getSublotAccessType();
    }

    public void setSublotAccessType(short value) {
        short oldValue = getSublotAccessType();
        dworkCenter.setSublotAccessType(value);
        firePropertyChange("sublotAccessType", oldValue, getSublotAccessType());
    }

    public MeasuredValue getSublotCapacity() {
        return sublotCapacitySupport.getObject();
    }

    public void setSublotCapacity(MeasuredValue value) {
        MeasuredValue oldValue = getSublotCapacity();
        sublotCapacitySupport.setObject(value);
        firePropertyChange("sublotCapacity", oldValue, getSublotCapacity());
    }

    /**
     * Sets the Location of this WorkCenter.
     * @param location The Location.
     */
    public void setLocation(Location location) {
        locationSupport.setObject(location);
    }

    protected void setupDCInstance(DCInstance dc) {
        super.setupDCInstance(dc);
        dc.setRouteName(getResourceRouteName());
        dc.setRouteStepName(getResourceStepName());
        dc.setOperationName(getCurrentResourceConditionName());
        // An empty string, not null, is passed when no location is set.
        dc.setLocation((getLocation() != null ? getLocation().toString() : ""));
    } //end setupDCInstance

    /**
     * Returns a string description of this WorkCenter.
     * @return A string description of this WorkCenter.
     */
    public String toString() {
        return (getName());
    }

    /**
     * Set the update privilege for this WorkCenter.
     * @param updatePrivilege The AccessPrivilege.
     */
    public void setUpdatePrivilege(AccessPrivilege updatePrivilege) {

        //Remember old value
        long oldObjectKey = ((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey();

        //Set the new value
        long newObjectKey = 0;
        if (updatePrivilege == null) {
            newObjectKey = -1;
        } else {
            newObjectKey = updatePrivilege.getKey();
        }
        ((IUDAccessControlled) getInnerData()).setUpdatePrivilegeKey(newObjectKey);

        // fire an event
        fireAccessPrivilegeChanged("updatePrivilegeKey", oldObjectKey, newObjectKey);
    }

    /**
     * Set the delete privilege for this WorkCenter.
     * @param deletePrivilege The AccessPrivilege.
     */
    public void setDeletePrivilege(AccessPrivilege deletePrivilege) {

        //Remember old value
        long oldObjectKey = ((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey();

        //Set the new value
        long newObjectKey = 0;
        if (deletePrivilege == null) {
            newObjectKey = -1;
        } else {
            newObjectKey = deletePrivilege.getKey();
        }
        ((IUDAccessControlled) getInnerData()).setDeletePrivilegeKey(newObjectKey);

        //fire an event
        fireAccessPrivilegeChanged("deletePrivilegeKey", oldObjectKey, newObjectKey);
    }

    /**
     * Get the update privilege for this WorkCenter.
     * @return The AccessPrivilege for this WorkCenter.
     */
    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege updatePrivilege = null;

        try {
            updatePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
                .getObject(((IUDAccessControlled) getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException dwe) {
            EventLog.logException(dwe, this, "getUpdatePrivilege()");
        }

        return (updatePrivilege);
    }

    /**
     * Get the delete privilege for this WorkCenter.
     * @return The AccessPrivilege for this WorkCenter.
     */
    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege deletePrivilege = null;

        try {
            deletePrivilege = (AccessPrivilege) getServerImpl().getAccessPrivilegeManager()
                .getObject(((IUDAccessControlled) getInnerData()).getDeletePrivilegeKey());
        } catch (AlleviaException dwe) {
            EventLog.logException(dwe, this, "getDeletePrivilege()");
        }

        return (deletePrivilege);
    }

    class LocationSupport extends ReferenceObjectSupport {
        LocationSupport(AbstractClient owner, long location) {
            super(Location.class, owner, location);
        }
    }

    class EquipmentListSupport extends ReferenceListSupport {
        EquipmentListSupport(AbstractClient owner, long allEquipment[]) {
            super(Equipment.class, owner, allEquipment);
        }

        /**
         * Adding equipment also points the equipment back at this work center's key; for an
         * unsaved work center that key is whatever getKey returns before saving.
         */
        public void addObject(Keyed obj) throws java.lang.IllegalArgumentException {
            super.addObject(obj);
            if (obj instanceof Equipment) {
                ((Equipment) obj).setWorkCenterKey(WorkCenter.this.getKey());
            }
        }

        /**
         * Removal sets the equipment's work center key to 0, detaching it from this work center.
         */
        public void removeObject(Keyed obj) {
            super.removeObject(obj);
            if (obj instanceof Equipment) {
                ((Equipment) obj).setWorkCenterKey(0);
            }
        }
    } //end EquipmentListSupport

	/**
	 * The ports of this resource.
	 */
	public Vector getPorts() {
		return KeyedReferences.ports(this, dworkCenter.getPorts());
	}

	/**
	 * The connections between the ports of this resource.
	 */
	public Vector getConnections() {
		return KeyedReferences.connections(this, dworkCenter.getConnections());
	}

	/**
	 * The work schedule of this resource, null if none.
	 */
	public WorkSchedule getWorkSchedule() {
		return (WorkSchedule) KeyedReferences.get(this, WorkSchedule.class, dworkCenter.getWorkScheduleKey());
	}

	public void setWorkSchedule(WorkSchedule workSchedule) {
		dworkCenter.setWorkScheduleKey(KeyedReferences.set(this, dworkCenter.getWorkScheduleKey(), workSchedule));
	}

	public Vector getCarriers() {
		return KeyedReferences.getAll(this, Carrier.class, dworkCenter.getCarrierKeys());
	}

	public void addCarrier(Carrier object) {
		dworkCenter.setCarrierKeys(KeyedReferences.add(this, dworkCenter.getCarrierKeys(), object));
	}

	public void removeCarrier(Carrier object) {
		dworkCenter.setCarrierKeys(KeyedReferences.remove(this, dworkCenter.getCarrierKeys(), object));
	}

	public Vector getStorageUnits() {
		return KeyedReferences.getAll(this, StorageUnit.class, dworkCenter.getStorageUnitKeys());
	}

	public void addStorageUnit(StorageUnit object) {
		dworkCenter.setStorageUnitKeys(KeyedReferences.add(this, dworkCenter.getStorageUnitKeys(), object));
	}

	public void removeStorageUnit(StorageUnit object) {
		dworkCenter.setStorageUnitKeys(KeyedReferences.remove(this, dworkCenter.getStorageUnitKeys(), object));
	}

	/**
	 * Removes a port of this resource, with the connections from or to it.
	 */
	public void removePort(Port port) {
		dworkCenter.setPorts((com.allevia.plantops.common.dataobjects.DPort[]) KeyedReferences.removeData(this, dworkCenter.getPorts(), port));
		com.allevia.plantops.common.dataobjects.DConnection[] connections = dworkCenter.getConnections();
		for (int i = 0; port != null && port.getKey() != 0 && connections != null && i < connections.length; i++)
			if (KeyedReferences.links(connections[i], port.getKey()))
				dworkCenter.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dworkCenter.getConnections(), connections[i]));
	}

	/**
	 * Removes a connection of this resource.
	 */
	public void removeConnection(Connection connection) {
		dworkCenter.setConnections((com.allevia.plantops.common.dataobjects.DConnection[]) KeyedReferences.removeData(this, dworkCenter.getConnections(), connection));
	}

	/**
	 * Adds a new port of the given type (1 input, 2 output, 3 bidirectional, 4 internal, 5 internal
	 * bidirectional).
	 */
	public Port addPort_(String name, short type) throws AlleviaException {
		return KeyedReferences.addPort(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dworkCenter, name, type);
	}

	/**
	 * Adds a new connection from one port to another.
	 */
	public Connection addConnection_(String name, Port from, Port to) throws AlleviaException {
		return KeyedReferences.addConnection(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dworkCenter, name, from, to);
	}

	public java.awt.Point getCoordinate(Port port) {
		return KeyedReferences.getCoordinate((com.allevia.plantops.common.dataobjects.IDConnectable) dworkCenter, port);
	}

	public void setCoordinate(Keyed object, java.awt.Point point) {
		KeyedReferences.setCoordinate(this, (com.allevia.plantops.common.dataobjects.IDConnectable) dworkCenter, object, point);
	}
}
