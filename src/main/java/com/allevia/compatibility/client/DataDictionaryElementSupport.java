package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Helper class to implements functionality of support group:
 * Add to a cache of cloned collection elements, DataDictionaryElements.
 * Remove from the cache.  Find them. Retrieve them as a collection.
 */
class DataDictionaryElementSupport extends DependentListSupport
{
	/** Create a cache of data objects, converted to DataDictionaryElement
	on demand.
	*/
	protected DataDictionaryElementSupport(com.allevia.compatibility.client.AbstractClient owner,
									  DDataDictionaryElement[] innerData)
	{
		super(owner, innerData);
	}
   
	protected Class getInnerType()
	{
		return DDataDictionaryElement.class;
	}

	protected Object toInnerData(Object clientObject)
	{
		return ((DataDictionaryElement) clientObject).getInnerData();
	}
	protected Object fromInnerData(Object innerObject)
	{
		// Each element wraps its data under the owner, which is assumed to be a
		// DataDictionaryClass; any other owner throws ClassCastException.
		return new DataDictionaryElement(
								(com.allevia.plantops.common.dataobjects.DDataDictionaryElement)innerObject,
								(DataDictionaryClass) owner);
	}

	/** Retrieve a vector of all the DataDictionaryElement's currently in
	the set. Returned vector cannot be null but may be empty.
	*/
	protected Vector getDataDictionaryElements()
	{
		Vector vect = new Vector();
		List list = super.getAllObjects();
		if (list != null)
		{
			for (int i = 0, limit = list.size(); i < limit; i++)
			{
				DataDictionaryElement dde =
					(DataDictionaryElement) list.get(i);
				if (!isDeleted(dde))
					vect.add(dde);
			}
		}
		// The list is sorted by compareTo, that is by name ignoring case.
		Collections.sort(vect);
		return vect;
	}

	/** Get a hash of all DataDictionaryElements indexed by name. Caller
	may use the returned collection as he sees fit. No modifications to
	the returned collection affect the cache whatsoever. Returned collection
	cannot be null but may be empty;
	*/
	protected HashMap getDataDictionaryElementsSet()
	{
		HashMap hash = new HashMap();
		List list = super.getAllObjects();
		if (list != null)
		{
			for (int i = 0, limit = list.size(); i < limit; i++)
			{
				DataDictionaryElement dde =
					(DataDictionaryElement) list.get(i);
				if (!isDeleted(dde))
					hash.put(dde.getName(), dde);
			}
		}
		return hash;
	}
	public DataDictionaryElement getDataDictionaryElement(String name)
	{
		return (DataDictionaryElement) getDataDictionaryElementsSet().get(
			name);
	}
	/** Return true if the DataDictionaryElement is null or is marked
	for delete.
	@param dataDict DataDictionaryElement object to verify. May be null argument.
	*/
	private boolean isDeleted(DataDictionaryElement dataDict)
	{
		boolean isDel = (dataDict == null);
		if (!isDel)
		{
			// Flag 3 is the same code removeObject sets, so removed elements drop out of every
			// view.
			isDel = (dataDict.getModificationFlag() == 3);
		}
		return isDel;
	}

	protected boolean removeObject(DataDictionaryElement dataDict)
	{
		if (dataDict != null)
		{
			com.allevia.plantops.common.dataobjects.DDataDictionaryElement
				dde =
				(com
					.allevia
					.plantops
					.common
					.dataobjects
					.DDataDictionaryElement) (dataDict
					.getInnerData());
			// mark for delete
			dde.setModificationFlag((short) 3);
			owner.markChanged();
			owner.fireClientObjectEvent(
				ClientObjectEvent.CHILD_REMOVED,
				dataDict);
			setChanged(true);
			return super.removeObject(dataDict);
		}
		return false;
	}

	/** Create a copy for the argument and store it in local cache.
	If existing element matches the NEW element, return a reference the existing
	element
	@return Reference to the newly added DataDictionaryElement, may be the cloned object or a reference to an existing matching element.
	*/
	protected DataDictionaryElement addObject(DataDictionaryElement dataDict)
	{
		// A lookup by name makes the add idempotent: if a live element already has this name, that
		// element is returned and nothing is copied.
		DataDictionaryElement dde =
			getDataDictionaryElement(dataDict.getName());
		if (dde == null)
		{
			dde = copyObject(dataDict);
			if (dde != null)
			{
				super.addObject(dde);
			}
		}
		return dde;
	}
	/** Assign a copy of the argument to local properties. If you change
	properties or the scheme of retrieving properties for DataDictionaryElement,
	you must change it here as well.
	*/
	protected DataDictionaryElement copyObject(DataDictionaryElement dataDict)
	{
		DataDictionaryElement dataDictClone = null;
		if (dataDict != null)
		{
			DDataDictionaryElement clone = new DDataDictionaryElement();
			// The copy starts with modification flag 0, not flagged as new.
			clone.setModificationFlag((short) 0);
			clone.setName(dataDict.getName());
			clone.setCategoryId(dataDict.getCategoryId());
			clone.setEditorClassName(dataDict.getEditorClassName());
			clone.setValidatorClassName(dataDict.getValidatorClassName());
			clone.setValidationConfiguration(dataDict.getValidationConfiguration());
			clone.setDefaultValue(dataDict.getDefaultValue());
			clone.setEditable(dataDict.getEditable());
			clone.setMandatory(dataDict.getMandatory());
			clone.setHidden(dataDict.getHidden());
			// Remember to include new fields

			//Internal variable not exposed through visual but will help to do some checking
			DDataDictionaryElement innerData =
				(DDataDictionaryElement) dataDict.getInnerData();
			// Parameters, length and UDAs are taken from getInnerData, which first pushes the current UDA
			// values into the data object.
			clone.setParameters(innerData.getParameters());
			clone.setLength(innerData.getLength());

			clone.setUserDefinedAttributes(innerData.getUserDefinedAttributes());
			dataDictClone =(DataDictionaryElement) fromInnerData(clone);
		}
		return dataDictClone;
	}
}
