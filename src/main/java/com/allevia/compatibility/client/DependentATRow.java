/*
 * Wraps a data row that belongs to a parent row: each constructor takes the server from the parent
 * and writes the parent's key into the wrapped row, and marking this row changed also marks the
 * parent changed.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;

public class DependentATRow extends ATRowBase
{
	/**
	 * Excluded from serialization by transient; while it is null, markChanged stops at this row.
	 */
	private transient ParentATRow parent;
	protected DependentATRow(DATDefinition def, ParentATRow parent)
	{
		super(def, parent.getServer());
		this.datRow.setParentKey(parent.getKey());
		this.parent=parent;
	}

	protected DependentATRow(DATRow datRow, ParentATRow parent)
	{
		super(datRow, parent.getServer());
		datRow.setParentKey(parent.getKey());
		this.parent=parent;
	}

	protected void setInnerData(DATRow datRow){
		super.setInnerData(datRow);
	}
	
	public ParentATRow getParent(){
		return parent;
	}

	protected void setParent(ParentATRow parent){
		this.parent = parent;
	}
	
	protected void markChanged(){
		super.markChanged();
		if(parent!=null){
			parent.markChanged();
		}
	}
}
