/*
 * Wraps one DChecklistDefinitionItem as a bound-property bean belonging to a checklist definition.
 * Each setter reads the old value, writes the data object and fires a change under the bean
 * property name; the "itemOrder" event from setItemOrder is the one
 * ChecklistDefinition.ChecklistItemSupport reacts to when reordering. getName and getItemName read
 * the same stored name.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DChecklistDefinitionItem;

public class ChecklistDefinitionItem
	extends AbstractChecklistItem
{

	public static final int MAX_DATANAME = 5;

	private DChecklistDefinitionItem dChecklistDefinitionItem;

	/**
	 * Builds an empty, unsaved item; markNew runs after the data-backed constructor has stored the
	 * data object.
	 */
	protected ChecklistDefinitionItem(Categorical parent)
	{
		this(new DChecklistDefinitionItem(), parent);
		markNew();
	}

	protected ChecklistDefinitionItem(DChecklistDefinitionItem dChecklistDefinitionItem, Categorical parent)
	{
		super(dChecklistDefinitionItem, parent);

		this.dChecklistDefinitionItem = dChecklistDefinitionItem;
		initialize(this.dChecklistDefinitionItem);
	}

	public String getClassType()
	{
		return "ChecklistItem";
	}

	/**
	 * Returns its own data object after the base call; no extra fields are copied in.
	 */
	protected Object getInnerData()
	{
		super.getInnerData();
		return dChecklistDefinitionItem;
	}

	protected void setInnerData(DChecklistDefinitionItem dChecklistDefinitionItem)
	{
		super.setInnerData(dChecklistDefinitionItem);
		if (this.dChecklistDefinitionItem != null)
		{
		}

		this.dChecklistDefinitionItem = dChecklistDefinitionItem;
		if (this.dChecklistDefinitionItem != null)
			initialize(this.dChecklistDefinitionItem);
	}

	private void initialize(DChecklistDefinitionItem idata)
	{
	}

	public String getName()
	{
		return dChecklistDefinitionItem.getName();
	}

	public String getItemName()
	{
		return dChecklistDefinitionItem.getName();
	}

	public String getDescription()
	{
		return dChecklistDefinitionItem.getDescription();
	}

	/**
	 * A definition item carries no checked state, so this always reports 0.
	 */
	public int getCheckState()
	{
		return 0;
	}

	public String getDataItemName()
	{
		return dChecklistDefinitionItem.getDataItemName();
	}

	public int getItemOrder()
	{
		return dChecklistDefinitionItem.getItemOrder();
	}

	public void setItemName(String value)
	{
		String oldValue = getItemName();
		dChecklistDefinitionItem.setName(value);
		firePropertyChange("itemName", oldValue, getItemName());
	}

	public void setDescription(String value)
	{
		String oldValue = getDescription();
		dChecklistDefinitionItem.setDescription(value);
		firePropertyChange("description", oldValue, getDescription());
	}

	public void setDataItemName(String value)
	{
		String oldValue = getDataItemName();
		dChecklistDefinitionItem.setDataItemName(value);
		firePropertyChange("dataItemName", oldValue, getDataItemName());
	}

	/**
	 * The owning ChecklistItemSupport reads the old and new values as list indices and moves the
	 * item; a value outside the list leaves its position unchanged.
	 */
	public void setItemOrder(int value)
	{
		int oldValue = getItemOrder();
		dChecklistDefinitionItem.setItemOrder(value);
		firePropertyChange("itemOrder", oldValue, getItemOrder());
	}

}
