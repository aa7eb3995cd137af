package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DBatch;

import java.util.Vector;

/**
  * A batch is a grouping of parts with a potency and an expiration time.
  * A batch also can have user defined attributes (UDAs) that further
  * describe the batch.
  * <p />
  * A batch holds sublots.
  *
  */
public class Batch extends Categorical implements IBoundObject, INamedUDA, IStatefulObject
{
    /**
     * Both total-column indexes are 0.
     */
    public static final int TOTAL_UDA_COLUMN = 0;
    public static final int TOTAL_UDT_COLUMN = 0;
    private DBatch dBatch = null;
    /**
     * Filled lazily by getSublots and emptied by clearSublotCache and setInnerData; sublots
     * created or moved later are not seen until the cache is cleared.
     */
    private Vector cachedSublots = null;
    private UDAInstance udaSupport;
    private PartSupport partSupport;

    /**
     * Constructs a new Batch
     *
     * @param server  the supplied server to save the Batch to
     */
    protected Batch(Server server)
    {
        this(new DBatch(), server);
            // Only this constructor marks the batch new; the one that takes a DBatch does not.
            this.markNew();   // since this is a new batch, mark it as new
    }

    /**
     * Constructs a new Batch with the supplied inner data object
     *
     * @param <b>data</b> the inner data object
     * @param <b>server</b> the supplied server to save the batch to
     */
    protected Batch(DBatch data, Server server)
    {
        super(data, server);
        this.dBatch = data;
        // initialize needs dBatch to be set first, because it reads the UDAs and part key from it.
        initialize();
    }

    /**
     * Applies a transition event to change the current state of a Batch.
     *
     * @param <b>transitionTime</b> the time of the transition
     * @param <b>fsmName</b> state model used by this transition
     * @param <b>stateName</b> new state of transition
     * @param <b>comment</b> comment of transition
     * @param <b>accessPrivilege</b> access level
     * @return Response  a Response object containing the results of the operation
     */
    public Response applyTransition(Time transitionTime, String fsmName, String stateName, String comment, AccessPrivilege accessPrivilege)
    {
        return this.applyTransition(transitionTime, fsmName, stateName, null, comment, accessPrivilege);
    }

    /**
     * Applies a transition event to change the current state of a Batch.
     *
     * @param <b>transitionTime</b> the time of the transition
     * @param <b>fsmName</b> state model used by this transition
     * @param <b>stateName</b> new state of transition
     * @param <b>staInstance</b> the STA instance that will handle the transition, if any
     * @param <b>comment</b> comment of transition
     * @param <b>accessPrivilege</b> access level
     * @return Response  a Response object containing the results of the operation
     */
    public Response applyTransition(Time transitionTime, String fsmName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.applyTransition(transitionTime, fsmName, stateName, staInstance, comment, accessPrivilege);
    }

    /**
     * Changes the current state of the batch within the FSM.
     *
     * @param <b>changeTime</b> the time of a state change
     * @param <b>fsmName<b> specified FSM to use
     * @param <b>stateName</b> succeeding state name to which the object is being set
     * @param <b>comment</b> comment of transition
     * @param <b>accessPrivilege</b> access level
     * @return Response a Response object containing the results of the operation
     */
    public Response changeState(Time changeTime, String fsmName, String stateName, String comment, AccessPrivilege accessPrivilege)
    {
        return this.changeState(changeTime, fsmName, stateName, null, comment, accessPrivilege);
    }

    /**
     * Changes the current state of the batch within the FSM.
     *
     * @param <b>changeTime</b> the time of a state change
     * @param <b>fsmName<b> specified FSM to use
     * @param <b>stateName</b> succeeding state name to which the object is being set
     * @param <b>staInstance</b> the STA instance that will handle the transition, if any
     * @param <b>comment</b> comment of transition
     * @param <b>accessPrivilege</b> access level
     * @return Response a Response object containing the results of the operation
     */
    public Response changeState(Time changeTime, String fsmName, String stateName, STAInstance staInstance, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeState(changeTime, fsmName, stateName, staInstance, comment, accessPrivilege);
    }

