// Stand-in for the plant operations application server's API (host stand-in): finds the filter attributes of an object type and turns attribute names into attribute data objects.
package com.allevia.plantops.common.utility;

import com.allevia.plantops.common.dataobjects.DAttribute;
import com.allevia.plantops.common.dataobjects.DFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAttributeMapFactory
{
	private static final String PACKAGE = "com.allevia.plantops.common.constants.filtering.";
	private static final Map MAPS = new HashMap();
	private static final Map INTERFACE_NAMES = new HashMap();

	static
	{
		// object types whose attribute interface is not named after the type's class names
		INTERFACE_NAMES.put(new Short((short) 2), "BOM");
		INTERFACE_NAMES.put(new Short((short) 35), "RuntimeBOM");
		INTERFACE_NAMES.put(new Short((short) 36), "RuntimeBOMItem");
		INTERFACE_NAMES.put(new Short((short) 39), "BOM");
		INTERFACE_NAMES.put(new Short((short) 131), "FSMConfig");
		INTERFACE_NAMES.put(new Short((short) 136), "FSMConfigItem");
		INTERFACE_NAMES.put(new Short((short) 152), "VPVersionConfig");
		INTERFACE_NAMES.put(new Short((short) 66), "Named");
		INTERFACE_NAMES.put(new Short((short) 27), "ResourceObjectHistory");
		INTERFACE_NAMES.put(new Short((short) 44), "TrackedObjectQueueHistory");
		INTERFACE_NAMES.put(new Short((short) 45), "TrackedObjectStepHistory");
		INTERFACE_NAMES.put(new Short((short) 81), "ParameterRouteStep");
		INTERFACE_NAMES.put(new Short((short) 157), "DUDAValueList");
		INTERFACE_NAMES.put(new Short((short) 233), "InventoryBatch");
		INTERFACE_NAMES.put(new Short((short) 191), "ControlRecipe");
	}

	private FilterAttributeMapFactory()
	{
	}

	public static synchronized FilterAttributeMap getFilterAttributeMap(short objectType)
	{
		Short key = new Short(objectType);
		FilterAttributeMap map = (FilterAttributeMap) MAPS.get(key);
		if (map == null)
		{
			map = new FilterAttributeMap(objectType, findInterface(objectType));
			MAPS.put(key, map);
		}
		return map;
	}

	public static short getDataType(short objectType, short attributeId)
	{
		return getFilterAttributeMap(objectType).getDataType(attributeId);
	}

	/** The attribute of the filter's object type that has the name; IllegalArgumentException when unknown. */
	public static DAttribute getAttribute(Object filterData, String attributeName)
	{
		if (!(filterData instanceof DFilter))
			throw new IllegalArgumentException("Not a filter: " + filterData);
		short objectType = ((DFilter) filterData).getObjectType();
		FilterAttributeMap map = getFilterAttributeMap(objectType);
		short id = map.getAttributeId(attributeName);
		if (id < 0)
			throw new IllegalArgumentException("Unknown attribute " + attributeName + " of object type " + objectType);
		DAttribute attribute = new DAttribute();
		attribute.setObjectType(objectType);
		attribute.setAttributeId(id);
		attribute.setName(map.getAttributeName(id));
		return attribute;
	}

	private static Class findInterface(short objectType)
	{
		String special = (String) INTERFACE_NAMES.get(new Short(objectType));
		if (special != null)
		{
			Class c = load(special);
			if (c != null)
				return c;
		}
		String name = DataTypeMapper.getClassNameByType(objectType);
		Class c = name.length() > 0 ? load(name) : null;
		if (c != null)
			return c;
		List names = DataTypeMapper.getNamesByType(objectType);
		for (int i = 0; i < names.size(); i++)
		{
			String n = (String) names.get(i);
			if (n.length() > 1 && n.charAt(0) == 'D' && Character.isUpperCase(n.charAt(1)))
				n = n.substring(1);
			c = load(n);
			if (c != null)
				return c;
		}
		return load("Generic");
	}

	private static Class load(String name)
	{
		try
		{
			return Class.forName(PACKAGE + "I" + name + "FilterAttributes");
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}
}
