package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAbstractProductionPlan;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.DRuntimeProductionPlan;
import com.allevia.plantops.common.dataobjects.DTemplateProductionPlan;

import java.math.BigDecimal;
import java.util.List;

/**
 * Client representation of ProductionPlan object.
 * 
 * @see ProductionPlanBeanInfo
 */
public class ProductionPlan extends Keyed implements ILinkObject, INamedUDA 
{
    /** Production Plan instance data. */
    private DAbstractProductionPlan dAbstractProductionPlan;

    /** UDA support. */
    private UDAInstance udaSupport;

    /**
     * Link from production plan to owning bom item.
     */
    transient private BomItem parent = null;

    /**
     * Link from production plan to owning step.
     */
    transient private Step step = null;
    
    /**
     * Constructor. <br>
     * Constructs a new ProductionPlan object with the specified parent
     * BomItem.
     * 
     * @param parent
     *            The parent of this dataobject.
     */
    protected ProductionPlan(BomItem parent) 
    {
        // A null parent yields a null server instead of a NullPointerException, and the parent
        // link stays null.
        this((parent != null) ? parent.getServer() : null);
        
        this.parent = parent;
    }

    /**
     * Constructor. <br>
     * Constructs a ProductionPlan object with the specified data object and
     * parent BomItem.
     * 
     * @param dAbstractProductionPlan
     *            - DataObject data for the new object.
     * @param parent
     *            - Parent of this dataobject.
     */
    protected ProductionPlan(DAbstractProductionPlan dAbstractProductionPlan,
            BomItem parent) 
    {
        this(dAbstractProductionPlan, (parent != null) ? parent.getServer()
                : null);
        
        this.parent = parent;
    }

    /**
     * Constructs a ProductionPlan object with the specified server.
     * 
     * @param server
     *            - Host of the new object.
     */
    protected ProductionPlan(Server server) 
    {
        // A fresh buildtime data object is created, and the plan is marked new so that it is saved
        // as an insert.
        this(new DProductionPlan(), server);
        
        markNew();
    }

    /**
     * Constructs a ProductionPlan object with the specified Server and
     * DProductionPlan.
     * 
     * @param dAbstractProductionPlan
     *            - DataObject data for production plan.
     * @param server
     *            - Host Server.
     */
    protected ProductionPlan(
            DAbstractProductionPlan dAbstractProductionPlan,
            Server server) 
    {
        super(dAbstractProductionPlan, server);

        this.dAbstractProductionPlan = dAbstractProductionPlan;
        
        // The UDA support must exist before getInnerData, markUnchanged or any UDA accessor runs,
        // because those dereference it.
        initialize(dAbstractProductionPlan);
    }

    /**
     * Gets the class type of this Keyed object. Provides easy way to tell what
     * kind of keyed object this is.
     * 
     * @return String The class type of this keyed object.
     * @see Keyed#getClassType()
     */
    public String getClassType() 
    {
        return "ProductionPlan";
    }

    /**
     * Gets the internal data of the delegate.
     * <P>
     * <B>Pre-Condition: </B>The inner data object is non-null.
     * 
     * @return Object The internal data of the delegate.
     * @see Keyed#getInnerData()
     */
    protected Object getInnerData() 
    {
        super.getInnerData();

        // Pending UDA edits are copied back into the data object, so callers always receive
        // current attribute values.
        dAbstractProductionPlan.setUserDefinedAttributes(udaSupport
                .getInnerData());

        return dAbstractProductionPlan;
    }
    
    /**
     * Sets the inner data of production plan.
     * 
     * @param dProductionPlan
     *            The data object with all data for production plan.
     */
    protected void setInnerData(DProductionPlan dProductionPlan) 
    {
        setInnerData((DAbstractProductionPlan) dProductionPlan);
    }
    
    /**
     * Sets the inner data of production plan.
     * 
     * @param dRuntimeProductionPlan
     *            The data object with all data for production plan.
     */
    protected void setInnerData(DRuntimeProductionPlan dRuntimeProductionPlan) 
    {
        setInnerData((DAbstractProductionPlan) dRuntimeProductionPlan);
    }
    
    /**
     * Sets the inner data of production plan.
     * 
     * @param dTemplateProductionPlan
     *            The data object with all data for production plan.
     */
    protected void setInnerData(DTemplateProductionPlan dTemplateProductionPlan) 
    {
        setInnerData((DAbstractProductionPlan) dTemplateProductionPlan);
    }