    /**
     * Changes the FSM for the batch.
     *
     * @param <b>changeTime</b> the time of a state change
     * @param <b>fsmName<b> specified FSM to use
     * @param <b>fsm</b> the new flexible state model
     * @param <b>comment</b> comment of transition
     * @param <b>accessPrivilege</b> access level
     * @return Response a Response object containing the results of the operation
     */
    public Response changeFSM(Time changeTime, String fsmName, FlexibleStateModel fsm, String comment, AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(changeTime, fsmName, fsm, comment, accessPrivilege);
    }

    /**
     * Retrieves the current states of the batch within the flexible state
     * models it is registered within.
     *
     * @return Vector a vector of the current  states  of the Batch
     */
    public Vector getCurrentStates()
    {
        return super.getCurrentStates();
    }

    /**
     * Retrieves the current state for the supplied finite state model for this object.
     *
     * @param  fsmName  name of the FSM desired
     * @return          the current state of the specified FSM
     */
    public ObjectState getCurrentState(String fsmName)
    {
        return super.getCurrentState(fsmName);
    }

    /**
     * Attaches a Pre-Transition Event Listener to this object.
     *
     * @param <b>listener</b> the listener to attach to the transition
     */
    public void addTransitionEventListener(ITransitionEventListener listener)
    {
        super.addTransitionEventListener(listener);
    }

    /**
     * Removes a Pre-Transition Event Listener from this object.
     *
     * @param <b>listener</b> the listener to remove
     */
    public void removeTransitionEventListener(ITransitionEventListener listener)
    {
        super.removeTransitionEventListener(listener);
    }

    /**
     * This method can be used to test if a particular transition (from/to combination)
     * is currently valid, according to the Pre-Listeners attached to the object.
     *
     * @param <b>fromState</b> the previous state of transition
     * @param <b>toState</b> the succeeding state of transition
     * @return The Response from the Pre-Transition listeners
     */
    public Response testPreTransitionEventListeners(String fromState, String toState)
    {
        return super.testPreTransitionEventListeners(fromState, toState, null);
    }

    /**
     * This method can be used to test if a particular transition (from/to combination)
     * is currently valid, according to the Pre-Listeners attached to the object.
     *
     * @param <b>fromState</b> the previous state of transition
     * @param <b>toState</b> the succeeding state of transition
     * @param <b>staInstance</b> the STA instance that will handle the transition, if any
     * @return The Response from the Pre-Transition listeners
     */
    public Response testPreTransitionEventListeners(String fromState, String toState, STAInstance staInstance)
    {
        return super.testPreTransitionEventListeners(fromState, toState, staInstance);
    }

    /**
     * Clears the cached sublots.
     */
    public void clearSublotCache()
    {
        this.cachedSublots=null;
    }

    /**
     * Returns the object type of this object
     *
     * @return the object type of this object
     */
    public String getClassType()
    {
        return "Batch";
    }

    /**
     * Returns the inner data object supporting this composite object.
     *
     * @return the inner data object supporting this composite object 
     */
    protected Object getInnerData()
    {
        // The superclass result is discarded; the call is kept only for whatever the superclass
        // does while building its data.
        super.getInnerData();

        // Copy the current UDAs into the inner data object
        this.dBatch.setUserDefinedAttributes(this.udaSupport.getInnerData());
        return this.dBatch;
    }


    /**
     * Sets the inner data object supporting this composite object.
     *
     * @param <b>data</b> the inner data object supporting this composite object 
     */
    protected void setInnerData(DBatch data)
    {
        super.setInnerData(data);

        // Before the data is replaced, the support objects bound to the old data are released and
        // the sublot cache is dropped, so nothing from the previous batch carries over.
        if (this.dBatch != null) {
            this.udaSupport.cleanup();
            this.udaSupport = null;
            this.clearSublotCache();
        }
        this.dBatch = data;

        if (this.dBatch != null) {
            // Listeners are told of the refresh only after the new UDA and part support exist, so
            // they read consistent data. Setting the data to null clears everything and fires
            // nothing.
            initialize();
            this.fireRefreshed();
        }
    }


