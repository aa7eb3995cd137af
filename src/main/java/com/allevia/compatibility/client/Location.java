package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DLocation;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.util.List;
import java.util.Vector;

/**
 * <p> A Location describes where objects reside. A Location may have a
 * parent Location and child Locations. </p>
 */
public class Location extends Categorical implements IBoundObject, ILinkObject, INamedUDA, IUpdateDeleteAccessControlled, IStatefulObject {

    /**
     * Number of indexed string UDA slots. getUDA(int) and setUDA(String, int) turn an index into a
     * key against this count, and getUDACount reports it.
     */
    public static final int TOTAL_UDA_COLUMN = 5;

    /**
     * This is the same data object the superclass holds. It is kept typed here so getInnerData can
     * write the location-specific keys back into it.
     */
    private DLocation dLocation;

    // Support Attributes
    private LocationSupport parentLocation;
    /**
     * These support objects are built from the data object by initialize. They are discarded and
     * rebuilt whenever setInnerData swaps the data.
     */
    private LocationListSupport childLocations;
    private UDAInstance udaSupport;

    /**
     * <p> Initialize a Location. </p>
     *
     * <p>This object must be saved in order to persist.
     */
    protected Location(Server server) {
        // markNew runs only after the delegated constructor has built the data and support
        // objects, so the object is flagged unsaved once it is fully formed.
        this(new DLocation(), server);
        markNew();
    }

    /**
     * Internal constructor
     */
    protected Location(DLocation d, Server server) {
        super(d, server);
        // dLocation is assigned before initialize, so getInnerData has a target to flush into from
        // the start.
        dLocation = d;
        initialize(d);
    }

    public java.lang.String getClassType() {
        return "Location";
    }

    /**
     * Copies the current state of the support objects into the data object before returning it, so
     * edits to the parent, children and UDAs are included. The superclass flush runs first.
     * Callers such as the privilege accessors trigger this flush on every call.
     */
    protected Object getInnerData() {
        super.getInnerData();
        dLocation.setParentLocationKey(parentLocation.getInnerData());
        dLocation.setChildLocationKeys(childLocations.getInnerData());
        dLocation.setUserDefinedAttributes(udaSupport.getInnerData());
        return dLocation;
    }

    /**
     * Old support objects are cleaned up only when earlier data existed. Passing null clears the
     * data, leaves all three support fields null and fires no refresh event.
     */
    protected void setInnerData(DLocation d) {
        super.setInnerData(d);
        if (dLocation != null) {
            childLocations.cleanup();
            udaSupport.cleanup();
            parentLocation = null;
            childLocations = null;
            udaSupport = null;
        }

        dLocation = d;

        if (dLocation != null) {
            initialize(dLocation);
            // Listeners hear of the refresh only after the support objects are rebuilt from the
            // new data.
            fireRefreshed();
        }
    }

    private void initialize(DLocation d) {
        // Each support object gets this location as its owner and the keys read from the new data
        // object.
        parentLocation = new LocationSupport(this, d.getParentLocationKey());
        childLocations = new LocationListSupport(this, d.getChildLocationKeys());
        udaSupport = new UDAInstance(this, d.getUserDefinedAttributes());
    }

    /**
     * Deletes the object from the server using the specified time, specified
     * userID, and no privilege.
     *
     * @param   time        The specified time
     * @param   userID      A string identifying a user
     * @return  Response    the response containing the result of the delete
     *                      operation
     */
    public Response delete(Time time, String userID) {
        // Uses no access privilege.
        return delete(time, userID, null);
    }

    /**
     * Deletes the object from the server using the specified time, specified
     * userID, and the specified access privilege.
     *
     * @param   time        The specified time
     * @param   userID      A string identifying a user
     * @param   privilege   An access privilege.
     * @return  Response    the response containing the result of the delete
     *                      operation
     */
    public Response delete(Time time, String userID, AccessPrivilege privilege) {
        // Errors are returned in the Response instead of being thrown. A successful delete yields
        // a fresh Response.
        Response response = new Response();
        try {
            Delete(time, userID, privilege);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }
        return response;
    }

    /**
     * Deletes the object from the server with no privilege.
     *
     * @param   time    The time of the deletion
     * @param   userID  A String identifying the user deleting the object.
     * @throws  AlleviaException
     */
    public void Delete(Time time, String userID) throws AlleviaException {
        Delete(time, userID, null);
    }

