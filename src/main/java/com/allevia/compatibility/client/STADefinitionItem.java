package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;

import java.util.List;

/**
 * STADefinitionItem specifies details for a definition item.
 */
public class STADefinitionItem extends Keyed implements ILinkObject
{

	
	/**
	 * May be null; the server, markChanged propagation and name checks all allow for that.
	 */
	private STADefinition parent;

	private DSTADefinitionItem dSTADefinitionItem;
	
	protected STADefinitionItem(STADefinition parent, DSTADefinitionItem dSTADefinitionItem)
	{
		// A null parent gives an item with no server.
		super(dSTADefinitionItem, parent != null ? parent.getServer() : null);
		this.parent = parent;
		this.dSTADefinitionItem = dSTADefinitionItem;
	}	

	/**
	 * Items built this way start with fresh data and are marked new so they are inserted, not
	 * updated.
	 */
	protected STADefinitionItem(STADefinition parent)
	{
		this(parent, new DSTADefinitionItem());
		markNew();
	}
	
	protected Object getInnerData()
	{
		// The base call is made for its side effects only; this class returns its own typed field.
		super.getInnerData();
		return dSTADefinitionItem;
	}
	
	/**
	 * Marks this item as changed and also marks the parent definition as changed, if any.
	 */
	protected void markChanged()
	{
		super.markChanged();
		if (parent != null)
			parent.markChanged();
	}

	protected void setInnerData(DSTADefinitionItem dSTADefinitionItem)
	{
		super.setInnerData(dSTADefinitionItem);
		this.dSTADefinitionItem = dSTADefinitionItem;
	}
		

	public String getClassType()
	{
		return com.allevia.core.utility.Utility.stripClassName(getClass().getName());
	}

	/**
	 * returns the object type
	 * @return short
	 */
	public short getObjectType()
	{
		return dSTADefinitionItem.getObjectType();
	}
	
	
	public STADefinition getParent() 
	{
		return parent;
	}
	
	/**
	 * Used in JavaBean
	 */
	public int getTextLength() 
	{
		return dSTADefinitionItem.getTextLength();
	}

	/**
	 * returns the data type
	 * @return short
	 */
	public short getDataType() 
	{
		return dSTADefinitionItem.getDataType();
	}

	/**
	 * Returns the listSupport
	 * @return boolean
	 */
	public boolean isListSupport()
	{
		return dSTADefinitionItem.isListSupport();
	}
	/**
	 * Sets the list support
	 * @param listSupport
	 */
	public void setListSupport(boolean listSupport)
	{
		boolean oldValue = isListSupport();
		dSTADefinitionItem.setListSupport(listSupport);
		firePropertyChange("listSupport", oldValue, isListSupport());
	}


	/**
	 * Sets the name
	 * @param name
	 */
	public void setName(String name)
	{
		// Rejects names containing a space, starting with "#" or a digit, or empty. Order matters:
		// the empty check comes before charAt(0), so "" never reaches charAt. A null name fails on
		// indexOf.
		if ((name.indexOf(' ') != -1) ||
			(name.startsWith("#")) ||
			(name.length() == 0) ||
			Character.isDigit(name.charAt(0)))
			{
				// Invalid names are reported through the event log and the call returns without
				// change; a duplicate name, by contrast, throws.
				EventLog.dispatchException(new IllegalArgumentException("Invalid column name '" + name + "'."), this, "setName");
				return;			
			}			
			
		// isDuplicateName returns true when the name is free, so false here means it is taken.
		if (isDuplicateName(name) == false)
			throw new IllegalArgumentException("Column name '" + name + "' already exist.");
			
		super.setName(name);
		// Renaming must also update every index column entry that refers to this item, or indexes
		// keep the old name.
		updateSTADefinitionIndexColumn(name);
	}

