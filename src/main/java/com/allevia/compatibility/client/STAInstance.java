/*
 * Holds one instance of an STA definition: a DSTAInstance data object whose items store values
 * under the definition's item names. A new instance is built from a definition, records the
 * definition and FSM keys, and creates an item for each definition item. A loaded instance wraps
 * existing data and finds its definition lazily through the stored FSM key. The inner
 * STAInstanceItemSupport owns the item wrappers, adds items for definition items it lacks, and
 * supplies the items written back into the data object by getInnerData. getValue turns stored keys
 * of object-typed items into fetched objects.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;
import com.allevia.plantops.common.dataobjects.DSTAInstance;
import com.allevia.plantops.common.dataobjects.DSTAInstanceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * STAInstance Class.
 */
public class STAInstance extends Keyed 
{

	/**
	 * Null for a loaded instance until getSTADefinition resolves it through the FSM key.
	 */
	private STADefinition staDefinition = null;
	private DSTAInstance dSTAInstance;
	/**
	 * Rebuilt on each setInnerData; every item lookup and creation goes through it.
	 */
	private STAInstanceItemSupport itemSupport;
	
	/**
	 * The delegated constructor builds itemSupport from empty data before staDefinition is
	 * assigned. initSTAInstance needs both, so it must run last.
	 */
	protected STAInstance(STADefinition staDefinition) 
	{
		this(new DSTAInstance(), staDefinition.getServer());
		markNew();
		this.staDefinition = staDefinition;
		initSTAInstance();
	}

	/**
	 * Used for stored data; the definition is not set here and is looked up later when needed.
	 */
	protected STAInstance(DSTAInstance dSTAInstance, Server server) 
	{
		super(dSTAInstance, server);
		this.dSTAInstance = dSTAInstance;
		initialize(dSTAInstance);
	}

	public String getClassType()
	{
		return "STAInstance";
	}

	protected Object getInnerData()
	{
		super.getInnerData();
		// Items are copied from the wrappers back into the data object first, so the returned
		// object carries current edits.
		dSTAInstance.setSTAInstanceItems((DSTAInstanceItem[])itemSupport.getInnerData());
		return dSTAInstance;
	}

	protected void setInnerData(DSTAInstance dSTAInstance) 
	{
		super.setInnerData(dSTAInstance);
		
		// When earlier data existed, its item support is cleaned up before the new one is built.
		if (this.dSTAInstance != null)
		{
			itemSupport.cleanup();
			itemSupport = null;
		}	
		
		this.dSTAInstance = dSTAInstance;
		
		// A null data object leaves itemSupport null.
		if (this.dSTAInstance != null)
			initialize(this.dSTAInstance);
	}

	private void initialize(DSTAInstance instanceData)
	{
		itemSupport = new STAInstanceItemSupport(this, instanceData.getSTAInstanceItems());
	}

	private void initSTAInstance() {
		
		// The FSM key stored here is what getSTADefinition uses later to find the definition
		// again.
		dSTAInstance.setSTADefinitionKey(staDefinition.getKey());
		dSTAInstance.setFSMKey(staDefinition.getOwner().getKey());
		
		DSTADefinition dDef = ManagerSupport.getData(staDefinition);
		if (dDef != null)
		{
			DSTADefinitionItem[] items = dDef.getSTADefinitionItems();
			DSTAInstanceItem[] itemInstances = new DSTAInstanceItem[items.length];
			// With create true, each definition item name gets an instance item unless one with
			// that name already exists.
			for (int i = 0; i < items.length; i++)
				getInstanceItem(items[i].getName(), true);
		}
	}

	public boolean equals(Object obj) 
	{
		boolean res = false;
		if (obj instanceof STAInstance) 
		{
			// Unsaved instances (key 0 or below) equal only themselves. Saved ones compare keys,
			// so two wrappers with key 12 are equal.
			if (getKey() <= 0)
				res = (this == (STAInstance) obj);
			else
				res = (getKey() == ((STAInstance) obj).getKey());
		}

		return res;
	}
	/*------------------------------------------------------------------*
	* Calendar: LastModifiedTime
	*------------------------------------------------------------------*/
	public Time getLastModifiedTime() 
	{
		return toTime(dSTAInstance.getLastModifiedTime());
	}