    /**
     * Deletes the object from the server using the delete privilege
     * obtained with CUD support.
     *
     * @param   time    The time of the deletion
     * @param   userID  A String identifying the user deleting the object.
     * @throws  AlleviaException
     */
    public void DeleteWithCUDSupport(final Time time, final String userID)
            throws AlleviaException {
        Delete(time, userID, getDeletePrivilegeWithCUDSupport());
    }

    /**
     * Deletes the object from the server and fires the deleted event.
     *
     * @param   time    The time of the deletion
     * @param   userID  A String identifying the user deleting the object.
     * @param   privilege   An access privilege
     * @throws  AlleviaException
     */
    public void Delete(Time time, String userID, AccessPrivilege privilege)
            throws AlleviaException {
        // The deleted event fires only when the server delete returns without an exception.
        delete_(time, userID, privilege);
        fireDeleted();
    }

    protected void delete_(Time time, String userID, AccessPrivilege privilege)
            throws AlleviaException {
        getServerImpl().getLocationManager().delete(this, time, userID, privilege);
    }

    /**
     *  Refresh this object from the server.
     *
     **/
    protected void refresh_() throws AlleviaException {
        getServerImpl().getLocationManager().refresh(this);
    }

    /**
     * Stores the object to the server using no time, no userID, and no privilege.
     *
     * @return  Response    a Response object indicating successful completion of the
     *                      save operation, or containing error Information
     */
    public Response save() {
        // Saves with no time, no user and no privilege.
        return save(null, null, null);
    }

    /**
     * Save the object to the server.
     *
     * @param   dateTime        the time of the save
     * @param   userID          a String identifying the user
     * @param   accessPrivilege an access privilege
     * @throws  AlleviaException
     */
    protected void save_(Time dateTime, String userID,
                         AccessPrivilege accessPrivilege)
            throws AlleviaException {
        getServerImpl().getLocationManager().save(this,
            dateTime, userID, accessPrivilege);
    }

    /**
     * xref - perform a cross-reference of this object on the server.
     *
     * @return  Response    holding the XRefResults, or the error response
     */
    public Response xref() {
        // As with delete, a server error replaces the Response with the one carried by the
        // exception.
        Response response = new Response();

        try {
            response.setResult(xref_());
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }

        return response;
    }

    /**
     * @see xref
     */
    protected XRefResults xref_() throws AlleviaException {
        return getServerImpl().getLocationManager().xref(this);
    }
    //-----------------------------------------------------------------------
    // User-Defined Attribute Support
    //-----------------------------------------------------------------------

    // access
    UDAInstance getUDA() {
        return udaSupport;
    }

    public Object getUDA(java.lang.String name)
        throws AlleviaException {
        return udaSupport.getUDA(name);
    }

    public void setUDA(Object value, java.lang.String name)
        throws AlleviaException {
        udaSupport.setUDA(value, name);
    }

    public java.lang.String getUDA(int index) {
        // The index is turned into a UDA key using TOTAL_UDA_COLUMN. Which indexes are accepted is
        // decided by UDADefinition.
        return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
    }

    public void setUDA(java.lang.String value, int index) {
        udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
    }

    public int getUDACount() {
        return TOTAL_UDA_COLUMN;
    }


    //-----------------------------------------------------------------------
    // ILinkObject Support
    //-----------------------------------------------------------------------
    public void getLinkedObject(List linkedObjectList) {
        try {
            // Links are the recursive child locations fetched from the server, followed by the
            // current states. Any exception is logged, and whatever was appended before it stays
            // in the list.
            appendLinks(linkedObjectList, getLocations(true));
            appendLinks(linkedObjectList, getCurrentStates());
        } catch (Exception e) {
            EventLog.logException(e, this, "getLinkedObject()");
        }
    }

    /**
     * An unsaved location (key 0 or below) equals only itself. A saved one compares by key, so two
     * separately loaded instances with the same key are equal.
     */
    public boolean equals(Object object) {
        if (object instanceof Location) {
            boolean equalObjects = false;

            if (this.getKey() <= 0) {
                // look at the actual objects
                equalObjects = this == (Location)object;
            } else {
                // look at the keys
                equalObjects = this.getKey()
                    == ((Location)object).getKey();
            }
            return equalObjects;
        }
        return false;
    }

