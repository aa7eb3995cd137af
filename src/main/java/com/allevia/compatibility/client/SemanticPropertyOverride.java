/*
 * Client-side model of a value that replaces a semantic property's default for one parent object,
 * wrapping a DSemanticPropertyOverride that stores the parent key, the parent type, the semantic
 * property key and the value as text. Getting or setting the value looks up the SemanticProperty
 * by key and uses its fromStringValue or toStringValue, so conversion follows that property's data
 * type. setMetaData therefore has to set the semantic property key before values are read or
 * written. Conversion failures are logged, not thrown.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;

import java.util.List;

/**
 * Overriding values for semantic properties
 * 
 */
public class SemanticPropertyOverride extends Dependent implements ILinkObject
{
	/**
	 * Data object shared with the superclass, and replaced in both places by setInnerData.
	 */
	private DSemanticPropertyOverride dSemPropOverride;

	/**
	 * Creates an unsaved override owned by a Categorical and marks it new.
	 */
	protected SemanticPropertyOverride(Categorical owner)
	{
		this(new DSemanticPropertyOverride(), owner);
		markNew();
	}

	protected SemanticPropertyOverride(Server server)
	{
		this(new DSemanticPropertyOverride(), server);
		markNew();
	}

	protected SemanticPropertyOverride(DSemanticPropertyOverride value, Categorical owner)
	{
		super(value, owner);
		dSemPropOverride = value;
		initialize();
	}

	protected SemanticPropertyOverride(DSemanticPropertyOverride value, Server server)
	{
		super(value, server);
		dSemPropOverride = value;
		initialize();
	}

	/**
	 * Passing null clears the field but skips initialize and the refresh event.
	 */
	protected void setInnerData(DSemanticPropertyOverride value)
	{
		super.setInnerData(value);
		dSemPropOverride = value;

		if(dSemPropOverride != null)
		{
			initialize();
			fireRefreshed();
		}
	}

	protected Object getInnerData()
	{
		super.getInnerData();
		return dSemPropOverride;
	}

	/**
	 * For internal use only
	 */
	private void initialize()
	{
	}

	public String getClassType()
	{
		return "SemanticPropertyOverride";
	}
	/**
	 * Adds links for whatever the override value converts to, without checking the property's data
	 * type.
	 */
	public void getLinkedObject(List oList)
	{
		appendLinks(oList, getOverrideDataValue());
	}

	/**
	 * Gets the override data value.  Look in dSemPropOverride.getOverrideDataValue()
	 */
	public Object getOverrideDataValue()
	{
		try
		{
			// A missing property, a failed cast or a failed lookup is caught below and gives null.
			return ((SemanticProperty)getServerImpl().getSemanticPropertyManager().getObject(getSemanticPropertyKey())).fromStringValue(dSemPropOverride.getOverrideDataValue());
		}
		catch(Exception e)
		{
			EventLog.dispatchException(e, this, "getOverrideDataValue()");
		}
		return null;
	}

	/**
	 * Look in dSemPropOverride.parentKey
	 */
	public long getParentKey()
	{
		return dSemPropOverride.getParentKey();
	}

	/**
	 * Look in dSemPropOverride.parentType
	 */
	public short getParentType()
	{
		return dSemPropOverride.getParentType();
	}

	/**
	 * Look in dSemPropOverride.semanticPropertyKey
	 * @return  long
	 */
	public long getSemanticPropertyKey()
	{
		return dSemPropOverride.getSemanticPropertyKey();
	}
	/**
	 * Look in dSemPropOverride.setOverrideDataValue
	 */
	public void setOverrideDataValue(Object newObj)
	{
		try
		{
			// If the lookup or conversion throws, the exception is logged and the stored value
			// stays as it was, and success does not mark the object changed.
			SemanticProperty oSemProp = (SemanticProperty)getServerImpl().getSemanticPropertyManager().getObject(getSemanticPropertyKey());
			dSemPropOverride.setOverrideDataValue(oSemProp.toStringValue(newObj));
		}
		catch(Exception e)
		{
			EventLog.dispatchException(e, this, "setOverrideDataValue(" + newObj + ")");
		}
	}
	/**
	 * For internal use only
	 */
	public void setMetaData(long oldParentKey, short oldOwnerType, long semanticPropertyKey)
	{
		// The arguments named old are stored as this override's current parent key and parent
		// type.
		dSemPropOverride.setParentKey(oldParentKey);
		dSemPropOverride.setParentType(oldOwnerType);
		dSemPropOverride.setSemanticPropertyKey(semanticPropertyKey);
	}
	/**
	 * For internal use only. Sets the flag indicating the object has been dirtied.
	 */
	protected void markChanged()
	{
		super.markChanged();
		// A modification flag of 0 stays 0, and any non-zero flag becomes 2, so a flag of 1 turns
		// into 2.
		if (dSemPropOverride.getModificationFlag() != 0)
			dSemPropOverride.setModificationFlag((short) 2);
	}

}