	/*------------------------------------------------------------------*
	* Associated Objects
	*------------------------------------------------------------------*/
	public STADefinition getSTADefinition() 
	{
		try
		{
			// Resolved once from the FSM's definition and cached. Failures are logged, and the
			// current value, possibly null, is returned.
			if (staDefinition == null && 
				dSTAInstance != null && dSTAInstance.getFSMKey() > 0)
			{
				FlexibleStateModel fsm = (FlexibleStateModel)getServerImpl().getFlexibleStateModelManager().getObject(dSTAInstance.getFSMKey());
				staDefinition = fsm.getSTADefinition();
			}
		}
		catch(Exception e)
		{
			EventLog.dispatchException(e, this, "getSTADefinition()");
		}
		
		return staDefinition;
	}
	
	protected void setSTADefinition(STADefinition staDefinition)
	{
		this.staDefinition = staDefinition;
	}
	

	/*------------------------------------------------------------------*
	* All values
	*------------------------------------------------------------------*/
	public Object[] getAllValues() 
	{
		// Values come back in item order. Any exception from getValue makes the whole result null
		// rather than partial.
		Object[] values = null;
		
		try
		{
			DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();
			if (items != null)
			{
				values = new Object[items.length];
				for (int i = 0; i < items.length; i++)				
					values[i] = getValue(items[i].getName());
			}
		}
		catch(Exception e)
		{
			values = null;
		}
		return values;
	}