    /**
     * Sets the inner data of production plan.
     * 
     * @param dAbstractProductionPlan
     *            The data object with all data for production plan.
     */
    protected void setInnerData(DAbstractProductionPlan dAbstractProductionPlan) 
    {
        super.setInnerData(dAbstractProductionPlan);

        // The old UDA support is cleaned up only when earlier data existed; the first call through
        // the constructor path has nothing to release.
        if (this.dAbstractProductionPlan != null) 
        {
            udaSupport.cleanup();
            udaSupport = null;
        }
        this.dAbstractProductionPlan = dAbstractProductionPlan;
        // A cached step or parent that does not belong to the new data is dropped.
        if (step != null && (dAbstractProductionPlan == null || step.getKey() != dAbstractProductionPlan.getRouteStepKey()))
            step = null;
        if (parent != null && dAbstractProductionPlan != null && dAbstractProductionPlan.getBomItemKey() > 0
                && parent.getKey() != dAbstractProductionPlan.getBomItemKey())
            parent = null;
        // A null argument leaves the UDA support null, so later UDA calls on this plan will fail.
        if (this.dAbstractProductionPlan != null) 
        {
            initialize(this.dAbstractProductionPlan);
            // Listeners are told about the refresh only after the new UDA support is in place.
            fireRefreshed();
        }
    }

    /**
     * Initialize production plan.
     * 
     * @param dProductionPlan
     *            The data object with all data for production plan.
     */
    private void initialize(DAbstractProductionPlan dProductionPlan) 
    {
        this.udaSupport = new UDAInstance(this, dProductionPlan
                .getUserDefinedAttributes());
    }
        
    /**
     * Implements ILinkObject
     * 
     * @see com.allevia.compatibility.client.ILinkObject#getLinkedObject(java.util.List)
     */
    public void getLinkedObject(List list) {
    	// Links are appended only for the step's parent; a plan with no resolvable step adds
    	// nothing to the list.
    	Step step = getStep();
    	
    	if (step != null) {
            appendLinks(list, step.getParent());
        }    	    	
    }
    
    /**
     * Compare this key held by this dataobject with another.
     * 
     * @param otherObject
     *            The other dataobject used for comparison.
     * @return boolean true for successful compare.
     */    
    public boolean equals(Object otherObject) 
    {                
        boolean result = false;
        if(otherObject instanceof ProductionPlan)
        {
            // Unsaved plans, with a key of zero or less, compare by identity, so two new plans are
            // never equal. Saved plans compare by key.
            if(dAbstractProductionPlan.getKey() <= 0 )
            {
                result = (this == (ProductionPlan)otherObject);
            }
            else
            {
                result = (dAbstractProductionPlan.getKey() == 
                    ((ProductionPlan)otherObject).getKey());
            }
        }
        return result;
    }

    /**
     * Method getUDA. Get the user-defined attribute support.
     * 
     * @return UDAInstance.
     */
    protected UDAInstance getUDA() 
    {
        return this.udaSupport;
    }

    /**
     * Method getUDA. Get a user-defined attribute.
     * 
     * @param name
     *            The attribute key name to look up the corresponding UDA.
     * @return Object.
     * @throws AlleviaException
     *             .
     */
    public Object getUDA(String name) throws AlleviaException 
    {
        return this.udaSupport.getUDA(name);
    }

    /**
     * Method setUDA.
     * 
     * @param value
     *            Object to set UDA value.
     * @param name
     *            The attribute key name to look up the corresponding UDA.
     * @throws AlleviaException
     *             .
     */
    public void setUDA(Object value, String name) throws AlleviaException
    {
        this.udaSupport.setUDA(value, name);
    }
    
    /**
     * Gets the parent BomItem of this ProductionPlan.
     * 
     * @return BomItem The parent BomItem.
     */
    public BomItem getParent() 
    {
        // The parent is loaded lazily from the bom item key and cached.
        if (parent == null) 
        {
            try 
            {
                // On failure the exception is logged and null is returned, so callers that chain
                // onto getParent() can throw a NullPointerException.
                this.parent = getServerImpl().getBomManager().getBomItem(dAbstractProductionPlan.getBomItemKey());
            } 
            catch (Exception x) 
            {
                EventLog.logException(
                    x,
                    this,
                    "getParent("
                            + dAbstractProductionPlan
                                    .getBomItemKey() + ")");
            }
        }
        return parent;
    }
    
    /**
     * Mark the object as changed. <br>
     * This is used to manipulate the changed flag of this object.
     */
    protected void markChanged() 
    { 
        super.markChanged();

        // Changes propagate upward, so the owning bom item is also marked changed. This happens
        // only when the parent is already resolved.
        if (parent != null)
            parent.markChanged();
    }
    
