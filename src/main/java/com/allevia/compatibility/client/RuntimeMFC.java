package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IMFCTypes;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DRuntimeMFC;
import com.allevia.plantops.common.dataobjects.DUDAInstance;

import java.util.List;

/**
 * <p>
 * Represents a Material Flow Control associated with a {@link ControlRecipe}
 * or a {@link ProcessStepControlRecipe} parent object.
 * <p>
 * This object can be associated with Steps using the inStep and outStep
 * properties. The object is also associated with a ProcessBomItem or a Part.
 * <p>
 * The carrier class property specifies the type of material carrier.
 * <p>
 * Various flow configurations and quantity limits are also represented in this
 * object. Each flow control object has the following associated parameters:
 * <ul>
 * <li>regular quantity
 * <li>upper boundary quantity
 * <li>lower boundary quantity
 * <li>replacement type
 * </ul>
 *
 * @see ControlRecipe
 * @see ProcessBomItem
 * @see Part
 */

public class RuntimeMFC extends Dependent implements IBoundObject, ILinkObject, INamedUDA, IMFCTypes {
    private UDAInstance udaSupport;
    private CarrierClassSupport carrierClassSupport;
    private PartSupport partSupport;
    private ProcessBomItemSupport processBomItemSupport;
    private StepSupport inStepSupport;
    private StepSupport outStepSupport;
    private DRuntimeMFC dRuntimeMFC;

    /**
     * Constructor.
     * @param parent Parent AbstractClient object.
     */
    protected RuntimeMFC(Categorical parent) {
        // Records the instance as new so a later save inserts it rather than updating an existing
        // record.
        this(new DRuntimeMFC(), parent);
        markNew();
    }