	/*------------------------------------------------------------------*
	* Returns index of the instance item with the given name.
	* Returns -1 if can't find it.
	*/
	protected int getIndex(String itemName)
	{
		DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();
		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				// The name match is exact and case-sensitive, and the first match wins.
				if (items[i].getName().equals(itemName))
					return i;
			}
		}
		return -1;
	}


	/*------------------------------------------------------------------*
	* Attribute names
	*------------------------------------------------------------------*/
	public String[] getNames() 
	{
		String[] names = null;
		
		DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();
		if (items != null)
		{
			names = new String[items.length];
			for (int i = 0; i < items.length; i++)
				names[i] = items[i].getName();
		}
			
		return names;
	}
	
	private List getDefinitionItems()
	{
		STADefinition staDef = getSTADefinition();
		return (staDef == null) ? null : staDef.getSTADefinitionItems();
	}

	private STADefinitionItem getDefinitionItem(String name)
	{
		STADefinition staDef = getSTADefinition();
		return (staDef == null) ? null : staDef.getSTADefinitionItem(name);
	}

	/**
	 * Creation only succeeds when the definition has an item of that name; otherwise addItem
	 * receives null and returns null.
	 */
	private STAInstanceItem getInstanceItem(String name, boolean create)
	{
		STAInstanceItem item = (STAInstanceItem)itemSupport.getObject(name);
		if (item == null && create)
		{
			STADefinitionItem definitionItem = getDefinitionItem(name);
			item = itemSupport.addItem(definitionItem);
		}
		return item;
	}
		
	/*------------------------------------------------------------------*
	* Object State History
	*------------------------------------------------------------------*/
	/**
	 * get object state history for this object
	 * 
	 * @return ObjectStateHistory
	 */
	public ObjectStateHistory getObjectStateHistory() 
	{
		try 
		{
			// The history is looked up by the instance's owner key; an AlleviaException yields
			// null.
			return getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(dSTAInstance.getOwnerKey());
		}
		catch (AlleviaException e)
		{
			return null;
		}
	}

	/*------------------------------------------------------------------*
	* getValue()
	*------------------------------------------------------------------*/

	public Class getSubType(String name)
	{
		STADefinitionItem defItem = getDefinitionItem(name);		
		// Null when the definition has no item with that name.
		return (defItem != null) ? AbstractClient.getClientClass(defItem.getObjectType()) : null;
	}


	protected Object fetchSpecial(String attributeName, Object oKey) throws AlleviaException
	{	
		// Only reached from getValue after the item was found non-null.
		STAInstanceItem instanceItem = getInstanceItem(attributeName, false);
		// Only object types 64 and 168 are fetched here; any other type gives null.
		if (instanceItem.getObjectType() != 64 &&
			instanceItem.getObjectType() != 168)
		{
			return null;
		}

		STADefinitionItem definitionItem = getDefinitionItem(attributeName);
		long atDefKey = definitionItem.getObjectDefinitionKey();

		// A definition item without a linked AT definition key yields no row.
		if (atDefKey <= 0)
			return null;

		ATDefinition def = (ATDefinition)getServerImpl().getATDefinitionManager().getObject(atDefKey);
		// oKey must be a Long key; the row is read through the AT manager for that definition.
		return getATRow(getServerImpl().getATManager(def), (Long) oKey);
	}

	
	/*------------------------------------------------------------------*
	* Protected Object form of fetching
	*------------------------------------------------------------------*/

	protected FlexibleStateModel fetchFSM(long atKey)
	{
		FlexibleStateModel fsm = null;
		try
		{
			fsm = (FlexibleStateModel)getServerImpl().getFlexibleStateModelManager().getObject(atKey);
		}
		catch(Exception e)
		{
			EventLog.dispatchException(e, this, "fetchFSM(" + atKey + ")");
		}

		return fsm;
	}

	protected Object fetchObject(STAInstanceItem instanceItem, String attributeName, long oKey)
	{
		// Fetch the object of the client class matching the item's object type;
		// rows additionally need the STA definition.
		try
		{
			Class type = null;
			
			if (instanceItem != null)
				type = AbstractClient.getClientClass(instanceItem.getObjectType());

			STADefinition staDefinition = null;
			// Row types need the definition passed to _getObject; other types pass null.
			if (type == ATRow.class || type == ParentATRow.class)
				staDefinition = getSTADefinition();

			return _getObject(type, oKey, staDefinition);
		}
		catch(Exception e)
		{
			EventLog.dispatchException(e, this, "fetchObject(" + attributeName + ", " + oKey + ")");
			return null;
		}
	}

	public Object getValue(String attributeName) throws AlleviaException
	{
		Object toRet = null;
		
		STAInstanceItem instanceItem = getInstanceItem(attributeName, false);
		
		// Data type TYPE_OBJECT holds keys that are resolved to objects; other types return the stored value
		// as is.
		if (((instanceItem != null) &&
			instanceItem.getDataType() == IDataTypes.TYPE_OBJECT))
		{
			// An object-typed item holds either a single Long key or a List of keys.
			toRet = instanceItem.getValue();
			
			// This is when we have a single element
			if (toRet instanceof Long)
			{
				// We have a row, so handle it.
				if (instanceItem.getObjectType() == 64 || 
					instanceItem.getObjectType() == 168 || 
					instanceItem.getObjectType() == 144)
				{
					toRet = fetchSpecial(attributeName, (Long) toRet);
		        }
		        else // For all others, fetch the object; null if it fails
				{
					toRet = fetchObject(instanceItem, attributeName, (Long) toRet);
				}
			}
			else if (toRet instanceof List)
			{
				// Builds a new list in the same order, resolving each key separately, so a failed
				// fetch shows up as a null entry.
				List toRetL = new ArrayList();
				
				// We have a list of elements, so break them out and get the value for each.
				List old = (List) toRet;
				
				for (int i = 0; i < old.size(); i++) 
				{
					if (instanceItem.getObjectType() == 64 || 
						instanceItem.getObjectType() == 168 || 
						instanceItem.getObjectType() == 144)
					{
						toRetL.add(fetchSpecial(attributeName, old.get(i)));
		        	}
		        	else
					{
						toRetL.add(fetchObject(instanceItem, attributeName, ((Long) old.get(i)).longValue()));
					}
				}
				
				toRet = toRetL;
			}
		}
		else
		{
			// Other data types return the stored value unchanged; an unknown name gives null.
			if (instanceItem != null)
				toRet = instanceItem.getValue();
		}
		
		return toRet;
	}
	
	/*------------------------------------------------------------------*
	* setValue()
	*------------------------------------------------------------------*/
	public Response setValue(String attributeName, Object value) 
	{
		// A fresh Response means success; an AlleviaException replaces it with the exception's
		// response.
		Response response = new Response();

		try {
			setValue_(attributeName, value);
		} catch (AlleviaException ex) {
			response = ex.getResponse();
		}

		return response;
	}

	public void setValue_(String attributeName, Object value) throws AlleviaException 
	{
		// With create true, an item missing from the instance is added when the definition has it,
		// so only names unknown to the definition throw.
		STAInstanceItem item = getInstanceItem(attributeName, true);
		if (item == null)
			throw new IllegalArgumentException("No such item name : " + attributeName);
		
		try
		{
			Object oldValue = item.getValue();
			item.setValue(value);
			// The change is published under the item's toString, with values read before and after
			// setValue so any conversion by the item shows.
			firePropertyChange(item.toString(), oldValue, item.getValue());
		}
		catch(IllegalArgumentException e)
		{
			// Both branches turn the failure into an AlleviaException carrying this instance.
			throw ErrorHandling.createAlleviaException(this, e);
		}
		catch(Exception e)
		{
			throw ErrorHandling.createAlleviaException(this, e);
		}
	}