    /**
     * Initialize the class after setting the inner data object
     */
    private void initialize()
    {
        this.udaSupport = new UDAInstance(this, this.dBatch.getUserDefinedAttributes());
        // The part is resolved through its key by PartSupport instead of being stored directly.
        this.partSupport = new PartSupport(this, this.dBatch.getPartKey());
    }

    /**
     * Reloads the batch data from the database.
     *
     * @exception AlleviaException this is thrown if the refresh fails for some reason
     */
    protected void refresh_() throws AlleviaException
    {
        getServerImpl().getBatchManager().refresh(this);
    }

    /**
     * Saves the current state of the Batch object.
     *
    * @return Response  a Response object containing the results of the operation
     */
    public Response save()
    {
        return this.save(null, null, null);
    }

    /**
     * Saves the batch
     *
    * @param <b>transTime</b> transaction time
    * @param <b>comment</b> comment to describe the transaction
    * @param <b>privilege</b> access level granted to this operation
     * @exception AlleviaException is thrown if the save fails for some reason
     */
    protected void save_(Time transTime, String comment, AccessPrivilege privilege) throws AlleviaException
    {
        // Historical snapshots cannot be saved; this check runs before the manager is called.
        this.disallowTransactionIfHistorical();
        getServerImpl().getBatchManager().save(this, transTime, comment, privilege);
    }

    /**
     * Gets the UDA support object instance
     */
    UDAInstance getUDA()
    {
        return this.udaSupport;
    }

    /**
     * Retrieves the value of a userdefined attribute.
     *
     * @param <b>attrName</b> this supplied name of the uda whose value to retrieve
     * @return Object the value of the user defined attribute
     */
    public Object getUDA(String attrName) throws AlleviaException
    {
        return this.udaSupport.getUDA(attrName);
    }

    /**
     * Sets the value of a userdefined attribute.
     * @param <b>value</b> the value to which the user defined attribute is to be set
     * @param <b>attrName</b> this supplied name of the uda whose value is to set
     */
    public void setUDA(Object value, String attrName) throws AlleviaException
    {
        this.udaSupport.setUDA(value, attrName);
    }

    /**
     * Tests whether this batch equals the supplied object. Unsaved batches
     * are compared by identity, saved ones by key.
     *
     * @param <b>obj</b> the supplied object
     * @return boolean true if the two batches are the same
     */
    public boolean equals(Object obj)
    {
        boolean isEqual = false;

        if (obj instanceof Batch) {
            // A key of -1 means the batch has not been saved yet, so two unsaved batches are equal
            // only when they are the same instance.
            if (this.getKey() == -1L)
                isEqual = (this == (Batch)obj);
            else
                isEqual = (this.getKey() == ((Batch)obj).getKey());
        }

        return isEqual;
    }

    /**
     * A convenience method to return the string representation of the name
     * of the batch.
     *
     * @return String the string representation of this object
     */
    public String toString()
    {
        return this.getName();
    }

    /**
     * This unloads the innards of the object and forces it to reload
     * the next time it is accessed. Historical objects are not unloaded.
     *
     * @return boolean true if the object is historical or the batch manager reports it unloaded
     */
    public boolean unload()
    {
        // Historical objects are never unloaded, and the method reports success for them.
        return (this.isHistorical()) ? true : getServerImpl().getBatchManager().unloadObject(this);
    }

    /**
     * Creates sublots in the batch.
     *
     * @param <b>transTime</b> transaction time of the sublot creation
     * @param <b>sublots</b> vector of sublots to be created
     * @param <b>comment</b> transaction comment
     * @param <b>privilege</b> access level
     * @return a Response object containing the results of the operation
     */
    public Response createSublots(Time transTime, Vector sublots, String comment, AccessPrivilege privilege)
    {
        return getServerImpl().getBatchManager().createSublots(transTime, this, sublots, comment, privilege);
    }