    /**
     * checkRecursion
     */
    private boolean checkRecursion(Location locationInCheck){
        // Returns true when the candidate is this location, or when this location appears among
        // the candidate's linked objects, which include its server-side descendants. A null
        // candidate returns false.
        if (this == locationInCheck)
            return true;
        if (locationInCheck == null)
            return false;

        Vector vLocations = new Vector();
        locationInCheck.getLinkedObject(vLocations);
        if (vLocations.contains(this))
            return true;
        else
            return false;
    }

    /**
     * canAddLocation
     */
    protected void canAddLocation(Location newLocation) throws Exception {
        // Rejects a child that would close a cycle or that already has a parent. Both cases throw
        // IllegalArgumentException.
        if(checkRecursion(newLocation))
            throw new IllegalArgumentException("Cannot add " + newLocation.toString());
        else if (newLocation.getParentLocation() != null)
            throw new IllegalArgumentException("Cannot add " + newLocation.toString());
    }

    /**
     * Add a containee Location to this parent Location.
     *
     * @param childLocation the containee Location to be added
     */
    public void addLocation(Location childLocation) throws Exception {
        // Validation runs before the add, so a rejected child leaves the list unchanged.
        canAddLocation(childLocation);
        childLocations.addObject(childLocation);
    }

    /**
     * Remove a containee Location from this parent Location.
     *
     * @param childLocation the Location to be removed
     */
    public void removeLocation(Location childLocation) {
        childLocations.removeObject(childLocation);
    }

    /**
     * Get the Location.
     *
     * @return the name of this Location
     */
    public java.lang.String getLocation() {
        return getName();
    }

    /**
     * Get the child Location's, from the server when recursive is true.
     * @return a List containing Locations
     */
    public Vector getLocations(boolean recursive) {
        // The non-recursive form reads the local list, which includes unsaved edits. The recursive
        // form queries the server by key and does not see unsaved changes. A server error is
        // logged and gives an empty Vector.
        if (!recursive)
            return getLocations();
        try {
            return getServerImpl().getLocationManager().getChildLocations(this.getKey());
        } catch (AlleviaException dwe) {
            EventLog.logException(dwe, this, "getLocations("+recursive+")");
            return new Vector();
        }
    }

    /**
     * Get the child Location's.
     * @return a List containing Locations
     */
    public Vector getLocations() {
        return (Vector)childLocations.getAllObjects();
    }

    /**
     * Get the parent Location.
     *
     * @return the parent Location of this Location
     */
    public Location getParentLocation() {
        return (Location)parentLocation.getObject();
    }

    /**
     * Reads the raw parent key without resolving it to a Location.
     */
    private long getParentKey() {
        return parentLocation.getInnerData();
    }

    /**
     * Get the Carriers (reculsively) at the Location.
     *
     * @return List containing Carriers, empty if none exist.
     */
    public Vector getCarriers(boolean recursive) {
        // A server error is logged and gives an empty Vector, so an empty result can mean either
        // no carriers or a failed query.
        try {
            return getServerImpl().getCarrierManager().getCarriersAtLocation(
                this.getKey(), recursive);
        } catch (AlleviaException dwe) {
            EventLog.logException(dwe, this, "getCarriers("+recursive+")");
            return new Vector();
        }
    }

    /**
     * Get the Tools (reculsively) installed at the Location.
     *
     * @return List containing Tools installed, empty if none exist.
     */
    public Vector getTools(boolean recursive) {
        // As with getCarriers, an empty result can also mean a logged server error.
        try {
            return getServerImpl().getEquipmentManager().getToolsAtLocation(
                this.getKey(), recursive);
        } catch (AlleviaException dwe) {
            EventLog.logException(dwe, this, "getTools("+recursive+")");
            return new Vector();
        }
    }

    /**
     * Report the quantity on hand of the Parts located at the Location.
     *
     * @return Response containing the report results or the error response
     *
     */
    public Response reportContentsByPartNumber() {
        // Null part number and revision are passed through to the server query.
        return reportContentsByPartNumber(null, null);
    }

    /**
     * Report the quantity on hand of the Parts located at the Location.
     *
     * @return Response containing the report results or the error response
     *
     */
    public Response reportContentsByPartNumber(java.lang.String partName) {
        return reportContentsByPartNumber(partName, null);
    }

