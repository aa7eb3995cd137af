/*
 * A template recipe entry that describes a material flow by a match pattern, match value and match
 * target, plus references to a carrier class, a part class and in and out steps. Scalar settings
 * are written straight into the data object, each setter firing a property change with the old and
 * new value. The references are held in support objects that are built from the data keys and
 * turned back into keys only when getInnerData is called. Type codes 1 to 5 decide which controls
 * may carry a carrier class, may have a successor, or may be one.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTemplateMFC;

import java.util.List;
import java.util.Vector;

/**
 * A material flow control of a template recipe: instead of naming a part or a process bill of
 * materials item, it gives a pattern that selects them (by part number, bill of materials item
 * name or part class) when a master recipe is made from the template.
 */
public class TemplateMFC extends Dependent implements ILinkObject, INamedUDA
{
	/** How the match value is compared. */
	public static final String[] PATTERNS = { "STARTS_WITH", "ENDS_WITH", "EQUALS", "CONTAINS" };

	/** What the match value is compared with. */
	public static final String[] TARGETS_2 = { "PBOM", "PART", "PARTCLASS" };

	/** What the control finally refers to: a process bill of materials item or a part. */
	public static final String[] REF_TYPES = { "PBOM", "Part" };

	/**
	 * The data object shared with the dependent base; setters write to it at once.
	 */
	private DTemplateMFC mInnerData;

	/**
	 * Per-reference helpers rebuilt by initialize from the keys in the data object; they hold the
	 * current selections until getInnerData copies their keys back.
	 */
	private UDAInstance udaSupport;
	private CarrierClassSupport carrierClassSupport;
	private PartClassSupport partClassSupport;
	private StepSupport inStepSupport;
	private StepSupport outStepSupport;

	protected TemplateMFC(Categorical templateRecipe)
	{
		this(new DTemplateMFC(), templateRecipe);
		markNew();
	}

	protected TemplateMFC(DTemplateMFC mfc, Categorical templateRecipe)
	{
		super(mfc, templateRecipe);
		this.mInnerData = mfc;
		// Builds the supports from the keys already stored in the data, so the references resolve
		// to what the record names.
		initialize(mInnerData);
	}

	protected Object getInnerData()
	{
		super.getInnerData();
		// The supports' keys are copied into the data object here, so a reference changed through
		// setCarrierClass or setInStep reaches the record only when this is called.
		mInnerData.setUserDefinedAttributes(udaSupport.getInnerData());
		mInnerData.setCarrierClassKey(carrierClassSupport.getInnerData());
		mInnerData.setPartClassKey(partClassSupport.getInnerData());
		mInnerData.setInStepKey(inStepSupport.getInnerData());
		mInnerData.setOutStepKey(outStepSupport.getInnerData());
		return mInnerData;
	}

	protected void setInnerData(DTemplateMFC mfc)
	{
		super.setInnerData(mfc);
		// The old UDA support is cleaned up before being dropped; the other supports are simply
		// replaced by initialize.
		if (mInnerData != null)
		{
			udaSupport.cleanup();
			udaSupport = null;
		}
		mInnerData = mfc;
		// With null new data nothing is rebuilt and no refresh is fired.
		if (mInnerData != null)
		{
			initialize(mInnerData);
			fireRefreshed();
		}
	}

	private void initialize(DTemplateMFC data)
	{
		udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
		carrierClassSupport = new CarrierClassSupport(this, data.getCarrierClassKey());
		partClassSupport = new PartClassSupport(this, data.getPartClassKey());
		inStepSupport = new StepSupport(this, data.getInStepKey());
		outStepSupport = new StepSupport(this, data.getOutStepKey());
	}

	public String getClassType()
	{
		return "TemplateMFC";
	}

	protected UDAInstance getUDA()
	{
		return udaSupport;
	}

	public Object getUDA(String name) throws AlleviaException
	{
		return udaSupport.getUDA(name);
	}

	public void setUDA(Object value, String name) throws AlleviaException
	{
		udaSupport.setUDA(value, name);
	}

