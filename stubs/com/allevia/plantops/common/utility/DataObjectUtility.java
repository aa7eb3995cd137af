// Stand-in for the plant operations application server's API (host stand-in): helpers on data objects: lookup by a getter's value, decimal scaling of BOM items and plans, and the object types valid for lists, UDAs, parameters and other references.
package com.allevia.plantops.common.utility;

import com.allevia.plantops.common.dataobjects.DMeasuredValue;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

public class DataObjectUtility
{
	private static final short[] NAMED_UDA_TYPES = {
		1, 2, 3, 4, 5, 7, 10, 12, 18, 19, 21, 23, 24, 25, 30, 31, 33, 34, 41, 43, 47, 48, 49, 54, 55, 67, 68, 69, 75, 78,
		98, 100, 101, 102, 103, 105, 106, 108, 110, 111, 112, 113, 114, 115, 117, 118, 119, 120, 121, 124, 126, 127,
		130, 137, 138, 141, 142, 166, 170, 171, 188, 191, 194, 195, 196
	};
	private static final short[] LIST_TYPES = {
		1, 2, 4, 5, 6, 8, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 24, 28, 30, 32, 33, 34, 38, 41, 47, 48, 49, 51, 52,
		53, 54, 55, 66, 67, 68, 69, 91, 96, 98, 105, 106, 107, 108, 109, 111, 113, 114, 117, 118, 123, 128, 141, 166, 170, 171
	};
	private static final short[] ACTIVITY_SET_VARIABLE_TYPES = {
		1, 4, 5, 12, 18, 19, 21, 23, 24, 30, 32, 33, 34, 38, 47, 48, 49, 51, 54, 55, 91, 105, 106, 107, 109, 111, 113, 114, 186
	};
	private static final short[] SEMANTIC_PROPERTY_TYPES = {
		4, 5, 12, 18, 19, 21, 23, 24, 30, 32, 33, 34, 38, 47, 51, 54, 55, 105, 106, 114, 166, 170, 171
	};
	private static final short[] STA_DEFINITION_ITEM_TYPES = {
		1, 4, 5, 12, 18, 19, 21, 23, 24, 30, 32, 33, 34, 38, 47, 48, 49, 51, 54, 55, 91, 105, 106, 107, 109, 111, 113, 114
	};

	private DataObjectUtility()
	{
	}

	// ---- lookup ---------------------------------------------------------------------------------

	/**
	 * The first element of the array or collection whose no-argument method (e.g. "getName",
	 * "getKey") gives a value whose text equals the text of value.
	 */
	public static Object findObject(Object arrayOrCollection, String methodName, Object value)
	{
		if (arrayOrCollection == null || methodName == null)
			return null;
		Iterator it;
		if (arrayOrCollection instanceof Object[])
			it = java.util.Arrays.asList((Object[]) arrayOrCollection).iterator();
		else if (arrayOrCollection instanceof Collection)
			it = ((Collection) arrayOrCollection).iterator();
		else
			throw new IllegalArgumentException("Not an array or collection: " + arrayOrCollection.getClass().getName());
		String wanted = value == null ? null : String.valueOf(value);
		while (it.hasNext())
		{
			Object o = it.next();
			if (o == null)
				continue;
			try
			{
				Method m = o.getClass().getMethod(methodName);
				Object v = m.invoke(o);
				if (wanted == null ? v == null : (v != null && wanted.equals(String.valueOf(v))))
					return o;
			}
			catch (NoSuchMethodException e)
			{
				throw new IllegalArgumentException(o.getClass().getName() + " has no method " + methodName);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(methodName + " failed on " + o.getClass().getName() + ": " + e, e);
			}
		}
		return null;
	}

