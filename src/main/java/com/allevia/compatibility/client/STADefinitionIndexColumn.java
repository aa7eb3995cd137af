/*
 * Wraps an index-column data object for client code and ties it to its owning STADefinitionIndex.
 * The owner supplies the server, the audit and historical flags, and the lookup that turns the
 * stored column's name back into the owner's STADefinitionItem. setColumn stores the chosen item's
 * inner data object and fires a "staDefinitionItem" change with the old and new data objects.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DSTADefinitionIndexColumn;
import com.allevia.plantops.common.dataobjects.DSTADefinitionItem;

public class STADefinitionIndexColumn extends AbstractClient
{
	private DSTADefinitionIndexColumn dstaDefinitionIndexColumn;
	protected STADefinitionIndexColumn(STADefinitionIndex owner)
	{
		// Starts from an empty data object, so no column is set until setColumn is called.
		this(new DSTADefinitionIndexColumn(), owner);	
	}

	protected STADefinitionIndexColumn(DSTADefinitionIndexColumn dstaDefinitionIndexColumn, STADefinitionIndex owner)
	{
		super(dstaDefinitionIndexColumn, owner.getServer());
		this.dstaDefinitionIndexColumn = dstaDefinitionIndexColumn;
		this.owner = owner;
	}
	
	/**
	 * Keeps the typed field pointing at the same data object the superclass now holds.
	 */
	protected void setInnerData(DSTADefinitionIndexColumn dstaDefinitionIndexColumn)
	{
		super.setInnerData(dstaDefinitionIndexColumn);
		this.dstaDefinitionIndexColumn = dstaDefinitionIndexColumn;
	}
	
	protected Object getInnerData()
	{
		return dstaDefinitionIndexColumn;
	}
	
	private STADefinitionIndex owner;
	
	private boolean equals(Object a, Object b)
	{
		if (a == null)
			return b == null;
			
		return a.equals(b);
	}

	public STADefinitionItem getColumn()
	{
		// With no column stored this returns null; otherwise the item is found by name through the
		// owner, so the result is whatever the owner holds under that name.
		if (dstaDefinitionIndexColumn.getColumn() == null)
			return null;
			
		return owner.getSTADefinitionItem(dstaDefinitionIndexColumn.getColumn().getName());
	}
	public boolean isColumnSet()
	{
		return dstaDefinitionIndexColumn.getColumn() != null;
	}
	public void setColumn(STADefinitionItem l)
	{
		DSTADefinitionItem oldValue = dstaDefinitionIndexColumn.getColumn();
		// l must be non-null, because its inner data is read before anything is stored.
		dstaDefinitionIndexColumn.setColumn((DSTADefinitionItem)l.getInnerData());
		this.firePropertyChange("staDefinitionItem", oldValue, dstaDefinitionIndexColumn.getColumn());
	}
	
	
	public String getClassType()
	{
		return "STADefinitionIndexColumn";
	}	
	public boolean isAudit()
	{
		return owner.isAudit();
	}
	public boolean isHistorical()
	{
		return owner.isHistorical();
	}
	public String getName()
	{
		return dstaDefinitionIndexColumn .getColumn().getName();
	}
}
