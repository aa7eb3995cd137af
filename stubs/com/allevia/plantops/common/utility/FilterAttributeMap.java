// Stand-in for the plant operations application server's API (host stand-in): the filter attributes (code, name, value data type) of one object type, read from its I<Type>FilterAttributes interface.
package com.allevia.plantops.common.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterAttributeMap
{
	private final Map idToName = new LinkedHashMap();
	private final Map nameToId = new LinkedHashMap();

	FilterAttributeMap(short objectType, Class attributes)
	{
		if (attributes == null)
			return;
		Field[] fields = attributes.getFields();
		for (int i = 0; i < fields.length; i++)
		{
			Field f = fields[i];
			if (!Modifier.isStatic(f.getModifiers()) || f.getType() != short.class)
				continue;
			try
			{
				Short id = Short.valueOf(f.getShort(null));
				if (!idToName.containsKey(id))
					idToName.put(id, f.getName());
				nameToId.put(normal(f.getName()), id);
			}
			catch (IllegalAccessException e)
			{
				// not readable: left out
			}
		}
	}

	public boolean containsAttribute(short attributeId)
	{
		return idToName.containsKey(Short.valueOf(attributeId));
	}

	public String getAttributeName(short attributeId)
	{
		return (String) idToName.get(Short.valueOf(attributeId));
	}

	/** The code of an attribute named as its constant ("LOT_NAME") or as a property ("lotName"); -1 when unknown. */
	public short getAttributeId(String attributeName)
	{
		if (attributeName == null)
			return -1;
		Short id = (Short) nameToId.get(normal(attributeName));
		int dot = attributeName.lastIndexOf('.');
		if (id == null && dot >= 0)
		{
			// a table column ("FORM.form_name", "DATA_DICT_CLASS.name_space"): the column name, then
			// the column name without its leading table-specific parts, then the table's own column
			String table = attributeName.substring(0, dot);
			String column = attributeName.substring(dot + 1);
			id = (Short) nameToId.get(normal(column));
			while (id == null && column.indexOf('_') > 0)
			{
				column = column.substring(column.indexOf('_') + 1);
				id = (Short) nameToId.get(normal(column));
			}
			if (id == null && normal(table).equals(normal(attributeName.substring(dot + 1))))
				id = (Short) nameToId.get("name");
		}
		return id != null ? id.shortValue() : -1;
	}

	/** The value data type code (IDataTypes) of the attribute, judged by its name. */
	public short getDataType(short attributeId)
	{
		String n = getAttributeName(attributeId);
		if (n == null)
			return 4;
		if (n.equals("KEY") || n.endsWith("_KEY") || n.endsWith("_ID") || n.endsWith("_KEYS"))
			return 2;
		if (n.indexOf("TIME") >= 0 || n.indexOf("DATE") >= 0 || n.startsWith("EFFECTIVITY"))
			return 6;
		if (n.indexOf("QUANTITY") >= 0 || n.indexOf("QTY") >= 0 || n.indexOf("AMOUNT") >= 0)
			return 5;
		if (n.startsWith("IS_") || n.endsWith("_FLAG") || n.startsWith("HAS_"))
			return 9;
		if (n.endsWith("_TYPE") || n.endsWith("_NUMBER") || n.endsWith("_COUNT") || n.endsWith("_LEVEL") || n.endsWith("PRIORITY") || n.endsWith("_RANK"))
			return 1;
		return 4;
	}

	private static String normal(String name)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (c != '_' && c != ' ')
				sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