	/** Null-safe equality. */
	public static boolean equals(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	// ---- decimal scaling ------------------------------------------------------------------------

	/** Whether the value keeps its worth when set to the scale (no non-zero digit is lost). */
	public static boolean isValidBigDecimalRescaling(BigDecimal value, int scale)
	{
		if (value == null)
			return true;
		if (scale < 0)
			return false;
		return value.setScale(scale, BigDecimal.ROUND_HALF_UP).compareTo(value) == 0;
	}

	/** Sets the decimals of the BOM item, its consumed parts, alternates and plans to the item's decimal scale. */
	public static void scaleRuntimeBomItemAndAllItemsDecimalValues(Object runtimeBomItem)
	{
		if (runtimeBomItem == null)
			return;
		scale(runtimeBomItem, decimalScaleOf(runtimeBomItem), true, new IdentityHashMap());
	}

	public static void scaleRuntimeConsumptionPlanDecimalValues(Object consumptionPlan, int scale)
	{
		if (consumptionPlan != null)
			scale(consumptionPlan, scale, false, new IdentityHashMap());
	}

	public static void scaleRuntimeProductionPlanDecimalValues(Object productionPlan, int scale)
	{
		if (productionPlan != null)
			scale(productionPlan, scale, false, new IdentityHashMap());
	}

	private static int decimalScaleOf(Object o)
	{
		try
		{
			return ((Number) o.getClass().getMethod("getDecimalScale").invoke(o)).intValue();
		}
		catch (Exception e)
		{
			return DataConverter.DEFAULT_DECIMAL_SCALE;
		}
	}

	/** Sets every BigDecimal (and measured value) property to the scale; with deep, also those of contained data object arrays. */
	private static void scale(Object o, int scale, boolean deep, IdentityHashMap seen)
	{
		if (o == null || seen.put(o, o) != null)
			return;
		Method[] methods = o.getClass().getMethods();
		for (int i = 0; i < methods.length; i++)
		{
			Method get = methods[i];
			if (!get.getName().startsWith("get") || get.getParameterTypes().length != 0)
				continue;
			Class type = get.getReturnType();
			try
			{
				if (type == BigDecimal.class)
				{
					BigDecimal v = (BigDecimal) get.invoke(o);
					if (v != null)
					{
						Method set = o.getClass().getMethod("set" + get.getName().substring(3), BigDecimal.class);
						set.invoke(o, v.setScale(scale, BigDecimal.ROUND_HALF_UP));
					}
				}
				else if (type == DMeasuredValue.class)
				{
					DMeasuredValue mv = (DMeasuredValue) get.invoke(o);
					if (mv != null && mv.getValue() != null)
					{
						mv.setValue(mv.getValue().setScale(scale, BigDecimal.ROUND_HALF_UP));
						mv.setScale(scale);
					}
				}
				else if (deep && type.isArray() && type.getComponentType().getName().startsWith("com.allevia.plantops.common.dataobjects."))
				{
					Object[] items = (Object[]) get.invoke(o);
					for (int j = 0; items != null && j < items.length; j++)
						scale(items[j], scale, true, seen);
				}
			}
			catch (NoSuchMethodException e)
			{
				// read-only property: left as it is
			}
			catch (Exception e)
			{
				throw new IllegalStateException("Scaling " + get.getName() + " failed: " + e, e);
			}
		}
	}

	// ---- valid object types ---------------------------------------------------------------------

	public static short[] getValidNamedUDADefinitionTypes()
	{
		return NAMED_UDA_TYPES.clone();
	}

	/** The list types and application table rows. */
	public static short[] getValidNamedUDAObjectTypes()
	{
		short[] r = new short[LIST_TYPES.length + 1];
		System.arraycopy(LIST_TYPES, 0, r, 0, LIST_TYPES.length);
		r[LIST_TYPES.length] = ATRowTypeHelper.AT_ROW;
		return r;
	}

	public static short[] getValidListObjectTypes()
	{
		return LIST_TYPES.clone();
	}

	public static short[] getValidParameterObjectTypes()
	{
		return getValidListObjectTypes();
	}

	public static short[] getValidActivitySetVariableObjectTypes()
	{
		return ACTIVITY_SET_VARIABLE_TYPES.clone();
	}

	public static short[] getValidSemanticPropertyObjectTypes()
	{
		return SEMANTIC_PROPERTY_TYPES.clone();
	}

	public static short[] getValidSTADefinitionItemObjectTypes()
	{
		return STA_DEFINITION_ITEM_TYPES.clone();
	}
}
