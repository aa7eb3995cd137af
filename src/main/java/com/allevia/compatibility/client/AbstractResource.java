package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAbstractResource;

/**
 * The holder objects for UDA values, the route name and the condition name are rebuilt from the
 * data struct each time setInnerData swaps it.
 */
public abstract class AbstractResource extends Categorical implements INamedUDA
{
    private DAbstractResource dabstractResource;
    private UDAInstance udaSupport;
    private ResourceRouteSupport resourceRouteSupport;
    private ResourceConditionSupport resourceConditionSupport;

    /* Constructor. */
    protected AbstractResource(DAbstractResource resourceStatus, Server owner)
    {
        super(resourceStatus, owner);
        dabstractResource = resourceStatus;
        initialize(resourceStatus);
    }

    /* Copies object state from object into a data struct for transmission between client and server. */
    protected Object getInnerData()
    {
        // The base fills in its part first. Then the UDA values and the current route name are
        // written back, because the route can change on the client through setResourceRoute.
        super.getInnerData();
        dabstractResource.setUserDefinedAttributes(udaSupport.getInnerData());
        dabstractResource.setResourceRouteName(getResourceRouteName());
        return dabstractResource;
    }

    /* Copies data struct from transmission between client and server into object. */
    protected void setInnerData(DAbstractResource resourceStatus)
    {
        super.setInnerData(resourceStatus);
        // The old UDA holder is cleaned up and all three holders are dropped. Any route or
        // condition already resolved is lost, and the next access looks it up again by name.
        if (dabstractResource != null)
        {
            udaSupport.cleanup();
            udaSupport = null;
            resourceRouteSupport = null;
            resourceConditionSupport = null;
        }
        dabstractResource = resourceStatus;
        // With null data no holders are built, so UDA and route or condition accessors will then
        // throw NullPointerException.
        if (dabstractResource != null)
        {
            initialize(dabstractResource);
        }
    }

    private void initialize(DAbstractResource resourceStatus)
    {
        udaSupport = new UDAInstance(this, resourceStatus.getUserDefinedAttributes());
        resourceRouteSupport = new ResourceRouteSupport(this, resourceStatus.getResourceRouteName());
        resourceConditionSupport = new ResourceConditionSupport(this, resourceStatus.getResourceConditionName());
    }

     final UDAInstance getUDA()
    {
        return udaSupport;
    }

    /* (non-Javadoc)
     * @see com.allevia.compatibility.client.INamedUDA#getUDA(java.lang.String)
     */
    public final Object getUDA(String name) throws AlleviaException
    {
        return udaSupport.getUDA(name);
    }

    /* (non-Javadoc)
     * @see com.allevia.compatibility.client.INamedUDA#setUDA(java.lang.Object, java.lang.String)
     */
    public final void setUDA(Object value, String name) throws AlleviaException
    {
        udaSupport.setUDA(value, name);
    }

    /**
     * The index is turned into a UDA key using the subclass's UDA count. The same applies to UDT
     * with the UDT count.
     */
    public final String getUDA(int index)
    {
        return udaSupport.getUDAString(com.allevia.compatibility.client.UDADefinition.getUDAKeyFromIndex(getUDACount(), index));
    }

    public final void setUDA(String value, int index)
    {
        udaSupport.setUDAString(com.allevia.compatibility.client.UDADefinition.getUDAKeyFromIndex(getUDACount(), index), value);
    }

    public final Time getUDT(int index)
    {
        return udaSupport.getUDATime(com.allevia.compatibility.client.UDADefinition.getUDTKeyFromIndex(getUDTCount(), index));
    }

    public final void setUDT(Time value, int index)
    {
        udaSupport.setUDATime(com.allevia.compatibility.client.UDADefinition.getUDTKeyFromIndex(getUDTCount(), index), value);
    }

    public abstract int getUDACount();

    public abstract int getUDTCount();

    /**
     * Resource Status Record
     */
    public final long getResourceStatusKey()
    { return dabstractResource.getKey(); }

    public String getPreviousState()
    { return dabstractResource.getPreviousState(); }

