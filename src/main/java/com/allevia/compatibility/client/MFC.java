/*
 * Wraps a DMFC record for client code, exposing its category, description, type, reference type,
 * successor and linked objects as bean properties that fire change events. Each link to another
 * object (carrier class, part, process BOM item, in step and out step) is held by a support
 * object. The support is built from a key in the record and resolves the object when asked. UDA
 * values go through a UDAInstance. getInnerData writes the supports' current keys back into the
 * record, and setInnerData swaps the record and rebuilds every support from it.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IMFCTypes;
import com.allevia.plantops.common.constants.IObjectTypes;
import com.allevia.plantops.common.dataobjects.DMFC;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DUDAInstance;

import java.util.List;

/**
 * Client wrapper for mfc business object. 
 */
public class MFC
	extends Dependent
	implements IBoundObject, ILinkObject, INamedUDA, IMFCTypes
{
	private DMFC mInnerData;

	/**
	 * The six supports are created together in initialize from the record's keys and nulled
	 * together in setInnerData; inStepSupport and outStepSupport share one type and differ only in
	 * their starting key.
	 */
	private UDAInstance udaSupport;
	private CarrierClassSupport carrierClassSupport;
	private PartSupport partSupport;
	private ProcessBomItemSupport processBomItemSupport;
	private StepSupport inStepSupport;
	private StepSupport outStepSupport;

	/**
	 * Construct new MFC object by master recipe.
	 * @param categorical the parent categorical master recipe object.
	 */
	protected MFC(Categorical categorical)
	{
		this(new DMFC(), categorical);
		
		// Runs only after the delegate constructor has built the record and all supports.
		markNew();
	}

	/**
	 * Construct mfc object by unconfigured inner data mfc
	 * @param mfc a unconfigured inner data mfc
	 * @param master the master recipe that the mfc belong to
	 */
	protected MFC(DMFC mfc, Categorical master)
	{
		super(mfc, master);

		this.mInnerData = mfc;

		// Must run before any UDA or link getter or setter, since each of those goes straight to a
		// support field.
		initialize(mInnerData);
	}

	/**
	 * Return the configured inner data mfc.
	 * @return the configured inner data mfc.
	 */
	protected Object getInnerData()
	{
		// The base call's return value is ignored; this method returns its own record after
		// overwriting the UDA data and the five reference keys with the supports' current values.
		super.getInnerData();
		
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setCarrierClassKey(carrierClassSupport.getInnerData());
		mInnerData.setPartKey(partSupport.getInnerData());
		mInnerData.setProcessBomItemKey(processBomItemSupport.getInnerData());
		mInnerData.setInStepKey(inStepSupport.getInnerData());
		mInnerData.setOutStepKey(outStepSupport.getInnerData());

		return mInnerData;
	}

	/**
	 * Set unconfigured inner data mfc.
	 * @param mfc a unconfigured inner data mfc
	 */
	protected void setInnerData(DMFC mfc)
	{
		super.setInnerData(mfc);
		
		// Supports exist only if a previous record did, so the old UDA support is cleaned up
		// before the references are dropped.
		if (mInnerData != null)
		{
			udaSupport.cleanup();
			
			udaSupport = null;
			carrierClassSupport = null;
			partSupport = null;
			processBomItemSupport = null;
			inStepSupport = null;
			outStepSupport = null;
		}

		mInnerData = mfc;

		// With a null record the supports stay null and no refresh event is fired.
		if (mInnerData != null)
		{
			initialize(mInnerData);
			fireRefreshed();
		}
	}

	private void initialize(DMFC data)
	{
		udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
		carrierClassSupport = new CarrierClassSupport(this, data.getCarrierClassKey());
		partSupport = new PartSupport(this, data.getPartKey());
		processBomItemSupport = new ProcessBomItemSupport(this, data.getProcessBomItemKey());
		inStepSupport = new StepSupport(this, data.getInStepKey());
		outStepSupport = new StepSupport(this, data.getOutStepKey());
	}

	/**
	 * Reads the record directly rather than through udaSupport, and returns null when there is no
	 * record; getDParameters follows the same rule.
	 */
	DUDAInstance getUserDefinedAttributes()
	{
		if (mInnerData != null)
		{
			return mInnerData.getUserDefinedAttributes();
		}

		return null;
	}

	DParameter[] getDParameters()
	{
		if (mInnerData != null)
		{
			return mInnerData.getParameters();
		}

		return null;
	}

	public String getClassType()
	{
		return "MFC";
	}

	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	public Object getUDA(String uuid)
		throws AlleviaException
	{
		return udaSupport.getUDA(uuid);
	}

	public void setUDA(Object value, String uuid)
		throws AlleviaException
	{
		udaSupport.setUDA(value, uuid);
	}

	/**
	 * Adds links for the carrier class and then the part; since getPart returns null unless the
	 * reference type is 21, the second call passes null for any other reference type.
	 */
	public void getLinkedObject(java.util.List results)
	{
		IBoundObject currentMaterialClass;

		currentMaterialClass = getCarrierClass();

		appendLinks(results, currentMaterialClass);

		currentMaterialClass = getPart();

		appendLinks(results, currentMaterialClass);
	}

	public CarrierClass getCarrierClass()
	{
		return (CarrierClass) carrierClassSupport.getObject();
	}

	public void setCarrierClass(CarrierClass carrierClass)
	{
		// For example, an MFC of type 1 gets an IllegalArgumentException here and its carrier
		// class is left unchanged.
		if (!canSetCarrierClass())
		{
			throw new IllegalArgumentException("Only applicable for Output/Transfer/Co-Product/By-Product Material Flow Control");
		}

		carrierClassSupport.setObject(carrierClass);
	}

	public boolean canSetCarrierClass()
	{
		// True only for types 2, 3, 4 and 5; canBeSuccessor uses the same set, and MFCBeanInfo
		// names this method as the carrier class property's editability check.
		return getType() == 3 || getType() == 2 || getType() == 4
				|| getType() == 5;
	}

	public Step getInStep()
	{
		return (Step) inStepSupport.getObject();
	}

	public void setInStep(Step step)
	{
		inStepSupport.setObject(step);
	}

	public Step getOutStep()
	{
		return (Step) outStepSupport.getObject();
	}

	public void setOutStep(Step step)
	{
		outStepSupport.setObject(step);
	}

	public Part getPart()
	{
		// A stored part is hidden unless the reference type is 21; setPart does not check the
		// type, so a part set while the type is 110 shows up only after the type changes.
		if (getReferenceType() != 21)
		{
			return null;
		}
		else
		{
			return (Part) partSupport.getObject();
		}
	}

	public void setPart(Part part)
	{
		partSupport.setObject(part);
	}

	public ProcessBomItem getProcessBomItem()
	{
		if (getReferenceType() != 110)
		{
			return null;
		}
		else
		{
			return (ProcessBomItem) processBomItemSupport.getObject();
		}
	}

	public void setProcessBomItem(ProcessBomItem processBomItem)
	{
		processBomItemSupport.setObject(processBomItem);
	}

	public short getReferenceType()
	{
		return mInnerData.getReferenceType();
	}

	public void setReferenceType(short referenceType)
	{
		// Only 21 and 110 pass; any other value throws with its IObjectTypes name in the message
		// and leaves the record unchanged.
		switch (referenceType)
		{
			case 21:
			case 110:
				break;

			default:
				throw new IllegalArgumentException("Invalid type specified: " + com.allevia.core.utility.Utility.getEnum(IObjectTypes.class,referenceType));
		}

		// The old value is read before the write so listeners receive both the old and the new
		// value.
		short old = getReferenceType();

		mInnerData.setReferenceType(referenceType);

		firePropertyChange("referenceType", old, getReferenceType());
	}

	public MFC getSuccessor()
	{
		// Resolves the stored successor key through the parent, which must be a MasterRecipe or
		// the cast fails.
		return ((MasterRecipe) getParent()).getMFC(mInnerData.getSuccessorKey());
	}

	public void setSuccessor(MFC successor)
	{
		// Only types 1 and 2 may have a successor, and a non-null successor must be of type 2 to
		// 5, so a type 2 MFC can be on either side of the link.
		if (!canSetSuccessor())
		{
			throw new IllegalArgumentException("Only applicable for Input/Transfer Material Flow Control");
		}

		if (successor != null && !canBeSuccessor(successor))
		{
			throw new IllegalArgumentException("Only Output/Transfer/Co-Product/By-Product Material Flow Control can be successor");
		}

		MFC old = getSuccessor();

		// Passing null clears the link by storing key 0.
		mInnerData.setSuccessorKey((successor != null) ? successor.getKey() : 0L);

		firePropertyChange("successor", old, getSuccessor());
	}

	public boolean canSetSuccessor()
	{
		return getType() == 1 || getType() == 2;
	}

	/**
	 * The argument must not be null, since its type is read without a check.
	 */
	public static boolean canBeSuccessor(MFC mfc)
	{
		return mfc.getType() == 3 || mfc.getType() == 2 || mfc.getType() == 4
				|| mfc.getType() == 5;
	}

	public final String getCategory()
	{
		return mInnerData.getCategory();
	}

	public final String getDescription()
	{
		return mInnerData.getDescription();
	}

	public final void setCategory(String category)
	{
		String old = getCategory();

		mInnerData.setCategory(category);

		firePropertyChange("category", old, getCategory());
	}

	public final void setDescription(String description)
	{
		String old = getDescription();

		mInnerData.setDescription(description);

		firePropertyChange("description", old, getDescription());
	}

	public int getType()
	{
		return mInnerData.getType();
	}

	protected void setType(short type)
	{
		short old = mInnerData.getType();

		mInnerData.setType(type);

		firePropertyChange("type", old, mInnerData.getType());
	}

	public String toString()
	{
		return getName();
	}

	class CarrierClassSupport extends ReferenceObjectSupport
	{
		CarrierClassSupport(AbstractClient owner, long key)
		{
			super(com.allevia.compatibility.client.CarrierClass.class, owner, key);
		}
	}

	class PartSupport extends ReferenceObjectSupport
	{
		PartSupport(AbstractClient owner, long key)
		{
			super(com.allevia.compatibility.client.Part.class, owner, key);
		}
	}

	class ProcessBomItemSupport extends ReferenceObjectSupport
	{
		ProcessBomItemSupport(AbstractClient owner, long key)
		{
			super(com.allevia.compatibility.client.ProcessBomItem.class, owner, key);
		}

		/**
		 * Looks the item up lazily in the parent master recipe's process BOM and caches it; a key
		 * of 0 or below means no reference and yields null.
		 */
		Keyed getObject()
		{
			if (object == null && key > 0)
			{
				try
				{
					object = ((MasterRecipe) ((MFC) owner).getParent()).getProcessBOM().getBomItem(key);
				} catch (Exception ex)
				{
					// A failed lookup is logged and leaves object null, so null is returned and
					// the lookup is tried again on the next call.
					EventLog.logException(ex, this, "getObject(" + key + ")");
				}
			}

			return object;
		}
	}

	class StepSupport extends ReferenceObjectSupport
	{
		StepSupport(AbstractClient owner, long key)
		{
			super(com.allevia.compatibility.client.Step.class, owner, key);
		}

		/**
		 * Same lazy, cached lookup as ProcessBomItemSupport, but keys are resolved only against
		 * the parent master recipe's route.
		 */
		Keyed getObject()
		{
			if (object == null && key > 0)
			{
				try
				{
					object = ((MasterRecipe) ((MFC) owner).getParent()).getRoute().getStep(key);
				} catch (Exception ex)
				{
					EventLog.logException(ex, this, "getObject(" + key + ")");
				}
			}

			return object;
		}
	}
}