    /**
     * Constructor.
     * @param innerObject Inner DRuntimeMFC.
     * @param parent Parent AbstractClient object.
     */
    protected RuntimeMFC(DRuntimeMFC innerObject, Categorical parent) {
        super(innerObject, parent);
        dRuntimeMFC = innerObject;
        // The control recipe key is copied from either a ControlRecipe or a
        // ProcessStepControlRecipe parent; any other parent, or null, leaves it unset.
        if (parent != null) {
        	if (parent instanceof ControlRecipe)
           		dRuntimeMFC.setControlRecipeKey(((ControlRecipe) parent).getKey());
        	else if (parent instanceof ProcessStepControlRecipe)
        		dRuntimeMFC.setControlRecipeKey(((ProcessStepControlRecipe)parent).getKey());
        }
        // Must run after dRuntimeMFC is assigned, because every support object is built from the
        // keys held in the inner data.
        initialize(dRuntimeMFC);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object getInnerData() {
    	// The reference supports hold the live keys, so they are written back into the inner
    	// object here before it is handed out; otherwise edits made through the setters would be
    	// lost.
    	super.getInnerData();
    	dRuntimeMFC.setUserDefinedAttributes(udaSupport.getInnerData());
    	dRuntimeMFC.setCarrierClassKey(carrierClassSupport.getInnerData());
    	dRuntimeMFC.setPartKey(partSupport.getInnerData());
    	dRuntimeMFC.setProcessBomItemKey(processBomItemSupport.getInnerData());
    	dRuntimeMFC.setInStepKey(inStepSupport.getInnerData());
    	dRuntimeMFC.setOutStepKey(outStepSupport.getInnerData());
    	return dRuntimeMFC;
    }

    /**
     * Replace the inner data object and rebuild the reference supports.
     * @param innerData Inner DRuntimeMFC.
     */
    protected void setInnerData(DRuntimeMFC innerData) {
    	super.setInnerData(innerData);
        // Old supports are dropped only when there was a previous inner object; the UDA support is
        // cleaned up first because it alone needs explicit release.
        if (dRuntimeMFC != null) {
        	udaSupport.cleanup();
        	udaSupport = null;
        	carrierClassSupport = null;
        	partSupport = null;
        	processBomItemSupport = null;
        	inStepSupport = null;
        	outStepSupport = null;
        }
        // A null argument leaves every support null, so any accessor that reaches a support will
        // fail until non-null data is set again.
        dRuntimeMFC = innerData;
        if (dRuntimeMFC != null) {
            initialize(dRuntimeMFC);
            // Listeners are notified only after the supports have been rebuilt, so they see the
            // new keys.
            this.fireRefreshed();
        }
    }
    /**
     * Creates one reference support per linked key; each support resolves its object lazily from
     * that key.
     */
    private void initialize(DRuntimeMFC innerObject) {
    	udaSupport = new UDAInstance(this, innerObject.getUserDefinedAttributes());
    	carrierClassSupport = new CarrierClassSupport(this, innerObject.getCarrierClassKey());
    	partSupport = new PartSupport(this, innerObject.getPartKey());
    	processBomItemSupport = new ProcessBomItemSupport(this, innerObject.getProcessBomItemKey());
    	inStepSupport = new StepSupport(this, innerObject.getInStepKey());
    	outStepSupport = new StepSupport(this, innerObject.getOutStepKey());
    }

    /**
     * Get class type name.
     * @return Short name of class type.
     */
    @Override
    public String getClassType() {
        return "RuntimeMFC";
    }

    /**
     * Get ControlRecipe for which this MFC was created.
     * @return ControlRecipe object.
     */
    public ControlRecipe getControlRecipe() {
    	// Returns null when the parent is a ProcessStepControlRecipe rather than a ControlRecipe.
    	if (getParent() instanceof ControlRecipe)
    		return (ControlRecipe)getParent();
    	return null;
    }
    
    /**
     * Returns the parent when it is a ProcessStepControlRecipe, otherwise null.
     */
    public ProcessStepControlRecipe getProcessStepControlRecipe() {
    	if (getParent() instanceof ProcessStepControlRecipe)
    		return (ProcessStepControlRecipe)getParent();
    	return null;
    }

    /**
     * Get Part associated with this MFC.
     * @return Part object.
     */
    public Part getPart() {
    	return (Part) partSupport.getObject();
    }
    /**
     * Set associated Part.
     * @param value Part object.
     */
    void setPart(Part value) {
    	partSupport.setObject(value);
    }

    /**
     * Get ProcessBomItem associated with this MFC.
     * @return ProcessBomItem object.
     */
    public ProcessBomItem getProcessBomItem() {
    	// The bom item is only exposed for reference type 110; for any other reference type this
    	// returns null even when a key is stored.
    	if (getReferenceType() != 110)
    		return null;
    	return (ProcessBomItem) processBomItemSupport.getObject();
    }
    /**
     * Set associated ProcessBomItem.
     * @param value ProcessBomItem object.
     */
    void setProcessBomItem(ProcessBomItem value) {
    	processBomItemSupport.setObject(value);
    }

    /**
     * Get CarrierClass.
     * @return CarrierClass object.
     */
    public CarrierClass getCarrierClass() {
    	return (CarrierClass) carrierClassSupport.getObject();
    }
    /**
     * Set the CarrierClass.
     * @param value CarrierClass object.
     */
    public void setCarrierClass(CarrierClass value) {
    	// Throws for any flow type outside those accepted by canSetCarrierClass.
    	if (canSetCarrierClass())
    		carrierClassSupport.setObject(value);
    	else
    		throw new IllegalArgumentException("Only applicable for Output/Transfer/Co-Product/By-Product Material Flow Control");
    }
    /**
     * Returns whether a carrier class can be set for this MFC.
     * @return Whether a carrier class can be set for this MFC.
     */
    public boolean canSetCarrierClass() {
    	// Only flow types 2, 3, 4 and 5 accept a carrier class; the exception message in
    	// setCarrierClass lists the matching flow kinds.
    	int type = getType();
    	return (type == 3 || type == 2 ||
    			type == 4 || type == 5);
    }

    /**
     * Get In-Step of the MFC.
     * @return Step object.
     */
    public Step getInStep() {
    	return (Step) inStepSupport.getObject();
    }
    /**
     * Set In-Step of the MFC.
     * @param value Step object.
     */
    public void setInStep(Step value) {
    	inStepSupport.setObject(value);
    }

    /**
     * Get Out-Step of the MFC.
     * @return Step object.
     */
    public Step getOutStep() {
    	return (Step) outStepSupport.getObject();
    }
    /**
     * Set Out-Step of the MFC.
     * @param value Step object.
     */
    public void setOutStep(Step value) {
    	outStepSupport.setObject(value);
    }

    /**
     * Returns successor runtime MFC object in the MFC chain.
     * @return successor runtime MFC object in the MFC chain.
     */
    public RuntimeMFC getSuccessor() {
    	long key = dRuntimeMFC.getSuccessorKey();
    	// Any parent that is not a ControlRecipe is cast to ProcessStepControlRecipe, so a
    	// different or null parent throws here.
    	if (getParent() instanceof ControlRecipe)
	    	return ((ControlRecipe)getParent()).getRuntimeSuccessor(key);
    	return ((ProcessStepControlRecipe)getParent()).getRuntimeSuccessor(key);
    }
    void setSuccessorKey(long value) {
    	dRuntimeMFC.setSuccessorKey(value);
    }

    /**
     * Get replacement type of RuntimeMFC.
     * @return Replacement type.
     */
    public String getReplacementType() {
    	return dRuntimeMFC.getReplacementType();
    }
    /**
     * Set replacement type of RuntimeMFC.
     * @param value Replacement type.
     */
    public void setReplacementType(String value) {
    	dRuntimeMFC.setReplacementType(value);
    }

    /**
     * Get the upper boundary quantity available to the process for consumption during the operation.
     * @return Upper boundary quantity of RuntimeMFC.
     */
    public MeasuredValue getUpperBoundaryQuantity() {
        try {
			// Unlike getQuantity, no null check is made before wrapping; a conversion failure is
			// logged and null is returned.
			return new MeasuredValue(dRuntimeMFC.getUpperBoundaryQuantity(), getServerImpl());
		} catch (Exception ex) {
			EventLog.logException(ex , this, "getUpperBoundaryQuantity()");
			return null;
		}
    }
    /**
     * Set the upper boundary quantity available to the process for consumption during the operation.
     * @param value Upper boundary quantity of RuntimeMFC.
     */
    public void setUpperBoundaryQuantity(MeasuredValue value) {
        DMeasuredValue av = null;
        // A null value, or one whose numeric value is null, clears the stored quantity.
        if (value != null && value.getValue() != null) {
	        av = new DMeasuredValue();
	        av.setScale(value.getScale());
	        av.setUnitOfMeasure(value.getSymbol());
	        av.setValue(value.getValue());
        }
        dRuntimeMFC.setUpperBoundaryQuantity(av);
        // Marks the object changed so the new quantity is saved.
        markChanged();
    }

    /**
     * Get the regular quantity of the RuntimeMFC.
     * @return MeasuredValue of RuntimeMFC quantity.
     */
    public MeasuredValue getQuantity() {
    	MeasuredValue value = null;
    	DMeasuredValue measuredValue = dRuntimeMFC.getQuantity();
    	// A missing quantity yields null without logging anything; only a conversion failure is
    	// logged.
    	if (measuredValue != null)
    		try {
    			value = new MeasuredValue(measuredValue, getServerImpl());
    		} catch (Exception ex) {
    			EventLog.logException(ex , this, "getQuantity()");
    		}
		return value;
    }
    /**
     * Set quantity of RuntimeMFC.
     * @param value MeasuredValue of RuntimeMFC quantity.
     */
    public void setQuantity(MeasuredValue value) {
        DMeasuredValue av = null;
        if (value != null && value.getValue() != null) {
	        av = new DMeasuredValue();
	        av.setScale(value.getScale());
	        av.setUnitOfMeasure(value.getSymbol());
	        av.setValue(value.getValue());
        }
        dRuntimeMFC.setQuantity(av);
        markChanged();
    }

    /**
     * Get the lower boundary quantity of RuntimeMFC required by the production process during the operation.
     * @return MeasuredValue of RuntimeMFC quantity.
     */
    public MeasuredValue getLowerBoundaryQuantity() {
        try {
			// Same wrapping as the upper boundary: a failure is logged and null is returned.
			return new MeasuredValue(dRuntimeMFC.getLowerBoundaryQuantity(), getServerImpl());
		} catch (Exception ex) {
			EventLog.logException(ex , this, "getLowerBoundaryQuantity()");
			return null;
		}
    }
    /**
     * Set the lower boundary quantity of RuntimeMFC required by the production process during the operation.
     * @param value MeasuredValue of RuntimeMFC quantity.
     */
    public void setLowerBoundaryQuantity(MeasuredValue value) {
        DMeasuredValue av = null;
        // A null value, or one without a numeric value, clears the lower boundary.
        if (value != null && value.getValue() != null) {
	        av = new DMeasuredValue();
	        av.setScale(value.getScale());
	        av.setUnitOfMeasure(value.getSymbol());
	        av.setValue(value.getValue());
        }
        dRuntimeMFC.setLowerBoundaryQuantity(av);
        markChanged();
    }

    /**
     * Get type of material flow.
     * @return Material flow type of this RuntimeMFC.
     */
    public int getType() {
    	return dRuntimeMFC.getType();
    }
    /**
     * Get reference type.
     * @return Reference type.
     */
    public int getReferenceType() {
    	return dRuntimeMFC.getReferenceType();
    }

    /**
     * Get production type matching the material flow type.
     * @return Production type of the flow indicated by RuntimeMFC, or 0 if none applies.
     */
    public int getProductionType() {
    	// maps the MFC flow type to its production type
    	switch (getType()) {
	    	// Flow type to production type, for example flow type 2 gives 4 and flow type 3 gives
	    	// 2; types outside 2 to 5 give 0.
	    	case 2:
	    		return 4;
	    	case 3:
	    		return 2;
	    	case 4:
	    		return 3;
	    	case 5:
	    		return 5;
	    	default:
	    		return 0;
    	}
    }
    /**
     * Get UDA support instance.
     * @return UDAInstance object.
     */
    protected UDAInstance getUDA() {
    	return udaSupport;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getUDA(String nameOrAbbr) throws AlleviaException {
    	return udaSupport.getUDA(nameOrAbbr);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void setUDA(Object value,String nameOrAbbr) throws AlleviaException {
    	udaSupport.setUDA(value, nameOrAbbr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getLinkedObject(List output) {
    	// Only the carrier class and the part count as linked objects; steps and bom items are
    	// left out.
    	appendLinks(output, getCarrierClass());
    	appendLinks(output,getPart());
    }
    
    /**
     * Creates a RuntimeMFC copy of the given MFC.
     * @param mfc Source MFC.
     * @param parent Parent control recipe.
     * @return RuntimeMFC
     * @throws Exception If copying parameters or UDAs fails.
     */
    /**
     * Like createFromMFC(MFC, Categorical); a detached copy is marked new, so it is stored with
     * its control recipe.
     */
    public static RuntimeMFC createFromMFC(MFC mfc, Categorical parent, boolean detached) throws Exception {
    	RuntimeMFC result = createFromMFC(mfc, parent);
    	if (detached)
    		result.markNew();
    	return result;
    }

    public static RuntimeMFC createFromTemplateMFC(TemplateMFC mfc, Categorical parent, ProcessBomItem bomItem, Part part) throws Exception {
    	return createFromTemplateMFC(mfc, parent, bomItem, part, false);
    }

    /**
     * A runtime MFC made from a template MFC for the process bill of materials item (or, without
     * one, the part) the template matched.
     */
    public static RuntimeMFC createFromTemplateMFC(TemplateMFC mfc, Categorical parent, ProcessBomItem bomItem, Part part, boolean detached) throws Exception {
    	DRuntimeMFC dRuntimeMFC = new com.allevia.plantops.common.dataobjects.DRuntimeMFC();
    	dRuntimeMFC.setCategory(mfc.getCategory());
    	dRuntimeMFC.setDescription(mfc.getDescription());
    	dRuntimeMFC.setType((short)mfc.getType());
    	dRuntimeMFC.setReferenceType(bomItem != null ? (short)110 : (short)21);
    	dRuntimeMFC.setControlRecipeKey(parent.getKey());
    	dRuntimeMFC.setKey(-mfc.getKey());
    	TemplateMFC successor = mfc.getSuccessor();
    	if (successor != null)
    		dRuntimeMFC.setSuccessorKey(-successor.getKey());
    	try
    	{
    		byte[] byteArrOfUDA = com.allevia.core.utility.Utility.toByteArray(mfc.getUDA().getInnerData());
    		dRuntimeMFC.setUserDefinedAttributes((DUDAInstance) com.allevia.core.utility.Utility.fromByteArray(byteArrOfUDA));
    	}
    	catch (Exception e)
    	{
    		throw new Exception("Error copying NamedUDA");
    	}
    	RuntimeMFC result = new RuntimeMFC(dRuntimeMFC, parent);
    	if (mfc.canSetCarrierClass())
    		result.setCarrierClass(mfc.getCarrierClass());
    	result.setInStep(mfc.getInStep());
    	result.setOutStep(mfc.getOutStep());
    	if (bomItem != null) {
    		result.setProcessBomItem(bomItem);
    		result.setPart(bomItem.getPart());
    		result.setUpperBoundaryQuantity(bomItem.getUpperBoundaryQuantity());
    		result.setQuantity(bomItem.getQuantity());
    		result.setLowerBoundaryQuantity(bomItem.getLowerBoundaryQuantity());
    		result.setReplacementType(bomItem.getReplacementType());
    	} else if (part != null) {
    		result.setPart(part);
    	}
    	if (detached)
    		result.markNew();
    	return result;
    }

    /**
     * The part number of the part this MFC refers to; null without a part.
     */
    public String getPartNumber() {
        Part part = getPart();
        return part != null ? part.getPartNumber() : null;
    }

    /**
     * 21 for a part, 110 for a process bill of materials item.
     */
    public void setReferenceType(short referenceType) {
        int old = getReferenceType();
        dRuntimeMFC.setReferenceType(referenceType);
        firePropertyChange("referenceType", old, getReferenceType());
    }

    public String getDescription() {
        return dRuntimeMFC.getDescription();
    }

    public static RuntimeMFC createFromMFC(MFC mfc, Categorical parent) throws Exception {    	
    	DRuntimeMFC dRuntimeMFC = new com.allevia.plantops.common.dataobjects.DRuntimeMFC();
    	dRuntimeMFC.setCategory(mfc.getCategory());
    	dRuntimeMFC.setDescription(mfc.getDescription());
    	dRuntimeMFC.setType((short)mfc.getType());
    	dRuntimeMFC.setReferenceType(mfc.getReferenceType());
    	dRuntimeMFC.setUserDefinedAttributes(mfc.getUserDefinedAttributes());
    	// The key comes from the parent argument, so the parent must be non-null.
    	dRuntimeMFC.setControlRecipeKey(parent.getKey());

    	// The negated source key gives a provisional key that cannot clash with positive stored
    	// keys, for example source key 42 becomes -42.
    	dRuntimeMFC.setKey(-mfc.getKey());
        
    	MFC successor = mfc.getSuccessor();
    	if(successor != null)
    	{
    		// The successor key is negated the same way, so the chain can be resolved between
    		// copies created from the same MFC set.
    		dRuntimeMFC.setSuccessorKey(-successor.getKey());
    	}    	
    	// *** deep copy parameters and UDAs ***
    	Parameter[] parameters = mfc.getParameters();
    	// Parameters are copied through serialization, so the runtime copy shares no parameter
    	// objects with the source MFC.
    	DParameter[] dParmameters = mfc.getDParameters();
    	if(dParmameters != null && dParmameters.length >0)
    	{
    		DParameter[] newDParmameters = new DParameter[dParmameters.length];
    		for(int i=0; i< dParmameters.length; i++)
    		{
    			DParameter dParmameter = dParmameters[i];
    			try
    			{
    				// *** deep copy ***
    				byte[] byteArrOfParameter = com.allevia.core.utility.Utility.toByteArray(dParmameter);
    				dParmameter = (DParameter) com.allevia.core.utility.Utility.fromByteArray(byteArrOfParameter);
    				// Each copy is reset to unmodified and given owner type 196, which ties it to
    				// the runtime MFC instead of the source.
    				dParmameter.setModificationFlag((short)0);
    				dParmameter.setOwnerType((short)196);
    				newDParmameters[i] = dParmameter;    									
    			}
    			catch(Exception e)
    			{
    				// Reports the name of the source parameter whose copy failed; the original
    				// exception is not chained.
    				throw new Exception("Error copying Parameter " + dParmameter.getName());   				    				
    			}
     		}
    		// The logged count comes from getParameters, not from the copied array.
    		EventLog.Write("MFC " + mfc.getName() + " has " + parameters.length + " parameters");
    		dRuntimeMFC.setParameters(newDParmameters);   		   		    		
    	}
    	
    	// The UDAs are copied the same way; this replaces the UDA reference set a few lines
    	// earlier with an independent copy.
    	DUDAInstance sourceUDA = mfc.getUDA().getInnerData();
    	
		try
		{
			byte[] byteArrOfUDA = com.allevia.core.utility.Utility.toByteArray(sourceUDA);
			DUDAInstance copiedUDA = (DUDAInstance) com.allevia.core.utility.Utility.fromByteArray(byteArrOfUDA);    				
			dRuntimeMFC.setUserDefinedAttributes(copiedUDA);
		}
		catch(Exception e)
		{
			throw new Exception("Error copying NamedUDA");   				    				
		}    	
     
 
    	// The supports are built from the keys already stored on the inner object; the links set
    	// below then replace them.
    	RuntimeMFC result = new RuntimeMFC(dRuntimeMFC, parent);    	
    	// Checked first because setCarrierClass throws for flow types that do not take a carrier
    	// class.
    	if (mfc.canSetCarrierClass()) {
    		result.setCarrierClass(mfc.getCarrierClass());
    	}
    	
    	result.setInStep(mfc.getInStep());
    	result.setOutStep(mfc.getOutStep());
    	
    	// Reference type 21 links a part directly; type 110 takes the part, quantities and
    	// replacement type from the bom item.
    	if (mfc.getReferenceType() == 21)
    		result.setPart(mfc.getPart());
    	else if (mfc.getReferenceType() == 110) {
    		ProcessBomItem item = mfc.getProcessBomItem();
    		if (item != null) {
    			result.setProcessBomItem(item);
    			result.setPart(item.getPart());
    			result.setUpperBoundaryQuantity(item.getUpperBoundaryQuantity());
    			result.setQuantity(item.getQuantity());
    			result.setLowerBoundaryQuantity(item.getLowerBoundaryQuantity());
    			result.setReplacementType(item.getReplacementType());
    		}
    	}

    	return result;
    }

    class StepSupport extends ReferenceObjectSupport {
    	StepSupport(AbstractClient owner, long key) {
    		super(Step.class, owner, key);
    	}
    	@Override
    	Keyed getObject() {
    		// Keys of zero or below, including the negated provisional keys, are never resolved; a
    		// resolved step is cached in object.
    		if (object == null && key > 0) {
    			try {
        			// Steps are looked up on the route of the parent recipe, so a parent of any
        			// other type leaves the object null.
        			Categorical parent = ((RuntimeMFC) owner).getParent();
        	    	if (parent instanceof ControlRecipe)
           	    		object = ((ControlRecipe)parent).getRoute().getStep(key);
           	    	else if (parent instanceof ProcessStepControlRecipe)
           	    		object = ((ProcessStepControlRecipe)parent).getRoute().getStep(key);        	    	
    			} catch (Exception ex) {
    				// A lookup failure is logged and null is returned, so the next call tries
    				// again.
    				EventLog.logException(ex , this, "getObject(" + key + ")");
    			}
    		}
    		return object;
    	}
    }
    class ProcessBomItemSupport extends ReferenceObjectSupport {
    	ProcessBomItemSupport(AbstractClient owner, long key) {
    		super(ProcessBomItem.class, owner, key);
    	}
    	@Override
    	Keyed getObject() {
    		// Resolves only for positive keys, through the master recipe's process BOM, and caches
    		// the result.
    		if (object == null && key > 0) {
    			try {
    				Categorical parent = ((RuntimeMFC) owner).getParent();
    		    	if (parent instanceof ControlRecipe)
    		    		object = ((ControlRecipe)parent).getMasterRecipe().getProcessBOM().getBomItem(key);
    		    	else if (parent instanceof ProcessStepControlRecipe)
    		    		object = ((ProcessStepControlRecipe)parent).getMasterRecipe().getProcessBOM().getBomItem(key);
    		    		
    			} catch (Exception ex) {
    				// A failure is logged and null is returned, so later calls retry the lookup.
    				EventLog.logException(ex , this, "getObject(" + key + ")");
    			}
    		}
    		return object;
    	}
    }
    class PartSupport extends ReferenceObjectSupport {
    	PartSupport(AbstractClient owner, long key) {
    		super(Part.class, owner, key);
    	}
    }
    class CarrierClassSupport extends ReferenceObjectSupport {
    	CarrierClassSupport(AbstractClient owner, long key) {
    		super(CarrierClass.class, owner, key);
    	}
    }
}
