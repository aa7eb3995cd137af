package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DAbstractConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DRuntimeConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DTemplateConsumptionPlan;

import java.math.BigDecimal;
import java.util.List;

/**
 * Client-side wrapper over one consumption plan data object, which may be buildtime, runtime or
 * template; the isBuildtime, isRuntime and isTemplate checks tell which by the data object's
 * class.
 */
public class ConsumptionPlan extends Keyed implements ILinkObject, INamedUDA {

    /**
     * Constructs a new consumption plan.
     *
     * @param parent the parent bom item
     */
    protected ConsumptionPlan(final BomItem parent) {
        // A null parent is allowed and leaves the server null; getParent then tries to look the
        // parent up by its bom item key.
        this(parent != null ? parent.getServer() : null);

        // Set after the chained constructor so it is not overwritten by the field initializer's
        // null.
        this.parent = parent;
    }

    /**
     * Constructs a consumption plan wrapper for existing data.
     *
     * @param consumptionPlan the consumption plan data
     * @param parent          the parent bom item
     */
    protected ConsumptionPlan(final DAbstractConsumptionPlan consumptionPlan, final BomItem parent) {
        this(consumptionPlan, parent != null ? parent.getServer() : null);

        // Storing the parent here spares getParent a server lookup and lets markChanged reach the
        // bom item.
        this.parent = parent;
    }

    /**
     * Constructs a new consumption plan.
     *
     * @param server the server
     */
    protected ConsumptionPlan(final Server server) {
        this(new DConsumptionPlan(), server);

        // Only plans built from fresh data are marked new; wrappers over existing data keep the
        // state the base class gives them.
        markNew();
    }

    /**
     * Constructs a client-side consumption plan wrapper.
     *
     * @param consumptionPlan the underlying consumption plan data
     * @param server          the server
     */
    protected ConsumptionPlan(final DAbstractConsumptionPlan consumptionPlan, final Server server) {
        super(consumptionPlan, server);

        // Kept before initialize so the UDA support is always built over the same data object the
        // wrapper holds.
        this.dAbstractConsumptionPlan = consumptionPlan;

        initialize(consumptionPlan);
    }

    public String getClassType() {
        return "ConsumptionPlan";
    }

    protected Object getInnerData() {
        super.getInnerData();

        // Sync up any uda data
        dAbstractConsumptionPlan.setUserDefinedAttributes(udaSupport.getInnerData());

        return (dAbstractConsumptionPlan);
    }

    /**
     * Allows the wrapper to be recycled for a different consumption plan
     *
     * @param data new underlying buildtime dynamic object
     */
    protected void setInnerData(final DConsumptionPlan data) {
        setInnerData((DAbstractConsumptionPlan) data);
    }

    /**
     * Allows the wrapper to be recycled for a different consumption plan
     *
     * @param data new underlying runtime dynamic object
     */
    protected void setInnerData(final DRuntimeConsumptionPlan data) {
        setInnerData((DAbstractConsumptionPlan) data);
    }

    /**
     * Allows the wrapper to be recycled for a different consumption plan
     *
     * @param data new underlying template dynamic object
     */
    protected void setInnerData(final DTemplateConsumptionPlan data) {
        setInnerData((DAbstractConsumptionPlan) data);
    }

    /**
     * Allows the wrapper to be recycled for a different consumption plan
     *
     * @param data new underlying dynamic object
     */
    protected void setInnerData(final DAbstractConsumptionPlan data) {
        // The base class is updated first; the old UDA support is then dropped, because it was
        // built over the previous data.
        super.setInnerData(data);

        // Clean up any previous support
        if (dAbstractConsumptionPlan != null) {
            // Cleanup runs only when old data existed, since only then was a support object
            // created.
            udaSupport.cleanup();

            udaSupport = null;
        }

        // Reinitialize to new data
        dAbstractConsumptionPlan = data;
        // A cached step or parent that does not belong to the new data is dropped, so the lazy
        // lookups find the right ones; the owning bom item is kept while its key still matches.
        if (step != null && (data == null || step.getKey() != data.getRouteStepKey())) {
            step = null;
        }
        if (parent != null && data != null && data.getBomItemKey() > 0
                && parent.getKey() != data.getBomItemKey()) {
            parent = null;
        }
        if (dAbstractConsumptionPlan != null) {
            // A null argument leaves the wrapper without data and without UDA support, and no
            // refresh is fired.
            initialize(dAbstractConsumptionPlan);

            fireRefreshed();
        }
    }

    private void initialize(final DAbstractConsumptionPlan plan) {
        // Builds the UDA support over the data's own attributes; a null plan throws here.
        udaSupport = new UDAInstance(this, plan.getUserDefinedAttributes());
    }

    /**
     * Adds the related ILinkObject links to the specified list.
     *
     * @param links the list to add links to
     */
    public void getLinkedObject(final List links) {
        // Links are taken from the step's parent, so nothing is added when no step can be
        // resolved.
        Step step = getStep();
        if (step != null) {
            appendLinks(links, step.getParent());
        }
    }