    /**
     * Report the quantity on hand of the Parts located at the Location.
     *
     * @return Response containing the report results or the error response
     *
     */
    public Response reportContentsByPartNumber(
        java.lang.String partNumber, java.lang.String revision) {
        Response response = new Response();

        try {
            // On success, the server's Response replaces the initial one.
            response = getServerImpl().getLocationManager().getPartQuantityOnHandAtLocation(getKey(), partNumber, revision);
        } catch (AlleviaException dwe) {
            response = dwe.getResponse();
        }

        return response;
    }


    ///////////////////////////////////////////////////////////////////////
    // INTERNAL helpers
    ///////////////////////////////////////////////////////////////////////

    /**
     * Set the location name
     */
    public void setLocation(java.lang.String location) {
        setName(location);
    }

    /**
     * Set the child Location's.
     */
    protected void setLocations(List childLocations) {
        // Replaces the whole child list without the canAddLocation checks that addLocation
        // applies.
        this.childLocations.setObjects(childLocations);
    }


    /**
     * @param   instance    The DC instance to be set
     */
    protected void setupDCInstance(DCInstance instance) {
        super.setupDCInstance(instance);
        // The superclass fills its fields first, then the location name is added.
        instance.setLocation(getLocation());
    }


    ///////////////////////////////////////////////////////////////////////
    // OVERRIDDEN METHODS
    ///////////////////////////////////////////////////////////////////////
    public java.lang.String toString() {
        return getName();
    }

    //------------------------------------------------------------------------
    // Update and Delete Access Control
    //------------------------------------------------------------------------
    public void setUpdatePrivilege(com.allevia.compatibility.client.AccessPrivilege privilege) {
        // The prior key is read before it is overwritten, so the change event carries both the old
        // and the new key. A null privilege is stored as -1.
        long priorKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
        long key = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(key);
        fireAccessPrivilegeChanged("updatePrivilegeKey", priorKey, key);
    }

    public void setDeletePrivilege(AccessPrivilege privilege) {
        // Same rule as setUpdatePrivilege: a null privilege is stored as -1, and the event reports
        // the old and new keys.
        long priorKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
        long key = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(key);
        fireAccessPrivilegeChanged("deletePrivilegeKey", priorKey, key);
    }

    public AccessPrivilege getUpdatePrivilege() {
        AccessPrivilege privilege = null;

        try {
            // A server error is logged and null is returned, so null can mean either no privilege
            // or a failed lookup.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getUpdatePrivilege()");
        }

        return privilege;
    }

    public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege privilege = null;

        try {
            // Same as getUpdatePrivilege: null is also returned after a logged server error.
            privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        } catch (AlleviaException e) {
            EventLog.logException(e, this, "getDeletePrivilege()");
        }

