/*
 * Holds one planned output of an order step, with its state kept in a DOrderStepOutput data object
 * that stores the part, runtime MFC and carrier class as numeric keys and the quantities as
 * DMeasuredValue objects. The getters resolve those keys on each call: the part and carrier class
 * through the server's managers, and the runtime MFC through the parent ProcessStep's control
 * recipe. A key that is not above zero, or a failed lookup, yields null, and lookup exceptions are
 * logged rather than thrown. The setters write a key (-1 for null) and then call markChanged.
 * Every constructor runs initialize; the ones that create new instances also call markNew and
 * assign a GUID name.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.CarrierClassManager;
import com.allevia.compatibility.manager.PartManager;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.utility.GUID;

public class PlannedProduction extends Dependent implements INamedUDA {

	/**
     * Create a new PlannedProduction  
     */
		 
	protected PlannedProduction(Server server) {
		// Chains to the data-object constructor with a fresh DOrderStepOutput. markNew then flags
		// the instance as not yet persisted, and assignNewName gives it a generated name.
		this(new DOrderStepOutput(), server);
		markNew();
		assignNewName();
	}

	/**
     * Create an existing PlannedProduction
     */
	
	protected PlannedProduction(DOrderStepOutput dOrderStepOutput, Categorical categorical) {
		super(dOrderStepOutput, categorical);
		// initialize dereferences this field, so it has to be assigned before that call.
		this.dOrderStepOutput = dOrderStepOutput;
		initialize();
	}

	protected PlannedProduction(DOrderStepOutput dOrderStepOutput, Server server) {
		super(dOrderStepOutput, server);
		this.dOrderStepOutput = dOrderStepOutput;
		initialize();
	}

	/**
     * Convenience constructor for generating a new PlannedProduction when all required
     * attributes are specified.
     */
	
	protected PlannedProduction(Categorical categorical,Part part,RuntimeMFC mfc,MeasuredValue plannedQuantity,CarrierClass overrideCarrierClass) {
		
		// Builds the fresh data object through the Categorical-owned constructor, then fills in
		// the part key, the MFC key, the planned quantity and the carrier-class override.
		this(new DOrderStepOutput(), categorical);
		markNew();
		assignNewName();

		if (plannedQuantity == null)
			EventLog.dispatchException(
				new Exception("MeasuredValue must not null"),
				this,
				"PlannedProduction()");
		
		if (part == null)
			EventLog.dispatchException(
				new Exception("Part must not null"), this,"PlannedProduction()");

		dOrderStepOutput.setPartKey(part.getKey());
		dOrderStepOutput.setRuntimeMFCKey(mfc.getKey());
		setPlannedQuantity(plannedQuantity);
		// A null override stores key -1, which getCarrierClass reports as null.
		setCarrierClass(overrideCarrierClass);
	}

	/**
	 * The same with a storage unit class (the newer name of the container class) as the override.
	 */
	protected PlannedProduction(Categorical categorical,Part part,RuntimeMFC mfc,MeasuredValue plannedQuantity,StorageUnitClass overrideStorageUnitClass) {
		// Passing a null CarrierClass makes the chained constructor store -1. The next line
		// overwrites that same carrier-class key with the storage unit class's key, or -1 when
		// none is given.
		this(categorical, part, mfc, plannedQuantity, (CarrierClass) null);
		dOrderStepOutput.setCarrierClassKey(overrideStorageUnitClass == null ? -1 : overrideStorageUnitClass.getKey());
	}

    //--------------------------------------------------------------------------
    //                   PRIVATE - Methods
    //--------------------------------------------------------------------------
	
	private void assignNewName() {
		try {
			// The generated GUID string becomes the name. Any exception from setName is
			// dispatched, not propagated, so construction continues.
			super.setName(new GUID().toString());
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "PlannedConsumption()");
		}
	}

	private void initialize() {
		// object type code of an order step output
		dOrderStepOutput.setObjectType((short) 193);
		// UDA support is built over the attribute data held in this same DOrderStepOutput.
		udaSupport = new UDAInstance(this, dOrderStepOutput.getUserDefinedAttributes());
	}

    //--------------------------------------------------------------------------
	//                   PUBLIC - Methods
	//--------------------------------------------------------------------------

	public String getClassType() {
		return "PlannedProduction";
	}

	public RuntimeMFC getRuntimeMFC() {

		RuntimeMFC mfc = null;

		try {

			long mfcKey = dOrderStepOutput.getRuntimeMFCKey();

			// Zero or negative keys, including the -1 written for null, mean no MFC, so null comes
			// back without touching the parent.
			if (mfcKey > 0) {
				// The parent is cast to ProcessStep. Any exception along the way, including a
				// failed cast or a missing recipe, is caught below and logged, and null is
				// returned.
				ProcessStep parent = (ProcessStep) getParent();
				ProcessStepControlRecipe psmfc =
					parent.getProcessStepControlRecipe();
				mfc = psmfc.getRuntimeMFC(mfcKey);
			}

		} catch (Exception e) {
			EventLog.logException(e, this, "getRuntimeMFC()");
		}

		return mfc;
	}

	public Part getPart() {

		Part part = null;

		try {

			long pKey = dOrderStepOutput.getPartKey();

			// Same key rule as the MFC lookup: only a positive key reaches the PartManager.
			if (pKey > 0) {
				PartManager pM = getServerImpl().getPartManager();
				// The manager may return null for an unknown key, and that null is returned
				// unchanged.
				Keyed obj = pM.getObject(pKey);
				if (obj != null)
					part = (Part)obj;
			}

		} catch (Exception e) {
			EventLog.logException(e, this, "getPart()");
		}

		return part;

	}

	public void setPart(Part part) {

		// A null part is stored as -1, which getPart treats as no part.
		if (part == null)
			dOrderStepOutput.setPartKey(-1);
		else
			dOrderStepOutput.setPartKey(part.getKey());

		markChanged();
	}

	public CarrierClass getCarrierClass() {

		CarrierClass overrideCC = null;

		try {

			long ccKey = dOrderStepOutput.getCarrierClassKey();

			if (ccKey > 0) {
				CarrierClassManager ccM =
					getServerImpl().getCarrierClassManager();
				Keyed obj = ccM.getObject(ccKey);
				if (obj != null)
					overrideCC = (CarrierClass)obj;
			}

		} catch (Exception e) {
			EventLog.logException(e, this, "getCarrierClass()");
		}

		return overrideCC;
	}

	public void setCarrierClass(CarrierClass carrierClass) {

		if (carrierClass == null)
			dOrderStepOutput.setCarrierClassKey(-1);
		else
			dOrderStepOutput.setCarrierClassKey(carrierClass.getKey());

		markChanged();
	}

	public MeasuredValue getPlannedQuantity() {

		MeasuredValue plannedQty = null;

		// Returns null when nothing is stored. Otherwise it builds a new MeasuredValue from the
		// stored data on every call.
		if (dOrderStepOutput.getPlannedQuantity() != null) {
			try {
				plannedQty =
					new MeasuredValue(dOrderStepOutput.getPlannedQuantity(), getServerImpl());

			} catch (Exception e) {
				EventLog.logException(e, this, "getPlannedQuantity()");
			}
		}
		return plannedQty;
	}

	public void setPlannedQuantity(MeasuredValue plannedQuantity) {

		DMeasuredValue pq = null;

		// A null quantity, or one whose value is null, clears the stored quantity. Otherwise the
		// scale, unit symbol and value are copied into a new DMeasuredValue. In both cases the
		// object is marked changed.
		if ((plannedQuantity != null) && (plannedQuantity.getValue() != null)) {
			pq = new DMeasuredValue();
			pq.setScale(plannedQuantity.getScale());
			pq.setUnitOfMeasure(plannedQuantity.getSymbol());
			pq.setValue(plannedQuantity.getValue());
		}
		dOrderStepOutput.setPlannedQuantity(pq);
		markChanged();
	}

	public MeasuredValue getActualQuantity() {

		MeasuredValue actualQty = null;

		if (dOrderStepOutput.getActualQuantity() != null) {
			try {
				actualQty =
					new MeasuredValue(dOrderStepOutput.getActualQuantity(), getServerImpl());

			} catch (Exception e) {
				EventLog.logException(e, this, "getActualQuantity()");
			}
		}
		return actualQty;
	}

	private void setActualQuantity(MeasuredValue actualQuantity) {

		DMeasuredValue aq = null;

		// Uses the same clearing rule as setPlannedQuantity, applied to the actual quantity.
		if ((actualQuantity != null) && (actualQuantity.getValue() != null)) {
			aq = new DMeasuredValue();
			aq.setScale(actualQuantity.getScale());
			aq.setUnitOfMeasure(actualQuantity.getSymbol());
			aq.setValue(actualQuantity.getValue());
		}
		dOrderStepOutput.setActualQuantity(aq);
		markChanged();
	}

	public String toString() {

		String buff = "";

		// Each reference is resolved through its getter, so building the text can query the
		// managers and the parent. Unresolved parts print as "null"; for example a part P with no
		// MFC gives "Part P PlannedQuantity ... RMFC null CarrierClass null".
		Part part = getPart();
		RuntimeMFC rmfc = getRuntimeMFC();
		MeasuredValue plannedQuantity = getPlannedQuantity();
		CarrierClass overrideCC = getCarrierClass();

		buff += "Part ";
		buff += (part == null ? "null" : part.toString());
		buff += " PlannedQuantity ";
		buff += (plannedQuantity == null ? "null" : plannedQuantity.toString());
		buff += " RMFC ";
		buff += (rmfc == null ? "null" : Long.valueOf(rmfc.getKey()));
		buff += " CarrierClass ";
		buff += (overrideCC == null ? "null" : overrideCC.getName());

		return buff;
	}

	//--------------------------------------------------------------------------
	// Implementation of INamedUDA
	//--------------------------------------------------------------------------

	protected UDAInstance getUDA() {
		// Returns the support created in initialize, which is the same instance the public UDA
		// accessors use.
		return udaSupport;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getUDA(String propertyName) throws AlleviaException {
		return udaSupport.getUDA(propertyName);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setUDA(Object newValue, String propName) throws AlleviaException {
		udaSupport.setUDA(newValue, propName);
	}

    //--------------------------------------------------------------------------
    //                   PRIVATE - Members
    //--------------------------------------------------------------------------

    private DOrderStepOutput dOrderStepOutput;
	private UDAInstance udaSupport;

}