    public boolean equals(final Object obj) {
        boolean isEqual = false;

        if (obj instanceof ConsumptionPlan) {
            // Keys of zero or below are treated as not yet saved, so such plans are equal only to
            // themselves; with a key, any plan sharing that key is equal.
            if (dAbstractConsumptionPlan.getKey() <= 0) {
                isEqual = (this == (ConsumptionPlan) obj);
            } else {
                isEqual =
                        (dAbstractConsumptionPlan.getKey() == ((ConsumptionPlan) obj).getKey());
            }
        }

        return (isEqual);
    }

    protected UDAInstance getUDA() {
        return udaSupport;
    }

    public Object getUDA(final String name) throws AlleviaException {
        return udaSupport.getUDA(name);
    }


    public void setUDA(final Object value, final String name) throws AlleviaException {
        udaSupport.setUDA(value, name);
    }

    /**
     * Gets the parent of this consumption plan.
     *
     * @return the parent
     */
    public BomItem getParent() {
        // Lazy lookup; if it fails, the exception is logged, null is returned, and the lookup is
        // tried again on the next call.
        if (parent == null) {
            try {
                parent =
                        getServerImpl()
                                .getBomManager()
                                .getBomItem(dAbstractConsumptionPlan.getBomItemKey());
            } catch (Exception ex) {
                EventLog.logException(ex, this, "getParent(" + dAbstractConsumptionPlan.getBomItemKey() + ")");
            }
        }

        return parent;
    }

    protected void markChanged() {
        super.markChanged();

        // A change to a plan counts as a change to its bom item, so saving the item picks it up.
        if (parent != null) {
            parent.markChanged();
        }
    }

    protected void markUnchanged() {
        super.markUnchanged();

        // UDA support can be null after setInnerData was given null data.
        if (udaSupport != null) {
            udaSupport.markUnchanged();
        }
    }

    /**
     * @return the lowerAmount property
     */
    public BigDecimal getLowerAmount() {
        return (dAbstractConsumptionPlan.getLowerAmount());
    }

    /**
     * @return the referenceDesignators property
     */
    public String getReferenceDesignators() {
        return (dAbstractConsumptionPlan.getReferenceDesignators());
    }

    /**
     * Gets the step property.
     *
     * @return the step
     */
    public Step getStep() {
        // Lazy lookup by route step key; a failure is logged, null is returned and the lookup is
        // retried later.
        if (step == null) {
            try {
                step =
                        getServerImpl()
                                .getRouteManager()
                                .getStep(dAbstractConsumptionPlan.getRouteStepKey());
            } catch (Exception ex) {
                EventLog.logException(ex, this, "getStep(" + dAbstractConsumptionPlan.getRouteStepKey() + ")");
            }
        }

        return step;
    }

    /**
     * @return the targetAmount property
     */
    public BigDecimal getTargetAmount() {
        return (dAbstractConsumptionPlan.getTargetAmount());
    }

    /**
     * @return the unitOfMeasure property
     */
    public String getUnitOfMeasure() {
        return (dAbstractConsumptionPlan.getUnitOfMeasure());
    }

    /**
     * @return the upperAmount property
     */
    public BigDecimal getUpperAmount() {
        return (dAbstractConsumptionPlan.getUpperAmount());
    }

    /**
     * @return the lowerAmount property as a MeasuredValue
     */
    public MeasuredValue getMeasuredValueLowerAmount() {
        // These three conversions use the parent's scale and unit, so they throw a
        // NullPointerException when getParent returns null.
        return (toMeasuredValue(getLowerAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure()));
    }

    /**
     * @return the targetAmount property as a MeasuredValue
     */
    public MeasuredValue getMeasuredValueTargetAmount() {
        return (toMeasuredValue(getTargetAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure()));
    }

    /**
     * @return the upperAmount property as a MeasuredValue
     */
    public MeasuredValue getMeasuredValueUpperAmount() {
        return (toMeasuredValue(getUpperAmount(), getParent().getDecimalScale(), getParent().getUnitOfMeasure()));
    }

    /**
     * @param lowerAmount the lowerAmount property
     * @throws Exception throws an exception
     */
    public void setLowerAmount(final BigDecimal lowerAmount) throws Exception {
        // The amount is checked against the parent's decimal scale before anything is stored, so a
        // rejected value leaves the old one and fires no event.
        AbstractClient.Utility.validateDecimalRescaling(this, "setLowerAmount", lowerAmount, getParent().getDecimalScale());

        final BigDecimal oldValue = getLowerAmount();

        dAbstractConsumptionPlan.setLowerAmount(lowerAmount);

        firePropertyChange("lowerAmount", oldValue, getLowerAmount());
    }

    /**
     * @param referenceDesignators the referenceDesignators property
     */
    public void setReferenceDesignators(final String referenceDesignators) {
        final String oldValue = getReferenceDesignators();

        dAbstractConsumptionPlan.setReferenceDesignators(referenceDesignators);

        firePropertyChange("referenceDesignators", oldValue, getReferenceDesignators());
    }