/**
 * Inner class, so it can call the enclosing instance's getDefinitionItems.
 */
class STAInstanceItemSupport extends InnerListSupport
{

	STAInstanceItemSupport(AbstractClient owner, DSTAInstanceItem[] ditems)
	{
		super(owner, ditems);
	}

	protected Class getInnerType()
	{
		return DSTAInstanceItem.class;
	}

	protected Object toInnerData(Object obj)
	{
		return ((STAInstanceItem)obj).getInnerData();
	}

	/**
	 * Each data item is wrapped with the owning instance as its parent.
	 */
	protected Object fromInnerData(Object data)
	{
		return new STAInstanceItem((Keyed)owner, (DSTAInstanceItem)data);
	}

	protected STAInstanceItem addItem(STADefinitionItem defItem)
	{
		// A null definition item gives null, which getInstanceItem passes back for unknown names.
		return (defItem != null) ? 
			addItem(defItem.getName(), 
				defItem.getDataType(),
				defItem.getObjectType(),
				defItem.isListSupport())
			: null;
	}

	protected List getAllObjects() 
	{
		// Before returning the list, it is brought in line with the current definition items.
		List staDefinitionItems = getDefinitionItems();	
	
		if (staDefinitionItems != null)
		{
			// No list yet means first population, so every definition item is added.
			if (objects == null)
			{
				// We are populating the STAInstance at creation time
				for (ListIterator i = staDefinitionItems.listIterator(); i.hasNext();)
				{
					STADefinitionItem defItem = (STADefinitionItem)i.next();
					addItem(defItem);
				}
			}
			else if (staDefinitionItems.size() != objects.size())
			{				
				// We have noted that the number of DefinitionItems 
				// has changed, so add them to our list.
				for (ListIterator i = staDefinitionItems.listIterator(); i.hasNext();)
				{
					STADefinitionItem defItem = (STADefinitionItem)i.next();
					if (getObject(defItem.getName()) == null)
						addItem(defItem);
				}
			}
		}
		
		return super.getAllObjects();
	}
	

	private STAInstanceItem addItem(String itemName, short dataType, short objectType, boolean hasList)
	{
		STAInstanceItem toRet = new STAInstanceItem((Keyed)owner, itemName, dataType, objectType, hasList);
		addObject(toRet);
		return toRet;
	}

	// Marks all items unchanged, except new items whose value is null.
	protected void markUnchanged() 
	{
		if (objects != null)
		{
			for (ListIterator i = objects.listIterator(); i.hasNext() ;) 
			{
				STAInstanceItem item = (STAInstanceItem)i.next();

				// A value that cannot be read is treated as null.
				Object value = null;
				try
				{
					value = item.getValue();
				}
				catch(Exception e){;}

				// New items that still have no value keep their state, so they are not marked
				// unchanged.
				if (item.isNew() && value == null)
					continue;
				else
					item.markUnchanged();
			}
		}
	}

}

}
