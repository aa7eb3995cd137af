package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IEquipmentClassFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

import java.util.List;

/**
 * Defines a filter usable for finding equipment classes.
 *
 */
public class EquipmentClassFilter extends Filter implements IEquipmentClassFilterAttributes
{
	private EquipmentClassEquipmentFilter itemFilter=null;

	public void reset()
	{
		super.reset();
		itemFilter=null;
		// Reset restores distinct-only results, matching the constructor, since joining
		// assignments can repeat a class.
		setDistinctOnly(true);
	}

	public EquipmentClassFilter(Server server)
	{
		super((short) 68, server);

		setDistinctOnly(true);
	}


	protected void setInnerData(DFilter filter)
	{
		super.setInnerData(filter);
		// A stored subfilter of type 85 is removed from the plain constraints and loaded into the
		// lazily created item filter, so it is not attached twice.
		FilterSearchConstraint searchConstraint=getSearchBySubFilter((short) 2, (short) 2, (short) 3, (short) 85);
		if(searchConstraint!=null)
		{
			DSubFilter subFilter=(DSubFilter)searchConstraint.getSubFilter().getInnerData();
			removeSearchBy(searchConstraint);
			itemFilter=null;
			getEquipmentClassEquipmentFilter().copyFrom(subFilter);
		}
	}

	/**
	 * Creates a constraint for equipment-class's where name contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forNameContaining(String toFind)
	{
		addSearchBy((short) 3, (short) 10, toFind);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where the name equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forNameEqualTo(String equalsTo)
	{
		addSearchBy((short) 3, (short) 1, equalsTo);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where the name begins with the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forNameStartingWith(String startsWith)
	{
		addSearchBy((short) 3, (short) 8, startsWith);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where category contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forCategoryContaining(String toFind)
	{
		addSearchBy((short) 6, (short) 10, toFind);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where category equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forCategoryEqualTo(String equalsTo)
	{
		addSearchBy((short) 6, (short) 1, equalsTo);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where category begins with the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forCategoryStartingWith(String startsWith)
	{
		addSearchBy((short) 6, (short) 8, startsWith);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where description contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forDescriptionContaining(String toFind)
	{
		addSearchBy((short) 5, (short) 10, toFind);
		return this;
	}

	/*
	 * Creates a constraint for equipment-class's where description equals the given value.
	 * <br><br>
	 */

	public EquipmentClassFilter forDescriptionEqualTo(String equalsTo)
	{
		addSearchBy((short) 5, (short) 1, equalsTo);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where the description begins with the given value.
	 * <br><br>
	 * @return This Filter object.
	 */

	public EquipmentClassFilter forDescriptionStartingWith(String startsWith)
	{
		addSearchBy((short) 5, (short) 8, startsWith);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class items where the equipment of the
	 * equipment-class-equipment is equal to the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forEquipmentEqualTo(long equipmentKey)
	{
		// Equipment constraints always go through the single shared subfilter.
		getEquipmentClassEquipmentFilter().forEquipmentEqualTo(equipmentKey);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 0
	 * equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda0EqualTo(String value)
	{
		forUda((short) 1, value, 0);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 1
	 * equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda1EqualTo(String value)
	{
		forUda((short) 1, value, 1);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 2
	 * equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda2EqualTo(String value)
	{
		forUda((short) 1, value, 2);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 3
	 * equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda3EqualTo(String value)
	{
		forUda((short) 1, value, 3);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 4
	 * equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda4EqualTo(String value)
	{
		forUda((short) 1, value, 4);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 0
	 * contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda0Containing(String toFind)
	{
		forUda((short) 10, toFind, 0);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 1
	 * contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda1Containing(String toFind)
	{
		forUda((short) 10, toFind, 1);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 2
	 * contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda2Containing(String toFind)
	{
		forUda((short) 10, toFind, 2);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 3
	 * contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda3Containing(String toFind)
	{
		forUda((short) 10, toFind, 3);
		return this;
	}

	/**
	 * Creates a constraint for equipment-class's where User Defined Attribute 4
	 * contains the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassFilter forUda4Containing(String toFind)
	{
		forUda((short) 10, toFind, 4);
		return this;
	}

	/**
	 * Orders the results from the filter by the equipment class Category.
	 * @param ascending true to order the result set in ascending order.
	 */
	public EquipmentClassFilter orderByCategory(boolean ascending)
	{
		addOrderBy((short) 6, (ascending ? (short) 1 : (short) 2));
		return this;
	}


	/**
	 * Orders the results from the filter by the equipment class Description.
	 * @param ascending true to order the result set in ascending order.
	 */
	public EquipmentClassFilter orderByDescription(boolean ascending)
	{
		addOrderBy((short) 5, (ascending ? (short) 1 : (short) 2));
		return this;
	}


	/**
	 * Orders the results from the filter by the equipment class name.
	 * @param ascending true to order the result set in ascending order.
	 */
	public EquipmentClassFilter orderByName(boolean ascending)
	{
		addOrderBy((short) 3, (ascending ? (short) 1 : (short) 2));
		return this;
	}

	/**
	 * Add order by document User Defined Attribute.
	 * @param index The attribute index [0-4].
	 * @param ascending true to order the result set in ascending order.
	 */
	public EquipmentClassFilter orderByUda(int index, boolean ascending)
	{
		// Five matches the UDA column count of EquipmentClass.
		orderByUda(UDADefinition.getUDAKeyFromIndex(5,index), ascending);
		return this;
	}

	/**
	 * Lazy creates an equipment class equipment subfilter for this filter and adds it
	 * to the search constraints. When searching audit data, the existing equipment
	 * constraints are copied into the subfilter.
	 */
	private EquipmentClassEquipmentFilter getEquipmentClassEquipmentFilter()
	{
		if(itemFilter==null)
		{
			itemFilter=new EquipmentClassEquipmentFilter(getServer());
			itemFilter.setObjectSource(getObjectSource());

			// The subfilter is attached to the constraints once, the first time it is created.
			addSearchBy((short) 2, (short) 2, (short) 3, itemFilter);

			List equipmentSearchBy = null;

			// For object source 3 the existing constraints on attribute 4 are copied into the new
			// subfilter with their relation and value.
			if (getObjectSource()==3)
			{
				equipmentSearchBy = getSearchBy((short) 4);
			}

			if(equipmentSearchBy!=null)
			{
				for (int i=0; i < equipmentSearchBy.size(); i++)
				{
					FilterSearchConstraint constraint = (FilterSearchConstraint) equipmentSearchBy.get(i);
					itemFilter.addSearchBy((short) 4, constraint.getRelation(), constraint.getValue());
				}
			}

		}

		return itemFilter;
	}

	private void forUda(short relation, String udaValue, int udaIndex)
	{
		// Must agree with EquipmentClass.TOTAL_UDA_COLUMN.
		int udaCount=5;
		forUda(relation, udaValue , udaIndex, udaCount, (short) 68);
	}


}
