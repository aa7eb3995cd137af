// Stand-in for the plant operations application server's API (host stand-in): retrieval calls that read
// across stored objects (the contents of a box, the objects referring to an object, selected attributes of
// the objects a filter finds).
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.DAttribute;
import com.allevia.plantops.common.dataobjects.DBox;
import com.allevia.plantops.common.dataobjects.DBoxContents;
import com.allevia.plantops.common.dataobjects.DLot;
import com.allevia.plantops.common.dataobjects.DDataSet;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DRow;
import com.allevia.plantops.common.dataobjects.DUnit;
import com.allevia.plantops.common.dataobjects.DXRefResult;
import com.allevia.plantops.common.dataobjects.DXRefResults;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectRetrievalSupport extends ProxySupport
{
	protected ObjectRetrievalSupport(ProxyFactory factory)
	{
		super(factory);
	}

	/** The boxes, lots and/or units stored in the box (put there by the box handling calls). */
	public DBoxContents getContentsByType(long boxKey, boolean boxes, boolean lots, boolean units, Object readInfo)
	{
		Object box = store().get(null, boxKey);
		if (box == null)
		{
			return null;
		}
		DBoxContents contents = new DBoxContents();
		if (boxes)
		{
			contents.setBoxes((DBox[]) store().contained(DBox.class, boxKey, ObjectStore.nameOf(box)));
		}
		if (lots)
		{
			contents.setLots((DLot[]) store().contained(DLot.class, boxKey, ObjectStore.nameOf(box)));
		}
		if (units)
		{
			contents.setUnits((DUnit[]) store().contained(DUnit.class, boxKey, ObjectStore.nameOf(box)));
		}
		return contents;
	}

	/** The stored objects that refer to the object with the key (through a ...Key property or a contained object). */
	public DXRefResults getCrossReferences(short objectType, long key, Object readInfo)
	{
		return references(key);
	}

	public DXRefResults getATRowCrossReferences(long atDefinitionKey, long atRowKey, Object readInfo)
	{
		return references(atRowKey);
	}

	protected static DXRefResults references(long key)
	{
		List referring = store().referring(key);
		DXRefResult[] results = new DXRefResult[referring.size()];
		DXRefResults all = new DXRefResults();
		for (int i = 0; i < results.length; i++)
		{
			Object o = referring.get(i);
			results[i] = new DXRefResult();
			results[i].setObjectKey(ObjectStore.keyOf(o));
			results[i].setObjectName(ObjectStore.nameOf(o));
			results[i].setObjectType(objectType(o.getClass()));
			String simple = o.getClass().getName().substring(o.getClass().getName().lastIndexOf('.') + 2);
			String countProperty = Character.toLowerCase(simple.charAt(0)) + simple.substring(1) + "Count";
			Object n = ObjectStore.property(all, countProperty);
			if (n instanceof Number)
			{
				ObjectStore.setProperty(all, countProperty, new Integer(((Number) n).intValue() + 1));
			}
		}
		all.setResults(results);
		return all;
	}

	/** One row per object the filter finds, holding the values of the selected attributes. */
	public DDataSet getObjectAttributes(DAttribute[] attributes, DFilter filter, Object readInfo)
	{
		Object found = find(null, filter);
		List rows = new ArrayList();
		List seen = new ArrayList();
		for (int i = 0; i < Array.getLength(found); i++)
		{
			Object o = Array.get(found, i);
			// the host answers each column as text (flags as 1/0), so a row is a String[]
			Object[] values = new String[attributes == null ? 0 : attributes.length];
			for (int k = 0; k < values.length; k++)
			{
				Object v = ObjectStore.attribute(o, attributes[k].getAttributeId(), attributes[k].getName());
				values[k] = v instanceof Boolean ? (((Boolean) v).booleanValue() ? "1" : "0") : v != null ? ObjectStore.text(v) : null;
			}
			if (filter != null && filter.isDistinctOnly())
			{
				List key = Arrays.asList(values);
				if (seen.contains(key))
				{
					continue;
				}
				seen.add(key);
			}
			DRow row = new DRow();
			row.setKey(ObjectStore.keyOf(o));
			row.setName(ObjectStore.nameOf(o));
			row.setValues(values);
			rows.add(row);
		}
		DDataSet set = new DDataSet();
		set.setMetaData(attributes);
		set.setDataRows((DRow[]) rows.toArray(new DRow[rows.size()]));
		return set;
	}
}