    /**
     * Transfers sublots of the batch to the specified carrier.
     *
     * @param <b>transTime</b> transaction time of the transfer
     * @param <b>sublots</b> vector of sublots to be transferred
     * @param <b>comment</b> transaction comment
     * @param <b>pctToXfer</b> measured value for the transfer
     * @param <b>carrier</b> the destination carrier
     * @param <b>xferComment</b> comment for the transfer
     * @param <b>privilege</b> access level
     * @return a Response object containing the results of the operation
     */
    public Response transferSublots(Time transTime, Vector sublots, String comment, MeasuredValue pctToXfer, Carrier carrier, String xferComment, AccessPrivilege privilege)
    {
        return getServerImpl().getBatchManager().transferSublots(transTime, this, sublots, comment, pctToXfer, carrier, xferComment, privilege);
    }

    /**
     * Updates the name of the batch.
     *
     * @param <b>transTime</b> transaction time of the name change
     * @param <b>oldName</b> the previous name of the batch
     * @param <b>newName</b> the new name of the batch
     * @param <b>privilege</b> access level
     * @return a Response object containing the results of the operation
     */
    public Response changeName(Time transTime, String oldName, String newName, AccessPrivilege privilege)
    {
        // A AlleviaException is turned into its Response, so callers look at the Response
        // instead of catching an exception. An empty Response means success.
        Response retResponse = new Response();

        try {
            getServerImpl().getBatchManager().changeBatchName(transTime, this, oldName, newName, privilege);
        } catch (AlleviaException alleviaExp) {
            retResponse = alleviaExp.getResponse();
        }

        return retResponse;
    }

    /**
     * Changes the expiration time of the batch
     *
     * @param <b>transTime</b> transaction time of the change
     * @param <b>newExpTime</b> the new expiration time of the batch
     * @param <b>comment</b> transaction comment
     * @param <b>privilege</b> access level
     * @return a Response object containing the results of the operation
     */
    public Response changeExpirationTime(Time transTime, Time newExpTime, String comment, AccessPrivilege privilege)
    {
        Response retResponse = new Response();

        try {
            getServerImpl().getBatchManager().changeExpirationTime(transTime, this, newExpTime, comment, privilege);
        } catch (AlleviaException alleviaExp) {
            retResponse = alleviaExp.getResponse();
        }

        return retResponse;
    }

    /**
     * Requests the next count sublot sequence values for this batch.
     *
     * @param <b>count</b> number of sublot sequences
     * @param <b>privilege</b> access level
     * @return Response  a Response object containing the results of the operation
     */
    public Response getNextSublotSequenceValues(int count, AccessPrivilege privilege)
    {
        return getServerImpl().getBatchManager().getNextSublotSequenceValues(this, count, privilege);
    }

    /**
     * Retrieves the sublots in this batch.
     *
     * @return all the sublots in this batch
     */
    public Vector getSublots()
    {
        // The first call queries the server and later calls return the same Vector, which callers
        // share and can modify.
        if (this.cachedSublots == null)
            this.cachedSublots = this.getFilteredSublots((SublotFilter)FilterSupport.createFilter(Sublot.class, this.getServerImpl()));
        return this.cachedSublots;
    }

    /**
     * Retrieves a filtered vector of Sublots associated with this Batch.
     *
     * @param filter The supplied filter used to filter the objects
     *
     * @return a filtered vector of Sublots in the batch
     */
    public Vector getFilteredSublots(SublotFilter filter)
    {
        // make sure to filter on this batch
        filter.forBatchKeyEqualTo(this.getKey());
        Vector retSublots = new Vector();

        // When the query fails, the exception is logged and an empty Vector is returned, so an
        // empty result can also mean the query failed.
        try {
            retSublots.addAll(this.getServerImpl().getSublotManager().getObjects(filter));
        } catch (AlleviaException exp) {
            EventLog.logException(exp, this, "getFilteredSublots()");
        }

        return retSublots;
    }

