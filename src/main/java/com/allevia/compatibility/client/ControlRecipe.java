/*
 * Wraps a DControlRecipe data object in helper objects: references to the master recipe and
 * process order item, user-defined attributes, a RuntimeMFC list, and name-based references to the
 * initial order steps. initialize rebuilds these helpers from the data object, and getInnerData
 * writes their state back before serialization. Constructors given a master recipe set both
 * references and the name (a random GUID when none is given), then create one RuntimeMFC per MFC
 * of the master recipe. Order steps are loaded by a filter on this recipe's key and cached until
 * clearOrderStepCache. Initial-step references carry new/deleted/unchanged marks that save_
 * settles after the manager has saved.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DControlRecipe;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DRuntimeMFC;
import com.allevia.plantops.common.utility.GUID;
import com.allevia.plantops.common.utility.GuidReference;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A ControlRecipe points to the process definition (MasterRecipe) and the process instance (ProcessOrderItem).
 * 
 * <p>
 * A ControlRecipe may have multiple OrderSteps and keeps track of the initial ones, i.e. those without predecessors.
 * </p>
 */
public class ControlRecipe extends Categorical implements INamedUDA, IBoundObject, IStatefulObject, Serializable
{
    /**
     * Holds the ProcessOrderItem reference under the key stored in the data object; the enclosing
     * class reads and changes it with getObject and setObject and persists the key through
     * getInnerData.
     */
    class ProcessOrderItemSupport extends ReferenceObjectSupport
    {

        protected ProcessOrderItemSupport(AbstractClient owner, long key)
        {
            super(ProcessOrderItem.class, owner, key);
        }
    }

    /**
     * Maps between the DRuntimeMFC entries of the data object and RuntimeMFC objects owned by this
     * recipe. fromInnerData wraps an entry, toInnerData unwraps it, and getInnerType names the
     * data element type.
     */
    class RuntimeMFCListSupport extends DependentListSupport
    {
        RuntimeMFCListSupport(AbstractClient owner, DRuntimeMFC[] innerData)
        {
            super(owner, innerData);
        }

        protected Object fromInnerData(Object dmfc)
        {
            // The owner is cast to Categorical, so the list only works for owners of that type;
            // ControlRecipe passes itself, which extends Categorical.
            return new RuntimeMFC((DRuntimeMFC) dmfc, (Categorical) owner);
        }

        protected Class getInnerType()
        {
            return DRuntimeMFC.class;
        }

        protected Object toInnerData(Object rmfc)
        {
            return ((RuntimeMFC) rmfc).getInnerData();
        }
    }

    /**
     * Holds the MasterRecipe reference under the key stored in the data object, in the same way as
     * the process order item reference.
     */
    class MasterRecipeSupport extends ReferenceObjectSupport
    {

        protected MasterRecipeSupport(AbstractClient owner, long key)
        {
            super(MasterRecipe.class, owner, key);
        }
    }

    /**
     * One GuidReference per initial OrderStep, matched by step name. References marked deleted
     * stay here until save_ drops them, so every reader skips them. initialize replaces this
     * vector with one built from the stored array.
     */
    private transient Vector initialOrderStepReferences = new Vector();
    private transient MasterRecipeSupport masterRecipeSupport;
    // local fields
    private DControlRecipe mInnerData;
    private transient ProcessOrderItemSupport processOrderItemSupport;

    /**
     * Cache of this recipe's order steps; null means not yet loaded. It is not transient, so a
     * loaded cache is serialized with the object.
     */
    private Vector orderSteps = null;

    private transient UDAInstance udaSupport;

    private transient RuntimeMFCListSupport runtimeMFCSupport;

    /**
     * Starts from an empty data object marked new; with no master recipe, no runtime MFCs are
     * created.
     */
    protected ControlRecipe(Server server)
    {
        this(new DControlRecipe(), server);
        markNew();
    }

    /**
     * mInnerData must be assigned before initialize, which stamps the object type onto it and
     * builds the helpers from the keys it holds.
     */
    protected ControlRecipe(DControlRecipe innerData, Server server)
    {
        super(innerData, server);
        mInnerData = innerData;
        initialize(mInnerData);
    }

    protected ControlRecipe(Server server, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem)
    {
        this(server, null, masterRecipe, processOrderItem);
    }