    /**
     * Previous Resource Status
     */
    public String getPreviousStatus()
    { return dabstractResource.getPreviousStatus(); }

    /**
     * Priority
     */
    public final int getPriority()
    { return dabstractResource.getPriority(); }

    /**
     * Reason Code
     */
    public final String getReason()
    { return dabstractResource.getReason(); }

    /**
     * Resource Condition
     */
    public final ResourceCondition getResourceCondition()
    { return (ResourceCondition)resourceConditionSupport.getObject(); }

    /**
     * Resource Condition Name
     */
    public final String getResourceConditionName()
    { return resourceConditionSupport.getInnerData(); }

    /**
     * Resource Condition Record
     */
    public final long getResourceConditionKey()
    {
        // Returns -1 when there is no condition or the name lookup fails.
        ResourceCondition resourceCondition = getResourceCondition();
        return resourceCondition != null ? resourceCondition.getKey() : -1;
    }

    /**
     * Resource Route
     */
    public final ResourceRoute getResourceRoute()
    { return (ResourceRoute)resourceRouteSupport.getObject(); }

    /**
     * Resource Route Name
     */
    public final String getResourceRouteName()
    { return resourceRouteSupport.getInnerData(); }

    /**
     * Resource Route Record
     */
    public final long getResourceRouteKey()
    {
        // Returns -1 when there is no route or the lookup fails.
        ResourceRoute resourceRoute = getResourceRoute();
        return resourceRoute != null ? resourceRoute.getKey() : -1;
    }

    /**
     * Resource Step, looked up by name on the Resource Route.
     */
    public final ResourceStep getResourceStep()
    { 
    	ResourceRoute rr = getResourceRoute();
    	// Returns null unless both a step name and a route are present.
    	if ( (getResourceStepName() != null) && (rr != null) )
    		return rr.getResourceStep( getResourceStepName() );
    	else
    		return null;
    }

    /**
     * Resource Step Name
     */
    public final String getResourceStepName()
    { return dabstractResource.getResourceStepName(); }

    /**
     * Start Time
     */
    public final Time getStartTime()
    { return toTime(dabstractResource.getStartTime()); }

    /**
     * <p>
     * Sets the property priority of the object.
     * </p>
     * @param priority the value to set priority to. 
     */
    public final void setPriority(int priority)
    {
        // The old value is read before the set so that the property change carries both values.
        int oldPriority = getPriority();
        dabstractResource.setPriority(priority);
        firePropertyChange("priority", oldPriority, priority);
    }

    public final void setResourceRoute(ResourceRoute resourceRoute)
    { resourceRouteSupport.setObject(resourceRoute); }

    /**
     * <p>
     * Short-hand for <code>public changeResourceCondition(null,
     * resourceConditionName, resourceStepName, reason, null)</code>. </p>
     */
    public final Response changeResourceCondition(String resourceConditionName, String resourceStepName, String reason)
    { return changeResourceCondition(null, resourceConditionName, resourceStepName, reason, null); }

    /**
     * <p>
     * Short-hand for <code>public changeResourceCondition(null,
     * resourceConditionName, resourceStepName, reason, null, waiveEarStep)</code>. </p>
     */
    public final Response changeResourceCondition(String resourceConditionName, String resourceStepName, String reason, boolean waiveEarStep)
    { return changeResourceCondition(null, resourceConditionName, resourceStepName, reason, null, waiveEarStep); }

    /**
     * <p>
     * Short-hand for <code>public changeResourceCondition(exectutionTime,
     * resourceConditionName, resourceStepName, reason, comment, true)</code>. </p>
     */
    public final Response changeResourceCondition(Time executionTime, String resourceConditionName,
        String resourceStepName, String reason, String comment)
    { return changeResourceCondition(executionTime, resourceConditionName, resourceStepName, reason, comment, true); }

