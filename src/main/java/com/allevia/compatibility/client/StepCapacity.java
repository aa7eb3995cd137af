package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DStepCapacity;

import java.util.List;

/**
 * Provides a class representing a Allevia Step Capacity object.
 */
public class StepCapacity extends Dependent implements IBoundObject, ILinkObject {
	/**
	 * Holds an instance of DStepCapacity
	 */
	private DStepCapacity mInnerData;

	/**
	 * Holds an instance of MeasuredValueSupport
	 */
	private MeasuredValueSupport capacitySupport;

	/**
	 * Holds an instance of StepSupport
	 */
	private StepSupport stepSupport;

	/**
	 * Constructs a new StepCapacity for the given step.
	 *
	 * @param theStep the step this capacity refers to
	 * @param theGroup the parent object
	 */
	protected StepCapacity(Step theStep, Categorical theGroup) {
		this(new DStepCapacity(), theGroup);
		markNew();
		// A failure to set the step is reported rather than thrown, so construction always
		// completes.
		try {
			setStep(theStep);
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "StepCapacity()");
		}
	}

	/**
	 * Constructs a partially initialized StepCapacity object using a DStepCapacity object.
	 *
	 * @param theSource Contains partially initialized StepCapacity data.
	 * @param parent the parent object
	 */
	protected StepCapacity(DStepCapacity theSource, Categorical parent) {
		super(theSource, parent);
		mInnerData = theSource;
		initialize(mInnerData);
	}

	/*
	 * Gets inner object data
	 */
	protected Object getInnerData() {
		super.getInnerData();
		mInnerData.setCapacity(capacitySupport.getInnerData());
		mInnerData.setStepKey(stepSupport.getInnerData());

		return mInnerData;
	}

	/*
	 * Sets inner object data
	 */
	protected void setInnerData(DStepCapacity source) {
		super.setInnerData(source);

		// The helpers are only dropped when there was previous data; on a first call the fields
		// are still unset.
		if (mInnerData != null) {
			capacitySupport = null;
			stepSupport = null;
		}

		mInnerData = source;

		// A null argument leaves both helpers null, so later property calls throw until new data
		// is set.
		if (mInnerData != null) {
			initialize(mInnerData);
			fireRefreshed();
		}
	}

	/*
	 * Initializes the object's data
	 */
	private void initialize(DStepCapacity data) {
		capacitySupport = new MeasuredValueSupport(this, data.getCapacity());
		stepSupport = new StepSupport(this, data.getStepKey());
	}

	/*
	 * (non-Javadoc)
	 * @see com.allevia.compatibility.client.Base#getClassType()
	 */
	public String getClassType() {
		return "StepCapacity";
	}

	/*
	 * (non-Javadoc)
	 * @see com.allevia.compatibility.client.ILinkObject#getLinkedObject(java.util.List)
	 */
	public void getLinkedObject(List links) {
		appendLinks(links, getStep());
	}

	/**
	 * Gets the Capacity property.
	 *
	 * @return the current capacity object
	 */
	public MeasuredValue getCapacity() {
		return capacitySupport.getObject();
	}

	/**
	 * Sets the Capacity for this object.
	 *
	 * @param measuredValue new object to become this capacity
	 */
	public void setCapacity(MeasuredValue measuredValue) {
		capacitySupport.setObject(measuredValue);
	}

	/**
	 * Get the Step
	 * @return the step this capacity refers to
	 */
	public Step getStep() {
		return (Step) stepSupport.getObject();
	}

	/**
	 * Set the Step
	 * @param theStep the step this capacity refers to
	 */
	private void setStep(Step theStep) {
		stepSupport.setObject(theStep);
	}

	/*
	 * Support class to create and manage reference objects
	 */
	class StepSupport extends ReferenceObjectSupport {
		/**
		 * Constructs a step reference.
		 *
		 * @param parent the owning object
		 * @param key the object key
		 */
		StepSupport(AbstractClient parent, long key) {
			super(Step.class, parent, key);
		}

		/**
		 * Resolves the step lazily from the parent master recipe's route.
		 *
		 * @return the referenced step, or null if it cannot be resolved
		 */
		Keyed getObject() {

			// The lookup runs only once a positive key is set and no object has been resolved; a
			// key of zero or less always returns null.
			if ((this.object == null) && (key > 0)) {

				try {

					// This assumes the owner's parent is a MasterRecipe with a route; any other
					// parent, or a missing route, ends up in the catch, logs, and returns null.
					this.object = ((MasterRecipe) ((Dependent) owner).getParent()).getRoute().getStep(key);
				} catch (Exception e) {
					EventLog.logException(e, this, "getObject(" + key + ")");
				}
			}

			return this.object;
		}
	}
}