    /**
     * Reset the changed flag to false.
     */
    protected void markUnchanged() 
    {
        super.markUnchanged();

        // The UDA state is reset with the object, so a later save does not see stale UDA changes.
        if (udaSupport != null)
            udaSupport.markUnchanged();  
    }
        
    /**
     * Gets the lower amount.
     * 
     * @return BigDecimal The lower amount.
     */
    public BigDecimal getLowerAmount() 
    {
        return dAbstractProductionPlan.getLowerAmount();
    }
    
    /**
     * Get the step associated with this production plan.
     * <P>
     * <B>Pre-Condition (s): </B> None.
     * 
     * @return Step The step associated with this production plan.
     */
    public Step getStep() 
    {
        // The step is resolved lazily by the route step key and cached. On failure null is
        // returned after logging.
        if (step == null) 
        {
            try 
            {
                this.step = getServerImpl().getRouteManager().getStep(dAbstractProductionPlan.getRouteStepKey());
            } catch (Exception x) 
            {
                EventLog.logException(
                    x, 
                    this, 
                    "getStep(" + dAbstractProductionPlan.getRouteStepKey() + ")");
            }
        }
        return step;
    }
    
    /**
     * Gets the target amount.
     * 
     * @return BigDecimal The target amount.
     */
    public BigDecimal getTargetAmount() 
    {
        return dAbstractProductionPlan.getTargetAmount();
    }
    
    /**
     * Gets the unit of measure.
     * 
     * @return String The unit of measure.
     */
    public String getUnitOfMeasure() 
    {
        return dAbstractProductionPlan.getUnitOfMeasure();
    }
    
    /**
     * Gets the upper amount.
     * 
     * @return BigDecimal The upper amount.
     */
    public BigDecimal getUpperAmount() 
    {
        return dAbstractProductionPlan.getUpperAmount();
    }
    
    /**
     * Gets the measured value corresponding to the lower amount in the unit
     * specified by the parent bom item.
     * 
     * @return MeasuredValue The measured value.
     */
    public MeasuredValue getMeasuredValueLowerAmount() 
    {
        // The amount is wrapped using the parent bom item's scale and unit, not this plan's unit
        // of measure.
        return toMeasuredValue(
            getLowerAmount(),
            getParent().getDecimalScale(),
            getParent().getUnitOfMeasure());
    }
    
    /**
     * Gets the measured value corresponding to the target amount in the unit
     * specified by the parent bom item.
     * 
     * @return MeasuredValue The measured value.
     */
    public MeasuredValue getMeasuredValueTargetAmount() 
    {
        return toMeasuredValue(
            getTargetAmount(),
            getParent().getDecimalScale(),
            getParent().getUnitOfMeasure());
    }
    
    /**
     * Gets the measured value corresponding to the upper amount in the unit
     * specified by the parent bom item.
     * 
     * @return MeasuredValue The measured value.
     */
    public MeasuredValue getMeasuredValueUpperAmount()
    {
        return toMeasuredValue(
            getUpperAmount(),
            getParent().getDecimalScale(),
            getParent().getUnitOfMeasure());
    }
       
    /**
     * Sets the lower amount.
     * 
     * @param lowerAmount
     *            The lower amount.
     */
    public void setLowerAmount(BigDecimal lowerAmount) throws Exception 
    {
        // Validation runs before the old value is read and the data object is changed, so a failed
        // rescale leaves the plan unchanged.
        AbstractClient.Utility.validateDecimalRescaling(this, "setLowerAmount", lowerAmount, getParent().getDecimalScale());
        
        BigDecimal oldValue = getLowerAmount();    
        dAbstractProductionPlan.setLowerAmount(lowerAmount);    
        firePropertyChange("lowerAmount", oldValue, getLowerAmount());
    }
    
    /**
     * Sets the step that this production plan is attached to.
     * 
     * @param step
     *            The step that this production plan is attached to.
     */
    public void setStep(Step step) 
    {
        if (step == null)
            throw new IllegalArgumentException("Step is null.");

        // The cached step and the stored route step key are both updated, so getStep() agrees with
        // the key.
        this.step = step;
        long oldValue = dAbstractProductionPlan.getRouteStepKey();
        dAbstractProductionPlan.setRouteStepKey(step.getKey());
        firePropertyChange("routeStepKey", oldValue, dAbstractProductionPlan.getRouteStepKey());
    }
        