    /**
     * <p>
     * Changes the ResourceCondition and ResourceStep for this Resource. </p>
     * 
     * @param exectutionTime When to carry out this action.
     * @param resourceConditionName The ResourceCondition to assign.
     * @param resourceStepName The ResourceStep to assign.
     * @param reason The reason for the change.
     * @param comment The comment for the change.
     * @param waiveEarStep Passed on to the implementing subclass.
     * 
     * @return the result of changing the Resource's ResourceCondition and ResourceStep.
     */
    public final Response changeResourceCondition(Time exectutionTime, final String resourceConditionName,
        final String resourceStepName, final String reason, final String comment, final boolean waiveEarStep)
    {
        // Success is shown by an empty Response, and a AlleviaException is turned into its
        // Response instead of being thrown. Other exceptions still propagate.
        Response response = new Response();
        try
        { changeResourceCondition_(exectutionTime, resourceConditionName, resourceStepName, reason, comment, waiveEarStep); }
        catch (AlleviaException e)
        { response = e.getResponse(); }
        return response;
    }

    protected abstract void changeResourceCondition_(final Time exectutionTime, final String resourceConditionName,
        final String resourceStepName, final String reason, final String comment, final boolean waiveEARStep)
        throws AlleviaException;

    /**
     * <p>
     * Short-hand for <code>public changePriority(null, priority, null)</code>. </p>
     */
    public final Response changePriority(int priority)
    { return changePriority(null, priority, null); }

    /**
     * <p>
     * Changes the priority for this Resource. </p>
     * 
     * @param executionTime When to carry out this action.
     * @param priority The new priority.
     * @param reason The reason for the priority change.
     * 
     * @return the result of the change.
     */
    public final Response changePriority(Time executionTime, final int priority, final String reason)
    {
    	// This follows the same pattern as changeResourceCondition, returning a Response instead
    	// of throwing AlleviaException.
    	Response response = new Response();
        try
        { changePriority_(executionTime, priority, reason); }
        catch (AlleviaException e)
        { response = e.getResponse(); }
        return response;
    }

    protected abstract void changePriority_(Time executionTime, int priority, String reason) throws AlleviaException;

    class ResourceConditionSupport extends ReferenceNameSupport
    {
        protected ResourceConditionSupport(AbstractClient owner, String name)
        { super(ResourceCondition.class, owner, name); }
    }

    class ResourceRouteSupport extends ReferenceNameSupport
    {
        protected ResourceRouteSupport(AbstractClient owner, String name)
        { super(ResourceRoute.class, owner, name); }
    }

    /**
     * Holds a reference to a named object, resolved lazily through the owner.
     */
    class ReferenceNameSupport
    {
        private Class type;
        private AbstractClient owner;
        private String name;
        /**
         * The resolved object is transient. After deserialization it is null, and it is looked up
         * again from the name on the next getObject.
         */
        transient Keyed object;

        protected ReferenceNameSupport(Class type, AbstractClient owner, String name)
        {
            this.type = type;
            this.owner = owner;
            this.name = name;
        }

        Keyed getObject()
        {
            // Resolves on first call only. A failed lookup is logged and leaves the object null,
            // so a later call tries again.
            if (object == null && name != null)
                try
                { object = (Keyed)owner._getObject(type, name); }
                catch (Exception e)
                { EventLog.logException(e, this, "getObject()"); }
            return object;
        }

        void setObject(Keyed object)
        {
            // Setting the same instance does nothing and fires no events; null still clears a
            // name that was never resolved.
            if (object == this.object && (object != null || name == null))
                return;
            if (this.object == null && name != null)
                owner.markChanged(); // unresolved name is cleared or replaced
            if (this.object != null)
            {
                Keyed oldObject = this.object;
                // The old reference is cleared and the removal event fired before the new one is
                // set, so listeners see a removal and then an addition. Setting null fires only
                // the removal.
                this.object = null;
                name = null;
                owner.markChanged();
                owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, oldObject); // object removed
            }
            this.object = object;
            // The name is taken from the new object so getInnerData reports it. A null object
            // clears the name.
            name = this.object != null ? this.object.getName() : null;
            if (this.object != null)
            {
                owner.markChanged();
                owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, this.object); // object added
            }
        }

        String getInnerData()
        { return name; }
    }
}