    /**
     * Retrieves the quantity of the batch.
     *
     * @return the compatibility measurement quantity
     */
    public MeasuredValue getQuantity()
    {
        return toMeasuredValue(this.dBatch.getQuantity());
    }

    /**
     * Retrieves the potency of this Batch.
     *
     * @return the compatibility measurement potency
     */
    public MeasuredValue getPotency()
    {
        return toMeasuredValue(this.dBatch.getPotency());
    }

    /**
     * Retrieves the expiration time of this Batch.
     *
     * @return Time the expiration time of this Batch
     */
    public Time getExpirationTime()
    {
        return toTime(this.dBatch.getExpirationTime());
    }

    /**
     * Retrieves the part of this Batch.
     *
     * @return the part of this batch
     */
    public Part getPart()
    {
        return (Part)this.partSupport.getObject();
    }

    /**
     * Allows the user to modify the potency of this Batch
     *
     * @param <b>potency</b> the new potency
     */
    public void setPotency(MeasuredValue potency)
    {
        // The old value is read before writing so that the property-change event carries both the
        // old and the new potency.
        MeasuredValue oldPotency = this.getPotency();

        // The value is converted from the client measurement type to the type the data object
        // stores.
        this.dBatch.setPotency(this.toMeasuredValue(potency));
        this.firePropertyChange("potency", oldPotency, this.getPotency());
    }

    /**
     * Marks whether the batch is complete.
     *
     * @param <b>complete</b> whether the batch is complete
     */
    public void setComplete(boolean complete)
    {
        this.dBatch.setComplete(complete);
    }

    /**
     * This method is disabled. Use changeName.
     */
    public void setName(String name)
    {
        // intentionally does nothing
    }

    /**
     * Retrieves the total quantity of this Batch that has currently been
     * consumed by existing Sublots defined in this Batch. This will return
     * a null value if the batch has no sublots.
     *
     * @return the quantity consumed in this Batch
     */
    public MeasuredValue getTotalQuantityConsumed()
    {
        Vector sublots = this.getSublots();
        Sublot currentSub = null;
        MeasuredValue retValue = null;

        try {
            // The first sublot's value is used as the running total and the others are added to
            // it. With no sublots the result is null.
            for (int i = 0; i < sublots.size(); i++) {
                currentSub = (Sublot)sublots.get(i);

                if (retValue == null)
                    retValue = currentSub.getQuantityConsumed();
                else
                    retValue.add(currentSub.getQuantityConsumed());
            }
        } catch (Exception exp) {
            EventLog.logException(exp, this, "getTotalQuantityConsumed(" + 
                    this.toString() + ")");
        }

        return retValue;
    }

    /**
     * Retrieves the total scrap quantity of this Batch that has currently been
     * consumed by existing Sublots defined in this Batch. This will return
     * a null value if the batch has no sublots.
     *
     * @return the total scrap quantity consumed in this Batch
     */
    public MeasuredValue getTotalQuantityScrappedConsumed()
    {
        Vector sublots = this.getSublots();
        Sublot currentSub = null;
        MeasuredValue retValue = null;

        try {
            for (int i = 0; i < sublots.size(); i++) {
                currentSub = (Sublot)sublots.get(i);

                if (retValue == null)
                    retValue = currentSub.getQuantityScrappedConsumed();
                else
                    retValue.add(currentSub.getQuantityScrappedConsumed());
            }
        } catch (Exception exp) {
            EventLog.logException(exp, this, "getTotalQuantityScrappedConsumed(" + 
                    this.toString() + ")");
        }

        return retValue;
    }
    /**
     * Resolves the batch's part lazily from the part key that was stored.
     */
    class PartSupport extends ReferenceObjectSupport
    {
        protected PartSupport(AbstractClient parent, long partKey)
        {
            super(Part.class, parent, partKey);
        }

    }
}