        return privilege;
    }

    ///////////////////////////////////////////////////////////////////////
    // STATE SUPPORT
    ///////////////////////////////////////////////////////////////////////
    /**
     * <p> Perform a transition to bring the Location to the specified state
     * in the named state machine, with no status template instance. </p>
     *
     * @param times the time of the Transition
     * @param stateMachineName  the name of the State Machine holding this state
     * @param stateName  the name of the State to transition to
     * @param userID    the userID for the Transition
     * @param partialAccessPrivilege an access privilege
     *
     * @return Response indicating whether the operation was successful
     */
    public Response applyTransition(Time times,
        java.lang.String stateMachineName, java.lang.String stateName,
        java.lang.String userID, AccessPrivilege partialAccessPrivilege) {
        // Passes a null status template instance.
        return applyTransition(times, stateMachineName, stateName, null,
            userID, partialAccessPrivilege);
    }

    /**
     * <p> Perform a transition to bring the Location to the specified state
     * in the named state machine. </p>
     *
     * @param times the time of the Transition
     * @param stateMachineName  the name of the State Machine holding this state
     * @param stateName  the name of the State to transition to
     * @param sta the status template instance for the Transition
     * @param userID    the userID for the Transition
     * @param partialAccessPrivilege an access privilege
     *
     * @return Response indicating whether the operation was successful
     */
    public Response applyTransition(Time times,
        java.lang.String stateMachineName, java.lang.String stateName,
        STAInstance sta, java.lang.String userID,
        AccessPrivilege partialAccessPrivilege) {
        return super.applyTransition(times, stateMachineName, stateName,
            sta, userID, partialAccessPrivilege);
    }

    /**
     * <p> Change the state of the Location in the named state machine,
     * with no status template instance. </p>
     *
     * @param times the time of the change
     * @param stateMachineName  the name of the State Machine
     * @param newState  the name of the new State
     * @param userID    the userID for the change
     * @param partialAccessPrivilege an access privilege
     *
     * @return Response indicating whether the operation was successful
     */
    public Response changeState(Time times, java.lang.String stateMachineName,
        java.lang.String newState, java.lang.String userID,
        AccessPrivilege partialAccessPrivilege) {
        // Passes a null status template instance.
        return changeState(times, stateMachineName, newState, null, userID,
            partialAccessPrivilege);
    }

    /**
     * <p> Change the state of the Location in the named state machine. </p>
     *
     * @param times the time of the change
     * @param stateMachineName  the name of the State Machine
     * @param newState  the name of the new State
     * @param sta the status template instance
     * @param userID    the userID for the change
     * @param partialAccessPrivilege an access privilege
     *
     * @return Response indicating whether the operation was successful
     */
    public Response changeState(Time times, java.lang.String stateMachineName,
        java.lang.String newState, STAInstance sta,
        java.lang.String userID, AccessPrivilege partialAccessPrivilege) {
        return super.changeState(times, stateMachineName, newState, sta, userID,
            partialAccessPrivilege);
    }

    /**
     * <p> Move the Location to a different StateMachine. </p>
     *
     * @param times the time of the change
     * @param oldFSMName the name of the current StateMachine
     * @param newFSM the new StateMachine
     * @param newState the name of the State in the new StateMachine
     * @param partialAccessPrivilege an access privilege
     *
     * @return Response indicating whether the operation was successful
     */
    public Response changeFSM(Time times, java.lang.String oldFSMName,
        FlexibleStateModel newFSM, java.lang.String newState,
        AccessPrivilege partialAccessPrivilege) {
        return super.changeFSM(times, oldFSMName, newFSM, newState,
            partialAccessPrivilege);
    }

    /**
     * <p> Returns a List of the current state(s) of the Location. </p>
     *
     * @return a List of ObjectStates
     */
    public Vector getCurrentStates() {
        return super.getCurrentStates();
    }

    /**
     * Returns the current ObjectState for the Location in the named
     * StateMachine.
     *
     * @param fsmName the name of the StateMachine to retrieve the current
     * state in
     *
     * @return the current ObjectState of the Location in the named
     * StateMachine
     */
    public ObjectState getCurrentState(java.lang.String fsmName) {
        return super.getCurrentState(fsmName);
    }

    /**
     * Add a TransitionEventListener to this Location.
     *
     * @param listener the listener to add
     */
    public void addTransitionEventListener(ITransitionEventListener listener) {
        super.addTransitionEventListener(listener);
    }

    /**
     * Remove the specified TransitionEventListener from this Location.
     *
     * @param listener the listener to remove
     */
    public void removeTransitionEventListener(
        ITransitionEventListener listener) {
        super.removeTransitionEventListener(listener);
    }

    /**
     * Fire TransitionEvent.preTransition for the specified
     * StateMachine and State.
     *
     * @param stateMachine the name of the State Machine to send the event for
     * @param state the name of the State to send the event for
     */
    public Response testPreTransitionEventListeners(
        java.lang.String stateMachine, java.lang.String state) {
        // Passes a null status template instance.
        return super.testPreTransitionEventListeners(stateMachine,
            state, null);
    }

    /**
     * Fire TransitionEvent.preTransition for the specified
     * StateMachine and State.
     *
     * @param stateMachine the name of the State Machine to send the event for
     * @param state the name of the State to send the event for
     * @param sta the status template instance
     */
    public Response testPreTransitionEventListeners(
        java.lang.String stateMachine, java.lang.String state, STAInstance sta) {
        return super.testPreTransitionEventListeners(stateMachine, state, sta);
    }


    //-----------------------------------------------------------------------
    // Support Classes
    //-----------------------------------------------------------------------
    /**
     * <p> Handles Location parent refs. </p>
     */
    class LocationSupport extends ReferenceObjectSupport {
        /**
         * Resolves a single parent key to a Location on behalf of the owning object.
         */
        LocationSupport(AbstractClient object, long key) {
            super(Location.class, object, key);
        }
    }

    /**
     * <p> Handles Location child refs. </p>
     */
    class LocationListSupport extends ReferenceListSupport {
        /**
         * Resolves the child keys to Locations on behalf of the owning object.
         */
        LocationListSupport(AbstractClient object, long[] keys) {
            super(Location.class, object, keys);
        }
    }
}