	/**
	 * Adds the carrier class and the part class it refers to.
	 */
	public void getLinkedObject(List results)
	{
		// The carrier class is appended before the part class.
		appendLinks(results, getCarrierClass());
		appendLinks(results, getPartClass());
	}

	public CarrierClass getCarrierClass()
	{
		return (CarrierClass) carrierClassSupport.getObject();
	}

	public void setCarrierClass(CarrierClass carrierClass)
	{
		// Only types 2 to 5 (transfer, output, co-product, by-product) may carry a carrier class;
		// for an input control (type 1) this throws before anything changes.
		if (!canSetCarrierClass())
		{
			throw new IllegalArgumentException("Only applicable for Output/Transfer/Co-Product/By-Product Material Flow Control");
		}
		carrierClassSupport.setObject(carrierClass);
	}

	public boolean canSetCarrierClass()
	{
		return canBeSuccessor(this);
	}

	public PartClass getPartClass()
	{
		return (PartClass) partClassSupport.getObject();
	}

	public void setPartClass(PartClass partClass)
	{
		partClassSupport.setObject(partClass);
	}

	/**
	 * True when the part belongs to the part class of this control; false without a part class.
	 */
	public boolean isPartInPartClass(Part part)
	{
		PartClass partClass = getPartClass();
		// With no part or no part class the answer is false without touching the class's parts.
		if (part == null || partClass == null)
			return false;
		Vector parts = partClass.getParts();
		for (int i = 0; parts != null && i < parts.size(); i++)
		{
			// Membership is by key, not by identity; for example a part with key 42 matches any
			// listed part whose key is 42.
			if (((Keyed) parts.get(i)).getKey() == part.getKey())
				return true;
		}
		return false;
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

	/**
	 * "PBOM" or "Part".
	 */
	public String getReferenceType()
	{
		// Any code other than 110 reads as "Part"; for example a new control whose code is still 0
		// reports "Part".
		return getReferenceTypeCode() == 110 ? "PBOM" : "Part";
	}

	/**
	 * The object type the control refers to: 110 (process bill of materials item) or 21 (part).
	 */
	public short getReferenceTypeCode()
	{
		return mInnerData.getReferenceType();
	}

	public void setReferenceType(String referenceType)
	{
		short code;
		// Names are compared ignoring case, so "pbom" gives 110 and "PART" gives 21; any other
		// text throws and leaves the code unchanged.
		if ("PBOM".equalsIgnoreCase(referenceType))
			code = 110;
		else if ("Part".equalsIgnoreCase(referenceType))
			code = 21;
		else
			throw new IllegalArgumentException("Invalid reference type specified: " + referenceType);
		// Old and new values are sent as names, not codes, so a listener sees "Part" to "PBOM"
		// rather than 21 to 110.
		String old = getReferenceType();
		mInnerData.setReferenceType(code);
		firePropertyChange("referenceType", old, getReferenceType());
	}

	public String getMatchPattern()
	{
		return mInnerData.getMatchPattern();
	}

	public void setMatchPattern(String pattern)
	{
		// The check ignores case, but the text is stored as given, so "contains" passes and is
		// kept in lower case; null is allowed and clears the pattern.
		if (pattern != null && indexOf(PATTERNS, pattern) < 0)
			throw new IllegalArgumentException("Invalid match pattern specified: " + pattern);
		String old = getMatchPattern();
		mInnerData.setMatchPattern(pattern);
		firePropertyChange("matchPattern", old, getMatchPattern());
	}

	public String getMatchValue()
	{
		return mInnerData.getMatchValue();
	}

	public void setMatchValue(String value)
	{
		String old = getMatchValue();
		mInnerData.setMatchValue(value);
		firePropertyChange("matchValue", old, getMatchValue());
	}

	public String getMatchTarget()
	{
		return mInnerData.getMatchTarget();
	}

	public void setMatchTarget(String target)
	{
		// Validated against TARGETS_2 ignoring case in the same way; null clears the target.
		if (target != null && indexOf(TARGETS_2, target) < 0)
			throw new IllegalArgumentException("Invalid match target specified: " + target);
		String old = getMatchTarget();
		mInnerData.setMatchTarget(target);
		firePropertyChange("matchTarget", old, getMatchTarget());
	}

	public boolean isFinalProduct()
	{
		return mInnerData.isFinalProduct();
	}

	public void setFinalProduct(boolean finalProduct)
	{
		boolean old = isFinalProduct();
		mInnerData.setFinalProduct(finalProduct);
		firePropertyChange("finalProduct", old, isFinalProduct());
	}

	public TemplateMFC getSuccessor()
	{
		// The successor is found by its stored key among the template recipe's controls; the
		// parent must be a TemplateRecipe or the cast fails.
		return ((TemplateRecipe) getParent()).getTemplateMFC(mInnerData.getSuccessorKey());
	}

	public void setSuccessor(TemplateMFC successor)
	{
		// Only input (1) and transfer (2) controls may point to a successor.
		if (!canSetSuccessor())
		{
			throw new IllegalArgumentException("Only applicable for Input/Transfer Material Flow Control");
		}
		// The successor itself must be of type 2 to 5; a transfer control (2) may therefore both
		// have and be a successor.
		if (successor != null && !canBeSuccessor(successor))
		{
			throw new IllegalArgumentException("Only Output/Transfer/Co-Product/By-Product Material Flow Control can be successor");
		}
		TemplateMFC old = getSuccessor();
		// Clearing the successor stores key 0.
		mInnerData.setSuccessorKey((successor != null) ? successor.getKey() : 0L);
		firePropertyChange("successor", old, getSuccessor());
	}

	public boolean canSetSuccessor()
	{
		return getType() == 1 || getType() == 2;
	}

	/**
	 * Output, transfer, co-product and by-product controls can follow another control.
	 */
	public static boolean canBeSuccessor(TemplateMFC mfc)
	{
		return mfc.getType() == 3 || mfc.getType() == 2 || mfc.getType() == 4
				|| mfc.getType() == 5;
	}

	public final String getCategory()
	{
		return mInnerData.getCategory();
	}

	public final void setCategory(String category)
	{
		String old = getCategory();
		mInnerData.setCategory(category);
		firePropertyChange("category", old, getCategory());
	}

	public final String getDescription()
	{
		return mInnerData.getDescription();
	}

	public final void setDescription(String description)
	{
		String old = getDescription();
		mInnerData.setDescription(description);
		firePropertyChange("description", old, getDescription());
	}

	/**
	 * 1 input, 2 transfer, 3 output, 4 co-product, 5 by-product.
	 */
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

	/**
	 * Case-insensitive lookup used by the setters' validation; it returns the first matching index
	 * or -1.
	 */
	private static int indexOf(String[] values, String value)
	{
		for (int i = 0; i < values.length; i++)
			if (values[i].equalsIgnoreCase(value))
				return i;
		return -1;
	}

	class CarrierClassSupport extends ReferenceObjectSupport
	{
		CarrierClassSupport(AbstractClient owner, long key)
		{
			super(com.allevia.compatibility.client.CarrierClass.class, owner, key);
		}
	}

	class PartClassSupport extends ReferenceObjectSupport
	{
		PartClassSupport(AbstractClient owner, long key)
		{
			super(com.allevia.compatibility.client.PartClass.class, owner, key);
		}
	}

	class StepSupport extends ReferenceObjectSupport
	{
		StepSupport(AbstractClient owner, long key)
		{
			super(com.allevia.compatibility.client.Step.class, owner, key);
		}

		/**
		 * Steps are resolved lazily from the template recipe's route instead of by the base
		 * lookup.
		 */
		Keyed getObject()
		{
			// Only a positive key is looked up; key 0 stays unresolved.
			if (object == null && key > 0)
			{
				try
				{
					object = ((TemplateRecipe) ((TemplateMFC) owner).getParent()).getRoute().getStep(key);
				} catch (Exception ex)
				{
					// A failed lookup is logged and null is returned; object stays null, so the
					// next call tries again.
					EventLog.logException(ex, this, "getObject(" + key + ")");
				}
			}
			return object;
		}
	}
}