	// Returns false if another item of the parent already uses the name (ignoring case).
	private boolean isDuplicateName(String name)
	{		
		STADefinition p = getParent();
		if (p != null)
		{
			// Renaming to the current name, in any case, is allowed; otherwise "Qty" to "QTY"
			// would count as a clash with itself.
			if (name.equalsIgnoreCase(getName()))
				return true;
			List items = p.getSTADefinitionItemNames();
			for(int i=0; i<items.size(); i++)
				if (((String) items.get(i)).equalsIgnoreCase(name))
					return false;
		}
		return true;
	}

	private void updateSTADefinitionIndexColumn(String newName)
	{	
		// Like isDuplicateName, an item without a parent has no indexes to update.
		if (parent == null)
			return;
		List staDefinitionIndexs = parent.getSTADefinitionIndexs();
		for (int i = 0; i < staDefinitionIndexs.size(); i++)
		{
			STADefinitionIndex staDefinitionIndex = (STADefinitionIndex)staDefinitionIndexs.get(i);
			int index = staDefinitionIndex.getIndexForSTADefinitionItem(this);
			if (index != -1)
			{
				// The entry is removed and re-added at the same position so column order in the
				// index is kept.
				staDefinitionIndex.removeSTADefinitionItemIndexInfo(index);
				staDefinitionIndex.addColumnInfo(index, newName);
			}
		}		
	}
	
	/**
	 * Sets the object type
	 *
	 * @param objectType short
	 */
	public void setObjectType(short objectType)
	{
		short oldValue = getObjectType();
		dSTADefinitionItem.setObjectType(objectType);
		firePropertyChange("objectType", oldValue, getObjectType());
	}
	
	/**
	 *
	 * @param parent com.allevia.compatibility.client.STADefinition
	 */
	protected void setParent(STADefinition parent)
	{
		this.parent = parent;
	}

	/**
	 * Used in JavaBean
	 * @param textLen int
	 */
	public void setTextLength(int textLen) 
	{
		int oldValue = getTextLength();
		dSTADefinitionItem.setTextLength(textLen);
		firePropertyChange("textLength", oldValue, getTextLength());
	}
	
	/**
	 * Sets the data type
	 *
	 * @param dataType short
	 */
	public void setDataType(short dataType)
	{
		short oldValue = getDataType();
		dSTADefinitionItem.setDataType(dataType);
		firePropertyChange("dataType", oldValue, getDataType());
	}

	/**
	 * Returns the name String
	 * @return the String representation
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * is the object definition.
	 *
	 * @return ATDefinition
	 */
	public ATDefinition getObjectDefinition()
	{
		// Keys of 0 or below mean no object definition; lookup failures also give null.
		if (getObjectDefinitionKey() > 0)
			try
			{
				return (ATDefinition) getServerImpl().getATDefinitionManager().getObject(getObjectDefinitionKey());
			}
			catch(Exception e)
			{;}
		return null;

	}

	/**
	 * returns object definition name
	 * @return defName
	 */
	public String getDefinitionName()
	{
		// Returns "" rather than null for no key, a failed lookup or a nameless definition, so
		// callers can use it in text directly.
		if (getObjectDefinitionKey() > 0)
		{
			try
			{
				ATDefinition objectDefinition = 
				(ATDefinition) getServerImpl().getATDefinitionManager().getObject(getObjectDefinitionKey());
				if (objectDefinition != null && objectDefinition.getName() != null) {
					return objectDefinition.getName();
				}
			}
			catch(Exception e)
			{;}
			return ""; 
		}
		else
		{
			return "";
		}
	}
	/**
	 * returns object definition key
	 * @return long
	 */
	public long getObjectDefinitionKey()
	{
		return dSTADefinitionItem.getObjectDefinitionKey();
	}
	/**
	 * sets object definition key
	 * @param objectDefinitionKey long
	 * @see ATDefinition
	 */
	protected void setObjectDefinitionKey(long objectDefinitionKey)
	{
		dSTADefinitionItem.setObjectDefinitionKey(objectDefinitionKey);
	}

	/* (non-Javadoc)
	 * @see com.allevia.compatibility.client.ILinkObject#getLinkedObject(java.util.List)
	 */
	public void getLinkedObject(List ll) 
	{
		appendLinks(ll, getObjectDefinition());
		
	}

}
