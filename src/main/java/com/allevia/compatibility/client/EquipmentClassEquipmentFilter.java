package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IEquipmentClassEquipmentFilterAttributes;

/**
 * Defines a filter usable for finding aspects of equipment-item-assignments
 * to equipment-class's. This filter is only usable
 * as a subfilter within a {@link EquipmentClassFilter} to
 * support complex criteria.
 * <br><br>
 *
 * @see EquipmentClassFilter
 * @see Filter
 * @see FilterFactory
 */
public class EquipmentClassEquipmentFilter extends Filter implements IEquipmentClassEquipmentFilterAttributes
{
	public EquipmentClassEquipmentFilter(Server server)
	{
		// Filter type 85 is the one the parent EquipmentClassFilter looks for when restoring its
		// subfilter.
		super((short) 85, server);
	}

	/**
	 * Returning true limits this filter to use inside an EquipmentClassFilter.
	 */
	protected boolean isSubFilterOnly()
	{
		return true;
	}

	/**
	 * Creates a constraint for equipment-items with equipment
	 * key equal to the given value.
	 * <br><br>
	 * @return This Filter object.
	 */
	public EquipmentClassEquipmentFilter forEquipmentEqualTo(long equipmentKey)
	{
		// Attribute 4 is the same attribute the parent copies into this subfilter for audit
		// searches.
		addSearchBy((short) 4, (short) 1, equipmentKey);
		return this;
	}

}
