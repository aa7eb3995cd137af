package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IEquipmentEquipmentFilterAttributes;

/**
 * Defines a filter usable for finding equipment-equipment-relation aspects.
 * This filter is only usable
 * as a subfilter within a
 * {@link EquipmentFilter} to support complex criteria.
 * <br><br>
 *
 * @see EquipmentFilter
 * @see Filter
 * @see FilterFactory
 */
public class EquipmentEquipmentFilter extends Filter implements IEquipmentEquipmentFilterAttributes
{
	public EquipmentEquipmentFilter(Server server)
	{
		// Type 182 identifies this subfilter kind.
		super((short) 182, server);
	}


	/**
	 * Returning true limits this filter to use inside an EquipmentFilter.
	 */
	protected boolean isSubFilterOnly()
	{
		return true;
	}

	/**
	 * Creates a constraint for equipment-equipment-relations where
	 * parent-equipment key equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentEquipmentFilter forParentKeyEqualTo(long equalsTo)
	{
		addSearchBy((short) 2, (short) 1, equalsTo);
		return this;
	}

	/**
	 * Creates a constraint for equipment-equipment-relations where
	 * child-equipment key equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentEquipmentFilter forChildKeyEqualTo(long equalsTo)
	{
		addSearchBy((short) 3, (short) 1, equalsTo);
		return this;
	}

	/**
	 * Creates a constraint for equipment-equipment-relations where
	 * site-number equals the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentEquipmentFilter forSiteNumberEqualTo(int equalsTo)
	{
		addSearchBy((short) 4, (short) 1, equalsTo);
		return this;
	}

}