    /**
     * Sets the target amount.
     * 
     * @param targetAmount
     *            The target amount.
     */
    public void setTargetAmount(BigDecimal targetAmount) throws Exception 
    {
        AbstractClient.Utility.validateDecimalRescaling(this, "setTargetAmount", targetAmount, getParent().getDecimalScale());
        
        BigDecimal oldValue = getTargetAmount();
        dAbstractProductionPlan.setTargetAmount(targetAmount);
        firePropertyChange("targetAmount", oldValue, getTargetAmount());
    }
    
    /**
     * Sets the unit of measure.
     * 
     * @param unitOfMeasure
     *            The unit of measure.
     */
    public void setUnitOfMeasure(String unitOfMeasure) 
    {
        String oldValue = getUnitOfMeasure();   
        dAbstractProductionPlan.setUnitOfMeasure(unitOfMeasure);   
        firePropertyChange("unitOfMeasure", oldValue, getUnitOfMeasure());
    }
    
    /**
     * Sets the upper amount.
     * 
     * @param upperAmount
     *            The upper amount.
     */
    public void setUpperAmount(BigDecimal upperAmount) throws Exception 
    {
        AbstractClient.Utility.validateDecimalRescaling(this, "setUpperAmount", upperAmount, getParent().getDecimalScale());
        
        BigDecimal oldValue = getUpperAmount();
        dAbstractProductionPlan.setUpperAmount(upperAmount);
        firePropertyChange("upperAmount", oldValue, getUpperAmount());
    }    
    
    /**
     * Sets the measured value lower amount. The measured value is converted to
     * the unit of measure specified by the parent bom item.
     * 
     * @param mvLowerAmount
     *            The measured value.
     */
    public void setMeasuredValueLowerAmount(MeasuredValue mvLowerAmount)
        throws Exception 
    {
        // A null measured value is ignored silently; use setLowerAmount to set a raw value.
        if (mvLowerAmount != null) 
        {
            BigDecimal oldLowerAmount = getLowerAmount();
                   
            // The value is converted to the parent bom item's unit before it is stored.
            MeasuredValue mv = getParent().convertMeasuredValue(this, "setMeasuredValueLowerAmount", mvLowerAmount);
            dAbstractProductionPlan.setLowerAmount(mv.getValue());
            
            firePropertyChange("lowerAmount", oldLowerAmount, getLowerAmount());
        }
    }
    
    /**
     * Sets the measured value target amount. The measured value is converted to
     * the unit of measure specified by the parent bom item.
     * 
     * @param mvTargetAmount
     *            The measured value.
     */
    public void setMeasuredValueTargetAmount(MeasuredValue mvTargetAmount)
        throws Exception 
    {
        if (mvTargetAmount != null) 
        {
            BigDecimal oldTargetAmount = getTargetAmount();
                   
            MeasuredValue mv = getParent().convertMeasuredValue(this, "setMeasuredValueTargetAmount", mvTargetAmount);
            dAbstractProductionPlan.setTargetAmount(mv.getValue());
            
            firePropertyChange("targetAmount", oldTargetAmount, getTargetAmount());
        }
    }
        
    /**
     * Sets the measured value upper amount. The measured value is converted to
     * the unit of measure specified by the parent bom item.
     * 
     * @param mvUpperAmount
     *            The measured value.
     */
    public void setMeasuredValueUpperAmount(MeasuredValue mvUpperAmount)
        throws Exception 
    {
        if (mvUpperAmount != null) 
        {
            BigDecimal oldUpperAmount = getUpperAmount();
                   
            MeasuredValue mv = getParent().convertMeasuredValue(this, "setMeasuredValueUpperAmount", mvUpperAmount);
            dAbstractProductionPlan.setUpperAmount(mv.getValue());
            
            firePropertyChange("upperAmount", oldUpperAmount, getUpperAmount());
        }
    }
    
    /**
     * Returns true if this production plan instance is of type Buildtime.
     * 
     * @return boolean true if this production plan instance is of type
     *         Buildtime.
     */
    protected boolean isBuildtime() 
    {
        // The concrete data object type decides whether the plan is buildtime, runtime or
        // template; exactly one of these three checks can be true for these subclasses.
        return (dAbstractProductionPlan instanceof DProductionPlan);
    }

    /**
     * Returns true if this production plan instance is of type Runtime.
     * 
     * @return boolean true if this production plan instance is of type Runtime.
     */
    protected boolean isRuntime() 
    {
        return (dAbstractProductionPlan instanceof DRuntimeProductionPlan);
    }

    /**
     * Returns true if this production plan instance is of type Template.
     * 
     * @return boolean true if this production plan instance is of type
     *         Template.
     */
    protected boolean isTemplate() 
    {
        return (dAbstractProductionPlan instanceof DTemplateProductionPlan);
    }    
}