    /**
     * Sets the step property.
     *
     * @param step the step
     */
    public void setStep(final Step step) {
        // A null step is refused because the key is read from the step.
        if (step == null) {
            throw new IllegalArgumentException("Step is null.");
        } else {
            // The cached step is replaced along with the key so getStep stays in step with the
            // stored key.
            this.step = step;

            final long oldValue = dAbstractConsumptionPlan.getRouteStepKey();

            dAbstractConsumptionPlan.setRouteStepKey(step.getKey());

            // The event names the key property, not the step, and carries old and new keys.
            firePropertyChange("routeStepKey", oldValue, dAbstractConsumptionPlan.getRouteStepKey());
        }
    }

    /**
     * @param targetAmount the targetAmount property
     * @throws Exception throws an exception
     */
    public void setTargetAmount(final BigDecimal targetAmount) throws Exception {
        AbstractClient.Utility.validateDecimalRescaling(this, "setTargetAmount", targetAmount, getParent().getDecimalScale());

        final BigDecimal oldValue = getTargetAmount();

        dAbstractConsumptionPlan.setTargetAmount(targetAmount);

        firePropertyChange("targetAmount", oldValue, getTargetAmount());
    }

    /**
     * @param unitOfMeasure the unitOfMeasure property
     */
    public void setUnitOfMeasure(final String unitOfMeasure) {
        final String oldValue = getUnitOfMeasure();

        dAbstractConsumptionPlan.setUnitOfMeasure(unitOfMeasure);

        firePropertyChange("unitOfMeasure", oldValue, getUnitOfMeasure());
    }

    /**
     * @param upperAmount the upperAmount property
     * @throws Exception throws an exception
     */
    public void setUpperAmount(final BigDecimal upperAmount) throws Exception {
        AbstractClient.Utility.validateDecimalRescaling(this, "setUpperAmount", upperAmount, getParent().getDecimalScale());

        final BigDecimal oldValue = getUpperAmount();

        dAbstractConsumptionPlan.setUpperAmount(upperAmount);

        firePropertyChange("upperAmount", oldValue, getUpperAmount());
    }

    /**
     * @param mvLowerAmount the lowerAmount property as a MeasuredValue
     * @throws Exception throws an exception
     */
    public void setMeasuredValueLowerAmount(final MeasuredValue mvLowerAmount) throws Exception {
        // A null measured value is ignored rather than clearing the amount.
        if (mvLowerAmount != null) {
            final BigDecimal oldValue = getLowerAmount();
            // The value is converted into the parent's terms before storing; only the converted
            // number is kept, not its unit.
            final MeasuredValue converted = getParent().convertMeasuredValue(this, "setMeasuredValueLowerAmount", mvLowerAmount);

            dAbstractConsumptionPlan.setLowerAmount(converted.getValue());

            firePropertyChange("lowerAmount", oldValue, getLowerAmount());
        }
    }

    /**
     * @param mvTargetAmount the targetAmount property as a MeasuredValue
     * @throws Exception throws an exception
     */
    public void setMeasuredValueTargetAmount(final MeasuredValue mvTargetAmount) throws Exception {
        if (mvTargetAmount != null) {
            final BigDecimal oldValue = getTargetAmount();
            final MeasuredValue converted = getParent().convertMeasuredValue(this, "setMeasuredValueTargetAmount", mvTargetAmount);

            dAbstractConsumptionPlan.setTargetAmount(converted.getValue());

            firePropertyChange("targetAmount", oldValue, getTargetAmount());
        }
    }

    /**
     * @param mvUpperAmount the upperAmount property as a MeasuredValue
     * @throws Exception throws an exception
     */
    public void setMeasuredValueUpperAmount(final MeasuredValue mvUpperAmount) throws Exception {
        if (mvUpperAmount != null) {
            final BigDecimal oldValue = getUpperAmount();
            final MeasuredValue converted = getParent().convertMeasuredValue(this, "setMeasuredValueUpperAmount", mvUpperAmount);

            dAbstractConsumptionPlan.setUpperAmount(converted.getValue());

            firePropertyChange("upperAmount", oldValue, getUpperAmount());
        }
    }

    protected boolean isBuildtime() {
        return (dAbstractConsumptionPlan instanceof DConsumptionPlan);
    }

    protected boolean isRuntime() {
        return (dAbstractConsumptionPlan instanceof DRuntimeConsumptionPlan);
    }

    protected boolean isTemplate() {
        return (dAbstractConsumptionPlan instanceof DTemplateConsumptionPlan);
    }

    // <FIELDS>
    private DAbstractConsumptionPlan dAbstractConsumptionPlan;

    /**
     * The uda support object
     */
    private UDAInstance udaSupport;

    /**
     * The parent of this consumption plan
     */
    private transient BomItem parent = null;
    /**
     * Cached lookups, transient so they are fetched again instead of serialized.
     */
    private transient Step step = null;

}