    /**
     * References are set before populateRuntimeMFCList so the new MFCs belong to a recipe already
     * bound to its master. Any exception is only logged, which can leave the object partly set up.
     */
    protected ControlRecipe(Server server, String name, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem)
    {
        this(new DControlRecipe(), server);
        markNew();

        try
        {
            setProcessOrderItem(processOrderItem);

            setMasterRecipe(masterRecipe);

            if (name == null)
                name = new GUID().toString();

            // Calls the superclass directly because this class's own setName ignores its argument.
            super.setName(name);

            populateRuntimeMFCList(masterRecipe);
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "ControlRecipe()");
        }

    }

    /**
     * The flag only controls whether the master recipe's parameters are copied;
     * populateRuntimeMFCList still runs in every case.
     */
    protected ControlRecipe(Server server, String name, MasterRecipe masterRecipe, ProcessOrderItem processOrderItem, boolean importRuntimeMFCs)
    {
        this(new DControlRecipe(), server);
        markNew();

        // copy the master recipe's parameters onto this control recipe
        if (importRuntimeMFCs)
        {
            try
            {
                Parameter[] parameters = masterRecipe == null ? null : masterRecipe.getParameters();
                if (parameters != null && parameters.length > 0)
                    for (int i = 0; i < parameters.length; i++)
                    {
                        DParameter dParam = (DParameter) parameters[i].getInnerData();

                        try
                        {
                            // Round-tripping through a byte array makes a deep copy, so the clone
                            // shares no state with the master's parameter. The copy is then
                            // pointed at this recipe as its owner.
                            DParameter dClonedParam = (DParameter) Utility.fromByteArray(Utility.toByteArray(dParam));
                            dClonedParam.setOwnerKey(getKey());
                            dClonedParam.setOwnerType(ClassUtility.toObjectType(this));
                            addParameter(dClonedParam.getName()).setInnerData(dClonedParam);
                        }
                        catch (Exception e)
                        {
                            // A failure on one parameter is logged and the loop goes on with the
                            // next one.
                            EventLog.dispatchException(e, this, "ProcessStepControlRecipe");
                        }
                    }
            }
            catch (Exception e)
            {
                EventLog.dispatchException(e, this, "ProcessStepControlRecipe");

            }
        }

        try
        {
            setProcessOrderItem(processOrderItem);

            setMasterRecipe(masterRecipe);

            if (name == null)
                name = new GUID().toString();

            super.setName(name);

            populateRuntimeMFCList(masterRecipe);
        }
        catch (Exception e)
        {
            EventLog.dispatchException(e, this, "ControlRecipe()");
        }

    }

    private void readObject(java.io.ObjectInputStream stream) throws ClassNotFoundException, java.io.IOException
    {
        stream.defaultReadObject();
        // The helper fields are transient, so they are rebuilt here from the deserialized data
        // object.
        initialize(mInnerData);
    }

    private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException
    {
        // Refresh internal data for serialization
        getInnerData();
        // Only non-transient fields are written, so helper state has to be copied into mInnerData
        // first.
        stream.defaultWriteObject();
    }

    private void populateRuntimeMFCList(MasterRecipe masterRecipe)
    {
        // A null master recipe gives an empty vector, so no runtime MFCs are added.
        Vector mfcs = masterRecipe == null ? new Vector() : masterRecipe.getMFCs();

        // instantiate runtime mfcs
        for (int i = 0; i < mfcs.size(); i++)
        {
            MFC sourceMFC = (MFC) mfcs.get(i);
            try
            {
                RuntimeMFC rtMFC = RuntimeMFC.createFromMFC(sourceMFC, this);
                (runtimeMFCSupport).addObject(rtMFC);
                EventLog.Write("Recorded a RuntimeMFC referenceType " + rtMFC.getReferenceType());
            }
            catch (Exception error)
            {
                // A failure on one MFC is logged with that MFC's name, and the remaining MFCs are
                // still added.
                EventLog.writeError("Error creating RuntimeMFC from source " + sourceMFC.getName() + "\r\n" + "\t" + error.getMessage(), this,
                    "populateRuntimeMFCList");
            }
        }
    }

    /**
     * Linear search of the runtime MFC list by key. It returns the first match, or null when no
     * MFC has that key.
     */
    synchronized RuntimeMFC getRuntimeSuccessor(long key)
    {
        RuntimeMFC rtMFC = null;

        // The cast relies on getAllObjects returning a Vector.
        Vector v = (Vector) runtimeMFCSupport.getAllObjects();
        for (int i = 0; i < v.size(); i++)
        {
            RuntimeMFC mfc = (RuntimeMFC) v.get(i);
            if (mfc.getKey() == key)
            {
                rtMFC = mfc;
                break;
            }
        }

        return rtMFC;
    }

    /**
     * Returns list of RuntimeMFCs for this ControlRecipe.
     */
    public synchronized Vector getRuntimeMFCs()
    {

        return (Vector) runtimeMFCSupport.getAllObjects();

    }

    /**
     * Same key search as getRuntimeSuccessor, but public and not synchronized itself; only
     * fetching the list takes the lock.
     */
    public RuntimeMFC getRuntimeMFC(long key)
    {
        RuntimeMFC kRtMFC = null;

        Vector v = getRuntimeMFCs();
        for (int i = 0; i < v.size(); i++)
        {
            RuntimeMFC rtMFC = (RuntimeMFC) v.get(i);
            if (rtMFC.getKey() == key)
            {
                kRtMFC = rtMFC;
                break;
            }
        }
        return kRtMFC;
    }

    public Response applyTransition(Time time, String fsmName, String transitionName, String reasonCode, AccessPrivilege accessPrivilege)
    {
        // Overload for callers without an STAInstance; it passes null.
        return applyTransition(time, fsmName, transitionName, null, reasonCode, accessPrivilege);
    }

    public synchronized Response applyTransition(Time time, String fsmName, String transitionName, STAInstance staInst, String reasonCode,
        AccessPrivilege accessPrivilege)
    {
        // Synchronizing here makes transitions on this recipe take turns with its other
        // synchronized methods.
        return super.applyTransition(time, fsmName, transitionName, staInst, reasonCode, accessPrivilege);
    }

    public Response changeState(Time time, String fsmName, String newState, String reasonCode, AccessPrivilege accessPrivilege)
    {

        // Overload for callers without an STAInstance; it passes null.
        return changeState(time, fsmName, newState, null, reasonCode, accessPrivilege);

    }

    public synchronized Response changeState(Time time, String fsmName, String newState, STAInstance staInst, String reasonCode,
        AccessPrivilege accessPrivilege)
    {
        return super.changeState(time, fsmName, newState, staInst, reasonCode, accessPrivilege);
    }

    public synchronized Response changeFSM(Time time, String fsmName, FlexibleStateModel newFSM, String reasonCode,
        AccessPrivilege accessPrivilege)
    {
        return super.changeFSM(time, fsmName, newFSM, reasonCode, accessPrivilege);

    }

    public Vector getCurrentStates()
    {
        return super.getCurrentStates();

    }

    public synchronized ObjectState getCurrentState(String fsmName)
    {

        return super.getCurrentState(fsmName);

    }

    public synchronized String getCurrentStateName(String fsmName)
    {
        return super.getCurrentStateName(fsmName);
    }

    public synchronized String getCurrentLocalizedStateName(String fsmName)
    {
        return super.getCurrentLocalizedStateName(fsmName);
    }

    public synchronized void addTransitionEventListener(ITransitionEventListener l)
    {
        super.addTransitionEventListener(l);
        return;
    }

    public void removeTransitionEventListener(ITransitionEventListener l)
    {
        super.removeTransitionEventListener(l);
        return;
    }

    public Response testPreTransitionEventListeners(String fsmName, String newState)
    {

        // Passes null for the STAInstance argument.
        return super.testPreTransitionEventListeners(fsmName, newState, null);

    }

    public Response testPreTransitionEventListeners(String fsmName, String newState, STAInstance staInst)
    {

        return super.testPreTransitionEventListeners(fsmName, newState, staInst);

    }

    public synchronized boolean isSemanticPropertyDefinedForCurrentState(String fsmName, SemanticProperty prop)
    {

        return super.isSemanticPropertyDefinedForCurrentState(fsmName, prop);

    }

    public synchronized FlexibleStateModel getFlexibleStateModel(String fsmName)
    {
        return super.getFlexibleStateModel(fsmName);
    }

    /**
     * Adds an OrderStep to the collection of steps that do not have predecessors.
     */
    public boolean addInitialOrderStep(OrderStep orderStep)
    {

        // The step's owning recipe is fetched before this object's lock is taken.
        ControlRecipe controlRecipe = null;

        if (orderStep != null)
            controlRecipe = orderStep.getControlRecipe();

        synchronized (this)
        {
            boolean isSuccess = false;

            // Only steps whose recipe equals this one are accepted, and that comparison is by key
            // once saved. The result is true when a new reference is added or a deleted one is
            // revived. It is false for a null step, a step from another recipe, or a step already
            // listed. Example: adding A gives true, adding A again gives false, and adding A after
            // removing a saved A gives true through markUnchanged.
            if (orderStep != null && controlRecipe.equals(this))
            {
                isSuccess = true;

                GuidReference guidReference = GuidReference.findGuidReference(initialOrderStepReferences, orderStep.getName());
                if (guidReference == null)
                {
                    guidReference = new GuidReference(orderStep.getName());
                    initialOrderStepReferences.add(guidReference);
                }
                else if (guidReference.isDeleted())
                {
                    guidReference.markUnchanged();
                }
                else
                {
                    isSuccess = false;
                }
            }

            return isSuccess;
        }
    }

    public synchronized void clearOrderStepCache()
    {
        // The next getOrderSteps call reloads the list from the order step manager.
        orderSteps = null;
    }

    /**
     * The step is attached only when its parent is the master recipe's route; otherwise the
     * OrderStep has no step. Unlike the name overload, this one does not append the result to the
     * cached list.
     */
    public OrderStep createOrderStep(Step step)
    {
        OrderStep orderStep = null;

        MasterRecipe master = getMasterRecipe();
        if (master != null && step != null)
        {
            Route route = master.getRoute();
            if (route != null && route.equals((Route) step.getParent()))
            {
                orderStep = new OrderStep(getServerImpl(), this, step);
            }
            else
            {
                orderStep = new OrderStep(getServerImpl(), this, null);
            }
        }
        else
        {
            orderStep = new OrderStep(getServerImpl(), this, null);
        }

        return orderStep;
    }

    /**
     * Looks the step up by name on the master recipe's route. An unknown name, a missing master or
     * a missing route gives an OrderStep with no step. In all three branches the result is
     * appended to the cached list, which getOrderSteps loads first if needed.
     */
    public OrderStep createOrderStep(String stepName)
    {
        OrderStep orderStep = null;

        MasterRecipe master = getMasterRecipe();
        if (master != null && master.getRoute() != null)
        {
            Step step = master.getRoute().getStep(stepName);
            if (step != null)
            {
                orderStep = new OrderStep(getServerImpl(), this, step);
                getOrderSteps().add(orderStep);
            }
            else
            {
                orderStep = new OrderStep(getServerImpl(), this, null);
                getOrderSteps().add(orderStep);
            }
        }
        else
        {
            orderStep = new OrderStep(getServerImpl(), this, null);
            getOrderSteps().add(orderStep);
        }

        return orderStep;
    }

    /**
     * Unsaved recipes (key 0 or below) are equal only to themselves; saved ones are equal by key.
     * Example: two instances with key 42 are equal, while two with key 0 are equal only when they
     * are the same instance.
     */
    public synchronized boolean equals(Object object)
    {
        boolean result = false;

        if (object instanceof ControlRecipe)
        {
            if (getKey() <= 0)
                result = this == (ControlRecipe) object;
            else
                result = getKey() == ((ControlRecipe) object).getKey();
        }

        return result;
    }

    public String getClassType()
    {
        return "ControlRecipe";
    }

    /**
     * Returns the collection of initial OrderSteps - Those without predecessors.
     */
    public synchronized Vector getInitialOrderSteps()
    {
        // Maps each non-deleted reference to an OrderStep by name through getOrderStep. A name
        // with no loaded step adds null to the result.
        Vector orderSteps = new Vector();

        for (int i = 0; i < initialOrderStepReferences.size(); i++)
        {
            GuidReference guidReference = (GuidReference) initialOrderStepReferences.get(i);

            if (!guidReference.isDeleted())
                orderSteps.add(getOrderStep(guidReference.getGuid()));
        }

        return orderSteps;
    }

    /**
     * Returns the first step on the route to be processed for this ControlRecipe.
     */
    public Step getInitialRouteStep()
    {
        // Follows the route's entry queue to the target of its main path. The result is null when
        // there is no route, no entry queue, or the target is not a Step.
        Step result = null;

        // Get the route
        Route route = getRoute();
        if (route != null)
        {
            Queue entryQueue = route.getEntryQueue();
            if (entryQueue != null)
            {
                Dependent dependent = entryQueue.getMainPath().getTo();
                if (dependent instanceof Step)
                {
                    result = (Step) dependent;
                }
            }
        }

        return result;
    }

    /**
     * Runs the superclass version first, then copies the helper state into the data object. The
     * reference array still includes deleted-marked entries until save_ removes them.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
        mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
        mInnerData.setMasterRecipeKey(masterRecipeSupport.getInnerData());
        mInnerData.setProcessOrderItemKey(processOrderItemSupport.getInnerData());
        mInnerData.setInitialOrderStepReferences(GuidReference.toArray(initialOrderStepReferences));
        mInnerData.setRuntimeMFC((DRuntimeMFC[]) runtimeMFCSupport.getInnerData());
        return mInnerData;
    }

    public synchronized MasterRecipe getMasterRecipe()
    {
        return (MasterRecipe) masterRecipeSupport.getObject();
    }

    /**
     * Returns the first cached order step with this exact name, or null.
     */
    public synchronized OrderStep getOrderStep(String stepName)
    {
        OrderStep result = null;

        Vector orderSteps = getOrderSteps();
        for (int i = 0; i < orderSteps.size(); i++)
        {
            OrderStep orderStep = (OrderStep) orderSteps.get(i);
            if (orderStep.getName().equals(stepName))
            {
                result = orderStep;
                break;
            }
        }

        return result;
    }

    /**
     * If the manager throws, the error is logged and the cache stays as an empty vector. Later
     * calls then return that empty list until clearOrderStepCache.
     */
    public synchronized Vector getOrderSteps()
    {
        if (orderSteps == null)
        {
            OrderStepFilter filter = (OrderStepFilter) FilterSupport.createFilter(OrderStep.class, getServerImpl());
            filter.forControlRecipeKeyEqualTo(getKey());
            orderSteps = new Vector();
            try
            {
                orderSteps.addAll(getServerImpl().getOrderStepManager().getObjects(filter));
            }
            catch (AlleviaException ex)
            {
                EventLog.logException(ex, this, "getOrderSteps()");
            }
        }

        return orderSteps;
    }

    /**
     * Gets the ProcessOrderItem to which this ControlRecipe is attached
     */
    public synchronized ProcessOrderItem getProcessOrderItem()
    {
        return (ProcessOrderItem) processOrderItemSupport.getObject();

    }

    /**
     * Convenience function to return the Route for the MasterRecipe if the MasterRecipe exists.
     */
    public synchronized Route getRoute()
    {
        Route route = null;

        MasterRecipe master = getMasterRecipe();
        if (master != null)
            route = master.getRoute();

        return route;
    }

    /**
     * Package-private access to the UDA helper itself, as opposed to a single attribute value.
     */
    synchronized UDAInstance getUDA()
    {
        return udaSupport;
    }

    public synchronized Object getUDA(String udaName) throws AlleviaException
    {
        return udaSupport.getUDA(udaName);
    }

    /**
     * Called from a constructor, readObject and setInnerData. Each call replaces every helper with
     * a fresh one built from the given data object.
     */
    private void initialize(DControlRecipe dRecipe)
    {
        // Stamps the fixed object type code onto the data object every time the helpers are
        // rebuilt.
        mInnerData.setObjectType((short) 113);
        masterRecipeSupport = new MasterRecipeSupport(this, dRecipe.getMasterRecipeKey());
        processOrderItemSupport = new ProcessOrderItemSupport(this, dRecipe.getProcessOrderItemKey());
        udaSupport = new UDAInstance(this, dRecipe.getUserDefinedAttributes());
        initialOrderStepReferences = GuidReference.toVector(dRecipe.getInitialOrderStepReferences());
        runtimeMFCSupport = new RuntimeMFCListSupport(this, dRecipe.getRuntimeMFC());
    }

    /**
     * Determine if an OrderStep is an initial OrderStep, i.e. one without predecessors.
     */
    public boolean isInitialOrderStep(OrderStep orderStep)
    {
        // Delegates by name, so orderStep must not be null.
        return isInitialOrderStep(orderStep.getName());
    }

    public synchronized boolean isInitialOrderStep(String stepName)
    {
        // True only when a reference with this name exists and is not marked deleted.
        boolean result = true;

        GuidReference guidReference = GuidReference.findGuidReference(initialOrderStepReferences, stepName);
        if (guidReference == null || guidReference.isDeleted())
            result = false;

        return result;
    }

    protected synchronized void refresh_() throws AlleviaException
    {
        // The manager reloads this recipe's state; when it arrives through setInnerData, the
        // helpers are rebuilt.
        getServerImpl().getControlRecipeManager().refresh(this);
    }

    /**
     * A reference that was never saved is removed outright. A saved one is only marked deleted, so
     * save_ can persist the removal before dropping it. The result is false when no reference has
     * the step's name.
     */
    public synchronized boolean removeInitialOrderStep(OrderStep orderStep)
    {
        boolean result = false;

        GuidReference guidReference = GuidReference.findGuidReference(initialOrderStepReferences, orderStep.getName());
        if (guidReference != null)
        {
            if (guidReference != null)
            {
                if (guidReference.isNew())
                {
                    result = initialOrderStepReferences.remove(guidReference);
                }
                else
                {
                    guidReference.markDeleted();
                    result = true;
                }
            }
        }

        return result;
    }

    public Response save()
    {
        // Delegates with a null time and reason code.
        return save(null, null);
    }

    protected synchronized void save_(Time time, String reasonCode, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        // if this ControlRecipe is Historical, disallow any attempt to modify or save
        disallowTransactionIfHistorical();

        // If the manager throws, the loop below never runs, so the deleted and new marks survive
        // for the next save.
        getServerImpl().getControlRecipeManager().save(this, time, reasonCode, accessPrivilege);

        // iterate over a copy so that removing deleted references does not skip elements
        for (Enumeration e = new Vector(initialOrderStepReferences).elements(); e.hasMoreElements();)
        {
            GuidReference guidReference = (GuidReference) e.nextElement();

            if (guidReference.isDeleted())
            {
                initialOrderStepReferences.remove(guidReference);
            }
            else
            {
                guidReference.markUnchanged();
            }
        }
    }

    protected synchronized void setInnerData(DControlRecipe recipe)
    {
        // The superclass receives the new data before the old helpers are dropped.
        super.setInnerData(recipe);
        // if we're setting a new value, clear old listeners
        if (mInnerData != null)
        {
            udaSupport.cleanup();
            masterRecipeSupport = null;
            processOrderItemSupport = null;
            udaSupport = null;
        }

        // Passing null leaves mInnerData null, with no helpers rebuilt and no refreshed event.
        mInnerData = recipe;

        // add new listeners
        if (mInnerData != null)
        {
            initialize(mInnerData);
            fireRefreshed();
        }
    }

    protected synchronized void setMasterRecipe(MasterRecipe masterRecipe)
    {
        // Only the reference changes; runtime MFCs already created from a previous master recipe
        // stay in the list.
        masterRecipeSupport.setObject(masterRecipe);
    }

    public void setName(String name)
    {
        // The name is assigned at construction and cannot be changed afterwards
    }

    /**
     * Attaches the ControlRecipe to a particular ProcessOrderItem.
     */
    protected synchronized void setProcessOrderItem(ProcessOrderItem processOrderItem)
    {
        processOrderItemSupport.setObject(processOrderItem);
    }

    public synchronized void setUDA(Object uda, String udaName) throws AlleviaException
    {
        // Delegates to the UDA helper, which throws AlleviaException on failure.
        udaSupport.setUDA(uda, udaName);
    }

    /**
     * Removes this object from the persistent state and fires a deleted event.
     * 
     * @return a Response object indicating whether the operation succeeded or not.
     */

    public synchronized Response remove(Time time, String reasonCode, AccessPrivilege accessPrivilege)
    {
        // Starts with a fresh Response. An AlleviaException replaces it with the exception's own
        // response, and fireDeleted runs only when remove_ completes without throwing.
        Response response = new Response();

        try
        {
            remove_(time, reasonCode, accessPrivilege);
            fireDeleted();
        }
        catch (AlleviaException de)
        {
            response = de.getResponse();
        }

        return response;
    }

    public Response remove()
    {
        // Delegates with a null time, reason code and access privilege.
        return remove(null, null, null);
    }

    protected synchronized void remove_(Time time, String reasonCode, AccessPrivilege accessPrivilege) throws AlleviaException
    {
        try
        {
            getServerImpl().getControlRecipeManager().delete(this, time, reasonCode, accessPrivilege);
        }
        catch (Exception e)
        {
            // Any failure, checked or not, is wrapped so that callers only have to handle
            // AlleviaException.
            throw ErrorHandling.createAlleviaException(this, e);
        }
    }
}
